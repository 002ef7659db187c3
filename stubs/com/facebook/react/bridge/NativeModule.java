// Stand-in for React Native's Java bridge, whose JS engine and native bridge do not run on the JVM.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
