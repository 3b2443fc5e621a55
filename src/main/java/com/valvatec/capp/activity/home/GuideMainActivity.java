package com.valvatec.capp.activity.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.MainApp;
import com.valvatec.capp.R;
import com.valvatec.capp.activity.home.view.GuideModeSwitchView;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.db.DbFile;
import com.valvatec.capp.db.dbhelper.FileHelper;
import com.valvatec.capp.http.ClientManager;
import com.valvatec.capp.http.HttpApiUrl;
import com.valvatec.capp.utils.BitmapUtils;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.ConvertDataTypeUtils;
import com.valvatec.capp.utils.DateUtils;
import com.valvatec.capp.utils.SdCardUtils;
import com.valvatec.capp.utils.StringUtils;
import com.valvatec.capp.utils.VideoUtils;
import com.valvatec.guidelibrary.GLFrameRenderer;
import com.valvatec.guidelibrary.GLFrameSurface;
import com.valvatec.guidelibrary.GuideAnalyser;
import com.valvatec.guidelibrary.GuideCameraSurface;
import com.valvatec.guidelibrary.GuideFileParam;
import com.valvatec.guidelibrary.GuideMeasureParam;
import com.valvatec.guidelibrary.GuideMedia;

import java.io.File;

/**
 * The live view of the cameras outside the ZC08/16/17/12 families (the home screen opens it for
 * them), which stream through {@link GuideMedia} and take commands in the old protocol: the YUV
 * frames are drawn on a {@link GLFrameSurface} by a {@link GLFrameRenderer}, the Y16 frames give
 * the centre temperature, {@link GuideModeSwitchView} picks photo or video, and the capture
 * button takes a photo (Slap) or starts and stops a recording (ScopeStart / ScopeStop, in the
 * format of the recording setting). Shutter asks the camera for a shutter correction. Photos and
 * recordings go to the album folders and the file database like the RTSP live view's.
 */
public class GuideMainActivity extends BaseActivity implements GuideCameraSurface {
    private static final String TAG = "GuideMainActivity";

    /** Mode codes of {@link GuideModeSwitchView}. */
    public static final int MODE_PHOTO = 1;
    public static final int MODE_VIDEO = 2;

    /** The four stream stages (Y8 and Y16, receive and treat) all started. */
    private static final int STATE_ALL_STARTED = 4;
    /** The centre temperature label is refreshed at most this often. */
    private static final long TEMP_REFRESH_MS = 500;

    private final String STREAM_URL = "rtsp://" + HttpApiUrl.CAMERA_IP + ":8554";

    private Context mContext;
    private GLFrameSurface mFrameSurface;
    private GLFrameRenderer mFrameRenderer;
    private GuideModeSwitchView mModeSwitchView;
    private TextView mBack;
    private TextView mStatus;
    private TextView mCentreTemp;
    private TextView mShutter;
    private TextView mCapture;

    private GuideMedia mGuideMedia;
    private boolean isStreamOpened;
    private int mModeType = MODE_PHOTO;
    private int mFrameWidth, mFrameHeight;
    private long mLastTempTime;

    private String mPhotoPath;
    private String mPhotoName;
    private long mPhotoTimeMillis;

    private boolean isScoping;
    private String mVideoPath;
    private int mVideoType;
    private long mVideoTimeMillis;

    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide_main);
        mContext = this;
    }

    @Override
    protected void init() {
        mFrameSurface = findViewById(R.id.guide_frame_surface);
        mModeSwitchView = findViewById(R.id.guide_mode_switch);
        mBack = findViewById(R.id.guide_back);
        mStatus = findViewById(R.id.guide_status);
        mCentreTemp = findViewById(R.id.guide_centre_temp);
        mShutter = findViewById(R.id.guide_shutter);
        mCapture = findViewById(R.id.guide_capture);

        // The renderer installs itself on the surface.
        mFrameRenderer = new GLFrameRenderer(mContext, mFrameSurface);
        mGuideMedia = new GuideMedia();
        mGuideMedia.setGuideCameraSurface(this);

        mModeSwitchView.setModeImgView(mModeType);
        updateCaptureButton();
        mCentreTemp.setText("--");

        mBack.setOnClickListener(this);
        mShutter.setOnClickListener(this);
        mCapture.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFrameSurface.onResume();
        openStream();
    }

    @Override
    protected void onPause() {
        if (isScoping) {
            stopScope();
        }
        closeStream();
        mFrameSurface.onPause();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_back:
                finish();
                overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
                break;
            case R.id.guide_shutter:
                // 1 = shutter correction (anything else is scene compensation).
                ClientManager.getInstance().sendShutterChangeOrder(1);
                break;
            case R.id.guide_capture:
                capture();
                break;
        }
    }

    /**
     * Called by {@link GuideModeSwitchView} when the user switches between photo (1) and video
     * (2). Leaving video mode ends a recording.
     */
    public void setModeType(int type) {
        if (type != MODE_PHOTO && type != MODE_VIDEO) {
            return;
        }
        if (type == MODE_PHOTO && isScoping) {
            stopScope();
        }
        mModeType = type;
        mModeSwitchView.setModeImgView(type);
        updateCaptureButton();
    }

    private void updateCaptureButton() {
        if (mModeType == MODE_PHOTO) {
            mCapture.setText(R.string.guide_take_photo);
        } else {
            mCapture.setText(isScoping ? R.string.guide_stop_record : R.string.guide_start_record);
        }
    }

    // ---------------------------------------------------------------- stream

    private void openStream() {
        mStatus.setText(R.string.guide_connecting);
        mFrameWidth = 0;
        mFrameHeight = 0;
        try {
            int ret = mGuideMedia.OpenStream(STREAM_URL);
            isStreamOpened = ret >= 0;
            if (!isStreamOpened) {
                mStatus.setText(R.string.guide_stream_fail);
            }
        } catch (UnsatisfiedLinkError e) {
            // GuideMedia's native player is not part of this build, so no picture can come.
            Log.w(TAG, "GuideMedia native player unavailable: " + e.getMessage());
            isStreamOpened = false;
            mStatus.setText(R.string.guide_stream_unavailable);
        }
    }

    private void closeStream() {
        if (!isStreamOpened) {
            return;
        }
        isStreamOpened = false;
        try {
            mGuideMedia.CloseStream();
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "GuideMedia native player unavailable: " + e.getMessage());
        }
        // CloseStream drops the callback; the next open needs it again.
        mGuideMedia.setGuideCameraSurface(this);
    }

    @Override
    public void onY8Y16Status(final int state, final boolean finished) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!finished) {
                    mStatus.setText(R.string.guide_connecting);
                } else if (state == STATE_ALL_STARTED) {
                    mStatus.setText(R.string.guide_stream_live);
                } else {
                    mStatus.setText(R.string.guide_stream_fail);
                }
            }
        });
    }

    @Override
    public void OnY8CameraDataTreatYUVDataArrived(int width, int height, byte[] y, byte[] u, byte[] v) {
        // The renderer is told the frame size when it changes, then gets every frame's planes.
        if (width != mFrameWidth || height != mFrameHeight) {
            mFrameWidth = width;
            mFrameHeight = height;
            mFrameRenderer.update(width, height);
        }
        mFrameRenderer.update(y, u, v);
    }

    @Override
    public void OnY16CameraDataTreatY16DataArrived(short[] y16, int w, int h, int frameCnt, int npuAck, int frameMaxVal,
                                                   int frameMinVal, int start, int tmpBuf1, int tmpBuf2, int frameArivTime,
                                                   int takebuftime, int spent, int minX, int minY, int maxX, int maxY,
                                                   int curTmpX, int curTmpY, int curTmp, int previewMode, int frameCount,
                                                   int curMaxX, int curMaxY, int curMinX, int curMinY, int testTmp, int t1,
                                                   int t2, int minTestTmp) {
        long now = System.currentTimeMillis();
        if (y16 == null || w <= 0 || h <= 0 || y16.length < w * h || now - mLastTempTime < TEMP_REFRESH_MS) {
            return;
        }
        mLastTempTime = now;
        float centreT = mGuideMedia.GetTemperatureWithY16(y16[(h / 2) * w + w / 2]);
        final String text = ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertCByAppUnit(mContext, centreT))
                + AppUnitManager.getTemperatureUnit(mContext);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCentreTemp.setText(text);
            }
        });
    }

    // ---------------------------------------------------------------- photo and video

    private void capture() {
        if (!isStreamOpened) {
            showToast(R.string.guide_stream_unavailable);
            return;
        }
        if (mModeType == MODE_PHOTO) {
            takePhoto();
        } else if (isScoping) {
            stopScope();
        } else {
            startScope();
        }
    }

    private void takePhoto() {
        if (SdCardUtils.freeSpaceIsNotEnough()) {
            showToast(R.string.guide_space_not_enough);
            return;
        }
        mPhotoTimeMillis = System.currentTimeMillis();
        mPhotoName = StringUtils.createFileName(DateUtils.getNormalTimeByDate(mPhotoTimeMillis), 0);
        mPhotoPath = SdCardUtils.getGuideFullPath(mContext, SdCardUtils.TYPE_PHOTO, mPhotoName,
                MainApp.getMainApp().getStorageType());
        File photoFile = new File(mPhotoPath);
        if (photoFile.exists()) {
            photoFile.delete();
        }
        // The button waits for onSlapFinish.
        mCapture.setEnabled(false);
        if (mGuideMedia.Slap(mPhotoPath) < 0) {
            mCapture.setEnabled(true);
            showToast(R.string.guide_photo_fail);
        }
    }

    @Override
    public void onSlapFinish(final boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCapture.setEnabled(true);
                File photoFile = new File(mPhotoPath);
                if (success && photoFile.length() > 0) {
                    saveThumbnail(BitmapFactory.decodeFile(mPhotoPath), mPhotoName);
                    insertDbFile(mPhotoPath, CommonUtil.FILE_TYPE_IMAGE, mPhotoTimeMillis);
                    showToast(R.string.guide_photo_saved);
                } else {
                    showToast(R.string.guide_photo_fail);
                }
            }
        });
    }

    /** Starts a recording: MP4 of the picture, or a radiometric IRGD file (picture and Y16). */
    private void startScope() {
        if (SdCardUtils.freeSpaceIsNotEnough()) {
            showToast(R.string.guide_space_not_enough);
            return;
        }
        mVideoType = AppSettingManager.getVideoType(mContext);
        boolean isIrgd = mVideoType == AppSettingManager.VIDEO_TYPE_IRGD;
        mVideoTimeMillis = System.currentTimeMillis();
        String videoName = StringUtils.createFileName(DateUtils.getNormalTimeByDate(mVideoTimeMillis), 1);
        mVideoPath = SdCardUtils.getGuideFullPath(mContext,
                isIrgd ? SdCardUtils.TYPE_VIDEO_IRGD : SdCardUtils.TYPE_VIDEO_MP4, videoName,
                MainApp.getMainApp().getStorageType());
        int ret = mGuideMedia.ScopeStart(mVideoPath, isIrgd ? GuideMedia.ScopeType.Y8AndY16 : GuideMedia.ScopeType.Y8Only);
        if (ret >= 0) {
            isScoping = true;
            mStatus.setText(R.string.guide_recording);
        } else {
            showToast(R.string.guide_record_fail);
        }
        updateCaptureButton();
    }

    private void stopScope() {
        isScoping = false;
        int ret = mGuideMedia.ScopeStop();
        File videoFile = new File(mVideoPath);
        if (ret >= 0 && videoFile.length() > 0) {
            // The file type in the database is the recording type: 1 MP4, 2 IRGD.
            insertDbFile(mVideoPath, mVideoType, mVideoTimeMillis);
            saveThumbnail(VideoUtils.createVideoThumbnail(mVideoPath), videoFile.getName());
            showToast(R.string.guide_record_saved);
        } else {
            showToast(R.string.guide_record_fail);
        }
        mStatus.setText(isStreamOpened ? R.string.guide_stream_live : R.string.guide_stream_unavailable);
        updateCaptureButton();
    }

    /** The album's thumbnail: a quarter of each side, in ThumbnailImage/THUMB_<name>.jpg. */
    private void saveThumbnail(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return;
        }
        File thumbFile = SdCardUtils.CreateGuideFile(mContext, SdCardUtils.TYPE_THUMBNAIL, name,
                MainApp.getMainApp().getStorageType());
        BitmapUtils.saveThumbnailImage(bitmap, thumbFile, 4);
        bitmap.recycle();
    }

    /** Records the file for the album; this screen knows no position, so it is (0, 0). */
    private void insertDbFile(String path, int type, long timeMillis) {
        DbFile dbFile = new DbFile();
        dbFile.setPath(path);
        dbFile.setType(type);
        dbFile.setStorage_type(1);
        dbFile.setStar(0);
        dbFile.setDate(timeMillis);
        dbFile.setLatitude(0.0);
        dbFile.setLongtitude(0.0);
        FileHelper.getInstance().insertFile(dbFile);
    }

    // ---------------------------------------------------------------- what the player stores

    @Override
    public GuideAnalyser[] getCurrentAnalysers() {
        // This screen places no measurement tools.
        return new GuideAnalyser[0];
    }

    @Override
    public GuideFileParam generateFileParam() {
        GuideFileParam fileParam = new GuideFileParam();
        fileParam.camera = ClientManager.getInstance().getDeviceType();
        // The palette is the camera's own; this screen does not change it.
        GuideMeasureParam measureParam = new GuideMeasureParam();
        if (mGuideMedia.GetCurrentLocalParam(measureParam) >= 0) {
            fileParam.measureParam = measureParam;
        }
        return fileParam;
    }

    /** The file the player reads a scene type's measurement parameters from. */
    @Override
    public String onGetMeasureParamFromFile(int sceneType) {
        return getMeasureParamFile(sceneType);
    }

    /** The file the player writes a scene type's measurement parameters to. */
    @Override
    public String onSaveMeasureParamToFile(int sceneType) {
        return getMeasureParamFile(sceneType);
    }

    private String getMeasureParamFile(int sceneType) {
        String dir = CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + File.separator + "Custom" + File.separator;
        SdCardUtils.createDirectoryIfNoExsit(dir);
        return dir + "measure_param_" + sceneType + ".dat";
    }
}
