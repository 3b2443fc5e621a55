/*
 * Holds the video analysis screen's UI state in plain fields with getters and setters, and turns
 * it into a Parcel and back so it can go into a Bundle and be rebuilt. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, so the two must change
 * together. The nested WheelDialogBean and ParamBean travel as Parcelables through their own
 * creators, and the analyser list travels as a typed list through AnalyserBean.CREATOR.
 */
package com.valvatec.capp.activity.album.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvatec.capp.activity.analyze.bean.ParamBean;
import com.valvatec.capp.activity.analyze.bean.WheelDialogBean;
import com.valvatec.modules.analyser.bean.AnalyserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the video analysis screen kept across a rotation: frame, playback, pager page,
 * palette, tape lock and range, open popups and wheel, measurement parameters and analysers.
 */
public class VideoParcelableData implements Parcelable {

    private boolean objectButton;
    private boolean delectAnalyserPopStatus;
    private boolean palletPopupWindowStatus;
    private int currentFrameIndex;
    private boolean playing;
    private int viewPagerPosition;
    private int paletteIndex;
    private boolean lock;
    private float maxTemperature;
    private float minTemperature;
    private WheelDialogBean wheelDialogBean;
    private ParamBean paramBean;
    /**
     * Starts as an empty list, and the setter also never stores null, so writeTypedList always
     * writes a real list and the constructor reads back a list rather than null.
     */
    private List<AnalyserBean> analyserBeanList = new ArrayList<>();

    public VideoParcelableData() {
    }

    /**
     * Rebuilds the state from a parcel made by writeToParcel; each boolean comes back from one
     * byte, with any nonzero byte meaning true.
     */
    protected VideoParcelableData(Parcel in) {
        objectButton = in.readByte() != 0;
        delectAnalyserPopStatus = in.readByte() != 0;
        palletPopupWindowStatus = in.readByte() != 0;
        // A Parcel carries no field names, so reading any value out of turn would shift every
        // value after it.
        currentFrameIndex = in.readInt();
        playing = in.readByte() != 0;
        viewPagerPosition = in.readInt();
        paletteIndex = in.readInt();
        lock = in.readByte() != 0;
        maxTemperature = in.readFloat();
        minTemperature = in.readFloat();
        // The class loaders let the parcel find the nested creators; a bean written as null comes
        // back as null.
        wheelDialogBean = in.readParcelable(WheelDialogBean.class.getClassLoader());
        paramBean = in.readParcelable(ParamBean.class.getClassLoader());
        // Pairs with writeTypedList at the end of writeToParcel; both use AnalyserBean's creator
        // format.
        analyserBeanList = in.createTypedArrayList(AnalyserBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte each, 1 for true and 0 for false, matching the != 0 reads in
        // the constructor.
        dest.writeByte((byte) (objectButton ? 1 : 0));
        dest.writeByte((byte) (delectAnalyserPopStatus ? 1 : 0));
        dest.writeByte((byte) (palletPopupWindowStatus ? 1 : 0));
        dest.writeInt(currentFrameIndex);
        dest.writeByte((byte) (playing ? 1 : 0));
        dest.writeInt(viewPagerPosition);
        dest.writeInt(paletteIndex);
        dest.writeByte((byte) (lock ? 1 : 0));
        dest.writeFloat(maxTemperature);
        dest.writeFloat(minTemperature);
        // The caller's flags are passed on so the nested beans are written in the same context as
        // this object.
        dest.writeParcelable(wheelDialogBean, flags);
        dest.writeParcelable(paramBean, flags);
        dest.writeTypedList(analyserBeanList);
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Android calls this creator to rebuild the object, or an array of them, when reading it back
     * from a Bundle or Intent.
     */
    public static final Creator<VideoParcelableData> CREATOR = new Creator<VideoParcelableData>() {
        @Override
        public VideoParcelableData createFromParcel(Parcel in) {
            return new VideoParcelableData(in);
        }

        @Override
        public VideoParcelableData[] newArray(int size) {
            return new VideoParcelableData[size];
        }
    };

    /** True when the analyser (object) panel was shown, false for the parameter panel. */
    public boolean isObjectButton() {
        // Only a stored flag; the screen that saves and restores this object decides which panel
        // it means.
        return objectButton;
    }

    public void setObjectButton(boolean objectButton) {
        this.objectButton = objectButton;
    }

    public boolean getDelectAnalyserPopStatus() {
        return delectAnalyserPopStatus;
    }

    public void setDelectAnalyserPopStatus(boolean delectAnalyserPopStatus) {
        this.delectAnalyserPopStatus = delectAnalyserPopStatus;
    }

    /** Whether the palette popup was open. */
    public boolean getPalletPopupWindowStatus() {
        return palletPopupWindowStatus;
    }

    /** Same value as {@link #getPalletPopupWindowStatus()} (the two names are both in use). */
    public void setPlletPopupWindowStatus(boolean palletPopupWindowStatus) {
        this.palletPopupWindowStatus = palletPopupWindowStatus;
    }

    public int getCurrentFrameIndex() {
        return currentFrameIndex;
    }

    public void setCurrentFrameIndex(int currentFrameIndex) {
        this.currentFrameIndex = currentFrameIndex;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getViewPagerPosition() {
        return viewPagerPosition;
    }

    public void setViewPagerPosition(int viewPagerPosition) {
        this.viewPagerPosition = viewPagerPosition;
    }

    public int getPaletteIndex() {
        return paletteIndex;
    }

    public void setPaletteIndex(int paletteIndex) {
        this.paletteIndex = paletteIndex;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public float getMaxTemperature() {
        return maxTemperature;
    }

    public void setMaxTemperature(float maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public float getMinTemperature() {
        return minTemperature;
    }

    public void setMinTemperature(float minTemperature) {
        this.minTemperature = minTemperature;
    }

    public WheelDialogBean getWheelDialogBean() {
        return wheelDialogBean;
    }

    public void setWheelDialogBean(WheelDialogBean wheelDialogBean) {
        this.wheelDialogBean = wheelDialogBean;
    }

    public ParamBean getParamBean() {
        return paramBean;
    }

    public void setParamBean(ParamBean paramBean) {
        this.paramBean = paramBean;
    }

    public List<AnalyserBean> getAnalyserBeanList() {
        return analyserBeanList;
    }

    /** The list is copied, so later changes to the caller's list do not reach the saved state. */
    public void setAnalyserBeanList(List<AnalyserBean> analyserBeanList) {
        // A null argument becomes an empty list, keeping the field non-null for writeTypedList.
        this.analyserBeanList = analyserBeanList == null ? new ArrayList<AnalyserBean>() : new ArrayList<>(analyserBeanList);
    }
}
