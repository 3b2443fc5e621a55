package com.valvatec.capp.adapter.param;

import android.content.Context;

import java.util.Locale;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Wheel of whole-number parameter values, where the item index is the value itself. The type
 * picks the range and unit: {@link #TYPE_EMISS} 0–100 (shown as hundredths), {@link #TYPE_REFLECT}
 * 0–100 °C, {@link #TYPE_HUMIDITY} 0–100 %.
 */
public class ParamValueInterAdapter extends AbstractWheelTextAdapter {

    private static final int TYPE_EMISS = 0;
    private static final int TYPE_REFLECT = 1;
    private static final int TYPE_HUMIDITY = 2;

    private static final int MAX_VALUE = 100;

    private final int mType;

    public ParamValueInterAdapter(Context context, int type) {
        super(context);
        mType = type;
        setTextColor(0xFFFFFFFF);
        setTextSize(16);
    }

    @Override
    public int getItemsCount() {
        return MAX_VALUE + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index < 0 || index > MAX_VALUE) {
            return null;
        }
        switch (mType) {
            case TYPE_EMISS:
                return String.format(Locale.US, "%.2f", index / 100f);
            case TYPE_REFLECT:
                return index + "°C";
            case TYPE_HUMIDITY:
                return index + "%";
            default:
                return String.valueOf(index);
        }
    }
}
