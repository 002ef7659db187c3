package net.braralia.tibetandictionary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android does (Robolectric), then plays React Native's part: it makes the React
 * context, takes DictionaryModule from the packages that MainApplication's host holds, and calls
 * it as the JS side does, printing every event and callback. Not part of the plain test run:
 * mvn -q test -Dtest=DictionaryExample [-Dtext=ཆུ [-Dtype=Word|Definition]]
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryExample {
    /** The JSON that the JS side gives setAvailableDictionaries for the bundled dictionaries. */
    static final String DICTIONARIES = "["
            + "{\"name\":\"Tibetan–English\",\"filename\":\"tibetan-english\",\"wordLang\":\"bo\",\"defLang\":\"en\"},"
            + "{\"name\":\"English–Tibetan\",\"filename\":\"english-tibetan\",\"wordLang\":\"en\",\"defLang\":\"bo\"}]";

    /**
     * Goes through the host's packages as React Native would, so a package that stops handing on
     * the module fails here. Every call makes new modules.
     */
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

    /** Idles the main looper, where finished searches report, until done holds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 30000 rounds of at least 1 ms each give at least 30 seconds before this fails.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 30000) {
                throw new AssertionError("Timed out");
            }
            // Finished searches post to the main looper, which runs only when it is idled here, so
            // waiting without idling would never end.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1);
        }
    }

    @Test
    public void run() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Started " + activity.getApplication().getClass().getSimpleName() + " and " + activity.getClass().getSimpleName());

        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        boolean[] completed = {false};
        // The emitter must be set before the module emits; getJSModule throws when none has been
        // set.
        context.setJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class, (eventName, data) -> {
            System.out.println(eventName + ": " + data);
            // The |= keeps completed true once it is set, whatever events follow.
            completed[0] |= eventName.equals("COMPLETED_SEARCH");
        });
        DictionaryModule module = dictionaryModule(context);

        module.getPackageInfo(args -> System.out.println("getPackageInfo: " + Arrays.toString(args)));

        String text = System.getProperty("text");
        if (text != null) {
            // Dictionaries must be set before the search; with none set, a search completes at
            // once without results.
            module.setAvailableDictionaries(DICTIONARIES);
            module.search(text, System.getProperty("type", "Word"));
            idleUntil(() -> completed[0]);
        }
    }
}
