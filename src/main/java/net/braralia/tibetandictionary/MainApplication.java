/*
 * Configures the React Native host for the navigation library at application start.
 * createReactGateway builds the host with the package list from getPackages and points it at the
 * JavaScript module "index". It runs in non-debug mode, since isDebug always returns false.
 */
package net.braralia.tibetandictionary;

import com.facebook.react.ReactPackage;
import com.microsoft.appcenter.reactnative.analytics.AppCenterReactNativeAnalyticsPackage;
import com.microsoft.appcenter.reactnative.appcenter.AppCenterReactNativePackage;
import com.microsoft.appcenter.reactnative.crashes.AppCenterReactNativeCrashesPackage;
import com.reactcommunity.rnlocalize.RNLocalizePackage;
import com.reactnativenavigation.NavigationApplication;
import com.reactnativenavigation.react.NavigationReactNativeHost;
import com.reactnativenavigation.react.ReactGateway;
import com.rnfs.RNFSPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends NavigationApplication {

    /**
     * A new list is built on each call; the crash and analytics packages read from string
     * resources when to send crash reports and when to enable analytics.
     */
    protected List<ReactPackage> getPackages() {
        return Arrays.asList(
                new DictionaryReactPackage(),
                new RNFSPackage(),
                new RNLocalizePackage(),
                new AppCenterReactNativeCrashesPackage(MainApplication.this,
                getResources().getString(R.string.appCenterCrashes_whenToSendCrashes)),
                new AppCenterReactNativeAnalyticsPackage(MainApplication.this,
                    getResources().getString(R.string.appCenterAnalytics_whenToEnableAnalytics)),
                new AppCenterReactNativePackage(MainApplication.this)
        );
    }

    @Override
    protected ReactGateway createReactGateway() {
        // createAdditionalReactPackages is called here, so every package from getPackages,
        // including DictionaryReactPackage, is handed to the host.
        NavigationReactNativeHost host = new NavigationReactNativeHost(this, isDebug(), createAdditionalReactPackages()) {
            @Override
            protected String getJSMainModuleName() {
                return "index";
            }
        };
        return new ReactGateway(this, isDebug(), host);
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public List<ReactPackage> createAdditionalReactPackages() {
        return getPackages();
    }
}
