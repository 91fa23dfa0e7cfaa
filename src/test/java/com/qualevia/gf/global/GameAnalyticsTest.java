/*
 * Checks that game messages sent through MainActivity reach the Firebase and Adjust analytics SDKs
 * with the right event names and parameters. Each test starts the test server in setUp. tearDown
 * tears down the default Adjust instance and finishes the activities, so Adjust state set up by
 * one test is gone before the next. The Firebase test counts logged events from a baseline taken
 * after startup. The Adjust test sets the SDK up itself, sends session parameters and an event,
 * then polls event(), which reads Adjust's package queue by reflection.
 */
package com.qualevia.gf.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;

import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The game's analytics reach Firebase and Adjust. */
@RunWith(RobolectricTestRunner.class)
public class GameAnalyticsTest {
    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // Leave Adjust unset, as the app's placeholder token leaves it for the other tests.
        Adjust.getDefaultInstance().teardown();
        AppDriver.finishAll();
    }

    @Test
    public void firebaseEventsAreLoggedForAndroidOnly() {
        MainActivity main = AppDriver.startToGame().get();
        List<Object[]> logged = FirebaseAnalytics.getInstance(main).getLoggedEvents();
        // Events logged during startup are already in the list, so the checks below count only
        // from this baseline.
        int before = logged.size();
        AppDriver.game(main, "sdk2Firebase", "f1",
                "{\"evenCode\":\"level_up\",\"platform\":\"Android\",\"param\":{\"level\":3,\"hero\":\"Ann\",\"vip\":true,\"tags\":[1]}}");
        AppDriver.game(main, "sdk2Firebase", "f2", "{\"evenCode\":\"level_up\",\"platform\":\"iOS\",\"param\":{}}");
        AppDriver.game(main, "sdk2Firebase", "f3", "{\"evenCode\":\"tutorial_done\",\"platform\":\"Android\",\"param\":\"x\"}");
        // Three messages went out but only two are logged: f2 is for iOS and is dropped, while f3
        // is kept even though its param is a string rather than an object.
        assertEquals(before + 2, logged.size());
        assertEquals("level_up", logged.get(before)[0]);
        Bundle params = (Bundle) logged.get(before)[1];
        // The level sent as the JSON number 3 is read back as the double 3.0.
        assertEquals(3.0, params.getDouble("level"), 0);
        assertEquals("Ann", params.getString("hero"));
        assertTrue(params.getBoolean("vip"));
        // The array value under "tags" is not carried into the Bundle, while the number, string
        // and boolean values are.
        assertFalse(params.containsKey("tags"));
        assertEquals("tutorial_done", logged.get(before + 1)[0]);
    }

    @Test
    public void adjustEventsCarryTheGamesSessionParameters() {
        MainActivity main = AppDriver.startToGame().get();
        // The shipped app token is a placeholder Adjust refuses; set the SDK up as a real token
        // would, on a device that grants INTERNET at install.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Adjust.onCreate(new AdjustConfig(main.getApplication(), "abcdefabcdef", AdjustConfig.ENVIRONMENT_SANDBOX));

        // mo_blank has an empty value; the check on the event below shows that it is not passed
        // on.
        AppDriver.game(main, "modoSetAdjustParam", "a1", "{\"mo_channel\":\"c9\",\"mo_blank\":\"\"}");
        assertEquals("1", AppDriver.data(main, "a1").get("status").getAsString());
        AppDriver.game(main, "sdk2Adjust", "a2", "{\"token\":\"abc123\"}");
        // Adjust queues the event off the test thread, so the queue is polled for up to 5 seconds.
        assertTrue(AppDriver.idleUntil(() -> event("abc123") != null, 5000));
        ActivityPackage event = event("abc123");
        String callbackParams = event.getParameters().get("callback_params");
        assertTrue(callbackParams, callbackParams.contains("\"mo_channel\":\"c9\""));
        assertFalse(callbackParams, callbackParams.contains("mo_blank"));

        // Parameters that are not an object are refused.
        AppDriver.game(main, "modoSetAdjustParam", "a3", "\"c9\"");
        assertEquals("0", AppDriver.data(main, "a3").get("status").getAsString());
    }

    /** The last package Adjust queued for its server for that event token, or null. */
    private static ActivityPackage event(String token) {
        // Walks activityHandler, then packageHandler, then packageQueue; a null at any step ends
        // in an empty list rather than an exception.
        Object handler = ReflectionHelpers.getField(Adjust.getDefaultInstance(), "activityHandler");
        Object packages = handler == null ? null : ReflectionHelpers.getField(handler, "packageHandler");
        List<ActivityPackage> queued = packages == null ? null : ReflectionHelpers.getField(packages, "packageQueue");
        // The loop below walks a copy of the queue, not the live list.
        List<ActivityPackage> queue = queued == null ? new ArrayList<>() : new ArrayList<>(queued);
        // The search runs from the end, so the most recently queued package with that event token
        // wins.
        for (int i = queue.size() - 1; i >= 0; i--) {
            if (token.equals(queue.get(i).getParameters().get("event_token"))) {
                return queue.get(i);
            }
        }
        return null;
    }
}
