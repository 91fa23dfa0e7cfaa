// Stand-in for React Native (UI framework): a native module that JS reaches by name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
