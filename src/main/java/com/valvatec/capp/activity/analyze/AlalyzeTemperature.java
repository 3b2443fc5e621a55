package com.valvatec.capp.activity.analyze;

/**
 * One row of the measurement list: the tool's name (or a pair "P1△P2" in difference mode) and
 * its max, min and average texts as the screen formatted them.
 */
public class AlalyzeTemperature {
    private String alayzeName;
    private String maxAlalyzeTemperature;
    private String minAlalyzeTemperature;
    private String avgAlalyzeTemperature;

    public AlalyzeTemperature() {
    }

    public String getAlayzeName() {
        return alayzeName;
    }

    public void setAlayzeName(String alayzeName) {
        this.alayzeName = alayzeName;
    }

    public String getMaxAlalyzeTemperature() {
        return maxAlalyzeTemperature;
    }

    public void setMaxAlalyzeTemperature(String maxAlalyzeTemperature) {
        this.maxAlalyzeTemperature = maxAlalyzeTemperature;
    }

    public String getMinAlalyzeTemperature() {
        return minAlalyzeTemperature;
    }

    public void setMinAlalyzeTemperature(String minAlalyzeTemperature) {
        this.minAlalyzeTemperature = minAlalyzeTemperature;
    }

    public String getAvgAlalyzeTemperature() {
        return avgAlalyzeTemperature;
    }

    public void setAvgAlalyzeTemperature(String avgAlalyzeTemperature) {
        this.avgAlalyzeTemperature = avgAlalyzeTemperature;
    }
}
