/*
 * Pairs a search with the words found for it; SearchTask builds one per dictionary, and
 * DictionaryModule treats a null list as no results.
 */
package net.braralia.tibetandictionary;

import java.util.List;

public class SearchResult {
    private DictionarySearch mSearch;
    private List<Word> mWords;

    public SearchResult(DictionarySearch search, List<Word> words) {
        mSearch = search;
        mWords = words;
    }

    public DictionarySearch getSearch() { return mSearch; }
    public List<Word> getWords() { return mWords; }
}
