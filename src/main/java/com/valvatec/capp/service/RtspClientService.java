/*
 * A bound Android service that opens two RTSP streams from the camera, a display video stream and
 * a raw Y16 temperature stream, through RtspClientJni, and passes every frame to the
 * RtspGuideCameraSurface set by the client. Y16 frames are handed to RtspY16Presenter, which
 * reports decoded measurement parameters back through getY16Data. Video frames drive on-screen
 * display and snapshots through BitmapOutput. While VideoFrameOutput is recording, video, audio
 * and Y16 frames are written through VideoFrameOutput to GuideVideoApi, which scopeStart
 * configures and scopeStop finishes. Both streams open in onCreate and close in onDestroy; clients
 * act only through RtspClientBinder.
 */
package com.valvatec.capp.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.valvatec.capp.MainApp;
import com.valvatec.capp.http.ClientManager;
import com.valvatec.capp.http.HttpApiUrl;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.FileUtil;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.version.VersionConfigZC08;
import com.valvatec.guidelibrary.GuideMeasureParam;
import com.valvatec.guidelibrary.GuideMedia;
import com.valvatec.guidelibrary.RtspGuideCameraSurface;
import com.valvatec.infrared.temp.helper.CallbackView;
import com.valvatec.infrared.temp.helper.ITAHelper;
import com.valvatec.infrared.temp.helper.RealTimeCalcTempHelper;
import com.valvatec.infrared.temp.helper.RtspY16Presenter;
import com.valvatec.infrared.temp.out.BitmapOutput;
import com.valvatec.infrared.temp.out.VideoFrameOutput;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.infrared.temp.parameter.parse.FPGAParameterParseDefault;
import com.valvatec.infrared.temp.utils.TempUtils;
import com.valvatec.rtsp.client.RtspClientJni;
import com.valvatec.rtsp.client.cb.PacketDataListener;
import com.valvatec.rtsp.client.cb.RTSPEventListener;
import com.valvatec.rtsp.client.frame.AFrame;
import com.valvatec.rtsp.client.frame.VFrame;
import com.valvatec.rtsp.client.frame.Y16Frame;
import com.valvatec.rtsp.client.media.AACEncoder;
import com.valvatec.rtsp.client.media.AudioRecorder;
import com.valvatec.rtsp.client.media.H264Encoder;
import com.valvatec.rtsp.client.media.MuxerJni;
import com.valvatec.rtsp.client.opengles.PreviewGLRenderer;
import com.valvatec.video.GuideVideoApi;
import com.valvatec.video.IrgdCustomParams;
import com.valvatec.video.io.DataAudioStreamParams;
import com.valvatec.video.io.DataGuideAudioFrameData;
import com.valvatec.video.io.DataGuideCurveParams;
import com.valvatec.video.io.DataGuideIrDetectorParam;
import com.valvatec.video.io.DataGuideIrFrameData;
import com.valvatec.video.io.DataGuideIrStreamAllParams;
import com.valvatec.video.io.DataGuideIrStreamParam;
import com.valvatec.video.io.DataGuideVideoFrameData;
import com.valvatec.video.io.DataGuideVideoRecordOptions;
import com.valvatec.video.io.DataImageFusionParam;
import com.valvatec.video.io.DataImageGISParam;
import com.valvatec.video.io.DataImageISOParam;
import com.valvatec.video.io.DataImageMappingParam;
import com.valvatec.video.io.DataImageMeasureParam;
import com.valvatec.video.io.DataImagePaletteParam;
import com.valvatec.video.io.DataVideoStreamParams;
import com.valvatec.video.io.EnumGuideAudioFrameFormat;
import com.valvatec.video.io.EnumGuideAudioSampleFormat;
import com.valvatec.video.io.EnumGuideIrDataCompress;
import com.valvatec.video.io.EnumGuideIrDataFormat;
import com.valvatec.video.io.EnumGuideVideoFrameFormat;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Acts as the presenter's CallbackView (getY16Data), the BitmapOutput callback (bitmapOutput) and
 * the VideoFrameOutput callback; the recorderWrite* methods forward each frame to GuideVideoApi.
 */
public class RtspClientService extends BaseService implements CallbackView, BitmapOutput.BitmapOutputCallback, VideoFrameOutput.VideoFrameOutputCallback {

    private final String TAG = "RtspClientService";
    /**
     * Receives every Y16 packet, parses its frame head and reports the decoded parameters back to
     * getY16Data.
     */
    private RtspY16Presenter mRtspY16Presenter;

    private byte[] finalData;
    /**
     * Copy buffers for video and PCM packets; each is reallocated only when the incoming length
     * changes, so one array object is reused across frames of equal size.
     */
    private byte[] ccData, pcm;
    /**
     * Stream state flags written by the open calls and by the RTSP event listeners and read by the
     * binder; volatile keeps those writes visible across threads. The streams count as usable only
     * when both are true.
     */
    private volatile boolean isOpenedY8, isOpenedY16;
    /**
     * Own copy of the latest Y16 packet plus its 16-bit view, both resized whenever the packet
     * length changes.
     */
    private byte[] y16ByteAllData;
    private short[] y16ShortAllData;
    /**
     * Set by the first audio frame so that PlayPCM is issued once; stopY8Y16 clears it.
     */
    private volatile boolean isPCMPlaying;
    private RtspClientJni mRtspClientJni;
    private H264Encoder mH264Encoder;
    private AACEncoder mAACEncoder;
    private MuxerJni mMuxerJni;
    private AudioRecorder mAudioRecorder;
    private ITAHelper mITAHelper;
    private RealTimeCalcTempHelper mRealTimeCalcUtils;
    /**
     * Palette lookup table: getY16Data reports the position at which the camera's palette index
     * appears.
     */
    private int[] plattleReflectArray;

    /**
     * Client surface set through the binder; it stays null until setGuideMediaCallBack is called,
     * which is why most frame paths check it.
     */
    private RtspGuideCameraSurface mCallback;
    private GuideCameraConfig guideCameraConfig;
    /**
     * Frame geometry read once from the camera config in onCreate; irgdAllDataLength is the byte
     * size of one recorded IR frame.
     */
    private int irNormalWidth, irNoramlHeight, ifrRawWidth, ifrRawHeight, itaWidth, irgdAllDataLength;
    private BitmapOutput mBitmapOutput;

    /// 测温参数行的总行数
    private int parameterLineNum;
    private byte mH264ConfigBuffer[];
    private byte mH264ConfigBuffer1[];
    private byte mH264ConfigBuffer2[];
    /**
     * Records frames only between scopeStart and scopeStop; its isRecording flag gates every write
     * in the stream listeners.
     */
    private VideoFrameOutput videoFrameOutput;
    //帧数据输出接口
    private GuideVideoApi guideVideoApi;

    @Override
    public void onCreate() {
        super.onCreate();
        // The config is read once, so a change of camera config takes effect only when the service
        // is recreated.
        guideCameraConfig = MainApp.getMainApp().getGuideCameraConfig();
        irNormalWidth = guideCameraConfig.getIrNormalWidth();
        irNoramlHeight = guideCameraConfig.getIrNoramlHeight();
        ifrRawWidth = guideCameraConfig.getIrRawWidth();
        ifrRawHeight = guideCameraConfig.getIrRawHeight();
        itaWidth = guideCameraConfig.getItaWidth();
        parameterLineNum = guideCameraConfig.getParameterLineNum();
        /// Y16+测温参数行+测温数据
        irgdAllDataLength = irNormalWidth * irNoramlHeight * 2 + ifrRawWidth * parameterLineNum * 2 + itaWidth * 164 * 2;


        // The recorded frame size is the Y16 image (2 bytes per pixel), then the parameter rows,
        // then a tail of itaWidth times a per-version row count, also 2 bytes each. Example with
        // 384x288, raw width 384, 2 parameter rows and itaWidth 256: 221184 + 1536 + 83968 =
        // 306688 bytes by default, while the listed versions use 130 rows (66560-byte tail) and
        // PV400 uses 550.
        switch (guideCameraConfig.getVersion()) {
            case VERSION_PR410:
            case VERSION_PR410_Z:
            case VERSION_F384:
            case VERSION_F384_Z:
            case VERSION_Z_F495:
            case VERSION_Z_F495_Z:
            case VERSION_PR610:
            case VERSION_PR610_Z:
            case VERSION_F640:
            case VERSION_F640_Z:
            case VERSION_Z_F751:
            case VERSION_Z_F751_Z:
                irgdAllDataLength = irNormalWidth * irNoramlHeight * 2 + ifrRawWidth * parameterLineNum * 2 + itaWidth * 130 * 2;
                break;
            case VERSION_PV400:
                irgdAllDataLength = irNormalWidth * irNoramlHeight * 2 + ifrRawWidth * parameterLineNum * 2 + itaWidth * 550 * 2;
                break;
            default:
                break;
        }
        // Both this cast and the one below require the config to be a VersionConfigZC08; any other
        // config type throws ClassCastException here.
        plattleReflectArray = ((VersionConfigZC08) guideCameraConfig).getPlattleReflectArray();
        // One ITAHelper is shared by the presenter and the real-time temperature helper, so both
        // compute from the same state.
        mITAHelper = new ITAHelper(irNormalWidth, irNoramlHeight, ClientManager.getInstance().getDeviceType(), ((VersionConfigZC08) MainApp.getMainApp().getGuideCameraConfig()).getColdHotStatus());
        mRealTimeCalcUtils = new RealTimeCalcTempHelper(mITAHelper);

        // Snapshot output sized to the normal IR frame; finished pictures come back through
        // bitmapOutput.
        mBitmapOutput = new BitmapOutput();
        mBitmapOutput.initBuffer(irNormalWidth, irNoramlHeight);
        mBitmapOutput.setMCallback(this);

        //帧数据输出
        videoFrameOutput = new VideoFrameOutput();
        // Recording output sized like the snapshot buffer; the service registers itself as its
        // frame callback.
        videoFrameOutput.initBuffer(irNormalWidth, irNoramlHeight);
        guideVideoApi = new GuideVideoApi();
        videoFrameOutput.setVideoFrameOutputCallback(this);

        // The presenter gets this service as its CallbackView, so parsed parameters arrive in
        // getY16Data.
        mRtspY16Presenter = new RtspY16Presenter(mITAHelper, new FPGAParameterParseDefault(), new FPGATransferParameter(), guideCameraConfig, this);
        mRtspClientJni = new RtspClientJni();
        mRtspClientJni.init(false, irNormalWidth, irNoramlHeight + 1);
        mMuxerJni = new MuxerJni();
        // Connecting starts as soon as the service is created, before any client binds; frames
        // arriving before the callback is set only reach the null-checked paths.
        startY8Y16();
    }

    /**
     * While true, every Y16 packet is written to Rtsp/y16.raw; getY16Data clears it after writing
     * the parameter JSON once, which also ends these dumps.
     */
    private volatile boolean SaveOneFrame = true;
    private final int MaxFindKeyIndex = 40;

    /**
     * Clears the PCM flag so a later start issues PlayPCM again, and closes only the streams that
     * are marked open.
     */
    private void stopY8Y16() {
        isPCMPlaying = false;

        if (isOpenedY8) {
            isOpenedY8 = false;

            if (mCallback != null) {
                // The status reported here is always false, because isOpenedY8 was cleared just
                // above.
                mCallback.onY8Y16Status(isOpenedY8 && isOpenedY16);
            }

            mRtspClientJni.closeRtspStream();
        }

        if (isOpenedY16) {
            isOpenedY16 = false;
            mRtspClientJni.closeY16RtspStream();
        }
    }

    /**
     * The video stream opens first, then the Y16 stream; each call returns at once if its stream
     * is already open.
     */
    private void startY8Y16() {
        openY8();
        openY16();
    }

    private long lastTime = 0;
    private long testTime = 0;

    /**
     * The result of the open call sets the initial state; if it fails, no data listener is
     * registered for this stream.
     */
    private void openY16() {
        if (isOpenedY16) {
            return;
        }
        isOpenedY16 = mRtspClientJni.openY16RtspStream("rtsp://" + HttpApiUrl.CAMERA_IP + ":8554/ir", true);
        mRtspClientJni.setY16RtspEventListener(new RTSPEventListener() {
            @Override
            public void onEventArrived(int event) {
                Log.d(TAG, "y16 onEventArrived event=" + event);
                // Any event other than Y16_CONNECTED marks the stream closed; unlike the video
                // listener, this one does not report status to the callback.
                isOpenedY16 = event == RTSPStatus.Y16_CONNECTED.ordinal();
            }
        });
        if (isOpenedY16) {
            mRtspClientJni.setY16RtspStreamPacketDataListener(new PacketDataListener() {
                @Override
                public void onDataArrived(int av, long timeStamp, byte[] allData, int allDataLen, String data, int width, int height, int width_resize, int height_resize) {

                    // The short view holds allDataLen / 2 entries, e.g. 306688 bytes give 153344
                    // samples; an odd length leaves the last byte out of the short view.
                    if (y16ByteAllData == null || y16ByteAllData.length != allDataLen) {
                        y16ByteAllData = new byte[allDataLen];
                    }

                    if (y16ShortAllData == null || y16ShortAllData.length != allDataLen / 2) {
                        y16ShortAllData = new short[allDataLen / 2];
                    }
                    // The packet is copied into the owned buffer before conversion, so the
                    // presenter and the recorder both read y16ByteAllData.
                    System.arraycopy(allData, 0, y16ByteAllData, 0, allDataLen);
                    /// byte[]转short[]
                    TempUtils.byteArray2ShortArray(y16ByteAllData, y16ShortAllData);
                    // The frame must be loaded before its head is parsed; parsing uses the current
                    // device type.
                    mRtspY16Presenter.readY16Frame(y16ByteAllData);
                    mRtspY16Presenter.parseY16FrameHead(ClientManager.getInstance().getDeviceType(), true);
                    if (mCallback != null) {
                        mCallback.playY16(new Y16Frame(y16ShortAllData, timeStamp, width, height));
                    }

                    // Recording only happens between scopeStart and scopeStop.
                    if (videoFrameOutput.isRecording()) {
                        Log.v("YYF", "录制y16");
                        /*录制并且保存红外测温参数行数据*/
                        if (DeviceUtils.isStandardParameterLine(ClientManager.getInstance().getDeviceType())) {
                            // For standard-parameter-line devices a fresh irgdAllDataLength buffer
                            // is built per frame: image and parameter rows are copied up to
                            // startParamIndex and the ITAHelper sense parameters are placed after
                            // them. Other devices record the received packet unchanged.
                            byte[] finalY16AllData = new byte[irgdAllDataLength];
                            // Offset just past the Y16 image and parameter rows, e.g. 221184 +
                            // 1536 = 222720 in the 384x288 example.
                            int startParamIndex = irNormalWidth * irNoramlHeight * 2 + ifrRawWidth * parameterLineNum * 2;
                            // At most startParamIndex bytes are copied; if the packet is shorter,
                            // the rest of the buffer stays zero.
                            System.arraycopy(y16ByteAllData, 0, finalY16AllData, 0, y16ByteAllData.length >= startParamIndex ? startParamIndex : y16ByteAllData.length);
                            byte[] param = mITAHelper.getSenseParamsToBytes();
                            /// 将测温数据拼接到Y16数据的后面
                            if (startParamIndex + param.length <= irgdAllDataLength) {
                                // This runs only when the parameters fit into the remaining
                                // irgdAllDataLength - startParamIndex bytes (83968 in the
                                // example); otherwise the frame is recorded without them and an
                                // error is logged.
                                System.arraycopy(param, 0, finalY16AllData, startParamIndex, param.length);
                            } else {
                                Log.e(TAG, "当前的测温参数数据超出参数行的长度了");
                            }
                            // 构建输入帧数据结构
                            DataGuideIrFrameData irFrameData = new DataGuideIrFrameData(EnumGuideIrDataFormat.GuideIrDataFormatY16, irgdAllDataLength, finalY16AllData);
                            // 将输入的帧数据写入录制器
                            videoFrameOutput.recorderWriteIrDataFrame(irFrameData);
                        } else {
                            // 构建输入帧数据结构
                            DataGuideIrFrameData irFrameData = new DataGuideIrFrameData(EnumGuideIrDataFormat.GuideIrDataFormatY16, y16ByteAllData.length, y16ByteAllData);
                            // 将输入的帧数据写入录制器
                            videoFrameOutput.recorderWriteIrDataFrame(irFrameData);
                        }

                    }

                    // Raw packets are dumped only until getY16Data has run once.
                    if (SaveOneFrame) {
                        String absoluteEnvironmentRootPath = CommonUtil.getAbsoluteEnvironmentRootPath(getApplicationContext());
                        String dirName = absoluteEnvironmentRootPath + "/Rtsp" + File.separator;
                        File dir = new File(dirName);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        String fileName = dirName + "y16.raw";
                        Log.d(TAG, "onDataArrived   " + fileName);
                        FileUtil.saveBytes2File(fileName, allData);
                    }
                }
            });
        }
    }

    /**
     * Mirrors openY16 for the display stream, but also registers an audio listener and reports the
     * combined status on every event.
     */
    private void openY8() {
        if (isOpenedY8) {
            return;
        }
        isOpenedY8 = mRtspClientJni.openRtspStream("rtsp://" + HttpApiUrl.CAMERA_IP + ":8554/video", true);
        mRtspClientJni.setVideoRtspEventListener(new RTSPEventListener() {
            @Override
            public void onEventArrived(int event) {
                Log.d("RtspClientService", "rtsp onEventArrived event=" + event);
                // Any event other than VIDEO_CONNECTED marks the video stream closed, and each
                // event pushes the combined Y8/Y16 status to the client.
                isOpenedY8 = event == RTSPStatus.VIDEO_CONNECTED.ordinal();

                if (mCallback != null) {
                    mCallback.onY8Y16Status(isOpenedY8 && isOpenedY16);
                }

            }
        });
        if (isOpenedY8) {
            // The first lambda handles video frames, the second one PCM audio frames.
            mRtspClientJni.setRtspStreamFrameDataListener((av, timeStamp, allData, allDataLen, chunkNum, chunkOffset, width, height) -> {
                if (ccData == null || ccData.length != allDataLen) {
                    ccData = new byte[allDataLen];
                }
                System.arraycopy(allData, 0, ccData, 0, allDataLen);

                // A new direct buffer is filled for each frame; flip sets position 0 and limit
                // allDataLen so the consumer reads exactly the frame bytes.
                ByteBuffer buffer = ByteBuffer.allocateDirect(allDataLen);
                buffer.put(ccData, 0, allDataLen);
                ((Buffer) buffer).flip();

                if (mCallback != null) {
                    mCallback.DisplayVFrame(new VFrame(width, height, buffer, timeStamp));
                }

                // A snapshot is taken only when one was requested and the presenter holds fresh
                // Y16 data, so the picture pairs with current temperatures.
                if (mBitmapOutput.getTakingPic() && mRtspY16Presenter.isY16BytesDataRefresh()) {
                    Log.i(TAG, "getTakingPic  " + "width：" + width + "  height：" + height + "   dataSize ：" + allDataLen + "   ");
                    mRtspY16Presenter.takePic(width, height, allData, mBitmapOutput);
                }
                if (videoFrameOutput.isRecording()) {
                    Log.i(TAG, "getRecording   " + "width：" + width + "  height：" + height + "   dataSize ：" + allDataLen + "   ");
                    byte[] videoBuffer = videoFrameOutput.putbytes(allData, allDataLen);
                    // Width-480 devices record frames as H.264-encoded, all others as YUV420P,
                    // matching the format scopeStart configures; the first timestamp is
                    // System.nanoTime() in microseconds, the second the stream timestamp.
                    DataGuideVideoFrameData videoFrameData = new DataGuideVideoFrameData(DeviceUtils.isWidth480(ClientManager.getInstance().getDeviceType()) ? EnumGuideVideoFrameFormat.FrameFormatEncodedH264 : EnumGuideVideoFrameFormat.FrameFormatYUV420P, System.nanoTime() / 1000, timeStamp, 0L, width, height, allDataLen, videoBuffer);
                    videoFrameOutput.recorderWriteVideoFrame(videoFrameData);
                }
            }, (av, timeStamp, allData, allDataLen, chunkNum, chunkOffset, bitDepth, sampleRate) -> {
                // Audio lambda: the first frame after a start tells the client to prepare PCM
                // playback, then every frame is copied into pcm and played.
                if (!isPCMPlaying) {
                    isPCMPlaying = true;
                    if (mCallback != null) {
                        mCallback.PlayPCM(chunkOffset, chunkNum, 2);
                    }
                }
                if (pcm == null || pcm.length != allDataLen) {
                    pcm = new byte[allDataLen];
                }
                System.arraycopy(allData, 0, pcm, 0, allDataLen);
                if (mCallback != null) {
                    mCallback.PlayAFrame(new AFrame(pcm, timeStamp));
                }
                if (videoFrameOutput.isRecording()) {
                    // Sample count is bytes / (channels * 2) for 16-bit samples, e.g. 4096 bytes
                    // in stereo give 1024 samples; rate and channels come from AudioRecorder, the
                    // same values scopeStart gives the recorder.
                    DataGuideAudioFrameData audioFrameData = new DataGuideAudioFrameData(EnumGuideAudioFrameFormat.AudioFrameFormatPCM, System.nanoTime() / 1000, EnumGuideAudioSampleFormat.AudioSampleFormatS16, AudioRecorder.getSampleRate(), AudioRecorder.getChannels(), allDataLen / (AudioRecorder.getChannels() * 2), pcm);
                    Log.d(TAG, "run() called getSample_count = " + audioFrameData.getSample_count());
                    videoFrameOutput.recorderWriteAudioFrame(audioFrameData);
                }
            });
        }
    }

    /**
     * Appends the bytes to a fixed file, creating its parent directory first if needed.
     */
    private void saveYuvDta(byte[] data) {
        File file = new File("/storage/emulated/0/Android/data/com.valvatec.capp/files/com.valvatec.capp/SourceVideo/test11111.raw");
        File fileParentPath = file.getParentFile();
        if (!fileParentPath.exists() || fileParentPath.isFile()) {
            fileParentPath.mkdirs();
        }
        FileIOUtils.writeFileFromBytesByStream(file, data, true);
    }

    /**
     * Each bind returns a new binder, but all binders act on this one service's state.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        return new RtspClientBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Hands the finished snapshot, its max values, Y16 data and path to the client.
     */
    @Override
    public void bitmapOutput(Bitmap bitmap, short max[], short[] y16, String savePicPath, boolean takingPic) {
        if (mCallback != null) {
            mCallback.onSlapFinish(takingPic, bitmap, max, y16, savePicPath);
        }
    }

    /**
     * On the first call only, the parameters are written as JSON to Rtsp/y16_paramline.raw, and
     * clearing SaveOneFrame also ends the raw Y16 dumps.
     */
    @Override
    public void getY16Data(short[] y16, short[] backgroundY16, byte[] measurePackage, byte[] wholePacket, byte[] y16ImageBytes, FPGATransferParameter fpgaTransferParameter) {
        if (SaveOneFrame) {
            SaveOneFrame = false;
            String json = new Gson().toJson(fpgaTransferParameter);


            String absoluteEnvironmentRootPath = CommonUtil.getAbsoluteEnvironmentRootPath(getApplicationContext());
            String dirName = absoluteEnvironmentRootPath + "/Rtsp" + File.separator;
            File dir = new File(dirName);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String fileName = dirName + "y16_paramline.raw";
            Log.d(TAG, "getY16Data   " + fileName);
            FileUtil.saveBytes2File(fileName, json.getBytes());
        }


        // Linear search for the first position holding the camera's palette index, e.g. table {3,
        // 0, 5} with index 5 gives 2; when nothing matches, the raw index is passed on unchanged.
        int paletteIndex = fpgaTransferParameter.getPaletteIndex();

        // 未在映射表中找到时沿用原伪彩索引
        int index = paletteIndex;
        for (int i = 0; i < plattleReflectArray.length; i++) {
            if (plattleReflectArray[i] == fpgaTransferParameter.getPaletteIndex()) {
                index = i;
                break;
            }
        }
        if (mCallback != null) {
            // The client receives both the raw palette index and the mapped position, along with
            // the frame data and the decoded parameters.
            mCallback.OnY16CameraDataTreatY16DataArrived(y16, backgroundY16,
                    measurePackage, fpgaTransferParameter,
                    fpgaTransferParameter.getIsCustomPalette(),
                    fpgaTransferParameter.getPaletteIndex(),
                    index,
                    fpgaTransferParameter.getCalcTempEmiss(),
                    fpgaTransferParameter.getCalcTempEmissType(),
                    fpgaTransferParameter.getOpenColdEnvTemp(),
                    fpgaTransferParameter.getCalcTempHumidity(),
                    fpgaTransferParameter.getCalcTempDistance(),
                    fpgaTransferParameter.getCalcTempReflectTemp(),
                    fpgaTransferParameter.getIrWidth(),
                    fpgaTransferParameter.getIrHeight(),
                    fpgaTransferParameter.getDimmingAutoManual(),
                    fpgaTransferParameter.getTransferDimingMax(),
                    fpgaTransferParameter.getTransferDimingMin(),
                    fpgaTransferParameter.getEquallineMode(),
                    fpgaTransferParameter.getTransferIsothermHigh(),
                    fpgaTransferParameter.getTransferIsothermLow(),
                    fpgaTransferParameter.getTransferIsoColor(),
                    fpgaTransferParameter.getTransferIsoOtherColor(),
                    fpgaTransferParameter.getMeasureTempMax(),
                    fpgaTransferParameter.getMeasureTempMin(),
                    fpgaTransferParameter.getCustomizeH(),
                    fpgaTransferParameter.getCustomizeB(),
                    fpgaTransferParameter.getCustomizeS(),
                    fpgaTransferParameter.getTempRange(),
                    fpgaTransferParameter.getLensID(),
                    fpgaTransferParameter.getGears(),
                    fpgaTransferParameter.getAtmosphericTemp(),
                    98,
                    fpgaTransferParameter.getOpticalTransmittance());
        }
    }

    /**
     * Called back by VideoFrameOutput; logs the frame size and hands the frame to the recorder.
     */
    @Override
    public void recorderWriteVideoFrame(DataGuideVideoFrameData dataGuideVideoFrameData) {
        Log.i(TAG, "videoFrameDataGetRecording   " + "width：" + dataGuideVideoFrameData.getImage_width() + "  height：" + dataGuideVideoFrameData.getImage_height() + "   dataSize ：" + dataGuideVideoFrameData.getImage_data_length() + "   ");
        guideVideoApi.recorderWriteVideoFrame(dataGuideVideoFrameData);
    }

    /**
     * After every IR frame the current analysis objects are also sent, so mCallback must be set
     * while recording.
     */
    @Override
    public void recorderWriteIrDataFrame(DataGuideIrFrameData dataGuideIrFrameData) {
        guideVideoApi.recorderWriteIrDataFrame(dataGuideIrFrameData);
        guideVideoApi.recorderSetAnalysisObjects(mCallback.getDataAnalysisObjectInfo());
    }

    /**
     * Forwards PCM frames unchanged to the recorder.
     */
    @Override
    public void recorderWriteAudioFrame(DataGuideAudioFrameData dataGuideAudioFrameData) {
        guideVideoApi.recorderWriteAudioFrame(dataGuideAudioFrameData);
    }

    /**
     * Serialises the custom parameters as UTF-8 JSON; on the encoding exception an empty array is
     * returned instead.
     */
    private byte[] structureIrgdCustomParams(IrgdCustomParams irgdCustomParams) {
        byte[] customDataArry = new byte[0];
        try {
            customDataArry = GsonUtils.toJson(irgdCustomParams).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return customDataArry;
    }

    /**
     * Client interface: set the callback first, because scopeStart and IR recording use it without
     * a null check.
     */
    public class RtspClientBinder extends Binder {

        public void setGuideMediaCallBack(RtspGuideCameraSurface callback) {
            mCallback = callback;
        }

        /**
         * True only while both the video and the Y16 streams are connected.
         */
        public boolean returnOpenState() {
            return isOpenedY8 && isOpenedY16;
        }

        /**
         * Exposes the helper built on the shared ITAHelper, so the client computes temperatures
         * from the same state as the stream.
         */
        public RealTimeCalcTempHelper getRealTimeCalcUtils() {
            return mRealTimeCalcUtils;
        }

        public void setCurrentLocalParam(GuideMeasureParam guideMeasureParam) {
        }

        public void setLocalParamEnabled(boolean localParamEnabled) {
        }

        /**
         * Only the Y16Only and Y8Only scope types start recording; the return value reports stream
         * state, not whether recording started.
         */
        public boolean scopeStart(PreviewGLRenderer renderer, String mMP4Path, GuideMedia.ScopeType mScopeType) {
            Log.d(TAG, "mMP4Path    " + mMP4Path);
            if (GuideMedia.ScopeType.Y16Only == mScopeType || GuideMedia.ScopeType.Y8Only == mScopeType) {

                // A second call while recording leaves the running recorder untouched.
                if (!videoFrameOutput.isRecording()) {
                    // The recorder is opened and configured before its context is built: file
                    // path, then stream options at 25 fps with a bitrate of width * height * 25 *
                    // 0.2 (552960 for 384x288).
                    guideVideoApi.recorderOpen();
                    guideVideoApi.recorderSetVideoFilePath(mMP4Path);
                    // 设置视频流数据参数
                    DataVideoStreamParams videoStreamParams = new DataVideoStreamParams(irNormalWidth, irNoramlHeight, 25.0, irNormalWidth * irNoramlHeight * 25 * 0.2f);
                    // 设置音频流数据参数
                    DataAudioStreamParams audioStreamParams = new DataAudioStreamParams(EnumGuideAudioSampleFormat.AudioSampleFormatS16, AudioRecorder.getSampleRate(), AudioRecorder.getChannels());
                    // 设置构建录制器上下文的配置参数
                    DataGuideVideoRecordOptions videoRecordOptions = new DataGuideVideoRecordOptions(DeviceUtils.isWidth480(ClientManager.getInstance().getDeviceType()) ? EnumGuideVideoFrameFormat.FrameFormatEncodedH264 : EnumGuideVideoFrameFormat.FrameFormatYUV420P, videoStreamParams, true, EnumGuideAudioFrameFormat.AudioFrameFormatPCM, audioStreamParams, true);
                    // 向录制器传入构建录制器上下文的配置参数
                    guideVideoApi.recorderSetRecordOptions(videoRecordOptions, 19);
                    //设置设备信息到动态库
                    VersionConfigZC08 versionConfigZC08 = (VersionConfigZC08) guideCameraConfig;
                    // Device info comes next, then IR stream params: for ZC08B, ZC16, ZC17 and
                    // ZC12 the third argument is the byte length after the image, e.g. (306688 / 2
                    // - 110592) * 2 = 85504; other devices pass the raw width. ZC12 records
                    // without compression.
                    guideVideoApi.recorderSetDeviceInfo(versionConfigZC08.getDataGuideDeviceInfo());
                    // 设置IRGD录制配置参数
                    guideVideoApi.recorderSetIrStreamParams(new DataGuideIrStreamAllParams(new DataGuideIrStreamParam(guideCameraConfig.getIrNormalWidth(), guideCameraConfig.getIrNoramlHeight(), DeviceUtils.isZC08B() || DeviceUtils.isZC16() || DeviceUtils.isZC17() || DeviceUtils.isZC12() ? (irgdAllDataLength / 2 - guideCameraConfig.getIrNormalWidth() * guideCameraConfig.getIrNoramlHeight()) * 2 : guideCameraConfig.getIrRawWidth(), 0, EnumGuideIrDataFormat.GuideIrDataFormatY16, DeviceUtils.isZC12() ? EnumGuideIrDataCompress.GuideIrDataCompressNone :  EnumGuideIrDataCompress.GuideIrDataCompressCustomV1), new DataGuideIrDetectorParam(), new DataImageMeasureParam(), new DataImagePaletteParam(), new DataImageMappingParam(), new DataImageISOParam(), new DataImageFusionParam(), new DataImageGISParam(), new DataGuideCurveParams()));
                    // 构建录制器上下文
                    guideVideoApi.recorderInitRecorderContext();
                    //设置自定义数据
                    // 这里需要注意，此方法 就是 设置自定义参数数据 结构体的方法
                    long irgd_custom_time = System.currentTimeMillis();
                    // Custom parameters can only be set after the recorder context is built; the
                    // time this takes is logged.
                    guideVideoApi.recorderSetIrUserCustomParams(structureIrgdCustomParams(mCallback.getSaveIrgdParam()));
                    Log.d("getSaveIrgdParam", "自定义参数耗时 " + (System.currentTimeMillis() - irgd_custom_time));

                    // Recording is flagged last, so the stream listeners start writing only after
                    // the recorder is fully configured.
                    videoFrameOutput.setSaveVideoPath(mMP4Path);
                    videoFrameOutput.startRecording();
                }
            }
            return isOpenedY8 && isOpenedY16;
        }

        /**
         * The MuxerJni path runs only if it reports recording; the GuideVideoApi recording is
         * stopped by ending VideoFrameOutput first, so listeners stop writing before the recorder
         * finishes and closes.
         */
        public boolean scopeStop(PreviewGLRenderer renderer) {
            if (mMuxerJni.isRecording()) {
                renderer.destroyRecord();
                mH264Encoder.stop();
                mAACEncoder.stop();
                if (mMuxerJni.isRecording()) {
                    mMuxerJni.stopRecord();
                }
            }
            if (mAudioRecorder != null) {
                mAudioRecorder.stopRecord();
            }

            if (videoFrameOutput.isRecording()) {
                videoFrameOutput.endRecording();
                /// 停止录制 释放资源
                guideVideoApi.recorderFinishRecord();
                guideVideoApi.recorderClose();
            }

            return isOpenedY8 && isOpenedY16;

        }

        /**
         * Requests a snapshot; while one is pending further requests are ignored. The capture
         * happens on a later video frame with fresh Y16 data and returns through bitmapOutput.
         * Always returns true.
         */
        public boolean slap(String mSavePicPath) {
            if (!mBitmapOutput.getTakingPic()) {
                mBitmapOutput.setSavePicPath(mSavePicPath);
                mBitmapOutput.setTakingPic(true);
            }
            return true;
        }

        public void setCustomPalette(byte[] rBytes, byte[] gBytes, byte[] bBytes) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Streams are closed before the native client is deinitialised.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        stopY8Y16();
        if (mRtspClientJni != null) {
            mRtspClientJni.deinit();
        }
    }

}
