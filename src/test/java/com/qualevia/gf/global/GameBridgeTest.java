/*
 * Drives MainActivity with game messages and EventBus control codes, then checks the answers sent
 * back to the game, the console log, server uploads, loading reports, login cards, the update
 * prompt, cache clearing, language and the exit and back-key paths. Server requests are counted
 * only from mFrom, the request count taken in setUp, so traffic from earlier tests is ignored.
 * Activities the tests open go into mOpened and are stopped and destroyed in tearDown. tearDown
 * also puts back the ServerStandIn flags, the Google version, the billing test purchases and the
 * cached language that tests change. exitCode traps System.exit so exit paths can be checked
 * without ending the test run. clock moves the main looper's clock forward and then waits briefly
 * in real time.
 */
package com.qualevia.gf.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.facebook.react.ReactRootView;
import com.google.gson.JsonObject;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;
import com.lorriria.sdk.activity.ModoReactErrorToastActivity;
import com.lorriria.sdk.activity.ModoReactPersonInfoActivity;
import com.lorriria.sdk.activity.ModoReactPopupActivity;
import com.lorriria.sdk.activity.ModoReactUpdateActivity;
import com.lorriria.sdk.bean.UpdateTaskBean;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.SPUtil;

import org.egret.runtime.launcherInterface.INativePlayer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.server.ServerStandIn;

/** The game bridge, cache and language, and app control, driven by the game's messages. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    /**
     * Set by start() or, in the back-key test, by AppDriver.launch(); most helpers read it, so it
     * must be set before they are called.
     */
    private MainActivity mMain;
    /**
     * Controllers built by open() or by a test; tearDown stops and destroys each one.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    /**
     * Copies of every EventBus Message seen while this test object is registered; seen() searches
     * them.
     */
    private final List<Message> mSeen = new ArrayList<>();
    /**
     * Size of the server request log when the test began; count() looks only at requests from this
     * index onward.
     */
    private int mFrom;

    @Before
    public void setUp() {
        AppDriver.startServer();
        // The preference singletons outlive a test's application: each test starts as a first launch.
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putBoolean("firstPermission", false);
        // Taken after startServer so that only requests made by this test are counted.
        mFrom = ServerStandIn.requests().size();
    }

    @After
    public void tearDown() {
        // Undoes the registration made in eventBusControlCodesReachMainActivity.
        EventBus.getDefault().unregister(this);
        // Resets the static server flags and the Google version changed by the update test to the
        // values the other tests expect: no weak update, and a store version equal to this build's
        // 1.3.8.
        ServerStandIn.weakUpdate = false;
        ServerStandIn.storeVersion = "1.3.8";
        ModoUtil.setGoogleVersion(null);
        BillingClient.sTestPurchases.clear();
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("LANGUAGE_CACHE", "");
        for (ActivityController<?> c : mOpened) {
            try {
                // A controller whose activity never reached resumed throws on pause, so only
                // destroy is run for it.
                c.pause().stop();
            } catch (RuntimeException ignored) {
                // never resumed
            }
            c.destroy();
        }
        AppDriver.finishAll();
    }

    @Subscribe
    public void onMessage(Message msg) {
        // A copy is stored, so later reuse of the posted Message object cannot change what seen()
        // finds.
        mSeen.add(Message.obtain(msg));
    }

    @Test
    public void initAndDoJsReadyAnswerAppDeviceInfoAndTheVersionCode() {
        start();
        AppDriver.game(mMain, "init", "i1", "{}");
        JsonObject init = AppDriver.data(mMain, "i1");
        assertEquals("1001", init.get("appId").getAsString());
        assertEquals("10001", init.get("userId").getAsString());

        AppDriver.game(mMain, "doJsReady", "d1", "{}");
        JsonObject ready = AppDriver.data(mMain, "d1");
        // The code comes from version 1.3.8, with each part padded to three digits: 1, 003 and 008
        // join to give 1003008.
        assertEquals(1003008, ready.get("versionCode").getAsInt());
        assertEquals("1.3.8", ready.get("sdkVer").getAsString());
        assertEquals("android", ready.getAsJsonObject("equipmentInfo").get("os").getAsString());
        assertTrue(ready.get("functions").toString().contains("\"androidBtnBack\""));
        // getVersionNum pads a version part to three digits and leaves longer ones alone.
        String[][] cases = {{"3", "003"}, {"12", "012"}, {"123", "123"}, {"1234", "1234"}};
        for (String[] c : cases) {
            // getVersionNum is private, so it is called by reflection with one String argument.
            assertEquals(c[1], ReflectionHelpers.callInstanceMethod(mMain, "getVersionNum", ClassParameter.from(String.class, c[0])));
        }
    }

    @Test
    public void logsGoToTheConsoleAndEngineErrorsAreUploadedOnceWithKnownJsNoiseDropped() {
        start();
        AppDriver.game(mMain, "onLog", "", "{\"message\":\"log-line\"}");
        AppDriver.game(mMain, "onState", "", "{\"message\":\"state-line\"}");
        // onLog lines are logged with the prefix 10001 and onState lines with 10010.
        assertTrue(ConsoleLogUtil.getLog().contains("10001: log-line"));
        assertTrue(ConsoleLogUtil.getLog().contains("10010: state-line"));

        AppDriver.game(mMain, "onError", "", "{\"message\":\"boom-1\"}");
        // The same error sent twice is uploaded only once, as the check after the polling shows.
        AppDriver.game(mMain, "onError", "", "{\"message\":\"boom-1\"}");
        // The three known engine messages are neither shown nor uploaded.
        String[] noise = {
                "106TypeError: r.receivedPluginInfo is not a function\n    at Object.r.invokeCallback (egret://native/WebGame.js:1:102339)\n",
                "106TypeError: e.receivedPluginInfo is not a function\negret://native/WebGame.js:1:105022\n"
                        + "    at e.invokeCallback (egret://native/WebGame.js:1:105022)\n",
                "107TypeError: Cannot set property 'hi' of null\negret://native/WebGame.js:1:102438\n"
                        + "    at r.onEditTextChange (egret://native/WebGame.js:1:102438)\n"};
        for (String n : noise) {
            JsonObject d = new JsonObject();
            d.addProperty("message", n);
            AppDriver.game(mMain, "onJSError", "", d.toString());
        }
        // None of the known engine messages produced a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        AppDriver.game(mMain, "onJSError", "", "{\"message\":\"js-2\"}");
        assertEquals("js-2", ShadowToast.getTextOfLatestToast());
        // Uploads go out in the background, so the counts are polled until js-2 has been sent once
        // and boom-1 at least once.
        assertTrue(AppDriver.idleUntil(() -> uploads("js-2") == 1 && uploads("boom-1") > 0, 5000));
        assertEquals(1, uploads("boom-1"));
        assertEquals(0, uploads("receivedPluginInfo") + uploads("102438"));

        // 50 remembered errors empty the list, so an old one is uploaded again.
        for (int i = 0; i < 48; i++) {
            AppDriver.game(mMain, "onError", "", "{\"message\":\"e-" + i + "\"}");
        }
        // boom-1, js-2 and e-0 to e-47 make 50 remembered errors, which empties the list; boom-1
        // then counts as new and is uploaded a second time.
        AppDriver.game(mMain, "onError", "", "{\"message\":\"boom-1\"}");
        assertTrue(AppDriver.idleUntil(() -> uploads("boom-1") == 2, 5000));
    }

    @Test
    public void loadingTimeoutIsReportedSixtySecondsAfterTheFirstProgressUnlessLoadingCloses() {
        start();
        // In time: "1", and no timeout report later.
        AppDriver.game(mMain, "runProgress", "", "{\"data1\":10}");
        clock(30);
        AppDriver.game(mMain, "closeLoading", "", "{}");
        // Closing the loading screen after 30 seconds reports step "1"; moving the clock another
        // 61 seconds then brings no step "2".
        assertTrue(AppDriver.idleUntil(() -> reports("1") == 1, 5000));
        clock(61);
        assertEquals(0, reports("2"));

        // Late: the wait counts from the first runProgress, not the latest.
        AppDriver.game(mMain, "runProgress", "", "{\"data1\":10}");
        clock(50);
        AppDriver.game(mMain, "runProgress", "", "{\"data1\":50}");
        // 50 + 9.5 = 59.5 seconds since the first runProgress: still no timeout, even though the
        // latest progress came only 9.5 seconds ago.
        clock(9.5);
        assertEquals(0, reports("2"));
        // 59.5 + 0.6 = 60.1 seconds, past the limit, so step "2" is reported once.
        clock(0.6);
        assertTrue(AppDriver.idleUntil(() -> reports("2") == 1, 5000));
        // Another 60 seconds bring no second timeout report.
        clock(60);
        assertEquals(1, reports("2"));
        AppDriver.game(mMain, "closeLoading", "", "{}");
        // Closing the loading screen after a timeout reports step "2.1" instead of "1".
        assertTrue(AppDriver.idleUntil(() -> reports("2.1") == 1, 5000));
    }

    @Test
    public void loginFromTheGameAnswersTheUserShowsTheGuideWithMarkedSpansAndAttachesTheBall() {
        start();
        AppDriver.game(mMain, "login", "l1", "{}");
        // Waits for both the login answer and the guide card, since they can appear at different
        // times.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.answer(mMain, "l1") != null && mMain.findViewById(R.id.cardView) != null, 5000));
        assertEquals("player1", AppDriver.data(mMain, "l1").get("userName").getAsString());
        assertTrue(AppDriver.find(mMain.getWindow().getDecorView(), FloatingMagnetView.class) != null);

        // A new account (state 0) gets the guide: each #@..#@ run is a link, the markers are gone.
        String[] guide = mMain.getString(R.string.guide).split("#@");
        Spanned text = takeCard();
        assertEquals(String.join("", guide), text.toString());
        assertEquals(List.of(guide[1], guide[3]), spans(text, ClickableSpan.class));

        ReflectionHelpers.callInstanceMethod(mMain, "showGuideSetPassword");
        assertEquals(List.of(mMain.getString(R.string.guide_1).split("#@")[1]), spans(takeCard(), ClickableSpan.class));
        // The welcome card colours the name, cut to 19 characters and "..." past 20.
        ReflectionHelpers.callInstanceMethod(mMain, "showWelcome", ClassParameter.from(String.class, "ABCDEFGHIJKLMNOPQRSTUVWXY"));
        text = takeCard();
        assertTrue(text.toString().contains("ABCDEFGHIJKLMNOPQRS...") && !text.toString().contains("#@"));
        assertEquals(List.of("ABCDEFGHIJKLMNOPQRS..."), spans(text, ForegroundColorSpan.class));
    }

    @Test
    public void updatePromptComesBeforeLoginOnlyWhenAnUpdateIsAskedAndTheStoreVersionDiffers() {
        // The server asks for a weak update and reports store version 1.3.9, which differs from
        // this build's 1.3.8.
        ServerStandIn.weakUpdate = true;
        ServerStandIn.storeVersion = "1.3.9";
        start();
        // The store version is fetched in the background after startup, so the test waits for it
        // before logging in.
        assertTrue(AppDriver.idleUntil(() -> "1.3.9".equals(ModoUtil.getGoogleVersion()), 10000));
        AppDriver.game(mMain, "login", "l1", "{}");
        // The condition is always false, so this only lets 400 ms pass for the login to act.
        AppDriver.idleUntil(() -> false, 400);
        open(ModoReactUpdateActivity.class);
        // While the update page is open the login is held, and the game gets no answer yet.
        assertNull(AppDriver.answer(mMain, "l1"));
        // Dismissing the update page releases the held login.
        AppDriver.page("noMoreUpdate", "{}");
        assertEquals("player1", AppDriver.data(mMain, "l1").get("userName").getAsString());

        // The same version as this build: a second login waits for event 7, then goes on without the prompt.
        for (String same : new String[]{null, "", "1.3.8"}) {
            ModoUtil.setGoogleVersion(same);
            assertFalse((Boolean) ReflectionHelpers.callInstanceMethod(mMain, "isLocalDifferentServer"));
        }
        AppDriver.game(mMain, "login", "l2", "{}");
        AppDriver.idleUntil(() -> false, 400);
        assertNull(AppDriver.answer(mMain, "l2"));
        // EventBus code 7 lets the held login go on; no update page is started afterward.
        post(7, null, 0);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.answer(mMain, "l2") != null, 5000));
        assertNull(shadowOf(mMain).getNextStartedActivity());
    }

    @Test
    public void clearCachePopupClosesOrClearsTheGameCacheAndReloads() throws Exception {
        start();
        File old = new File(mMain.getFilesDir(), "game/old.bin");
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        // The clear-cache request opens a popup page whose "type" property is "cache".
        AppDriver.game(mMain, "clearCache", "c0", "{}");
        Activity popup = open(ModoReactPopupActivity.class);
        assertEquals("cache", AppDriver.find(popup.getWindow().getDecorView(), ReactRootView.class).getAppProperties().getString("type"));
        // Closing the popup answers status 0 and leaves both the cache file and the activity in
        // place.
        AppDriver.page("popupClose", "{}");
        assertEquals(0, AppDriver.data(mMain, "c0").get("status").getAsInt());
        assertTrue(old.exists() && !mMain.isFinishing());

        AppDriver.game(mMain, "clearCache", "c1", "{}");
        open(ModoReactPopupActivity.class);
        // Choosing reload answers status 1, deletes the game cache and restarts MainActivity with
        // the "clearcache" extra set.
        AppDriver.page("reload", "{}");
        assertEquals(1, AppDriver.data(mMain, "c1").get("status").getAsInt());
        assertFalse(old.exists());
        assertTrue(mMain.isFinishing());
        Intent next = shadowOf(mMain).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("clearcache", false));
    }

    @Test
    public void setLangClearsTheCacheAndTheReloadedGameStartsInThatLanguage() throws Exception {
        start();
        File old = new File(mMain.getFilesDir(), "game/old.bin");
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        // The language is set from the code "spa"; the answer comes asynchronously, and the game
        // cache is deleted.
        AppDriver.game(mMain, "modoSetLang", "s1", "{\"lang\":\"spa\"}");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.answer(mMain, "s1") != null, 5000));
        assertEquals("1", AppDriver.data(mMain, "s1").get("status").getAsString());
        assertFalse(old.exists());

        AppDriver.game(mMain, "reloadGame", "", "{}");
        assertTrue(mMain.isFinishing());
        Intent next = shadowOf(mMain).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Checked right after onCreate: the pages shown later apply the cached language too.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, next);
        mOpened.add(again);
        // The stored code "spa" is applied as the Locale "es" by the end of onCreate.
        assertEquals(new Locale("es"), again.create().get().getResources().getConfiguration().locale);
        // The app config is asked in that language and the login page gets it.
        again.start().resume().visible();
        assertTrue(AppDriver.idleUntil(() -> "login".equals(AppDriver.shownPage()), 10000));
        assertEquals("spa", AppDriver.shownProps().getString("lang"));
        // Only one app/config request in this test carries the new language.
        assertEquals(1, count("app/config", "\"userLang\":\"spa\""));
    }

    @Test
    public void exitGameModoExitAppAndCodeFourEndTheProcess() {
        start();
        // The interface is kept before exitGame runs, because exitGame removes it from the engine,
        // as the next checks show.
        INativePlayer.INativeInterface game = AppDriver.engine(mMain).getExternalInterface("sendToNative");
        // exitGame asks for exit status 0 and finishes the activity.
        assertEquals(Integer.valueOf(0), exitCode(() -> game.callback("{\"action\":\"exitGame\",\"callbackId\":\"\",\"data\":{}}")));
        assertTrue(mMain.isFinishing());
        assertNull(AppDriver.engine(mMain).getExternalInterface("sendToNative"));
        assertEquals(Integer.valueOf(0), exitCode(() -> game.callback("{\"action\":\"modoExitApp\",\"callbackId\":\"\",\"data\":{}}")));
        // EventBus code 4 also asks for exit status 0.
        assertEquals(Integer.valueOf(0), exitCode(() -> post(4, null, 0)));
    }

    @Test
    public void backKeyGoesToTheOpenPageThenTheGameThenNeedsTwoPressesToExit() {
        mMain = AppDriver.launch().get();
        AppDriver.idleUntil(() -> "cacheProtocol".equals(AppDriver.shownPage()), 10000);
        // On the consent page the page takes the back key: the key is handled, no exit toast
        // appears and the page stays shown.
        assertTrue(back());
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("cacheProtocol", AppDriver.shownPage());
        // On to the game as AppDriver.startToGame does.
        AppDriver.page("protocolContiune", "{\"flag\":true}");
        AppDriver.grantRequested(mMain);
        AppDriver.idleUntil(() -> "login".equals(AppDriver.shownPage()), 10000);
        AppDriver.page("modoLogin", AppDriver.USER);
        AppDriver.idleUntil(() -> AppDriver.engine(mMain) != null && AppDriver.engine(mMain).getUrl() != null, 15000);

        // The game takes the key once it is ready and has asked for it.
        AppDriver.game(mMain, "doJsReady", "d1", "{}");
        // The game's request for the key is set directly on the field.
        mMain.isAndroidBtnBack = true;
        int toasts = ShadowToast.shownToastCount();
        assertTrue(back());
        // The key event goes to the game as a message with an empty callback id, and no toast is
        // shown.
        assertTrue(AppDriver.answer(mMain, "").contains("\"event\":\"androidBtnBack\""));
        assertEquals(toasts, ShadowToast.shownToastCount());

        mMain.isAndroidBtnBack = false;
        String tip = mMain.getString(R.string.tips_exit);
        // The first press shows the exit tip and does not exit.
        assertNull(exitCode(this::back));
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        // After 2.1 seconds the next press again only shows the tip, so two toasts in total; a
        // press right after that exits with status 0.
        clock(2.1);
        assertNull(exitCode(this::back));
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(Integer.valueOf(0), exitCode(this::back));
    }

    @Test
    public void eventBusControlCodesReachMainActivity() throws Exception {
        start();
        EventBus.getDefault().register(this);
        // The login from the game makes the ball and the billing helper.
        AppDriver.game(mMain, "login", "l1", "{}");
        AppDriver.idleUntil(() -> AppDriver.answer(mMain, "l1") != null, 5000);
        View root = mMain.getWindow().getDecorView();
        // With isSwitchAccount set to "1", code 19 removes the floating ball; with "0" it puts the
        // ball back.
        SPUtil.getInstance(mMain).putString("isSwitchAccount", "1");
        post(19, null, 0);
        assertNull(AppDriver.find(root, FloatingMagnetView.class));
        SPUtil.getInstance(mMain).putString("isSwitchAccount", "0");
        post(19, null, 0);
        assertTrue(AppDriver.find(root, FloatingMagnetView.class) != null);

        UpdateTaskBean task = new UpdateTaskBean();
        task.redPoint = 3;
        // Code 48 carries an UpdateTaskBean whose redPoint becomes the ball's message count.
        post(48, task, 0);
        assertEquals(3, FloatingView.get().getMsgCount());
        // Code 40 is answered on the bus with code 41 carrying that count, 3.
        post(40, null, 0);
        assertEquals(3, seen(41).obj);

        // Code 33 with "bind" starts the personal info page, which open() checks and starts.
        post(33, "bind", 0);
        open(ModoReactPersonInfoActivity.class);
        // Code 4096 starts the error toast page, whose message is obj and whose type is arg1 as a
        // string.
        post(4096, "oops", 1);
        Bundle props = AppDriver.find(open(ModoReactErrorToastActivity.class).getWindow().getDecorView(), ReactRootView.class).getAppProperties();
        assertEquals("oops", props.getString("message"));
        assertEquals("1", props.getString("type"));

        // 38 queries the unconsumed purchases (39 each), 37 reports and consumes them.
        BillingClient.sTestPurchases.add(new Purchase("{\"productId\":\"gem\",\"purchaseToken\":\"pt-9\",\"orderId\":\"GPA.9\",\"obfuscatedAccountId\":\"ord-9\"}", "sig"));
        // Code 38 queries the purchase and answers with code 39, leaving the purchase unconsumed.
        post(38, null, 0);
        assertTrue(AppDriver.idleUntil(() -> seen(39) != null, 3000));
        assertEquals(1, BillingClient.sTestPurchases.size());
        // Code 37 reports the purchase once to sdk/paySuccess and consumes it, which empties the
        // test purchase list.
        post(37, null, 0);
        assertTrue(AppDriver.idleUntil(BillingClient.sTestPurchases::isEmpty, 5000));
        assertEquals(1, count("sdk/paySuccess", "pt-9"));

        // Code 6 finishes MainActivity and starts it again.
        post(6, null, 0);
        assertTrue(mMain.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
    }

    /** First launch to the running game; what the startup itself started is dropped. */
    private void start() {
        // Every activity started during startup is drained, so the next getNextStartedActivity
        // returns only what the test itself caused.
        mMain = AppDriver.startToGame().get();
        while (shadowOf(mMain).getNextStartedActivity() != null) {
            // drop
        }
    }

    /** Requests of this test to that path holding all the parts. */
    private int count(String path, String... parts) {
        int n = 0;
        List<String> seen = ServerStandIn.requests();
        // Decoding only the text that is searched: the path is matched on the raw line. The
        // trailing space keeps a longer path that shares the prefix from matching.
        for (String r : seen.subList(mFrom, seen.size())) {
            String text = URLDecoder.decode(r, StandardCharsets.UTF_8);
            boolean all = r.startsWith("POST /" + path + " ");
            for (String p : parts) {
                all &= text.contains(p);
            }
            n += all ? 1 : 0;
        }
        return n;
    }

    private int uploads(String text) {
        // Counts error uploads whose errorText begins with the given text.
        return count("sdk/uploadClientLog", "\"errorText\":\"" + text);
    }

    private int reports(String step) {
        // Counts third_loading_bar events reported with the given _step value.
        return count("bi/event", "\"event_key\":\"third_loading_bar\"", "\"_step\":\"" + step + "\"");
    }

    private static void clock(double seconds) {
        // idleFor moves the main looper's clock and runs what falls due. The real-time sleep then
        // gives work on other threads time to land before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
        try {
            Thread.sleep(300);
        } catch (InterruptedException ignored) {
            // the check follows anyway
        }
    }

    private static void post(int what, Object obj, int arg1) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        msg.arg1 = arg1;
        EventBus.getDefault().post(msg);
        // Idling after the post means the main-thread subscribers have run by the time this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Message seen(int what) {
        // Returns the first copy seen with that code, or null if none was seen.
        for (Message m : mSeen) {
            if (m.what == what) {
                return m;
            }
        }
        return null;
    }

    private boolean back() {
        // The return value is whether MainActivity handled the key; the idle lets any posted work
        // and toasts run.
        boolean handled = mMain.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    /** The activity MainActivity started last must be of that type: it is started and returned. */
    private Activity open(Class<? extends Activity> type) {
        // Fails if MainActivity has not started an activity, or started one of another type.
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the page is shown before it is returned.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        mOpened.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** The text of the guide / welcome card shown; the card is taken off so the next one can show. */
    private Spanned takeCard() {
        // Removing the card lets the next guide or welcome card be found by the same id.
        View card = mMain.findViewById(R.id.cardView);
        TextView tv = card.findViewById(R.id.tv_guide);
        ((ViewGroup) card.getParent()).removeView(card);
        return (Spanned) tv.getText();
    }

    private static List<String> spans(Spanned text, Class<?> type) {
        List<String> marked = new ArrayList<>();
        // Each span becomes the text it covers, in the order getSpans returns them.
        for (Object span : text.getSpans(0, text.length(), type)) {
            marked.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        return marked;
    }

    /** Runs the action with System.exit trapped; returns the exit status asked for, or null. */
    private static Integer exitCode(Runnable action) {
        Integer[] status = {null};
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // All other permission checks pass, which includes putting back the previous manager
            // in the finally block.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                // The requested status is recorded and the exit is stopped by throwing, which
                // action.run() passes up to the catch below.
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // the trapped exit
        } finally {
            System.setSecurityManager(old);
        }
        return status[0];
    }
}
