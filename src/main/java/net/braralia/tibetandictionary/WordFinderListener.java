package net.braralia.tibetandictionary;

/**
 * For WordFinder to communicate incremental updates with an activity's list view.
 */

interface WordFinderListener {
    /**
     * Called after each partial result of the active search; complete is true on the final call.
     */
    void updatedSearch(SearchResult result, boolean complete);
}
