package com.valvatec.image.adapter;

import android.content.Context;

import com.valvatec.capp.AppUnitManager;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Reflected-temperature wheel of the parameter panels: item i is i - 40 degrees, from -40 to
 * 150, shown with the app's temperature unit symbol.
 */
public class TpReflectTParamAdapter extends AbstractWheelTextAdapter {

    private static final int MIN_T = -40;
    private static final int MAX_T = 150;

    public TpReflectTParamAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemsCount() {
        return MAX_T - MIN_T + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return (index + MIN_T) + AppUnitManager.getTemperatureUnit(context);
    }
}
