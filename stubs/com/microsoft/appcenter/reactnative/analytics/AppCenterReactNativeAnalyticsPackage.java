// Stand-in for App Center's analytics package, a telemetry service that is not rebuilt: it keeps what it is given and creates no modules.
package com.microsoft.appcenter.reactnative.analytics;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class AppCenterReactNativeAnalyticsPackage implements ReactPackage {
    private final Application mApplication;
    private final String mStartupMode;

    public AppCenterReactNativeAnalyticsPackage(Application application, String startupMode) {
        mApplication = application;
        mStartupMode = startupMode;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
