/*
 * Android service that opens one LogSocket per start command, replacing any earlier socket, and
 * closes the current one when it is destroyed; binding is not supported.
 */
package com.qualevia.gf.global.logcat;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

/**
 * Keeps the remote log console connection open; started with the extras "log_domain" and
 * "debug_key".
 */
public class LogWebsocketService extends Service {
    private LogSocket mLogSocket;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String logDomain = intent == null ? null : intent.getStringExtra("log_domain");
        String debugKey = intent == null ? null : intent.getStringExtra("debug_key");
        // A missing or empty domain, or a null key, stops the service; an empty key is let
        // through.
        if (TextUtils.isEmpty(logDomain) || debugKey == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // A repeated start closes the old socket first, so only one connection stays open.
        if (mLogSocket != null) {
            mLogSocket.close();
        }
        mLogSocket = new LogSocket(logDomain, debugKey);
        // The first message names the device and API level, for example "device:<model>,sdk:34".
        mLogSocket.send("device:" + Build.MODEL + ",sdk:" + Build.VERSION.SDK_INT);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLogSocket != null) {
            mLogSocket.close();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
