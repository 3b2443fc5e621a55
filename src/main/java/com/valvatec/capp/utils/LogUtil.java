package com.valvatec.capp.utils;

import android.util.Log;

/**
 * Verbose/debug/info logging (tag + message) over android.util.Log. Long messages are split into
 * chunks so that nothing is cut off by the log buffer.
 */
public class LogUtil {

    /** The log buffer drops the end of longer lines. */
    private static final int MAX_CHUNK = 3000;

    private LogUtil() {
    }

    public static void v(String tag, String msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    private static void print(int priority, String tag, String msg) {
        String text = String.valueOf(msg);
        if (text.length() <= MAX_CHUNK) {
            Log.println(priority, tag, text);
            return;
        }
        for (int start = 0; start < text.length(); start += MAX_CHUNK) {
            Log.println(priority, tag, text.substring(start, Math.min(text.length(), start + MAX_CHUNK)));
        }
    }
}
