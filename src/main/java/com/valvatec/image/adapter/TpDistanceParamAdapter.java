package com.valvatec.image.adapter;

import android.content.Context;

import com.valvatec.capp.AppUnitManager;

import java.util.Locale;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Distance wheel of the TP parameter panel, in 0.1 m steps: item 0 is 0.1 m on a T120V and
 * 0.5 m on the other B-series cameras (TPParameterView adds 1 or 5 tenths to the item). The text
 * shows the distance in the app's distance unit.
 */
public class TpDistanceParamAdapter extends AbstractWheelTextAdapter {

    /** Longest distance on the wheel, in tenths of a metre. */
    private static final int MAX_TENTHS = 200;

    private final int mFirstTenths;

    public TpDistanceParamAdapter(Context context, boolean isT120v) {
        super(context);
        mFirstTenths = isT120v ? 1 : 5;
    }

    @Override
    public int getItemsCount() {
        return MAX_TENTHS - mFirstTenths + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        float metres = (index + mFirstTenths) / 10f;
        float shown = AppUnitManager.convertMByAppUnit(context, metres);
        return String.format(Locale.US, "%.1f", shown) + AppUnitManager.getDistanceUnit(context);
    }
}
