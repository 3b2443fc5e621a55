package com.valvatec.modules.analyserimageshow.utils;

import android.content.Context;

/**
 * Conversion from density-independent pixels to pixels for the analyser drawings.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /** Dp to pixels, rounded to the nearest whole pixel. */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
