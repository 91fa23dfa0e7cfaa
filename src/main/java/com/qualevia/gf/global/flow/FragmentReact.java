package com.qualevia.gf.global.flow;

import android.os.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * Back key for the React module that is current: sent as message 52 (as DialogReact does), which
 * FlowMgr hands to the React instance; its default back action finishes the module (55).
 */
public class FragmentReact {

    public static boolean onBackPressed() {
        Message message = Message.obtain();
        message.what = 52;
        EventBus.getDefault().post(message);
        return true;
    }
}
