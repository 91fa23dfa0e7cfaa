package com.lorriria.sdk.rn;

import android.os.Message;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.greenrobot.eventbus.EventBus;

/**
 * Bridge between native code and the RN pages: messages go to JS as the "NativeToRN" event, and
 * the pages' calls come back as EventBus what=17.
 */
public class NativeToRNModule extends ReactContextBaseJavaModule {
    public static final String EVENT_NAME = "NativeToRN";

    public NativeToRNModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "NativeToRNModule";
    }

    /**
     * A null context (React not started yet) drops the message.
     */
    public static void sendMsg(ReactContext reactContext, WritableMap msg) {
        if (reactContext == null) {
            return;
        }
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_NAME, msg);
    }

    /**
     * Called by the pages with {"event": "...", "data": {...}}; the JSON is posted as what=17.
     */
    @ReactMethod
    public void callNative(String json) {
        Message message = Message.obtain();
        message.what = 17;
        message.obj = json;
        EventBus.getDefault().post(message);
    }
}
