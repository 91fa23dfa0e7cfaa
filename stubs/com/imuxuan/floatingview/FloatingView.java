// Stand-in for FloatingView (floating ball widget): one ball shown in the attached activity's content frame, with a message count.
package com.imuxuan.floatingview;

import android.app.Activity;
import android.app.ActivityThread;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FloatingView {
    private static FloatingView mInstance;
    private FloatingMagnetView mMagnetView;
    private FrameLayout mContainer;
    private MagnetViewListener mMagnetViewListener;
    private int mMsgCount;

    public static synchronized FloatingView get() {
        if (mInstance == null) {
            mInstance = new FloatingView();
        }
        return mInstance;
    }

    // Makes the ball on the application context; it shows once an activity is attached
    public FloatingView add() {
        if (mMagnetView == null) {
            mMagnetView = new FloatingMagnetView(ActivityThread.currentApplication());
            mMagnetView.setMagnetViewListener(mMagnetViewListener);
        }
        addToContainer();
        return this;
    }

    public FloatingView listener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
        if (mMagnetView != null) {
            mMagnetView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    public FloatingView attach(Activity activity) {
        mContainer = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        addToContainer();
        return this;
    }

    public FloatingView detach(Activity activity) {
        FrameLayout container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (mMagnetView != null && mMagnetView.getParent() == container) {
            container.removeView(mMagnetView);
        }
        if (mContainer == container) {
            mContainer = null;
        }
        return this;
    }

    public int getMsgCount() {
        return mMsgCount;
    }

    public int setMsgCount(int msgCount) {
        mMsgCount = msgCount;
        return mMsgCount;
    }

    private void addToContainer() {
        if (mMagnetView == null || mContainer == null || mMagnetView.getParent() == mContainer) {
            return;
        }
        if (mMagnetView.getParent() != null) {
            ((ViewGroup) mMagnetView.getParent()).removeView(mMagnetView);
        }
        // The ball is a fixed 48 dp square here, e.g. 96 px at density 2.0 with a 24 px left and
        // 192 px bottom margin, where the library sizes it by wrap_content.
        int size = (int) (48 * mContainer.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.START);
        params.setMargins(size / 4, 0, 0, size * 2);
        mContainer.addView(mMagnetView, params);
    }
}
