/*
 * Drives one screen that records, plays back, deletes and saves a voice note attached to the image
 * file whose path arrives in the intent extra "ifr_full_path". On start it reads any embedded
 * audio from a T664 file, a TP file or a JPEG, in that order. It writes that audio to a shared
 * audio.pcm path and shows playback controls; with no embedded audio it waits to record. Recorder,
 * Player and the circle animation report back through NoteRecordHandler messages that advance the
 * one-minute counter, the seek bar and the rings. The mStatus and mRecordStatus fields and the
 * isPausePlay and isDelectRecord flags decide what each button does. On back, the recorded bytes
 * are written into whichever format the file was opened as.
 */
package com.valvatec.capp.activity.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvatec.capp.MainApp;
import com.valvatec.capp.R;
import com.valvatec.capp.activity.note.util.Player;
import com.valvatec.capp.activity.note.util.RecordUtil;
import com.valvatec.capp.activity.note.util.Recorder;
import com.valvatec.capp.activity.note.view.CircleManage;
import com.valvatec.capp.activity.note.view.DrawCircleRunnable;
import com.valvatec.capp.activity.note.view.SeekBarView;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.cache.ImageFileCache;
import com.valvatec.capp.dialog.DialogNormal;
import com.valvatec.capp.utils.ByteUtils;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.Logger;
import com.valvatec.capp.utils.MediaUtils;
import com.valvatec.capp.utils.ScreenUtils;
import com.valvatec.capp.utils.t664.T664IrDescriptionData;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.guidejui.GuideJniJpegWrapper;
import com.valvatec.image.utils.GuideImage;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 语音批注录制界面
 */
public class VoiceRecordActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "VoiceRecordActivity";
    private boolean DEBUG = true;

    /**
     * Set to this activity in onCreateExt and passed wherever a Context is needed, such as
     * dialogs, path lookup and the media scanner.
     */
    public Context mContext;

    /**
     * Created in init and handed to the recorder and to each DrawCircleRunnable, so their
     * callbacks run through handleMessage.
     */
    private NoteRecordHandler mHandler;
    private ImageView mBack;// 返回按钮
    private ImageView mDelectIv;
    private Player mPlayer;
    private Recorder mRecorder;

    private ImageView mRecordImageView;
    /**
     * 显示录音时间
     */
    private TextView mRecordCount;

    /**
     * 进度条父控件
     */
    private LinearLayout mSeekBarLayout;
    private SeekBarView mSeekBar;

    private ImageView mImageViewPlayPause;
    private ImageView mNoteImg;

    /**
     * Recording cap in seconds; recordCount stops the recorder once mCount reaches it, and the
     * seek bar percent is mCount scaled against it.
     */
    private final int MAX_COUNT = 60;
    /**
     * 当前第几秒,显示带时间
     */
    private int mCount;
    /**
     * Fixed file under the app's Audio folder. It holds both freshly recorded audio and audio
     * pulled out of the image, so each new recording or load overwrites it.
     */
    private String mRecorderSaveFilePath;
    /**
     * Radius reported by the last finished ring animation (message 3); each new ring starts from
     * here so consecutive rings join up.
     */
    private int mLastEndRadius;

    /**
     * 当前状态，准备播放、正在播放、暂停时需要播放
     */
    private int mStatus;

    /**
     * 播放状态与录音状态
     */
    public static final int PLAY_PREPARE = 2;
    public static final int PLAYING = 3;
    public static final int PLAY_PAUSE = 4;
    public static final int PLAY_COMPLETED = 5;
    public static final int RECORD_PREPARE = 0;
    public static final int RECORDING = 1;
    /**
     * 当前录音状态，0准备，1录音中
     */
    private int mRecordStatus;
    /**
     * 点击事件完全保护
     */
    private Timer mClickProctedTimer = null;
    /**
     * True once a recording exists, either loaded in init or just recorded; the delete button
     * shows its confirm dialog only while this is set.
     */
    private boolean isDelectRecord = false;
    /**
     * True while a recording exists and is not playing. With it set, tapping record asks for
     * confirmation before overwriting instead of starting at once.
     */
    private boolean isPausePlay = false;

    /***
     * 是否是T664文件
     */
    private boolean mIsT664;

    /***
     * 是否是TP文件
     */
    private boolean mIsTp;

    /**
     * 录音视频数据
     */
    private byte[] videoBytes;
    private GuideImage mGuideImage;
    private GuideJniJpegWrapper mGuideJniJpegWrapper;
    private String mFilePath;
    private FrameLayout farmelayout;
    private boolean isLandscape;
    private LinearLayout.LayoutParams frameLayoutLp;
    private int frameLayoutWidth;
    private int frameLayoutHeight;
    /**
     * Audio bytes read out of the opened image file in initIfrImageInfo; null or empty means the
     * file carried no voice note.
     */
    private byte[] voiceData;
    private T664IrParams t664IrParams;
    private Bitmap mBackgroundBitmap;

    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        setContentView(R.layout.activity_voice_note_record);
        mContext = this;
        // Read here but used in init, so init must run after this method has stored the path and
        // found the views.
        mFilePath = getIntent().getStringExtra("ifr_full_path");
        isLandscape = ScreenUtils.isScreenOriatationLandscape(mContext);
        mBack = (ImageView) findViewById(R.id.record_back);
        mBack.setOnClickListener(this);

        mDelectIv = (ImageView) findViewById(R.id.delectIv);
        mDelectIv.setOnClickListener(this);

        mRecordImageView = (ImageView) findViewById(R.id.record_imageview);
        mRecordImageView.setOnClickListener(this);
        mRecordCount = (TextView) findViewById(R.id.recordCount);
        mSeekBarLayout = (LinearLayout) findViewById(R.id.seekbar_layout);
        mSeekBar = (SeekBarView) findViewById(R.id.seekBar);
        mNoteImg = findViewById(R.id.notImageView);
        mImageViewPlayPause = findViewById(R.id.voice_recorder_play);
        mImageViewPlayPause.setOnClickListener(this);
        // Called before init, which is where the recorder and player instances are obtained.
        RecordUtil.init(this);
    }

    @Override
    protected void init() {
        farmelayout = findViewById(R.id.farmelayout);
        frameLayoutLp = (LinearLayout.LayoutParams) farmelayout.getLayoutParams();
        // Sizes the image frame before the background bitmap is set into it.
        calculateLayoutWh();
        String savePath = CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + "/Audio" + File.separator;
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Set before initIfrImageInfo because that method writes any embedded audio to this path.
        mRecorderSaveFilePath = savePath + "audio.pcm";
        initIfrImageInfo(mFilePath);
        mNoteImg.setImageBitmap(mBackgroundBitmap);
        mHandler = new NoteRecordHandler();
        mPlayer = Player.getInstance(this);
        mRecorder = Recorder.GetInstance();
        // An existing voice note skips record-ready mode: it shows play, delete and the seek bar
        // and derives the time label from the clip length.
        if (this.voiceData != null && this.voiceData.length > 0) {
            preparePlay();
            mDelectIv.setVisibility(View.VISIBLE);
            mSeekBarLayout.setVisibility(View.VISIBLE);
            int duration = mPlayer.calculateDuaration();
            // Milliseconds to whole seconds, truncated: a 7500 ms clip gives 7 and the label
            // "0:07"; 60000 ms or more shows "1:00" and is clamped to 60.
            int selectDuration = duration / 1000;
            if (selectDuration < 10) {
                mRecordCount.setText("0:" + "0" + selectDuration);
            } else if (selectDuration >= 10 && selectDuration < 60) {
                mRecordCount.setText("0:" + selectDuration);
            } else if (selectDuration >= 60) {
                mRecordCount.setText("1:00");
                selectDuration = MAX_COUNT;
            }
            // The clip length in ms divided by 600 is a percent of the 60-second cap: 7500 ms
            // gives 12.5, cast to 12; a clip over 60 s yields over 100.
            mSeekBar.setPercent((int) (duration / ((float) MAX_COUNT * 10)));
            isPausePlay = true;
            isDelectRecord = true;
            // Kept so playback progress (message 7) can scale the play position back to seconds.
            mCount = selectDuration;
        } else {
            prepareRecord();
        }
        setListener();
    }

    /**
     * Asks the camera config for a frame size at a 4:3 ratio for the current orientation and
     * centers the frame at that size.
     */
    private void calculateLayoutWh() {
        int[] res = MainApp.getMainApp().getGuideCameraConfig().getLayoutSize(isLandscape, 4f / 3f);
        frameLayoutWidth = res[0];
        frameLayoutHeight = res[1];
        frameLayoutLp.width = frameLayoutWidth;
        frameLayoutLp.height = frameLayoutHeight;
        frameLayoutLp.gravity = Gravity.CENTER;
        farmelayout.setLayoutParams(frameLayoutLp);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void initIfrImageInfo(final String path) {

        // The assignment inside the condition also records the file type in mIsT664, which
        // saveVideo and the delete dialog later use to choose the write path.
        if (mIsT664 = T664IrParamsUtils.getInstance().isT664File(mFilePath)) {
            t664IrParams = T664IrParamsUtils.getInstance().openFile(mFilePath);
            // Every link from params to audio_data is checked; if any is missing or the string is
            // empty, voiceData stays null.
            if (t664IrParams != null && t664IrParams.descriptionData != null && t664IrParams.descriptionData.mark_param != null &&
                    !TextUtils.isEmpty(t664IrParams.descriptionData.mark_param.audio_data)) {
                voiceData = Base64.decode(t664IrParams.descriptionData.mark_param.audio_data, Base64.DEFAULT);
            }
        } else {
            mGuideImage = new GuideImage();
            mGuideImage.openFile(path);
            // As above, the assignment sets mIsTp; a TP file's voice notes are stored Base64
            // encoded and are decoded here.
            if (mIsTp = mGuideImage.isTpFile()) {
                voiceData = Base64.decode(mGuideImage.getVoiceNotes(), Base64.DEFAULT);
            } else {
                // Anything that is neither T664 nor TP is opened as a JPEG; the wrapper is kept
                // open for later saves and closed in onDestroy.
                mGuideJniJpegWrapper = new GuideJniJpegWrapper();
                if (mGuideJniJpegWrapper.openFile(path)) {
                    voiceData = mGuideJniJpegWrapper.getAudioFile();
                }
            }
        }
        // Only non-empty audio is written out, so a file with no note leaves any earlier audio.pcm
        // untouched.
        if (voiceData != null && voiceData.length > 0) {
            ByteUtils.saveFileFromBytes(voiceData, mRecorderSaveFilePath);
        }
        // Loaded for every file type and shown behind the controls by init.
        mBackgroundBitmap = ImageFileCache.getImage(path, 0, 0);
    }

    /**
     * 判断是否点击保护
     *
     * @return true 已经在保护时间内
     */
    private boolean isClickProtecting() {
        // 防止连续点击重复执行
        if (mClickProctedTimer == null) {
            // The first click creates a Timer and returns false. Any click while the timer exists
            // is rejected, until ClickProtectedTask clears the field.
            mClickProctedTimer = new Timer();
            // The task runs at 0, 150, 300 and 450 ms and cancels on its fourth run (count 4 > 3),
            // so follow-up clicks are ignored for about 450 ms.
            mClickProctedTimer.schedule(new ClickProtectedTask(3), 0, 150);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        if (isClickProtecting()) {
            return;
        }
        switch (v.getId()) {
            case R.id.record_back:
                onBackPressed();
                break;
            case R.id.delectIv:
                if (isDelectRecord) {
                    showDelectDialog();
                }
                break;
            case R.id.record_imageview:
                // With no recording in progress, an existing clip (isPausePlay) triggers the
                // re-record dialog; otherwise recording starts immediately. While recording, the
                // same button stops it.
                if (mRecordStatus == RECORD_PREPARE) {
                    if (isPausePlay) {
                        showReplayDialog();
                    } else {
                        startRecord();
                    }
                } else if (mRecordStatus == RECORDING) {
                    stopRecord(PLAY_PAUSE);
                }
                break;
            case R.id.voice_recorder_play:
                // Within this class mStatus is set by preparePlay, pausePlay and the public
                // setStatus; startPlay does not change it.
                switch (mStatus) {
                    case PLAYING:
                        pausePlay();
                        break;
                    case PLAY_PAUSE:
                        startPlay();
                        break;
                    case PLAY_PREPARE:
                        startPlay();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 已经再次重录前弹出的提示框
     */
    private void showReplayDialog() {
        final DialogNormal dialogNormal = new DialogNormal(getResources().getString(R.string.re_record), getResources()
                .getString(R.string.sure_re_record), mContext);
        dialogNormal.show(new com.valvatec.capp.dialog.DialogNormal.DialogNormalClickListener() {

            @Override
            public void onDialogNormalOkBtnClick() {
                // Accepting hides play and delete and resets the seek bar before recording over
                // the old clip; cancel leaves everything as it was.
                dialogNormal.dismiss();
                mImageViewPlayPause.setVisibility(View.GONE);
                mDelectIv.setVisibility(View.GONE);
                mSeekBar.setPercent(0);
                startRecord();
            }

            @Override
            public void onDialogNormalCancelBtnClick() {

            }
        });
    }

    /**
     * 删除确认框
     */
    private void showDelectDialog() {
        // On confirm, the note is removed both from the screen and from the image file, using the
        // same format branch as saveVideo.
        final DialogNormal dialogNormal = new DialogNormal(getResources().getString(R.string.delect_voice), getResources
                ().getString(R.string.sure2delete), mContext);
        dialogNormal.show(new DialogNormal.DialogNormalClickListener() {
            @Override
            public void onDialogNormalOkBtnClick() {
                dialogNormal.dismiss();
                mSeekBar.setPercent(0);
                mDelectIv.setVisibility(View.GONE);
                mImageViewPlayPause.setVisibility(View.GONE);
                mSeekBarLayout.setVisibility(View.GONE);
                // Clearing videoBytes also means a later back press finds nothing to save and
                // saveVideo returns early.
                videoBytes = null;
                if (mIsT664) {
                    //在保存该批注时同时清理掉图片描述中的音频数据
                    if (t664IrParams != null && t664IrParams.descriptionData != null && t664IrParams.descriptionData.mark_param != null) {
                        // Only the string is blanked; the rest of mark_param is kept and the whole
                        // params object is saved back.
                        t664IrParams.descriptionData.mark_param.audio_data = "";
                    }
                    //保存参数信息
                    T664IrParamsUtils.getInstance().saveT664IrParamObj(mFilePath, t664IrParams, new T664SaveCallback() {
                        @Override
                        public void onSaveSuccess(String jsString) {
                            Log.d("rrrr", "onSaveSuccess    " + jsString);
                        }

                        @Override
                        public void onSaveFail(String message) {
                            Log.d("rrrr", "onSaveFail    " + message);
                        }
                    });
                } else if (mIsTp) {
                    mGuideImage.setVoiceNotes("");
                    mGuideImage.saveAll();
                    MediaUtils.noticeMediaScanner(mContext, mFilePath);
                } else {
                    // For a JPEG, the now-null videoBytes is what gets handed to saveFileAudio.
                    mGuideJniJpegWrapper.saveFileAudio(videoBytes);
                }
                // The working audio.pcm copy is removed too, so only a new recording can refill
                // it.
                File file = new File(mRecorderSaveFilePath);
                if (file.exists()) {
                    file.delete();
                }
                isPausePlay = false;
            }

            @Override
            public void onDialogNormalCancelBtnClick() {

            }
        });
    }

    /**
     * 按钮点击，录音开始后的操作
     */
    private void startRecord() {
        // Resets the seconds counter and label. recordCount then increments mCount once for each
        // message 1 the recorder sends through mHandler.
        mCount = 0;
        mRecordCount.setText("0:00");
        mSeekBar.setIsTouch(false);
        boolean ok = mRecorder.recordStart(this, mHandler, mRecorderSaveFilePath);
        // If the recorder fails to start, the state stays RECORD_PREPARE and no seek bar or
        // recording icon is shown.
        if (ok) {
            mRecordStatus = RECORDING;
            mSeekBarLayout.setVisibility(View.VISIBLE);
            mRecordImageView.setImageResource(R.drawable.custom_record_ing);
        }
    }

    /**
     * 录音结束后的操作
     *
     * @param isRelese
     */
    private void stopRecord(int isRelese) {
        mSeekBar.setIsTouch(true);
        // Every caller in this class passes PLAY_PAUSE as the argument.
        mRecorder.recordEnd(isRelese);
        mImageViewPlayPause.setImageResource(R.drawable.custom_play);
        mRecordImageView.setImageResource(R.drawable.custom_record_prepare);
        if (mImageViewPlayPause.getVisibility() == View.GONE) {
            mImageViewPlayPause.setVisibility(View.VISIBLE);
        }
        if (mDelectIv.getVisibility() == View.GONE) {
            mDelectIv.setVisibility(View.VISIBLE);
        }

        // Back to record-ready, now with a clip present, so delete is enabled and the next record
        // tap asks before overwriting.
        mRecordStatus = RECORD_PREPARE;
        isDelectRecord = true;
        isPausePlay = true;
    }

    @Override
    protected void onDestroy() {
        if (DEBUG) {
            Log.d(TAG, "onDestroy()");
        }
        // Player, recorder and JPEG wrapper are released after the base class teardown; each is
        // null-checked because init may not have created them.
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.onDestory();
        }
        if (mRecorder != null) {
            mRecorder.onDestory();
        }
        if (mGuideJniJpegWrapper != null) {
            mGuideJniJpegWrapper.closeFile();
        }
    }

    /**
     * 播放开始时的操作
     */
    private void startPlay() {
        // Record and delete are disabled while playing; pausePlay and the completion listener set
        // in setListener enable them again.
        mImageViewPlayPause.setImageResource(R.drawable.custom_playing);
        mRecordImageView.setImageResource(R.drawable.record_forbid);
        mRecordImageView.setClickable(false);
        mDelectIv.setImageResource(R.drawable.voice_delect_forbid);
        mDelectIv.setClickable(false);
        mPlayer.startPlay();
        isPausePlay = false;
    }

    /**
     * 播放暂停时的操作
     */
    private void pausePlay() {
        // Pausing restores record and delete and sets mStatus to PLAY_PAUSE, so the next play tap
        // resumes through startPlay.
        mPlayer.pausePlay();
        mRecordImageView.setImageResource(R.drawable.custom_record_prepare);
        mRecordImageView.setClickable(true);
        mImageViewPlayPause.setImageResource(R.drawable.custom_play);
        mImageViewPlayPause.setClickable(true);
        mDelectIv.setImageResource(R.drawable.custom_voice_delect);
        mDelectIv.setClickable(true);
        isDelectRecord = true;
        isPausePlay = true;
        mStatus = PLAY_PAUSE;
    }

    /**
     * 录制时添加动画效果，根据时间百分比
     *
     * @param currentCount
     */
    private void startRunnable(int currentCount) {
        // A quarter of the gap between the two radii, in integer division: with a gap of 40 it is
        // 10.
        int div32_1 = Math.abs(RecordUtil.END_RADIUS - RecordUtil.START_RADIUS) / 4;

        DrawCircleRunnable runnable;
        // Ring size grows with currentCount: with a step of 10, a count of 86 gives START_RADIUS +
        // 30 and 89 or more gives END_RADIUS; anything below 85 gives START_RADIUS.
        if (currentCount >= 85 && currentCount < 85.5) {
            runnable = new DrawCircleRunnable(mHandler, (int) (RecordUtil.START_RADIUS + div32_1 * 0.5));
        } else if (currentCount >= 85.5 && currentCount < 86) {
            runnable = new DrawCircleRunnable(mHandler, RecordUtil.START_RADIUS + div32_1 * 2);
        } else if (currentCount >= 86 && currentCount < 87.5) {
            runnable = new DrawCircleRunnable(mHandler, RecordUtil.START_RADIUS + div32_1 * 3);
        } else if (currentCount >= 87.5 && currentCount < 89) {
            runnable = new DrawCircleRunnable(mHandler, RecordUtil.START_RADIUS + div32_1 * 4);
        } else if (currentCount >= 89) {
            runnable = new DrawCircleRunnable(mHandler, RecordUtil.END_RADIUS);
        }
        // 开始录制的环
        else {
            runnable = new DrawCircleRunnable(mHandler, RecordUtil.START_RADIUS);
        }
        // Each ring is queued in the CircleManage singleton starting from the last reported end
        // radius; message 3 later passes the new end radius to execute().
        runnable.setStartRadious(mLastEndRadius);
        CircleManage mManage = CircleManage.getInstance();
        mManage.add(runnable);
    }

    // 播放录音，时间戳
    private void playCount(int totalCount) {
        int time = totalCount / 1000;
    }

    private void recordCount() {
        // Each tick adds one second until 60; the tick after that stops recording and shows the
        // time-up toast. For example, mCount 30 gives 50 percent and "0:30".
        if (mCount < MAX_COUNT) {
            // 录制最大时长
            mCount++;
            mSeekBar.setPercent((int) ((mCount * 100.0f) / ((float) MAX_COUNT)));
            if (mCount < 10) {
                mRecordCount.setText("0:" + "0" + mCount);
            } else if (mCount >= 10 && mCount < MAX_COUNT) {
                mRecordCount.setText("0:" + mCount);
            } else {
                mRecordCount.setText("1:00");
            }
        } else {
            stopRecord(PLAY_PAUSE);
            Toast.makeText(VoiceRecordActivity.this, R.string.recoder_recoding_time_up, Toast.LENGTH_SHORT).show();
        }

    }

    private void prepare() {
        mStatus = PLAY_PREPARE;
        mImageViewPlayPause.setImageResource(R.drawable.custom_play);
    }

    /**
     * 播放准备
     */
    private void preparePlay() {
        // Marks a clip as ready, so the play button's switch in onClick starts playback.
        mStatus = PLAY_PREPARE;
        mImageViewPlayPause.setImageResource(R.drawable.custom_play);
    }

    /**
     * 录音准备
     */
    private void prepareRecord() {
        // Run at startup when no note exists, and on handler message 5.
        mRecordStatus = RECORD_PREPARE;
        mRecordImageView.setImageResource(R.drawable.custom_record_prepare);
    }

    /**
     * 播放handler
     *
     * @hide
     */
    public class NoteRecordHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 1 is a one-second recording tick, 0 queues a ring, 3 reports a
            // finished ring, 4 says the recording file is ready, 5 resets to record-ready, and 7
            // reports playback progress.
            switch (msg.what) {
                case 1:
                    // 录音计时
                    recordCount();
                    break;
                case 0:
                    // 开始绘制录音动画环
                    startRunnable(msg.arg1);
                    break;
                case 3:
                    // 动画环绘制结束
                    mLastEndRadius = msg.arg1;
                    // The saved radius is also the start of the next ring that startRunnable
                    // queues.
                    CircleManage.getInstance().execute(mLastEndRadius);
                    break;
                case 4:
                    // 录音文件已生成
                    String saveFilePath = (String) msg.obj;
                    try {
                        // The new recording is read into videoBytes for saveVideo. If reading
                        // throws, the stack trace is printed and videoBytes keeps its previous
                        // contents.
                        FileInputStream inputStream = new FileInputStream(saveFilePath);
                        videoBytes = ByteUtils.inputStream2Byte(inputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    preparePlay();
                    // Redraws the bar for the recorded length: 45 seconds gives 75.
                    mSeekBar.setPercent((int) ((mCount * 100.0f) / ((float) MAX_COUNT)));
                    break;
                case 5:
                    // 录音准备
                    prepareRecord();
                    break;
                case 7:
                    // 播放进度
                    playCount(msg.arg1);
                    mSeekBar.setPercent(msg.arg2);
                    // Scales arg1 against mPlayer.getAudioLen() by the clip's seconds in mCount:
                    // arg1 at half the length of a 20-second clip gives 10, shown as "0:10".
                    int time = (int) ((msg.arg1 * (float) mCount) / mPlayer.getAudioLen());
                    Logger.d(TAG, "播放时间==" + time + "mCount==" + mCount + ",mPlayer.getAudioLen()==" + mPlayer.getAudioLen()
                            + ",msg.arg1===" + msg.arg1);
                    if (time < 10) {
                        mRecordCount.setText("0:" + "0" + time);
                    } else if (time >= 10 && time < MAX_COUNT) {
                        mRecordCount.setText("0:" + time);
                    } else {
                        mRecordCount.setText("1:00");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取进度条控件
     *
     * @return
     */
    public SeekBarView getmSeekBar() {
        // Exposes the seek bar view to other classes.
        return mSeekBar;
    }

    /**
     * 获取录音文件保存路径
     *
     * @return
     */
    public String getSaveFilePath() {
        // Exposes the shared audio.pcm path used for both recording and loaded audio.
        return mRecorderSaveFilePath;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        // Public setter; any value written here changes how the play button responds in onClick.
        mStatus = status;
    }

    public ImageView getmCircleView() {
        return mRecordImageView;
    }

    public NoteRecordHandler getmHandler() {
        // Gives other classes the handler that receives the message codes listed in handleMessage.
        return mHandler;
    }

    /**
     * 点击事件完全保护Task，防止连续多次点击
     *
     * @hide
     */
    private class ClickProtectedTask extends TimerTask {
        /**
         * 点击次数
         */
        private long takePicCount;
        /**
         * 保护次数
         */
        private int takePicNums;

        /**
         * constructor
         *
         * @param coverCount 要确保禁止运行的次数
         */
        public ClickProtectedTask(int coverCount) {
            // Number of runs the timer must pass before the click guard clears.
            takePicNums = coverCount;
            takePicCount = 0;
        }

        @Override
        public void run() {
            takePicCount++;
            // The timer field is checked for null, then cancelled and nulled, which makes
            // isClickProtecting accept clicks again.
            if (takePicCount > takePicNums && mClickProctedTimer != null) {
                mClickProctedTimer.cancel();
                mClickProctedTimer = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Playback is paused before leaving, without the UI changes pausePlay makes.
        if (mStatus == PLAYING) {
            mPlayer.pausePlay();
        }
        overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
        // The recorder is stopped first; stopRecord() returns once the recorder has finished
        // writing, so the file is read and saved here, before the activity is finished below. If
        // reading fails, the recording is not saved.
        if (RECORDING == mRecordStatus) {
            stopRecord(PLAY_PAUSE);
            try {
                FileInputStream inputStream = new FileInputStream(mRecorderSaveFilePath);
                videoBytes = ByteUtils.inputStream2Byte(inputStream);
                saveVideo();
            } catch (Exception e) {

            }
        } else {
            // When not recording, whatever videoBytes holds is saved; if it is null or empty,
            // saveVideo does nothing.
            saveVideo();
        }

        // The activity is finished only after the save calls have been made.
        super.onBackPressed();
    }

    /**
     * 保存录音数据
     */
    private void saveVideo() {
        // Nothing is written when there is no recording, so an existing note in the file is left
        // as it is.
        if (videoBytes == null || videoBytes.length == 0) {
            return;
        }

        if (mIsT664) {
            //将音频数据写入图片描述中
            if (t664IrParams != null && t664IrParams.descriptionData != null) {
                // A T664 file without mark_param gets a new one with importance 0 and an empty
                // vl_mark list, so the audio has a place to go.
                if (t664IrParams.descriptionData.mark_param == null) {
                    T664IrDescriptionData.MarkParam markParam = new T664IrDescriptionData.MarkParam();
                    markParam.important_level = 0;
                    markParam.vl_mark = new ArrayList<>();
                    t664IrParams.descriptionData.mark_param = markParam;
                }
                t664IrParams.descriptionData.mark_param.audio_data = Base64.encodeToString(videoBytes, Base64.DEFAULT);
                T664IrParamsUtils.getInstance().saveT664IrParamObj(mFilePath, t664IrParams, new T664SaveCallback() {
                    @Override
                    public void onSaveSuccess(String jsString) {
                        Log.d("rrrr", "onSaveSuccess    " + jsString);
                    }

                    @Override
                    public void onSaveFail(String message) {
                        Log.d("rrrr", "onSaveFail    " + message);
                    }
                });
            }
            // T664 files return here so they never reach the TP or JPEG branches; if
            // descriptionData is null, nothing is saved.
            return;
        }

        if (mIsTp) {
            mGuideImage.setVoiceNotes(Base64.encodeToString(videoBytes, Base64.DEFAULT));
            mGuideImage.saveAll();
            MediaUtils.noticeMediaScanner(mContext, mFilePath);
        } else {
            // For a JPEG, the raw bytes are handed to the wrapper opened in initIfrImageInfo.
            mGuideJniJpegWrapper.saveFileAudio(videoBytes);
        }
    }

    /**
     * When playback finishes, record and delete are enabled again and isPausePlay is set, so a new
     * recording first asks for confirmation; mStatus is not changed here.
     */
    private void setListener() {
        mPlayer.setSeekbarCompletionListener(new Player.SeekbarCompletionListener() {
            @Override
            public void onSeekbarCompletion() {
                mImageViewPlayPause.setImageResource(R.drawable.custom_play);
                mRecordImageView.setImageResource(R.drawable.custom_record_prepare);
                mRecordImageView.setClickable(true);
                mDelectIv.setImageResource(R.drawable.custom_voice_delect);
                mDelectIv.setClickable(true);
                isPausePlay = true;
            }
        });
    }
}
