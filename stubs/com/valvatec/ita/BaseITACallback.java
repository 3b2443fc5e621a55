// Stand-in for the vendor imaging SDK's BaseITACallback (the SDK's native library can't be had here).
package com.valvatec.ita;

import com.valvatec.ita.io.DataReadCalibrateParamResult;
import com.valvatec.ita.io.EnumITACalibrateType;
import com.valvatec.ita.io.EnumITAFieldAngle;
import com.valvatec.ita.io.EnumITARange;

/**
 * Stand-in for the vendor imaging SDK's BaseITACallback (the SDK's native library can't be had
 * here): the files and data an engine instance asks its owner for. Registered with
 * {@link ITA#register}; the engine calls only the methods that the register table enables.
 * Every method has a default that supplies nothing, so a subclass overrides only what it serves.
 */
public abstract class BaseITACallback {

    /**
     * The engine configuration: text lines {@code key=value} ('#' starts a comment). Keys read:
     * {@code param_line} (standard or legacy parameter-line layout), {@code emiss},
     * {@code distance} (m), {@code reflect_temp}, {@code atmosphere_temp}, {@code ambient_temp}
     * (°C), {@code humidity} (%), {@code window_transmit} (0..1).
     */
    public byte[] ReadConfig(int instance, long userData) {
        return null;
    }

    /**
     * The temperature curve for a lens, range and gear: little-endian int16 values
     * {@code [start °C x10][step °C x10][Y16 at start][Y16 at start+step]...}, Y16 increasing.
     */
    public byte[] ReadCurveData(int instance, EnumITAFieldAngle lensType, EnumITARange range, int gear, long userData) {
        return null;
    }

    /**
     * {@code size} bytes at {@code offset} of the camera's parameter package for a range and lens.
     * The package is {@code [int32 LE curve length][curve bytes]}.
     */
    public byte[] ReadPackageDataEx(int instance, int offset, int size, EnumITARange range, EnumITAFieldAngle lensType, byte[] curveResult, long userData) {
        return null;
    }

    /** The first {@code size} bytes of the camera's private data (cold/hot status as int32 LE). */
    public byte[] ReadPrivateData(int instance, int size, long userData) {
        return null;
    }

    /** A calibration value saved by {@link #WriteCalibrateParam}; result -1 when none is kept. */
    public DataReadCalibrateParamResult ReadCalibrateParam(int instance, EnumITARange range, EnumITACalibrateType type, long userData) {
        return new DataReadCalibrateParamResult(-1, 0f);
    }

    /** Keeps a user calibration value; returns 0 when it was saved, -1 when not. */
    public int WriteCalibrateParam(int instance, EnumITARange range, EnumITACalibrateType type, float value, long userData) {
        return -1;
    }
}
