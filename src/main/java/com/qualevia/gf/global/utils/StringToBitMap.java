/*
 * Decodes a Base64 string into a Bitmap, both returning it and passing it to the callback.
 */
package com.qualevia.gf.global.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class StringToBitMap {
    public Bitmap stringtoBitmap(String string,
                                 StringToBitmapCallbace callbace) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not a decodable image, and success
            // still receives that null. Only thrown exceptions, such as invalid Base64, reach
            // fail, and the method then returns null.
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
            callbace.success(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            callbace.fail();
        }
        return bitmap;
    }

    public interface StringToBitmapCallbace {
        void success(Bitmap bitmap);

        void fail();
    }
}
