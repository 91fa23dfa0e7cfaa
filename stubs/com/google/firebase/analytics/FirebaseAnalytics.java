// Stand-in for Firebase Analytics (analytics): keeps the logged events (stand-in getter getLoggedEvents()).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;
    private final List<Object[]> mLoggedEvents = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        mLoggedEvents.add(new Object[]{name, params});
    }

    // Stand-in only: {name, params} of each logged event, for the start and the tests.
    public List<Object[]> getLoggedEvents() {
        return mLoggedEvents;
    }
}
