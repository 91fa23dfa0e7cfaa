/*
 * Gathers app, device and error details into one map, serializes it to JSON with Gson and passes
 * the string to ModoLoginHttp.uploadClientLog, with ModoUtil.IGNORE as the last argument.
 */
package com.lorriria.sdk.postLog;

import android.content.Context;

import com.google.gson.Gson;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Uploads an engine error report (as JSON) through uploadClientLog.
 */
public class PostLogUtil {
    public static void postLog(Context context, String appId, String url, String platform, String networkType, String version,
                               String buildVersion, String sysLanguage, String phoneBrandModel, String ram,
                               String otherMessage, String deviceId, String errorText) {
        // LinkedHashMap keeps insertion order, so the JSON fields come out in exactly the order
        // they are put below.
        Map<String, String> log = new LinkedHashMap<>();
        log.put("appId", appId);
        log.put("url", url);
        log.put("platform", platform);
        log.put("networkType", networkType);
        log.put("version", version);
        log.put("buildVersion", buildVersion);
        log.put("sysLanguage", sysLanguage);
        log.put("phoneBrandModel", phoneBrandModel);
        log.put("ram", ram);
        log.put("otherMessage", otherMessage);
        log.put("deviceId", deviceId);
        log.put("errorText", errorText);
        // otherMessage travels as a plain string value. If it already holds JSON text, that text
        // appears quoted and escaped inside this JSON, not as a nested object.
        ModoLoginHttp.getInstance().uploadClientLog(context, new Gson().toJson(log), ModoUtil.IGNORE);
    }
}
