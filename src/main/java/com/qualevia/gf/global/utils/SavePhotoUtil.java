/*
 * Saves a bitmap as a new JPEG gallery entry and reports the outcome through the callback. The
 * callback is called exactly once, on the caller's thread, after success or any failure.
 */
package com.qualevia.gf.global.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.OutputStream;

/**
 * Saves a bitmap to the system gallery as a JPEG through MediaStore.
 */
public class SavePhotoUtil {

    public interface SaveToSystemCallback {
        void success();

        void fail();
    }

    public void saveToSystemGallery(Context context, Bitmap bmp, SaveToSystemCallback callback) {
        ContentValues values = new ContentValues();
        // The name carries the current milliseconds, for example "IMG_1234567890123.jpg", so saves
        // a millisecond apart get different names.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH exists only from Android 10 (API 29); on older releases the provider picks
        // the folder itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;
        boolean saved = false;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    // Quality 100 is the highest JPEG quality. A null stream or a failed compress
                    // leaves saved false.
                    saved = out != null && bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A half-written entry is removed so the gallery shows no broken image.
        if (!saved && uri != null) {
            resolver.delete(uri, null, null);
        }
        if (saved) {
            callback.success();
        } else {
            callback.fail();
        }
    }
}
