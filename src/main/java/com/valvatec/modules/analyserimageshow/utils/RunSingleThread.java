package com.valvatec.modules.analyserimageshow.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * One worker thread with its own Looper, so image work can be posted to it in order.
 * {@link #getHandler()} is null until the thread's Looper is ready.
 */
public class RunSingleThread extends Thread {

    private volatile Handler handler;
    private Looper looper;
    private boolean quitRequested;

    public RunSingleThread() {
        super("RunSingleThread");
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (this) {
            if (quitRequested) {
                return;
            }
            looper = Looper.myLooper();
            handler = new Handler(looper);
        }
        Looper.loop();
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Stops the thread's Looper; safely lets the tasks already queued finish first.
     */
    public synchronized void quit(boolean safely) {
        quitRequested = true;
        if (looper != null) {
            if (safely) {
                looper.quitSafely();
            } else {
                looper.quit();
            }
        }
        handler = null;
    }
}
