package com.valvatec.infrared.temp.helper;

import android.graphics.PointF;

import com.valvatec.infrared.temp.model.TempParameter;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;

/**
 * Base of the live-frame temperature calculation: holds one frame with its measuring parameters
 * and the results of the last whole-frame calculation, and turns Y16 values into object
 * temperatures.
 * <p>
 * The ITA engine reads a Y16 as the temperature of a blackbody. The object temperature takes out
 * what the surroundings add: {@code Y = tau*(e*B(To) + (1-e)*B(Tr)) + (1-tau)*B(Ta)}, where B is
 * the engine's temperature-to-Y16 curve, e the emissivity, Tr the reflected temperature, Ta the
 * atmosphere temperature and tau the transmittance of the air over the object distance at the
 * frame's humidity.
 */
public abstract class BaseRealTimeCalcTemp {

    protected ITAHelper mITAHelper;
    protected int ifrCameraWidth;
    protected int ifrCameraHeight;
    /** One temperature per pixel (row-major) from the last whole-frame conversion. */
    protected float[] tempArrayFloat;
    protected short[] y16ShortData;
    protected short[] backgroundY16;
    protected byte[] measureTempPackage;
    protected TempParameter tempParams;
    protected FPGATransferParameter fpgaTransferParams;
    protected String deviceName;
    /** Emissivity 0..1. */
    protected float emiss;
    /** Relative humidity in percent. */
    protected int humidity;
    /** Ambient (camera) temperature in °C. */
    protected float ambient;
    /** Reflected temperature in °C. */
    protected float reflectT;
    /** Atmosphere temperature in tenths of a degree as the frame carries it (0 = not known). */
    protected float atmosphericT;
    /** Whether single bad pixels are smoothed with their neighbours before the extremes are found. */
    protected boolean isJiaoBadPoint;
    protected float avgTemp;
    protected float maxTemp;
    protected float minTemp;
    protected float centreTemp;
    protected PointF maxTempPoint = new PointF();
    protected PointF minTempPoint = new PointF();
    protected short maxTempY16;
    protected short minTempY16;
    protected short centerY16;

    /**
     * Prepares the engine for the frame set by the caller: switches the engine's measuring range
     * to the frame's range, gear and lens.
     */
    protected void createBasicMeasureObj() {
        if (mITAHelper != null && tempParams != null) {
            mITAHelper.setTempRange(tempParams);
        }
    }

    /**
     * Object temperatures of a frame at the current parameters. {@code temps} (one float per
     * pixel) and/or {@code bytes} (4 bytes per pixel, little-endian float °C, as stored in photos)
     * receive them; either may be null. maxY16..minY16 is the frame's Y16 span when known
     * (max >= min), which sizes the lookup table.
     */
    protected void getTempDataByteArray(short[] y16, byte[] bytes, int width, int height, short maxY16, short minY16, float[] temps) {
        if (y16 == null || mITAHelper == null) {
            return;
        }
        int n = Math.min(y16.length, width * height);
        Correction correction = new Correction(emiss);
        int lo = maxY16 > minY16 ? minY16 : Short.MIN_VALUE;
        int hi = maxY16 > minY16 ? maxY16 : Short.MAX_VALUE;
        float[] table = new float[hi - lo + 1];
        boolean[] known = new boolean[table.length];
        for (int i = 0; i < n; i++) {
            int v = y16[i];
            float t;
            if (v >= lo && v <= hi) {
                int k = v - lo;
                if (!known[k]) {
                    table[k] = correction.temp(y16[i]);
                    known[k] = true;
                }
                t = table[k];
            } else {
                t = correction.temp(y16[i]);
            }
            if (temps != null && i < temps.length) {
                temps[i] = t;
            }
            if (bytes != null && 4 * i + 3 < bytes.length) {
                int bits = Float.floatToIntBits(t);
                bytes[4 * i] = (byte) bits;
                bytes[4 * i + 1] = (byte) (bits >> 8);
                bytes[4 * i + 2] = (byte) (bits >> 16);
                bytes[4 * i + 3] = (byte) (bits >> 24);
            }
        }
    }

    public short getMaxTempY16() {
        return maxTempY16;
    }

    public short getMinTempY16() {
        return minTempY16;
    }

    /**
     * Temperature of a pixel: from the last whole-frame conversion when {@code isCurrentTemp}
     * (pixel {@code index}), else converted from {@code y16}; one decimal.
     */
    protected float getTemp(short y16, boolean isCurrentTemp, int index) {
        if (isCurrentTemp && tempArrayFloat != null && index >= 0 && index < tempArrayFloat.length) {
            return round1(tempArrayFloat[index]);
        }
        return getTempByY16(y16);
    }

    /** Object temperature of a Y16 at the frame's emissivity, one decimal. */
    protected float getTempByY16(short y16) {
        if (mITAHelper == null) {
            return 0;
        }
        return round1(new Correction(emiss).temp(y16));
    }

    /**
     * As getTemp, for another emissivity (0..1). A stored temperature is converted back to its
     * Y16 at the frame's emissivity first.
     */
    protected float getTempWithEmiss(short y16, boolean isCurrentTemp, int index, float emiss) {
        if (mITAHelper == null) {
            return 0;
        }
        Correction correction = new Correction(emiss);
        if (isCurrentTemp && tempArrayFloat != null && index >= 0 && index < tempArrayFloat.length) {
            if (emiss == this.emiss) {
                return round1(tempArrayFloat[index]);
            }
            short y16AtFrame = (short) clampShort((int) Math.round(new Correction(this.emiss).y16(tempArrayFloat[index])));
            return round1(correction.temp(y16AtFrame));
        }
        return round1(correction.temp(y16));
    }

    public float getMaxTemp() {
        return maxTemp;
    }

    public float getMinTemp() {
        return minTemp;
    }

    public float getCenterTemp() {
        return centreTemp;
    }

    public PointF getMaxTempPoint() {
        return maxTempPoint;
    }

    public PointF getMinTempPoint() {
        return minTempPoint;
    }

    public short getCenterY16() {
        return centerY16;
    }

    public TempParameter getTempParams() {
        return tempParams;
    }

    /**
     * Blackbody reading of pixel (x, y) of the frame, without emissivity or atmosphere correction;
     * coordinates outside the frame are moved to its edge. 0 before any frame.
     */
    public float getTempByCoordiateWithoutCorrection(int x, int y) {
        if (y16ShortData == null || mITAHelper == null || ifrCameraWidth <= 0 || ifrCameraHeight <= 0) {
            return 0;
        }
        int cx = Math.max(0, Math.min(ifrCameraWidth - 1, x));
        int cy = Math.max(0, Math.min(ifrCameraHeight - 1, y));
        int index = Math.min(y16ShortData.length - 1, cy * ifrCameraWidth + cx);
        return mITAHelper.getTempByY16(y16ShortData[index]);
    }

    /** Smallest Y16 that reads at least {@code temp} °C at the frame's parameters (upper dimming limit). */
    public int getMaxY16ValueByTemp(float temp) {
        if (mITAHelper == null) {
            return 0;
        }
        return clampShort((int) Math.ceil(new Correction(emiss).y16(temp)));
    }

    /** Largest Y16 that reads at most {@code temp} °C at the frame's parameters (lower dimming limit). */
    public int getMinY16ValueByTemp(float temp) {
        if (mITAHelper == null) {
            return 0;
        }
        return clampShort((int) Math.floor(new Correction(emiss).y16(temp)));
    }

    private static float round1(float t) {
        return Math.round(t * 10) / 10f;
    }

    private static int clampShort(int v) {
        return Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
    }

    /** The surroundings' share of a reading at one emissivity, see the class comment. */
    private final class Correction {
        private final double e;
        private final double tau;
        private final double reflected;
        private final double atmosphere;

        Correction(float emissivity) {
            e = emissivity > 0 ? Math.min(1.0, Math.max(0.01, emissivity)) : 1.0;
            double distanceM = tempParams != null ? Math.max(0, tempParams.getDistance()) / 10.0 : 0;
            double h = Math.max(0, Math.min(100, humidity)) / 100.0;
            tau = Math.exp(-distanceM * (0.0004 + 0.004 * h));
            reflected = mITAHelper.getY16ByTemp(reflectT);
            float ta = atmosphericT != 0 ? atmosphericT / 10f : ambient != 0 ? ambient : reflectT;
            atmosphere = mITAHelper.getY16ByTemp(ta);
        }

        /** Object temperature (°C) of a measured Y16. */
        float temp(short y16) {
            double object = (y16 - tau * (1 - e) * reflected - (1 - tau) * atmosphere) / (tau * e);
            return mITAHelper.getTempByY16((short) clampShort((int) Math.round(object)));
        }

        /** The Y16 measured for an object at {@code temp} °C. */
        double y16(float temp) {
            double object = mITAHelper.getY16ByTemp(temp);
            return tau * (e * object + (1 - e) * reflected) + (1 - tau) * atmosphere;
        }
    }
}
