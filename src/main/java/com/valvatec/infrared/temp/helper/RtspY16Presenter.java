/*
 * Receives raw frames as byte arrays, splits them into image, parameter-header and, for the PV400
 * version, background and measure-package sections, and converts these into reused short arrays.
 * The parse methods then feed the header to the parser, may refresh the helper's header and curve,
 * and pass the shared arrays to the callback view, so readY16Frame must run first for each frame.
 * takePic saves a YUV frame as a bitmap together with snapshots of the Y16 data.
 */
package com.valvatec.infrared.temp.helper;

import android.graphics.Bitmap;
import android.util.Log;

import com.valvatec.capp.MainApp;
import com.valvatec.capp.activity.home.bean.BaseMeasureParam;
import com.valvatec.capp.utils.BitmapUtils;
import com.valvatec.capp.utils.ConvertUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.version.VersionFactory;
import com.valvatec.image.NativeMethod;
import com.valvatec.infrared.temp.out.BitmapOutput;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.infrared.temp.parameter.parse.FPGAParameterParseDefault;
import com.valvatec.infrared.temp.utils.TempParameterConfigUtils;
import com.valvatec.infrared.temp.utils.TempUtils;

public class RtspY16Presenter {
    protected ITAHelper mITAHelper;
    protected FPGAParameterParseDefault y16FrameHeadParser;
    protected FPGATransferParameter mFPGATransferParams;
    protected CallbackView view;
    protected byte[] y16HeadBytes;
    protected byte[] y16BytesData;
    protected short[] y16ShortsData;

    protected byte[] backgroundY16Byte;
    protected short[] backgroundY16Short;
    protected byte[] measureTempPackage;
    protected byte[] mY16ByteAllData;

    private short[] y16HeadShorts;
    private GuideCameraConfig guideCameraConfig;

    private long y16BytesDataTime;
    /**
     * Volatile so a reader on another thread sees the flag that readY16Frame sets.
     */
    private volatile boolean y16BytesDataRefreshed;



    public RtspY16Presenter(ITAHelper ita, FPGAParameterParseDefault y16HeadParser, FPGATransferParameter fpgaTransferParameter, GuideCameraConfig cameraConfig, CallbackView y16View) {
        mITAHelper = ita;
        y16FrameHeadParser = y16HeadParser;
        mFPGATransferParams = fpgaTransferParameter;
        view = y16View;
        guideCameraConfig = cameraConfig;
        init();
    }

    /**
     * The header buffer is raw width × parameter line count × 2 bytes; image and background are
     * width × height × 2, e.g. 256 × 192 gives 98304 bytes and 49152 shorts. guideCameraConfig
     * must be assigned before this runs, as the constructor does.
     */
    protected void init() {
        y16HeadBytes = new byte[guideCameraConfig.getIrRawWidth() * guideCameraConfig.getParameterLineNum() * 2];
        y16BytesData = new byte[mITAHelper.getIrWidth() * mITAHelper.getIrHeight() * 2];
        backgroundY16Byte = new byte[mITAHelper.getIrWidth() * mITAHelper.getIrHeight() * 2];
        y16HeadShorts = new short[y16HeadBytes.length / 2];
        y16ShortsData = new short[y16BytesData.length / 2];
        backgroundY16Short = new short[backgroundY16Byte.length / 2];
    }

    /**
     * The last four bytes are passed to ConvertUtils.byteArray2Int; data must hold at least four
     * bytes or the copy throws.
     */
    public static int getMarkIndexFromData(byte[] data) {
        byte[] markIndexByte = new byte[4];
        System.arraycopy(data, data.length - 4, markIndexByte, 0, 4);
        return ConvertUtils.byteArray2Int(markIndexByte, 1);
    }

    /**
     * The whole frame is kept in mY16ByteAllData, reallocated only when the length changes. Data
     * must be at least as long as the image buffer, or System.arraycopy throws.
     */
    public void readY16Frame(byte[] data) {
        if (data == null) return;
        if (mY16ByteAllData == null || mY16ByteAllData.length != data.length) {
            mY16ByteAllData = new byte[data.length];
        }
        System.arraycopy(data, 0, mY16ByteAllData, 0, data.length);
        if (guideCameraConfig.getVersion().equals(VersionFactory.VERSION.VERSION_PV400)) {
            System.arraycopy(data, 0, y16BytesData, 0, y16BytesData.length);
            System.arraycopy(data, y16BytesData.length, y16HeadBytes, 0, y16HeadBytes.length);
            System.arraycopy(data, y16BytesData.length + y16HeadBytes.length, backgroundY16Byte, 0, backgroundY16Byte.length);
            // The measure package is sized from the first frame's leftover length and keeps that
            // size for later frames.
            if (measureTempPackage == null) measureTempPackage = new byte[data.length - y16BytesData.length - y16HeadBytes.length - backgroundY16Byte.length];
            System.arraycopy(data, y16BytesData.length + y16HeadBytes.length + backgroundY16Byte.length, measureTempPackage, 0, measureTempPackage.length);
        } else {
            System.arraycopy(data, 0, y16BytesData, 0, y16BytesData.length);
            // A short frame fills only the start of the header buffer, leaving the rest from the
            // previous frame; outside PV400 the background is never refreshed, so its shorts stay
            // zero.
            if (data.length - y16BytesData.length >= y16HeadBytes.length) {
                System.arraycopy(data, y16BytesData.length, y16HeadBytes, 0, y16HeadBytes.length);
            } else {
                System.arraycopy(data, y16BytesData.length, y16HeadBytes, 0, data.length - y16BytesData.length);
            }
        }
        TempUtils.byteArray2ShortArray(y16HeadBytes, y16HeadShorts);
        TempUtils.byteArray2ShortArray(y16BytesData, y16ShortsData);
        TempUtils.byteArray2ShortArray(backgroundY16Byte, backgroundY16Short);
        // The flag is set last, after all arrays are converted, so a reader that sees it gets a
        // complete frame.
        y16BytesDataTime = System.currentTimeMillis();
        y16BytesDataRefreshed = true;
    }


    /**
     * Work proceeds only when checkInvalid returns true. The curve callback looks up stored data
     * by reflect temperature, tau and atmosphere and falls back to a bundled asset file. The view
     * receives the shared buffers, which the next readY16Frame overwrites.
     */
    public void parseY16FrameHead(String deviceName, boolean refreshY16Data) {
        y16FrameHeadParser.setY16FrameHead(y16HeadShorts, y16HeadBytes);
        if (y16FrameHeadParser.checkInvalid()) {
            mFPGATransferParams = y16FrameHeadParser.parseAllParamLine(deviceName);
            if (refreshY16Data && !DeviceUtils.isZC12(deviceName)) {
                mITAHelper.refreshY16Header(y16HeadBytes, y16BytesData, (reflectTemp, atmosphereTemp, tau) -> {
                    BaseMeasureParam.MeasureCurve measureCurve = TempParameterConfigUtils.getInstance(MainApp.getContext()).getTempParameter(reflectTemp, tau, atmosphereTemp);
                    if (measureCurve != null && measureCurve.getCurve_data() != null) {
                        return measureCurve.getCurve_data();
                    } else {
                        Log.d("REFRESHTEMP", "error not find curv");
                        return TempUtils.readAssetsFile2Bytes("Curve_0_0_0.dat");
                    }
                });
            }
            view.getY16Data(y16ShortsData, backgroundY16Short, measureTempPackage,mY16ByteAllData, y16BytesData, mFPGATransferParams);
        } else {
            Log.d("RtspY16Presenter", "Y16 Frame Head Invalid");
        }
    }

    /**
     * Like parseY16FrameHead, but the header is refreshed only for ZC08A, using the caller's curve
     * listener.
     */
    public void parseY16FrameHeadWithCurvData(String deviceName, ITAHelper.OnGetCurveDataListener onGetCurveDataListener) {
        y16FrameHeadParser.setY16FrameHead(y16HeadShorts, y16HeadBytes);
        if (y16FrameHeadParser.checkInvalid()) {
            mFPGATransferParams = y16FrameHeadParser.parseAllParamLine(deviceName);
            if (DeviceUtils.isZC08A(deviceName)) {
                mITAHelper.refreshY16Header(y16HeadBytes, y16BytesData, onGetCurveDataListener);
            }
            view.getY16Data(y16ShortsData, backgroundY16Short, measureTempPackage,mY16ByteAllData, y16BytesData, mFPGATransferParams);
        } else {
            Log.d("RtspY16Presenter", "Y16 Frame Head Invalid");
        }
    }

    public boolean isY16BytesDataRefresh() {
        // True only when a new frame has been read since the previous check, and false before
        // any frame.
        boolean refreshed = y16BytesDataRefreshed;
        y16BytesDataRefreshed = false;
        return refreshed;
    }


    public void takePic(int width, int height, byte[] yuvData, BitmapOutput output) {
        //反馈到View, ShortsData是副本数据-- 修改使用其它地方的不会有数据问题
        short[] localShortData = new short[y16ShortsData.length];
        short[] localShortHeadData = new short[y16HeadShorts.length];
        System.arraycopy(y16ShortsData, 0, localShortData, 0, y16ShortsData.length);
        System.arraycopy(y16HeadShorts, 0, localShortHeadData, 0, y16HeadShorts.length);
        String path = output.getSavePicPath();
        Log.i("RtspClientService", "  getTakingPic：" + path);
        // ARGB needs 4 bytes per pixel, e.g. 640 × 480 gives 1228800 bytes packed into 307200
        // ints.
        byte[] bytes = new byte[width * height * 4];
        NativeMethod.I420ToARGB(yuvData, bytes, width, height);
        int[] colorData = new int[width * height];
        TempUtils.byteArray2IntArray(bytes, colorData);
        Bitmap bitmap = Bitmap.createBitmap(colorData, width, height, Bitmap.Config.ARGB_8888);
        boolean isTake = BitmapUtils.saveBitmap2file(bitmap, path);
        // The result is delivered even when saving fails, with isTake false.
        output.returnResult(bitmap, localShortData, localShortHeadData, path, isTake);

    }
}
