package com.qualevia.gf.global.flow;

import android.app.Activity;

import com.facebook.react.ReactInstanceManager;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.activity.ModoReactLoginActivity;

/**
 * The RN login page hosted in DialogReact instead of an activity; events are handled as in
 * ModoReactLoginActivity. Made with new and never started, so the constructor does what onCreate would.
 */
public class ReactLogin extends ModoReactLoginActivity {

    public ReactLogin(Activity activity, ReactInstanceManager reactInstanceManager, ModoMainActivity.ModoLoginCallback callback) {
        // A context of its own: attaching the activity itself would make this object its autofill client.
        attachBaseContext(activity.createConfigurationContext(activity.getResources().getConfiguration()));
        mActivity = activity;
        mReactInstanceManager = reactInstanceManager;
        mModoLoginCallback = callback;
    }

    @Override
    public void finish() {
        // Like the activity, the page closes only after a login result (mClose).
        if (mClose) {
            DialogReact.dismiss();
        }
    }
}
