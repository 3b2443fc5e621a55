/*
 * Wraps a native thermal-image file, through NativeJpegAdapter, to turn its raw Y16 samples into
 * temperatures, a palette-coloured bitmap and per-region statistics. The constructor loads the Y16
 * frame, finds its hottest and coldest samples inside an optional cropped border, builds a scale
 * matrix between Y16 and the displayed image, and sets up the brightness mapping and isotherm
 * parameters. Rendering runs on one worker thread: a grey mapping fills mGreyY8,
 * greyY8ToPseudoColorY8 turns it into ARGB colours in mPseudoColour, pixels2Bitmap copies those
 * into mIfrBitmap, and invokeHandler sends a bitmap to the caller's Handler. exit drains that
 * worker, optionally saves the file with analysers, and releases the native data.
 */
package com.valvatec.modules.analyserimageshow.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valvatec.capp.calc.BodyTempWarningUtils;
import com.valvatec.guidejui.Analyser;
import com.valvatec.guidejui.DrawPoint;
import com.valvatec.guidejui.ExifParameter;
import com.valvatec.guidejui.ImageMeasure;
import com.valvatec.guidejui.ImageParam;
import com.valvatec.guidejui.Vector2f;
import com.valvatec.guidejui.VlsMark;
import com.valvatec.image.thread.RunSingleThread;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.analyserimageshow.model.IsothermModel;
import com.valvatec.modules.nativesupportpart.generaljni.NativeJpegAdapter;
import com.valvatec.modules.nativesupportpart.support.PaletteRawOps;
import com.ndt.capp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * NativeSupport是一个native的辅助类。
 * <p>
 * 注意NativeSupport的图像处理都是在子线程进行的，所以使用了相应的handler来进行通知UI更新。
 */
public class NativeSupport extends NativeJpegAdapter {
    private final boolean DEBUG = false;
    private final String TAG = "NativeSupport";

    /**
     * Size of the displayed image: the fusion bitmap's size when one is decoded, otherwise the Y16
     * frame size.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Display size divided by Y16 size on each axis, fed into y16ToInfraredBitmapMat; both stay 1
     * when there is no fusion image.
     */
    private float heightScale;
    private float widthScale;

    //Y16坐标到显示图（红外图或融合图）坐标的缩放矩阵
    private Matrix y16ToInfraredBitmapMat = new Matrix();
    private Matrix invertedMatrix;
    /**
     * Inverse of y16ToInfraredBitmapMat, mapping display coordinates back to Y16 coordinates; the
     * analyser calculations read only its two scale entries.
     */
    Matrix invertedY16ToInfraredBitmap = new Matrix();

    //融合图片的bitmap
    Bitmap mFusionBitmap;
    /**
     * Infrared bitmap at Y16 resolution, created on first use by pixels2Bitmap and then
     * overwritten in place on every render.
     */
    private Bitmap mIfrBitmap;

    //自适应调幅中的对象，放着最大，最小的温度值。
    private Vector2f mMappingTempVec2f = new Vector2f();

    //每个像素点对应的温度
    private float[] mTemperatureArray;
    //色彩矩阵，int32,每个像素点的RGB颜色的数组
    private int[] mPseudoColour;
    //色彩矩阵的复制品
    private int[] mPseudoColourCopy;
    //自定义调色板
    private int[] mCustomizedPalette;

    /**
     * Replaced by the constructor's colorArrays argument; initIsothermParams indexes it with the
     * stored isotherm colour numbers 0 to 9.
     */
    private int[] mColorArrays = new int[]{
            R.color.red, R.color.orange, R.color.yellow, R.color.green,
            R.color.blueness, R.color.blue, R.color.purple,
            R.color.magenta, R.color.white, R.color.pink};

    //最大温度，最小温度，中心温度
    private float mMaxTemperature, mMinTemperature, mCentreTemperature;

    //统计区域内所有Y16值的总和
    private long mY16All;
    //Y16源数据的像素宽高
    private int mY16Width, mY16Height;
    //统计时裁掉的边界宽度
    private int mBoarderOffset;

    //调光模式，isAutoMapping=true 就是自动控制，否则是手动控制
    private boolean mIsAutoMapping;
    /**
     * Manual brightness window in degrees, passed to the native mapping as (max, min) when auto
     * mapping is off.
     */
    private float mBrightnessMinTemperature;
    private float mBrightnessMaxTemperature;

    /**
     * When set, the next greyY8ToPseudoColorY8 call reloads mTemperatureArray from the native side
     * and clears this flag.
     */
    private boolean mIsTemperatureArrayReset;
    /**
     * Raw Y16 frame loaded lazily from the file, row-major, so the sample at column x and row y is
     * mY16[x + y * mY16Width].
     */
    private short[] mY16;

    //灰度数组的缓存，第一次使用时创建
    private byte[] mGreyY8;

    //用于保存最大最小温度对应的Y16的值
    private short mMaxY16 = Short.MIN_VALUE, mMinY16 = Short.MAX_VALUE;
    //用于保存最大最小温度对应的Y16值的index
    private int mMaxY16Index, mMinY16Index;

    /**
     * Message codes; invokeHandler leaves Message.what at its default of 0, which equals
     * UPDATE_BITMAP.
     */
    public final int UPDATE_BITMAP = 0, UPDATE_AUTO_MAPPING_TEMPERATURE = 1;
    /**
     * Holds the built-in palettes; greyY8ToPseudoColorY8 looks up entry mCurrPaletteIndex from its
     * palette list.
     */
    private PaletteRawOps mPaletteRawOps;
    /**
     * Caller's Handler that receives each rendered bitmap in Message.obj.
     */
    private Handler mHandler;
    /**
     * Single worker thread; every rendering task is posted here, so tasks run one at a time in
     * posting order.
     */
    private RunSingleThread mRunInOtherHandler;


    //调色板的下标
    private int mCurrPaletteIndex;
    /**
     * Current isotherm settings; when null, greyY8ToPseudoColorY8 uses the plain palette for every
     * pixel.
     */
    private IsothermModel mIsothermModel;
    //融合
    int fusion_type;
    //等温类型，上限类型，下限类型，区间类型
    private int mIsothermType;
    /**
     * Isotherm bounds as read from the image parameters, in tenths of a degree; initIsothermParams
     * divides them by 10 for the model.
     */
    private float mIsoHighTemperature;
    private float mIsoLowTemperature;
    /**
     * When true, greyY8ToPseudoColorY8 takes mCustomizedPalette instead of a built-in palette.
     */
    private boolean mIsCustomizedPalette = false;
    /**
     * Camera type string from the image parameters; the constructor uses it only to choose the
     * statistics border.
     */
    private String deviceType;
    /**
     * Alarm bounds passed to the native people-measure mapping by setC400MDimming.
     */
    private float mAlarmMaxTemperature;
    private float mAlarmMinTemperature;

    /**
     * The body order matters: the border offset is set before getMinMaxY16 scans, getMinMaxY16
     * fills mMaxY16 and mMinY16 before they are converted to temperatures, and initBrightnessMode
     * fills mGreyY8 before initIsothermParams posts the first render that reads it.
     */
    public NativeSupport(Context context, String calibPath,
                         int[] paletteArrays, int[] customizedIntArrays,
                         int[] colorArrays, Handler handler) {
        super(calibPath);
        this.mHandler = handler;
        this.mColorArrays = colorArrays;

        //初始化图片需要的所有调色板。
        mPaletteRawOps = new PaletteRawOps(context, paletteArrays);

        setCustomizedPalette(customizedIntArrays);

        //初始化处理图像的独立线程，图像处理放在这个独立的线程中处理
        mRunInOtherHandler = new RunSingleThread();
        // Started here, but its Handler may not exist yet when the constructor returns, which is
        // why setIsotherm polls for it.
        mRunInOtherHandler.start();

        // All per-pixel arrays here (grey, colour, Y16) use this width and height, so their length
        // is mY16Width * mY16Height.
        mY16Width = getImageMeasureI().getImage_widthI();
        mY16Height = getImageMeasureI().getImage_heightI();

        //相机的类型
        deviceType = getImageParamsI().getCameraI();
        //这些机型统计温度时裁掉图像的边界
        if (deviceType.equals("C400M") || deviceType.equals("C800P") || deviceType.equals("C800") || deviceType.equals("C384") || deviceType.equals("C400")
                || deviceType.equals("C640T") || deviceType.equals("C640") || deviceType.equals("C640P")) {
            // Cropping 20 means getMinMaxY16 skips 10 pixels on each side, and getAvgTemperature
            // divides by the correspondingly smaller pixel count.
            mBoarderOffset = 20;
        }

        //计算最大最小温度对应的Y16值
        getMinMaxY16();
        //采用最新的底层提供的Y16去直接转成温度值, 最高温度。
        mMaxTemperature = getMaxTemperatureThroughY16(true);
        //采用最新的底层提供的Y16去直接转成温度值, 最低温度。
        mMinTemperature = getMinTemperatureThroughY16(true);

        //判断是否使用了自定义的调色板。
        mCurrPaletteIndex = getImageParamsI().getPalette_indexI();
        // Palette indices past the last built-in palette select the customized palette; for
        // example, with 8 built-in palettes an index of 8 turns it on.
        if (mCurrPaletteIndex >= paletteArrays.length) {
            mIsCustomizedPalette = true;
        }

        //初始化融合模式
        initFusionModel();
        //初始化自适应调幅
        initBrightnessMode();
        //初始化等温线参数
        initIsothermParams();
    }

    /**
     * 初始化融合模式的参数及坐标缩放矩阵
     */
    private void initFusionModel() {
        //从参数中得到融合开关值。
        fusion_type = getImageParamsI().getFusion_typeI();

        // 判断是否有融合图（可见光图）
        if (fusion_type == Model.FUSION.getIndex()) {
            // Each mark is decoded in turn and only the last one's bitmap stays in mFusionBitmap.
            ArrayList<VlsMark> vlsMarks = getGuideJniJpegWrapper().getVisMark();
            int size = vlsMarks.size();
            //拿到vls中的可见光图(mark),初始化为可见光Bitmap。
            for (int i = 0; i < size; i++) {
                mFusionBitmap = getBitmapFromByteArray(vlsMarks.get(i).markData);
            }
            bitmapWidth = mFusionBitmap.getWidth();
            bitmapHeight = mFusionBitmap.getHeight();

            // 融合图与测温图（原始图）的比例系数，以后者为基数计算。
            widthScale = (float) (1.0 * bitmapWidth / mY16Width);
            // Example: a 1280x960 fusion image over a 640x480 Y16 frame gives 2.0 on both axes, so
            // the inverse matrix scales by 0.5.
            heightScale = (float) (1.0 * bitmapHeight / mY16Height);
        }
        //融合图片不存在，那么直接设置成原始图(y16的)
        if (bitmapWidth == 0 && bitmapHeight == 0) {
            // Both sizes are still 0 here only when no fusion image was decoded, since the fields
            // start at 0.
            bitmapWidth = mY16Width;
            bitmapHeight = mY16Height;

            widthScale = 1f;
            heightScale = 1f;
        }
        //按比例缩放
        y16ToInfraredBitmapMat.postScale(widthScale, heightScale);
        //保存矩阵的逆矩阵
        y16ToInfraredBitmapMat.invert(invertedY16ToInfraredBitmap);
    }

    /**
     * 由字节数组解码得到融合图片bitmap
     *
     * @param resource 图片的字节数组
     * @return 解码后的Bitmap
     */
    private Bitmap getBitmapFromByteArray(byte[] resource) {
        // Decodes the bytes twice: the first pass only reads the image bounds into options, and
        // the second pass, with inJustDecodeBounds cleared, returns the full-resolution bitmap
        // since inSampleSize is 1.
        Bitmap img = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        //只解析获得原始图片的大小
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set this call returns null and only fills options.outWidth and
        // outHeight, so its result is ignored.
        BitmapFactory.decodeByteArray(resource, 0, resource.length, options);
        options.inSampleSize = 1;
        //在进行了解析之后就要设置成false，否则无法得到Bitmap.
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        //与inPurgeable一起使用才有效
        options.inInputShareable = true;
        options.inScaled = true;
        img = BitmapFactory.decodeByteArray(resource, 0, resource.length, options);
        return img;
    }

    /**
     * 设置调光模式，手动或自动
     *
     * @param isAutoMapping true 是自动，false 是手动
     */
    public void setDimmingMode(boolean isAutoMapping) {
        // Stores the mode in the image parameters as well (auto is 0, manual is 1), so a later
        // save keeps it; no re-render is posted here.
        mIsAutoMapping = isAutoMapping;
        getImageParamsI().setManual_mappingI(isAutoMapping ? 0 : 1);
    }

    /**
     * @return 判断当前的模式是否是自动调节
     */
    public boolean isAutoMapping() {
        return mIsAutoMapping;
    }

    /**
     * 获取当前的等温线参数
     *
     * @return 等温线的model对象
     */
    public IsothermModel getIsothermModel() {
        return mIsothermModel;
    }

    /**
     * 整张图片（统计区域内）最大的y16值。
     *
     * @return 最大的y16值
     */
    public short getMaxY16() {
        return mMaxY16;
    }

    /**
     * 整张图片（统计区域内）最小的y16值。
     *
     * @return 最小的y16值
     */
    public short getMinY16() {
        return mMinY16;
    }

    /**
     * 采用最新的底层提供的Y16去直接转成温度值, 最高温度。
     *
     * @return 保留一位小数的最高温度
     */
    public float getMaxTemperatureThroughY16(boolean isTemperatureArrayReset) {
        //需要时先重新测量
        if (isTemperatureArrayReset) {
            // Runs a non-forced measurement first so the native side is ready before the
            // Y16-to-temperature conversion.
            getMeasureActionI().startMeasureI(false);
        }
        Log.d("analyser_debug", "用来获取最高温度的Y16==" + mMaxY16);
        // Reads mMaxY16, which getMinMaxY16 set in the constructor; the extra arguments are passed
        // unchanged to every conversion in this class.
        mMaxTemperature = getMeasureActionI().getImageTemperatureWithY16I(mMaxY16,
                -1, -1, -1, -1000);
        Log.d("analyser_debug", "最高温度==" + mMaxTemperature);
        // The result is both stored and returned, truncated to one decimal, for example 36.57
        // becomes 36.5.
        return mMaxTemperature = float2OneDecimal(mMaxTemperature);
    }


    /**
     * 强制测量，所有点的温度值
     */
    public void startForceMeasure() {
        // Passes true to startMeasureI, unlike the non-forced call the temperature getters make.
        getMeasureActionI().startMeasureI(true);
    }

    /**
     * 采用最新的底层提供的Y16去直接转成温度值, 最低温度。
     *
     * @return 保留一位小数的最低温度
     */
    public float getMinTemperatureThroughY16(boolean isTemperatureArrayReset) {

        //需要时先重新测量
        if (isTemperatureArrayReset) {
            getMeasureActionI().startMeasureI(false);
        }
        // Converts the coldest Y16 found by getMinMaxY16, truncated to one decimal the same way as
        // the maximum.
        mMinTemperature = getMeasureActionI().getImageTemperatureWithY16I(mMinY16,
                -1, -1, -1, -1000);
        mMinTemperature = float2OneDecimal(mMinTemperature);
        return mMinTemperature;
    }

    /**
     * 先要调用{@link #getMinMaxY16()},然后再调用这个。
     *
     * @return mMaxY16Index
     */
    public int getMaxY16Index() {
        return mMaxY16Index;
    }

    /**
     * 先要调用{@link #getMinMaxY16()},然后再调用这个。
     *
     * @return mMinY16Index
     */
    public int getMinY16Index() {
        return mMinY16Index;
    }

    /**
     * 得到中心温度
     *
     * @param setImageCenterPoint 是否重新取中心点的温度
     * @return 保留一位小数的中心温度
     */
    public float getCentreTemperatureThroughY16(boolean setImageCenterPoint) {
        // When false, only the previously stored centre temperature is truncated and returned,
        // without any native call.
        if (setImageCenterPoint) {
            // Samples the Y16 frame's centre, for example (320, 240) on a 640x480 frame; integer
            // division rounds odd sizes down.
            mCentreTemperature = getMeasureActionI().getImagePointTemperatureI(mY16Width / 2,
                    mY16Height / 2, -1, -1, -1, -1000);

            // Loads the Y16 frame here too, so later region calculations do not need to fetch it.
            if (mY16 == null) {
                mY16 = getMeasureActionI().getFileY16InfoI();
            }
        }
        return mCentreTemperature = float2OneDecimal(mCentreTemperature);
    }

    /**
     * 用于获取最大点，和最小点的温度值向量。
     *
     * @return 最高温度和最低温度组成的向量
     */
    public Vector2f getMappingTempVec2f() {
        // Triggers a fresh measurement for each bound and returns a new vector with x as maximum
        // and y as minimum, the same order the manual mapping uses; the field mMappingTempVec2f is
        // not touched.
        return new Vector2f(getMaxTemperatureThroughY16(true), getMinTemperatureThroughY16(true));
    }

    /**
     * 得到平均温度
     *
     * @return 平均温度
     */
    public float getAvgTemperature() {
        //由平均Y16值得到对应的平均温度。
        short avgY16 = (short) (mY16All / ((mY16Height - mBoarderOffset) * (mY16Width - mBoarderOffset)));
        return getMeasureActionI().getImageTemperatureWithY16I(avgY16, -1, -1, -1, -1000);
    }

    /**
     * 设置统计时裁掉的边界宽度
     *
     * @param boarderOffset 边界
     */
    public void setBoarderOffset(int boarderOffset) {
        mBoarderOffset = boarderOffset;
    }

    public void isothermChanged(IsothermModel isothermModel) {
        // Same as setIsotherm; there is no separate change handling.
        setIsotherm(isothermModel);
    }

    /**
     * 封装好的等温模式的接口
     *
     * @param isothermModel 等温线参数
     */
    public void setIsotherm(IsothermModel isothermModel) {
        // The model is stored on the calling thread and read later by the worker task in
        // greyY8ToPseudoColorY8.
        mIsothermModel = isothermModel;
        //执行一系列动作
        if (mRunInOtherHandler != null) {
            //第一次进入若是为空就在这儿等待
            while (mRunInOtherHandler.getHandler() == null) {
                // Polls every millisecond until the worker thread has created its Handler, so the
                // first call right after construction does not lose its task.
                sleep(1);
            }
            mRunInOtherHandler.getHandler().removeCallbacks(null);
            // Only recolours and rebuilds the bitmap, reusing the existing mGreyY8 mapping, since
            // an isotherm change does not alter the brightness mapping.
            mRunInOtherHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    greyY8ToPseudoColorY8();
                    pixels2Bitmap();
                    //回调handler，更新图片
                    invokeHandler();
                }
            });
        }
    }

    /**
     * 重新计算并更新Bitmap
     */
    public void updateBitmap() {
        // Runs the full pipeline, including a new grey mapping chosen by mIsAutoMapping.
        mRunInOtherHandler.getHandler().removeCallbacks(null);
        mRunInOtherHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                calcIRBitmap();
                invokeHandler();
            }
        });
    }

    /**
     * 设置调光参数并重新计算图像。
     *
     * @param brightnessMinTemperature 亮度的最小值
     * @param brightnessMaxTemperature 亮度的最大值
     * @param brightnessAutoType       是否自动调光
     */
    public void sendDimming(float brightnessMinTemperature, float brightnessMaxTemperature,
                            boolean brightnessAutoType) {
        //自动调节的模式
        mIsAutoMapping = brightnessAutoType;
        mBrightnessMaxTemperature = brightnessMaxTemperature;
        mBrightnessMinTemperature = brightnessMinTemperature;
        // Stored in tenths of a degree as int, truncating toward zero: 36.57 becomes 365, and
        // initBrightnessMode later reads 365 back as 36.5.
        getImageParamsI().setTmax_mappingI((int) (brightnessMaxTemperature * 10));
        getImageParamsI().setTmin_mappingI((int) (brightnessMinTemperature * 10));
        //自动模式为0，手动模式为1
        if (brightnessAutoType) {
            getImageParamsI().setManual_mappingI(0);
        } else {
            getImageParamsI().setManual_mappingI(1);
        }
        // Posts the full re-render; brightness values and mode must already be set above, since
        // the worker task reads them.
        brightnessModeChanged();
    }

    /**
     * C400M的调幅的模式的接口
     *
     * @param brightnessMaxTemperature 高位滑块，右侧滑块
     * @param brightnessMinTemperature 低位滑块，左侧滑块
     * @param centerMaxTemperature     报警温度上限
     * @param centerMinTemperature     报警温度下限
     */
    public void setC400MDimming(float brightnessMaxTemperature, float brightnessMinTemperature,
                                float centerMaxTemperature, float centerMinTemperature) {
        // These fields are written on the caller's thread and read by the posted task below.
        mBrightnessMaxTemperature = brightnessMaxTemperature;
        mBrightnessMinTemperature = brightnessMinTemperature;

        mAlarmMaxTemperature = centerMaxTemperature;
        mAlarmMinTemperature = centerMinTemperature;

        //执行一系列动作
        mRunInOtherHandler.getHandler().removeCallbacks(null);
        mRunInOtherHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                {// 最大最小温度变化导致的重新计算。
                    // Ensures mGreyY8 exists before the native call fills it, then maps with the
                    // alarm bounds instead of the usual auto or manual mapping.
                    validGreyY8();
                    getMeasureActionI().imageMappingPeopleMeasureI(mGreyY8,
                            new Vector2f(mBrightnessMaxTemperature, mBrightnessMinTemperature),
                            mAlarmMaxTemperature, mAlarmMinTemperature, true);
                }
                greyY8ToPseudoColorY8();
                pixels2Bitmap();
                //回调handler，更新图片
                invokeHandler();
            }
        });
    }

    /**
     * 调色板发生变化，设置对应的调色板
     *
     * @param currPaletteIndex 调色板的下标
     */
    public void modifyColorTap(final int currPaletteIndex) {
        //执行一系列动作
        mRunInOtherHandler.getHandler().removeCallbacks(null);
        mRunInOtherHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Changing the index inside the worker task means it switches between renders
                // rather than during a colour pass that is already running.
                mCurrPaletteIndex = currPaletteIndex;
                greyY8ToPseudoColorY8();
                pixels2Bitmap();
                invokeHandler();
            }
        });

    }

    /**
     * 用给定的调色板将灰度数组转换成伪彩，并写入传入的Bitmap
     *
     * @param inBitmap      输出的Bitmap
     * @param paletteArrays 调色板
     */
    public void getBitmapWithRawPalette(Bitmap inBitmap, int[] paletteArrays) {
        // Only used to size the copy array; the colours come from mGreyY8, which must already hold
        // a mapping.
        if (mTemperatureArray == null) {
            mTemperatureArray = getMeasureActionI().getImageTemperatureI();
        }
        int length = mTemperatureArray.length;

        if (mPseudoColourCopy == null) {
            mPseudoColourCopy = new int[length];
        }

        for (int i = 0; i < length; i++) {
            // The mask turns the signed byte into an index from 0 to 255, for example byte -1
            // becomes 255; paletteArrays needs 256 entries.
            mPseudoColourCopy[i] = paletteArrays[mGreyY8[i] & 0xff];
        }
        // setPixels reads width * height entries from the copy, so inBitmap must not hold more
        // pixels than the temperature array has.
        inBitmap.setPixels(mPseudoColourCopy, 0, inBitmap.getWidth(), 0, 0,
                inBitmap.getWidth(), inBitmap.getHeight());
    }

    /**
     * 设置定制的调色板
     *
     * @param customizedIntArrays 定制的调色板，为空时使用全0的调色板
     */
    public void setCustomizedPalette(int[] customizedIntArrays) {
        if (customizedIntArrays != null) {
            mCustomizedPalette = customizedIntArrays;
        } else {
            // An all-zero palette has 256 entries, so every grey index still finds a value.
            mCustomizedPalette = new int[256];
        }
    }

    /**
     * 是否使用定制的调色板
     *
     * @return 是否使用定制的调色板
     */
    public boolean isCustomizedPalette() {
        return mIsCustomizedPalette;
    }

    /**
     * 设置是否使用定制的调色板
     *
     * @param isCustomizedPalette 是否使用定制的调色板
     */
    public void setIsCustomizedPalette(boolean isCustomizedPalette) {
        // Takes effect on the next colour pass; nothing is re-rendered here.
        this.mIsCustomizedPalette = isCustomizedPalette;
    }

    /**
     * The index is compared with the file's fusion_type value; only FUSION's index of 2 turns on
     * fusion handling.
     */
    public enum Model {
        INFRARED("INFRARED", 0),
        FUSION("FUSION", 2);

        private int index;
        private String description;

        Model(String description, int index) {
            this.index = index;
            this.description = description;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * 退出的时候，释放底层资源。
     */
    public void exit(Bitmap orgIRBitmap, ArrayList<AnalysersInterface> analysersList, String outPath, boolean isCapture) {
        //丢弃排队的图像任务，并等待正在执行的任务结束
        if (mRunInOtherHandler != null && mRunInOtherHandler.getHandler() != null) {
            // Drops every queued task, then posts a marker task: since the worker runs tasks in
            // order, when the marker runs any task already running has finished, and the await
            // below blocks until then.
            mRunInOtherHandler.getHandler().removeCallbacksAndMessages(null);
            final CountDownLatch drained = new CountDownLatch(1);
            boolean posted = mRunInOtherHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    drained.countDown();
                }
            });
            // If the post fails, the worker no longer accepts tasks, so there is nothing to wait
            // for.
            if (posted) {
                try {
                    drained.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        // Saving needs both a path and the capture flag; in that path quit writes and recycles
        // orgIRBitmap itself, and only the other path recycles the fusion and infrared bitmaps.
        if (outPath != null && isCapture) {
            quit(orgIRBitmap, Util.convertAnalyserInterface2Analysers(analysersList), outPath, true);
        } else {
            if (orgIRBitmap != null) {
                orgIRBitmap.recycle();
            }
            quit(null, null, null, false);
            //回收掉Bitmap
            if (mFusionBitmap != null) {
                mFusionBitmap.recycle();
            }
            if (mIfrBitmap != null) {
                mIfrBitmap.recycle();
            }
        }
        // Dropping the arrays after the worker is drained means no running task can still be
        // reading them.
        mGreyY8 = null;
        mTemperatureArray = null;

        mPseudoColour = null;
        mPseudoColourCopy = null;
        mY16 = null;
        mPaletteRawOps = null;
        //底层释放掉这些数据
        getGuideJniJpegWrapper().clearField();
        if (mRunInOtherHandler != null) {
            mRunInOtherHandler.quit(true);
        }
    }

    /**
     * 拿到所有的点进行一个平均数的测量
     * 图片分析，点坐标按逆矩阵换算到测温图上。
     *
     * @param analysersInterface 拿到相应的平均值，最大值，最小值，所有点
     */
    public void calcImageAnalyserTemperature(AnalysersInterface analysersInterface) {
        // Maps each display point back to a Y16 sample, tracks the hottest, coldest and summed
        // Y16, converts them to temperatures truncated to one decimal, and writes them with the
        // extreme points back to the analyser.
        long t1 = System.currentTimeMillis();
        PointF maxPointF = new PointF();
        PointF minPointF = new PointF();

        PointF[] pointFs = analysersInterface.getAllPoints();
        int length = pointFs.length;
        short tempShort;
        short MinY16 = Short.MAX_VALUE;
        short MaxY16 = Short.MIN_VALUE;
        PointF point;
        long all = 0;

        PointF y16Point = new PointF();
        float[] y16PointTemp = new float[2];
        float[] temp = new float[9];
        // Entries 0 and 4 of Matrix.getValues are the x and y scale factors; the matrix built in
        // initFusionModel is a pure scale, so translation is not needed.
        invertedY16ToInfraredBitmap.getValues(temp);

        int mappedY16Location;
        for (int i = 0; i < length; i++) {
            point = pointFs[i];

            //拿到相对于全彩图的坐标系统。
            y16PointTemp[0] = point.x * temp[0];
            y16PointTemp[1] = point.y * temp[4];

            //拿到相对于测温图的坐标系统识别图上的点。
            y16Point.set(y16PointTemp[0], y16PointTemp[1]);

            // Example: display point (100, 50) with scale 2 becomes (50, 25), giving index 25 *
            // 640 + 50 = 16050 on a 640-wide frame.
            mappedY16Location = Math.round(y16Point.y) * mY16Width + Math.round(y16Point.x);
            if (mY16 == null) {
                mY16 = getMeasureActionI().getFileY16InfoI();
            }

            // The flat index is clamped into the array bounds.
            if (mappedY16Location >= mY16.length) {
                mappedY16Location = mY16.length - 1;
            } else if (mappedY16Location < 0) {
                mappedY16Location = 0;
            }
            tempShort = mY16[mappedY16Location];

            // Sums into a long and divides by the point count. With no points, MaxY16 and MinY16
            // keep their sentinel values and both points stay at (0, 0).
            all += tempShort;
            //Y16越大，表明温度越高
            if (tempShort > MaxY16) {
                // Strict comparison keeps the first point seen when several share the extreme
                // value.
                MaxY16 = tempShort;
                //获取对应的点的坐标向量。
                maxPointF.set(point.x, point.y);
            }

            if (tempShort < MinY16) {
                MinY16 = tempShort;
                //获取对应的点的坐标向量。
                minPointF.set(point.x, point.y);
            }
        }

        AnalyserBean bean = analysersInterface.getAnalyserEntity();

        //通过对应的最大Y16，最小Y16，平均Y16进行对应映射
        float temperatureMax = getMeasureActionI().getImageTemperatureWithY16I(MaxY16, -1, -1, -1, -1000);
        float temperatureMin = getMeasureActionI().getImageTemperatureWithY16I(MinY16, -1, -1, -1, -1000);
        // The sum is divided as a double and cast to short; with no points this is 0.0 / 0, NaN,
        // which casts to 0.
        float temperatureAvg = getMeasureActionI().getImageTemperatureWithY16I((short) ((double) all * 1.0 / length), -1, -1, -1, -1000);

        Log.d(TAG,"图片分析对象换算前的最高温度 = "+temperatureMax+"图片分析对象换算前的最低温度 = "+temperatureMin);

        // Truncates toward zero to one decimal, for example 25.68 becomes 25.6 and -3.47 becomes
        // -3.4.
        temperatureMax = (int) (temperatureMax * 10) / 10f;
        temperatureMin = (int) (temperatureMin * 10) / 10f;
        temperatureAvg = (int) (temperatureAvg * 10) / 10f;

        Log.d(TAG,"图片分析对象换算后的最高温度 = "+temperatureMax+"图片分析对象换算后的最低温度 = "+temperatureMin);

        //写回分析对象
        bean.setTempAvg(temperatureAvg);
        bean.setTempMax(temperatureMax);
        bean.setTempMin(temperatureMin);
        bean.setMaxTempPoint(maxPointF);
        bean.setMinTempPoint(minPointF);

        // The second argument is passed as true; the updated bean is handed back to the same
        // analyser.
        analysersInterface.setAnalyserEntity(bean, true);
        long t2 = System.currentTimeMillis();
    }

    /**
     * 拿到所有的点进行一个平均数的测量
     * 图片分析
     *
     * @param analysersInterface 拿到相应的平均值，最大值，最小值，所有点
     */
    public void calcC400MImageAnalyserTemperature(AnalysersInterface analysersInterface, boolean isBodyHeat, boolean isBodyTemperature, float baseLineTemper) {
        // Same region calculation as calcImageAnalyserTemperature, but the three temperatures may
        // be remapped by BodyTempWarningUtils before truncation.
        long t1 = System.currentTimeMillis();
        PointF maxPointF = new PointF();
        PointF minPointF = new PointF();

        PointF[] pointFs = analysersInterface.getAllPoints();
        int length = pointFs.length;
        short tempShort;
        short MinY16 = Short.MAX_VALUE;
        short MaxY16 = Short.MIN_VALUE;
        PointF point;
        long all = 0;

        PointF y16Point = new PointF();
        float[] y16PointTemp = new float[2];
        float[] temp = new float[9];
        // Entries 0 and 4 are the inverse x and y scale factors, as in
        // calcImageAnalyserTemperature.
        invertedY16ToInfraredBitmap.getValues(temp);

        int mappedY16Location;
        for (int i = 0; i < length; i++) {
            point = pointFs[i];
            //拿到相对于全彩图的坐标系统。
            y16PointTemp[0] = point.x * temp[0];
            y16PointTemp[1] = point.y * temp[4];

            //拿到相对于测温图的坐标系统识别图上的点。
            y16Point.set(y16PointTemp[0], y16PointTemp[1]);

            // Row index times frame width plus column, rounded, for example (50, 25) on a 640-wide
            // frame is 16050.
            mappedY16Location = Math.round(y16Point.y) * mY16Width + Math.round(y16Point.x);
            if (mY16 == null) {
                mY16 = getMeasureActionI().getFileY16InfoI();
            }

            // The flat index is clamped into the Y16 array bounds.
            if (mappedY16Location >= mY16.length) {
                mappedY16Location = mY16.length - 1;
            } else if (mappedY16Location < 0) {
                mappedY16Location = 0;
            }
            tempShort = mY16[mappedY16Location];

            all += tempShort;
            //Y16越大，表明温度越高
            if (tempShort > MaxY16) {
                MaxY16 = tempShort;
                //获取对应的点的坐标向量。
                maxPointF.set(point.x, point.y);
            }

            if (tempShort < MinY16) {
                MinY16 = tempShort;
                //获取对应的点的坐标向量。
                minPointF.set(point.x, point.y);
            }
        }

        AnalyserBean bean = analysersInterface.getAnalyserEntity();

        //通过对应的最大Y16，最小Y16，平均Y16进行对应映射
        float temperatureMax = getMeasureActionI().getImageTemperatureWithY16I(MaxY16, -1, -1, -1, -1000);
        float temperatureMin = getMeasureActionI().getImageTemperatureWithY16I(MinY16, -1, -1, -1, -1000);
        // With no points the double division yields NaN, which casts to a short of 0.
        float temperatureAvg = getMeasureActionI().getImageTemperatureWithY16I((short) ((double) all * 1.0 / length), -1, -1, -1, -1000);

        Log.d(TAG,"图片分析对象换算前的最高温度 = "+temperatureMax+"图片分析对象换算前的最低温度 = "+temperatureMin);

        // Remapping applies only when isBodyHeat is set; isBodyTemperature then chooses
        // getMapTemperature with the baseline or displayBoldBodyTemp without it.
        if(isBodyHeat){
            if(isBodyTemperature){
                temperatureMax = BodyTempWarningUtils.getMapTemperature(baseLineTemper, temperatureMax);
                temperatureMin = BodyTempWarningUtils.getMapTemperature(baseLineTemper, temperatureMin);
                temperatureAvg = BodyTempWarningUtils.getMapTemperature(baseLineTemper, temperatureAvg);
            }else{
                temperatureMax = BodyTempWarningUtils.displayBoldBodyTemp(temperatureMax);
                temperatureMin = BodyTempWarningUtils.displayBoldBodyTemp(temperatureMin);
                temperatureAvg = BodyTempWarningUtils.displayBoldBodyTemp(temperatureAvg);
            }
        }
        // Truncation happens after any remapping, so the stored values always have at most one
        // decimal.
        temperatureMax = (int) (temperatureMax * 10) / 10f;
        temperatureMin = (int) (temperatureMin * 10) / 10f;
        temperatureAvg = (int) (temperatureAvg * 10) / 10f;

        Log.d(TAG,"图片分析对象换算后的最高温度 = "+temperatureMax+"图片分析对象换算后的最低温度 = "+temperatureMin);

        //写回分析对象
        bean.setTempAvg(temperatureAvg);
        bean.setTempMax(temperatureMax);
        bean.setTempMin(temperatureMin);
        bean.setMaxTempPoint(maxPointF);
        bean.setMinTempPoint(minPointF);

        // Writes the bean back with the second argument true, as in calcImageAnalyserTemperature.
        analysersInterface.setAnalyserEntity(bean, true);
        long t2 = System.currentTimeMillis();
    }

    public void calcImageAnalyserTemperature(ArrayList<AnalysersInterface> analysersInterfaceList) {
        for (AnalysersInterface analysersInterface : analysersInterfaceList) {

        }
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public Matrix getY16ToBitmapMat() {
        // Returns the field itself; changes a caller makes to it do not update
        // invertedY16ToInfraredBitmap.
        return y16ToInfraredBitmapMat;
    }

    /**
     * 初始化自适应调幅的参数，得到相对应的值
     */
    private void initBrightnessMode() {
        //取出调幅模式,得到对应的值，最高温度，最低温度
        imageMappingAuto();
        //手动映射
        if (getImageParamsI().getManual_mappingI() == 1) {
            // Manual values are stored in tenths, for example 365 becomes 36.5; the auto mapping
            // above has already run, so mGreyY8 is filled in either mode.
            mIsAutoMapping = false;
            int tmax_mapping = getImageParamsI().getTmax_mappingI();
            int tmin_mapping = getImageParamsI().getTmin_mappingI();
            mBrightnessMinTemperature = tmin_mapping / 10f;
            mBrightnessMaxTemperature = tmax_mapping / 10f;
        }
        //自动映射
        else {
            mIsAutoMapping = true;
            //自动映射是通过所有点的温度计算的出来的。
            mBrightnessMaxTemperature = mMappingTempVec2f.x;
            mBrightnessMinTemperature = mMappingTempVec2f.y;
        }
    }

    /**
     * 初始化等温线参数，包括等温类型，颜色。
     */
    private void initIsothermParams() {
        //等温类型
        mIsothermType = getImageParamsI().getIso_type();
        mIsoHighTemperature = getImageParamsI().getIso_hightemperatureI();
        mIsoLowTemperature = getImageParamsI().getIso_lowtemperatureI();
        // Colour numbers outside 0 to 9 leave the model's colours at their defaults.
        int iso_color = getImageParamsI().getIso_colorI();
        int iso_othercolor = getImageParamsI().getIso_othercolorI();
        IsothermModel isothermModel = new IsothermModel();
        //得到自定义的等温颜色
        if (iso_color > -1 && iso_color < 10) {
            isothermModel.color = mColorArrays[iso_color];
        }
        if (iso_othercolor > -1 && iso_othercolor < 10) {
            isothermModel.otherColor = mColorArrays[iso_othercolor];
        }
        isothermModel.type = mIsothermType;
        //设置低高温度
        isothermModel.iso_lowTemperature = mIsoLowTemperature / 10f;
        isothermModel.iso_highTemperature = mIsoHighTemperature / 10f;
        //应用等温线参数并刷新图像
        setIsotherm(isothermModel);
    }

    /**
     * 计算灰度值 抽取到了公共的位置
     */
    private void convertGreyY8() {
        // Picks the grey mapping by mode: auto lets the native side find the window and fill
        // mMappingTempVec2f, manual uses the stored brightness bounds.
        if (mIsAutoMapping) {
            imageMappingAuto();
        } else {
            imageMappingNoneAuto();
        }
    }

    /**
     * 创建确定对应长度的灰度数组，自动调幅
     */
    private void imageMappingAuto() {
        validGreyY8();
        // The native call writes into mGreyY8 and mMappingTempVec2f, so both must be allocated
        // first.
        getMeasureActionI().imageMappingI(mGreyY8, mMappingTempVec2f, true);
    }

    /**
     * 创建确定对应长度的灰度数组，手动调幅。
     */
    private void imageMappingNoneAuto() {
        validGreyY8();
        // The vector order is (max, min) with false for manual mapping, matching how
        // initBrightnessMode reads mMappingTempVec2f.
        getMeasureActionI().imageMappingI(mGreyY8, new Vector2f(
                mBrightnessMaxTemperature, mBrightnessMinTemperature), false);
    }

    /**
     * 有效化灰度的byte[]
     */
    private void validGreyY8() {
        if (mGreyY8 == null) {
            // One byte per Y16 pixel, for example 640 * 480 = 307200 bytes, allocated once and
            // reused.
            mGreyY8 = new byte[mY16Height * mY16Width];
        }
    }

    /**
     * 计算伪彩色，调色板
     * 根据等温线更新灰度数组
     */
    private synchronized void greyY8ToPseudoColorY8() {
        //获取每个像素点的温度值。
        if (mTemperatureArray == null || mIsTemperatureArrayReset) {
            // Loaded once, or again after mIsTemperatureArrayReset is set; its length sets the
            // size of mPseudoColour.
            mTemperatureArray = getMeasureActionI().getImageTemperatureI();
            mIsTemperatureArrayReset = false;
        }

        int[] paletteArrays = null;
        if (mIsCustomizedPalette && mCustomizedPalette != null) {
            paletteArrays = mCustomizedPalette;
        } else {
            // Built-in palette lookup happens only when the index is within the palette list.
            if (mCurrPaletteIndex < mPaletteRawOps.getPaletteList().size()) {
                paletteArrays = (int[]) mPaletteRawOps.getPaletteList().get(mCurrPaletteIndex);
            }
        }
        int length = mTemperatureArray.length;

        if (mPseudoColour == null) {
            mPseudoColour = new int[length];
        }

        //根据等温线进行伪彩色输出控制
        if (mIsothermModel == null) {
            //直接进行调色板的赋值
            for (int i = 0; i < length; i++) {
                // The mask turns the signed grey byte into a palette index from 0 to 255.
                mPseudoColour[i] = paletteArrays[mGreyY8[i] & 0xFF];
            }
        } else {
            int color = mIsothermModel.color;
            int otherColor = mIsothermModel.otherColor;
            int type = mIsothermModel.type;
            float highTemperature = mIsothermModel.iso_highTemperature;
            float lowTemperature = mIsothermModel.iso_lowTemperature;
            float highDiffTemp, lowDiffTemp;
            // Spans passed to CalcRGB: for example a 80 degree image maximum with a 60 degree
            // upper bound gives highDiffTemp 20, and a 10 degree lower bound with a 5 degree
            // minimum gives lowDiffTemp 5.
            highDiffTemp = mMaxTemperature - highTemperature;
            lowDiffTemp = lowTemperature - mMinTemperature;
            //拿到用户自定义的RGB颜色
            int ColorRed = (color >> 16) & 0xFF;
            int ColorGreed = (color >> 8) & 0xFF;
            int ColorBlue = color & 0xFF;
            int otherColorRed = (otherColor >> 16) & 0xFF;
            int otherColorGreed = (otherColor >> 8) & 0xFF;
            int otherColorBlue = otherColor & 0xFF;
            //对伪彩数组进行赋值操作
            if (type == 0) {
                //无等温线
                for (int i = 0; i < length; i++) {
                    mPseudoColour[i] = paletteArrays[mGreyY8[i] & 0xFF];
                }
            } else if (type == 3) {
                //区间：高于上限用主色，低于下限用副色
                for (int i = 0; i < length; i++) {
                    if (mTemperatureArray[i] > highTemperature) {
                        //利用用户选择的等温的颜色
                        mPseudoColour[i] = CalcRGB.setAllForRGB(ColorRed, ColorGreed, ColorBlue, highDiffTemp, highTemperature, mTemperatureArray[i]);
                    } else if (mTemperatureArray[i] < lowTemperature) {
                        //利用用户选择的副颜色
                        mPseudoColour[i] = CalcRGB.setAllForRGB(otherColorRed, otherColorGreed, otherColorBlue, lowDiffTemp, mMinTemperature, mTemperatureArray[i]);
                    } else {
                        mPseudoColour[i] = paletteArrays[mGreyY8[i] & 0xFF];
                    }
                }
            } else if (type == 1) {
                //高于等温线
                for (int i = 0; i < length; i++) {
                    if (mTemperatureArray[i] > highTemperature) {
                        //利用用户选择的等温的颜色
                        mPseudoColour[i] = CalcRGB.setAllForRGB(ColorRed, ColorGreed, ColorBlue, highDiffTemp, highTemperature, mTemperatureArray[i]);
                    } else {
                        mPseudoColour[i] = paletteArrays[mGreyY8[i] & 0xFF];
                    }
                }
            } else if (type == 2) {
                //低于等温线
                for (int i = 0; i < length; i++) {
                    if (lowTemperature > mTemperatureArray[i]) {
                        //利用用户选择的等温的颜色
                        mPseudoColour[i] = CalcRGB.setAllForRGB(ColorRed, ColorGreed, ColorBlue, lowDiffTemp, mMinTemperature, mTemperatureArray[i]);
                    } else {
                        mPseudoColour[i] = paletteArrays[mGreyY8[i] & 0xFF];
                    }
                }
            } else if (type == 4) {
                //夹在中间的等温显示
                float diffTemp = highTemperature - lowTemperature;
                for (int i = 0; i < length; i++) {
                    if (mTemperatureArray[i] > lowTemperature && mTemperatureArray[i] < highTemperature) {
                        //利用用户选择的等温的颜色
                        mPseudoColour[i] = CalcRGB.setAllForRGB(ColorRed, ColorGreed, ColorBlue, diffTemp, lowTemperature, mTemperatureArray[i]);
                    } else {
                        mPseudoColour[i] = paletteArrays[mGreyY8[i] & 0xFF];
                    }
                }
            }
        }
    }

    /**
     * 获取最大最小的Y16 ，最大最小值的index。
     */
    private void getMinMaxY16() {
        // Scans rows and columns starting at offset/2 and stopping before size - offset/2. Example:
        // offset 20 on 480 rows scans rows 10 to 469.
        mY16All = 0;
        // The frame is fetched once and reused by the centre and region calculations.
        if (mY16 == null) {
            mY16 = getMeasureActionI().getFileY16InfoI();
        }
        // Indices stay -1 if the border leaves no pixels to scan.
        mMaxY16Index = -1;
        mMinY16Index = -1;
        short tempShort;
        for (int i = this.mBoarderOffset / 2; i < mY16Height - mBoarderOffset / 2; i++) {
            for (int j = this.mBoarderOffset / 2; j < mY16Width - mBoarderOffset / 2; j++) {
                tempShort = mY16[j + i * mY16Width];
                mY16All += tempShort;
                //Y16越大，表明温度越高
                if (tempShort > mMaxY16) {
                    mMaxY16 = tempShort;
                    mMaxY16Index = j + i * mY16Width;
                }

                if (tempShort < mMinY16) {
                    mMinY16 = tempShort;
                    mMinY16Index = j + i * mY16Width;
                }
            }
        }
    }

    private void sleep(long millinSeconds) {
        try {
            Thread.sleep(millinSeconds);
        } catch (InterruptedException e) {
            // An interrupt ends the sleep early and is only logged, so the polling loop in
            // setIsotherm simply checks again.
            e.printStackTrace();
        }
    }

    /**
     * 灰度映射、伪彩转换并生成Bitmap。
     */
    private void calcIRBitmap() {
        // Each step reads the previous step's array: mapping fills mGreyY8, colouring fills
        // mPseudoColour, and the copy writes mIfrBitmap.
        convertGreyY8();
        greyY8ToPseudoColorY8();
        pixels2Bitmap();
    }

    /**
     * 将伪彩数组写入红外Bitmap
     */
    private void pixels2Bitmap() {
        if (mIfrBitmap == null) {
            // Created once at Y16 size in ARGB_8888; mPseudoColour must hold mY16Width *
            // mY16Height entries for the copy below.
            mIfrBitmap = Bitmap.createBitmap(mY16Width, mY16Height, Bitmap.Config.ARGB_8888);
        }
        mIfrBitmap.setPixels(mPseudoColour, 0, mY16Width, 0, 0, mY16Width, mY16Height);
    }

    /**
     * 调幅发生改变
     */
    private void brightnessModeChanged() {
        //执行一系列动作
        mRunInOtherHandler.getHandler().removeCallbacks(null);
        // Runs the full pipeline so the new mode or bounds produce a new grey mapping.
        mRunInOtherHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                calcIRBitmap();
                //回调handler，更新图片
                invokeHandler();
            }
        });

    }

    /**
     * 回调handler，更新图片
     */
    private void invokeHandler() {

        // Runs on the worker thread; the Handler delivers the message on its own looper.
        Message msg = new Message();
        // In fusion mode the message carries mFusionBitmap as decoded in initFusionModel;
        // otherwise it carries the just-written mIfrBitmap.
        if (fusion_type == Model.FUSION.getIndex()) {
            msg.obj = mFusionBitmap;
        } else {
            msg.obj = mIfrBitmap;
        }
        mHandler.sendMessage(msg);
    }

    private void quit(Bitmap inBitmap, ArrayList<Analyser> analysers, String inIFGTPath, boolean storeFile) {
        // When saving, every piece of file data is read from the wrapper first, then the file is
        // closed, any existing file at the path is deleted, the bitmap is written as JPEG and
        // recycled, and saveAll writes all data to the same path.
        if (storeFile) {
            //需要用到的参数
            ExifParameter exifParameter = getGuideJniJpegWrapper().getExif();
            // This local mY16 is read from the wrapper, not the field.
            short[] mY16 = getGuideJniJpegWrapper().getY16();
            ImageMeasure imageMeasure = getGuideJniJpegWrapper().getImageParam().imageMeasure;
            ImageParam imageParam = getGuideJniJpegWrapper().getImageParam().imageParam;
            ArrayList<DrawPoint> mDrawPoints = getGuideJniJpegWrapper().getFileDrawPoint();
            byte[] audioFile = getGuideJniJpegWrapper().getAudioFile();
            ArrayList<VlsMark> visMark = getGuideJniJpegWrapper().getVisMark();
            byte[] fileCustomDataInfo = getGuideJniJpegWrapper().getFileCustomDataInfo();
            //曲线信息
            byte[] fileCurveInfo = getGuideJniJpegWrapper().getFileCurveInfo();
            //读取完之后关闭文件
            getGuideJniJpegWrapper().closeFile();
            File IFGTFile = new File(inIFGTPath);
            if (IFGTFile.exists()) {
                IFGTFile.delete();
            }
            //保存Bitmap成指定格式的Bitmap
            saveBitmap2file(inBitmap, inIFGTPath);
            inBitmap.recycle();
            //调用的JNI的write的方法。
            getGuideJniJpegWrapper().saveAll(inIFGTPath,
                    analysers,
                    exifParameter,
                    fileCurveInfo,
                    mY16,
                    imageMeasure,
                    imageParam,
                    mDrawPoints,
                    audioFile,
                    visMark,
                    fileCustomDataInfo);
        } else {
            // Without saving, only the file is closed.
            getGuideJniJpegWrapper().closeFile();
        }
    }

    /**
     * 保存bitmap
     *
     * @param bitmap bitmap
     * @param path   path
     */
    private boolean saveBitmap2file(Bitmap bitmap, String path) {
        // Writes a JPEG at quality 100 and returns the result of Bitmap.compress; the stream is
        // closed afterwards either way.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        FileOutputStream stream = null;
        try {
            File imagePath = new File(path);
            if (!imagePath.exists()) {
                imagePath.createNewFile();
            }
            stream = new FileOutputStream(imagePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        boolean result = bitmap.compress(format, 100, stream);
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 小数点后一位
     *
     * @param temperatrue 温度
     * @return 截断到一位小数的温度
     */
    private float float2OneDecimal(float temperatrue) {
        // Truncates toward zero rather than rounding: 36.59 becomes 36.5 and -2.57 becomes -2.5.
        return (int) (temperatrue * 10) / 10f;
    }
}
