/*
 * The fields travel through a Parcel in one fixed order: writeToParcel writes them and the
 * protected constructor, called by CREATOR, reads them back in the same sequence. Booleans go as
 * single bytes, the wheel dialog bean as a nested Parcelable and the analyser tools as a typed
 * list. The getters and setters only store and return the fields, so the owner fills an instance
 * before saving state and reads it back after the rotation.
 */
package com.valvatec.capp.activity.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvatec.capp.activity.analyze.bean.WheelDialogBean;
import com.valvatec.modules.analyser.bean.AnalyserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The live view's state kept across a rotation: stream state, which panel, popups and dialogs
 * were showing, the wheel being edited and the measurement tools.
 */
public class GuideParcelableData implements Parcelable {
    /** 1 when the Y8+Y16 stream was on, 0 otherwise. */
    private int y8Y16State;
    /**
     * Read back through isRtspOpenSuc.
     */
    private boolean rtspOpenStatus;
    /** 0 live view, 1 object panel, 2 parameter panel. */
    private int widgetStatus;
    /**
     * Each of these three flags goes into the parcel as one byte, 1 or 0.
     */
    private boolean delectAnalyserPopStatus;
    private boolean plletPopupWindowStatus;
    private boolean customColotTapeDialogStatus;
    private int viewPagerPosition;
    private WheelDialogBean wheelDialogBean;
    /**
     * Starts empty, so an instance with no tools set still writes a list of size 0.
     */
    private List<AnalyserBean> analyserBeanList = new ArrayList<>();

    public GuideParcelableData() {
    }

    /**
     * Must read exactly the order writeToParcel writes; any field added, removed or moved on one
     * side must change on the other, or every later field is read from the wrong bytes.
     */
    protected GuideParcelableData(Parcel in) {
        y8Y16State = in.readInt();
        // Any non-zero byte reads as true, matching the 1 written for true.
        rtspOpenStatus = in.readByte() != 0;
        widgetStatus = in.readInt();
        delectAnalyserPopStatus = in.readByte() != 0;
        plletPopupWindowStatus = in.readByte() != 0;
        customColotTapeDialogStatus = in.readByte() != 0;
        viewPagerPosition = in.readInt();
        // The bean's own class loader lets the framework find its creator; a null written by
        // writeParcelable comes back as null.
        wheelDialogBean = in.readParcelable(WheelDialogBean.class.getClassLoader());
        // Pairs with writeTypedList; a null list was written as -1 and comes back as null rather
        // than empty.
        analyserBeanList = in.createTypedArrayList(AnalyserBean.CREATOR);
    }

    /**
     * The framework looks this field up by name to rebuild the object from the parcel.
     */
    public static final Creator<GuideParcelableData> CREATOR = new Creator<GuideParcelableData>() {
        @Override
        public GuideParcelableData createFromParcel(Parcel in) {
            return new GuideParcelableData(in);
        }

        @Override
        public GuideParcelableData[] newArray(int size) {
            return new GuideParcelableData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(y8Y16State);
        dest.writeByte((byte) (rtspOpenStatus ? 1 : 0));
        dest.writeInt(widgetStatus);
        dest.writeByte((byte) (delectAnalyserPopStatus ? 1 : 0));
        dest.writeByte((byte) (plletPopupWindowStatus ? 1 : 0));
        dest.writeByte((byte) (customColotTapeDialogStatus ? 1 : 0));
        dest.writeInt(viewPagerPosition);
        dest.writeParcelable(wheelDialogBean, flags);
        dest.writeTypedList(analyserBeanList);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    public int getY8Y16State() {
        return y8Y16State;
    }

    public void setY8Y16State(int y8Y16State) {
        this.y8Y16State = y8Y16State;
    }

    public boolean isRtspOpenSuc() {
        return rtspOpenStatus;
    }

    public void setRtspOpenStatus(boolean rtspOpenStatus) {
        this.rtspOpenStatus = rtspOpenStatus;
    }

    public int getWidgetStatus() {
        return widgetStatus;
    }

    public void setWidgetStatus(int widgetStatus) {
        this.widgetStatus = widgetStatus;
    }

    public boolean isDelectAnalyserPopStatus() {
        return delectAnalyserPopStatus;
    }

    public void setDelectAnalyserPopStatus(boolean delectAnalyserPopStatus) {
        this.delectAnalyserPopStatus = delectAnalyserPopStatus;
    }

    /**
     * Returns plletPopupWindowStatus.
     */
    public boolean getPalletPopupWindowStatus() {
        return plletPopupWindowStatus;
    }

    public void setPlletPopupWindowStatus(boolean plletPopupWindowStatus) {
        this.plletPopupWindowStatus = plletPopupWindowStatus;
    }

    public boolean isShowCustomColotTapeDialog() {
        return customColotTapeDialogStatus;
    }

    public void setCustomColotTapeDialogStatus(boolean customColotTapeDialogStatus) {
        this.customColotTapeDialogStatus = customColotTapeDialogStatus;
    }

    public int getViewPagerPosition() {
        return viewPagerPosition;
    }

    public void setViewPagerPosition(int viewPagerPosition) {
        this.viewPagerPosition = viewPagerPosition;
    }

    public WheelDialogBean getWheelDialogBean() {
        return wheelDialogBean;
    }

    public void setWheelDialogBean(WheelDialogBean wheelDialogBean) {
        this.wheelDialogBean = wheelDialogBean;
    }

    /**
     * Returns the held list itself, so changes to it change this object's state.
     */
    public List<AnalyserBean> getAnalyserBeanList() {
        return analyserBeanList;
    }

    public void setAnalyserBeanList(List<AnalyserBean> analyserBeanList) {
        this.analyserBeanList = analyserBeanList;
    }
}
