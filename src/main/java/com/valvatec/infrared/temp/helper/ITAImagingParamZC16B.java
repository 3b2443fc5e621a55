/*
 * Holds one set of image-tuning parameters and pushes them to an ITA instance in a single pass.
 * Each parameter has a public default constant that seeds its private field. The setters only
 * store values. Nothing reaches the imaging library until setItaImagingParam is called with an ITA
 * object and a handler. That method serializes each of the thirteen fields into bytes and sends it
 * with its own EnumITAICType code, one imageControl call per parameter.
 */
package com.valvatec.infrared.temp.helper;

import com.blankj.utilcode.util.LogUtils;
import com.valvatec.ita.ITA;
import com.valvatec.ita.io.EnumITAICType;
import com.valvatec.ita.util.ByteUtil;

public class ITAImagingParamZC16B {

    /**
     * Used as the log tag for every warning written by setItaImagingParam, so all failures from
     * this class can be filtered together.
     */
    private static final String TAG = "ITAImagingParamZC16B";

    /**
     * These constants are public so callers can restore a single field, for example
     * setContrast(ITA_CONTRAST_DEFAULT). A fresh instance that has had no setter calls sends
     * exactly these values.
     */
    public final static int ITA_CONTRAST_DEFAULT = 255;
    public final static int ITA_BRIGHTNESS_DEFAULT = 100;
    public final static boolean ITA_SHARPENING_DEFAULT = true;
    public final static boolean ITA_DETAIL_ENHANCE = true;
    public final static int ITA_RESTRAIN_RANGE_DEFAULT = 64;
    public final static int ITA_DISCARD_UPRATIO_DEFAULT = 1;
    public final static int ITA_DISCARD_DOWNRATIO_DEFAULT = 1;
    public final static int ITA_HEQ_PLAT_THRESH_DEFAULT = 20;
    public final static int ITA_HEQ_RANGE_MAX_DEFAULT = 180;
    public final static int ITA_HEQ_MIDVALUE_DEFAULT = 155;
    public final static int ITA_IIE_ENHANCE_COEF_DEFAULT = 32;
    public final static int ITA_IIE_GAUSS_STD_DEFAULT = 5;
    public final static float ITA_SET_LAPLACE_WEIGHT = 1.0f;

    /**
     * Each field starts at its matching default. Setters accept any value without range checks, so
     * out-of-range input is passed to the library unchanged.
     */
    private int contrast = ITA_CONTRAST_DEFAULT;
    private int brightness = ITA_BRIGHTNESS_DEFAULT;
    private boolean sharpening = ITA_SHARPENING_DEFAULT;
    private boolean detailEnhance = ITA_DETAIL_ENHANCE;
    private int restrainRange = ITA_RESTRAIN_RANGE_DEFAULT;
    private int discardUpratio = ITA_DISCARD_UPRATIO_DEFAULT;
    private int discardDownratio = ITA_DISCARD_DOWNRATIO_DEFAULT;
    private int heqPlatThresh = ITA_HEQ_PLAT_THRESH_DEFAULT;
    private int heqRangeMax = ITA_HEQ_RANGE_MAX_DEFAULT;
    private int heqMidvalue = ITA_HEQ_MIDVALUE_DEFAULT;
    private int iieEnhanceCoef = ITA_IIE_ENHANCE_COEF_DEFAULT;
    private int iieGaussStd = ITA_IIE_GAUSS_STD_DEFAULT;
    private float laplaceWeight = ITA_SET_LAPLACE_WEIGHT;

    public int getContrast() {
        return contrast;
    }

    /**
     * Storing a value here has no effect on the image until setItaImagingParam runs again with the
     * same handler.
     */
    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public boolean isSharpening() {
        return sharpening;
    }

    /**
     * Kept as a boolean here but sent as the int 1 or 0, the same width as the numeric parameters.
     */
    public void setSharpening(boolean sharpening) {
        this.sharpening = sharpening;
    }

    public boolean isDetailEnhance() {
        return detailEnhance;
    }

    public void setDetailEnhance(boolean detailEnhance) {
        this.detailEnhance = detailEnhance;
    }

    public int getRestrainRange() {
        return restrainRange;
    }

    public void setRestrainRange(int restrainRange) {
        this.restrainRange = restrainRange;
    }

    public int getDiscardUpratio() {
        return discardUpratio;
    }

    public void setDiscardUpratio(int discardUpratio) {
        this.discardUpratio = discardUpratio;
    }

    public int getDiscardDownratio() {
        return discardDownratio;
    }

    public void setDiscardDownratio(int discardDownratio) {
        this.discardDownratio = discardDownratio;
    }

    public int getHeqPlatThresh() {
        return heqPlatThresh;
    }

    public void setHeqPlatThresh(int heqPlatThresh) {
        this.heqPlatThresh = heqPlatThresh;
    }

    public int getHeqRangeMax() {
        return heqRangeMax;
    }

    public void setHeqRangeMax(int heqRangeMax) {
        this.heqRangeMax = heqRangeMax;
    }

    public int getHeqMidvalue() {
        return heqMidvalue;
    }

    public void setHeqMidvalue(int heqMidvalue) {
        this.heqMidvalue = heqMidvalue;
    }

    public int getIieEnhanceCoef() {
        return iieEnhanceCoef;
    }

    public void setIieEnhanceCoef(int iieEnhanceCoef) {
        this.iieEnhanceCoef = iieEnhanceCoef;
    }

    public int getIieGaussStd() {
        return iieGaussStd;
    }

    public void setIieGaussStd(int iieGaussStd) {
        this.iieGaussStd = iieGaussStd;
    }

    public float getLaplaceWeight() {
        return laplaceWeight;
    }

    /**
     * This is the only parameter serialized with ByteUtil.floatToBytes rather than intToBytes, so
     * its payload differs from the others.
     */
    public void setLaplaceWeight(float laplaceWeight) {
        this.laplaceWeight = laplaceWeight;
    }

    /**
     * 设置参数
     *
     * @param ita
     * @param handler
     */
    public void setItaImagingParam(ITA ita, long handler) {
        // The same error variable is reused for every call. A nonzero result is only logged and
        // the next parameter is still sent, so one rejected value never stops the rest. Because
        // the method returns nothing, callers cannot detect a failure.
        int error;
        // An int field becomes a byte payload through ByteUtil.intToBytes. With the default, 255
        // is converted and sent under ITA_SET_CONTRAST.
        byte[] contrastData = ByteUtil.intToBytes(contrast);
        error = ita.imageControl(handler, EnumITAICType.ITA_SET_CONTRAST, contrastData);
        if (error != 0) {
            LogUtils.wTag(TAG, "set image param ITA_SET_CONTRAST error=" + error);
        }

        byte[] brightnessData = ByteUtil.intToBytes(brightness);
        error = ita.imageControl(handler, EnumITAICType.ITA_SET_BRIGHTNESS, brightnessData);
        if (error != 0) {
            LogUtils.wTag(TAG, "set image param ITA_SET_BRIGHTNESS error=" + error);
        }

        // A boolean is mapped to 1 for true and 0 for false before conversion. The default true
        // therefore sends the encoded int 1.
        byte[] sharpeningData = ByteUtil.intToBytes(sharpening ? 1 : 0);
        error = ita.imageControl(handler, EnumITAICType.ITA_SHARPENING, sharpeningData);
        if (error != 0) {
            LogUtils.wTag(TAG, "set image param ITA_SHARPENING error=" + error);
        }

        byte[] detailEnhanceData = ByteUtil.intToBytes(detailEnhance ? 1 : 0);
        error = ita.imageControl(handler, EnumITAICType.ITA_DETAIL_ENHANCE, detailEnhanceData);
        if (error != 0) {
            LogUtils.wTag(TAG, "set image param ITA_DETAIL_ENHANCE error=" + error);
        }

        // The remaining int parameters follow the same pattern: convert, send under their own
        // control code, and log a nonzero result.
        byte[] restrainRangeData = ByteUtil.intToBytes(restrainRange);
        error = ita.imageControl(handler, EnumITAICType.ITA_RESTRAIN_RANGE, restrainRangeData);
        if (error != 0) {
            LogUtils.wTag(TAG, "set image param ITA_RESTRAIN_RANGE error=" + error);
        }

        byte[] discardUpratioData = ByteUtil.intToBytes(discardUpratio);
        error = ita.imageControl(handler, EnumITAICType.ITA_DISCARD_UPRATIO, discardUpratioData);
        if (error != 0) {
            LogUtils.wTag(TAG, "set image param ITA_DISCARD_UPRATIO error=" + error);
        }

        byte[] discardDownratioData = ByteUtil.intToBytes(discardDownratio);
        error = ita.imageControl(handler, EnumITAICType.ITA_DISCARD_DOWNRATIO, discardDownratioData);
        if (error != 0) {
            LogUtils.wTag(TAG, "set image param ITA_DISCARD_DOWNRATIO error=" + error);
        }

        // The HEQ values go out as three separate calls. Their defaults of 20, 180 and 155 are
        // sent independently, and the library receives them one at a time rather than as a group.
        byte[] heqPlatThreshData = ByteUtil.intToBytes(heqPlatThresh);
        error = ita.imageControl(handler, EnumITAICType.ITA_HEQ_PLAT_THRESH, heqPlatThreshData);
        if (error != 0) {
            LogUtils.wTag(TAG, "set image param ITA_HEQ_PLAT_THRESH error=" + error);
        }

        byte[] heqRangeMaxData = ByteUtil.intToBytes(heqRangeMax);
        error = ita.imageControl(handler, EnumITAICType.ITA_HEQ_RANGE_MAX, heqRangeMaxData);
        if (error != 0) {
            LogUtils.wTag(TAG, "set image param ITA_HEQ_RANGE_MAX error=" + error);
        }

        byte[] heqMidvalueData = ByteUtil.intToBytes(heqMidvalue);
        error = ita.imageControl(handler, EnumITAICType.ITA_HEQ_MIDVALUE, heqMidvalueData);
        if (error != 0) {
            LogUtils.wTag(TAG, "set image param ITA_HEQ_MIDVALUE error=" + error);
        }

        byte[] iieEnhanceCoefData = ByteUtil.intToBytes(iieEnhanceCoef);
        error = ita.imageControl(handler, EnumITAICType.ITA_IIE_ENHANCE_COEF, iieEnhanceCoefData);
        if (error != 0) {
            LogUtils.wTag(TAG, "set image param ITA_IIE_ENHANCE_COEF error=" + error);
        }

        byte[] iieGaussStdData = ByteUtil.intToBytes(iieGaussStd);
        error = ita.imageControl(handler, EnumITAICType.ITA_IIE_GAUSS_STD, iieGaussStdData);
        if (error != 0) {
            LogUtils.wTag(TAG, "set image param ITA_IIE_GAUSS_STD error=" + error);
        }

        // The float is sent last. A failure here is logged like the others, and the values already
        // sent before it remain applied.
        byte[] laplaceWeightData = ByteUtil.floatToBytes(laplaceWeight);
        error = ita.imageControl(handler, EnumITAICType.ITA_SET_LAPLACE_WEIGHT, laplaceWeightData);
        if (error != 0) {
            LogUtils.wTag(TAG, "set image param ITA_SET_LAPLACE_WEIGHT error=" + error);
        }
    }

}
