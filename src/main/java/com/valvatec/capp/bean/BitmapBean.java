package com.valvatec.capp.bean;

import android.graphics.Bitmap;

/**
 * One entry of a palette grid in the analyse screens: the preview bitmap of a palette and, for a
 * custom palette, its colour tables and the id the camera gave it.
 */
public class BitmapBean {

    /** Preview of the image rendered with this palette. */
    private Bitmap bitmap;
    /** True for a user-defined palette. */
    private boolean customFlag;
    /** False for the empty custom slot that holds no palette yet. */
    private boolean containDataFlag;
    /** Id of a custom palette stored on the camera; null for built-in palettes. */
    private Integer customId;
    /** Colour table handed to the renderer (red and blue swapped). */
    private int[] paletteArr;
    /** Colour table as shown on screen. */
    private int[] paletteArrImg;

    public BitmapBean() {
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isCustom() {
        return customFlag;
    }

    public void setCustomFlag(boolean customFlag) {
        this.customFlag = customFlag;
    }

    public boolean isContainDataFlag() {
        return containDataFlag;
    }

    public void setContainDataFlag(boolean containDataFlag) {
        this.containDataFlag = containDataFlag;
    }

    public Integer getCustomId() {
        return customId;
    }

    /**
     * Accepts the camera's id as int or long; ids are small list keys, so they fit an int.
     */
    public void setCustomId(long customId) {
        this.customId = (int) customId;
    }

    public int[] getPaletteArr() {
        return paletteArr;
    }

    public void setPaletteArr(int[] paletteArr) {
        this.paletteArr = paletteArr;
    }

    public int[] getPaletteArrImg() {
        return paletteArrImg;
    }

    public void setPaletteArrImg(int[] paletteArrImg) {
        this.paletteArrImg = paletteArrImg;
    }
}
