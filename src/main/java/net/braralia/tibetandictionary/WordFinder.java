package net.braralia.tibetandictionary;

import android.support.v4.util.LongSparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * WordFinder accepts DictionarySearch objects that tell it what to search for
 * in what dictionaries. It then runs SearchTasks as signals progress back to
 * update the UI.
 */

public class WordFinder implements SearchTaskListener {

    private long mStart, mEnd; // For profiling

    private DictionarySearch mActiveSearch;
    private List<Word> mActiveSearchResults; // Holds the results from active search

    /**
     * Searches left to report for each search, keyed by the search's creation time in
     * milliseconds.
     */
    private LongSparseArray<Integer> mActiveSearchCounts = new LongSparseArray<>();

    /**
     * Merged results for each search, keyed by the same millisecond time. Two searches created in
     * the same millisecond would share one entry.
     */
    private LongSparseArray<List<Word>> mSearchResults = new LongSparseArray<>();

    private Pattern isChinese;
    private Pattern isTibetan;
    private Pattern isLatin;

    private List<Dictionary> mDictionaries = new ArrayList<>();

    private WordFinderListener mListener;

    public WordFinder() {
        isChinese = Pattern.compile("\\p{script=Han}");
        isTibetan = Pattern.compile("\\p{script=Tibetan}");
        isLatin = Pattern.compile("\\p{script=Latin}");
    }

    public void setDictionaries(List<Dictionary> dictionaries) {
        mDictionaries = dictionaries;
    }

    public void setListener(WordFinderListener listener) {
        this.mListener = listener;
    }

    public List<Word> getActiveSearchResults() {
        if (mActiveSearch == null) {
            return null;
        }
        long date = mActiveSearch.getDate().getTime();
        return mSearchResults.get(date);
    }

    public void initiate(DictionarySearch search) {
        mActiveSearch = search;
        mActiveSearchResults = new ArrayList<>();

        // Replaced below by the number of tasks actually started.
        mActiveSearchCounts.put(search.getDate().getTime(), mDictionaries.size());

        int activeThreads = 0;
        for (Dictionary dict : mDictionaries) {

            if (this.useDictionaryForSearch(dict, search)) {
                dict.cancelSearches(); // Cancel all searches that are not the current search

                new SearchTask(search, dict, this).execute();
                activeThreads++;
            }
        }

        // If no dictionary qualifies this is 0; when there are dictionaries but none fits, the
        // search is reported complete with no words.
        mActiveSearchCounts.put(search.getDate().getTime(), activeThreads);
        if (activeThreads == 0 && !mDictionaries.isEmpty() && mListener != null) {
            mListener.updatedSearch(new SearchResult(search, new ArrayList<Word>()), true);
        }

    }

    /**
     * Dictionaries whose language is "_u" match every search of that type. Otherwise "bo" and "zh"
     * must match exactly. Any other search language, such as "en" or "_u", matches only
     * dictionaries in neither "bo" nor "zh".
     */
    private boolean useDictionaryForSearch(Dictionary d, DictionarySearch search) {
        List<String> supportedLanguages = new ArrayList<String>();

        supportedLanguages.add("bo");
        supportedLanguages.add("zh");

        String netWord = d.getWordLanguage();
        String netDef = d.getDefinitionLanguage();
        String searchLang;

        // Checked in this order, so mixed-script input counts as Tibetan first, then Chinese, then
        // Latin.
        if (isTibetan.matcher(search.getSearchString()).find()) {
            searchLang = "bo";
        } else if (isChinese.matcher(search.getSearchString()).find()) {
            searchLang = "zh";
        } else if (isLatin.matcher(search.getSearchString()).find()) {
            searchLang = "en"; // Latin script is treated as English
        } else {
            searchLang = "_u"; // Unknown
        }

        boolean tibNet = supportedLanguages.contains(netWord);
        boolean tibDef = supportedLanguages.contains(netDef);
        boolean tibSearch = supportedLanguages.contains(searchLang);

        if (search.getSearchType() == DictionarySearch.SearchType.WordSearch) {

            if (netWord.equals("_u")) {
                return true;
            } // Search on unspecified word networks

            // If unmatched skip this dictionary
            if (tibSearch != tibNet) {
                return false;
            }

            // Both or neither tibetan
            // If both are tibetan or un-Tibetan, need to ensure the same

            if (tibSearch && tibNet) {
                if (!searchLang.equals(netWord)) {
                    return false;
                }

            }

        }

        if (search.getSearchType() == DictionarySearch.SearchType.DefinitionSearch) {

            if (netDef.equals("_u")) {
                return true;
            } // Search on unspecified definition networks

            // If unmatched skip this dictionary
            if (tibSearch != tibDef) {
                return false;
            }

            // Both or neither are Tibetan
            if (tibSearch && tibDef) {
                if (!searchLang.equals(netDef)) {
                    return false;
                }
            }

        }

        // Search types other than word and definition search never filter dictionaries.
        return true; // All other checks passed, search on this network
    }


    /**
     * Synchronized because search tasks report here one at a time while the counts and result maps
     * are shared.
     */
    @Override
    public synchronized void completedSearch(SearchResult result) {
        DictionarySearch search = result.getSearch();

        long dateKey = search.getDate().getTime();
        int activeThreadsLeft = mActiveSearchCounts.get(dateKey) - 1;
        mActiveSearchCounts.put(dateKey, activeThreadsLeft);

        // Results from an older search still reduce its count but are dropped, so they never reach
        // the listener.
        if (mActiveSearch.getDate().getTime() == search.getDate().getTime()) {
            processResult(result);

            if (mListener != null) {
                dateKey = mActiveSearch.getDate().getTime();
                List<Word> searchResults = mSearchResults.get(dateKey);
                SearchResult trueResults = new SearchResult(mActiveSearch, searchResults);

                // True only for the last task of the active search; its stored results are cleared
                // after the listener has them.
                boolean complete = activeThreadsLeft == 0;

                mListener.updatedSearch(trueResults, complete);

                if (complete) {
                    mSearchResults.remove(search.getDate().getTime());
                }
            }
        }
    }

    public void processResult(SearchResult result) {

        DictionarySearch search = result.getSearch();
        List<Word> searchResults = result.getWords();
        // Only definition searches highlight the query; word-search summaries are truncated
        // instead.
        boolean definitionSearch = search.getSearchType() == DictionarySearch.SearchType.DefinitionSearch;

        // Grab current list
        List<Word> logicalSearchResults;
        long searchDate = mActiveSearch.getDate().getTime();

        // Grab list of words
        if (mSearchResults.indexOfKey(searchDate) < 0) {
            logicalSearchResults = new ArrayList<>();
            mSearchResults.put(searchDate, logicalSearchResults);
        } else {
            logicalSearchResults = mSearchResults.get(searchDate);
        }

        for (Word word : searchResults) {
            int pos;
            String includeString = null;

            if (definitionSearch) {
                includeString = search.getSearchString();
            }

            // Merges by word text only. A later result adds its definitions to the first matching
            // entry, which then has its summary rebuilt.
            if ((pos = logicalSearchResults.indexOf(word)) == -1) {
                word.generateSummary(includeString); // Create summary if new word
                logicalSearchResults.add(word);
            } else {
                Word old = logicalSearchResults.get(pos);
                old.addDefinitions(word.getDefinitions());
                old.generateSummary(includeString); // Update summary with new definitions
            }
        }

        // Re-sorted after each partial result so the listener always gets Tibetan words first.
        Collections.sort(logicalSearchResults);
    }

}
