package com.lorriria.driverlibrary.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    // Safe from any thread: the toast is shown on the main thread.
    public static void showMsg(Context context, String msg) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
    }

    public static void show(Context context, String msg) {
        showMsg(context, msg);
    }
}
