package com.lorriria.sdk.push;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.messaging.FirebaseMessaging;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 推送: asks Firebase Messaging for the push token and posts it as EventBus 35; keeps the app info
 * sent to the game so the token can be added to it.
 */
public class FCMPushManager {
    private static FCMPushManager mInstance;
    private Map<String, Object> mExtraData;

    public static synchronized FCMPushManager getIntance() {
        if (mInstance == null) {
            mInstance = new FCMPushManager();
        }
        return mInstance;
    }

    public Map<String, Object> getExtraData() {
        return mExtraData;
    }

    public void setExtraData(Map<String, Object> extraData) {
        mExtraData = extraData;
    }

    // listener may be null; it also gets the token task
    public void init(Context context, OnCompleteListener<String> listener) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful() && !TextUtils.isEmpty(task.getResult())) {
                Message message = Message.obtain();
                message.what = 35;
                message.obj = task.getResult();
                EventBus.getDefault().post(message);
            }
            if (listener != null) {
                listener.onComplete(task);
            }
        });
    }
}
