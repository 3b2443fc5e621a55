// Stand-in for MPAndroidChart's Description (the chart library is not served by any registry here).
package com.github.mikephil.charting.components;

/**
 * A short text drawn in the bottom right corner of a chart; empty draws nothing.
 */
public class Description extends ComponentBase {

    private String mText = "";

    public void setText(String text) {
        mText = text == null ? "" : text;
    }

    public String getText() {
        return mText;
    }
}
