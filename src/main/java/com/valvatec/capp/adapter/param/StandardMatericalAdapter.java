/*
 * Pairs the names and hundredths values by index and formats each pair as one wheel label.
 */
package com.valvatec.capp.adapter.param;

import android.content.Context;

import java.util.Locale;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Wheel of standard materials, each shown with its emissivity: "Water 0.96". The values are in
 * hundredths (96 = 0.96).
 */
public class StandardMatericalAdapter extends AbstractWheelTextAdapter {

    private final String[] mNames;
    private final int[] mValues;

    public StandardMatericalAdapter(String[] names, int[] values, Context context) {
        super(context);
        mNames = names == null ? new String[0] : names;
        mValues = values == null ? new int[0] : values;
        setTextColor(0xFFFFFFFF);
        setTextSize(15);
    }

    @Override
    public int getItemsCount() {
        // Unequal arrays are cut to the shorter, so 5 names and 4 values give 4 items and no
        // unpaired entry shows.
        return Math.min(mNames.length, mValues.length);
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        return mNames[index] + " " + String.format(Locale.US, "%.2f", mValues[index] / 100f);
    }
}
