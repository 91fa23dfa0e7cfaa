/*
 * Opens a websocket to the log console and sends the debug key as a "debug_key" header. send
 * queues text on it, and close ends it with the normal-closure code 1000.
 */
package com.qualevia.gf.global.logcat;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Websocket client of the remote log console, identified by its debug key.
 */
public class LogSocket extends WebSocketListener {
    private final WebSocket mWebSocket;

    public LogSocket(String logDomain, String debugKey) {
        Request request = new Request.Builder().url(logDomain).header("debug_key", debugKey).build();
        mWebSocket = new OkHttpClient().newWebSocket(request, this);
    }

    public void send(String log) {
        mWebSocket.send(log);
    }

    public void close() {
        mWebSocket.close(1000, null);
    }
}
