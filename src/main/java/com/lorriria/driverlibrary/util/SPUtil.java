package com.lorriria.driverlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preferences of the driver library. It uses the same file as com.lorriria.sdk.util.SPUtil,
 * so keys such as LANGUAGE_CACHE read the same through both.
 */
public class SPUtil {
    public static final String SP_NAME = "modo_sp";
    private static SPUtil mInstance;
    private final SharedPreferences mSp;

    private SPUtil(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SPUtil(context);
        }
        return mInstance;
    }

    // Returns "" when the key is missing.
    public String getString(String key) {
        return mSp.getString(key, "");
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }
}
