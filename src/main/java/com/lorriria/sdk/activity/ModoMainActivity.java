package com.lorriria.sdk.activity;

import android.content.Context;
import android.text.TextUtils;

import com.lorriria.driverlibrary.util.CommonUtil;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.util.SPUtil;

/**
 * SDK entry helpers: the device id and the login callback. Nothing starts it, so it is no activity.
 */
public class ModoMainActivity {

    public interface ModoLoginCallback {
        void initFail();

        void loginInitFail();

        void showUmp();

        void fail();

        void success(ModoUserinfo modoUserinfo);
    }

    /**
     * The id is saved under "deviceId" on first use (the key MainActivity reads too); a UUID stands
     * in when the system id is empty.
     */
    public static String getDeviceId(Context context) {
        String deviceId = SPUtil.getInstance(context).getString("deviceId");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = CommonUtil.getDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CommonUtil.getMyUUID();
        }
        SPUtil.getInstance(context).putString("deviceId", deviceId);
        return deviceId;
    }
}
