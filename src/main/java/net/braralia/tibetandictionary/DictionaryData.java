/*
 * Plain holder that Gson fills from the JSON describing one available dictionary.
 */
package net.braralia.tibetandictionary;

class DictionaryData {
    public String name;
    public String filename;
    public String wordLang;
    public String defLang;
}
