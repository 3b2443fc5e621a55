/*
 * Lets the user draw freehand notes over a saved infrared picture, and on leaving saves the
 * drawing together with a rendered thermal bitmap and its markers. onCreateExt loads palette data.
 * init sizes the drawing frame and then takes one of three paths to fill mBitmap. T664-series
 * files go through the ITA helper and header parameters. P256V/POC200 files go through a corrected
 * temperature matrix and native rendering. Older files ending in the protocol tag go through
 * GuideImage and a temperature curve. Each path ends by handing the bitmap to
 * DrawView.setImagePath, and the back button or back key composes cursors, analysers and the
 * colour tape onto it through getFinalJpg. Order matters throughout: temperature2Y16 reads
 * mITAHelper and mFPGATransferParams for ZC devices, so getIrBaseData must run before any isotherm
 * or rendering step.
 */
package com.valvatec.capp.activity.note;

import GuideProto.ZGKJIMAGE;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.MainApp;
import com.valvatec.capp.R;
import com.valvatec.capp.activity.analyze.utils.DrawBitmapMarkHelper;
import com.valvatec.capp.activity.note.util.ParcelableData;
import com.valvatec.capp.activity.note.view.DrawView;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.dialog.ComplexHsbDialog;
import com.valvatec.capp.guideimage.GuideImageProtocol;
import com.valvatec.capp.model.CursorInfo;
import com.valvatec.capp.model.CursorsInfo;
import com.valvatec.capp.utils.ByteUtils;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.ConvertDataTypeUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.FileUtil;
import com.valvatec.capp.utils.ImgUtil;
import com.valvatec.capp.utils.Logger;
import com.valvatec.capp.utils.PalletUtils;
import com.valvatec.capp.utils.ScreenUtils;
import com.valvatec.capp.utils.t664.ConvertUtils;
import com.valvatec.capp.utils.t664.T664IrDescriptionData;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.version.VersionConfigZC08;
import com.valvatec.capp.version.VersionFactory;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.capp.view.Relativelayout;
import com.valvatec.guidejui.DrawPoint;
import com.valvatec.guidejui.GuideJniJpegWrapper;
import com.valvatec.image.EqualLine;
import com.valvatec.image.HostParam;
import com.valvatec.image.ImageCalcTempUtils;
import com.valvatec.image.ImageCalcTempUtilsT664;
import com.valvatec.image.ModuleMeasureParam;
import com.valvatec.image.NativeMethod;
import com.valvatec.image.utils.GuideImage;
import com.valvatec.infrared.temp.RtspConstants;
import com.valvatec.infrared.temp.helper.ITAHelper;
import com.valvatec.infrared.temp.model.TempParameter;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.infrared.temp.utils.TempCorrectionUtils;
import com.valvatec.infrared.temp.utils.TempUtils;
import com.valvatec.ita.BaseITACallback;
import com.valvatec.ita.io.DataITAISPResult;
import com.valvatec.ita.io.EnumITADRTType;
import com.valvatec.ita.io.EnumITAEqualLineType;
import com.valvatec.ita.io.EnumITAFieldAngle;
import com.valvatec.ita.io.EnumITAPixelFormat;
import com.valvatec.ita.io.EnumITARange;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.bean.PointBean;
import com.valvatec.modules.analyser.enumeration.AnalyserMarkType;
import com.valvatec.modules.analyser.enumeration.AnalyserType;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 红外图涂鸦界面
 */

public class NoteDrawActivity extends BaseActivity implements ColoredTapeView.OnColoredTapeListener {
    private static final String TAG = "NoteDrawActivity";
    private static final boolean DEBUG = false;

    /**
     * Multiplier from infrared pixels to bitmap pixels. It is used for the bitmap size, analyser
     * points and the centre cursor. It stays 1 on the T664 and P256V paths. showImageForB raises
     * it to 3, so values computed earlier on the legacy path, such as the stored max/min points,
     * are scaled by 1.
     */
    private int scale = 1;

    /**
     * Held as a Context so helpers and resource lookups can be given the activity without casting.
     */
    private Context mContext = this;

    /**
     * Each paint tool has an image that shows its selected or normal drawable, paired with a
     * clickable layout. Every tool case in onClick and setJacinthColor sets exactly one of the six
     * images to its selected drawable and the rest to normal.
     */
    private ImageView mNoteEraser;
    private Relativelayout mNoteEraserLayout;
    private ImageView mNoteBlack;
    private Relativelayout mNoteBlackLayout;
    private ImageView mNoteJacinth;
    private Relativelayout mNoteJacinthLayout;
    private ImageView mNoteMulberry;
    private Relativelayout mNoteMulberryLayout;
    private ImageView mNoteBlue;
    private Relativelayout mNoteBlueLayout;
    private ImageView mNoteGreen;
    private Relativelayout mNoteGreenLayout;
    /**
     * Container whose width, height and centring are set from the camera config in
     * calculateLayoutWh.
     */
    private FrameLayout farmelayout;

    private DrawView drawView;//画布
    private String mFilePath;//已存在的图片文件路径
    /**
     * Passed both to the config's layout-size lookup and to DrawView.setImagePath.
     */
    private boolean isLandscape;//是否是横屏

    private ArrayList<DrawPoint> parceList;//涂鸦保存的数据

    /**
     * Both bitmaps are only built in showImage, for ZC17A files whose camera mode is 4 to 8.
     */
    private Bitmap mShowBitmap;//mRightBitmap经过处理后得到的bitmap对象
    private Bitmap mRightBitmap;//没做处理之前的bitmap对象
    private ZGKJIMAGE.GuideIrImageBaseInfo mGuideIrImageBaseInfo;
    private ZGKJIMAGE.GuideIrMeasureData mIrMeasureData;
    /**
     * Only created on the legacy path for files that carry measurement data. Otherwise it stays
     * null when it is passed to DrawView.save.
     */
    private GuideImage mGuideImage;
    /**
     * Opened on both legacy paths and closed in onDestroy. On the T664 and P256V paths it stays
     * null when it is handed to DrawView.
     */
    private GuideJniJpegWrapper mGuideJniJpegWrapper;
    /**
     * Temperature calculator that calcTempAndRefreshBitmap rebuilds from the corrected matrix on
     * the P256V path.
     */
    private ImageCalcTempUtilsT664 mImageCalcTempUtils;
    /**
     * Curve-based calculator for legacy files. It is fed the raw Y16 data, the curve, the module
     * parameters and the host parameters.
     */
    private ImageCalcTempUtils mImageCalcTempUtilsForB;

    private short[] mY16ShortData;//图像数据
    private int mEmiss;//发射率
    private float mDistance;//距离
    private int mReflectT;//反射温
    /**
     * On T664-series files this comes straight from the description data. On P256V files
     * calcTempAndRefreshBitmap rebuilds it as corrected temperature times 50.
     */
    private short[] y16Shorts; //矫正后的y16
    /**
     * Per-pixel temperatures read from a P256V/POC200 file, before any emissivity, distance or
     * reflect correction.
     */
    private float[] currentTempmatrix;
    /**
     * Same size as currentTempmatrix. It holds either a corrected copy or an unchanged copy,
     * depending on whether the measurement parameters differ.
     */
    private float[] destTempmatrix;

    /**
     * The three current* fields hold the measurement parameters from the description's
     * measure_param. The m* fields hold the header values. calcTempAndRefreshBitmap only runs the
     * native correction when the two sets differ.
     */
    private int currentEmiss;
    private float currentDistance;
    private int currentReflectT;

    /**
     * Set from the legacy device name. It selects the T120V tape icons, palette table and curve
     * reverse function.
     */
    private boolean isT120V = false;
    private int mContrast;
    private int mBrightness;
    private int mPaletteIndex;//调色板索引
    /**
     * Drives the palette shown on the colour tape. On P256V files the saved indices 4, 9 and 11
     * become 3, 5 and 4, and every other index is copied unchanged.
     */
    private int mPreviewPaletteIndex;
    /**
     * Palette index passed to native rendering, or mapped through getItaPaletteIndex or
     * getItaPaletteIndexFor12 for the ITA helper.
     */
    private int mSavePaletteIndex;
    /**
     * Rendered infrared bitmap given to DrawView and getFinalJpg. It stays null for legacy files
     * without measurement data, in which case getFinalJpg returns null.
     */
    private Bitmap mBitmap;
    /**
     * Colour tables read from assets in initPalletData. They are only used for the ZC17A tape, one
     * table per camera mode 4 to 8. The heat-detect table is read from the same asset as the
     * black-and-white table.
     */
    private int[] baseBarPalletInt;
    private int[] blackWhiteBarPalletInt;
    private int[] fireScenePalletInt;
    private int[] rescuePalletInt;
    private int[] heatDetectPalletInt;
    private int mIrWidth;
    private int mIrHeight;
    /**
     * A value of 0 unlocks the colour tape and uses automatic ranges. Any other value locks the
     * tape and renders between the manual dimming temperatures.
     */
    private int mDimmingMode;//调光模式
    private short[] mCurveArrayShort;//矫正曲线
    /**
     * Halved before it is passed to the reverse-curve functions in manualDimmingForB.
     */
    private int mCurveLength;
    private int mCurveCount;
    private int mMeasureRange;
    /**
     * Legacy palette colours loaded by switchPalette or switchT120VPalette according to
     * mPaletteIndex.
     */
    private int[] currentPaletteArr;
    private float calRangeMinTemp = -20.0F;//当前范围最小温
    private float calRangeMaxTemp = 150.0F;
    /**
     * Six tape icons for legacy non-T120V files. Their order matches cases 0 to 5 of
     * switchPalette, so the same index picks the matching icon and colours.
     */
    private int[] colorPaltterIds = {
            R.drawable.color_tape_white_hot,
            R.drawable.color_tape_black_hot,
            R.drawable.color_tape_iron_red,
            R.drawable.color_tape_hot_iron,
            R.drawable.color_tape_medical,
            R.drawable.color_tape_arctic
    };
    /**
     * T120V tape icons, in the same order as cases 0 to 5 of switchT120VPalette.
     */
    private int[] colorT120VPaltterIds = {
            R.drawable.color_tape_white_hot,
            R.drawable.color_tape_arctic,
            R.drawable.color_tape_medical,
            R.drawable.color_tape_c400m,
            R.drawable.color_tape_hot_iron,
            R.drawable.color_tape_iron_red,
    };
    /**
     * Tape icons and icon count for T664-series files, both read from the ZC08 version config in
     * getIrBaseData.
     */
    private int[] colorPaltterIDs;
    private int colorTapeCount;

    /**
     * Image-wide extremes and centre temperature in °C, used for the tape range and the high, low
     * and centre cursors in getFinalJpg.
     */
    private float mMaxT;
    private float mMinT;
    private PointF imageMaxTPoint = new PointF();
    private PointF imageMinTPoint = new PointF();
    private float imageCenterT;
    private short imageMaxY16;
    private short imageMinY16;
    private Gson mGson;
    private ModuleMeasureParam mModuleMeasureParam;
    private HostParam mHostParam;

    /**
     * Y16 dimming bounds computed by manualDimmingForB and reused by sendAutoDimmerMode. They stay
     * 0 until manual dimming has run.
     */
    private short dimmingMaxY16;
    private short dimmingMinY16;
    private String mVersionName;//设备号，在获取数据成功后可用
    /**
     * Only built on the T664-series path. getFinalJpg passes an empty list when it is null.
     */
    private ManagerAnalyser mManagerAnalyser;
    private DrawBitmapMarkHelper mDrawBitmapMarkHelper;
    /**
     * Chosen per path from the device name. The legacy path also publishes it to MainApp, and
     * getFinalJpg passes it to the mark helper.
     */
    private GuideCameraConfig guideCameraConfig;
    /**
     * Isotherm description shown on the colour tape. initEqualLine fills it in the app's
     * temperature unit.
     */
    private Isotherm mIsotherm;
    private ColoredTapeView mColoredTapeView;
    private LinearLayout.LayoutParams frameLayoutLp;
    private int frameLayoutWidth;
    private int frameLayoutHeight;
    private boolean mIsT664;
    /**
     * Result of opening the file as T664. It is checked for null before the T664 and P256V paths,
     * and it is passed to DrawView on every path.
     */
    private T664IrParams t664IrParams;

    private int[] customColorArray; //自定义调色板
    private String customPalettePath;
    private float mManualDimMaxTemperature;//手动调光最大温
    private float mManualDimMinTemperature;

    /**
     * Sets up objects that later steps write into. mEqualLine and mIsotherm must exist before
     * initEqualLine or any native renderer runs.
     */
    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        Log.d(TAG, "onCreateExt()");
        setContentView(R.layout.activity_note_draw);

        mEqualLine = new EqualLine();
        mIsotherm = new Isotherm();

        mFilePath = getIntent().getStringExtra("ifr_full_path");
        isLandscape = ScreenUtils.isScreenOriatationLandscape(mContext);

        mGson = new Gson();

        // The custom palette is read from Custom/palette.raw under the app's root path. When that
        // file is absent, customColorArray stays null and the custom-palette branches fall back to
        // the regular palette.
        customPalettePath = CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + "/Custom" + File.separator + "palette.raw";
        File customPalette = new File(customPalettePath);
        if (customPalette.exists()) {
            customColorArray = FileUtil.palette2Array(customPalettePath);
        }

        // Loads the ZC17A tape colour tables once, before any rendering path can need them.
        initPalletData();
    }

    /**
     * Sizes the frame, detects the file family, renders mBitmap along one of three paths, passes
     * the result to DrawView and then wires up the tool buttons. A file that cannot be opened
     * shows a toast and finishes the activity.
     */
    @Override
    protected void init() {
        farmelayout = (FrameLayout) findViewById(R.id.farmelayout);
        drawView = (DrawView) findViewById(R.id.note_draw_view);
        mColoredTapeView = (ColoredTapeView) findViewById(R.id.analyze_layout_image_palette);
        frameLayoutLp = (LinearLayout.LayoutParams) farmelayout.getLayoutParams();
        // Uses whatever config MainApp holds at this moment, because this activity picks its own
        // config later in init.
        calculateLayoutWh();

        // Picks the drawing aspect from the stored image width. Widths 640 and 384 give 4:3
        // (1.3333334), and widths 288 and 120 give 3:4 (0.75). Any other width leaves the DrawView
        // ratio as it was.
        int[] imgSize = ScreenUtils.getImageSize(mFilePath);
        if (imgSize[0] == 640) {
            drawView.setRatio(1.3333334f);
        } else if (imgSize[0] == 288) {
            drawView.setRatio(0.75f);
        } else if (imgSize[0] == 120) {
            drawView.setRatio(0.75f);
        } else if (imgSize[0] == 384) {
            drawView.setRatio(1.3333334f);
        }

        mIsT664 = T664IrParamsUtils.getInstance().isT664File(mFilePath);
        mDrawBitmapMarkHelper = new DrawBitmapMarkHelper(mContext);
        t664IrParams = T664IrParamsUtils.getInstance().openFile(mFilePath);

        // Only the legacy path sets this, and only after the end-tag check succeeds.
        boolean hasData = false;
        if (mIsT664 && t664IrParams != null) {
            // The device name comes from otherInfos.versionName when present, otherwise from
            // productorType. getIrBaseData repeats the same choice.
            if (t664IrParams.descriptionData != null && t664IrParams.descriptionData.otherInfos != null && !TextUtils.isEmpty(t664IrParams.descriptionData.otherInfos.versionName)) {
                mVersionName = t664IrParams.descriptionData.otherInfos.versionName;
            } else {
                mVersionName = t664IrParams.productorType;
            }

            // T664-series order: getIrBaseData builds the config, Y16 data, FPGA parameters and
            // ITA helper. initAnalyser restores the measurement shapes. showImage then renders
            // using all of these.
            if (DeviceUtils.isT664SeriesTp(mVersionName)) {
                mIsT664 = T664IrParamsUtils.getInstance().isT664File(mFilePath);
                getIrBaseData();
                initAnalyser();
                showImage();
                if (t664IrParams != null) {
                    drawView.setImagePath(parceList, mFilePath, mBitmap, mGuideJniJpegWrapper, t664IrParams, frameLayoutWidth, frameLayoutHeight, isLandscape);
                } else {
                    showToast(R.string.open_photo_faile);
                    finish();
                }
            } else if ("P256V".equals(mVersionName) || "POC200".equals(mVersionName)) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_P256V);
                mIrWidth = t664IrParams.getIrWidth();
                mIrHeight = t664IrParams.getIrHeight();

                mSavePaletteIndex=t664IrParams.getPaletteIndex();
                if (mSavePaletteIndex == 4) {
                    mPreviewPaletteIndex = 3;
                }else if(mSavePaletteIndex==9){
                    mPreviewPaletteIndex = 5;
                }else if(mSavePaletteIndex==11){
                    mPreviewPaletteIndex = 4;
                }else {
                    mPreviewPaletteIndex = mSavePaletteIndex;
                }

                // initEqualLine reads mVersionName and converts isotherm temperatures through
                // temperature2Y16, so the version must already be set.
                mDimmingMode = t664IrParams.getDimmingMode();
                initEqualLine();


                currentTempmatrix = t664IrParams.getTemperatureDataByteArr();

                // The stored emissivity is turned into a whole percentage and then clamped to
                // 1..100. For example, 0.5 becomes 50. The stored distance is divided by 10, so 25
                // becomes 2.5.
                mEmiss = (int) (t664IrParams.getEmiss() * 100);
                mDistance = t664IrParams.getDistance() / 10f;
                mReflectT =(int) t664IrParams.getReflectTemp();

                if (mEmiss < 1) {
                    mEmiss = 1;
                }
                if (mEmiss > 100) {
                    mEmiss = 100;
                }

                // Values from the description's measure_param become the current* target values
                // for correction. Its distance is also stored in tenths.
                int tmpEmiss = t664IrParams.getDescriptionData().measure_param.emiss;
                float tmpDistance = t664IrParams.getDescriptionData().measure_param.distance/10f;
                int tmpReflectT=(int)t664IrParams.getDescriptionData().measure_param.reflectTemp;

               // A reflect temperature of Integer.MAX_VALUE is treated as absent and replaced by
               // the header value. The emissivity is then raised to at least 1.
               tmpReflectT=(Integer.MAX_VALUE==tmpReflectT)?mReflectT:tmpReflectT;
               tmpEmiss=(tmpEmiss>=1)?tmpEmiss:1;
               tmpEmiss=(mEmiss<=100)?tmpEmiss:100;

                currentReflectT=tmpReflectT;
                currentEmiss=tmpEmiss;
                currentDistance=tmpDistance;

                // Must run before showImageForP, because it fills y16Shorts and the temperature
                // extremes that rendering and the tape use.
                calcTempAndRefreshBitmap();

                showImageForP();
                drawView.setImagePath(parceList, mFilePath, mBitmap, mGuideJniJpegWrapper, t664IrParams, frameLayoutWidth, frameLayoutHeight, isLandscape);
            } else {
                showToast(R.string.open_photo_faile);
                finish();
            }
        } else {
            // A legacy file counts as carrying data only if its last 16 bytes equal
            // GuideImageProtocol.FILE_END_TYPE. A file shorter than 16 bytes makes arraycopy
            // throw, which is caught here, so hasData stays false.
            if (ImgUtil.isIfrImage(mFilePath)) {
                FileInputStream fileInputStream1 = null;
                try {
                    fileInputStream1 = new FileInputStream(mFilePath);
                    byte[] tmpBytes = ByteUtils.inputStream2Byte(fileInputStream1);
                    byte[] endTagBytes = new byte[16];
                    System.arraycopy(tmpBytes, tmpBytes.length - 16, endTagBytes, 0, 16);
                    hasData = Arrays.equals(endTagBytes, GuideImageProtocol.FILE_END_TYPE);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fileInputStream1 != null) {
                        try {
                            fileInputStream1.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Legacy files with data are parsed through GuideImage and rendered from raw Y16
            // values plus a temperature curve.
            if (hasData) {
                // The tape starts with six palettes and is not locked by a tap. T120V files then
                // swap in their own icon order and tape scale.
                mColoredTapeView.setIsClickToLock(false);
                mColoredTapeView.setColorTapeCount(6);
                mColoredTapeView.setPaletteResIds(colorPaltterIds);
                mGuideImage = new GuideImage();
                mGuideImage.openFile(mFilePath);
                mGuideIrImageBaseInfo = mGuideImage.getGuideIrImageBaseInfo();
                mIrMeasureData = mGuideImage.getIrMeasureData();
                mVersionName = mGuideIrImageBaseInfo.getDeviceName();
                if (mVersionName.equals("T120V")) {
                    isT120V = true;
                } else {
                    isT120V = false;
                }
                if(isT120V){
                    mColoredTapeView.setPaletteResIds(colorT120VPaltterIds);
                    mColoredTapeView.setScale(1.5f, 0.5f);
                }
                mBrightness = mGuideIrImageBaseInfo.getBrightness();
                mContrast = mGuideIrImageBaseInfo.getContrast();
                mIrWidth = mGuideIrImageBaseInfo.getIrWidth();
                mIrHeight = mGuideIrImageBaseInfo.getIrHeight();
                Logger.d(TAG, "mIrWidth===>" + mIrWidth + "mIrHeight===>" + mIrHeight);
                mPaletteIndex = mGuideIrImageBaseInfo.getPaletteIndex();//获取调色板索引
                mDimmingMode = mGuideIrImageBaseInfo.getDimmingMode();//获取调光模式
                calRangeMinTemp = mGuideIrImageBaseInfo.getTempRangeMin();//测温范围低温
                calRangeMaxTemp = mGuideIrImageBaseInfo.getTempRangeMax();
                Logger.d(TAG, "calRangeMinTemp===>" + calRangeMinTemp + "  calRangeMaxTemp===>" + calRangeMaxTemp);

                // Temperatures are converted into the app's display unit, and the range ends are
                // cast to int before they are passed to CommonUtil.getCalculateC.
                mColoredTapeView.setTemperatureRangeLimit(convertTemperatureToRightUnit(calRangeMinTemp), convertTemperatureToRightUnit(calRangeMaxTemp),convertTemperatureToRightUnit(CommonUtil.getCalculateC((int)calRangeMinTemp,0)), convertTemperatureToRightUnit(CommonUtil.getCalculateC((int)calRangeMaxTemp,1)));

                String measureTempParamJsonString = mIrMeasureData.getMeasureTempParamJsonString();
                // The measure parameters are stored as JSON text inside the image and parsed into
                // ModuleMeasureParam with Gson.
                mModuleMeasureParam = mGson.fromJson(measureTempParamJsonString, ModuleMeasureParam.class);
                mHostParam = new HostParam();

                // Focus and distance tables are copied entry by entry into HostParam together with
                // their counts. A count of 0 leaves an empty array.
                int focusNum = mIrMeasureData.getFocusLength();
                mHostParam.ucFocusNum = focusNum;
                float[] focusArray = new float[focusNum];
                for (int i = 0; i < focusNum; i++) {
                    focusArray[i] = mIrMeasureData.getFocusArray(i);
                }
                mHostParam.gFocusArray = focusArray;

                int distanceNum = mIrMeasureData.getDistanceLength();
                mHostParam.ucDistanceNum = distanceNum;
                float[] distanceArray = new float[distanceNum];
                for (int i = 0; i < distanceNum; i++) {
                    distanceArray[i] = mIrMeasureData.getDistanceArray(i);
                }
                mHostParam.gDistanceArray = distanceArray;
                mHostParam.fMinTemp = mModuleMeasureParam.fMinTemp;
                mHostParam.fMaxTemp = mModuleMeasureParam.fMaxTemp;
                mHostParam.fEmissivity = mGuideIrImageBaseInfo.getEmiss();
                mHostParam.fTransmittance = mGuideIrImageBaseInfo.getTransmissivity();
                mHostParam.fReflectTemp = mGuideIrImageBaseInfo.getReflectTemp();
                //获取y16
                byte[] bufferArrays = mIrMeasureData.getBufferArray().toByteArray();
                mY16ShortData = new short[bufferArrays.length / 2];
                ByteUtils.bytes2Shorts(bufferArrays, mY16ShortData);

                //获取Curve
                byte[] byte_curveArr = mIrMeasureData.getCurveArray().toByteArray();
                mCurveArrayShort = new short[byte_curveArr.length / 2];
                ByteUtils.bytes2Shorts(byte_curveArr, mCurveArrayShort);

                mCurveLength = mIrMeasureData.getCurveLength();
                mCurveCount = mIrMeasureData.getCurveCount();

                mMeasureRange = mIrMeasureData.getMeasureRange();
                mImageCalcTempUtilsForB = new ImageCalcTempUtils(this);
                // scale is still 1 here, so the calculator works at the raw infrared size.
                mImageCalcTempUtilsForB.setTemperatureParameter(mY16ShortData, mIrWidth, mIrHeight, scale, mCurveArrayShort, mCurveLength, mCurveCount, mModuleMeasureParam, mHostParam, mMeasureRange, isT120V);

                // Long.parseLong throws on a non-numeric version string, and nothing on this path
                // catches it.
                String appVersion = mGuideIrImageBaseInfo.getAppVersion();

                // T120V files, and files whose version number is 191202 or less, take every
                // extreme from the calculator. Newer files keep the calculated max/min
                // temperatures but use the stored centre temperature and stored max/min points.
                // For example, "191202" takes the first branch and "191203" the second.
                if(isT120V){
                    mMaxT = mImageCalcTempUtilsForB.getOverallMaxTemperature();
                    mMinT = mImageCalcTempUtilsForB.getOverallMinTemperature();
                    imageCenterT = mImageCalcTempUtilsForB.getCentrePointTemperature();
                    imageMaxTPoint = mImageCalcTempUtilsForB.getOverallMaxTemparaturePoint();
                    imageMinTPoint = mImageCalcTempUtilsForB.getOverallMinTemperaturePoint();
                }else {
                    if (Long.parseLong(appVersion) <= 191202) {
                        Logger.d(TAG, "===========>自己计算");
                        mMaxT = mImageCalcTempUtilsForB.getOverallMaxTemperature();
                        mMinT = mImageCalcTempUtilsForB.getOverallMinTemperature();
                        imageCenterT = mImageCalcTempUtilsForB.getCentrePointTemperature();
                        imageMaxTPoint = mImageCalcTempUtilsForB.getOverallMaxTemparaturePoint();
                        imageMinTPoint = mImageCalcTempUtilsForB.getOverallMinTemperaturePoint();
                    } else {
                        Logger.d(TAG, "===========>从图片中取值mGuideIrImageBaseInfo.getMaxTemp()==>" + mGuideIrImageBaseInfo.getMaxTemp());
                        mMaxT = mImageCalcTempUtilsForB.getOverallMaxTemperature();
                        mMinT = mImageCalcTempUtilsForB.getOverallMinTemperature();
                        imageCenterT = mGuideIrImageBaseInfo.getCentreTemp();
                        // Stored points are multiplied by scale, which is still 1 at this point.
                        imageMaxTPoint = new PointF(mGuideIrImageBaseInfo.getMaxTempXPoint() * scale, mGuideIrImageBaseInfo.getMaxTempYPoint() * scale);
                        imageMinTPoint = new PointF(mGuideIrImageBaseInfo.getMinTempXPoint() * scale, mGuideIrImageBaseInfo.getMinTempYPoint() * scale);
                    }
                }

                imageMaxY16 = mImageCalcTempUtilsForB.getOverallMaxY16();
                imageMinY16 = mImageCalcTempUtilsForB.getOverallMinY16();

                // Legacy configs are chosen by device name and published to MainApp before
                // rendering.
                calculateLayoutSize();
                // Palette colours must be loaded before showImageForB, because manual dimming
                // renders with currentPaletteArr.
                if (isT120V) {
                    switchT120VPalette();
                } else {
                    switchPalette();

                }
                //生成图片
                showImageForB();
                // The JPEG wrapper has to open the file as well. If it fails, the activity
                // finishes even though the bitmap was already built.
                mGuideJniJpegWrapper = new GuideJniJpegWrapper();
                if (mGuideJniJpegWrapper.openFile(mFilePath))
                    drawView.setImagePath(parceList, mFilePath, mBitmap, mGuideJniJpegWrapper, t664IrParams, frameLayoutWidth, frameLayoutHeight, isLandscape);
                else {
                    showToast(R.string.open_photo_faile);
                    finish();
                }
            } else {
                // A legacy file without the end tag gets no infrared bitmap, so DrawView receives
                // null and getFinalJpg later returns null.
                mGuideJniJpegWrapper = new GuideJniJpegWrapper();
                if (mGuideJniJpegWrapper.openFile(mFilePath))
                    drawView.setImagePath(parceList, mFilePath, null, mGuideJniJpegWrapper, t664IrParams, frameLayoutWidth, frameLayoutHeight, isLandscape);
                else {
                    showToast(R.string.open_photo_faile);
                    finish();
                }
            }
        }
        // The activity is the click listener for every tool. onClick tells the tools apart by view
        // id.
        mNoteEraser = (ImageView) findViewById(R.id.note_eraser);
        mNoteEraserLayout = (Relativelayout) findViewById(R.id.note_eraser_layout);
        mNoteEraserLayout.setOnClickListener(this);

        mNoteBlack = (ImageView) findViewById(R.id.note_black_color);
        mNoteBlackLayout = (Relativelayout) findViewById(R.id.note_black_color_layout);
        mNoteBlackLayout.setOnClickListener(this);

        mNoteJacinth = (ImageView) findViewById(R.id.note_jacinth_color);
        mNoteJacinthLayout = (Relativelayout) findViewById(R.id.note_jacinth_color_layout);
        mNoteJacinthLayout.setOnClickListener(this);

        mNoteMulberry = (ImageView) findViewById(R.id.note_mulberry_color);
        mNoteMulberryLayout = (Relativelayout) findViewById(R.id.note_mulberry_color_layout);
        mNoteMulberryLayout.setOnClickListener(this);

        mNoteBlue = (ImageView) findViewById(R.id.note_wathet_blue_color);
        mNoteBlueLayout = (Relativelayout) findViewById(R.id.note_wathet_blue_color_layout);
        mNoteBlueLayout.setOnClickListener(this);

        mNoteGreen = (ImageView) findViewById(R.id.note_green_color);
        mNoteGreenLayout = (Relativelayout) findViewById(R.id.note_green_color_layout);
        mNoteGreenLayout.setOnClickListener(this);

        ClickImageView mBackImageView = (ClickImageView) findViewById(R.id.note_draw_back_clickimageview);
        mBackImageView.setOnClickListener(this);

        ClickImageView undo = (ClickImageView) findViewById(R.id.note_draw_undo);
        undo.setOnClickListener(this);

        ClickImageView redo = (ClickImageView) findViewById(R.id.note_draw_redo);
        redo.setOnClickListener(this);

        ClickImageView cleanCurrent = (ClickImageView) findViewById(R.id.note_draw_clean_current);
        cleanCurrent.setOnClickListener(this);

        ClickImageView clean = (ClickImageView) findViewById(R.id.note_draw_clean);
        clean.setOnClickListener(this);
    }

    /**
     * Maps the legacy device name to a config. Any name other than T120V or UTi120T gets the P120V
     * config. The result is stored on MainApp, where other code reads the global config.
     */
    private void calculateLayoutSize() {
        switch (mVersionName) {
            case "P120V":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_P120V);
                break;
            case "T120V":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_T120V);
                break;
            case "UTi120T":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_UTi120T);
                break;
            default:
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_P120V);
                break;
        }
        MainApp.getMainApp().setGuideCameraConfig(guideCameraConfig);
    }

    /**
     * Each asset holds 4 bytes per colour, so its length divided by 4 gives the entry count. For
     * example, a 1024-byte file gives 256 colours, which is the height of the tape bitmaps built
     * in showImage.
     */
    private void initPalletData() {
        byte[] baseBarPalletByte = TempUtils.readAssetsFile2Bytes("base_bar.raw");
        baseBarPalletInt = new int[baseBarPalletByte.length / 4];
        TempUtils.byteArray2IntArray(baseBarPalletByte, baseBarPalletInt);

        byte[] blackWhiteBarPalletByte = TempUtils.readAssetsFile2Bytes("black_white.raw");
        blackWhiteBarPalletInt = new int[blackWhiteBarPalletByte.length / 4];
        TempUtils.byteArray2IntArray(blackWhiteBarPalletByte, blackWhiteBarPalletInt);

        byte[] fireScenePalletByte = TempUtils.readAssetsFile2Bytes("fireScene.raw");
        fireScenePalletInt = new int[fireScenePalletByte.length / 4];
        TempUtils.byteArray2IntArray(fireScenePalletByte, fireScenePalletInt);

        byte[] rescuePalletByte = TempUtils.readAssetsFile2Bytes("rescue_bar.raw");
        rescuePalletInt = new int[rescuePalletByte.length / 4];
        TempUtils.byteArray2IntArray(rescuePalletByte, rescuePalletInt);

        byte[] tempDetecPalletByte = TempUtils.readAssetsFile2Bytes("black_white.raw");
        heatDetectPalletInt = new int[tempDetecPalletByte.length / 4];
        TempUtils.byteArray2IntArray(tempDetecPalletByte, heatDetectPalletInt);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState()");
        super.onSaveInstanceState(outState);

        ArrayList<DrawPoint> list = drawView.getCurrentDrawList();
        if (list != null && list.size() > 0) {
            Bundle bundle = new Bundle();
            ParcelableData pd = new ParcelableData();
            pd.setList(list);
            bundle.putParcelable("parcelabledata", pd);
            outState.putBundle("bandle", bundle);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);

        Bundle bundle = savedInstanceState.getBundle("bandle");
        if (bundle != null) {
            ParcelableData parcelableData = bundle.getParcelable("parcelabledata");
            ArrayList<DrawPoint> list = parcelableData.getList();

            drawView.setImagePath(list, mFilePath, mBitmap, mGuideJniJpegWrapper, t664IrParams, frameLayoutWidth, frameLayoutHeight, isLandscape);
        }
    }

    /**
     * Asks the current global config for a 4:3 frame size for this orientation, stores it for
     * DrawView and centres the frame.
     */
    private void calculateLayoutWh() {
        int[] layoutWh = MainApp.getMainApp().getGuideCameraConfig().getLayoutSize(isLandscape, 4f / 3f);
        frameLayoutWidth = layoutWh[0];
        frameLayoutHeight = layoutWh[1];
        frameLayoutLp.width = frameLayoutWidth;
        frameLayoutLp.height = frameLayoutHeight;
        frameLayoutLp.gravity = Gravity.CENTER;
        farmelayout.setLayoutParams(frameLayoutLp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.note_eraser_layout:
                mNoteEraser.setImageResource(R.drawable.eraser_selected);
                mNoteBlack.setImageResource(R.drawable.paint_black_normal);
                mNoteJacinth.setImageResource(R.drawable.paint_jacinth_normal);
                mNoteMulberry.setImageResource(R.drawable.paint_mulberry_normal);
                mNoteBlue.setImageResource(R.drawable.paint_wathet_blue_normal);
                mNoteGreen.setImageResource(R.drawable.paint_green_normal);

                // The eraser only switches DrawView into erase mode. Colour cases call setColor
                // and update the icons.
                drawView.setErase(true);
                break;
            case R.id.note_black_color_layout:
                drawView.setColor(Color.BLACK);
                mNoteEraser.setImageResource(R.drawable.eraser_normal);
                mNoteBlack.setImageResource(R.drawable.paint_black_selected);
                mNoteJacinth.setImageResource(R.drawable.paint_jacinth_normal);
                mNoteMulberry.setImageResource(R.drawable.paint_mulberry_normal);
                mNoteBlue.setImageResource(R.drawable.paint_wathet_blue_normal);
                mNoteGreen.setImageResource(R.drawable.paint_green_normal);
                break;
            case R.id.note_jacinth_color_layout:
                setJacinthColor();
                break;
            case R.id.note_mulberry_color_layout:
                drawView.setColor(this.getResources().getColor(R.color.paint_mulberry));
                mNoteEraser.setImageResource(R.drawable.eraser_normal);
                mNoteBlack.setImageResource(R.drawable.paint_black_normal);
                mNoteJacinth.setImageResource(R.drawable.paint_jacinth_normal);
                mNoteMulberry.setImageResource(R.drawable.paint_mulberry_selected);
                mNoteBlue.setImageResource(R.drawable.paint_wathet_blue_normal);
                mNoteGreen.setImageResource(R.drawable.paint_green_normal);
                break;
            case R.id.note_wathet_blue_color_layout:
                drawView.setColor(this.getResources().getColor(R.color.paint_wathet_blue));
                mNoteEraser.setImageResource(R.drawable.eraser_normal);
                mNoteBlack.setImageResource(R.drawable.paint_black_normal);
                mNoteJacinth.setImageResource(R.drawable.paint_jacinth_normal);
                mNoteMulberry.setImageResource(R.drawable.paint_mulberry_normal);
                mNoteBlue.setImageResource(R.drawable.paint_wathet_blue_selected);
                mNoteGreen.setImageResource(R.drawable.paint_green_normal);
                break;
            case R.id.note_green_color_layout:
                drawView.setColor(this.getResources().getColor(R.color.paint_green));
                mNoteEraser.setImageResource(R.drawable.eraser_normal);
                mNoteBlack.setImageResource(R.drawable.paint_black_normal);
                mNoteJacinth.setImageResource(R.drawable.paint_jacinth_normal);
                mNoteMulberry.setImageResource(R.drawable.paint_mulberry_normal);
                mNoteBlue.setImageResource(R.drawable.paint_wathet_blue_normal);
                mNoteGreen.setImageResource(R.drawable.paint_green_selected);
                break;
            case R.id.note_draw_back_clickimageview:
                // getFinalJpg may return null for files without an infrared bitmap. Both it and
                // mGuideImage go to DrawView.save.
                drawView.save(getFinalJpg(), mGuideImage);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
                    }
                }, 500);

                break;
            case R.id.note_draw_undo:
                drawView.undo();
                break;
            case R.id.note_draw_redo:
                drawView.redo();
                break;
            case R.id.note_draw_clean_current:
                drawView.cleanCurrent();
                break;
            case R.id.note_draw_clean:
                drawView.clearAll();
                break;
        }
        super.onClick(view);
    }

    /**
     * Jacinth is the default pen. onResume calls this, so each time the activity resumes the pen
     * is reset to jacinth.
     */
    private void setJacinthColor() {
        drawView.setColor(this.getResources().getColor(R.color.paint_jacinth));
        mNoteEraser.setImageResource(R.drawable.eraser_normal);
        mNoteBlack.setImageResource(R.drawable.paint_black_normal);
        mNoteJacinth.setImageResource(R.drawable.paint_jacinth_selected);
        mNoteMulberry.setImageResource(R.drawable.paint_mulberry_normal);
        mNoteBlue.setImageResource(R.drawable.paint_wathet_blue_normal);
        mNoteGreen.setImageResource(R.drawable.paint_green_normal);
    }

    @Override
    public void onResume() {
        setJacinthColor();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        drawView.closeIfrImage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            drawView.save(getFinalJpg(), mGuideImage);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGuideJniJpegWrapper != null) {
            mGuideJniJpegWrapper.closeFile();
        }
    }

    /**
     * Isotherm settings in Y16 units. initEqualLine fills it, and the native renderers and
     * refreshEqualLine read it.
     */
    private EqualLine mEqualLine;

    /**
     * 设置分析对象的标记点类型
     */
    private void setAnalyserMarkType(AnalyserBean analyser, int type) {

        // Stored mark codes 0 to 7 map to the listed mark types. Any other code leaves the
        // analyser's mark type untouched.
        switch (type) {
            case 0:
                analyser.setMarkType(AnalyserMarkType.NONE);
                break;
            case 1:
                analyser.setMarkType(AnalyserMarkType.HIGH);
                break;
            case 2:
                analyser.setMarkType(AnalyserMarkType.LOW);
                break;
            case 3:
                analyser.setMarkType(AnalyserMarkType.AVG);
                break;
            case 4:
                analyser.setMarkType(AnalyserMarkType.HIGH_LOW);
                break;
            case 5:
                analyser.setMarkType(AnalyserMarkType.HIGH_AVG);
                break;
            case 6:
                analyser.setMarkType(AnalyserMarkType.LOW_AVG);
                break;
            case 7:
                analyser.setMarkType(AnalyserMarkType.HIGH_AVG_LOW);
                break;
            default:
                break;
        }
    }

    private void initAnalyser() {
        // Rebuilds each saved measurement shape as an AnalyserBean so that getFinalJpg can draw
        // them. The container has the scaled infrared size and no view.
        mManagerAnalyser = new ManagerAnalyser();
        mManagerAnalyser.setContainViewInfo(mContext, null, mIrWidth * scale, mIrHeight * scale, null);
        List<T664IrDescriptionData.AnalyserParam> list = t664IrParams.getDescriptionData().analyser_param;
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                T664IrDescriptionData.AnalyserParam param = list.get(i);
                int type = param.getAnalyser_type();//分析类型
                int mark_type = param.getMark_type();//标记点类型
                // Saved temperatures are in tenths of a degree, so a stored 253 becomes 25.3.
                float minTemp = param.getMin_temp() / 10f;//最低温
                float maxTemp = param.getMax_temp() / 10f;//最高温
                float avgTemp = param.getAvg_temp() / 10f;//平均温

                AnalyserBean analyser = new AnalyserBean();//定义一个新的对象
                analyser.setName(param.getName());
                // The distance is multiplied back by 10 into the stored unit.
                analyser.setDistance((int) (currentDistance * 10));
                analyser.setEmiss(currentEmiss);
                analyser.setReflectT(currentReflectT);

                analyser.setTempMax(maxTemp);
                analyser.setTempMin(minTemp);
                analyser.setTempAvg(avgTemp);
                setAnalyserMarkType(analyser, mark_type);//设置标记点的类型

                Point[] point = param.getPoint();
                // An analyser with no points is skipped entirely. Each point is scaled into bitmap
                // coordinates.
                if (point != null && point.length > 0) {
                    int pointCount = point.length;
                    analyser.setPointNumber(pointCount);
                    PointBean[] pointBeans = new PointBean[pointCount];
                    for (int j = 0; j < pointCount; j++) {//点数组循环
                        Point gPoint = point[j];
                        int PointX = gPoint.x;//点的x坐标
                        int PointY = gPoint.y;//点的Y坐标
                        PointBean pointBean = new PointBean();
                        pointBean.setX(PointX * scale);
                        pointBean.setY(PointY * scale);
                        pointBeans[j] = pointBean;
                    }
                    analyser.setPointBeans(pointBeans);//设置点java对象
                    // Stored types 1 to 5 and 7 map to shapes. Type 6 and unknown types still add
                    // the bean, but without a type set here.
                    switch (type) {
                        case 1:
                            analyser.setAnalyserType(AnalyserType.POINT);
                            break;
                        case 2:
                            analyser.setAnalyserType(AnalyserType.RECT);
                            break;
                        case 3:
                            analyser.setAnalyserType(AnalyserType.ELLIPSE);
                            break;
                        case 4:
                            analyser.setAnalyserType(AnalyserType.LINE);
                            break;
                        case 5:
                            analyser.setAnalyserType(AnalyserType.HEXAGON);
                            break;
                        case 7:
                            analyser.setAnalyserType(AnalyserType.POLYGON);
                            break;
                    }
                    mManagerAnalyser.onlyAddAnalyser(analyser);

                }
            }
        }
    }

    /**
     * Header rows taken from the Y16 head data. Two bytes make one row, and parseParam reads bit
     * fields from these rows.
     */
    private short[] y16HeadShorts;
    /**
     * Created at the end of getIrBaseData. temperature2Y16, generateBitmap and the refresh methods
     * all depend on it.
     */
    private ITAHelper mITAHelper;
    private FPGATransferParameter mFPGATransferParams;

    /**
     * Resolves the device config, loads Y16 and header data, parses FPGA parameters, reads dimming
     * and measurement values, and builds the ITA helper with its curve and temperature parameters.
     * It must finish before showImage, because temperature conversion and rendering use the
     * helper.
     */
    private void getIrBaseData() {
        if (t664IrParams != null) {
            guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_K1280);
            if (t664IrParams.descriptionData != null && t664IrParams.descriptionData.otherInfos != null && !TextUtils.isEmpty(t664IrParams.descriptionData.otherInfos.versionName)) {
                mVersionName = t664IrParams.descriptionData.otherInfos.versionName;
            } else {
                mVersionName = t664IrParams.productorType;
            } // 查找的是对应的版本号
            // Names with a "-Z" suffix, and some aliases, share the base model's config. Any name
            // not listed falls back to the K1280 config.
            if (mVersionName.equals("K640") || mVersionName.equals("K640-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_K640);
            } else if (mVersionName.equals("K1024") || mVersionName.equals("K1024-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_K1024);
            } else if (mVersionName.equals("PT650") || mVersionName.equals("PT650-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PT650);
            } else if (mVersionName.equals("PT850") || mVersionName.equals("PT850-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PT850);
            } else if (mVersionName.equals("PT870") || mVersionName.equals("PT870-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PT870);
            } else if (mVersionName.equals("A640") || mVersionName.equals("A640-Z") || mVersionName.equals("S640")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A640);
            } else if (mVersionName.equals("A640EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A640EA);
            } else if (mVersionName.equals("A480") || mVersionName.equals("A480-Z") || mVersionName.equals("S480")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A480);
            } else if (mVersionName.equals("A480EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A480EA);
            } else if (mVersionName.equals("PL630") || mVersionName.equals("PL630-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL630);
            } else if (mVersionName.equals("PL630EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL630EA);
            } else if (mVersionName.equals("PL610") || mVersionName.equals("PL610-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL610);
            } else if (mVersionName.equals("PL610EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL610EA);
            } else if (mVersionName.equals("H4-480") || mVersionName.equals("H4-480-Z") || mVersionName.equals("480-73N+")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H4);
            } else if (mVersionName.equals("H6-640") || mVersionName.equals("H6-640-Z") || mVersionName.equals("640-75N+")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H6);
            } else if (mVersionName.equals("A256") || mVersionName.equals("A256-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A256);
            } else if (mVersionName.equals("A256EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A256EA);
            } else if (mVersionName.equals("A320") || mVersionName.equals("A320-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A320);
            } else if (mVersionName.equals("A320EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A320EA);
            } else if (mVersionName.equals("A384") || mVersionName.equals("A384-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A384);
            } else if (mVersionName.equals("A384EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A384EA);
            } else if (mVersionName.equals("PL210") || mVersionName.equals("PL210-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL210);
            } else if (mVersionName.equals("PL210EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL210EA);
            } else if (mVersionName.equals("PL410") || mVersionName.equals("PL410-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL410);
            } else if (mVersionName.equals("PL410EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL410EA);
            } else if (mVersionName.equals("PL430") || mVersionName.equals("PL430-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL430);
            } else if (mVersionName.equals("PL430EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL430EA);
            } else if (mVersionName.equals("H2-256") || mVersionName.equals("H2-256-Z") || mVersionName.equals("256-71N+")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H2);
            } else if (mVersionName.equals("H3-320") || mVersionName.equals("H3-320-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H3);
            } else if (mVersionName.equals("H3+384") || mVersionName.equals("H3+384-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H3_ADD);
            } else if (mVersionName.equals("PR410")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PR410);
            } else if (mVersionName.equals("PR410-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PR410_Z);
            } else if (mVersionName.equals("F384")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_F384);
            } else if (mVersionName.equals("F384-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_F384_Z);
            } else if (mVersionName.equals("PR610")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PR610);
            } else if (mVersionName.equals("PR610-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PR610_Z);
            } else if (mVersionName.equals("F640")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_F640);
            } else if (mVersionName.equals("F640-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_F640_Z);
            } else if (mVersionName.equals("Z-F495")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_Z_F495);
            } else if (mVersionName.equals("Z-F495-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_Z_F495_Z);
            } else if (mVersionName.equals("Z-F751")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_Z_F751);
            } else if (mVersionName.equals("Z-F751-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_Z_F751_Z);
            } else if (mVersionName.equals("PV400")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PV400);
            } else {//不在列表内的设备号进入默认的K1280
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_K1280);
            }
            // Assumes every config from this table is a VersionConfigZC08. Any other type would
            // fail this cast.
            colorPaltterIDs = ((VersionConfigZC08) guideCameraConfig).getPaletteNormalIds();
            colorTapeCount = ((VersionConfigZC08) guideCameraConfig).getColorTapeCount();

            if (t664IrParams.getDescriptionData() != null) {
                y16Shorts = t664IrParams.getDescriptionData().getY16ShortData();

                if (t664IrParams.getDescriptionData().getY16HeadData() != null) {
                    y16HeadShorts = new short[t664IrParams.getDescriptionData().getY16HeadData().length / 2];
                    ConvertUtils.byteArray2ShortArray(t664IrParams.getDescriptionData().getY16HeadData(), y16HeadShorts);
                }

                // Created once and then filled from header rows by parseParam. ITAHelper reads its
                // cold/hot status, and temperature2Y16 reads its range for ZC16.
                if (mFPGATransferParams == null) {
                    mFPGATransferParams = new FPGATransferParameter();
                }

                parseParam();

                if (t664IrParams.getDescriptionData().mapping_param != null) {
                    mDimmingMode = t664IrParams.getDimmingMode();
                    // Manual dimming limits are stored in tenths, so a stored 1500 becomes 150.0.
                    mManualDimMaxTemperature = t664IrParams.getDescriptionData().mapping_param.tmax_mapping / 10F;
                    mManualDimMinTemperature = t664IrParams.getDescriptionData().mapping_param.tmin_mapping / 10F;
                }

                if (t664IrParams.getDescriptionData().measure_param != null) {
                    // Extremes, centre temperature and the temperature range are all stored in
                    // tenths of a degree. The points are used as stored.
                    mMaxT = t664IrParams.getDescriptionData().measure_param.maxT / 10F;
                    mMinT = t664IrParams.getDescriptionData().measure_param.minT / 10F;
                    imageCenterT = t664IrParams.getDescriptionData().measure_param.centerT / 10F;

                    if (t664IrParams.getDescriptionData().measure_param.maxPoint != null) {
                        imageMaxTPoint.x = t664IrParams.getDescriptionData().measure_param.maxPoint.x;
                        imageMaxTPoint.y = t664IrParams.getDescriptionData().measure_param.maxPoint.y;
                    }

                    if (t664IrParams.getDescriptionData().measure_param.minPoint != null) {
                        imageMinTPoint.x = t664IrParams.getDescriptionData().measure_param.minPoint.x;
                        imageMinTPoint.y = t664IrParams.getDescriptionData().measure_param.minPoint.y;
                    }

                    calRangeMinTemp = t664IrParams.getTempRangeMin() / 10F;
                    calRangeMaxTemp = t664IrParams.getTempRangeMax() / 10F;
                }
            }
            mIrWidth = t664IrParams.getIrWidth();
            mIrHeight = t664IrParams.getIrHeight();

            // ZC12 uses the same palette index for preview and saving. Other devices read a
            // separate saved index for rendering.
            mPreviewPaletteIndex = t664IrParams.getPaletteIndex();
            if (DeviceUtils.isZC12(mVersionName)) {
                mSavePaletteIndex = t664IrParams.getPaletteIndex();
            } else {
                mSavePaletteIndex = t664IrParams.getSavePaletteIndex();
            }
        }
        // The cold/hot status is -1 when no FPGA parameters were created. The callback chooses an
        // ITA config asset by device family, with ZC08A as the default, and decodes curve data
        // from the file's Base64 text.
        mITAHelper = new ITAHelper(t664IrParams.getIrWidth(), t664IrParams.getIrHeight(), mVersionName, mFPGATransferParams==null?-1:mFPGATransferParams.getColdHotStatus(), new BaseITACallback() {
            @Override
            public byte[] ReadConfig(int timeout, long millisecond) {
                if (DeviceUtils.isZC08B(mVersionName)) {
                    return TempUtils.readAssetsFile2Bytes("ita_ZC08B.conf");
                } else if (DeviceUtils.isZC16(mVersionName)) {
                    return TempUtils.readAssetsFile2Bytes("ita_ZC16.conf");
                } else if (DeviceUtils.isZC17(mVersionName)) {
                    return TempUtils.readAssetsFile2Bytes("ita_ZC17A.conf");
                } else if (DeviceUtils.isZC12(mVersionName)) {
                    return TempUtils.readAssetsFile2Bytes("ita_ZC12A.conf");
                } else {
                    return TempUtils.readAssetsFile2Bytes("ita_ZC08A.conf");
                }
            }

            @Override
            public byte[] ReadCurveData(int freeIts, EnumITAFieldAngle angle, EnumITARange itaRange, int range, long millisecond) {
                return android.util.Base64.decode(t664IrParams.descriptionData.measure_param.curveBase64, android.util.Base64.NO_WRAP);
            }
        });

        mITAHelper.createCurvData(t664IrParams.descriptionData.measure_param);

        // The helper is told to produce RGB888 output, which generateBitmap writes into the
        // bitmap.
        mITAHelper.setImageParam(EnumITAPixelFormat.ITA_RGB888, 1, mVersionName);

        // Temperature parameters are only set when the secondary parameters exist and the curve,
        // ITA parameter and reverse Base64 blobs are all non-empty.
        if (t664IrParams != null && t664IrParams.getDescriptionData() != null && t664IrParams.getDescriptionData().measure_param != null && t664IrParams.getDescriptionData().secondary_measure_param != null && !TextUtils.isEmpty(t664IrParams.getDescriptionData().measure_param.curveBase64) && !TextUtils.isEmpty(t664IrParams.getDescriptionData().measure_param.itaMtParamBase64) && !TextUtils.isEmpty(t664IrParams.getDescriptionData().measure_param.reverseBase64)) {
            float distance = t664IrParams.getDescriptionData().secondary_measure_param.distance;
            // ZC08B files and micro-lens files store distance in hundredths, and others in tenths.
            // A stored 250 becomes 2.5 or 25 respectively.
            if (DeviceUtils.isZC08B(mVersionName)) {
                distance = distance / 100;
            } else {
                if (t664IrParams != null && t664IrParams.getDescriptionData() != null && t664IrParams.getDescriptionData().otherInfos != null && t664IrParams.getDescriptionData().otherInfos.lensID == RtspConstants.LensType.LENS_MICRO) {
                    distance = distance / 100;
                } else {
                    distance = distance / 10;
                }
            }

            mITAHelper.setTempParams(
                    android.util.Base64.decode(t664IrParams.descriptionData.measure_param.curveBase64, Base64.NO_WRAP),
                    android.util.Base64.decode(t664IrParams.descriptionData.measure_param.itaMtParamBase64, Base64.NO_WRAP),
                    android.util.Base64.decode(t664IrParams.descriptionData.measure_param.reverseBase64, Base64.NO_WRAP),
                    t664IrParams.getDescriptionData().secondary_measure_param.emiss,
                    t664IrParams.getDescriptionData().secondary_measure_param.humidity,
                    t664IrParams.descriptionData.measure_param.optical_transmittance,
                    distance,
                    t664IrParams.getDescriptionData().secondary_measure_param.reflect_temp,
                    t664IrParams.descriptionData.measure_param.atmosphericT,
                    mVersionName
            );
        }
    }

    /**
     * Reads FPGA transfer values from the header rows. Nothing is read when there is no header, so
     * the parameter object keeps whatever values it was created with.
     */
    private void parseParam() {
        if (y16HeadShorts == null){
            return;
        }

        // Fifteen consecutive full 16-bit rows start here. tmpInt++ gives 396 through 409, and the
        // final read without increment uses row 410.
        int tmpInt = 396;
        int transferDelta1 = parseParamLine(tmpInt++, 0, 15);
        mFPGATransferParams.setDelta1(transferDelta1);

        int delta2 = parseParamLine(tmpInt++, 0, 15);
        mFPGATransferParams.setDelta2(delta2);

        int y16Delta = parseParamLine(tmpInt++, 0, 15);
        mFPGATransferParams.setY16Delta(y16Delta);

        int shutterP1 = parseParamLine(tmpInt++, 0, 15);
        mFPGATransferParams.setShutterP1(shutterP1);

        int shutterP1LowFactor = parseParamLine(tmpInt++, 0, 15);
        mFPGATransferParams.setShutterP1LowFactor(shutterP1LowFactor);

        int shutterP1HighFactor = parseParamLine(tmpInt++, 0, 15);
        mFPGATransferParams.setShutterP1HighFactor(shutterP1HighFactor);

        int shutterP2 = parseParamLine(tmpInt++, 0, 15);
        mFPGATransferParams.setShutterP2(shutterP2);

        int shutterP2LowFactor = parseParamLine(tmpInt++, 0, 15);
        mFPGATransferParams.setShutterP2LowFactor(shutterP2LowFactor);

        int shutterP2HighFactor = parseParamLine(tmpInt++, 0, 15);
        mFPGATransferParams.setShutterP2HighFactor(shutterP2HighFactor);

        int shutterP3 = parseParamLine(tmpInt++, 0, 15);
        mFPGATransferParams.setShutterP3(shutterP3);

        int shutterP3LowFactor = parseParamLine(tmpInt++, 0, 15);
        mFPGATransferParams.setShutterP3LowFactor(shutterP3LowFactor);

        int shutterP3HighFactor = parseParamLine(tmpInt++, 0, 15);
        mFPGATransferParams.setShutterP3HighFactor(shutterP3HighFactor);

        int cameraMode = parseParamLine(tmpInt++, 0, 15);
        mFPGATransferParams.setCameraMode(cameraMode);

        int coldHot = parseParamLine(tmpInt++, 0, 15);
        mFPGATransferParams.setColdHotStatus(coldHot);

        int shutterInitTemp = parseParamLine(tmpInt, 0, 15);
        mFPGATransferParams.setShutterInitTemp(shutterInitTemp);

        // 第15行低8位记录的长度决定后续参数的起始行
        int blockStart = parseParamLine(15, 0, 7) + 15 + 1;

        int tmpRange = parseParamLine(blockStart + 1, 0, 3);
        mFPGATransferParams.setTempRange(tmpRange);

        int changePointInt = parseParamLine(blockStart + 9, 0, 15);
        mFPGATransferParams.setChangeGearsTemp(changePointInt);

        int shutterSensorTempInt = parseParamLine(blockStart + 11, 0, 15);
        mFPGATransferParams.setShutterSensorTemp(shutterSensorTempInt);

        int lensTempInt = parseParamLine(blockStart + 12, 0, 15);
        mFPGATransferParams.setLensTemp(lensTempInt);

        int focusTempInt = parseParamLine(blockStart + 13, 0, 15);
        mFPGATransferParams.setFocusTemp(focusTempInt);
    }

    /**
     * Reads one header row and extracts bits start..end. A row beyond the header length throws
     * ArrayIndexOutOfBoundsException.
     */
    private int parseParamLine(int lineNo, int start, int end) {
        short line = y16HeadShorts[lineNo];
        return parseKeyValue(line, start, end);
    }

    /**
     * Builds a mask from a binary string, keeps the selected bits and shifts them down. For 0..7
     * with value 0x1234 the mask is 0x00FF, so the result is 0x34 = 52. For 0..15 the mask parses
     * to 65535, which as a short is -1, so the short is kept whole and sign-extended. For example,
     * 0x8001 returns -32767.
     */
    private int parseKeyValue(short value, int start, int end) {
        String struct = struct16bit(start, end);
        short tmp = (short) (value & (short) Integer.parseInt(struct, 2));
        return tmp >> start;
    }

    private String struct16bit(int start, int end) {
        // Writes 16 characters from bit 15 down to bit 0, putting a 1 wherever start ≤ bit ≤ end.
        // For example, start 0 and end 3 give "0000000000001111".
        byte[] bt16 = new byte[16];
        StringBuilder builder = new StringBuilder();
        for (int i = 15; i >= 0; i--) {
            if (i > start - 1 && i < end + 1) {
                bt16[i] = 1;
            } else {
                bt16[i] = 0;
            }
            builder.append(bt16[i]);
        }
        return builder.toString();
    }
    private void calcTempAndRefreshBitmap() {
        //矫正
        destTempmatrix  = new float[currentTempmatrix.length];
        int tmpTo=t664IrParams.getDescriptionData().measure_param.gears;

        if (mEmiss != currentEmiss
                || mDistance != currentDistance
                || mReflectT != currentReflectT) {
            // Emissivity percentages are passed as fractions, so 95 becomes 0.95. The saved gear
            // value goes in as the last argument.
            NativeMethod.CorrectionTempmatrix(currentTempmatrix, destTempmatrix,(float) (mEmiss)/100F, (float) (currentEmiss)/100F, mDistance, currentDistance, currentReflectT, tmpTo);
        } else {
            System.arraycopy(currentTempmatrix, 0, destTempmatrix, 0, currentTempmatrix.length);
        }
        y16Shorts = new short[destTempmatrix.length];
        for (int i = 0; i < destTempmatrix.length; i++) {
            // Example: 20.5 °C becomes 1025. Temperatures above about 655 °C go past the short
            // range and wrap when cast.
            y16Shorts[i] =(short)( destTempmatrix[i]*50);
        }
        mImageCalcTempUtils = new ImageCalcTempUtilsT664(null,destTempmatrix, scale, mIrWidth, mIrHeight,null);
        mImageCalcTempUtils.calcOverallTemperatureAndPoint();
        mMaxT = mImageCalcTempUtils.getOverallMaxTemperature();
        mMinT = mImageCalcTempUtils.getOverallMinTemperature();
        imageCenterT = mImageCalcTempUtils.getCentrePointTemperature();

        imageMaxTPoint = mImageCalcTempUtils.getOverallMaxTemparaturePoint();
        imageMinTPoint = mImageCalcTempUtils.getOverallMinTemperaturePoint();

        // On P256V files temperature2Y16 takes its final ×50 branch, matching the scale used to
        // build y16Shorts above.
        imageMaxY16 = temperature2Y16(mMaxT);
        imageMinY16 = temperature2Y16(mMinT);
        Logger.d(TAG, "imageMaxT===>" + mMaxT + "  mMinT===>" + mMinT + "  imageCenterT===>" + imageCenterT);

    }
    /**
     * 生成图片
     */
    private void showImageForB() {
        // Legacy bitmaps are drawn three times larger than the infrared frame. Pixels are written
        // here only in manual dimming mode; with mode 0 the bitmap is only allocated.
        scale = 3;
        Logger.d(TAG, "mIrWidth===" + mIrWidth + "mIrHeight==" + mIrHeight);
        mBitmap = Bitmap.createBitmap(mIrWidth * scale, mIrHeight * scale, Bitmap.Config.ARGB_8888);
        if (mDimmingMode == 0) {
            mColoredTapeView.setLock(false);
        } else {
            mColoredTapeView.setLock(true);
            // Manual limits come from the image info and are shown on the locked tape in the
            // display unit before rendering.
            mManualDimMaxTemperature = mGuideIrImageBaseInfo.getDimmingMaunalMaxTemp();
            mManualDimMinTemperature = mGuideIrImageBaseInfo.getDimmingMaunalMinTemp();
            Logger.i(TAG, "mManualDimMaxTemperature===" + mManualDimMaxTemperature + "mManualDimMinTemperature" + mManualDimMinTemperature);
            mColoredTapeView.setLowHight(convertTemperatureToRightUnit(mManualDimMinTemperature), convertTemperatureToRightUnit(mManualDimMaxTemperature));
            mColoredTapeView.invalidate();
            manualDimmingForB(mManualDimMinTemperature, mManualDimMaxTemperature);
        }
    }
    private void showImageForP(){
        // Renders P256V/POC200 Y16 data with the saved palette and isotherm. In automatic mode the
        // tape shows the image extremes and the tape stays unlocked; in manual mode the tape shows
        // the stored limits and is locked.
        Logger.d(TAG, "mIrWidth===" + mIrWidth + "mIrHeight==" + mIrHeight);
        mBitmap = Bitmap.createBitmap(mIrWidth * scale, mIrHeight * scale, Bitmap.Config.ARGB_8888);
        if (mDimmingMode == 0) {
            mColoredTapeView.setLock(false);
            Logger.i(TAG,"mMinT===    "+mMinT + "mMaxT    " + mMaxT);
            mColoredTapeView.setLowHight(ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(mMinT)), ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(mMaxT)));
            mColoredTapeView.invalidate();
            NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode,
                    temperature2Y16(mManualDimMaxTemperature),
                    temperature2Y16(mManualDimMinTemperature),
                    mSavePaletteIndex, scale, mEqualLine, mBitmap);
        }else {
            mColoredTapeView.setLowHight(ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(mManualDimMinTemperature)), ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(mManualDimMaxTemperature)));
            mColoredTapeView.invalidate();
            mColoredTapeView.setLock(true);
            manualDimmingForP(mManualDimMinTemperature, mManualDimMaxTemperature);
            Logger.i(TAG,"mManualDimMaxTemperature "+mManualDimMaxTemperature+ " mManualDimMinTemperature "+mManualDimMinTemperature);
        }

    }
    private void showImage() {
        // Renders T664-series files. In automatic mode it sets the tape palette, the extremes and
        // the isotherm, then draws. ZC08 files use the native renderer and other families use
        // generateBitmap. Manual mode goes through manualDimming instead.
        Logger.d(TAG, "mIrWidth===" + mIrWidth + "mIrHeight==" + mIrHeight);
        mBitmap = Bitmap.createBitmap(mIrWidth * scale, mIrHeight * scale, Bitmap.Config.ARGB_8888);
        mColoredTapeView.setTemperatureRangeLimit(convertTemperatureToRightUnit(calRangeMinTemp), convertTemperatureToRightUnit(calRangeMaxTemp),convertTemperatureToRightUnit(CommonUtil.getCalculateC((int)calRangeMinTemp,0)), convertTemperatureToRightUnit(CommonUtil.getCalculateC((int)calRangeMaxTemp,1)));

        if (mDimmingMode == 0) {
            mColoredTapeView.setLock(false);
            mColoredTapeView.setColorTapeCount(colorTapeCount);
            mColoredTapeView.setPaletteResIds(colorPaltterIDs);
            mColoredTapeView.setCurrentIndex(mPreviewPaletteIndex);


            // For ZC17A, camera modes 4 to 8 each pick one asset colour table, reverse it into a
            // 1×256 bitmap and scale it to 15×202 scaled-density pixels for the tape. Mode 9 uses
            // the preview palette index.
            if (DeviceUtils.isZC17A(mVersionName)){
                if(mFPGATransferParams!=null){
                    int cameraMode = mFPGATransferParams.getCameraMode();
                    mColoredTapeView.setCenterTemp(imageCenterT, mMaxT, mMinT);
                    // 相机模式4~8使用对应的色带数据，9使用预览调色板索引
                    switch (cameraMode) {
                        case 4:
                            mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(baseBarPalletInt), 1, 256, Bitmap.Config.RGB_565);
                            mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 15), (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 202), false);
                            mColoredTapeView.setCustomCurrentIndex(mShowBitmap, cameraMode);
                            break;
                        case 5:
                            mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(blackWhiteBarPalletInt), 1, 256, Bitmap.Config.RGB_565);
                            mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 15), (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 202), false);
                            mColoredTapeView.setCustomCurrentIndex(mShowBitmap, cameraMode);
                            break;
                        case 6:
                            mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(fireScenePalletInt), 1, 256, Bitmap.Config.RGB_565);
                            mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 15), (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 202), false);
                            mColoredTapeView.setCustomCurrentIndex(mShowBitmap, cameraMode);
                            break;
                        case 7:
                            mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(rescuePalletInt), 1, 256, Bitmap.Config.RGB_565);
                            mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 15), (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 202), false);
                            mColoredTapeView.setCustomCurrentIndex(mShowBitmap, cameraMode);
                            break;
                        case 8:
                            mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(heatDetectPalletInt), 1, 256, Bitmap.Config.RGB_565);
                            mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 15), (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 202), false);
                            mColoredTapeView.setCustomCurrentIndex(mShowBitmap, cameraMode);
                            break;
                        case 9:
                            mColoredTapeView.setCurrentIndex(mPreviewPaletteIndex, cameraMode);
                            break;
                        default:
                            break;
                    }
                }
            }else {
                // A saved custom palette is shown on the tape as a 12-pixel-wide scaled bitmap
                // with index -1. Otherwise the preview palette index is shown.
                if (t664IrParams != null && t664IrParams.getIsCustomPalette() == 1 && t664IrParams.getIsCustomPaletteArrImg() != null && t664IrParams.getIsCustomPaletteArrImg().length > 0) {
                    Bitmap customBitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(ComplexHsbDialog.reverseColors(t664IrParams.getIsCustomPaletteArrImg()), 1, 256, Bitmap.Config.RGB_565), (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 12), (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 202), false);
                    mColoredTapeView.setCustomCurrentIndex(customBitmap, -1);
                } else {
                    mColoredTapeView.setCurrentIndex(mPreviewPaletteIndex);
                }
            }
            mColoredTapeView.setLowHight(ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(mMinT)), ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(mMaxT)));
            mColoredTapeView.invalidate();
            // The isotherm must be rebuilt before drawing, because both native calls and
            // refreshEqualLine read mEqualLine.
            initEqualLine();
            if (DeviceUtils.isZC08(mVersionName)) {
                // A ZC08 file with a custom palette uses the extended native call. It passes the
                // isotherm fields individually along with the custom colour array.
                if (t664IrParams != null && t664IrParams.getIsCustomPalette() == 1 && t664IrParams.getIsCustomPaletteArr() != null && t664IrParams.getIsCustomPaletteArr().length > 0) {
                    NativeMethod.temp2BitmapPro(y16Shorts, 0,
                            temperature2Y16(mManualDimMaxTemperature),
                            temperature2Y16(mManualDimMinTemperature),
                            26, scale,
                            mEqualLine.type,
                            mEqualLine.getHighY16(),
                            mEqualLine.getLowY16(),
                            mEqualLine.color,
                            mEqualLine.otherColor,
                            100, 200, t664IrParams.getIsCustomPaletteArr(), mBitmap);
                } else {
                    NativeMethod.temp2Bitmap(y16Shorts, 0,
                            temperature2Y16(mManualDimMaxTemperature),
                            temperature2Y16(mManualDimMinTemperature),
                            mSavePaletteIndex, scale,
                            mEqualLine, mBitmap);
                }
            } else {
                generateBitmap();
            }
        } else {
            mColoredTapeView.setLowHight(ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(mManualDimMinTemperature)), ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(mManualDimMaxTemperature)));
            mColoredTapeView.invalidate();
            mColoredTapeView.setLock(true);
            manualDimming(mManualDimMinTemperature, mManualDimMaxTemperature);
        }
    }
    private void generateBitmap() {
        // ZC16 and ZC12 configure the ITA palette, dimming and isotherm in that order, then
        // convert the header and Y16 bytes to RGB. If conversion fails, the failure is logged and
        // mBitmap is kept as it was.
        if (DeviceUtils.isZC16(mVersionName)||DeviceUtils.isZC12(mVersionName)) {
            refreshPalette();
            refreshDimming();
            refreshEqualLine();
            if(mITAHelper.getImageInfo()!=null){
                byte[] b=t664IrParams.descriptionData.getY16HeadData();
                byte[] bTmp=t664IrParams.descriptionData.getY16ByteData();

                DataITAISPResult result=mITAHelper.y16ToImage(b, bTmp,null, mVersionName);
                if(result.getImgDst()!=null){
                    mBitmap =  ImgUtil.setPixelsToBitmap(result.getImgDst(), t664IrParams.getIrWidth(),t664IrParams.getIrHeight(),mBitmap);
                }else{
                    LogUtils.eTag(TAG, "convertY16ToImage failed: " + result.getResult());
                }
            }else{
                LogUtils.eTag(TAG, "DataITAImgInfo = null");
            }
        }else if (DeviceUtils.isZC17(mVersionName)) {
            // ZC17 converts Y16 to an I420 frame of w×h×3/2 bytes, for example 640×512 gives
            // 491520, then to 4 bytes per pixel, and replaces mBitmap with a bitmap of the raw
            // infrared size.
            short[] tmpY16 = t664IrParams.descriptionData.getY16ShortData();
            byte[] yuv = new byte[t664IrParams.getIrWidth() * t664IrParams.getIrHeight() * 3 / 2];
            mITAHelper.y16ToImageFor17(tmpY16, yuv, t664IrParams.descriptionData.palette_param.palette_index, mFPGATransferParams, imageCenterT);
            byte[] rgba = new byte[t664IrParams.getIrWidth() * t664IrParams.getIrHeight() * 4];
            NativeMethod.I420ToARGB(yuv, rgba, t664IrParams.getIrWidth(), t664IrParams.getIrHeight());

            int[] argb = new int[t664IrParams.getIrWidth() * t664IrParams.getIrHeight()];
            TempUtils.byteArray2IntArray(rgba, argb);
            mBitmap = Bitmap.createBitmap(argb, t664IrParams.getIrWidth(), t664IrParams.getIrHeight(), Bitmap.Config.ARGB_8888);

        }
    }
    private short temperature2Y16(float temperature) {
        // ZC08B, ZC16 and ZC17 look up Y16 through the ITA helper, and ZC16 also subtracts a
        // correction offset computed from mFPGATransferParams. ZC12 passes the looked-up value
        // through Y16MatrixConvert. Every other device uses temperature times 50, so 30.0 °C gives
        // 1500.
        if (DeviceUtils.isZC08B(mVersionName) || DeviceUtils.isZC16(mVersionName) || DeviceUtils.isZC17(mVersionName)) {
            int y16Offset = DeviceUtils.isZC16(mVersionName)
                    ? TempCorrectionUtils.getCorrect(new TempParameter(mFPGATransferParams.getTempRange(), 1, 2, 0, 0, 0, 0), -1.0F, mFPGATransferParams)
                    : 0;
            return (short) (mITAHelper.getY16ByTemp(temperature) - y16Offset);
        }
        if (DeviceUtils.isZC12(mVersionName)) {
            short[] y16 = {(short) mITAHelper.getY16ByTemp(temperature)};
            return mITAHelper.Y16MatrixConvert(y16, null, (short) 0, false, false)[0];
        }
        return (short) (temperature * 50.0F);
    }
    private void refreshPalette() {


        // A custom palette is added at index totalNum, one past the helper's built-in count, and
        // then selected. Failures only produce a log entry.
        if (t664IrParams != null && t664IrParams.getIsCustomPalette() == 1 && t664IrParams.getIsCustomPaletteArr() != null && t664IrParams.getIsCustomPaletteArr().length > 0) {
            int totalNum = mITAHelper.getITAVersionInfo().getTotalNumberOfPalettes();
            int indexAdd= mITAHelper.addCustomPalette(totalNum, PalletUtils.getITARGBPaletteArr(t664IrParams.getIsCustomPaletteArr()));
            if(indexAdd<0){
                LogUtils.eTag(TAG, "ITA add custom palette error: " + indexAdd);
            }
            int indexSet= mITAHelper.setImagePalette(totalNum);
            if(indexSet<0){
                LogUtils.eTag(TAG, "ITA set custom palette error: " + indexSet);
            }
        } else {
            // Saved indices are translated to the helper's numbering with the ZC12 table or the
            // general table.
            int paletteIndex;
            if (DeviceUtils.isZC12(mVersionName)) {
                paletteIndex = getItaPaletteIndexFor12(mSavePaletteIndex);
            } else {
                paletteIndex = getItaPaletteIndex(mSavePaletteIndex);
            }
            int indexSet= mITAHelper.setImagePalette(paletteIndex);
            if(indexSet<0){
                LogUtils.eTag(TAG, "ITA set defined palette error: " + indexSet);
            }
        }

    }
    private void refreshDimming() {

        EnumITADRTType dimmingType;
        // Mode 0 maps to the mixed dimming type and every other mode to manual. The manual bounds
        // are sent in both cases.
        if (mDimmingMode == 0) {
            dimmingType = EnumITADRTType.ITA_DRT_MIX;
        } else {
            dimmingType = EnumITADRTType.ITA_DRT_MANUAL;
        }
        TempParameter param =new TempParameter(mFPGATransferParams.getTempRange(),1,2,0,0,0,0);
        // The offset from TempCorrectionUtils is subtracted from each value temperature2Y16
        // returns before the bounds reach the helper, except for ZC16, where temperature2Y16
        // already subtracts it.
        int Y16Offset=TempCorrectionUtils.getCorrect(param, -1.0F, mFPGATransferParams);
        int mDimMaxY16=temperature2Y16(mManualDimMaxTemperature)-(DeviceUtils.isZC16(mVersionName)?0:Y16Offset);
        int mDimMinY16=temperature2Y16(mManualDimMinTemperature)-(DeviceUtils.isZC16(mVersionName)?0:Y16Offset);

        int result = mITAHelper.setDimmingType(dimmingType,mDimMaxY16,mDimMinY16);
        LogUtils.dTag(TAG, "ITA dimming type:"+mDimmingMode+" maxY16:"+(int)temperature2Y16(mManualDimMaxTemperature)+" minY16:"+(int)temperature2Y16(mManualDimMinTemperature)+"Y16Offset:"+Y16Offset);

        if(result<0){
            LogUtils.eTag(TAG, "change ITA dimming type error: " + result);
        }
    }
    public void refreshEqualLine() {
        // Types 0 to 2 map directly. Types 3 and 4 map to middle and high-low for ZC16 and the
        // other way round for other devices. Any other type stays at none.
        EnumITAEqualLineType equalLineType = EnumITAEqualLineType.ITA_EQUAL_NONE;
        if (mEqualLine.type == 0) {
            equalLineType = EnumITAEqualLineType.ITA_EQUAL_NONE;
        } else if (mEqualLine.type == 1) {
            equalLineType = EnumITAEqualLineType.ITA_EQUAL_HIGH;
        } else if (mEqualLine.type == 2) {
            equalLineType = EnumITAEqualLineType.ITA_EQUAL_LOW;
        } else if (mEqualLine.type == 3) {
            equalLineType = DeviceUtils.isZC16(mVersionName) ? EnumITAEqualLineType.ITA_EQUAL_MIDDLE : EnumITAEqualLineType.ITA_EQUAL_HIGHLOW;
        } else if (mEqualLine.type == 4) {
            equalLineType = DeviceUtils.isZC16(mVersionName) ? EnumITAEqualLineType.ITA_EQUAL_HIGHLOW : EnumITAEqualLineType.ITA_EQUAL_MIDDLE;
        }
        int result = mITAHelper.setEqualLine(equalLineType, mEqualLine.getHighY16(),mEqualLine.getLowY16(), mEqualLine.color,mEqualLine.otherColor);
        if(result<0){
            LogUtils.eTag(TAG, "change ITA equal line error: " + result);
        }

    }

    /**
     * 根据图片保存的等温线参数初始化等温线，ZC08/ZC16 的类型3、4与其他设备含义相反
     */
    private void initEqualLine() {
        // Isotherm temperatures are stored in tenths, so 355 becomes 35.5. Each one is written
        // twice: in the display unit for the tape and as Y16 for rendering.
        T664IrDescriptionData.IsoParam iso_param = t664IrParams.getDescriptionData().iso_param;
        int iso_type = iso_param.iso_type;
        mEqualLine.setType(iso_type);
        // Devices other than ZC08 and ZC16 treat type 3 as high-low and type 4 as middle.
        if (!DeviceUtils.isZC08(mVersionName) && !DeviceUtils.isZC16(mVersionName)) {
            if (iso_type == 1) {
                mIsotherm.isothermType = Isotherm.IsothermType.High;
                mIsotherm.highTemperature = convertTemperatureToRightUnit(iso_param.iso_hightemperature / 10f);
                mIsotherm.color = iso_param.iso_color;
                mEqualLine.setHighY16(temperature2Y16(iso_param.iso_hightemperature / 10f));
                mEqualLine.setColor(iso_param.iso_color);
            } else if (iso_type == 2) {
                mIsotherm.isothermType = Isotherm.IsothermType.Low;
                mIsotherm.lowTemperature = convertTemperatureToRightUnit(iso_param.iso_lowtemperature / 10f);
                mIsotherm.color = iso_param.iso_color;
                mEqualLine.setLowY16(temperature2Y16(iso_param.iso_lowtemperature / 10f));
                mEqualLine.setColor(iso_param.iso_color);
            } else if (iso_type == 3) {
                mIsotherm.isothermType = Isotherm.IsothermType.HighLow;
                mIsotherm.highTemperature = convertTemperatureToRightUnit(iso_param.iso_hightemperature / 10f);
                mIsotherm.lowTemperature = convertTemperatureToRightUnit(iso_param.iso_lowtemperature / 10f);
                mIsotherm.color = iso_param.iso_color;
                mIsotherm.otherColor = iso_param.iso_othercolor;
                mEqualLine.setHighY16(temperature2Y16(iso_param.iso_hightemperature / 10f));
                mEqualLine.setLowY16(temperature2Y16(iso_param.iso_lowtemperature / 10f));
                mEqualLine.setColor(iso_param.iso_color);
                mEqualLine.setOtherColor(iso_param.iso_othercolor);
            } else if (iso_type == 4) {
                mIsotherm.isothermType = Isotherm.IsothermType.Middle;
                mIsotherm.highTemperature = convertTemperatureToRightUnit(iso_param.iso_hightemperature / 10f);
                mIsotherm.lowTemperature = convertTemperatureToRightUnit(iso_param.iso_lowtemperature / 10f);
                mIsotherm.color = iso_param.iso_color;
                mIsotherm.otherColor = iso_param.iso_othercolor;
                mEqualLine.setHighY16(temperature2Y16(iso_param.iso_hightemperature / 10f));
                mEqualLine.setLowY16(temperature2Y16(iso_param.iso_lowtemperature / 10f));
                mEqualLine.setColor(iso_param.iso_color);
            } else {
                mIsotherm.isothermType = Isotherm.IsothermType.None;
            }
        } else {
            // ZC08 and ZC16 treat type 3 as middle and type 4 as high-low. For ZC08 only,
            // mEqualLine's type is rewritten to the matching enum value.
            if (iso_type == 1) {
                mIsotherm.isothermType = Isotherm.IsothermType.High;
                mIsotherm.highTemperature = convertTemperatureToRightUnit(iso_param.iso_hightemperature / 10f);
                mIsotherm.color = iso_param.iso_color;
                mEqualLine.setHighY16(temperature2Y16(iso_param.iso_hightemperature / 10f));
                mEqualLine.setColor(iso_param.iso_color);
            } else if (iso_type == 2) {
                mIsotherm.isothermType = Isotherm.IsothermType.Low;
                mIsotherm.lowTemperature = convertTemperatureToRightUnit(iso_param.iso_lowtemperature / 10f);
                mIsotherm.color = iso_param.iso_color;
                mEqualLine.setLowY16(temperature2Y16(iso_param.iso_lowtemperature / 10f));
                mEqualLine.setColor(iso_param.iso_color);
            } else if (iso_type == 3) {
                mIsotherm.isothermType = Isotherm.IsothermType.Middle;
                mIsotherm.highTemperature = convertTemperatureToRightUnit(iso_param.iso_hightemperature / 10f);
                mIsotherm.lowTemperature = convertTemperatureToRightUnit(iso_param.iso_lowtemperature / 10f);
                mIsotherm.color = iso_param.iso_color;
                mIsotherm.otherColor = iso_param.iso_othercolor;
                mEqualLine.setHighY16(temperature2Y16(iso_param.iso_hightemperature / 10f));
                mEqualLine.setLowY16(temperature2Y16(iso_param.iso_lowtemperature / 10f));
                mEqualLine.setColor(iso_param.iso_color);
                if (DeviceUtils.isZC08(mVersionName)) {
                    mEqualLine.setType(Isotherm.IsothermType.Middle.getValue());
                }
            } else if (iso_type == 4) {
                mIsotherm.isothermType = Isotherm.IsothermType.HighLow;
                mIsotherm.highTemperature = convertTemperatureToRightUnit(iso_param.iso_hightemperature / 10f);
                mIsotherm.lowTemperature = convertTemperatureToRightUnit(iso_param.iso_lowtemperature / 10f);
                mIsotherm.color = iso_param.iso_color;
                mIsotherm.otherColor = iso_param.iso_othercolor;
                mEqualLine.setHighY16(temperature2Y16(iso_param.iso_hightemperature / 10f));
                mEqualLine.setLowY16(temperature2Y16(iso_param.iso_lowtemperature / 10f));
                mEqualLine.setColor(iso_param.iso_color);
                mEqualLine.setOtherColor(iso_param.iso_othercolor);
                if (DeviceUtils.isZC08(mVersionName)) {
                    mEqualLine.setType(Isotherm.IsothermType.HighLow.getValue());
                }
            } else {
                mIsotherm.isothermType = Isotherm.IsothermType.None;
            }
        }
        // The tape receives the rebuilt isotherm with a false flag.
        mColoredTapeView.setColoredTapeIsotherm(mIsotherm, false);
    }

    private float convertTemperatureToRightUnit(float tmp) {
        // Converts a Celsius value into the unit selected in the app's settings.
        return AppUnitManager.convertCByAppUnit(this, tmp);
    }

    private void manualDimming(float mDimmingMinTemp, float mDimmingMaxTemp) {

        if (DeviceUtils.isZC08(mVersionName)) {
            if (t664IrParams != null && t664IrParams.getIsCustomPalette() == 1 && t664IrParams.getIsCustomPaletteArr() != null && t664IrParams.getIsCustomPaletteArr().length > 0) {
                NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode,
                        temperature2Y16(mDimmingMaxTemp), temperature2Y16(mDimmingMinTemp),
                        26, scale,
                        mEqualLine.type,
                        mEqualLine.getHighY16(),
                        mEqualLine.getLowY16(),
                        mEqualLine.color,
                        mEqualLine.otherColor,
                        100, 100, t664IrParams.getIsCustomPaletteArr(), mBitmap);
            } else {
                NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode,
                        temperature2Y16(mDimmingMaxTemp), temperature2Y16(mDimmingMinTemp),
                        mSavePaletteIndex, scale,
                        mEqualLine, mBitmap);
            }
        } else {

            generateBitmap();
        }

    }

    private void manualDimmingForP(float mDimmingMinTemp, float mDimmingMaxTemp){
        // Draws P256V/POC200 Y16 data between the given bounds with the saved palette and the
        // isotherm.
        NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode,
                temperature2Y16(mDimmingMaxTemp),
                temperature2Y16(mDimmingMinTemp),
                mSavePaletteIndex, scale,
                mEqualLine, mBitmap);
    }
    private void manualDimmingForB(float dimmingMinTemp, float dimmingMaxTemp) {
        // Forces manual mode and turns the two temperatures into Y16 through the reverse curve,
        // using half the curve length. For example, a length of 2048 passes 1024. T120V uses its
        // own reverse function.
        mDimmingMode = 1;
        if (isT120V) {
            dimmingMinY16 = NativeMethod.reverseY16ByTempT120V(dimmingMinTemp, mCurveArrayShort, mCurveLength / 2, mMeasureRange, mCurveCount, mModuleMeasureParam, mHostParam);
            dimmingMaxY16 = NativeMethod.reverseY16ByTempT120V(dimmingMaxTemp, mCurveArrayShort, mCurveLength / 2, mMeasureRange, mCurveCount, mModuleMeasureParam, mHostParam);
        }else {
            dimmingMinY16 = NativeMethod.reverseY16ByTemp(dimmingMinTemp, mCurveArrayShort, mCurveLength / 2, mMeasureRange, mCurveCount, mModuleMeasureParam, mHostParam);
            dimmingMaxY16 = NativeMethod.reverseY16ByTemp(dimmingMaxTemp, mCurveArrayShort, mCurveLength / 2, mMeasureRange, mCurveCount, mModuleMeasureParam, mHostParam);
        }
        Logger.d(TAG, "minTemp===" + dimmingMinTemp + " mCurveLength=" + mCurveLength + ",mMeasureRange=" + mMeasureRange);
        Logger.d(TAG, "mCurveCount===" + mCurveCount + " mModuleMeasureParam=" + mModuleMeasureParam + ",mHostParam=" + mHostParam);
        for (int i = 0; i < 10; i++) {
            Log.d(TAG, "i=" + i + ",curve val=" + mCurveArrayShort[i]);
        }
        Logger.d(TAG, "dimmingMinY16===" + dimmingMinY16 + " dimmingMaxY16" + dimmingMaxY16);
        //重新生成Bitmap图像
        //mPaletteIndex为6时表示自定义调色板
        if (mPaletteIndex == 6) {
            if (customColorArray == null) {
                //自定义调色板文件不存在，改用默认索引
                mPaletteIndex = 2;
                NativeMethod.convertY16ToImage(mY16ShortData, scale, mBrightness, mContrast, mBitmap, mEqualLine, dimmingMaxY16, dimmingMinY16, false, currentPaletteArr);
            } else {
                //使用自定义调色板文件
                NativeMethod.convertY16ToImage(mY16ShortData, scale, mBrightness, mContrast, mBitmap, mEqualLine, dimmingMaxY16, dimmingMinY16, false, customColorArray);
            }
        } else {
            //通用情况
            NativeMethod.convertY16ToImage(mY16ShortData, scale, mBrightness, mContrast, mBitmap, mEqualLine, dimmingMaxY16, dimmingMinY16, false, currentPaletteArr);
        }

    }

    /**
     * 获取最终保存的涂鸦后的图片，包含标记点，分析框/分析线，色带等你能看到的所有元素
     * @return 最终保存的涂鸦后的图片，包含标记点，分析框/分析线，色带等你能看到的所有元素
     */
    private Bitmap getFinalJpg() {
        // Returns null when no infrared bitmap exists, and otherwise composes cursors, analysers
        // and the tape onto a copy made by the mark helper.
        if (mBitmap == null){
            return mBitmap;
        }

        // The high and low cursors are always shown. Their labels have one decimal and the app's
        // unit suffix.
        CursorsInfo cursorsInfo = new CursorsInfo();

        cursorsInfo.setHighCursor(new CursorInfo(true,
                new Point((int) imageMaxTPoint.x, (int) imageMaxTPoint.y),
                ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(mMaxT)) + AppUnitManager.getTemperatureUnit(mContext)));
        cursorsInfo.setLowCursor(new CursorInfo(true,
                new Point((int) imageMinTPoint.x, (int) imageMinTPoint.y),
                ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(mMinT)) + AppUnitManager.getTemperatureUnit(mContext)));

        // The centre cursor follows the centre-temperature setting and sits at the middle of the
        // scaled frame. For example, 256×192 at scale 3 gives (384, 288).
        cursorsInfo.setCentreCursor(new CursorInfo(AppSettingManager.getCentreTStatus(mContext),
                new Point(mIrWidth * scale / 2, mIrHeight * scale / 2),
                ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(imageCenterT)) + AppUnitManager.getTemperatureUnit(mContext)));

        ArrayList<String> cursorInfoStrList = new ArrayList<>();

        // An empty analyser list is passed when the T664 analyser manager was never created.
        return mDrawBitmapMarkHelper.drawMarkOnIrBitmap(mBitmap, cursorsInfo, mManagerAnalyser == null ? new ArrayList<>() : mManagerAnalyser.getAllAnalyser(), cursorInfoStrList, mColoredTapeView, guideCameraConfig);
    }

    private void switchPalette() {
        // Indices 0 to 5 pick fixed palettes. Index 6, which is used for the custom palette, and
        // any unknown index get iron-red colours.
        switch (mPaletteIndex) {
            case 0:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_white_hot);
                break;
            case 1:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_black_hot);
                break;
            case 2:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_iron_red);
                break;
            case 3:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_hot_iron);
                break;
            case 4:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_medical);
                break;
            case 5:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_arctic);
                break;
            case 6:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_iron_red);
                break;
            default:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_iron_red);
                break;
        }
    }

    private void switchT120VPalette() {
        // Same approach as switchPalette, in T120V order. Index 6 and unknown indices again get
        // iron-red colours.
        switch (mPaletteIndex) {
            case 0:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_white_hot);
                break;
            case 1:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_arctic);
                break;
            case 2:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_medical);
                break;
            case 3:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_c400m);
                break;
            case 4:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_hot_iron);
                break;
            case 5:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_iron_red);
                break;
            case 6:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_iron_red);
                break;
            default:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_iron_red);
                break;
        }
    }

    /**
     * 将保存的调色板索引转换为ITA库的调色板索引
     */
    private int getItaPaletteIndex(int index) {
        // Translates saved palette indices to the helper's numbering. Unlisted indices pass
        // through unchanged, so 7 stays 7, and 25 maps to itself as listed.
        switch (index) {
            case 0:
                return 0;
            case 1:
                return 8;
            case 2:
                return 2;
            case 3:
                return 1;
            case 4:
                return 3;
            case 5:
                return 4;
            case 9:
                return 5;
            case 11:
                return 6;
            case 12:
                return 7;
            case 14:
                return 10;
            case 17:
                return 19;
            case 20:
                return 22;
            case 21:
                return 12;
            case 22:
                return 11;
            case 25:
                return 25;
            default:
                return index;
        }
    }

    /**
     * ZC12设备将保存的调色板索引转换为ITA库的调色板索引
     */
    private int getItaPaletteIndexFor12(int index) {
        // ZC12 translation table. For example, 2 becomes 5 and 11 becomes 25. Indices above 11
        // pass through unchanged.
        switch (index) {
            case 0:
                return 0;
            case 1:
                return 2;
            case 2:
                return 5;
            case 3:
                return 7;
            case 4:
                return 3;
            case 5:
                return 6;
            case 6:
                return 1;
            case 7:
                return 4;
            case 8:
                return 10;
            case 9:
                return 8;
            case 10:
                return 11;
            case 11:
                return 25;
            default:
                return index;
        }
    }

    /**
     * The tape listener callbacks other than sendAutoDimmerMode have empty bodies, so tape
     * gestures on this screen do not change the rendered image.
     */
    @Override
    public void onColorTapePopup() {

    }

    @Override
    public void onHighWheelChanged(float high, float position) {

    }

    @Override
    public void onLowWheelChanged(float low, float position) {

    }

    @Override
    public void onIsothermChanged(Isotherm isotherm) {

    }

    @Override
    public void onAfterUpChanged(Isotherm isotherm) {

    }

    @Override
    public void manualDimming() {

    }

    @Override
    public void manualDimmingInTemp(float highTemperature, float lowTemperature) {

    }

    @Override
    public void sendAutoDimmerMode() {
        if(mVersionName.equals("T120V")) {
            mDimmingMode = 0;
            mColoredTapeView.setLowHight(Float.valueOf(ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(mMinT))), Float.valueOf(ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(mMaxT))));
            //mPaletteIndex为6时表示自定义调色板
            if (mPaletteIndex == 6) {
                if (customColorArray == null) {//自定义调色板文件不存在，改用默认索引
                    mPaletteIndex = 2;
                    NativeMethod.convertY16ToImage(mY16ShortData, scale, mBrightness, mContrast, mBitmap, mEqualLine, dimmingMaxY16, dimmingMinY16, true, currentPaletteArr);
                } else {//使用自定义调色板文件
                    NativeMethod.convertY16ToImage(mY16ShortData, scale, mBrightness, mContrast, mBitmap, mEqualLine, dimmingMaxY16, dimmingMinY16, true, customColorArray);
                }
            } else {//通用情况
                // Logs the first 11 Y16 values and the render inputs before the general-palette
                // redraw.
                for (int i = 0; i < 11; i++) {
                    Logger.d(TAG, "i==" + i + "Y16 val ==" + mY16ShortData[i]);
                }
                Logger.d(TAG, "scale==" + scale + ", mBrightness===" + mBrightness + ",mContrast===" + mContrast + ",mBitmap.getWidth()===" + mBitmap.getWidth() + ",mBitmap.getHeight()==" + mBitmap.getHeight() + ",mEqualLine.type==" + mEqualLine.type + ",dimmingMaxY16==" + dimmingMaxY16 + ",dimmingMinY16==" + dimmingMinY16);
                NativeMethod.convertY16ToImage(mY16ShortData, scale, mBrightness, mContrast, mBitmap, mEqualLine, dimmingMaxY16, dimmingMinY16, true, currentPaletteArr);
            }
        }
    }

    @Override
    public void setLock(float currentHigh, float currentLow) {

    }

    @Override
    public void sendDimming(float currentHigh, float currentLow) {

    }


}
