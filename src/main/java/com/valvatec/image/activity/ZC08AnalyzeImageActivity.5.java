package com.valvatec.image.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.activity.analyze.utils.DrawBitmapMarkHelper;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.activity.home.view.HighLowCursorMarkShow;
import com.valvatec.capp.adapter.AnalyzePalletAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.dialog.ComplexHsbDialog;
import com.valvatec.capp.dialog.HsbDialog;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.popupwindow.AnalyserDetailPopupWindow;
import com.valvatec.capp.popupwindow.DelectAnalyserPopupWindow;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.ConvertDataTypeUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.Logger;
import com.valvatec.capp.utils.t664.T664IrDescriptionData;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.PathView;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.bean.PointBean;
import com.valvatec.modules.analyser.enumeration.AnalyserMarkType;
import com.valvatec.modules.analyser.enumeration.AnalyserType;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.ndt.capp.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Analysis screen for a saved infrared image. It shows the image with analysers, a coloured
 * temperature tape, a palette picker and high/low/centre temperature marks.
 */
public class ZC08AnalyzeImageActivity extends BaseActivity implements IntegerWheelDialog.OnTextChangListener, DialogInterface.OnDismissListener, ColoredTapeView.OnColoredTapeListener, KParameterView.ParameterListener {

    private Context mContext = this;
    private AnalyserDetailPopupWindow mAnalyserDetailPopupWindow;
    private DelectAnalyserPopupWindow mDelectAnalyserPopupWindow;
    private boolean isSelectTempDiff; //是否开启了温差模式

    //分析线阵图增加的一些需要用到的字段
    private ArrayList<AnalysersInterface> analysersInterfaceList;
    private ManagerAnalyser mManagerAnalyser;
    private PathView pathTouchView;
    private int ifrScreenWidth;//红外相机截图屏幕宽
    private int ifrScreenHeight;//红外相机截图屏幕高
    private float imageMaxT, imageMinT, imageCenterT;
    private PointF imageMaxTPoint, imageMinTPoint;
    private boolean maxStatus, minStatus, avgStatus;
    /**
     * Multiplier from IR pixel coordinates to analyser coordinates.
     */
    private int scale = 1;
    /**
     * Inclusive calibration range used to decide between printing a value and printing a bound
     * marker.
     */
    private float calRangeMinTemp = -20;
    private float calRangeMaxTemp = 150;

    private DrawBitmapMarkHelper mDrawBitmapMarkHelper;

    private HsbDialog mHsbDialog;

    private FrameLayout mClearAnalyzeLayout;

    private int[] baseBarPalletInt;
    private int[] heatDetectPalletInt;
    private int[] blackWhiteBarPalletInt;
    private int[] fireScenePalletInt;
    private int[] rescuePalletInt;

    //用于存储色带
    private Bitmap mRightBitmap;
    //用于显示的色带
    private Bitmap mShowBitmap;

    private boolean isLandscape;
    private float ratio;

    private int normalColorTapeCount;
    private T664IrParams mGuideIrImageBaseInfo;
    private int currentEmiss;
    private int currentEmissType;
    private float currentDistance;
    private int currentHumidity;
    private int currentReflectT;
    private FPGATransferParameter mFPGATransferParams;
    private int mIrWidth;
    private int mIrHeight;

    private int colnum;
    private GuideCameraConfig guideCameraConfig;
    private AnalyserIfrCameraShow mAnalyserIfrCameraShow;
    private ColoredTapeView mColoredTapeView;
    private View mConentView;
    private FrameLayout mContentFrameLayout;
    private GridView mGLGridView;
    private HighLowCursorMarkShow mHighLowCursorMarkShow;
    private ClickImageView mPalletBack;
    private AnalyzePalletAdapter mPalletGLAdapter;
    private PopupWindow mPalletPopupWindow;
    private int mPreviewPaletteIndex;

    /**
     * 初始化控件及数据
     */
    @Override
    protected void init() {
        // The adapter takes normalColorTapeCount, isLandscape and ratio as they are at this point,
        // so they must be set before init() runs.
        mPalletGLAdapter = new AnalyzePalletAdapter(mContext, normalColorTapeCount, true, isLandscape, ratio);
        mConentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_pallet, null, false);
        mGLGridView = (GridView) mConentView.findViewById(R.id.pallet_gl_gridview);

        mPalletBack = (ClickImageView) mConentView.findViewById(R.id.pallet_back);

        mGLGridView.setAdapter(mPalletGLAdapter);
        mGLGridView.setNumColumns(colnum);
        // This preselects the preview palette in the grid before the device-specific tape setup.
        mPalletGLAdapter.setCurrentItem(mPreviewPaletteIndex);
        // The device check uses the stored versionName when it is non-empty and falls back to
        // productorType. With no image info it tests an empty string.
        if (DeviceUtils.isZC17A(mGuideIrImageBaseInfo != null ? (mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null && !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName) ? mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName : mGuideIrImageBaseInfo.productorType) : "")) {
            // Without FPGA parameters this branch leaves the coloured tape as it is.
            if (mFPGATransferParams != null) {
                int mode = mFPGATransferParams.getCameraMode();
                mColoredTapeView.setCenterTemp(imageCenterT, imageMaxT, imageMinT);

                switch (mode) {
                    case 4:
                        // Each palette array is reversed and laid out as a 1x256 column, so it
                        // needs at least 256 colours. Scaling with filter off keeps the colour
                        // steps sharp. With scaledDensity 2.0 the tape becomes 30x404 px.
                        mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(baseBarPalletInt), 1, 256, Bitmap.Config.RGB_565);
                        mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity), (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                        mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mode);
                        break;
                    case 5:
                        mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(blackWhiteBarPalletInt), 1, 256, Bitmap.Config.RGB_565);
                        mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity), (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                        mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mode);
                        break;
                    case 6:
                        mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(fireScenePalletInt), 1, 256, Bitmap.Config.RGB_565);
                        mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity), (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                        mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mode);
                        break;
                    case 7:
                        mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(rescuePalletInt), 1, 256, Bitmap.Config.RGB_565);
                        mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity), (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                        mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mode);
                        break;
                    case 8:
                        mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(heatDetectPalletInt), 1, 256, Bitmap.Config.RGB_565);
                        mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity), (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                        mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mode);
                        break;
                    // Mode 9 uses the indexed preview palette instead of a bitmap built from a
                    // palette array.
                    case 9:
                        mPalletGLAdapter.setCurrentItem(mPreviewPaletteIndex);
                        mColoredTapeView.setCurrentIndex(mPreviewPaletteIndex, mode);
                        break;
                    // Any other camera mode leaves the coloured tape unchanged.
                    default:

                        break;
                }
            }
        } else {
            //自定义色带的处理
            if (mGuideIrImageBaseInfo != null) {
                // The custom tape is used only when the flag equals 1 and the colour array is
                // non-empty. Otherwise the indexed preview palette is shown.
                if ((mGuideIrImageBaseInfo.getIsCustomPalette() == 1) && (mGuideIrImageBaseInfo.getIsCustomPaletteArrImg() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArrImg().length > 0)) {
                    Bitmap customBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(mGuideIrImageBaseInfo.getIsCustomPaletteArrImg()), 1, 256, Bitmap.Config.RGB_565);
                    // This tape is 12 scaled units wide, while the camera-mode tapes are 15.
                    Bitmap customShowBitmap = Bitmap.createScaledBitmap(customBitmap, (int) (12 * mContext.getResources().getDisplayMetrics().scaledDensity), (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                    // A mode of -1 marks a custom bitmap that is not tied to any camera mode.
                    mColoredTapeView.setCustomCurrentIndex(customShowBitmap, -1);
                } else {
                    mColoredTapeView.setCurrentIndex(mPreviewPaletteIndex);
                }
            } else {
                mColoredTapeView.setCurrentIndex(mPreviewPaletteIndex);
            }
        }

        // The max, min and average analysis switches are read once from settings when the activity
        // starts.
        maxStatus = AppSettingManager.getMaxAnalyzeStatus(mContext);
        minStatus = AppSettingManager.getMinAnalyzeStatus(mContext);
        avgStatus = AppSettingManager.getAvgAnalyzeStatus(mContext);

        //初始化Hsb
        mHsbDialog = new HsbDialog(mContext);
        //分析段相关
        mAnalyserDetailPopupWindow = new AnalyserDetailPopupWindow(this);
        mDelectAnalyserPopupWindow = new DelectAnalyserPopupWindow(this);
        mDrawBitmapMarkHelper = new DrawBitmapMarkHelper(mContext);

        /************pallet相关*************/
        initPalletPopupWindow();

        /***************分析线阵图相关****************/
        initAnalyserIfrCameraShow();

        // This must run after initAnalyserIfrCameraShow(), which creates mHighLowCursorMarkShow.
        // imageMaxTPoint and imageMinTPoint must be non-null, because the log line reads their x
        // and y.
        updateHighLowCursorMarkShow(imageMaxTPoint, imageMinTPoint, imageMaxT, imageMinT, imageCenterT);
    }

    /**
     * 初始化色带
     */
    private void initPalletPopupWindow() {
        // The popup is focusable and closes on outside touches. It fills the whole screen and
        // shows the palette grid inflated in init().
        mPalletPopupWindow = new PopupWindow(mContext);
        mPalletPopupWindow.setFocusable(true);
        mPalletPopupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.background_color));
        mPalletPopupWindow.setBackgroundDrawable(dw);
        mPalletPopupWindow.setAnimationStyle(R.style.info_popup);
        mPalletPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        mPalletPopupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        mPalletPopupWindow.setContentView(mConentView);
    }

    /**
     * 设置红外图像
     */
    private void initAnalyserIfrCameraShow() {
        // ints[0] is the on-screen width and ints[1] the height of the infrared image.
        int[] ints = guideCameraConfig.getIfrSize(mContext, isLandscape, ratio);
        Logger.d("ZC08AnalyzeImage", "红外图片的宽高==" + String.valueOf(ints[0]) + "*" + String.valueOf(ints[1]));
        ifrScreenWidth = ints[0];
        ifrScreenHeight = ints[1];
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ifrScreenWidth, ifrScreenHeight);
        layoutParams.gravity = Gravity.CENTER;
        mAnalyserIfrCameraShow.setLayoutParams(layoutParams);
        //画线
        pathTouchView = new PathView(this);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ifrScreenWidth, ifrScreenHeight);
        layoutParams2.gravity = Gravity.CENTER;
        // The touch overlay gets the same size and centring as the image, so touches line up with
        // image coordinates.
        mContentFrameLayout.addView(pathTouchView, layoutParams2);
        //分析模型
        mManagerAnalyser = new ManagerAnalyser();
        analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
        //分析模型  红外图像展示到一块
        mAnalyserIfrCameraShow.initAnalyser(mManagerAnalyser, mIrWidth * scale, mIrHeight * scale);
        mManagerAnalyser.setContainViewInfo(mContext, new ManagerAnalyser.RemoveAnalyserI() {
            @Override
            public void removeAnalyser(AnalysersInterface analyserInterface) {
                // 移除删除的分析工具
                mAnalyserIfrCameraShow.removeCurrentAnalyser(analyserInterface);
            }

            @Override
            public void addAnalyser(AnalysersInterface analyserInterface) {
                mAnalyserIfrCameraShow.setmCurrentAnalyser(analyserInterface);
            }

            @Override
            public void modifyAnalyser() {
            }

            @Override
            public void onAnalyserNumsChange() {
            }
        }, mIrWidth * scale, mIrHeight * scale, mAnalyserIfrCameraShow);
        //创建最高最低位置标示Show
        mHighLowCursorMarkShow = new HighLowCursorMarkShow(mContext, 0, mIrWidth * scale, mIrHeight * scale, ifrScreenWidth, ifrScreenHeight);
        // The cursor mark view reuses the image's layout params, so it covers the same area.
        mHighLowCursorMarkShow.setLayoutParams(layoutParams);
        mAnalyserIfrCameraShow.addView(mHighLowCursorMarkShow);
        // Temperature-difference mode always starts off here, and move-locking follows that flag.
        isSelectTempDiff = false;
        mAnalyserIfrCameraShow.setDiffTempMode(false);
        mAnalyserIfrCameraShow.setLockMove(isSelectTempDiff);
    }

    /**
     * 设置分析工具的标记类型
     */
    private void setAnalyserMarkType(AnalyserBean analyserBean, int markType) {
        // Codes outside 0..7 leave the bean's mark type as it was.
        switch (markType) {
            case 0:
                analyserBean.setMarkType(AnalyserMarkType.NONE);
                break;
            case 1:
                analyserBean.setMarkType(AnalyserMarkType.HIGH);
                break;
            case 2:
                analyserBean.setMarkType(AnalyserMarkType.LOW);
                break;
            case 3:
                analyserBean.setMarkType(AnalyserMarkType.AVG);
                break;
            case 4:
                analyserBean.setMarkType(AnalyserMarkType.HIGH_LOW);
                break;
            case 5:
                analyserBean.setMarkType(AnalyserMarkType.HIGH_AVG);
                break;
            case 6:
                analyserBean.setMarkType(AnalyserMarkType.LOW_AVG);
                break;
            case 7:
                analyserBean.setMarkType(AnalyserMarkType.HIGH_AVG_LOW);
                break;
        }
    }

    private void initAnalyser() {
        // This requires mGuideIrImageBaseInfo and its description data to be non-null.
        List<T664IrDescriptionData.AnalyserParam> analyser_param = mGuideIrImageBaseInfo.getDescriptionData().analyser_param;
        if (analyser_param != null) {
            int paramSize = analyser_param.size();

            for (int i = 0; i < paramSize; i++) {
                T664IrDescriptionData.AnalyserParam analyserParam = analyser_param.get(i);
                int analyser_type = analyserParam.getAnalyser_type();
                int mark_type = analyserParam.getMark_type();
                // Stored temperatures are in tenths, so a raw 253 becomes 25.3.
                float min_temp = analyserParam.getMin_temp() / 10.0f;
                float max_temp = analyserParam.getMax_temp() / 10.0f;
                float avg_temp = analyserParam.getAvg_temp() / 10.0f;

                AnalyserBean analyserBean = new AnalyserBean();
                analyserBean.setName(analyserParam.getName());
                // Distance is stored in tenths as an int, so 1.5 becomes 15 and 1.55 truncates to
                // 15.
                analyserBean.setDistance((int) (currentDistance * 10));
                analyserBean.setEmiss(currentEmiss);
                analyserBean.setEmissType(currentEmissType);
                analyserBean.setHumidity(currentHumidity);
                analyserBean.setReflectT(currentReflectT);
                analyserBean.setTempMax(max_temp);
                analyserBean.setTempMin(min_temp);
                analyserBean.setTempAvg(avg_temp);
                setAnalyserMarkType(analyserBean, mark_type);

                Point[] point = analyserParam.getPoint();
                // An entry with no points is dropped before addAnalyser, so its bean is discarded
                // along with its name, temperatures and mark type.
                if (point == null || point.length <= 0) {
                    continue;
                }
                int pointLength = point.length;
                analyserBean.setPointNumber(pointLength);
                PointBean[] pointBeans = new PointBean[pointLength];
                for (int j = 0; j < pointLength; j++) {
                    Point point1 = point[j];
                    int x = point1.x;
                    int y = point1.y;
                    PointBean pointBean = new PointBean();
                    // Saved points are in IR pixel space and are multiplied by scale, the same
                    // factor used for the analyser view size.
                    pointBean.setX(x * scale);
                    pointBean.setY(y * scale);
                    pointBeans[j] = pointBean;
                }
                analyserBean.setPointBeans(pointBeans);

                // Type codes 6 and any unknown value leave the analyser type unset, but the bean
                // is still added.
                switch (analyser_type) {
                    case 1:
                        analyserBean.setAnalyserType(AnalyserType.POINT);
                        break;
                    case 2:
                        analyserBean.setAnalyserType(AnalyserType.RECT);
                        break;
                    case 3:
                        analyserBean.setAnalyserType(AnalyserType.ELLIPSE);
                        break;
                    case 4:
                        analyserBean.setAnalyserType(AnalyserType.LINE);
                        break;
                    case 5:
                        analyserBean.setAnalyserType(AnalyserType.HEXAGON);
                        break;
                    case 7:
                        analyserBean.setAnalyserType(AnalyserType.POLYGON);
                        break;
                }

                mManagerAnalyser.addAnalyser(analyserBean);
            }
            // paramSize counts every entry, including those skipped for having no points. So if
            // every entry had no points, the analysers are still deselected and the clear layout
            // is still shown.
            if (paramSize > 0) {
                mManagerAnalyser.changeAllNoSelected();
                extendsView();
                mClearAnalyzeLayout.setVisibility(View.VISIBLE);
                updateAnalyserTemperature();
            }
        }
    }

    /**
     * 更新 分析线曲线图 最高温 最低温标识
     */
    private void updateHighLowCursorMarkShow(PointF maxPoint, PointF minPoint, float tempMax, float tempMin, float tempCenter) {
        AppSettingManager.getCentreTStatus(mContext);
        // The range check uses the unconverted temperature with inclusive bounds, before any unit
        // conversion. A centre value below the range shows "---" and one above shows "+++".
        String centreTarget = tempCenter >= calRangeMinTemp && tempCenter <= calRangeMaxTemp
                ? ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(tempCenter)) + AppUnitManager.getTemperatureUnit(mContext)
                : tempCenter < calRangeMinTemp ? "---" : "+++";

        // An out-of-range max or min shows "<" or ">" followed by the calibration bound. For
        // example, 160 with the default 150 limit shows ">" plus the converted upper bound. The
        // bounds are cast to int, so any fraction is dropped.
        String maxTarget = tempMax >= calRangeMinTemp && tempMax <= calRangeMaxTemp
                ? ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(tempMax)) + AppUnitManager.getTemperatureUnit(mContext)
                : tempMax < calRangeMinTemp ? "<" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMinTemp, 0))) + AppUnitManager.getTemperatureUnit(mContext) : ">"
                + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMaxTemp, 1))) + AppUnitManager.getTemperatureUnit(mContext);

        String minTarget = tempMin >= calRangeMinTemp && tempMin <= calRangeMaxTemp
                ? ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(tempMin)) + AppUnitManager.getTemperatureUnit(mContext)
                : tempMin < calRangeMinTemp ? "<" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMinTemp, 0))) + AppUnitManager.getTemperatureUnit(mContext) : ">"
                + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMaxTemp, 1))) + AppUnitManager.getTemperatureUnit(mContext);

        Logger.d("ZC08AnalyzeImage", maxPoint.x + ", " + maxPoint.y + "," + minPoint.x + "," + minPoint.y + "maxtarget=" + maxTarget +
                "  mintarget=" + minTarget + "  centreTarget=" + centreTarget);
        mHighLowCursorMarkShow.setMarkInfo(maxPoint, minPoint, maxTarget, minTarget, centreTarget, false);
    }
}
