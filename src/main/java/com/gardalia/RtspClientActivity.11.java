package com.gardalia;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.MainApp;
import com.valvatec.capp.activity.home.view.ModeSwitchView;
import com.valvatec.capp.adapter.PalletGLAdapter;
import com.valvatec.capp.adapter.ZC08PalletGLAdapter;
import com.valvatec.capp.animation.GuideAlphaAnimation;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.db.DbFile;
import com.valvatec.capp.db.dbhelper.FileHelper;
import com.valvatec.capp.dialog.DialogCircleProgress;
import com.valvatec.capp.http.ClientManager;
import com.valvatec.capp.service.RtspClientService;
import com.valvatec.capp.utils.BitmapUtils;
import com.valvatec.capp.utils.DateUtils;
import com.valvatec.capp.utils.GuideDateUtils;
import com.valvatec.capp.utils.ImgUtil;
import com.valvatec.capp.utils.LogUtil;
import com.valvatec.capp.utils.NetWorkUtils;
import com.valvatec.capp.utils.SdCardUtils;
import com.valvatec.capp.utils.StringUtils;
import com.valvatec.capp.utils.VideoUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.capp.view.LineMenu;
import com.valvatec.guidelibrary.GuideMedia;
import com.valvatec.guidelibrary.RtspGuideCameraSurface;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.valvatec.rtsp.client.opengles.PreviewGLRenderer;
import com.ndt.capp.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class RtspClientActivity extends BaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener, PalletGLAdapter.OnGuideItemClickApplyListener, ColoredTapeView.OnColoredTapeListener, ViewPager.OnPageChangeListener, DialogInterface.OnDismissListener, ModeSwitchView.ModeTypeInterface, ServiceConnection, RtspGuideCameraSurface, T664SaveCallback {

    private Timer mSlapDialogTimer;
    private TimerTask mSlapDialogTask;
    private Handler mHandler;
    /**
     * Volatile because the slap timer thread increments it while the UI thread resets it in
     * slapPicture.
     */
    private volatile long mSlapDialogCount;

    private ImageView mNoneImageView;

    private ZC08PalletGLAdapter mPalletGLAdapter;
    private PopupWindow mPalletPopupWindow;

    private ImageView mPhotoVideoButton;

    private RtspClientService.RtspClientBinder mRtspClientBinder;

    private  Timer mRecorderTimer;
    private File mVideoFile;
    private TextView mTimeTextView;

    //录制时间 拍照弹出
    private DialogCircleProgress mSlapProgressDialog;
    private DialogCircleProgress mScopeProgressDialog;
    private GuideAlphaAnimation mFlashAnimation;
    private FPGATransferParameter mFpgaTransferParams;

    private Handler mainHandler = new Handler();
    private PreviewGLRenderer mPreviewGLRenderer;


    /**
     * 相册
     */
    private ClickImageView mRecentImgView;
    private Bitmap mDefaultBitmap;
    private int mPhotoVideoType = 1;

    private boolean mY8Y16state;

    private SoundPool soundPool;
    private int soundId = 0;
    private boolean isPhotoing = false;
    private boolean isAddIsotherm = false;
    private boolean isScoping = false;
    private boolean isRtspOpenSuc = false;
    private String  mVideoName;

    private Location currentLocation;

    private String mRecentImgPath;
    private String mImageVideoPath;
    private int videoType; //0 非视频 1 y8 2 y16
    private Long videoTiemMillis;
    private String videoTiemMillisStr;

    private Long imageTimeMillis;
    private String imageFileName;
    private String imageFilePath;
    private ModeSwitchView mModeSwitchView;

    private Context mContext;
    private LineMenu mLineMenu;
    private ImageView mLineObjectImageView;
    private ImageView mSquareObjectImageView;
    private ImageView mCircleObjectImageView;
    private ImageView mPointObjectImageView;
    private ImageView mHexagonObjectImageView;

    private ImageView mHighLowImageView;
    private ImageView mLowIsothermImageView;
    private ImageView mHighIsothermImageView;
    private ImageView mGraphicStrokeAdd;
    private ImageView mMiddleImageView;

    private int isothermType;


    private class RecordTimerTask extends TimerTask {

        private long mRcordTime;

        @Override
        public void run() {
            mRcordTime += 1000;

            mainHandler.post(() -> {
                String guideMillisecondsToString = GuideDateUtils.guideMillisecondsToString(mRcordTime);
                // mRcordTime is already advanced before this check, so ticks land at 200 ms (shows
                // 1000) and 1200 ms (shows 2000). The progress dialog closes and the button
                // becomes clickable again on that second tick, so a recording can't be stopped
                // within about 1.2 s of starting.
                if (mRcordTime >= 1500) {
                    if (mScopeProgressDialog.isShowing()) {
                        mPhotoVideoButton.setClickable(true);
                        mScopeProgressDialog.dismiss();
                    }
                }

                mTimeTextView.setText(guideMillisecondsToString);
            });
        }
    }

    /**
     * Enables the graphic tools at full opacity, or disables them at 0.3 alpha.
     */
    private void checkObjects(boolean isB){
        mLineObjectImageView.setAlpha(isB?1.0f:0.3f);
        mLineObjectImageView.setEnabled(isB?true:false);
        mSquareObjectImageView.setAlpha(isB?1.0f:0.3f);
        mSquareObjectImageView.setEnabled(isB?true:false);
        mCircleObjectImageView.setAlpha(isB?1.0f:0.3f);
        mCircleObjectImageView.setEnabled(isB?true:false);
        mPointObjectImageView.setAlpha(isB?1.0f:0.3f);
        mPointObjectImageView.setEnabled(isB?true:false);
        mHexagonObjectImageView.setAlpha(isB?1.0f:0.3f);
        mHexagonObjectImageView.setEnabled(isB?true:false);

        mGraphicStrokeAdd.setAlpha(isB?1.0f:0.3f);
        mGraphicStrokeAdd.setEnabled(isB?true:false);
    }

    /**
     * Marks only the low icon as selected. The middle and high-low icons are reset when
     * isothermType is 0, only high-low when it is 1, and neither otherwise.
     */
    private void setLowMode(){
        isAddIsotherm = true;

        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_selected);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);

        if(isothermType==0){
            mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
            mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
        }else if(isothermType==1){
            mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
        }
    }

    private void setHighMode(){
        isAddIsotherm = true;

        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_selected);
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);

        if(isothermType==0){
            mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
            mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
        }else if(isothermType==1){
            mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
        }
    }

    private void setMidMode(){
        isAddIsotherm = true;

        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);

        if(isothermType==0){
            mMiddleImageView.setImageResource(R.drawable.middle_isotherm_selected);
            mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
        }else if(isothermType==1){
            mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
        }
    }

    /**
     * With isothermType 0 or 1 the high-low icon is the one marked selected.
     */
    private void setHighLowMode(){
        isAddIsotherm = true;

        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);

        if(isothermType==0){
            mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
            mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_selected);
        }else if(isothermType==1){
            mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_selected);
        }

    }

    /**
     * This is the only isotherm mode that sets isAddIsotherm to false.
     */
    private void setNoneMode(){
        isAddIsotherm = false;

        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mNoneImageView.setImageResource(R.drawable.none_isotherm_selected);

        mNoneImageView.setImageResource(R.drawable.none_isotherm_selected);
        if(isothermType==0){
            mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
            mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
        }else if(isothermType==1){
            mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
        }

    }


    /**
     * The adapter is handed to ClientManager before the popup opens at the bottom of mLineMenu.
     */
    private void showPalletPopupWindow(View view) {
        ClientManager.getInstance().setGlPalletAdapter(mPalletGLAdapter);
        mPalletPopupWindow.showAtLocation(mLineMenu, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Converts a Celsius value into the unit chosen in the app settings.
     */
    private float convertTemperatureToRightUnit(float temperature) {
        return AppUnitManager.convertCByAppUnit(this, temperature);
    }


    private void onScopeClick() {

        long completeMillis = 0L;
        // The timestamp is taken only when a recording starts. The stop press therefore rebuilds
        // the same file name and path, and stopScope acts on the file that was started.
        if (!isScoping) {
            videoTiemMillis = System.currentTimeMillis();
            videoTiemMillisStr = DateUtils.getNormalTimeByDate(videoTiemMillis);
        }

        String newFileName = StringUtils.createFileName(videoTiemMillisStr, 1);
        int type = 0;
        String fileType = "mp4";

        // videoType 1 records to file type 5 as mp4, and videoType 2 records to type 9 as irgd.
        // Any other value leaves isScopeStrat false, so the start is reported as failed.
        if (videoType == 1) {
            type = 5;
        }
        else if (videoType == 2) {
            type = 9;
            fileType = "irgd";
        }

        File videoFile = SdCardUtils.CreateGuideFile(mContext, type, newFileName, MainApp.getMainApp().getStorageType());
        String videoFilePath = videoFile.getAbsolutePath();

        mVideoName = newFileName;
        mVideoFile = videoFile;

        if (isScoping) {
            mPhotoVideoButton.setImageResource(R.drawable.custom_video_main);
            stopScope(videoFile, newFileName, videoType);
        } else {

            mPhotoVideoButton.setImageResource(R.drawable.custom_record_ing);
            mPhotoVideoButton.setClickable(false);
            mScopeProgressDialog.show();

            if (SdCardUtils.freeSpaceIsNotEnough()) {
                showMainThreadToast(R.string.not_free_space);
                return;
            }else if (videoFile.length() > 0) {
                videoFile.delete();
                FileHelper.getInstance().deleteFileByPath(videoFilePath);
                String thumbnailPath = SdCardUtils.getGuideFileThumbnallPathByFilepath(mContext, videoFilePath, 1);
                File thumbnailFile = new File(thumbnailPath);
                if (thumbnailFile.exists()) {
                    thumbnailFile.delete();
                }
            }

            videoFilePath.replace("." + fileType, "");

            boolean isScopeStrat = false;
            if (videoType == 1) {
                isScopeStrat = mRtspClientBinder.scopeStart(mPreviewGLRenderer, videoFilePath, GuideMedia.ScopeType.Y8Only);
            } else if (videoType == 2) {
                isScopeStrat = mRtspClientBinder.scopeStart(mPreviewGLRenderer, videoFilePath, GuideMedia.ScopeType.Y16Only);
            }

            if (isScopeStrat) {

                mRecorderTimer = new Timer();
                // A fresh RecordTimerTask is used for each recording so the displayed time starts
                // from zero. The first tick comes after 200 ms, then one every second.
                mRecorderTimer.schedule(new RecordTimerTask(), 200, 1000);

                // completeMillis is always 0 here, so the label starts at the zero time.
                String dateStr = GuideDateUtils.guideMillisecondsToString(completeMillis);
                mTimeTextView.setVisibility(View.VISIBLE);
                mTimeTextView.setText(dateStr);
                isScoping = true;

            } else {
                mPhotoVideoButton.setClickable(true);
                mPhotoVideoButton.setImageResource(R.drawable.custom_video_main);
                isScoping = false;
                showMainThreadToast(R.string.scope_start_fail);
            }
        }

    }

    private void stopScope(File videoFile, String newFileName, int videoType) {
        if (videoFile == null) {
            return;
        }
        boolean isScopeStop = mRtspClientBinder.scopeStop(mPreviewGLRenderer);
        LogUtil.d("RtspClientActivity", "file.getAbsolutePath()==" + videoFile.getAbsolutePath());
        mTimeTextView.setVisibility(View.GONE);

        // If stopping fails, isScoping stays true, so the next press tries to stop again. The
        // record timer is cancelled either way.
        if (isScopeStop) { // scope stop success
            showMainThreadToast(R.string.scope_stop);

            // Only a non-empty file is recorded in the database. Its date is the recording start
            // time, and the location is 0,0 when none is known.
            if (videoFile.exists() && videoFile.length() > 0) {
                // reload thumbnail image
                double latitude = 0, longitude = 0;

                if (currentLocation != null) {
                    latitude = currentLocation.getLatitude();
                    longitude = currentLocation.getLongitude();

                }

                mRecentImgPath = videoFile.getAbsolutePath();
                DbFile dbFile = new DbFile();
                dbFile.setPath(mRecentImgPath);
                dbFile.setType(videoType);
                dbFile.setStorage_type(1);
                dbFile.setStar(0);
                dbFile.setDate(videoTiemMillis);
                dbFile.setLatitude(latitude);
                dbFile.setLongtitude(longitude);
                FileHelper.getInstance().insertFile(dbFile);

                mImageVideoPath = mRecentImgPath;
                Bitmap bitmap = VideoUtils.createVideoThumbnail(mImageVideoPath);
                // Without a thumbnail the new database row is deleted again. The source bitmap is
                // recycled only after both the rounded preview and the saved thumbnail have used
                // it.
                if (bitmap != null) {
                    mDefaultBitmap = ImgUtil.makeRoundCorner(bitmap);
                    mRecentImgView.setImageBitmap(mDefaultBitmap);

                    saveVideoThumbnailImage(3, bitmap, newFileName, 4);
                    bitmap.recycle();
                } else {
                    FileHelper.getInstance().deleteFile(dbFile);
                }

                // The media scanner broadcast is skipped on model "MI 5s" only.
                if (!Build.MODEL.equals("MI 5s")) {

                    Uri uri = Uri.fromFile(videoFile);
                    Intent intent_c = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(intent_c);
                }

            }
            isScoping = false;
        } else { // scope stop fail
            showMainThreadToast(R.string.scope_stop_fail);
            isScoping = true;
        }

        if (mRecorderTimer != null) {
            mRecorderTimer.cancel();
        }
    }

    /**
     * Creates the file from type and fileName, saves the bitmap with photoType, and announces it
     * to the media scanner except on "MI 5s". stopScope calls it with type 3 and photoType 4.
     */
    private void saveVideoThumbnailImage(int type, Bitmap bitmap, String fileName, int photoType) {
        File file = SdCardUtils.CreateGuideFile(mContext, type, fileName, MainApp.getMainApp().getStorageType());
        Log.d("RtspClientActivity", "saveVideoThumbnailImage  " + file.getAbsolutePath());
        BitmapUtils.saveThumbnailImage(bitmap, file, photoType);

        if (!Build.MODEL.equals("MI 5s")) {
            Uri uri = Uri.fromFile(file);
            Intent intent_c = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(intent_c);
        }
    }

    private void showMainThreadToast(int msgId) {
        // This drops every pending post on mainHandler, including queued RecordTimerTask time
        // updates, so only the newest toast is shown.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.post(() -> showToast(msgId));
    }

    private void playSound() {
        final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        float audioMaxVolumn = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumnCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The ratio runs from 0 to 1, for example 7 / 15 ≈ 0.47, and is applied to both channels.
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        soundPool.play(soundId, volumnRatio, volumnRatio, 1, 0, 1f);
    }

    private void initSlapDialogTimer() {
        // Any previous slap timer is cancelled first so two timers never count at once.
        stopTimer();
        mSlapDialogTimer = new Timer();
        mSlapDialogTask = new TimerTask() {
            @Override
            public void run() {
                mSlapDialogCount++;

                // Ticks run every 150 ms starting at 0, and mSlapDialogCount is reset to 0 in
                // slapPicture. It passes 10 on the 11th tick, about 1.5 s after the shot. The
                // timer then cancels itself, sends message 2 to mHandler and reports the photo as
                // failed.
                if (mSlapDialogCount > 10L) {
                    if (mSlapDialogTimer != null) {
                        mSlapDialogTimer.cancel();
                        mSlapDialogTimer = null;
                    }

                    if (mSlapDialogTask != null) {
                        mSlapDialogTask.cancel();
                        mSlapDialogTask = null;
                    }
                    mSlapDialogCount = 0L;
                    mHandler.sendEmptyMessage(2);
                    showMainThreadToast(R.string.photo_fail);
                }
            }
        };

        mSlapDialogTimer.schedule(mSlapDialogTask, 0, 150);
    }

    private void stopTimer() {
        if (mSlapDialogTimer != null) {
            mSlapDialogTimer.cancel();
            mSlapDialogTimer = null;
        }

        if (mSlapDialogTask != null) {
            mSlapDialogTask.cancel();
            mSlapDialogTask = null;
        }
    }

    private void slapPicture() {
        Log.d("RtspClientActivity", "拍照" + isPhotoing);
        // Guards against a second shot. Within this class the flag is cleared only by switching to
        // mode 2.
        if (isPhotoing) {
            return;
        }
        isPhotoing = true;

        mSlapProgressDialog.show();
        mSlapDialogCount = 0L;
        mPhotoVideoButton.setClickable(false);

        mFlashAnimation.startDisplayAndDismissAnimation();

        imageTimeMillis = System.currentTimeMillis();
        imageFileName = StringUtils.createFileName(DateUtils.getNormalTimeByDate(imageTimeMillis), 0);
        // The file type is 10 when the FPGA camera mode is 1 and 2 otherwise, including when no
        // parameters are set yet.
        imageFilePath = SdCardUtils.getGuideFullPath(mContext,
                mFpgaTransferParams != null && mFpgaTransferParams.getCameraMode() == 1 ? 10 : 2,
                imageFileName,
                MainApp.getMainApp().getStorageType());
        File imageFile = new File(imageFilePath);
        // A leftover file at this path is deleted so the shot is written to a fresh file.
        if (imageFile.exists()) {
            imageFile.delete();
        }

        // The timeout timer starts only once the binder has accepted the shot.
        if (mRtspClientBinder.slap(imageFilePath)) {
            initSlapDialogTimer();
        } else {
            Log.d("RtspClientActivity", "slap失败");
            if (mSlapProgressDialog != null && mSlapProgressDialog.isShowing()) {
                mSlapProgressDialog.dismiss();
            }
            showMainThreadToast(R.string.photo_fail);
        }
    }


    /**
     * Mode 1 stops any recording in progress and shows the shutter icon. Mode 2 clears isPhotoing
     * and shows the video icon. Other values only update mPhotoVideoType and the switch view.
     */
    @Override
    public void setModeType(int modeType) {
        mPhotoVideoType = modeType;
        mModeSwitchView.setModeImgView(modeType);
        switch (modeType){
            case 1:
                if (isScoping) {
                    stopScope(mVideoFile, mVideoName, videoType);
                }
                mPhotoVideoButton.setImageResource(R.drawable.custom_shutter);
                break;
            case 2:
                isPhotoing = false;
                mPhotoVideoButton.setImageResource(R.drawable.custom_video_main);
                break;
        }
    }


    /**
     * True until the Y8/Y16 state is set.
     */
    private boolean isLoading() {
        return mY8Y16state ? false : true;
    }

    public boolean isY8Y16LoadSuccess() {
        return mY8Y16state;
    }

    private boolean isWifiConnectedRtspOpenY8Y16LoadSuccess() {
        return NetWorkUtils.isWifiConnected(this) && isRtspOpenSuc
                ;
    }

    /**
     * True only while Wi-Fi is connected, RTSP is open and Y8/Y16 is still loading.
     */
    private boolean isWifiConnectedRtspOpenY8Y16Loading() {
        return NetWorkUtils.isWifiConnected(this) && isRtspOpenSuc
                && isLoading();
    }
}
