/*
 * Serves one word list stored in an SQLite file bundled as an app asset, opened through
 * SQLiteAssetHelper with Android's own database classes. The constructor reads the
 * dictionary_sources table into a map from source code to display name. Each search runs a
 * parameterized query on the words table and turns the rows into Word objects, labelling each
 * definition with a name from that map. Every query gets a fresh CancellationSignal, and
 * cancelSearches trips the latest one.
 */
package net.braralia.tibetandictionary;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictionaryDatabase extends SQLiteAssetHelper implements Dictionary, CancellationSignal.OnCancelListener {
    private static final int DATABASE_VERSION = 1;
    private String mDefinitionLanguage;
    private String mWordLanguage;
    private String mDatabaseName;
    private String mDatabaseFilename;

    /**
     * Holds the signal of the most recent query only; each search replaces it, so cancelQueries
     * reaches just the latest query.
     */
    private CancellationSignal mCancellationSignal;
    private static String SOURCES_DB = "dictionary_sources";
    private static String SOURCES_CODE = "code";
    private static String SOURCES_NAME = "name";
    /**
     * Maps source code to display name, read once from dictionary_sources; it is empty when that
     * table cannot be read.
     */
    private Map<String, String> mSources;

    public DictionaryDatabase(Context context, String databaseName, String databaseFilename, String wordLanguage, String definitionLanguage) {
        super(context, databaseFilename, null, DATABASE_VERSION);

        mDatabaseName = databaseName;
        mDatabaseFilename = databaseFilename;
        mWordLanguage = wordLanguage;
        mDefinitionLanguage = definitionLanguage;

        // Runs in the constructor so mSources is set on both of its paths before any search reads
        // it.
        fetchDatabaseMetadata();
    }

    private void fetchDatabaseMetadata() {
        try {
            // The first readable open makes the asset helper copy the bundled database into place
            // if it is not there yet.
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = String.format("SELECT * FROM %s", SOURCES_DB);
            Cursor cursor = db.rawQuery(sql, new String[]{});

            Map<String, String> sources = new HashMap();
            // Column positions are looked up once by name, so SELECT * works whatever the column
            // order.
            int codeIndex = cursor.getColumnIndex(SOURCES_CODE);
            int nameIndex = cursor.getColumnIndex(SOURCES_NAME);
            while(cursor.moveToNext()) {
                String code = cursor.getString(codeIndex);
                String name = cursor.getString(nameIndex);
                // If a code appears twice, the name from the last row read wins.
                sources.put(code, name);
            }
            cursor.close();
            mSources = sources;
        } catch(SQLException exception) {
            // A missing or unreadable table is not fatal: with an empty map, every result is
            // labelled with mDatabaseName.
            mSources = new HashMap();
        }
    }

    /**
     * Returns the file name passed to the constructor, not the display name.
     */
    public String getName() { return getDatabaseName(); }
    public String getDatabaseName() { return mDatabaseFilename; }

    public String getWordLanguage() { return mWordLanguage; }
    public String getDefinitionLanguage() { return mDefinitionLanguage; }

    /**
     * Joins the word and definition languages with one space, e.g. "bo" and "en" give "bo en".
     */
    public String description() {
        return mWordLanguage + " " + mDefinitionLanguage;
    }

    public List<Word> searchForWordsBeginningWithString(String searchString) {
        String query = "SELECT word_id, word, definition, source FROM words" +
                " WHERE word LIKE ? ORDER BY word LIMIT 100";

        // Only a trailing % is added, so "ka" becomes "ka%" and matches words that start with ka;
        // a % or _ in the input also acts as a wildcard. At most 100 rows come back, sorted by
        // word.
        String[] args = new String[] { String.format("%s%%",searchString) };

        return searchForWordsUsingQuery(searchString, query, args);
    }

    /**
     * Exact match on word; returns the Word from the first row, or null when nothing matches.
     */
    public Word searchForWord(String searchString) {
        String query = "SELECT word_id, word, definition, source FROM words" +
                " WHERE word = ?";
         String[] args = new String[]{searchString};

        List<Word> results = searchForWordsUsingQuery(searchString, query, args);

        return (results.size() > 0) ? results.get(0) : null;
    }

    public List<Word> searchDefinitionsForString(String searchString) {
        String query = "SELECT word_id, word, definition, source FROM words" +
                " WHERE definition LIKE ? ORDER BY word LIMIT 100";

        // The text is wrapped on both sides, so "tree" becomes "%tree%" and matches anywhere in a
        // definition; SQLite LIKE ignores case for ASCII letters only.
        String[] args = new String[] { String.format("%%%s%%",searchString) };

        return searchForWordsUsingQuery(searchString, query, args);
    }

    /**
     * Each row becomes its own Word with one definition, so a word found in several rows appears
     * several times. A cancel while the query runs or its rows are read returns an empty list.
     */
    private List<Word> searchForWordsUsingQuery(String searchString, String query, String[] args) {
        Log.d("query", query);
        List<Word> words;
        Cursor cursor = null;
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            // A new signal is made for each query; this object is registered as its listener, but
            // onCancel only writes a log line.
            mCancellationSignal = new CancellationSignal();
            mCancellationSignal.setOnCancelListener(this);
            // The signal is passed to rawQuery, so a call to cancelSearches while the query runs
            // can stop it.
            cursor = db.rawQuery(query, args, mCancellationSignal);

            int wordIndex = cursor.getColumnIndex("word");
            int definitionIndex = cursor.getColumnIndex("definition");
            int sourceIndex = cursor.getColumnIndex("source");
            words = new ArrayList();
            while(cursor.moveToNext()) {
                String word = cursor.getString(wordIndex);
                String definition = cursor.getString(definitionIndex);
                String source = cursor.getString(sourceIndex);

                // Falls back to the dictionary's display name when the row's source code is not in
                // mSources, e.g. an unknown code is labelled with mDatabaseName.
                String sourceName = mDatabaseName;
                if (mSources.containsKey(source)) {
                    sourceName = mSources.get(source);
                }

                Word wordObject = new Word(word, mWordLanguage);
                wordObject.addDefinition(new WordDefinition(definition, sourceName, mDefinitionLanguage));
                words.add(wordObject);
            }
        } catch (OperationCanceledException e) {
            Log.d("Dictionary", "Cancelled query");
            return new ArrayList();
        } finally {
            // The cursor is closed on every path, including the cancelled one that returns early.
            if (cursor != null) {
                cursor.close();
            }
        }
        return words;
    }

    public void cancelSearches() {
        cancelQueries();
    }

    public void cancelQueries() {
        // Does nothing when no search has run yet or the latest signal is already cancelled, so
        // repeated calls are harmless.
        if (mCancellationSignal != null && !mCancellationSignal.isCanceled()) {
            mCancellationSignal.cancel();
        }
    }

    @Override
    public void onCancel() {
        Log.d("Dictionary","CancellationSignal onCancel called");
    }
}
