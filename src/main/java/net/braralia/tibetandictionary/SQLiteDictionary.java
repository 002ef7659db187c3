/*
 * Serves one bundled word list through the org.sqlite database classes instead of Android's own.
 * The constructor lets SQLiteAssetHelper extract the asset file, then opens that file read-only in
 * mDatabase, which every later query uses, and loads the map from source code to name out of
 * dictionary_sources. Searches run parameterized LIKE queries on the words table and turn each row
 * into a Word with one definition. cancelSearches calls interrupt on mDatabase.
 */
package net.braralia.tibetandictionary;

import android.content.Context;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sqlite.database.SQLException;
import org.sqlite.database.sqlite.SQLiteDatabase;

public class SQLiteDictionary extends SQLiteAssetHelper implements Dictionary {
    /**
     * Together with the forced upgrade below, raising this number makes the helper replace an
     * installed copy from a lower version with the bundled file.
     */
    private final static int DATABASE_VERSION = 2;
    private String mWordLanguage;
    private String mDefinitionLanguage;
    private String mDatabaseName;
    private String mDatabaseFilename;

    private static String SOURCES_DB = "dictionary_sources";
    private static String SOURCES_CODE = "code";
    private static String SOURCES_NAME = "name";

    private CancellationSignal mCancellationSignal;
    private Map<String, String> mSources;

    /**
     * A separate read-only connection used for all queries; the helper's own connection is opened
     * only so the file gets extracted.
     */
    private SQLiteDatabase mDatabase;


    public SQLiteDictionary(Context context, String databaseName, String databaseFilename, String wordLanguage, String definitionLanguage) {
        super(context, databaseFilename, null, DATABASE_VERSION);

        mDatabaseName = databaseName;
        mDatabaseFilename = databaseFilename;
        mWordLanguage = wordLanguage;
        mDefinitionLanguage = definitionLanguage;

        setForcedUpgrade();

        // This isn't used to query the database, it is only called because the database file
        // cannot be found if it hasn't been extracted already and openDatabase will fail.
        this.getReadableDatabase();
        // Opens the file read-only at the app's database path, where the helper copied it, so no
        // search can change the dictionary.
        mDatabase = SQLiteDatabase.openDatabase(context.getDatabasePath(databaseFilename).getPath(),
                null, SQLiteDatabase.OPEN_READONLY);

        fetchDatabaseMetadata();
    }

    private void fetchDatabaseMetadata() {

        try {
            String sql = String.format("SELECT * FROM %s", SOURCES_DB);
            Cursor cursor = mDatabase.rawQuery(sql, new String[]{});

            Map<String, String> sources = new HashMap();
            int codeIndex = cursor.getColumnIndex(SOURCES_CODE);
            // Column positions come from names, so the order of columns in dictionary_sources does
            // not matter.
            int nameIndex = cursor.getColumnIndex(SOURCES_NAME);
            while(cursor.moveToNext()) {
                String code = cursor.getString(codeIndex);
                String name = cursor.getString(nameIndex);
                sources.put(code, name);
            }
            cursor.close();
            mSources = sources;
        } catch(SQLException exception) {
            // The SQLException caught here is the org.sqlite one imported above; with an empty
            // map, every row is labelled with mDatabaseName.
            mSources = new HashMap();
        }
    }

    /**
     * Returns the file name with its ".sqlite" extension; DictionaryModule strips that extension
     * to match the names sent to setActiveDictionaries.
     */
    public String getName() { return getDatabaseName(); }
    public String getDatabaseName() { return mDatabaseFilename; }

    public String getWordLanguage() { return mWordLanguage; }
    public String getDefinitionLanguage() { return mDefinitionLanguage; }

    public String description() {
        return mWordLanguage + " " + mDefinitionLanguage;
    }

    public List<Word> searchForWordsBeginningWithString(String searchString) {
        String query = "SELECT word_id, word, definition, source FROM words" +
                " WHERE word LIKE ? ORDER BY word LIMIT 100";

        // "ka" becomes "ka%", a prefix match, and the query returns at most 100 rows sorted by
        // word.
        String[] args = new String[] { String.format("%s%%",searchString) };

        return searchForWordsUsingQuery(searchString, query, args);
    }

    public Word searchForWord(String searchString) {
        String query = "SELECT word_id, word, definition, source FROM words" +
                " WHERE word = ?";
         // Exact match; returns the Word from the first matching row, or null.
         String[] args = new String[]{searchString};

        List<Word> results = searchForWordsUsingQuery(searchString, query, args);

        return (results.size() > 0) ? results.get(0) : null;
    }

    public List<Word> searchDefinitionsForString(String searchString) {
        String query = "SELECT word_id, word, definition, source FROM words" +
                " WHERE definition LIKE ? ORDER BY word LIMIT 100";

        // "tree" becomes "%tree%", matching the text anywhere in a definition.
        String[] args = new String[] { String.format("%%%s%%",searchString) };

        return searchForWordsUsingQuery(searchString, query, args);
    }

    private List<Word> searchForWordsUsingQuery(String searchString, String query, String[] args) {
        List<Word> words;
        Cursor cursor = null;

        try {
            // No cancellation signal is passed; cancelQueries acts on mDatabase instead.
            cursor = mDatabase.rawQuery(query, args, null);

            int wordIndex = cursor.getColumnIndex("word");
            int definitionIndex = cursor.getColumnIndex("definition");
            int sourceIndex = cursor.getColumnIndex("source");
            words = new ArrayList();
            while(cursor.moveToNext()) {
                String word = cursor.getString(wordIndex);
                String definition = cursor.getString(definitionIndex);
                String source = cursor.getString(sourceIndex);

                // Rows whose source code is not in mSources are labelled with the dictionary's
                // display name.
                String sourceName = mDatabaseName;
                if (mSources.containsKey(source)) {
                    sourceName = mSources.get(source);
                }

                // Each row becomes its own Word with one definition, so a word found in several
                // rows appears several times.
                Word wordObject = new Word(word, mWordLanguage);
                wordObject.addDefinition(new WordDefinition(definition, sourceName, mDefinitionLanguage));
                words.add(wordObject);
            }

        } catch (OperationCanceledException e) {
            Log.d("Dictionary", "Cancelled query");
            // A cancelled query discards the rows read so far and yields an empty list, not null.
            words = new ArrayList();
        } finally {
            // The cursor is closed whether the loop finishes or is cancelled.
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
        // Acts on the connection as a whole, not on one particular query.
        mDatabase.interrupt();
    }
}
