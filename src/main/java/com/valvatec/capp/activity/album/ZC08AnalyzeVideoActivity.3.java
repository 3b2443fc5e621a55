package com.valvatec.capp.activity.album;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.R;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.colorpick.ComplexCustomInfo;
import com.valvatec.capp.colorpick.PaletteEntity;
import com.valvatec.capp.constant.Constants;
import com.valvatec.capp.http.HttpManager;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.ScreenUtils;
import com.valvatec.capp.utils.SharedPrefsUtils;
import com.valvatec.capp.utils.XmlSettingUtils;
import com.valvatec.guidejui.Analyser;
import com.valvatec.guidejui.Point;
import com.valvatec.image.EqualLine;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.helper.CallbackView;
import com.valvatec.infrared.temp.helper.ITAHelper;
import com.valvatec.infrared.temp.helper.RealTimeCalcTempHelper;
import com.valvatec.infrared.temp.model.TempParameter;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.infrared.temp.utils.TempUtils;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyserimageshow.utils.Util;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.valvatec.rtsp.client.audio.PCMPlayer;
import com.valvatec.video.GuideVideoApi;
import com.valvatec.video.io.DataAnalysisObjectInfo;
import com.valvatec.video.io.DataCoordinatePoint;
import com.gardalia.RtspClientActivity;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import okhttp3.Response;

import org.json.JSONObject;

public class ZC08AnalyzeVideoActivity extends BaseActivity implements KParameterView.ParameterListener, ColoredTapeView.OnColoredTapeListener, DialogInterface.OnDismissListener, View.OnClickListener, ViewPager.OnPageChangeListener, CallbackView {
    private String TAG = "ZC08AnalyzeVideo";
    private Context mContext;
    private ManagerAnalyser mManagerAnalyser;
    private GuideVideoApi mGuideJni;
    private PCMPlayer mPCMPlayer;
    private RealTimeCalcTempHelper mRealTimeCalcUtils;
    private ColoredTapeView mColoredTapeView;
    private HandlerThread playVideovThread;
    private Handler playVideoHandler;
    private String sourcePath;
    private String versionName;
    private boolean analyzeStatus;
    private boolean isLandscape;
    private boolean isManualClose;
    private int s;
    protected byte[] y16HeadBytes;
    private short[] currentFrameY16Data;
    private byte[] currentFrameY16ByteData;
    private float currentFrameMaxTemp;
    private float currentFrameMinTemp;
    private float currentFrameCenterTemp;
    private float currentFrameMaxMapping;
    private float currentFrameMinMapping;
    private short dimmingMinY16;//当前帧的最小温度Mapping
    private short dimmingMaxY16;//当前帧的最大温度Mapping
    private PointF maxTemperaturePoint;
    private PointF minTemperaturePoint;
    private int currentPalletIndex;
    private int currentIsoColor;
    private int currentisoOthercolor;
    private int emiss;
    private int reflectT;
    private int atmosphericT;
    private int emissType;
    private int humidity;
    private int distance;
    private int opticalTransmittance;
    private int mAmbient;
    private int oraginalReflectT;
    private int oraginalDistance;
    private int oraginalHumidity;
    private int oraginalEmiss;
    private int oraginalEmissType;
    private int[] blackWhiteBarPalletInt;
    private int[] baseBarPalletInt;
    private int[] fireScenePalletInt;
    private int[] rescuePalletInt;
    private int[] heatDetectPalletInt;
    private int currentHumidity;
    private int LOW_LIMIT;
    private int HIGH_LIMIT;
    private List<AnalyserBean> analyserBeanList;
    private ArrayList<Analyser> currentFrameAnalyserArrayList;
    private boolean isDeltaTMode;
    private int[] plattleReflectArray;
    private byte[] itaPackageData;
    private ITAHelper mITAHelper;
    private int mHighIsothermColor;
    private int mLowIsothermColor;
    private int mMiddleIsothermColor;

    private boolean isCustomPalette = false;
    private int customPaletteIndex = -1;
    private ArrayList<PaletteEntity> palette_list = new ArrayList<>();
    private int[] colorArrays = {
            R.color.red,
            R.color.orange,
            R.color.yellow,
            R.color.green,
            R.color.blueness,
            R.color.blue,
            R.color.purple,
            R.color.magenta,
            R.color.white,
            R.color.pink,
    };


    /**
     * Loads the custom palettes off the main thread, then starts LoadDataTask on the main thread.
     * LoadDataTask always runs after the request, also when the request failed, because
     * requestCustom swallows its errors.
     */
    private class RequestDataTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            requestCustom();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            new LoadDataTask().execute();
        }
    }

    /**
     * Isotherm limits are held in the display unit; they are converted to Celsius and then to Y16
     * so they compare with raw frame values.
     */
    private EqualLine getEqualLine() {
        Isotherm isotherm = mColoredTapeView.getIsotherm();
        EqualLine mEqualLine = new EqualLine();
        mEqualLine.color = isotherm.color;
        mEqualLine.otherColor = isotherm.otherColor;
        mEqualLine.type = isotherm.isothermType.getValue();
        mEqualLine.setHighY16(getY16ByTemp(AppUnitManager.getC(mContext, isotherm.highTemperature)));
        mEqualLine.setLowY16(getY16ByTemp(AppUnitManager.getC(mContext, isotherm.lowTemperature)));
        Log.d("convertY16ToImage", "mEqualLine.getHighY16()   " + mEqualLine.getHighY16());
        Log.d("convertY16ToImage", "mEqualLine.getLowY16()    " + mEqualLine.getLowY16());
        return mEqualLine;
    }


    /**
     * 取矫正后的调色板索引
     */
    private int getCurrentPalletIndex(int palletIndex) {
        // Reverse lookup: returns the position at which the device index is stored, so with {0, 2,
        // 1} an incoming 2 becomes 1. The first match wins on duplicates. An index not in the
        // table is returned unchanged.
        for (int i = 0; i < plattleReflectArray.length; i++) {
            if (plattleReflectArray[i] == palletIndex) {
                return i;
            }
        }
        return palletIndex;
    }


    /**
     * Takes over the parameters of a new Y16 frame, rebuilds the analysers of the frame and
     * recalculates its temperatures.
     */
    public void OnY16CameraDataTreatY16DataArrived(
            FPGATransferParameter fpga_parameters, int palette_index, int emiss, int emiss_type,
            int open_env_temp, int humidity, int distance, int reflect_temp, int ir_width,
            int ir_height, int dimming_auto_manual, int max_mapping, int min_mapping, int iso_type,
            int iso_tmax, int iso_tmin, int currentIsoColor, int currentisoOthercolor,
            int tempRangeMax, int tempRangeMin, int customizeHeight, int customizeBandWidth,
            int customizeDisplacement, int tempRange, int lens, int gear, int t_atmosphere, int
                    check_code, int opticalTransmittance) {
        Log.d(TAG, "iso_type = " + iso_type);
        Log.d(TAG, "palette_index = " + palette_index);
        Log.d(TAG, "emiss_type--->" + emiss_type);
        Log.d(TAG, "temp_range_min--->" + tempRangeMin);
        Log.d(TAG, "temp_range_max--->" + tempRangeMax);
        Log.d(TAG, "tempRang--->" + tempRange);
        Log.d(TAG, "lens--->" + lens);
        Log.d(TAG, "gear--->" + gear);
        Log.d(TAG, "emiss--->" + emiss);
        Log.d(TAG, "tmax_mapping--->" + max_mapping);
        Log.d(TAG, "tmin_mapping--->" + min_mapping);
        Log.d(TAG, "iso_tmax--->" + iso_tmax);
        Log.d(TAG, "iso_tmin--->" + iso_tmin);
        Log.d(TAG, "ambient--->" + open_env_temp);
        Log.d(TAG, "manual_mapping--->" + dimming_auto_manual);
        Log.d(TAG, "distance--->" + distance);
        Log.d(TAG, "humidity--->" + humidity + "currentHumidity --- >" + currentHumidity);
        Log.d(TAG, "iso_color--->" + currentIsoColor + "iso_othercolor --- >" + currentisoOthercolor);

        // A value matching none of the three ordinals leaves the previous dimming status in place.
        if (RtspClientActivity.ManualDimmingStatus.Auto.ordinal() == dimming_auto_manual) {
            mManualDimmingStatus = RtspClientActivity.ManualDimmingStatus.Auto;
        } else if (RtspClientActivity.ManualDimmingStatus.HalfAuto.ordinal() == dimming_auto_manual) {
            mManualDimmingStatus = RtspClientActivity.ManualDimmingStatus.HalfAuto;
        } else if (RtspClientActivity.ManualDimmingStatus.Manual.ordinal() == dimming_auto_manual) {
            mManualDimmingStatus = RtspClientActivity.ManualDimmingStatus.Manual;
        }
        this.currentIsoColor = currentIsoColor;
        this.currentisoOthercolor = currentisoOthercolor;
        this.currentPalletIndex = getCurrentPalletIndex(palette_index);
        this.emiss = emiss;
        this.reflectT = reflect_temp;
        this.emissType = emiss_type;
        this.humidity = humidity;
        this.distance = distance;
        this.opticalTransmittance = opticalTransmittance;
        this.atmosphericT = t_atmosphere;
        this.mAmbient = open_env_temp;

        // The "original" values are overwritten on every frame with the values the frame carries.
        oraginalReflectT = reflectT;
        oraginalDistance = distance;
        oraginalHumidity = humidity;
        oraginalEmissType = emissType;
        oraginalEmiss = emiss;


        initParam();
        // Only Auto dimming unlocks; HalfAuto and Manual both lock.
        isLock = RtspClientActivity.ManualDimmingStatus.Auto == mManualDimmingStatus ? false : true;

        // A fresh list per frame, so analysers from the previous frame never carry over. add(i,
        // ...) below appends, because the list starts empty.
        currentFrameAnalyserArrayList = new ArrayList<>();
        Vector<DataAnalysisObjectInfo> infoList = mGuideJni.decodeGetAnalysisObjects();
        for (int i = 0; i < infoList.size(); i++) {
            DataAnalysisObjectInfo info = infoList.get(i);
            Analyser analyser = new Analyser();
            analyser.setName(info.getName());
            analyser.setAnalyser_type(info.getAnalyserType());
            analyser.setEmiss(info.getEmiss());
            analyser.setEmiss_type(info.getEmissType());
            analyser.setDistance(info.getDistance());
            analyser.setHumidity(info.getHumidity());
            analyser.setReflectT(info.getReflectTemp());
            analyser.setMark_type(info.getMarkType());
            analyser.setTmax(info.getMaxTemp());
            analyser.setTavg(info.getAvgTemp());
            analyser.setTmin(info.getMinTemp());
            // Alarm values are fixed here and not taken from the frame.
            analyser.setAlarm_type(0);

            analyser.setAlarm_avgt(20.f);
            analyser.setAlarm_maxt(50.f);
            analyser.setAlarm_mint(0.f);

            Vector<DataCoordinatePoint> pointList = info.getPoints();
            int pointCount = pointList.size();
            Point[] pointArray = new Point[pointCount];
            for (int j = 0; j < pointCount; j++) {
                Point p = new Point();
                p.x = pointList.get(j).getX();
                p.y = pointList.get(j).getY();
                pointArray[j] = p;
            }
            analyser.setPoints(pointArray);
            currentFrameAnalyserArrayList.add(i, analyser);
        }
        mTempParameter = constructTempParameter(tempRange, lens, gear,
                distance, t_atmosphere, check_code, opticalTransmittance);
        mFpgaTransferParams = fpga_parameters;
        // Device values arrive as scaled integers: emissivity in hundredths (95 gives 0.95),
        // ambient in hundredths (2500 gives 25.0), reflected temperature in tenths (250 gives
        // 25.0). Humidity and atmospheric temperature are passed as received.
        mRealTimeCalcUtils.setTemperatureParameter(currentFrameY16Data,
                null, null, mTempParameter, mFpgaTransferParams, versionName, emiss / 100f,
                humidity, mAmbient / 100f, reflect_temp / 10f, atmosphericT);

        // Must follow setTemperatureParameter; every getter below reads the result of this call.
        mRealTimeCalcUtils.calcOverallTemperatureAndPoint(false, false);

        maxTemperaturePoint = mRealTimeCalcUtils.getMaxTempPoint();
        minTemperaturePoint = mRealTimeCalcUtils.getMinTempPoint();
        currentFrameMaxTemp = mRealTimeCalcUtils.getMaxTemp();
        currentFrameMinTemp = mRealTimeCalcUtils.getMinTemp();
        currentFrameCenterTemp = mRealTimeCalcUtils.getCenterTemp();
        // The colour mapping range is taken from the measured extremes of this frame; the
        // transferred max_mapping and min_mapping are only logged.
        currentFrameMaxMapping = currentFrameMaxTemp;//最大测温(摄氏度)
        currentFrameMinMapping = currentFrameMinTemp;
        dimmingMaxY16 = mRealTimeCalcUtils.getMaxTempY16();
        dimmingMinY16 = mRealTimeCalcUtils.getMinTempY16();

        LOW_LIMIT = tempRangeMin;
        HIGH_LIMIT = tempRangeMax;
        mColoredTapeView.setTemperatureRangeLimit(convertTemperatureToRightUnit(tempRangeMin),
                convertTemperatureToRightUnit(HIGH_LIMIT),
                convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0)),
                convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)));
        // Runs last so the isotherm is checked against the range limits set just above.
        synchronizedIsotherm(iso_type, iso_tmax, iso_tmin, currentIsoColor, currentisoOthercolor, false);
    }

    private RtspClientActivity.ManualDimmingStatus mManualDimmingStatus = RtspClientActivity.ManualDimmingStatus.Auto;
    private boolean isLock;
    private FPGATransferParameter mFpgaTransferParams;
    private TempParameter mTempParameter;

    @Override
    public void getY16Data(short[] y16Data, short[] y14Data, byte[] irImage,
                           byte[] frameBytes, byte[] y16ByteData,
                           FPGATransferParameter transferParameter) {
        // Must run before OnY16CameraDataTreatY16DataArrived, which hands currentFrameY16Data to
        // the temperature helper. The target arrays must be at least as long as the incoming ones,
        // or arraycopy throws.
        System.arraycopy(y16Data, 0, currentFrameY16Data, 0, y16Data.length);
        System.arraycopy(y16ByteData, 0, currentFrameY16ByteData, 0, y16ByteData.length);
        OnY16CameraDataTreatY16DataArrived(transferParameter,
                transferParameter.getPaletteIndex(),
                transferParameter.getCalcTempEmiss(),
                transferParameter.getCalcTempEmissType(),
                transferParameter.getOpenColdEnvTemp(),
                transferParameter.getCalcTempHumidity(),
                transferParameter.getCalcTempDistance(),
                transferParameter.getCalcTempReflectTemp(),
                transferParameter.getIrWidth(),
                transferParameter.getIrHeight(),
                transferParameter.getDimmingAutoManual(),
                transferParameter.getTransferDimingMax(),
                transferParameter.getTransferDimingMin(),
                transferParameter.getEquallineMode(),
                transferParameter.getTransferIsothermHigh(),
                transferParameter.getTransferIsothermLow(),
                transferParameter.getTransferIsoColor(),
                transferParameter.getTransferIsoOtherColor(),
                transferParameter.getMeasureTempMax(),
                transferParameter.getMeasureTempMin(),
                transferParameter.getCustomizeH(),
                transferParameter.getCustomizeB(),
                transferParameter.getCustomizeS(),
                transferParameter.getTempRange(),
                transferParameter.getLensID(),
                transferParameter.getGears(),
                transferParameter.getAtmosphericTemp(),
                98,
                transferParameter.getOpticalTransmittance());
        Log.d("xlt", "isCustomPalette = " + transferParameter.getIsCustomPalette());
        // Read after the frame has been processed, so that call still sees the previous frame's
        // custom palette state. When the flag is false, customPaletteIndex keeps its last value.
        isCustomPalette = transferParameter.getIsCustomPalette();
        if (isCustomPalette) {
            customPaletteIndex = transferParameter.getCustomPaletteIndex();
        }
        Log.d("xlt", "customPaletteIndex = " + transferParameter.getCustomPaletteIndex());

        // Ordered after all per-frame fields are refreshed, since these views read them.
        showMark();
        updateAnalyser();
        refreshColoredTapView();
        updateAnalyserTemperature(false);
        resetClearAnalyzeLayout();
        checkObjects(!isDeltaTMode);
        // Only these models append a header and an ITA package after the Y16 bytes.
        if (DeviceUtils.isZC08B(versionName)
                || DeviceUtils.isZC16(versionName)
                || DeviceUtils.isZC17(versionName)
                || DeviceUtils.isZC12(versionName)) {
            // The frame holds the Y16 bytes, then the Y16 header, then the ITA package
            System.arraycopy(frameBytes, y16ByteData.length,
                    y16HeadBytes, 0, y16HeadBytes.length);
            // Copies at most what follows the header, so a short frame cannot overrun
            // itaPackageData. If it is shorter, the tail of itaPackageData keeps the bytes of an
            // earlier frame. A frame shorter than the Y16 bytes plus header gives a negative
            // length and arraycopy throws.
            System.arraycopy(frameBytes, y16ByteData.length + y16HeadBytes.length,
                    itaPackageData, 0,
                    Math.min(frameBytes.length - (y16ByteData.length
                            + y16HeadBytes.length), itaPackageData.length));
            mITAHelper.updateSenseParamsFromBytes(itaPackageData);
        }
    }

    /**
     * Rebuilds the manager from scratch each frame. With no analysers it ends up empty, and the
     * view is only expanded when analysers exist and the user has not closed it.
     */
    private void updateAnalyser() {
        mManagerAnalyser.removeAllAnalyser();
        analyserBeanList.clear();
        if (currentFrameAnalyserArrayList != null && currentFrameAnalyserArrayList.size() > 0) {
            // Iteration is guarded on this instance; writers of currentFrameAnalyserArrayList that
            // also lock on this cannot change it mid-loop.
            synchronized (this) {
                for (Analyser element : currentFrameAnalyserArrayList) {
                    AnalyserBean bean = Util.convertAnalyser2AnalyserBean(element);
                    analyserBeanList.add(bean);
                }
            }

        }
        for (AnalyserBean analyser : analyserBeanList) {
            mManagerAnalyser.addAnalyser(analyser);
        }
        if (!isManualClose) {
            if (currentFrameAnalyserArrayList != null && currentFrameAnalyserArrayList.size() > 0) {
                extendsView();
            }
        }

    }

    /**
     * Playback work gets its own looper thread, so decoding stays off the main thread.
     */
    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        setContentView(R.layout.activity_k_analyze_video);
        playVideovThread = new HandlerThread("PlayVideo");
        playVideovThread.start();
        playVideoHandler = new Handler(playVideovThread.getLooper());
        mContext = this;
        analyzeStatus = AppSettingManager.getAnalyzeStatus(this);
        analyserBeanList = new ArrayList<>();
        isLandscape = ScreenUtils.isScreenOriatationLandscape(mContext);
        sourcePath = getIntent().getStringExtra(Constants.LOCAL_DBFILE);
        mGuideJni = new GuideVideoApi();
        mGuideJni.decoderOpen();
        mPCMPlayer = new PCMPlayer();
        initViews();
        initIsothermColor();
        initPalletData();
        // The palette request is delayed by 500 ms and started from a Runnable, so it begins after
        // onCreateExt has returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new RequestDataTask().execute();
            }
        }, 500);

    }


    /**
     * Each palette asset is read as 4-byte ints: a 1024-byte file gives 256 colours, and trailing
     * bytes beyond a multiple of 4 are dropped.
     */
    private void initPalletData() {
        byte[] bytesData = TempUtils.readAssetsFile2Bytes("base_bar.raw");
        baseBarPalletInt = new int[bytesData.length / 4];
        TempUtils.byteArray2IntArray(bytesData, baseBarPalletInt);
        bytesData = TempUtils.readAssetsFile2Bytes("black_white.raw");
        blackWhiteBarPalletInt = new int[bytesData.length / 4];
        TempUtils.byteArray2IntArray(bytesData, blackWhiteBarPalletInt);
        bytesData = TempUtils.readAssetsFile2Bytes("fireScene.raw");
        fireScenePalletInt = new int[bytesData.length / 4];
        TempUtils.byteArray2IntArray(bytesData, fireScenePalletInt);
        bytesData = TempUtils.readAssetsFile2Bytes("rescue_bar.raw");
        rescuePalletInt = new int[bytesData.length / 4];
        TempUtils.byteArray2IntArray(bytesData, rescuePalletInt);
        // The heat detect palette is loaded from the same asset as the black-and-white palette.
        bytesData = TempUtils.readAssetsFile2Bytes("black_white.raw");
        heatDetectPalletInt = new int[bytesData.length / 4];
        TempUtils.byteArray2IntArray(bytesData, heatDetectPalletInt);
    }

    /**
     * Runs on the AsyncTask worker thread, as the blocking network call requires. Any failure is
     * only logged, and palette_list then keeps its previous contents.
     */
    private void requestCustom() {
        try {
            Response response = HttpManager.getInstance()
                    .doPostJsonExcute("/api/v1/measure/getCusPalette", new LinkedHashMap<>()).execute();
            if (response != null && response.isSuccessful()) {
                String jsonStr = response.body().string();
                JSONObject jo = new JSONObject(jsonStr);
                String retcode = jo.getString("retcode");
                // Only retcode "0" counts as success; any other code leaves the stored and loaded
                // palettes untouched.
                if ("0".equals(retcode)) {
                    String complex_custom_info = jo.getString("message");
                    Log.d("GET_CUSPALETTE", complex_custom_info);
                    if (!TextUtils.isEmpty(complex_custom_info)) {
                        // The raw JSON is saved before parsing, so it is stored even if parsing
                        // fails afterwards.
                        SharedPrefsUtils.putStringValue(mContext, "complex_custom_info_list",
                                complex_custom_info);
                        if (!TextUtils.isEmpty(complex_custom_info)) {
                            ComplexCustomInfo complexCustomInfo = GsonUtils.fromJson(
                                    complex_custom_info, ComplexCustomInfo.class);
                            // Clearing happens only after parsing succeeded, so a parse error
                            // leaves the old list intact.
                            palette_list.clear();
                            palette_list = complexCustomInfo.getPalette_list();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化等温线颜色
     */
    private void initIsothermColor() {
        XmlSettingUtils xmlSettingUtils = XmlSettingUtils.getInstance();
        int hightColor = xmlSettingUtils.getInt(XmlSettingUtils.HIGHT_ISOTHERM_COLOR, 0);
        int lowColor = xmlSettingUtils.getInt(XmlSettingUtils.LOW_ISOTHERM_COLOR, 3);
        int middleColor = xmlSettingUtils.getInt(XmlSettingUtils.MIDDLE_ISOTHERM_COLOR, 2);
        mHighIsothermColor = getResources().getColor(colorArrays[hightColor]);
        mLowIsothermColor = getResources().getColor(colorArrays[lowColor]);
        mMiddleIsothermColor = getResources().getColor(colorArrays[middleColor]);
    }
}
