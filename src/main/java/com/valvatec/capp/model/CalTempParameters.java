package com.valvatec.capp.model;

/**
 * Measuring parameters of the live view as the camera reports them: emissivity in percent and its
 * type, object distance as the camera holds it (tenths of a metre, hundredths on some models),
 * humidity in percent and reflected temperature in tenths of a degree.
 */
public class CalTempParameters {
    private int emiss;
    private int emissType;
    private float objectDistance;
    private int humidity;
    private int reflectTemp;

    public int getEmiss() {
        return emiss;
    }

    public void setEmiss(int emiss) {
        this.emiss = emiss;
    }

    public int getEmissType() {
        return emissType;
    }

    public void setEmissType(int emissType) {
        this.emissType = emissType;
    }

    public float getObjectDistance() {
        return objectDistance;
    }

    public void setObjectDistance(float objectDistance) {
        this.objectDistance = objectDistance;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getReflectTemp() {
        return reflectTemp;
    }

    public void setReflectTemp(int reflectTemp) {
        this.reflectTemp = reflectTemp;
    }
}
