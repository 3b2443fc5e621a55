/*
 * Holds one integer point and carries it through a Parcel as two ints, x then y. AnalyserBean
 * parcels an array of these, and Util builds them from a record's points.
 */
package com.valvatec.modules.analyser.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One defining point of a measurement tool, in image units, as kept in an {@link AnalyserBean}.
 */
public class PointBean implements Parcelable {
    private int x;
    private int y;

    public PointBean() {
    }

    /**
     * Must read in the same order as writeToParcel writes, x before y.
     */
    protected PointBean(Parcel in) {
        x = in.readInt();
        y = in.readInt();
    }

    public static final Creator<PointBean> CREATOR = new Creator<PointBean>() {
        @Override
        public PointBean createFromParcel(Parcel in) {
            return new PointBean(in);
        }

        @Override
        public PointBean[] newArray(int size) {
            return new PointBean[size];
        }
    };

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
    }
}
