// Stand-in for FloatingView (floating ball widget): told when the ball is removed or clicked.
package com.imuxuan.floatingview;

public interface MagnetViewListener {
    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
