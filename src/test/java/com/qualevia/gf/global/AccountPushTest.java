/*
 * Drives the launched app the way the game and its React pages would, and checks what native
 * answers. setUp starts the server, plays through consent and login into the running game, then
 * drains the activities the startup opened, so open and viewed only see what a test causes. A test
 * sends an action with a callback id through AppDriver.game, builds the activity it started with
 * open, fires the page event with AppDriver.page, and reads the answer with assertStatus.
 * Preferences, the floating view's count and the activities built here outlive a test, so tearDown
 * restores them and destroys each controller in mOpened before AppDriver.finishAll.
 */
package com.qualevia.gf.global;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

import com.facebook.react.ReactRootView;
import com.imuxuan.floatingview.FloatingView;
import com.lorriria.sdk.activity.ModoAuthActivity;
import com.lorriria.sdk.activity.ModoReactPersonInfoActivity;
import com.lorriria.sdk.push.FCMNoticeUtil;
import com.lorriria.sdk.activity.ModoReactPolicyActivity;
import com.lorriria.sdk.activity.ModoReactPushAuthActivity;
import com.lorriria.sdk.activity.ScoreDialogActivity;
import com.lorriria.sdk.util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.server.ServerStandIn;

/** Account features, agreements and push, asked for by the game. */
@RunWith(RobolectricTestRunner.class)
public class AccountPushTest {
    /**
     * Controllers built by open, kept so that tearDown can pause, stop and destroy each one.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    private String mBase;
    private ActivityController<MainActivity> mController;
    private MainActivity mMain;
    /**
     * The consent flag as setUp found it after startup, restored in tearDown because
     * agreementsAreQueriedShownAndStored changes it.
     */
    private boolean mAgreed;

    @Before
    public void setUp() {
        mBase = AppDriver.startServer();
        mController = AppDriver.startToGame();
        mMain = mController.get();
        mAgreed = SPUtil.getInstance(mMain).getBoolean("isAgreePolicy");
        // Each getNextStartedActivity call pops one intent, so the loop empties the queue; without
        // this, open and viewed could pick up intents from the startup chain.
        while (shadowOf(mMain).getNextStartedActivity() != null) {
            // drop what the startup opened
        }
    }

    @After
    public void tearDown() {
        // The preferences outlive the test: put back what other tests read.
        SPUtil.getInstance(mMain).putBoolean("isAgreePolicy", mAgreed);
        // Empty strings are written here rather than earlier values, because the tests set these
        // keys themselves.
        SPUtil.getInstance(mMain).putString("isFBBind", "");
        SPUtil.getInstance(mMain).putString("modoPushRedDot", "");
        FloatingView.get().setMsgCount(0);
        for (ActivityController<?> c : mOpened) {
            c.pause().stop().destroy();
        }
        AppDriver.finishAll();
    }

    @Test
    public void accountPagesAnswerTheGame() {
        AppDriver.game(mMain, "certification", "c1", "{}");
        // The userId given to the page comes from AppDriver.USER, the user that the login in setUp
        // handed back.
        assertEquals("10001", props(open(ModoAuthActivity.class)).getString("userId"));
        AppDriver.page("authSuccess", "{}");
        assertTrue(AppDriver.answer(mMain, "c1"), AppDriver.answer(mMain, "c1").contains("\"status\":true"));

        // A cached "0" is in place before the bind; after the fbBind event the cache must be
        // empty, so the next bound query asks the server again.
        SPUtil.getInstance(mMain).putString("isFBBind", "0");
        AppDriver.game(mMain, "modoBind", "b1", "{}");
        open(ModoReactPersonInfoActivity.class);
        AppDriver.page("fbBind", "{}");
        assertStatus("b1", "1");
        assertEquals("", SPUtil.getInstance(mMain).getString("isFBBind"));

        AppDriver.game(mMain, "modoScore", "s1", "{}");
        assertEquals("Game Launcher", props(open(ScoreDialogActivity.class)).getString("appName"));
        AppDriver.page("evaluationGo", "{}");
        assertStatus("s1", "1");
        // The condition never holds, so this simply advances the main looper 700 ms of clock in
        // 100 ms steps before viewed looks for the store intent.
        AppDriver.idleUntil(() -> false, 700);
        assertEquals("market://details?id=" + mMain.getPackageName(), viewed());
    }

    @Test
    public void accountRecordsAndLinksReachServerAndDevice() {
        // Bound query: the server is asked while nothing is cached, then the cache answers.
        SPUtil.getInstance(mMain).putString("isFBBind", "");
        // Requests already logged for this token, for example from startup, are counted first; the
        // first query must add exactly one.
        int asked = count("POST /sdk/querryFbBindRN token=tk-player1") + 1;
        AppDriver.game(mMain, "modoQueryBound", "q1", "{}");
        // The q1 answer only comes after the server replies, so the looper runs until it appears.
        AppDriver.idleUntil(() -> AppDriver.answer(mMain, "q1") != null, 5000);
        assertStatus("q1", "0");
        assertEquals("0", SPUtil.getInstance(mMain).getString("isFBBind"));
        assertEquals(asked, count("POST /sdk/querryFbBindRN token=tk-player1"));
        AppDriver.game(mMain, "modoQueryBound", "q2", "{}");
        assertStatus("q2", "0");
        // The count is unchanged, which shows q2 was answered from the "0" that q1 cached.
        assertEquals(asked, count("POST /sdk/querryFbBindRN token=tk-player1"));

        AppDriver.game(mMain, "showConversation", "x", "{\"conversation\":{\"isH5\":0}}");
        String url = viewed();
        assertTrue(url, url.startsWith(mBase + "conversation?data=") && url.contains("com.qualevia.guanfang.android"));

        AppDriver.game(mMain, "accountCreate", "x", "{\"accountId\":\"acc-7\"}");
        // The counts are taken after accountCreate, so that only the requests caused by roleLogin
        // are compared.
        int rn = count("POST /sdk/addRoleRN"), login = count("POST /sdk/addRoleLogin");
        assertEquals("acc-7", SPUtil.getInstance(mMain).getString("mAccountId"));
        AppDriver.game(mMain, "roleLogin", "x", "{\"roleId\":77,\"roleName\":\"Hero\",\"serverName\":\"S1\",\"roleLevel\":3,"
                + "\"createTime\":\"1700000000\",\"serverId\":1,\"gameId\":\"1001\",\"channelId\":\"2\",\"openId\":\"op-1\"}");
        // Both requests go out in the background, so the looper runs until both counts have grown
        // or 5 s pass; the asserts below then show which one is missing.
        AppDriver.idleUntil(() -> count("POST /sdk/addRoleRN") > rn && count("POST /sdk/addRoleLogin") > login, 5000);
        assertTrue(count("POST /sdk/addRoleRN") > rn);
        assertTrue(count("POST /sdk/addRoleLogin") > login);
        // The role id is read from the driverlibrary SPUtil, a store separate from the sdk SPUtil
        // used elsewhere here; it is stored as the string "77" though it was sent as a number.
        assertEquals("77", com.lorriria.driverlibrary.util.SPUtil.getInstance(mMain).getString("mRoleId"));

        AppDriver.game(mMain, "modoEnterFanPage", "f1", "{\"url\":\"https://fan.studio.example/page\"}");
        assertEquals("https://fan.studio.example/page", viewed());
        assertStatus("f1", "1");

        AppDriver.game(mMain, "modoVibrateShort", "v1", "{}");
        assertStatus("v1", "1");
        assertArrayEquals(new long[]{100L, 500L}, shadowOf((Vibrator) mMain.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
    }

    @Test
    public void agreementsAreQueriedShownAndStored() {
        String text = mMain.getString(R.string.agree_text);
        // agree 0 stores a refusal, so the next query answers -1 and carries the text of
        // R.string.agree_text.
        AppDriver.game(mMain, "modoAgreeAppAgreement", "a0", "{\"agree\":0}");
        assertStatus("a0", "1");
        AppDriver.game(mMain, "modoQueryAppAgreement", "q0", "{}");
        assertStatus("q0", "-1");
        assertTrue(AppDriver.answer(mMain, "q0").contains(text));
        AppDriver.game(mMain, "modoAgreeAppAgreement", "a1", "{\"agree\":1}");
        assertTrue(SPUtil.getInstance(mMain).getBoolean("isAgreePolicy"));
        // Any other value leaves the stored choice as it is.
        AppDriver.game(mMain, "modoAgreeAppAgreement", "a2", "{\"agree\":2}");
        AppDriver.game(mMain, "modoQueryAppAgreement", "q1", "{}");
        // q1 answers 1 because a2's value of 2 left in place the true stored by a1.
        assertStatus("q1", "1");

        // Each pair is a page event and the status the game should get for it; the event name also
        // serves as the callback id, so each answer can be told apart.
        String[][] cases = {{"agreementAgree", "1"}, {"agreementClose", "0"}, {"agreementReject", "-1"}};
        for (String[] c : cases) {
            AppDriver.game(mMain, "modoShowAppAgreement", c[0], "{}");
            // open fails unless a ModoReactPolicyActivity was started for this request, and it
            // builds the activity before the event is sent.
            open(ModoReactPolicyActivity.class);
            AppDriver.page(c[0], "{}");
            assertStatus(c[0], c[1]);
        }
    }

    @Test
    public void pushTokenRedDotAndPermission() {
        AppDriver.game(mMain, "doJsReady", "j1", "{}");
        AppDriver.game(mMain, "sdkOnEventInit", "p1", "{}");
        // The looper runs until the last message sent to the game names updateAppInfo; that same
        // message must carry the sdkOnEvent action and the push token.
        AppDriver.idleUntil(() -> lastSent().contains("updateAppInfo"), 3000);
        assertTrue(lastSent(), lastSent().contains("\"action\":\"sdkOnEvent\"") && lastSent().contains("standin-fcm-token"));

        AppDriver.game(mMain, "modoPushRedDot", "r1", "{\"redPoint\":3,\"pushMsgUrl\":\"https://msg.studio.example/\"}");
        assertStatus("r1", "1");
        // The red dot count reaches three places: the floating view, the JSON cached under
        // modoPushRedDot, and a badge broadcast.
        assertEquals(3, FloatingView.get().getMsgCount());
        assertTrue(SPUtil.getInstance(mMain).getString("modoPushRedDot").contains("\"redPoint\":3"));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, so broadcasts sent earlier in startup do not matter.
        Intent badge = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(3, badge.getIntExtra("badge_count", -1));

        // With notifications turned off in the NotificationManager shadow, the status query must
        // answer 0.
        shadowOf(mMain.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        AppDriver.game(mMain, "modoQueryAuthStatus", "s0", "{}");
        assertStatus("s0", "0");
        // The prompt closed answers -1; after the settings page the state is read on resume.
        AppDriver.game(mMain, "modoShowNotifyAuth", "n1", "{}");
        open(ModoReactPushAuthActivity.class);
        AppDriver.page("noticeToastClose", "{}");
        assertStatus("n1", "-1");
        AppDriver.game(mMain, "modoShowNotifyAuth", "n2", "{}");
        open(ModoReactPushAuthActivity.class);
        AppDriver.page("toPushAuth", "{}");
        // n2 has no answer yet; pausing and resuming mController below stands for the return from
        // the settings page, now with notifications enabled.
        assertNull(AppDriver.answer(mMain, "n2"));
        shadowOf(mMain.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
        mController.pause().resume();
        assertStatus("n2", "1");
        AppDriver.game(mMain, "modoQueryAuthStatus", "s1", "{}");
        assertStatus("s1", "1");
    }

    @Test
    public void notificationOpenRoutesToUrlOrPage() {
        // newIntent hands a notification intent to the running MainActivity, and its url extra
        // must open as a view intent.
        mController.newIntent(new Intent(mMain, MainActivity.class).putExtra("url", "https://news.studio.example/1"));
        assertEquals("https://news.studio.example/1", viewed());
        // A notification that starts the app: its page opens once the game reports its login.
        AppDriver.finishAll();
        // finishAll destroyed the old activities, so mController and mMain are replaced; the
        // helpers below all read mMain.
        mController = AppDriver.launch(new Intent(mMain, WelcomeActivity.class).putExtra(FCMNoticeUtil.KEY_TO_PAGE_TYPE, "message"));
        mMain = mController.get();
        AppDriver.idleUntil(() -> "login".equals(AppDriver.shownPage()), 10000);
        AppDriver.page("modoLogin", AppDriver.USER);
        // The login reply makes MainActivity load the game, and a non-null engine URL shows it is
        // running before loginSuc is sent.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.engine(mMain) != null && AppDriver.engine(mMain).getUrl() != null, 15000));
        AppDriver.game(mMain, "loginSuc", "l1", "{}");
        // After loginSuc, the person info page must open with the page type taken from the launch
        // intent's extra.
        assertEquals("message", props(open(ModoReactPersonInfoActivity.class)).getString("page"));
    }

    /**
     * Fails when no answer was sent for the id. The status is matched inside quotes, so a status
     * sent as a bare number would not match.
     */
    private void assertStatus(String callbackId, String status) {
        String answer = AppDriver.answer(mMain, callbackId);
        assertNotNull(callbackId, answer);
        assertTrue(answer, answer.contains("\"status\":\"" + status + "\""));
    }

    /** Builds the activity MainActivity started last of that type, as the system would. */
    private <T extends Activity> T open(Class<T> type) {
        // Pops started intents in order until one names the class. Intents popped before it are
        // dropped, so a later open or viewed no longer sees them.
        for (Intent i; (i = shadowOf(mMain).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                // setup takes the activity through create, start and resume, so its React page is
                // mounted before props are read or page events are sent.
                ActivityController<T> c = Robolectric.buildActivity(type, i).setup();
                mOpened.add(c);
                return c.get();
            }
        }
        // The queue ran out without a matching intent.
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    private static Bundle props(Activity page) {
        // Returns the launch properties of the first ReactRootView under the decor view; a page
        // without one ends in a NullPointerException.
        return AppDriver.find(page.getWindow().getDecorView(), ReactRootView.class).getAppProperties();
    }

    /** The URL of the last view intent started. */
    private String viewed() {
        String url = null;
        // Drains the whole queue and keeps the data of the last ACTION_VIEW intent, or null when
        // there is none; later calls only see intents started after this one.
        for (Intent i; (i = shadowOf(mMain).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) {
                url = i.getDataString();
            }
        }
        return url;
    }

    private String lastSent() {
        List<String[]> sent = AppDriver.engine(mMain).getSentToGame();
        // The second element of each sent entry is the message text; an empty list gives the empty
        // string, so contains checks simply fail.
        return sent.isEmpty() ? "" : sent.get(sent.size() - 1)[1];
    }

    private static int count(String prefix) {
        int n = 0;
        for (String r : ServerStandIn.requests()) {
            // Every logged request that starts with prefix is counted, including those from
            // startup, which is why the tests compare counts before and after an action.
            n += r.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }
}
