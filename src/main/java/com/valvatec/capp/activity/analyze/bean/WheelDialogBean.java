/*
 * Keeps two flags and two float limits with getters and setters. They are parcelled as two bytes
 * followed by two floats, so VideoParcelableData can carry them in its saved state.
 */
package com.valvatec.capp.activity.analyze.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which temperature wheel dialog (high or low limit) was open, and the limits it showed, saved
 * across rotations so the screen can reopen it.
 */
public class WheelDialogBean implements Parcelable {
    private boolean showHightwheel;
    private boolean showLowtwheel;
    private float hightWheelValue;
    private float lowWheelValue;

    public WheelDialogBean() {
    }

    /**
     * Reads in writeToParcel's order: the high flag, the low flag, the high value, then the low
     * value. Each flag comes back from one byte, with nonzero meaning true.
     */
    protected WheelDialogBean(Parcel in) {
        showHightwheel = in.readByte() != 0;
        showLowtwheel = in.readByte() != 0;
        hightWheelValue = in.readFloat();
        lowWheelValue = in.readFloat();
    }

    /**
     * VideoParcelableData's readParcelable finds this creator through WheelDialogBean's class
     * loader.
     */
    public static final Creator<WheelDialogBean> CREATOR = new Creator<WheelDialogBean>() {
        @Override
        public WheelDialogBean createFromParcel(Parcel in) {
            return new WheelDialogBean(in);
        }

        @Override
        public WheelDialogBean[] newArray(int size) {
            return new WheelDialogBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flags are written as a 1 or 0 byte. The two values are written as raw floats and read
        // back unchanged.
        dest.writeByte((byte) (showHightwheel ? 1 : 0));
        dest.writeByte((byte) (showLowtwheel ? 1 : 0));
        dest.writeFloat(hightWheelValue);
        dest.writeFloat(lowWheelValue);
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    public boolean isShowHightwheel() {
        return showHightwheel;
    }

    public void setShowHightwheel(boolean showHightwheel) {
        this.showHightwheel = showHightwheel;
    }

    public boolean isShowLowtwheel() {
        return showLowtwheel;
    }

    public void setShowLowtwheel(boolean showLowtwheel) {
        this.showLowtwheel = showLowtwheel;
    }

    public float getHightWheelValue() {
        return hightWheelValue;
    }

    public void setHightWheelValue(float hightWheelValue) {
        this.hightWheelValue = hightWheelValue;
    }

    public float getLowWheelValue() {
        return lowWheelValue;
    }

    public void setLowWheelValue(float lowWheelValue) {
        this.lowWheelValue = lowWheelValue;
    }
}
