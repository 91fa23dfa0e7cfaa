/*
 * Sets up process-wide pieces before any activity runs: the crash handler, a network watcher,
 * Adjust attribution and the init-host checks, in that order. It also keeps the ReactNativeHost
 * that getReactNativeHost hands to every React screen. The single package listed there creates one
 * native module, NativeToRNModule, per React context.
 */
package com.qualevia.gf.global;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.lorriria.sdk.rn.NativeToRNModule;
import com.qualevia.gf.global.adjust.AdjustUtil;
import com.qualevia.gf.global.checkNetwork.CheckInitHttp;
import com.qualevia.gf.global.crash.CrashHandler;
import com.qualevia.gf.global.receiver.NetRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Owns the one React Native host every RN screen shares, and starts the crash handler, the
 * network watch, Adjust and the host checks.
 */
public class MyApplication extends Application implements ReactApplication {

    /**
     * Created once, with this Application as its context, so every caller of getReactNativeHost
     * shares the same host and its React instance.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.singletonList(new ReactPackage() {
                @Override
                public List<NativeModule> createNativeModules(ReactApplicationContext ctx) {
                    List<NativeModule> modules = new ArrayList<>();
                    modules.add(new NativeToRNModule(ctx));
                    return modules;
                }
            });
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().init(this);
        new NetRequest(this);
        // Adjust comes before the host checks, which report their results as Adjust events.
        AdjustConfig config = new AdjustConfig(this, AdjustUtil.ADJUST_TOKEN, AdjustConfig.ENVIRONMENT_SANDBOX);
        Adjust.onCreate(config);
        new CheckInitHttp(new AdjustUtil());
    }
}
