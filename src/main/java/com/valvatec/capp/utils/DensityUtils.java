package com.valvatec.capp.utils;

import android.content.Context;

/**
 * Conversion from pixels to density-independent pixels.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /** Pixels to dp, rounded: 35 px on a density-2 screen gives 18. */
    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
