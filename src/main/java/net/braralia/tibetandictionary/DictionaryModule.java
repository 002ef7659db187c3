/*
 * React Native bridge module that gives JavaScript access to dictionary search. JavaScript calls
 * setAvailableDictionaries to build the SQLiteDictionary objects, may call setActiveDictionaries
 * to narrow them, and then calls search, which hands a DictionarySearch to the WordFinder. The
 * finder reports back through updatedSearch, which sends the words as JSON in an UPDATED_SEARCH
 * event and then a COMPLETED_SEARCH event. The finder and dictionary lists are static, so every
 * instance of the module shares them. getPackageInfo reports install and version details through a
 * callback.
 */
package net.braralia.tibetandictionary;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class DictionaryModule extends ReactContextBaseJavaModule implements WordFinderListener {
    /**
     * Caps the number of words sent to JavaScript per search; the cap is applied to the result
     * list before it is serialized.
     */
    private static final int MAXIMUM_SEARCH_RESULTS = 100;
    private static final String MODULE_NAME = "DictionaryModule";
    private static final String COMPLETED_SEARCH = "COMPLETED_SEARCH";
    private static final String UPDATED_SEARCH = "UPDATED_SEARCH";

    private static final String WORD_SEARCH = "Word";
    private static final String DEFINITION_SEARCH = "Definition";

    private ReactApplicationContext mReactContext;
    /**
     * Static, so every module instance shares it; each constructor replaces the finder and
     * registers itself as the listener.
     */
    private static WordFinder sWordFinder;
    private static List<Dictionary> sActiveDictionaries;
    private static List<Dictionary> sDictionaries;
    private Gson mGson;

    public DictionaryModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        mGson = new Gson();

        sWordFinder = new WordFinder();
        sWordFinder.setListener(this);

        System.loadLibrary("sqliteX");
    }

    @ReactMethod
    public void search(String searchString, String searchType) {
        if (sActiveDictionaries == null) {
            this.emitEvent(COMPLETED_SEARCH, searchString);
        }

        DictionarySearch.SearchType type;
        // Any type string other than exactly "Word" becomes a definition search.
        if (searchType.equals(WORD_SEARCH)) {
            type = DictionarySearch.SearchType.WordSearch;
        } else {
            type = DictionarySearch.SearchType.DefinitionSearch;
        }
        DictionarySearch search = new DictionarySearch(searchString, type);
        sWordFinder.initiate(search);
        return;
    }

    @ReactMethod
    public void setActiveDictionaries(String json) {
        // Input is a JSON array of names, e.g. ["abc"], and each name is compared with a
        // dictionary's file name minus ".sqlite", so "abc" selects the dictionary built from
        // "abc.sqlite". setAvailableDictionaries must have run first, because this loops over
        // sDictionaries.
        List<String> dictionaries = Arrays.asList(mGson.fromJson(json, String[].class));
        List<Dictionary> activeDictionaries = new ArrayList<Dictionary>();
        for (Dictionary dict: sDictionaries) {
            // Pattern.quote makes the dot literal, and replaceAll removes every occurrence of
            // ".sqlite" in the name.
            if (dictionaries.contains(dict.getName().replaceAll(Pattern.quote(".sqlite"), ""))) {
                activeDictionaries.add(dict);
            }
        }
        sActiveDictionaries = activeDictionaries;
        sWordFinder.setDictionaries(sActiveDictionaries);
    }

    @ReactMethod
    public void setAvailableDictionaries(String json) {
        // Input is a JSON array of objects with name, filename, wordLang and defLang; each object
        // builds a SQLiteDictionary, which opens its database file during construction.
        DictionaryData[] availableDictionaries = mGson.fromJson(json, DictionaryData[].class);
        sDictionaries = new ArrayList<Dictionary>();

        for (DictionaryData data : availableDictionaries) {
            String name = data.name;
            // The extension is added here, so the filename in the JSON comes without it.
            String filename = data.filename + ".sqlite";
            Dictionary dictionary = new SQLiteDictionary(mReactContext, name, filename, data.wordLang, data.defLang);
            sDictionaries.add(dictionary);
        }
        // For now, if they don't call setActiveDictionaries then we will return
        // results from every dictionary available.
        sActiveDictionaries = sDictionaries;
        // All available dictionaries start out active, replacing any earlier active selection.
        sWordFinder.setDictionaries(sActiveDictionaries);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @Override
    public void updatedSearch(SearchResult result, boolean completed) {
        if (completed) {
            sendSearchResultsEvent(result);
            emitEvent(COMPLETED_SEARCH, result.getSearch().getSearchString());
        }
    }

    private void sendSearchResultsEvent(SearchResult result) {
        SearchResults searchResults = new SearchResults();
        searchResults.searchString = result.getSearch().getSearchString();
        // Any type other than DefinitionSearch is reported as "Word".
        if (result.getSearch().getSearchType() == DictionarySearch.SearchType.DefinitionSearch) {
            searchResults.searchType = DEFINITION_SEARCH;
        } else {
            searchResults.searchType = WORD_SEARCH;
        }

        List<Word> results = result.getWords();
        // A null list sends no UPDATED_SEARCH event, but the caller still emits COMPLETED_SEARCH.
        if (results == null) {
            return;
        }
        if (results.size() > MAXIMUM_SEARCH_RESULTS) {
            // subList is a view of the first 100 entries, e.g. 250 words become words 0 to 99,
            // kept in the order the finder produced them.
            results = results.subList(0, MAXIMUM_SEARCH_RESULTS);
        }
        searchResults.words = results;

        emitEvent(UPDATED_SEARCH, mGson.toJson(searchResults));
    }

    private void emitEvent(String eventName, String data) {
        // Goes through the device event emitter, which JavaScript listens to by event name.
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(eventName, data);
    }

    @ReactMethod
    public void getPackageInfo(Callback callback) {
        PackageManager manager = mReactContext.getPackageManager();
        // May be null when the platform has no installer recorded for the app.
        String installerPackageName = manager.getInstallerPackageName(mReactContext.getPackageName());

        int versionCode;
        String versionName;
        PackageInfo info;
        try {
            info = manager.getPackageInfo(mReactContext.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;

            WritableMap params = Arguments.createMap();
            params.putString("installer", installerPackageName);
            params.putString("versionName", versionName);
            params.putInt("versionCode", versionCode);

            // The callback gets installer, versionName and versionCode only on success; on failure
            // it is never invoked and only a log line is written.
            callback.invoke(params);
        } catch (Exception e) {
            Log.d("Dictionary", "Unable to get app info");
        }
    }
}
