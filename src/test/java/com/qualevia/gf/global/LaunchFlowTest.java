/*
 * Covers the launch path of the app: the splash video, process-level network and crash handlers,
 * the first-launch consent page and permissions for each area, the staged startup failures with
 * tap-to-retry, the cached loading image and the zip game download. setUp starts the test server
 * and keeps its base URL in mBase for tests that point clients at broken paths. tearDown finishes
 * activities, starts the server again and resets the load mode and the default locale, which the
 * tests change. count() searches every server request line since the server log began, so tests
 * take a baseline count before acting.
 */
package com.qualevia.gf.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.facebook.react.ReactRootView;
import com.lorriria.sdk.activity.ModoReactErrorToastActivity;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.rn.NativeToRNModule;
import com.lorriria.sdk.util.SPUtil;
import com.qualevia.gf.global.crash.CrashHandler;
import com.qualevia.gf.global.flow.DialogSplash;
import com.qualevia.gf.global.flow.FlowMgr;
import com.qualevia.gf.global.http.InitHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import standin.server.ServerStandIn;

/** Splash, process start, first launch and consent, startup failures with retry, loading image. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    /**
     * The media source of the splash clip; each splashFinishes call registers a MediaInfo for it,
     * which controls the clip's length and errors.
     */
    private static final DataSource CLIP = DataSource.toDataSource("android.resource://com.qualevia.guanfang.android/raw/2131820545");
    /**
     * Kept in the order the app requests them, since the consent test compares the lists with
     * equals.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS};
    private final Application mApp = RuntimeEnvironment.getApplication();
    private String mBase;

    @Before
    public void setUp() {
        mBase = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.finishAll();
        AppDriver.startServer();
        ServerStandIn.loadMode = "html";
        Locale.setDefault(Locale.US);
    }

    @Test
    public void splashClosesOnCompletionOnErrorAndAfterTenSeconds() {
        MainActivity main = AppDriver.launch().get();
        assertTrue(((Dialog) ReflectionHelpers.getStaticField(DialogSplash.class, "mDialogSplash")).isShowing());
        // A 30-second clip that reports an error 500 ms in.
        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(30000, 0);
        failing.scheduleErrorAtOffset(500, 1, 0);
        // The splash closes at completion for a 2-second clip, at the error for the failing clip,
        // and at the 10-second limit for the 30-second clip; each time the finish callback runs
        // once.
        assertEquals(1, splashFinishes(main, new ShadowMediaPlayer.MediaInfo(2000, 0), 2000));
        assertEquals(1, splashFinishes(main, failing, 500));
        assertEquals(1, splashFinishes(main, new ShadowMediaPlayer.MediaInfo(30000, 0), 10000));
    }

    // Plays the splash clip as info says; it must show until closeAt ms and be closed just after.
    private static int splashFinishes(MainActivity main, ShadowMediaPlayer.MediaInfo info, long closeAt) {
        ShadowMediaPlayer.addMediaInfo(CLIP, info);
        int[] finished = {0};
        FlowMgr.getInstance().showSplashVideo(main, () -> finished[0]++);
        Dialog splash = ReflectionHelpers.getStaticField(DialogSplash.class, "mDialogSplash");
        // The dialog must still be up 100 ms before closeAt and gone 100 ms after it.
        idle(closeAt - 100);
        assertTrue(splash.isShowing());
        idle(200);
        assertFalse(splash.isShowing());
        // A further 12 seconds would catch a late second call of the finish callback, for example
        // from the timeout firing after the clip had already ended.
        idle(12000);
        return finished[0];
    }

    @Test
    public void processStartHostsTheModuleAndStartsCrashAndNetHandlers() {
        assertNotNull(AppDriver.reactContext().getNativeModule(NativeToRNModule.class));

        // A lost network tells the person to check the connection.
        ConnectivityManager cm = mApp.getSystemService(ConnectivityManager.class);
        // Every registered network callback gets a lost-network call.
        shadowOf(cm).getNetworkCallbacks().forEach(cb -> cb.onLost(null));
        idle(100);
        assertEquals(mApp.getString(R.string.tips_check_net), ShadowToast.getTextOfLatestToast());

        // An uncaught crash schedules MainActivity to come back in a second and kills the process.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // The handler is invoked directly, in place of a real uncaught exception.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException());
        AlarmManager alarms = mApp.getSystemService(AlarmManager.class);
        // The process kill happens asynchronously, so it is polled; the alarm checks run after it.
        assertTrue(AppDriver.idleUntil(() -> ShadowProcess.wasKilled(Process.myPid()), 5000));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(MainActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The flag is masked out, since other flags may be set on the saved Intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(alarm.operation).getSavedIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue(shadowOf(alarm.operation).isActivityIntent());
    }

    @Test
    public void firstLaunchAsksConsentForTheAreaAndALaterLaunchSkipsIt() {
        // Each row holds the default locale, the expected consent page name, and the expected
        // AppLovin consent and do-not-sell values after acceptance.
        Object[][] areas = {{Locale.GERMANY, "EU", true, false}, {Locale.US, "California", false, true}, {Locale.JAPAN, "", false, false}};
        for (Object[] area : areas) {
            // Each round is made a first launch again, with both AppLovin flags cleared.
            SPUtil.getInstance(mApp).putBoolean("firstPermission", false);
            Locale.setDefault((Locale) area[0]);
            AppLovinPrivacySettings.setHasUserConsent(false, mApp);
            AppLovinPrivacySettings.setDoNotSell(false, mApp);
            MainActivity main = AppDriver.launch().get();
            assertTrue(AppDriver.idleUntil(() -> "cacheProtocol".equals(AppDriver.shownPage()), 10000));
            assertEquals(area[1], AppDriver.shownProps().getString("page"));
            assertTrue(SPUtil.getInstance(mApp).getBoolean("unityprivacy"));
            AppDriver.page("protocolContiune", "{\"flag\":true}");
            assertEquals(area[2], AppLovinPrivacySettings.hasUserConsent(mApp));
            assertEquals(area[3], AppLovinPrivacySettings.isDoNotSell(mApp));
            assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
            AppDriver.grantRequested(main);
            assertTrue(AppDriver.idleUntil(() -> "login".equals(AppDriver.shownPage()), 10000));
            assertTrue(SPUtil.getInstance(mApp).getBoolean("firstPermission"));
            AppDriver.finishAll();
            // The granted permissions are revoked so that the next launch requests them again.
            shadowOf(mApp).denyPermissions(PERMISSIONS);
        }
        // A later launch, firstPermission stored: the permission request comes without the consent page.
        MainActivity main = AppDriver.launch().get();
        // With firstPermission stored, the permission request comes without any page being shown.
        assertTrue(AppDriver.idleUntil(() -> shadowOf(main).getLastRequestedPermission() != null, 10000));
        idle(1000);
        assertNull(AppDriver.shownPage());
        AppDriver.grantRequested(main);
        assertTrue(AppDriver.idleUntil(() -> "login".equals(AppDriver.shownPage()), 10000));
    }

    @Test
    public void stageFailuresShowTheirCodeAndRetryRunsTheChainAgain() throws Exception {
        String down;
        // Binding port 0 and closing the socket gives a local port with nothing listening, so
        // requests to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            down = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        InitHttp.BASE_URL = down;
        MainActivity main = AppDriver.launch().get();
        AppDriver.idleUntil(() -> "cacheProtocol".equals(AppDriver.shownPage()), 10000);
        AppDriver.page("protocolContiune", "{\"flag\":true}");
        AppDriver.grantRequested(main);
        // -1: the init server cannot be reached for the app config.
        retryAfter(main, "-1", "0%");
        // -3: the game info fails after the login.
        InitHttp.BASE_URL = mBase + "down/";
        AppDriver.page("modoLogin", AppDriver.USER);
        retryAfter(main, "-3", "29%");
        // -4: the account server answers the app login with an error; the progress reports went out before it.
        ModoContents.BASE_URL = mBase + "down/";
        ModoLoginHttp.getInstance().reSetRetrofit();
        // Counts taken before the login so the checks after the failure can show one new report
        // for each of steps 50 and 75.
        int logins = loadingReports("50");
        int infos = loadingReports("75");
        AppDriver.page("modoLogin", AppDriver.USER);
        retryAfter(main, "-4", "39%");
        assertEquals(logins + 1, loadingReports("50"));
        assertEquals(infos + 1, loadingReports("75"));
        // -2: the login page fails to start; its error toast carries the code and reload restarts the app.
        AppDriver.page("initError", "{}");
        Intent toastIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ModoReactErrorToastActivity.class.getName(), toastIntent.getComponent().getClassName());
        ActivityController<ModoReactErrorToastActivity> toast = Robolectric.buildActivity(ModoReactErrorToastActivity.class, toastIntent).setup();
        ReactRootView root = AppDriver.find(toast.get().getWindow().getDecorView(), ReactRootView.class);
        // The error toast message ends with the stage code -2 followed by -0.
        assertTrue(root.getAppProperties().getString("message").endsWith("-2-0"));
        AppDriver.page("reload", "{}");
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        toast.pause().stop().destroy();
    }

    // The loading screen shows the stage's code and progress; after the server is back, a tap on it runs the chain to the login page.
    private void retryAfter(MainActivity main, String code, String progress) {
        TextView tips = main.findViewById(R.id.tips_tv);
        // The tips text shows the stage code in parentheses; the message text is the check's
        // label.
        assertTrue(code, AppDriver.idleUntil(() -> tips.getText().toString().contains("(" + code + ")"), 10000));
        assertEquals(progress, ((TextView) main.findViewById(R.id.progress_tv)).getText().toString());
        // The server is started again before the tap; one more app/config request then shows that
        // the chain ran again from its start.
        AppDriver.startServer();
        int configs = count("POST /app/config");
        tips.performClick();
        assertTrue(AppDriver.idleUntil(() -> "login".equals(AppDriver.shownPage()) && count("POST /app/config") == configs + 1, 10000));
    }

    @Test
    public void loadingImageFromGameInfoIsShownOnTheNextLaunch() {
        int pages = count("GET /loadpage/");
        MainActivity main = AppDriver.startToGame().get();
        ImageView loading = main.findViewById(R.id.loading_iv);
        // On a first launch the loading image is the bundled default.
        assertEquals(R.mipmap.loading_bg, shadowOf(loading.getDrawable()).getCreatedFromResId());
        File image = new File(main.getExternalFilesDir(null), "seaport_loading.jpg");
        // The URL base from the game info is stored once the image has been fetched and saved.
        assertTrue(AppDriver.idleUntil(() -> (mBase + "loadpage/").equals(SPUtil.getInstance(mApp).getString("load_page_sp")), 10000));
        assertTrue(image.length() > 0);
        // Exactly one image was fetched, with the name en_640x1386.jpg.
        assertEquals(pages + 1, count("GET /loadpage/en_640x1386.jpg"));
        AppDriver.finishAll();

        MainActivity next = AppDriver.launch().get();
        ImageView shown = next.findViewById(R.id.loading_iv);
        // On the next launch the loading image is decoded from the saved file; the check waits
        // until the bitmap records a source path.
        assertTrue(AppDriver.idleUntil(() -> shown.getDrawable() instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) shown.getDrawable()).getBitmap()).getCreatedFromPath() != null, 5000));
        assertEquals(image.getPath(), shadowOf(((BitmapDrawable) shown.getDrawable()).getBitmap()).getCreatedFromPath());
        // The same URL in the next game info is not fetched again.
        AppDriver.idleUntil(() -> "login".equals(AppDriver.shownPage()), 10000);
        AppDriver.page("modoLogin", AppDriver.USER);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.engine(next) != null && AppDriver.engine(next).getUrl() != null, 15000));
        // No new loadpage request after the second game info, because the stored URL matches.
        assertEquals(pages + 1, count("GET /loadpage/"));
    }

    @Test
    public void zipGameIsDownloadedUnpackedAndReported() {
        ServerStandIn.loadMode = "zip";
        // Baseline count of the sec_loading_bar reports before the zip game loads.
        int reports = count("POST /bi/event {\"event_key\":\"sec_loading_bar\"");
        MainActivity main = AppDriver.startToGame().get();
        // The engine loads the unpacked index.html under the game/www folder of local files rather
        // than a page URL.
        assertTrue(AppDriver.engine(main).getUrl(), AppDriver.engine(main).getUrl().matches("file:/.*/game/www/index\\.html"));
        // Loading the zip game adds two sec_loading_bar reports.
        assertTrue(AppDriver.idleUntil(() -> count("POST /bi/event {\"event_key\":\"sec_loading_bar\"") == reports + 2, 5000));
    }

    private static int loadingReports(String step) {
        // Counts first_loading_bar events with the given _step value.
        return count("POST /bi/event {\"event_key\":\"first_loading_bar\"", "\"_step\":\"" + step + "\"");
    }

    private static int count(String... parts) {
        // A request counts when its raw line contains every part, anywhere in the line.
        return (int) ServerStandIn.requests().stream().filter(s -> Arrays.stream(parts).allMatch(s::contains)).count();
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs what falls due; there is no
        // real-time wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
