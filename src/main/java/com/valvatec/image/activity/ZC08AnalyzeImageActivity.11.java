package com.valvatec.image.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Base64;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.Logger;
import com.valvatec.capp.utils.t664.ConvertUtils;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.view.CustomButtonView;
import com.valvatec.image.EqualLine;
import com.valvatec.image.ImageCalcTempUtilsT664;
import com.valvatec.image.NativeMethod;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.helper.ITAHelper;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.ndt.capp.R;

/**
 * Zc08系列
 */

public class ZC08AnalyzeImageActivity extends BaseActivity implements IntegerWheelDialog.OnTextChangListener, DialogInterface.OnDismissListener, ColoredTapeView.OnColoredTapeListener, KParameterView.ParameterListener {

    private Context mContext = this;

    private Bitmap mBitmap;
    private KParameterView mParamSettingLayout;
    private int mIrWidth, mIrHeight;
    private int mEmissType, mEmiss;
    private float mDistance;
    private float mManualDimMaxTemperature, mManualDimMinTemperature;   //手动调光的最高最低温度
    private int mReflectT;
    private int mHumidity;
    private T664IrParams mGuideIrImageBaseInfo;
    private EqualLine mEqualLine;
    private int mDimmingMode;
    private int mSavePaletteIndex;

    //=== 全图 AD===
    private short[] y16HeadShorts;
    private short[] y16Shorts;
    private ITAHelper mITAHelper;
    private float[] currentTempmatrix, destTempmatrix;
    private ImageCalcTempUtilsT664 mImageCalcTempUtils;
    private int scale = 1;  //分块

    //参数重定义
    private float maxTemperature, minTemperature; //记录当前图像最高温及最低温   原始 最高下低温（参与后续计算）
    private int atmosphericTransmittance;
    private int atmosphericT;
    private CustomButtonView mObjectButtonView;
    private CustomButtonView mParamButtonView;
    private float imageMaxT, imageMinT, imageCenterT;   //原图最高最低温及中心点
    private FPGATransferParameter mFPGATransferParams;
    private PointF imageMaxTPoint, imageMinTPoint;  //最大最小温度点位置
    private short imageMaxY16, imageMinY16;   //最大最小温度电平值
    private int currentEmissType, currentEmiss;
    private int currentReflectT;
    private float currentDistance;
    private int currentHumidity;

    /**
     * Restores the parameter panel to the values stored with the image. Only fields that differ
     * from the current values are pushed back to the view.
     */
    @Override
    public void cancel() {
        //点击恢复按钮，参数回到原来的位置
        mImageCalcTempUtils.calcOverallTemperatureAndPoint();
        parametersChangedAndUpdateView();
        updateAnalyserTemperature();
        String productorType = mGuideIrImageBaseInfo != null ? mGuideIrImageBaseInfo.productorType : "";
        String m_Version = "";
        if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getDescriptionData() != null && mGuideIrImageBaseInfo.getDescriptionData().otherInfos != null) {
            m_Version = mGuideIrImageBaseInfo.getDescriptionData().otherInfos.versionName;
        }
        if (!TextUtils.isEmpty(m_Version)) {
            productorType = m_Version;
        }
        // The stored distance is divided by 100 for ZC08B or for lens ID 10, and by 10 for
        // everything else. For example, 500 gives 5.0 in the first case and 50.0 in the second.
        if (currentDistance != (DeviceUtils.isZC08B(productorType) ? (mDistance / 100) : ((mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getDescriptionData() != null && mGuideIrImageBaseInfo.getDescriptionData().otherInfos != null && mGuideIrImageBaseInfo.getDescriptionData().otherInfos.lensID == 10) ? (mDistance / 100) : (mDistance / 10)))) {
            currentDistance = DeviceUtils.isZC08B(productorType) ? (mDistance / 100) : ((mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getDescriptionData() != null && mGuideIrImageBaseInfo.getDescriptionData().otherInfos != null && mGuideIrImageBaseInfo.getDescriptionData().otherInfos.lensID == 10) ? (mDistance / 100) : (mDistance / 10));
            mParamSettingLayout.setDistance(DeviceUtils.isZC08B(productorType) ? (mDistance / 100) : ((mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getDescriptionData() != null && mGuideIrImageBaseInfo.getDescriptionData().otherInfos != null && mGuideIrImageBaseInfo.getDescriptionData().otherInfos.lensID == 10) ? (mDistance / 100) : (mDistance / 10)), productorType);
        }
        // Type and value are reset together, because the panel takes both in one call.
        if (currentEmissType != mEmissType || currentEmiss != mEmiss) {
            currentEmissType = mEmissType;
            currentEmiss = mEmiss;
            mParamSettingLayout.setEmiss(mEmissType, mEmiss);
        }
        if (currentReflectT != mReflectT) {
            currentReflectT = mReflectT;
            mParamSettingLayout.setReflectT(mReflectT);
        }
        if (currentHumidity != mHumidity) {
            currentHumidity = mHumidity;
            mParamSettingLayout.setHumidity(mHumidity);
        }

        showToast(R.string.restore_success);
    }

    /**
     * Applies the current parameters, then returns the UI to the object tab.
     */
    @Override
    public void complete() {
        mImageCalcTempUtils.calcOverallTemperatureAndPoint();
        parametersChangedAndUpdateView();
        updateAnalyserTemperature();
        showToast(R.string.apply_success);
        mObjectButtonView.setObjButtonSelected();
        mParamButtonView.setParamButtonUnSelected();
        switchToObjectButton();
    }

    @Override
    public void onEmissivityChange(int emissivityType, int emissivity) {
        // Every parameter change rebuilds the temperatures and bitmap from scratch, then refreshes
        // the extremes and the analysers.
        currentEmissType = emissivityType;
        currentEmiss = emissivity;
        calcTempAndRefreshBitmap(true);
        mImageCalcTempUtils.calcOverallTemperatureAndPoint();
        parametersChangedAndUpdateView();
        updateAnalyserTemperature();
    }

    @Override
    public void onReflectTChange(int value) {
        // The panel reports the value in the display unit. It is converted to Celsius and
        // truncated to int before use.
        currentReflectT = (int) AppUnitManager.getC(mContext, value);
        calcTempAndRefreshBitmap(true);
        mImageCalcTempUtils.calcOverallTemperatureAndPoint();
        parametersChangedAndUpdateView();
        updateAnalyserTemperature();
    }

    private void calcTempAndRefreshBitmap(boolean reCalcData) {
        // The product type comes from the versionName when it is non-empty, and from productorType
        // otherwise. It is "" when there is no image info. cancel() picks the type by the same
        // rule.
        String productorType = mGuideIrImageBaseInfo != null ? (mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null && !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName) ? mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName : mGuideIrImageBaseInfo.productorType) : "";
        // With no image info, or for any model other than ZC08B, ZC16, ZC17 and ZC12, the work
        // starts from the stored temperature matrix. The listed models start from the raw Y16 data
        // instead.
        if (mGuideIrImageBaseInfo == null || (!DeviceUtils.isZC08B(productorType) && !DeviceUtils.isZC16(productorType) && !DeviceUtils.isZC17(productorType) && !DeviceUtils.isZC12(productorType))) {
            destTempmatrix = new float[currentTempmatrix.length];
            //参数有变化时按当前参数重新计算温度矩阵，否则直接复制
            if (currentEmiss != mEmiss || currentReflectT != mReflectT || currentDistance != mDistance || currentHumidity != mHumidity) {
                mITAHelper.createCurvData(mGuideIrImageBaseInfo.descriptionData.measure_param);
                // Distance and reflected temperature are passed multiplied by ten.
                destTempmatrix = mITAHelper.getSecondTempMatrix(currentTempmatrix, currentEmiss, currentHumidity, atmosphericTransmittance, currentDistance * 10, currentReflectT * 10, atmosphericT);
            } else {
                System.arraycopy(currentTempmatrix, 0, destTempmatrix, 0, currentTempmatrix.length);
            }
            y16Shorts = new short[destTempmatrix.length];
            for (int i = 0; i < destTempmatrix.length; i++) {   //温度转Y16
                // Scales each temperature by 50 to get a Y16 value, for example 36.5 becomes 1825.
                // The cast truncates toward zero, and any product outside the short range wraps
                // around, so for example 700 becomes 35000 and then -30536.
                y16Shorts[i] = (short) (destTempmatrix[i] * 50);
            }
            // Here the utility gets only the temperature matrix, with null in place of Y16 data.
            mImageCalcTempUtils = new ImageCalcTempUtilsT664(null, destTempmatrix, scale, mIrWidth, mIrHeight, mITAHelper);
            mImageCalcTempUtils.calcOverallTemperatureAndPoint();
            imageMaxT = mImageCalcTempUtils.getOverallMaxTemperature();
            imageMinT = mImageCalcTempUtils.getOverallMinTemperature();
            imageCenterT = mImageCalcTempUtils.getCentrePointTemperature();
            imageMaxTPoint = mImageCalcTempUtils.getOverallMaxTemparaturePoint();
            imageMinTPoint = mImageCalcTempUtils.getOverallMinTemperaturePoint();
            maxTemperature = imageMaxT;
            minTemperature = imageMinT;

            imageMaxY16 = temperature2Y16(maxTemperature);
            imageMinY16 = temperature2Y16(minTemperature);
            Logger.d("ZC08AnalyzeImage", "imageMaxT===>" + imageMaxT + "  imageMinT===>" + imageMinT + "  imageCenterT===>" + imageCenterT);

            // The custom palette is used only when the flag is 1 and the array is non-empty.
            // Otherwise the saved palette index is used.
            if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getIsCustomPalette() == 1 && mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0) {
                NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), 26, scale, mEqualLine.type, mEqualLine.getHighY16(), mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor, 100, 100, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), mBitmap);
            } else {
                NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), mSavePaletteIndex, scale, mEqualLine, mBitmap);
            }
        } else {
            mITAHelper.setTempParams(Base64.decode(mGuideIrImageBaseInfo.descriptionData.measure_param.curveBase64, Base64.NO_WRAP), Base64.decode(mGuideIrImageBaseInfo.descriptionData.measure_param.itaMtParamBase64, Base64.NO_WRAP), Base64.decode(mGuideIrImageBaseInfo.descriptionData.measure_param.reverseBase64, Base64.NO_WRAP), currentEmiss, currentHumidity, mGuideIrImageBaseInfo.descriptionData.measure_param.optical_transmittance, currentDistance, currentReflectT * 10, mGuideIrImageBaseInfo.descriptionData.measure_param.atmosphericT, productorType);
            y16Shorts = mGuideIrImageBaseInfo.descriptionData.getY16ShortData();
            if (mGuideIrImageBaseInfo.descriptionData.getY16HeadData() != null) {
                // Two bytes make one short. With an odd byte count, the last byte does not fit
                // into the array.
                y16HeadShorts = new short[mGuideIrImageBaseInfo.descriptionData.getY16HeadData().length / 2];
                ConvertUtils.byteArray2ShortArray(mGuideIrImageBaseInfo.descriptionData.getY16HeadData(), y16HeadShorts);
            }
            if (mFPGATransferParams == null) {
                mFPGATransferParams = new FPGATransferParameter();
            }
            parseParam();

            y16Shorts = mGuideIrImageBaseInfo.descriptionData.getY16ShortData();
            PointF maxTemperaturePoint = new PointF(0, 0), minTemperaturePoint = new PointF(0, 0);   //最高最低温点
            if (DeviceUtils.isZC12(productorType)) {
                int minX16 = 0;
                short[] tempY16 = null;
                tempY16 = mITAHelper.Y16MatrixConvert(y16Shorts, null, (short) minX16, false, true);
                // The temperature matrix is filled using the stored distance divided by 10, not
                // currentDistance.
                mITAHelper.measureTempMatrix(tempY16, mDistance / 10, currentTempmatrix, mIrWidth, mIrHeight);
                mImageCalcTempUtils = new ImageCalcTempUtilsT664(y16Shorts, currentTempmatrix, scale, mIrWidth, mIrHeight, mITAHelper);
                mImageCalcTempUtils.setFPGATransferParameter(mFPGATransferParams);
                mImageCalcTempUtils.setProductorType(productorType);
                mImageCalcTempUtils.calcOverallTemperatureAndPoint();
                float maxT = 0.f, minT = 0.f;
                // The maximum starts at -Float.MAX_VALUE and the minimum at Float.MAX_VALUE, so
                // the first pixel always becomes the minimum. A pixel that sets a new minimum is
                // not also checked against the maximum. Ties keep the first pixel found, because
                // the comparisons are strict.
                maxT = -Float.MAX_VALUE;
                minT = Float.MAX_VALUE;
                float temperature;

                for (int i = 0; i < mIrHeight; i++) {   //查找最高最低温点
                    for (int j = 0; j < mIrWidth; j++) {
                        temperature = currentTempmatrix[(i) * mIrWidth + j];
                        if (temperature < minT) {
                            minT = temperature;
                            minTemperaturePoint.x = j;
                            minTemperaturePoint.y = i;
                        } else if (temperature > maxT) {
                            maxT = temperature;
                            maxTemperaturePoint.x = j;
                            maxTemperaturePoint.y = i;
                        }
                    }
                }
                imageMaxT = maxT;
                imageMinT = minT;
                // This is the row-major centre pixel. For example, at 256x192 it is 96*256 + 128 =
                // 24704.
                imageCenterT = currentTempmatrix[mIrHeight / 2 * mIrWidth + (mIrWidth / 2)];
                imageMaxTPoint = maxTemperaturePoint;
                imageMinTPoint = minTemperaturePoint;
                maxTemperature = maxT;
                minTemperature = minT;
                Logger.d("ZC08AnalyzeImage", "imageMaxT===>" + imageMaxT + "  imageMinT===>" + imageMinT + "  imageCenterT===>" + imageCenterT);
            } else {
                mImageCalcTempUtils = new ImageCalcTempUtilsT664(y16Shorts, null, scale, mIrWidth, mIrHeight, mITAHelper);
                mImageCalcTempUtils.setFPGATransferParameter(mFPGATransferParams);
                mImageCalcTempUtils.setProductorType(productorType);
                mImageCalcTempUtils.calcOverallTemperatureAndPoint();
                short tempY16, maxY16, minY16;
                // This is the same scan as the ZC12 path, run on raw Y16 values. Because of the
                // else-if, a pixel that lowers the minimum is not checked against the maximum.
                maxY16 = Short.MIN_VALUE;
                minY16 = Short.MAX_VALUE;
                // The sum is kept in a long because adding up every pixel could overflow an int.
                // The count is width times height. If either is zero, the long division below
                // throws ArithmeticException.
                long allY16 = 0;
                int count = 0;

                for (int i = 0; i < mIrHeight; i++) {
                    for (int j = 0; j < mIrWidth; j++) {
                        tempY16 = y16Shorts[(i) * mIrWidth + j];
                        if (tempY16 < minY16) {
                            imageMinY16 = tempY16;
                            minTemperaturePoint.x = j;
                            minTemperaturePoint.y = i;
                            minY16 = tempY16;
                        } else if (tempY16 > maxY16) {
                            imageMaxY16 = tempY16;
                            maxTemperaturePoint.x = j;
                            maxTemperaturePoint.y = i;
                            maxY16 = tempY16;
                        }
                        count += 1;
                        allY16 += tempY16;
                    }
                }
                mITAHelper.getTempByY16(getTempByCorrectY16((short) (allY16 / count)));
                // Extreme and centre temperatures come from the corrected Y16 values, not from a
                // temperature matrix.
                imageMaxT = mITAHelper.getTempByY16(getTempByCorrectY16(maxY16));
                imageMinT = mITAHelper.getTempByY16(getTempByCorrectY16(minY16));
                imageCenterT = mITAHelper.getTempByY16(getTempByCorrectY16(y16Shorts[mIrHeight / 2 * mIrWidth + (mIrWidth / 2)]));
                imageMaxTPoint = maxTemperaturePoint;
                imageMinTPoint = minTemperaturePoint;
                maxTemperature = imageMaxT;
                minTemperature = imageMinT;
                Logger.d("ZC08AnalyzeImage", "maxY16===>" + maxY16 + "  minY16===>" + minY16 + "  imageCenterT===>" + y16Shorts[mIrHeight / 2 * mIrWidth + (mIrWidth / 2)]);
                Logger.d("ZC08AnalyzeImage", "imageMaxT===>" + imageMaxT + "  imageMinT===>" + imageMinT + "  imageCenterT===>" + imageCenterT);
            }
            // In this branch the bitmap is redrawn only on request. The temperature-matrix branch
            // above always redraws.
            if (reCalcData) { //需要时重新生成图像
                // ZC08 renders natively here. Other models render through generateBitmap.
                if (DeviceUtils.isZC08(productorType)) {
                    if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getIsCustomPalette() == 1 && mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0) {
                        NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), 26, scale, mEqualLine.type, mEqualLine.getHighY16(), mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor, 100, 100, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), mBitmap);
                    } else {
                        NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), mSavePaletteIndex, scale, mEqualLine, mBitmap);
                    }
                } else {
                    generateBitmap(productorType);
                }
                //延时500ms
                try {
                    // Blocks the calling thread for half a second after rendering.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
