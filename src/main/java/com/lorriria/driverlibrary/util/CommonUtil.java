/*
 * Static helpers that read device facts from the platform: the notch state, the language,
 * ANDROID_ID, a local IPv4 address, the OS version and the model, plus a fresh random UUID. They
 * keep no state, and failures turn into a neutral answer instead of an exception.
 */
package com.lorriria.driverlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowInsets;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

public class CommonUtil {
    public static boolean hasNotchScreen(Activity activity) {
        // Display cutouts are reported only from API 28 (P), so older devices always answer false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        // getRootWindowInsets is null until the decor view is attached, so a call before the
        // window is shown answers false even on a notched screen.
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    // 1 for Chinese, 2 for any other system language.
    public static int getLocale(Context context) {
        // Only the language is compared, so zh_CN and zh_TW both give 1, and en_US gives 2.
        return "zh".equals(Locale.getDefault().getLanguage()) ? 1 : 2;
    }

    // The system locale as "lang_COUNTRY", e.g. "en_US"; only "lang" when no country is set.
    public static String getSysLanguage(Context context) {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }

    // ANDROID_ID, or "" when there is none.
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    // The first non-loopback IPv4 address, or "".
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and their addresses are walked in system order and the first match wins,
            // so with both Wi-Fi and mobile data up the result depends on that order. IPv6
            // addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Every failure is logged and gives "", including a null interface list, which
            // Collections.list cannot take.
            LogUtil.e("CommonUtil", "getIPAddress: " + e);
        }
        return "";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getMyUUID() {
        // Each call makes a new random UUID, so a caller that needs a stable id must store the
        // first one.
        return UUID.randomUUID().toString();
    }
}
