package com.valvatec.image;

/**
 * Measurement parameters of an older (TP) radiometric image, read from the image's JSON block:
 * the temperature span of its curve, the emissivity (0..1), the reflected temperature in °C
 * (named reflectivity in the file) and the object distance in metres.
 */
public class ModuleMeasureParam {
    public float fMinTemp;
    public float fMaxTemp;
    public float fEmissivity;
    public float fReflectivity;
    public float fRealDistance;

    @Override
    public String toString() {
        return "ModuleMeasureParam{fMinTemp=" + fMinTemp + ", fMaxTemp=" + fMaxTemp + ", fEmissivity=" + fEmissivity
                + ", fReflectivity=" + fReflectivity + ", fRealDistance=" + fRealDistance + '}';
    }
}
