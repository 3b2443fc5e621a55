package com.valvatec.capp.activity.note.view;

import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plays the ring steps of the voice-note screen one after the other on a background thread.
 * A step added while none is running starts at once; otherwise it waits until the running step
 * reports its end and {@link #execute(int)} is called. Only the newest few steps are kept, so
 * the ring follows the current loudness instead of lagging behind.
 */
public class CircleManage {

    private static final int MAX_WAITING = 2;

    private static CircleManage sInstance;

    private final ArrayDeque<DrawCircleRunnable> mWaiting = new ArrayDeque<>();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private boolean mRunning;

    private CircleManage() {
    }

    public static synchronized CircleManage getInstance() {
        if (sInstance == null) {
            sInstance = new CircleManage();
        }
        return sInstance;
    }

    /** Queues a step, or starts it when the ring is idle. */
    public synchronized void add(DrawCircleRunnable runnable) {
        if (!mRunning) {
            mRunning = true;
            mExecutor.execute(runnable);
            return;
        }
        mWaiting.addLast(runnable);
        while (mWaiting.size() > MAX_WAITING) {
            mWaiting.pollFirst();
        }
    }

    /**
     * The running step ended at {@code lastEndRadius}: starts the next waiting step from there,
     * or marks the ring idle.
     */
    public synchronized void execute(int lastEndRadius) {
        DrawCircleRunnable next = mWaiting.pollFirst();
        if (next == null) {
            mRunning = false;
            return;
        }
        next.setStartRadious(lastEndRadius);
        mRunning = true;
        mExecutor.execute(next);
    }

    /**
     * Drops the waiting steps and forgets the running one (recording started or stopped), so
     * the next step starts at once even if the last end report never arrived.
     */
    public synchronized void clear() {
        mWaiting.clear();
        mRunning = false;
    }
}
