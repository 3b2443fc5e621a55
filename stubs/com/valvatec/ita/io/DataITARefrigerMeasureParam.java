// Stand-in for the vendor imaging SDK's DataITARefrigerMeasureParam (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/**
 * Stand-in for the vendor imaging SDK's DataITARefrigerMeasureParam (the SDK's native library
 * can't be had here): measurement parameters of a refrigerated (cooled) camera: emissivity 0..1,
 * relative humidity in percent, atmospheric transmittance in percent, distance in metres,
 * reflected and ambient temperatures in °C.
 */
public class DataITARefrigerMeasureParam {
    private float fEmiss;
    private int nHumidity;
    private int nAtmosphereTransmittance;
    private float fDistance;
    private float fReflectT;
    private float fAmbient;

    public float getFEmiss() {
        return fEmiss;
    }

    public void setFEmiss(float fEmiss) {
        this.fEmiss = fEmiss;
    }

    public int getNHumidity() {
        return nHumidity;
    }

    public void setNHumidity(int nHumidity) {
        this.nHumidity = nHumidity;
    }

    public int getNAtmosphereTransmittance() {
        return nAtmosphereTransmittance;
    }

    public void setNAtmosphereTransmittance(int nAtmosphereTransmittance) {
        this.nAtmosphereTransmittance = nAtmosphereTransmittance;
    }

    public float getFDistance() {
        return fDistance;
    }

    public void setFDistance(float fDistance) {
        this.fDistance = fDistance;
    }

    public float getFReflectT() {
        return fReflectT;
    }

    public void setFReflectT(float fReflectT) {
        this.fReflectT = fReflectT;
    }

    public float getFAmbient() {
        return fAmbient;
    }

    public void setFAmbient(float fAmbient) {
        this.fAmbient = fAmbient;
    }
}
