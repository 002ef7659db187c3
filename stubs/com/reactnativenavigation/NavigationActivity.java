// Stand-in for react-native-navigation, a Gradle Android library built on support libraries that are not served.
package com.reactnativenavigation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class NavigationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addDefaultSplashLayout();
    }

    public void addDefaultSplashLayout() {
        setContentView(new View(this));
    }
}
