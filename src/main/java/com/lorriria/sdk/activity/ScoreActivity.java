package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Store rating. Only the static helper is used, so it is no activity.
 */
public class ScoreActivity {

    //打开应用商店评分页
    public static void rateNow(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            ModoReactBaseActivity.safedk_Context_startActivity(activity, intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
