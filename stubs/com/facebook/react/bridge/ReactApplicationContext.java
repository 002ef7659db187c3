// Stand-in for React Native's Java bridge, whose JS engine and native bridge do not run on the JVM.
// setJSModule is this stand-in's own: it lets the example or a test play the JS side.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

public class ReactApplicationContext extends ContextWrapper {
    private final Map<Class<?>, JavaScriptModule> mJSModules = new HashMap<>();

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public <T extends JavaScriptModule> void setJSModule(Class<T> jsInterface, T module) {
        mJSModules.put(jsInterface, module);
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        JavaScriptModule module = mJSModules.get(jsInterface);
        if (module == null) {
            throw new IllegalStateException("No JS side is running for " + jsInterface.getName());
        }
        return jsInterface.cast(module);
    }
}
