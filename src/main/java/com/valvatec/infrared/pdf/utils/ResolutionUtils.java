package com.valvatec.infrared.pdf.utils;

import android.content.Context;

/**
 * Conversions between pixels and scaled pixels (sp, which follow the user's font size).
 */
public class ResolutionUtils {

    private ResolutionUtils() {
    }

    /** Pixels to sp. */
    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** Sp to pixels. */
    public static float sp2px(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
