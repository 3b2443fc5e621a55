package com.valvatec.capp.version;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.valvatec.capp.activity.home.bean.AllMeasureParam;
import com.valvatec.capp.activity.home.bean.DeviceInfo;
import com.valvatec.capp.activity.home.bean.MeasureParams;
import com.valvatec.capp.activity.home.bean.PackageData;
import com.valvatec.video.io.DataGuideDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Config of the cameras that speak the JSON API (the ZC08, ZC16, ZC17 and ZC12 families): besides
 * the model's fixed data it maps palette picker positions to the camera's palette numbers, names
 * the colour-tape pictures, and holds what was downloaded from the camera at connection (device
 * info and the measurement parameter sets).
 */
public class VersionConfigZC08 extends GuideCameraConfig {
    private final int[] plattleReflectArray;
    private final int[] paletteNormalIds;
    private final int maxCustomCount;

    private volatile DeviceInfo deviceInfo;
    private volatile AllMeasureParam allMeasureParam;
    private volatile List<PackageData> packageDataList;
    private volatile List<MeasureParams> measureParamsList;
    private volatile String coldHotParams;
    private volatile int coldHotStatus;
    private volatile String refrigerationMeasureParam;

    /**
     * @param plattleReflectArray the camera's palette number for each built-in palette position
     * @param paletteNormalIds    the colour-tape drawable of each built-in palette position
     * @param maxCustomCount      how many custom palettes the camera keeps
     */
    VersionConfigZC08(VersionFactory.VERSION version, int irWidth, int irHeight, int isothermType,
                      int[] rawArray, int[] plattleReflectArray, int[] paletteNormalIds,
                      int maxCustomCount) {
        super(version, irWidth, irHeight, isothermType, rawArray);
        this.plattleReflectArray = plattleReflectArray;
        this.paletteNormalIds = paletteNormalIds;
        this.maxCustomCount = maxCustomCount;
    }

    /** The camera's palette number for each palette picker position. */
    public int[] getPlattleReflectArray() {
        return plattleReflectArray.clone();
    }

    /** The colour-tape drawable of each palette picker position. */
    public int[] getPaletteNormalIds() {
        return paletteNormalIds.clone();
    }

    public int getMaxCustomCount() {
        return maxCustomCount;
    }

    /** The device info as the video recorder takes it, or null before the camera was asked. */
    public DataGuideDeviceInfo getDataGuideDeviceInfo() {
        DeviceInfo info = deviceInfo;
        if (info == null) {
            return null;
        }
        return new DataGuideDeviceInfo(info.getDevice_name(), info.getDevice_sn());
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /** The full measurement parameters (getAllMeasureParam), or null when not downloaded. */
    public AllMeasureParam getAllMeasureParam() {
        return allMeasureParam;
    }

    public void setAllMeasureParam(AllMeasureParam allMeasureParam) {
        this.allMeasureParam = allMeasureParam;
    }

    /** The calibration packages of a module camera, or null when not downloaded. */
    public List<PackageData> getPackageDataList() {
        return packageDataList;
    }

    /**
     * @param packageDataJson the JSON array of packages as the camera sends it; text that is not
     *                        such an array leaves an empty list
     */
    public void setPackageDataList(String packageDataJson) {
        List<PackageData> list = null;
        try {
            list = new Gson().fromJson(packageDataJson, new TypeToken<List<PackageData>>() {
            }.getType());
        } catch (JsonParseException e) {
            // not a package list
        }
        packageDataList = list == null ? new ArrayList<>() : list;
    }

    public List<MeasureParams> getMeasureParamsList() {
        return measureParamsList;
    }

    public void setMeasureParamsList(List<MeasureParams> measureParamsList) {
        this.measureParamsList = measureParamsList;
    }

    /** The scene (cold/hot) parameters in Base64, or null. */
    public String getColdHotParams() {
        return coldHotParams;
    }

    public void setColdHotParams(String coldHotParams) {
        this.coldHotParams = coldHotParams;
    }

    public int getColdHotStatus() {
        return coldHotStatus;
    }

    public void setColdHotStatus(int coldHotStatus) {
        this.coldHotStatus = coldHotStatus;
    }

    /** The cooled-module parameter package in Base64, or null. */
    public String getRefrigerationMeasureParam() {
        return refrigerationMeasureParam;
    }

    public void setRefrigerationMeasureParam(String refrigerationMeasureParam) {
        this.refrigerationMeasureParam = refrigerationMeasureParam;
    }
}
