package com.qualevia.gf.global.http;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client for the game's init server, BI events and the network checks.
 */
public class BaseHttp {
    private static OkHttpClient mOkHttpClient;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        return mOkHttpClient;
    }

    // msg is the response body on success and an error text on failure.
    public interface RequestCallback {
        void success(String msg);

        void fail(String msg);
    }
}
