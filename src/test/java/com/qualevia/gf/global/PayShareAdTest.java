/*
 * Drives MainActivity through the game's messages for pay, share, rewarded ads and saving an
 * image, then checks the answers read back with AppDriver.data, the server's request log, toasts,
 * started intents and content resolver rows. setUp starts the server and records how many requests
 * its log already holds, so seen() shows only this test's requests. tearDown unregisters from
 * EventBus, empties the billing test purchase list and finishes the activities. Store purchases
 * are injected through BillingClient.sTestPurchases. Store and ad callbacks are reached by reading
 * MainActivity's private fields with reflection. EventBus messages are collected in mBus only by a
 * test that registers itself.
 */
package com.qualevia.gf.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.applovin.mediation.MaxError;
import com.google.gson.JsonObject;
import com.lorriria.sdk.googlePay.PurchaseBean;
import com.qualevia.gf.global.playvideo.MaxAd;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.server.ServerStandIn;

/** Pay, share, rewarded ads and saving an image, through the game's messages. */
@RunWith(RobolectricTestRunner.class)
public class PayShareAdTest {
    /**
     * The pay call's JSON; its gameId 1001 and bizId gem_100 come back as appId and productId in
     * the orderInitRN body checked below.
     */
    private static final String PAY = "{\"bizId\":\"gem_100\",\"amount\":\"100\",\"roleId\":\"7\",\"serverId\":\"1\",\"gameId\":\"1001\"}";
    // A 1x1 PNG, as the game sends it.
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    /**
     * Base URL of the server, used to build the share image URLs.
     */
    private String mBase;
    /**
     * Size of the request log before this test; the log outlives a single test, so seen() starts
     * its slice here.
     */
    private int mFrom;
    /**
     * Copies of the messages posted on the default EventBus while this instance is registered.
     */
    private final List<Message> mBus = new ArrayList<>();

    @Before
    public void setUp() {
        mBase = AppDriver.startServer();
        mFrom = ServerStandIn.requests().size();
    }

    @After
    public void tearDown() {
        // The purchase list is static, so clearing it keeps one test's leftover purchases from
        // being restored or consumed in the next.
        EventBus.getDefault().unregister(this);
        BillingClient.sTestPurchases.clear();
        AppDriver.finishAll();
    }

    @Subscribe
    public void onMessage(Message msg) {
        // A copy is kept so later reuse of the posted Message object cannot change what the test
        // reads from mBus.
        mBus.add(Message.obtain(msg));
    }

    @Test
    public void payWithAStorePurchaseIsCheckedOnTheServerConsumedAndAnswered() throws JSONException {
        MainActivity main = loggedIn();
        // The purchase is in the store before pay starts; the wait below ends only once the list
        // is empty (consumed) and paySuccess was posted.
        BillingClient.sTestPurchases.add(purchase("gem_100", "pt-1"));
        AppDriver.game(main, "pay", "p1", PAY);
        assertTrue(AppDriver.idleUntil(() -> BillingClient.sTestPurchases.isEmpty() && seen().contains("/sdk/paySuccess"), 8000));
        String seen = seen();
        // orderInitRN carries appId from gameId 1001 and productId from bizId gem_100.
        assertTrue(seen, seen.contains("POST /sdk/orderInitRN {\"appId\":\"1001\",\"productId\":\"gem_100\""));
        assertTrue(seen, seen.contains("\"token\":\"tk-player1\""));
        // The purchases the store still holds are reported with the pay.
        assertTrue(seen, seen.contains("POST /sdk/uploadPayOrde") && seen.contains("\"purchaseToken\":\"pt-1\",\"productId\":\"gem_100\""));
        assertTrue(seen, seen.contains("POST /sdk/paySuccess {\"purchaseToken\":\"pt-1\""));
        // errorCode 0 in the answer to p1 marks a successful pay.
        assertEquals(0, AppDriver.data(main, "p1").get("errorCode").getAsInt());
    }

    @Test
    public void unconsumedPurchasesAreRestoredAtLoginAndQueriedOrRestoredOnRequest() throws JSONException {
        MainActivity main = AppDriver.startToGame().get();
        AppDriver.game(main, "doJsReady", "r1", "{}");
        // Added before login so the restore that runs at login finds it and reports pt-login.
        BillingClient.sTestPurchases.add(purchase("gem_1", "pt-login"));
        AppDriver.game(main, "login", "l1", "{}");
        assertTrue(AppDriver.idleUntil(() -> BillingClient.sTestPurchases.isEmpty() && seen().contains("\"purchaseToken\":\"pt-login\""), 8000));

        // Registered only from here on, so mBus holds just the replies to the two posts below.
        EventBus.getDefault().register(this);
        BillingClient.sTestPurchases.add(purchase("gem_2", "pt-left"));
        // Message 38 asks for pending purchases: the reply 39 carries pt-left as a PurchaseBean,
        // while the purchase stays in the store and nothing reaches the server.
        post(38);
        AppDriver.idleUntil(() -> what(39) != null, 3000);
        assertEquals("pt-left", ((PurchaseBean) what(39).obj).getPurchaseToken());
        assertEquals(1, BillingClient.sTestPurchases.size());
        assertFalse(seen().contains("\"purchaseToken\":\"pt-left\""));

        // Message 37 restores it: the purchase is consumed, paySuccess is posted and message 9
        // appears on the bus.
        post(37);
        assertTrue(AppDriver.idleUntil(() -> BillingClient.sTestPurchases.isEmpty() && what(9) != null, 8000));
        assertTrue(seen().contains("POST /sdk/paySuccess {\"purchaseToken\":\"pt-left\""));
    }

    @Test
    public void payErrorsReachTheGameOnceAndACancelNotAtAll() {
        MainActivity main = loggedIn();
        // Unpaid: the store stand-in ends the flow as cancelled, which is neither answered nor shown.
        AppDriver.game(main, "pay", "p1", PAY);
        AppDriver.idleUntil(() -> seen().contains("/sdk/orderInitRN"), 5000);
        // The condition is never true, so this idles a full second; any late answer or toast would
        // then show up in the asserts.
        AppDriver.idleUntil(() -> false, 1000);
        assertNull(AppDriver.answer(main, "p1"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(seen().contains("/sdk/paySuccess"));

        // A store failure reaches the pending pay with its code and message, and is shown.
        store(main).onPurchasesUpdated(result(3, "Billing unavailable"), null);
        AppDriver.idleUntil(() -> AppDriver.answer(main, "p1") != null, 1000);
        JsonObject data = AppDriver.data(main, "p1");
        assertEquals(3, data.get("errorCode").getAsInt());
        assertEquals("Billing unavailable", data.get("errorMsg").getAsString());
        assertEquals("Payment failed(code=3)", ShadowToast.getTextOfLatestToast());

        // A second failure is shown but not answered again; a bare ERROR without Play Store shows code=N.
        store(main).onPurchasesUpdated(result(6, ""), null);
        // Idles a fixed 300 ms so the second toast is shown before it is read.
        AppDriver.idleUntil(() -> false, 300);
        assertEquals("Payment failed(code=N6)", ShadowToast.getTextOfLatestToast());
        // Counts the messages sent to the game whose second element names p1; exactly one means
        // the second failure was not answered.
        long answers = AppDriver.engine(main).getSentToGame().stream().filter(s -> s[1].contains("\"p1\"")).count();
        assertEquals(1, answers);
    }

    @Test
    public void systemShareOpensTheChooserAndFacebookShareReportsNoApp() {
        MainActivity main = AppDriver.startToGame().get();
        // getNextStartedActivity removes each intent it returns, so this drains the start's
        // intents and chosen() then reads the share's chooser.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        // Type 2 shares the s1 text as text/plain.
        AppDriver.game(main, "oneShare", "s1", "{\"shareType\":\"SYSTEM\",\"type\":2,\"s1\":\"Join me\",\"s2\":\"Share via\"}");
        Intent send = chosen(main);
        assertEquals("text/plain", send.getType());
        assertEquals("Join me", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("success", AppDriver.data(main, "s1").get("status").getAsString());

        // Registered before the share so the bytes written to the next media row land in this
        // stream.
        ByteArrayOutputStream gallery = mediaRow(main);
        // Type 1 downloads the image at s1, inserts it in the media store and shares the row's
        // content URI.
        AppDriver.game(main, "oneShare", "s2", "{\"shareType\":\"SYSTEM\",\"type\":1,\"s1\":\"" + mBase + "loadpage/share.jpg\"}");
        AppDriver.idleUntil(() -> AppDriver.answer(main, "s2") != null, 5000);
        send = chosen(main);
        assertEquals("image/*", send.getType());
        assertTrue(String.valueOf(send.getExtras().get(Intent.EXTRA_STREAM)).startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        assertTrue(gallery.size() > 0);
        assertEquals("success", AppDriver.data(main, "s2").get("status").getAsString());

        // With no app package installed, the FACEBOOK share answers fail with 1003.
        AppDriver.game(main, "oneShare", "s3", "{\"shareType\":\"FACEBOOK\",\"type\":1,\"s1\":\"" + mBase + "loadpage/share.jpg\"}");
        AppDriver.idleUntil(() -> AppDriver.answer(main, "s3") != null, 5000);
        assertEquals("fail", AppDriver.data(main, "s3").get("status").getAsString());
        assertEquals("1003", AppDriver.data(main, "s3").get("errorCode").getAsString());
    }

    @Test
    public void shareErrorCodes() {
        MainActivity main = AppDriver.startToGame().get();
        // 1001: the image could not be downloaded.
        AppDriver.game(main, "oneShare", "e1", "{\"shareType\":\"SYSTEM\",\"type\":1,\"s1\":\"" + mBase + "missing.jpg\"}");
        AppDriver.idleUntil(() -> AppDriver.answer(main, "e1") != null, 5000);
        assertEquals("1001", AppDriver.data(main, "e1").get("errorCode").getAsString());
        // 1002: a share type other than SYSTEM or FACEBOOK.
        AppDriver.game(main, "oneShare", "e2", "{\"shareType\":\"LINE\",\"type\":2,\"s1\":\"https://x.studio.example/\"}");
        // Read without waiting: the 1002 answer is already there when game returns.
        assertEquals("1002", AppDriver.data(main, "e2").get("errorCode").getAsString());
        // Facebook failing: 1003 without the app, 1100 with the SDK's message when it is installed.
        AppDriver.game(main, "oneShare", "e3", "{\"shareType\":\"FACEBOOK\",\"type\":2,\"s1\":\"https://x.studio.example/\"}");
        AppDriver.idleUntil(() -> AppDriver.answer(main, "e3") != null, 2000);
        assertEquals("1003", AppDriver.data(main, "e3").get("errorCode").getAsString());
        // Registers a package record under that name with the shadow package manager, which moves
        // the result from 1003 to the SDK's 1100 failure.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(main.getPackageManager()).installPackage(facebook);
        AppDriver.game(main, "oneShare", "e4", "{\"shareType\":\"FACEBOOK\",\"type\":2,\"s1\":\"https://x.studio.example/\"}");
        AppDriver.idleUntil(() -> AppDriver.answer(main, "e4") != null, 2000);
        assertEquals("1100", AppDriver.data(main, "e4").get("errorCode").getAsString());
        assertEquals("Facebook app is not installed", AppDriver.data(main, "e4").get("message").getAsString());
    }

    @Test
    public void rewardedAdsAnswerNoFillAndNotReady() {
        MainActivity main = AppDriver.startToGame().get();
        AppDriver.game(main, "loadVideo", "v1", "{\"rewardType\":1}");
        AppDriver.game(main, "playVideo", "v2", "{\"rewardType\":1}");
        JsonObject load = AppDriver.data(main, "v1");
        // With no ad available, load answers status "0" and code 1002; errorMsg joins the ad code
        // and message as "code:message".
        assertEquals("0", load.get("status").getAsString());
        assertEquals("1002", load.get("errorCode").getAsString());
        assertEquals("204:No Fill", load.get("errorMsg").getAsString());
        assertEquals("1003", AppDriver.data(main, "v2").get("errorCode").getAsString());
        assertEquals("-24:Ad not ready", AppDriver.data(main, "v2").get("errorMsg").getAsString());
    }

    @Test
    public void adErrorCodesAreFolded() {
        MainActivity main = AppDriver.startToGame().get();
        AppDriver.game(main, "loadVideo", "v1", "{\"rewardType\":1}");
        AppDriver.game(main, "playVideo", "v2", "{\"rewardType\":1}");
        // The private ad helper, read so its SDK callbacks can be called directly.
        MaxAd ad = ReflectionHelpers.getField(main, "mMaxAd");
        // Pairs of ad SDK code and the code the game gets: -1000, -1001 and -1009 fold to 1001,
        // 204 to 1002, and -1 and 500 to 1003.
        int[][] folds = {{-1000, 1001}, {-1001, 1001}, {-1009, 1001}, {204, 1002}, {-1, 1003}, {500, 1003}};
        for (int[] fold : folds) {
            // The ad SDK reports the error to the listeners the two requests left.
            ad.onAdLoadFailed(MaxAd.AD_UNIT_ID, error(fold[0]));
            ad.onAdDisplayFailed(null, error(fold[0]));
            // Both ids are read after each pair of callbacks, so each fold is checked against what
            // v1 and v2 received for that code.
            for (String id : new String[]{"v1", "v2"}) {
                JsonObject data = AppDriver.data(main, id);
                assertEquals(id + " " + fold[0], String.valueOf(fold[1]), data.get("errorCode").getAsString());
                // For example, code -1009 gives the message "-1009:raw".
                assertEquals(fold[0] + ":raw", data.get("errorMsg").getAsString());
            }
        }
    }

    @Test
    public void base64ImageIsSavedToTheGalleryAndABadOneFails() {
        MainActivity main = AppDriver.startToGame().get();
        ByteArrayOutputStream gallery = mediaRow(main);
        // The Base64 PNG is decoded and written to the gallery; status "1" reports success.
        AppDriver.game(main, "modoSaveImgToLocal", "i1", "{\"image\":\"" + PNG + "\"}");
        assertEquals("1", AppDriver.data(main, "i1").get("status").getAsString());
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(main.getContentResolver()).getInsertStatements();
        // The last insert is the saved image's row.
        ShadowContentResolver.InsertStatement row = rows.get(rows.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals("image/jpeg", row.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        // Saved as image/jpeg under Pictures.
        assertEquals("Pictures", row.getContentValues().getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertTrue(gallery.size() > 0);

        // Not Base64 (nine letters cannot end a Base64 text).
        AppDriver.game(main, "modoSaveImgToLocal", "i2", "{\"image\":\"notbase64\"}");
        assertEquals("0", AppDriver.data(main, "i2").get("status").getAsString());
    }

    // ---- helpers ----

    /** In the game, JS ready and logged in, with the billing helper set up. */
    private static MainActivity loggedIn() {
        MainActivity main = AppDriver.startToGame().get();
        AppDriver.game(main, "doJsReady", "r1", "{}");
        AppDriver.game(main, "login", "l1", "{}");
        // The game's login goes through after a delay; the store connects just after.
        AppDriver.idleUntil(() -> AppDriver.answer(main, "l1") != null, 5000);
        // The condition is never true, so this idles 300 ms for the store connection that follows
        // the login answer.
        AppDriver.idleUntil(() -> false, 300);
        return main;
    }

    /** What the server saw during this test. */
    private String seen() {
        List<String> all = ServerStandIn.requests();
        // For example, with mFrom 4 and six requests logged, only the last two are joined.
        return String.join("\n", all.subList(mFrom, all.size()));
    }

    private static Purchase purchase(String productId, String token) throws JSONException {
        return new Purchase("{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token
                + "\",\"orderId\":\"GPA." + token + "\",\"obfuscatedAccountId\":\"no-" + token + "\"}", "sig");
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    /** The listener the store answers purchases to. */
    private static PurchasesUpdatedListener store(MainActivity main) {
        // Follows mGooglePayUtil, mGoogleBillingManager, mBillingClient, mListener; renaming any
        // of these private fields breaks the tests that use it.
        Object util = ReflectionHelpers.getField(main, "mGooglePayUtil");
        Object manager = ReflectionHelpers.getField(util, "mGoogleBillingManager");
        return ReflectionHelpers.getField(ReflectionHelpers.getField(manager, "mBillingClient"), "mListener");
    }

    private static void post(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        EventBus.getDefault().post(msg);
        AppDriver.idleUntil(() -> true, 100);
    }

    /**
     * Returns the first collected message with that what, or null when none arrived yet.
     */
    private Message what(int what) {
        for (Message msg : mBus) {
            if (msg.what == what) {
                return msg;
            }
        }
        return null;
    }

    /**
     * The message is always "raw", so errorMsg checks read "<code>:raw".
     */
    private static MaxError error(int code) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return "raw";
            }
        };
    }

    /** The intent inside the chooser the activity started last. */
    private static Intent chosen(MainActivity main) {
        // Takes the next started intent from the queue, so successive calls read the shares in
        // start order.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent the chooser wraps as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /**
     * The media store takes the bytes of the next row into the returned stream (the JVM cannot close
     * the file descriptor it would open). Rows are numbered from 1 within a test.
     */
    private static ByteArrayOutputStream mediaRow(MainActivity main) {
        ShadowContentResolver resolver = shadowOf(main.getContentResolver());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The row number is predicted as the insert count plus one: with two inserts so far, the
        // stream is tied to .../3. It must therefore be called before the insert it is meant to
        // catch.
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"
                + (resolver.getInsertStatements().size() + 1)), out);
        return out;
    }
}
