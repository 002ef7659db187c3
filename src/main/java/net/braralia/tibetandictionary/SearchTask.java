/*
 * Runs one search against one dictionary off the main thread and reports the result to a listener.
 * doInBackground runs a definition search for DefinitionSearch and a prefix word search for every
 * other type. onPostExecute then hands the SearchResult to the listener on the main thread.
 */
package net.braralia.tibetandictionary;

import android.os.AsyncTask;

import java.util.List;

class SearchTask extends AsyncTask<Void, Void, SearchResult> {

    private SearchTaskListener mListener;
    private Dictionary mDictionary;
    private DictionarySearch mSearch;

    public SearchTask(DictionarySearch search, Dictionary dictionary, SearchTaskListener listener) {
        mDictionary = dictionary;
        mListener = listener;
        mSearch = search;
    }

    /**
     * Blocks the background thread until the dictionary query returns; a cancelled query comes
     * back from the dictionaries shown as an empty list.
     */
    protected SearchResult doInBackground(Void... params) {
        List<Word> words;
        if (mSearch.getSearchType() == DictionarySearch.SearchType.DefinitionSearch) {
            words = mDictionary.searchDefinitionsForString(mSearch.getSearchString());
        } else {
            words = mDictionary.searchForWordsBeginningWithString(mSearch.getSearchString());
        }

        return new SearchResult(mSearch, words);
    }

    protected void onPostExecute(SearchResult result) {
        mListener.completedSearch(result);
    }
}
