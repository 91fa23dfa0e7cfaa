/*
 * Runs the whole start as a device would, printing each screen and saving screenshots under
 * target, and ends by printing the server's request log. It waits for the consent page with
 * exactly one showing dialog. Then it agrees, grants the permissions, waits for the login page,
 * logs in and waits for the engine's URL. The game's ready and loaded messages are played only if
 * the engine started. Nothing is asserted, and the waits' results are ignored, so a step that
 * times out lets the run go on.
 */
package com.qualevia.gf.global;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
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
        // The base URL is only printed here; the app is expected to reach it on its own.
        String base = AppDriver.startServer();
        System.out.println("server stand-in at " + base);
        // Screenshots go to target relative to the working directory.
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
        System.out.println(">> the person grants the permissions asked for");
        AppDriver.grantRequested(main);

        AppDriver.idleUntil(() -> "login".equals(AppDriver.shownPage()), 15000);
        AppDriver.printScreen("login page", main);

        System.out.println(">> the person logs in on the login page");
        AppDriver.page("modoLogin", AppDriver.USER);
        // The engine exists before its URL is set, so both are checked.
        AppDriver.idleUntil(() -> AppDriver.engine(main) != null && AppDriver.engine(main).getUrl() != null, 20000);
        System.out.println("engine started with " + (AppDriver.engine(main) == null ? null : AppDriver.engine(main).getUrl()));

        // The wait's result is ignored, so the engine may still be null here; the game steps are
        // then skipped.
        if (AppDriver.engine(main) != null) {
            System.out.println(">> the game says it is ready");
            AppDriver.game(main, "doJsReady", "1", "{}");
            AppDriver.idleUntil(() -> AppDriver.answer(main, "1") != null, 5000);
            System.out.println("game received: " + AppDriver.answer(main, "1"));
            System.out.println(">> the game has loaded");
            AppDriver.game(main, "closeLoading", "2", "{}");
        }
        AppDriver.printScreen("game", main);
        AppDriver.screenshot(main, out + "/screen-game.png");

        System.out.println("server saw:");
        for (String seen : ServerStandIn.requests()) {
            // Requests longer than 160 characters are cut and end in "...".
            System.out.println("  " + (seen.length() > 160 ? seen.substring(0, 160) + "..." : seen));
        }
    }
}
