package com.qualevia.gf.global.flow;

import android.app.Activity;

import com.facebook.react.ReactInstanceManager;
import com.lorriria.sdk.activity.ModoReactPersonInfoActivity;
import com.lorriria.sdk.callback.OpenCenterCallback;

/**
 * The RN personal centre hosted in DialogReact; events are handled as in ModoReactPersonInfoActivity.
 */
public class ReactPerson extends ModoReactPersonInfoActivity {

    public ReactPerson(Activity activity, ReactInstanceManager reactInstanceManager, String page, OpenCenterCallback callback) {
        // A context of its own: attaching the activity itself would make this object its autofill client.
        attachBaseContext(activity.createConfigurationContext(activity.getResources().getConfiguration()));
        mActivity = activity;
        mReactInstanceManager = reactInstanceManager;
        mPage = page;
        mOpenCenterCallback = callback;
    }

    @Override
    public void finish() {
        DialogReact.dismiss();
    }
}
