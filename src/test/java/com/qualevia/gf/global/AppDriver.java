package com.qualevia.gf.global;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adjust.sdk.AdjustFactory;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.rn.NativeToRNModule;
import com.qualevia.gf.global.flow.DialogReact;
import com.qualevia.gf.global.http.InitHttp;
import com.qualevia.gf.global.utils.CheckVersionUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.ServerStandIn;

/** Drives the app as a device, a person and the game would: the start and the tests share it. */
public final class AppDriver {
    /** The user the login page hands back after an account login. */
    public static final String USER = "{\"userId\":\"10001\",\"userName\":\"player1\",\"nickName\":\"Player One\","
            + "\"token\":\"tk-player1\",\"loginType\":\"account\",\"platform\":\"Android\",\"unionId\":\"u-10001\"}";
    private static final List<ActivityController<?>> sStarted = new ArrayList<>();

    private AppDriver() {
    }

    /** Destroys what was started, so that nothing of one test answers the next one's events. */
    public static void finishAll() {
        for (ActivityController<?> controller : sStarted) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        sStarted.clear();
        DialogReact.dismiss();
        rebindPreferences();
    }

    // The preference singletons outlive a test's application: bind them to the current one.
    private static void rebindPreferences() {
        ReflectionHelpers.setStaticField(com.lorriria.sdk.util.SPUtil.class, "mInstance", null);
        ReflectionHelpers.setStaticField(com.lorriria.driverlibrary.util.SPUtil.class, "mInstance", null);
    }

    /** First launch up to the login page the startup chain shows: consent given, permissions granted. */
    public static ActivityController<MainActivity> toLoginPage() {
        ActivityController<MainActivity> controller = launch();
        idleUntil(() -> "cacheProtocol".equals(shownPage()), 10000);
        page("protocolContiune", "{\"flag\":true}");
        grantRequested(controller.get());
        idleUntil(() -> "login".equals(shownPage()), 10000);
        return controller;
    }

    /** First launch up to the running game: consent given, permissions granted, logged in. */
    public static ActivityController<MainActivity> startToGame() {
        ActivityController<MainActivity> controller = toLoginPage();
        MainActivity main = controller.get();
        page("modoLogin", USER);
        idleUntil(() -> engine(main) != null && engine(main).getUrl() != null, 15000);
        return controller;
    }

    /** The person grants the permissions the activity asked for last, through the system's permission screen. */
    public static void grantRequested(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(started.intent.getAction())) {
                Intent result = new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted);
                shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
                return;
            }
        }
    }

    /** Starts the server stand-in and points every base URL at it; a test's set-up. */
    public static String startServer() {
        rebindPreferences();
        String base = ServerStandIn.start();
        ModoContents.BASE_URL = base;
        InitHttp.BASE_URL = base;
        CheckVersionUtil.STORE_URL = base + "store/apps/details?id=";
        AdjustFactory.setBaseUrl(base);
        AdjustFactory.setGdprUrl(base);
        ModoLoginHttp.getInstance().reSetRetrofit();
        return base;
    }

    /** Launches WelcomeActivity and follows it into MainActivity. */
    public static ActivityController<MainActivity> launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
    }

    /** Launches WelcomeActivity with the given intent, as the launcher or a notification does. */
    public static ActivityController<MainActivity> launch(Intent intent) {
        // An installed app is signed: give the package a certificate, as a device does.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100")};
        // The device decodes the 2 s splash clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.qualevia.guanfang.android/raw/2131820545"),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        sStarted.add(main);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Runs the main looper (100 ms of clock a step) while background work goes on, until cond holds. */
    public static boolean idleUntil(BooleanSupplier cond, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return cond.getAsBoolean();
    }

    public static ReactContext reactContext() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        return app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /** A React Native page sends an event to native, as its JS does. */
    public static void page(String event, String dataJson) {
        reactContext().getNativeModule(NativeToRNModule.class)
                .callNative("{\"event\":\"" + event + "\",\"data\":" + dataJson + "}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static EgretNativeAndroid engine(MainActivity activity) {
        return ReflectionHelpers.getField(activity, "nativeAndroid");
    }

    /** The game sends a message to native through the engine. */
    public static void game(MainActivity activity, String action, String callbackId, String dataJson) {
        engine(activity).getExternalInterface("sendToNative").callback(
                "{\"action\":\"" + action + "\",\"callbackId\":\"" + callbackId + "\",\"data\":" + dataJson + "}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message native sent to the game for that callback id, or null. */
    public static String answer(MainActivity activity, String callbackId) {
        List<String[]> sent = engine(activity).getSentToGame();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i)[1].contains("\"callbackId\":\"" + callbackId + "\"")) {
                return sent.get(i)[1];
            }
        }
        return null;
    }

    /** The data of the game's answer for that callback id; fails when there is none. */
    public static JsonObject data(MainActivity activity, String callbackId) {
        String answer = answer(activity, callbackId);
        assertTrue("no answer for " + callbackId, answer != null);
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data");
    }

    /** The React page mounted in the showing dialog, or null. */
    public static String shownPage() {
        ReactRootView root = shownRoot();
        return root == null ? null : root.getJSModuleName();
    }

    /** The launch properties of the page in the showing dialog, or null. */
    public static Bundle shownProps() {
        ReactRootView root = shownRoot();
        return root == null ? null : root.getAppProperties();
    }

    private static ReactRootView shownRoot() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                ReactRootView root = find(dialog.getWindow().getDecorView(), ReactRootView.class);
                if (root != null && root.getJSModuleName() != null) {
                    return root;
                }
            }
        }
        return null;
    }

    /** Prints the texts a person sees on the activity and on each showing dialog. */
    public static void printScreen(String title, Activity activity) {
        System.out.println("=== " + title + " ===");
        print(activity.getWindow().getDecorView(), "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("  --- dialog " + dialog.getClass().getSimpleName() + " ---");
                print(dialog.getWindow().getDecorView(), "    ");
            }
        }
    }

    /** Draws the activity, with the showing dialogs over it, into a PNG. */
    public static void screenshot(Activity activity, String path) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.getWindow().getDecorView().draw(canvas);
            }
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + bitmap.getWidth() + "x" + bitmap.getHeight() + " -> " + path);
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ReactRootView && ((ReactRootView) view).getJSModuleName() != null) {
            System.out.println(indent + "React page: " + ((ReactRootView) view).getJSModuleName());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
