/*
 * Static readers of device facts: the network type, the OS version, the brand and model, the CPU
 * ABI, the total RAM and the screen pixels. They keep no state, and a missing system service gives
 * a fallback value instead of a crash.
 */
package com.lorriria.driverlibrary.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class DeviceUtil {
    // "WIFI", "MOBILE", "OTHER", or "NONE" without a connection.
    public static String getDeviceNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any other connected type, such as Ethernet, gives "OTHER".
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : "OTHER";
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneBrandModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getDeviceCpu() {
        // The array is ordered by preference, so the first entry is the primary ABI, e.g.
        // "arm64-v8a".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    // Total memory in MB, e.g. "3712MB".
    public static String getDeviceRam(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Without the service, totalMem stays 0 and the result is "0MB".
        if (am != null) {
            am.getMemoryInfo(info);
        }
        // Integer division: 3892314112 bytes / 1024 / 1024 = 3712, giving "3712MB".
        return info.totalMem / 1024 / 1024 + "MB";
    }

    public static int deviceHeight(Context context) {
        // These are the pixels from the resources' display metrics, which can leave out system
        // bars, so they may be smaller than the physical panel.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int deviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
