/*
 * Writes console lines to logcat and also appends them, as "I/tag code: msg" or "E/tag code: msg",
 * to a shared in-memory list. The oldest line is dropped when the list grows past its cap. getLog
 * joins what is kept with newlines for the console view.
 */
package com.lorriria.driverlibrary.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-app debug console: lines go to logcat and are kept (the last 200) for the console button.
 */
public class ConsoleLogUtil {
    private static final int MAX_LINES = 200;
    private static final List<String> mLines = new ArrayList<>();

    public static void logI(String msg) {
        logI(msg, "console", 0);
    }

    public static void logI(String msg, String tag, int code) {
        Log.i(tag, code + " " + msg);
        add("I/" + tag + " " + code + ": " + msg);
    }

    public static void logE(String msg, String tag, int code) {
        Log.e(tag, code + " " + msg);
        add("E/" + tag + " " + code + ": " + msg);
    }

    private static synchronized void add(String line) {
        mLines.add(line);
        if (mLines.size() > MAX_LINES) {
            mLines.remove(0);
        }
    }

    /**
     * Locks the same monitor as add, so the join never sees the list halfway through a change; an
     * empty log gives "".
     */
    public static synchronized String getLog() {
        return String.join("\n", mLines);
    }
}
