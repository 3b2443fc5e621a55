package com.valvatec.infrared.pdf.utils;

import com.valvatec.capp.MainApp;
import com.valvatec.capp.utils.CommonUtil;

import java.io.File;

/**
 * Roots of the phone's storage, used to tell a logo stored as a file from one shipped in the
 * app's assets.
 */
public class SDCardUtils {

    private SDCardUtils() {
    }

    /**
     * Path of the phone's built-in storage as the app uses it: the app's storage root, under which
     * MainActivity stores the report logo.
     */
    public static String getInnerSDCardPath() {
        return CommonUtil.getAbsoluteEnvironmentRootPath(MainApp.getContext());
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
