/*
 * Sends loading-progress analytics events, with one method per loading stage. Each method posts a
 * step value under a fixed event key, together with the session string captured when the singleton
 * was first created. Every report starts from the map returned by initReport, adds "_step", hands
 * it to InitHttp.reportEventObject and only logs the outcome. getInstance has to be called with
 * the session first; later calls with a different session still return the first instance.
 */
package com.qualevia.gf.global.utils;

import android.content.Context;
import android.util.Log;

import com.qualevia.gf.global.http.BaseHttp;
import com.qualevia.gf.global.http.InitHttp;

import java.util.HashMap;
import java.util.Map;

public class BiReport {
    /**
     * Public and static, so code outside can replace or read the shared instance without going
     * through getInstance.
     */
    public static BiReport instance;
    private String mSession0 = "";

    /**
     * The constructor is public, so callers can also build separate instances that carry their own
     * session.
     */
    public BiReport(String session0) {
        this.mSession0 = session0;
    }

    /**
     * Only the session from the call that creates the instance is kept: getInstance("a") followed
     * by getInstance("b") returns the object holding "a".
     */
    public static BiReport getInstance(String session0) {
        if (instance == null) {
            synchronized (BiReport.class) {
                instance = new BiReport(session0);
            }
        }
        return instance;
    }

    // 公共部分
    public Map<String, Object> initReport(Context context) {
        // A fresh map is made on every call, so a "_step" put by one report never carries into
        // another. It starts empty and the context is not read.
        HashMap<String, Object> hashMap = new HashMap<>();
        return hashMap;
    }

    public void AppFirstLoadingReport(Context context, String step) {
        String key = "first_loading_bar";
        // Any exception while building or sending the event is caught and printed here, so callers
        // never see a failure and the result is only logged.
        try {
            Map<String, Object> hashMap = initReport(context);
            hashMap.put("_step", step);

            // The callbacks capture key and mSession0 only for logging, and both the success and
            // failure outcomes are logged at error level.
            InitHttp.reportEventObject(context, key, mSession0, hashMap, new BaseHttp.RequestCallback() {
                @Override
                public void success(String msg) {
                    Log.e("report", "key ->" + key + "success,msg ->" + msg + ",mSession0 = " + mSession0);
                }

                @Override
                public void fail(String msg) {
                    Log.e("report", "key ->" + key + "fail,msg ->" + msg + ",mSession0 = " + mSession0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the first-stage report, differing only in the event key sec_loading_bar.
     */
    public void AppSecLoadingReport(Context context, String step) {
        String key = "sec_loading_bar";
        try {
            Map<String, Object> hashMap = initReport(context);
            hashMap.put("_step", step);

            InitHttp.reportEventObject(context, key, mSession0, hashMap, new BaseHttp.RequestCallback() {
                @Override
                public void success(String msg) {
                    Log.e("report", "key ->" + key + "success,msg ->" + msg + ",mSession0 = " + mSession0);
                }

                @Override
                public void fail(String msg) {
                    Log.e("report", "key ->" + key + "fail,msg ->" + msg + ",mSession0 = " + mSession0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow again, with the event key third_loading_bar.
     */
    public void AppThirdLoadingReport(Context context, String step) {
        String key = "third_loading_bar";
        try {
            Map<String, Object> hashMap = initReport(context);
            hashMap.put("_step", step);

            InitHttp.reportEventObject(context, key, mSession0, hashMap, new BaseHttp.RequestCallback() {
                @Override
                public void success(String msg) {
                    Log.e("report", "key ->" + key + "success,msg ->" + msg + ",mSession0 = " + mSession0);
                }

                @Override
                public void fail(String msg) {
                    Log.e("report", "key ->" + key + "fail,msg ->" + msg + ",mSession0 = " + mSession0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
