package com.valvatec.capp.activity.home.bean;

/**
 * One measurement correction set of a module camera (the {@code measureParams} list of
 * getModuleMeasureParam): a key {@code temp_params_<tempFilter>_<lens>_<detectorFilter>} and the
 * set itself as the JSON of a {@link TempParam}.
 */
public class MeasureParams {
    public String key;
    public String jsonStr;

    /**
     * The corrections applied to the temperature engine: on/off switches and factors for
     * distance, shutter and lens, and the far-field calibration (gain KF, 1 for none, and offset B).
     */
    public static class TempParam {
        public int distanceCorr;
        public int shutterCorr;
        public int lensCorr;
        public float lensCorrK;
        public float shutterCorrK;
        public float farKf;
        public float farB;
    }
}
