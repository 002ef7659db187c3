/*
 * Tests WordFinder with fake dictionaries that answer any search with one word, so only the
 * finder's choice of dictionaries, its merging and its cancels are tested. The search helper gives
 * a fresh finder the dictionaries and a listener, starts a DictionarySearch, and idles the main
 * looper until a complete result arrives. One test checks which dictionaries the script of the
 * text and the search type select, and how often each is cancelled. The other checks how one word
 * found in several dictionaries is merged.
 */
package net.braralia.tibetandictionary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordFinderTest {
    /** Answers every search with one word that has one definition, and counts its cancels. */
    private static class FakeDictionary implements Dictionary {
        private final String mWordLanguage, mDefinitionLanguage, mWord, mSource;
        /**
         * Counts across every search in a test, since a new finder per search does not reset it.
         */
        private int mCancels;

        FakeDictionary(String wordLanguage, String definitionLanguage, String word, String source) {
            mWordLanguage = wordLanguage;
            mDefinitionLanguage = definitionLanguage;
            mWord = word;
            mSource = source;
        }

        public String getName() { return mSource; }
        public String getWordLanguage() { return mWordLanguage; }
        public String getDefinitionLanguage() { return mDefinitionLanguage; }
        /**
         * Both kinds of search give the same answer, so any difference in the results comes from
         * the finder alone.
         */
        public List<Word> searchForWordsBeginningWithString(String searchString) { return answer(); }
        public List<Word> searchDefinitionsForString(String searchString) { return answer(); }
        public void cancelSearches() { mCancels++; }

        /**
         * Builds a new Word and list on each call, so no two searches share a result.
         */
        private List<Word> answer() {
            Word word = new Word(mWord, mWordLanguage);
            word.addDefinition(new WordDefinition("definition", mSource, mDefinitionLanguage));
            return new ArrayList<>(Arrays.asList(word));
        }
    }

    /** Runs one search to completion and returns the words of its final update. */
    private static List<Word> search(List<Dictionary> dictionaries, String text, DictionarySearch.SearchType type) throws InterruptedException {
        // Only complete results are kept; updates sent before completion are ignored.
        List<List<Word>> completed = new ArrayList<>();
        // A new finder per search, so no earlier search can report to this listener.
        WordFinder finder = new WordFinder();
        finder.setDictionaries(dictionaries);
        finder.setListener((result, complete) -> {
            if (complete) {
                completed.add(result.getWords());
            }
        });
        finder.initiate(new DictionarySearch(text, type));
        DictionaryExample.idleUntil(() -> !completed.isEmpty());
        return completed.get(0);
    }

    /**
     * Uses the language pair as both word and source, so bo and en give bo-en, and each result
     * names the dictionary it came from.
     */
    private static FakeDictionary named(String wordLanguage, String definitionLanguage) {
        String name = wordLanguage + "-" + definitionLanguage;
        return new FakeDictionary(wordLanguage, definitionLanguage, name, name);
    }

    @Test
    public void choosesDictionariesByScriptAndLanguageAndCancelsTheirSearches() throws Exception {
        FakeDictionary boEn = named("bo", "en"), zhEn = named("zh", "en"), enBo = named("en", "bo"), any = named("_u", "_u");
        List<Dictionary> dictionaries = Arrays.asList(boEn, zhEn, enBo, any);
        DictionarySearch.SearchType word = DictionarySearch.SearchType.WordSearch;
        DictionarySearch.SearchType definition = DictionarySearch.SearchType.DefinitionSearch;

        // Tibetan words come first, the others follow in string order.
        assertEquals("[bo-en, _u-_u]", search(dictionaries, "ཆུ", word).toString());
        // After the Tibetan ones, words sort as strings; _ (0x5F) sorts before z (0x7A) and e
        // (0x65), so _u-_u leads here and in the next lines.
        assertEquals("[_u-_u, zh-en]", search(dictionaries, "水", word).toString());
        assertEquals("[_u-_u, en-bo]", search(dictionaries, "water", word).toString());
        // Digits count as neither Tibetan nor Chinese, so they select the same dictionaries as
        // English text.
        assertEquals("[_u-_u, en-bo]", search(dictionaries, "123", word).toString());
        // A definition search chooses by definition language: English text picks bo-en and zh-en,
        // whose definitions are en, along with _u-_u.
        assertEquals("[bo-en, _u-_u, zh-en]", search(dictionaries, "water", definition).toString());
        assertEquals("[_u-_u, en-bo]", search(dictionaries, "ཆུ", definition).toString());
        // Each dictionary is cancelled once for each of the six searches that selected it: bo-en
        // twice, zh-en twice, en-bo three times, and _u-_u in all six.
        assertEquals(Arrays.asList(2, 2, 3, 6), Arrays.asList(boEn.mCancels, zhEn.mCancels, enBo.mCancels, any.mCancels));
    }

    @Test
    public void mergesWordsFromSeveralDictionariesWithTibetanDefinitionsFirst() throws Exception {
        // All four are selected for Tibetan text: two bo-en, one bo-bo, and one whose word
        // language is _u.
        List<Dictionary> dictionaries = Arrays.asList(
                new FakeDictionary("_u", "en", "water", "English"),
                new FakeDictionary("bo", "en", "ཆུ", "A glossary"),
                new FakeDictionary("bo", "bo", "ཆུ", "Z glossary"),
                new FakeDictionary("bo", "en", "མེ", "A glossary"));
        List<Word> words = search(dictionaries, "ཆུ", DictionarySearch.SearchType.WordSearch);

        // The two ཆུ answers become one word; Tibetan words come first, and water follows.
        assertEquals("[ཆུ, མེ, water]", words.toString());
        List<WordDefinition> definitions = words.get(0).getDefinitions();
        // Z glossary has Tibetan definitions, so it comes before A glossary even though it sorts
        // after it as a string.
        assertEquals(Arrays.asList("Z glossary", "A glossary"), Arrays.asList(definitions.get(0).source, definitions.get(1).source));
        // The merged word's summary joins both of its definitions.
        assertEquals("definition; definition; ", words.get(0).summary);
    }
}
