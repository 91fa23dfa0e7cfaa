// Stand-in for Glide (image loader): decodes a File or URL (OkHttp for http) off the main thread, then delivers on the main looper.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestBuilder<TranscodeType> {
    private static final OkHttpClient sClient = new OkHttpClient();
    private final Context mContext;
    private final boolean mAsBitmap;
    private Object mModel;

    RequestBuilder(Context context, boolean asBitmap) {
        mContext = context;
        mAsBitmap = asBitmap;
    }

    public RequestBuilder<TranscodeType> load(String url) {
        mModel = url;
        return this;
    }

    public RequestBuilder<TranscodeType> load(File file) {
        mModel = file;
        return this;
    }

    // Nothing is cached or animated here, so the options need no work
    public RequestBuilder<TranscodeType> apply(RequestOptions options) {
        return this;
    }

    public void into(ImageView view) {
        load(bitmap -> {
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <Y extends Target<TranscodeType>> Y into(Y target) {
        load(bitmap -> {
            if (bitmap == null) {
                target.onLoadFailed(null);
            } else {
                Object resource = mAsBitmap ? bitmap : new BitmapDrawable(mContext.getResources(), bitmap);
                target.onResourceReady((TranscodeType) resource, null);
            }
        });
        return target;
    }

    private interface OnDecoded {
        void onDecoded(Bitmap bitmap);
    }

    /**
     * Each call decodes at full size on a new thread, with no cache and no main-thread check on
     * the caller, unlike the real Glide. A String not starting with http is read as a file path,
     * and any failure yields null.
     */
    private void load(OnDecoded onDecoded) {
        Object model = mModel;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                if (model instanceof File) {
                    bitmap = BitmapFactory.decodeFile(((File) model).getPath());
                } else if (model instanceof String && ((String) model).startsWith("http")) {
                    try (Response response = sClient.newCall(new Request.Builder().url((String) model).build()).execute()) {
                        if (response.isSuccessful() && response.body() != null) {
                            byte[] bytes = response.body().bytes();
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        }
                    }
                } else if (model instanceof String) {
                    bitmap = BitmapFactory.decodeFile((String) model);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bitmap result = bitmap;
            mainHandler.post(() -> onDecoded.onDecoded(result));
        }, "glide-load").start();
    }
}
