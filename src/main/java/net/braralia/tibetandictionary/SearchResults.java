/*
 * The shape Gson serializes into the JSON payload of the UPDATED_SEARCH event.
 */
package net.braralia.tibetandictionary;

import java.util.List;

class SearchResults {
    public String searchString;
    public String searchType;
    public List<Word> words;
}
