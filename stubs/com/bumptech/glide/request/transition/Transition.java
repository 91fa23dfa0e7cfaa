// Stand-in for Glide (image loader): the animation of a result; none is run here.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
