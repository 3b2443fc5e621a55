package com.valvatec.image.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * One background thread with its own Looper, for work the analyse screens post off the UI thread
 * (re-rendering after an isotherm drag). Work runs in the order it is posted.
 */
public class RunSingleThread extends HandlerThread {

    private volatile Handler mHandler;

    public RunSingleThread() {
        super("RunSingleThread");
    }

    /**
     * The handler of this thread. After {@link #start()} it waits until the Looper is ready; it
     * returns null before the thread is started and after it has quit.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            synchronized (this) {
                if (mHandler == null) {
                    Looper looper = getLooper();
                    if (looper != null) {
                        mHandler = new Handler(looper);
                    }
                }
            }
        }
        return mHandler;
    }

    /**
     * Stops the thread. With {@code safely} the work already posted still runs; otherwise pending
     * work is dropped.
     */
    public boolean quit(boolean safely) {
        boolean quit = safely ? quitSafely() : quit();
        mHandler = null;
        return quit;
    }
}
