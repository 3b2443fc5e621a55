/*
 * Keeps five int measuring parameters with getters and setters. They are parcelled as five ints in
 * a fixed order, so the bean can travel inside VideoParcelableData.
 */
package com.valvatec.capp.activity.analyze.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The measuring parameters of a video analysis screen (reflected temperature, distance, humidity,
 * emissivity type and emissivity, in the units the screen keeps), saved across rotations.
 */
public class ParamBean implements Parcelable {
    private int reflectT;
    private int distance;
    private int humidity;
    private int emissType;
    private int emiss;

    public ParamBean() {
    }

    /**
     * Reads reflectT, distance, humidity, emissType and emiss in the same order writeToParcel
     * writes them. A new field must take the same position in both methods, or every value after
     * it is read into the wrong field.
     */
    protected ParamBean(Parcel in) {
        reflectT = in.readInt();
        distance = in.readInt();
        humidity = in.readInt();
        emissType = in.readInt();
        emiss = in.readInt();
    }

    /**
     * VideoParcelableData's readParcelable finds this creator through ParamBean's class loader to
     * rebuild the bean.
     */
    public static final Creator<ParamBean> CREATOR = new Creator<ParamBean>() {
        @Override
        public ParamBean createFromParcel(Parcel in) {
            return new ParamBean(in);
        }

        @Override
        public ParamBean[] newArray(int size) {
            return new ParamBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Plain ints pass through unchanged, so any unit or scale the screen uses is kept exactly.
        dest.writeInt(reflectT);
        dest.writeInt(distance);
        dest.writeInt(humidity);
        dest.writeInt(emissType);
        dest.writeInt(emiss);
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    public int getReflectT() {
        return reflectT;
    }

    public void setReflectT(int reflectT) {
        this.reflectT = reflectT;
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

    public int getEmissType() {
        return emissType;
    }

    public void setEmissType(int emissType) {
        this.emissType = emissType;
    }

    public int getEmiss() {
        return emiss;
    }

    public void setEmiss(int emiss) {
        this.emiss = emiss;
    }
}
