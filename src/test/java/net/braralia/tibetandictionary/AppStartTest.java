/*
 * Starts the app under Robolectric and checks what start-up leaves behind and what the dictionary
 * module reports to React Native. The first test reads the splash view that MainActivity shows and
 * the packages that MainApplication's host holds. The other two make a React context on the test
 * application, obtain DictionaryModule through DictionaryExample.dictionaryModule, and check its
 * bridge name and what getPackageInfo passes to its callback.
 */
package net.braralia.tibetandictionary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.microsoft.appcenter.reactnative.analytics.AppCenterReactNativeAnalyticsPackage;
import com.microsoft.appcenter.reactnative.appcenter.AppCenterReactNativePackage;
import com.microsoft.appcenter.reactnative.crashes.AppCenterReactNativeCrashesPackage;
import com.reactcommunity.rnlocalize.RNLocalizePackage;
import com.rnfs.RNFSPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startShowsSplashAndHostHoldsPackages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The splash is the content frame's first child, a LinearLayout whose first child is the
        // image; if that layout changes shape, these casts throw ClassCastException.
        LinearLayout splash = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Color.WHITE, ((ColorDrawable) splash.getBackground()).getColor());
        ImageView image = (ImageView) splash.getChildAt(0);
        // shadowOf gives the resource id the drawable was created from, which a Drawable does not
        // expose by itself.
        assertEquals(R.drawable.splash_screen, shadowOf(image.getDrawable()).getCreatedFromResId());

        List<Class<?>> packages = new ArrayList<>();
        // Only the classes are collected, so the arguments each package was built with go
        // unchecked.
        for (ReactPackage reactPackage : ((MainApplication) activity.getApplication()).getReactGateway().getReactNativeHost().getPackages()) {
            packages.add(reactPackage.getClass());
        }
        // Lists compare element by element, so this also fixes the order in which MainApplication
        // adds its packages.
        assertEquals(Arrays.asList(DictionaryReactPackage.class, RNFSPackage.class, RNLocalizePackage.class,
                AppCenterReactNativeCrashesPackage.class, AppCenterReactNativeAnalyticsPackage.class,
                AppCenterReactNativePackage.class), packages);
    }

    @Test
    public void dictionaryPackageHandsOnModuleNamedDictionaryModule() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        assertEquals("DictionaryModule", DictionaryExample.dictionaryModule(context).getName());
    }

    @Test
    public void getPackageInfoGivesInstallerAndVersion() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Sets the installer name that the module then reads back through the package manager.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "org.example.store");
        List<Object> answers = new ArrayList<>();
        // The map is read right after this call, so getPackageInfo must invoke its callback before
        // returning, with the map as its first argument.
        DictionaryExample.dictionaryModule(context).getPackageInfo(args -> answers.addAll(Arrays.asList(args)));

        WritableMap info = (WritableMap) answers.get(0);
        assertEquals("org.example.store", info.get("installer"));
        assertEquals("1.0", info.get("versionName"));
        // The 1 is boxed to Integer, so the value must be stored as an int; a Long 1 would not be
        // equal.
        assertEquals(1, info.get("versionCode"));
    }
}
