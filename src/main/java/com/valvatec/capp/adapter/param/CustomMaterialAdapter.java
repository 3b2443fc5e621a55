package com.valvatec.capp.adapter.param;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvatec.capp.bean.CustomMaterialValue;

import java.util.ArrayList;
import java.util.Locale;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Wheel of custom emissivity values ("0.01" to "1.00"); the value marked selected in the list is
 * drawn in the accent colour. The owner changes the marks and then calls
 * {@link #notifyDataChangedEvent()} so the wheel redraws.
 */
public class CustomMaterialAdapter extends AbstractWheelTextAdapter {

    private static final int SELECTED_COLOR = 0xFF29B6F6;
    private static final int NORMAL_COLOR = 0xFFFFFFFF;

    private final ArrayList<CustomMaterialValue> mValues;

    public CustomMaterialAdapter(ArrayList<CustomMaterialValue> values, Context context) {
        super(context);
        mValues = values == null ? new ArrayList<CustomMaterialValue>() : values;
        setTextSize(16);
    }

    @Override
    public int getItemsCount() {
        return mValues.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index < 0 || index >= mValues.size()) {
            return null;
        }
        return String.format(Locale.US, "%.2f", mValues.get(index).getValue());
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = super.getItem(index, convertView, parent);
        if (view instanceof TextView && index >= 0 && index < mValues.size()) {
            ((TextView) view).setTextColor(mValues.get(index).isSelect() ? SELECTED_COLOR : NORMAL_COLOR);
        }
        return view;
    }

    /** Tells the wheel showing this adapter to redraw (for instance after the selection moved). */
    @Override
    public void notifyDataChangedEvent() {
        super.notifyDataChangedEvent();
    }
}
