// Stand-in for FloatingView (floating ball widget): the round ball view; a click reaches the listener.
package com.imuxuan.floatingview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

public class FloatingMagnetView extends FrameLayout {
    private MagnetViewListener mMagnetViewListener;

    public FloatingMagnetView(Context context) {
        super(context);
        GradientDrawable ball = new GradientDrawable();
        ball.setShape(GradientDrawable.OVAL);
        ball.setColor(Color.argb(160, 0, 0, 0));
        setBackground(ball);
        // Only clicks are handled, whereas the library's ball can also be dragged and snaps to the
        // screen edge.
        setClickable(true);
        setOnClickListener(v -> {
            if (mMagnetViewListener != null) {
                mMagnetViewListener.onClick(this);
            }
        });
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
    }
}
