package com.valvatec.capp.activity.home.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One calibration package of a module camera (the {@code packageData} list of
 * getModuleMeasureParam): the temperature range, gear and lens it is for, and the package itself
 * in Base64.
 */
public class PackageData {
    @SerializedName("tempRange")
    public int mTempRange;
    @SerializedName("gear")
    public int mGear;
    @SerializedName("lens")
    public int mLens;
    @SerializedName("packageData")
    public String mPackageData;
}
