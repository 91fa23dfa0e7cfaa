// Stand-in for Glide (image loader): makes the request builders of one Context.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

public class RequestManager {
    private final Context mContext;

    RequestManager(Context context) {
        mContext = context;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(mContext, true);
    }

    public RequestBuilder<Drawable> load(File file) {
        return new RequestBuilder<Drawable>(mContext, false).load(file);
    }
}
