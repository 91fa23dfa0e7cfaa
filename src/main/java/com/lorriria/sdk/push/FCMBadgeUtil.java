/*
 * Broadcasts the launcher badge intent with the count, this package's name and its launcher
 * activity class. Returns false without sending when the package has no launch intent or
 * component.
 */
package com.lorriria.sdk.push;

import android.content.Context;
import android.content.Intent;

/**
 * 桌面角标: sends the launcher badge broadcast with the unread count.
 */
public class FCMBadgeUtil {
    public static boolean applyBadgeCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return false;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Negative counts are clamped to zero, so -3 sends 0.
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
        // True only means the broadcast was sent; whether any launcher displays the badge is not
        // checked.
        return true;
    }
}
