package com.valvatec.infrared.temp.helper;

import com.blankj.utilcode.util.LogUtils;
import com.valvatec.ita.ITA;
import com.valvatec.ita.io.EnumITAICType;
import com.valvatec.ita.util.ByteUtil;

/**
 * Imaging parameters of the ZC16A camera family, sent to the ITA engine by setItaImagingParam.
 * Compared with ZC16B these larger sensors get no sharpening, a wider restrain range and softer
 * histogram settings.
 */
public class ITAImagingParamZC16A {

    private static final String TAG = "ITAImagingParamZC16A";

    private final int contrast = 255;
    private final int brightness = 100;
    private final boolean sharpening = false;
    private final boolean detailEnhance = true;
    private final int restrainRange = 96;
    private final int discardUpratio = 2;
    private final int discardDownratio = 2;
    private final int heqPlatThresh = 30;
    private final int heqRangeMax = 200;
    private final int heqMidvalue = 128;
    private final int iieEnhanceCoef = 24;
    private final int iieGaussStd = 4;
    private final float laplaceWeight = 0.5f;

    /**
     * Sends every value to the engine instance {@code handle}, one imageControl call each; a
     * refused value is logged and the rest are still sent.
     */
    public void setItaImagingParam(ITA ita, long handle) {
        send(ita, handle, EnumITAICType.ITA_SET_CONTRAST, ByteUtil.intToBytes(contrast));
        send(ita, handle, EnumITAICType.ITA_SET_BRIGHTNESS, ByteUtil.intToBytes(brightness));
        send(ita, handle, EnumITAICType.ITA_SHARPENING, ByteUtil.intToBytes(sharpening ? 1 : 0));
        send(ita, handle, EnumITAICType.ITA_DETAIL_ENHANCE, ByteUtil.intToBytes(detailEnhance ? 1 : 0));
        send(ita, handle, EnumITAICType.ITA_RESTRAIN_RANGE, ByteUtil.intToBytes(restrainRange));
        send(ita, handle, EnumITAICType.ITA_DISCARD_UPRATIO, ByteUtil.intToBytes(discardUpratio));
        send(ita, handle, EnumITAICType.ITA_DISCARD_DOWNRATIO, ByteUtil.intToBytes(discardDownratio));
        send(ita, handle, EnumITAICType.ITA_HEQ_PLAT_THRESH, ByteUtil.intToBytes(heqPlatThresh));
        send(ita, handle, EnumITAICType.ITA_HEQ_RANGE_MAX, ByteUtil.intToBytes(heqRangeMax));
        send(ita, handle, EnumITAICType.ITA_HEQ_MIDVALUE, ByteUtil.intToBytes(heqMidvalue));
        send(ita, handle, EnumITAICType.ITA_IIE_ENHANCE_COEF, ByteUtil.intToBytes(iieEnhanceCoef));
        send(ita, handle, EnumITAICType.ITA_IIE_GAUSS_STD, ByteUtil.intToBytes(iieGaussStd));
        send(ita, handle, EnumITAICType.ITA_SET_LAPLACE_WEIGHT, ByteUtil.floatToBytes(laplaceWeight));
    }

    private void send(ITA ita, long handle, EnumITAICType type, byte[] data) {
        int error = ita.imageControl(handle, type, data);
        if (error != 0) {
            LogUtils.wTag(TAG, "set image param " + type + " error=" + error);
        }
    }
}
