// Stand-in for MPAndroidChart's LineDataSet (the chart library is not served by any registry here).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a line chart: its points (in x order) with the label and the drawing settings.
 */
public class LineDataSet {

    private final List<Entry> mEntries;
    private final String mLabel;
    private int mColor = Color.rgb(140, 234, 255);
    private int mCircleColor = Color.rgb(140, 234, 255);
    private float mLineWidth = 1f;
    private float mCircleRadius = 4f;
    private float mCubicIntensity;
    private boolean mDrawFilled;
    private boolean mDrawCircles = true;
    private boolean mDrawValues = true;

    public LineDataSet(List<Entry> entries, String label) {
        mEntries = entries == null ? new ArrayList<Entry>() : entries;
        mLabel = label == null ? "" : label;
    }

    public List<Entry> getEntries() {
        return mEntries;
    }

    public String getLabel() {
        return mLabel;
    }

    /** Smoothing of the line, 0 (straight segments) to 1. */
    public void setCubicIntensity(float intensity) {
        mCubicIntensity = Math.max(0f, Math.min(1f, intensity));
    }

    public float getCubicIntensity() {
        return mCubicIntensity;
    }

    /** Fill the area under the line with a light shade of the line colour. */
    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public boolean isDrawFilled() {
        return mDrawFilled;
    }

    public void setDrawCircles(boolean drawCircles) {
        mDrawCircles = drawCircles;
    }

    public boolean isDrawCircles() {
        return mDrawCircles;
    }

    /** Line width in dp. */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /** Radius of the point circles in dp. */
    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    /** Write each point's value above it. */
    public void setDrawValues(boolean drawValues) {
        mDrawValues = drawValues;
    }

    public boolean isDrawValues() {
        return mDrawValues;
    }
}
