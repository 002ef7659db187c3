/*
 * Drives DictionaryModule as the JS side would, through the module that MainApplication's host
 * hands on. Each test gives it the bundled dictionaries as JSON, starts a search, and idles the
 * main looper until the COMPLETED_SEARCH event for that text arrives. A recording emitter on the
 * React context stores each event as its name, a space and its payload. The UPDATED_SEARCH payload
 * is parsed back into SearchResults with Gson.
 */
package net.braralia.tibetandictionary;

import static net.braralia.tibetandictionary.DictionaryExample.DICTIONARIES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Searches as the JS side makes them, through the module that MainApplication's host hands on. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryModuleTest {
    /**
     * Cleared at the start of each search, so it only ever holds that search's events.
     */
    private final List<String> mEvents = new ArrayList<>();
    private DictionaryModule mModule;

    @Before
    public void setUp() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Without this emitter, the context's getJSModule throws IllegalStateException, and the
        // module could not report any event.
        context.setJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (eventName, data) -> mEvents.add(eventName + " " + data));
        mModule = DictionaryExample.dictionaryModule(context);
    }

    /** Runs a search to its COMPLETED_SEARCH and returns the words of its UPDATED_SEARCH. */
    private List<Word> search(String text, String type) throws InterruptedException {
        // Clearing first means the size check below counts only this search's events.
        mEvents.clear();
        mModule.search(text, type);
        // COMPLETED_SEARCH carries the search text, so this waits for this search and not an
        // earlier one.
        DictionaryExample.idleUntil(() -> mEvents.contains("COMPLETED_SEARCH " + text));
        // Exactly two events are expected, one UPDATED_SEARCH and then COMPLETED_SEARCH; a second
        // update, or a late event from another search, fails here.
        assertEquals(2, mEvents.size());
        assertTrue(mEvents.get(0).startsWith("UPDATED_SEARCH "));
        // Drops the event name and its space to leave the JSON payload.
        SearchResults results = new Gson().fromJson(mEvents.get(0).substring("UPDATED_SEARCH ".length()), SearchResults.class);
        // The payload echoes the text and type it was asked for, for example ཆུ and Word.
        assertEquals(text, results.searchString);
        assertEquals(type, results.searchType);
        return results.words;
    }

    @Test
    public void setAvailableDictionariesOpensAndActivatesEveryDictionary() throws Exception {
        mModule.setAvailableDictionaries(DICTIONARIES);
        Word mountain = search("རི", "Word").get(0);
        // Its source code is not in dictionary_sources, so it shows the dictionary's name.
        assertEquals("Tibetan–English", mountain.definitions.get(0).source);
        // An English word is found in the English–Tibetan dictionary, which shows that both
        // dictionaries were opened and activated.
        Word water = search("water", "Word").get(0);
        assertEquals("ཆུ", water.definitions.get(0).definition);
        assertEquals("General glossary", water.definitions.get(0).source);
    }

    @Test
    public void setActiveDictionariesLimitsTheDictionariesSearched() throws Exception {
        mModule.setAvailableDictionaries(DICTIONARIES);
        // Dictionaries are activated by their filename as given in the JSON, which has no .sqlite
        // suffix.
        mModule.setActiveDictionaries("[\"tibetan-english\"]");
        // With only Tibetan–English active, water finds nothing, but the search still sends both
        // events with an empty word list.
        assertEquals(List.of(), search("water", "Word"));
        assertEquals("ཆུ", search("ཆུ", "Word").get(0).word);
    }

    @Test
    public void wordSearchMergesTibetanWordsFromItsDictionary() throws Exception {
        mModule.setAvailableDictionaries(DICTIONARIES);
        List<Word> words = search("ཆུ", "Word");
        // Each Word shows as its text, and ཆུ appears once here although the database has two rows
        // for it, so the module merges rows by word.
        assertEquals("[ཆུ, ཆུ་བོ, ཆུ་མིག, ཆུ་ཚོད]", words.toString());
        // Each definition is followed by a semicolon and a space; the extra spaces come from the
        // definitions themselves.
        assertEquals("water; fluid;  also  river; water; ", words.get(0).summary);
        assertEquals("Classical glossary", words.get(0).definitions.get(0).source);
        assertEquals("Colloquial glossary", words.get(0).definitions.get(1).source);
    }

    @Test
    public void definitionSearchHighlightsTheMatch() throws Exception {
        mModule.setAvailableDictionaries(DICTIONARIES);
        List<Word> words = search("water", "Definition");
        assertEquals("[ཆུ, ཆུ་བོ, ཆུ་མིག, སྨན]", words.toString());
        // In a definition search, every occurrence of the search text in the summary is wrapped in
        // em.
        assertEquals("<em>water</em>; fluid;  also  river; <em>water</em>; ", words.get(0).summary);
        // A match inside a long definition is shown with a leading ellipsis in place of the
        // cut-off start.
        assertEquals("…minerals, taken with hot <em>water</em>; ", words.get(3).summary);
    }

    @Test
    public void newerSearchDropsTheOlderOnesResults() throws Exception {
        mModule.setAvailableDictionaries(DICTIONARIES);
        // This search is started but never awaited.
        mModule.search("ཆུ", "Word");
        Thread.sleep(2); // Searches are told apart by their creation time in milliseconds.
        // The helper's two-event check passes only if the ཆུ search sends nothing after the events
        // are cleared.
        assertEquals("[མེ]", search("མེ", "Word").toString());
    }

    @Test
    public void searchWithNoDictionariesSetCompletesAtOnce() throws Exception {
        // sActiveDictionaries is static and is set by other tests, so reflection resets it to
        // leave this module with no dictionaries.
        Field active = DictionaryModule.class.getDeclaredField("sActiveDictionaries");
        active.setAccessible(true);
        active.set(null, null);
        mModule.search("ཆུ", "Word");
        // No UPDATED_SEARCH is sent, and the event arrives before search returns, so no idling is
        // needed.
        assertEquals(List.of("COMPLETED_SEARCH ཆུ"), mEvents);
    }
}
