/*
 * Checks the start chain in two tests. In the first, WelcomeActivity forwards to MainActivity with
 * the splash flag and finishes. In the second, the login page's props carry the server's config,
 * and a login then starts the engine on the game URL the server gave. Each test starts the server
 * first and finishes all activities after.
 */
package com.qualevia.gf.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private String mBase;

    @Before
    public void setUp() {
        // Expected URLs are built on this base.
        mBase = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.finishAll();
    }

    @Test
    public void welcomeForwardsToMainWithSplashAndFinishes() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs the main looper's pending work so the forward to MainActivity has happened.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("showSplashVideo", false));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void startupChainStartsTheEngineWithTheGameUrlFromTheServer() {
        MainActivity main = AppDriver.toLoginPage().get();
        // The login page gets the app config and the SDK values the server put in it.
        Bundle login = AppDriver.shownProps();
        // The config string is the failure message, so a mismatch shows what the page actually
        // got.
        assertTrue(login.getString("sdkConfig"), login.getString("sdkConfig").contains("\"sdkclId\":31"));
        assertEquals(login.getString("sdkConfig"), login.getString("appConfig"));
        // clId 3, sdkclId 31 and gameId 1001 are the values the server's config carries.
        assertEquals(List.of(3, 31, 1001), List.of(login.getInt("clId"), login.getInt("sdkclId"), login.getInt("gameId")));
        assertEquals(List.of("1.0.0", mBase + "agreement/user"), List.of(login.getString("gameVersion"), login.getString("agreementUrl")));
        AppDriver.page("modoLogin", AppDriver.USER);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.engine(main) != null && AppDriver.engine(main).getUrl() != null, 15000));
        EgretNativeAndroid engine = AppDriver.engine(main);
        assertEquals(mBase + "game/index.html", engine.getUrl());
        // Joins the whole request log, not only this test's part of it.
        String seen = String.join("\n", ServerStandIn.requests());
        assertTrue(seen, seen.contains("POST /app/config"));
        assertTrue(seen, seen.contains("POST /game/info"));
        assertTrue(seen, seen.contains("POST /sdk/tokenCheckRN token=tk-player1"));
    }
}
