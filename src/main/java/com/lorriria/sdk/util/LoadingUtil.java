/*
 * Shows a transparent, non-cancelable progress dialog over an activity and hides it again. The one
 * static dialog field shared by showLoading and dismiss keeps at most one dialog tracked.
 */
package com.lorriria.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * One small, non-cancelable progress dialog over the given activity.
 */
public class LoadingUtil {
    private static Dialog mDialog;

    public static void showLoading(Activity activity) {
        // A missing or finishing activity cannot host a window, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A show while one is visible is ignored, so repeated shows need just one dismiss.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new Dialog(activity);
        mDialog.setContentView(new ProgressBar(activity));
        mDialog.setCancelable(false);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mDialog.show();
    }

    public static void dismiss(Activity activity) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when not showing, so the next showLoading always builds a fresh dialog on
        // its own activity.
        mDialog = null;
    }
}
