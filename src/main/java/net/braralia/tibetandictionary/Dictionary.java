/*
 * Common contract for a searchable word list: its name and languages, prefix and definition
 * searches, and a way to cancel searches under way.
 */
package net.braralia.tibetandictionary;

import java.util.List;

public interface Dictionary {
    String getName();
    String getWordLanguage();
    String getDefinitionLanguage();
    List<Word> searchForWordsBeginningWithString(String searchString);
    List<Word> searchDefinitionsForString(String searchString);
    void cancelSearches();
}
