package com.valvatec.capp.activity.album;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import com.valvatec.capp.R;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.BitmapBean;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.view.VideoSeekBar2;
import com.valvatec.guidejui.VideoHeader;
import com.valvatec.image.ImageCalcTempUtilsT664;
import com.valvatec.image.NativeMethod;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.helper.CallbackView;
import com.valvatec.infrared.temp.helper.ITAHelper;
import com.valvatec.infrared.temp.helper.ItaParamForEditPic;
import com.valvatec.infrared.temp.helper.RtspY16Presenter;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.infrared.temp.utils.TempUtils;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.valvatec.video.GuideVideoApi;
import com.valvatec.video.IrgdCustomParams;
import com.valvatec.video.io.DataGuideIrFrameData;
import com.valvatec.video.io.DataGuideVideoFrameData;
import com.gardalia.RtspClientActivity;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class ZC08AnalyzeVideoActivity extends BaseActivity implements KParameterView.ParameterListener, ColoredTapeView.OnColoredTapeListener,
        DialogInterface.OnDismissListener, View.OnClickListener, ViewPager.OnPageChangeListener, CallbackView {
    private PointF maxTemperaturePoint;
    private PointF minTemperaturePoint;
    private int videoWidth;
    private int videoHeight;
    private FPGATransferParameter mFpgaTransferParams;

    private RtspY16Presenter mRtspY16Presenter;
    private String deviceType;
    private String versionName;

    private void restoreViews() {
        if (videoParcelableData != null) {
            videoHeader.setVideo_timestamp(videoParcelableData.video_timestamp);
            // The seek runs paused when the saved state was not playing.
            seekToPercentVideo(!videoParcelableData.isPlaying, seekToPercentUI());
        }
    }

    private SaveInstanceData videoParcelableData;

    /**
     * This handler is created with the activity, so it runs on the main looper. Messages: 288
     * header ready, 289 video frame, 290 Y16 frame, 291 playback finished, 292 redraw with the
     * current palette, 293 measurement settings changed.
     */
    private Handler handler = new Handler() {
        private ItaParamForEditPic mCurrentSceneParamFromITA;

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after finish() are dropped so no view is touched.
            if (isFinishing()) {
                return;
            }
            if (288 == msg.what) {   // header
                IrgdCustomParams.DeviceParam.VideoParam videoParam = irgdCustomParams.device_param.video_param;
                IrgdCustomParams.DeviceParam.PaletteParam paletteParam = irgdCustomParams.device_param.palette_param;
                Log.d("NNN", "初始化操作");
                videoHeader = new VideoHeader();
                videoHeader.camera = videoParam.productor_type;
                videoHeader.video_width = videoParam.ir_width;
                videoHeader.video_height = videoParam.ir_height;
                // Frame rate and temperature bounds are fixed here, not read from the stream
                // parameters.
                videoHeader.video_fps = 25;
                videoHeader.video_duration = mGuideJni.decodeGetVideoDuration();
                videoHeader.palette_index = paletteParam.palette_index;
                videoHeader.temp_max = 1500;
                videoHeader.temp_min = -400;

                loadFirstSuccess();
                // This must follow the creation of videoHeader, because restoreViews writes the
                // saved timestamp into it.
                restoreViews();
                waitToloadFirstSuccess = false;
                // This marks playback as running; message 291 sets it back to true.
                refreshComplete = false;
            } else if (291 == msg.what) {
                Log.d("NNN", "播放完毕");
                // The decoder is stopped and the seek bar rewound only if playback was still
                // running.
                if (isPlaying) {
                    mGuideJni.decoderStopVideoDecode();
                    mVideoSeekBar.setslidePosition(0f, "00:00:00");
                    mControlVideoImg.setImageResource(R.drawable.video_play_pause);
                }
                refreshComplete = true;
            } else if (289 == msg.what) {   // 刷新视图
                Log.d("NNN", "刷新视图");
                DataGuideVideoFrameData message = (DataGuideVideoFrameData) msg.obj;
                long currentTimeMillis = System.currentTimeMillis();
                // The image bytes are read as little-endian ints, one ARGB pixel each. The buffer
                // must hold at least 4 * mFalseColorY8.length bytes, or get throws
                // BufferUnderflowException.
                ByteBuffer.wrap(message.getImage_data()).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(mFalseColorY8);
                currentVideoFrameBitmap.setPixels(mFalseColorY8, 0, videoWidth, 0, 0, videoWidth, videoHeight);
                imageViewShow.setImageBitmap(currentVideoFrameBitmap);
                long currentTimeMillis2 = System.currentTimeMillis();
                Log.d("NNN", "遍历 间隔 " + (currentTimeMillis2 - currentTimeMillis));
                Log.d("NNN", "绘制 间隔 " + (currentTimeMillis2 - lastTime));
                lastTime = currentTimeMillis2;
                resetClearAnalyzeLayout();
                // 保存当前帧的时间
                videoHeader.setVideo_timestamp(message.getTimestamp());
                seekToPercentUI();
            } else if (290 == msg.what) {    // 刷新分析对象
                Log.d("NNN", "刷新分析对象");
                DataGuideIrFrameData message = (DataGuideIrFrameData) msg.obj;
                if (message == null) {
                    return;
                }
                // The frame must be read before its header is parsed. The callback returns the
                // curve bytes to use.
                mRtspY16Presenter.readY16Frame(message.getData());
                // When deviceType is empty, versionName selects the curve instead.
                mRtspY16Presenter.parseY16FrameHeadWithCurvData(TextUtils.isEmpty(deviceType) ? versionName : deviceType, (lenType, rangeType, curveType) -> {
                    IrgdCustomParams.DeviceParam.CurveParam curveParam = constructCurvParameter(lenType, rangeType, curveType);
                    // The limits come from the frame's curve. The colored tape receives them in
                    // the display unit.
                    LOW_LIMIT = curveParam.temp_min;
                    HIGH_LIMIT = curveParam.temp_max;
                    mColoredTapeView.setTemperatureRangeLimit(convertTemperatureToRightUnit(LOW_LIMIT),
                            convertTemperatureToRightUnit(HIGH_LIMIT),
                            convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0)),
                            convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)));
                    // If the device supplies no curve data, the bundled default curve file is
                    // used.
                    if (TextUtils.isEmpty(curveParam.curve_data)) {
                        Log.d("REFRESHTEMP", "error not find curv");
                        return TempUtils.readAssetsFile2Bytes("Curve_0_0_0.dat");
                    }
                    return Base64.decode(curveParam.curve_data, Base64.NO_PADDING);
                });
            } else if (292 == msg.what) {
                pausePlayThread();
                playVideoHandler.post(() -> {
                    dimmingMaxY16 = getY16ByTemp(currentFrameMaxMapping);
                    dimmingMinY16 = getY16ByTemp(currentFrameMinMapping);
                    Log.d("convertY16ToImage", "dimmingMaxY16   " + (int) dimmingMaxY16);
                    Log.d("convertY16ToImage", "dimmingMinY16   " + (int) dimmingMinY16);
                    // If no custom palette matches, this stays 256 zero entries.
                    int[] palette = new int[256];
                    if (mPalletList != null) {
                        for (BitmapBean pallet : mPalletList) {
                            // The null check comes first because comparing the id with an int
                            // unboxes it, and a null id would throw.
                            if (pallet.getCustomId() != null && pallet.getCustomId() == customPaletteIndex) {
                                palette = pallet.getPaletteArr();
                                break;
                            }
                        }
                    }
                    if (isCustomPalette) {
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
                                palette,
                                currentVideoFrameBitmap);
                    } else {
                        // ZC12 devices map the palette index through their own method. Other
                        // devices use plattleReflectArray, so currentPalletIndex must be within
                        // its bounds.
                        int index = DeviceUtils.isZC12(versionName) ? getPaletteIndexFor12(currentPalletIndex) : plattleReflectArray[currentPalletIndex];
                        NativeMethod.temp2Bitmap(currentFrameY16Data,
                                isLock ? 1 : 0,
                                dimmingMaxY16,
                                dimmingMinY16,
                                index, 1.0f, getEqualLine(), currentVideoFrameBitmap);
                    }
                    imageViewShow.setImageBitmap(currentVideoFrameBitmap);
                });

            } else if (293 == msg.what) {   //   设置.
                pausePlayThread();
                // Settings equal to the originals reuse the frame's own header, so no temperature
                // matrix is recomputed. Originals are stored scaled: reflect temperature by 10,
                // distance by 10, or by 100 on ZC08B or lens ID 10. For example, 50 becomes 5 and
                // 500 becomes 5. Both are integer divisions, so 55 / 10 gives 5.
                if (currentReflectT == oraginalReflectT / 10 &&
                        currentDistance == ((!DeviceUtils.isZC08B(versionName)
                                && (mFpgaTransferParams == null || mFpgaTransferParams.getLensID() != 10))
                                ? (oraginalDistance / 10)
                                : (oraginalDistance / 100)) &&
                        currentHumidity == oraginalHumidity &&
                        currentEmiss == oraginalEmiss) {
                    mRtspY16Presenter.parseY16FrameHead(TextUtils.isEmpty(deviceType) ? versionName : deviceType, false);
                } else {
                    // Without FPGA parameters, lens ID 1 is assumed.
                    float[] secondTempMatrix2 = mITAHelper.getSecondTempMatrix2(currentFrameY16Data,
                            currentEmiss, currentHumidity, opticalTransmittance, distance, reflectT,
                            atmosphericT, versionName, mFpgaTransferParams != null ? mFpgaTransferParams.getLensID() : 1);
                    short[] temps = new short[secondTempMatrix2.length];
                    for (int i = 0; i < secondTempMatrix2.length; i++) {
                        // The temperature is stored as a short scaled by 50, so 36.5 becomes 1825.
                        // The fraction is truncated toward zero, and values beyond about ±655 wrap
                        // in the cast.
                        temps[i] = (short) (secondTempMatrix2[i] * 50f);
                    }
                    // The matrix statistics are computed on the playback handler's thread. View
                    // changes are posted back with runOnUiThread.
                    playVideoHandler.post(() -> {
                        mImageCalcTempUtils = new ImageCalcTempUtilsT664(null, secondTempMatrix2, 1f, videoWidth, videoHeight, mITAHelper);
                        mImageCalcTempUtils.calcOverallTemperatureAndPoint();
                        currentFrameMaxTemp = mImageCalcTempUtils.getOverallMaxTemperature();
                        currentFrameMinTemp = mImageCalcTempUtils.getOverallMinTemperature();
                        currentFrameCenterTemp = mImageCalcTempUtils.getCentrePointTemperature();
                        maxTemperaturePoint = mImageCalcTempUtils.getOverallMaxTemparaturePoint();
                        minTemperaturePoint = mImageCalcTempUtils.getOverallMinTemperaturePoint();
                        // The dimming range is reset to the new frame's own min and max, so the
                        // redraw below spans the recomputed temperatures.
                        currentFrameMaxMapping = currentFrameMaxTemp;
                        currentFrameMinMapping = currentFrameMinTemp;
                        runOnUiThread(() -> {
                            showMark();
                            refreshColoredTapView();
                            updateAnalyserTemperature(true);
                            dimmingMaxY16 = getY16ByTemp(currentFrameMaxMapping);
                            dimmingMinY16 = getY16ByTemp(currentFrameMinMapping);
                            Log.d("convertY16ToImage", "dimmingMaxY16   " + (int) dimmingMaxY16);
                            Log.d("convertY16ToImage", "dimmingMinY16   " + (int) dimmingMinY16);
                            int index = DeviceUtils.isZC12(versionName) ? getPaletteIndexFor12(currentPalletIndex) : plattleReflectArray[currentPalletIndex];
                            NativeMethod.temp2Bitmap(temps, isLock ? 1 : 0,
                                    dimmingMaxY16,
                                    dimmingMinY16,
                                    index, 1.0f, getEqualLine(),
                                    currentVideoFrameBitmap);
                            imageViewShow.setImageBitmap(currentVideoFrameBitmap);
                        });
                    });
                }
            }
        }
    };
    private long LastOrientationChangeFlagTime;
    private boolean isLock;
    private boolean isCustomPalette = false;
    private int customPaletteIndex = -1;
    private VideoSeekBar2 mVideoSeekBar;
    private IrgdCustomParams irgdCustomParams;
    private VideoHeader videoHeader;
    private GuideVideoApi mGuideJni;
    private int[] mFalseColorY8;
    /**
     * Volatile because the flag is read from the playback thread as well as the UI thread.
     */
    private volatile boolean isPlaying = true;
    private long lastTime;
    private ColoredTapeView mColoredTapeView;
    private ArrayList<BitmapBean> mPalletList = new ArrayList<>();
    private Bitmap currentVideoFrameBitmap;
    private ImageView mControlVideoImg;
    private ImageView imageViewShow;
    private short dimmingMinY16;
    private short dimmingMaxY16;
    private float currentFrameMaxMapping;
    private float currentFrameMinMapping;
    private Handler playVideoHandler;
    private ITAHelper mITAHelper;
    private float currentDistance;
    private int distance;
    private int reflectT;
    private int oraginalDistance;  //距离
    private int oraginalEmiss;
    private int oraginalHumidity;
    private int oraginalReflectT;
    private int currentEmiss;
    private int currentHumidity;
    private int currentReflectT;
    private int currentPalletIndex;
    private int[] plattleReflectArray;
    private float currentFrameMaxTemp;
    private float currentFrameMinTemp;
    private float currentFrameCenterTemp;
    private short[] currentFrameY16Data;
    private ImageCalcTempUtilsT664 mImageCalcTempUtils;
    private int opticalTransmittance;
    private int atmosphericT;
    private int HIGH_LIMIT, LOW_LIMIT;
    private boolean prePlayState;
    private boolean refreshComplete = true;
    private boolean waitToloadFirstSuccess = true;

    private RtspClientActivity.ManualDimmingStatus mManualDimmingStatus = RtspClientActivity.ManualDimmingStatus.Auto;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle videoBundle = new Bundle();
        SaveInstanceData data = new SaveInstanceData();
        // prePlayState is saved rather than isPlaying, so the restored state is the one before any
        // pause.
        data.isPlaying = prePlayState;
        // This requires videoHeader, which exists only after message 288.
        data.video_timestamp = videoHeader.video_timestamp;
        data.LastOrientationChangeFlagTime = LastOrientationChangeFlagTime;
        videoBundle.putParcelable("video_parcelable_data", data);
        outState.putBundle("video_bandle", videoBundle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The keys must match those written in onSaveInstanceState.
        Bundle videoBundle = savedInstanceState.getBundle("video_bandle");
        if (videoBundle != null) {
            videoParcelableData = (SaveInstanceData) videoBundle.getParcelable("video_parcelable_data");
            LastOrientationChangeFlagTime = videoParcelableData.LastOrientationChangeFlagTime;
        }
    }
}
