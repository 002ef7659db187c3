package net.braralia.tibetandictionary;

import java.io.Serializable;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A word in the dictionary, contains a list of WordDefinitions that come from any
 * number of dictionaries.
 *
 * Do not confuse this with a word object in Android.
 *
 */

public class Word implements Serializable, Comparable<Word> {

    /**
     * Equality, hashing and merging of search results all use this text alone, so the same text in
     * two languages counts as one word.
     */
    public String word;
    public String language;
    public List<WordDefinition> definitions = null;
    public String summary = null;
    /**
     * How many definitions the cached summary was built from; generateSummary rebuilds only when
     * the count changes.
     */
    private int summaryDefs;

    /**
     * Shared by every instance and set up by the first constructor. Each grapheme lookup resets
     * its text, so calls must not overlap across threads.
     */
    private static BreakIterator sBreakIterator; // For generating summaries for display

    public static final int MIN_STRING_LENGTH = 50;

    public Word(String word, String language) {
        this.word = word;
        this.language = language;
        this.definitions = new ArrayList<>();

        this.summary = "";
        this.summaryDefs = 0;

        if (sBreakIterator == null) {
            sBreakIterator = BreakIterator.getCharacterInstance();
        }
    }

    public Word(String word, String language, List<WordDefinition> definitions) {
        this.word = word;
        this.definitions = definitions;
        this.language = language;
    }

    public String getWord() {
        return word;
    }

    public List<WordDefinition> getDefinitions() {
        return definitions;
    }
    public void addDefinition(WordDefinition definition) {
        definitions.add(definition);
    }
    public void addDefinitions(List<WordDefinition> definitions) {
        this.definitions.addAll(definitions);
    }
    public String toString() {
        return word;
    }


    /**
     * With a search string, the summary is the full joined text with the match highlighted.
     * Without one, it is cut to the first 100 characters.
     */
    public String generateSummary(String includeStrings) {

        // The cache is keyed only on the list size. Swapping one definition for another of the
        // same count keeps the old summary.
        if(definitions.size() == summaryDefs) {
            return summary;
        } // No need to recompute summary

        // Sorts the caller's list in place, so Tibetan-language definitions come first and then
        // each group runs by source.
        Collections.sort(definitions);

        StringBuilder sb = new StringBuilder();

        for (WordDefinition def: definitions) {
            sb.append(stripHtml(def.definition, " "));
            sb.append("; ");
        }

        String returnString = sb.toString();

        if(includeStrings != null) {
            returnString = highlightString(returnString, includeStrings);
        } else {
            returnString = returnString.substring(0, returnString.length() <= MIN_STRING_LENGTH * 2 ? returnString.length() : MIN_STRING_LENGTH * 2);
        }

        summaryDefs = definitions.size();
        summary = returnString;
        return returnString;
    }

    /**
     * If the match starts past character 50, the text is cut to a window around it. For a match at
     * 200, the window runs from 175 (moved back to a grapheme start) to 290 and is prefixed with
     * "…".
     */
    private String highlightString(String string, String includeString) {

        int strPos = string.toLowerCase().indexOf(includeString.toLowerCase());

        if(strPos == -1) {
            return string;
        }

        StringBuilder sb = new StringBuilder();

        if (strPos > MIN_STRING_LENGTH) {

            int desiredEndPos = strPos - 10 + MIN_STRING_LENGTH * 2;

            int endPos = string.length() < desiredEndPos ? string.length() : desiredEndPos; // Out of bounds check

            int beginPos = strPos - MIN_STRING_LENGTH / 2; // Start position a little before the match

            sb.append("…");
            sb.append(string.substring(getGraphemeStart(string, beginPos), endPos));
            string = sb.toString();

        }

        // Widens the match to whole grapheme clusters so the tags never split a combining
        // sequence, such as Tibetan stacked letters.
        String foundString = getGraphemeCluster(string, includeString);

        // Wraps every case-insensitive occurrence, not just the first. Quoting keeps regex and "$"
        // characters in the text literal.
        string = string.replaceAll("(?i)" + Pattern.quote(foundString), Matcher.quoteReplacement("<em>" + foundString + "</em>"));

        return string;
    }

    // Strip HTML
    private String stripHtml(String string, String replacement) {
        return string.replaceAll("<[^>]+>", replacement);
    }

    private String getGraphemeCluster(String text, String includeString) {
        int strPos = text.toLowerCase().indexOf(includeString.toLowerCase());
        return text.substring(getGraphemeStart(text, strPos), getGraphemeEnd(text, strPos + includeString.length()));
    }

    private static int getGraphemeStart(String source, int i) {
        sBreakIterator.setText(source);
        return sBreakIterator.isBoundary(i) ? i : sBreakIterator.preceding(i);
    }

    private static int getGraphemeEnd(String source, int i) {
        sBreakIterator.setText(source);
        return sBreakIterator.isBoundary(i) ? i : sBreakIterator.following(i);
    }

    public boolean equals(Object word) {

        if (!(word instanceof Word)) {
            return false;
        }

        return ((Word) word).getWord().equals(this.word);

    }

    public int hashCode() {
        return this.word.hashCode();
    }

    @Override
    public int compareTo(Word o) {
        // Tibetan words sort before all others, and within each group the word text sorts by plain
        // String order.
        if(o.language.equals("bo") && this.language.equals("bo")) {
            // If comparing one word with a Tibetan word to another word w/ Tibetan
            return this.word.compareTo(o.word);
        }

        if(o.language.equals("bo") && !this.language.equals("bo")) {
            // If comparing this to o, if this is not Tibetan and o is, then this greater than o in alphabet
            return 1;
        }

        if(!o.language.equals("bo") && this.language.equals("bo")) {
            // If comparing this to o, if this is Tibetan and o is not Tibetan, then this < o in alphabet
            return -1;
        }

        return this.word.compareTo(o.word);
    }
}
