package com.valvatec.image;

/**
 * Host-side measurement parameters of an older (TP) radiometric image: the lens focus and
 * distance tables stored with the image, the temperature span, the emissivity (0..1), the window
 * transmittance (0..1) and the reflected temperature in °C.
 */
public class HostParam {
    public int ucFocusNum;
    public float[] gFocusArray;
    public int ucDistanceNum;
    public float[] gDistanceArray;
    public float fMinTemp;
    public float fMaxTemp;
    public float fEmissivity;
    public float fTransmittance;
    public float fReflectTemp;

    @Override
    public String toString() {
        return "HostParam{focus=" + ucFocusNum + ", distances=" + ucDistanceNum + ", fMinTemp=" + fMinTemp + ", fMaxTemp=" + fMaxTemp
                + ", fEmissivity=" + fEmissivity + ", fTransmittance=" + fTransmittance + ", fReflectTemp=" + fReflectTemp + '}';
    }
}
