/*
 * Callback that SearchTask invokes with the finished SearchResult for one dictionary.
 */
package net.braralia.tibetandictionary;

interface SearchTaskListener {
    void completedSearch(SearchResult result);
}
