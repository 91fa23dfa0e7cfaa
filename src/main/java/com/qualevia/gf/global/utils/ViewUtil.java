package com.qualevia.gf.global.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts a view on top of the activity's content frame (at the top edge) and takes it off again.
 */
public class ViewUtil {

    public static boolean isHasAttach(Activity activity, int viewId) {
        return activity.findViewById(viewId) != null;
    }

    public static void attach(Activity activity, View view) {
        getContentFrame(activity).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public static void detach(Activity activity, View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static FrameLayout getContentFrame(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
