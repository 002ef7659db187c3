// Stand-in for react-native-navigation, a Gradle Android library built on support libraries that are not served.
package com.reactnativenavigation;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.reactnativenavigation.react.ReactGateway;

import java.util.List;

public abstract class NavigationApplication extends Application {
    private ReactGateway mReactGateway;

    @Override
    public void onCreate() {
        super.onCreate();
        mReactGateway = createReactGateway();
    }

    public ReactGateway getReactGateway() {
        return mReactGateway;
    }

    protected abstract ReactGateway createReactGateway();

    public abstract boolean isDebug();

    public abstract List<ReactPackage> createAdditionalReactPackages();
}
