/*
 * Wraps one native ITA thermal-measurement handle, plus an optional fire dynamic-range-compression
 * handle, for converting raw Y16 frames into temperatures and images. A constructor creates the
 * handle, pushes base, debug and correction settings, and registers a callback that hands the
 * library config files, curve data and parameter packages when it asks for them. After that,
 * callers feed parameter lines and frames (refreshY16Header, y16ToImage, y16ToImageFor17), push
 * measurement settings (refreshTempMeasure, setTempParams, getSecondTempMatrix2) and convert
 * between Y16 values and temperatures. Scene parameters can be packed into and unpacked from
 * length-prefixed little-endian blobs. The handle, the cached scene object, the package blob and
 * the curve listener are shared by these methods. uninit must come last, since every other call
 * passes the handle it clears.
 */
package com.valvatec.infrared.temp.helper;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.valvatec.capp.MainApp;
import com.valvatec.capp.activity.home.bean.MeasureParams;
import com.valvatec.capp.activity.home.bean.PackageData;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.t664.T664IrDescriptionData;
import com.valvatec.capp.version.VersionConfigZC08;
import com.valvatec.infrared.temp.model.TempParameter;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.infrared.temp.utils.TempUtils;
import com.valvatec.ita.BaseITACallback;
import com.valvatec.ita.ITA;
import com.valvatec.ita.ITAFireDRC;
import com.valvatec.ita.io.DataITADRTParam;
import com.valvatec.ita.io.DataITAEqualLineParam;
import com.valvatec.ita.io.DataITAISPResult;
import com.valvatec.ita.io.DataITAImgInfo;
import com.valvatec.ita.io.DataITAPaletteInfo;
import com.valvatec.ita.io.DataITAParamInfo;
import com.valvatec.ita.io.DataITARefrigerMeasureParam;
import com.valvatec.ita.io.DataITARegisterTable;
import com.valvatec.ita.io.DataITASceneParam;
import com.valvatec.ita.io.DataITATECInfo;
import com.valvatec.ita.io.DataITATempResult;
import com.valvatec.ita.io.DataITAVersionInfo;
import com.valvatec.ita.io.DataITAY16Result;
import com.valvatec.ita.io.DataReadCalibrateParamResult;
import com.valvatec.ita.io.EnumITAAnalysiType;
import com.valvatec.ita.io.EnumITABCType;
import com.valvatec.ita.io.EnumITACalibrateType;
import com.valvatec.ita.io.EnumITADRTType;
import com.valvatec.ita.io.EnumITADebugType;
import com.valvatec.ita.io.EnumITAEqualLineType;
import com.valvatec.ita.io.EnumITAFieldAngle;
import com.valvatec.ita.io.EnumITAICType;
import com.valvatec.ita.io.EnumITAMCType;
import com.valvatec.ita.io.EnumITAMatrixType;
import com.valvatec.ita.io.EnumITAMode;
import com.valvatec.ita.io.EnumITAPaletteOPType;
import com.valvatec.ita.io.EnumITAPixelFormat;
import com.valvatec.ita.io.EnumITARange;
import com.valvatec.ita.io.fireDRC.DataITAFireDRCParam;
import com.valvatec.ita.io.fireDRC.DataITAFireRingRecParam;
import com.valvatec.ita.io.fireDRC.EnumITAFirePaletteType;
import com.valvatec.ita.io.fireDRC.EnumITAFireWorkMode;
import com.valvatec.ita.util.ByteUtil;

import java.math.BigDecimal;
import java.util.List;

public class ITAHelper {
    /**
     * Handle of the fire DRC instance; only the constructor that takes a BaseITACallback sets it,
     * and it stays 0 otherwise or after uninit.
     */
    private long mITAFireDRCInstance;
    /**
     * Last decoded parameter package; ReadPackageDataEx copies slices out of it, and
     * readTempParams refills it from an asset.
     */
    public byte[] mPackageDataParams;
    private ITA mIta;
    private ITAFireDRC mItaFireDRC;
    /**
     * Native ITA handle returned by init; 0 means init failed or uninit has run.
     */
    private long mInstance;
    private static final String TAG = ITAHelper.class.getSimpleName();
    private int irWidth;
    private int irHeight;
    /**
     * Shared by all helpers; it is pre-incremented before each init, so the first helper passes 1,
     * the next 2, and so on.
     */
    private static int ID = 0;
    /**
     * Current measurement range as set by setTempRange: 0 is the industrial low range and any
     * other value the high range; readTempParams picks its asset by it.
     */
    private int tempRange;
    private int tempLens;
    /**
     * Set by refreshY16Header and read by ITACallback.ReadCurveData; while it is null the callback
     * falls back to a fixed asset.
     */
    private OnGetCurveDataListener mOnGetCurveDataListener = null;
    /**
     * Kept across calls so getSenseParamsToBytes and updateSenseParamsFromBytes can reuse its byte
     * arrays when the lengths match.
     */
    private DataITASceneParam dataITASceneParam = new DataITASceneParam();
    /**
     * Output buffer of Y16MatrixConvert, reused between calls; the array that method returns is
     * overwritten by its next call.
     */
    private short[] dst16Data;
    private boolean isDebugOpen;
    /**
     * Created lazily by y16ToImageFor17 and kept, so a temperature range with no preset reuses the
     * last values written.
     */
    private DataITAFireDRCParam mDataITAFireDRCParam;
    private int tempGears;
    /**
     * Created lazily on the ZC12 path and reused; it is read from the library, edited and written
     * back.
     */
    public DataITARefrigerMeasureParam mDataITARefrigerMeasureParam;
    /**
     * True when the last ISP in refreshY16Header returned a non-zero code.
     */
    public boolean isFreeze;
    private String versionName;

    public int getIrWidth() {
        return irWidth;
    }

    public int getIrHeight() {
        return irHeight;
    }

    /**
     * Builds the handle for devices that use the internal ITACallback; the steps run in order and
     * register comes last, so the settings above are in place before the library starts asking the
     * callback for data.
     */
    public ITAHelper(int width, int height, String versionName, int hdmiChStatus) {
        irWidth = width;
        irHeight = height;
        this.versionName = versionName;
        mIta = new ITA();
        EnumITAMode mode = EnumITAMode.ITA_Y16;
        EnumITARange range = EnumITARange.ITA_INDUSTRY_LOW;
        // Y16 output mode and the industrial low range are the starting state; setTempRange later
        // switches to the high range only when its range differs from the tempRange field, which
        // starts at 0.
        mInstance = mIta.init(mode, range, irWidth, irHeight, ++ID);
        // On failure the constructor stops here, leaving mInstance at 0 and no callback
        // registered; later calls still pass that 0 handle.
        if (mInstance == 0) {
            Log.d(TAG, "ita init failed");
            return;
        }
        // 图像处理
        int imageProcessParam = 0;
        // Image processing flag is sent as a 4-byte int; 0 here, while the other constructor sends
        // 1.
        byte[] imageProcessData = ByteUtil.intToBytes(imageProcessParam);
        mIta.baseControl(mInstance, EnumITABCType.ITA_IMAGE_PROCESS, imageProcessData);
        // ZC16 and ZC17 get a fixed channel delay, and a channel status only when the caller
        // passed a non-negative hdmiChStatus.
        if (DeviceUtils.isZC16(versionName) || DeviceUtils.isZC17(versionName)) {
            int hdmiDelay = 7200;
            byte[] delayBytes = ByteUtil.intToBytes(hdmiDelay);
            mIta.baseControl(mInstance, EnumITABCType.ITA_CH_DELAY, delayBytes);
            // A negative hdmiChStatus means no status is known; the same test below also switches
            // off the extended package read and private data read.
            if (hdmiChStatus >= 0) {
                byte[] chStatusBytes = ByteUtil.intToBytes(hdmiChStatus);
                mIta.baseControl(mInstance, EnumITABCType.ITA_SET_CHSTATUS, chStatusBytes);
            }
        }
        if (DeviceUtils.isZC12(versionName)) {
            // ZC12 turns automatic gear switching off so the gear is set explicitly, for example
            // through setGearRangeLens.
            byte[] gearsBytes = ByteUtil.intToBytes(0);//设置为0
            mIta.baseControl(mInstance, EnumITABCType.ITA_AUTO_GEARS, gearsBytes);
        }

        // 设置日志文件路径
        String logPath = "/sdcard/Android/data/com.valvatec.capp/files/com.valvatec.capp/zc08a.log\0";
        // The path string is converted as given, including its trailing NUL character, before it
        // reaches the native debugger call.
        byte[] logPathBytes = ByteUtil.stringToBytes(logPath);
        mIta.debugger(mInstance, EnumITADebugType.ITA_DEBUGGING_PATH, logPathBytes);

        // 设置日志开关
        isDebugOpen = false;
        // Debugging is switched off while the mode is still set to 1, so turning the switch on
        // later needs no further setup.
        int debugSwitch = 0;
        byte[] debugSwitchBytes = ByteUtil.intToBytes(debugSwitch);
        mIta.debugger(mInstance, EnumITADebugType.ITA_SET_DEBUGGING, debugSwitchBytes);
        int debugMode = 1;
        byte[] debugModeBytes = ByteUtil.intToBytes(debugMode);
        mIta.debugger(mInstance, EnumITADebugType.ITA_DEBUGGING_MODE, debugModeBytes);

        // 测温校正参数
        byte[] subBytes = ByteUtil.intToBytes(1);
        // Subtracting the average B value is turned on here; getAvg reads that value only while
        // this flag is reported as set.
        mIta.measureControl(mInstance, EnumITAMCType.ITA_SUB_AVGB, subBytes);
        byte[] corrBytes = ByteUtil.intToBytes(1);
        // Humidity, transmittance and environment corrections share one enable value of 1.
        mIta.measureControl(mInstance, EnumITAMCType.ITA_HUMI_CORR, corrBytes);
        mIta.measureControl(mInstance, EnumITAMCType.ITA_TRANS_CORR, corrBytes);
        mIta.measureControl(mInstance, EnumITAMCType.ITA_ENVIRON_CORR, corrBytes);

        DataITARegisterTable dataITARegisterTable = new DataITARegisterTable();
        // These devices read config and calibration through the callback; whether packages come
        // through ReadPackageDataEx depends on a valid channel status.
        if (DeviceUtils.isZC08B(versionName) || DeviceUtils.isZC16(versionName) || DeviceUtils.isZC17(versionName) || DeviceUtils.isZC12(versionName)) {
            dataITARegisterTable.setReadConfigEnable(true);
            dataITARegisterTable.setReadPackageDataEnable(false);
            // 保存矫正参数
            dataITARegisterTable.setWriteCalibrateParamEnable(true);
            dataITARegisterTable.setReadCalibrateParamEnable(true);
            // 通道状态有效时使用扩展接口获取匹配机芯参数包
            dataITARegisterTable.setReadPackageDataExEnable(hdmiChStatus >= 0 ? true : false);
            if (DeviceUtils.isZC16(versionName) || DeviceUtils.isZC17(versionName)) {
                // Only ZC16 and ZC17 may enable ReadPrivateData, and again only with a
                // non-negative channel status.
                dataITARegisterTable.setReadPrivateDataEnable(hdmiChStatus >= 0 ? true : false);
            } else {
                dataITARegisterTable.setReadPrivateDataEnable(false);
            }
        } else {
            // 读配置参数
            dataITARegisterTable.setReadConfigEnable(true);
            // 读取匹配机芯参数文件
            dataITARegisterTable.setReadCurveDataEnable(true);
        }
        // Registering last means the callback reads versionName and the fields above as they were
        // set in this constructor.
        mIta.register(mInstance, new ITACallback(), dataITARegisterTable, 0);
    }


    /**
     * Variant for callers that supply their own callback: it also creates the fire DRC instance,
     * turns image processing on and sets only the average B subtraction, and it enables
     * ReadPackageData rather than the extended read.
     */
    public ITAHelper(int width, int height, String versionName, int hdmiChStatus, BaseITACallback baseITACallback) {
        irWidth = width;
        irHeight = height;
        this.versionName = versionName;
        mItaFireDRC = new ITAFireDRC();
        // The fire DRC handle is created before the ITA init, so it exists even when the ITA init
        // fails below, and uninit still frees it.
        mITAFireDRCInstance = mItaFireDRC.init(width, height, EnumITAPixelFormat.ITA_YUV420_Plane);
        mIta = new ITA();
        EnumITAMode mode = EnumITAMode.ITA_Y16;
        EnumITARange range = EnumITARange.ITA_INDUSTRY_LOW;
        mInstance = mIta.init(mode, range, irWidth, irHeight, ++ID);
        if (mInstance == 0) {
            Log.d(TAG, "ita init failed");
            return;
        }
        // 图像处理
        int imageProcessParam = 1;
        byte[] imageProcessData = ByteUtil.intToBytes(imageProcessParam);
        // Image processing is enabled here (1), unlike the first constructor.
        mIta.baseControl(mInstance, EnumITABCType.ITA_IMAGE_PROCESS, imageProcessData);

        // 测温校正参数
        byte[] subBytes = ByteUtil.intToBytes(1);
        mIta.measureControl(mInstance, EnumITAMCType.ITA_SUB_AVGB, subBytes);

        DataITARegisterTable dataITARegisterTable = new DataITARegisterTable();
        // 读配置参数
        dataITARegisterTable.setReadConfigEnable(true);

        // Only ZC16 gets the channel delay and status in this variant; ZC17 does not.
        if (DeviceUtils.isZC16(versionName)) {
            int hdmiDelay = 7200;
            byte[] delayBytes = ByteUtil.intToBytes(hdmiDelay);
            mIta.baseControl(mInstance, EnumITABCType.ITA_CH_DELAY, delayBytes);
            if (hdmiChStatus >= 0) {
                byte[] chStatusBytes = ByteUtil.intToBytes(hdmiChStatus);
                mIta.baseControl(mInstance, EnumITABCType.ITA_SET_CHSTATUS, chStatusBytes);
            }
        }

        // 设置日志文件路径
        String logPath = "/sdcard/Android/data/com.valvatec.capp/files/com.valvatec.capp/zc08a.log\0";
        byte[] logPathBytes = ByteUtil.stringToBytes(logPath);
        mIta.debugger(mInstance, EnumITADebugType.ITA_DEBUGGING_PATH, logPathBytes);

        // 设置日志开关
        isDebugOpen = false;
        int debugSwitch = 0;
        byte[] debugSwitchBytes = ByteUtil.intToBytes(debugSwitch);
        mIta.debugger(mInstance, EnumITADebugType.ITA_SET_DEBUGGING, debugSwitchBytes);
        int debugMode = 1;
        byte[] debugModeBytes = ByteUtil.intToBytes(debugMode);
        mIta.debugger(mInstance, EnumITADebugType.ITA_DEBUGGING_MODE, debugModeBytes);

        // 读取匹配机芯参数文件
        if (DeviceUtils.isZC08B(versionName) || DeviceUtils.isZC16(versionName) || DeviceUtils.isZC17(versionName)) {
            dataITARegisterTable.setReadPackageDataEnable(true);
            // 保存矫正参数
            dataITARegisterTable.setWriteCalibrateParamEnable(true);
            dataITARegisterTable.setReadCalibrateParamEnable(true);
        } else {
            dataITARegisterTable.setReadCurveDataEnable(true);
        }
        // The supplied callback is registered, so ITACallback is not used by helpers built this
        // way.
        mIta.register(mInstance, baseITACallback, dataITARegisterTable, 0);
    }

    /**
     * Inner class so the callbacks can read the helper's versionName, listener and package blob.
     */
    public class ITACallback extends BaseITACallback {

        /**
         * Ita 初始化时获取参数配置文件
         *
         * @param instance
         * @param userData
         */
        @Override
        public byte[] ReadConfig(int instance, long userData) {
            Log.v(TAG, "ReadConfig()");
            // Checks run in order: ZC08B, ZC16A, ZC16B, ZC17, ZC12, and any other device falls
            // back to the ZC08A config.
            if (DeviceUtils.isZC08B(versionName)) {
                return TempUtils.readAssetsFile2Bytes("ita_ZC08B.conf");
            } else if (DeviceUtils.isZC16A(versionName)) {
                return TempUtils.readAssetsFile2Bytes("ita_ZC16.conf");
            } else if (DeviceUtils.isZC16B(versionName)) {
                return TempUtils.readAssetsFile2Bytes("ita_ZC16B.conf");
            } else if (DeviceUtils.isZC17(versionName)) {
                return TempUtils.readAssetsFile2Bytes("ita_ZC17A.conf");
            } else if (DeviceUtils.isZC12(versionName)) {
                return TempUtils.readAssetsFile2Bytes("ita_ZC12A.conf");
            } else {
                return TempUtils.readAssetsFile2Bytes("ita_ZC08A.conf");
            }
        }

        /**
         * Ita 初始化时获取曲线数据
         *
         * @param instance
         * @param range
         * @param mGear
         * @param userData
         */
        @Override
        public byte[] ReadCurveData(int instance, EnumITAFieldAngle lensType, EnumITARange range, int mGear, long userData) {
            // The library passes enums; the listener takes plain ints shifted to its own
            // numbering. Example: range ordinal 2, gear 0, lens ordinal 1 becomes
            // onGetCurveData(1, 1, 1).
            Log.d(TAG, "ReadCurveData() called with: range = [" + range + "], gear = [" + mGear + "], lensType = [" + lensType + "]");
            if (mOnGetCurveDataListener != null) {
                int rangeLesc = range.ordinal();
                int gearLesc = mGear;
                int lensLesc = lensType.ordinal();
                Log.v(TAG, "ReadCurveData by Listener：range = " + rangeLesc + ", gear = " + gearLesc + ", lens = " + lensLesc + "]");
                return mOnGetCurveDataListener.onGetCurveData(rangeLesc - 1, gearLesc + 1, lensLesc);
            } else {
                // With no listener set yet, one fixed curve asset is returned whatever range, gear
                // or lens is asked for.
                return TempUtils.readAssetsFile2Bytes("Curve_0_0_0.dat");
            }
        }

        /**
         * Ita 获取匹配机芯参数包数据
         *
         * @param instance
         * @param offset
         * @param size
         * @param userData
         */
        @Override
        public byte[] ReadPackageDataEx(int instance, int offset, int size, EnumITARange range, EnumITAFieldAngle lensType, byte[] mDataITACurveResult, long userData) {
            // Returns the byte slice [offset, offset + size) of the package matching the requested
            // range and lens; the source blob must hold at least offset + size bytes, or
            // System.arraycopy throws.
            Log.v(TAG, "ReadPackageDataEx by Listener：range = " + range.ordinal() + ", offset = " + offset + ", size = " + size + ", mGear = " + range.ordinal() + "    lensType=" + lensType.ordinal() + "]");
            // ZC12 has one package in the device config; if that string is empty, any earlier blob
            // in mPackageDataParams is used, and with none the array returned is all zeros.
            if (DeviceUtils.isZC12(versionName)) {
                byte[] result = new byte[size];
                String refrigerationMeasureParam = ((VersionConfigZC08) MainApp.getMainApp().getGuideCameraConfig()).getRefrigerationMeasureParam();
                if (!TextUtils.isEmpty(refrigerationMeasureParam)) {
                    mPackageDataParams = Base64.decode(refrigerationMeasureParam, Base64.NO_WRAP);
                }
                if (mPackageDataParams != null) {
                    // Example: offset 1024, size 512 copies bytes 1024 to 1535 of the decoded
                    // package into result.
                    System.arraycopy(mPackageDataParams, offset, result, 0, size);
                }
                return result;
            }
            // Lens ordinal 0 is treated as invalid and answered with null.
            if (lensType.ordinal() != 0) {
                byte[] result = new byte[size];
                // 匹配相应的机芯配置数据
                List<PackageData> packageDataList = ((VersionConfigZC08) MainApp.getMainApp().getGuideCameraConfig()).getPackageDataList();
                // An empty or null package list returns the zero-filled array.
                if (packageDataList != null && packageDataList.size() > 0) {
                    String localPackageDataParams = "";
                    // The loop has no break, so when several entries match, the last one wins.
                    for (PackageData pd : packageDataList) {
                        if (DeviceUtils.isZC16(versionName) || DeviceUtils.isZC17(versionName)) {
                            // ZC16 and ZC17 match on range and lens only; other devices also
                            // require pd.mGear to equal range.ordinal().
                            if (pd.mTempRange == range.ordinal() && pd.mLens == lensType.ordinal()) {
                                Log.v("xiaolongteng", "找到了");
                                localPackageDataParams = pd.mPackageData;
                            }
                        } else {
                            if (pd.mTempRange == range.ordinal() &&
                                    pd.mGear == range.ordinal() &&
                                    pd.mLens == lensType.ordinal()) {
                                Log.v("xiaolongteng", "找到了");
                                localPackageDataParams = pd.mPackageData;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(localPackageDataParams)) {
                        mPackageDataParams = Base64.decode(localPackageDataParams, Base64.NO_WRAP);
                        if (mPackageDataParams != null) {
                            System.arraycopy(mPackageDataParams, offset, result, 0, size);
                        } else {
                            // readTempParams puts the standard asset into mPackageDataParams, but
                            // the array returned by this call stays zero-filled.
                            readTempParams();
                        }
                    } else {
                        readTempParams();
                    }
                }
                return result;
            } else {
                Log.v(TAG, "镜头参数【0】无效");
                return null;
            }
        }

        /**
         * Ita 读取私有数据
         *
         * @param instance
         * @param size
         * @param userData
         */
        @Override
        public byte[] ReadPrivateData(int instance, int size, long userData) {
            // Cold/hot scene parameters come Base64-encoded from the device config; the decoded
            // bytes are cut to the first size bytes the library asked for.
            String sceneParams = ((VersionConfigZC08) MainApp.getMainApp().getGuideCameraConfig()).getColdHotParams();
            if (!TextUtils.isEmpty(sceneParams)) {
                Log.d("xiaolongtengIta", "coldHotParams  " + sceneParams);
                byte[] paramByte = Base64.decode(sceneParams, Base64.NO_WRAP);
                return ArrayUtils.subArray(paramByte, 0, size);

            }
            Log.d("xiaolongtengIta", "coldHotParams  null");
            // An empty config string returns null.
            return null;
        }

        /**
         * Protocol's custom calibration parameters
         *
         * @param instance The calibration parameter belongs to which handle
         * @param range    range
         * @param type     calibrated parameter type
         * @param userData User-defined
         * @return Return the calibrated parameters of the specified temperature range and parameter type
         */
        @Override
        public DataReadCalibrateParamResult ReadCalibrateParam(int instance, EnumITARange range, EnumITACalibrateType type, long userData) {
            // Defers to the base callback.
            return super.ReadCalibrateParam(instance, range, type, userData);
        }

        /**
         * Save private calibration parameters
         *
         * @param instance The calibration parameter belongs to which handle
         * @param range    range
         * @param type     calibrated parameter type
         * @param value    parameter
         * @param userData User-defined
         * @return The result of saving the parameter
         */
        @Override
        public int WriteCalibrateParam(int instance, EnumITARange range, EnumITACalibrateType type, float value, long userData) {
            // Reports 0 and keeps nothing; the value passed in is not stored by this class.
            return 0;
        }

    }

    /**
     * Returns a fresh object filled by the library; callers edit it and pass it to setTECInfo, so
     * fields they do not touch keep their current values.
     */
    public DataITATECInfo getDataITATECInfo() {
        DataITATECInfo dataITATECInfo = new DataITATECInfo();
        mIta.getTECInfo(mInstance, dataITATECInfo);
        return dataITATECInfo;
    }

    public void readTempParams() {
        // Only value 1 picks the high standard asset; 0 and any other value pick the low one.
        if (tempRange == 1) {
            mPackageDataParams = TempUtils.readAssets2Bytes("ita_standard_high.raw");
        } else {
            mPackageDataParams = TempUtils.readAssets2Bytes("ita_standard_low.raw");
        }
    }

    /**
     * Gears and lens are stored every time; the range goes to the library only when it differs
     * from the stored one, with 0 mapping to industrial low and anything else to industrial high.
     */
    public void setTempRange(TempParameter tempParameter) {
        if (tempParameter == null) return;
        tempGears = tempParameter.getGears();
        tempLens = tempParameter.getLens();
        if (tempParameter.getRange() != tempRange) {
            Log.d("ITAHelper", "当前切换了测温范围了");
            tempRange = tempParameter.getRange();
            mIta.setMeasureRange(mInstance, tempRange == 0 ? EnumITARange.ITA_INDUSTRY_LOW : EnumITARange.ITA_INDUSTRY_HIGH);
        }
    }

    public void refreshY16Header(byte[] bytes, byte[] sceneParam
            , OnGetCurveDataListener listener) {
        // Stored before the parameter line and ISP run, so curve requests from then on go through
        // this listener.
        mOnGetCurveDataListener = listener;
        mIta.updateParamLine(mInstance, bytes);
        // The ISP result code becomes isFreeze: any non-zero code sets it, 0 clears it.
        int ispResult = mIta.ISP(mInstance, sceneParam).getResult();
        if (ispResult != 0) {
            isFreeze = true;
        } else {
            isFreeze = false;
        }
        Log.d("xiao", "ISP:" + ispResult);
    }

    public void setSceneParam2ITA(byte[] curveData, byte[] mtParam) {
        // A new local object is used, so the kept dataITASceneParam field is left as it was.
        DataITASceneParam dataITASceneParam = new DataITASceneParam();
        dataITASceneParam.setCurveData(curveData);
        dataITASceneParam.setMtParam(mtParam);
        mIta.setScene(mInstance, dataITASceneParam);
    }

    public void setSceneParam2ITA(byte[] curveData, byte[] mtParam, byte[] reservedData) {
        // Same as the two-argument form, with reserved data added to the scene.
        DataITASceneParam dataITASceneParam = new DataITASceneParam();
        dataITASceneParam.setCurveData(curveData);
        dataITASceneParam.setMtParam(mtParam);
        dataITASceneParam.setReservedData(reservedData);
        mIta.setScene(mInstance, dataITASceneParam);
    }


    public void createCurvData(T664IrDescriptionData.MeasureParam measureParam) {
        // Both strings are decoded with NO_WRAP; Base64.decode throws IllegalArgumentException on
        // bad Base64.
        setSceneParam2ITA(Base64.decode(measureParam.curveBase64, Base64.NO_WRAP), Base64.decode(measureParam.itaMtParamBase64, Base64.NO_WRAP));
    }

    public void createCurvData(String y16Data, String mtParamData) {
        setSceneParam2ITA(Base64.decode(y16Data, Base64.NO_WRAP), Base64.decode(mtParamData, Base64.NO_WRAP));
    }

    /**
     * Remeasures a temperature matrix under new conditions: temperatures go back to Y16 with the
     * current settings, the conditions are changed, and the Y16 matrix is measured again.
     * Emissivity is a percent (95 becomes 0.95); distance, reflected temperature and envParam are
     * tenths (50 becomes 5.0); humidity and transmittance are passed unscaled.
     */
    public float[] getSecondTempMatrix(float[] y16Matrix, int emiss, int humidity
            , int atmosphereTransmittance, float distance
            , float reflectT, float envParam) {
        int size = irWidth * irHeight;
        short[] y16Data = new short[size];
        float[] tempData = new float[size];
        // 由温度矩阵反算Y16矩阵
        mIta.calcY16MatrixByTemp(mInstance, y16Matrix, irWidth, irHeight,
                y16Data, size);
        DataITATECInfo dataITATECInfo = getDataITATECInfo();
        dataITATECInfo.setFEmiss((float) emiss / 100);
        dataITATECInfo.setFHumidity(humidity);
        dataITATECInfo.setNAtmosphereTransmittance(atmosphereTransmittance);
        dataITATECInfo.setFDistance(distance / 10);
        dataITATECInfo.setFReflectT(reflectT / 10);
        dataITATECInfo.setFAtmosphereTemperature(envParam / 10);
        mIta.setTECInfo(mInstance, dataITATECInfo);
        // The distance passed to the matrix measurement uses the same tenths scale as the one
        // stored in the TEC info above.
        int matrixResult = measureTempMatrix(y16Data, distance / 10f, tempData, irWidth, irHeight);
        Log.d(TAG, "getSecondTempMatrix result:" + matrixResult);
        return tempData;
    }

    /**
     * Remeasures a Y16 frame with the given conditions. ZC12 goes through the
     * refrigerated-parameter API and a Y16 conversion; other devices edit the TEC info. In both,
     * distance is divided by 100 when the device is ZC08B or tempFilter is 10, else by 10: a
     * distance of 250 becomes 2.5 or 25.0.
     */
    public float[] getSecondTempMatrix2(short[] y16Data, int emiss, int humidity
            , int atmosphereTransmittance, float distance
            , float reflectT, float envParam, String versionName, int tempFilter) {
        if (DeviceUtils.isZC12(versionName)) {
            if (mDataITARefrigerMeasureParam == null) {
                mDataITARefrigerMeasureParam = new DataITARefrigerMeasureParam();
            }
            // The parameters are edited only if the library hands back its current set (result 0);
            // otherwise the frame is still measured with whatever the library already holds.
            int result = mIta.refrigerGetParams(mInstance, mDataITARefrigerMeasureParam);
            if (result == 0) {
                // BigDecimal gives a two-decimal emissivity rounded half-down, for example 95
                // becomes 0.95 and 87 becomes 0.87.
                mDataITARefrigerMeasureParam.setFEmiss(BigDecimal.valueOf(emiss).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_DOWN).floatValue());
                mDataITARefrigerMeasureParam.setNHumidity(humidity);
                mDataITARefrigerMeasureParam.setNAtmosphereTransmittance(atmosphereTransmittance);
                if (DeviceUtils.isZC08B(versionName) || tempFilter == 10) {
                    mDataITARefrigerMeasureParam.setFDistance(distance / 100);
                } else {
                    mDataITARefrigerMeasureParam.setFDistance(distance / 10);
                }
                mDataITARefrigerMeasureParam.setFReflectT(reflectT / 10);
                // On this path envParam is read as hundredths, while the TEC path below divides it
                // by 10.
                mDataITARefrigerMeasureParam.setFAmbient(envParam / 100);
                mIta.refrigerSetParams(mInstance, mDataITARefrigerMeasureParam);
            }
            // isThermal true converts the whole frame; the result is the shared dst16Data buffer,
            // not a new array.
            short[] s16Data = Y16MatrixConvert(y16Data, null, (short) 0, false, true);
            float[] tempData = new float[irWidth * irHeight];
            int matrixResult;
            // The distance given to the matrix call must use the same divisor as the one stored in
            // the parameters above.
            if (DeviceUtils.isZC08B(versionName) || tempFilter == 10) {
                matrixResult = measureTempMatrix(s16Data, distance / 100f, tempData, irWidth, irHeight);
            } else {
                matrixResult = measureTempMatrix(s16Data, distance / 10f, tempData, irWidth, irHeight);
            }
            Log.d(TAG, "getSecondTempMatrix result:" + matrixResult);
            return tempData;
        } else {
            DataITATECInfo dataITATECInfo = getDataITATECInfo();
            dataITATECInfo.setFEmiss((float) emiss / 100);
            dataITATECInfo.setFHumidity(humidity);
            dataITATECInfo.setNAtmosphereTransmittance(atmosphereTransmittance);
            if (DeviceUtils.isZC08B(versionName) || tempFilter == 10) {
                dataITATECInfo.setFDistance(distance / 100);
            } else {
                dataITATECInfo.setFDistance(distance / 10);
            }
            dataITATECInfo.setFReflectT(reflectT / 10);
            dataITATECInfo.setFAtmosphereTemperature(envParam / 10);
            mIta.setTECInfo(mInstance, dataITATECInfo);
            float[] tempData = new float[irWidth * irHeight];
            int matrixResult;
            if (DeviceUtils.isZC08B(versionName) || tempFilter == 10) {
                matrixResult = measureTempMatrix(y16Data, distance / 100f, tempData, irWidth, irHeight);
            } else {
                matrixResult = measureTempMatrix(y16Data, distance / 10f, tempData, irWidth, irHeight);
            }
            Log.d(TAG, "getSecondTempMatrix result:" + matrixResult);
            return tempData;
        }
    }

    /**
     * Finds the temperature a point would read at another emissivity: the given scene is loaded,
     * temp is turned into Y16 with the current settings, the emissivity is changed, and the Y16 is
     * read back as a temperature.
     */
    public float getSecondTempByTemp(byte[] curveData, byte[] mtParamData
            , float temp, int emiss) {
        setSceneParam2ITA(curveData, mtParamData);
        int y16 = getY16ByTemp(temp);
        DataITATECInfo dataITATECInfo = getDataITATECInfo();
        float realEmiss = (float) emiss / 100;
        // Emissivity at or below 0.01 (emiss 1 or less) is raised to 0.011; emiss 90 gives 0.9.
        dataITATECInfo.setFEmiss(realEmiss <= 0.01f ? 0.011f : realEmiss);
        mIta.setTECInfo(mInstance, dataITATECInfo);
        // getY16ByTemp returns 0 on failure, so a failed conversion reads back the temperature of
        // Y16 0.
        float secondTemp = getTempByY16((short) y16);
        return secondTemp;
    }


    /**
     * Returns the library's current scene as Base64 strings, or null when it has no curve data;
     * ZC08B, ZC16, ZC17 and ZC12 include the reserved data, others leave it null.
     */
    public ItaParamForEditPic getSceneParamFromITA() {
        DataITASceneParam dataITASceneParam = new DataITASceneParam();
        mIta.getScene(mInstance, dataITASceneParam);
        if (dataITASceneParam.getCurveData() == null) return null;
        // Uses the no-argument DeviceUtils checks rather than the versionName passed to the
        // constructor.
        if (DeviceUtils.isZC08B() || DeviceUtils.isZC16() || DeviceUtils.isZC17() || DeviceUtils.isZC12()) {
            ItaParamForEditPic itaParamForEditPic = new ItaParamForEditPic(Base64.encodeToString(dataITASceneParam.getCurveData(), Base64.NO_WRAP),
                    Base64.encodeToString(dataITASceneParam.getMtParam(), Base64.NO_WRAP), Base64.encodeToString(dataITASceneParam.getReservedData(), Base64.NO_WRAP));
            return itaParamForEditPic;
        } else {
            ItaParamForEditPic itaParamForEditPic = new ItaParamForEditPic(Base64.encodeToString(dataITASceneParam.getCurveData(), Base64.NO_WRAP),
                    Base64.encodeToString(dataITASceneParam.getMtParam(), Base64.NO_WRAP), null);
            return itaParamForEditPic;
        }
    }

    /**
     * 场景参数打包：[曲线长度][曲线数据][测温参数长度][测温参数][保留数据长度][保留数据]，长度为4字节小端
     */
    public byte[] getSenseParamsToBytes() {
        // Fills the kept field, so updateSenseParamsFromBytes can later reuse these arrays.
        mIta.getScene(mInstance, dataITASceneParam);
        // A null section counts as length 0 and is written as a zero length word with no data.
        int mtParamLength = dataITASceneParam.getMtParam() != null ? dataITASceneParam.getMtParam().length : 0;
        int curveDataLength = dataITASceneParam.getCurveData() != null ? dataITASceneParam.getCurveData().length : 0;
        int reservedDataLength = dataITASceneParam.getReservedData() != null ? dataITASceneParam.getReservedData().length : 0;
        // Twelve extra bytes hold the three 4-byte length words. Example: curve 3 bytes,
        // measurement 2, reserved 0 gives 17 bytes: [3,0,0,0] c c c [2,0,0,0] m m [0,0,0,0].
        byte[] result = new byte[mtParamLength + reservedDataLength + curveDataLength + 12];
        System.arraycopy(int2ByteArray(curveDataLength), 0, result, 0, 4);
        if (curveDataLength != 0) {
            System.arraycopy(dataITASceneParam.getCurveData(), 0, result, 4, curveDataLength);
        }
        // The measurement length word starts right after the curve data, at curveDataLength + 4;
        // its data starts 4 bytes later.
        System.arraycopy(int2ByteArray(mtParamLength), 0, result, curveDataLength + 4, 4);
        if (mtParamLength != 0) {
            System.arraycopy(dataITASceneParam.getMtParam(), 0, result, curveDataLength + 8, mtParamLength);
        }
        // The reserved length word sits after both earlier sections and their two length words.
        System.arraycopy(int2ByteArray(reservedDataLength), 0, result, curveDataLength + mtParamLength + 8, 4);
        if (reservedDataLength != 0) {
            System.arraycopy(dataITASceneParam.getReservedData(), 0, result, curveDataLength + mtParamLength + 12, reservedDataLength);
        }
        return result;
    }

    /**
     * Reads the blob written by getSenseParamsToBytes without touching the library, and returns
     * what it can: null under 4 bytes, else an object with each section whose length fits.
     */
    public static ItaParamForEditPic readItaSceneFromBytes(byte[] paramsBytes) {
        if (paramsBytes == null || paramsBytes.length < 4) {
            return null;
        }
        ItaParamForEditPic itaParamForEditPic = new ItaParamForEditPic();
        byte[] lengthBytes = new byte[4];
        System.arraycopy(paramsBytes, 0, lengthBytes, 0, 4);
        int curveDataLength = byteArray2Int(lengthBytes);
        int index;
        // A curve length that is negative or larger than the remaining bytes leaves the curve
        // unset, and the next length word is read at offset 4.
        if (curveDataLength >= 0 && curveDataLength <= paramsBytes.length - 4) {
            byte[] curveData = new byte[curveDataLength];
            System.arraycopy(paramsBytes, 4, curveData, 0, curveDataLength);
            index = curveDataLength + 4;
            itaParamForEditPic.setCurveData(curveData);
        } else {
            index = 4;
        }
        // Fewer than 4 bytes left means no further length word, so the sections read so far are
        // returned.
        if (paramsBytes.length - index < 4) {
            return itaParamForEditPic;
        }
        System.arraycopy(paramsBytes, index, lengthBytes, 0, 4);
        index += 4;
        int mtParamLength = byteArray2Int(lengthBytes);
        // A bad measurement length skips that data without moving index past it, so the reserved
        // length is read from the bytes right after the measurement length word.
        if (mtParamLength >= 0 && mtParamLength <= paramsBytes.length - index) {
            byte[] mtParam = new byte[mtParamLength];
            System.arraycopy(paramsBytes, index, mtParam, 0, mtParamLength);
            index += mtParamLength;
            itaParamForEditPic.setMtParam(mtParam);
        }
        if (paramsBytes.length - index < 4) {
            return itaParamForEditPic;
        }
        System.arraycopy(paramsBytes, index, lengthBytes, 0, 4);
        index += 4;
        int reservedDataLength = byteArray2Int(lengthBytes);
        // Reserved data is set only when its length fits in what is left; otherwise the object
        // keeps the first two sections.
        if (reservedDataLength >= 0 && reservedDataLength <= paramsBytes.length - index) {
            byte[] reservedData = new byte[reservedDataLength];
            System.arraycopy(paramsBytes, index, reservedData, 0, reservedDataLength);
            itaParamForEditPic.setReservedData(reservedData);
        }
        return itaParamForEditPic;
    }

    /**
     * Loads a packed blob into the kept scene and pushes it to the library. It stops at the first
     * section whose length is 0 or out of range; setScene is reached only when all three lengths
     * are non-zero and fit, so an early return leaves the field partly updated but not sent.
     */
    public void updateSenseParamsFromBytes(byte[] paramsBytes) {
        if (paramsBytes == null || paramsBytes.length < 4) {
            return;
        }
        byte[] lengthBytes = new byte[4];
        System.arraycopy(paramsBytes, 0, lengthBytes, 0, 4);
        int curveDataLength = byteArray2Int(lengthBytes);
        if (curveDataLength == 0) {
            return;
        }
        // The bound leaves room for the 4-byte curve length and the 4-byte measurement length word
        // that follows the curve.
        if (curveDataLength < 0 || curveDataLength > paramsBytes.length - 8) {
            return;
        }
        byte[] curveData;
        // An existing array of the same length is overwritten in place instead of allocating a new
        // one.
        if (dataITASceneParam.getCurveData() != null && dataITASceneParam.getCurveData().length == curveDataLength) {
            curveData = dataITASceneParam.getCurveData();
        } else {
            curveData = new byte[curveDataLength];
        }
        System.arraycopy(paramsBytes, 4, curveData, 0, curveDataLength);
        dataITASceneParam.setCurveData(curveData);
        System.arraycopy(paramsBytes, curveDataLength + 4, lengthBytes, 0, 4);
        int mtParamLength = byteArray2Int(lengthBytes);
        if (mtParamLength == 0) {
            return;
        }
        // The bound leaves room for the three length words around the curve and measurement data.
        if (mtParamLength < 0 || mtParamLength > paramsBytes.length - curveDataLength - 12) {
            return;
        }
        byte[] mtParam;
        if (dataITASceneParam.getMtParam() != null && dataITASceneParam.getMtParam().length == mtParamLength) {
            mtParam = dataITASceneParam.getMtParam();
        } else {
            mtParam = new byte[mtParamLength];
        }
        System.arraycopy(paramsBytes, curveData.length + 8, mtParam, 0, mtParamLength);
        dataITASceneParam.setMtParam(mtParam);
        System.arraycopy(paramsBytes, curveData.length + mtParam.length + 8, lengthBytes, 0, 4);
        int reservedDataLength = byteArray2Int(lengthBytes);
        if (reservedDataLength == 0) {
            return;
        }
        // With all three length words counted, the reserved data must end at or before the last
        // byte of the blob.
        if (reservedDataLength < 0 || reservedDataLength > paramsBytes.length - curveDataLength - mtParamLength - 12) {
            return;
        }
        byte[] reservedData;
        if (dataITASceneParam.getReservedData() != null && dataITASceneParam.getReservedData().length == reservedDataLength) {
            reservedData = dataITASceneParam.getReservedData();
        } else {
            reservedData = new byte[reservedDataLength];
        }
        System.arraycopy(paramsBytes, curveData.length + mtParam.length + 12, reservedData, 0, reservedDataLength);
        dataITASceneParam.setReservedData(reservedData);
        // Sent only when all three sections were read, after the curve and measurement data have
        // been stored.
        mIta.setScene(mInstance, dataITASceneParam);
    }

    /**
     * 4字节小端转int
     */
    public static int byteArray2Int(byte[] bytes) {
        // Each byte is masked because Java bytes are signed: without the mask 0xFF would widen to
        // -1 and fill the upper bits. Example: {0x10, 0x27, 0, 0} gives 10000. At least 4 bytes
        // are needed.
        return (bytes[0] & 0xFF)
                | ((bytes[1] << 8) & 0xFF00)
                | ((bytes[2] << 16) & 0xFF0000)
                | ((bytes[3] << 24) & 0xFF000000);
    }

    /**
     * Pushes measurement settings by device. ZC08B, ZC16 and ZC17 look up a stored parameter set
     * by key and send each value through measureControl; ZC12 passes a length-prefixed blob to the
     * refrigerated-parameter update; every other device gets one TEC info built from
     * measureTempParam.
     */
    public void refreshTempMeasure(MeasureTempParam measureTempParam, boolean correctionEnable, int emiss, byte[] paramsBytes) {
        if (DeviceUtils.isZC08B() || DeviceUtils.isZC16() || DeviceUtils.isZC17()) {
            // Key format: temp_params_<TempFilter>_<Len>_<DetectorFilter>, with the last part
            // fixed to 2 on ZC16 and ZC17. Example: TempFilter 1, Len 3, ZC16 gives
            // temp_params_1_3_2.
            String key = "temp_params_" + measureTempParam.TempFilter + "_" + measureTempParam.Len + "_"
                    + (DeviceUtils.isZC16() || DeviceUtils.isZC17() ? 2 : measureTempParam.DetectorFilter);
            List<MeasureParams> measureParamsList = ((VersionConfigZC08) MainApp.getMainApp().getGuideCameraConfig()).getMeasureParamsList();
            if (measureParamsList != null && measureParamsList.size() > 0) {
                // When no entry matches the key, nothing is sent; when several match, each is
                // applied in turn and the last one wins.
                for (MeasureParams measureParams : measureParamsList) {
                    if (!key.equals(measureParams.key)) {
                        continue;
                    }
                    MeasureParams.TempParam tempParam = GsonUtils.fromJson(measureParams.jsonStr, MeasureParams.TempParam.class);
                    if (tempParam == null) {
                        continue;
                    }
                    // Distance is stored in tenths and rounded half-down to one decimal: 15
                    // becomes 1.5. ZC08B, or a Len of 10, uses hundredths with two decimals
                    // instead: 15 becomes 0.15.
                    float distance = BigDecimal.valueOf(measureTempParam.distance).divide(BigDecimal.valueOf(10), 1, BigDecimal.ROUND_HALF_DOWN).floatValue();
                    if (DeviceUtils.isZC08B() || measureTempParam.Len == 10) {
                        distance = BigDecimal.valueOf(measureTempParam.distance).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_DOWN).floatValue();
                    }
                    byte[] distanceBytes = ByteUtil.floatToBytes(distance);
                    mIta.measureControl(mInstance, EnumITAMCType.ITA_SET_DISTANCE, distanceBytes);
                    // Emissivity percent becomes two decimals, rounded half-down: 95 becomes 0.95.
                    byte[] emissBytes = ByteUtil.floatToBytes(BigDecimal.valueOf(emiss).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_DOWN).floatValue());
                    mIta.measureControl(mInstance, EnumITAMCType.ITA_SET_EMISS, emissBytes);
                    byte[] emissCorrBytes = ByteUtil.intToBytes(correctionEnable ? 1 : 0);
                    mIta.measureControl(mInstance, EnumITAMCType.ITA_EMISS_CORR, emissCorrBytes);
                    byte[] distanceCorrBytes = ByteUtil.intToBytes(tempParam.distanceCorr);
                    mIta.measureControl(mInstance, EnumITAMCType.ITA_DISTANCE_COMPEN, distanceCorrBytes);
                    byte[] shutterCorrBytes = ByteUtil.intToBytes(tempParam.shutterCorr);
                    mIta.measureControl(mInstance, EnumITAMCType.ITA_SHUTTER_CORR, shutterCorrBytes);
                    byte[] lensCorrBytes = ByteUtil.intToBytes(tempParam.lensCorr);
                    mIta.measureControl(mInstance, EnumITAMCType.ITA_LENS_CORR, lensCorrBytes);
                    byte[] lensCorrKBytes = ByteUtil.floatToBytes(tempParam.lensCorrK);
                    // TempFilter 1 writes the low-range lens K, 2 the high-range one, and any
                    // other value the other one; the shutter K below follows the same choice.
                    mIta.measureControl(mInstance,
                            measureTempParam.TempFilter == 1 ? EnumITAMCType.ITA_LOW_LENS_CORR_K
                                    : measureTempParam.TempFilter == 2 ? EnumITAMCType.ITA_HIGH_LENS_CORR_K
                                    : EnumITAMCType.ITA_OTHER_LENS_CORR_K, lensCorrKBytes);
                    // On ZC16 with TempFilter 1 the shutter K is sent as 0 instead of the stored
                    // value.
                    byte[] shutterCorrKBytes = ByteUtil.floatToBytes(measureTempParam.TempFilter == 1 && DeviceUtils.isZC16() ? 0f : tempParam.shutterCorrK);
                    mIta.measureControl(mInstance,
                            measureTempParam.TempFilter == 1 ? EnumITAMCType.ITA_LOW_SHUTTER_CORR_K
                                    : measureTempParam.TempFilter == 2 ? EnumITAMCType.ITA_HIGH_SHUTTER_CORR_K
                                    : EnumITAMCType.ITA_OTHER_SHUTTER_CORR_K, shutterCorrKBytes);
                    byte[] reflectTBytes = ByteUtil.floatToBytes(measureTempParam.reflectT / 10f);
                    mIta.measureControl(mInstance, EnumITAMCType.ITA_REFLECT_TEMP, reflectTBytes);
                    // ZC17 enables atmosphere correction and sends the atmospheric temperature in
                    // tenths and the ambient value in hundredths as the environment; other devices
                    // send the optical transmittance in percent and the atmospheric temperature in
                    // tenths as the environment.
                    if (DeviceUtils.isZC17()) {
                        byte[] atmosphereCorrBytes = ByteUtil.intToBytes(1);
                        mIta.measureControl(mInstance, EnumITAMCType.ITA_ATMOSPHERE_CORR, atmosphereCorrBytes);
                        byte[] atmosphTempBytes = ByteUtil.floatToBytes(measureTempParam.atmosphericT / 10f);
                        mIta.measureControl(mInstance, EnumITAMCType.ITA_SET_ATMOSPHTEMP, atmosphTempBytes);
                        byte[] environBytes = ByteUtil.floatToBytes(measureTempParam.ambient / 100f);
                        mIta.measureControl(mInstance, EnumITAMCType.ITA_SET_ENVIRON, environBytes);
                    } else {
                        byte[] transmitBytes = ByteUtil.floatToBytes(measureTempParam.opticalTransmittance / 100f);
                        mIta.measureControl(mInstance, EnumITAMCType.ITA_SET_TRANSMIT, transmitBytes);
                        byte[] environBytes = ByteUtil.floatToBytes(measureTempParam.atmosphericT / 10f);
                        mIta.measureControl(mInstance, EnumITAMCType.ITA_SET_ENVIRON, environBytes);
                    }
                    // Relative humidity is a percent: 60 becomes 0.6.
                    byte[] humiBytes = ByteUtil.floatToBytes(measureTempParam.rel_hum / 100f);
                    mIta.measureControl(mInstance, EnumITAMCType.ITA_SET_HUMI, humiBytes);
                    // TempFilter 1 calibrates the low range and any other value the high range;
                    // farKf and farB are converted to float.
                    EnumITARange range = measureTempParam.TempFilter == 1 ? EnumITARange.ITA_INDUSTRY_LOW : EnumITARange.ITA_INDUSTRY_HIGH;
                    mIta.calibrateByUser(mInstance, range, EnumITACalibrateType.ITA_FAR_KF_MANUAL, tempParam.farKf * 1.0f);
                    mIta.calibrateByUser(mInstance, range, EnumITACalibrateType.ITA_FAR_B_MANUAL, tempParam.farB * 1.0f);
                    getCurrentTempParams();
                }
            }
        } else if (DeviceUtils.isZC12()) {
            // The ZC12 blob is a 4-byte little-endian length followed by the data: a 104-byte blob
            // with prefix 100 passes bytes 4 to 103. A length that is negative or longer than the
            // rest of the blob sends nothing.
            if (paramsBytes != null && paramsBytes.length >= 4) {
                byte[] lengthBytes = new byte[4];
                System.arraycopy(paramsBytes, 0, lengthBytes, 0, 4);
                int realLength = byteArray2Int(lengthBytes);
                if (realLength < 0 || realLength > paramsBytes.length - 4) {
                    return;
                }
                byte[] realData = new byte[realLength];
                System.arraycopy(paramsBytes, 4, realData, 0, realLength);
                Log.v("paramsByte长度：", "" + paramsBytes.length);
                Log.v("realData长度：", "" + realLength);
                mIta.refrigerUpdateParams(mInstance, realData);
            }
        } else {
            // The TEC info is read from the library, edited and written back in one call.
            mIta.setTECInfo(mInstance, structDataITATECInfo(measureTempParam, correctionEnable, emiss));
        }
    }

    /**
     * Returns the average B value subtracted by the library, as 2 bytes turned into a short, or 0
     * when subtraction is off or the parameter info could not be read.
     */
    public short getAvg() {
        DataITAParamInfo dataITAParamInfo = new DataITAParamInfo();
        mIta.getParamInfo(mInstance, dataITAParamInfo);
        short avgB = 0;
        if (dataITAParamInfo.isSubAvgB()) {
            byte[] avgBBytes = new byte[2];
            mIta.measureControl(mInstance, EnumITAMCType.ITA_GET_AVGB, avgBBytes);
            avgB = ByteUtil.bytesToShort(avgBBytes);
        }
        return avgB;
    }

    /**
     * Starts from the library's current TEC info and overwrites it from measureTempParam; all six
     * correction flags follow correctionEnable.
     */
    private DataITATECInfo structDataITATECInfo(MeasureTempParam measureTempParam, boolean correctionEnable, int emiss) {
        DataITATECInfo dataITATECInfo = getDataITATECInfo();
        dataITATECInfo.setMtType(measureTempParam.TempFilter);
        dataITATECInfo.setNGear(measureTempParam.DetectorFilter);
        dataITATECInfo.setSY16Offset((short) measureTempParam.DeltaY16);
        dataITATECInfo.setNKF(measureTempParam.K_F);
        dataITATECInfo.setNB1(measureTempParam.B1);
        dataITATECInfo.setNDistance_a0(measureTempParam.Distance_a0);
        dataITATECInfo.setNDistance_a1(measureTempParam.Distance_a1);
        dataITATECInfo.setNDistance_a2(measureTempParam.Distance_a2);
        dataITATECInfo.setNDistance_a3(measureTempParam.Distance_a3);
        dataITATECInfo.setNDistance_a4(measureTempParam.Distance_a4);
        dataITATECInfo.setNDistance_a5(measureTempParam.Distance_a5);
        dataITATECInfo.setNDistance_a6(measureTempParam.Distance_a6);
        dataITATECInfo.setNDistance_a7(measureTempParam.Distance_a7);
        dataITATECInfo.setNDistance_a8(measureTempParam.Distance_a8);
        dataITATECInfo.setNK1(measureTempParam.K1);
        dataITATECInfo.setNK2(measureTempParam.K2);
        dataITATECInfo.setNK3(measureTempParam.K3);
        dataITATECInfo.setNB2(measureTempParam.B2);
        // Humidity is passed unscaled here, while the measureControl paths divide it by 100.
        dataITATECInfo.setFHumidity(measureTempParam.rel_hum);
        dataITATECInfo.setNAtmosphereTransmittance(measureTempParam.atmosphericTransmittance);
        dataITATECInfo.setFWindowTransmittance(measureTempParam.opticalTransmittance / 100f);
        float realEmiss = (float) emiss / 100;
        // The same low bound as getSecondTempByTemp: emiss 0 or 1 becomes 0.011.
        dataITATECInfo.setFEmiss(realEmiss <= 0.01f ? 0.011f : realEmiss);
        // Distance divisor is 100 on ZC08B or with a Len of 10, else 10: 250 becomes 2.5 or 25.0.
        if (DeviceUtils.isZC08B() || measureTempParam.Len == 10) {
            dataITATECInfo.setFDistance(measureTempParam.distance / 100f);
        } else {
            dataITATECInfo.setFDistance(measureTempParam.distance / 10f);
        }
        dataITATECInfo.setFReflectT(measureTempParam.reflectT / 10f);
        // Ambient is in tenths on this path, but ZC17 in refreshTempMeasure divides it by 100.
        dataITATECInfo.setFAmbient(measureTempParam.ambient / 10f);
        dataITATECInfo.setFAtmosphereTemperature(measureTempParam.atmosphericT / 10f);
        dataITATECInfo.setBShutterCorrection(correctionEnable);
        dataITATECInfo.setBLensCorrection(correctionEnable);
        dataITATECInfo.setBEmissCorrection(correctionEnable);
        dataITATECInfo.setBDistanceCorrection(correctionEnable);
        dataITATECInfo.setBAmbientCorrection(correctionEnable);
        dataITATECInfo.setBB1Correction(correctionEnable);
        Log.d(TAG, "MeasureTempParam = " + dataITATECInfo.toString());
        return dataITATECInfo;
    }

    /**
     * Rounds to one decimal: 36.46 becomes round(364.6) = 365, then 36.5. A failed measurement
     * returns 0, which matches a real 0.0 reading.
     */
    public float getTempByY16(short y16) {
        DataITATempResult result = mIta.measureTempPoint(mInstance, y16);
        if (result.getResult() == 0) {
            return (float) Math.round(result.getTemp() * 10) / 10;
        }
        return 0;
    }

    /**
     * Converts a temperature to Y16 with the current settings; returns 0 when the library reports
     * failure.
     */
    public int getY16ByTemp(float temp) {
        DataITAY16Result dataITATempResult = mIta.calcY16ByTemp(mInstance, temp);
        if (dataITATempResult.getResult() == 0) {
            return dataITATempResult.getY16();
        }
        return 0;
    }

    public int measureTempMatrix(short[] y16Data, float distance, float[] tempData, int width, int height) {
        long startTime = SystemClock.elapsedRealtime();
        // Measures the full frame from (0,0) to width x height in fast matrix mode; tempData is
        // filled in place and must hold width * height floats.
        int result = mIta.measureTempMatrix(mInstance, y16Data, width, height, 0, 0, width, height, distance, EnumITAMatrixType.ITA_FAST_MATRIX, tempData);
        long finishTime = SystemClock.elapsedRealtime();
        // Logs how long the native call took, in milliseconds.
        Log.i(TAG, "ITA_FAST_MATRIX time = " + (finishTime - startTime));
        return result;

    }

    /**
     * Reads the cold/hot status from a fresh parameter info object; if getParamInfo fails the
     * object's default value is returned.
     */
    public int getColdHotStatus() {
        DataITAParamInfo itaParamInfo = new DataITAParamInfo();
        mIta.getParamInfo(mInstance, itaParamInfo);
        Log.d("xiaolongtengIta返回冷热机状态：", itaParamInfo.getColdHotStatus() + "");
        return itaParamInfo.getColdHotStatus();

    }

    public int autoChangeRange(short[] arrayBytes, int width, int height
            , int range, float distance, float reflectT, int emiss, int environment) {
        // range 为 0 时按人体测温范围判断，否则按工业低温范围判断
        return mIta.isChangeRange(mInstance, arrayBytes, width, height, range == 0 ? EnumITARange.ITA_HUMAN_BODY : EnumITARange.ITA_INDUSTRY_LOW
                , distance, reflectT, emiss, environment).isChange();
    }

    public void resizeSimpleY16(short[] y16Data, short[] smallData, int width, int height) {
    }

    public void getCurrentTempParams() {
    }

    /**
     * Frees the fire DRC handle, if one was created, before the ITA handle, and zeroes both.
     */
    public void uninit() {
        if (mItaFireDRC != null) {
            mItaFireDRC.unInit(mITAFireDRCInstance);
            mITAFireDRCInstance = 0;
        }
        mIta.unInit(mInstance);
        mInstance = 0;
        Log.d(TAG, "ita uninit success");
    }

    /**
     * Loads a saved scene and then applies the conditions it was captured with. ZC12 edits the
     * refrigerated parameters (distance unscaled, reflected temperature in tenths, envParam in
     * hundredths); other devices send each value through measureControl.
     */
    public void setTempParams(byte[] curveData, byte[] mtParamData, byte[] reservedData
            , int emiss, int humidity, int atmosphereTransmittance, float distance
            , float reflectT, float envParam, String versionName) {
        // The scene goes in first so the conditions below are applied on top of it.
        setSceneParam2ITA(curveData, mtParamData, reservedData);
        if (DeviceUtils.isZC12(versionName)) {
            if (mDataITARefrigerMeasureParam == null) {
                mDataITARefrigerMeasureParam = new DataITARefrigerMeasureParam();
            }
            int result = mIta.refrigerGetParams(mInstance, mDataITARefrigerMeasureParam);
            if (result == 0) {
                mDataITARefrigerMeasureParam.setFEmiss(BigDecimal.valueOf(emiss).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_DOWN).floatValue());
                mDataITARefrigerMeasureParam.setNHumidity(humidity);
                // Distance is passed as given on this path, unlike getSecondTempMatrix2, which
                // divides it.
                mDataITARefrigerMeasureParam.setFDistance(distance);
                mDataITARefrigerMeasureParam.setFReflectT(reflectT / 10);
                mDataITARefrigerMeasureParam.setFAmbient(envParam / 100);
                mIta.refrigerSetParams(mInstance, mDataITARefrigerMeasureParam);
            }
        } else {
            //设置测温补偿值
            byte[] emissBytes = ByteUtil.floatToBytes(BigDecimal.valueOf(emiss).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_DOWN).floatValue());
            mIta.measureControl(mInstance, EnumITAMCType.ITA_SET_EMISS, emissBytes);
            byte[] reflectTBytes = ByteUtil.floatToBytes(reflectT / 10);
            mIta.measureControl(mInstance, EnumITAMCType.ITA_REFLECT_TEMP, reflectTBytes);
            byte[] distanceBytes = ByteUtil.floatToBytes(distance);
            mIta.measureControl(mInstance, EnumITAMCType.ITA_SET_DISTANCE, distanceBytes);
            // Percent values are divided by 100 (transmittance 80 becomes 0.8), and envParam is in
            // tenths (250 becomes 25.0).
            byte[] transmitBytes = ByteUtil.floatToBytes((float) atmosphereTransmittance / 100);
            mIta.measureControl(mInstance, EnumITAMCType.ITA_SET_TRANSMIT, transmitBytes);
            byte[] environBytes = ByteUtil.floatToBytes(envParam / 10);
            mIta.measureControl(mInstance, EnumITAMCType.ITA_SET_ENVIRON, environBytes);
            byte[] humiBytes = ByteUtil.floatToBytes((float) humidity / 100);
            mIta.measureControl(mInstance, EnumITAMCType.ITA_SET_HUMI, humiBytes);
        }
    }

    /**
     * Returns the image info filled by prepare, or null when prepare returns a non-zero code.
     */
    public DataITAImgInfo getImageInfo() {
        DataITAImgInfo dataITAImgInfo = new DataITAImgInfo();
        int result = mIta.prepare(mInstance, dataITAImgInfo);
        if (result == 0) {
            return dataITAImgInfo;
        } else {
            return null;
        }
    }

    public DataITAISPResult y16ToImage(byte[] paramLineData, byte[] y16Data, byte[] compSrc, String versionName) {
        // ZC12 frames skip the parameter line update; every other device updates it before the
        // ISP.
        if (!DeviceUtils.isZC12(versionName)) {
            mIta.updateParamLine(mInstance, paramLineData);
        }
        DataITAISPResult dataITAISPResult;
        // Without compSrc the one-source ISP is used; with it the two-source overload is used.
        if (compSrc == null) {
            dataITAISPResult = mIta.ISP(mInstance, y16Data);
        } else {
            dataITAISPResult = mIta.ISP(mInstance, y16Data, compSrc);
        }
        return dataITAISPResult;
    }

    /**
     * 图像处理
     *
     * @param arrayBytes
     * @param imageBytes
     * @param formatCustom
     * @param fpgaTransferParameter
     * @param sence
     * @return
     */
    public byte[] y16ToImageFor17(short[] arrayBytes, byte[] imageBytes
            , int formatCustom, FPGATransferParameter fpgaTransferParameter, float sence) {
        // Colorizes a Y16 frame through the fire DRC: the camera mode picks the threshold and
        // maximum temperatures, which become Y16 values with the current settings, and the
        // temperature range picks the DRC presets. imageBytes is filled in place and returned.
        int cameraMode = fpgaTransferParameter.getCameraMode();
        int max16 = getMax16Temp(cameraMode);
        int y16 = getThreshY16(cameraMode);
        // Keeps the maximum above the threshold; if both conversions fail and return 0, the
        // maximum becomes 1.
        if (max16 <= y16) max16 = y16 + 1;
        Log.d("ITAHelper", "maxY16Temp=" + max16 + "threshY16=" + y16);
        if (mDataITAFireDRCParam == null) {
            mDataITAFireDRCParam = new DataITAFireDRCParam();
        }
        // Ranges 1, 3 and 4 get the same preset; range 2 uses higher discard ratios, threshold and
        // contrast. Any other range keeps the values last written, or the defaults on first use.
        if (fpgaTransferParameter.getTempRange() == 1) {
            mDataITAFireDRCParam.setDownDiscardRatio(2);
            mDataITAFireDRCParam.setEnCoef(32);
            mDataITAFireDRCParam.setEnThr(30);
            mDataITAFireDRCParam.setFilterStd(11);
            mDataITAFireDRCParam.setMidValue(108);
            mDataITAFireDRCParam.setMixBrightExp(108);
            mDataITAFireDRCParam.setMixContrastExp(256);
            mDataITAFireDRCParam.setMixRange(256);
            mDataITAFireDRCParam.setPlatThresh(80);
            mDataITAFireDRCParam.setRestrainRangeThre(256);
            mDataITAFireDRCParam.setUpDiscardRatio(2);

        } else if (fpgaTransferParameter.getTempRange() == 2) {
            mDataITAFireDRCParam.setDownDiscardRatio(5);
            mDataITAFireDRCParam.setEnCoef(32);
            mDataITAFireDRCParam.setEnThr(48);
            mDataITAFireDRCParam.setFilterStd(11);
            mDataITAFireDRCParam.setMidValue(108);
            mDataITAFireDRCParam.setMixBrightExp(108);
            mDataITAFireDRCParam.setMixContrastExp(320);
            mDataITAFireDRCParam.setMixRange(256);
            mDataITAFireDRCParam.setPlatThresh(200);
            mDataITAFireDRCParam.setRestrainRangeThre(256);
            mDataITAFireDRCParam.setUpDiscardRatio(8);

        } else if (fpgaTransferParameter.getTempRange() == 3) {
            mDataITAFireDRCParam.setDownDiscardRatio(2);
            mDataITAFireDRCParam.setEnCoef(32);
            mDataITAFireDRCParam.setEnThr(30);
            mDataITAFireDRCParam.setFilterStd(11);
            mDataITAFireDRCParam.setMidValue(108);
            mDataITAFireDRCParam.setMixBrightExp(108);
            mDataITAFireDRCParam.setMixContrastExp(256);
            mDataITAFireDRCParam.setMixRange(256);
            mDataITAFireDRCParam.setPlatThresh(80);
            mDataITAFireDRCParam.setRestrainRangeThre(256);
            mDataITAFireDRCParam.setUpDiscardRatio(2);

        } else if (fpgaTransferParameter.getTempRange() == 4) {
            mDataITAFireDRCParam.setDownDiscardRatio(2);
            mDataITAFireDRCParam.setEnCoef(32);
            mDataITAFireDRCParam.setEnThr(30);
            mDataITAFireDRCParam.setFilterStd(11);
            mDataITAFireDRCParam.setMidValue(108);
            mDataITAFireDRCParam.setMixBrightExp(108);
            mDataITAFireDRCParam.setMixContrastExp(256);
            mDataITAFireDRCParam.setMixRange(256);
            mDataITAFireDRCParam.setPlatThresh(80);
            mDataITAFireDRCParam.setRestrainRangeThre(256);
            mDataITAFireDRCParam.setUpDiscardRatio(2);
        }
        // Sent on every call, even when no range preset matched.
        mItaFireDRC.setParams(mITAFireDRCInstance, mDataITAFireDRCParam);
        DataITAFireRingRecParam param = new DataITAFireRingRecParam();
        // Sensor temperatures arrive in hundredths and are truncated to whole degrees: 3525
        // becomes 35.
        param.setLen_temper((short) (fpgaTransferParameter.getLensTemp() / 100));
        param.setShutter_temper((short) (fpgaTransferParameter.getShutterSensorTemp() / 100));
        param.setSensor_temper((short) (fpgaTransferParameter.getFocusTemp() / 100));
        // The scene centre temperature is truncated to a short: 36.8 becomes 36.
        param.setScene_center_temper((short) sence);
        // The pixel format and the frame size come from the helper, so arrayBytes and imageBytes
        // must match irWidth x irHeight.
        mItaFireDRC.adaptive2DifferentMode(mITAFireDRCInstance, arrayBytes, imageBytes, irWidth, irHeight, max16, y16, getEnumITAFireWorkMode(cameraMode), getEnumITAFirePaletteType(formatCustom), param);
        return imageBytes;
    }

    /**
     * Threshold temperature for the DRC: 250 for mode 6, 100 for modes 7 and 8, 150 otherwise,
     * converted to Y16 with the current settings.
     */
    private int getThreshY16(int cameraMode) {
        int y16;
        int temp = 150;
        switch (cameraMode) {
            case 6:
                temp = 250;
                break;
            case 7:
            case 8:
                temp = 100;
                break;
            default:
                break;
        }
        y16 = getY16ByTemp(temp);
        return y16;
    }

    /**
     * Maximum temperature for the DRC: 150 for modes 7 and 8, 650 otherwise. Mode 6 thus spans 250
     * to 650 and mode 7 spans 100 to 150.
     */
    private int getMax16Temp(int cameraMode) {
        int y16;
        int temp = 650;
        switch (cameraMode) {
            case 7:
            case 8:
                temp = 150;
                break;
            default:
                break;
        }
        y16 = getY16ByTemp(temp);
        return y16;
    }


    /**
     * 根据相机模式获取消防工作模式
     *
     * @param cameraMode
     * @return
     */
    private EnumITAFireWorkMode getEnumITAFireWorkMode(int cameraMode) {
        // Camera modes 4 to 9 map to fire work modes; any other mode falls back to the base fire
        // mode.
        EnumITAFireWorkMode workMode = EnumITAFireWorkMode.BASE_FIRE_MODE;
        switch (cameraMode) {
            case 4:
                workMode = EnumITAFireWorkMode.BASE_FIRE_MODE;
                break;
            case 5:
                workMode = EnumITAFireWorkMode.BLACK_FIRE_EXTINGUISHING_MODE;
                break;
            case 6:
                workMode = EnumITAFireWorkMode.FIRE_DANGER_MODE;
                break;
            case 7:
                workMode = EnumITAFireWorkMode.RESCUE_MODE;
                break;
            case 8:
                workMode = EnumITAFireWorkMode.HEAT_DETECT_MODE;
                break;
            case 9:
                workMode = EnumITAFireWorkMode.STANDART_FIRE_MODE;
                break;
            default:
                break;
        }
        return workMode;
    }

    /**
     * 根据伪彩编号获取消防伪彩类型
     *
     * @param palette
     */
    private EnumITAFirePaletteType getEnumITAFirePaletteType(int palette) {
        // Palette numbers 0 to 9 map to fire palettes; any other number falls back to white hot.
        EnumITAFirePaletteType color = EnumITAFirePaletteType.ITA_FIRE_WHITEHOT;
        switch (palette) {
            case 0:
                color = EnumITAFirePaletteType.ITA_FIRE_WHITEHOT;
                break;
            case 1:
                color = EnumITAFirePaletteType.ITA_FIRE_BLACKHOT;
                break;
            case 2:
                color = EnumITAFirePaletteType.ITA_FIRE_IRONRED;
                break;
            case 3:
                color = EnumITAFirePaletteType.ITA_FIRE_ARCTIC;
                break;
            case 4:
                color = EnumITAFirePaletteType.ITA_FIRE_HOTIRON;
                break;
            case 5:
                color = EnumITAFirePaletteType.ITA_FIRE_RAINBOW1;
                break;
            case 6:
                color = EnumITAFirePaletteType.ITA_FIRE_FULGURITE;
                break;
            case 7:
                color = EnumITAFirePaletteType.ITA_FIRE_TINT1;
                break;
            case 8:
                color = EnumITAFirePaletteType.ITA_FIRE_TINT3;
                break;
            case 9:
                color = EnumITAFirePaletteType.ITA_FIRE_FIRE;
                break;
            default:
                break;
        }
        return color;
    }

    /**
     * Sends format and scale only when they differ from what the library reports, or both when the
     * report fails. The device imaging presets are applied on every call, and ZC17 uses the ZC16B
     * preset.
     */
    public int setImageParam(EnumITAPixelFormat format, float scale, String versionName) {
        boolean formatChanged = false;
        boolean scaleChanged = false;
        int ret;
        DataITAParamInfo info = new DataITAParamInfo();
        ret = mIta.getParamInfo(mInstance, info);
        if (ret == 0) {
            formatChanged = info.getFormat() == format ? false : true;
            // Scale is compared with exact float equality, so a value that differs only by
            // rounding is sent again.
            scaleChanged = info.getScale() == scale ? false : true;
        } else {
            formatChanged = true;
            scaleChanged = true;
        }

        if (formatChanged) {
            byte[] formatData = ByteUtil.intToBytes(format.ordinal());
            // The format is sent as its enum ordinal packed into a 4-byte int.
            ret = mIta.imageControl(mInstance, EnumITAICType.ITA_SET_FORMAT, formatData);
            if (ret != 0) {
                LogUtils.eTag(TAG, "set image param ITA_SET_FORMAT to " + format.name() + " error=" + ret);
            }
        }
        if (DeviceUtils.isZC16A(versionName)) {
            ITAImagingParamZC16A zc16AImagingParamSet = new ITAImagingParamZC16A();
            zc16AImagingParamSet.setItaImagingParam(mIta, mInstance);
        } else if (DeviceUtils.isZC16B(versionName)) {
            ITAImagingParamZC16B zc16AImagingParamSet = new ITAImagingParamZC16B();
            zc16AImagingParamSet.setItaImagingParam(mIta, mInstance);
        } else if (DeviceUtils.isZC17(versionName)) {
            ITAImagingParamZC16B zc16AImagingParamSet = new ITAImagingParamZC16B();
            zc16AImagingParamSet.setItaImagingParam(mIta, mInstance);
        }
        if (scaleChanged) {
            byte[] scaleData = ByteUtil.floatToBytes(scale);
            ret = mIta.imageControl(mInstance, EnumITAICType.ITA_SET_SCALE, scaleData);
            if (ret != 0) {
                LogUtils.eTag(TAG, "set image param ITA_SET_SCALE to " + scale + " error=" + ret);
            }
        }
        // Returns the code of the last native call made: the scale set if it ran, else the format
        // set, else getParamInfo.
        return ret;
    }

    public int setImagePalette(int palette) {
        // The palette number is sent unchanged as a 4-byte int.
        byte[] paletteData = ByteUtil.intToBytes(palette);
        int result = mIta.imageControl(mInstance, EnumITAICType.ITA_SET_PALETTE, paletteData);
        return result;
    }

    public DataITAVersionInfo getITAVersionInfo() {
        DataITAVersionInfo dataITAVersionInfo = new DataITAVersionInfo();
        mIta.version(mInstance, dataITAVersionInfo);
        return dataITAVersionInfo;
    }

    public int addCustomPalette(int offset, byte[] paletteValue) {
        // Adds a palette at the given offset through the library's custom-palette call and returns
        // its code.
        DataITAPaletteInfo dataITAPaletteInfo = new DataITAPaletteInfo(offset, paletteValue);
        int result = mIta.customPalette(mInstance, EnumITAPaletteOPType.ITA_PALETTE_OP_ADD, dataITAPaletteInfo);
        return result;
    }

    public int setDimmingType(EnumITADRTType dimmingType, int rayBig, int rayLow) {
        // Only manual dimming sends bounds, cast to short, so values outside the short range wrap;
        // every other type passes null.
        if (dimmingType == EnumITADRTType.ITA_DRT_MANUAL) {
            DataITADRTParam dataITADRTParam = new DataITADRTParam((short) rayBig, (short) rayLow);
            return mIta.dimmingType(mInstance, dimmingType, dataITADRTParam);
        } else {
            int result = mIta.dimmingType(mInstance, dimmingType, null);
            return result;
        }
    }

    public int setEqualLine(EnumITAEqualLineType dimmingType, short upData, short downData, int
            mUpY1, int mLowY2) {
        // Passes the equal-line type and its bounds straight to the library and returns its code.
        DataITAEqualLineParam dataITADRTParam = new DataITAEqualLineParam(upData, downData, mUpY1, mLowY2);
        return mIta.equalLine(mInstance, dimmingType, dataITADRTParam);
    }

    /**
     * Converts a Y16 frame through the refrigerated-device conversion into the shared dst16Data
     * buffer, which is reallocated only when the source length changes. isThermal converts the
     * full frame; otherwise a 1x1 region at the centre is used, for example (320, 256) on a 640 x
     * 512 sensor. The result code is only logged.
     */
    public short[] Y16MatrixConvert(short[] srcY16, short[] totalY16, short pixel0, boolean online, boolean isThermal) {
        if (dst16Data == null || dst16Data.length != srcY16.length) {
            dst16Data = new short[srcY16.length];
        }
        int result = mIta.refrigerY16MatrixConvert(mInstance, srcY16, dst16Data, totalY16, pixel0,
                isThermal ? irWidth : 1, isThermal ? irHeight : 1,
                isThermal ? 0 : irWidth / 2, isThermal ? 0 : irHeight / 2, isThermal,
                online ? EnumITAAnalysiType.ITA_ONLINE : EnumITAAnalysiType.ITA_OFFLINE);
        Log.v("ITAHelper  Y16转换结果状态：", "" + result);
        return dst16Data;
    }

    /**
     * Supplies curve data for ITACallback.ReadCurveData, which passes the range shifted down by
     * one and the gear shifted up by one.
     */
    public interface OnGetCurveDataListener {
        public byte[] onGetCurveData(int range, int gear, int lensitType);
    }

    /**
     * @param mGear
     * @param mRange
     * @param lensType
     */
    public void setGearRangeLens(int mGear, int mRange, int lensType) {
        // Gear, range and lens are sent in that order. mRange indexes EnumITARange.values() and
        // throws for an out-of-range index. The tempRange field is not updated here, so
        // setTempRange still compares against the range it last stored.
        byte[] gearValues = ByteUtil.intToBytes(mGear);
        //更换增益
        mIta.baseControl(mInstance, EnumITABCType.ITA_CHANGE_GEAR, gearValues);
        //更换测温范围
        mIta.setMeasureRange(mInstance, EnumITARange.values()[mRange]);
        //更换镜头
        byte[] typeValues = ByteUtil.intToBytes(lensType);
        mIta.baseControl(mInstance, EnumITABCType.ITA_CHANGE_LENSTYPE, typeValues);
    }


    /**
     * Little-endian inverse of byteArray2Int: 17 gives {17, 0, 0, 0} and 300 gives {0x2C, 0x01, 0,
     * 0}.
     */
    public static byte[] int2ByteArray(int length) {
        byte[] new_byte = new byte[4];
        //将每个字节与0xFF进行与运算，然后分别右移0/8/16/24,然后转换成byte赋给对应的字节
        new_byte[0] = (byte) (length & 0xFF);//最低位
        new_byte[1] = (byte) ((length >> 8) & 0xFF);
        new_byte[2] = (byte) ((length >> 16) & 0xFF);
        new_byte[3] = (byte) ((length >> 24) & 0xFF);//最高位
        return new_byte;
    }

}
