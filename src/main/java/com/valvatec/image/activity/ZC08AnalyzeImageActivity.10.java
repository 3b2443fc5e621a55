package com.valvatec.image.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.Logger;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.image.EqualLine;
import com.valvatec.image.NativeMethod;
import com.valvatec.image.thread.RunSingleThread;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.helper.ITAHelper;
import com.valvatec.infrared.temp.model.TempParameter;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.infrared.temp.utils.TempCorrectionUtils;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.ndt.capp.R;

public class ZC08AnalyzeImageActivity extends BaseActivity implements IntegerWheelDialog.OnTextChangListener, DialogInterface.OnDismissListener, ColoredTapeView.OnColoredTapeListener, KParameterView.ParameterListener {

    private float minTemperature, maxTemperature;
    private int scale = 1;
    private short[] y16Shorts;
    private IntegerWheelDialog integerWheelDialog;
    private int dialogType = 0;
    private float mManualDimMinTemperature, mManualDimMaxTemperature;
    private int mDimmingMode; //0：自动调光，1：锁温
    private EqualLine mEqualLine;
    private int mSavePaletteIndex;
    private ITAHelper mITAHelper;
    private RunSingleThread mRunInOtherHandler;
    private boolean isAddIsotherm = false;
    private T664IrParams mGuideIrImageBaseInfo;
    private Context mContext = this;
    private ImageView mImageView;
    private ColoredTapeView mColoredTapeView;
    /**
     * Created on the thread that builds the activity and used to post view updates back to it.
     */
    private Handler mHandler = new Handler();
    private Bitmap mBitmap;
    private boolean isLandscape;
    /**
     * Calibration range in °C, used only to bound the wheel dialog.
     */
    private float calRangeMinTemp = -20;
    private float calRangeMaxTemp = 150;
    private FPGATransferParameter mFPGATransferParams;

    private void showWheelDialog(int leftX, int leftY, int min, int max, int defaultValue, int type) {

        // The wheel bounds are clamped to the calibration range of -20 to 150 °C, converted to the
        // display unit first. In °F that range is -4 to 302, so a requested max of 400 becomes
        // 302. The int cast truncates toward zero.
        float maxT = convertTemperatureToRightUnit(calRangeMaxTemp);
        float minT = convertTemperatureToRightUnit(calRangeMinTemp);

        if (max > maxT) {
            max = (int) maxT;
        }
        if (min < minT) {
            min = (int) minT;
        }
        integerWheelDialog = new IntegerWheelDialog(mContext, min, max, defaultValue, "", false, false);
        // dialogType is set only inside this branch, so the text callbacks read the type of the
        // last dialog that was actually shown.
        if (!integerWheelDialog.isShowing()) {
            integerWheelDialog.show();
            integerWheelDialog.setPosition(leftX, leftY);
            if (isLandscape) {
                integerWheelDialog.setWidthHight(
                        mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_big_width),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_big_height));
            } else {
                integerWheelDialog.setWidthHight(
                        mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_small_width),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_small_height));
            }
            integerWheelDialog.setOnTextChangeListener(this);
            integerWheelDialog.setOnDismissListener(this);
            dialogType = type;
        }
    }

    @Override
    public void onTextChanged(int id, int value, View view) {
        // Type 2 edits the maximum and type 1 the minimum. Any other type leaves both alone, but
        // the tape is still redrawn.
        if (dialogType == 2) {
            if (maxTemperature != value) {
                maxTemperature = value;
            }
        } else if (dialogType == 1) {
            if (minTemperature != value) {
                minTemperature = value;
            }
        }
        mColoredTapeView.setLowHight(minTemperature, maxTemperature);
        mColoredTapeView.invalidate();
    }

    @Override
    public void onValueSaved(int id, int value, View view) {
        if (dialogType == 2) {
            maxTemperature = value;
        } else if (dialogType == 1) {
            minTemperature = value;
        }

        // The edited values are in the display unit. They are copied into the manual fields first
        // and then converted in place to °C, the unit that manualDimming expects.
        mManualDimMaxTemperature = maxTemperature;
        mManualDimMinTemperature = minTemperature;
        mManualDimMaxTemperature = AppUnitManager.getC(mContext, mManualDimMaxTemperature);
        mManualDimMinTemperature = AppUnitManager.getC(mContext, mManualDimMinTemperature);
        manualDimming(mManualDimMinTemperature, mManualDimMaxTemperature);
    }

    @Override
    public void sendDimming(float min, float max) {
        // Values from the parameter view are in the display unit and are converted to °C before
        // dimming.
        mManualDimMaxTemperature = max;
        mManualDimMinTemperature = min;
        mManualDimMaxTemperature = AppUnitManager.getC(mContext, mManualDimMaxTemperature);
        mManualDimMinTemperature = AppUnitManager.getC(mContext, mManualDimMinTemperature);
        manualDimming(mManualDimMinTemperature, mManualDimMaxTemperature);
    }

    @Override
    public void onIsothermChanged(Isotherm isotherm) {
        // Ignored while the tape is locked or before an isotherm has been added.
        if (mColoredTapeView.isLock()) {
            return;
        }
        if (!isAddIsotherm) {
            return;
        }
        // The product type comes from versionName when it is non-empty, otherwise from
        // productorType. It stays empty when there is no base info.
        String productType = "";
        if (mGuideIrImageBaseInfo != null) {
            if (mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null && !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)) {
                productType = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
            } else {
                productType = mGuideIrImageBaseInfo.productorType;
            }
        }

        // ZC08B, ZC16 and ZC12 map temperatures to Y16 through mITAHelper. Every other product,
        // and the case with no base info, uses temperature2Y16 instead.
        boolean isNewVersion = (mGuideIrImageBaseInfo != null && (DeviceUtils.isZC08B(productType) || DeviceUtils.isZC16(productType) || DeviceUtils.isZC12(productType)) ? true : false);
        int temperatureOffset = 0;
        if (isNewVersion) {
            // Only ZC16 gets a nonzero offset. It is the correction for the current range in
            // mFPGATransferParams, which must be non-null here, and it is subtracted from every
            // Y16 threshold below.
            if (DeviceUtils.isZC16(productType)) {
                float temperatureValue1 = -1;
                TempParameter tempParams = new TempParameter(
                        mFPGATransferParams.getTempRange(), 1, 2, 0, 0, 0, 0);
                int jdValue = TempCorrectionUtils.getCorrect(tempParams, temperatureValue1, mFPGATransferParams);
                temperatureOffset = jdValue;
            }
        }

        switch (isotherm.isothermType.getValue()) {
            case 1:
                // 高温线
                int highTemp;
                if (isNewVersion) {
                    highTemp = mITAHelper.getY16ByTemp(convertTemp2C(isotherm.highTemperature)) - temperatureOffset;
                    // ZC12 passes the single threshold through Y16MatrixConvert after the offset,
                    // which stays 0 for this product.
                    if (DeviceUtils.isZC12(productType)) {
                        short[] shorts = new short[1];
                        shorts[0] = (short) highTemp;
                        highTemp = (mITAHelper.Y16MatrixConvert(shorts, null, (short) 0, false, false))[0];
                    }
                } else {
                    highTemp = temperature2Y16(convertTemp2C(isotherm.highTemperature));
                }
                // The cast keeps only the low 16 bits, so a Y16 value outside the short range
                // wraps instead of clamping.
                mEqualLine.setHighY16((short) highTemp);
                break;
            case 2:
                // 低温线
                int lowTemp;
                if (isNewVersion) {
                    lowTemp = mITAHelper.getY16ByTemp(convertTemp2C(isotherm.lowTemperature)) - temperatureOffset;
                    if (DeviceUtils.isZC12(productType)) {
                        short[] shorts = new short[1];
                        shorts[0] = (short) lowTemp;
                        lowTemp = (mITAHelper.Y16MatrixConvert(shorts, null, (short) 0, false, false))[0];
                    }
                } else {
                    lowTemp = temperature2Y16(convertTemp2C(isotherm.lowTemperature));
                }
                mEqualLine.setLowY16((short) lowTemp);
                break;
            // Types 3 and 4 set both thresholds. Any other type leaves mEqualLine unchanged but
            // still triggers a re-render.
            case 3:
            case 4:
                // 夹层以及区间然
                int lowTemp1;
                int highTemp1;
                if (isNewVersion) {
                    lowTemp1 = mITAHelper.getY16ByTemp(convertTemp2C(isotherm.lowTemperature)) - temperatureOffset;
                    highTemp1 = mITAHelper.getY16ByTemp(convertTemp2C(isotherm.highTemperature)) - temperatureOffset;
                    if (DeviceUtils.isZC12(productType)) {
                        short[] shorts = new short[1];
                        shorts[0] = (short) highTemp1;
                        highTemp1 = (mITAHelper.Y16MatrixConvert(shorts, null, (short) 0, false, false))[0];
                        short[] shorts2 = new short[1];
                        shorts2[0] = (short) lowTemp1;
                        lowTemp1 = (mITAHelper.Y16MatrixConvert(shorts2, null, (short) 0, false, false))[0];
                    }
                } else {
                    lowTemp1 = temperature2Y16(convertTemp2C(isotherm.lowTemperature));
                    highTemp1 = temperature2Y16(convertTemp2C(isotherm.highTemperature));
                }
                mEqualLine.setLowY16((short) lowTemp1);
                mEqualLine.setHighY16((short) highTemp1);
                break;
        }
        // Each isotherm change queues a full re-render of the stored Y16 frame on the single
        // worker thread rather than the UI thread.
        mRunInOtherHandler.getHandler().removeCallbacks(null);
        // 生成帧数据
        mRunInOtherHandler.getHandler().post(new Runnable() {

            @Override
            public void run() {
                // Skips rendering once the activity is finishing, because the posted task can
                // outlive the screen.
                if (!isFinishing()) {

                    String productorType = "";
                    if (mGuideIrImageBaseInfo != null) {
                        if (mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null && !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)) {
                            productorType = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
                        } else {
                            productorType = mGuideIrImageBaseInfo.productorType;
                        }
                    }
                    // native 生成bitmap
                    if (DeviceUtils.isZC08(productorType)) {
                        if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getIsCustomPalette() == 1 && mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0) {
                            // 调色板中类型，例如：白热、黑热等
                            int paletteCount = 26;
                            // 等温看起来舒服的点的颜色值： 黑白相邻
                            int blackColor = 100;
                            int whiteColor = 200;
                            // The manual bounds are stored in °C and converted to Y16. Note that
                            // the maximum comes before the minimum in the argument list.
                            NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), paletteCount, scale, mEqualLine.type, mEqualLine.getHighY16(), mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor, blackColor, whiteColor, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), mBitmap);
                        } else {
                            NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), mSavePaletteIndex, scale, mEqualLine, mBitmap);
                        }
                    } else {
                        generateBitmap(productorType);
                    }
                    // The bitmap is filled on the worker thread, but the ImageView may only be
                    // touched from the main thread, so the update goes through mHandler.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mImageView.setImageBitmap(mBitmap);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setLock(float min, float max) {
        // Switches to lock mode only. min and max are ignored, and nothing is re-rendered here.
        mDimmingMode = 1;
        Logger.d("ZC08AnalyzeImage", "setLock");
    }

    /**
     * Logs only; the actual dimming happens in the private overload.
     */
    @Override
    public void manualDimming() {
        Logger.d("ZC08AnalyzeImage", "manualDimming");
    }

    /**
     * Renders synchronously on the caller's thread, unlike the isotherm path. The parameters
     * shadow the fields of the same name and must be in °C.
     */
    private void manualDimming(float minTemperature, float maxTemperature) {
        // native 生成bitmap
        String productorType = "";
        if (mGuideIrImageBaseInfo != null) {
            if (mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null && !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)) {
                productorType = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
            } else {
                productorType = mGuideIrImageBaseInfo.productorType;
            }
        }
        if (DeviceUtils.isZC08(productorType)) {

            if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getIsCustomPalette() == 1 && mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0) {
                // 调色板中类型，例如：白热、黑热等
                int paletteCount = 26;
                // 等温看起来舒服的点的颜色值： 黑白相邻
                int blackColor = 100;
                int whiteColor = 100;
                NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode, temperature2Y16(maxTemperature), temperature2Y16(minTemperature), paletteCount, scale, mEqualLine.type, mEqualLine.getHighY16(), mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor, blackColor, whiteColor, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), mBitmap);
            } else {
                NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode, temperature2Y16(maxTemperature), temperature2Y16(minTemperature), mSavePaletteIndex, scale, mEqualLine, mBitmap);
            }
        } else {
            generateBitmap(productorType);
        }
        mImageView.setImageBitmap(mBitmap);
    }

    @Override
    public void sendAutoDimmerMode() {
        // Auto mode re-renders immediately, still passing the last manual bounds to the renderer.
        mDimmingMode = 0;
        // native 生成bitmap
        String productorType = "";
        if (mGuideIrImageBaseInfo != null) {
            if (mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null && !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)) {
                productorType = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
            } else {
                productorType = mGuideIrImageBaseInfo.productorType;
            }
        }
        if (DeviceUtils.isZC08(productorType)) {

            if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getIsCustomPalette() == 1 && mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0) {
                // 调色板中类型，例如：白热、黑热等
                int paletteCount = 26;
                // 等温看起来舒服的点的颜色值： 黑白相邻
                int blackColor = 100;
                int whiteColor = 100;
                NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), paletteCount, scale, mEqualLine.type, mEqualLine.getHighY16(), mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor, blackColor, whiteColor, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), mBitmap);
            } else {
                NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), mSavePaletteIndex, scale, mEqualLine, mBitmap);
            }
        } else {
            generateBitmap(productorType);
        }
        mImageView.setImageBitmap(mBitmap);
    }

}
