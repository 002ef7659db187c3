package net.braralia.tibetandictionary;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * A word definition, added to the list inside a Word.
 *
 * This object is not to be confused with a word definition in Android
 */

public class WordDefinition implements Serializable, Comparable<WordDefinition> {

    /**
     * May hold HTML; Word strips the tags when building summaries.
     */
    public String definition;
    public String source;
    public String language;

    public WordDefinition(String definition, String source, String language) {
        this.definition = definition;
        this.source = source;
        this.language = language;
    }

    public String getDefinition() {
        return definition;
    }

    public String getSource() {
        return source;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public int compareTo(@NonNull WordDefinition o) {
        // Tibetan-language definitions sort first; within each group they are ordered by source
        // name. A null language or source throws.
        if(o.language.equals("bo") && this.language.equals("bo")) {
            // If comparing one word with a Tibetan word to another word w/ Tibetan
            return this.source.compareTo(o.source);
        }

        if(o.language.equals("bo") && !this.language.equals("bo")) {
            // If comparing this to o, if this is not Tibetan and o is, then this > o in alphabet
            return 1;
        }

        if(!o.language.equals("bo") && this.language.equals("bo")) {
            // If comparing this to o, if this is Tibetan and o is not Tibetan, then this < o in alphabet
            return -1;
        }

        return this.source.compareTo(o.source);
    }
}
