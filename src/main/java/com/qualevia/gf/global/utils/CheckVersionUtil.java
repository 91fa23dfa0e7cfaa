/*
 * Fetches the app's store page in the background with Jsoup and extracts a version string with a
 * fixed CSS selector. It then reports the result on the main thread through OnVersionCallBack. An
 * empty string stands for any failure, and onPostExecute chooses success or failure by whether the
 * result is empty. The String arguments passed to execute are not read.
 */
package com.qualevia.gf.global.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class CheckVersionUtil extends AsyncTask<String, String, String> {
    // The store's app page; the package name is appended.
    public static String STORE_URL = "https://play.google.com/store/apps/details?id=";
    OnVersionCallBack mOnVersionCallBack;
    /**
     * Held weakly so the running task does not keep the context alive. If the context is collected
     * before doInBackground runs, get() returns null, the exception is caught and "" is returned.
     */
    WeakReference<Context> mContext;
    public CheckVersionUtil(Context context,  OnVersionCallBack onVersionCallBack){
        mContext=new WeakReference<>(context);
        this.mOnVersionCallBack = onVersionCallBack;
    }

    @Override
    protected String doInBackground(String... strings) {
        String gpVersion = "";
        try {
            String appId = mContext.get().getPackageName();
            // The store page is requested by appending the package name to STORE_URL, with a
            // 30-second timeout.
            Document doc = Jsoup.connect(STORE_URL +
                    appId)
                    .timeout(30000)
                    .referrer("http://www.google.com")
                    .get();
            // If the selector matches nothing, first() returns null and ownText throws. That
            // exception is caught, so the result stays "" and getVersionFailure is called.
            gpVersion = doc
                    .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)")
                    .first()
                    .ownText();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gpVersion;
    }

    @Override
    protected void onPostExecute(String version) {
        // When the context is gone or no callback was given, neither callback method is called.
        if(mContext.get() == null || mOnVersionCallBack == null){
            super.onPostExecute(version);
            return;
        }
        if(!TextUtils.isEmpty(version)){
            mOnVersionCallBack.getVersionSuccess(version);
        }else{
            mOnVersionCallBack.getVersionFailure();
        }
        super.onPostExecute(version);
    }

    public interface OnVersionCallBack{
        void getVersionSuccess(String version);
        void getVersionFailure();
    }
}
