/*
 * Tests Word.generateSummary on a word with one definition: without a search string the summary is
 * cut to 100 characters, and with one, HTML is stripped and each match is wrapped in em.
 */
package net.braralia.tibetandictionary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WordTest {
    private static Word word(String definition) {
        Word word = new Word("ཆུ", "bo");
        word.addDefinition(new WordDefinition(definition, "source", "en"));
        return word;
    }

    @Test
    public void wordSearchSummaryIsCutTo100Characters() {
        // 150 copies of a; the summary keeps the first 100, and the trailing semicolon and space
        // that a short summary gets are cut off too.
        String definition = new String(new char[150]).replace('\0', 'a');
        assertEquals(definition.substring(0, 100), word(definition).generateSummary(null));
        assertEquals("short; ", word("short").generateSummary(null));
    }

    @Test
    public void definitionSearchSummaryStripsHtmlAndHighlightsWholeGraphemes() {
        // Each HTML tag becomes a space, and both occurrences of water are wrapped.
        assertEquals(" <em>water</em> ; cold <em>water</em>; ", word("<b>water</b>; cold water").generateSummary("water"));
        // ཆ matches the start of ཆུ, and the highlight grows to the whole grapheme so that the
        // vowel sign is not split from it.
        assertEquals("<em>ཆུ</em>་བོ; ", word("ཆུ་བོ").generateSummary("ཆ"));
        assertEquals("no match; ", word("no match").generateSummary("water"));
    }
}
