/*
 * Holds one shared Retrofit callback for the Facebook bind record call. A response with any status
 * and a transport failure both end in a single debug log line, so nothing else reacts to the
 * result.
 */
package com.lorriria.sdk.presenter;

import android.util.Log;

import com.lorriria.sdk.bean.ModoBaseJson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FbBindPresenter {
    /**
     * Result of recordFbBind; the record needs no answer, so it is only logged.
     */
    public static Callback<ModoBaseJson> fbcallback = new Callback<ModoBaseJson>() {
        @Override
        public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
            // Retrofit delivers non-2xx statuses here too, not to onFailure, so the logged code
            // may be an error status.
            Log.d("FbBindPresenter", "recordFbBind: " + response.code());
        }

        @Override
        public void onFailure(Call<ModoBaseJson> call, Throwable t) {
            Log.d("FbBindPresenter", "recordFbBind failed: " + t);
        }
    };
}
