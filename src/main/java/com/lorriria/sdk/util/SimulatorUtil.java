/*
 * Reports an emulator when any one check on the Build fingerprint, model, manufacturer, product,
 * or brand together with device matches the patterns of common emulator images. The checks are
 * joined with OR, so one match is enough.
 */
package com.lorriria.sdk.util;

import android.content.Context;
import android.os.Build;

public class SimulatorUtil {
    /**
     * True when the build fields look like an emulator image.
     */
    public static boolean isSimulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion") || "google_sdk".equals(Build.PRODUCT)
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
