/*
 * Holds one tool's identity, parameters and results, and carries them through a Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order. Enums travel as ordinals (-1 for null), and each temperature point travels as
 * two floats. The mark-type helpers turn markType into which cursors the view draws. Util fills a
 * bean from a file record and copies it back when a picture is saved.
 */
package com.valvatec.modules.analyser.bean;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvatec.modules.analyser.enumeration.AnalyserMarkType;
import com.valvatec.modules.analyser.enumeration.AnalyserType;

/**
 * What a measurement tool is and what it measured: its shape, name and defining points, the
 * measuring parameters it was taken with (emissivity, distance, humidity, reflected temperature,
 * in the units the screens store), its max/min/average temperature (°C) with the image points of
 * the max and min, and which of them it marks. Kept across rotations in the screens' parcels.
 */
public class AnalyserBean implements Parcelable {

    /** Alarm setting of a tool; {@link #getType()} is the code written to files. */
    public enum AlarmType {
        /**
         * NONE is the only constant, so Util writes alarm type 0 whether alarmType is NONE or
         * null.
         */
        NONE(0);

        private final int type;

        AlarmType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** Label display setting of a tool; {@link #getType()} is the code written to files. */
    public enum ShowType {
        NONE(0);

        private final int type;

        ShowType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private String name;
    private AnalyserType analyserType;
    /**
     * Starts as NONE, so a new bean marks nothing. A parcel that carried -1 restores it as null,
     * which the helpers below handle differently.
     */
    private AnalyserMarkType markType = AnalyserMarkType.NONE;
    private AlarmType alarmType;
    private ShowType showType;
    private float tempMax;
    private float tempMin;
    private float tempAvg;
    /**
     * Both points start at (0, 0), so a new bean never returns null here, although the setters
     * accept null.
     */
    private PointF maxTempPoint = new PointF();
    private PointF minTempPoint = new PointF();
    private float alarmMaxTemp;
    private float alarmAvgTemp;
    private float alarmMinTemp;
    /**
     * These are copied unchanged to and from the file record by Util; no unit conversion happens
     * in this class.
     */
    private int emiss;
    private int emissType;
    private int distance;
    private int humidity;
    private int reflectT;
    private int pointNumber;
    private PointBean[] pointBeans;

    public AnalyserBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added to one side must go in at the
     * same position on the other, or every later value is read into the wrong field.
     */
    protected AnalyserBean(Parcel in) {
        name = in.readString();
        int t = in.readInt();
        // The ordinal depends on declaration order, not on the file code. For example, POLYGON has
        // ordinal 5 but file code 7. Reordering the constants changes what a stored ordinal reads
        // back as.
        analyserType = t < 0 ? null : AnalyserType.values()[t];
        int m = in.readInt();
        markType = m < 0 ? null : AnalyserMarkType.values()[m];
        int a = in.readInt();
        alarmType = a < 0 ? null : AlarmType.values()[a];
        int s = in.readInt();
        showType = s < 0 ? null : ShowType.values()[s];
        tempMax = in.readFloat();
        tempMin = in.readFloat();
        tempAvg = in.readFloat();
        // Java evaluates the arguments left to right, so x is read before y. The point is always
        // rebuilt, so a null point written as (0, 0) comes back as a PointF at (0, 0), not as
        // null.
        maxTempPoint = new PointF(in.readFloat(), in.readFloat());
        minTempPoint = new PointF(in.readFloat(), in.readFloat());
        alarmMaxTemp = in.readFloat();
        alarmAvgTemp = in.readFloat();
        alarmMinTemp = in.readFloat();
        emiss = in.readInt();
        emissType = in.readInt();
        distance = in.readInt();
        humidity = in.readInt();
        reflectT = in.readInt();
        pointNumber = in.readInt();
        // A pointBeans array written as null comes back null from createTypedArray.
        pointBeans = in.createTypedArray(PointBean.CREATOR);
    }

    public static final Creator<AnalyserBean> CREATOR = new Creator<AnalyserBean>() {
        @Override
        public AnalyserBean createFromParcel(Parcel in) {
            return new AnalyserBean(in);
        }

        @Override
        public AnalyserBean[] newArray(int size) {
            return new AnalyserBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // -1 stands for null because ordinals start at 0.
        dest.writeInt(analyserType == null ? -1 : analyserType.ordinal());
        dest.writeInt(markType == null ? -1 : markType.ordinal());
        dest.writeInt(alarmType == null ? -1 : alarmType.ordinal());
        dest.writeInt(showType == null ? -1 : showType.ordinal());
        dest.writeFloat(tempMax);
        dest.writeFloat(tempMin);
        dest.writeFloat(tempAvg);
        dest.writeFloat(maxTempPoint == null ? 0 : maxTempPoint.x);
        dest.writeFloat(maxTempPoint == null ? 0 : maxTempPoint.y);
        dest.writeFloat(minTempPoint == null ? 0 : minTempPoint.x);
        dest.writeFloat(minTempPoint == null ? 0 : minTempPoint.y);
        dest.writeFloat(alarmMaxTemp);
        dest.writeFloat(alarmAvgTemp);
        dest.writeFloat(alarmMinTemp);
        dest.writeInt(emiss);
        dest.writeInt(emissType);
        dest.writeInt(distance);
        dest.writeInt(humidity);
        dest.writeInt(reflectT);
        dest.writeInt(pointNumber);
        dest.writeTypedArray(pointBeans, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AnalyserType getAnalyserType() {
        return analyserType;
    }

    public void setAnalyserType(AnalyserType analyserType) {
        this.analyserType = analyserType;
    }

    public AnalyserMarkType getMarkType() {
        return markType;
    }

    public void setMarkType(AnalyserMarkType markType) {
        this.markType = markType;
    }

    /**
     * True when the tool marks at least one statistic (its mark type is not NONE).
     */
    public boolean isMarkStatus() {
        // A null markType counts as marking nothing.
        return markType != null && markType != AnalyserMarkType.NONE;
    }

    /**
     * True when the mark type leaves the maximum out (LOW, AVG, LOW_AVG), so the view draws no
     * high-temperature cursor for it.
     */
    public boolean isMaxInclude() {
        // Both NONE and a null markType give true, since neither equals any of the four constants
        // tested.
        return markType != AnalyserMarkType.HIGH && markType != AnalyserMarkType.HIGH_LOW
                && markType != AnalyserMarkType.HIGH_AVG && markType != AnalyserMarkType.HIGH_AVG_LOW;
    }

    /**
     * True when the mark type leaves the minimum out (HIGH, AVG, HIGH_AVG), so the view draws no
     * low-temperature cursor for it.
     */
    public boolean isMinInclude() {
        // For example, HIGH_AVG gives true and HIGH_LOW gives false.
        return markType != AnalyserMarkType.LOW && markType != AnalyserMarkType.HIGH_LOW
                && markType != AnalyserMarkType.LOW_AVG && markType != AnalyserMarkType.HIGH_AVG_LOW;
    }

    public AlarmType getAlarmType() {
        return alarmType;
    }

    public ShowType getShowType() {
        return showType;
    }

    public float getTempMax() {
        return tempMax;
    }

    public void setTempMax(float tempMax) {
        this.tempMax = tempMax;
    }

    public float getTempMin() {
        return tempMin;
    }

    public void setTempMin(float tempMin) {
        this.tempMin = tempMin;
    }

    public float getTempAvg() {
        return tempAvg;
    }

    public void setTempAvg(float tempAvg) {
        this.tempAvg = tempAvg;
    }

    public PointF getMaxTempPoint() {
        return maxTempPoint;
    }

    public void setMaxTempPoint(PointF maxTempPoint) {
        this.maxTempPoint = maxTempPoint;
    }

    public PointF getMinTempPoint() {
        return minTempPoint;
    }

    public void setMinTempPoint(PointF minTempPoint) {
        this.minTempPoint = minTempPoint;
    }

    public float getAlarmMaxTemp() {
        return alarmMaxTemp;
    }

    public float getAlarmAvgTemp() {
        return alarmAvgTemp;
    }

    public float getAlarmMinTemp() {
        return alarmMinTemp;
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

    public int getReflectT() {
        return reflectT;
    }

    public void setReflectT(int reflectT) {
        this.reflectT = reflectT;
    }

    /**
     * There is no getter; the value is only carried through the parcel. Util sets it to the
     * record's point count.
     */
    public void setPointNumber(int pointNumber) {
        this.pointNumber = pointNumber;
    }

    public PointBean[] getPointBeans() {
        return pointBeans;
    }

    public void setPointBeans(PointBean[] pointBeans) {
        this.pointBeans = pointBeans;
    }
}
