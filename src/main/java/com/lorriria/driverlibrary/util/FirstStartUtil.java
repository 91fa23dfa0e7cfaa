package com.lorriria.driverlibrary.util;

import android.content.Context;

/**
 * Whether this process is the first run after install; the answer stays the same for the process.
 */
public class FirstStartUtil {
    private static Boolean mFirstStart;

    public static synchronized boolean getFirstStart(Context context) {
        if (mFirstStart == null) {
            SPUtil sp = SPUtil.getInstance(context);
            mFirstStart = sp.getString("first_start_done").isEmpty();
            sp.putString("first_start_done", "1");
        }
        return mFirstStart;
    }
}
