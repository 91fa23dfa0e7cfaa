package com.lorriria.sdk.util;

import android.content.Context;

import java.util.Locale;

public class CommonUtil {
    /**
     * The device language as "lang_COUNTRY", e.g. "en_US" (same form as the driverlibrary one).
     */
    public static String getSysLanguage(Context context) {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }

    public static String getSystemLanguage(Context context) {
        return getSysLanguage(context);
    }

    public static String getSysCountry(Context context) {
        return Locale.getDefault().getCountry();
    }
}
