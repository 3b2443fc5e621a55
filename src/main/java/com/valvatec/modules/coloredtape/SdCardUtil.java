package com.valvatec.modules.coloredtape;

import android.content.Context;

import com.valvatec.capp.utils.CommonUtil;

/**
 * Storage root of the colour-tape module: the same folder as the app's own storage root (the
 * app's folder on shared storage, or its private files folder), where Custom/color_tape.png is
 * looked up.
 */
public class SdCardUtil {

    private SdCardUtil() {
    }

    /** The storage root without trailing separator, created when missing. */
    public static String getAbsoluteEnvironmentRootPath(Context context) {
        return CommonUtil.getAbsoluteEnvironmentRootPath(context);
    }
}
