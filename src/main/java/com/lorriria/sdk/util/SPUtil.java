package com.lorriria.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK preferences. Same file ("modo_sp") as the driverlibrary SPUtil, so shared keys such as
 * LANGUAGE_CACHE agree. SharedPreferences is thread-safe; writes use apply().
 */
public class SPUtil {
    private static SPUtil mInstance;
    private final SharedPreferences mSp;

    private SPUtil(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences("modo_sp", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SPUtil(context);
        }
        return mInstance;
    }

    /**
     * "" when the key is missing.
     */
    public String getString(String key) {
        return mSp.getString(key, "");
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return mSp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }
}
