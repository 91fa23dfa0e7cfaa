/*
 * Coordinates the app's React Native screens. Each show method takes the ReactInstanceManager from
 * MyApplication's React Native host and puts a module into DialogReact. showReactPerson builds a
 * new animated dialog; showReactLogin, and showCacheProtocol after 200 ms, use the current or a
 * freshly created empty one. handleReactMessage acts on the codes DialogReact posts, tracking the
 * shown module and saving and restoring the tracking page around it. While a module is current,
 * Back and activity results are forwarded to it.
 */
package com.qualevia.gf.global.flow;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.qualevia.gf.global.MyApplication;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.activity.ModoReactBaseActivity;
import com.lorriria.sdk.activity.ModoReactCacheProtocolActivity;
import com.lorriria.sdk.callback.OpenCenterCallback;
import com.lorriria.sdk.contents.ModoUtil;

/**
 * Routes React Native screens through DialogReact and keeps the React instance in step with the
 * module currently shown.
 */
public class FlowMgr {
    /**
     * Set on message 53 and cleared on 54, so it is non-null while a React module is shown;
     * onBackPressed and onActivityResult do nothing without it.
     */
    private ModoReactBaseActivity mCurrentModule;
    /**
     * Tracking page saved on 53 and restored on 54: if it was "home" before a React screen opened,
     * it is "home" again once the screen hides.
     */
    private String mLastPage;

    private static FlowMgr mFlowMgr;

    /**
     * Creates the shared instance on the first call and returns that instance afterwards.
     */
    public static FlowMgr getInstance(){
        if(mFlowMgr == null){
            synchronized (FlowMgr.class){
                mFlowMgr = new FlowMgr();
            }
        }
        return mFlowMgr;
    }

    public void showSplashVideo(Activity activity, DialogSplash.OnPlayback onPlayback){
        DialogSplash.show(activity, onPlayback);
    }

    public void initReactEmpty(Activity activity){
        // Shows a dialog with no animation, module or failure callback, left empty for a later
        // showReactImmediately to fill.
        DialogReact.show(activity, getAppReactInstanceManager(activity), false, false, null, null);
    }

    public void showCacheProtocol(Activity activity, String page, ModoReactCacheProtocolActivity.ModoRNCacheProtocolListener callback) {
        // Waits 200 ms on the main looper before attaching the cache-protocol screen.
        new Handler(activity.getMainLooper()).postDelayed(() -> {
            ReactInstanceManager reactInstanceManager = getAppReactInstanceManager(activity);
            DialogReact.showReactImmediately(activity, new ReactCacheProtocol(activity, reactInstanceManager, page, callback));
        }, 200);
    }

    public void showReactLogin(Activity activity, ModoMainActivity.ModoLoginCallback callback) {
        ReactInstanceManager reactInstanceManager = getAppReactInstanceManager(activity);
        DialogReact.showReactImmediately(activity, new ReactLogin(activity, reactInstanceManager, callback));
    }

    public void showReactPerson(Activity activity, String page, OpenCenterCallback callback){
        ReactInstanceManager reactInstanceManager = getAppReactInstanceManager(activity);
        // Unlike login, this always builds a new animated dialog whose onCreate starts the
        // component.
        DialogReact.show(activity, reactInstanceManager, true, true, new ReactPerson(activity, reactInstanceManager, page, callback), null);
    }

    /**
     * An application other than MyApplication finishes the activity and ends the process with
     * System.exit(0), so callers never get a manager in that case.
     */
    private ReactInstanceManager getAppReactInstanceManager(Activity activity){
        Application application = activity.getApplication();
        ReactInstanceManager reactInstanceManager = null;
        if(application instanceof MyApplication){
            reactInstanceManager = ((MyApplication)application).getReactNativeHost().getReactInstanceManager();
        }else {
            activity.finish();
            System.exit(0);
        }
        return reactInstanceManager;
    }

    public void handleReactMessage(Activity activity, ReactInstanceManager reactInstanceManager, Message msg){
        switch (msg.what) {
            case 53: // react host shown
                mLastPage = ModoUtil.getTrackPage();
                mCurrentModule = (ModoReactBaseActivity)msg.obj;
                // activity must implement DefaultHardwareBackBtnHandler, or this cast throws
                // ClassCastException.
                reactInstanceManager.onHostResume(activity, (DefaultHardwareBackBtnHandler) activity);
                reactInstanceManager.onWindowFocusChange(true);
                break;
            case 54: // react host hidden
                reactInstanceManager.onHostPause(activity);
                reactInstanceManager.onWindowFocusChange(false);
                mCurrentModule = null;
                ModoUtil.setTrackPage(mLastPage);
                break;
            case 52: // back pressed in react host
                reactInstanceManager.onBackPressed();
                break;
            case 55: // finish current react module
                // Ignored when no module is current.
                if(mCurrentModule != null){
                    mCurrentModule.finish();
                }
                break;
        }
    }

    public void onHostDestroy(Activity activity){
        try {
            ReactInstanceManager reactInstanceManager = getAppReactInstanceManager(activity);
            reactInstanceManager.onHostDestroy(activity);
        } catch (Exception|Error e) {
            // Failures are printed and not rethrown to the caller.
            e.printStackTrace();
        }
    }

    public boolean onBackPressed(){
        boolean handle = false;
        // Returns false without consulting FragmentReact when no module is current.
        if(mCurrentModule != null){
            handle = FragmentReact.onBackPressed();
        }
        return handle;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        try {
            // The result goes to the module first, then to the React instance manager, and only
            // while a module is current; otherwise it is dropped.
            if(mCurrentModule != null) {
                mCurrentModule.onActivityResult(requestCode, resultCode, data);
                ReactInstanceManager reactInstanceManager = getAppReactInstanceManager(activity);
                reactInstanceManager.onActivityResult(activity, requestCode, resultCode, data);
            }
        }catch (Exception|Error e){
            e.printStackTrace();
        }
    }

}
