package com.valvatec.infrared.pdf.utils;

import android.os.Environment;

import java.io.File;

/**
 * Roots of the phone's storage, used to tell a logo stored as a file from one shipped in the
 * app's assets.
 */
public class SDCardUtils {

    private SDCardUtils() {
    }

    /** Path of the phone's shared (built-in) storage, or null when it is not mounted. */
    public static String getInnerSDCardPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = Environment.getExternalStorageDirectory();
        return dir != null ? dir.getAbsolutePath() : null;
    }

    /**
     * Path of a removable card, read from the SECONDARY_STORAGE variable, or null when the phone
     * has none.
     */
    public static String getExternalSDCardPath() {
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (secondary == null || secondary.isEmpty()) {
            return null;
        }
        for (String path : secondary.split(":")) {
            File dir = new File(path);
            if (dir.isDirectory() && dir.canRead()) {
                return dir.getAbsolutePath();
            }
        }
        return null;
    }
}
