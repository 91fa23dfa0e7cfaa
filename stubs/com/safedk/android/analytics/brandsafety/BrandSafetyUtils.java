// Stand-in for SafeDK (ad-safety hooks): ad-click detection; no ads are watched here, the caller starts the activity itself.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

public class BrandSafetyUtils {
    public static void detectAdClick(Intent intent, String sdkPackageName) {
    }
}
