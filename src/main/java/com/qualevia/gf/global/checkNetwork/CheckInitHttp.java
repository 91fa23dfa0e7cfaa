/*
 * Probes three hosts for reachability as soon as it is constructed and reports each outcome to
 * Adjust. Each check sends an asynchronous GET through the OkHttp client from BaseHttp. An HTTP
 * 200 reply fires that host's enable event, while any other status or a transport failure fires
 * its disable event. The requests run concurrently, so results arrive in any order on OkHttp's
 * callback threads, after the constructor has returned.
 */
package com.qualevia.gf.global.checkNetwork;

import com.qualevia.gf.global.adjust.AdjustUtil;
import com.qualevia.gf.global.http.BaseHttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class CheckInitHttp  {

    private CheckFinishCallback mCheckFinishCallback;

    private final String TAG = CheckInitHttp.class.getSimpleName();

    private String[] checkUrls = {
            "https://proxyapi.studio.example/",
            "https://proxysdk.studio.example/index.html",
            "http://hsjx2hk.studio.example/index-egret-google.html"
    };

    private boolean isNetEnable = true;
    private int mRequestTimes = 0;

    private AdjustUtil mAdjustUtil;
    public CheckInitHttp(AdjustUtil adjustUtil) {
        mAdjustUtil = adjustUtil;

        // All three checks start here; the constructor neither waits for them nor exposes their
        // results.
        checkEgretGoogle();
        checkModoCn();
        checkModoCnIndex();
    }

    public interface CheckFinishCallback{
        void isNetEnable(boolean enable);
    }


    private void checkEgretGoogle(){
        baseCheck("http://hsjx2hk.studio.example/index-egret-google.html", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mAdjustUtil.egretGoogleDisable();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only exactly 200 counts, so a 204 or a 404, for example, is reported as
                // disabled.
                if(200 == response.code()){
                    mAdjustUtil.egretGoogleEnable();
                }else {
                    mAdjustUtil.egretGoogleDisable();
                }
                // Closing the response releases its connection back to the client; onFailure has
                // no response to close.
                response.close();
            }
        });
    }
    private void checkModoCn(){
        baseCheck("https://api.studio.example/", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mAdjustUtil.modoCnDisable();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(200 == response.code()){
                    mAdjustUtil.modoCnEnable();
                }else {
                    mAdjustUtil.modoCnDisable();
                }
                response.close();
            }
        });
    }

    private void checkModoCnIndex(){
        baseCheck("https://sdk.studio.example/index.html", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mAdjustUtil.modoCnIndexDisable();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(200 == response.code()){
                    mAdjustUtil.modoCnIndexEnable();
                }else {
                    mAdjustUtil.modoCnIndexDisable();
                }
                response.close();
            }
        });
    }

    /**
     * Builds a plain GET and enqueues it, so callback runs later on another thread; a malformed
     * url makes the Request builder throw here, in the caller's thread.
     */
    private void baseCheck(String url, Callback callback){
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        BaseHttp.getOkHttpClient().newCall(request).enqueue(callback);
    }
}
