/*
 * Plays a bundled splash video in a full-screen, non-cancelable dialog and reports its end through
 * OnPlayback.playFinish. show creates the dialog on API 21 and above. It calls playFinish right
 * away below that, or when showing throws. In the dialog, completion, a player error or a
 * 10-second timeout each release the player, dismiss and call playFinish. The dismiss listener
 * cancels the timeout and releases the player on every close, including the static dismiss, which
 * does not call playFinish.
 */
package com.qualevia.gf.global.flow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dueeeke.videoplayer.player.VideoView;
import com.qualevia.gf.global.R;

public class DialogSplash {

    /**
     * The dialog most recently created by show; the static dismiss acts on it.
     */
    private static DefineDialog mDialogSplash;

    public interface OnPlayback{
        void playFinish();
    }

    public static class DefineDialog extends Dialog {

        /**
         * May be null, in which case the dialog still closes but no one is notified.
         */
        private OnPlayback mOnPlayback;

        public DefineDialog(Context context) {
            super(context, R.style.FlowDialogStyle);
        }

        public void setOnPlayback(OnPlayback onPlayback) {
            this.mOnPlayback = onPlayback;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if(this.getWindow() != null){
                this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams lp = this.getWindow().getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    this.getWindow().setAttributes(lp);
                }
            }
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            // Playback starts here, so the video begins the first time the dialog is shown.
            initPlay();
        }

        private void initPlay(){
            VideoView videoView = new VideoView(getContext());
            videoView.setUrl("android.resource://com.qualevia.guanfang.android/raw/2131820545");
            videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
            videoView.setPlayerBackgroundColor(getContext().getResources().getColor(R.color.modo_white));
            videoView.start();
            setContentView(videoView);
            // Bound to the main looper so the timeout runs on the UI thread, where the dialog and
            // player are used.
            Handler handler = new Handler(getContext().getMainLooper());
            // closes the splash if playback has not finished within the timeout
            final Runnable runnable = () -> {
                // The isShowing check keeps a late timeout from repeating the close once the
                // dialog is already gone.
                if(isShowing()) {
                    try {
                        videoView.release();
                        dismiss();
                        if(mOnPlayback != null){
                            mOnPlayback.playFinish();
                        }
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
            };
            // However the dialog closes, the player is released and the timeout removed.
            setOnDismissListener(dialog -> {
                handler.removeCallbacks(runnable);
                videoView.release();
            });
            videoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
                @Override
                public void onPlayerStateChanged(int playerState) {

                }

                @Override
                public void onPlayStateChanged(int playState) {
                    // Completion and error take the same path as the timeout, first removing the
                    // pending timeout so playFinish is not called twice.
                    if (playState == VideoView.STATE_PLAYBACK_COMPLETED || playState == VideoView.STATE_ERROR) {
                        try {
                            handler.removeCallbacks(runnable);
                            videoView.release();
                            dismiss();
                            if(mOnPlayback != null){
                                mOnPlayback.playFinish();
                            }
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Armed last, once the listeners are set: a 6-second video completes first and removes
            // it, while a stalled one is closed at 10000 ms.
            handler.postDelayed(runnable, 10000L);
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            View decorView = getWindow().getDecorView();
            // Same full-screen handling as DialogReact: the flags are re-applied whenever the
            // system clears the full-screen flag.
            decorView.setSystemUiVisibility(5894);
            decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(5894);
                }
            });
        }
    }

    public static void show(Activity activity, OnPlayback onPlayback){
        try {
            // Below Lollipop no dialog is created and playFinish is called at once.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialogSplash = new DefineDialog(activity);
                mDialogSplash.setOnPlayback(onPlayback);
                mDialogSplash.show();
            }else {
                if(onPlayback != null){
                    onPlayback.playFinish();
                }
            }
        }catch (Exception | Error e){
            // The partly built dialog is dismissed and playFinish still fires, so the caller's
            // flow continues after a failure.
            dismiss();
            if(onPlayback != null){
                onPlayback.playFinish();
            }
        }
    }

    /**
     * Closes the splash without calling playFinish; the dismiss listener still releases the player
     * and cancels the timeout.
     */
    public static void dismiss(){
        try {
            if (mDialogSplash != null && mDialogSplash.isShowing()) {
                mDialogSplash.dismiss();
            }
        }catch (Exception | Error e){
            e.printStackTrace();
        }
    }

}
