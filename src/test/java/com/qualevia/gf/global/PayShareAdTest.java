package com.qualevia.gf.global;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class PayShareAdTest {
    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.finishAll();
    }

    @Test
    public void probe() throws Exception {
        MainActivity main = AppDriver.startToGame().get();
        AppDriver.game(main, "doJsReady", "r1", "{}");
        AppDriver.game(main, "login", "l1", "{}");
        AppDriver.idleUntil(() -> false, 1500);
        AppDriver.game(main, "pay", "p1", "{\"bizId\":\"gem_100\",\"amount\":\"100\",\"roleId\":\"7\",\"serverId\":\"1\",\"gameId\":\"1001\"}");
        AppDriver.idleUntil(() -> AppDriver.answer(main, "p1") != null, 3000);
        System.out.println("PAY1 " + AppDriver.answer(main, "p1"));
        BillingClient.sTestPurchases.add(new Purchase("{\"productId\":\"gem_100\",\"purchaseToken\":\"pt-1\",\"orderId\":\"GPA.1\",\"obfuscatedAccountId\":\"no-x\"}", "sig"));
        AppDriver.game(main, "pay", "p2", "{\"bizId\":\"gem_100\",\"amount\":\"100\",\"roleId\":\"7\",\"serverId\":\"1\",\"gameId\":\"1001\"}");
        AppDriver.idleUntil(() -> AppDriver.answer(main, "p2") != null && BillingClient.sTestPurchases.isEmpty(), 5000);
        System.out.println("PAY2 " + AppDriver.answer(main, "p2") + " left=" + BillingClient.sTestPurchases.size());
        AppDriver.game(main, "loadVideo", "v1", "{\"rewardType\":1}");
        AppDriver.game(main, "playVideo", "v2", "{\"rewardType\":1}");
        AppDriver.idleUntil(() -> AppDriver.answer(main, "v2") != null, 3000);
        System.out.println("AD " + AppDriver.answer(main, "v1") + " / " + AppDriver.answer(main, "v2"));
        AppDriver.game(main, "oneShare", "s1", "{\"shareType\":\"SYSTEM\",\"type\":2,\"s1\":\"hello\",\"s2\":\"t\"}");
        System.out.println("SHARE " + AppDriver.answer(main, "s1") + " " + org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity());
        AppDriver.game(main, "oneShare", "s2", "{\"shareType\":\"FACEBOOK\",\"type\":2,\"s1\":\"https://x.studio.example/a\"}");
        AppDriver.idleUntil(() -> AppDriver.answer(main, "s2") != null, 2000);
        System.out.println("SHARE2 " + AppDriver.answer(main, "s2"));
        org.robolectric.shadows.ShadowContentResolver cr = org.robolectric.Shadows.shadowOf(main.getContentResolver());
        cr.setNextDatabaseIdForInserts(40);
        java.io.ByteArrayOutputStream o1 = new java.io.ByteArrayOutputStream(), o2 = new java.io.ByteArrayOutputStream();
        cr.registerOutputStream(android.net.Uri.parse(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/41"), o1);
        cr.registerOutputStream(android.net.Uri.parse(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/42"), o2);
        AppDriver.game(main, "oneShare", "s3", "{\"shareType\":\"SYSTEM\",\"type\":1,\"s1\":\"" + ServerStandIn.start() + "loadpage/x.jpg\"}");
        AppDriver.idleUntil(() -> AppDriver.answer(main, "s3") != null, 4000);
        System.out.println("SHARE3 " + AppDriver.answer(main, "s3") + " " + org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() + " " + o1.size());
        AppDriver.game(main, "modoSaveImgToLocal", "i1", "{\"image\":\"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==\"}");
        AppDriver.game(main, "modoSaveImgToLocal", "i2", "{\"image\":\"@@notbase64\"}");
        System.out.println("SAVE " + AppDriver.answer(main, "i1") + AppDriver.answer(main, "i2") + " " + o2.size());
        for (org.robolectric.shadows.ShadowContentResolver.InsertStatement st : cr.getInsertStatements()) System.out.println("INS " + st.getUri() + " " + st.getContentValues());
        AppDriver.game(main, "oneShare", "s4", "{\"shareType\":\"FACEBOOK\",\"type\":1,\"s1\":\"http://127.0.0.1:1/none.jpg\"}");
        AppDriver.idleUntil(() -> AppDriver.answer(main, "s4") != null, 4000);
        System.out.println("SHARE4 " + AppDriver.answer(main, "s4"));
        AppDriver.game(main, "sdk2Firebase", "f1", "{\"evenCode\":\"lvl_up\",\"platform\":\"Android\",\"param\":{\"level\":3,\"name\":\"a\"}}");
        List<Object[]> ev = FirebaseAnalytics.getInstance(main).getLoggedEvents();
        System.out.println("FB " + ev.get(ev.size() - 1)[0] + " " + ev.get(ev.size() - 1)[1]);
        AppDriver.game(main, "modoSetAdjustParam", "a1", "{\"mo_ch\":\"c9\",\"empty\":\"\"}");
        AppDriver.game(main, "sdk2Adjust", "a2", "{\"token\":\"abc123\"}");
        AppDriver.idleUntil(() -> false, 3000);
        System.out.println("ADJ " + AppDriver.answer(main, "a1"));
        for (String r : ServerStandIn.requests()) System.out.println("REQ " + (r.length() > 300 ? r.substring(0, 300) : r));
    }
}
