// Stand-in for react-native-navigation, a Gradle Android library built on support libraries that are not served.
package com.reactnativenavigation.react;

import com.facebook.react.ReactPackage;
import com.reactnativenavigation.NavigationApplication;

import java.util.List;

public abstract class NavigationReactNativeHost {
    private final List<ReactPackage> mPackages;

    public NavigationReactNativeHost(NavigationApplication application, boolean isDebug, List<ReactPackage> additionalReactPackages) {
        mPackages = additionalReactPackages;
    }

    /**
     * Only the additional packages; the library's host also adds its own.
     */
    public List<ReactPackage> getPackages() {
        return mPackages;
    }

    protected abstract String getJSMainModuleName();
}
