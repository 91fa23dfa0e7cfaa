// Stand-in for React Native (UI framework): holds the native modules and records what is sent to JS.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private List<NativeModule> mNativeModules = new ArrayList<>();
    private final List<Object[]> mEmittedEvents = new CopyOnWriteArrayList<>();

    public ReactContext(Context base) {
        super(base);
    }

    // Stand-in only: set by ReactInstanceManager from its packages
    public void setNativeModules(List<NativeModule> nativeModules) {
        mNativeModules = new ArrayList<>(nativeModules);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : mNativeModules) {
            if (nativeModuleInterface.isInstance(module)) {
                return nativeModuleInterface.cast(module);
            }
        }
        return null;
    }

    // Each call on the JS module is recorded with its arguments, e.g. {eventName, data} for emit
    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            mEmittedEvents.add(args);
            return null;
        });
    }

    // Stand-in only: what was emitted to JS, as {name, data}
    public List<Object[]> getEmittedEvents() {
        return mEmittedEvents;
    }
}
