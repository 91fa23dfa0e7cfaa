// Stand-in for SafeDK (ad-safety hooks): touch detection; no ads are watched here, the touch goes on as usual.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

public class DetectTouchUtils {
    public static void activityOnTouch(String sdkPackageName, MotionEvent event) {
    }
}
