package com.valvatec.image.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.BitmapBean;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.utils.BitmapUtils;
import com.valvatec.capp.utils.ConvertDataTypeUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.ImgUtil;
import com.valvatec.capp.utils.MediaUtils;
import com.valvatec.capp.utils.PalletUtils;
import com.valvatec.capp.utils.t664.T664IrDescriptionData;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.image.EqualLine;
import com.valvatec.image.ImageCalcTempUtilsT664;
import com.valvatec.image.NativeMethod;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.helper.ITAHelper;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.infrared.temp.utils.TempUtils;
import com.valvatec.ita.io.DataITAISPResult;
import com.valvatec.ita.io.EnumITADRTType;
import com.valvatec.ita.io.EnumITAEqualLineType;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZC08AnalyzeImageActivity extends BaseActivity implements IntegerWheelDialog.OnTextChangListener, DialogInterface.OnDismissListener, ColoredTapeView.OnColoredTapeListener, KParameterView.ParameterListener {

    private ImageCalcTempUtilsT664 mImageCalcTempUtils;
    /**
     * 预览的调色板的index
     */
    private int mPreviewPaletteIndex;
    public String mFileThumbnailPath;
    /**
     * 红外图路径
     */
    private String ifrImagePath;

    private boolean isSwitchPalette = false;

    private FPGATransferParameter mFPGATransferParams;

    private int mIrWidth;
    private int mIrHeight;
    private String mVersionName;
    private T664IrParams mGuideIrImageBaseInfo;
    private Bitmap mBitmap;
    private ITAHelper mITAHelper;

    private EqualLine mEqualLine;
    private ColoredTapeView mColoredTapeView;

    /**
     * 图片的完整长宽和左边长宽的比，也就是图片被缩小了多少倍，用于绘制标记时需要把原始的比例缩小到现在用的比例
     */
    private int scale = 1;

    /**
     * 分析仪管理器
     */
    private ManagerAnalyser mManagerAnalyser;

    private float currentDistance;
    private int currentHumidity;
    private int atmosphericT;
    private int opticalTransmittance;

    private int currentEmiss;

    private int currentReflectT;


    /**
     * 0自动(混合)调色，其他为手动调色
     */
    private int mDimmingMode;
    /**
     * 手动调色最大温度
     */
    private float mManualDimMaxTemperature;
    /**
     * 手动调色最低温度
     */
    private float mManualDimMinTemperature;
    private Isotherm mIsotherm;
    private int mEmissType;
    private int mSavePaletteIndex;
    private float imageCenterT;
    private float imageMaxT;
    private float imageMinT;
    private ArrayList<BitmapBean> mPalletList = new ArrayList<>();

    /**
     * Builds mBitmap from the stored Y16 data for the model named by versionName. Models other
     * than ZC12, ZC16 and ZC17 leave mBitmap untouched.
     */
    private void generateBitmap(String versionName) {
        if (DeviceUtils.isZC16(versionName) || DeviceUtils.isZC12(versionName)) {
            // Palette, dimming and equal line are set on mITAHelper before y16ToImage, because the
            // conversion renders with whatever is set at that moment.
            refreshPalette(versionName);
            refreshDimming();
            refreshEqualLine();
            if (mITAHelper.getImageInfo() == null) {
                LogUtils.eTag("ZC08AnalyzeImage", "DataITAImgInfo = null");
            } else {
                byte[] head = mGuideIrImageBaseInfo.getDescriptionData().getY16HeadData();
                byte[] data = mGuideIrImageBaseInfo.getDescriptionData().getY16ByteData();
                DataITAISPResult result = mITAHelper.y16ToImage(head, data, null, versionName);
                if (result.getImgDst() != null) {
                    // This path draws into the existing mBitmap, so that bitmap must already match
                    // the IR width and height.
                    ImgUtil.setPixelsToBitmap(result.getImgDst(), mGuideIrImageBaseInfo.getIrWidth(), mGuideIrImageBaseInfo.getIrHeight(), mBitmap);
                } else {
                    LogUtils.eTag("ZC08AnalyzeImage", "convertY16ToImage failed: " + result.getResult());
                }
            }
        } else if (DeviceUtils.isZC17(versionName)) {
            short[] y16Array = mGuideIrImageBaseInfo.getDescriptionData().getY16ShortData();
            // I420 takes 1.5 bytes per pixel, e.g. 256x192 gives 73728 bytes. The ARGB buffer
            // below takes 4 bytes per pixel.
            byte[] iyuvData = new byte[mIrWidth * mIrHeight * 3 / 2];
            byte[] argb = new byte[mIrWidth * mIrHeight * 4];
            // imageCenterT is the value cached by the last parametersChangedAndUpdateView call.
            mITAHelper.y16ToImageFor17(y16Array, iyuvData, mGuideIrImageBaseInfo.getDescriptionData().palette_param.palette_index, mFPGATransferParams, imageCenterT);

            NativeMethod.I420ToARGB(iyuvData, argb, mIrWidth, mIrHeight);
            int[] iargb = new int[mIrWidth * mIrHeight];
            TempUtils.byteArray2IntArray(argb, iargb);
            // This path replaces mBitmap with a new bitmap instead of drawing into the old one.
            mBitmap = Bitmap.createBitmap(iargb, mIrWidth, mIrHeight, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * 将数据追加写入调试用的 y16 原始文件
     */
    private void saveYuvDta(byte[] data) {
        File file = new File("/storage/emulated/0/Android/data/com.valvatec.capp/files/com.valvatec.capp/SourceVideo/y16Bytes.raw");
        File parentFile = file.getParentFile();
        if (!parentFile.exists() || parentFile.isFile()) {
            parentFile.mkdirs();
        }
        // Opened in append mode, so each call adds data to the end of the same file.
        FileIOUtils.writeFileFromBytesByStream(file, data, true);
    }


    private void refreshPalette(String versionName) {
        if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getIsCustomPalette() == 1
                && mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null
                && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0) {
            // The custom palette goes into the slot at index getTotalNumberOfPalettes(), then that
            // slot is selected.
            int lastPaletteIndex = mITAHelper.getITAVersionInfo().getTotalNumberOfPalettes();

            int addRet = mITAHelper.addCustomPalette(lastPaletteIndex,
                    PalletUtils.getITARGBPaletteArr(mGuideIrImageBaseInfo.getIsCustomPaletteArr()));
            if (addRet < 0) {
                LogUtils.eTag("ZC08AnalyzeImage", "ITA add custom palette error: " + addRet);
            }
            // The palette is still selected even when adding it failed; the failure is only
            // logged.
            int setRet = mITAHelper.setImagePalette(lastPaletteIndex);
            if (setRet < 0) {
                LogUtils.eTag("ZC08AnalyzeImage", "ITA set custom palette error: " + setRet);
            }
        } else {
            // ZC12 maps the saved palette index with its own table.
            int setRet = mITAHelper.setImagePalette(DeviceUtils.isZC12(versionName) ?
                    getItaPaletteIndexFor12(mSavePaletteIndex)
                    :
                    getItaPaletteIndex(mSavePaletteIndex));
            if (setRet < 0) {
                LogUtils.eTag("ZC08AnalyzeImage", "ITA set defined palette error: " + setRet);
            }
        }
    }

    private void refreshDimming() {
        EnumITADRTType itaDimmingType;
        // 0 means automatic (mixed) dimming. Any other value means manual.
        if (mDimmingMode == 0) {
            itaDimmingType = EnumITADRTType.ITA_DRT_MIX;
        } else {
            itaDimmingType = EnumITADRTType.ITA_DRT_MANUAL;
        }
        // The manual max/min are sent as Y16 in both modes.
        int ret = mITAHelper.setDimmingType(itaDimmingType, temperature2Y16(mManualDimMaxTemperature),
                temperature2Y16(mManualDimMinTemperature));
        LogUtils.dTag("ZC08AnalyzeImage", "ITA dimming type:" + mDimmingMode + " maxY16:" + temperature2Y16(mManualDimMaxTemperature) + " minY16:" + temperature2Y16(mManualDimMinTemperature));
        if (ret < 0) {
            LogUtils.eTag("ZC08AnalyzeImage", "change ITA dimming type error: " + ret);
        }
    }


    public void refreshEqualLine() {
        EnumITAEqualLineType itaEqualLineType = EnumITAEqualLineType.ITA_EQUAL_NONE;
        // Type 0 and any unknown type both stay ITA_EQUAL_NONE.
        if (mEqualLine.type == 0) {
            itaEqualLineType = EnumITAEqualLineType.ITA_EQUAL_NONE;
        } else if (mEqualLine.type == 1) {
            itaEqualLineType = EnumITAEqualLineType.ITA_EQUAL_HIGH;
        } else if (mEqualLine.type == 2) {
            itaEqualLineType = EnumITAEqualLineType.ITA_EQUAL_LOW;
        } else if (mEqualLine.type == 3) {
            // Types 3 and 4 map the other way round on ZC16. save() swaps Middle and HighLow for
            // ZC16 to match.
            itaEqualLineType = DeviceUtils.isZC16(mVersionName) ? EnumITAEqualLineType.ITA_EQUAL_MIDDLE : EnumITAEqualLineType.ITA_EQUAL_HIGHLOW;
        } else if (mEqualLine.type == 4) {
            itaEqualLineType = DeviceUtils.isZC16(mVersionName) ? EnumITAEqualLineType.ITA_EQUAL_HIGHLOW : EnumITAEqualLineType.ITA_EQUAL_MIDDLE;
        }
        int ret = mITAHelper.setEqualLine(itaEqualLineType, mEqualLine.getHighY16(), mEqualLine.getLowY16(), mEqualLine.color,
                mEqualLine.otherColor);
        if (ret < 0) {
            LogUtils.eTag("ZC08AnalyzeImage", "change ITA equal line error: " + ret);
        }
    }

    @Override
    public void onDistanceChange(float distance) {
        currentDistance = distance;
        //计算当前图片每一个点的温度
        calcTempAndRefreshBitmap(true);
        mImageCalcTempUtils.calcOverallTemperatureAndPoint();
        parametersChangedAndUpdateView();
        updateAnalyserTemperature();
    }

    @Override
    public void onHumidityChange(int humidity) {
        currentHumidity = humidity;
        //计算当前图片每一个点的温度
        calcTempAndRefreshBitmap(true);
        mImageCalcTempUtils.calcOverallTemperatureAndPoint();
        parametersChangedAndUpdateView();
        updateAnalyserTemperature();
    }

    /**
     * 所有参数发生改变之后都需要调用此代码进行刷新
     */
    private void parametersChangedAndUpdateView() {
        // These values are only current after calcOverallTemperatureAndPoint() has run.
        float maxTemperature = mImageCalcTempUtils.getOverallMaxTemperature();
        float minTemperature = mImageCalcTempUtils.getOverallMinTemperature();

        PointF pHigh = mImageCalcTempUtils.getOverallMaxTemparaturePoint();
        PointF pLow = mImageCalcTempUtils.getOverallMinTemperaturePoint();
        float centerTemperature = mImageCalcTempUtils.getCentrePointTemperature();
        // Cached for the ZC17 render in generateBitmap.
        imageCenterT = centerTemperature;
        imageMaxT = maxTemperature;
        imageMinT = minTemperature;
        updateHighLowCursorMarkShow(pHigh, pLow, maxTemperature, minTemperature, centerTemperature);
        // A locked tape keeps the range the user set, so image changes do not overwrite it.
        if (!mColoredTapeView.isLock()) {
            float min = ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(imageMinT));
            float max = ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(imageMaxT));
            mColoredTapeView.setLowHight(min, max);
        }
    }

    /**
     * 裝換為分析出所有分析仪的信息，以及他们在图片中的位置
     */
    private List<T664IrDescriptionData.AnalyserParam> setAnalyserList(ManagerAnalyser managerAnalyser) {
        // Returns an empty list when the manager or its analyser list is null.
        List<T664IrDescriptionData.AnalyserParam> analyserParams = new ArrayList<>();
        if (managerAnalyser != null) {
            List<AnalysersInterface> analyserL = managerAnalyser.getAllAnalyser();

            if (analyserL != null) {
                for (AnalysersInterface analyser : analyserL) {
                    AnalyserBean analyserEntity = analyser.getAnalyserEntity();
                    T664IrDescriptionData.AnalyserParam analyserParam = new T664IrDescriptionData.AnalyserParam();
                    // Uses the entity name, then the title. If both are empty, the name is left
                    // unset.
                    if (!TextUtils.isEmpty(analyserEntity.getName())) {
                        analyserParam.setName(analyserEntity.getName());
                    } else if (!TextUtils.isEmpty(analyser.getTitle())) {
                        analyserParam.setName(analyser.getTitle());
                    }
                    analyserParam.setAnalyser_type(analyserEntity.getAnalyserType().getType());
                    analyserParam.setAlarm_type(analyserEntity.getAlarmType() == null ? 0 : analyserEntity.getAlarmType().getType());

                    // Temperatures are stored as tenths of a degree, cut toward zero: 36.57
                    // becomes 365.
                    analyserParam.setMax_temp((int) (analyserEntity.getTempMax() * 10));
                    analyserParam.setMin_temp((int) (analyserEntity.getTempMin() * 10));
                    analyserParam.setShow_type(analyserEntity.getShowType() == null ? 0 : analyserEntity.getShowType().getType());

                    analyserParam.setEmiss(analyserEntity.getEmiss());
                    analyserParam.setMark_type(analyserEntity.getMarkType().getType());
                    analyserParam.setEmiss_type(analyserEntity.getEmissType());
                    analyserParam.setDistance(analyserEntity.getDistance());
                    analyserParam.setHumidity(analyserEntity.getHumidity());
                    analyserParam.setReflect_temp(analyserEntity.getReflectT());

                    analyserParam.setAvg_temp((int) (analyserEntity.getTempAvg() * 10));
                    analyserParam.setAlarm_max((int) (analyserEntity.getAlarmMaxTemp() * 10));
                    analyserParam.setAlarm_avg((int) (analyserEntity.getAlarmAvgTemp() * 10));
                    analyserParam.setAlarm_min((int) (analyserEntity.getAlarmMinTemp() * 10));
                    List<Point> pointList = new ArrayList<>();
                    for (int i = 0, length = analyser.getPositionPoint().length; i < length; i++) {
                        // Divides by scale to map view coordinates back to image coordinates. With
                        // scale 2, x = 301.6 gives 150.
                        int x = (int) (analyser.getPositionPoint()[i].x / scale);
                        int y = (int) (analyser.getPositionPoint()[i].y / scale);
                        pointList.add(new Point(x, y));
                    }
                    analyserParam.setPoint(pointList.toArray(new Point[0]));
                    analyserParams.add(analyserParam);
                }
            }
        }
        return analyserParams;
    }

    /**
     * 保存数据
     */
    private void save() {
        // Rendered before the description data is changed, so this image reflects the current view
        // state.
        Bitmap mBM = getFinalJpg();
        //保存调色板信息
        //0自动(混合)调色，其他为手动调色
        mGuideIrImageBaseInfo.getDescriptionData().mapping_param.manual_mapping = mDimmingMode;
        // Stored in tenths like the other temperatures, e.g. 120.5 becomes 1205.
        mGuideIrImageBaseInfo.getDescriptionData().mapping_param.tmax_mapping = (int) (mManualDimMaxTemperature * 10);
        mGuideIrImageBaseInfo.getDescriptionData().mapping_param.tmin_mapping = (int) (mManualDimMinTemperature * 10);

        //保存等温线参数
        mGuideIrImageBaseInfo.getDescriptionData().iso_param.iso_color = mIsotherm.color;
        mGuideIrImageBaseInfo.getDescriptionData().iso_param.iso_othercolor = mIsotherm.otherColor;
        // Isotherm limits are converted to Celsius before they are scaled by 10.
        mGuideIrImageBaseInfo.getDescriptionData().iso_param.iso_lowtemperature = (int) (10 * convertTemp2C(mIsotherm.lowTemperature));
        mGuideIrImageBaseInfo.getDescriptionData().iso_param.iso_hightemperature = (int) (10 * convertTemp2C(mIsotherm.highTemperature));
        // On ZC08 and ZC16 the stored type swaps Middle and HighLow. All other types are stored as
        // they are.
        if (DeviceUtils.isZC08(mVersionName) || DeviceUtils.isZC16(mVersionName)) {
            if (mIsotherm.isothermType == Isotherm.IsothermType.Middle) {
                mGuideIrImageBaseInfo.getDescriptionData().iso_param.iso_type = Isotherm.IsothermType.HighLow.getValue();
            } else if (mIsotherm.isothermType == Isotherm.IsothermType.HighLow) {
                mGuideIrImageBaseInfo.getDescriptionData().iso_param.iso_type = Isotherm.IsothermType.Middle.getValue();
            } else {
                mGuideIrImageBaseInfo.getDescriptionData().iso_param.iso_type = mIsotherm.isothermType.getValue();
            }
        } else {
            mGuideIrImageBaseInfo.getDescriptionData().iso_param.iso_type = mIsotherm.isothermType.getValue();
        }

        mGuideIrImageBaseInfo.getDescriptionData().measure_param.emiss_type = mEmissType;

        mGuideIrImageBaseInfo.getDescriptionData().secondary_measure_param.emiss = currentEmiss;
        // Distance is stored in tenths, so 2.5 becomes 25.
        mGuideIrImageBaseInfo.getDescriptionData().secondary_measure_param.distance = (int) (currentDistance * 10);
        mGuideIrImageBaseInfo.getDescriptionData().secondary_measure_param.humidity = currentHumidity;
        //反射温度T664的时候要*10
        mGuideIrImageBaseInfo.getDescriptionData().secondary_measure_param.reflect_temp = currentReflectT * 10;
        mGuideIrImageBaseInfo.getDescriptionData().secondary_measure_param.atmosphericT = atmosphericT;
        mGuideIrImageBaseInfo.getDescriptionData().secondary_measure_param.optical_transmittance = opticalTransmittance;
        // Palette fields change only when the palette was switched. Otherwise the values loaded
        // with the file are kept.
        if (isSwitchPalette) {
            // An empty list or an out-of-range preview index is saved as a built-in palette index.
            if (mPalletList != null && mPalletList.size() > 0 && mPreviewPaletteIndex < mPalletList.size()) {
                if (mPalletList.get(mPreviewPaletteIndex).isCustom()) {
                    mGuideIrImageBaseInfo.getDescriptionData().palette_param.is_custom_palette = 1;
                    mGuideIrImageBaseInfo.getDescriptionData().palette_param.palette_arr_img = mPalletList.get(mPreviewPaletteIndex).getPaletteArrImg();
                    mGuideIrImageBaseInfo.getDescriptionData().palette_param.palette_arr = mPalletList.get(mPreviewPaletteIndex).getPaletteArr();
                } else {
                    mGuideIrImageBaseInfo.getDescriptionData().palette_param.is_custom_palette = 0;
                    mGuideIrImageBaseInfo.getDescriptionData().palette_param.palette_index = mPreviewPaletteIndex;
                    mGuideIrImageBaseInfo.getDescriptionData().palette_param.palette_standar_index = mSavePaletteIndex;
                }
            } else {
                mGuideIrImageBaseInfo.getDescriptionData().palette_param.is_custom_palette = 0;
                mGuideIrImageBaseInfo.getDescriptionData().palette_param.palette_index = mPreviewPaletteIndex;
                mGuideIrImageBaseInfo.getDescriptionData().palette_param.palette_standar_index = mSavePaletteIndex;
            }
        }

        // The full image is written first; the thumbnail below is made from the same bitmap.
        BitmapUtils.saveBitmap2file(mBM, ifrImagePath);

        //保存所有的分析仪参数信息
        mGuideIrImageBaseInfo.getDescriptionData().analyser_param = setAnalyserList(mManagerAnalyser);


        // The thumbnail is a quarter of each side, e.g. 640x480 gives 160x120. Integer division
        // drops any remainder.
        Bitmap thumb = ThumbnailUtils.extractThumbnail(mBM, mBM.getWidth() / 4, mBM.getHeight() / 4);

        BitmapUtils.saveBitmap2file(thumb, mFileThumbnailPath);


        // Both bitmaps are recycled once their files exist. Nothing after this point reads them;
        // the callback only uses the path.
        mBM.recycle();
        thumb.recycle();

        T664IrParamsUtils.getInstance().saveT664IrParamObj(ifrImagePath, mGuideIrImageBaseInfo, new T664SaveCallback() {
            @Override
            public void onSaveSuccess(String imgPath) {
                // The media scanner is told about the file only after the parameters have been
                // saved.
                MediaUtils.noticeMediaScanner(ZC08AnalyzeImageActivity.this, ifrImagePath);
                Log.d("rrrr", "onSaveSuccess    " + imgPath);
            }

            @Override
            public void onSaveFail(String msg) {
                Log.d("rrrr", "onSaveFail    " + msg);
            }
        });
    }
}
