// Stand-in for React Native's Java bridge, whose JS engine and native bridge do not run on the JVM.
// Here it is a plain map of what is put into it.
package com.facebook.react.bridge;

import java.util.HashMap;

public class WritableMap extends HashMap<String, Object> {
    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }
}
