package net.braralia.tibetandictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
        assertEquals("[ཆུ bo Colloquial glossary, ཆུ bo Classical glossary, ཆུ་བོ bo Classical glossary, "
                + "ཆུ་མིག bo Colloquial glossary, ཆུ་ཚོད bo Colloquial glossary]",
                summary(dictionary.searchForWordsBeginningWithString("ཆུ")));
        assertEquals("[རི bo Tibetan–English]", summary(dictionary.searchForWordsBeginningWithString("རི")));
        assertEquals("[ཆུ་མིག bo Colloquial glossary]", summary(dictionary.searchDefinitionsForString("fresh water")));

        // While this thread holds the database, a search waits for it until cancelSearches.
        SQLiteDatabase database = dictionary.getReadableDatabase();
        database.beginTransaction();
        List<List<Word>> results = new ArrayList<>();
        Thread search = new Thread(() -> results.add(dictionary.searchForWordsBeginningWithString("ཆུ")));
        search.start();
        for (int i = 0; search.isAlive(); i++) {
            assertTrue("Timed out", i < 10000);
            dictionary.cancelSearches();
            search.join(1);
        }
        database.endTransaction();
        assertEquals(Arrays.asList(Arrays.asList()), results);
    }

    @Test
    public void exactLookupsFindOneWordOrNull() {
        DictionaryDatabase database = new DictionaryDatabase(RuntimeEnvironment.getApplication(),
                "Tibetan–English", "tibetan-english.sqlite", "bo", "en");
        assertEquals("water", database.searchForWord("ཆུ").definitions.get(0).definition);
        assertNull(database.searchForWord("ཆ"));

        SQLiteDictionary dictionary = new SQLiteDictionary(RuntimeEnvironment.getApplication(),
                "English–Tibetan", "english-tibetan.sqlite", "en", "bo");
        assertEquals("ཆུ", dictionary.searchForWord("water").definitions.get(0).definition);
        assertNull(dictionary.searchForWord("wat"));
    }
}
