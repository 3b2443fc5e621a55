package com.valvatec.image.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.Logger;
import com.valvatec.capp.utils.PalletUtils;
import com.valvatec.capp.utils.ScreenUtils;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.version.VersionConfigZC08;
import com.valvatec.capp.version.VersionFactory;
import com.valvatec.image.view.KParameterView;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;

/**
 * Image analysis screen: sets itself up from the device parameters (camera configuration,
 * palette and colour tape state, temperature range) and looks up the current palette from
 * the saved palette index.
 */
public class ZC08AnalyzeImageActivity extends BaseActivity implements
        IntegerWheelDialog.OnTextChangListener,
        DialogInterface.OnDismissListener, ColoredTapeView.OnColoredTapeListener, KParameterView.ParameterListener {




    private Context mContext = this;
    private T664IrParams mGuideIrImageBaseInfo;
    private GuideCameraConfig guideCameraConfig;
    private ColoredTapeView mColoredTapeView;
    private int[] mRaw;
    private int[] plattleReflectArray;
    private int colorTapeCount;
    private int[] colorPaltterIDs;
    /**
     * 调光模式
     */
    private int mDimmingMode;
    private int mBrightness;
    private int mContrast;
    private float mManualDimMaxTemperature;
    private float mManualDimMinTemperature;
    private int colnum;
    private float[] currentTempmatrix;

    private int mIrWidth;
    private int mIrHeight;
    private float  ratio;
    private int mPreviewPaletteIndex;
    private int mSavePaletteIndex;
    private int[] currentPaletteArr;
    private float calRangeMinTemp = -20;
    private float calRangeMaxTemp = 150;


    private int normalColorTapeCount;

    private String mVersionName;



    private boolean isLandscape;


    private void initData() {
        isLandscape = ScreenUtils.isScreenOriatationLandscape(mContext);

        // If any link in this chain is null, the K1280 configuration is used. The product type is
        // only consulted when the description's version name is empty.
        if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null) {
            String versionName = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
            if (TextUtils.isEmpty(versionName)) {
                versionName = mGuideIrImageBaseInfo.productorType;
            }
            // Matching is exact and case-sensitive. Most "-Z" names share their base model's
            // configuration, but PR410, F384, PR610, F640, Z-F495 and Z-F751 each have a separate
            // "-Z" configuration. Any name not listed falls through to K1280.
            if (versionName.equals("K640") || versionName.equals("K640-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_K640);
            } else if (versionName.equals("K1024") || versionName.equals("K1024-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_K1024);
            } else if (versionName.equals("PT650") || versionName.equals("PT650-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PT650);
            } else if (versionName.equals("PT850") || versionName.equals("PT850-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PT850);
            } else if (versionName.equals("PT870") || versionName.equals("PT870-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PT870);
            } else if (versionName.equals("A640") || versionName.equals("A640-Z") || versionName.equals("S640")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A640);
            } else if (versionName.equals("A640EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A640EA);
            } else if (versionName.equals("A480") || versionName.equals("A480-Z") || versionName.equals("S480")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A480);
            } else if (versionName.equals("A480EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A480EA);
            } else if (versionName.equals("PL630") || versionName.equals("PL630-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL630);
            } else if (versionName.equals("PL630EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL630EA);
            } else if (versionName.equals("PL610") || versionName.equals("PL610-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL610);
            } else if (versionName.equals("PL610EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL610EA);
            } else if (versionName.equals("H4-480") || versionName.equals("H4-480-Z") || versionName.equals("480-73N+")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H4);
            } else if (
                    versionName.equals("H6-640") || versionName.equals("H6-640-Z") || versionName.equals("640-75N+")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H6);
            } else if (versionName.equals("A256") || versionName.equals("A256-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A256);
            } else if (versionName.equals("A256EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A256EA);
            } else if (versionName.equals("A320") || versionName.equals("A320-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A320);
            } else if (versionName.equals("A320EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A320EA);
            } else if (versionName.equals("A384") || versionName.equals("A384-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A384);
            } else if (versionName.equals("A384EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A384EA);
            } else if (versionName.equals("PL210") || versionName.equals("PL210-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL210);
            } else if (versionName.equals("PL210EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL210EA);
            } else if (versionName.equals("PL410") || versionName.equals("PL410-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL410);
            } else if (versionName.equals("PL410EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL410EA);
            } else if (versionName.equals("PL430") || versionName.equals("PL430-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL430);
            } else if (versionName.equals("PL430EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL430EA);
            } else if (versionName.equals("H2-256") || versionName.equals("H2-256-Z") || versionName.equals("256-71N+")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H2);
            } else if (versionName.equals("H3-320") || versionName.equals("H3-320-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H3);
            } else if (versionName.equals("H3+384") || versionName.equals("H3+384-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H3_ADD);
            } else if (versionName.equals("PR410")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PR410);
            } else if (versionName.equals("PR410-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PR410_Z);
            } else if (versionName.equals("F384")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_F384);
            } else if (versionName.equals("F384-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_F384_Z);
            } else if (versionName.equals("PR610")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PR610);
            } else if (versionName.equals("PR610-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PR610_Z);
            } else if (versionName.equals("F640")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_F640);
            } else if (versionName.equals("F640-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_F640_Z);
            } else if (versionName.equals("Z-F495")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_Z_F495);
            } else if (versionName.equals("Z-F495-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_Z_F495_Z);
            } else if (versionName.equals("Z-F751")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_Z_F751);
            } else if (versionName.equals("Z-F751-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_Z_F751_Z);
            } else if (versionName.equals("PV400")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PV400);
            } else {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_K1280);
            }
        } else {
            guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_K1280);
        }


        ratio = guideCameraConfig.getRatio();

        // normalColorTapeCount and colorTapeCount both come from getColorTapeCount on the same
        // configuration object.
        normalColorTapeCount = guideCameraConfig.getColorTapeCount();

        Logger.d("ZC08AnalyzeImage", "ratio===" + ratio);
        if (isLandscape) {
            //选择布局
            if (ratio == 1.3333334f) {
                colnum = 4;
            } else if (ratio == 0.75f) {
                colnum = 5;
            }
            // This chain runs after the 4/3 and 3/4 chain rather than as an else branch. Since all
            // four ratios differ, at most one assignment takes effect.
            if (ratio == 1.25f) {
                colnum = 4;
            } else if (ratio == 0.8f) {
                colnum = 5;
            }
        } else {
            //选择布局
            if (ratio == 1.3333334f) {
                colnum = 3;
            } else if (ratio == 0.75f) {
                colnum = 4;
            }
            if (ratio == 1.25f) {
                colnum = 3;
            } else if (ratio == 0.8f) {
                colnum = 4;
            }

        }
        // From here on, mGuideIrImageBaseInfo is dereferenced without a null check, so this part
        // needs it to be non-null even though the version lookup above tolerated null.
        mDimmingMode = mGuideIrImageBaseInfo.getDimmingMode();
        Logger.d("ZC08AnalyzeImage", "mDimmingMode===>" + mDimmingMode);

        // These casts require guideCameraConfig to be a VersionConfigZC08. Any other configuration
        // type throws ClassCastException here.
        plattleReflectArray = ((VersionConfigZC08) guideCameraConfig).getPlattleReflectArray();
        mRaw = ((VersionConfigZC08) guideCameraConfig).getRawArray();
        colorPaltterIDs = ((VersionConfigZC08) guideCameraConfig).getPaletteNormalIds();
        colorTapeCount = ((VersionConfigZC08) guideCameraConfig).getColorTapeCount();
        mBrightness = mGuideIrImageBaseInfo.getBrightness();
        mContrast = mGuideIrImageBaseInfo.getContrast();
        mIrWidth = mGuideIrImageBaseInfo.getIrWidth();
        mIrHeight = mGuideIrImageBaseInfo.getIrHeight();
        Logger.d("ZC08AnalyzeImage", "mIrWidth===>" + mIrWidth + "mIrHeight===>" + mIrHeight);

        mPreviewPaletteIndex = mGuideIrImageBaseInfo.getPaletteIndex();
        // On ZC12 version names the saved index is taken from the preview palette index, so both
        // indices start equal. Other versions read the separately stored save index.
        mSavePaletteIndex = DeviceUtils.isZC12(mVersionName) ? mGuideIrImageBaseInfo.getPaletteIndex() : mGuideIrImageBaseInfo.getSavePaletteIndex();

        Logger.d("ZC08AnalyzeImage", "mSavePaletteIndex===>" + mSavePaletteIndex);
        Logger.d("ZC08AnalyzeImage", "mPreviewPaletteIndex===>" + mPreviewPaletteIndex);
        // Tape clicks are set not to lock before the count and palette resources are supplied.
        mColoredTapeView.setIsClickToLock(false);

        mColoredTapeView.setColorTapeCount(colorTapeCount);
        mColoredTapeView.setPaletteResIds(colorPaltterIDs);
        mDimmingMode = mGuideIrImageBaseInfo.getDimmingMode();
        Logger.d("ZC08AnalyzeImage", "mDimmingMode===>" + mDimmingMode);

        // Mapping and range temperatures are stored in tenths of a degree. For example, 365
        // becomes 36.5 and -200 becomes -20.0.
        mManualDimMaxTemperature = mGuideIrImageBaseInfo.getDescriptionData().mapping_param.tmax_mapping / 10f;
        mManualDimMinTemperature = mGuideIrImageBaseInfo.getDescriptionData().mapping_param.tmin_mapping / 10f;
        // This replaces the field defaults of -20 and 150. Those defaults are only seen before
        // this point.
        calRangeMinTemp = mGuideIrImageBaseInfo.getTempRangeMin() / 10f;
        calRangeMaxTemp = mGuideIrImageBaseInfo.getTempRangeMax() / 10f;

        Logger.d("ZC08AnalyzeImage", "calRangeMinTemp===>" + calRangeMinTemp + "  calRangeMaxTemp===>" + calRangeMaxTemp);
        // The last two limits are computed from the range bounds cast to int, which truncates
        // toward zero. For example, -20.5 becomes -20 and 149.9 becomes 149. All four values pass
        // through the unit conversion before reaching the tape view.
        mColoredTapeView.setTemperatureRangeLimit(convertTemperatureToRightUnit(calRangeMinTemp), convertTemperatureToRightUnit(calRangeMaxTemp), convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMinTemp, 0)), convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMaxTemp, 1)));
        currentTempmatrix = mGuideIrImageBaseInfo.getTemperatureDataByteArr();
        // This must run after the temperature matrix, palette data and range limits are set,
        // because the refresh uses them. It runs twice with the same argument.
        for (int i = 0; i < 2; i++) {
            calcTempAndRefreshBitmap(true);
        }
    }


    /**
     * Finds the preview index mapped to the saved palette index; leaves state unchanged if none matches.
     */
    private void getPlattleOragin() {
        // Each index i refers to the same palette in plattleReflectArray and mRaw, so mRaw must be
        // at least as long. The search is linear and the first match wins, so later duplicates of
        // the saved index are never selected. With no match, mPreviewPaletteIndex and
        // currentPaletteArr keep their earlier values.
        for (int i = 0; i < plattleReflectArray.length; i++) {
            if (plattleReflectArray[i] == mSavePaletteIndex) {
                mPreviewPaletteIndex = i;
                currentPaletteArr = PalletUtils.getInstance().palette2Array(mRaw[i]);
                return;
            }
        }
    }



}
