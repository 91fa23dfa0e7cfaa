/*
 * Loads an image URL into a Bitmap with Glide and reports either the bitmap or an error text
 * through BitmapCallBack. The load is started on the activity's UI thread, so the method can be
 * called from any thread.
 */
package com.qualevia.gf.global.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class BitMapUtil {

    public void returnBitMap(Activity activity, String url, BitmapCallBack back) {
        // Posted with runOnUiThread before Glide.with(activity) runs, so the request is tied to
        // that activity's lifecycle.
        activity.runOnUiThread(() -> {
            try {
                Glide.with(activity).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // A null resource is reported as a failure, so success always receives a
                        // non-null bitmap.
                        if (resource != null) {
                            back.success(resource);
                        } else {
                            back.fail("Bitmap is Null");
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        back.fail("load pic fail");
                    }
                });

            } catch (Exception e) {
                // Only exceptions thrown while starting the request arrive here; failures during
                // the load come through onLoadFailed instead.
                e.printStackTrace();
                back.fail(e.toString());

            }
        });
    }

    public interface BitmapCallBack {
        public abstract void success(Bitmap bitmap);

        public abstract void fail(String error);
    }
}
