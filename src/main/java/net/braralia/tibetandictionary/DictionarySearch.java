/*
 * Describes one search request: the text, the kind of search, and the time the request was
 * created.
 */
package net.braralia.tibetandictionary;

import java.util.Date;

public class DictionarySearch {
    /**
     * DictionaryModule produces only WordSearch and DefinitionSearch, and SearchTask treats every
     * value except DefinitionSearch as a prefix word search.
     */
    public enum SearchType {
        WordSearch,
        WordSearchExact,
        WordSearchAnywhere,
        DefinitionSearch
    }

    private String mSearchString;
    private Date mDate;
    private SearchType mSearchType;

    public DictionarySearch(String searchString, SearchType searchType) {
        mSearchString = searchString;
        mDate = new Date();
        mSearchType = searchType;
    }

    public String getSearchString() { return mSearchString; }
    public Date getDate() { return mDate; }
    public SearchType getSearchType() { return mSearchType; }
}
