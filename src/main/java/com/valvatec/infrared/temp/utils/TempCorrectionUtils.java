package com.valvatec.infrared.temp.utils;

import com.valvatec.infrared.temp.model.TempParameter;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;

/**
 * Shutter drift correction of Y16 values. When the shutter warms up after calibration, every
 * pixel reads lower by an amount that grows with the drift; the frame's parameter line says by
 * how much: three drift steps (shutterP1..P3, hundredths of a degree), each with a factor for the
 * low and the high range (Y16 per degree x 100), plus a fixed Y16 delta.
 */
public class TempCorrectionUtils {

    private TempCorrectionUtils() {
    }

    /**
     * The Y16 amount the frame reads low by. The drift is the shutter sensor temperature against
     * the shutter temperature at calibration (parameter line, else the device parameter entry).
     *
     * @param temperature scene temperature (°C) the correction is for; below 0 means unknown, and
     *                    the range of {@code tempParameter} picks the factor
     * @return the offset; 0 without parameter-line data
     */
    public static int getCorrect(TempParameter tempParameter, float temperature, FPGATransferParameter fpga) {
        if (fpga == null) {
            return 0;
        }
        int reference = fpga.getShutterInitTemp();
        if (reference == 0 && tempParameter != null) {
            reference = tempParameter.getShutterColdStartTemp();
        }
        if (reference == 0) {
            reference = fpga.getShutterSensorTemp();
        }
        float drift = (fpga.getShutterSensorTemp() - reference) / 100f;
        boolean lowRange = temperature >= 0 ? temperature < 150f : tempParameter == null || tempParameter.getRange() <= 1;
        float absDrift = Math.abs(drift) * 100f;
        int factor;
        if (absDrift <= fpga.getShutterP1()) {
            factor = lowRange ? fpga.getShutterP1LowFactor() : fpga.getShutterP1HighFactor();
        } else if (absDrift <= fpga.getShutterP2()) {
            factor = lowRange ? fpga.getShutterP2LowFactor() : fpga.getShutterP2HighFactor();
        } else {
            factor = lowRange ? fpga.getShutterP3LowFactor() : fpga.getShutterP3HighFactor();
        }
        return Math.round(drift * factor / 100f) + fpga.getY16Delta();
    }

    /** The Y16 with the shutter drift taken out: {@code y16 + getCorrect(...)}, kept in range. */
    public static short getCorrectY16ByShutter(short y16, TempParameter tempParameter, float temperature, FPGATransferParameter fpga) {
        int corrected = y16 + getCorrect(tempParameter, temperature, fpga);
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, corrected));
    }
}
