package com.valvatec.capp.bean;

import com.valvatec.capp.colorpick.SlideEntity;

import java.util.ArrayList;

/**
 * One palette of the live view's palette grid: its colour table and, for a custom palette, the
 * colour stops (slides) it was made from and the id the camera stores it under.
 */
public class FilterColorBean {

    /** True for a user-defined palette. */
    private boolean customFlag;
    /** 256 colours, or empty for the custom slot that holds no palette yet. */
    private int[] paletteArray = new int[0];
    /** Colour stops of a custom palette. */
    private ArrayList<SlideEntity> mSlides = new ArrayList<>();
    /** Id of the custom palette on the camera; 0 when it has none. */
    private long mCustomId;

    public FilterColorBean() {
    }

    public boolean isCustom() {
        return customFlag;
    }

    public void setCustomFlag(boolean customFlag) {
        this.customFlag = customFlag;
    }

    public int[] getPaletteArray() {
        return paletteArray;
    }

    public void setPaletteArray(int[] paletteArray) {
        this.paletteArray = paletteArray;
    }

    public ArrayList<SlideEntity> getmSlides() {
        return mSlides;
    }

    public void setmSlides(ArrayList<SlideEntity> mSlides) {
        this.mSlides = mSlides;
    }

    public long getmCustomId() {
        return mCustomId;
    }

    public void setmCustomId(long mCustomId) {
        this.mCustomId = mCustomId;
    }
}
