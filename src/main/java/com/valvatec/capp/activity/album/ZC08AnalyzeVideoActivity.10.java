package com.valvatec.capp.activity.album;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.R;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.activity.home.view.HighLowCursorMarkShow;
import com.valvatec.capp.adapter.AnalyzePalletAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.BitmapBean;
import com.valvatec.capp.dialog.ComplexHsbDialog;
import com.valvatec.capp.dialog.DialogWithSingleBtn;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.ConvertDataTypeUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.StringUtils;
import com.valvatec.capp.view.FocusImageView;
import com.valvatec.image.ImageCalcTempUtilsT664;
import com.valvatec.image.NativeMethod;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.helper.CallbackView;
import com.valvatec.infrared.temp.helper.RealTimeCalcTempHelper;
import com.valvatec.infrared.temp.model.TempParameter;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.valvatec.rtsp.client.audio.PCMPlayer;
import com.valvatec.video.GuideVideoApi;
import com.valvatec.video.IrgdCustomParams;
import java.util.ArrayList;
import java.util.List;

public class ZC08AnalyzeVideoActivity extends BaseActivity implements KParameterView.ParameterListener, ColoredTapeView.OnColoredTapeListener,
        DialogInterface.OnDismissListener, View.OnClickListener, ViewPager.OnPageChangeListener, CallbackView {
    private boolean isShowCenter; // 中心点测温是否显示
    private boolean isLandscape;
    private Context mContext;
    private AnalyserIfrCameraShow mVideoShow;
    private ImageView mMenuButton; // 菜单键
    private Handler playVideoHandler;
    private ImageView mControlVideoImg;
    private boolean isLock; //是否锁定色板
    private int HIGH_LIMIT;
    private int LOW_LIMIT;

    private FocusImageView mExpendImageView;  //展开按钮
    private boolean isExtend = false;
    private PopupWindow mPalletPopupWindow;   // 色板选择的弹出框
    private ArrayList<BitmapBean> mPalletList = new ArrayList<>();
    private HighLowCursorMarkShow mHighLowCursorMarkShow;
    private PCMPlayer mPCMPlayer;
    //最高温的像素点
    private PointF maxTemperaturePoint;
    //最低温的像素点
    private PointF minTemperaturePoint;
    private Bitmap currentVideoFrameBitmap;
    private int videoWidth;
    private float currentFrameMinMapping;
    private float currentFrameMaxMapping;
    private ImageView imageViewShow;
    private RealTimeCalcTempHelper mRealTimeCalcUtils;
    private AnalyzePalletAdapter mPalletGLAdapter;

    private String versionName; //设备的版本号
    private LinearLayout mMoevedLinearLayout; //缓慢移动的layout
    private TextView mCenterTextView; //中心点
    private ColoredTapeView mColoredTapeView; //色带view
    private TextView mCenterEmissTextView; //参数信息
    private KParameterView mParamSettingLayout;
    private GuideVideoApi mGuideJni;
    private ImageCalcTempUtilsT664 mImageCalcTempUtils;

    private float maxTemperature;
    private float minTemperature;
    private float currentFrameMaxTemp;
    private float currentFrameMinTemp;
    private float currentFrameCenterTemp;
    private int[] plattleReflectArray;
    private int mParamsX;  //记录状态参数配置初始位置
    private AbsoluteLayout.LayoutParams mLParams;
    private int currentPalletIndex;
    private boolean isCustomPalette = false; //是否是自定义色板
    private short dimmingMaxY16, dimmingMinY16; //最大Y16 最小Y16
    private int customPaletteIndex = -1; //自定义色板的id

    private volatile boolean isPlaying = true;
    private LinearLayout mMoevedTextViewLayout;
    private short[] currentFrameY16Data;
    private float backMaxTemperature;
    private float backMinTemperature;
    private int currentReflectT;
    private int currentHumidity;
    private int currentEmissType;
    private int currentEmiss;
    private float currentDistance;
    private int reflectT; //反射温度 包括小数传递
    private int humidity; //湿度
    private int emissType; //当前的发射率类型
    private int emiss; //当前发射率值
    private int distance; //距离
    private FPGATransferParameter mFpgaTransferParams;
    private IrgdCustomParams irgdCustomParams;
    private int s;
    private IntegerWheelDialog integerWheelDialog;
    private int dialogType = 0; //0 初始化的类型，1 低温调光的类型， 2 高温调光的类型

    /**
     * Returns true only when no isotherm is set. Otherwise a tip dialog is shown, whose button
     * does nothing, and false is returned.
     */
    private boolean checkNoIsoTherm() {
        boolean b = mColoredTapeView.getIsotherm().isothermType == Isotherm.IsothermType.None;

        if (!b) {
            // 提示是否关闭等温
            DialogWithSingleBtn dialog = new DialogWithSingleBtn(mContext,
                    getResources().getString(R.string.base_dialog_tip),
                    getResources().getString(R.string.tip_content),
                    getResources().getString(R.string.ok));
            dialog.showDialog(() -> {
            });
        }
        return b;
    }
    /**
     * The band limits and the current frame extremes are snapshotted before the wheel opens. The
     * back* fields keep the frame range from the moment of opening.
     */
    private void setColoredTapTempRange(ColoredTapTempRange colorTapTempRange) {
        maxTemperature = mColoredTapeView.getMaxT();
        minTemperature = mColoredTapeView.getMinT();
        backMaxTemperature = currentFrameMaxTemp;
        backMinTemperature = currentFrameMinTemp;
        switch (colorTapTempRange) {
            case HIGH:
                mMenuButton.setBackgroundResource(R.drawable.high_wheel_img);
                // The tape is locked before the wheel appears.
                mColoredTapeView.setLock(true);
                showHightWheelDialog(backMaxTemperature, backMinTemperature, maxTemperature, minTemperature);
                break;
            case LOW:
                mMenuButton.setBackgroundResource(R.drawable.low_wheel_img);
                mColoredTapeView.setLock(true);
                showLowWheelDialog(backMaxTemperature, backMinTemperature, maxTemperature, minTemperature);
                break;
            default:
                break;
        }
    }
    /**
     * 展示onclick 点击后显示的wheel高温dialog
     *
     * @param currentFrameMaxTemp 当前画面的最高温
     * @param currentFrameMinTemp 当前画面的最低温
     * @param localMaxT           色带的最高温
     * @param localMinT           色带最低温
     */
    private void showHightWheelDialog(float currentFrameMaxTemp, float currentFrameMinTemp, float localMaxT, float localMinT) {
        int[] screenLocations = new int[2];
        mColoredTapeView.getLocationOnScreen(screenLocations);
        int posX = screenLocations[0] + mColoredTapeView.getHighLockBackRect().left;
        int posY = screenLocations[1] + mColoredTapeView.getHighLockBackRect().top + mColoredTapeView.getHighLockBackRect().height() / 2;
        // When the frame has a single temperature, all three wheel values collapse to it.
        if (currentFrameMaxTemp == currentFrameMinTemp) {
            showWheelDialog(posX, posY, (int) currentFrameMaxTemp, (int) currentFrameMaxTemp, (int) currentFrameMaxTemp, 2);
        } else {
            // The wheel runs from the rounded-up band minimum to the rounded band maximum,
            // starting half the frame span above the frame maximum. For a frame of 20..40 and a
            // band of 18.3..45.6, this passes 19, 50 and 46.
            showWheelDialog(posX, posY, (int) Math.ceil(localMinT), Math.round((currentFrameMaxTemp - currentFrameMinTemp) / 2 + currentFrameMaxTemp),
                    Math.round(localMaxT), 2);
        }
    }

    /**
     * 展示onClick点击后显示的wheel低温dialog
     *
     * @param currentFrameMaxTemp 当前画面的最高温
     * @param currentFrameMinTemp 当前画面的最低温
     * @param localMaxT           当前色带的最高温
     * @param localMinT           当前色带的最低温
     */
    private void showLowWheelDialog(float currentFrameMaxTemp, float currentFrameMinTemp, float localMaxT, float localMinT) {
        int[] screenLocations = new int[2];
        mColoredTapeView.getLocationOnScreen(screenLocations);
        int posX = screenLocations[0] + mColoredTapeView.getLowLockBackRect().left;
        int posY = screenLocations[1] + mColoredTapeView.getLowLockBackRect().top + mColoredTapeView.getLowLockBackRect().height() / 2;
        // When the frame has a single temperature, all three wheel values collapse to it.
        if (currentFrameMaxTemp == currentFrameMinTemp) {
            showWheelDialog(posX, posY, (int) currentFrameMinTemp, (int) currentFrameMinTemp, (int) currentFrameMinTemp, 1);
        } else {
            // The wheel starts half the frame span below the frame minimum. For a frame of 20..40
            // and a band of 18.3..45.6, this passes 10, 45 and 18.
            showWheelDialog(posX, posY,
                    Math.round(currentFrameMinTemp - (currentFrameMaxTemp - currentFrameMinTemp) / 2), (int) Math.floor(localMaxT), Math.round(localMinT), 1);
        }
    }

    /**
     * 生成rangedialog
     */
    private void showWheelDialog(int hightPosX, int hightPosY, int min, int before, int max, int dialogType) {
        integerWheelDialog = new IntegerWheelDialog(mContext, min, before, max, "", false, false);
        if (integerWheelDialog.isShowing()) {
            return;
        }
        integerWheelDialog.show();
        integerWheelDialog.setPosition(hightPosX, hightPosY);
        if (isLandscape) {
            integerWheelDialog.setWidthHight(mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_big_width),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_big_height));
        } else {
            integerWheelDialog.setWidthHight(mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_small_width),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_small_height));
        }
        integerWheelDialog.setOnTextChangeListener(new IntegerWheelDialog.OnTextChangListener() {
            @Override
            public void onTextChanged(int selectedIndex, int selectItem, View v) {
                Log.d("05878mq", "  index  " + selectedIndex + "  value  " + selectItem);
                // Type 2 edits the band maximum and type 1 the band minimum. Any other type only
                // redraws the tape with the current values.
                if (ZC08AnalyzeVideoActivity.this.dialogType == 2) {
                    if (maxTemperature != selectItem) {
                        maxTemperature = selectItem;
                    }
                } else if (ZC08AnalyzeVideoActivity.this.dialogType == 1) {
                    if (minTemperature != selectItem) {
                        minTemperature = selectItem;
                    }
                }
                // Scrolling only previews the new range on the colour tape. The dimming is sent
                // when the value is saved.
                mColoredTapeView.setLowHight(minTemperature, maxTemperature);
                mColoredTapeView.invalidate();
            }

            @Override
            public void onValueSaved(int selectedIndex, int selectItem, View v) {
                Log.d("05878mq", "  index  " + selectedIndex + "  value  " + selectItem);
                if (ZC08AnalyzeVideoActivity.this.dialogType == 2) {
                    maxTemperature = selectItem;
                } else if (ZC08AnalyzeVideoActivity.this.dialogType == 1) {
                    minTemperature = selectItem;
                }
                // Both ends are sent together, so the end not being edited keeps its last value.
                sendDimming(minTemperature, maxTemperature);

            }
        });
        integerWheelDialog.setOnDismissListener(this);
        // The listeners read this field when they fire, not the parameter, so the type set here
        // applies to every later callback.
        this.dialogType = dialogType;
    }
    private void setColoredTape(int index) {
        mPalletGLAdapter.setCurrentItem(index);
        mPalletPopupWindow.dismiss();
        // The adapter, popup and index are updated at once on the caller's thread. The rendering
        // below is posted to the playback handler.
        currentPalletIndex = index;

        playVideoHandler.post(() -> {
            // If the index is out of range or its entry is null, nothing is rendered and the tape
            // is left unchanged.
            if (mPalletList != null && index < mPalletList.size() && mPalletList.get(index) != null) {
                // The dimming Y16 range is recomputed from the current frame's mapping
                // temperatures on every palette change.
                dimmingMaxY16 = getY16ByTemp(currentFrameMaxMapping);
                dimmingMinY16 = getY16ByTemp(currentFrameMinMapping);
                Log.d("convertY16ToImage", "dimmingMaxY16   " + dimmingMaxY16);
                Log.d("convertY16ToImage", "dimmingMinY16   " + dimmingMinY16);
                isCustomPalette = mPalletList.get(index).isCustom();
                if (isCustomPalette) {
                    int[] colors = ComplexHsbDialog.reverseColors(mPalletList.get(index).getPaletteArrImg());
                    // The palette becomes a 1 x 256 bitmap. Bitmap.createBitmap throws if the
                    // colour array holds fewer than 256 entries.
                    Bitmap bitmap = Bitmap.createBitmap(colors, 1, 256, Bitmap.Config.RGB_565);
                    // The tape image size scales with scaledDensity: at 2.0 this gives 24 x 404
                    // pixels.
                    int width = (int) (12 * mContext.getResources().getDisplayMetrics().scaledDensity);
                    int heigth = (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity);
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, heigth, false);
                    // A custom palette sets the tape to index 0 and then hands it the bitmap with
                    // index -1.
                    mColoredTapeView.setCurrentIndex(0);
                    mColoredTapeView.setCustomCurrentIndex(bitmap, -1);
                    customPaletteIndex = mPalletList.get(index).getCustomId();
                    NativeMethod.temp2BitmapPro(currentFrameY16Data,
                            isLock ? 1 : 0,
                            dimmingMaxY16,
                            dimmingMinY16,
                            26,
                            1.0f,
                            getEqualLine().type,
                            getEqualLine().getHighY16(),
                            getEqualLine().getLowY16(),
                            getEqualLine().color,
                            getEqualLine().otherColor,
                            100,
                            200,
                            mPalletList.get(index).getPaletteArr(),
                            currentVideoFrameBitmap);
                } else {
                    // On ZC12 the palette number comes from getPaletteIndexFor12. Elsewhere it is
                    // looked up in plattleReflectArray by currentPalletIndex, which equals index
                    // because it was set before posting.
                    int points = DeviceUtils.isZC12(versionName)? getPaletteIndexFor12(index) :plattleReflectArray[currentPalletIndex];
                    NativeMethod.temp2Bitmap(currentFrameY16Data,
                            isLock ? 1 : 0,
                            dimmingMaxY16,
                            dimmingMinY16,
                            points,
                            1.0f,
                            getEqualLine(),
                            currentVideoFrameBitmap);
                    mColoredTapeView.setCurrentIndex(index);
                }

                // Both branches draw into currentVideoFrameBitmap, which is then shown again.
                imageViewShow.setImageBitmap(currentVideoFrameBitmap);
            }
        });

    }
    private void playAnimation() {
        int[] location = new int[2];
        mExpendImageView.getLocationOnScreen(location);
        // In landscape, while collapsed, the start offset is reduced by the navigation bar height.
        if (isLandscape && !isExtend) {
            animation(location[0] - getResources().getDimensionPixelSize(R.dimen.navigation_bar_height), 0f);
        } else {
            animation(location[0], 0f);
        }
    }
    private void extendsView() {
        mLParams.x = 0;
        isExtend = true;
        mMoevedLinearLayout.setLayoutParams(mLParams);
        mMoevedLinearLayout.setBackgroundResource(R.color.object_list_panel_color);
        mMoevedTextViewLayout.setBackgroundResource(R.color.moved_layout_color);
    }
    /**
     * 收缩视图
     */
    public void retractView() {
        mLParams.x = mParamsX;
        isExtend = false;
        mMoevedLinearLayout.setLayoutParams(mLParams);
        mMoevedLinearLayout.setBackgroundResource(R.color.transparent);
        mMoevedTextViewLayout.setBackgroundResource(R.color.transparent);
    }
    /**
     * 收缩或展示 参数页面的动画过程
     *
     * @param currentX 当前结束是的X轴的位置
     * @param finalX   当前结束是的X轴结束的位置
     */
    public void animation(float currentX, float finalX) {
        // This moves the panel horizontally only and does not change its layout position. The real
        // position is set by extendsView and retractView through mLParams.x.
        TranslateAnimation animation = new TranslateAnimation(currentX, finalX, 0, 0);
        animation.setDuration(200);
        mMoevedLinearLayout.startAnimation(animation);
    }
    private void startPlayThread() {
        // isPlaying is volatile, so other threads see the change without locking.
        isPlaying = true;
        mGuideJni.decoderResume();
        mControlVideoImg.setImageResource(R.drawable.video_play_normal);
        // Moving is locked while playing and unlocked while paused.
        mVideoShow.setLockMove(true);
    }
    private void pausePlayThread() {
        isPlaying = false;
        mGuideJni.decoderPause();
        mControlVideoImg.setImageResource(R.drawable.video_play_pause);
        mVideoShow.setLockMove(false);
    }
    public void closeIrgdVideo() {
        // Audio is stopped first, then decoding, and the decoder is closed last.
        mPCMPlayer.stop();
        mGuideJni.decoderStopVideoDecode();
        mGuideJni.decoderClose();
    }
    private void initParam() {
        handler.post(() -> {
            // Values are copied into the panel only while it is hidden, so values being edited are
            // never overwritten.
            if (mParamSettingLayout.getVisibility() == View.GONE) {
                // 参数
                currentReflectT = reflectT / 10;
                // Distance is in hundredths on ZC08B or with lens ID 10, and in tenths otherwise.
                // For example, 150 becomes 1.5 or 15.0.
                float multiple = DeviceUtils.isZC08B(versionName) ? 100.0f : (mFpgaTransferParams != null && mFpgaTransferParams.getLensID() == 10) ? 100.0f : 10.0f;
                currentDistance = distance / multiple;
                currentHumidity = humidity;
                currentEmissType = emissType;
                currentEmiss = emiss;
                mParamSettingLayout.setDistance(currentDistance, versionName);
                mParamSettingLayout.setHumidity(currentHumidity);
                mParamSettingLayout.setEmiss(currentEmissType, currentEmiss);
                mParamSettingLayout.setReflectT(currentReflectT);
            }
        });
    }

    /**
     * If nothing matches, a new empty CurveParam is returned. The caller detects this by its empty
     * curve_data.
     */
    private IrgdCustomParams.DeviceParam.CurveParam constructCurvParameter(int camera_range, int camera_gear, int camera_lens) {
        IrgdCustomParams.DeviceParam.CurveParam curveParams = new IrgdCustomParams.DeviceParam.CurveParam();
        List<IrgdCustomParams.DeviceParam.CurveParam> measure_paramList = irgdCustomParams.device_param.measure_param;
        for (int i = 0; i < measure_paramList.size(); i++) {
            IrgdCustomParams.DeviceParam.CurveParam calParam = measure_paramList.get(i);
            // All three of lens, range and gear must match. The first match wins.
            if (calParam.len == camera_lens && calParam.range == camera_range && calParam.gear == camera_gear) {
                Log.d("REFRESHTEMP", "camera_lens " + camera_lens + "   camera_gear    " + camera_gear + "  camera_range " + camera_range);
                curveParams = calParam;
                break;
            }
        }

        return curveParams;
    }

    //返回测温的数据结构体
    private TempParameter constructTempParameter(int camera_range, int camera_lens, int camera_gear, int distance, int humidity, int emissivity, int calibrationValue) {

        // The argument order here is range, gear, lens, unlike this method's own order of range,
        // lens, gear.
        IrgdCustomParams.DeviceParam.CurveParam curveParams = constructCurvParameter(camera_range, camera_gear, camera_lens);
        TempParameter tempParameter = new TempParameter(camera_range, camera_lens, camera_gear, distance, humidity, emissivity,calibrationValue);
        // Without curve data the TempParameter is returned unconstructed, and the failure is only
        // logged.
        if (TextUtils.isEmpty(curveParams.curve_data)) {
            Log.d("constructTempParameter", "error not find measure param ");
        } else {
            tempParameter.construct(curveParams);
        }
        return tempParameter;
    }

    private void showMark() {
        String frameCenterText;
        String frameMaxText;
        String frameMinText;
        // Temperatures inside the limits show one decimal plus the unit. Outside them, "<" or ">"
        // is shown with the converted limit and no unit. The comparison uses the unconverted
        // value.
        if (currentFrameCenterTemp >= LOW_LIMIT && currentFrameCenterTemp <= HIGH_LIMIT) {
            frameCenterText = ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(currentFrameCenterTemp))
                    + AppUnitManager.getTemperatureUnit(mContext);
        } else {
            if (currentFrameCenterTemp < LOW_LIMIT) {
                frameCenterText = "<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0));

            } else {
                frameCenterText = ">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1));
            }
        }

        if (currentFrameMaxTemp >= LOW_LIMIT && currentFrameMaxTemp <= HIGH_LIMIT) {
            frameMaxText = ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(currentFrameMaxTemp))
                    + AppUnitManager.getTemperatureUnit(mContext);
        } else {
            if (currentFrameMaxTemp < LOW_LIMIT) {
                frameMaxText = "<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0));

            } else {
                frameMaxText = ">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1));
            }
        }

        if (currentFrameMinTemp >= LOW_LIMIT && currentFrameMinTemp <= HIGH_LIMIT) {
            frameMinText = ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(currentFrameMinTemp))
                    + AppUnitManager.getTemperatureUnit(mContext);
        } else {
            if (currentFrameMinTemp < LOW_LIMIT) {
                frameMinText = "<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0));

            } else {
                frameMinText = ">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1));
            }
        }

        Log.d("MarkInfo", "HIGH_LIMIT      " + HIGH_LIMIT + "     currentFrameMinTemp      " + currentFrameMinTemp
                + "     光标显示的最高温" + frameMaxText + "光标显示的最低温" + frameMinText);

        mHighLowCursorMarkShow.setMarkInfo(maxTemperaturePoint, minTemperaturePoint, frameMaxText,
                frameMinText, frameCenterText, isShowCenter);
        mCenterTextView.setText(StringUtils.setCenterText(frameCenterText));
        // Emissivity is shown from hundredths: 95 displays as ε=0.95.
        mCenterEmissTextView.setText("ε=" + (currentEmiss / 100f));

    }
    /**
     * 返回当前视频测温的AnalyserBean
     */
    public AnalyserBean calcVideoAnalyserTemparature(AnalysersInterface mAnalysersEntity) {
        // The helper computes the results first. They are then copied into the bean from
        // getAnalyserEntity, and that bean is returned.
        mImageCalcTempUtils.calcVideoAnalyserTemparature(mAnalysersEntity);
        float avgTemp = mImageCalcTempUtils.getAnalyzeAvgTemperature();
        float maxTemp = mImageCalcTempUtils.getAnalyzeMaxTemperature();
        float minTemp = mImageCalcTempUtils.getAnalyzeMinTemperature();
        PointF maxPoint = mImageCalcTempUtils.getAnalyzeMaxPoint();
        PointF minPoint = mImageCalcTempUtils.getAnalyzeMinPoint();
        AnalyserBean mAnalyzer = mAnalysersEntity.getAnalyserEntity();
        mAnalyzer.setTempAvg(avgTemp);
        mAnalyzer.setTempMax(maxTemp);
        mAnalyzer.setMaxTempPoint(maxPoint);
        mAnalyzer.setTempMin(minTemp);
        mAnalyzer.setMinTempPoint(minPoint);
        return mAnalyzer;
    }

    /**
     * 返回当前视频测温的AnalyserBean
     */

    public AnalyserBean addTemparatureToVideoAnalyser(AnalysersInterface mAnalysersEntity, boolean isCanUseNativeMethod) {
        AnalyserBean mAnalyzer = mAnalysersEntity.getAnalyserEntity();

        float frameAreaMax, frameAreaMin, frameAreaAverage;
        PointF max = new PointF();
        PointF min = new PointF();
        PointF[] allPointsArr = mAnalysersEntity.getAllPoints();
        // In the native branch max and min stay the empty PointF objects created above, so the
        // bean gets (0, 0) for both points.
        if (isCanUseNativeMethod) {  //方便进行NDK的方法全局测温。
            // Emissivity is held in hundredths: 95 is passed as 0.95.
            RealTimeCalcTempHelper.ReturnMeasureTemperature areaMeasureTemp = mRealTimeCalcUtils.getAreaReturnMeasureTemperature(allPointsArr, currentEmiss / 100f, true);
            frameAreaMax = areaMeasureTemp.getMax();
            frameAreaMin = areaMeasureTemp.getMin();
            frameAreaAverage = areaMeasureTemp.getAvg();

        } else {  //遍历Y16的值全局测温
            int sum = 0;
            short maxY16 = Short.MIN_VALUE;
            short minY16 = Short.MAX_VALUE;
            int len = allPointsArr.length;
            for (int j = 0; j < len; j++) {
                PointF allPointFInt = allPointsArr[j];
                // Pixels are stored row by row, so the index is x + y * videoWidth. With
                // videoWidth 256, point (10, 2) reads element 522. Indexes past either end are
                // clamped to the first or last sample.
                int index = (int) (allPointFInt.x + (allPointFInt.y * videoWidth));
                if (index >= currentFrameY16Data.length) {
                    index = currentFrameY16Data.length - 1;
                } else if (index < 0) {
                    index = 0;
                }
                short currentY16 = currentFrameY16Data[index];
                sum += currentY16;
                // With >= a later point of equal Y16 replaces the earlier one as the maximum. The
                // strict < on the minimum keeps the first point found.
                if (currentY16 >= maxY16) {
                    maxY16 = currentY16;
                    max = allPointFInt;
                }
                if (currentY16 < minY16) {
                    minY16 = currentY16;
                    min = allPointFInt;
                }
            }
            // The sum is divided as an int, so the average Y16 is truncated before conversion:
            // 1001 over 2 points gives 500. An empty point array makes len zero, and the integer
            // division throws ArithmeticException.
            frameAreaAverage = getTempByY16((short) (sum / len));
            frameAreaMax = getTempByY16(maxY16);
            frameAreaMin = getTempByY16(minY16);
        }

        mAnalyzer.setTempAvg(frameAreaAverage);
        mAnalyzer.setTempMax(frameAreaMax);
        mAnalyzer.setMaxTempPoint(max);
        mAnalyzer.setTempMin(frameAreaMin);
        mAnalyzer.setMinTempPoint(min);
        return mAnalyzer;
    }
}
