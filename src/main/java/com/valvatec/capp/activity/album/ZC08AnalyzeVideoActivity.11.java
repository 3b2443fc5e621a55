package com.valvatec.capp.activity.album;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.R;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.utils.ConvertDataTypeUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.helper.CallbackView;
import com.valvatec.infrared.temp.helper.ITAHelper;
import com.valvatec.infrared.temp.model.TempParameter;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.infrared.temp.utils.TempCorrectionUtils;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.enumeration.AnalyserMarkType;
import com.valvatec.modules.analyser.enumeration.AnalyserType;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import java.util.ArrayList;

public class ZC08AnalyzeVideoActivity extends BaseActivity implements KParameterView.ParameterListener
        , ColoredTapeView.OnColoredTapeListener,
        DialogInterface.OnDismissListener, View.OnClickListener, ViewPager.OnPageChangeListener, CallbackView {

    /*==================================================================================================================*/
    //region                                       Member variable

    private Context mContext;
    /**
     * Converts between raw Y16 samples and temperatures. A Y16 may first be shutter-corrected on
     * ZC16 and matrix-converted on ZC12.
     */
    private ITAHelper mITAHelper;

    private boolean analyzeStatus;
    private int mHighIsothermColor;
    private int mLowIsothermColor;
    private int mMiddleIsothermColor;

    private String versionName;
    private int viewPagerPosition = 0;

    private static int ALL_ANALYSER_NUM_MAX = 10;

    // analyze module
    private ArrayList<AnalysersInterface> analysersInterfaceList;
    private ManagerAnalyser mManagerAnalyser;

    //endregion

    /*==================================================================================================================*/
    //region                                       param
    private boolean isDeltaTMode = false;  //差温模式

    private FrameLayout mClearAnalyzeLayout;

    private FPGATransferParameter mFpgaTransferParams;


    /**
     * 测温参数
     */
    private float currentDistance;//距离
    /**
     * Stored scaled (×10, or ×100 on ZC08B or lens ID 10). currentDistance is the unscaled value
     * shown in the widget.
     */
    private int distance;
    private int currentHumidity;//湿度
    private int humidity;
    private int currentEmissType; //手动
    private int emissType;
    private int currentEmiss;//手动
    private int emiss;
    private int currentReflectT; //环温
    /**
     * Stored in tenths of a degree; currentReflectT is whole degrees.
     */
    private int reflectT;

    private boolean isLock = false;

    private float currentFrameMaxTemp;
    private float currentFrameMinTemp;
    private float currentFrameMaxMapping;
    private float currentFrameMinMapping;

    private float currentFramecolorTapMaxTemp;
    private float currentFramecolorTapMinTemp;

    //等温线相关
    private int currentIsoColor;  //等温线的颜色
    private int currentisoOthercolor; //等温线的上下颜色

    private ImageView mLineObjectImageView, mSquareObjectImageView;
    private ImageView mCircleObjectImageView;
    private ImageView mPointObjectImageView;
    private TempParameter mTempParameter;
    private ImageView mTempDiffImageView;

    //render
    private AnalyserIfrCameraShow mVideoShow;
    private ColoredTapeView mColoredTapeView;
    private TextView mTempDiffTextView;
    private KParameterView mParamSettingLayout;

    //endregion

    /*==================================================================================================================*/
    //region                                       Private function

    private short getTempByCorrectY16(short y16) {
        // The shutter correction applies only on ZC16 and only once FPGA parameters are present.
        // In every other case the raw Y16 goes through unchanged.
        if (mFpgaTransferParams != null && DeviceUtils.isZC16(versionName)) {
            short fty16 = TempCorrectionUtils.getCorrectY16ByShutter(y16, mTempParameter, -1.0f, mFpgaTransferParams);
            return fty16;
        } else {
            return y16;
        }
    }

    private float getTempByY16(short y16) {
        float t = mITAHelper.getTempByY16(getTempByCorrectY16(y16));

        Log.d("05878mq", "  emiss  " + emiss + "  distance  " + distance + "  humidity  " + humidity + "  reflectT  " + reflectT
                + "  temp  " + t);

        return t;
    }

    private short getY16ByTemp(float t) {
        // The result is narrowed to short, so values outside −32768..32767 wrap.
        short needy16 = (short) mITAHelper.getY16ByTemp(t);

        // On ZC12 the single value is passed through the same matrix conversion as frame data,
        // using a one-element array.
        if (DeviceUtils.isZC12(versionName)) {
            short[] needy16s = new short[]{needy16};
            short[] cc_res = mITAHelper.Y16MatrixConvert(needy16s, null,
                    (short) 0, false, false);
            needy16 = cc_res[0];
        }
        return needy16;
    }

    /**
     * Reverts the parameter widget to the last committed values, touching only the fields that
     * differ. It then posts 293 so the views refresh either way.
     */
    @Override
    public void cancel() {//取消拖动参数

        // currentDistance holds the value shown in the widget, while distance holds it scaled:
        // divided by 100 on ZC08B or when lens ID is 10, otherwise by 10. This is integer
        // division, so 255 gives 25 (or 2 on the /100 path) and the fraction is dropped before it
        // is stored as a float.
        if (currentDistance != (DeviceUtils.isZC08B(versionName) ? (distance / 100) : ((mFpgaTransferParams == null || mFpgaTransferParams.getLensID() != 10) ? (distance / 10) : (distance / 100)))) {
            currentDistance = DeviceUtils.isZC08B(versionName) ? (distance / 100) : ((mFpgaTransferParams == null || mFpgaTransferParams.getLensID() != 10) ? (distance / 10) : (distance / 100));
            mParamSettingLayout.setDistance(DeviceUtils.isZC08B(versionName) ? (distance / 100) : ((mFpgaTransferParams == null || mFpgaTransferParams.getLensID() != 10) ? (distance / 10) : (distance / 100)), versionName);//还原距离的变化
        }

        if (currentHumidity != humidity) {
            currentHumidity = humidity;
            mParamSettingLayout.setHumidity(humidity);//还原湿度
        }

        if (currentEmissType != emissType || currentEmiss != emiss) {
            currentEmissType = emissType;
            currentEmiss = emiss;
            mParamSettingLayout.setEmiss(emissType, emiss);//还原发射率
        }

        // reflectT is in tenths, so 253 is shown as 25; the widget is only pushed when the
        // whole-degree value differs.
        if (currentReflectT != (reflectT / 10)) {
            currentReflectT = reflectT / 10;
            mParamSettingLayout.setReflectT(reflectT / 10);//还原环温
        }

        // 293: measurement parameters changed
        handler.sendEmptyMessage(293);
        showToast(R.string.restore_success);
    }

    /**
     * Commits the pending widget values into the fields that new analysers copy in addAnalysers().
     */
    @Override
    public void complete() {//应用参数


        reflectT = (currentReflectT) * 10;
        // This is the inverse of the scaling in cancel(): a shown 2.5 becomes 25 on the ×10 path
        // or 250 on the ×100 path. If the rule changes here, it must also change in cancel() and
        // onDistanceChange().
        distance = (int) ((DeviceUtils.isZC08B(versionName) ? (currentDistance * 100) : ((mFpgaTransferParams == null || mFpgaTransferParams.getLensID() != 10) ? (currentDistance * 10) : (currentDistance * 100))));
        humidity = currentHumidity;
        emissType = currentEmissType;
        emiss = currentEmiss;

        handler.sendEmptyMessage(293);

        showToast(R.string.apply_success);

        switchToObjectButton();
    }

    @Override
    public void onEmissivityChange(int pmEmissType, int pmEmissValue) {
        // The change takes effect at once by writing both the pending and the committed
        // emissivity; cancel() can only undo values changed without passing through these
        // callbacks.
        currentEmiss = pmEmissValue;
        currentEmissType = pmEmissType;

        emissType = currentEmissType;
        emiss = currentEmiss;
        //更新分析模块界面
        handler.sendEmptyMessage(293);
    }

    @Override
    public void onReflectTChange(int newReflectT) {
        // The incoming value is converted to Celsius and truncated to whole degrees. reflectT
        // keeps tenths, so 25 is stored as 250.
        currentReflectT = (int) AppUnitManager.getC(mContext, newReflectT);
        reflectT = currentReflectT * 10;

        handler.sendEmptyMessage(293);
    }

    @Override
    public void onDistanceChange(float distance) {
        // Both the pending and the committed distance are set here, so a later cancel() finds
        // nothing to restore for distance.
        currentDistance = (int) distance;
        // The slider value is truncated to a whole number before scaling, so 2.7 is stored as 2
        // and then becomes 20 or 200.
        this.distance = (int) ((DeviceUtils.isZC08B(versionName) ? (currentDistance * 100) : ((mFpgaTransferParams == null || mFpgaTransferParams.getLensID() != 10) ? (currentDistance * 10) : (currentDistance * 100))));
        //更新分析模块界面
        handler.sendEmptyMessage(293);
    }

    @Override
    public void onHumidityChange(int nhumidity) {
        currentHumidity = nhumidity;
        humidity = currentHumidity;
        //更新分析模块界面
        handler.sendEmptyMessage(293);
    }


    @Override
    public void sendAutoDimmerMode() {
    }

    @Override
    public void manualDimming() {
        isLock = true;
    }

    @Override
    public void onColorTapePopup() {
    }

    /**
     * Any manual dimming locks the colour tape. The Celsius mapping of each bound is recomputed
     * only when that bound actually changed.
     */
    @Override
    public void sendDimming(float minTemp, float maxTemp) {
        isLock = true;
        if (currentFramecolorTapMaxTemp != maxTemp) {
            currentFramecolorTapMaxTemp = maxTemp;
            currentFrameMaxMapping = ConvertDataTypeUtils.saveOnPoint(AppUnitManager.getC(mContext, currentFramecolorTapMaxTemp));
        }

        if (currentFramecolorTapMinTemp != minTemp) {
            currentFramecolorTapMinTemp = minTemp;
            currentFrameMinMapping = ConvertDataTypeUtils.saveOnPoint(AppUnitManager.getC(mContext, currentFramecolorTapMinTemp));
        }

        hightLowTchanged();
    }

    @Override
    public void setLock(float minTemp, float maxTemp) {
    }

    //等温线发生变化
    @Override
    public void onIsothermChanged(Isotherm isotherm) {
    }

    @Override
    public void onAfterUpChanged(Isotherm isotherm) {
        // 292 is the isotherm / colour tape refresh message; it is posted only once the change is
        // released, not on every isotherm change.
        handler.sendEmptyMessage(292);
    }

    @Override
    public void getLeftItemIndex(int itemIndex) {

    }

    @Override
    public void onHighWheelChanged(float maxMapping, float minMapping) {
    }

    @Override
    public void onLowWheelChanged(float maxMapping, float minMapping) {
    }


    private void hightLowTchanged() {
        // 292: isotherm / colour tape changed
        handler.sendEmptyMessage(292);
    }

    @Override
    public void manualDimmingInTemp(float minTemp, float maxTemp) {

    }

    /**
     * The three settings flags give eight combinations, and each if matches exactly one of them.
     * Every combination therefore sets a mark type, with none selected giving NONE.
     */
    private void updateAnalyserMarkType(AnalyserBean analyserModel) {
        boolean highAnalyze = AppSettingManager.getMaxAnalyzeStatus(mContext);
        boolean lowAnalyze = AppSettingManager.getMinAnalyzeStatus(mContext);
        boolean avgAnalyze = AppSettingManager.getAvgAnalyzeStatus(mContext);

        //不都选时，也算是一种type none,high,low,avg,highandlow,highandavg,lowandavg,allselected
        if (!highAnalyze && !lowAnalyze && !avgAnalyze) {
            analyserModel.setMarkType(AnalyserMarkType.NONE);
        }
        if (highAnalyze && !lowAnalyze && !avgAnalyze) {
            analyserModel.setMarkType(AnalyserMarkType.HIGH);
        }
        if (!highAnalyze && lowAnalyze && !avgAnalyze) {
            analyserModel.setMarkType(AnalyserMarkType.LOW);
        }
        if (!highAnalyze && !lowAnalyze && avgAnalyze) {
            analyserModel.setMarkType(AnalyserMarkType.AVG);
        }
        if (highAnalyze && lowAnalyze && !avgAnalyze) {
            analyserModel.setMarkType(AnalyserMarkType.HIGH_LOW);
        }
        if (highAnalyze && !lowAnalyze && avgAnalyze) {
            analyserModel.setMarkType(AnalyserMarkType.HIGH_AVG);
        }
        if (!highAnalyze && lowAnalyze && avgAnalyze) {
            analyserModel.setMarkType(AnalyserMarkType.LOW_AVG);
        }
        if (highAnalyze && lowAnalyze && avgAnalyze) {
            analyserModel.setMarkType(AnalyserMarkType.HIGH_AVG_LOW);
        }
    }

    /**
     * A cap of 4 applies per analyser type, separate from the overall cap of ALL_ANALYSER_NUM_MAX
     * checked in onClick().
     */
    private void addAnalysers(AnalyserType type) {
        if (mManagerAnalyser.getAnalyserNums(type) < 4) {
            AnalyserBean analyser = new AnalyserBean();
            analyser.setAnalyserType(type);
            // Each analyser takes a copy of the committed parameters at creation. Later edits to
            // pending values do not reach it until complete() commits them.
            analyser.setDistance(distance);
            analyser.setEmiss(emiss);
            analyser.setEmissType(emissType);
            analyser.setHumidity(humidity);
            analyser.setReflectT(reflectT);
            if (analyzeStatus) {
                updateAnalyserMarkType(analyser);

            } else {
                analyser.setMarkType(AnalyserMarkType.NONE);
            }

            mManagerAnalyser.addDefaultAnalyser(analyser);
        } else {
            showToast(R.string.item_analyser_num_max_tip);
        }
        // Runs even when the per-type cap blocked the add, so the temperatures are refreshed
        // either way.
        updateAnalyserTemperature(false);

    }


    @Override
    public void onClick(View v) {

        // ZC17 has two pages (0 = add objects including hexagon, 1 = delta-T). Other devices have
        // three (0 = isotherm, 1 = add objects, 2 = delta-T).
        if (DeviceUtils.isZC17(versionName)) {
            if (viewPagerPosition == 0) {
                // The overall cap is checked before the view expands and playback pauses, so a
                // rejected click leaves playback running.
                if (mManagerAnalyser.getAllAnalyserNums() >= ALL_ANALYSER_NUM_MAX) {
                    showToast(R.string.all_analyser_num_max_tip);
                    return;
                }
                extendsView();
                pausePlayThread();
                switch (v.getId()) {
                    case R.id.object_line:
                        addAnalysers(AnalyserType.LINE);
                        break;
                    case R.id.object_square:
                        addAnalysers(AnalyserType.RECT);
                        break;
                    case R.id.object_circle:
                        addAnalysers(AnalyserType.ELLIPSE);
                        break;
                    case R.id.object_point:
                        addAnalysers(AnalyserType.POINT);
                        break;
                    case R.id.object_hexagon:
                        addAnalysers(AnalyserType.HEXAGON);
                        break;
                }

            } else if (viewPagerPosition == 1) {
                switch (v.getId()) {
                    case R.id.temp_diff_layout:
                        // Leaving delta-T mode is always allowed. Entering it needs at least two
                        // analysers to compare.
                        if (isDeltaTMode) {
                            isDeltaTMode = false;
                        } else {
                            analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
                            if (analysersInterfaceList.size() < 2) {
                                showToast(R.string.please_add_2_analysis_objects_first);
                                return;
                            } else {
                                isDeltaTMode = true;
                                showToast(R.string.select_temp_diff_title);
                            }
                        }
                        // The add-object buttons are disabled while delta-T mode is on.
                        checkObjects(!isDeltaTMode);

                        if (isDeltaTMode) {
                            pausePlayThread();
                            mTempDiffImageView.setImageResource(R.drawable.temp_diff_selected);

                            mTempDiffTextView.setTextColor(ContextCompat.getColor(mContext, R.color.info_text_color));
                            showToast(R.string.select_temp_diff_title);
                        } else {
                            mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);

                            mTempDiffTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        }
                        mVideoShow.setDiffTempMode(isDeltaTMode);
                        // In delta-T mode the analysers are locked in place so that clicks pick
                        // objects instead of moving them.
                        mVideoShow.setLockMove(isDeltaTMode);
                        updateAnalyserTemperature(false);
                        break;
                }

            }
        } else {
            if (viewPagerPosition == 0) {
                // Isotherm buttons do nothing while the colour tape is locked.
                if (mColoredTapeView.isLock()) {
                    showToast(getResources().getString(R.string.lock_tip));
                    return;
                }
                // The frame extremes are in tenths and truncated, so a maximum of 36.57 gives 365.
                final int tempHigh = (int) (currentFrameMaxTemp * 10);
                final int templow = (int) (currentFrameMinTemp * 10);
                final int tempMiddle;

                switch (v.getId()) {
                    case R.id.guide_none_isotherm:
                        synchronizedIsotherm(Isotherm.IsothermType.None.getValue(), tempHigh, templow, currentIsoColor, currentisoOthercolor, true);
                        break;
                    case R.id.guide_low_isotherm:
                        // Midpoint of the frame range, e.g. (365 + 200) / 2 = 282.5 before unit
                        // conversion.
                        tempMiddle = (int) convertTemperatureToRightUnit((tempHigh + templow) / 2.0f);

                        // A colour of 0 counts as unset and is replaced with the default for this
                        // isotherm type.
                        if (currentisoOthercolor == 0)
                            currentisoOthercolor = mLowIsothermColor;
                        synchronizedIsotherm(Isotherm.IsothermType.Low.getValue(), tempHigh, tempMiddle, currentIsoColor,
                                currentisoOthercolor, true);

                        break;
                    case R.id.guide_high_isotherm:
                        tempMiddle = (int) convertTemperatureToRightUnit((tempHigh + templow) / 2.0f);

                        if (currentIsoColor == 0)
                            currentIsoColor = mHighIsothermColor;
                        synchronizedIsotherm(Isotherm.IsothermType.High.getValue(), tempMiddle, templow, currentIsoColor,
                                currentisoOthercolor, true);
                        break;
                    case R.id.guide_middle_isotherm:
                        // tempMiddleLow is the two-thirds point and tempMiddleHigh the one-third
                        // point. For 0..300 they are 200 and 100, so the larger value is passed
                        // first, as in the other cases.
                        final int tempMiddleLow = (int) convertTemperatureToRightUnit((tempHigh - templow) * 2f / 3.0f + templow);
                        final int tempMiddleHigh = (int) convertTemperatureToRightUnit((tempHigh - templow) / 3.0f + templow);
                        if (currentIsoColor == 0)
                            currentIsoColor = mMiddleIsothermColor;
                        // On ZC08 and ZC16 this button sends the HighLow type and the highlow
                        // button sends Middle; on other devices it is the other way round.
                        synchronizedIsotherm(!DeviceUtils.isZC08() && !DeviceUtils.isZC16() ? Isotherm.IsothermType.Middle.getValue() : Isotherm.IsothermType.HighLow.getValue(),
                                tempMiddleLow, tempMiddleHigh, currentIsoColor, currentisoOthercolor, true);
                        break;
                    case R.id.guide_highlow_isotherm:
                        if (currentIsoColor == 0)
                            currentIsoColor = mHighIsothermColor;
                        if (currentisoOthercolor == 0)
                            currentisoOthercolor = mLowIsothermColor;
                        final int tempMiddleLowHL = (int) convertTemperatureToRightUnit((tempHigh - templow) * 2f / 3.0f + templow);
                        final int tempMiddleHighHL = (int) convertTemperatureToRightUnit((tempHigh - templow) / 3.0f + templow);
                        synchronizedIsotherm(!DeviceUtils.isZC08() && !DeviceUtils.isZC16() ? Isotherm.IsothermType.HighLow.getValue() : Isotherm.IsothermType.Middle.getValue(),
                                tempMiddleLowHL, tempMiddleHighHL, currentIsoColor, currentisoOthercolor, true);
                        break;
                    default:
                        break;
                }
                // Posted after every isotherm button, including ids that match no case.
                handler.sendEmptyMessage(292);
            } else if (viewPagerPosition == 1) {

                if (mManagerAnalyser.getAllAnalyserNums() >= ALL_ANALYSER_NUM_MAX) {
                    showToast(R.string.all_analyser_num_max_tip);
                    return;
                }
                extendsView();
                pausePlayThread();
                switch (v.getId()) {
                    case R.id.object_line:
                        addAnalysers(AnalyserType.LINE);
                        break;
                    case R.id.object_square:
                        addAnalysers(AnalyserType.RECT);
                        break;
                    case R.id.object_circle:
                        addAnalysers(AnalyserType.ELLIPSE);
                        break;
                    case R.id.object_point:
                        addAnalysers(AnalyserType.POINT);
                        break;
                    default:
                        break;
                }

            } else if (viewPagerPosition == 2) {
                switch (v.getId()) {
                    case R.id.temp_diff_layout:
                        if (isDeltaTMode) {
                            isDeltaTMode = false;
                        } else {
                            analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
                            if (analysersInterfaceList.size() < 2) {
                                showToast(R.string.please_add_2_analysis_objects_first);
                                return;
                            } else {
                                isDeltaTMode = true;
                                showToast(R.string.select_temp_diff_title);
                            }
                        }
                        checkObjects(!isDeltaTMode);

                        if (isDeltaTMode) {
                            pausePlayThread();
                            mTempDiffImageView.setImageResource(R.drawable.temp_diff_selected);

                            mTempDiffTextView.setTextColor(ContextCompat.getColor(mContext, R.color.info_text_color));
                            showToast(R.string.select_temp_diff_title);
                        } else {
                            mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);

                            mTempDiffTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        }
                        mVideoShow.setDiffTempMode(isDeltaTMode);
                        mVideoShow.setLockMove(isDeltaTMode);
                        updateAnalyserTemperature(false);
                        break;
                }

            }
        }

    }

    /**
     * Dims to 30% alpha and disables the four add-object buttons when isOn is false.
     */
    private void checkObjects(boolean isOn) {
        mLineObjectImageView.setAlpha(isOn ? 1.0f : 0.3f);
        mLineObjectImageView.setEnabled(isOn);
        mSquareObjectImageView.setAlpha(isOn ? 1.0f : 0.3f);
        mSquareObjectImageView.setEnabled(isOn);
        mCircleObjectImageView.setAlpha(isOn ? 1.0f : 0.3f);
        mCircleObjectImageView.setEnabled(isOn);
        mPointObjectImageView.setAlpha(isOn ? 1.0f : 0.3f);
        mPointObjectImageView.setEnabled(isOn);
    }

    //endregion


    /*==================================================================================================================*/
    //region                                       View

    private void resetClearAnalyzeLayout() {
        // The clear button is dimmed and made unclickable when there is nothing to clear.
        if (mManagerAnalyser.getAllAnalyser().isEmpty()) {
            mClearAnalyzeLayout.setAlpha(0.3f);
            mClearAnalyzeLayout.setClickable(false);
        } else {
            mClearAnalyzeLayout.setAlpha(1.0f);
            mClearAnalyzeLayout.setClickable(true);
        }
    }

	/*==================================================================================================================*/
    //region                                       Method

    private int getPaletteIndexFor12(int paletteIndex) {
        // Inputs outside 1–11 map to 0.
        int rePaletteIndex = 0;
        switch (paletteIndex) {
            case 1:
                rePaletteIndex = 2;
                break;
            case 2:
                rePaletteIndex = 9;
                break;
            case 3:
                rePaletteIndex = 12;
                break;
            case 4:
                rePaletteIndex = 4;
                break;
            case 5:
                rePaletteIndex = 11;
                break;
            case 6:
                rePaletteIndex = 3;
                break;
            case 7:
                rePaletteIndex = 5;
                break;
            case 8:
                rePaletteIndex = 14;
                break;
            case 9:
                rePaletteIndex = 1;
                break;
            case 10:
                rePaletteIndex = 22;
                break;
            case 11:
                rePaletteIndex = 25;
                break;
            default:
                break;
        }


        return rePaletteIndex;
    }

    private void orientationChangeDestory() {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

	/*==================================================================================================================*/
    //endregion

    //endregion
}
