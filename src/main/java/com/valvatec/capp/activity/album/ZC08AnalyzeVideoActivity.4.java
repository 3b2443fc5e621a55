package com.valvatec.capp.activity.album;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.R;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.activity.home.view.HighLowCursorMarkShow;
import com.valvatec.capp.adapter.AnalyzePalletAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.dialog.HsbDialog;
import com.valvatec.capp.popupwindow.AnalyserDetailPopupWindow;
import com.valvatec.capp.popupwindow.DelectAnalyserPopupWindow;
import com.valvatec.capp.utils.BitmapUtils;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.FileUtil;
import com.valvatec.capp.utils.GuideDateUtils;
import com.valvatec.capp.utils.LogUtil;
import com.valvatec.capp.utils.PalletUtils;
import com.valvatec.capp.utils.SharedPrefsUtils;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.version.VersionConfigZC08;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.capp.view.CustomButtonView;
import com.valvatec.capp.view.FocusImageView;
import com.valvatec.capp.view.LineMenu;
import com.valvatec.capp.view.VideoSeekBar2;
import com.valvatec.guidejui.VideoHeader;
import com.valvatec.image.NativeMethod;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.helper.CallbackView;
import com.valvatec.infrared.temp.helper.ITAHelper;
import com.valvatec.infrared.temp.helper.RealTimeCalcTempHelper;
import com.valvatec.infrared.temp.helper.RtspY16Presenter;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.infrared.temp.parameter.parse.FPGAParameterParseDefault;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.valvatec.rtsp.client.audio.PCMPlayer;
import com.valvatec.rtsp.client.media.AudioRecorder;
import com.valvatec.video.GuideVideoApi;
import com.valvatec.video.IrgdCustomParams;
import com.valvatec.video.io.DataAudioStreamParams;
import com.valvatec.video.io.DataGuideAudioFrameData;
import com.valvatec.video.io.DataGuideIrFrameData;
import com.valvatec.video.io.DataGuideVideoDecodeOptions;
import com.valvatec.video.io.DataGuideVideoFrameData;
import com.valvatec.video.io.EnumGuideAudioSampleFormat;
import com.valvatec.video.io.EnumGuideDecoderState;
import com.valvatec.video.io.EnumGuideVideoFrameFormat;
import com.valvatec.video.io.IDecoderCallBack;

import java.io.File;

public class ZC08AnalyzeVideoActivity extends BaseActivity implements KParameterView.ParameterListener,
        ColoredTapeView.OnColoredTapeListener,  DialogInterface.OnDismissListener,
        View.OnClickListener, ViewPager.OnPageChangeListener, CallbackView {
    private Context mContext;
    private ClickImageView mBackClickImageView;
    private CustomButtonView mObjectButtonView;
    private CustomButtonView mParamButtonView;
    private GridView mGLGridView;
    private LineMenu mLineMenu;
    private RelativeLayout mLinemenuLayout;//菜单栏父布局
    private ImageView mMenuButton;
    private FrameLayout mClearAnalyzeLayout;
    private ImageView mClearIv;
    private TextView mClearTv;
    private  DelectAnalyserPopupWindow mDelectAnalyserPopupWindow;
    private PopupWindow mPalletPopupWindow;
    private View mConentView;
    private FrameLayout mFrameLayout;//测温栏
    private FrameLayout mContentFrameLayout;
    private LinearLayout mMoevedLinearLayout;//伸缩栏
    private LinearLayout mMoevedTextViewLayout;
    private AbsoluteLayout.LayoutParams mLParams;//绝对布局参数
    private int mParamsX;//伸缩栏x坐标
    private LinearLayout indicatorLayout;//指示器容器
    private ImageView mControlExpandCollect;//伸缩栏
    private FocusImageView mExpendImageView;//伸缩栏箭头图片
    private TextView mCenterTextView;
    private TextView mCenterEmissTextView;
    private boolean isShowCenter;//是否显示中心点温度
    private ImageView mControlVideoImg;
    private KParameterView mParamSettingLayout;
    private PCMPlayer mPCMPlayer;
    private RtspY16Presenter mRtspY16Presenter;
    private FPGATransferParameter mFpgaTransferParams;
    private AnalyzePalletAdapter mPalletGLAdapter;
    private ClickImageView mPalletBack;
    private byte[] y8data, itaPackageData;
    private byte[] currentFrameY16ByteData;
    private short[] currentFrameY16Data;
    private int[]  mFalseColorY8;
    private int videoLength;
    private Bitmap currentVideoFrameBitmap;
    private boolean isLock;
    private int ifrNormalWidth,ifrNoramlHeight,ifrRawWidth,ifrRawHeight,ifrWidth, ifrHeight,currentPalletIndex;
    private FrameLayout.LayoutParams imageViewShowLayout, frameLayoutParams;
    private String versionName;
    private boolean isLandscape;
    private int videoWidth, videoHeight,colnum,normalColorTapeCount,videoSeekBarWidth;
    private float ratio;
    private int[] falseColorY8 ,paletteArr,mRaw,colorPaltterIDs,plattleReflectArray;
    private ImageView imageViewShow;
    private long lastTime2;
    private ManagerAnalyser mManagerAnalyser;
    private TextView mTemperatureUnitText;
    private String temperatureUnit;
    private ColoredTapeView mColoredTapeView;
    private int h, s, b;//色调、饱和度、亮度
    private HighLowCursorMarkShow mHighLowCursorMarkShow;
    private VideoSeekBar2 mVideoSeekBar;
    private String sourcePath, deviceType,filePath;
    private boolean isDeltaTMode;
    private int LOW_LIMIT, HIGH_LIMIT,showMarkIndex;
    private HsbDialog mCustomColorTapeDialog;
    private GuideVideoApi mGuideJni;
    private boolean waitToloadFirstSuccess = true;
    private IrgdCustomParams irgdCustomParams;
    private int[] customColorArray;
    private FrameLayout mObjectBottomLayout;
    private AnalyserIfrCameraShow mVideoShow;
    private AnalyserDetailPopupWindow mAnalyserDetailPopupWindow;
    private VideoHeader videoHeader;
    private RealTimeCalcTempHelper mRealTimeCalcUtils;
    protected byte[] y16HeadBytes;
    private boolean firstLoading = true;
    private ITAHelper mITAHelper;
    private GuideCameraConfig guideCameraConfig;





    private void initViews() { 
        LinearLayout mTemperatureFrameLayout = findViewById(R.id.centre_temperature_layout);
        mCenterTextView=findViewById(R.id.center_text);
        mCenterEmissTextView=findViewById(R.id.center_emiss);
        isShowCenter=AppSettingManager.getCentreTStatus(mContext);
        if(!isShowCenter){
            mTemperatureFrameLayout.setVisibility(View.GONE);
        }
        mTemperatureUnitText=findViewById(R.id.temperatureunit);
        mBackClickImageView = (ClickImageView) findViewById(R.id.back_guide_clickimageview);
        mObjectButtonView = (CustomButtonView) findViewById(R.id.object_button_view);
        mParamButtonView = (CustomButtonView) findViewById(R.id.param_button_view);
        mClearAnalyzeLayout = findViewById(R.id.title_right_layout);
        mDelectAnalyserPopupWindow = new DelectAnalyserPopupWindow(mContext);

        mClearTv = findViewById(R.id.tv_clear);
        mClearIv = findViewById(R.id.iv_clear);

        mControlExpandCollect = (ImageView) findViewById(R.id.control_expand_collect);
        // Re-enabled in loadFirstSuccess once the first frame has loaded.
        mControlExpandCollect.setEnabled(false);//默认不可收起或者展开
        mMoevedLinearLayout = findViewById(R.id.moved_linear_layout);
        mMoevedTextViewLayout = findViewById(R.id.expand_textview_layout);
        // The parent must be an AbsoluteLayout for this cast. mParamsX keeps the bar's starting x
        // position.
        mLParams = (AbsoluteLayout.LayoutParams) mMoevedLinearLayout.getLayoutParams();
        mParamsX = mLParams.x;
        mExpendImageView = (FocusImageView) findViewById(R.id.home_tools_expand_back);
        mExpendImageView.setGravity(Gravity.CENTER);

        imageViewShow = findViewById(R.id.image_show);

        mLinemenuLayout = (RelativeLayout) findViewById(R.id.linemenu_layout);

        mLineMenu = findViewById(R.id.linemenu);
        mMenuButton = findViewById(R.id.id_button);
        mFrameLayout = (FrameLayout) findViewById(R.id.analyze_activity_framelayout_content);
        mContentFrameLayout = (FrameLayout) findViewById(R.id.content_frame_layout);
        mColoredTapeView = (ColoredTapeView) findViewById(R.id.analyze_layout_image_palette);
        mColoredTapeView.setIsClickToLock(false);
        mObjectBottomLayout = (FrameLayout) findViewById(R.id.object_bottom_layout);

        mParamSettingLayout = (KParameterView) findViewById(R.id.param_setting_layout);
        mParamSettingLayout.setLeftText(getResources().getString(R.string.restore));
        mParamSettingLayout.setParameterListener(this);
        indicatorLayout = (LinearLayout) findViewById(R.id.layout_viewpager_indicator);
        mControlVideoImg = findViewById(R.id.control_video);

        // Inflated with a null root, so the layout's root params are ignored. The popup's
        // MATCH_PARENT size decides its extent instead.
        mConentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_pallet, null, false);
        mGLGridView = mConentView.findViewById(R.id.pallet_gl_gridview);
        mPalletBack = mConentView.findViewById(R.id.pallet_back);

        // Needs mConentView inflated first, because the popup takes it as its content.
        initPopupWindow();

    }

/*****************************************调色盘*****************************************************/
    public void setPallteMap() {
        // The custom palette sits at index normalColorTapeCount of mRaw. The stored hue,
        // saturation and brightness values fall back to the h, s, b fields when no preference
        // exists.
        int[] bbb = FileUtil.palette2Array(mContext, mRaw[normalColorTapeCount]);
        NativeMethod.hsbJust(bbb, SharedPrefsUtils.getIntValue(mContext, "hue", h),
                SharedPrefsUtils.getIntValue(mContext, "saturation", s),
                SharedPrefsUtils.getIntValue(mContext, "saturation", b),
                256, 1);
        // Both fields refer to the same array, so an in-place change through one shows in the
        // other.
        paletteArr = bbb;
        customColorArray = bbb;
        // This local s shadows the saturation field, which has already been read above.
        float s = mContext.getResources().getDisplayMetrics().scaledDensity;
        // The palette is 256 colors laid out as a 1-pixel-wide, 256-pixel-tall bitmap. At a scaled
        // density of 2 it is stretched to 24 × 404 px, then rotated 180 degrees for the tape view.
        Bitmap bitmapColorPalette = Bitmap.createBitmap(bbb, 1, 256, Bitmap.Config.RGB_565);
        Bitmap scaledColorPalette = Bitmap.createScaledBitmap(bitmapColorPalette, (int) (12 * s), (int) (202 * s), false);
        mColoredTapeView.setCurrentCustomIndex(normalColorTapeCount, BitmapUtils.rotateBitmap(scaledColorPalette, 180));
        bitmapColorPalette.recycle();
        scaledColorPalette.recycle();
    }



    private void initPopupWindow() {
        mPalletPopupWindow = new PopupWindow(mContext);
        // Focusable together with outside-touchable lets a tap outside dismiss the popup. On older
        // Android versions this only works when a background drawable is set, as it is below.
        mPalletPopupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        mPalletPopupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.background_color));
        // 设置背景资源
        mPalletPopupWindow.setBackgroundDrawable(dw);
        // 设置弹窗进出场的动画效果
        mPalletPopupWindow.setAnimationStyle(R.style.info_popup);
        // 设置弹窗的宽度和高度
        mPalletPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPalletPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPalletPopupWindow.setContentView(mConentView);
    }

    @Override
    protected void init() {
            mGuideJni.decoderSetVideoFilePath(sourcePath);
            versionName = GuideVideoApi.Companion.getMetaData(sourcePath,"Guide Device Type");
            // Falls back to lens ID 1 when no FPGA transfer parameters are present.
            mParamSettingLayout.setDeviceName(versionName,mFpgaTransferParams==null?1:mFpgaTransferParams.getLensID());
        mGuideJni.decoderSetDecodeOptions(new DataGuideVideoDecodeOptions(
                EnumGuideVideoFrameFormat.FrameFormatBGRA,
                new DataAudioStreamParams(EnumGuideAudioSampleFormat.AudioSampleFormatS16,
                        AudioRecorder.getSampleRate(),  AudioRecorder.getChannels())));
        mGuideJni.decoderSetDecoderCallbacks(new IDecoderCallBack() {
            private long lastGuideIrFrameCallbackTime;

            @Override
            public void GuideVideoFrameCallback(DataGuideVideoFrameData dataGuideVideoFrameData, byte[] videoFrameData) {
                // Only the first video frame takes the 288 path, because firstLoading is cleared
                // right away. Every later frame goes out as 289. All work is posted to handler
                // instead of running in this callback.
                if(firstLoading && waitToloadFirstSuccess){
                    firstLoading = false;
                    Message message = new Message();
                    message.what = 288;//DataGuideVideoFrameData
                    message.obj = dataGuideVideoFrameData;
                    handler.sendMessage(message);
                }else {
                    long currentTime2 = System.currentTimeMillis();
                    Log.d("NNN", "回调 间隔 " + (currentTime2 - lastTime2));
                    lastTime2 = currentTime2;
                    Message message = new Message();
                    message.what = 289;//DataGuideVideoFrameData
                    message.obj = dataGuideVideoFrameData;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void GuideAudioFrameCallback(DataGuideAudioFrameData dataGuideAudioFrameData, byte[] bytes) {
                byte[] frames = dataGuideAudioFrameData.getSample_data();
                // Plays the frame's own sample data, not the bytes argument. The decode options
                // above request the same sample rate and channel count that PCMPlayer.start uses
                // in loadFirstSuccess.
                mPCMPlayer.play(frames, frames.length);
            }

            @Override
            public void GuideIrFrameCallback(DataGuideIrFrameData dataGuideIrFrameData, byte[] bytes) {
                long currentTime2 = System.currentTimeMillis();
                // IR frames are forwarded at most once per 1000 ms and the rest are dropped. For
                // example, callbacks at 0, 400, 1000 and 1500 ms forward only the ones at 0 and
                // 1000. The timestamp starts at 0, so the first IR frame always passes.
                if (currentTime2 - lastGuideIrFrameCallbackTime >= 1000) {
                    Message message = new Message();
                    message.what = 290;//DataGuideIrFrameData
                    message.obj = dataGuideIrFrameData;
                    handler.sendMessage(message);
                    lastGuideIrFrameCallbackTime = currentTime2;
                }
            }

            @Override
            public void GuideIrStreamParamsCallback(int i, byte[] bytes) {

            }

            @Override
            public void GuideDecodeErrorCallback(int i, String s, byte[] bytes) {
            }

            @Override
            public void GuideIrCustomParamsCallback(byte[] bufferArray, byte[] structurePtr) {
                // Decoded with the platform default charset, which is UTF-8 on Android. Each
                // callback replaces irgdCustomParams.
                String json = new String(bufferArray);
                LogUtil.v("xxxxxxxxxxxxxxxxxxxx",json);
                irgdCustomParams = GsonUtils.fromJson(new String(bufferArray), IrgdCustomParams.class);
            }

            @Override
            public void GuideDecodeStateCallback(int state, byte[] bytes) {
                // Only FINISHED is reported, as message 291. STOPPED is ignored.
                if(state== EnumGuideDecoderState.DecoderStateFINISHED.getValue()){
                    handler.sendEmptyMessage( 291);//完成
                }else if(state== EnumGuideDecoderState.DecoderStateSTOPPED.getValue()){
                }
            }
        }, null);
        // Started last, so the path, decode options and callbacks are all set before any frame is
        // decoded.
        mGuideJni.decoderStartVideoDecode();
    }

    /**
     * One-time setup after the first decoded frame. It relies on videoHeader and versionName
     * already being set, and sizes all buffers and views from them.
     */
    private void loadFirstSuccess() {
        mControlExpandCollect.setEnabled(true);
        deviceType = videoHeader.camera;
        if (DeviceUtils.isZC17A(versionName)) {
            mLinemenuLayout.setVisibility(View.GONE);
        } else {
            mLinemenuLayout.setVisibility(View.VISIBLE);
        }
        // Must run before guideCameraConfig is read below.
        initDeviceParam(deviceType);
        // Two bytes per Y16 sample. For example, a raw width of 256 with 4 parameter lines gives
        // 2,048 bytes.
        y16HeadBytes = new byte[guideCameraConfig.getIrRawWidth()*guideCameraConfig.getParameterLineNum()*2];
        // The row count depends on the model: 130 for ZC17A, 550 for ZC12, otherwise 164. Each
        // sample takes two bytes, so an ITA width of 256 on the default branch gives 256 × 164 × 2
        // = 83,968 bytes.
        itaPackageData = new byte[guideCameraConfig.getItaWidth()*(DeviceUtils.isZC17A(versionName)?130:(DeviceUtils.isZC12(versionName)?550:164))*2];
        mITAHelper=new ITAHelper(videoHeader.video_width,videoHeader.video_height,versionName,-1);
        mRealTimeCalcUtils =new RealTimeCalcTempHelper(mITAHelper);
        mRtspY16Presenter = new RtspY16Presenter(mITAHelper, new FPGAParameterParseDefault(), new FPGATransferParameter(), guideCameraConfig,this);
        // Uses the same rate and channels that init requested from the decoder.
        mPCMPlayer.start(AudioRecorder.getSampleRate(), AudioRecorder.getChannels(), AudioFormat.ENCODING_PCM_16BIT);
        mPalletGLAdapter = new AnalyzePalletAdapter(mContext, normalColorTapeCount, false, isLandscape, ratio);
        mGLGridView.setAdapter(mPalletGLAdapter);
        mGLGridView.setNumColumns(colnum);
        // guideCameraConfig must be a VersionConfigZC08 at this point, or these casts throw
        // ClassCastException.
        plattleReflectArray= ((VersionConfigZC08)guideCameraConfig).getPlattleReflectArray();
        mRaw=((VersionConfigZC08)guideCameraConfig).getRawArray();
        colorPaltterIDs=((VersionConfigZC08)guideCameraConfig).getPaletteNormalIds();

        initViewPager();
        mColoredTapeView.setColorTapeCount(normalColorTapeCount);
        int[] length=guideCameraConfig.getIfrSize(mContext,isLandscape,ratio);
        ifrWidth =length[0]; ifrHeight=length[1];
        ifrNormalWidth=guideCameraConfig.getIrNormalWidth();
        ifrNoramlHeight=guideCameraConfig.getIrNoramlHeight();
        ifrRawWidth=guideCameraConfig.getIrRawWidth();
        ifrRawHeight=guideCameraConfig.getIrRawHeight();
        // Centered layout used for the high/low cursor mark view, sized to the displayed infrared
        // area.
        frameLayoutParams = new FrameLayout.LayoutParams(ifrWidth, ifrHeight, Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        imageViewShowLayout  = (FrameLayout.LayoutParams)imageViewShow.getLayoutParams();
        imageViewShowLayout.width = ifrWidth;
        imageViewShowLayout.height = ifrHeight;
        imageViewShowLayout.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;

        //色带范围
        b = videoHeader.b;
        s = videoHeader.s;
        h = videoHeader.h;
        // Integer division truncates toward zero, so temp_min -205 becomes -20 and temp_max 1505
        // becomes 150.
        LOW_LIMIT= videoHeader.temp_min/10;HIGH_LIMIT=videoHeader.temp_max/10;
        mColoredTapeView.setTemperatureRangeLimit(convertTemperatureToRightUnit(LOW_LIMIT), convertTemperatureToRightUnit(HIGH_LIMIT), convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0)),
                convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)));
        videoWidth = videoHeader.video_width;
        videoHeight = videoHeader.video_height;
        mHighLowCursorMarkShow=new HighLowCursorMarkShow(mContext,showMarkIndex,ifrNormalWidth,ifrNoramlHeight,ifrWidth,ifrHeight);
        mHighLowCursorMarkShow.setLayoutParams(frameLayoutParams);
        temperatureUnit = AppUnitManager.getTemperatureUnit(mContext);
        mTemperatureUnitText.setText("(" + temperatureUnit + ")");

        //分配帧缓冲区
        videoLength = videoWidth * videoHeight;
        currentVideoFrameBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
        if (y8data == null) {
            y8data = new byte[videoLength];
        }
        if(falseColorY8==null){
            falseColorY8=new int[videoLength];
        }
        if (currentFrameY16Data == null) {
            currentFrameY16Data = new short[videoLength];
        }
        if (currentFrameY16ByteData == null) {
            currentFrameY16ByteData = new byte[videoLength * 2];
        }
        if (mFalseColorY8 == null) {
            mFalseColorY8 = new int[videoLength];
        }
        imageViewShow.setLayoutParams(imageViewShowLayout);
        mVideoShow =(AnalyserIfrCameraShow) findViewById(R.id.analyser_show);
        mManagerAnalyser=new ManagerAnalyser();
        mVideoShow.addView(mHighLowCursorMarkShow);
        // The mark view created above received showMarkIndex before this reset.
        showMarkIndex = 0;
        if (isLandscape) {
            videoSeekBarWidth = getResources().getDimensionPixelOffset(R.dimen.irgd_video_width_landscape);
        } else {
            videoSeekBarWidth = getResources().getDimensionPixelOffset(R.dimen.irgd_video_width_portrait);
        }
        int videoSeekBarHight = getResources().getDimensionPixelOffset(R.dimen.irgd_video_height);
        mVideoSeekBar = new VideoSeekBar2(this, videoSeekBarWidth, videoSeekBarHight);
        LinearLayout videoLayout = (LinearLayout) findViewById(R.id.line_video_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        videoLayout.addView(mVideoSeekBar, params);
        String time = GuideDateUtils.guideMillisecondsToString(videoHeader.video_duration / 1000);
        mVideoSeekBar.setVideoLenth(time);
        mCustomColorTapeDialog = new HsbDialog(mContext);

        //自定义调色盘
        filePath = CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + "/Custom" + File.separator + "palette.raw";
        // This only takes effect when the file exists. setPallteMap below reassigns
        // customColorArray whenever the custom slot is selected.
        if (new File(filePath).exists()) {
            customColorArray = FileUtil.palette2Array(filePath);
        }
        isDeltaTMode = false;
        mVideoShow.setDiffTempMode(isDeltaTMode);
        mVideoShow.setLockMove(isDeltaTMode);
        initAnalyserListView();



        mAnalyserDetailPopupWindow=new AnalyserDetailPopupWindow(this);
        startListener();
        setListener();

        // The adapter must already hold currentPalletIndex before the tape view is switched to it
        // below.
        mPalletGLAdapter.setCurrentItem(currentPalletIndex);
        mColoredTapeView.setPaletteResIds(colorPaltterIDs);
        // An index equal to normalColorTapeCount selects the custom slot, which sits right after
        // the normal palettes. mRaw therefore needs at least normalColorTapeCount + 1 entries.
        if(currentPalletIndex==normalColorTapeCount){
            setPallteMap();
        }else {
            mColoredTapeView.setCurrentIndex(currentPalletIndex);
        }
        // This replaces the HSB-adjusted array that setPallteMap stored in paletteArr.
        // customColorArray still holds the adjusted one. mRaw must have an entry at
        // currentPalletIndex.
        paletteArr=PalletUtils.getInstance().palette2Array(mRaw[currentPalletIndex]);
        mColoredTapeView.setLock(isLock);
        mAnalyserDetailPopupWindow.setAnalyserDetailPopupWindowListener(new AnalyserDetailPopupWindow.AnalyserDetailPopupWindowListener() {
            @Override
            public void onMarkTypeChange() {
                updateAnalyserTemperature(false);
            }
        });
        resetSurfaceView();
    }


}
