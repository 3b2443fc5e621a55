package com.valvatec.infrared.pdf.utils;

import android.util.Log;

/**
 * Debug logging of the PDF report module, tagged with the simple name of the calling class.
 */
public class Logger {

    private static volatile boolean sDebug = true;

    private Logger() {
    }

    /** Turns the module's debug output on or off. */
    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(Class<?> clazz, String msg) {
        if (sDebug) {
            Log.d(clazz != null ? clazz.getSimpleName() : "pdf", String.valueOf(msg));
        }
    }
}
