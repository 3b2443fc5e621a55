// Stand-in for the vendor imaging SDK's DataITAFireDRCParam (the SDK's native library can't be had here).
package com.valvatec.ita.io.fireDRC;

/**
 * Stand-in for the vendor imaging SDK's DataITAFireDRCParam (the SDK's native library can't be
 * had here): tuning of the fire-fighting dynamic range compression. The discard ratios are the
 * per-mille of darkest and brightest pixels clipped by automatic dimming; midValue (0..255) is the
 * grey level the median pixel is pulled towards.
 */
public class DataITAFireDRCParam {
    private int downDiscardRatio;
    private int enCoef;
    private int enThr;
    private int filterStd;
    private int midValue;
    private int mixBrightExp;
    private int mixContrastExp;
    private int mixRange;
    private int platThresh;
    private int restrainRangeThre;
    private int upDiscardRatio;

    public int getDownDiscardRatio() {
        return downDiscardRatio;
    }

    public void setDownDiscardRatio(int downDiscardRatio) {
        this.downDiscardRatio = downDiscardRatio;
    }

    public void setEnCoef(int enCoef) {
        this.enCoef = enCoef;
    }

    public void setEnThr(int enThr) {
        this.enThr = enThr;
    }

    public void setFilterStd(int filterStd) {
        this.filterStd = filterStd;
    }

    public int getMidValue() {
        return midValue;
    }

    public void setMidValue(int midValue) {
        this.midValue = midValue;
    }

    public void setMixBrightExp(int mixBrightExp) {
        this.mixBrightExp = mixBrightExp;
    }

    public void setMixContrastExp(int mixContrastExp) {
        this.mixContrastExp = mixContrastExp;
    }

    public void setMixRange(int mixRange) {
        this.mixRange = mixRange;
    }

    public void setPlatThresh(int platThresh) {
        this.platThresh = platThresh;
    }

    public void setRestrainRangeThre(int restrainRangeThre) {
        this.restrainRangeThre = restrainRangeThre;
    }

    public int getUpDiscardRatio() {
        return upDiscardRatio;
    }

    public void setUpDiscardRatio(int upDiscardRatio) {
        this.upDiscardRatio = upDiscardRatio;
    }
}
