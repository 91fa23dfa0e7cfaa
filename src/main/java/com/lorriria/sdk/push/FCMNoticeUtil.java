/*
 * Checks whether notifications are enabled, opens the app's notification settings, and routes a
 * tapped push. handleNotificationOpen reads the target from the intent extras and passes it to
 * handleNotificationToPageType. That method either opens the URL with ACTION_VIEW or posts the
 * page type on the default EventBus. Both paths that start an activity add FLAG_ACTIVITY_NEW_TASK
 * when the context is not an Activity, because starting one from a non-Activity context requires
 * it.
 */
package com.lorriria.sdk.push;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 通知权限与推送跳转
 */
public class FCMNoticeUtil {
    public static final String KEY_TO_PAGE_TYPE = "toPageType";
    public static final String KEY_URL = "url";

    public static boolean isPermissionOpen(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing NotificationManager counts as notifications disabled.
        return manager != null && manager.areNotificationsEnabled();
    }

    // 打开本应用的通知设置页
    public static boolean openPermissionSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any exception from startActivity, for example when no screen handles this settings
        // action, makes the method return false instead of crashing.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // 点击推送打开: the push's data extras name the target; they are removed once handled
    public static void handleNotificationOpen(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String toPageType = intent.getStringExtra(KEY_TO_PAGE_TYPE);
        String url = intent.getStringExtra(KEY_URL);
        // An intent with neither extra is not from a push and is left untouched.
        if (TextUtils.isEmpty(toPageType) && TextUtils.isEmpty(url)) {
            return;
        }
        // Removing the extras before handling means a second call with the same intent, for
        // example when the activity receives it again, finds nothing and returns early.
        intent.removeExtra(KEY_TO_PAGE_TYPE);
        intent.removeExtra(KEY_URL);
        handleNotificationToPageType(context, toPageType, url);
    }

    // A URL opens in the browser; otherwise the page type opens that page of the person centre (EventBus 33).
    public static void handleNotificationToPageType(Context context, String toPageType, String url) {
        // The URL takes precedence: with both values set, only the URL is opened and the page type
        // is ignored.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                // A failure to start the viewer is printed and swallowed, so a bad URL does not
                // crash the caller.
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(toPageType)) {
            // Subscribers tell events apart by what; obj carries the page type string unchanged.
            Message message = Message.obtain();
            message.what = 33;
            message.obj = toPageType;
            EventBus.getDefault().post(message);
        }
    }
}
