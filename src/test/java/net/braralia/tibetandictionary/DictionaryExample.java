package net.braralia.tibetandictionary;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Starts the app as Android does (Robolectric), then plays React Native's part: it makes the React
 * context, takes DictionaryModule from the packages that MainApplication's host holds, and calls
 * it as the JS side does, printing every event and callback. Not part of the plain test run:
 * mvn -q test -Dtest=DictionaryExample
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryExample {
    static DictionaryModule dictionaryModule(ReactApplicationContext context) {
        MainApplication application = (MainApplication) context.getApplicationContext();
        for (ReactPackage reactPackage : application.getReactGateway().getReactNativeHost().getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                if (module.getName().equals("DictionaryModule")) {
                    return (DictionaryModule) module;
                }
            }
        }
        throw new IllegalStateException("No package hands on DictionaryModule");
    }

    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Started " + activity.getApplication().getClass().getSimpleName() + " and " + activity.getClass().getSimpleName());

        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.setJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (eventName, data) -> System.out.println(eventName + ": " + data));
        DictionaryModule module = dictionaryModule(context);

        module.getPackageInfo(args -> System.out.println("getPackageInfo: " + Arrays.toString(args)));
    }
}
