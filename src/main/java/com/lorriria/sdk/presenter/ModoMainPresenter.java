/*
 * Stores the context and the screen callback given at construction. ModoMainCallback is the
 * contract the login screen implements: one success method per login kind, each receiving the
 * ModoUserinfo, one failure with a message, and a show and dismiss pair for a loading indicator.
 */
package com.lorriria.sdk.presenter;

import android.content.Context;

import com.lorriria.sdk.bean.ModoUserinfo;

/**
 * Login presenter of the RN login screen; the screen is its callback.
 */
public class ModoMainPresenter {
    private final Context mContext;
    private final ModoMainCallback mCallback;

    public ModoMainPresenter(Context context, ModoMainCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    public interface ModoMainCallback {
        void loginFail(String errorStr);

        void wxLoginSuccess(ModoUserinfo modoUserinfo);

        void fbLoginSuccess(ModoUserinfo modoUserinfo);

        void ggLoginSuccess(ModoUserinfo modoUserinfo);

        void anonymousSuccess(ModoUserinfo modoUserinfo);

        void showLoading();

        void dismissLoading();
    }
}
