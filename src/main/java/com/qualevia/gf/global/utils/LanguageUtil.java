/*
 * Converts between short language codes such as "cht", "kor" and "spa" and Java locales.
 * setAppLang reads the cached code from SPUtil and applies the matching Locale to the activity's
 * resources. getSystemLang and getSysLang turn the system locale string into such codes and pass
 * through values they don't recognize. The getters produce the same codes for Traditional Chinese,
 * Korean, Spanish, French, Indonesian and English that setAppLang looks for.
 */
package com.qualevia.gf.global.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lorriria.driverlibrary.util.SPUtil;
import com.lorriria.sdk.util.CommonUtil;

import java.util.Locale;

/**
 * 多语言工具
 */
public class LanguageUtil {
    /**
     * 设置为App所需要的语言
     */
    public static void setAppLang(Activity activity) {
        String languageCache = SPUtil.getInstance(activity).getString("LANGUAGE_CACHE");
        if (!languageCache.equals("")) {
            Resources resources = activity.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            // Codes without their own branch fall to new Locale(code): "ru" and "de" become those
            // languages, and "zh" becomes Locale("zh") with no country.
            if (TextUtils.equals(languageCache, "cht")) {
                config.locale = Locale.TAIWAN;
            } else if (TextUtils.equals(languageCache, "kor")) {
                config.locale = Locale.KOREA;
            } else if (TextUtils.equals(languageCache, "spa")) {
                config.locale = new Locale("es");
            } else if (TextUtils.equals(languageCache, "fra")) {
                config.locale = Locale.FRANCE;
            } else if (languageCache.equals("idn")) {
                // "idn" maps to Locale("in"), the language code Java uses for Indonesian.
                config.locale = new Locale("in");
            } else if (languageCache.equals("en")) {
                config.locale = Locale.ENGLISH;
            } else {
                config.locale = new Locale(languageCache);
            }
            // The activity's Resources are updated in place with the chosen locale.
            resources.updateConfiguration(config, dm);
        } else {
            Resources resources = activity.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            // With no cached language, the device default locale is applied.
            config.locale = Locale.getDefault();
            resources.updateConfiguration(config, dm);
        }
    }

    /**
     * 获取系统语言
     */
    public static String getSystemLang(Context context) {
        // The input is uppercased first, so "zh_TW" becomes "ZH_TW" and then "cht", while "zh_CN"
        // becomes "zh". Values that match no prefix come back uppercased, for example "JA_JP".
        String systemLang = CommonUtil.getSysLanguage(context).toUpperCase();
        if (systemLang.startsWith("ZH")) {
            if (systemLang.startsWith("ZH_TW") || systemLang.startsWith("ZH_HK") || systemLang.startsWith("ZH_MO")) {
                systemLang = "cht";
            } else {
                systemLang = "zh";
            }
        } else if (systemLang.startsWith("RU")) {
            systemLang = "ru";
        } else if (systemLang.startsWith("ES")) {
            systemLang = "spa";
        } else if (systemLang.startsWith("KO")) {
            systemLang = "kor";
        } else if (systemLang.startsWith("DE")) {
            systemLang = "de";
        } else if (systemLang.startsWith("FR")) {
            systemLang = "fra";
        } else if (systemLang.startsWith("IN")) {
            systemLang = "idn";
        } else if (systemLang.startsWith("EN")) {
            systemLang = "en";
        }
        return systemLang;
    }

    /**
     * 获取系统语言
     */
    public static String getSysLang(Context context) {
        // This variant reads from another CommonUtil and does not uppercase, so lowercase input
        // only matches the Chinese checks. Tracing "zh_HK": it starts with "zh" but fails "zh_TW",
        // "ZH_TW" and "ZH_HK", so it returns "zh". "ru_RU" fails "RU" and is returned unchanged.
        String systemLang = com.lorriria.driverlibrary.util.CommonUtil.getSysLanguage(context);
        if (systemLang.startsWith("ZH") || systemLang.startsWith("zh")) {
            if (systemLang.startsWith("zh_TW") || systemLang.startsWith("ZH_TW") || systemLang.startsWith("ZH_HK") || systemLang.startsWith("ZH_MO")) {
                systemLang = "cht";
            } else {
                systemLang = "zh";
            }
        } else if (systemLang.startsWith("RU")) {
            systemLang = "ru";
        } else if (systemLang.startsWith("ES")) {
            systemLang = "spa";
        } else if (systemLang.startsWith("KO")) {
            systemLang = "kor";
        } else if (systemLang.startsWith("DE")) {
            systemLang = "de";
        } else if (systemLang.startsWith("FR")) {
            systemLang = "fra";
        } else if (systemLang.startsWith("IN")) {
            systemLang = "idn";
        } else if (systemLang.startsWith("EN")) {
            systemLang = "en";
        }
        return systemLang;
    }
}
