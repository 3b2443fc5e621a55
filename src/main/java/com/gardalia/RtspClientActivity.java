package com.gardalia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.github.mikephil.charting.charts.LineChart;
import com.valvatec.capp.activity.analyze.AlalyzeTemperature;
import com.valvatec.capp.activity.analyze.bean.WheelDialogBean;
import com.valvatec.capp.activity.analyze.utils.DrawBitmapMarkHelper;
import com.valvatec.capp.activity.home.popupwindow.FocusPopupWindow;
import com.valvatec.capp.activity.home.popupwindow.VoicePopupWindow;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.activity.home.view.HighLowCursorMarkShow;
import com.valvatec.capp.activity.home.view.ModeSwitchView;
import com.valvatec.capp.adapter.AnalyserInfoListAdapter;
import com.valvatec.capp.adapter.PalletGLAdapter;
import com.valvatec.capp.adapter.ZC08PalletGLAdapter;
import com.valvatec.capp.animation.GuideAlphaAnimation;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.FilterColorBean;
import com.valvatec.capp.dialog.ComplexHsbDialog;
import com.valvatec.capp.dialog.DialogCircleProgress;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.model.CalTempParameters;
import com.valvatec.capp.model.CursorsInfo;
import com.valvatec.capp.popupwindow.AnalyserDetailPopupWindow;
import com.valvatec.capp.popupwindow.DelectAnalyserPopupWindow;
import com.valvatec.capp.service.RtspClientService;
import com.valvatec.capp.utils.LogUtil;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.capp.view.CustomButtonView;
import com.valvatec.capp.view.FocusImageView;
import com.valvatec.capp.view.LineMenu;
import com.valvatec.capp.view.SwitchButton;
import com.valvatec.guidelibrary.RtspGuideCameraSurface;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.helper.RealTimeCalcTempHelper;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.PathView;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.valvatec.rtsp.client.SyncPlayer;
import com.valvatec.rtsp.client.audio.PCMPlayer;
import com.valvatec.rtsp.client.opengles.PreviewGLRenderer;
import com.valvatec.speechvoice.SpeechAudioMedia;
import com.valvatec.speechvoice.client.ClientService;
import com.valvatec.video.io.DataGuideDeviceInfo;
import com.ndt.capp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

public class RtspClientActivity extends BaseActivity implements View.OnTouchListener,
AdapterView.OnItemClickListener, PalletGLAdapter.OnGuideItemClickApplyListener,
ColoredTapeView.OnColoredTapeListener, ViewPager.OnPageChangeListener,
DialogInterface.OnDismissListener, ModeSwitchView.ModeTypeInterface, ServiceConnection,
RtspGuideCameraSurface, T664SaveCallback {


    private static final String TAG = "RtspClientActivity";
    private static final int SYNC_FAIL = 3;
    private static final int SLAP_FINISH = 2;
    private static final int REAL_TIME_CALC_ALL = 1;
    /**
     * This limit is static but not final. Changing it affects every instance. It starts equal to
     * ITEM_ANALYSER_NUM_MAX.
     */
    private static int ALL_ANALYSER_NUM_MAX = 35;
    private static final int ITEM_ANALYSER_NUM_MAX = 35;

    /**
     * This handler is created during field initialization, so it binds to the Looper of the thread
     * that constructs the activity. Every case touches views, so that thread must be the main
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // The codes 1–3 share this switch with the literal codes 2048, 2050 and 2053, so a new
            // code must not reuse any of them.
            switch (msg.what) {
                case REAL_TIME_CALC_ALL:
                    realTimeCalcTemp();
                    break;
                case SLAP_FINISH:
                    // A finished capture drops any custom palette selection and shows the default
                    // thumbnail again.
                    customPaletteIndex = -1;
                    mRecentImgView.setImageBitmap(mDefaultBitmap);
                    if (null != mSlapProgressDialog) {
                        if (mSlapProgressDialog.isShowing()) {
                            // requestPermissionsIng is cleared only on this path, two seconds
                            // after the message, and only if the capture dialog exists and is
                            // showing at that moment. Otherwise it keeps its value.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestPermissionsIng = false;
                                    mSlapProgressDialog.dismiss();
                                    showMainThreadToast(R.string.photo_success);
                                }
                            }, 2000);
                        }
                    }
                    // The capture button is re-enabled right away, while the dialog may still be
                    // on screen for its two-second delay.
                    mPhotoVideoButton.setClickable(true);

                    break;
                case SYNC_FAIL:
                    // isSyncDevice starts as true, and this failure path is where it is set to
                    // false.
                    isSyncDevice = false;
                    // Unlike the capture dialog, this one is not null-checked. SYNC_FAIL must only
                    // be sent after mSyncProgressDialog has been created.
                    if(mSyncProgressDialog.isShowing()) {
                        mSyncProgressDialog.dismiss();
                    }
                    showToast(getResources().getString(R.string.device_sync_fail));
                    break;


                // voice level: arg1 selects the level icon
                case 2048:
                    // The icon name is "v" plus arg1 / 17 + 1, using integer division, so arg1
                    // 0–16 gives v1, 17–33 gives v2, and 100 gives v6. A level whose name has no
                    // matching mipmap makes getIdentifier return 0.
                    mVoice.setImageResource(mContext.getResources().getIdentifier("v" + (msg.arg1 / 17 + 1),
                            "mipmap", mContext.getPackageName()));
                    break;
                // voice unbound
                case 2050:
                    LogUtil.v(TAG,"发送语音解绑");
                    // This resets the popup to its idle state so the user can talk again.
                    mVoicePopupWindow.setHoldToTalkNormal();
                    mVoicePopupWindow.setReceiveTalkUnreceived();
                    mVoicePopupWindow.setHoldToTalkEnable(true);
                    break;
                // voice bound
                case 2053:
                    LogUtil.v(TAG,"发送语音绑定");
                    // The popup is opened only if it is not already showing. In landscape it is
                    // placed at the left edge, offset by the navigation bar height; in portrait it
                    // drops down from the voice icon.
                    if (!mVoicePopupWindow.isShowing()) {
                        if (isLandscape) {
                            mVoicePopupWindow.showAtLocation(mVoiceImageView, Gravity.LEFT
                                    , mContext.getResources().getDimensionPixelSize(R.dimen.navigation_bar_height), 0);
                        } else {
                            mVoicePopupWindow.showAsDropDown(mVoiceImageView);
                        }
                        mVoiceImageView.setImageResource(R.drawable.voice_main_pressed);
                    }
                    // While voice is bound, hold-to-talk is disabled. The unbound case (2050)
                    // enables it again.
                    mVoicePopupWindow.setHoldToTalkForbade();
                    mVoicePopupWindow.setReceiveTalkReceiving();
                    mVoicePopupWindow.setHoldToTalkEnable(false);
                    break;
                default:
                    break;
            }
        }
    };
    private KParameterView mKParamSettingLayout;
    private boolean mY8Y16state;
    private ExecutorService mExecutorService;
    private static final int TIME_OUT = 10;
    private boolean isDeltaTMode;
    /**
     * A value of -1 means no custom palette is selected. A finished capture sets it back to this
     * value.
     */
    private int customPaletteIndex = -1;
    private int mCurrentPalletIndex = 0;
    private int mSavePletteIndex = 0;

    /**
     * There are ten entries, so a valid index is 0 to 9.
     */
    private int[] colorArrays = new int[]{R.color.red, R.color.orange, R.color.yellow, R.color.green, R.color.blueness,
            R.color.blue, R.color.purple, R.color.magenta, R.color.white, R.color.pink};

    private short centerY16;

    private short[] y16Shorts;
    private int mAtmosphericT;
    private int mAtmosphericTransmittance;
    private int mOpticalTransmittance;
    private int currentDistance;
    private int currentEmiss;
    private int currentEmissType;
    private int currentReflectT;
    private int currentHumidity;
    private int mHightValue;
    private int mLowValue;
    private PreviewGLRenderer mPreviewGLRenderer;
    private Surface mSurface;
    /**
     * frameCount is an AtomicInteger so increments from a rendering thread and reads from the UI
     * thread need no locking.
     */
    private AtomicInteger frameCount = new AtomicInteger();

    private int viewpagerLayoutWeight;
    private String deviceType;

    private RelativeLayout mLinemenuLayout;
    private FrameLayout.LayoutParams frameLayoutParams;
    private CustomButtonView mObjectButtonView;
    private DataGuideDeviceInfo deviceInfo;
    private boolean isShowCustomColotTapeDialog;

    private FrameLayout.LayoutParams colorTapefl;
    private int baseBarPalletInt[];
    private int blackWhiteBarPalletInt[];
    private int rescuePalletInt[];
    private int heatDetectPalletInt[];
    private int fireScenePalletInt[];
    private int base_index;


    public static enum ManualDimmingStatus {Auto, Manual, HalfAuto}

    /**
     * Dimming starts in Auto. The enum also offers Manual and HalfAuto.
     */
    private ManualDimmingStatus mManualDimmingStatus = ManualDimmingStatus.Auto;
    private SoundPool soundPool;
    //关注
    private ImageView mFocusImageView;
    private ImageView mLockUnLockIv;
    //分析功能
    private TextView mClearTv;
    private ImageView mClearIv;
    private FPGATransferParameter mFpgaTransferParams;
    private PCMPlayer mPCMPlayer;
    private SwitchButton gdemFlagSwitchview;
    private boolean requestPermissionsIng;
    private AbsoluteLayout.LayoutParams mLParams;
    private int mParamsX;
    private LinearLayout mMoevedTextViewLayout;
    private CursorsInfo mCursorsInfo;
    private static final int STROKE_NUM_MAX = 3;
    private boolean isLandscape;
    private TextView mTimeTextView;
    private TextView mHomeObjectTemp;
    private TextView mTemperatureUnitText;
    private TextView mTempDiffTextView;
    private View mConentView;
    private ImageView mMenuButton;
    private ClickImageView mPalletBack;
    private boolean isFirstRealCal;
    ArrayList<AnalysersInterface> analysersInterfaceList;
    private DelectAnalyserPopupWindow mDelectAnalyserPopupWindow;
    private boolean delectAnalyserPopStatus;//标志分析删除弹窗是否显示
    private String temperatureUnit;
    private float centrePointTemperature;
    private float minTemperatureVaule;
    private String mintarget;
    private PointF minTemperaturePoint;
    private PointF maxTemperaturePoint;
    private boolean minStatus;
    private float ambientTemperature;
    private Context mContext;
    private List<AlalyzeTemperature> mAnalyserList;
    private ImageView mPointObjectImageView;
    private ImageView mLineObjectImageView;
    private ImageView mSquareObjectImageView;
    private ImageView mCircleObjectImageView;
    private ImageView mHexagonObjectImageView;
    private RelativeLayout mRlGuideObjectHexagon;
    private GuideAlphaAnimation mFlashAnimation;
    private AnalyserInfoListAdapter mAnalyserInfoListAdapter;
    private AnalyserDetailPopupWindow mAnalyserDetailPopupWindow;
    private RtspClientService.RtspClientBinder mRtspClientBinder;
    private boolean isIsothermMode;
    private FocusPopupWindow mFocusPopupWindow;
    private VoicePopupWindow mVoicePopupWindow;
    private SpeechAudioMedia mMedia;
    private ClientService.ClientServiceBinder mClientBinder;
    private AnalyserIfrCameraShow mAnalyserIfrCameraShow;
    private HighLowCursorMarkShow mHighLowCursorMarkShow;
    private Timer mRecorderTimer;
    private DrawBitmapMarkHelper mDrawBitmapMarkHelper;
    private Rect pathTouchBounds;
    private PathView pathTouchView;
    private boolean isPathTouch;

    private long timePeriod;
    private Location currentLocation;

    private Timer dimmenListTimer;
    private DialogCircleProgress mProgressDialog;
    private LineMenu mLineMenu;
    private ZC08PalletGLAdapter mPalletGLAdapter;
    private boolean isCalculateLayoutSize;

    /**
     * This is a volatile boxed Boolean, so a reassignment from another thread becomes visible
     * here. It starts as true, matching the queue below, which starts empty.
     */
    private volatile Boolean SendDimmingListEmpty = true;
    /**
     * LinkedBlockingQueue lets pending HTTP calls be added and taken from different threads
     * without extra locking.
     */
    private LinkedBlockingQueue<Call> SendDimmingList = new LinkedBlockingQueue<Call>();
    private int scale;
    private PopupWindow mPalletPopupWindow;
    private boolean palletPopupWindowStatus;
    private float ratio;
    private String mCurLanguage;

    private boolean isTouch;
    /**
     * Marking it volatile makes each read and write of this long atomic and visible across
     * threads. Compound updates such as increments are still not atomic.
     */
    private volatile long mSlapDialogCount;
    private Timer mSlapDialogTimer;
    private TimerTask mSlapDialogTask;
    private DialogCircleProgress mSlapProgressDialog;
    private DialogCircleProgress mScopeProgressDialog;
    private boolean isScoping;
    private DialogCircleProgress mSyncProgressDialog;
    /**
     * This starts as true, so the device counts as synced until a SYNC_FAIL message arrives.
     */
    private boolean isSyncDevice = true;
    private String imageFilePath;
    private String imageFileName;
    private String videoTiemMillisStr;
    private Long imageTimeMillis;
    private Long videoTiemMillis;

    private List<AnalyserBean> analyserBeanList;
    private boolean avgStatus;
    private String centreTarget;
    private int colnum;
    private Point[] dstPoints;
    private GuideCameraConfig guideCameraConfig;
    private int hightIsothermColor;
    private int ifrHeight;
    private int ifrNoramlHeight;
    private int ifrNormalWidth;
    private int ifrWidth;
    private LinearLayout indicatorLayout;
    private IntegerWheelDialog integerWheelDialog;
    private boolean isRotateScreen;
    private boolean isShowCenter;
    private boolean isShowHighWheel;
    private boolean isShowLowWheel;
    private int isothermType;
    private View isothermView;
    private ImageView ivQrScan;
    private ImageView ivTaskManager;
    private int leftItemIndex;
    private LinearLayout llGdemSwitch;
    private int lowIsothermColor;
    private ListView mAnalyserInfoListView;
    private LineChart mAnalyserTempChart;
    private View mAnalyserTempChartView;
    private ClickImageView mBack;
    private ClickImageView mBackClickImageView;
    private LinearLayout mCameraLayout;
    private int mCameraMode;
    private TextView mCenterEmissTextView;
    private TextView mCenterTextView;
    private FrameLayout mClearAnalyzeLayout;
    private ColoredTapeView mColoredTapeView;
    private FrameLayout mContentFrameLayout;
    private Bitmap mDefaultBitmap;
    private float mDownX;
    private FocusImageView mExpendImageView;
    private ImageView mFocusTip;
    private FrameLayout mFrameLayout;
    private GridView mGLGridView;
    private ImageView mGraphicStrokeAdd;
    private LinearLayout mGuideLayout;
    private RelativeLayout mGuideObjectParamLayout;
    private ImageView mHighIsothermImageView;
    private ImageView mHighLowImageView;
    private ComplexHsbDialog mHsbDialog;
    private String mImageVideoPath;
    private Isotherm mIsotherm;
    private LinearLayout mLlAllCameraModel;
    private LinearLayout mLlCameraModeIr;
    private LinearLayout mLlCameraModeMif;
    private LinearLayout mLlCameraModePip;
    private LinearLayout mLlCameraModeVl;
    private LinearLayout mLlNormalCameraModel;
    private LinearLayout mLlSpecialCameraModeBlackAndWhite;
    private LinearLayout mLlSpecialCameraModeFireControl;
    private LinearLayout mLlSpecialCameraModeFireScene;
    private LinearLayout mLlSpecialCameraModeSearchAndRescue;
    private LinearLayout mLlSpecialCameraModeStandard;
    private LinearLayout mLlSpecialCameraModeThermalDetection;
    private LinearLayout mLlSpecialCameraModel;
    private Intent mLocationIntent;
    private ImageView mLowIsothermImageView;
    private ManagerAnalyser mManagerAnalyser;
    private ImageView mMiddleImageView;
    private ModeSwitchView mModeSwitchView;
    private LinearLayout mMoevedLinearLayout;
    private ImageView mNoneImageView;
    private ImageView mObjectImageView;
    private ClickImageView mPallet;
    private CustomButtonView mParamButtonView;
    private CalTempParameters mParameters;
    private ImageView mPhotoVideoButton;
    private TextureView mPreviewTextureView;
    private FrameLayout mPreviewTextureViewParent;
    private RealTimeCalcTempHelper mRealTimeCalcUtils;
    private String mRecentImgPath;
    private ClickImageView mRecentImgView;
    private Bitmap mRightBitmap;
    private ServiceConnection mServiceConnection;
    private Bitmap mShowBitmap;
    private Intent mSpeechIntent;
    private SyncPlayer mSyncPlayer;
    private ImageView mTempDiffImageView;
    private TextView mTvCameraModeIr;
    private TextView mTvCameraModeMif;
    private TextView mTvCameraModePip;
    private TextView mTvCameraModeVl;
    private File mVideoFile;
    private String mVideoName;
    private FrameLayout mViewpagerLayout;
    private ImageView mVoice;
    private ImageView mVoiceImageView;
    private int maxCustomCount;
    private boolean maxStatus;
    private float maxTemperature;
    private float maxTemperatureValue;
    private String maxtarget;
    private int middleIsothermColor;
    private float minTemperature;
    private int normalColorTapeCount;
    private String path;
    private LinearLayout recordDialogLayout;
    private RelativeLayout rlGraphicStrokeAdd;
    private Intent rtspIntent;
    private int tempUnit;
    private ImageView[] tips;
    private float tmaxMapping;
    private float tminMapping;
    private ViewGroup.MarginLayoutParams vmp;
    private WheelDialogBean wheelDialogBean;
    /**
     * refrshGrid starts as true, so the first pass is allowed to refresh the grid.
     */
    private boolean refrshGrid = true;
    private ArrayList<FilterColorBean> mPalletList = new ArrayList<>();
    /**
     * mPhotoVideoType and widgetStatus both start at 1.
     */
    private int mPhotoVideoType = 1;
    private int soundId = 0;
    private boolean isPhotoing = false;
    private int widgetStatus = 1;
    private boolean isAddIsotherm = false;
    private boolean isCustomPalette = false;
    private boolean isRtspOpenSuc = false;
    /**
     * These are the starting measurement values: a distance of 1.5, a reflected temperature of
     * 23.0 and a humidity of 70.
     */
    private float mDistance = 1.5F;
    private float mReflectT = 23.0F;
    private int mHumidity = 70;
    /**
     * The calculation range starts at -20.0 to 150.0. The minimum must stay below the maximum.
     */
    private float calRangeMinTemp = -20.0F;
    private float calRangeMaxTemp = 150.0F;
    private boolean isMove = false;
    private boolean isExtend = false;
    private Handler mainHandler = new Handler();
    private int dialogType = 0;
    private int viewPagerPosition = 0;
    /**
     * This field is final, so the constructor must assign it exactly once. It is set to 15 there.
     */
    private final int custonColorTapIndex;
    private int videoType;
    private int mHue;
    private int mBrightNess;
    private int mSaturation;
    private int mTapContrast;
    private int mTapBrightNess;

    /**
     * These fields have no initializers, so the values here are their starting state. Hue,
     * brightness and saturation start at -1, while the tape contrast and brightness start at 70
     * and 105.
     */
    public RtspClientActivity() {
        custonColorTapIndex = 15;
        videoType = 1;
        mHue = -1;
        mBrightNess = -1;
        mSaturation = -1;
        mTapContrast = 70;
        mTapBrightNess = 105;
        isPathTouch = false;
        // scale starts at 1.
        scale = 1;
    }
}
