// Stand-in for react-native-navigation, a Gradle Android library built on support libraries that are not served.
package com.reactnativenavigation.react;

import android.app.Application;

public class ReactGateway {
    private final NavigationReactNativeHost mHost;

    public ReactGateway(Application application, boolean isDebug, NavigationReactNativeHost host) {
        mHost = host;
    }

    public NavigationReactNativeHost getReactNativeHost() {
        return mHost;
    }
}
