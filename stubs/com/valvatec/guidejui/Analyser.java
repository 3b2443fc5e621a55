// Stand-in for the vendor IR file library's Analyser (its native library can't be had here).
package com.valvatec.guidejui;

/**
 * A measurement tool stored in an IR image or record: its name, shape code (1 point, 2 rectangle,
 * 3 ellipse, 4 line, 5 hexagon, 7 polygon), mark code, the measurement inputs it was measured with,
 * its maximum, minimum and average temperature, its alarm settings and its points in image pixels.
 */
public class Analyser {
    public String name;
    public int analyser_type;
    public int mark_type;
    public int emiss;
    public int emiss_type;
    public int distance;
    public int humidity;
    public int reflectT;
    public float tmax;
    public float tmin;
    public float tavg;
    public int alarm_type;
    public float alarm_maxt;
    public float alarm_avgt;
    public float alarm_mint;
    public Point[] points;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAnalyser_type() {
        return analyser_type;
    }

    public void setAnalyser_type(int analyser_type) {
        this.analyser_type = analyser_type;
    }

    public int getMark_type() {
        return mark_type;
    }

    public void setMark_type(int mark_type) {
        this.mark_type = mark_type;
    }

    public int getEmiss() {
        return emiss;
    }

    public void setEmiss(int emiss) {
        this.emiss = emiss;
    }

    public int getEmiss_type() {
        return emiss_type;
    }

    public void setEmiss_type(int emiss_type) {
        this.emiss_type = emiss_type;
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

    public int getReflectT() {
        return reflectT;
    }

    public void setReflectT(int reflectT) {
        this.reflectT = reflectT;
    }

    public float getTmax() {
        return tmax;
    }

    public void setTmax(float tmax) {
        this.tmax = tmax;
    }

    public float getTmin() {
        return tmin;
    }

    public void setTmin(float tmin) {
        this.tmin = tmin;
    }

    public float getTavg() {
        return tavg;
    }

    public void setTavg(float tavg) {
        this.tavg = tavg;
    }

    public void setAlarm_type(int alarm_type) {
        this.alarm_type = alarm_type;
    }

    public void setAlarm_maxt(float alarm_maxt) {
        this.alarm_maxt = alarm_maxt;
    }

    public void setAlarm_avgt(float alarm_avgt) {
        this.alarm_avgt = alarm_avgt;
    }

    public void setAlarm_mint(float alarm_mint) {
        this.alarm_mint = alarm_mint;
    }

    public Point[] getPoints() {
        return points;
    }

    public void setPoints(Point[] points) {
        this.points = points;
    }
}
