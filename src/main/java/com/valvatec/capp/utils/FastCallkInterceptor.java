package com.valvatec.capp.utils;

import android.os.SystemClock;

/**
 * Swallows repeated calls (double taps) that come within a set interval of the last accepted
 * one.
 */
public class FastCallkInterceptor {

    private final long mIntervalMs;

    private long mLastAccepted = -1L;

    /** @param intervalMs minimum time between two accepted calls */
    public FastCallkInterceptor(long intervalMs) {
        mIntervalMs = intervalMs;
    }

    /**
     * True when this call comes less than the interval after the last accepted call and should be
     * ignored; otherwise the call is accepted (and becomes the new reference) and false is
     * returned.
     */
    public synchronized boolean shouldIntercept() {
        long now = SystemClock.elapsedRealtime();
        if (mLastAccepted >= 0 && now - mLastAccepted < mIntervalMs) {
            return true;
        }
        mLastAccepted = now;
        return false;
    }
}
