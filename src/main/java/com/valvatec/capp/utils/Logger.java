package com.valvatec.capp.utils;

import android.util.Log;

/**
 * The app's log helper (tag + message) over android.util.Log. Debug output can be switched off
 * with {@link #setDebug(boolean)}; info output is always written.
 */
public class Logger {

    private static volatile boolean sDebug = true;

    private Logger() {
    }

    /** Turns debug-level output on or off. */
    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
