/*
 * Launch screen that hands off straight to MainActivity. onCreate sets a full-screen,
 * keep-screen-on window and the app language, then initVideoBackground picks the showSplashVideo
 * flag by API level. toMain starts MainActivity with that flag and with push extras copied from
 * the launching intent, then finishes. The initVideo path also ends in toMain(false), and the
 * lifecycle hooks act on its player only once it has been assigned.
 */
package com.qualevia.gf.global;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.dueeeke.videoplayer.player.VideoView;
import com.lorriria.sdk.push.FCMNoticeUtil;
import com.qualevia.gf.global.utils.LanguageUtil;
import com.safedk.android.utils.Logger;

public class WelcomeActivity extends Activity {
    /**
     * Stays null unless initVideo has run, which is why onResume, onPause and onDestroy check it
     * first.
     */
    private ModoVideoView mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LanguageUtil.setAppLang(this);
        initVideoBackground();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    private void initVideoBackground() {
        // From API 21 MainActivity is asked to show the splash video; DialogSplash.show makes the
        // same version split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toMain(true);
        }else {
            toMain(false);
        }
    }

    private void toMain(boolean isShowSplashVideo){
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("showSplashVideo", isShowSplashVideo);
        // A notification's target, opened after login.
        intent.putExtra(FCMNoticeUtil.KEY_TO_PAGE_TYPE, getIntent().getStringExtra(FCMNoticeUtil.KEY_TO_PAGE_TYPE));
        // getStringExtra yields null when the launching intent lacks a key, so MainActivity then
        // receives the key with a null value.
        intent.putExtra(FCMNoticeUtil.KEY_URL, getIntent().getStringExtra(FCMNoticeUtil.KEY_URL));
        safedk_WelcomeActivity_startActivity(this, intent);
        // finish() drops this screen so Back from MainActivity does not return here, and
        // overridePendingTransition(0, 0) right after it suppresses the switch animation.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Plays videoUrl center-cropped in the layout's player; completion, a player error or the
     * volume-error callback each lead to toMain(false).
     */
    private void initVideo(String videoUrl){
        mPlayer = findViewById(R.id.player);
        mPlayer.setUrl(videoUrl);
        mPlayer.setPlayerBackgroundColor(getResources().getColor(R.color.white));
        mPlayer.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        mPlayer.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                if (playState == VideoView.STATE_PLAYBACK_COMPLETED || playState == VideoView.STATE_ERROR) {
                    toMain(false);
                }
            }
        });
        mPlayer.setCallbackVolumeError(() -> {
            toMain(false);
        });
        mPlayer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null) {
            mPlayer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    // Starts the activity through the SafeDK logging hook
    public static void safedk_WelcomeActivity_startActivity(WelcomeActivity activity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/qualevia/gf/global/WelcomeActivity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is dropped without starting anything or throwing.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
