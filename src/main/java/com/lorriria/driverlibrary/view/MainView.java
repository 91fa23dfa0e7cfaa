package com.lorriria.driverlibrary.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorriria.driverlibrary.util.ConsoleLogUtil;

/**
 * The loading overlay's views: progress bar and text, tips, clear-cache button, bottom line, the
 * debug console and the logo. JConnectN drives it; every view may be null.
 */
public class MainView {
    private SeekBar mBar;
    private TextView mProgressTv;
    private TextView mTipsTv;
    private Button mClearCacheBtn;
    private TextView mBottomTv;
    private TextView mConsoleTv;
    private RelativeLayout mLogo;

    public MainView(Activity activity) {
    }

    public void setLoadingView(SeekBar bar, TextView progressTv, TextView tipsTv, Button clearCacheBtn, TextView bottomTv) {
        mBar = bar;
        mProgressTv = progressTv;
        mTipsTv = tipsTv;
        mClearCacheBtn = clearCacheBtn;
        mBottomTv = bottomTv;
        if (mBar != null) {
            mBar.setMax(100);
        }
    }

    // The bottom line shows version and device id; the console button shows or hides the log.
    public void setDebugView(TextView consoleTv, Button consoleBtn, String version, String deviceId) {
        mConsoleTv = consoleTv;
        if (mBottomTv != null) {
            mBottomTv.setText("v" + version + "  " + deviceId);
        }
        if (consoleBtn != null && consoleTv != null) {
            consoleBtn.setOnClickListener(v -> {
                boolean show = consoleTv.getVisibility() != View.VISIBLE;
                consoleTv.setText(show ? ConsoleLogUtil.getLog() : "");
                consoleTv.setVisibility(show ? View.VISIBLE : View.GONE);
            });
        }
    }

    public void setLogoView(RelativeLayout logo, View logoImage, boolean hasNotchScreen) {
        mLogo = logo;
    }

    public void setProgress(int percent) {
        if (mBar != null) {
            mBar.setProgress(percent);
        }
        if (mProgressTv != null) {
            mProgressTv.setText(percent + "%");
        }
    }

    public void setTips(String tips) {
        if (mTipsTv != null) {
            mTipsTv.setText(tips);
            mTipsTv.setOnClickListener(null);
        }
        if (mClearCacheBtn != null) {
            mClearCacheBtn.setVisibility(View.GONE);
        }
    }

    // Shows the failure text; a tap on it runs retry. The clear-cache button is offered too.
    public void showFail(String tips, Runnable retry) {
        if (mTipsTv != null) {
            mTipsTv.setText(tips);
            mTipsTv.setOnClickListener(v -> {
                v.setOnClickListener(null);
                retry.run();
            });
        }
        if (mClearCacheBtn != null) {
            mClearCacheBtn.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (mLogo != null) {
            mLogo.setVisibility(View.GONE);
        }
        if (mConsoleTv != null) {
            mConsoleTv.setVisibility(View.GONE);
        }
    }
}
