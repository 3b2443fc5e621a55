package com.valvatec.infrared.temp.model;

import com.valvatec.capp.activity.home.bean.AllMeasureParam;
import com.valvatec.video.IrgdCustomParams;

/**
 * Measuring set-up of one frame: the camera's range, lens and gear, the distance and three
 * further frame values as the caller hands them in, plus what a matching measurement-parameter
 * entry (device parameter set or a recording's curve entry) adds: Y16 offsets, shutter reference
 * temperatures and the measurement inputs stored with a recording.
 */
public class TempParameter {
    private int range;
    private int lens;
    private int gears;
    private int distance;
    private int humidity;
    private int emiss;
    private int calibration;
    private int emissType;
    private int reflectTemp;
    private int shutterStartTemp;
    private int centerY16;
    private int deltaY16;
    private int sDeltaY16;
    private int shutterColdStartTemp;
    private int driftColdStartTemp;

    /**
     * @param range       camera range code
     * @param lens        lens id
     * @param gears       gear
     * @param distance    object distance as the frame carries it (tenths of a metre)
     * @param humidity    fifth frame value (humidity, or atmosphere temperature on the live view)
     * @param emiss       sixth frame value (emissivity, or atmospheric transmittance)
     * @param calibration seventh frame value (calibration, or optical transmittance)
     */
    public TempParameter(int range, int lens, int gears, int distance, int humidity, int emiss, int calibration) {
        this.range = range;
        this.lens = lens;
        this.gears = gears;
        this.distance = distance;
        this.humidity = humidity;
        this.emiss = emiss;
        this.calibration = calibration;
    }

    /** Takes the Y16 offsets and shutter reference temperatures of a device parameter entry. */
    public void construct(AllMeasureParam.Content content) {
        if (content == null) {
            return;
        }
        lens = content.getCamera_lens();
        gears = content.getMeasure_gear();
        if (content.getMeasure_range() != null) {
            range = content.getMeasure_range().getIndex();
        }
        deltaY16 = content.getDelta_y16();
        sDeltaY16 = content.getS_delta_y16();
        shutterColdStartTemp = content.getShutter_cold_start_temp();
        driftColdStartTemp = content.getDrift_cold_start_temp();
    }

    /** Takes range, lens, gear and the stored measurement inputs of a recording's curve entry. */
    public void construct(IrgdCustomParams.DeviceParam.CurveParam curveParam) {
        if (curveParam == null) {
            return;
        }
        range = curveParam.range;
        lens = curveParam.len;
        gears = curveParam.gear;
        IrgdCustomParams.DeviceParam.CurveParam.BaseContent base = curveParam.getBaseContent();
        if (base != null) {
            reflectTemp = base.reflect_temp;
            shutterStartTemp = base.shutter_start_temp;
            centerY16 = base.center_y16;
            emiss = base.emiss;
            emissType = base.emiss_type;
            humidity = base.humidity;
            distance = base.distance;
        }
    }

    /** Writes this set-up's measurement inputs into a recording's curve entry. */
    public void constructIrgdCustomParams(IrgdCustomParams.DeviceParam.CurveParam curveParam) {
        if (curveParam == null) {
            return;
        }
        if (curveParam.getBaseContent() == null) {
            curveParam.base_content = new IrgdCustomParams.DeviceParam.CurveParam.BaseContent();
        }
        IrgdCustomParams.DeviceParam.CurveParam.BaseContent base = curveParam.getBaseContent();
        base.reflect_temp = reflectTemp;
        base.shutter_start_temp = shutterStartTemp != 0 ? shutterStartTemp : shutterColdStartTemp;
        base.center_y16 = centerY16;
        base.emiss = emiss;
        base.emiss_type = emissType;
        base.humidity = humidity;
        base.distance = distance;
    }

    public int getRange() {
        return range;
    }

    public int getLens() {
        return lens;
    }

    public int getGears() {
        return gears;
    }

    /** Object distance in tenths of a metre. */
    public int getDistance() {
        return distance;
    }

    /** Shutter temperature (hundredths of a degree) the entry was calibrated at, 0 when unknown. */
    public int getShutterColdStartTemp() {
        return shutterColdStartTemp;
    }
}
