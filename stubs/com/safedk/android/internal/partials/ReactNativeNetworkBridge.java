// Stand-in for SafeDK (ad-safety hooks): network hooks that forward to the call's own enqueue.
package com.safedk.android.internal.partials;

public class ReactNativeNetworkBridge {
    public static void okhttp3CallEnqueue(okhttp3.Call call, okhttp3.Callback callback) {
        call.enqueue(callback);
    }

    public static <T> void retrofitCall_enqueue(retrofit2.Call<T> call, retrofit2.Callback<T> callback) {
        call.enqueue(callback);
    }
}
