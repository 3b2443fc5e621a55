// Stand-in for the vendor video SDK's DataAnalysisObjectInfo (the SDK's native library can't be had here).
package com.valvatec.video.io;

import java.util.Vector;

/**
 * One measurement tool stored with a recording: its shape and points, the measurement inputs it
 * was measured with and its results (whole degrees), and its alarm settings.
 */
public class DataAnalysisObjectInfo {
    private String name;
    private int analyserType;
    private int emiss;
    private int emissType;
    private int distance;
    private int humidity;
    private int reflectTemp;
    private int markType;
    private int maxTemp;
    private int avgTemp;
    private int minTemp;
    private int alarmType;
    private int alarmMaxTemp;
    private int alarmAvgTemp;
    private int alarmMinTemp;
    private Vector<DataCoordinatePoint> points = new Vector<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAnalyserType() {
        return analyserType;
    }

    public void setAnalyserType(int analyserType) {
        this.analyserType = analyserType;
    }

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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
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

    public int getMarkType() {
        return markType;
    }

    public void setMarkType(int markType) {
        this.markType = markType;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    public int getAvgTemp() {
        return avgTemp;
    }

    public void setAvgTemp(int avgTemp) {
        this.avgTemp = avgTemp;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setAlarmMaxTemp(int alarmMaxTemp) {
        this.alarmMaxTemp = alarmMaxTemp;
    }

    public void setAlarmAvgTemp(int alarmAvgTemp) {
        this.alarmAvgTemp = alarmAvgTemp;
    }

    public void setAlarmMinTemp(int alarmMinTemp) {
        this.alarmMinTemp = alarmMinTemp;
    }

    public Vector<DataCoordinatePoint> getPoints() {
        return points;
    }

    public void setPoints(Vector<DataCoordinatePoint> points) {
        this.points = points;
    }
}
