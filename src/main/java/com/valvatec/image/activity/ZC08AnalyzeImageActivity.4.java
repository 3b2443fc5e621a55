package com.valvatec.image.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.utils.ConvertDataTypeUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.Logger;
import com.valvatec.capp.utils.t664.T664IrDescriptionData;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.image.EqualLine;
import com.valvatec.image.NativeMethod;
import com.valvatec.image.view.KParameterView;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;

/**
 * Screen that rebuilds the isotherm, measurement parameters and colour rendering of a stored
 * infrared image from its saved header and raw frame.
 */
public class ZC08AnalyzeImageActivity extends BaseActivity implements IntegerWheelDialog.OnTextChangListener,
        DialogInterface.OnDismissListener, ColoredTapeView.OnColoredTapeListener,
        KParameterView.ParameterListener {

    /**
     * Multiplies both bitmap dimensions and is also handed to the native renderer, so the two must
     * agree.
     */
    private int scale = 1;
    private KParameterView mParamSettingLayout;
    private ColoredTapeView mColoredTapeView;
    private Isotherm mIsotherm;
    private String mVersionName;

    /*底片最小温度*/
    private float minTemperature;
    /*底片最大温度*/
    private float maxTemperature;
    /**
     * Raw frame that the native calls turn into mBitmap.
     */
    private short[] y16Shorts;
    /*设置中保存的反射温度*/
    private int mReflectT;
    /*设置中保存的目标距离*/
    private float mDistance;
    /*设置中保存的湿度*/
    private int mHumidity;
    /*设置中保存的发射率*/
    private int mEmiss;
    /*设置中保存的发射率类型*/
    private int mEmissType;
    private int currentReflectT;
    private float currentDistance;
    private int currentHumidity;
    private int currentEmiss;
    private int currentEmissType;
    private int opticalTransmittance;
    private int atmosphericTransmittance;
    private int atmosphericT;
    private int mSavePaletteIndex;
    private float mManualDimMinTemperature;
    private float mManualDimMaxTemperature;
    private int mDimmingMode;
    private T664IrParams mGuideIrImageBaseInfo;
    private int mIrWidth;
    private int mIrHeight;
    private EqualLine mEqualLine;
    private Bitmap mBitmap;


    /**
     * Requires mGuideIrImageBaseInfo and its description data to be non-null, since both are
     * dereferenced without checks.
     */
    private void initEqualLine() {

        initIsothermColor();
        T664IrDescriptionData.IsoParam isoParam = mGuideIrImageBaseInfo.getDescriptionData().iso_param;
        int type = isoParam.iso_type;
        // Starts with the raw stored type. Only ZC08 rewrites it for cases 3 and 4, so ZC16 keeps
        // the raw value here.
        mEqualLine.setType(type);
        if (DeviceUtils.isZC08(mVersionName) || DeviceUtils.isZC16(mVersionName)) {
            // ZC08/ZC16 files store the middle and high-low isotherm types swapped
            switch (type) {
                // Unknown type codes fall through to None.
                case 0:
                default:
                    mIsotherm.isothermType = Isotherm.IsothermType.None;
                    setNoneMode();
                    break;
                case 1:
                    mIsotherm.isothermType = Isotherm.IsothermType.High;
                    // Stored temperatures are in tenths and cast to float before dividing, so 365
                    // gives 36.5. The tape gets the value converted to the display unit, while
                    // temperature2Y16 gets it unconverted.
                    mIsotherm.highTemperature = convertTemperatureToRightUnit((float) isoParam.iso_hightemperature / 10);
                    mIsotherm.color = isoParam.iso_color;

                    mEqualLine.setHighY16(temperature2Y16((float) isoParam.iso_hightemperature / 10));
                    mEqualLine.setColor(isoParam.iso_color);
                    setHighMode();
                    break;
                case 2:
                    mIsotherm.isothermType = Isotherm.IsothermType.Low;
                    mIsotherm.lowTemperature = convertTemperatureToRightUnit((float) isoParam.iso_lowtemperature / 10);
                    mIsotherm.color = isoParam.iso_color;

                    mEqualLine.setLowY16(temperature2Y16((float) isoParam.iso_lowtemperature / 10));
                    mEqualLine.setColor(isoParam.iso_color);
                    setLowMode();
                    break;
                case 3:
                    mIsotherm.isothermType = Isotherm.IsothermType.Middle;
                    mIsotherm.highTemperature = convertTemperatureToRightUnit((float) isoParam.iso_hightemperature / 10);
                    mIsotherm.lowTemperature = convertTemperatureToRightUnit((float) isoParam.iso_lowtemperature / 10);
                    mIsotherm.color = isoParam.iso_color;
                    mIsotherm.otherColor = isoParam.iso_othercolor;

                    mEqualLine.setHighY16(temperature2Y16((float) isoParam.iso_hightemperature / 10));
                    mEqualLine.setLowY16(temperature2Y16((float) isoParam.iso_lowtemperature / 10));
                    mEqualLine.setColor(isoParam.iso_color);
                    if (DeviceUtils.isZC08(mVersionName)) {
                        // Replaces the raw code 3 with the enum value, so the renderer sees Middle
                        // and not the stored code.
                        mEqualLine.setType(Isotherm.IsothermType.Middle.getValue());
                    }
                    setMidMode();
                    break;
                case 4:
                    mIsotherm.isothermType = Isotherm.IsothermType.HighLow;
                    mIsotherm.highTemperature = convertTemperatureToRightUnit((float) isoParam.iso_hightemperature / 10);
                    mIsotherm.lowTemperature = convertTemperatureToRightUnit((float) isoParam.iso_lowtemperature / 10);
                    mIsotherm.color = isoParam.iso_color;
                    mIsotherm.otherColor = isoParam.iso_othercolor;

                    mEqualLine.setHighY16(temperature2Y16((float) isoParam.iso_hightemperature / 10));
                    mEqualLine.setLowY16(temperature2Y16((float) isoParam.iso_lowtemperature / 10));
                    mEqualLine.setColor(isoParam.iso_color);
                    mEqualLine.setOtherColor(isoParam.iso_othercolor);
                    if (DeviceUtils.isZC08(mVersionName)) {
                        mEqualLine.setType(Isotherm.IsothermType.HighLow.getValue());
                    }
                    setHighLowMode();
                    break;

            }
        } else {

            switch (type) {
                case 0:
                default:
                    mIsotherm.isothermType = Isotherm.IsothermType.None;
                    setNoneMode();
                    break;
                case 1:
                    mIsotherm.isothermType = Isotherm.IsothermType.High;
                    mIsotherm.highTemperature = convertTemperatureToRightUnit((float) isoParam.iso_hightemperature / 10);
                    mIsotherm.color = isoParam.iso_color;

                    mEqualLine.setHighY16(temperature2Y16((float) isoParam.iso_hightemperature / 10));
                    mEqualLine.setColor(isoParam.iso_color);
                    setHighMode();
                    break;
                case 2:
                    mIsotherm.isothermType = Isotherm.IsothermType.Low;
                    mIsotherm.lowTemperature = convertTemperatureToRightUnit((float) isoParam.iso_lowtemperature / 10);
                    mIsotherm.color = isoParam.iso_color;

                    mEqualLine.setLowY16(temperature2Y16((float) isoParam.iso_lowtemperature / 10));
                    mEqualLine.setColor(isoParam.iso_color);
                    setLowMode();
                    break;
                case 3:
                    mIsotherm.isothermType = Isotherm.IsothermType.HighLow;
                    mIsotherm.highTemperature = convertTemperatureToRightUnit((float) isoParam.iso_hightemperature / 10);
                    mIsotherm.lowTemperature = convertTemperatureToRightUnit((float) isoParam.iso_lowtemperature / 10);
                    mIsotherm.color = isoParam.iso_color;
                    mIsotherm.otherColor = isoParam.iso_othercolor;

                    mEqualLine.setHighY16(temperature2Y16((float) isoParam.iso_hightemperature / 10));
                    mEqualLine.setLowY16(temperature2Y16((float) isoParam.iso_lowtemperature / 10));
                    mEqualLine.setColor(isoParam.iso_color);
                    mEqualLine.setOtherColor(isoParam.iso_othercolor);
                    setHighLowMode();
                    break;
                case 4:
                    mIsotherm.isothermType = Isotherm.IsothermType.Middle;
                    mIsotherm.highTemperature = convertTemperatureToRightUnit((float) isoParam.iso_hightemperature / 10);
                    mIsotherm.lowTemperature = convertTemperatureToRightUnit((float) isoParam.iso_lowtemperature / 10);
                    mIsotherm.color = isoParam.iso_color;
                    mIsotherm.otherColor = isoParam.iso_othercolor;

                    mEqualLine.setHighY16(temperature2Y16((float) isoParam.iso_hightemperature / 10));
                    mEqualLine.setLowY16(temperature2Y16((float) isoParam.iso_lowtemperature / 10));
                    mEqualLine.setColor(isoParam.iso_color);
                    setMidMode();
                    break;
            }
        }

        // Runs after the switch so the tape receives every isotherm field set above.
        mColoredTapeView.setColoredTapeIsotherm(mIsotherm, false);
    }

    private void showImage() {
        Logger.d("ZC08AnalyzeImage", "mIrWidth===" + mIrWidth + "mIrHeight==" + mIrHeight);
        // Frame size times scale, e.g. 160x120 at scale 2 gives 320x240.
        mBitmap = Bitmap.createBitmap(mIrWidth * scale, mIrHeight * scale, Bitmap.Config.ARGB_8888);

        // Mode 0 puts the image's own min and max on the tape and leaves it unlocked. Any other
        // mode locks the tape to the manual range.
        if (mDimmingMode == 0) {
            mColoredTapeView.setLock(false);
            Logger.i("ZC08AnalyzeImage", "minTemperature===    " + minTemperature + "maxTemperature    " + maxTemperature);
            mColoredTapeView.setLowHight(ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(minTemperature)), ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(maxTemperature)));
            mColoredTapeView.invalidate();
            String productorType = "";
            // Prefers the version name stored with the image and falls back to productorType. With
            // no header the type stays empty.
            if (mGuideIrImageBaseInfo != null) {
                if (mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null && !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)) {
                    productorType = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
                } else {
                    productorType = mGuideIrImageBaseInfo.productorType;
                }
            }
            if (DeviceUtils.isZC08(productorType)) {
                // A custom palette is used only when its flag is 1 and its array is non-empty.
                // Otherwise the saved palette index is used.
                if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getIsCustomPalette() == 1 && mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0) {
                    // Both native calls take the maximum Y16 before the minimum.
                    NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode,
                            temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), 26,
                            scale, mEqualLine.type, mEqualLine.getHighY16(), mEqualLine.getLowY16(),
                            mEqualLine.color, mEqualLine.otherColor, 100, 200, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), mBitmap);
                } else {
                    NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode,
                            temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), mSavePaletteIndex,
                            scale, mEqualLine, mBitmap);
                }
            } else {
                generateBitmap(productorType);
            }
        } else {
            // The tape is redrawn with the manual range before it is locked and the image is
            // re-rendered.
            mColoredTapeView.setLowHight(ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(mManualDimMinTemperature)), ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(mManualDimMaxTemperature)));
            mColoredTapeView.invalidate();
            mColoredTapeView.setLock(true);
            manualDimming(mManualDimMinTemperature, mManualDimMaxTemperature);
            Logger.i("ZC08AnalyzeImage", "mManualDimMaxTemperature " + mManualDimMaxTemperature + " mManualDimMinTemperature " + mManualDimMinTemperature);
        }
    }

    private void initParam() {

        // Cast truncates any fractional reflected temperature.
        mReflectT = (int) mGuideIrImageBaseInfo.getReflectTemp();
        mDistance = mGuideIrImageBaseInfo.getDistance();
        mHumidity = mGuideIrImageBaseInfo.getHumidity();
        // Emissivity as a whole percentage, truncated and clamped to 1..100: 0.957 gives 95, 0
        // gives 1, 1.2 gives 100.
        mEmiss = (int) (mGuideIrImageBaseInfo.getEmiss() * 100);
        if (mEmiss < 1) {
            mEmiss = 1;
        }

        if (mEmiss > 100) {
            mEmiss = 100;
        }

        opticalTransmittance = mGuideIrImageBaseInfo.getDescriptionData().measure_param.optical_transmittance;
        atmosphericTransmittance = mGuideIrImageBaseInfo.getDescriptionData().measure_param.atmospheric_transmittance;
        atmosphericT = mGuideIrImageBaseInfo.getDescriptionData().measure_param.atmosphericT;
        int emissType = mGuideIrImageBaseInfo.getDescriptionData().measure_param.emiss_type;
        int savedEmiss = mGuideIrImageBaseInfo.getDescriptionData().secondary_measure_param.emiss;

        // ZC08B and lens 10 store the distance in hundredths, the rest in tenths
        float distance = 0;
        // && binds tighter than ||, so the lens check applies only when the version is not ZC08B.
        if (DeviceUtils.isZC08B(mVersionName) || mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getDescriptionData() != null && mGuideIrImageBaseInfo.getDescriptionData().otherInfos != null && mGuideIrImageBaseInfo.getDescriptionData().otherInfos.lensID == 10) {
            // A stored 150 gives 1.5 here and 15.0 in the tenths branch.
            distance = mGuideIrImageBaseInfo.getDescriptionData().secondary_measure_param.distance / 100f;
        } else {
            distance = mGuideIrImageBaseInfo.getDescriptionData().secondary_measure_param.distance / 10f;
        }

        // Tenths with integer division truncating toward zero: 255 gives 25, -15 gives -1.
        int reflect = mGuideIrImageBaseInfo.getDescriptionData().secondary_measure_param.reflect_temp / 10;
        int humidity = mGuideIrImageBaseInfo.getDescriptionData().secondary_measure_param.humidity;

        // The panel values come from secondary_measure_param, except the emissivity type, which
        // comes from measure_param. The m* values read from the getters above are only logged.
        currentReflectT = reflect;
        currentHumidity = humidity;

        currentDistance = distance;
        currentEmissType = emissType;
        currentEmiss = savedEmiss;

        Logger.d("ZC08AnalyzeImage", "测温参数 反射温度=" + currentReflectT);
        Logger.d("ZC08AnalyzeImage", "测温参数 目标距离=" + currentDistance);
        Logger.d("ZC08AnalyzeImage", "测温参数 湿度=" + currentHumidity);
        Logger.d("ZC08AnalyzeImage", "测温参数 发射率类型=" + currentEmissType);
        Logger.d("ZC08AnalyzeImage", "测温参数 发射率=" + currentEmiss);

        Logger.d("ZC08AnalyzeImage", "测温参数 光学透过率=" + opticalTransmittance);
        Logger.d("ZC08AnalyzeImage", "测温参数 大气透过率=" + atmosphericTransmittance);
        Logger.d("ZC08AnalyzeImage", "测温参数 大气温度=" + atmosphericT);

        Logger.d("ZC08AnalyzeImage", "反射温度=" + mReflectT);
        Logger.d("ZC08AnalyzeImage", "目标距离=" + mDistance);
        Logger.d("ZC08AnalyzeImage", "湿度=" + mHumidity);
        Logger.d("ZC08AnalyzeImage", "发射率类型=" + mEmissType);
        Logger.d("ZC08AnalyzeImage", "发射率=" + mEmiss);
        // The panel shows the current* values, not the m* ones. The distance goes with the version
        // name.
        mParamSettingLayout.setDistance(currentDistance, mVersionName);
        mParamSettingLayout.setEmiss(currentEmissType, currentEmiss);
        mParamSettingLayout.setReflectT(currentReflectT);
        mParamSettingLayout.setHumidity(currentHumidity);
    }

}
