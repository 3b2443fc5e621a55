package com.valvatec.image.adapter;

import android.content.Context;

import com.valvatec.infrared.temp.RtspConstants;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.utils.DeviceUtils;

import java.util.Locale;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Distance wheel of the K-series parameter panel. Item i is the distance i / 10 m, or i / 100 m
 * on a ZC08B camera or with lens 10 (finer steps for short range); the text shows it in the
 * app's distance unit.
 */
public class KDistanceParamAdapter extends AbstractWheelTextAdapter {

    /** Highest item index: 50.0 m in tenths, or 5.00 m in hundredths. */
    private static final int MAX_ITEM = 500;

    private String mDeviceName;
    private int mLensID;

    public KDistanceParamAdapter(Context context, String deviceName, int lensID) {
        super(context);
        mDeviceName = deviceName;
        mLensID = lensID;
    }

    /** Changes the scale to the given camera and lens and redraws the wheel. */
    public void setDeviceName(String deviceName, int lensID) {
        mDeviceName = deviceName;
        mLensID = lensID;
        notifyDataChangedEvent();
    }

    private boolean isFineScale() {
        return DeviceUtils.isZC08B(mDeviceName) || mLensID == RtspConstants.LensType.LENS_MICRO;
    }

    @Override
    public int getItemsCount() {
        return MAX_ITEM + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        boolean fine = isFineScale();
        float metres = index / (fine ? 100f : 10f);
        float shown = AppUnitManager.convertMByAppUnit(context, metres);
        return String.format(Locale.US, fine ? "%.2f" : "%.1f", shown) + AppUnitManager.getDistanceUnit(context);
    }
}
