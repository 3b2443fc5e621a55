// Stand-in for MPAndroidChart's ComponentBase (the chart library is not served by any registry here).
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Text settings shared by the parts of a chart drawn with text (axes, legend).
 */
public abstract class ComponentBase {

    protected int mTextColor = Color.BLACK;
    /** Text size in dp. */
    protected float mTextSize = 10f;

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /** Text size in dp (6 to 24). */
    public void setTextSize(float size) {
        mTextSize = Math.max(6f, Math.min(24f, size));
    }

    public float getTextSize() {
        return mTextSize;
    }
}
