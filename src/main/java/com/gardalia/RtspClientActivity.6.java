package com.gardalia;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valvatec.capp.activity.home.view.ModeSwitchView;
import com.valvatec.capp.adapter.PalletGLAdapter;
import com.valvatec.capp.adapter.ZC08PalletGLAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.FilterColorBean;
import com.valvatec.capp.dialog.ComplexHsbDialog;
import com.valvatec.capp.dialog.DialogCircleProgress;
import com.valvatec.capp.http.ClientManager;
import com.valvatec.capp.model.CalTempParameters;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.ConvertUnitUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.capp.view.SwitchButton;
import com.valvatec.guidelibrary.RtspGuideCameraSurface;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.helper.RealTimeCalcTempHelper;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.ndt.capp.R;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Screen that shows a thermal camera's stream and mirrors, on every frame, the device's
 * measurement parameters, palette, isotherm and camera mode into its own views.
 */
public class RtspClientActivity extends BaseActivity implements View.OnTouchListener,
        AdapterView.OnItemClickListener, PalletGLAdapter.OnGuideItemClickApplyListener,
        ColoredTapeView.OnColoredTapeListener, ViewPager.OnPageChangeListener,
        DialogInterface.OnDismissListener, ModeSwitchView.ModeTypeInterface, ServiceConnection,
        RtspGuideCameraSurface, T664SaveCallback {

    /**
     * Manual and HalfAuto let the tape take the device's raw range each frame (see the frame
     * handler). Auto does so only while the tape still reads 0/0.
     */
    public enum ManualDimmingStatus {
        Auto, Manual, HalfAuto
    }

    private Context mContext;
    private ClickImageView mPallet;
    private int base_index;

    private ColoredTapeView mColoredTapeView;
    private CalTempParameters mParameters;
    private RealTimeCalcTempHelper mRealTimeCalcUtils;

    private int currentEmiss;
    private int currentEmissType;                                   //发射率类型
    private int currentReflectT;                                     //反射温度
    private int currentDistance;
    private int currentHumidity;
    private int normalColorTapeCount;                               //普通调色布数量
    private int tempUnit;

    private KParameterView mKParamSettingLayout;                    //参数设置布局
    private RelativeLayout mLinemenuLayout;                         //画线类型选择的布局
    private TextView mCenterEmissTextView;                          //发射率值
    private TextView mTvCameraModeIr;
    private TextView mTvCameraModeMif;
    private TextView mTvCameraModePip;
    private TextView mTvCameraModeVl;
    private LinearLayout mLlSpecialCameraModeStandard;              //标准拍照按钮
    private LinearLayout mLlSpecialCameraModeFireControl;           //消防拍照按钮
    private LinearLayout mLlSpecialCameraModeThermalDetection;      //增强测温按钮
    private LinearLayout mLlSpecialCameraModeBlackAndWhite;         //黑白拍照按钮
    private LinearLayout mLlSpecialCameraModeSearchAndRescue;       //搜救模式按钮
    private LinearLayout mLlSpecialCameraModeFireScene;             //火线模式按钮
    private SwitchButton gdemFlagSwitchview;   // GDEM开关
    private boolean isCustomPalette = false;
    /**
     * -1 means no custom palette has been seen. Any palette or HSB change resets it.
     */
    private int customPaletteIndex = -1;
    private int mCurrentPalletIndex = 0;
    /**
     * Frames still allowed to be held back until the device reports extremes matching the isotherm
     * threshold.
     */
    private AtomicInteger frameCount = new AtomicInteger();
    private boolean isSyncDevice = true;
    /**
     * The frame handler reads this as one of the conditions for taking the raw range in Manual
     * mode.
     */
    private volatile Boolean SendDimmingListEmpty = true;

    private DialogCircleProgress mSyncProgressDialog;

    private int mCameraMode;
    private float mReflectT = 23;
    private ManualDimmingStatus mManualDimmingStatus = ManualDimmingStatus.Auto;

    /**
     * Celsius calibration range. It is converted to the display unit each frame.
     */
    private float calRangeMinTemp = -20;
    private float calRangeMaxTemp = 150;

    private Bitmap mRightBitmap;
    private Bitmap mShowBitmap;

    /**** 拍摄模式下选择特殊模式时显示的类型 *****/
    private int[] baseBarPalletInt;                                     //消防模式palette
    private int[] blackWhiteBarPalletInt;                               //黑白模式palette
    private int[] fireScenePalletInt;                                   //火线模式palette
    private int[] rescuePalletInt;                                      //搜救模式palette
    private int[] heatDetectPalletInt;                                  //增强测温palette

    private LinearLayout llGdemSwitch;
    private ZC08PalletGLAdapter mPalletGLAdapter;
    private PopupWindow mPalletPopupWindow;
    private ArrayList<FilterColorBean> mPalletList = new ArrayList<>();

    private int mHue, mBrightNess, mSaturation;

    // 将设备回传的一帧参数同步到色带、调色布、等温线和拍照模式界面
    public void _lambda$OnY16CameraDataTreatY16DataArrived$0$RtspClientActivity(int max, int min, int distance, int envirTemp,
                                    int humidity, int emissType, int emiss, int reflectTemp,
                                    FPGATransferParameter parameter,
                                    int palletteIndex, int hue, int brightness, int saturation,
                                    boolean isCustomPalette, int maxRaw, int minRaw,
                                    int isothermIndex, int isothermColor, int isothermOtherColor) {

        // max and min arrive in tenths of a degree, e.g. 253 becomes 25.3.
        float realMax = max / 10.0f;
        float realMin = min / 10.0f;

        // While frameCount is above zero, each frame uses up one count. A frame whose extremes are
        // still more than 0.2 degrees from the isotherm threshold is dropped whole, with nothing
        // updated, so at most frameCount frames are dropped. The first frame inside 0.2 clears the
        // count and is applied.
        if (frameCount.get() > 0) {
            frameCount.addAndGet(-1);
            switch (mColoredTapeView.getIsotherm().isothermType) {
                case High:
                    if (Math.abs(mColoredTapeView.getIsotherm().highTemperature - realMax) > 0.2f)
                        return;
                    frameCount.set(0);
                    break;
                case Low:
                    if (Math.abs(mColoredTapeView.getIsotherm().lowTemperature - realMin) > 0.2f)
                        return;
                    frameCount.set(0);
                    break;
                case Middle:
                case HighLow:
                    // This uses && and not ||, so for Middle and HighLow a frame is dropped only
                    // when both ends are off by more than 0.2. Either end matching ends the wait.
                    if (Math.abs(mColoredTapeView.getIsotherm().lowTemperature - realMin) > 0.2f &&
                            Math.abs(mColoredTapeView.getIsotherm().highTemperature - realMax) > 0.2f)
                        return;
                    frameCount.set(0);
                    break;
                // Other isotherm types still use up a count but never drop a frame.
                default:
                    break;
            }
        }

        // The range limits are sent again on every frame. The (int) casts drop fractions, so -20.5
        // would be passed as -20.
        mColoredTapeView.setTemperatureRangeLimit(convertTemperatureToRightUnit(calRangeMinTemp),
                convertTemperatureToRightUnit(calRangeMaxTemp),
                convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMinTemp, 0)),
                convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMaxTemp, 1)));


        // Device values are pushed only while the parameter panel is hidden. The current* fields
        // do not change while it is shown, so the first frame after it hides applies whatever
        // differs.
        if (!mKParamSettingLayout.isShown()) {
            if (currentDistance != distance) {
                mParameters.setObjectDistance((float) distance);
                currentDistance = distance;
                float distance1;
                //ZC08B设备或该参数为10时距离参数除以100，否则除以10
                if (DeviceUtils.isZC08B() || envirTemp == 10) {
                    distance1 = ((float) distance) / 100;
                } else {
                    distance1 = ((float) distance) / 10;
                }
                mKParamSettingLayout.setDistance(distance1, ClientManager.getInstance().getDeviceType());
            }

            if (currentHumidity != humidity) {
                mParameters.setHumidity(humidity);
                currentHumidity = humidity;
                mKParamSettingLayout.setHumidity(humidity);
            }

            if (currentEmissType != emissType || currentEmiss != emiss) {
                mParameters.setEmissType(emissType);
                mParameters.setEmiss(emiss);
                currentEmissType = emissType;
                currentEmiss = emiss;
                mKParamSettingLayout.setEmiss(emissType, emiss);
                // emiss is in hundredths, so 95 shows as ε=0.95.
                mCenterEmissTextView.setText("\u03B5=" + currentEmiss / 100.0F);
            }

            if (currentReflectT != reflectTemp) {
                mParameters.setReflectTemp(reflectTemp);
                currentReflectT = reflectTemp;
                mKParamSettingLayout.setReflectT((int) mReflectT);
            }
            setParamter();
            // isSyncDevice starts true, so the success toast appears only on the first frame
            // applied with the panel hidden.
            if (isSyncDevice) {
                showToast(R.string.device_sync_success);
                isSyncDevice = false;
            }
            // The sync progress dialog closes on the first frame applied with the panel hidden.
            if (mSyncProgressDialog.isShowing()) {
                mSyncProgressDialog.dismiss();
            }
        }

        if (DeviceUtils.isZC17()) {
            mColoredTapeView.setCenterTemp(mRealTimeCalcUtils.getCenterTemp(),
                    mRealTimeCalcUtils.getMaxTemp(),
                    mRealTimeCalcUtils.getMinTemp());
            //拍照模式
            if (parameter != null) {
                int mode = parameter.getCameraMode();
                // The mode buttons and tape bitmap are rebuilt only when the camera mode changes,
                // not on every frame.
                if (mode != mCameraMode) {
                    mCameraMode = mode;
                    switch (mCameraMode) {
                        case 4:      //消防拍照
                            mPallet.setVisibility(View.GONE);
                            mLlSpecialCameraModeFireControl.setBackgroundResource(R.drawable.stutas_select_bg);
                            mLlSpecialCameraModeBlackAndWhite.setBackground(null);
                            mLlSpecialCameraModeFireScene.setBackground(null);
                            mLlSpecialCameraModeSearchAndRescue.setBackground(null);
                            mLlSpecialCameraModeThermalDetection.setBackground(null);
                            mLlSpecialCameraModeStandard.setBackground(null);
                            int[] reverse = ComplexHsbDialog.reverseColors(baseBarPalletInt);
                            // createBitmap needs at least 256 colors for a 1x256 strip. The strip
                            // is scaled to 15 by 202 times scaledDensity (e.g. 45x606 at 3.0).
                            // filter=false keeps hard steps between colors.
                            mRightBitmap = Bitmap.createBitmap(reverse, 1, 256, Bitmap.Config.RGB_565);
                            mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap,
                                    (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity),
                                    (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                            mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mCameraMode);
                            break;
                        case 5:            //黑白拍照
                            mPallet.setVisibility(View.GONE);
                            mLlSpecialCameraModeFireControl.setBackground(null);
                            mLlSpecialCameraModeBlackAndWhite.setBackgroundResource(R.drawable.stutas_select_bg);
                            mLlSpecialCameraModeFireScene.setBackground(null);
                            mLlSpecialCameraModeSearchAndRescue.setBackground(null);
                            mLlSpecialCameraModeThermalDetection.setBackground(null);
                            mLlSpecialCameraModeStandard.setBackground(null);
                            int[] reverse1 = ComplexHsbDialog.reverseColors(blackWhiteBarPalletInt);
                            mRightBitmap = Bitmap.createBitmap(reverse1, 1, 256, Bitmap.Config.RGB_565);
                            mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap,
                                    (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity),
                                    (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                            mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mCameraMode);
                            break;
                        case 6:             //火线模式
                            mPallet.setVisibility(View.GONE);
                            mLlSpecialCameraModeFireControl.setBackground(null);
                            mLlSpecialCameraModeBlackAndWhite.setBackground(null);
                            mLlSpecialCameraModeFireScene.setBackgroundResource(R.drawable.stutas_select_bg);
                            mLlSpecialCameraModeSearchAndRescue.setBackground(null);
                            mLlSpecialCameraModeThermalDetection.setBackground(null);
                            mLlSpecialCameraModeStandard.setBackground(null);
                            int[] reverse2 = ComplexHsbDialog.reverseColors(fireScenePalletInt);
                            mRightBitmap = Bitmap.createBitmap(reverse2, 1, 256, Bitmap.Config.RGB_565);
                            mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap,
                                    (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity),
                                    (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                            mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mCameraMode);
                            break;
                        case 7:           //搜救模式
                            mPallet.setVisibility(View.GONE);
                            mLlSpecialCameraModeFireControl.setBackground(null);
                            mLlSpecialCameraModeBlackAndWhite.setBackground(null);
                            mLlSpecialCameraModeFireScene.setBackground(null);
                            mLlSpecialCameraModeSearchAndRescue.setBackgroundResource(R.drawable.stutas_select_bg);
                            mLlSpecialCameraModeThermalDetection.setBackground(null);
                            mLlSpecialCameraModeStandard.setBackground(null);
                            int[] reverse3 = ComplexHsbDialog.reverseColors(rescuePalletInt);
                            mRightBitmap = Bitmap.createBitmap(reverse3, 1, 256, Bitmap.Config.RGB_565);
                            mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap,
                                    (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity),
                                    (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                            mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mCameraMode);
                            break;
                        case 8:      //增强测温
                            mPallet.setVisibility(View.GONE);
                            mLlSpecialCameraModeFireControl.setBackground(null);
                            mLlSpecialCameraModeBlackAndWhite.setBackground(null);
                            mLlSpecialCameraModeFireScene.setBackground(null);
                            mLlSpecialCameraModeSearchAndRescue.setBackground(null);
                            mLlSpecialCameraModeThermalDetection.setBackgroundResource(R.drawable.stutas_select_bg);
                            mLlSpecialCameraModeStandard.setBackground(null);
                            int[] reverse4 = ComplexHsbDialog.reverseColors(heatDetectPalletInt);
                            mRightBitmap = Bitmap.createBitmap(reverse4, 1, 256, Bitmap.Config.RGB_565);
                            mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap,
                                    (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity),
                                    (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                            mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mCameraMode);
                            break;
                        case 9:           //标准模式
                            mPallet.setVisibility(View.VISIBLE);
                            mLlSpecialCameraModeFireControl.setBackground(null);
                            mLlSpecialCameraModeBlackAndWhite.setBackground(null);
                            mLlSpecialCameraModeFireScene.setBackground(null);
                            mLlSpecialCameraModeSearchAndRescue.setBackground(null);
                            mLlSpecialCameraModeThermalDetection.setBackground(null);
                            mLlSpecialCameraModeStandard.setBackgroundResource(R.drawable.stutas_select_bg);
                            mCurrentPalletIndex = palletteIndex;
                            mColoredTapeView.setCurrentIndex(mCurrentPalletIndex, mCameraMode);
                            break;
                        default:
                            break;
                    }
                }
                // The palette index and HSB values are compared only in mode 9. Special modes keep
                // their fixed bars.
                if (mCameraMode == 9) {
                    if (mCurrentPalletIndex != palletteIndex || hue != mHue || brightness != mBrightNess || saturation != mSaturation) {
                        customPaletteIndex = -1;
                        // Index 15 is applied only when hue, saturation and brightness are all
                        // positive. Otherwise the tape falls back to base_index and
                        // mCurrentPalletIndex is left alone.
                        if (palletteIndex == 15) {
                            if (!(hue <= 0 || saturation <= 0 || brightness <= 0)) {
                                // mCurrentPalletIndex becomes base_index, not 15. So the check
                                // above sees a different index again on the next frame unless
                                // base_index is 15.
                                mCurrentPalletIndex = base_index;
                                save(hue, saturation, brightness);
                                // Selects position normalColorTapeCount, one past the last normal
                                // palette when those occupy positions 0 to count-1.
                                mPalletGLAdapter.setCurrentItem(normalColorTapeCount);
                                mColoredTapeView.setCurrentIndex(palletteIndex);
                            }else{
                                mColoredTapeView.setCurrentIndex(base_index);
                            }
                        } else {
                            mCurrentPalletIndex = palletteIndex;
                            // The list selection is moved only when the popup exists and is
                            // closed. A null popup leaves the adapter untouched.
                            if (mPalletPopupWindow != null && !mPalletPopupWindow.isShowing()) {
                                mPalletGLAdapter.setCurrentItem(mCurrentPalletIndex);
                            }
                            mColoredTapeView.setCurrentIndex(mCurrentPalletIndex, mCameraMode);
                        }
                    }
                }
            }
        } else {
            //自定义调色布
            if (isCustomPalette) {
                int mCustomPaletteIndex = parameter.getCustomPaletteIndex();
                Log.d("RtspClientActivity", "isCustomPalette:" + isCustomPalette + " customPaletteIndex:" + customPaletteIndex + " mCustomPaletteIndex: " + mCustomPaletteIndex);
                // Runs only when the device's custom index differs from the last one seen. A match
                // that is not in mPalletList is remembered anyway, so it is not searched again.
                if (mCustomPaletteIndex != customPaletteIndex) {
                    Log.d("RtspClientActivity", "isCustomPalette11111111111111111111111111111111111111111111111111111 ");
                    customPaletteIndex = mCustomPaletteIndex;
                    if (mPalletList != null && mPalletList.size() > 0) {
                        for (int i = 0; i < mPalletList.size(); i++) {
                            if (mPalletList.get(i).isCustom() && mPalletList.get(i).getmCustomId() == customPaletteIndex) {
                                //设置自定义调色布
                                int[] reverse = ComplexHsbDialog.reverseColors(mPalletList.get(i).getPaletteArray());
                                Bitmap rightBitmap = Bitmap.createBitmap(reverse, 1, 256, Bitmap.Config.RGB_565);
                                // This strip is 12 scaledDensity pixels wide, against 15 for the
                                // camera-mode bars.
                                Bitmap showBitmap = Bitmap.createScaledBitmap(rightBitmap, (int) (12 * mContext.getResources().getDisplayMetrics().scaledDensity), (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                                mColoredTapeView.setCustomCurrentIndex(showBitmap, -1);
                                mPalletGLAdapter.setCurrentItem(i);
                                // Returning here skips the field assignment below and every later
                                // step for this frame: GDEM, pallet icon, lock, dimming, isotherm
                                // and mode buttons.
                                return;
                            }
                        }
                    }
                }
                // The parameter shadows the field, so this. is needed.
                this.isCustomPalette = isCustomPalette;
            } else {
                if (mCurrentPalletIndex != palletteIndex || hue != mHue || brightness != mBrightNess || saturation != mSaturation) {
                    // Any palette or HSB change clears the remembered custom index. The next
                    // custom frame is then treated as new and searched again.
                    customPaletteIndex = -1;
                    if (palletteIndex == 15) {
                        //调到自定义调色布
                        if (!(hue <= 0 || saturation <= 0 || brightness <= 0)) {
                            mCurrentPalletIndex = base_index;
                            save(hue, saturation, brightness);
                            mPalletGLAdapter.setCurrentItem(normalColorTapeCount);
                            mColoredTapeView.setCurrentIndex(palletteIndex);
                        }else{
                            mColoredTapeView.setCurrentIndex(base_index);
                        }
                    } else {
                        mCurrentPalletIndex = palletteIndex;
                        if (mPalletPopupWindow != null && !mPalletPopupWindow.isShowing()) {
                            mPalletGLAdapter.setCurrentItem(mCurrentPalletIndex);
                        }
                        mColoredTapeView.setCurrentIndex(mCurrentPalletIndex);
                    }

                }
            }


        }

        // The GDEM switch shows only in camera modes 2, 3 and 10. Its checked state follows the
        // device value on every frame, where 1 means on.
        if (DeviceUtils.isZC12()) {
            if (parameter != null) {
                int mode = parameter.getCameraMode();
                switch (mode) {
                    case 2:
                    case 3:
                    case 10:
                        llGdemSwitch.setVisibility(View.VISIBLE);
                        break;
                    default:
                        llGdemSwitch.setVisibility(View.GONE);
                        break;
                }
                gdemFlagSwitchview.setCheckedImmediately(parameter.getGdemSwitchValue() == 1);
            }
        }
        // Index 0 or below shows the plain icon, and any higher index shows the pressed one.
        if (palletteIndex < 1) {
            mPallet.setImageResource(R.drawable.color_normal);
        } else {
            mPallet.setImageResource(R.drawable.color_pressed);
        }

        // The lock display follows mManualDimmingStatus only while no lock has been set through
        // ClientManager.
        if (!ClientManager.getInstance().isSetLock()) {
            mColoredTapeView.updateLockState(ManualDimmingStatus.Manual == mManualDimmingStatus);
        }

        // Tape mode 1 counts as automatic in both the dimming and isotherm checks.
        boolean currentIsAuto = mColoredTapeView.getMode() == 1;
        boolean valueEmpty = mColoredTapeView.getMaxTemperature() == 0
                && mColoredTapeView.getMinTemperature() == 0;
        // && binds tighter than ||, so this reads (Manual and not auto and no dimming list
        // pending) or HalfAuto or the tape still at 0/0. An empty tape always takes the device
        // range, whatever the dimming mode.
        if (ManualDimmingStatus.Manual == mManualDimmingStatus && !currentIsAuto && SendDimmingListEmpty
                || ManualDimmingStatus.HalfAuto == mManualDimmingStatus || valueEmpty) {

            // From here realMax and realMin hold the raw extremes, also in tenths (e.g. 1503 gives
            // 150.3). The isotherm sync below still gets the original max and min.
            realMax = maxRaw / 10.0f;
            realMin = minRaw / 10.0f;
            Log.d("RtspClientActivity", "lock---> SendDimmingListEmpty " + SendDimmingListEmpty +
                    " valueEmpty " + valueEmpty + " mManualDimmingStatus " + mManualDimmingStatus +
                    " mColoredTapeView.getMode() " + mColoredTapeView.getMode());
            // The comparison is made while the values are still in Celsius. The Fahrenheit
            // conversion happens only after it.
            if (mColoredTapeView.getMaxTemperature() != realMax ||
                    mColoredTapeView.getMinTemperature() != realMin) {
                // tempUnit 1 shows Fahrenheit, so the values are converted before they reach the
                // tape.
                if (tempUnit == 1) {
                    realMin = ConvertUnitUtils.c2f(realMin);
                    realMax = ConvertUnitUtils.c2f(realMax);
                }
                mColoredTapeView.setLowHight(realMin, realMax);
            }
        }
        // The device isotherm is applied only while none is set through ClientManager and the tape
        // is not in mode 1.
        if (!ClientManager.getInstance().isSetIsotherm() && mColoredTapeView.getMode() != 1) {
            synchronizedIsotherm(isothermIndex, max, min, isothermColor, isothermOtherColor);
        }
        //根据相机模式更新模式按钮和界面显示
        if (parameter != null) {
            int cameraMode = parameter.getCameraMode();
            // Only modes 0 to 3 touch these buttons. Other modes leave them as they were. Mode 1
            // hides the tape, the pallet button and the line menu.
            switch (cameraMode) {
                case 0:
                    mTvCameraModeIr.setBackgroundResource(R.drawable.stutas_select_bg);
                    mTvCameraModePip.setBackground(null);
                    mTvCameraModeMif.setBackground(null);
                    mTvCameraModeVl.setBackground(null);
                    mColoredTapeView.setVisibility(View.VISIBLE);
                    mPallet.setVisibility(View.VISIBLE);
                    mLinemenuLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mTvCameraModeIr.setBackground(null);
                    mTvCameraModePip.setBackground(null);
                    mTvCameraModeMif.setBackground(null);
                    mTvCameraModeVl.setBackgroundResource(R.drawable.stutas_select_bg);
                    mColoredTapeView.setVisibility(View.GONE);
                    mPallet.setVisibility(View.GONE);
                    mLinemenuLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    mTvCameraModeIr.setBackground(null);
                    mTvCameraModePip.setBackgroundResource(R.drawable.stutas_select_bg);
                    mTvCameraModeMif.setBackground(null);
                    mTvCameraModeVl.setBackground(null);
                    mColoredTapeView.setVisibility(View.VISIBLE);
                    mPallet.setVisibility(View.VISIBLE);
                    mLinemenuLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mTvCameraModeIr.setBackground(null);
                    mTvCameraModePip.setBackground(null);
                    mTvCameraModeMif.setBackgroundResource(R.drawable.stutas_select_bg);
                    mTvCameraModeVl.setBackground(null);
                    mColoredTapeView.setVisibility(View.VISIBLE);
                    mPallet.setVisibility(View.VISIBLE);
                    mLinemenuLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }


}
