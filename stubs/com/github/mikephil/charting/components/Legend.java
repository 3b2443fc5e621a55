// Stand-in for MPAndroidChart's Legend (the chart library is not served by any registry here).
package com.github.mikephil.charting.components;

/**
 * The legend under a chart: a colour mark and the label of each data set.
 */
public class Legend extends ComponentBase {

    /** Extra space under the legend, in dp. */
    private float mYOffset = 3f;

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public float getYOffset() {
        return mYOffset;
    }
}
