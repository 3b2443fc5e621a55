package com.valvatec.capp.http;

/**
 * Body-temperature screening settings reported by the camera (old protocol
 * {@code get_human_param}, a JSON object).
 */
public class HumanParam {
    /** Distance to the person, in tenths of a metre. */
    private int distance;
    /** Whether the camera measures humidity itself. */
    private boolean isUmidityAuto;
    /** Whether the camera measures the reflected temperature itself. */
    private boolean isReflectTempAuto;
    /** Emissivity preset. */
    private int emissMode;
    /** Emissivity in hundredths when the preset is custom. */
    private int customEmiss;

    public int getDistance() {
        return distance;
    }

    public int getEmissMode() {
        return emissMode;
    }
}
