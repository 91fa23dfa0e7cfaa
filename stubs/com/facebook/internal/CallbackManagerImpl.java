// Stand-in for the Facebook SDK (sign-in/share): routes activity results by request code; every result is a cancel.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {
    private final Map<Integer, FacebookCallback<?>> mCallbacks = new HashMap<>();

    public void registerCallback(int requestCode, FacebookCallback<?> callback) {
        mCallbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<?> callback = mCallbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onCancel();
        return true;
    }

    public enum RequestCodeOffset {
        Login(0), Share(1);

        private final int mOffset;

        RequestCodeOffset(int offset) {
            mOffset = offset;
        }

        public int toRequestCode() {
            // The base is fixed at 0xface. The SDK adds its configurable callback request code
            // offset, which defaults to that value.
            return 0xface + mOffset;
        }
    }
}
