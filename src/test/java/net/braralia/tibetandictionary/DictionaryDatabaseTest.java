/*
 * Runs DictionaryDatabase against the bundled tibetan-english.sqlite and SQLiteDictionary against
 * english-tibetan.sqlite. The tests check prefix and definition searches and show that
 * cancelSearches ends a search blocked on the database with an empty list. They also show that
 * every cursor a search opens is closed, even when the search is cancelled before its rows are
 * read, and that exact lookups return null when nothing matches.
 */
package net.braralia.tibetandictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDatabaseTest {
    /**
     * Reduces each word to its text, its language and its first definition's source, so an
     * expected result fits in one string; a word with no definitions would throw
     * IndexOutOfBoundsException here.
     */
    private static String summary(List<Word> words) {
        List<String> rows = new ArrayList<>();
        for (Word word : words) {
            rows.add(word.word + " " + word.language + " " + word.definitions.get(0).source);
        }
        return rows.toString();
    }

    @Test
    public void databaseSearchesAndCancels() throws InterruptedException {
        DictionaryDatabase dictionary = new DictionaryDatabase(RuntimeEnvironment.getApplication(),
                "Tibetan–English", "tibetan-english.sqlite", "bo", "en");
        // The same word from two sources gives two rows, so ཆུ appears twice: rows are not merged
        // into one word at this level.
        assertEquals("[ཆུ bo Colloquial glossary, ཆུ bo Classical glossary, ཆུ་བོ bo Classical glossary, "
                + "ཆུ་མིག bo Colloquial glossary, ཆུ་ཚོད bo Colloquial glossary]",
                summary(dictionary.searchForWordsBeginningWithString("ཆུ")));
        // The source falls back to the name given to the constructor when the row's source is not
        // listed.
        assertEquals("[རི bo Tibetan–English]", summary(dictionary.searchForWordsBeginningWithString("རི")));
        // Searching definitions for the phrase fresh water matches only ཆུ་མིག.
        assertEquals("[ཆུ་མིག bo Colloquial glossary]", summary(dictionary.searchDefinitionsForString("fresh water")));

        // While this thread holds the database, a search waits for it until cancelSearches.
        SQLiteDatabase database = dictionary.getReadableDatabase();
        // The open transaction holds the database's lock on this thread, so the search thread's
        // query blocks until endTransaction.
        database.beginTransaction();
        List<List<Word>> results = new ArrayList<>();
        // The search thread writes to the list, and the main thread reads it only after the thread
        // has ended, which makes the write visible.
        Thread search = new Thread(() -> results.add(dictionary.searchForWordsBeginningWithString("ཆུ")));
        search.start();
        // The cancel is sent on every pass, so one lands once the query is waiting; each pass
        // waits up to 1 ms, and after 10000 passes the test fails.
        for (int i = 0; search.isAlive(); i++) {
            assertTrue("Timed out", i < 10000);
            dictionary.cancelSearches();
            search.join(1);
        }
        // The lock is released only after the search has ended, so the empty result comes from the
        // cancel and not from the lock lifting.
        database.endTransaction();
        // Exactly one search ran, and it returned an empty list rather than throwing.
        assertEquals(Arrays.asList(Arrays.asList()), results);
    }

    @Test
    public void searchesCloseTheirCursorsAndACancelBeforeTheRowsAreReadReturnsNone() {
        Context context = RuntimeEnvironment.getApplication();
        // This instance is made before the file at getDatabasePath is opened below, and then
        // discarded.
        new DictionaryDatabase(context, "Tibetan–English", "tibetan-english.sqlite", "bo", "en");
        List<Cursor> cursors = new ArrayList<>();
        // One-element arrays let the cursor-factory lambda read values that are set after the
        // lambda is created.
        DictionaryDatabase[] dictionary = new DictionaryDatabase[1];
        boolean[] cancel = {false};
        // Records each cursor, and when asked cancels once the query is prepared, before its rows are read.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(context.getDatabasePath("tibetan-english.sqlite").getPath(),
                (db, driver, table, query) -> {
                    // A cancel made here comes after the query is compiled and before any row is
                    // fetched.
                    if (cancel[0]) {
                        dictionary[0].cancelSearches();
                    }
                    // Every cursor built is kept, so the test can check afterwards that each one
                    // was closed.
                    cursors.add(new SQLiteCursor(driver, table, query));
                    return cursors.get(cursors.size() - 1);
                }, SQLiteDatabase.OPEN_READONLY);
        dictionary[0] = new DictionaryDatabase(context, "Tibetan–English", "tibetan-english.sqlite", "bo", "en") {
            @Override
            public SQLiteDatabase getReadableDatabase() { return database; }
        };
        // Forgets any cursors recorded so far, so the count below covers only the two searches.
        cursors.clear();
        assertEquals(5, dictionary[0].searchForWordsBeginningWithString("ཆུ").size());
        cancel[0] = true;
        assertEquals(Arrays.asList(), dictionary[0].searchForWordsBeginningWithString("ཆུ"));
        // There is one cursor per search: the cancelled search still opened its cursor and closed
        // it.
        assertEquals(2, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void exactLookupsFindOneWordOrNull() {
        DictionaryDatabase database = new DictionaryDatabase(RuntimeEnvironment.getApplication(),
                "Tibetan–English", "tibetan-english.sqlite", "bo", "en");
        // An exact lookup finds ཆུ, but ཆ, which is only a prefix of stored words, gives null
        // rather than an empty Word.
        assertEquals("water", database.searchForWord("ཆུ").definitions.get(0).definition);
        assertNull(database.searchForWord("ཆ"));

        SQLiteDictionary dictionary = new SQLiteDictionary(RuntimeEnvironment.getApplication(),
                "English–Tibetan", "english-tibetan.sqlite", "en", "bo");
        // In the English–Tibetan file the definitions are Tibetan, so looking up water yields ཆུ.
        assertEquals("ཆུ", dictionary.searchForWord("water").definitions.get(0).definition);
        assertNull(dictionary.searchForWord("wat"));
    }
}
