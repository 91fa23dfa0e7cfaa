/*
 * Robolectric tests that drive several app utilities against a fresh Activity and check what each
 * hands back through its callbacks or state. The cases cover language codes mapped to locales in
 * both directions, a base64 image decoded into a bitmap, loading an image from a file path and
 * from a missing URL on a local server, version-check results, a maintenance dialog, and event
 * calls to the Adjust SDK. Tests that change process-wide state, such as the default locale or the
 * Adjust handler, restore it in a finally block.
 */
package com.qualevia.gf.global.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Base64;
import android.view.ViewGroup;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.IActivityHandler;
import com.lorriria.driverlibrary.util.SPUtil;
import com.qualevia.gf.global.AppDriver;
import com.qualevia.gf.global.adjust.AdjustUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The utilities the code offers. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    /**
     * Base64 image that the tests expect to decode to width 2 and height 3; the loader test also
     * writes its decoded bytes to a file.
     */
    private static final String PNG_2X3 = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAADCAIAAAA2iEnWAAAAEElEQVR4nGP4z8AARAwoFABE0AX7pM/egAAAAABJRU5ErkJggg==";
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own Activity,
     * built and set up by Robolectric.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void languageMappings() {
        // Pairs of a cached language code and the locale that setAppLang is expected to apply; an
        // empty code expects the default locale.
        Object[][] app = {{"cht", Locale.TAIWAN}, {"kor", Locale.KOREA}, {"spa", new Locale("es")}, {"fra", Locale.FRANCE},
                {"idn", new Locale("in")}, {"en", Locale.ENGLISH}, {"ru", new Locale("ru")}, {"", Locale.getDefault()}};
        for (Object[] c : app) {
            // The code is stored under LANGUAGE_CACHE before each call, and the configuration
            // locale is expected to follow it.
            SPUtil.getInstance(mActivity).putString("LANGUAGE_CACHE", (String) c[0]);
            LanguageUtil.setAppLang(mActivity);
            // The cached code serves as the assertion message, so a failure names its case.
            assertEquals((String) c[0], c[1], mActivity.getResources().getConfiguration().locale);
        }
        // System locale to app code: zh_TW and zh_HK both expect cht, zh_CN expects zh, and ja_JP
        // expects the uppercase JA_JP.
        String[][] sys = {{"zh_TW", "cht"}, {"zh_HK", "cht"}, {"zh_CN", "zh"}, {"ru_RU", "ru"}, {"es_MX", "spa"},
                {"ko_KR", "kor"}, {"de_DE", "de"}, {"fr_CA", "fra"}, {"en_GB", "en"}, {"ja_JP", "JA_JP"}};
        // The default locale is shared by the whole JVM, so it is saved here and restored in
        // finally; without that, later tests would inherit the last case's locale.
        Locale before = Locale.getDefault();
        try {
            for (String[] c : sys) {
                String[] parts = c[0].split("_");
                Locale.setDefault(new Locale(parts[0], parts[1]));
                assertEquals(c[0], c[1], LanguageUtil.getSystemLang(mActivity));
            }
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void stringToBitMapDecodesOrFails() {
        List<Object> got = new ArrayList<>();
        StringToBitMap.StringToBitmapCallbace callback = new StringToBitMap.StringToBitmapCallbace() {
            @Override
            public void success(Bitmap bitmap) {
                got.add(bitmap);
            }

            @Override
            public void fail() {
                got.add("fail");
            }
        };
        Bitmap bitmap = new StringToBitMap().stringtoBitmap(PNG_2X3, callback);
        assertEquals(2, bitmap.getWidth());
        assertEquals(3, bitmap.getHeight());
        // Input that is not base64 is expected to reach fail() rather than throw.
        new StringToBitMap().stringtoBitmap("@@not base64@@", callback);
        // Order matters: success with the same bitmap object must come before fail, which also
        // shows that both calls report synchronously.
        assertEquals(Arrays.asList(bitmap, "fail"), got);
    }

    @Test
    public void bitMapUtilLoadsTheImageOrFails() throws Exception {
        // A local server supplies the base URL; the path below it is expected to fail, which
        // exercises the error branch.
        String base = AppDriver.startServer();
        File image = new File(mActivity.getCacheDir(), "share.png");
        Files.write(image.toPath(), Base64.decode(PNG_2X3, Base64.DEFAULT));
        List<Object> got = new ArrayList<>();
        BitMapUtil.BitmapCallBack callback = new BitMapUtil.BitmapCallBack() {
            @Override
            public void success(Bitmap bitmap) {
                got.add(bitmap.getWidth() + "x" + bitmap.getHeight());
            }

            @Override
            public void fail(String error) {
                got.add(error);
            }
        };
        new BitMapUtil().returnBitMap(mActivity, image.getPath(), callback);
        // Waiting for the first result before starting the second load keeps the list in call
        // order.
        AppDriver.idleUntil(() -> got.size() == 1, 5000);
        new BitMapUtil().returnBitMap(mActivity, base + "no/such.png", callback);
        AppDriver.idleUntil(() -> got.size() == 2, 5000);
        // The failure callback is expected to pass the fixed text "load pic fail".
        assertEquals(Arrays.asList("2x3", "load pic fail"), got);
    }

    @Test
    public void checkVersionEmptyResultIsAFailure() {
        List<String> got = new ArrayList<>();
        CheckVersionUtil util = new CheckVersionUtil(mActivity, new CheckVersionUtil.OnVersionCallBack() {
            @Override
            public void getVersionSuccess(String version) {
                got.add(version);
            }

            @Override
            public void getVersionFailure() {
                got.add("failure");
            }
        });
        // onPostExecute is called directly, with no background step: an empty result must map to
        // getVersionFailure, while "1.3.9" is passed through unchanged.
        util.onPostExecute("");
        util.onPostExecute("1.3.9");
        assertEquals(Arrays.asList("failure", "1.3.9"), got);
    }

    @Test
    public void maintenanceDialogStaysAndUsesTheAssetFont() {
        SdkMaintenanceDialog dialog = new SdkMaintenanceDialog(mActivity);
        dialog.show();
        // The dialog must not be cancelable, and a back press must leave it showing.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        StyleTextView text = (StyleTextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(text.getTypeface());
        text.setTypeface(Typeface.MONOSPACE);
        // The view is expected to put its own typeface in place of the one it is given.
        assertNotSame(Typeface.MONOSPACE, text.getTypeface());
        dialog.dismiss();
    }

    @Test
    public void adjustUtilSendsTokensAndPrefixedIds() {
        List<String> calls = new ArrayList<>();
        // A dynamic proxy records each handler call as the method name plus either the event's
        // token, revenue, currency and order id, read by reflection, or the plain argument list.
        IActivityHandler handler = (IActivityHandler) Proxy.newProxyInstance(IActivityHandler.class.getClassLoader(),
                new Class<?>[]{IActivityHandler.class}, (proxy, method, args) -> {
                    Object a = args == null ? null : args[0];
                    calls.add(method.getName() + " " + (a instanceof AdjustEvent
                            ? ReflectionHelpers.getField(a, "eventToken") + " " + ReflectionHelpers.getField(a, "revenue")
                            + " " + ReflectionHelpers.getField(a, "currency") + " " + ReflectionHelpers.getField(a, "orderId")
                            : Arrays.toString(args)));
                    return null;
                });
        // The real handler is put back in finally, so the proxy cannot leak into other tests.
        Object before = ReflectionHelpers.getField(Adjust.getDefaultInstance(), "activityHandler");
        ReflectionHelpers.setField(Adjust.getDefaultInstance(), "activityHandler", handler);
        try {
            new AdjustUtil().sdk2Adjust("abc123");
            new AdjustUtil().pay(4.99, "ord-1");
            new AdjustUtil().sessionACallback("42", "7");
        } finally {
            ReflectionHelpers.setField(Adjust.getDefaultInstance(), "activityHandler", before);
        }
        // A plain token gives null revenue, currency and order id. A payment goes out under a
        // fixed token with USD and its order id. Session ids gain a 109 prefix, and the role id
        // also includes the user id: 42 and 7 give 109_42 and 109_42_7.
        assertEquals(Arrays.asList("trackEvent abc123 null null null", "trackEvent tvh7zm 4.99 USD ord-1",
                "addSessionCallbackParameter [mo_user_id, 109_42]", "addSessionCallbackParameter [mo_role_id, 109_42_7]"), calls);
    }
}
