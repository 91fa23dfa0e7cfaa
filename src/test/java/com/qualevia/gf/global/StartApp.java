package com.qualevia.gf.global;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.server.ServerStandIn;

/**
 * The start: runs the program as a device would (README, "Start"). The pages and the game are played
 * by calling the native module and the engine interface as their JS does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        String base = AppDriver.startServer();
        System.out.println("server stand-in at " + base);
        String out = new File("target").getAbsolutePath();

        MainActivity main = AppDriver.launch().get();
        AppDriver.printScreen("MainActivity, splash", main);
        AppDriver.screenshot(main, out + "/screen-splash.png");

        // The splash clip plays to its end over the consent page, which loads beneath it.
        AppDriver.idleUntil(() -> "cacheProtocol".equals(AppDriver.shownPage())
                && ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count() == 1, 15000);
        AppDriver.printScreen("first launch: consent page", main);
        AppDriver.screenshot(main, out + "/screen.png");

        System.out.println(">> the person agrees on the consent page");
        AppDriver.page("protocolContiune", "{\"flag\":true}");
        ShadowActivity shadow = shadowOf(main);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request != null) {
            System.out.println(">> the person grants " + String.join(", ", request.requestedPermissions));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }

        AppDriver.idleUntil(() -> "login".equals(AppDriver.shownPage()), 15000);
        AppDriver.printScreen("login page", main);

        System.out.println(">> the person logs in on the login page");
        AppDriver.page("modoLogin", "{\"userId\":\"10001\",\"userName\":\"player1\",\"nickName\":\"Player One\","
                + "\"token\":\"tk-player1\",\"loginType\":\"account\",\"platform\":\"Android\",\"unionId\":\"u-10001\"}");
        AppDriver.idleUntil(() -> AppDriver.engine(main) != null && AppDriver.engine(main).getUrl() != null, 20000);
        System.out.println("engine started with " + (AppDriver.engine(main) == null ? null : AppDriver.engine(main).getUrl()));

        if (AppDriver.engine(main) != null) {
            System.out.println(">> the game says it is ready");
            AppDriver.game(main, "doJsReady", "1", "{}");
            AppDriver.idleUntil(() -> AppDriver.answer(main, "1") != null, 5000);
            System.out.println("game received: " + AppDriver.answer(main, "1"));
        }
        AppDriver.printScreen("game", main);
        AppDriver.screenshot(main, out + "/screen-game.png");

        System.out.println("server saw:");
        for (String seen : ServerStandIn.requests()) {
            System.out.println("  " + (seen.length() > 160 ? seen.substring(0, 160) + "..." : seen));
        }
    }
}
