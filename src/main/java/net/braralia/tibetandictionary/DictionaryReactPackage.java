/*
 * Gives React Native one package whose module list holds a single DictionaryModule bound to the
 * given context, which is how the JS side reaches the dictionary calls.
 */
package net.braralia.tibetandictionary;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands React Native the dictionary bridge module.
 */
public class DictionaryReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // A new module is built on each call, so each React context gets its own instance.
        modules.add(new DictionaryModule(reactContext));
        return modules;
    }
}
