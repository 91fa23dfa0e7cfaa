/*
 * Keeps a static list of live activities. Adding skips null and duplicates; removing drops the one
 * matching entry.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the SDK activities that are alive.
 */
public class AppManager {
    /**
     * The list holds strong references, so an activity stays reachable until removeActivity is
     * called for it.
     */
    private static final List<Activity> mActivityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (activity != null && !mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }
}
