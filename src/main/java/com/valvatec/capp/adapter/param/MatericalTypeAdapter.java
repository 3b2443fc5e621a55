package com.valvatec.capp.adapter.param;

import android.content.Context;

import com.valvatec.capp.R;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Wheel of the two ways to give an emissivity: item 0 a custom value, item 1 a standard
 * material.
 */
public class MatericalTypeAdapter extends AbstractWheelTextAdapter {

    private final String[] mTypes;

    public MatericalTypeAdapter(Context context) {
        super(context);
        mTypes = new String[]{
                context.getString(R.string.widgets_material_custom),
                context.getString(R.string.widgets_material_standard)};
        setTextColor(0xFFFFFFFF);
        setTextSize(16);
    }

    @Override
    public int getItemsCount() {
        return mTypes.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return index >= 0 && index < mTypes.length ? mTypes[index] : null;
    }
}
