// Stand-in for App Center's crash reporting package, a telemetry service that is not rebuilt: it keeps what it is given and creates no modules.
package com.microsoft.appcenter.reactnative.crashes;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class AppCenterReactNativeCrashesPackage implements ReactPackage {
    private final Application mApplication;
    private final String mStartupMode;

    public AppCenterReactNativeCrashesPackage(Application application, String startupMode) {
        mApplication = application;
        mStartupMode = startupMode;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
