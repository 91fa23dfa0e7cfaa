package com.qualevia.gf.global;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work on one shared thread pool.
 */
public class ExecutorMgr {
    private static ExecutorMgr mExecutorMgr;
    private final ExecutorService mPool = Executors.newCachedThreadPool();

    public static ExecutorMgr getInstance() {
        if (mExecutorMgr == null) {
            synchronized (ExecutorMgr.class) {
                if (mExecutorMgr == null) {
                    mExecutorMgr = new ExecutorMgr();
                }
            }
        }
        return mExecutorMgr;
    }

    // Returns at once; the runnable runs on a pool thread.
    public void runWithPool(Runnable runnable) {
        mPool.execute(runnable);
    }
}
