package com.qualevia.gf.global;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * VideoView that also reports a playback start failure (volume error) through a callback, so the
 * screen using it can move on.
 */
public class ModoVideoView extends VideoView {
    private CallbackVolumeError mCallbackVolumeError;

    public interface CallbackVolumeError {
        void onVolumeError();
    }

    public ModoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbackVolumeError(CallbackVolumeError callback) {
        mCallbackVolumeError = callback;
    }

    @Override
    public void start() {
        try {
            super.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (mCallbackVolumeError != null) {
                mCallbackVolumeError.onVolumeError();
            }
        }
    }
}
