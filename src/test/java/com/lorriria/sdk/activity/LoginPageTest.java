/*
 * Drives the app through AppDriver, whose local server starts in setUp with its base URL kept in
 * mBase. AppDriver.page feeds events into the React page that is showing. Outcomes are checked
 * three ways: the calls mRecorder logs into mCalls, the messages native emitted to the pages
 * (sent), and the requests the server logged (seen). tearDown finishes the activities, starts the
 * server again, and restores the default locale and the consent status that some tests change.
 */
package com.lorriria.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.facebook.react.ReactRootView;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.ump.AdmobUmp;
import com.lorriria.sdk.util.SPUtil;
import com.qualevia.gf.global.AppDriver;
import com.qualevia.gf.global.MainActivity;
import com.qualevia.gf.global.flow.DialogReact;
import com.qualevia.gf.global.flow.FlowMgr;
import com.qualevia.gf.global.flow.ReactLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.server.ServerStandIn;

/**
 * Login page events, third-party sign-in requests, the React host messages 52-55,
 * request reporting and the launch bundle's country and language rules.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {
    /**
     * Ordered log of callback names, for example "success player1 tk-fresh"; tests read the last
     * entry or compare the whole list.
     */
    private final List<String> mCalls = new ArrayList<>();
    private final Locale mLocale = Locale.getDefault();
    private String mBase;

    @Before
    public void setUp() {
        mBase = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.finishAll();
        AppDriver.startServer();
        Locale.setDefault(mLocale);
        // umpEventShowsTheConsentFormFromTheLoginPage sets REQUIRED, so NOT_REQUIRED is put back
        // for the other tests.
        ConsentInformation.sTestStatus = ConsentInformation.ConsentStatus.NOT_REQUIRED;
    }

    /** First launch up to the login page the startup chain shows. */
    private static MainActivity toLoginPage() {
        // get() gives the MainActivity the startup chain ended on; the assert fails the test early
        // if the page shown is not the login page.
        MainActivity main = AppDriver.toLoginPage().get();
        assertEquals("login", AppDriver.shownPage());
        return main;
    }

    /** The login page shown again over the running game, answering to mRecorder. */
    private void showLogin(MainActivity main) {
        // Shown over the game with mRecorder as the callback, so login results land in mCalls.
        FlowMgr.getInstance().showReactLogin(main, mRecorder);
        assertEquals("login", AppDriver.shownPage());
    }

    /**
     * Records each callback by name; success also adds the user name and token, which is how a
     * test tells which login event produced it.
     */
    private final ModoMainActivity.ModoLoginCallback mRecorder = new ModoMainActivity.ModoLoginCallback() {
        @Override
        public void initFail() {
            mCalls.add("initFail");
        }

        @Override
        public void loginInitFail() {
            mCalls.add("loginInitFail");
        }

        @Override
        public void showUmp() {
            mCalls.add("showUmp");
        }

        @Override
        public void fail() {
            mCalls.add("fail");
        }

        @Override
        public void success(ModoUserinfo user) {
            mCalls.add("success " + user.getUserName() + " " + user.getToken());
        }
    };

    /** The last message native sent to the pages for that event, as JSON, or null. */
    private static String sent(String event) {
        List<Object[]> events = AppDriver.reactContext().getEmittedEvents();
        // Searched from the newest entry, so a repeated event returns its latest answer; the
        // second element of each entry is the JSON payload.
        for (int i = events.size() - 1; i >= 0; i--) {
            String json = String.valueOf(events.get(i)[1]);
            // Matched as a raw substring, so the JSON must contain "event":"<name>" with no
            // spaces.
            if (json.contains("\"event\":\"" + event + "\"")) {
                return json;
            }
        }
        return null;
    }

    /** The launch properties of the page in the showing dialog. */
    private static Bundle props() {
        // Read by reflection: the static DialogReact instance and its root view give the launch
        // bundle the page received.
        Object dialog = ReflectionHelpers.getStaticField(DialogReact.class, "mDialogReact");
        return ((ReactRootView) ReflectionHelpers.getField(dialog, "mReactRootView")).getAppProperties();
    }

    /** The last activity started from there (permission requests aside). */
    private static Intent lastStarted(Activity activity) {
        Intent last = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Intents with neither a component nor data are skipped, and the last one kept is
            // returned. If settings (with data) is followed by such a bare request, for example,
            // the settings intent is still returned.
            last = next.getComponent() == null && next.getData() == null ? last : next;
        }
        return last;
    }

    /** What the server saw from index from on, one request a line. */
    private static String seen(int from) {
        List<String> all = ServerStandIn.requests();
        // Math.min stops a from past the end from throwing; from 5 with 3 requests gives an empty
        // string.
        return String.join("\n", all.subList(Math.min(from, all.size()), all.size()));
    }

    private static SPUtil sp() {
        return SPUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void everyLoginEventHandsTheUserOverAndTheNextPageListsIt() {
        MainActivity main = AppDriver.startToGame().get();
        // The seven login events are sent in turn, with name and token tagged by the event, so
        // every check can tell whose result arrived.
        for (String event : new String[]{"modoLogin", "deviceLogin", "fbLogin", "lineLogin", "twitterLogin", "VKLogin", "wechatLogin"}) {
            showLogin(main);
            AppDriver.page(event, "{\"userName\":\"n-" + event + "\",\"username\":\"u-" + event + "\",\"token\":\"tk-" + event + "\"}");
            assertEquals(event, "success n-" + event + " tk-" + event, mCalls.get(mCalls.size() - 1));
            // A login result closes the page, so nothing is shown until the next round reopens it.
            assertNull(event, AppDriver.shownPage());
            assertEquals("tk-" + event, ModoUtil.getToken());
        }
        showLogin(main);
        // The reopened page gets the last user as lastLoginInfo and token, while accountHistory
        // still lists the first login's username.
        assertEquals("n-wechatLogin", props().getBundle("lastLoginInfo").getString("username"));
        assertEquals("tk-wechatLogin", props().getString("token"));
        assertTrue(props().getString("accountHistory"), props().getString("accountHistory").contains("u-modoLogin"));
    }

    @Test
    public void tokenLoginKeepsTheStoredUserWithTheNewTokenAndAsksForUmp() {
        showLogin(AppDriver.startToGame().get());
        // The event carries only a token and a platform; the user name comes from the stored user,
        // player1.
        AppDriver.page("verifyTokenSuccess", "{\"token\":\"tk-fresh\",\"platform\":\"iOS\"}");
        assertEquals(List.of("success player1 tk-fresh", "showUmp"), mCalls);
        assertNull(AppDriver.shownPage());
        String user = sp().getString("local_user");
        // The stored local_user keeps its name and takes the new token and platform.
        assertTrue(user, user.contains("\"userName\":\"player1\"") && user.contains("tk-fresh") && user.contains("iOS"));
    }

    @Test
    public void initErrorClosesThePageAndOpensTheErrorToast() {
        MainActivity main = toLoginPage();
        AppDriver.page("initError", "{}");
        assertNull(AppDriver.shownPage());
        Intent toast = lastStarted(main);
        assertEquals(ModoReactErrorToastActivity.class.getName(), toast.getComponent().getClassName());
        // Built from the intent that was started, so the toast reads the same extras; its message
        // is the init_fail text with "-2-0" appended.
        ActivityController<ModoReactErrorToastActivity> controller = Robolectric.buildActivity(ModoReactErrorToastActivity.class, toast).setup();
        assertEquals(main.getString(R.string.init_fail) + "-2-0", controller.get().getLanchBundle().getString("message"));
        controller.pause().stop().destroy();
    }

    @Test
    public void protocolAnswersAreStoredAndThePageStays() {
        toLoginPage();
        // Both answers leave the login page showing; only the stored isAgreePolicy flag changes.
        AppDriver.page("protocolAgree", "{}");
        assertTrue(sp().getBoolean("isAgreePolicy"));
        assertEquals("login", AppDriver.shownPage());
        AppDriver.page("protocolReject", "{}");
        assertFalse(sp().getBoolean("isAgreePolicy"));
        assertEquals("login", AppDriver.shownPage());
    }

    @Test
    public void agreementDownloadWritesTheFileOnceAndTellsThePageWhere() throws Exception {
        toLoginPage();
        String url = mBase + "agreement/terms.txt";
        AppDriver.page("agreementDownload", "{\"path\":\"" + url + "\"}");
        // The answer arrives asynchronously, so the test idles for up to 5000 ms until it is
        // emitted.
        assertTrue(AppDriver.idleUntil(() -> sent("agreementDownload") != null, 5000));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "terms.txt");
        // The file is named after the URL's last path segment and holds the text the server
        // returned.
        assertEquals("Agreement terms.txt\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        // The emitted JSON escapes slashes as \/, which replace undoes before the path is
        // compared.
        assertTrue(sent("agreementDownload"), sent("agreementDownload").replace("\\/", "/").contains("\"path\":\"" + file.getPath() + "\""));
        // Asked again for the same URL, the page gets the stored file without a download.
        int from = ServerStandIn.requests().size();
        AppDriver.reactContext().getEmittedEvents().clear();
        AppDriver.page("agreementDownload", "{\"path\":\"" + url + "\"}");
        assertTrue(sent("agreementDownload").replace("\\/", "/").contains(file.getPath()));
        assertFalse(seen(from).contains("/agreement/"));
    }

    @Test
    public void settingsAndCustomerServiceOpenTheirScreens() throws Exception {
        MainActivity main = toLoginPage();
        AppDriver.page("toSetting", "{}");
        Intent settings = lastStarted(main);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Settings opens the app-details screen with a package: URI naming this app.
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
        AppDriver.page("showCustomerService", "{}");
        String chat = URLDecoder.decode(lastStarted(main).getDataString(), "UTF-8");
        // Customer service opens the server's conversation URL, whose decoded data parameter
        // includes this app's packageId.
        assertTrue(chat, chat.startsWith(mBase + "conversation?data=") && chat.contains("\"packageId\":\"" + main.getPackageName()));
    }

    @Test
    public void officialUrlSwitchSendsTheNextSdkRequestThere() {
        toLoginPage();
        // An ftp URL leaves ModoContents.BASE_URL at mBase; the second switch, to mBase + "alt/",
        // is the one that takes effect.
        AppDriver.page("successofficialUrl", "{\"url\":\"ftp://elsewhere.studio.example/\"}");
        assertEquals(mBase, ModoContents.BASE_URL);
        AppDriver.page("successofficialUrl", "{\"url\":\"" + mBase + "alt/\"}");
        // Counted after the switch, so seen shows only later requests; the report must go to
        // /alt/sdk/reportEvent.
        int from = ServerStandIn.requests().size();
        AppDriver.page("callNativeReportParams", "{\"event_key\":\"after_switch\",\"attr_str\":\"{}\"}");
        assertTrue(seen(from), AppDriver.idleUntil(() -> seen(from).contains("POST /alt/sdk/reportEvent?type=0 {\"event_key\":\"after_switch\""), 5000));
    }

    @Test
    public void umpEventShowsTheConsentFormFromTheLoginPage() {
        MainActivity main = toLoginPage();
        ConsentInformation.sTestStatus = ConsentInformation.ConsentStatus.REQUIRED;
        // Clearing the cached AdmobUmp instance makes showUMP start again and read the REQUIRED
        // status.
        ReflectionHelpers.setStaticField(AdmobUmp.class, "mInstance", null);
        AppDriver.page("showUMP", "{}");
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(main);
        assertTrue(AppDriver.idleUntil(() -> consent.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED, 3000));
    }

    @Test
    public void thirdPartyRequestsAnswerThatTheAppIsMissing() {
        MainActivity main = toLoginPage();
        // Each request is paired with the status the page should get when the app is not
        // installed; WeChat's status is a literal string, not a resource.
        String[][] cases = {{"requestFbData", main.getString(R.string.fb_not_install)},
                {"requestLineData", main.getString(R.string.line_not_install)},
                {"requestTwitterData", main.getString(R.string.tw_not_install)},
                {"requestVKData", main.getString(R.string.vk_not_install)},
                {"requestWechatData", "WeChat is not installed"}};
        for (String[] c : cases) {
            AppDriver.page(c[0], "{}");
            // The whole emitted JSON is compared, so field order and the absence of extra fields
            // are checked as well.
            assertEquals("{\"event\":\"" + c[0] + "\",\"status\":\"" + c[1] + "\"}", sent(c[0]));
        }
    }

    @Test
    public void thirdPartyRequestsWithTheAppInstalledAnswerTheSdkFailure() {
        MainActivity main = toLoginPage();
        String[][] cases = {{"requestFbData", "com.facebook.katana", main.getString(R.string.facebook_error)},
                {"requestLineData", "jp.naver.line.android", main.getString(R.string.line_error)},
                {"requestTwitterData", "com.twitter.android", main.getString(R.string.twitter_error)},
                {"requestVKData", "com.vkontakte.android", main.getString(R.string.vk_error)}};
        for (String[] c : cases) {
            PackageInfo app = new PackageInfo();
            app.packageName = c[1];
            // With the app's package installed, the request starts that app for a result instead
            // of answering that it is missing.
            shadowOf(main.getPackageManager()).installPackage(app);
            AppDriver.page(c[0], "{}");
            ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(c[1], login.intent.getPackage());
            // A canceled result is fed back, and the page should then receive the matching error
            // string.
            shadowOf(main).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
            // Waits up to two seconds; the assertEquals after it fails if no answer has come.
            AppDriver.idleUntil(() -> sent(c[0]) != null, 2000);
            assertEquals("{\"event\":\"" + c[0] + "\",\"status\":\"" + c[2] + "\"}", sent(c[0]));
        }
    }

    @Test
    public void reactHostMessagesFollowTheDialogsAndTheBackKey() {
        MainActivity main = AppDriver.startToGame().get();
        // The track page is "game" before the personal centre opens and must be "game" again once
        // it closes.
        ModoUtil.setTrackPage("game");
        FlowMgr.getInstance().showReactPerson(main, "order", null);
        assertEquals("personalCenter", AppDriver.shownPage());
        assertEquals("order", props().getString("page"));
        ModoUtil.setTrackPage("personalCenter");
        // Back in the dialog (52) reaches the React instance, whose default back finishes the module (55).
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppDriver.shownPage());
        assertEquals("game", ModoUtil.getTrackPage());
        // With no dialog left, FlowMgr no longer consumes the back key.
        assertFalse(FlowMgr.getInstance().onBackPressed());
        // The login page closes only after a login result, not on the back key.
        showLogin(main);
        // onKeyDown returns true, consuming the key, yet the login page stays shown.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("login", AppDriver.shownPage());
    }

    @Test
    public void sdkRequestsAndPageReportsReachTheServerAsReportEvent() {
        int from = ServerStandIn.requests().size();
        MainActivity main = AppDriver.startToGame().get();
        // The startup tokenCheckRN request must itself be reported, as a type=1 network_request
        // event naming that URL.
        assertTrue(seen(from), AppDriver.idleUntil(() -> seen(from).matches(
                "(?s).*POST /sdk/reportEvent\\?type=1 \\{\"event_key\":\"network_request\"[^\n]*\"url\":\"/sdk/tokenCheckRN\".*"), 5000));
        FlowMgr.getInstance().showReactPerson(main, "", null);
        // attr_str is a JSON string; it reaches the server parsed, as the attr object {"a":1},
        // with type=0.
        AppDriver.page("callNativeReportParams", "{\"event_key\":\"btn_click\",\"attr_str\":\"{\\\"a\\\":1}\"}");
        assertTrue(seen(from), AppDriver.idleUntil(() -> seen(from).matches(
                "(?s).*POST /sdk/reportEvent\\?type=0 \\{\"event_key\":\"btn_click\",\"attr\":\\{\"a\":1}.*"), 5000));
        // Idles half a second on a condition that never holds, which gives any further reports
        // time to arrive.
        AppDriver.idleUntil(() -> false, 500);
        // The report requests themselves are not reported: no network_request names
        // /sdk/reportEvent.
        assertFalse(seen(from), seen(from).contains("\"url\":\"/sdk/reportEvent\""));
    }

    @Test
    public void launchBundleCountryFallsBackFromSimToNetworkToLanguage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Made directly with a null manager and callback, so getLanchBundle can be read without
        // showing the page.
        ReactLogin page = new ReactLogin(activity, null, null);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        Locale.setDefault(Locale.US);
        phone.setSimCountryIso("jp");
        phone.setNetworkCountryIso("kr");
        // Lower-case ISO codes come back upper-case; the SIM's "jp" wins over the network's "kr"
        // and gives "JP".
        assertEquals("JP", page.getLanchBundle().getString("countryCode"));
        phone.setSimCountryIso("");
        assertEquals("KR", page.getLanchBundle().getString("countryCode"));
        phone.setNetworkCountryIso("");
        // With both ISO codes empty, the country of the default locale, US, is used.
        assertEquals("US", page.getLanchBundle().getString("countryCode"));
        Locale.setDefault(new Locale("en"));
        // A locale with no country, such as "en", falls back to its language upper-cased, "EN".
        assertEquals("EN", page.getLanchBundle().getString("countryCode"));
    }

    @Test
    public void launchBundleMapsTheSystemLanguage() {
        ReactLogin page = new ReactLogin(Robolectric.buildActivity(Activity.class).setup().get(), null, null);
        // Traditional Chinese regions TW and HK map to "cht" while CN keeps "zh"; Spanish, Korean
        // and French get three-letter codes, German stays "de", and US English becomes "EN_US".
        String[][] cases = {{"zh", "TW", "cht"}, {"zh", "HK", "cht"}, {"zh", "CN", "zh"}, {"ru", "RU", "ru"}, {"es", "MX", "spa"},
                {"ko", "KR", "kor"}, {"de", "AT", "de"}, {"fr", "CA", "fra"}, {"en", "US", "EN_US"}};
        for (String[] c : cases) {
            Locale.setDefault(new Locale(c[0], c[1]));
            // The failure message names the locale, for example "zh_TW", so a failing case can be
            // identified.
            assertEquals(c[0] + "_" + c[1], c[2], page.getLanchBundle().getString("lang"));
        }
    }
}
