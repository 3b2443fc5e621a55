package com.valvatec.capp.adapter.param;

import android.content.Context;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Wheel of the measuring parameters' names (emissivity, reflected temperature, distance,
 * humidity), the left wheel of the parameter panel.
 */
public class ParamNameAdapter extends AbstractWheelTextAdapter {

    private final String[] mNames;

    public ParamNameAdapter(String[] names, Context context) {
        super(context);
        mNames = names == null ? new String[0] : names;
        setTextColor(0xFFFFFFFF);
        setTextSize(16);
    }

    @Override
    public int getItemsCount() {
        return mNames.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return index >= 0 && index < mNames.length ? mNames[index] : null;
    }
}
