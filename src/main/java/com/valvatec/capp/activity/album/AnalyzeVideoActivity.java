/*
 * Plays back a recorded thermal video through the native GuideJNI reader and renders each frame in
 * false color with a selectable palette. The user can place measurement regions, compare two of
 * them, edit calibration values and lock the color range. init opens the record and sizes buffers
 * from its header; parseIrgdVideoFrameByIndex decodes one frame under mPlayVideoLock into raw Y16
 * values, mapped Y8 bytes and a bitmap; a message to handler then pushes that frame to the views.
 * PlayVideoRunnable repeats decode and message on its own thread, sharing calibration, palette and
 * mapping fields with the UI callbacks.
 */
package com.valvatec.capp.activity.album;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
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

import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.R;
import com.valvatec.capp.activity.album.bean.VideoParcelableData;
import com.valvatec.capp.activity.analyze.AlalyzeTemperature;
import com.valvatec.capp.activity.analyze.bean.ParamBean;
import com.valvatec.capp.activity.analyze.bean.WheelDialogBean;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.activity.home.view.HighLowCursorMarkShow;
import com.valvatec.capp.adapter.AnalyserInfoListAdapter;
import com.valvatec.capp.adapter.AnalyzePalletAdapter;
import com.valvatec.capp.adapter.ViewPagerAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.BitmapBean;
import com.valvatec.capp.calc.BodyTempWarningUtils;
import com.valvatec.capp.constant.Constants;
import com.valvatec.capp.dialog.DialogNormal;
import com.valvatec.capp.dialog.HsbDialog;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.model.AnalyserDeltaTemp;
import com.valvatec.capp.popupwindow.AnalyserDetailPopupWindow;
import com.valvatec.capp.popupwindow.DelectAnalyserPopupWindow;
import com.valvatec.capp.utils.BitmapUtils;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.ConvertDataTypeUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.FileUtil;
import com.valvatec.capp.utils.PalletUtils;
import com.valvatec.capp.utils.ScreenUtils;
import com.valvatec.capp.utils.SharedPrefsUtils;
import com.valvatec.capp.utils.StringUtils;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.version.VersionFactory;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.capp.view.CustomButtonView;
import com.valvatec.capp.view.FocusImageView;
import com.valvatec.capp.view.LineMenu;
import com.valvatec.capp.view.ParameterView;
import com.valvatec.capp.view.VideoSeekBar;
import com.valvatec.guidejui.Analyser;
import com.valvatec.guidejui.GuideJNI;
import com.valvatec.guidejui.VideoFrameGPS;
import com.valvatec.guidejui.VideoFrameOtherParam;
import com.valvatec.guidejui.VideoFrameParam;
import com.valvatec.guidejui.VideoHeader;
import com.valvatec.image.NativeMethod;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.bean.PointBean;
import com.valvatec.modules.analyser.enumeration.AnalyserMarkType;
import com.valvatec.modules.analyser.enumeration.AnalyserType;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.analyserimageshow.utils.Util;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AnalyzeVideoActivity extends BaseActivity implements ParameterView.ParameterListener, ColoredTapeView.OnColoredTapeListener, DialogInterface.OnDismissListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String TAG = "AnalyzeVideoActivity";
    private static final boolean DEBUG = false;

    /**
     * 实时温度区域显示 start
     **/
    private static final int ITEM_ANALYSER_NUM_MAX = 4;//单个种类区域添加数量
    /**
     * Total number of regions of all kinds; onClick checks it before the per-kind limit in
     * addAnalysers, so at ten regions no button adds another, whatever the kind.
     */
    private static int ALL_ANALYSER_NUM_MAX = 10;//全部区域添加数量
    /**
     * 实时温度区域显示 end
     **/
    private Context mContext;
    /**
     * Read once at creation; when true, addAnalysers derives each new region's mark type from the
     * max, min and average settings, otherwise new regions get NONE and show no readings in the
     * list.
     */
    private boolean analyzeStatus;
    private ParameterView mParamSettingLayout;
    private CustomButtonView mObjectButtonView, mParamButtonView;
    private TextView mTemperatureUnitText;
    private ClickImageView mBackClickImageView;
    private FrameLayout mClearAnalyzeLayout, mObjectBottomLayout;
    private TextView mClearTv;
    private ImageView mClearIv;
    private List<View> mViewList;
    // 分析项布局
    private View objectView, tempDiffView;
    // 线
    private ImageView mLineObjectImageView;
    // 方形
    private ImageView mSquareObjectImageView;
    // 圆形
    private ImageView mCircleObjectImageView;
    // 点
    private ImageView mPointObjectImageView;
    // 温差
    private LinearLayout mTempDiffLayout;
    private ImageView mTempDiffImageView;
    private TextView mTempDiffTextView;
    private VideoSeekBar mVideoSeekBar;
    private FrameLayout.LayoutParams imageViewShowLayout, frameLayoutParams;
    private LinearLayout indicatorLayout;
    private ImageView[] tips;


    /**
     * Restored from saved state; the first handler message after a restore (what == 1) reads these
     * two flags to reopen the delete popup or the palette popup that was showing before the
     * activity was recreated.
     */
    private boolean delectAnalyserPopStatus;
    private boolean palletPopupWindowStatus;
    /**
     * Which bottom panel is active: true for the region tools, false for the calibration
     * ParameterView; saved and restored so the same panel comes back after a rotation.
     */
    private boolean isObjectButton = true;

    private ImageView mControlVideoImg;
    private String deviceType;
    private int videoWidth, videoHeight;
    private DirectionalViewPager mViewPager;
    private ListView mAnalyserInfoListView;
    private ImageView mControlExpandCollect;
    private LinearLayout mMoevedLinearLayout, mMoevedTextViewLayout;
    /**
     * Layout params of the sliding region panel; x == 0 is the extended position and x ==
     * mParamsX, the x the layout started with, is the retracted one. Drags, extendsView and
     * retractView all write x here and reapply the params.
     */
    private AbsoluteLayout.LayoutParams mLParams;
    private float mDownX;
    private int mParamsX;
    private FocusImageView mExpendImageView;
    private FrameLayout mFrameLayout, mContentFrameLayout;
    private GridView mGLGridView;
    /**
     * Guards the one-time setup in onWindowFocusChanged, which needs the views measured; later
     * focus changes skip it.
     */
    private boolean isCalculateLayoutSize = false;//是否计算了View的size
    private GuideCameraConfig guideCameraConfig;
    private boolean isMove = false;
    private boolean isExtend = false;
    /**
     * Rows shown by mAnalyserInfoListAdapter; updateAnalyserTemperature clears and refills it,
     * then notifies the adapter, so the adapter always holds this same list object.
     */
    private List<AlalyzeTemperature> mAnalyserList = new ArrayList<>();
    private View mConentView;

    private AnalyserIfrCameraShow mVideoShow;
    private boolean isTouch;
    /**
     * When true, regions are locked in place, the add buttons are disabled, and the list shows
     * differences between paired regions instead of each region's own readings.
     */
    private boolean isDeltaTMode;

    private ArrayList<AnalysersInterface> analysersInterfaceList;

    /**
     * Pixel coordinates in the video frame of the hottest and coldest raw values, found by
     * calcMaxMinY16 and drawn as cursor marks by showMark.
     */
    private PointF maxTemperaturePoint, minTemperaturePoint;
    private ManagerAnalyser mManagerAnalyser;
    private ColoredTapeView mColoredTapeView;
    private boolean isLandscape;
    /**
     * Page of the tools pager: 0 holds the add-region buttons, 1 holds the temperature-difference
     * toggle; onClick dispatches on it because both pages share this activity as click listener.
     */
    private int viewPagerPosition = 0;
    private String temperatureUnit;
    /**
     * 256-entry color lookup indexed by an unsigned Y8 byte; parseIrgdVideoFrameByIndex maps every
     * pixel through it, so it must be set before the first decode.
     */
    private int[] paletteArr;
    /**
     * Index of the active palette; for most devices the value normalColorTapeCount means the
     * custom palette, and for the isNewC family the value 14 does.
     */
    private int currentPalletIndex;
    /**
     * Built-in palette the custom palette is derived from on isNewC devices; setPallteMap and the
     * HSB dialog both start from newcRaw at this index.
     */
    private int base_index;
    /**
     * Column count of the palette grid, set from the aspect ratio and orientation in
     * initDeviceParam.
     */
    private int colnum;
    private ClickImageView mPalletBack;
    private PopupWindow mPalletPopupWindow;
    /**
     * Palette resources for isNewC devices, indexed by palette index 0 to 11; the order must match
     * the thumbnails built in initPalletList and the tape drawables set in onResume.
     */
    private int[] newcRaw = {
            R.raw.lib_common_palette0, R.raw.lib_common_palette1,
            R.raw.lib_common_palette2, R.raw.lib_common_palette3, R.raw.lib_common_palette4
            , R.raw.lib_common_palette5,
            R.raw.lib_common_palette6, R.raw.lib_common_palette7,
            R.raw.lib_common_palette8,
            R.raw.lib_common_palette9, R.raw.lib_common_palette10, R.raw.lib_common_palette11
    };
    /**
     * Aspect ratio from the camera config; it selects the grid column count and is passed to the
     * palette adapter and to getIfrSize.
     */
    private float ratio;
    private DelectAnalyserPopupWindow mDelectAnalyserPopupWindow;
    private HsbDialog mCustomColorTapeDialog;
    private boolean isShowCustomColotTapeDialog;
    /**
     * True from onRestoreInstanceState until the next save; it makes initParam keep the restored
     * panel values, makes the decoder reuse the saved locked range, and makes the first refresh
     * send what == 1.
     */
    private boolean isRotateScreen;
    private String filePath;
    private TextView mCenterTextView;
    private boolean isBSeries;
    private GuideJNI mGuideJni;
    private VideoHeader videoHeader;
    private boolean isOpenIrgdVideoSucc;
    private int fps;
    /**
     * Pixel count of one frame (width times height from the header), the length of every per-pixel
     * buffer loop in this class.
     */
    private int videoLength;
    /**
     * Mapped 8-bit frame filled by the native reader; allocated once from the Y16 length and
     * reused by the palette thumbnails, which LoadDataTask only builds once this is non-null.
     */
    private byte[] y8data;
    private IntegerWheelDialog integerWheelDialog;
    private ImageView mMenuButton;
    private WheelDialogBean wheelDialogBean;
    /**
     * Set while a high or low range wheel is open so onSaveInstanceState can record which one to
     * reopen; onDismiss clears both.
     */
    private boolean isShowLowWheel;
    private boolean isShowHighWheel;
    private float minTemperature;
    private float maxTemperature;
    /**
     * Frame minimum and maximum captured when a range wheel opens, used to set the wheel's bounds.
     */
    private float backMinTemperature;
    private float backMaxTemperature;
    private HighLowCursorMarkShow mHighLowCursorMarkShow;
    private LineMenu mLineMenu;
    private RelativeLayout mLinemenuLayout;
    /**
     * Milliseconds per played frame: the play loop shows one frame per period and sleeps for what
     * the decode did not use, so playback pace does not come from the header's fps.
     */
    private static final long PLAY_TIME_PERIOD = 1000;
    /**
     * Palette thumbnails for the grid: built-in palettes in index order, then one custom entry at
     * position normalColorTapeCount.
     */
    private ArrayList<BitmapBean> mPalletList = new ArrayList<>();
    /**
     * Color buffer for the thumbnails built by LoadDataTask; the displayed frame uses
     * mFalseColorY8, so building thumbnails does not write into the buffer the decoder fills.
     */
    private int[] falseColorY8;
    /**
     * Raw per-pixel values of the current frame, read by calcMaxMinY16 and by
     * addTemparatureToVideoAnalyser to measure regions.
     */
    private short[] currentFrameY16Data;
    /**
     * Same palette list as newcRaw; onCustomClick picks the base palette for the HSB dialog from
     * it by base_index.
     */
    private int[] newColorPaltterIDs = {
            R.raw.lib_common_palette0, R.raw.lib_common_palette1,
            R.raw.lib_common_palette2, R.raw.lib_common_palette3, R.raw.lib_common_palette4
            , R.raw.lib_common_palette5,
            R.raw.lib_common_palette6, R.raw.lib_common_palette7,
            R.raw.lib_common_palette8,
            R.raw.lib_common_palette9, R.raw.lib_common_palette10, R.raw.lib_common_palette11
    };

    /**
     * Number of built-in palettes for this camera; the grid slot with this index is the custom
     * palette, so grid clicks and addCustom both compare against it.
     */
    private int normalColorTapeCount;
    /**
     * True when Y8 mapping follows each frame's own recorded range and the tape shows the frame's
     * min and max; false when a fixed range is used.
     */
    private boolean isAutoMapping;

    /**
     * Set for the length of one play step and cleared at its end; stopPlayThread clears it too.
     * volatile because the UI thread and the play thread both write it.
     */
    private volatile boolean isRuning;
    /**
     * Mark style passed to the cursor overlay: the C400M branch uses 3 when regions exist and 1
     * otherwise, every other device uses 0.
     */
    private int showMarkIndex;

    /**
     * When true the decoder leaves the mapping range alone instead of taking the recorded one, so
     * a range set by the wheels or the lock survives frame changes.
     */
    private boolean isManualControlDimming = false;
    /**
     * Whether the color tape is locked to a fixed range; the decoder sets it from the recording
     * unless manual dimming is on.
     */
    private boolean isLock;
    private Thread playThread;
    private VideoFrameParam videoFrameParam;
    private VideoFrameOtherParam videoFrameOtherParam;
    private VideoFrameGPS videoFrameGpsParam;
    /**
     * Once any calibration value is edited, this stays true and the decoder stops replacing emiss,
     * emissType, reflectT, distance and humility with each frame's recorded values.
     */
    private boolean isManualControlCalParame = false;
    /**
     * Stored calibration in the reader's units: emissivity in hundredths (95 is 0.95), reflected
     * temperature and distance times ten (250 is 25.0). getTempByY16 divides them back before each
     * native call.
     */
    private int emiss;
    private int reflectT;
    private int distance;
    private int humility;
    private int emissType;
    private AnalyserDetailPopupWindow mAnalyserDetailPopupWindow;
    private AnalyserInfoListAdapter mAnalyserInfoListAdapter;
    private AnalyzePalletAdapter mPalletGLAdapter;
    private OrientationEventListener mOrientationListener;
    private boolean mIsLand = false;
    private boolean mClick = false;
    private boolean mClickLand = true;
    private boolean mClickPort = true;
    /**
     * C400M-only values read from each frame's params; the reader stores the temperatures times
     * ten, so 365 becomes 36.5.
     */
    private boolean isSmartSearchMode;
    private boolean isTempMapping;
    private float humanAmbient;
    private float alarmMinT;
    private float alarmMaxT;
    private boolean isC400M = false;

    /**
     * Loop condition of PlayVideoRunnable; volatile because the play thread and UI thread both set
     * it. init sets it true, so playback starts on the first window focus.
     */
    private volatile boolean isPlaying;
    /**
     * Values shown in the ParameterView, with distance and reflected temperature at one tenth of
     * the stored fields; complete copies them into the stored fields and cancel copies back.
     */
    private int currentEmissType;
    private int currentEmiss;
    private int currentDistance;
    private int currentReflectT;
    private int currentHumidity;
    /**
     * Six palettes for the B series, in the same order as their thumbnails and tape drawables, so
     * one palette index selects the same entry in all three.
     */
    private List<int[]> Bpalette = new ArrayList<>();
    private Bitmap currentVideoFrameBitmap;
    /**
     * Regions recorded in the file for the current frame, replaced on each decode; a refresh with
     * what == 0 shows exactly these.
     */
    private ArrayList<Analyser> currentFrameAnalyserArrayList;
    /**
     * Display range in whole degrees from the header; readings outside it are shown as "---" below
     * and "+++" above instead of a number.
     */
    private int LOW_LIMIT;
    private int HIGH_LIMIT;
    private int ifrNormalWidth, ifrNoramlHeight;//原图宽度和高度
    private int ifrWidth, ifrHeight;//画面显示宽度和高度
    private float currentFrameMinTemp, currentFrameMaxTemp;
    private float currentFrameCenterTemp;
    private float currentFrameMinMapping;
    private float currentFrameMaxMapping;
    private float currentFramecolorTapMaxTemp;
    private float currentFramecolorTapMinTemp;
    private int currentFrameIndex;
    private int hue;
    private int saturation;
    private int brightness;

    private int[] customColorArray;
    private int[] mFalseColorY8;
    private String sourcePath;
    private int videoSeekBarWidth;

    private ImageView imageViewShow;

    /**
     * Serializes use of the native reader between the play thread, UI callbacks and
     * closeIrgdVideo, so a frame is never decoded while the record closes.
     */
    private Lock mPlayVideoLock = new ReentrantLock();

    /**
     * Handler created with the activity, so handleMessage runs on the main thread and is the only
     * place that pushes a decoded frame into the views. msg.what is 0 for a normal refresh and 1
     * for the first refresh after a restore.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Shows the bitmap the last decode produced; the play thread replaces the field, so
            // this shows whichever frame is newest when the message is handled.
            imageViewShow.setImageBitmap(currentVideoFrameBitmap);
            showMark();

            updateAnalyser(msg.what);

            refreshColoredTapView();

            // Seek bar fraction from the frame index: frame 30 of 120 gives 0.25.
            float progress = ((currentFrameIndex * 1.0f) / videoHeader.video_frames) * 1.0f;
            mVideoSeekBar.setslidePosition(progress, currentFrameIndex);
            updateAnalyserTemperature();
            // Only the first refresh after a restore reapplies the lock, reopens a range wheel and
            // reopens whichever popup was showing.
            if (msg.what == 1) {
                mColoredTapeView.setLock(isLock);
                if (wheelDialogBean != null) {
                    if (wheelDialogBean.isShowHightwheel()) {
                        setColoredTapTempRange(ColoredTapTempRange.HIGH);
                    } else if (wheelDialogBean.isShowLowtwheel()) {
                        setColoredTapTempRange(ColoredTapTempRange.LOW);
                    }
                }
                if (delectAnalyserPopStatus) {
                    clearAnalyze();
                }
                if (palletPopupWindowStatus) {
                    mPalletPopupWindow.showAtLocation(mLineMenu, Gravity.BOTTOM, 0, 0);
                }
            }
            // Runs on every refresh so the clear button and the add buttons follow the current
            // region count and delta mode.
            resetClearAnalyzeLayout();
            checkObjects(!isDeltaTMode);
        }
    };

    /**
     * Rebuilds the regions held by the manager. With what == 0 the saved list is replaced by the
     * regions recorded in the current frame, so each such refresh shows exactly the recorded
     * regions; with what == 1 the list restored from saved state is kept and re-added.
     */
    private void updateAnalyser(int what) {
        mManagerAnalyser.removeAllAnalyser();
        if (what == 0) {
            analyserBeanList.clear();
        }
        // An empty or missing recorded list leaves analyserBeanList empty, so no regions are added
        // back.
        if (currentFrameAnalyserArrayList != null && currentFrameAnalyserArrayList.size() > 0 && what == 0) {
            synchronized (this) {
                for (Analyser analyser : currentFrameAnalyserArrayList) {
                    AnalyserBean analyserBean;
                    // C400M regions are converted with the frame's mapping flags and ambient value
                    // so their readings match the mapped screen temperatures.
                    if (isC400M)
                        analyserBean = Util.c400MConvertAnalyser2AnalyserBean(analyser, isTempMapping, isSmartSearchMode, humanAmbient);
                    else
                        analyserBean = Util.convertAnalyser2AnalyserBean(analyser);
                    analyserBeanList.add(analyserBean);
                }
            }
        }
        for (AnalyserBean analyserBean : analyserBeanList) {
            mManagerAnalyser.addAnalyser(analyserBean);
        }

        // The panel opens by itself when the frame carries regions, unless the user closed it by
        // hand earlier.
        if (!isManualClose) {
            if (currentFrameAnalyserArrayList != null && currentFrameAnalyserArrayList.size() > 0) {
                extendsView();
            }
        }
    }

    /**
     * Regions to restore after recreation or to show for the current frame; onRestoreInstanceState
     * replaces the whole list with the saved one.
     */
    private List<AnalyserBean> analyserBeanList;

    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        setContentView(R.layout.activity_analyze_video);
        mContext = this;
        analyzeStatus = AppSettingManager.getAnalyzeStatus(this);
        analyserBeanList = new ArrayList<AnalyserBean>();
        isLandscape = ScreenUtils.isScreenOriatationLandscape(this);
        sourcePath = getIntent().getStringExtra(Constants.LOCAL_DBFILE);
        // B-series palettes are loaded before any frame can be decoded, since onResume and
        // setColoredTape index into Bpalette.
        loadBpalette();
        initViews();
    }

    private void initViews() {
        LinearLayout centreTemperatureLayout = (LinearLayout) findViewById(R.id.centre_temperature_layout);
        mCenterTextView = (TextView) findViewById(R.id.center_text);
        mCenterEmissTextView = (TextView) findViewById(R.id.center_emiss);
        // The centre-temperature block is hidden when the setting is off; showMark also passes
        // this flag to the cursor overlay.
        isShowCenter = AppSettingManager.getCentreTStatus(mContext);
        if (!isShowCenter) {
            centreTemperatureLayout.setVisibility(View.GONE);
        }

        mTemperatureUnitText = (TextView) findViewById(R.id.temperatureunit);
        mBackClickImageView = (ClickImageView) findViewById(com.valvatec.capp.R.id.back_guide_clickimageview);
        mObjectButtonView = (CustomButtonView) findViewById(R.id.object_button_view);
        mParamButtonView = (CustomButtonView) findViewById(R.id.param_button_view);

        mClearAnalyzeLayout = (FrameLayout) findViewById(R.id.title_right_layout);
        mDelectAnalyserPopupWindow = new DelectAnalyserPopupWindow(mContext);
        mClearTv = (TextView) findViewById(R.id.tv_clear);
        mClearIv = (ImageView) findViewById(R.id.iv_clear);
        mControlExpandCollect = (ImageView) findViewById(R.id.control_expand_collect);
        mMoevedLinearLayout = (LinearLayout) findViewById(R.id.moved_linear_layout);
        mMoevedTextViewLayout = (LinearLayout) findViewById(R.id.expand_textview_layout);

        // The panel's starting x is taken as its retracted position; every drag clamps between it
        // and 0.
        mLParams = (AbsoluteLayout.LayoutParams) mMoevedLinearLayout.getLayoutParams();
        mParamsX = mLParams.x;

        mExpendImageView = (FocusImageView) findViewById(R.id.home_tools_expand_back);
        mExpendImageView.setGravity(Gravity.CENTER);

        imageViewShow = (ImageView) findViewById(R.id.image_show);
        mLinemenuLayout = (RelativeLayout) findViewById(R.id.linemenu_layout);
        mLineMenu = (LineMenu) findViewById(R.id.linemenu);
        mMenuButton = (ImageView) findViewById(R.id.id_button);
        mFrameLayout = (FrameLayout) findViewById(R.id.analyze_activity_framelayout_content);
        mContentFrameLayout = (FrameLayout) findViewById(R.id.content_frame_layout);
        mColoredTapeView = (ColoredTapeView) findViewById(R.id.analyze_layout_image_palette);
        mColoredTapeView.setIsClickToLock(false);
        mObjectBottomLayout = (FrameLayout) findViewById(R.id.object_bottom_layout);
        mParamSettingLayout = (ParameterView) findViewById(R.id.param_setting_layout);
        mParamSettingLayout.setLeftText(getResources().getString(R.string.restore));
        mParamSettingLayout.setParameterListener(this);

        indicatorLayout = (LinearLayout) findViewById(R.id.layout_viewpager_indicator);
        mControlVideoImg = (ImageView) findViewById(R.id.control_video);
        mVideoShow = (AnalyserIfrCameraShow) findViewById(R.id.analyser_show);

        // The palette popup content is inflated here but stays detached until the popup is shown
        // from the line menu.
        mConentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_pallet, null, false);
        mGLGridView = (GridView) mConentView.findViewById(R.id.pallet_gl_gridview);
        mPalletBack = (ClickImageView) mConentView.findViewById(com.valvatec.capp.R.id.pallet_back);
        initPopupWindow();

    }

    /**
     * Builds the custom palette for isNewC devices: the base palette is adjusted by the saved hue,
     * saturation and brightness (the fields serve as defaults), then drawn as the tape image.
     * base_index wraps to 0 at 14 or above.
     */
    public void setPallteMap() {
        if (base_index >= 14) {
            base_index = 0;
        }
        int[] ctRaw = FileUtil.palette2Array(mContext, newcRaw[base_index]);
        // hsbJust rewrites the 256 colors of ctRaw in place, so the adjusted array becomes both
        // the custom palette and the active one.
        NativeMethod.hsbJust(ctRaw, SharedPrefsUtils.getIntValue(mContext, "hue", hue),
                SharedPrefsUtils.getIntValue(mContext, "saturation", saturation),
                SharedPrefsUtils.getIntValue(mContext, "brightness", brightness), 256, 1);
        customColorArray = ctRaw;
        paletteArr = ctRaw;
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        // A 1×256 bitmap, one color per row; scaling by the text density gives the tape size, e.g.
        // density 2 gives 24×404 pixels.
        Bitmap bitmap_color = Bitmap.createBitmap(ctRaw, 1, 256, Bitmap.Config.RGB_565);
        Bitmap bitmap = Bitmap.createScaledBitmap(bitmap_color, (int) (density * 12), (int) (density * 202), false);
        // The image is turned 180 degrees before it reaches the tape; both source bitmaps are
        // recycled right after, so only the rotated copy is kept.
        mColoredTapeView.setCurrentCustomIndex(currentPalletIndex, BitmapUtils.rotateBitmap(bitmap, 180));
        bitmap_color.recycle();
        bitmap.recycle();

    }

    /**
     * Full-screen palette popup; focusable and outside-touchable with a background set, so a touch
     * outside or the back key dismisses it.
     */
    private void initPopupWindow() {
        mPalletPopupWindow = new PopupWindow(mContext);
        mPalletPopupWindow.setFocusable(true);
        mPalletPopupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.background_color));
        mPalletPopupWindow.setBackgroundDrawable(dw);
        mPalletPopupWindow.setAnimationStyle(R.style.info_popup);
        mPalletPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPalletPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPalletPopupWindow.setContentView(mConentView);

    }

    @Override
    protected void init() {

        // openIrgdVideo returns false for a missing file or a failed native open.
        isOpenIrgdVideoSucc = openIrgdVideo();
        if (isOpenIrgdVideoSucc) {
            videoHeader = new VideoHeader();
            mGuideJni.getRecordHeaderInfo(videoHeader);
            deviceType = videoHeader.camera;
            // B-series and C400M flags decide palette source, tape drawables, temperature mapping
            // and which tools are visible across the class.
            isBSeries = deviceType.equals("B320V") || deviceType.equals("B256V") || deviceType.equals("B160V");

            // c400m
            isC400M = deviceType.equals("C400M");
            // Sets guideCameraConfig, normalColorTapeCount, ratio and colnum, all read on the next
            // lines.
            initDeviceParam(deviceType);
            mPalletGLAdapter = new AnalyzePalletAdapter(mContext, normalColorTapeCount, false, isLandscape, ratio);
            mGLGridView.setAdapter(mPalletGLAdapter);

            mGLGridView.setNumColumns(colnum);
            initViewPager();
            mColoredTapeView.setColorTapeCount(normalColorTapeCount);
            // Display size of the frame for this orientation and ratio; ifrNormal sizes are the
            // sensor's native ones, and both are given to the cursor overlay so it can scale
            // points.
            int[] ifrWH = guideCameraConfig.getIfrSize(mContext, isLandscape, ratio);
            ifrWidth = ifrWH[0];
            ifrHeight = ifrWH[1];
            ifrNormalWidth = guideCameraConfig.getIrNormalWidth();
            ifrNoramlHeight = guideCameraConfig.getIrNoramlHeight();

            frameLayoutParams = new FrameLayout.LayoutParams(ifrWidth, ifrHeight, Gravity.CENTER);

            imageViewShowLayout = (FrameLayout.LayoutParams) imageViewShow.getLayoutParams();
            imageViewShowLayout.width = ifrWidth;
            imageViewShowLayout.height = ifrHeight;
            imageViewShowLayout.gravity = Gravity.CENTER;

            // Palette and HSB values start from what the recording stored.
            currentPalletIndex = videoHeader.palette_index;
            base_index = videoHeader.palette_index;
            brightness = videoHeader.b;
            saturation = videoHeader.s;
            hue = videoHeader.h;

            // The header stores limits times ten, so temp_min of -200 gives LOW_LIMIT -20.
            LOW_LIMIT = videoHeader.temp_min / 10;
            HIGH_LIMIT = videoHeader.temp_max / 10;

            // c400m
            if (isC400M) {
                // The C400M branch always uses a display range of 20 to 60 degrees, whatever the
                // header says.
                LOW_LIMIT = 20;
                HIGH_LIMIT = 60;
            }

            videoWidth = videoHeader.video_width;
            videoHeight = videoHeader.video_height;
            mHighLowCursorMarkShow = new HighLowCursorMarkShow(mContext, showMarkIndex,
                    ifrNormalWidth, ifrNoramlHeight, ifrWidth, ifrHeight);
            mHighLowCursorMarkShow.setLayoutParams(frameLayoutParams);
            temperatureUnit = AppUnitManager.getTemperatureUnit(mContext);
            mTemperatureUnitText.setText("(" + temperatureUnit + ")");

            // Per-pixel buffers are sized from the header once and reused for every frame.
            videoLength = videoWidth * videoHeight;
            if (falseColorY8 == null) {
                falseColorY8 = new int[videoLength];
            }
            if (currentFrameY16Data == null) {
                currentFrameY16Data = new short[videoLength];
            }
            if (mFalseColorY8 == null) {
                mFalseColorY8 = new int[videoLength];
            }
            currentFrameIndex = 0;
            // Playback starts by default; onWindowFocusChanged starts the play thread when this is
            // true.
            isPlaying = true;
            imageViewShow.setLayoutParams(imageViewShowLayout);
            // A new manager starts each time init runs; onWindowFocusChanged connects it to the
            // video view.
            mManagerAnalyser = new ManagerAnalyser();

            // c400m
            if (isC400M) {
                mLinemenuLayout.setVisibility(View.GONE);
                if (mManagerAnalyser.getAllAnalyserNums() > 0) {
                    showMarkIndex = 3;
                } else {
                    showMarkIndex = 1;
                }
            } else {
                showMarkIndex = 0;
            }
            // The seek bar width depends on orientation; its height does not.
            if (isLandscape) {
                videoSeekBarWidth = getResources().getDimensionPixelOffset(R.dimen.irgd_video_width_landscape);
            } else {
                videoSeekBarWidth = getResources().getDimensionPixelOffset(R.dimen.irgd_video_width_portrait);
            }
            int videoSeekBarHeight = getResources().getDimensionPixelOffset(R.dimen.irgd_video_height);
            mVideoSeekBar = new VideoSeekBar(this, videoSeekBarWidth, videoSeekBarHeight);
            LinearLayout videoLayout = (LinearLayout) findViewById(R.id.line_video_layout);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            videoLayout.addView(mVideoSeekBar, params);

            mVideoSeekBar.setVideoLenth(videoHeader.video_frames);
            mCustomColorTapeDialog = new HsbDialog(mContext);
            // A custom palette saved in the app's storage is loaded if present, so the custom slot
            // can show it before the user opens the HSB dialog.
            filePath = CommonUtil.getAbsoluteEnvironmentRootPath(mContext)
                    + "/Custom" + File.separator + "palette.raw";
            File file = new File(filePath);
            if (file.exists()) {
                customColorArray = FileUtil.palette2Array(filePath);
            }
            // Delta mode is off at start, so regions can be moved.
            isDeltaTMode = false;
            mVideoShow.setDiffTempMode(isDeltaTMode);
            mVideoShow.setLockMove(isDeltaTMode);
            initAnalyserListView();
            mAnalyserDetailPopupWindow = new AnalyserDetailPopupWindow(this);
            // Orientation tracking and all listeners are set up only after a successful open.
            startListener();
            setListener();
        } else finish();
    }

    @SuppressWarnings("deprecation")
    private final void startListener() {
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Trace: upright, tap sets landscape, mIsLand true, mClickLand false. A reading of
                // 10 degrees then returns early, so landscape holds. Turning to 270 sets
                // mClickLand true and clears mClick; a later upright reading switches back to
                // portrait.
                if ((orientation >= 0 && orientation <= 30) || orientation >= 330) { // 上
                    if (mClick) {
                        if (mIsLand && !mClickLand) {
                            return;
                        }
                        mClickPort = true;
                        mClick = false;
                        mIsLand = false;
                    } else {
                        if (mIsLand) { // 是否是横屏状态
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 切换到竖屏
                            mIsLand = false;
                            mClick = false;
                        }
                    }

                } else if (orientation >= 230 && orientation <= 310) { // 右
                    // After a tap to portrait, mClickPort is false and landscape readings are
                    // ignored until an upright reading sets it true again.
                    if (mClick) {
                        if (mIsLand || mClickPort) {
                            mClickLand = true;
                            mClick = false;
                            mIsLand = true;
                        } else {
                            return;
                        }
                    } else {
                        if (!mIsLand) { // 是否是横屏状态

                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 切换到横屏模式
                            mIsLand = true;
                            mClick = false;
                        }
                    }

                }
            }
        };
        mOrientationListener.enable();
    }

    /**
     * Maps the header's camera string to a config; unknown strings get the C640P config.
     * Afterwards palette count and aspect ratio come from the config, and the grid column count
     * from the ratio and orientation.
     */
    private void initDeviceParam(String deviceType) {
        switch (deviceType) {
            case "384*288-PSZ":
            case "PS400":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PS400);
                break;
            case "640*480-PSZ":
            case "PS600":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PS600);
                break;
            case "640*480-NZ":
            case "640*480-N":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PS640);
                break;
            case "640*480-PSPZ":
            case "PS610":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PS610);
                break;
            case "C800":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_C800);
                break;
            case "C640":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_C640);
                break;
            case "C640T":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_C640T);
                break;
            case "C1024-NZ":
            case "C1024-N":
            case "PS800":
            case "PS800-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_C1024);
                break;
            case "C384":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_C384);
                break;
            case "C400":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_C400);
                break;
            case "D160":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_D160);
                break;
            case "D400":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_D400);
                break;
            case "384*288-NZ":
            case "384*288-N":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PS384);
                break;

            case "B320V":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_B320V);
                break;
            case "B256V":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_B256V);
                break;
            case "B160V":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_B160V);
                break;
            case "C400M":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_C400M);
                break;
            case "C640P":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_C640P);
                break;
            case "C800P":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_C800P);
                break;
            case "D160P":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_D160P);
                break;
            case "D192M":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_D192M);
                break;
            case "D192F":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_D192F);
                break;
            case "D384M":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_D384M);
                break;
            case "D384F":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_D384F);
                break;
            case "D384A":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_D384A);
                break;
            case "D400P":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_D400P);
                break;
            default:
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_C640P);
                break;

        }
        normalColorTapeCount = guideCameraConfig.getColorTapeCount();
        ratio = guideCameraConfig.getRatio();
        // The ratio is compared exactly to the float values of 4/3 and 3/4; any other ratio leaves
        // colnum at its previous value, 0 on first use.
        if (isLandscape) {
            if (ratio == 1.3333334f) {
                colnum = 4;
            } else if (ratio == 0.75f) {
                colnum = 5;
            }
        } else {
            if (ratio == 1.3333334f) {
                colnum = 3;
            } else if (ratio == 0.75f) {
                colnum = 4;
            }
        }
    }

    /**
     * The list adapter is built over mAnalyserList itself, so refilling that list and notifying is
     * enough to update the rows.
     */
    private void initAnalyserListView() {
        mAnalyserInfoListView = (ListView) findViewById(R.id.analyser_listView);
        mAnalyserInfoListAdapter = new AnalyserInfoListAdapter(mContext, mAnalyserList);
        mAnalyserInfoListView.setAdapter(mAnalyserInfoListAdapter);
    }

    /**
     * Readings are kept in Celsius internally and converted to the app's unit only for display.
     */
    private float convertTemperatureToRightUnit(float temperature) {
        return AppUnitManager.convertCByAppUnit(this, temperature);
    }

    /**
     * Recomputes every region's readings from the current frame and rebuilds the list rows.
     * Outside delta mode each region gives one row with the readings its mark type asks for; in
     * delta mode rows come from the pairs the video view reports. The cursor mark style is
     * refreshed first because it depends on the region count.
     */
    private void updateAnalyserTemperature() {

        // On the C400M branch the cursor style switches to 3 once any region exists and back to 1
        // when none do.
        if (isC400M) {
            if (mManagerAnalyser.getAllAnalyserNums() > 0) {
                mHighLowCursorMarkShow.setShowMarkIndex(3);
            } else {
                mHighLowCursorMarkShow.setShowMarkIndex(1);
            }
        } else {
            mHighLowCursorMarkShow.setShowMarkIndex(0);
        }

        // The manager's list is kept in a field; clearAnalyze, onSaveInstanceState and the delete
        // actions read it later.
        analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
        mAnalyserList.clear();
        if (analysersInterfaceList != null) {
            for (AnalysersInterface ai : analysersInterfaceList) {
                // The entity gets fresh max, min and average values and is pushed back into its
                // view so the view draws the new readings.
                AnalyserBean analyserEntity = addTemparatureToVideoAnalyser(ai);
                ai.setAnalyserEntity(analyserEntity, true);
                // Each reading is formatted the same way: within LOW_LIMIT..HIGH_LIMIT it shows
                // one decimal in the app unit, below shows "---", above shows "+++". With limits
                // -20..150, 160.2 shows "+++".
                if (!isDeltaTMode) {
                    AlalyzeTemperature mAlalyzeTemperature = new AlalyzeTemperature();
                    mAlalyzeTemperature.setAlayzeName(ai.getTitle());
                    float tempMax = analyserEntity.getTempMax();
                    float tempMin = analyserEntity.getTempMin();
                    float tempAvg = analyserEntity.getTempAvg();
                    switch (analyserEntity.getMarkType()) {
                        case HIGH:
                            String maxString = getResources().getString(R.string.max) + ":";
                            if (tempMax >= LOW_LIMIT && tempMax <= HIGH_LIMIT) {
                                maxString = maxString + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(tempMax));
                            } else if (tempMax < LOW_LIMIT) {
                                maxString = maxString + "---";
                            } else {
                                maxString = maxString + "+++";
                            }
                            mAlalyzeTemperature.setMaxAlalyzeTemperature(maxString);
                            break;
                        case LOW:
                            String minString = getResources().getString(R.string.min) + ":";
                            if (tempMin >= LOW_LIMIT && tempMin <= HIGH_LIMIT) {
                                minString = minString + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(tempMin));
                            } else if (tempMin < LOW_LIMIT) {
                                minString = minString + "---";
                            } else {
                                minString = minString + "+++";
                            }
                            mAlalyzeTemperature.setMinAlalyzeTemperature(minString);
                            break;
                        case AVG:
                            String avgString = getResources().getString(R.string.avg) + ":";
                            if (tempAvg >= LOW_LIMIT && tempAvg <= HIGH_LIMIT) {
                                avgString = avgString + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(tempAvg));
                            } else if (tempAvg < LOW_LIMIT) {
                                avgString = avgString + "---";
                            } else {
                                avgString = avgString + "+++";
                            }
                            mAlalyzeTemperature.setAvgAlalyzeTemperature(avgString);
                            break;
                        case HIGH_LOW:
                            String maxStringFirst = getResources().getString(R.string.max) + ":";
                            String minStringFirst = getResources().getString(R.string.min) + ":";
                            if (tempMax >= LOW_LIMIT && tempMax <= HIGH_LIMIT) {
                                maxStringFirst = maxStringFirst + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(tempMax));
                            } else if (tempMax < LOW_LIMIT) {
                                maxStringFirst = maxStringFirst + "---";
                            } else {
                                maxStringFirst = maxStringFirst + "+++";
                            }
                            if (tempMin >= LOW_LIMIT && tempMin <= HIGH_LIMIT) {
                                minStringFirst = minStringFirst + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(tempMin));
                            } else if (tempMin < LOW_LIMIT) {
                                minStringFirst = minStringFirst + "---";
                            } else {
                                minStringFirst = minStringFirst + "+++";
                            }
                            mAlalyzeTemperature.setMaxAlalyzeTemperature(maxStringFirst);
                            mAlalyzeTemperature.setMinAlalyzeTemperature(minStringFirst);
                            break;
                        case HIGH_AVG:
                            String maxStringSecond = getResources().getString(R.string.max) + ":";
                            String avgStringFirst = getResources().getString(R.string.avg) + ":";
                            if (tempMax >= LOW_LIMIT && tempMax <= HIGH_LIMIT) {
                                maxStringSecond = maxStringSecond + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(tempMax));
                            } else if (tempMax < LOW_LIMIT) {
                                maxStringSecond = maxStringSecond + "---";
                            } else {
                                maxStringSecond = maxStringSecond + "+++";
                            }
                            if (tempAvg >= LOW_LIMIT && tempAvg <= HIGH_LIMIT) {
                                avgStringFirst = avgStringFirst + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(tempAvg));
                            } else if (tempAvg < LOW_LIMIT) {
                                avgStringFirst = avgStringFirst + "---";
                            } else {
                                avgStringFirst = avgStringFirst + "+++";
                            }
                            mAlalyzeTemperature.setMaxAlalyzeTemperature(maxStringSecond);
                            mAlalyzeTemperature.setAvgAlalyzeTemperature(avgStringFirst);
                            break;
                        case LOW_AVG:
                            String minStringSecond = getResources().getString(R.string.min) + ":";
                            String avgStringSecond = getResources().getString(R.string.avg) + ":";
                            if (tempMin >= LOW_LIMIT && tempMin <= HIGH_LIMIT) {
                                minStringSecond = minStringSecond + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(tempMin));
                            } else if (tempMin < LOW_LIMIT) {
                                minStringSecond = minStringSecond + "---";
                            } else {
                                minStringSecond = minStringSecond + "+++";
                            }
                            if (tempAvg >= LOW_LIMIT && tempAvg <= HIGH_LIMIT) {
                                avgStringSecond = avgStringSecond + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(tempAvg));
                            } else if (tempAvg < LOW_LIMIT) {
                                avgStringSecond = avgStringSecond + "---";
                            } else {
                                avgStringSecond = avgStringSecond + "+++";
                            }
                            mAlalyzeTemperature.setMinAlalyzeTemperature(minStringSecond);
                            mAlalyzeTemperature.setAvgAlalyzeTemperature(avgStringSecond);
                            break;
                        case HIGH_AVG_LOW:
                            String maxStringThird = getResources().getString(R.string.max) + ":";
                            String minStringThird = getResources().getString(R.string.min) + ":";
                            String avgStringThird = getResources().getString(R.string.avg) + ":";
                            if (tempMax >= LOW_LIMIT && tempMax <= HIGH_LIMIT) {
                                maxStringThird = maxStringThird + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(tempMax));
                            } else if (tempMax < LOW_LIMIT) {
                                maxStringThird = maxStringThird + "---";
                            } else {
                                maxStringThird = maxStringThird + "+++";
                            }
                            if (tempMin >= LOW_LIMIT && tempMin <= HIGH_LIMIT) {
                                minStringThird = minStringThird + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(tempMin));
                            } else if (tempMin < LOW_LIMIT) {
                                minStringThird = minStringThird + "---";
                            } else {
                                minStringThird = minStringThird + "+++";
                            }
                            if (tempAvg >= LOW_LIMIT && tempAvg <= HIGH_LIMIT) {
                                avgStringThird = avgStringThird + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(tempAvg));
                            } else if (tempAvg < LOW_LIMIT) {
                                avgStringThird = avgStringThird + "---";
                            } else {
                                avgStringThird = avgStringThird + "+++";
                            }
                            mAlalyzeTemperature.setMaxAlalyzeTemperature(maxStringThird);
                            mAlalyzeTemperature.setMinAlalyzeTemperature(minStringThird);
                            mAlalyzeTemperature.setAvgAlalyzeTemperature(avgStringThird);
                            break;

                        default:
                            break;
                    }
                    mAnalyserList.add(mAlalyzeTemperature);
                }
                // Delta rows replace the single rows; the list is cleared and refilled from all
                // pairs, one row per pair.
                if (isDeltaTMode) {
                    mAnalyserList.clear();
                    // Each pair holds two regions chosen in the video view; the difference is
                    // first minus second.
                    ArrayList<AnalyserDeltaTemp> analyserDeltaTempList = mVideoShow.getAnalyserDeltaTempList();
                    if (analyserDeltaTempList != null && analyserDeltaTempList.size() != 0) {
                        for (AnalyserDeltaTemp analyserDeltaTemp : analyserDeltaTempList) {
                            AnalysersInterface analyserOne = analyserDeltaTemp.getAnalyserOne();
                            AnalysersInterface analyserOther = analyserDeltaTemp.getAnalyserOther();

                            AnalyserBean entityOne = analyserOne.getAnalyserEntity();
                            AnalyserBean entityOther = analyserOther.getAnalyserEntity();

                            AlalyzeTemperature mAlalyzeTemperature = new AlalyzeTemperature();
                            // Rows are named after both regions joined by the triangle sign, e.g.
                            // "R1△R2".
                            mAlalyzeTemperature.setAlayzeName(analyserOne.getTitle() + "△" + analyserOther.getTitle());

                            AnalyserMarkType markTypeOne = entityOne.getMarkType();
                            AnalyserMarkType markTypeOther = entityOther.getMarkType();
                            // The branches pick the readings both regions share, tried in order.
                            // HIGH with HIGH_LOW shows only the max difference; HIGH_LOW with
                            // HIGH_LOW reaches the later branch and shows max and min;
                            // HIGH_AVG_LOW with HIGH_AVG_LOW shows all three. A pair with no
                            // shared reading, such as HIGH with LOW, gets a row with only its
                            // name.
                            if ((AnalyserMarkType.HIGH == markTypeOne) && (AnalyserMarkType.HIGH == markTypeOther || AnalyserMarkType.HIGH_LOW == markTypeOther || AnalyserMarkType.HIGH_AVG == markTypeOther || AnalyserMarkType.HIGH_AVG_LOW == markTypeOther) ||
                                    (AnalyserMarkType.HIGH == markTypeOther) && (AnalyserMarkType.HIGH_LOW == markTypeOne || AnalyserMarkType.HIGH_AVG == markTypeOne || AnalyserMarkType.HIGH_AVG_LOW == markTypeOne) ||
                                    (AnalyserMarkType.HIGH_LOW == markTypeOne && AnalyserMarkType.HIGH_AVG == markTypeOther) ||
                                    (AnalyserMarkType.HIGH_AVG == markTypeOne && AnalyserMarkType.HIGH_LOW == markTypeOther)) {
                                // Both values are converted before subtracting, so the difference
                                // is in the app unit: 45.3 and 40.1 give "5.2" in Celsius and a
                                // difference 1.8 times larger in Fahrenheit.
                                String delectString = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal((convertTemperatureToRightUnit(entityOne.getTempMax()) - convertTemperatureToRightUnit(entityOther.getTempMax())));
                                mAlalyzeTemperature.setMaxAlalyzeTemperature(delectString);
                            } else if ((AnalyserMarkType.LOW == markTypeOne) && (AnalyserMarkType.LOW == markTypeOther || AnalyserMarkType.HIGH_LOW == markTypeOther || AnalyserMarkType.LOW_AVG == markTypeOther || AnalyserMarkType.HIGH_AVG_LOW == markTypeOther) ||
                                    (AnalyserMarkType.LOW == markTypeOther) && (AnalyserMarkType.HIGH_LOW == markTypeOne || AnalyserMarkType.LOW_AVG == markTypeOne || AnalyserMarkType.HIGH_AVG_LOW == markTypeOne) ||
                                    (AnalyserMarkType.HIGH_LOW == markTypeOne && AnalyserMarkType.LOW_AVG == markTypeOther) ||
                                    (AnalyserMarkType.LOW_AVG == markTypeOne && AnalyserMarkType.HIGH_LOW == markTypeOther)) {
                                String sumString = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal((convertTemperatureToRightUnit(entityOne.getTempMin()) - convertTemperatureToRightUnit(entityOther.getTempMin())));
                                mAlalyzeTemperature.setMinAlalyzeTemperature(sumString);
                            } else if ((AnalyserMarkType.AVG == markTypeOne) && (AnalyserMarkType.AVG == markTypeOther || AnalyserMarkType.HIGH_AVG == markTypeOther || AnalyserMarkType.LOW_AVG == markTypeOther || AnalyserMarkType.HIGH_AVG_LOW == markTypeOther) ||
                                    (AnalyserMarkType.AVG == markTypeOther) && (AnalyserMarkType.HIGH_AVG == markTypeOne || AnalyserMarkType.LOW_AVG == markTypeOne || AnalyserMarkType.HIGH_AVG_LOW == markTypeOne) ||
                                    (AnalyserMarkType.HIGH_AVG == markTypeOne && AnalyserMarkType.LOW_AVG == markTypeOther) ||
                                    (AnalyserMarkType.LOW_AVG == markTypeOne && AnalyserMarkType.HIGH_AVG == markTypeOther)) {
                                String sumString = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal((convertTemperatureToRightUnit(entityOne.getTempAvg()) - convertTemperatureToRightUnit(entityOther.getTempAvg())));
                                mAlalyzeTemperature.setAvgAlalyzeTemperature(sumString);
                            } else if ((AnalyserMarkType.HIGH_LOW == markTypeOne) && (AnalyserMarkType.HIGH_LOW == markTypeOther || AnalyserMarkType.HIGH_AVG_LOW == markTypeOther) ||
                                    (AnalyserMarkType.HIGH_AVG_LOW == markTypeOne) && (AnalyserMarkType.HIGH_LOW == markTypeOther)) {
                                // Reached only when neither side is a single reading, so both max
                                // and min differences are shown.
                                String maxStringSecond = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal((convertTemperatureToRightUnit(entityOne.getTempMax()) - convertTemperatureToRightUnit(entityOther.getTempMax())));
                                String minStringSecond = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal((convertTemperatureToRightUnit(entityOne.getTempMin()) - convertTemperatureToRightUnit(entityOther.getTempMin())));
                                mAlalyzeTemperature.setMaxAlalyzeTemperature(maxStringSecond);
                                mAlalyzeTemperature.setMinAlalyzeTemperature(minStringSecond);
                            } else if ((AnalyserMarkType.HIGH_AVG == markTypeOne) && (AnalyserMarkType.HIGH_AVG == markTypeOther || AnalyserMarkType.HIGH_AVG_LOW == markTypeOther) ||
                                    (AnalyserMarkType.HIGH_AVG_LOW == markTypeOne) && (AnalyserMarkType.HIGH_AVG == markTypeOther)) {
                                String maxStringThird = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal((convertTemperatureToRightUnit(entityOne.getTempMax()) - convertTemperatureToRightUnit(entityOther.getTempMax())));
                                String avgStringFirst = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal((convertTemperatureToRightUnit(entityOne.getTempAvg()) - convertTemperatureToRightUnit(entityOther.getTempAvg())));
                                mAlalyzeTemperature.setMaxAlalyzeTemperature(maxStringThird);
                                mAlalyzeTemperature.setAvgAlalyzeTemperature(avgStringFirst);
                            } else if ((AnalyserMarkType.LOW_AVG == markTypeOne) && (AnalyserMarkType.LOW_AVG == markTypeOther || AnalyserMarkType.HIGH_AVG_LOW == markTypeOther) ||
                                    (AnalyserMarkType.HIGH_AVG_LOW == markTypeOne) && (AnalyserMarkType.LOW_AVG == markTypeOther)) {
                                String minStringThird = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal((convertTemperatureToRightUnit(entityOne.getTempMin()) - convertTemperatureToRightUnit(entityOther.getTempMin())));
                                String avgStringFourth = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal((convertTemperatureToRightUnit(entityOne.getTempAvg()) - convertTemperatureToRightUnit(entityOther.getTempAvg())));
                                mAlalyzeTemperature.setMinAlalyzeTemperature(minStringThird);
                                mAlalyzeTemperature.setAvgAlalyzeTemperature(avgStringFourth);
                            } else if ((AnalyserMarkType.HIGH_AVG_LOW == markTypeOne) && (AnalyserMarkType.HIGH_AVG_LOW == markTypeOther)) {
                                // Only two full-reading regions show all three differences.
                                String maxStringThird = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal((convertTemperatureToRightUnit(entityOne.getTempMax()) - convertTemperatureToRightUnit(entityOther.getTempMax())));
                                String minStringSecond = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal((convertTemperatureToRightUnit(entityOne.getTempMin()) - convertTemperatureToRightUnit(entityOther.getTempMin())));
                                String avgStringSecond = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal((convertTemperatureToRightUnit(entityOne.getTempAvg()) - convertTemperatureToRightUnit(entityOther.getTempAvg())));
                                mAlalyzeTemperature.setMaxAlalyzeTemperature(maxStringThird);
                                mAlalyzeTemperature.setMinAlalyzeTemperature(minStringSecond);
                                mAlalyzeTemperature.setAvgAlalyzeTemperature(avgStringSecond);
                            }
                            // The row is added even when no branch matched, leaving it with only
                            // the pair name.
                            mAnalyserList.add(mAlalyzeTemperature);
                        }
                    }
                }
            }
        }
        // The clear button is re-enabled or dimmed to match the new region count.
        mAnalyserInfoListAdapter.notifyDataSetChanged();
        resetClearAnalyzeLayout();
    }

    /**
     * Index order here is the palette index order for the B series: 0 is white hot, then b1 to b5.
     */
    private List<int[]> loadBpalette() {
        Bpalette.add(FileUtil.palette2Array(this, R.raw.palette_white_hot));
        Bpalette.add(FileUtil.palette2Array(this, R.raw.b1));
        Bpalette.add(FileUtil.palette2Array(this, R.raw.b2));
        Bpalette.add(FileUtil.palette2Array(this, R.raw.b3));
        Bpalette.add(FileUtil.palette2Array(this, R.raw.b4));
        Bpalette.add(FileUtil.palette2Array(this, R.raw.b5));
        return Bpalette;
    }

    /**
     * Chooses the active palette from the device family and palette index, sets the tape drawables
     * to match, decodes the current frame, and rebuilds thumbnails in the background. It reads
     * mPalletGLAdapter and mAnalyserDetailPopupWindow, so init must have succeeded before it runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // On isNewC devices index 14 is the custom palette, rebuilt from base_index and saved HSB
        // values; other indexes load from newcRaw.
        if (DeviceUtils.isNewC(deviceType)) {
            if (currentPalletIndex == 14) {
                setPallteMap();
            } else {
                paletteArr = PalletUtils.getInstance().palette2Array(newcRaw[currentPalletIndex]);
            }
        } else {

            if (isC400M) {
                paletteArr = FileUtil.palette2Array(this, R.raw.palette_c400m);
            } else if (currentPalletIndex == normalColorTapeCount) {
                // The custom palette that onApplyClick put in this slot.
                paletteArr = customColorArray;
            } else if (isBSeries) {
                paletteArr = Bpalette.get(currentPalletIndex);
            } else {
                paletteArr = (int[]) (PalletUtils.getInstance().getPaletteList().get(currentPalletIndex));
            }
        }


        // The grid highlights the active palette before the popup is ever opened.
        mPalletGLAdapter.setCurrentItem(currentPalletIndex);

        // Tape drawables must be in the same order as the palettes, since the tape picks its image
        // by currentPalletIndex.
        if (isC400M) {
            mColoredTapeView.setPaletteResIds(new int[]{R.drawable.color_tape_c400m, R.drawable.color_tape_1, R.drawable.color_tape_2, R.drawable.color_tape_3,
                    R.drawable.color_tape_4, R.drawable.color_tape_5, R.drawable.color_tape_6, R.drawable.color_tape_7,
                    R.drawable.color_tape_8, R.drawable.color_tape_9});
            mColoredTapeView.setCurrentIndex(currentPalletIndex);
        } else if (isBSeries) {
            mColoredTapeView.setPaletteResIds(new int[]{R.drawable.color_tape_0, R.drawable.color_tape_2, R.drawable.color_tape_5,
                    R.drawable.color_tape_7, R.drawable.color_tape_3, R.drawable.b5});
            mColoredTapeView.setCurrentIndex(currentPalletIndex);

        } else {
            if (DeviceUtils.isNewC(deviceType)) {
                mColoredTapeView.setPaletteResIds(new int[]{R.drawable.color_type_newc_0, R.drawable.color_type_newc_1, R.drawable.color_type_newc_2,
                        R.drawable.color_type_newc_3, R.drawable.color_type_newc_4, R.drawable.color_type_newc_5, R.drawable.color_type_newc_6,
                        R.drawable.color_type_newc_7, R.drawable.color_type_newc_8, R.drawable.color_type_newc_9,
                        R.drawable.color_type_newc_10, R.drawable.color_type_newc_11});
                if (currentPalletIndex == 14) {
                    setPallteMap();
                } else {
                    mColoredTapeView.setCurrentIndex(currentPalletIndex);
                }
            }
        }
        // Decodes the current frame so the bitmap and temperatures exist before thumbnails are
        // built; the views are updated later by a handler message.
        parseIrgdVideoFrameByIndex(currentFrameIndex);
        mColoredTapeView.setLock(isLock);
        // Runs after the decode above so y8data is filled; otherwise LoadDataTask builds no
        // thumbnails.
        new LoadDataTask().execute();
        // Changing a region's mark type in the detail popup recomputes the list so the new
        // readings appear at once.
        mAnalyserDetailPopupWindow.setAnalyserDetailPopupWindowListener(new AnalyserDetailPopupWindow.AnalyserDetailPopupWindowListener() {
            @Override
            public void onMarkTypeChange() {
                updateAnalyserTemperature();
            }
        });
    }

    /**
     * A range wheel was closed, so no wheel should be reopened after a rotation and
     * showWheelDialog will make a new dialog next time.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        isShowHighWheel = false;
        isShowLowWheel = false;
        integerWheelDialog = null;
    }


    /**
     * The panel's restore button: puts the shown values back to the stored ones (distance and
     * reflected temperature divided by ten), updating only the fields that differ. Stored values
     * are the recorded ones or the last applied, so this undoes unapplied edits; the frame is then
     * decoded again.
     */
    @Override
    public void cancel() {
        // Stored distance 50 shows as 5 in the panel.
        if (currentDistance != distance / 10) {
            currentDistance = distance / 10;
            mParamSettingLayout.setDistance(distance / 10);
        }

        if (currentHumidity != humility) {
            currentHumidity = humility;
            mParamSettingLayout.setHumidity(humility);
        }

        // Type and value are compared together because the panel sets them together.
        if (currentEmissType != emissType || currentEmiss != emiss) {
            currentEmissType = emissType;
            currentEmiss = emiss;
            mParamSettingLayout.setEmiss(emissType, emiss);
        }

        if (currentReflectT != reflectT / 10) {
            currentReflectT = reflectT / 10;
            mParamSettingLayout.setReflectT(reflectT / 10);
        }

        // Keeps the decoder from reloading recorded calibration, so the values just restored stay
        // in use.
        isManualControlCalParame = true;
        parseIrgdVideoFrameByIndex(currentFrameIndex);
        handler.sendEmptyMessage(0);
        showToast(R.string.restore_success);
    }

    /**
     * The panel's apply button: copies the shown values into the stored ones (times ten for
     * distance and reflected temperature), decodes again with them, and returns to the region
     * tools. Shown distance 5 becomes stored 50.
     */
    @Override
    public void complete() {
        reflectT = currentReflectT * 10;
        distance = currentDistance * 10;
        humility = currentHumidity;
        emissType = currentEmissType;
        emiss = currentEmiss;

        // The flag must be set before the decode, or the recorded values would overwrite the ones
        // just applied.
        isManualControlCalParame = true;
        parseIrgdVideoFrameByIndex(currentFrameIndex);
        handler.sendEmptyMessage(0);
        showToast(R.string.apply_success);
        switchToObjectButton();
    }

    /**
     * Emissivity edits take effect at once in both the shown and stored values, without waiting
     * for apply.
     */
    @Override
    public void onEmissivityChange(int emissType, int emissivity) {
        currentEmiss = emissivity;
        currentEmissType = emissType;

        this.emissType = emissType;
        this.emiss = emissivity;
        isManualControlCalParame = true;
        parseIrgdVideoFrameByIndex(currentFrameIndex);
        handler.sendEmptyMessage(0);
    }

    /**
     * The incoming value passes through AppUnitManager.getC and is truncated to an int; the stored
     * value is ten times that, so 25 becomes 250.
     */
    @Override
    public void onReflectTChange(int reflectTValue) {
        currentReflectT = (int) AppUnitManager.getC(mContext, reflectTValue);
        reflectT = currentReflectT * 10;
        isManualControlCalParame = true;
        parseIrgdVideoFrameByIndex(currentFrameIndex);
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onDistanceChange(int distance) {
        // The value arrives in metres. It goes into currentDistance, and ten times it goes into
        // distance.
        currentDistance = distance;
        this.distance = currentDistance * 10;
        isManualControlCalParame = true;
        parseIrgdVideoFrameByIndex(currentFrameIndex);
        handler.sendEmptyMessage(0);
    }

    /**
     * Humidity is stored unscaled, so shown and stored values are the same number.
     */
    @Override
    public void onHumidityChange(int humidity) {
        currentHumidity = humidity;
        humility = humidity;
        isManualControlCalParame = true;
        parseIrgdVideoFrameByIndex(currentFrameIndex);
        handler.sendEmptyMessage(0);
    }

    /**
     * Builds the palette thumbnails off the main thread from the current Y8 frame, then hands them
     * to the grid adapter on the main thread. It runs on resume and whenever playback is paused,
     * so thumbnails show the frame on screen.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Thumbnails are built only after a frame has been decoded; with no frame the adapter
            // receives the list unchanged.
            if (y8data != null && y8data.length > 0) {
                initPalletList();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mPalletGLAdapter.setData(mPalletList);

        }
    }

    /**
     * Fills mPalletList in palette index order for the device family, then appends the custom
     * entry. The order must match the palette arrays used by setColoredTape and onResume, since a
     * grid position is taken as a palette index.
     */
    private void initPalletList() {
        mPalletList.clear();
        // The B series uses its own six palettes, in the same order as loadBpalette.
        if (isBSeries) {
            addPalletList(R.raw.palette_white_hot);
            addPalletList(R.raw.b1);
            addPalletList(R.raw.b2);
            addPalletList(R.raw.b3);
            addPalletList(R.raw.b4);
            addPalletList(R.raw.b5);
        } else if (DeviceUtils.isNewC(deviceType)) {
            addPalletList(R.raw.lib_common_palette0);
            addPalletList(R.raw.lib_common_palette1);
            addPalletList(R.raw.lib_common_palette2);
            addPalletList(R.raw.lib_common_palette3);
            addPalletList(R.raw.lib_common_palette4);
            addPalletList(R.raw.lib_common_palette5);
            addPalletList(R.raw.lib_common_palette6);
            addPalletList(R.raw.lib_common_palette7);
            // Some isNewC models add two or four more palettes after the first eight, giving 10 or
            // 12 thumbnails.
            if (DeviceUtils.isPS600(deviceType) || DeviceUtils.isPS600NZ(deviceType)) {

                addPalletList(R.raw.lib_common_palette8);
                addPalletList(R.raw.lib_common_palette9);
            }
            if (DeviceUtils.isPS610(deviceType) || DeviceUtils.isPS610Z(deviceType) || DeviceUtils.isC640(deviceType) ||
                    DeviceUtils.isC640Z(deviceType) || DeviceUtils.isC1024(deviceType)) {

                addPalletList(R.raw.lib_common_palette8);
                addPalletList(R.raw.lib_common_palette9);
                addPalletList(R.raw.lib_common_palette10);
                addPalletList(R.raw.lib_common_palette11);
            }


        } else {
            addPalletList(R.raw.palette_white_hot);
            addPalletList(R.raw.palette_fulgurite);
            addPalletList(R.raw.palette_iron_red);
            addPalletList(R.raw.palette_hot_iron);
            addPalletList(R.raw.palette_medical);
            addPalletList(R.raw.palette_arctic);
            addPalletList(R.raw.palette_rainbow1);
            addPalletList(R.raw.palette_rainbow2);
            // Only cameras with ten built-in palettes get the last two; eight-palette cameras stop
            // at rainbow2.
            if (normalColorTapeCount == 10) {
                addPalletList(R.raw.palette_tint);
                addPalletList(R.raw.palette_black_hot);
            }
        }

        // The custom entry always comes last, at position normalColorTapeCount.
        addCustom();
    }

    /**
     * Keeps exactly one custom thumbnail at the end of the list, replacing an older one. With
     * eight built-in palettes: a list of 9 drops its last entry to 8, then gains a new custom one,
     * back to 9. On non-isNewC devices a list shorter than the built-in count gets no custom
     * entry.
     */
    private void addCustom() {
        if (DeviceUtils.isNewC(deviceType)) {
            // On isNewC devices the last entry is dropped only when the list is longer than the
            // built-in count; a custom entry is then always appended.
            if (mPalletList.size() > normalColorTapeCount) {
                mPalletList.remove(mPalletList.size() - 1);
            }
            addCustomBitmapBean();
        } else {
            if (normalColorTapeCount == 10) {
                if (mPalletList.size() == 11) {
                    mPalletList.remove(mPalletList.size() - 1);
                }
                if (mPalletList.size() == 10) {
                    addCustomBitmapBean();
                }
            } else if (normalColorTapeCount == 8) {
                if (mPalletList.size() == 9) {
                    mPalletList.remove(mPalletList.size() - 1);
                }
                if (mPalletList.size() == 8) {
                    addCustomBitmapBean();
                }
            } else if (normalColorTapeCount == 6) {
                if (mPalletList.size() == 7) {
                    mPalletList.remove(mPalletList.size() - 1);
                }
                if (mPalletList.size() == 6) {
                    addCustomBitmapBean();
                }
            }
        }

    }

    /**
     * Renders the current Y8 frame with one palette and scales it to a quarter of the sensor size,
     * e.g. 640×480 becomes 160×120; the full-size bitmap is recycled at once.
     */
    private void addPalletList(int palette) {
        Bitmap bitmap_color = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565);
        bitmap_color = getBitmapWithRawPalette(bitmap_color, FileUtil.palette2Array(mContext, palette));
        Bitmap bitmap = Bitmap.createScaledBitmap(bitmap_color, ifrNormalWidth / 4, ifrNoramlHeight / 4, false);
        bitmap_color.recycle();
        BitmapBean mBitmapBean = new BitmapBean();
        mBitmapBean.setCustomFlag(false);
        mBitmapBean.setContainDataFlag(true);
        mBitmapBean.setBitmap(bitmap);
        mPalletList.add(mBitmapBean);
    }

    /**
     * Custom thumbnail: shows the current frame in the custom palette, or, when none exists yet,
     * an unfilled bitmap flagged as holding no data.
     */
    private void addCustomBitmapBean() {
        BitmapBean mBitmapBean1 = new BitmapBean();
        Bitmap bitmap_color = Bitmap.createBitmap(ifrNormalWidth, ifrNoramlHeight, Bitmap.Config.RGB_565);
        if (customColorArray == null) {
            mBitmapBean1.setContainDataFlag(false);
        } else {
            bitmap_color = getBitmapWithRawPalette(bitmap_color, customColorArray);
            mBitmapBean1.setContainDataFlag(true);
        }

        Bitmap bitmap = Bitmap.createScaledBitmap(bitmap_color, ifrNormalWidth / 4, ifrNoramlHeight / 4, false);
        bitmap_color.recycle();
        mBitmapBean1.setCustomFlag(true);
        mBitmapBean1.setBitmap(bitmap);
        mPalletList.add(mBitmapBean1);
    }

    /**
     * Colors the frame through a 256-entry palette into the shared thumbnail buffer and writes it
     * into the given bitmap, which is returned. Masking with 0xff reads the signed byte as 0 to
     * 255, so byte -1 uses palette entry 255.
     */
    private Bitmap getBitmapWithRawPalette(Bitmap bitmap_color, int[] paletteArr) {
        for (int i = 0; i < videoLength; i++) {
            byte y8 = y8data[i];
            falseColorY8[i] = paletteArr[y8 & 0xff];
        }

        bitmap_color.setPixels(falseColorY8, 0, videoWidth, 0, 0, videoWidth, videoHeight);

        return bitmap_color;
    }

    /**
     * Builds the two-page tools pager (region buttons and the delta toggle) with one indicator dot
     * per page; the first dot starts focused.
     */
    private void initViewPager() {
        tips = new ImageView[2];

        //循环加入点点
        for (int i = 0; i < tips.length; i++) {
            View lineView = LayoutInflater.from(mContext).inflate(R.layout.view_cycle_viewpager_indicator, null);
            ImageView indicatorImageView = (ImageView) lineView.findViewById(R.id.image_indicator);
            tips[i] = indicatorImageView;

            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }

            indicatorLayout.addView(lineView);
        }

        mViewList = new ArrayList<>();

        objectView = View.inflate(this, R.layout.object_item_view, null);
        tempDiffView = View.inflate(this, R.layout.temp_diff_item_view, null);

        mLineObjectImageView = (ImageView) objectView.findViewById(R.id.object_line);
        mLineObjectImageView.setOnClickListener(this);
        mSquareObjectImageView = (ImageView) objectView.findViewById(R.id.object_square);
        mSquareObjectImageView.setOnClickListener(this);
        mCircleObjectImageView = (ImageView) objectView.findViewById(R.id.object_circle);
        mCircleObjectImageView.setOnClickListener(this);
        mPointObjectImageView = (ImageView) objectView.findViewById(R.id.object_point);
        mPointObjectImageView.setOnClickListener(this);
        // The C400M branch offers only the rectangle tool.
        if (isC400M) {
            mLineObjectImageView.setVisibility(View.GONE);
            mCircleObjectImageView.setVisibility(View.GONE);
            mPointObjectImageView.setVisibility(View.GONE);
        }

        mTempDiffLayout = (LinearLayout) tempDiffView.findViewById(R.id.temp_diff_layout);
        mTempDiffImageView = (ImageView) tempDiffView.findViewById(R.id.temp_diff_img);
        mTempDiffTextView = (TextView) tempDiffView.findViewById(R.id.temp_diff_text);
        mTempDiffLayout.setOnClickListener(this);

        // Page order sets viewPagerPosition: 0 is the region tools, 1 the delta toggle, as onClick
        // expects.
        mViewList.add(objectView);
        mViewList.add(tempDiffView);

        mViewPager = (DirectionalViewPager) findViewById(R.id.image_analyze_pager);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(mViewList);
        mViewPager.setAdapter(viewPagerAdapter);
        // 横屏竖向翻页，竖屏横向翻页
        if (isLandscape) {
            mViewPager.setOrientation(1);
        } else {
            mViewPager.setOrientation(0);

        }
        // onPageSelected updates the dots and viewPagerPosition.
        mViewPager.setOnPageChangeListener(this);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Runs its setup once, on the first focus change, when views have sizes. It connects the
     * region manager to the video view, adds the cursor overlay, fills the parameter panel, sends
     * the first refresh (what == 1 after a restore, else 0) and starts playback if requested.
     * calculateLayoutSize runs last because it replaces frameLayoutParams after the video view has
     * taken the old ones.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!isCalculateLayoutSize) {
            mVideoShow.setLayoutParams(frameLayoutParams);
            mVideoShow.initAnalyser(mManagerAnalyser, ifrNormalWidth, ifrNoramlHeight);
            // The manager reports removals and additions back to the video view so its current
            // region stays in step.
            mManagerAnalyser.setContainViewInfo(mContext, new ManagerAnalyser.RemoveAnalyserI() {
                @Override
                public void removeAnalyser(AnalysersInterface analysersInterface) {
                    mVideoShow.removeCurrentAnalyser(analysersInterface);
                }

                @Override
                public void addAnalyser(AnalysersInterface analysersInterface) {
                    mVideoShow.setmCurrentAnalyser(analysersInterface);
                }

                @Override
                public void modifyAnalyser() {

                }

                @Override
                public void onAnalyserNumsChange() {
                }
            }, ifrNormalWidth, ifrNoramlHeight, mVideoShow);
            mVideoShow.addView(mHighLowCursorMarkShow);

            // initParam must run before the first refresh so the panel shows values matching the
            // decoded frame.
            initParam();
            if (isRotateScreen) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(0);
            }
            if (isPlaying) {
                startPlayThread();
            }
            isCalculateLayoutSize = true;
            calculateLayoutSize();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Sizes the frame container for the orientation, using a fixed 4:3 layout size. In portrait
     * the parameter panel fills the space below: screen height minus navigation bar minus half of
     * frame height plus tape height. For a 1920 screen, 144 bar, 1080 frame and 120 tape that is
     * 1920 − 144 − 600 = 1176.
     */
    private void calculateLayoutSize() {
        int[] layoutSizeSrc = guideCameraConfig.getLayoutSize(isLandscape, 4f / 3f);
        if (isLandscape) {
            if (ratio == 0.75f) {
                mGLGridView.setVerticalSpacing(20);
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFrameLayout.getLayoutParams();
            layoutParams.width = layoutSizeSrc[0];
            layoutParams.height = layoutSizeSrc[1];
            mFrameLayout.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContentFrameLayout.getLayoutParams();
            layoutParams.width = layoutSizeSrc[0];
            layoutParams.height = layoutSizeSrc[1];

            mContentFrameLayout.setLayoutParams(layoutParams);

            int colorTapeHeight = mColoredTapeView.getColorTapeHeight();
            int maxMargin = (int) (ScreenUtils.getScreenHeight() - mContext.getResources().getDimensionPixelSize(R.dimen.navigation_bar_height)
                    - (layoutSizeSrc[1] + colorTapeHeight) / 2.0f);
            frameLayoutParams = new FrameLayout.LayoutParams(layoutSizeSrc[0],
                    maxMargin, Gravity.BOTTOM);
            mParamSettingLayout.setLayoutParams(frameLayoutParams);
        }

    }

    /**
     * 刷新色带控件的显示
     */
    private void refreshColoredTapView() {
        // The tape shows the frame's range already converted to the app unit and rounded by the
        // decoder.
        mColoredTapeView.setLock(isLock);
        mColoredTapeView.setLowHight(currentFramecolorTapMinTemp, currentFramecolorTapMaxTemp);

        Log.d("TempDisplay", "显示在色带上的温度：" + currentFramecolorTapMaxTemp + "," + currentFramecolorTapMinTemp);
    }

    /**
     * Copies a region's title and outline points (truncated to whole pixels) into its bean so the
     * region can be saved and rebuilt after recreation.
     */
    private AnalyserBean packAnalyserBean(AnalyserBean analyserBean, AnalysersInterface ai) {
        analyserBean.setName(ai.getTitle());
        int size = ai.getPositionPoint().length;
        analyserBean.setPointNumber(size);
        PointBean[] analyserPointF = new PointBean[size];
        for (int i = 0; i < size; i++) {
            PointBean mPointBean = new PointBean();
            mPointBean.setX((int) ai.getPositionPoint()[i].x);
            mPointBean.setY((int) ai.getPositionPoint()[i].y);
            analyserPointF[i] = mPointBean;
        }
        analyserBean.setPointBeans(analyserPointF);
        return analyserBean;
    }

    /**
     * Saves playback position, panel and popup states, palette, tape lock and range, an open
     * wheel, unapplied panel values and the current regions into one parcelable. isRotateScreen is
     * cleared here and set again by onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isRotateScreen = false;
        Bundle bundle = new Bundle();
        VideoParcelableData videoParcelableData = new VideoParcelableData();
        videoParcelableData.setObjectButton(isObjectButton);

        videoParcelableData.setDelectAnalyserPopStatus(mDelectAnalyserPopupWindow.isShowing());
        videoParcelableData.setPlletPopupWindowStatus(mPalletPopupWindow.isShowing());
        videoParcelableData.setCurrentFrameIndex(currentFrameIndex);
        videoParcelableData.setPlaying(isPlaying);
        videoParcelableData.setViewPagerPosition(viewPagerPosition);
        videoParcelableData.setPaletteIndex(currentPalletIndex);

        if (mColoredTapeView.isLock()) {
            videoParcelableData.setLock(true);
            videoParcelableData.setMaxTemperature(mColoredTapeView.getMaxT());
            videoParcelableData.setMinTemperature(mColoredTapeView.getMinT());
        } else {
            videoParcelableData.setLock(false);
            videoParcelableData.setMaxTemperature(mColoredTapeView.getMaxT());
            videoParcelableData.setMinTemperature(mColoredTapeView.getMinT());
        }

        // A wheel is recorded only when exactly one of the two flags is set.
        if (isShowHighWheel && !isShowLowWheel) {
            WheelDialogBean wheelDialogBean = new WheelDialogBean();
            wheelDialogBean.setShowHightwheel(isShowHighWheel);
            videoParcelableData.setWheelDialogBean(wheelDialogBean);
        } else if (!isShowHighWheel && isShowLowWheel) {
            WheelDialogBean wheelDialogBean = new WheelDialogBean();
            wheelDialogBean.setShowLowtwheel(isShowLowWheel);
            videoParcelableData.setWheelDialogBean(wheelDialogBean);
        }
        ParamBean paramBean = new ParamBean();
        paramBean.setReflectT(currentReflectT);
        paramBean.setDistance(currentDistance);
        paramBean.setHumidity(currentHumidity);
        paramBean.setEmissType(currentEmissType);
        paramBean.setEmiss(currentEmiss);
        videoParcelableData.setParamBean(paramBean);

        // The list is rebuilt from the live regions so a restore brings back user-placed regions
        // too.
        analyserBeanList.clear();
        if (analysersInterfaceList != null && analysersInterfaceList.size() > 0) {
            for (AnalysersInterface ai : analysersInterfaceList) {
                AnalyserBean analyserEntity = ai.getAnalyserEntity();
                analyserEntity = packAnalyserBean(analyserEntity, ai);
                analyserBeanList.add(analyserEntity);
            }
        }

        videoParcelableData.setAnalyserBeanList(analyserBeanList);

        bundle.putParcelable("video_parcelable_data", videoParcelableData);
        outState.putBundle("video_bandle", bundle);
    }

    /**
     * Called by the framework after onStart and before onResume, so restored palette, lock and
     * regions are in place before the first decode and refresh.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Makes the first refresh send what == 1 and makes initParam keep the restored panel
        // values.
        isRotateScreen = true;
        Bundle bundle = savedInstanceState.getBundle("video_bandle");
        if (bundle != null) {
            VideoParcelableData videoParcelableData = (VideoParcelableData) bundle.getParcelable("video_parcelable_data");
            analyserBeanList = videoParcelableData.getAnalyserBeanList();
            delectAnalyserPopStatus = videoParcelableData.getDelectAnalyserPopStatus();
            palletPopupWindowStatus = videoParcelableData.getPalletPopupWindowStatus();
            currentFrameIndex = videoParcelableData.getCurrentFrameIndex();
            isPlaying = videoParcelableData.isPlaying();
            onPageSelected(videoParcelableData.getViewPagerPosition());
            currentPalletIndex = videoParcelableData.getPaletteIndex();

            isLock = videoParcelableData.isLock();
            maxTemperature = videoParcelableData.getMaxTemperature();
            minTemperature = videoParcelableData.getMinTemperature();

            wheelDialogBean = videoParcelableData.getWheelDialogBean();
            isObjectButton = videoParcelableData.isObjectButton();
            // Reselects the saved panel; the button highlights are set directly because no click
            // happens.
            if (isObjectButton) {
                switchToObjectButton();
            } else {
                mParamButtonView.setParamButtonSelected();
                mObjectButtonView.setObjButtonUnSelected();
                switchToParamButton();
            }

            // Restored panel values are the unapplied ones shown at save time; the stored
            // calibration itself is not part of the saved state.
            ParamBean paramBean = videoParcelableData.getParamBean();
            currentReflectT = paramBean.getReflectT();
            currentDistance = paramBean.getDistance();
            currentHumidity = paramBean.getHumidity();
            currentEmissType = paramBean.getEmissType();
            currentEmiss = paramBean.getEmiss();

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops queued refreshes so no frame is pushed to the views while paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The play thread is stopped before the record closes; closeIrgdVideo then waits for any
        // decode still holding the lock.
        stopPlayThread();
        closeIrgdVideo();
        // The listener is made only once the file opens.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        if (mCustomColorTapeDialog != null) {
            mCustomColorTapeDialog.dismiss();
        }

        if (integerWheelDialog != null && integerWheelDialog.isShowing()) {
            integerWheelDialog.dismiss();
        }
        if (mDelectAnalyserPopupWindow != null && mDelectAnalyserPopupWindow.isShowing()) {
            mDelectAnalyserPopupWindow.dismiss();
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Marks the dot for the page and remembers the page for onClick; the modulo keeps the dot
     * index within the two dots.
     */
    @Override
    public void onPageSelected(int position) {
        viewPagerPosition = position;
        for (int i = 0; i < tips.length; i++) {
            if (i == position % tips.length) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Shows the region tools and hides the parameter panel; the C400M branch keeps the line menu
     * hidden.
     */
    private void switchToObjectButton() {
        isObjectButton = true;

        mParamSettingLayout.setVisibility(View.GONE);
        // The bottom layout is toggled only in portrait; landscape leaves it alone.
        if (!isLandscape) {
            mObjectBottomLayout.setVisibility(View.VISIBLE);
        }
        mMoevedLinearLayout.setVisibility(View.VISIBLE);

        if (isC400M) {
            mLinemenuLayout.setVisibility(View.GONE);
        } else {
            mLinemenuLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the parameter panel and hides the region tools and line menu.
     */
    private void switchToParamButton() {
        isObjectButton = false;
        mLinemenuLayout.setVisibility(View.GONE);
        if (!isLandscape) {
            mObjectBottomLayout.setVisibility(View.INVISIBLE);
        }

        mMoevedLinearLayout.setVisibility(View.GONE);
        mParamSettingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the delete popup under the clear button when any region exists, otherwise asks the
     * user to add one. The region list is fetched again because the cached one may be stale.
     */
    private void clearAnalyze() {
        analysersInterfaceList = mManagerAnalyser.getAllAnalyser();//重新获取一遍数据再做判断
        int size = analysersInterfaceList.size();
        if (size > 0) {

            if (!mDelectAnalyserPopupWindow.isShowing()) {
                mClearTv.setTextColor(getResources().getColor(R.color.color_blue));
                mClearIv.setImageResource(R.drawable.clear_up);
                mDelectAnalyserPopupWindow.showAsDropDown(mClearAnalyzeLayout, -240, 0);
            }
        } else {
            showToast(R.string.no_analysis_please_add);
        }
    }

    /**
     * Asks for confirmation, then retracts the panel, clears the delta-mode look, removes every
     * region and refreshes the list.
     */
    private void showDelectDialog() {
        final DialogNormal dialogNormal = new DialogNormal(getResources().getString(R.string.delect),
                getResources().getString(R.string.sure_delect_all_object), mContext);
        dialogNormal.show(new DialogNormal.DialogNormalClickListener() {
            @Override
            public void onDialogNormalOkBtnClick() {
                dialogNormal.dismiss();
                retractView();
                // Delta mode needs two regions, so removing all of them turns off its locked,
                // paired display.
                if (isDeltaTMode) {
                    mVideoShow.setDiffTempMode(false);
                    mVideoShow.setLockMove(false);
                    mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                    mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                }
                mManagerAnalyser.removeAllAnalyser();
                updateAnalyserTemperature();
                mDelectAnalyserPopupWindow.dismiss();
            }

            @Override
            public void onDialogNormalCancelBtnClick() {
            }
        });
    }

    /**
     * Applies a built-in palette: highlights it on tape and grid, closes the popup, picks the
     * palette array for the device family, and decodes the current frame again so the new colors
     * show.
     */
    private void setColoredTape(int index) {
        mColoredTapeView.setCurrentIndex(index);
        mPalletGLAdapter.setCurrentItem(index);
        mPalletPopupWindow.dismiss();
        currentPalletIndex = index;
        if (DeviceUtils.isNewC(deviceType)) {
            paletteArr = PalletUtils.getInstance().palette2Array(newcRaw[currentPalletIndex]);
        } else if (isBSeries) {
            paletteArr = Bpalette.get(currentPalletIndex);
        } else {
            paletteArr = (int[]) (PalletUtils.getInstance().getPaletteList().get(currentPalletIndex));
        }
        parseIrgdVideoFrameByIndex(currentFrameIndex);
        handler.sendEmptyMessage(0);
    }

    /**
     * Wires every control after init has created the objects they use.
     */
    private void setListener() {
        mControlExpandCollect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tells the orientation listener the change came from a tap, so sensor readings do
                // not switch the screen straight back.
                mClick = true;
                mIsLand = isLandscape;
                if (!mIsLand) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 切换到横屏模式
                    mIsLand = true;
                    mClickLand = false;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 切换到竖屏模式
                    mIsLand = false;
                    mClickPort = false;
                }
            }
        });

        mVideoShow.setAnalyserModifiedListener(new AnalyserIfrCameraShow.AnalyserModifiedListener() {
            @Override
            public void onAnalyserLongClicked(AnalysersInterface ai) {
                // The detail popup opens only while paused, since regions are cleared and reloaded
                // during playback.
                if (!isFinishing() && !isPlaying) {
                    mAnalyserDetailPopupWindow.setAnalysersInterface(ai);
                    // Regions are views, so the region itself anchors the popup.
                    ImageView imageView = (ImageView) ai;
                    mAnalyserDetailPopupWindow.showAtLocation(imageView,
                            Gravity.CENTER, 0, -135);
                }

            }

            @Override
            public void onAnalyserMoved(AnalysersInterface analysersInterface) {
                updateAnalyserTemperature();
            }

            @Override
            public void onAnalyserDeltaTemp() {
                updateAnalyserTemperature();
            }

            @Override
            public boolean isLockAndInArea(MotionEvent event) {
                if (mColoredTapeView != null) {
                    // Touch y is relative to the video view; adding its top converts it to the
                    // tape's coordinates.
                    int top = mVideoShow.getTop();
                    return mColoredTapeView.isLockAndInArea(event.getAction(), event.getX(), event.getY() + top);
                } else {
                    return false;
                }
            }
        });

        mClearAnalyzeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearAnalyze();
            }
        });

        mDelectAnalyserPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mClearTv.setTextColor(getResources().getColor(R.color.white));
                mClearIv.setImageResource(R.drawable.clear_down);
            }
        });


        mDelectAnalyserPopupWindow.setAnalyserDelectPopupWindowListener(new DelectAnalyserPopupWindow.AnalyserDelectPopupWindowListener() {
            @Override
            public void delectAllAnalyze() {
                mDelectAnalyserPopupWindow.dismiss();
                showDelectDialog();
            }

            // Deletes the region selected in the video view. With none current, the last region is
            // deleted only if it is selected; otherwise the user is asked to select one. Deleting
            // the last remaining region also retracts the panel.
            @Override
            public void delectSingleAnalyze() {
                AnalysersInterface ai = mVideoShow.getmCurrentAnalyser();
                analysersInterfaceList = mManagerAnalyser.getAllAnalyser();//重新获取一遍数据再做判断
                int size = analysersInterfaceList.size();
                if (ai == null) {
                    if (size == 0) {
                        showToast(R.string.no_analysis_please_add);
                    }
                    if (size > 0) {//删除最后一个分析项
                        ai = analysersInterfaceList.get(size - 1);
                        if ((ai.isSelect())) {
                            mManagerAnalyser.removeAnalyser(ai);
                            if (size == 1) {
                                retractView();
                            }
                            if (isDeltaTMode) {
                                mVideoShow.setDiffTempMode(false);
                                mVideoShow.setLockMove(false);
                                mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                                mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                            }
                        } else {
                            showToast(R.string.please_select_analyze_to_delect);
                        }
                    }
                } else {
                    if (size == 1) {
                        retractView();
                    }
                    mManagerAnalyser.removeAnalyser(ai);
                    if (isDeltaTMode) {
                        mVideoShow.setDiffTempMode(false);
                        mVideoShow.setLockMove(false);
                        mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                        mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                updateAnalyserTemperature();
                mDelectAnalyserPopupWindow.dismiss();

            }
        });


        mBackClickImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mObjectButtonView.setOnButtonClickListener(new CustomButtonView.OnButtonClickListener() {

            @Override
            public void onClick() {
                mParamButtonView.setParamButtonUnSelected();
                switchToObjectButton();
            }
        });
        mParamButtonView.setOnButtonClickListener(new CustomButtonView.OnButtonClickListener() {

            @Override
            public void onClick() {
                mObjectButtonView.setObjButtonUnSelected();
                switchToParamButton();
            }
        });
        // A tap on the handle is normally handled in the touch listener's ACTION_UP; this click
        // handler swallows the click that follows a touch by resetting isTouch, so it toggles the
        // panel only for clicks that did not come from touch.
        mExpendImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isTouch) {
                    if (isExtend) {
                        retractView();
                    } else {
                        extendsView();
                    }
                } else {
                    isTouch = false;
                }
            }
        });
        // Drags the region panel horizontally and settles it on release. Movements of 10 pixels or
        // less do not count as a drag.
        mExpendImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isTouch = true;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getX();
                        mExpendImageView.setAlpha(0.3f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float endX = event.getX();
                        float offsetX = Math.abs((int) (endX - mDownX));
                        if (offsetX > 10) {
                            // The new x is the finger's travel added to the panel's current x.
                            int moveParam = (int) (endX - mDownX + mLParams.x);
                            // 限制在收起位置与展开位置之间
                            if (moveParam > 0) {
                                moveParam = 0;
                            } else if (moveParam < mParamsX) {
                                moveParam = mParamsX;
                            }

                            mLParams.x = moveParam;
                            mMoevedLinearLayout.setLayoutParams(mLParams);
                            isMove = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mExpendImageView.setAlpha(1.0f);
                        if (isMove) {
                            // After a drag the panel opens if it is past one fifth of the closed
                            // offset. With mParamsX -500 the threshold is -100: x -80 opens, x
                            // -300 closes.
                            if (mLParams.x >= mParamsX / 5) {
                                animation(mLParams.x, 0.0f);
                                extendsView();
                            } else if (mLParams.x < mParamsX / 5) {
                                playAnimation();
                                retractView();
                                // A manual close stops updateAnalyser from reopening the panel
                                // when a frame carries regions.
                                isManualClose = true;
                            }
                            isMove = false;
                        } else {
                            // A tap without a drag toggles the panel only when it sits exactly at
                            // one of its two rest positions.
                            playAnimation();
                            if (mLParams.x == 0) {
                                retractView();
                                isManualClose = true;

                            } else if (mLParams.x == mParamsX) {
                                extendsView();
                            }
                        }
                        break;
                    default:
                        break;
                }
                return AnalyzeVideoActivity.super.onTouchEvent(event);

            }
        });
        // Toggles playback. Starting leaves delta mode, since regions are cleared during play;
        // pausing stops the thread and rebuilds thumbnails from the paused frame.
        mControlVideoImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isPlaying = !isPlaying;
                if (isPlaying) {
                    startPlayThread();
                    if (isDeltaTMode) {
                        isDeltaTMode = false;
                        mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                        mTempDiffTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        mVideoShow.setDiffTempMode(false);
                        mVideoShow.setLockMove(false);
                        updateAnalyserTemperature();
                        checkObjects(!isDeltaTMode);
                    }
                } else {
                    stopPlayThread();
                    new LoadDataTask().execute();
                }
            }

        });
        // Seeking decodes the chosen frame, refreshes, and stops playback.
        mVideoSeekBar.setOnchangedListen(new VideoSeekBar.LineViewChangedListen() {

            @Override
            public void onChangedListen(float position) {
                // Fraction to frame index: 120 frames at 0.5 gives 60. A fraction of 1.0 gives
                // 120, beyond the last index 119, which the decoder does not decode.
                int prograss = Math.round(videoHeader.video_frames * position);
                if (currentFrameIndex != prograss) {
                    currentFrameIndex = prograss;
                    parseIrgdVideoFrameByIndex(currentFrameIndex);
                    handler.sendEmptyMessage(0);
                    stopPlayThread();
                }

            }

            // While dragging, only the bar's marker moves; no frame is decoded until the drag
            // ends.
            @Override
            public void onChangingListen(float position) {
                int prograss = Math.round(videoHeader.video_frames * position);
                float progress = ((prograss * 1.0f) / videoHeader.video_frames) * 1.0f;
                mVideoSeekBar.setslidePosition(progress, prograss);
            }

        });

        // A grid position is a palette index; the position equal to the built-in count is the
        // custom tile, which reveals the custom controls instead of applying a palette.
        mGLGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (DeviceUtils.isNewC(deviceType)) {
                    if (position == normalColorTapeCount) {
                        mPalletGLAdapter.setCustomLayoutGone(false);
                        mPalletGLAdapter.notifyDataSetChanged();
                    } else {
                        // Remembered as the base for the custom palette on isNewC devices.
                        base_index = position;
                        setColoredTape(position);
                    }
                } else {
                    if (normalColorTapeCount == 10) {
                        if (position == 10) {
                            mPalletGLAdapter.setCustomLayoutGone(false);
                            mPalletGLAdapter.notifyDataSetChanged();
                        } else {
                            setColoredTape(position);
                        }
                    } else if (normalColorTapeCount == 8) {
                        if (position == 8) {
                            mPalletGLAdapter.setCustomLayoutGone(false);
                            mPalletGLAdapter.notifyDataSetChanged();
                        } else {
                            setColoredTape(position);
                        }
                    } else if (normalColorTapeCount == 6) {
                        if (position == 6) {
                            mPalletGLAdapter.setCustomLayoutGone(false);
                            mPalletGLAdapter.notifyDataSetChanged();
                        } else {
                            setColoredTape(position);
                        }
                    }
                }

            }
        });

        // Applying the custom palette sets its index (14 on isNewC devices, the built-in count
        // elsewhere), uses the saved HSB values, and decodes again. The grid is always highlighted
        // at the custom tile position.
        mPalletGLAdapter.setOnItemApplyClickListener(new AnalyzePalletAdapter.OnItemClickApplyListener() {
            @Override
            public void onApplyClick() {
                if (DeviceUtils.isNewC(deviceType)) {
                    currentPalletIndex = 14;
                } else {
                    currentPalletIndex = normalColorTapeCount;
                }
                paletteArr = customColorArray;
                hue = SharedPrefsUtils.getIntValue(mContext, "hue", hue);
                saturation = SharedPrefsUtils.getIntValue(mContext, "saturation", saturation);
                brightness = SharedPrefsUtils.getIntValue(mContext, "brightness", brightness);
                mPalletGLAdapter.setCurrentItem(normalColorTapeCount);
                mColoredTapeView.setCurrentIndex(currentPalletIndex);
                mPalletPopupWindow.dismiss();
                parseIrgdVideoFrameByIndex(currentFrameIndex);
                handler.sendEmptyMessage(0);

            }

            @Override
            public void onCustomClick() {
                isShowCustomColotTapeDialog = true;
                // The HSB dialog starts from the chosen base palette on isNewC devices and from
                // iron red elsewhere.
                mCustomColorTapeDialog.setPalletIndexId(DeviceUtils.isNewC(deviceType) ? newColorPaltterIDs[base_index] : R.raw.palette_iron_red);
                mCustomColorTapeDialog.show();

            }
        });

        // When the HSB dialog closes, its palette becomes the custom one and the custom thumbnail
        // is rebuilt.
        mCustomColorTapeDialog.setHsbDialogListener(new HsbDialog.HsbDialogListener() {
            @Override
            public void hsbDialogDismiss(int[] palette) {
                isShowCustomColotTapeDialog = false;
                customColorArray = palette;
                addCustom();
                mPalletGLAdapter.notifyDataSetChanged();

            }
        });

        mPalletBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPalletPopupWindow.dismiss();

            }
        });
        mLineMenu.setOnMenuItemClickListener(new LineMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(View v, int id) {
                mLinemenuLayout.setBackgroundResource(R.color.transparent);

                // 0：色带，1：低温，2：高温，3：锁定
                switch (id) {
                    case 0:
                        mMenuButton.setBackgroundResource(R.drawable.color_tape_menu);
                        mPalletPopupWindow.showAtLocation(mLineMenu, Gravity.BOTTOM, 0, 0);
                        break;
                    case 1:
                        setColoredTapTempRange(ColoredTapTempRange.LOW);
                        break;
                    case 2:
                        setColoredTapTempRange(ColoredTapTempRange.HIGH);
                        break;
                    case 3:
                        // Unlocking turns manual dimming off and decodes again so the recorded or
                        // automatic range returns, then refreshes; locking keeps the range on
                        // screen without decoding.
                        if (mColoredTapeView.isLock()) {
                            isManualControlDimming = false;
                            parseIrgdVideoFrameByIndex(currentFrameIndex);
                            isLock = false;

                            mColoredTapeView.setLock(isLock);
                            mMenuButton.setBackgroundResource(R.drawable.unlock_img);
                            handler.sendEmptyMessage(0);
                        } else {
                            isManualControlDimming = true;
                            isLock = true;
                            mColoredTapeView.setLock(isLock);
                            mMenuButton.setBackgroundResource(R.drawable.lock_img);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onOpenMenu(View v, boolean isOpen, int id) {

                // Only the lock item swaps its icon to match the lock state when the menu opens or
                // closes.
                if (id == 3) {
                    if (isOpen) {
                        mMenuButton.setBackgroundResource(R.drawable.close);
                        mLinemenuLayout.setBackgroundResource(R.drawable.corners);
                        if (mColoredTapeView.isLock()) {
                            v.setBackgroundResource(R.drawable.unlock_img);
                        } else {
                            v.setBackgroundResource(R.drawable.lock_img);
                        }
                    } else {
                        mMenuButton.setBackgroundResource(R.drawable.open);
                        mLinemenuLayout.setBackgroundResource(R.color.transparent);
                    }

                }
            }
        });
    }


    /**
     * Opens the low or high range wheel: snapshots the tape range and the frame's min and max,
     * locks the tape and shows the wheel beside the matching lock handle.
     */
    private void setColoredTapTempRange(ColoredTapTempRange range) {
        maxTemperature = mColoredTapeView.getMaxT();
        minTemperature = mColoredTapeView.getMinT();
        backMaxTemperature = currentFrameMaxTemp;
        backMinTemperature = currentFrameMinTemp;
        switch (range) {
            case LOW:
                isShowLowWheel = true;
                mMenuButton.setBackgroundResource(R.drawable.low_wheel_img);
                mColoredTapeView.setLock(true);
                showLowWheelDialog(backMaxTemperature, backMinTemperature, maxTemperature, minTemperature);
                break;
            case HIGH:
                isShowHighWheel = true;
                mMenuButton.setBackgroundResource(R.drawable.high_wheel_img);
                mColoredTapeView.setLock(true);
                showHightWheelDialog(backMaxTemperature, backMinTemperature, maxTemperature, minTemperature);
                break;
            default:
                break;
        }
    }

    /**
     * The wheel appears at the left edge and vertical middle of the high lock handle. A flat frame
     * (max equals min) gets a wheel with a single value.
     */
    private void showHightWheelDialog(float backMaxTemperature, float backMinTemperature, float maxTemperature, float minTemperature) {
        int[] location = new int[2];
        mColoredTapeView.getLocationOnScreen(location);
        int x = location[0] + mColoredTapeView.getHighLockBackRect().left;
        int y = location[1] + mColoredTapeView.getHighLockBackRect().top+(mColoredTapeView.getHighLockBackRect().height())/2;
        if (backMaxTemperature == backMinTemperature) {
            showWheelDialog(x, y, (int) backMaxTemperature, (int) backMaxTemperature, (int) backMaxTemperature, 2);
        } else {
            // Otherwise the values passed are the tape minimum rounded up, the frame maximum plus
            // half the frame span rounded, and the tape maximum rounded.
            showWheelDialog(x, y, (int) (Math.ceil(minTemperature)), Math.round((backMaxTemperature - backMinTemperature) / 2 + backMaxTemperature), Math.round(maxTemperature), 2);
        }
    }

    /**
     * Positioned on the low lock handle the same way; a flat frame again gets a single value.
     */
    private void showLowWheelDialog(float backMaxTemperature, float backMinTemperature, float maxTemperature, float minTemperature) {
        int[] location = new int[2];
        mColoredTapeView.getLocationOnScreen(location);
        int x = location[0] + mColoredTapeView.getLowLockBackRect().left;
        int y = location[1] + mColoredTapeView.getLowLockBackRect().top+(mColoredTapeView.getLowLockBackRect().height())/2;
        if (backMaxTemperature == backMinTemperature) {
            showWheelDialog(x, y, (int) backMinTemperature, (int) backMinTemperature, (int) backMinTemperature, 1);
        } else {
            // Otherwise the values passed are the frame minimum minus half the frame span rounded,
            // the tape maximum rounded down, and the tape minimum rounded.
            showWheelDialog(x, y, Math.round(backMinTemperature - (backMaxTemperature - backMinTemperature) / 2), (int) Math.floor(maxTemperature), Math.round(minTemperature), 1);
        }
    }

    /**
     * 1 for the low wheel, 2 for the high wheel; the wheel listeners read it to decide which end
     * of the range to change.
     */
    private int dialogType;

    /**
     * Shows a new wheel at the given screen point and sized for the orientation. Scrolling
     * previews the value on the tape only; saving applies it through sendDimming. dialogType is
     * set last, before any user input can reach the listener.
     */
    private void showWheelDialog(int x, int y, int min, int current, int max, int type) {
        // A new dialog is made on every call, replacing any previous reference.
        integerWheelDialog = new IntegerWheelDialog(mContext, min, current, max, "", false, false);
        if (integerWheelDialog.isShowing()) {
            return;
        }
        integerWheelDialog.show();
        integerWheelDialog.setPosition(x, y);
        if (isLandscape) {
            integerWheelDialog.setWidthHight(mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_big_width),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_big_height));
        } else {
            integerWheelDialog.setWidthHight(mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_small_width),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_small_height));
        }
        integerWheelDialog.setOnTextChangeListener(new IntegerWheelDialog.OnTextChangListener() {
            @Override
            public void onTextChanged(int index, int value, View view) {
                Log.d("TempCalc", "  index  " + index + "  value  " + value);
                // Preview only: the tape redraws with the new end, and the frame is not decoded
                // again until the value is saved.
                if (dialogType == 2) {
                    if (maxTemperature != value) {
                        maxTemperature = value;
                    }
                } else if (dialogType == 1) {
                    if (minTemperature != value) {
                        minTemperature = value;
                    }
                }
                mColoredTapeView.setLowHight(minTemperature, maxTemperature);
                mColoredTapeView.invalidate();
            }

            @Override
            public void onValueSaved(int index, int value, View view) {
                Log.d("TempCalc", "  index  " + index + "  value  " + value);

                if (dialogType == 2) {
                    maxTemperature = value;
                } else if (dialogType == 1) {
                    minTemperature = value;
                }
                // Applies both ends, so the end not being edited keeps its current value.
                sendDimming(minTemperature, maxTemperature);
            }
        });
        integerWheelDialog.setOnDismissListener(this);
        dialogType = type;
    }

    /**
     * Maps the three reading settings to one mark type: max and avg on with min off gives
     * HIGH_AVG, all off gives NONE. Each of the eight combinations matches exactly one test.
     */
    private void updateAnalyserMarkType(AnalyserBean analyser) {
        boolean maxAnalyzeStatus = AppSettingManager.getMaxAnalyzeStatus(mContext);
        boolean minAnalyzeStatus = AppSettingManager.getMinAnalyzeStatus(mContext);
        boolean avgAnalyzeStatus = AppSettingManager.getAvgAnalyzeStatus(mContext);
        if ((!maxAnalyzeStatus) && (!minAnalyzeStatus) && (!avgAnalyzeStatus)) {
            analyser.setMarkType(AnalyserMarkType.NONE);
        }
        if (maxAnalyzeStatus && (!minAnalyzeStatus) && (!avgAnalyzeStatus)) {
            analyser.setMarkType(AnalyserMarkType.HIGH);
        }
        if ((!maxAnalyzeStatus) && minAnalyzeStatus && (!avgAnalyzeStatus)) {
            analyser.setMarkType(AnalyserMarkType.LOW);
        }
        if ((!maxAnalyzeStatus) && (!minAnalyzeStatus) && avgAnalyzeStatus) {
            analyser.setMarkType(AnalyserMarkType.AVG);
        }
        if (maxAnalyzeStatus && minAnalyzeStatus && (!avgAnalyzeStatus)) {
            analyser.setMarkType(AnalyserMarkType.HIGH_LOW);
        }
        if (maxAnalyzeStatus && (!minAnalyzeStatus) && avgAnalyzeStatus) {
            analyser.setMarkType(AnalyserMarkType.HIGH_AVG);
        }
        if ((!maxAnalyzeStatus) && minAnalyzeStatus && avgAnalyzeStatus) {
            analyser.setMarkType(AnalyserMarkType.LOW_AVG);
        }
        if (maxAnalyzeStatus && minAnalyzeStatus && avgAnalyzeStatus) {
            analyser.setMarkType(AnalyserMarkType.HIGH_AVG_LOW);
        }
    }

    /**
     * Adds a region of one kind unless that kind already has its limit; the new region carries the
     * current stored calibration values and a mark type from the settings.
     */
    private void addAnalysers(AnalyserType type) {
        int analyserNums = mManagerAnalyser.getAnalyserNums(type);
        if (analyserNums < ITEM_ANALYSER_NUM_MAX) {
            AnalyserBean analyser = new AnalyserBean();
            analyser.setAnalyserType(type);
            analyser.setDistance(distance);
            analyser.setEmiss(emiss);
            analyser.setEmissType(emissType);
            analyser.setHumidity(humility);
            analyser.setReflectT(reflectT);
            if (analyzeStatus) {
                updateAnalyserMarkType(analyser);
            } else {
                analyser.setMarkType(AnalyserMarkType.NONE);
            }
            mManagerAnalyser.addDefaultAnalyser(analyser);
        } else {
            showToast(R.string.item_analyser_num_max_tip);
        }
        updateAnalyserTemperature();

    }

    /**
     * Handles the tools pager. On the region page, a full total blocks adding; otherwise the panel
     * opens, playback stops and a region of the tapped kind is added. On the delta page, the
     * toggle turns delta mode on only with at least two regions.
     */
    @Override
    public void onClick(View v) {
        if (viewPagerPosition == 0) {
            int allAnalyserNums = mManagerAnalyser.getAllAnalyserNums();
            if (allAnalyserNums >= ALL_ANALYSER_NUM_MAX) {
                showToast(R.string.all_analyser_num_max_tip);
                return;
            }
            // Playback is stopped because starting it clears all regions.
            extendsView();
            stopPlayThread();
            switch (v.getId()) {
                case R.id.object_line: // 线
                    addAnalysers(AnalyserType.LINE);
                    break;
                case R.id.object_square://方形
                    addAnalysers(AnalyserType.RECT);
                    break;
                case R.id.object_circle://圆形
                    addAnalysers(AnalyserType.ELLIPSE);
                    break;
                case R.id.object_point://点
                    addAnalysers(AnalyserType.POINT);
                    break;
                default:
                    break;
            }
        } else if (viewPagerPosition == 1) {
            if (v.getId() == R.id.temp_diff_layout) {
                if (isDeltaTMode) {
                    isDeltaTMode = false;
                } else {
                    analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
                    if (analysersInterfaceList.size() < 2) {
                        showToast(R.string.please_add_2_analysis_objects_first);
                        return;
                    } else {
                        isDeltaTMode = true;
                        showToast(R.string.select_temp_diff_title);
                    }
                }

                // Add buttons are disabled while delta mode is on.
                checkObjects(!isDeltaTMode);

                if (isDeltaTMode) {
                    stopPlayThread();
                    mTempDiffImageView.setImageResource(R.drawable.temp_diff_selected);
                    mTempDiffTextView.setTextColor(ContextCompat.getColor(mContext, R.color.info_text_color));
                    showToast(R.string.select_temp_diff_title);
                } else {
                    mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                    mTempDiffTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                }
                mVideoShow.setDiffTempMode(isDeltaTMode);
                mVideoShow.setLockMove(isDeltaTMode);
                updateAnalyserTemperature();
            }
        }

    }

    /**
     * Dims to 0.3 and disables the four add buttons, or restores them.
     */
    private void checkObjects(boolean select) {
        mLineObjectImageView.setAlpha(select ? 1.0f : 0.3f);
        mLineObjectImageView.setEnabled(select);
        mSquareObjectImageView.setAlpha(select ? 1.0f : 0.3f);
        mSquareObjectImageView.setEnabled(select);
        mCircleObjectImageView.setAlpha(select ? 1.0f : 0.3f);
        mCircleObjectImageView.setEnabled(select);
        mPointObjectImageView.setAlpha(!select ? 0.3f : 1.0f);
        mPointObjectImageView.setEnabled(select);
    }

    /**
     * Dims the clear button and makes it unclickable when no regions exist.
     */
    private void resetClearAnalyzeLayout() {
        if (mManagerAnalyser.getAllAnalyser().isEmpty()) {
            mClearAnalyzeLayout.setAlpha(0.3f);
            mClearAnalyzeLayout.setClickable(false);
        } else {
            mClearAnalyzeLayout.setAlpha(1.0f);
            mClearAnalyzeLayout.setClickable(true);
        }
    }

    /**
     * Slides the panel from the handle's screen x back to its laid-out place; in landscape when
     * retracted, the navigation bar height is taken off first.
     */
    private void playAnimation() {
        int[] location = new int[2];
        mExpendImageView.getLocationOnScreen(location);
        if (isLandscape && !isExtend) {
            animation(location[0] - getResources().getDimensionPixelSize(R.dimen.navigation_bar_height), 0.0f);
        } else {
            animation(location[0], 0.0f);
        }

    }

    /**
     * 展开视图
     */
    private void extendsView() {
        // x == 0 is the extended position; isExtend is what the handle's click toggles on.
        mLParams.x = 0;
        isExtend = true;
        mMoevedLinearLayout.setLayoutParams(mLParams);
        mMoevedLinearLayout.setBackgroundResource(R.color.object_list_panel_color);
        mMoevedTextViewLayout.setBackgroundResource(R.color.moved_layout_color);
    }

    /**
     * 收缩视图
     */
    public void retractView() {
        // Back to the starting x captured in initViews.
        mLParams.x = mParamsX;
        isExtend = false;
        mMoevedLinearLayout.setLayoutParams(mLParams);
        mMoevedLinearLayout.setBackgroundResource(R.color.transparent);
        mMoevedTextViewLayout.setBackgroundResource(R.color.transparent);
    }

    /**
     * A 200 ms visual slide along x only; the panel's real position is already set by its layout
     * params.
     */
    public void animation(float fromXDelta, float toXDelta) {
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
        translateAnimation.setDuration(200);
        mMoevedLinearLayout.startAnimation(translateAnimation);
    }


    /**
     * Starts the play loop on a new thread. All regions are removed first, and region movement is
     * locked while playing.
     */
    private void startPlayThread() {
        mManagerAnalyser.removeAllAnalyser();
        // A thread object is made only when none is held; stopPlayThread drops the reference, so
        // each start after a stop gets a new thread.
        if (playThread == null) {
            playThread = new Thread(new PlayVideoRunnable());
        }
        if (playThread != null) {
            playThread.start();
            mControlVideoImg.setImageResource(R.drawable.video_play_normal);
            mVideoShow.setLockMove(true);
        }

    }

    /**
     * Clears both flags so the loop ends, and interrupts the thread to cut short its sleep; the
     * interrupt is caught inside the loop, which then sees isPlaying false.
     */
    private void stopPlayThread() {
        isRuning = false;
        isPlaying = false;
        if (playThread != null) {
            playThread.interrupt();
        }

        playThread = null;
        mControlVideoImg.setImageResource(R.drawable.video_play_pause);
        mVideoShow.setLockMove(false);
    }

    /**
     * True only when the file exists and the native open returns a positive value.
     */
    private boolean openIrgdVideo() {
        File file = new File(sourcePath);
        if (!file.exists()) {
            return false;
        }
        mGuideJni = new GuideJNI();
        long open = mGuideJni.openRecord(sourcePath);
        if (open > 0) {
            return true;
        }
        return false;
    }

    /**
     * Waits for a decode in progress on the play thread, and marks the record closed so that a
     * later one returns at once. A file that was missing at start left no record to close.
     */
    public void closeIrgdVideo() {
        mPlayVideoLock.lock();
        isOpenIrgdVideoSucc = false;
        if (mGuideJni != null) {
            mGuideJni.closeRecord();
        }
        mPlayVideoLock.unlock();
    }

    /**
     * First time, derives the shown panel values from the stored ones (distance and reflected
     * temperature divided by ten); after a restore the restored values are kept. Then fills the
     * panel.
     */
    private void initParam() {
        if (!isRotateScreen) {
            currentReflectT = reflectT / 10;
            currentDistance = distance / 10;
            currentHumidity = humility;
            currentEmissType = emissType;
            currentEmiss = emiss;
        }

        mParamSettingLayout.setDistance(currentDistance);
        mParamSettingLayout.setHumidity(currentHumidity);
        mParamSettingLayout.setEmiss(currentEmissType, currentEmiss);
        mParamSettingLayout.setReflectT(currentReflectT);

    }

    /**
     * Set when the user retracts the panel by hand; after that, frames carrying regions no longer
     * open it.
     */
    private boolean isManualClose;// 是否手动收起

    /**
     * Decodes one frame under the reader lock into Y16, Y8 and a color bitmap, and updates
     * calibration, mapping range and frame temperatures. A closed record or an index outside
     * 0..frames−1 leaves every field as it was. The caller must send a handler message to show the
     * result.
     */
    private void parseIrgdVideoFrameByIndex(int index) {
        mPlayVideoLock.lock();
        if (!isOpenIrgdVideoSucc) {
            mPlayVideoLock.unlock();
            return;
        }
        fps = videoHeader.video_fps;
        // With 120 frames, indexes 0 to 119 are accepted.
        if (videoHeader.video_frames > 0 && index >= 0 && index <= videoHeader.video_frames - 1) {
            mGuideJni.setRecordIndex(index);
            videoFrameParam = new VideoFrameParam();
            mGuideJni.getRecordCurrFrameParamData(videoFrameParam);

            // c400m
            if (isC400M) {
                // The reader stores these temperatures times ten.
                isTempMapping = videoFrameParam.isTempMapping;
                isSmartSearchMode = videoFrameParam.isSmartSearchMode;
                humanAmbient = videoFrameParam.humanAmbient / 10.0f;
                alarmMaxT = videoFrameParam.alarmMaxT / 10.0f;
                alarmMinT = videoFrameParam.alarmMinT / 10.0f;
            }
            // Recorded calibration is used until the user edits a value.
            if (!isManualControlCalParame) {
                emiss = videoFrameParam.emiss;
                emissType = videoFrameParam.emiss_type;
                reflectT = videoFrameParam.reflectT;
                distance = videoFrameParam.distance;
                humility = videoFrameParam.rel_humidity;
            }

            // GPS and other frame data are read here; only the mapping fields and manual_mapping
            // are used below.
            videoFrameOtherParam = new VideoFrameOtherParam();
            mGuideJni.getRecordCurrFrameOtherParamData(videoFrameOtherParam);
            videoFrameGpsParam = new VideoFrameGPS();
            mGuideJni.getRecordCurrFrameGPSData(videoFrameGpsParam);
            // Y16 must be read before calcMaxMinY16, which scans it.
            mGuideJni.getRecordCurrFrameY16Data(currentFrameY16Data);
            calcMaxMinY16();
            currentFrameAnalyserArrayList = new ArrayList<>();
            mGuideJni.getRecordCurrFrameAnalysersData(currentFrameAnalyserArrayList);
            // Allocated once with the Y16 length; thumbnails rely on it afterwards.
            if (y8data == null) {
                y8data = new byte[currentFrameY16Data.length];
            }

            // When the user has not set a range, the recorded one (times ten in the file, so 450
            // becomes 45.0) and the recorded lock state are taken.
            if (!isManualControlDimming) {
                currentFrameMaxMapping = videoFrameOtherParam.tmax_mapping / 10.0f;
                currentFrameMinMapping = videoFrameOtherParam.tmin_mapping / 10.0f;
                // The C400M branch always maps automatically and unlocked.
                if (isC400M) {
                    isAutoMapping = true;
                    isLock = false;
                } else {
                    if (!isRotateScreen) {
                        // A recorded manual_mapping of 1 means the range was fixed when recording,
                        // so the tape shows as locked.
                        isAutoMapping = videoFrameOtherParam.manual_mapping == 1 ? false : true;
                        isLock = !isAutoMapping;
                    } else {
                        // After a restore with a locked tape, the saved tape range is reused and
                        // manual dimming is turned on so later frames keep it.
                        if (isLock) {
                            isAutoMapping = false;
                            isManualControlDimming = true;
                            currentFrameMaxMapping = maxTemperature;
                            currentFrameMinMapping = minTemperature;
                        } else {
                            isAutoMapping = true;
                        }
                    }
                }
                // The tape values are converted to the app unit and rounded by saveOnPoint.
                currentFramecolorTapMaxTemp = AppUnitManager.convertCByAppUnit(mContext, currentFrameMaxMapping);
                currentFramecolorTapMaxTemp = ConvertDataTypeUtils.saveOnPoint(currentFramecolorTapMaxTemp);

                currentFramecolorTapMinTemp = AppUnitManager.convertCByAppUnit(mContext, currentFrameMinMapping);
                currentFramecolorTapMinTemp = ConvertDataTypeUtils.saveOnPoint(currentFramecolorTapMinTemp);

            }
            // The native reader maps Y16 to 8 bits with the given range, or on its own when
            // automatic.
            mGuideJni.getRecordCurrFrameY8Data(y8data, currentFrameMaxMapping, currentFrameMinMapping, isAutoMapping);
            // In automatic mode the tape shows the frame's own min and max instead of the recorded
            // range.
            if (isAutoMapping) {
                currentFrameMaxMapping = currentFrameMaxTemp;
                currentFrameMinMapping = currentFrameMinTemp;

                currentFramecolorTapMaxTemp = AppUnitManager.convertCByAppUnit(mContext, currentFrameMaxMapping);
                currentFramecolorTapMaxTemp = ConvertDataTypeUtils.saveOnPoint(currentFramecolorTapMaxTemp);

                currentFramecolorTapMinTemp = AppUnitManager.convertCByAppUnit(mContext, currentFrameMinMapping);
                currentFramecolorTapMinTemp = ConvertDataTypeUtils.saveOnPoint(currentFramecolorTapMinTemp);
            }


            // Palette lookup per pixel; the same unsigned-byte masking as the thumbnails.
            for (int i = 0; i < videoLength; i++) {
                byte y8 = y8data[i];
                mFalseColorY8[i] = paletteArr[y8 & 0xff];
            }

            // A new bitmap is made for every frame; the handler shows whichever one is newest.
            currentVideoFrameBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565);
            currentVideoFrameBitmap.setPixels(mFalseColorY8, 0, videoWidth, 0, 0, videoWidth, videoHeight);
        }
        mPlayVideoLock.unlock();
    }

    /**
     * Finds the hottest and coldest raw pixels, their coordinates and temperatures, and the centre
     * temperature. Returns early on a zero size or missing buffer. Strict comparisons keep the
     * first pixel found for each extreme.
     */
    public void calcMaxMinY16() {
        int w = videoHeader.video_width;
        int h = videoHeader.video_height;
        if (w == 0 || h == 0) {
            return;
        }
        if (currentFrameY16Data == null) {
            return;
        }
        int minIndex = 0;
        int maxIndex = 0;
        // Start from the opposite extremes of a short, so the first pixel always replaces both.
        short minY16 = 32767;
        short maxY16 = -32768;
        for (int y = 0; y < h; y++) {
            int offY = y * w;
            for (int x = 0; x < w; x++) {
                int index = offY + x;
                short val = currentFrameY16Data[index];
                if (val > maxY16) {
                    maxY16 = val;
                    maxIndex = index;
                }
                if (val < minY16) {
                    minY16 = val;
                    minIndex = index;
                }
            }
        }

        // Flat index to coordinates: index 1285 with width 640 gives x 5, y 2.
        int maxIndex_x = maxIndex % w;
        int maxIndex_y = maxIndex / w;
        maxTemperaturePoint = new PointF(maxIndex_x, maxIndex_y);
        int minIndex_x = minIndex % w;
        int minIndex_y = minIndex / w;
        minTemperaturePoint = new PointF(minIndex_x, minIndex_y);
        // Converted with the current calibration, so edits change these values on the next decode.
        currentFrameMaxTemp = getTempByY16(maxY16);
        currentFrameMinTemp = getTempByY16(minY16);

        // Integer halves, so a 640×480 frame uses pixel (320, 240).
        int centreX = w / 2;
        int centreY = h / 2;
        currentFrameCenterTemp = getTempByY16(centreX, centreY);
        Log.d("TempCalc", " 屏幕最高温 " + currentFrameMaxTemp + " " + maxY16 + "  currentThread   " + Thread.currentThread().getId());
        Log.d("TempCalc", " 屏幕最低温 " + currentFrameMinTemp + " " + minY16 + "  currentThread   " + Thread.currentThread().getId());
        Log.d("TempCalc", " 屏幕中心温 " + currentFrameCenterTemp + "center x " + centreX + " center y  " + centreY + "  currentThread   " + Thread.currentThread().getId());

        // c400m
        if (isC400M && isTempMapping) {
            // On the C400M branch with mapping on, all three values are mapped again, using the
            // ambient value in smart search mode.
            if (isSmartSearchMode) {
                currentFrameMaxTemp = BodyTempWarningUtils.getMapTemperature(humanAmbient, currentFrameMaxTemp);
                currentFrameMinTemp = BodyTempWarningUtils.getMapTemperature(humanAmbient, currentFrameMinTemp);
                currentFrameCenterTemp = BodyTempWarningUtils.getMapTemperature(humanAmbient, currentFrameCenterTemp);
            } else {
                currentFrameMaxTemp = BodyTempWarningUtils.displayBoldBodyTemp(currentFrameMaxTemp);
                currentFrameMinTemp = BodyTempWarningUtils.displayBoldBodyTemp(currentFrameMinTemp);
                currentFrameCenterTemp = BodyTempWarningUtils.displayBoldBodyTemp(currentFrameCenterTemp);
            }
        }
    }

    private boolean isShowCenter;
    private TextView mCenterEmissTextView;

    /**
     * Formats the max, min and centre temperatures with the unit (or "---"/"+++" outside the
     * display range) and passes them with the extreme points to the cursor overlay.
     */
    private void showMark() {
        String minString = "---";
        String maxString = "---";
        String centerString = "---";
        if (currentFrameCenterTemp >= LOW_LIMIT && currentFrameCenterTemp <= HIGH_LIMIT) {
            centerString = ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(currentFrameCenterTemp)) + AppUnitManager.getTemperatureUnit(mContext);
        } else if (currentFrameCenterTemp < LOW_LIMIT) {
            centerString = "---";
        } else {
            centerString = "+++";
        }

        if (currentFrameMaxTemp >= LOW_LIMIT && currentFrameMaxTemp <= HIGH_LIMIT) {
            maxString = ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(currentFrameMaxTemp)) + AppUnitManager.getTemperatureUnit(mContext);
        } else if (currentFrameMaxTemp < LOW_LIMIT) {
            maxString = "---";
        } else {
            maxString = "+++";
        }

        if (currentFrameMinTemp >= LOW_LIMIT && currentFrameMinTemp <= HIGH_LIMIT) {
            minString = ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(currentFrameMinTemp)) + AppUnitManager.getTemperatureUnit(mContext);
        } else if (currentFrameMinTemp < LOW_LIMIT) {
            minString = "---";
        } else {
            minString = "+++";
        }

        Log.d("TempDisplay", "HIGH_LIMIT      " + HIGH_LIMIT + "     currentFrameMinTemp      " + currentFrameMinTemp
                + "     光标显示的最高温" + maxString + "光标显示的最低温" + minString);
        mHighLowCursorMarkShow.setMarkInfo(maxTemperaturePoint, minTemperaturePoint, maxString, minString, centerString, isShowCenter);
        mCenterTextView.setText(StringUtils.setCenterText(centerString));
        // Emissivity is stored in hundredths, so 95 shows as ε=0.95.
        mCenterEmissTextView.setText("ε=" + currentEmiss / 100.0f);
    }

    /**
     * Measures a region on the current frame: reads the raw value under each of its points, takes
     * max, min and average, converts them with the current calibration and stores them with the
     * max and min positions in the region's entity, which is returned.
     */
    public AnalyserBean addTemparatureToVideoAnalyser(AnalysersInterface analysers) {

        AnalyserBean analyserBean = analysers.getAnalyserEntity();
        short maxIndexTempRaw = Short.MIN_VALUE, minIndexTempRaw = Short.MAX_VALUE;
        int index;
        int avgTempRaw = 0;
        PointF maxtemp = new PointF();
        PointF mintemp = new PointF();

        PointF[] allPoints = analysers.getAllPoints();
        int size = allPoints.length;
        int analyserLength = currentFrameY16Data.length;

        for (PointF point : allPoints) {

            // Point to flat index, truncated: (10.7, 3.2) with width 640 gives 2058; indexes
            // beyond the buffer are clamped to its ends.
            index = (int) (point.y * videoWidth + point.x);
            if (index >= analyserLength) {
                index = analyserLength - 1;
            } else if (index < 0) {
                index = 0;
            }
            short currentPointTemp = currentFrameY16Data[index];
            avgTempRaw = avgTempRaw + currentPointTemp;

            // >= lets a later point with the same value become the max position, while the strict
            // < keeps the first point for the min.
            if (currentPointTemp >= maxIndexTempRaw) {
                maxtemp = point;
                maxIndexTempRaw = currentPointTemp;
            }
            if (currentPointTemp < minIndexTempRaw) {
                mintemp = point;
                minIndexTempRaw = currentPointTemp;
            }

        }
        float maxTemp = getTempByY16(maxIndexTempRaw);
        float minTemp = getTempByY16(minIndexTempRaw);
        // The sum is divided by the point count with integer truncation before conversion, so the
        // average comes from one averaged raw value.
        float avgTemp = getTempByY16((short) (avgTempRaw / size));
        // c400m
        if (isC400M && isTempMapping) {
            // Same C400M mapping as the frame temperatures, so region readings match the screen
            // marks.
            if (isSmartSearchMode) {
                maxTemp = BodyTempWarningUtils.getMapTemperature(humanAmbient, maxTemp);
                minTemp = BodyTempWarningUtils.getMapTemperature(humanAmbient, minTemp);
                avgTemp = BodyTempWarningUtils.getMapTemperature(humanAmbient, avgTemp);
            } else {
                maxTemp = BodyTempWarningUtils.displayBoldBodyTemp(maxTemp);
                minTemp = BodyTempWarningUtils.displayBoldBodyTemp(minTemp);
                avgTemp = BodyTempWarningUtils.displayBoldBodyTemp(avgTemp);
            }
        }

        analyserBean.setTempAvg(avgTemp);
        analyserBean.setTempMax(maxTemp);
        analyserBean.setMaxTempPoint(maxtemp);

        analyserBean.setTempMin(minTemp);
        analyserBean.setMinTempPoint(mintemp);

        return analyserBean;

    }


    /**
     * Converts a raw value to a temperature with the stored calibration, scaled back for the
     * native call: emiss 95 → 0.95, distance 50 → 5.0, reflectT 250 → 25.0; humidity is passed
     * unscaled.
     */
    private float getTempByY16(short maxIndexY16) {
        Log.d("TempCalc", "  emiss  " + emiss + "  distance  " + distance + "  humility  " + humility + "  reflectT  " + reflectT);
        return mGuideJni.getAdvancedRecordCurrFrameTemperatureWithY16(maxIndexY16, emiss / 100f, distance / 10f, humility, reflectT / 10f);
    }

    /**
     * Same calibration scaling, but the native reader looks up the pixel at (x, y) itself.
     */
    private float getTempByY16(int x, int y) {
        return mGuideJni.getAdvancedRecordCurrFramePointTemperature(x, y, emiss / 100f, distance / 10f, humility, reflectT / 10f);
    }

    @Override
    public void getLeftItemIndex(int index) {

    }

    @Override
    public void onIsothermChanged(Isotherm isotherm) {
    }

    @Override
    public void onLowWheelChanged(float max, float min) {


    }

    @Override
    public void onHighWheelChanged(float max, float min) {

    }

    @Override
    public void manualDimmingInTemp(float min, float max) {

    }

    @Override
    public void onAfterUpChanged(Isotherm isotherm) {

    }

    @Override
    public void sendAutoDimmerMode() {

    }

    /**
     * Switches to a fixed range without decoding again; the next decode keeps the current range.
     */
    @Override
    public void manualDimming() {
        isManualControlDimming = true;
        isAutoMapping = false;
        isLock = true;
    }

    /**
     * Applies a range given in the app unit: each changed end is converted by AppUnitManager.getC,
     * rounded by saveOnPoint and used as a mapping end; the frame is then decoded and shown with
     * it.
     */
    @Override
    public void sendDimming(float cMinTemp, float cMaxTemp) {
        isAutoMapping = false;
        isLock = true;
        // An unchanged end keeps its mapping value, so editing one wheel leaves the other end
        // alone.
        if (currentFramecolorTapMaxTemp != cMaxTemp) {
            currentFramecolorTapMaxTemp = cMaxTemp;
            currentFrameMaxMapping = AppUnitManager.getC(mContext, currentFramecolorTapMaxTemp);
            currentFrameMaxMapping = ConvertDataTypeUtils.saveOnPoint(currentFrameMaxMapping);
        }
        if (currentFramecolorTapMinTemp != cMinTemp) {
            currentFramecolorTapMinTemp = cMinTemp;
            currentFrameMinMapping = AppUnitManager.getC(mContext, currentFramecolorTapMinTemp);
            currentFrameMinMapping = ConvertDataTypeUtils.saveOnPoint(currentFrameMinMapping);
        }

        hightLowTchanged();

    }

    /**
     * Decode and refresh, used whenever the mapping range changes.
     */
    private void hightLowTchanged() {
        parseIrgdVideoFrameByIndex(currentFrameIndex);
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onColorTapePopup() {

    }

    @Override
    public void setLock(float min, float max) {
    }

    /**
     * Play loop on its own thread: each step decodes the current frame, queues a refresh, advances
     * the index and sleeps so a step takes PLAY_TIME_PERIOD. At the end it rewinds to frame 0,
     * shows it paused and ends the loop.
     */
    private class PlayVideoRunnable implements Runnable {
        @Override
        public void run() {
            while (isPlaying) {
                // A step still marked as running makes the loop wait a full period before checking
                // again.
                if (isRuning) {
                    try {
                        Thread.sleep(PLAY_TIME_PERIOD);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    isRuning = true;
                    long startTime = SystemClock.uptimeMillis();
                    // Past the last frame: flags are cleared so the loop ends after continue, and
                    // frame 0 is decoded and shown.
                    if (currentFrameIndex >= videoHeader.video_frames) {
                        isRuning = false;
                        isPlaying = false;
                        currentFrameIndex = 0;
                        parseIrgdVideoFrameByIndex(currentFrameIndex);
                        handler.sendEmptyMessage(0);
                        // Seek bar, play icon and clear button are views, so they are reset on the
                        // main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mVideoSeekBar.setslidePosition(0, 0);
                                mControlVideoImg.setImageResource(R.drawable.video_play_pause);
                                resetClearAnalyzeLayout();
                            }
                        });
                        if (playThread != null) {
                            playThread.interrupt();
                        }
                        playThread = null;

                        continue;
                    }
                    Log.v(TAG, "PlayTimerThread currentFrameIndex    " + currentFrameIndex + "  " + Thread.currentThread().getId());
                    // Decoding holds the reader lock, so a seek or close on the UI thread waits
                    // for it.
                    parseIrgdVideoFrameByIndex(currentFrameIndex);
                    handler.sendEmptyMessage(0);
                    float progress = ((currentFrameIndex * 1.0f) / videoHeader.video_frames) * 1.0f;
                    mVideoSeekBar.setslidePosition(progress, currentFrameIndex);
                    // The index advances after the refresh is queued; the handler reads
                    // currentFrameIndex when it runs.
                    currentFrameIndex++;
                    long endTime = SystemClock.uptimeMillis();
                    long elapsed = endTime - startTime;
                    // Only the remainder of the period is slept: a decode of 180 ms leaves 820 ms.
                    if (elapsed < PLAY_TIME_PERIOD) {
                        try {
                            Thread.sleep(PLAY_TIME_PERIOD - elapsed);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Clearing the flag lets the next loop pass start a new step.
                    isRuning = false;
                }
            }
        }
    }
}
