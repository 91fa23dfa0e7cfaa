/*
 * Process-wide crash handler that restarts the app. init installs the single instance as the
 * default uncaught-exception handler. On any uncaught exception it logs, has AlarmManager launch
 * MainActivity one second later, and kills the current process.
 */
package com.qualevia.gf.global.crash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.qualevia.gf.global.MainActivity;
import com.lorriria.driverlibrary.util.LogUtil;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Context mContext;
    public static final String TAG = "CrashHandler";

    private CrashHandler() {
    }

    private static CrashHandler INSTANCE = new CrashHandler();//单例模式 静态变量

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before any crash, since the restart intent and alarm are built from the context
     * stored here; it replaces whatever default handler was set before.
     */
    public void init(Context context) {
        mContext = context;
        /**
         * 设置全局的异常类为本类
         */
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        /**
         * 当出现未捕获的异常的时候会在此处捕获到
         * 我们在这里 重启app（拉起重启页面，关闭原页面） 然后杀死进程
         */
        LogUtil.e(TAG, "some uncaughtException happend");
        new Thread() {
            public void run() {
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent restartIntent = PendingIntent.getActivity(
                        mContext, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE);
                AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
                // No earlier default handler is called; the alarm is held by the system service,
                // so it still launches MainActivity after this process is gone.
                Process.killProcess(Process.myPid());
            }
        }.start();
    }
}
