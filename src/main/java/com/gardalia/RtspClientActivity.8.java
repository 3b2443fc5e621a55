package com.gardalia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.GsonUtils;
import com.valvatec.capp.activity.home.view.ModeSwitchView;
import com.valvatec.capp.adapter.PalletGLAdapter;
import com.valvatec.capp.adapter.ZC08PalletGLAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.FilterColorBean;
import com.valvatec.capp.colorpick.CustomPseudoIRGB;
import com.valvatec.capp.colorpick.PaletteEntity;
import com.valvatec.capp.colorpick.SlideEntity;
import com.valvatec.capp.dialog.ComplexHsbDialog;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.http.ClientManager;
import com.valvatec.capp.http.HttpCallBack;
import com.valvatec.capp.http.HttpManager;
import com.valvatec.capp.popupwindow.CustomPalattePopupWindow;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.SdCardUtils;
import com.valvatec.capp.utils.SharedPrefsUtils;
import com.valvatec.capp.utils.t664.PocketMedia;
import com.valvatec.capp.utils.t664.T664IrDescriptionData;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.version.VersionConfigZC08;
import com.valvatec.capp.view.FocusImageView;
import com.valvatec.guidejui.ImageParam;
import com.valvatec.guidelibrary.RtspGuideCameraSurface;
import com.valvatec.infrared.temp.helper.RealTimeCalcTempHelper;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.ndt.capp.R;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

public class RtspClientActivity extends BaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener, PalletGLAdapter.OnGuideItemClickApplyListener, ColoredTapeView.OnColoredTapeListener, ViewPager.OnPageChangeListener, DialogInterface.OnDismissListener, ModeSwitchView.ModeTypeInterface, ServiceConnection, RtspGuideCameraSurface, T664SaveCallback {
    private Context mContext;

    private String imageFilePath;

    private boolean isExtend = false;

    public enum ManualDimmingStatus {
        Auto,//自动调光
        Manual, //手动调光
        HalfAuto//半自动调光---瞬时手动调光
    }


    private ZC08PalletGLAdapter mPalletGLAdapter;
    private PopupWindow mPalletPopupWindow;
    private ArrayList<FilterColorBean> mPalletList = new ArrayList<>();
    private boolean isCustomPalette = false;//当前是否是自定义色带
    private int customPaletteIndex = -1;//当前自定义色带下标
    private int mCurrentPalletIndex = 0;//当前色带(id)
    private int mSavePletteIndex = 0;//当前色带本地编号
    private ManualDimmingStatus mManualDimmingStatus = ManualDimmingStatus.Auto;//记录当前调光模式


    public T664IrDescriptionData structT664IrDescData(PocketMedia guideMedia, ArrayList<T664IrDescriptionData.VlMark> vlMarks){

        ImageParam imageParam = new ImageParam();
        Log.d("RtspClientActivity", "PHOTO 最高温度=" + maxTemperatureValue + "最低温度=" + minTemperatureVaule);

        imageParam.h = SharedPrefsUtils.getIntValue(mContext, "hue", 100);
        imageParam.b = SharedPrefsUtils.getIntValue(mContext, "brightness", 100);
        imageParam.s = SharedPrefsUtils.getIntValue(mContext, "saturation", 100);

        T664IrDescriptionData guideIrDescriptionData = new T664IrDescriptionData();
        guideIrDescriptionData.guideMedia = guideMedia;
        guideIrDescriptionData.otherInfos = new T664IrDescriptionData.OtherInfos();
        //图片测量参数
        T664IrDescriptionData.MeasureParam measureParam = new T664IrDescriptionData.MeasureParam();
        //局部测量参数
        T664IrDescriptionData.SecondaryMeasureParam secondaryMeasureParam = new T664IrDescriptionData.SecondaryMeasureParam();

        // This must run before the empty check below, because it is what fills the three base64
        // fields that decide whether the data can be built.
        mRealTimeCalcUtils.constructCurvData(measureParam);
        //测温信息为空
        if (TextUtils.isEmpty(measureParam.curveBase64) && TextUtils.isEmpty(measureParam.itaMtParamBase64)
                && TextUtils.isEmpty(measureParam.reverseBase64))
            return null;

        int emiss_type = ClientManager.getInstance().getEmissMode();
        int emiss = currentEmiss;


        measureParam.emiss = emiss;
        measureParam.distance = currentDistance;
        measureParam.emiss_type = emiss_type;
        // Temperatures are stored as tenths of a degree and truncated toward zero. The default
        // range of -20 to 150 becomes -200 and 1500.
        measureParam.temp_max = (int) (calRangeMaxTemp * 10);
        measureParam.temp_min = (int) (calRangeMinTemp * 10);
        measureParam.fusion_type = 0;
        measureParam.humidity = currentHumidity;
        measureParam.reflect_temp = currentReflectT;
        measureParam.atmosphericT = mAtmosphericT;
        measureParam.optical_transmittance = mOpticalTransmittance;
        measureParam.atmospheric_transmittance = mAtmosphericTransmittance;
        measureParam.maxT = (int) (maxTemperatureValue * 10);
        measureParam.minT = (int) (minTemperatureVaule * 10);
        // This is the midpoint in tenths with integer division, not a pixel average. For example,
        // max 365 and min 200 give 282.
        measureParam.avgT = (measureParam.maxT + measureParam.minT) / 2;
        measureParam.centerT = (int) (centrePointTemperature * 10);
        measureParam.maxPoint = new Point((int) maxTemperaturePoint.x, (int) maxTemperaturePoint.y);
        measureParam.minPoint = new Point((int) minTemperaturePoint.x, (int) minTemperaturePoint.y);

        guideIrDescriptionData.measure_param = measureParam;


        //局部测量参数
        secondaryMeasureParam.emiss = emiss;
        secondaryMeasureParam.distance = currentDistance;
        secondaryMeasureParam.humidity = currentHumidity;
        secondaryMeasureParam.reflect_temp = currentReflectT;
        secondaryMeasureParam.atmosphericT = mAtmosphericT;
        secondaryMeasureParam.atmospheric_transmittance = mAtmosphericTransmittance;
        secondaryMeasureParam.optical_transmittance = mOpticalTransmittance;
        guideIrDescriptionData.secondary_measure_param = secondaryMeasureParam;

        //等温信息
        T664IrDescriptionData.IsoParam isoParam = new T664IrDescriptionData.IsoParam();
        if (mIsotherm == null) {
            isoParam.iso_type = Isotherm.IsothermType.None.getValue();
        } else {
            isoParam.iso_color = mIsotherm.color;
            isoParam.iso_othercolor = mIsotherm.otherColor;
            //ZC08/ZC16 的 Middle 与 HighLow 互换
            if (DeviceUtils.isZC08()||DeviceUtils.isZC16()) {
                if (mIsotherm.isothermType == Isotherm.IsothermType.Middle) {
                    isoParam.iso_type = Isotherm.IsothermType.HighLow.getValue();
                } else if (mIsotherm.isothermType == Isotherm.IsothermType.HighLow) {
                    isoParam.iso_type = Isotherm.IsothermType.Middle.getValue();
                } else {
                    isoParam.iso_type = mIsotherm.isothermType.getValue();
                }
            } else {
                isoParam.iso_type = mIsotherm.isothermType.getValue();
            }

            //温度*10
            isoParam.iso_hightemperature = (int) (mIsotherm.highTemperature * 10);
            isoParam.iso_lowtemperature = (int) (mIsotherm.lowTemperature * 10);
        }
        guideIrDescriptionData.iso_param = isoParam;

        //映射参数信息
        T664IrDescriptionData.MappingParam mappingParam = new T664IrDescriptionData.MappingParam();
        //manual_mapping 注意 0 自动 1 手动
        mappingParam.manual_mapping = (ManualDimmingStatus.Auto == mManualDimmingStatus) ? 0 : 1;
        //所有的温度*10
        mappingParam.tmax_mapping = (int) (maxTemperature * 10);
        mappingParam.tmin_mapping = (int) (minTemperature * 10);
        guideIrDescriptionData.mapping_param = mappingParam;

        //色带信息
        T664IrDescriptionData.PaletteParam paletteParam = new T664IrDescriptionData.PaletteParam();
        paletteParam.palette_index = mCurrentPalletIndex;
        paletteParam.palette_standar_index = mSavePletteIndex;
        paletteParam.is_custom_palette = isCustomPalette ? 1 : 0;
        if (isCustomPalette) {
            if (mPalletList != null && mPalletList.size() > 0) {
                for (int i = 0; i < mPalletList.size(); i++) {
                    if (mPalletList.get(i).isCustom()) {
                        // Only the first custom entry whose custom id equals customPaletteIndex is
                        // used. If no entry matches, both palette arrays stay unset while
                        // is_custom_palette is still 1.
                        if (mPalletList.get(i).getmCustomId() == customPaletteIndex) {
                            int[] paletteArray = mPalletList.get(i).getPaletteArray();
                            int[] calerArr = new int[paletteArray.length];

                            for (int j = 0; j < paletteArray.length; j++) {
                                //交换红蓝通道
                                calerArr[j] = ((paletteArray[j] & 0x00ff) << 16) & 0x00ff0000 | (((paletteArray[j] & 0x00ff0000) >> 16) & 0x000000ff)
                                        | (0xff00 & ((paletteArray[j] & 0x0000ff00) >> 8) << 8);
                            }

                            // palette_arr_img keeps the original colors and palette_arr gets the
                            // swapped ones, so the two arrays always have the same length.
                            paletteParam.palette_arr_img = paletteArray;
                            paletteParam.palette_arr = calerArr;
                            break;
                        }
                    }
                }
            }
        }
        guideIrDescriptionData.palette_param = paletteParam;

        //标记对象列表信息
        T664IrDescriptionData.MarkParam markParam = new T664IrDescriptionData.MarkParam();
        markParam.important_level = 0;
        markParam.vl_mark = new ArrayList<>();
        if (vlMarks != null) {
            for (T664IrDescriptionData.VlMark vlMark : vlMarks) {
                // Each entry is a new VlMark, but it refers to the same mark_data as the source. A
                // null list gives an empty vl_mark list, never a null one.
                T664IrDescriptionData.VlMark copyVIMark = new T664IrDescriptionData.VlMark();
                copyVIMark.mark_data = vlMark.mark_data;
                copyVIMark.mark_length = vlMark.mark_length;
                markParam.vl_mark.add(copyVIMark);
            }
        }
        guideIrDescriptionData.mark_param = markParam;

        //分析仪列表信息
        ArrayList<T664IrDescriptionData.AnalyserParam> analyserParamList = new ArrayList<>();
        // analysersInterfaceList must be non-null here. An empty list gives an empty
        // analyser_param.
        if (analysersInterfaceList.size() > 0) {
            for (AnalysersInterface analysersInterface : analysersInterfaceList) {
                T664IrDescriptionData.AnalyserParam analyserParam = new T664IrDescriptionData.AnalyserParam();
                //坐标点信息
                PointF[] pointFs = analysersInterface.getPositionPoint();
                //分析仪实体信息
                AnalyserBean analyserBean = analysersInterface.getAnalyserEntity();

                analyserParam.point = structAnalyserPoint(pointFs);
                analyserParam.analyser_type = analysersInterface.getType().getType();
                analyserParam.name = analysersInterface.getTitle();
                analyserParam.max_temp = (int) (analyserBean.getTempMax() * 10);
                analyserParam.min_temp = (int) (analyserBean.getTempMin() * 10);
                analyserParam.avg_temp = (int) (analyserBean.getTempAvg() * 10);
                analyserParam.emiss = analyserBean.getEmiss();
                analyserParam.emiss_type = analyserBean.getEmissType();
                analyserParam.reflect_temp = analyserBean.getReflectT();
                analyserParam.distance = analyserBean.getDistance();
                analyserParam.humidity = analyserBean.getHumidity();

                // An analyser that is not marked always writes mark_type 0, whatever getMarkType
                // holds.
                if (!analyserBean.isMarkStatus()) {
                    analyserParam.mark_type = 0;
                } else {
                    analyserParam.mark_type = analyserBean.getMarkType().getType();
                }
                analyserParamList.add(analyserParam);
            }
        }

        guideIrDescriptionData.analyser_param = analyserParamList;
        return guideIrDescriptionData;
    }

    /**
     * 封装分析仪坐标点
     */
    private Point[] structAnalyserPoint(PointF[] pointFs) {
        // Each coordinate is truncated toward zero, so 12.9 becomes 12 and -0.5 becomes 0. The
        // result has the same length as the input.
        Point[] points = new Point[pointFs.length];
        for (int i = 0; i < pointFs.length; i++) {
            points[i] = new Point((int) pointFs[i].x, (int) pointFs[i].y);
        }
        return points;
    }


    @Override
    public void onSaveFail(String filePath) {
        File file = new File(imageFilePath);
        if (file.exists()) {
            file.delete();
        }
        String filePathByThumbnallDirectory = SdCardUtils.getGuideFileThumbnallPathByFilepath(mContext, imageFilePath, 1);
        File fileByThumbnail = new File(filePathByThumbnallDirectory);
        if (fileByThumbnail.exists()) {
            fileByThumbnail.delete();
        }
        showMainThreadToast(R.string.photo_fail);
    }

    @Override
    public void onApplyClick() {
        // The RGB data is sent before the selection moves. normalColorTapeCount is the first
        // position past the built-in palettes, so this selects the first custom slot in both the
        // adapter and the tape view.
        sendPalletOrderRGB();
        mPalletGLAdapter.setCustomLayoutGone(true);
        SharedPrefsUtils.putBooleanValue(mContext, "isoldcustom", true);
        mPalletGLAdapter.setCurrentItem(normalColorTapeCount);
        mColoredTapeView.setCurrentIndex(normalColorTapeCount);
        mPalletPopupWindow.dismiss();
    }

    /**
     * 应用时发送RGB矩阵给设备
     */
    private void sendPalletOrderRGB() {
        // Only ZC08 and ZC16 get the RGB upload. With nothing stored, an empty JSON list is sent.
        if (DeviceUtils.isZC08() || DeviceUtils.isZC16()) {
            String complex_custom_info = SharedPrefsUtils.getStringValue(mContext, "complex_custom_info", GsonUtils.toJson(new ArrayList<>()));
            ClientManager.getInstance().sendPalletOrderRGB(15, complex_custom_info, new HttpCallBack() {
                @Override
                public void onFailure(Call call, Exception e) {

                }

                @Override
                public void onResponse(String object) {
                    new LoadDataTask().execute();
                }
            });
        }

    }

    //色带自定义
    private boolean isShowCustomColotTapeDialog = false;

    @Override
    public void onCustomClick() {
        isShowCustomColotTapeDialog = true;
        mPalletGLAdapter.setCurrentItem(normalColorTapeCount);
        mHsbDialog.setPalletIndexId(R.raw.palette_iron_red);
        mHsbDialog.show();
    }

    private int viewPagerPosition = 0;

    @Override
    public void onPageSelected(int position) {
        viewPagerPosition = position;
        for (int i = 0; i < tips.length; i++) {
            // The modulo keeps the index inside tips when position runs past the indicator count.
            if (i == position % tips.length) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
    }

    private float mDownX;
    private boolean isTouch;
    private boolean isMove = false;
    private AbsoluteLayout.LayoutParams mLParams;
    private FocusImageView mExpendImageView;
    private LinearLayout mMoevedTextViewLayout, mMoevedLinearLayout;

    private int mParamsX;

    private boolean isLandscape;


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        isTouch = true;
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();//按下时的坐标
                mExpendImageView.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();//移动时的坐标
                int dx = (int) (currentX - mDownX);//移动的距离
                // Moves of 10 pixels or less are treated as a tap, so isMove stays false and
                // ACTION_UP toggles the panel instead of snapping it.
                if (Math.abs(dx) > 10) {//移动10个像素执行滑动
                    int left = (int) (currentX - mDownX + mLParams.x);
                    //限制在 mParamsX 与 0 之间
                    if (left > 0) {
                        left = 0;
                    } else if (left < mParamsX) {
                        left = mParamsX;
                    }
                    mLParams.x = left;
                    mMoevedLinearLayout.setLayoutParams(mLParams);
                    isMove = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                mExpendImageView.setAlpha(1f);
                if (isMove) {
                    // This snaps by a fifth of the collapsed offset. With mParamsX = -500, any x
                    // of -100 or more opens the panel and anything further left closes it.
                    if (mLParams.x >= mParamsX / 5) {
                        animation(mLParams.x, 0);
                        extendsView();
                    } else if (mLParams.x < mParamsX / 5) {
                        playAnimation();
                        retractView();
                    }
                    isMove = false;
                } else {
                    playAnimation();
                    // A tap closes a fully open panel and opens a fully closed one. In between,
                    // only the animation runs.
                    if (mLParams.x == 0) {
                        retractView();
                    } else if (mLParams.x == mParamsX) {
                        extendsView();
                    }
                }
                break;
        }
        // The result comes from the activity's own touch handling, not from this listener.
        return super.onTouchEvent(event);
    }


    public void animation(float x, float y) {
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(x, y, 0, 0);
        mTranslateAnimation.setDuration(200);
        mMoevedLinearLayout.startAnimation(mTranslateAnimation);
    }

    private void playAnimation() {
        int[] mArrayX = new int[2];
        mExpendImageView.getLocationOnScreen(mArrayX);
        // In landscape, while the panel is collapsed, the start point is shifted left by the
        // navigation bar height before sliding to 0.
        if (isLandscape&& !isExtend) {
            animation(mArrayX[0] - getResources().getDimensionPixelSize(R.dimen.navigation_bar_height), 0);
        } else {
            animation(mArrayX[0], 0);

        }
    }

    private void extendsView() {
        // Setting isExtend here changes the next playAnimation offset, so it has to stay in step
        // with mLParams.x. retractView keeps the same pairing for mParamsX.
        mLParams.x = 0;
        isExtend = true;
        mMoevedLinearLayout.setLayoutParams(mLParams);
        mMoevedLinearLayout.setBackgroundResource(R.color.object_list_panel_color);
        mMoevedTextViewLayout.setBackgroundResource(R.color.moved_layout_color);
    }

    public void retractView() {
        mLParams.x = mParamsX;
        isExtend=false;
        mMoevedLinearLayout.setLayoutParams(mLParams);
        mMoevedLinearLayout.setBackgroundResource(R.color.transparent);
        mMoevedTextViewLayout.setBackgroundResource(R.color.transparent);
    }

    private boolean isShowLowWheel;
    private boolean isShowHighWheel;
    private IntegerWheelDialog integerWheelDialog;//高低温调节弹窗

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears both wheel flags and the dialog reference on any dismiss, so no wheel counts as
        // showing afterwards.
        isShowLowWheel = false;
        isShowHighWheel = false;
        integerWheelDialog = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Positions from normalColorTapeCount upward are custom palettes and open the edit, choose
        // and delete menu. Lower positions are built-in palettes and are sent straight away.
        if (position >= normalColorTapeCount) {
            final FilterColorBean filterColorBean = mPalletList.get(position);//获取当前选中的色带
            final ArrayList<SlideEntity> slides = filterColorBean.getmSlides();
            final boolean isCustom = filterColorBean.isCustom();
            final boolean isNotEmpty = filterColorBean.getPaletteArray().length > 0;
            CustomPalattePopupWindow popupWindow = new CustomPalattePopupWindow(this);
            //统计自定义色带数量，只剩一个时不可删除
            int customSize = 0;
            for (int i = 0; i < mPalletList.size(); i++) {
                if (mPalletList.get(i).isCustom()) {
                    customSize += 1;
                }
            }
            final boolean isCanDelete = customSize > 1;
            popupWindow.setCustomPalatteListner(new CustomPalattePopupWindow.CustomPalatteListner() {

                @Override
                public void edit() {
                    if (isCustom) {
                        isShowCustomColotTapeDialog = true;
                        mHsbDialog.setAdapterPositin(position);
                        mHsbDialog.setmSlides(slides);
                        mHsbDialog.setPalletIndexId(R.raw.palette_iron_red);
                        mHsbDialog.show();
                    }
                }

                @Override
                public void choose() {
                    // Choosing does nothing for a non-custom entry or one with an empty palette
                    // array.
                    if (isCustom && isNotEmpty) {
                        //选中当前自定义色带
                        mPalletGLAdapter.setCustomLayoutGone(false);
                        mPalletGLAdapter.setCurrentItem(position);
                        popupWindow.dismiss();
                        //关闭色带弹出框
                        mPalletPopupWindow.dismiss();
                        new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Void... voids) {
                                ArrayList<SlideEntity> mSlides = filterColorBean.getmSlides();
                                long mCustomId = filterColorBean.getmCustomId();
                                ArrayList<CustomPseudoIRGB> irgbs = new ArrayList<>();
                                for (SlideEntity slideEntity : mSlides) {
                                    // Only visible slides are sent, each as an index and color
                                    // pair.
                                    if (slideEntity.isVis()) {
                                        irgbs.add(new CustomPseudoIRGB(slideEntity.getIndex(), slideEntity.getColor()));
                                    }
                                }
                                try {
                                    PaletteEntity paletteEntity = new PaletteEntity();
                                    paletteEntity.setId(mCustomId);
                                    paletteEntity.setPaletteJsonStr(GsonUtils.toJson(irgbs));
                                    HttpManager.getInstance().sendJsonData2("/api/v1/measure/setCusPalette", GsonUtils.toJson(paletteEntity), null);
                                } catch (Exception e) {

                                }
                                return true;
                            }
                        }.execute();
                    }
                }

                @Override
                public void delete() {
                    if (isCustom && isCanDelete && isNotEmpty) {
                        deleteCustomRefesh(position);
                        popupWindow.dismiss();
                    } else {
                        Log.d("RtspClientActivity", "无法删除最后一个自定义色带");
                    }
                }
            });
            // The dp2px(-100) offset places the menu 100dp above the anchor's lower edge.
            popupWindow.showAsDropDown(view, 0, dp2px(-100),Gravity.CENTER);
        } else {
            SharedPrefsUtils.putBooleanValue(mContext, "isoldcustom", false);
            // The list position is mapped through the ZC08 reflect array to the device's palette
            // number. This cast requires guideCameraConfig to be a VersionConfigZC08.
            int device_slide = ((VersionConfigZC08) guideCameraConfig).getPlattleReflectArray()[position];
            ClientManager.getInstance().sendPalletOrder(device_slide);
            base_index = position;
            mPalletGLAdapter.setCustomLayoutGone(true);
            mPalletPopupWindow.dismiss();
        }
    }

    private int dp2px(float dp) {
        // The result is truncated, so 1.5dp at density 1.0 gives 1 pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 实时测温计算辅助类
     */
    private RealTimeCalcTempHelper mRealTimeCalcUtils;
    private int currentEmiss;
    private int currentDistance;
    private int currentHumidity;
    private int currentReflectT;
    private float centrePointTemperature;//中心点温度
    private int mAtmosphericT;
    private int mOpticalTransmittance;
    private int mAtmosphericTransmittance;
    //最高温度点
    private PointF maxTemperaturePoint;
    //最低温度点
    private PointF minTemperaturePoint;
    //最高温度
    private float maxTemperatureValue;
    //最低温度
    private float minTemperatureVaule;
    //最高温度原始值(无单位)
    private float maxTemperature;
    //最低温度原始值(无单位)
    private float minTemperature;
    private GuideCameraConfig guideCameraConfig;
    private ColoredTapeView mColoredTapeView;

    private Isotherm mIsotherm;
    /**
     * 分析仪列表
     */
    ArrayList<AnalysersInterface> analysersInterfaceList;
    //温度校准范围
    private float calRangeMinTemp = -20f;
    private float calRangeMaxTemp = 150f;
    private int base_index;
    private ComplexHsbDialog mHsbDialog;
    private int normalColorTapeCount;
    private ImageView tips[];
}
