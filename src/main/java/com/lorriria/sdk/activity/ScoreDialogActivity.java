/*
 * Shows the RN "score" page with the app name in its launch bundle and reports the user's choice
 * through a statically stored ScoreDialogCallback. The rate event also posts an EventBus Message
 * with what 18 and no obj.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

/**
 * RN rating prompt: "evaluationGo" answers success and asks MainActivity (18) to open the store page;
 * "evaluationClose" answers fail.
 */
public class ScoreDialogActivity extends ModoReactBaseActivity {
    private static ScoreDialogCallback mScoreDialogCallback;
    private static String mAppName;

    public interface ScoreDialogCallback {
        void success();

        void fail();
    }

    public static void open(Context context, String appName, ScoreDialogCallback callback) {
        mAppName = appName;
        mScoreDialogCallback = callback;
        // The name and the callback are static, so the most recent open decides what the page
        // shows and who hears the answer.
        safedk_Context_startActivity(context, new Intent(context, ScoreDialogActivity.class));
    }

    @Override
    public String getMainComponentName() {
        return "score";
    }

    @Override
    public Bundle getLanchBundle() {
        Bundle bundle = super.getLanchBundle();
        bundle.putString("appName", mAppName);
        return bundle;
    }

    @Override
    protected void onEvenMainThread(int action, Object obj) {
        // Only action 17 is handled, and events that arrive after finishing has begun are dropped.
        if (action != 17 || isFinishing()) return;
        switch (JsonParser.parseString(obj.toString()).getAsJsonObject().get("event").getAsString()) {
            case PERSON_RATE:
                finish();
                // The callback runs before the Message is posted, and the Message is posted even
                // when no callback is stored.
                if (mScoreDialogCallback != null) mScoreDialogCallback.success();
                Message message = Message.obtain();
                message.what = 18;
                EventBus.getDefault().post(message);
                break;
            case PERSON_EVALUATION_CLOSE:
                finish();
                if (mScoreDialogCallback != null) mScoreDialogCallback.fail();
                break;
        }
    }
}
