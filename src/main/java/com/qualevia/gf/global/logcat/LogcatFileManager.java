/*
 * Process-wide singleton that, once init is called, runs a background thread. The thread pipes the
 * output of a logcat command, filtered to this process's pid, into a new timestamped file and
 * flushes after each chunk.
 */
package com.qualevia.gf.global.logcat;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Debug builds only: copies this process's logcat into a file under the app's external files.
 */
public class LogcatFileManager {
    public static final boolean ENABLE_DEBUG = false;
    private static LogcatFileManager mLogcatFileManager;
    private final Context mContext;
    private Thread mDumper;

    private LogcatFileManager(Context context) {
        // Keeping the application context means the singleton holds no activity in memory.
        mContext = context.getApplicationContext();
    }

    public static synchronized LogcatFileManager getInstance(Context context) {
        if (mLogcatFileManager == null) {
            mLogcatFileManager = new LogcatFileManager(context);
        }
        return mLogcatFileManager;
    }

    // Starts the copy once; it runs until the process ends.
    public synchronized void init() {
        File dir = mContext.getExternalFilesDir("logcat");
        // mDumper marks a copy that has started, so later init calls return. If external storage
        // is unavailable (null dir), nothing starts and a later call can try again.
        if (mDumper != null || dir == null) {
            return;
        }
        File file = new File(dir, "logcat_" + System.currentTimeMillis() + ".log");
        mDumper = new Thread(() -> {
            String[] cmd = {"logcat", "-v", "time", "--pid=" + android.os.Process.myPid()};
            try (InputStream in = Runtime.getRuntime().exec(cmd).getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    // Flushing after every read keeps the file current if the process dies
                    // mid-copy.
                    out.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mDumper.start();
    }
}
