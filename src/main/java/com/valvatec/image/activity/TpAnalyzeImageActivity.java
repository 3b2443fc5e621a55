/*
 * Opens a saved infrared image file so the user can analyse it again. It decodes the stored raw
 * Y16 frame, calibration curve and measurement parameters, renders them into one shared bitmap
 * with a palette, and overlays saved and new measurement shapes; ImageCalcTempUtils recomputes
 * each shape's max, min and average. Setup runs in a fixed order: onCreateExt handles views, file
 * data, isotherm, layout, palette and the first render, init builds the palette picker and
 * overlays, and saved shapes are restored on the first window focus. Palette, dimming, isotherm,
 * parameter and shape actions update shared fields and then re-render or rebuild the list. Any
 * change sets isChanged, and leaving then offers to write everything back into the same file.
 */
package com.valvatec.image.activity;

import GuideProto.ZGKJIMAGE;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import com.google.gson.Gson;
import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.MainApp;
import com.valvatec.capp.activity.analyze.AlalyzeTemperature;
import com.valvatec.capp.activity.analyze.utils.DrawBitmapMarkHelper;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.activity.home.view.HighLowCursorMarkShow;
import com.valvatec.capp.adapter.AnalyserInfoListAdapter;
import com.valvatec.capp.adapter.AnalyzePalletAdapter;
import com.valvatec.capp.adapter.ViewPagerAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.BitmapBean;
import com.valvatec.capp.dialog.DialogCircleProgress;
import com.valvatec.capp.dialog.DialogNormal;
import com.valvatec.capp.dialog.DialogWithSingleBtn;
import com.valvatec.capp.dialog.HsbDialog;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.model.AnalyserDeltaTemp;
import com.valvatec.capp.model.CursorInfo;
import com.valvatec.capp.model.CursorsInfo;
import com.valvatec.capp.popupwindow.AnalyserDetailPopupWindow;
import com.valvatec.capp.popupwindow.DelectAnalyserPopupWindow;
import com.valvatec.capp.utils.BitmapUtils;
import com.valvatec.capp.utils.ByteUtils;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.ConvertDataTypeUtils;
import com.valvatec.capp.utils.ConvertUnitUtils;
import com.valvatec.capp.utils.DateUtils;
import com.valvatec.capp.utils.FileUtil;
import com.valvatec.capp.utils.LanguageUtil;
import com.valvatec.capp.utils.Logger;
import com.valvatec.capp.utils.MediaUtils;
import com.valvatec.capp.utils.ScreenUtils;
import com.valvatec.capp.utils.SdCardUtils;
import com.valvatec.capp.utils.XmlSettingUtils;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.version.VersionFactory;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.capp.view.CustomButtonView;
import com.valvatec.capp.view.FocusImageView;
import com.valvatec.capp.view.LineMenu;
import com.valvatec.image.EqualLine;
import com.valvatec.image.HostParam;
import com.valvatec.image.ImageCalcTempUtils;
import com.valvatec.image.ModuleMeasureParam;
import com.valvatec.image.NativeMethod;
import com.valvatec.image.thread.RunSingleThread;
import com.valvatec.image.utils.GuideImage;
import com.valvatec.image.view.TPParameterView;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.bean.PointBean;
import com.valvatec.modules.analyser.enumeration.AnalyserMarkType;
import com.valvatec.modules.analyser.enumeration.AnalyserType;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.ndt.capp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TpAnalyzeImageActivity extends BaseActivity implements IntegerWheelDialog.OnTextChangListener, DialogInterface.OnDismissListener, ColoredTapeView.OnColoredTapeListener, TPParameterView.TPParameterListener {
    /**
     * Cap on the number of shapes across all four kinds. The four add-shape click handlers check
     * it before calling addAnalysers, so an eleventh shape only produces a toast.
     */
    private static final int ALL_ANALYSER_NUM_MAX = 10;
    /**
     * Per-kind cap, checked inside addAnalysers against getAnalyserNums for the requested type. A
     * fifth rectangle is refused even when fewer than ten shapes exist overall.
     */
    private static final int ITEM_ANALYSER_NUM_MAX = 4;
    private static final String TAG = "TpAnalyzeImageActivity";
    private DirectionalViewPager mViewPager;
    private String temperatureUnit;


    /**
     * Builds the palette thumbnails off the main thread. doInBackground renders every preview
     * through initPalletList, and onPostExecute, which AsyncTask runs on the main thread, hands
     * the filled list to mPalletGLAdapter. The task is started in init before that adapter is
     * created; this works because onPostExecute is queued on the main thread and so runs after
     * init has returned.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            initPalletList();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mPalletGLAdapter.setData(mPalletList);
        }
    }

    /**
     * Switches for the optional text lines that getFinalJpg stamps onto the exported JPEG. Every
     * boolean starts false, and getFinalJpg adds a date, emissivity, humidity, reflected
     * temperature or distance line only when the matching flag is on.
     */
    public class MarkFlag {
        boolean mIsLogoOn;
        boolean mIsDateOn;
        boolean mIsEmissionOn;
        boolean mIsReflectOn;
        boolean mIsHumidityOn;
        boolean mIsDistanceOn;
    }

    private Context mContext = this;
    private ImageView mImageView;
    private Bitmap mBitmap;
    private ClickImageView mBackClickImageView;
    private CustomButtonView mObjectButtonView;
    private CustomButtonView mParamButtonView;
    private RelativeLayout mLinemenuLayout;
    private ImageView mMenuButton;
    private ImageView mLockUnLockIv;
    private LineMenu mLineMenu;
    private ColoredTapeView mColoredTapeView;
    private FrameLayout mObjectBottomLayout;
    private TPParameterView mParamSettingLayout;
    private LinearLayout indicatorLayout;
    private FrameLayout mClearAnalyzeLayout;
    private LinearLayout mMoevedLinearLayout;
    private LinearLayout mMoevedTextViewLayout;
    private FocusImageView mExpendImageView;
    private TextView mObjectTempText;
    private TextView mTemperatureUnitText;
    private ListView mAnalyserInfoListView;
    private AnalyserInfoListAdapter mAnalyserInfoListAdapter;
    private ImageView mLineObjectImageView;
    private ImageView mSquareObjectImageView;
    private ImageView mCircleObjectImageView;
    private ImageView mPointObjectImageView;
    private LinearLayout mTempDiffLayout;
    private ImageView mTempDiffImageView;
    private TextView mTempDiffTextView;

    private ImageView mMiddleImageView;
    private ImageView mHighLowImageView;
    private ImageView mLowIsothermImageView;
    private ImageView mHighIsothermImageView;
    private ImageView mNoneImageView;

    private DialogCircleProgress mProgressDialog;
    private AnalyserDetailPopupWindow mAnalyserDetailPopupWindow;
    private DelectAnalyserPopupWindow mDelectAnalyserPopupWindow;
    private ImageView[] tips;
    private DrawBitmapMarkHelper mDrawBitmapMarkHelper;
    private ImageCalcTempUtils mImageCalcTempUtils;

    private TextView mClearTv;

    private ImageView mClearIv;

    private MarkFlag markFlag = new MarkFlag();

    private String ifrImagePath;//图片路径
    private ZGKJIMAGE.GuideIrImageBaseInfo mGuideIrImageBaseInfo;//保存的图片数据
    private ZGKJIMAGE.GuideIrMeasureData mIrMeasureData;//保存的红外原始数据

    private Handler mHandler = new Handler();

    /**
     * Brightness and contrast read from the file in initData. Every convertY16ToImage call passes
     * them unchanged, and save writes the same values back.
     */
    private int mBrightness;
    private int mContrast;

    private int mHighIsothermColor;
    private int mLowIsothermColor;
    private int mMiddleIsothermColor;
    private String mCurrLanguage;

    private boolean isAddIsotherm = false;

    /**
     * Y16 bounds of the manual dimming window, filled by manualDimming through the reverse curve
     * lookup. They hold zero until then. Every render call passes them, whatever mode flag that
     * call uses.
     */
    private short dimmingMaxY16;
    private short dimmingMinY16;
    private short imageMaxY16 = 0;
    private short imageMinY16 = 0;

    /**
     * Factor between the sensor grid and the display bitmap. The bitmap is mIrWidth*scale by
     * mIrHeight*scale. Stored shape points and extreme positions are multiplied by it when loaded
     * and divided by it when saved, so a frame 100 wide gives a bitmap 300 wide.
     */
    private int scale = 3;

    private GuideImage mGuideImage;
    /**
     * Baseline measurement parameters as last applied. initParam loads them from the file,
     * complete copies the current* values into them, and cancel uses them to restore the current*
     * values and the calculator.
     */
    private int mReflectT;
    private float mDistance;
    private int mHumidity;
    private int mEmissType;
    private int mEmiss;
    private GuideCameraConfig guideCameraConfig;
    /**
     * Aspect ratio taken from guideCameraConfig in init. init compares it exactly with 4/3 and
     * 0.75 to choose the number of palette grid columns.
     */
    private float ratio;
    private boolean isObjectButton = true;

    /**
     * Thumbnail location derived from the image path in onCreateExt. save overwrites the file
     * there with a quarter-size copy of the final JPEG.
     */
    public String mFileThumbnailPath;

    private boolean isLandscape;//是否是横屏
    private int colnum;//画出的gl模块分栏数

    private FrameLayout mContentFrameLayout;

    private PopupWindow mPalletPopupWindow;
    private GridView mGLGridView;
    private ClickImageView mPalletBack;
    private View mConentView;
    private AnalyzePalletAdapter mPalletGLAdapter;

    /**
     * Ten colour resources indexed by the isotherm colour settings read in initIsothermColor. A
     * stored index outside 0 to 9 would fail the array lookup.
     */
    private int[] colorArrays = {R.color.red, R.color.orange, R.color.yellow, R.color.green, R.color.blueness, R.color.blue, R.color.purple, R.color.magenta, R.color.white, R.color.pink};


    /**
     * Palette grid items. The six built-in previews come first, in the order of initPalletList,
     * and one custom entry sits at index 6; addCustom keeps it as the single trailing item.
     */
    private ArrayList<BitmapBean> mPalletList = new ArrayList<>(); // 存放图片bean
    private IntegerWheelDialog integerWheelDialog;

    private boolean isShowHighWheel;
    private boolean isShowLowWheel;
    /**
     * Set by showWheelDialog. onTextChanged and onValueSaved read it to decide whether the wheel
     * value replaces minTemperature (1) or maxTemperature (2).
     */
    private int dialogType = 0; // 1:低温   2：高温

    /**
     * Colour-tape values captured from getMaxTemperature and getMinTemperature on every LineMenu
     * tap, just before a wheel dialog may open. Together with maxTemperature and minTemperature
     * they feed the wheel range arithmetic.
     */
    private float backMaxTemperature;
    private float backMinTemperature;

    /**
     * Global preferences read in init. They decide which statistic labels a newly added shape gets
     * through updateAnalyserMarkType. Shapes loaded from the file keep their stored cursor code
     * instead.
     */
    private boolean maxStatus;
    private boolean minStatus;
    private boolean avgStatus;

    /**
     * Set by the expand handle's touch listener on every event. The click listener, which fires
     * after the touch, then skips its own toggle once and clears the flag, so the toggle happens
     * only in the touch handler.
     */
    private boolean isTouch;
    private float mDownX;
    /**
     * Absolute layout params of the sliding object panel. mParamsX keeps the starting x, which is
     * the retracted position, while x = 0 is fully extended. Dragging clamps x between the two.
     */
    private AbsoluteLayout.LayoutParams mLParams;
    private int mParamsX;

    private int viewPagerPosition = 0;
    /**
     * Set when addAnalysers succeeds and cleared when delectSingleAnalyze removes a shape through
     * its fallback path. That fallback deletes the last listed shape only while this flag is set.
     */
    private boolean isAddAnalyser = false;

    private boolean isExtend = false;
    private boolean isMove = false;

    private List<View> mViewList;
    private View isothermView;
    private View objectView;
    private View tempDiffView;

    /**
     * Rows shown in the analyser info list. The adapter was built over this same list instance, so
     * updateAnalyserTemperature clears and refills it in place and then notifies the adapter.
     */
    private List<AlalyzeTemperature> mAnalyserList = new ArrayList<>();

    /**
     * Calibrated temperature range in Celsius. initData replaces the initial -20 and 150 with the
     * file's range. updateHighLowCursorMarkShow shows '---' or '+++' for values below or above it.
     */
    private float calRangeMinTemp = -20;
    private float calRangeMaxTemp = 150;

    private FrameLayout mFrameLayout;
    private int ifrScreenWidth;
    private int ifrScreenHeight;
    /**
     * Reassigned from mManagerAnalyser.getAllAnalyser() at almost every use, so code reading it
     * should refresh it first rather than rely on an earlier value.
     */
    private ArrayList<AnalysersInterface> analysersInterfaceList;

    private AnalyserIfrCameraShow mAnalyserIfrCameraShow;
    private HighLowCursorMarkShow mHighLowCursorMarkShow;

    private ManagerAnalyser mManagerAnalyser;
    /**
     * Colour tape images in the same order as the indices handled by switchPalette, and the second
     * array in the order handled by switchT120VPalette. Index n in the tape, the palette grid and
     * currentPaletteArr therefore names the same palette. initData swaps in the second order when
     * isT120V is set.
     */
    private int[] colorPaltterIds = new int[]{R.drawable.color_tape_white_hot, R.drawable.color_tape_black_hot, R.drawable.color_tape_iron_red, R.drawable.color_tape_hot_iron, R.drawable.color_tape_medical, R.drawable.color_tape_arctic};
    private int[] colorT120VPaltterIds = new int[]{R.drawable.color_tape_white_hot, R.drawable.color_tape_arctic, R.drawable.color_tape_medical, R.drawable.color_tape_c400m, R.drawable.color_tape_hot_iron, R.drawable.color_tape_iron_red};
    private String mDeviceName;
    private int mDimmingMode;
    /**
     * Guards initAnalyser so saved shapes are added on the first window focus change only; without
     * it each later focus change would add the saved shapes again.
     */
    private boolean isFirstLoad;
    private PointF imageMaxTPoint;
    private PointF imageMinTPoint;
    private float imageMaxT;
    private float imageMinT;
    private float imageCenterT;
    private float imageAvgT;
    /**
     * Set by almost every user action and by complete, and cleared by cancel. The back button and
     * back key offer the save dialog only when this flag or the colour tape's own change flag is
     * set.
     */
    private boolean isChanged;
    /**
     * True while the overlay is pairing shapes for temperature differences.
     * updateAnalyserTemperature then builds difference rows instead of per-shape rows, and the
     * clear button is hidden.
     */
    private boolean isDeltaTMode;
    private boolean isT120V = false;

    /**
     * Raw per-pixel values decoded from the file, two bytes per sample. Every render and every
     * temperature calculation reads from this array.
     */
    private short[] mY16ShortData;
    private short[] mCurveArrayShort;
    private int mCurveLength;
    private int mCurveCount;
    private int mMeasureRange;

    /**
     * Colour lookup table for the built-in palette selected by mPaletteIndex. switchPalette or
     * switchT120VPalette reloads it. While the custom slot (index 6) is active it keeps whatever
     * table was last loaded.
     */
    private int[] currentPaletteArr;
    private ModuleMeasureParam mModuleMeasureParam;
    private HostParam mHostParam;
    /**
     * Pending measurement parameters edited in the parameter panel. They drive the calculator at
     * once and are copied into newly added shapes and into save. They become the baseline only in
     * complete.
     */
    private float currentDistance;
    private int currentHumidity;
    private int currentReflectT;
    private int currentEmiss;
    private int currentEmissType;
    /**
     * Manual dimming window, always held in Celsius: every path that sets it from display values
     * converts Fahrenheit with f2c first. save writes both values into the file.
     */
    private float mManualDimMaxTemperature;
    private float mManualDimMinTemperature;
    private boolean isShowCustomColotTapeDialog;

    /**
     * Colour tape bounds. initData seeds them with the image extremes, each LineMenu tap
     * overwrites them from the tape in the display unit, and the wheel dialogs edit them. They are
     * converted to Celsius only when copied into the manual window.
     */
    private float maxTemperature;
    private float minTemperature;

    /**
     * Index of the active palette. Values 0 to 5 are the built-ins in the order of the palette
     * arrays above, and 6 is the custom palette file. save writes it back.
     */
    private int mPaletteIndex;
    /**
     * Worker thread that onIsothermChanged uses to render off the main thread. It is started in
     * init and quit in onPause.
     */
    private RunSingleThread mRunInOtherHandler;
    private String customPalettePath;
    private int[] customColorArray;
    private HsbDialog mHsbDialog;
    private int mIrHeight;

    private int mIrWidth;


    private Gson mGson;

    /**
     * The same isotherm in two forms. mEqualLine holds the bounds as Y16 values for the native
     * renderer, and mIsotherm holds them in the display unit for the colour tape. initEqualLine
     * fills both from the file.
     */
    private EqualLine mEqualLine;
    private Isotherm mIsotherm;

    /**
     * Builds the screen in a required order. Views come first because initData writes into the
     * colour tape and parameter panel. The file is opened before initData. initData runs before
     * initEqualLine, which needs the calibration curve for temperature2Y16, and it also sets
     * mDeviceName and isT120V, which the layout and palette steps read. The palette is loaded
     * before showImage because a manually dimmed file is rendered there.
     */
    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tp_analyze_image);
        mImageView = findViewById(R.id.analyze_layout_image);
        // The image path comes from the launching intent. Every later step reads this same file,
        // and save writes back into it.
        ifrImagePath = getIntent().getStringExtra("ifr_full_path");
        mFileThumbnailPath = SdCardUtils.getGuideFileThumbnallPathByFilepath(mContext, ifrImagePath, 1);
        mGson = new Gson();
        mEqualLine = new EqualLine();
        mIsotherm = new Isotherm();
        mCurrLanguage = LanguageUtil.getCurrLanguageCode();
        // The custom palette is a raw file under the app root. When it exists it is loaded now so
        // index 6 can render; otherwise customColorArray stays null and the custom branches fall
        // back.
        customPalettePath = CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + "/Custom" + File.separator + "palette.raw";
        if (new File(customPalettePath).exists()) {
            customColorArray = FileUtil.palette2Array(customPalettePath);
        }
        initViews();

        // Orientation is read before initViewPager, which stacks the three tool pages vertically
        // in landscape and horizontally in portrait.
        isLandscape = ScreenUtils.isScreenOriatationLandscape(mContext);
        initViewPager();
        getIrBaseData();
        initData();
        initEqualLine();
        calculateLayoutSize();
        if (isT120V) {
            switchT120VPalette();
        } else {
            switchPalette();
        }
        showImage();

    }

    /**
     * Binds the fixed views and configures the colour tape, parameter panel, sliding panel and
     * analyser list. It reads no file data, so it can and must run before initData writes the
     * file's values into these views.
     */
    private void initViews() {
        mFrameLayout = findViewById(R.id.analyze_activity_framelayout_content);
        mAnalyserIfrCameraShow = findViewById(R.id.analyserIfrCameraShow);
        mContentFrameLayout = findViewById(R.id.content_frame_layout);
        mBackClickImageView = findViewById(R.id.back_guide_clickimageview);
        mObjectButtonView = findViewById(R.id.object_button_view);
        mParamButtonView = findViewById(R.id.param_button_view);
        mLinemenuLayout = findViewById(R.id.linemenu_layout);
        mLineMenu = findViewById(R.id.linemenu);
        mMenuButton = findViewById(R.id.id_button);
        mLockUnLockIv = findViewById(R.id.lock_unlock_iv);
        mColoredTapeView = findViewById(R.id.analyze_layout_image_palette);
        mColoredTapeView.setIsClickToLock(false);

        // Six built-in palette images are registered here. initData swaps in the alternate order
        // when isT120V is set.
        mColoredTapeView.setColorTapeCount(6);
        mColoredTapeView.setPaletteResIds(colorPaltterIds);

        mObjectBottomLayout = findViewById(R.id.object_bottom_layout);
        mParamSettingLayout = findViewById(R.id.param_setting_layout);
        mParamSettingLayout.setLeftText(getResources().getString(R.string.restore));
        mParamSettingLayout.setTPParameterListener(this);
        indicatorLayout = findViewById(R.id.layout_viewpager_indicator);
        mClearAnalyzeLayout = findViewById(R.id.title_right_layout);
        mClearTv = (TextView) findViewById(R.id.tv_clear);
        mClearIv = (ImageView) findViewById(R.id.iv_clear);
        mMoevedLinearLayout = (LinearLayout) findViewById(R.id.moved_linear_layout);
        mMoevedTextViewLayout = (LinearLayout) findViewById(R.id.expand_textview_layout);
        // The sliding panel's starting layout x is saved as the retracted position. extendsView
        // sets x to 0 and retractView restores this value.
        mLParams = (AbsoluteLayout.LayoutParams) mMoevedLinearLayout.getLayoutParams();
        mParamsX = mLParams.x;
        mExpendImageView = (FocusImageView) findViewById(R.id.home_tools_expand_back);
        mExpendImageView.setGravity(Gravity.CENTER);

        mObjectTempText = findViewById(R.id.object_temp_text);
        mAnalyserInfoListView = findViewById(R.id.analyser_listView);
        mAnalyserInfoListAdapter = new AnalyserInfoListAdapter(mContext, mAnalyserList);
        mAnalyserInfoListView.setAdapter(mAnalyserInfoListAdapter);

        //温度单位TextView
        mTemperatureUnitText = (TextView) findViewById(R.id.temperatureunit);
        temperatureUnit = AppUnitManager.getTemperatureUnit(mContext);
        // The unit string is wrapped in brackets as the label next to the object temperature
        // heading.
        mTemperatureUnitText.setText("(" + temperatureUnit + ")");

        // Only the listed language codes get adjusted text sizes. Any other code keeps the sizes
        // from the layout.
        switch (mCurrLanguage) {
            case "en_ES":
                mObjectTempText.setTextSize(12);
                mTemperatureUnitText.setTextSize(11);
                break;
            case "de_ES":
                mObjectTempText.setTextSize(12);
                mTemperatureUnitText.setTextSize(12);
                mClearTv.setTextSize(7);
                break;
            case "tr_ES":
                mObjectTempText.setTextSize(12);
                mTemperatureUnitText.setTextSize(12);
                break;
            case "fr_ES":
                mObjectTempText.setTextSize(10);
                mTemperatureUnitText.setTextSize(12);
                break;
            case "es_ES":
                mObjectTempText.setTextSize(9);
                mTemperatureUnitText.setTextSize(12);
                mClearTv.setTextSize(14);
                break;
        }
        if (null == mProgressDialog) {
            mProgressDialog = new DialogCircleProgress(TpAnalyzeImageActivity.this, getResources().getString(R.string.save_edit_file));
        }
    }

    /**
     * Creates three indicator dots, with the first highlighted, and three tool pages: isotherm,
     * object shapes and temperature difference. It then binds their controls. The dot count must
     * match the page count because onPageSelected highlights dot number position % tips.length.
     */
    private void initViewPager() {
        tips = new ImageView[3];
        for (int i = 0; i < tips.length; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_cycle_viewpager_indicator, null);
            ImageView imageView = view.findViewById(R.id.image_indicator);
            tips[i] = imageView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            indicatorLayout.addView(view);
        }

        mViewList = new ArrayList<View>();
        isothermView = View.inflate(this, R.layout.isotherm_item_view_analyze_all, null);
        objectView = View.inflate(this, R.layout.object_item_view, null);
        tempDiffView = View.inflate(this, R.layout.temp_diff_item_view, null);

        mMiddleImageView = isothermView.findViewById(R.id.middle_isotherm);
        mHighLowImageView = isothermView.findViewById(R.id.highlow_isotherm);
        mLowIsothermImageView = isothermView.findViewById(R.id.low_isotherm);
        mHighIsothermImageView = isothermView.findViewById(R.id.high_isotherm);
        mNoneImageView = isothermView.findViewById(R.id.none_isotherm);
        //变成灰色
        ColorMatrix mColorMatrix = new ColorMatrix();
        mColorMatrix.setSaturation(0);
        ColorMatrixColorFilter mMatrixColorFilter = new ColorMatrixColorFilter(mColorMatrix);

        mMiddleImageView.setColorFilter(mMatrixColorFilter);
        mMiddleImageView.setClickable(false);
        mHighIsothermImageView.setColorFilter(mMatrixColorFilter);
        mHighIsothermImageView.setClickable(false);
        mLowIsothermImageView.setColorFilter(mMatrixColorFilter);
        mLowIsothermImageView.setClickable(false);
        mHighLowImageView.setColorFilter(mMatrixColorFilter);
        mHighLowImageView.setClickable(false);
        mNoneImageView.setColorFilter(mMatrixColorFilter);
        mNoneImageView.setClickable(false);

        mLineObjectImageView = objectView.findViewById(R.id.object_line);
        mSquareObjectImageView = objectView.findViewById(R.id.object_square);
        mCircleObjectImageView = objectView.findViewById(R.id.object_circle);
        mPointObjectImageView = objectView.findViewById(R.id.object_point);
        mTempDiffLayout = tempDiffView.findViewById(R.id.temp_diff_layout);
        mTempDiffImageView = tempDiffView.findViewById(R.id.temp_diff_img);
        mTempDiffTextView = tempDiffView.findViewById(R.id.temp_diff_text);

        mViewList.add(isothermView);
        mViewList.add(objectView);
        mViewList.add(tempDiffView);
        mViewPager = findViewById(R.id.image_analyze_pager);
        ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(mViewList);
        mViewPager.setAdapter(mViewPagerAdapter);
        if (isLandscape) {
            mViewPager.setOrientation(DirectionalViewPager.VERTICAL);
        } else {
            mViewPager.setOrientation(DirectionalViewPager.HORIZONTAL);
        }
    }

    /**
     * Opens the file once into mGuideImage and keeps its header and raw measurement record. The
     * same mGuideImage object is written through later by save.
     */
    private void getIrBaseData() {
        mGuideImage = new GuideImage();
        mGuideImage.openFile(ifrImagePath);
        mGuideIrImageBaseInfo = mGuideImage.getGuideIrImageBaseInfo();
        mIrMeasureData = mGuideImage.getIrMeasureData();
    }

    /**
     * Maps the stored isotherm colour settings (defaults 0, 3 and 2) to colour values through
     * colorArrays.
     */
    private void initIsothermColor() {
        int highColorIndex = XmlSettingUtils.getInstance().getInt(XmlSettingUtils.HIGHT_ISOTHERM_COLOR, 0);
        int lowColorIndex = XmlSettingUtils.getInstance().getInt(XmlSettingUtils.LOW_ISOTHERM_COLOR, 3);
        int middleColorIndex = XmlSettingUtils.getInstance().getInt(XmlSettingUtils.MIDDLE_ISOTHERM_COLOR, 2);

        mHighIsothermColor = getResources().getColor(colorArrays[highColorIndex]);
        mLowIsothermColor = getResources().getColor(colorArrays[lowColorIndex]);
        mMiddleIsothermColor = getResources().getColor(colorArrays[middleColorIndex]);

    }

    /**
     * Reads the file's header and measurement record into fields and builds the temperature
     * calculator: device flag, display settings, calibrated range, module and host correction
     * parameters, Y16 frame and calibration curve. It then picks the image extremes, either
     * recomputed from the raw data or partly taken from the header, and seeds the tape bounds with
     * them.
     */
    private void initData() {

        mDeviceName = mGuideIrImageBaseInfo.getDeviceName();
        // The device name sets isT120V, which selects the alternate palette order and the
        // alternate reverse-lookup and calculation routines wherever it is tested.
        if (mDeviceName.equals("T120V")) {
            isT120V = true;
        } else {
            isT120V = false;
        }
        if (isT120V) {
            mColoredTapeView.setPaletteResIds(colorT120VPaltterIds);
            mColoredTapeView.setScale(1.5f, 0.5f);
            mParamSettingLayout.setmIsT120v(isT120V);
        }
        mBrightness = mGuideIrImageBaseInfo.getBrightness();
        mContrast = mGuideIrImageBaseInfo.getContrast();
        mIrWidth = mGuideIrImageBaseInfo.getIrWidth();
        mIrHeight = mGuideIrImageBaseInfo.getIrHeight();
        Logger.d(TAG, "mIrWidth===>" + mIrWidth + "mIrHeight===>" + mIrHeight);
        mPaletteIndex = mGuideIrImageBaseInfo.getPaletteIndex();
        mDimmingMode = mGuideIrImageBaseInfo.getDimmingMode();

        calRangeMinTemp = mGuideIrImageBaseInfo.getTempRangeMin();
        calRangeMaxTemp = mGuideIrImageBaseInfo.getTempRangeMax();
        Logger.d(TAG, "calRangeMinTemp===>" + calRangeMinTemp + "  calRangeMaxTemp===>" + calRangeMaxTemp);
        // The tape receives the calibrated range and a second pair from CommonUtil.getCalculateC,
        // all converted to the display unit. The float range is cast to int before that call, so
        // -20.5 is passed as -20.
        mColoredTapeView.setTemperatureRangeLimit(convertTemperatureToRightUnit(calRangeMinTemp), convertTemperatureToRightUnit(calRangeMaxTemp),
                convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMinTemp, 0)), convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMaxTemp, 1)));

        //矫正参数
        String measureTempParamJsonString = mIrMeasureData.getMeasureTempParamJsonString();
        // Module correction parameters are stored in the file as JSON and deserialised with Gson.
        // save serialises the same object back, so values changed through the parameter panel
        // persist.
        mModuleMeasureParam = mGson.fromJson(measureTempParamJsonString, ModuleMeasureParam.class);

        initParam();
        //hostParam
        int focusLength = mIrMeasureData.getFocusLength();
        int distanceLength = mIrMeasureData.getDistanceLength();
        mHostParam = new HostParam();
        mHostParam.ucFocusNum = focusLength;
        float[] focusArrays = new float[focusLength];
        for (int i = 0; i < focusLength; i++) {
            focusArrays[i] = mIrMeasureData.getFocusArray(i);
        }
        mHostParam.gFocusArray = focusArrays;
        mHostParam.ucDistanceNum = distanceLength;
        float[] distanceLengthArrays = new float[distanceLength];
        for (int i = 0; i < distanceLength; i++) {
            distanceLengthArrays[i] = mIrMeasureData.getDistanceArray(i);
        }
        mHostParam.gDistanceArray = distanceLengthArrays;

        mHostParam.fMinTemp = mModuleMeasureParam.fMinTemp;
        mHostParam.fMaxTemp = mModuleMeasureParam.fMaxTemp;

        mHostParam.fEmissivity = mGuideIrImageBaseInfo.getEmiss();
        mHostParam.fTransmittance = mGuideIrImageBaseInfo.getTransmissivity();
        mHostParam.fReflectTemp = mGuideIrImageBaseInfo.getReflectTemp();

        //Y16
        byte[] mBufferArrayBytes = mIrMeasureData.getBufferArray().toByteArray();
        mY16ShortData = new short[mBufferArrayBytes.length / 2];
        ByteUtils.bytes2Shorts(mBufferArrayBytes, mY16ShortData);

        //曲线表
        byte[] curveArrayBytes = mIrMeasureData.getCurveArray().toByteArray();
        mCurveArrayShort = new short[curveArrayBytes.length / 2];
        ByteUtils.bytes2Shorts(curveArrayBytes, mCurveArrayShort);
        mCurveLength = mIrMeasureData.getCurveLength();
        mCurveCount = mIrMeasureData.getCurveCount();

        mMeasureRange = mIrMeasureData.getMeasureRange();
        // The calculator gets the frame, curve, both parameter sets, scale and device flag. Every
        // later temperature query and recalculation goes through this one instance.
        mImageCalcTempUtils = new ImageCalcTempUtils(this);
        mImageCalcTempUtils.setTemperatureParameter(mY16ShortData, mIrWidth, mIrHeight, scale, mCurveArrayShort, mCurveLength, mCurveCount,
                mModuleMeasureParam, mHostParam, mMeasureRange,isT120V);
        String appVersion = mGuideIrImageBaseInfo.getAppVersion();
        if (isT120V) {
            imageMaxT = mImageCalcTempUtils.getOverallMaxTemperature();
            imageMinT = mImageCalcTempUtils.getOverallMinTemperature();
            imageCenterT = mImageCalcTempUtils.getCentrePointTemperature();
            imageAvgT = mImageCalcTempUtils.getOverallAvgTemperature();
            imageMaxTPoint = mImageCalcTempUtils.getOverallMaxTemparaturePoint();
            imageMinTPoint = mImageCalcTempUtils.getOverallMinTemperaturePoint();
        }     else {
            // For other devices, the app version recorded in the file is parsed as a long and
            // compared with a fixed threshold. At or below it, every statistic is recomputed from
            // the raw data. Above it, max and min are still recomputed, but the centre, average
            // and extreme positions come from the header. A non-numeric version string would throw
            // NumberFormatException here.
            if (Long.parseLong(appVersion) <= 191202) {
                Logger.d(TAG, "===========>自己计算");
                imageMaxT = mImageCalcTempUtils.getOverallMaxTemperature();
                imageMinT = mImageCalcTempUtils.getOverallMinTemperature();
                imageCenterT = mImageCalcTempUtils.getCentrePointTemperature();
                imageAvgT = mImageCalcTempUtils.getOverallAvgTemperature();
                imageMaxTPoint = mImageCalcTempUtils.getOverallMaxTemparaturePoint();
                imageMinTPoint = mImageCalcTempUtils.getOverallMinTemperaturePoint();

            } else {
                Logger.d(TAG, "===========>从图片中取值mGuideIrImageBaseInfo.getMaxTemp()==>" + mGuideIrImageBaseInfo.getMaxTemp());
                imageMaxT = mImageCalcTempUtils.getOverallMaxTemperature();
                imageMinT = mImageCalcTempUtils.getOverallMinTemperature();
                imageCenterT = mGuideIrImageBaseInfo.getCentreTemp();
                imageAvgT = mGuideIrImageBaseInfo.getAvgTemp();
                // Header positions are on the sensor grid, so they are multiplied by scale to land
                // on the bitmap; a stored x of 40 becomes 120.
                imageMaxTPoint = new PointF(mGuideIrImageBaseInfo.getMaxTempXPoint() * scale, mGuideIrImageBaseInfo.getMaxTempYPoint() * scale);
                imageMinTPoint = new PointF(mGuideIrImageBaseInfo.getMinTempXPoint() * scale, mGuideIrImageBaseInfo.getMinTempYPoint() * scale);
            }
        }

        // The tape bounds start at the image extremes, so the wheel dialogs have a range even
        // before any LineMenu tap refreshes them.
        maxTemperature = imageMaxT;
        minTemperature = imageMinT;
        Logger.d(TAG, "imageMaxT===>" + imageMaxT + "  imageMinT===>" + imageMinT + "  imageCenterT===>" + imageCenterT + "  imageAvgT====>" + imageAvgT);
        imageMaxY16 = mImageCalcTempUtils.getOverallMaxY16();
        imageMinY16 = mImageCalcTempUtils.getOverallMinY16();

    }

    /**
     * Restores the isotherm saved in the file. Type 0 is off, 1 uses the maximum bound, 2 the
     * minimum, 3 both bounds with two colours, and 4 both bounds with one colour. The stored
     * bounds are Celsius: mIsotherm gets them in the display unit for the tape, and mEqualLine
     * gets Y16 values through temperature2Y16 for the renderer. Any other type leaves mIsotherm as
     * constructed, and it is still handed to the tape.
     */
    private void initEqualLine() {
        initIsothermColor();
        int iosType = mGuideIrImageBaseInfo.getIosType();
        mEqualLine.setType(iosType);
        switch (iosType) {
            case 0:
                //关闭
                mIsotherm.isothermType = Isotherm.IsothermType.None;
                setNoneMode();
                break;
            case 1:
                //高温等值线
                mIsotherm.isothermType = Isotherm.IsothermType.High;
                mIsotherm.highTemperature = convertTemperatureToRightUnit(mGuideIrImageBaseInfo.getIosMaxTempValue());
                mIsotherm.color = mGuideIrImageBaseInfo.getIosColorOne();
                mEqualLine.setHighY16(temperature2Y16(mGuideIrImageBaseInfo.getIosMaxTempValue()));
                mEqualLine.setColor(mGuideIrImageBaseInfo.getIosColorOne());
                // Each set*Mode call highlights the matching page icon and sets isAddIsotherm.
                // That flag blocks the wheel dialogs and locking in the LineMenu handler and
                // enables onIsothermChanged.
                setHighMode();
                break;
            case 2:
                //低温等值线
                mIsotherm.isothermType = Isotherm.IsothermType.Low;
                mIsotherm.lowTemperature = convertTemperatureToRightUnit(mGuideIrImageBaseInfo.getIosMinTempValue());
                mIsotherm.color = mGuideIrImageBaseInfo.getIosColorOne();
                mEqualLine.setLowY16(temperature2Y16(mGuideIrImageBaseInfo.getIosMinTempValue()));
                mEqualLine.setColor(mGuideIrImageBaseInfo.getIosColorOne());
                setLowMode();
                break;
            case 3:
                mIsotherm.isothermType = Isotherm.IsothermType.HighLow;
                mIsotherm.highTemperature = convertTemperatureToRightUnit(mGuideIrImageBaseInfo.getIosMaxTempValue());
                mIsotherm.lowTemperature = convertTemperatureToRightUnit(mGuideIrImageBaseInfo.getIosMinTempValue());
                mIsotherm.color = mGuideIrImageBaseInfo.getIosColorOne();
                mIsotherm.otherColor = mGuideIrImageBaseInfo.getIosColorTwo();

                mEqualLine.setHighY16(temperature2Y16(mGuideIrImageBaseInfo.getIosMaxTempValue()));
                mEqualLine.setLowY16(temperature2Y16(mGuideIrImageBaseInfo.getIosMinTempValue()));
                mEqualLine.setColor(mGuideIrImageBaseInfo.getIosColorOne());
                mEqualLine.setOtherColor(mGuideIrImageBaseInfo.getIosColorTwo());
                setHighLowMode();
                break;
            case 4:
                mIsotherm.isothermType = Isotherm.IsothermType.Middle;
                mIsotherm.highTemperature = convertTemperatureToRightUnit(mGuideIrImageBaseInfo.getIosMaxTempValue());
                mIsotherm.lowTemperature = convertTemperatureToRightUnit(mGuideIrImageBaseInfo.getIosMinTempValue());
                mIsotherm.color = mGuideIrImageBaseInfo.getIosColorOne();
                mEqualLine.setHighY16(temperature2Y16(mGuideIrImageBaseInfo.getIosMaxTempValue()));
                mEqualLine.setLowY16(temperature2Y16(mGuideIrImageBaseInfo.getIosMinTempValue()));
                mEqualLine.setColor(mGuideIrImageBaseInfo.getIosColorOne());
                setMidMode();
                break;
        }
        mColoredTapeView.setColoredTapeIsotherm(mIsotherm, false);
    }

    /**
     * Chooses the camera configuration from the device name; unknown names get the same
     * configuration as the first case. It publishes the configuration app-wide and sizes the image
     * container from it. In portrait it also sizes the parameter panel to fill the height below
     * the image and tape.
     */
    private void calculateLayoutSize() {
        float p120vRatio = 1.3333334f;
        float t120vRatio = 0.75f;

        switch (mDeviceName) {
            case "P120V":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_P120V);
                break;
            case "UTi120T":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_UTi120T);
                break;
            case "T120V":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_T120V);
                break;
            default:
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_P120V);
                break;
        }
        // The configuration is also stored on the application object. init later reads its ratio,
        // so this method must run before init.
        MainApp.getMainApp().setGuideCameraConfig(guideCameraConfig);
        int[] irSize = guideCameraConfig.getLayoutSize(isLandscape, p120vRatio);
        if (isLandscape) {
            if (ratio == t120vRatio) {
                mGLGridView.setVerticalSpacing(20);
            }
            LinearLayout.LayoutParams linearLayoutparams = (LinearLayout.LayoutParams) mFrameLayout.getLayoutParams();
            //需要根据设备的长和宽设置相应的尺寸

            linearLayoutparams.width = irSize[0];
            linearLayoutparams.height = irSize[1];
            mFrameLayout.setLayoutParams(linearLayoutparams);

        } else {
            LinearLayout.LayoutParams linearLayoutparams = (LinearLayout.LayoutParams) mContentFrameLayout.getLayoutParams();
            //需要根据设备的长和宽设置相应的尺寸

            linearLayoutparams.width = irSize[0];
            linearLayoutparams.height = irSize[1];
            mContentFrameLayout.setLayoutParams(linearLayoutparams);
            int colorTapeViewHeight = mColoredTapeView.getColorTapeHeight();
            // Panel height is the screen height minus the navigation bar minus half of image
            // height plus tape height. For example a 1280-pixel screen, a 96-pixel bar, a
            // 720-pixel image and an 80-pixel tape give 1280 - 96 - 400 = 784.
            int paramsHeight = (int) (ScreenUtils.getScreenHeight() -
                            mContext.getResources().getDimensionPixelSize(R.dimen.navigation_bar_height) -
                            (irSize[1] + colorTapeViewHeight) / 2.0f
            );
            FrameLayout.LayoutParams frameLayoutparams = new FrameLayout.LayoutParams(irSize[0], paramsHeight, Gravity.BOTTOM);
            mParamSettingLayout.setLayoutParams(frameLayoutparams);
        }
    }

    /**
     * Loads the colour table for mPaletteIndex in the order of colorPaltterIds, where 0 to 5 are
     * the six built-ins. Index 6, the custom slot, and any unknown index load the iron red table,
     * so every index loads some table.
     */
    private void switchPalette() {
        switch (mPaletteIndex) {
            case 0:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_white_hot);
                //白热
                break;
            case 1:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_black_hot);
                //黑热
                break;
            case 2:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_iron_red);
                //铁红
                break;
            case 3:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_hot_iron);
                //热铁
                break;
            case 4:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_medical);
                //医疗
                break;
            case 5:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_arctic);
                //北极
                break;
            case 6:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_iron_red);
                break;
            default:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_iron_red);
                //铁红
                break;
        }
    }

    /**
     * Same mapping for the colorT120VPaltterIds order, which differs from index 1 on. A stored
     * index therefore names a different palette depending on isT120V. Index 6 and unknown values
     * fall back to iron red here as well.
     */
    private void switchT120VPalette() {
        switch (mPaletteIndex) {
            case 0:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_white_hot);
                //白热
                break;
            case 1:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_arctic);
                //北极
                break;
            case 2:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_medical);
                //医疗
                break;
            case 3:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_c400m);
                break;
            case 4:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_hot_iron);
                //热铁
                break;
            case 5:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_iron_red);
                //铁红
                break;
            case 6:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_iron_red);
                break;
            default:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_iron_red);
                //铁红
                break;
        }
    }


    /**
     * Allocates the shared render target at scaled size and applies the saved dimming mode. Mode 0
     * leaves the tape unlocked and draws nothing here. Any other mode locks the tape, shows the
     * saved manual window in the display unit and renders through manualDimming, which sets
     * mDimmingMode to 1.
     */
    private void showImage() {

        Logger.d(TAG, "mIrWidth===" + mIrWidth + "mIrHeight==" + mIrHeight);
        // mBitmap is the single frame buffer used by all later renders, the final JPEG and
        // onDestroy's recycle. With scale 3, a 100 by 80 frame gives 300 by 240 pixels.
        mBitmap = Bitmap.createBitmap(mIrWidth * scale, mIrHeight * scale, Bitmap.Config.ARGB_8888);

        switch (mDimmingMode) {
            case 0:
                mColoredTapeView.setLock(false);
                break;
            default:
                mColoredTapeView.setLock(true);

                mManualDimMaxTemperature = mGuideIrImageBaseInfo.getDimmingMaunalMaxTemp();
                mManualDimMinTemperature = mGuideIrImageBaseInfo.getDimmingMaunalMinTemp();
                Logger.i(TAG, "mManualDimMaxTemperature===" + mManualDimMaxTemperature + "mManualDimMinTemperature" + mManualDimMinTemperature);
                mColoredTapeView.setLowHight(convertTemperatureToRightUnit(mManualDimMinTemperature), convertTemperatureToRightUnit(mManualDimMaxTemperature));
                mColoredTapeView.invalidate();
                manualDimming(mManualDimMinTemperature, mManualDimMaxTemperature);
                break;
        }
    }

    /**
     * Takes the starting measurement parameters from the file and copies them into both the
     * baseline and current* fields, then shows them in the panel. Distance comes from the module
     * parameters, while humidity and reflected temperature come from the header.
     */
    private void initParam() {
        mReflectT = (int) mGuideIrImageBaseInfo.getReflectTemp();
        mDistance = mModuleMeasureParam.fRealDistance;
        mHumidity = mGuideIrImageBaseInfo.getHumidity();
        mEmissType = (int) mGuideIrImageBaseInfo.getEmissType();
        // Emissivity is kept as a whole percentage, so a stored 0.5 becomes 50. The panel and
        // later code work with this integer and divide by 100 when writing back.
        mEmiss = (int) (mModuleMeasureParam.fEmissivity * 100);
        currentReflectT = mReflectT;
        currentDistance = mDistance;
        currentHumidity = mHumidity;
        currentEmissType = mEmissType;
        currentEmiss = mEmiss;

        Logger.d(TAG, "目标距离=" + mDistance);
        mParamSettingLayout.setDistance(currentDistance);
        mParamSettingLayout.setEmiss(currentEmissType, currentEmiss);
        mParamSettingLayout.setReflectT(currentReflectT);


    }

    /**
     * Second setup stage, which needs guideCameraConfig and mPaletteIndex from onCreateExt. It
     * starts the render worker and the thumbnail task, builds the palette grid popup, loads the
     * statistic preferences, creates the popups and dialogs, builds the overlay views and draws
     * the extreme markers.
     */
    @Override
    protected void init() {
        mRunInOtherHandler = new RunSingleThread();
        mRunInOtherHandler.start();
        LoadDataTask task = new LoadDataTask();
        task.execute();
        isLandscape = ScreenUtils.isScreenOriatationLandscape(mContext);
        ratio = guideCameraConfig.getRatio();
        Logger.d(TAG, "ratio===" + ratio);
        // Grid columns depend on orientation and aspect ratio. A 4:3 ratio gives 4 columns in
        // landscape and 3 in portrait; 0.75 gives 5 and 4. The comparisons use exact float
        // equality, so only those exact values change colnum.
        if (isLandscape) {
            if (ratio == 4.0f / 3.0f) {
                colnum = 4;
            } else if (ratio == 0.75f) {
                colnum = 5;
            }
        } else {
            if (ratio == 4.0f / 3.0f) {
                colnum = 3;
            } else if (ratio == 0.75f) {
                colnum = 4;
            }
        }
        //初始化波段
        mPalletGLAdapter = new AnalyzePalletAdapter(mContext, 6, true, isLandscape, ratio);
        mConentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_pallet, null, false);
        mGLGridView = (GridView) mConentView.findViewById(R.id.pallet_gl_gridview);
        mPalletBack = (ClickImageView) mConentView.findViewById(R.id.pallet_back);
        mGLGridView.setAdapter(mPalletGLAdapter);
        mGLGridView.setNumColumns(colnum);
        // Grid and tape are both set to the file's palette, so the current item is already marked
        // when the picker opens.
        mPalletGLAdapter.setCurrentItem(mPaletteIndex);
        mColoredTapeView.setCurrentIndex(mPaletteIndex);
        maxStatus = AppSettingManager.getMaxAnalyzeStatus(mContext);
        minStatus = AppSettingManager.getMinAnalyzeStatus(mContext);
        avgStatus = AppSettingManager.getAvgAnalyzeStatus(mContext);

        mHsbDialog = new HsbDialog(mContext);
        mAnalyserDetailPopupWindow = new AnalyserDetailPopupWindow(this);
        mDelectAnalyserPopupWindow = new DelectAnalyserPopupWindow(this);
        mDrawBitmapMarkHelper = new DrawBitmapMarkHelper(mContext);
        initPalletPopupWindow();
        initAnalyserIfrCameraShow();
        updateHighLowCursorMarkShow(imageMaxTPoint, imageMinTPoint, imageMaxT, imageMinT, imageCenterT);
    }


    /**
     * Full-screen, focusable popup that holds the palette grid. Outside touches dismiss it, and
     * the back button, item selection and Apply handlers dismiss it too.
     */
    private void initPalletPopupWindow() {
        mPalletPopupWindow = new PopupWindow(mContext);
        mPalletPopupWindow.setFocusable(true);
        //点击外部消失
        mPalletPopupWindow.setOutsideTouchable(true);
        ColorDrawable color = new ColorDrawable(mContext.getResources().getColor(R.color.background_color));
        mPalletPopupWindow.setBackgroundDrawable(color);
        //设置动画
        mPalletPopupWindow.setAnimationStyle(R.style.info_popup);
        mPalletPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPalletPopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        mPalletPopupWindow.setContentView(mConentView);
    }

    /**
     * Sizes the overlay to the on-screen image area and creates the shape manager. The manager
     * works in scaled bitmap coordinates (mIrWidth*scale by mIrHeight*scale) while the overlay
     * draws at ifrScreenWidth by ifrScreenHeight. The manager's callbacks keep the overlay's
     * current shape in step with additions and removals.
     */
    private void initAnalyserIfrCameraShow() {
        int[] ifrSize = guideCameraConfig.getIfrSize(mContext, isLandscape, ratio);
        Logger.d(TAG, "红外图片的宽高==" + ifrSize[0] + "*" + ifrSize[1]);
        ifrScreenWidth = ifrSize[0];
        ifrScreenHeight = ifrSize[1];

        FrameLayout.LayoutParams analyserIfrCameraShowParams = new FrameLayout.LayoutParams(ifrScreenWidth, ifrScreenHeight, Gravity.CENTER);
        mAnalyserIfrCameraShow.setLayoutParams(analyserIfrCameraShowParams);
        mManagerAnalyser = new ManagerAnalyser();
        analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
        mAnalyserIfrCameraShow.initAnalyser(mManagerAnalyser, mIrWidth * scale, mIrHeight * scale);
        mManagerAnalyser.setContainViewInfo(mContext, new ManagerAnalyser.RemoveAnalyserI() {
            @Override
            public void onAnalyserNumsChange() {

            }

            @Override
            public void removeAnalyser(AnalysersInterface analysersInterface) {
                mAnalyserIfrCameraShow.removeCurrentAnalyser(analysersInterface);
            }

            @Override
            public void addAnalyser(AnalysersInterface analysersInterface) {
                mAnalyserIfrCameraShow.setmCurrentAnalyser(analysersInterface);
            }

            @Override
            public void modifyAnalyser() {

            }
        }, mIrWidth * scale, mIrHeight * scale, mAnalyserIfrCameraShow);
        // The extreme-marker view is stacked on the overlay with the same layout params, so marker
        // positions use the same screen mapping as the shapes.
        mHighLowCursorMarkShow = new HighLowCursorMarkShow(mContext, 0, mIrWidth * scale, mIrHeight * scale, ifrScreenWidth, ifrScreenHeight);
        mHighLowCursorMarkShow.setLayoutParams(analyserIfrCameraShowParams);
        mAnalyserIfrCameraShow.addView(mHighLowCursorMarkShow);

        // Delta mode starts off, with shape movement unlocked.
        isDeltaTMode = false;
        mAnalyserIfrCameraShow.setDiffTempMode(false);
        mAnalyserIfrCameraShow.setLockMove(isDeltaTMode);
    }

    //根据记录数据来初始化分析对象
    private void initAnalyser() {
        int analyserListCount = mGuideIrImageBaseInfo.getAnalyserListCount();
        for (int i = 0; i < analyserListCount; i++) {
            ZGKJIMAGE.GuideIrAnalyser analyserList = mGuideIrImageBaseInfo.getAnalyserList(i);
            // 添加分析对象 设置属性
            int analyserType = analyserList.getAnalyserType();
            int analyserCursor = analyserList.getAnalyserCursor();
            Log.d(TAG, "analyserType===>" + analyserType);
            float analyserMinTemp = analyserList.getAnalyserMinTemp();
            float analyserMaxTemp = analyserList.getAnalyserMaxTemp();
            // The file stores the average in tenths of a degree, so 365 reads back as 36.5.
            float tavg = analyserList.getTavg() / 10f;
            AnalyserBean analyserBean = new AnalyserBean();
            analyserBean.setName(analyserList.getName());
            // Shapes hold distance in tenths as an int, so 2.5 becomes 25.
            analyserBean.setDistance((int) (currentDistance * 10));
            analyserBean.setEmiss(currentEmiss);

            analyserBean.setEmissType(currentEmissType);
            analyserBean.setHumidity(currentHumidity);
            analyserBean.setReflectT(currentReflectT);
            analyserBean.setTempMax(analyserMaxTemp);
            analyserBean.setTempMin(analyserMinTemp);
            analyserBean.setTempAvg(tavg);
            setAnalyserMarkType(analyserBean, analyserCursor);
            //解析图形坐标
            int anaPointsCount = analyserList.getAnaPointsCount();
            analyserBean.setPointNumber(anaPointsCount);
            PointBean[] pointBeans = new PointBean[anaPointsCount];
            for (int j = 0; j < anaPointsCount; j++) {
                ZGKJIMAGE.AnalyserPoint anaPoints = analyserList.getAnaPoints(j);
                int x = anaPoints.getPointX();
                int y = anaPoints.getPointY();
                PointBean mPointBean = new PointBean();
                // Stored points are on the sensor grid; multiplying by scale moves them onto the
                // bitmap, so (40, 30) becomes (120, 90).
                mPointBean.setX(x * scale);
                mPointBean.setY(y * scale);
                Logger.d("devuser", "从图片中读取到的y===>" + y+"  x===>"+x);
                pointBeans[j] = mPointBean;
            }
            analyserBean.setPointBeans(pointBeans);
            switch (analyserType) {
                case 1:
                    //保存的分析对象是点
                    analyserBean.setAnalyserType(AnalyserType.POINT);
                    break;
                case 2:
                    //保存分析对象是矩形
                    analyserBean.setAnalyserType(AnalyserType.RECT);
                    break;
                case 3:
                    //保存分析对象是椭圆
                    analyserBean.setAnalyserType(AnalyserType.ELLIPSE);

                    break;
                case 4:
                    //保存的分析对象是直线
                    analyserBean.setAnalyserType(AnalyserType.LINE);



                    break;

            }
            mManagerAnalyser.addAnalyser(analyserBean);
        }

        //将所有图形的选中状态都设置为false
        if (analyserListCount > 0) {
            mManagerAnalyser.changeAllNoSelected();
            extendsView();
            mClearAnalyzeLayout.setVisibility(View.VISIBLE);
            updateAnalyserTemperature();
        }
    }

    /**
     * Formats the centre, maximum and minimum for the marker overlay. Each Celsius value is
     * checked against the calibrated range before conversion. Inside the range it shows one
     * decimal plus the unit; below it shows '---' and above it '+++'. With a range of -20 to 150,
     * a value of 160 shows '+++'. The saved centre setting decides whether the centre marker is
     * drawn.
     */
    private void updateHighLowCursorMarkShow(PointF imageMaxTPoint, PointF imageMinTPoint, float imageMaxT, float imageMinT, float imageCenterT) {
        String centreTemp;
        String highTemp;
        String lowTemp;
        boolean centreTStatus = AppSettingManager.getCentreTStatus(mContext);
        if (imageCenterT >= calRangeMinTemp && imageCenterT <= calRangeMaxTemp) {
            centreTemp = ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(imageCenterT)) + AppUnitManager.getTemperatureUnit(mContext);
        } else if (imageCenterT < calRangeMinTemp) {
            centreTemp = "---";
        } else {
            centreTemp = "+++";
        }
        if (imageMaxT >= calRangeMinTemp && imageMaxT <= calRangeMaxTemp) {
            highTemp = ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(imageMaxT)) + AppUnitManager.getTemperatureUnit(mContext);
        } else if (imageMaxT < calRangeMinTemp) {
            highTemp = "---";
        } else {
            highTemp = "+++";
        }
        if (imageMinT >= calRangeMinTemp && imageMinT <= calRangeMaxTemp) {
            lowTemp = ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(imageMinT)) + AppUnitManager.getTemperatureUnit(mContext);
        } else if (imageMinT < calRangeMinTemp) {
            lowTemp = "---";
        } else {
            lowTemp = "+++";
        }
        Logger.d(TAG, imageMaxTPoint.x + ", " + imageMaxTPoint.y + "," + imageMinTPoint.x + "," + imageMinTPoint.y + "maxtarget=" + highTemp +
                "  mintarget=" + lowTemp + "  centreTarget=" + centreTemp);
        mHighLowCursorMarkShow.setMarkInfo(imageMaxTPoint, imageMinTPoint, highTemp, lowTemp, centreTemp, centreTStatus);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        // Listeners are attached here rather than in init, so each resume reattaches them. The
        // tape is redrawn first.
        mColoredTapeView.invalidate();
        setListener();
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(!isFirstLoad){
            // Saved shapes are restored on the first focus change rather than in init. The flag is
            // set before the call so later focus changes skip it.
            isFirstLoad = true;
            initAnalyser();

        }
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * 横竖屏切换时记录当前方向
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the orientation flag changes here. Code that runs later reads it, for example the
        // panel slide animation and the wheel dialog size.
        Logger.d(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横竖屏切换
            isLandscape = true;
        } else {
            isLandscape = false;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.d(TAG, "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger.d(TAG, "onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Renders one palette preview. It draws the whole frame at scale with the given palette into a
     * temporary bitmap, shrinks it to sensor size, frees the large bitmap and appends the preview.
     * It runs on the LoadDataTask thread and reads the shared Y16 data, isotherm and dimming
     * bounds as they are at that moment.
     */
    private void addPalletList(int pallResId) {
        BitmapBean mBitmapBean;
        int[] colorBuffer;
        Bitmap bitmap = Bitmap.createBitmap(mIrWidth * scale, mIrHeight * scale, Bitmap.Config.ARGB_8888);
        // 获取相应的波段
        colorBuffer = FileUtil.palette2Array(mContext, pallResId);

        NativeMethod.convertY16ToImage(mY16ShortData, scale, mBrightness, mContrast, bitmap, mEqualLine, dimmingMaxY16, dimmingMinY16, true, colorBuffer);
        // Shrinking with filtering off turns a 300 by 240 render into a 100 by 80 preview.
        Bitmap pallBitamp = Bitmap.createScaledBitmap(bitmap, mIrWidth, mIrHeight, false);
        bitmap.recycle();
        mBitmapBean = new BitmapBean();
        mBitmapBean.setCustomFlag(false);

        mBitmapBean.setContainDataFlag(true);

        mBitmapBean.setBitmap(pallBitamp);
        mPalletList.add(mBitmapBean);
    }

    /**
     * Adds the custom slot as the last preview. Without a custom palette file the large bitmap is
     * left blank and the entry is marked as holding no data. It is still shrunk and appended, so
     * the list always gains one custom item.
     */
    private void addCustomBitmapBean() {
        BitmapBean bitmapBean = new BitmapBean();
        Bitmap bitmap = Bitmap.createBitmap(mIrWidth * scale, mIrHeight * scale, Bitmap.Config.ARGB_8888);
        if (customColorArray == null) {
            bitmapBean.setContainDataFlag(false);
        } else {
            NativeMethod.convertY16ToImage(mY16ShortData, scale, mBrightness,
                    mContrast, bitmap, mEqualLine, dimmingMaxY16, dimmingMinY16, true, customColorArray);
            bitmapBean.setContainDataFlag(true);
        }
        Bitmap pallBitamp = Bitmap.createScaledBitmap(bitmap, mIrWidth, mIrHeight, false);
        bitmap.recycle();
        bitmapBean.setCustomFlag(true);
        bitmapBean.setBitmap(pallBitamp);
        mPalletList.add(bitmapBean);
    }

    /**
     * Keeps exactly one custom entry after the six built-ins. With seven items the old custom
     * preview at index 6 is removed; with six, a fresh one is added. A list with fewer than six
     * items, for example while LoadDataTask is still filling it, gets no custom entry.
     */
    private void addCustom() {
        if (mPalletList.size() == 7) {
            mPalletList.remove(6);
        }
        if (mPalletList.size() == 6) {
            addCustomBitmapBean();
        }
    }

    /**
     * 在子线程中初始化波段图片
     */
    private void initPalletList() {
        // The order here must match switchPalette and switchT120VPalette so that a grid position
        // equals a palette index.
        if (isT120V) {
            addPalletList(R.raw.palette_white_hot);//白热
            addPalletList(R.raw.palette_arctic); //北极
            addPalletList(R.raw.palette_medical);//医疗
            addPalletList(R.raw.palette_c400m);
            addPalletList(R.raw.palette_hot_iron); //热铁
            addPalletList(R.raw.palette_iron_red);//铁红
        } else {
            addPalletList(R.raw.palette_white_hot);//白热
            addPalletList(R.raw.palette_black_hot); //黑热
            addPalletList(R.raw.palette_iron_red);//铁红
            addPalletList(R.raw.palette_hot_iron); //热铁
            addPalletList(R.raw.palette_medical);//医疗
            addPalletList(R.raw.palette_arctic); //北极
        }
        addCustom();
    }

    /**
     * 根据条件设置需要显示的类型
     *
     * @param mAnalyserBean
     */
    private void updateAnalyserMarkType(AnalyserBean mAnalyserBean) {
        // The eight conditions cover every combination of the three flags exactly once, so each
        // call sets one mark type. For example max on, min off and avg on gives HIGH_AVG.
        if (!maxStatus && !minStatus && !avgStatus) {
            mAnalyserBean.setMarkType(AnalyserMarkType.NONE);
        }
        if (maxStatus && !minStatus && !avgStatus) {
            mAnalyserBean.setMarkType(AnalyserMarkType.HIGH);
        }
        if (!maxStatus && minStatus && !avgStatus) {
            mAnalyserBean.setMarkType(AnalyserMarkType.LOW);
        }
        if (!maxStatus && !minStatus && avgStatus) {
            mAnalyserBean.setMarkType(AnalyserMarkType.AVG);
        }
        if (maxStatus && minStatus && !avgStatus) {
            mAnalyserBean.setMarkType(AnalyserMarkType.HIGH_LOW);
        }
        if (maxStatus && !minStatus && avgStatus) {
            mAnalyserBean.setMarkType(AnalyserMarkType.HIGH_AVG);
        }
        if (!maxStatus && minStatus && avgStatus) {
            mAnalyserBean.setMarkType(AnalyserMarkType.LOW_AVG);
        }
        if (maxStatus && minStatus && avgStatus) {
            mAnalyserBean.setMarkType(AnalyserMarkType.HIGH_AVG_LOW);
        }
    }

    /**
     * Adds one shape of the given kind if fewer than four of that kind exist. Its name is a
     * one-letter prefix (P, R, C or L) plus the index from getAnalyserMaxIndex, for example R2. It
     * copies the current measurement parameters and picks labels from the preferences when
     * analysis labels are enabled, or NONE otherwise. Temperatures are recomputed even when the
     * limit refuses the add.
     */
    private void addAnalysers(AnalyserType item_type) {
        if (mManagerAnalyser.getAnalyserNums(item_type) < ITEM_ANALYSER_NUM_MAX) {
            isAddAnalyser = true;
            AnalyserBean mAnalyserBean = new AnalyserBean();
            mAnalyserBean.setAnalyserType(item_type);
            mAnalyserBean.setDistance((int) (currentDistance * 10));
            mAnalyserBean.setEmiss(currentEmiss);
            mAnalyserBean.setEmissType(currentEmissType);
            mAnalyserBean.setHumidity(currentHumidity);
            mAnalyserBean.setReflectT(currentReflectT);
            int analyserMaxIndex = mManagerAnalyser.getAnalyserMaxIndex(item_type);
            switch (item_type) {
                case POINT:
                    //点
                    mAnalyserBean.setName("P" + analyserMaxIndex);

                    break;
                case RECT:
                    //矩形
                    mAnalyserBean.setName("R" + analyserMaxIndex);

                    break;
                case ELLIPSE:
                    //椭圆
                    mAnalyserBean.setName("C" + analyserMaxIndex);
                    break;
                case LINE:
                    //直线
                    mAnalyserBean.setName("L" + analyserMaxIndex);
                    break;
            }
            boolean analyzeStatus = AppSettingManager.getAnalyzeStatus(mContext);
            if (analyzeStatus) {
                updateAnalyserMarkType(mAnalyserBean);
            } else {
                mAnalyserBean.setMarkType(AnalyserMarkType.NONE);
            }
            mManagerAnalyser.addDefaultAnalyser(mAnalyserBean);
            mClearAnalyzeLayout.setVisibility(View.VISIBLE);

        } else {
            showToast(R.string.item_analyser_num_max_tip);
        }
        updateAnalyserTemperature();

    }

    /**
     * Decodes the saved cursor code 0 to 7 into a mark type. setAnalyserList writes
     * getMarkType().getType() back into the same file field. Codes outside 0 to 7 leave the bean's
     * mark type as it was.
     */
    private void setAnalyserMarkType(AnalyserBean mAnalyserBean, int analyserCursor) {
        switch (analyserCursor) {
            case 0:
                mAnalyserBean.setMarkType(AnalyserMarkType.NONE);
                break;

            case 1:
                mAnalyserBean.setMarkType(AnalyserMarkType.HIGH);
                break;

            case 2:
                mAnalyserBean.setMarkType(AnalyserMarkType.LOW);
                break;

            case 3:
                mAnalyserBean.setMarkType(AnalyserMarkType.AVG);
                break;

            case 4:
                mAnalyserBean.setMarkType(AnalyserMarkType.HIGH_LOW);
                break;

            case 5:
                mAnalyserBean.setMarkType(AnalyserMarkType.HIGH_AVG);
                break;

            case 6:
                mAnalyserBean.setMarkType(AnalyserMarkType.LOW_AVG);
                break;
            case 7:
                mAnalyserBean.setMarkType(AnalyserMarkType.HIGH_AVG_LOW);
                break;

        }
    }

    /**
     * Object按键选中
     */
    private void switchToObjectButton() {
        // Shows the object tools and the sliding panel and hides the parameter panel. In landscape
        // the bottom object layout is left as it is.
        isObjectButton = true;
        mLinemenuLayout.setVisibility(View.VISIBLE);
        if (!isLandscape) {
            mObjectBottomLayout.setVisibility(View.VISIBLE);
        }
        mMoevedLinearLayout.setVisibility(View.VISIBLE);
        mParamSettingLayout.setVisibility(View.GONE);
    }

    /**
     * 参数设置按键选中
     */
    private void switchToParamButton() {
        // Inverse of switchToObjectButton. In portrait the bottom object layout becomes INVISIBLE
        // rather than GONE, so it keeps its space.
        isObjectButton = false;
        mLinemenuLayout.setVisibility(View.GONE);
        if (!isLandscape) {
            mObjectBottomLayout.setVisibility(View.INVISIBLE);
        }
        mMoevedLinearLayout.setVisibility(View.GONE);
        mParamSettingLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Snaps the panel to x = 0, fully shown, and gives it opaque backgrounds. retractView restores
     * the saved start x and transparent backgrounds. Both only change the layout; any slide effect
     * comes from a separate animation call.
     */
    private void extendsView() {
        mLParams.x = 0;
        isExtend = true;
        mMoevedLinearLayout.setLayoutParams(mLParams);
        mMoevedLinearLayout.setBackgroundResource(R.color.object_list_panel_color);
        mMoevedTextViewLayout.setBackgroundResource(R.color.moved_layout_color);

    }

    public void retractView() {
        mLParams.x = mParamsX;
        isExtend = false;
        mMoevedLinearLayout.setLayoutParams(mLParams);
        mMoevedLinearLayout.setBackgroundResource(R.color.transparent);
        mMoevedTextViewLayout.setBackgroundResource(R.color.transparent);

    }

    /**
     * 移动动画
     */
    public void animation(float moodedX, float movedX) {
        // Translates the panel horizontally from moodedX to movedX over 200 ms. A view animation
        // only moves the drawing and leaves the layout params alone.
        TranslateAnimation ta = new TranslateAnimation(moodedX, movedX, 0, 0);
        ta.setDuration(200);
        mMoevedLinearLayout.startAnimation(ta);
    }

    /**
     * Starts the slide from the handle's on-screen x. In landscape, while the panel is retracted,
     * the navigation bar height is subtracted from that start.
     */
    private void playAnimation() {
        int[] location = new int[2];
        mExpendImageView.getLocationOnScreen(location);
        if (isLandscape && !isExtend) {
            animation(location[0] - getResources().getDimensionPixelSize(R.dimen.navigation_bar_height), 0);
        } else {
            animation(location[0], 0);
        }


    }


    /**
     * Attaches every interactive handler. Most handlers set isChanged before acting, and that is
     * what makes leaving offer the save dialog. It uses objects created in init, so init must have
     * run first.
     */
    private void setListener() {
        mBackClickImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no changes here or on the tape, the screen closes at once; otherwise the
                // dialog decides between saving and discarding.
                if (isChanged || mColoredTapeView.isChanged()) {
                    showQuitDialog();
                } else {
                    finish();
                    TpAnalyzeImageActivity.this.overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
                }
            }
        });

        mExpendImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any event sets isTouch so the click listener ignores the click that follows. The
                // real toggle happens on ACTION_UP here, and returning false lets the click
                // listener still receive the gesture.
                isTouch = true;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // 手指按下
                        mDownX = event.getX();
                        mExpendImageView.setAlpha(0.3f);
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 手指移动
                        float X = event.getX();
                        int fingerX = (int) (X - mDownX);
                        // Moves under 10 pixels from the press point count as a tap. Past that,
                        // the panel follows the finger, clamped between the retracted x and 0. For
                        // example, with mParamsX = -300 and a panel at -300, a drag of +50 gives
                        // -250.
                        if (Math.abs(fingerX) > 10) {
                            int moveX = (int) (X - mDownX + mLParams.x);
                            if (moveX > 0) {
                                moveX = 0;
                            } else if (moveX < mParamsX) {
                                moveX = mParamsX;
                            }
                            mLParams.x = moveX;
                            mMoevedLinearLayout.setLayoutParams(mLParams);
                            isMove = true;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_UP:
                        //恢复透明值
                        mExpendImageView.setAlpha(1f);
                        if (isMove) {
                            // After a drag, the panel opens if x is at or right of one fifth of
                            // the retracted offset and closes otherwise. With mParamsX = -300 the
                            // threshold is -60, so x = -50 opens and x = -100 closes.
                            if (mLParams.x >= mParamsX / 5) {
                                animation(mLParams.x, 0);
                                extendsView();
                            } else if (mLParams.x < mParamsX / 5) {
                                playAnimation();
                                retractView();
                            }
                            isMove = false;
                        } else {
                            // A tap toggles the panel: an open panel (x = 0) closes and a closed
                            // one (x = mParamsX) opens. A panel left part-way keeps its layout.
                            playAnimation();
                            if (mLParams.x == 0) {
                                retractView();
                            } else if (mLParams.x == mParamsX) {
                                extendsView();
                            }
                            break;
                        }
                }
                return false;
            }
        });

        mPalletGLAdapter.setOnItemApplyClickListener(new AnalyzePalletAdapter.OnItemClickApplyListener() {
            @Override
            public void onApplyClick() {
                // Apply reloads the custom palette file, renders with it into the shared bitmap,
                // marks grid and tape at index 6 and closes the picker. mPaletteIndex was already
                // set to 6 by the grid click on that position.
                if (new File(customPalettePath).exists()) {
                    customColorArray = FileUtil.palette2Array(customPalettePath);
                }
                NativeMethod.convertY16ToImage(mY16ShortData, scale, mBrightness, mContrast,
                        mBitmap, mEqualLine, dimmingMaxY16, dimmingMinY16, true, customColorArray);
                mImageView.setImageBitmap(mBitmap);
                mPalletGLAdapter.setCurrentItem(6);
                mColoredTapeView.setCurrentIndex(6);
                mPalletPopupWindow.dismiss();
            }

            @Override
            public void onCustomClick() {
                // Opens the colour editor. Its dismiss listener below rebuilds the custom preview.
                isShowCustomColotTapeDialog = true;
                mHsbDialog.show();
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The dot for the new page is highlighted and the others reset; the modulo keeps
                // the index inside the three dots.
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
        });

        mAnalyserDetailPopupWindow.setAnalyserDetailPopupWindowListener(new AnalyserDetailPopupWindow.AnalyserDetailPopupWindowListener() {
            @Override
            public void onMarkTypeChange() {
                // Changing a shape's label set in its detail popup rebuilds the list rows.
                isChanged = true;
                updateAnalyserTemperature();
            }
        });


        mAnalyserIfrCameraShow.setAnalyserModifiedListener(new AnalyserIfrCameraShow.AnalyserModifiedListener() {
            @Override
            public void onAnalyserLongClicked(AnalysersInterface mCurrentAnalysers) {
                // Long-pressing a shape opens its detail popup centred on the shape's view, 135
                // pixels above centre. The shape interface is cast to ImageView, so shapes must be
                // views of that type.
                isChanged = true;
                mAnalyserDetailPopupWindow.setAnalysersInterface(mCurrentAnalysers);
                mAnalyserDetailPopupWindow.showAtLocation((ImageView) mCurrentAnalysers, Gravity.CENTER, 0, -135);
            }

            @Override
            public void onAnalyserMoved(AnalysersInterface mAnalysersInterface) {
                // Moving a shape changes the pixels it covers, so every shape is recomputed.
                isChanged = true;
                updateAnalyserTemperature();
            }

            @Override
            public void onAnalyserDeltaTemp() {
                isChanged = true;
                updateAnalyserTemperature();
            }

            @Override
            public boolean isLockAndInArea(MotionEvent event) {
                // Lets the overlay ask whether a touch belongs to the locked colour tape. The
                // overlay's top offset is added to y so the tape checks the point in its own
                // coordinates.
                if (mColoredTapeView != null) {
                    int top = mAnalyserIfrCameraShow.getTop();
                    return mColoredTapeView.isLockAndInArea(event.getAction(), event.getX(), event.getY() + top);
                } else {
                    return false;
                }
            }
        });

        mClearAnalyzeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChanged = true;
                clearAnalyze();
            }
        });

        mObjectButtonView.setOnButtonClickListener(new CustomButtonView.OnButtonClickListener() {
            @Override
            public void onClick() {
                // Both tab buttons deselect the other and switch the visible tool set.
                isChanged = true;

                mParamButtonView.setParamButtonUnSelected();
                switchToObjectButton();
            }
        });

        mParamButtonView.setOnButtonClickListener(new CustomButtonView.OnButtonClickListener() {
            @Override
            public void onClick() {
                isChanged = true;
                mObjectButtonView.setObjButtonUnSelected();
                switchToParamButton();
            }
        });

        mLineObjectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isChanged = true;
                // Each of the four add buttons checks the overall cap first, then opens the panel
                // and adds. The per-kind cap is checked inside addAnalysers.
                if (mManagerAnalyser.getAllAnalyserNums() >= ALL_ANALYSER_NUM_MAX) {
                    showToast(R.string.all_analyser_num_max_tip);
                } else {
                    extendsView();
                    addAnalysers(AnalyserType.LINE);
                }
            }
        });

        mSquareObjectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isChanged = true;
                if (mManagerAnalyser.getAllAnalyserNums() >= ALL_ANALYSER_NUM_MAX) {
                    showToast(R.string.all_analyser_num_max_tip);
                } else {
                    extendsView();
                    addAnalysers(AnalyserType.RECT);
                }
            }
        });
        mCircleObjectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isChanged = true;
                if (mManagerAnalyser.getAllAnalyserNums() >= ALL_ANALYSER_NUM_MAX) {
                    showToast(R.string.all_analyser_num_max_tip);
                } else {
                    extendsView();
                    addAnalysers(AnalyserType.ELLIPSE);
                }
            }
        });


        mPointObjectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isChanged = true;
                if (mManagerAnalyser.getAllAnalyserNums() >= ALL_ANALYSER_NUM_MAX) {
                    showToast(R.string.all_analyser_num_max_tip);
                } else {
                    extendsView();
                    addAnalysers(AnalyserType.POINT);
                }

            }
        });



        mTempDiffLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isChanged = true;
                // Entering delta mode hides the clear button and locks analyser movement. With
                // fewer than two analysers to compare it stays off and the toast says so.
                if (!isDeltaTMode && mManagerAnalyser.getAllAnalyser().size() < 2) {
                    showToast(R.string.please_add_2_analysis_objects_first);
                    return;
                }
                isDeltaTMode = !isDeltaTMode;
                if (isDeltaTMode) {
                    mClearAnalyzeLayout.setVisibility(View.GONE);
                    mTempDiffImageView.setImageResource(R.drawable.temp_diff_selected);
                    mTempDiffTextView.setTextColor(getResources().getColor(R.color.info_text_color));
                    analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
                    showToast(R.string.select_temp_diff_title);
                } else {
                    mClearAnalyzeLayout.setVisibility(View.VISIBLE);
                    mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                    mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                }
                // The overlay enters or leaves pair selection and locks or unlocks movement
                // together. The list then switches between per-shape rows and difference rows.
                mAnalyserIfrCameraShow.setDiffTempMode(isDeltaTMode);
                mAnalyserIfrCameraShow.setLockMove(isDeltaTMode);
                updateAnalyserTemperature();
            }
        });

        mExpendImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChanged = true;
                // A click that came from a touch on the handle is ignored once; only a click
                // without a preceding touch toggles the panel here.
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

        mLineMenu.setOnMenuItemClickListener(new LineMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(View view, final int position) {
                isChanged = true;
                // Every menu tap first snapshots the tape. maxTemperature and minTemperature come
                // from getMaxT/getMinT, and the back values come from
                // getMaxTemperature/getMinTemperature. Position 0 opens the palette picker, 1 and
                // 2 open the low and high wheels, and 3 toggles the manual lock. While an isotherm
                // is active, 1, 2 and locking show a hint dialog instead.
                maxTemperature = mColoredTapeView.getMaxT();
                minTemperature = mColoredTapeView.getMinT();
                backMaxTemperature = mColoredTapeView.getMaxTemperature();
                backMinTemperature = mColoredTapeView.getMinTemperature();
                mLinemenuLayout.setBackgroundResource(R.color.transparent);
                switch (position) {
                    case 0:
                        mMenuButton.setBackgroundResource(R.drawable.color_tape_menu);
                        mPalletPopupWindow.showAtLocation(mLineMenu, Gravity.BOTTOM, 0, 0);
                        break;

                    case 1:
                        if (isAddIsotherm) {
                            hint();

                        } else {
                            isShowLowWheel = true;
                            mMenuButton.setBackgroundResource(R.drawable.low_wheel_img);
                            mColoredTapeView.setLock(true);
                            // The back values fill the first two parameters and the tape values
                            // the last two; the wheel range arithmetic depends on that order.
                            showLowWheelDialog(backMaxTemperature, backMinTemperature, maxTemperature, minTemperature);

                        }
                        break;

                    case 2:
                        if (isAddIsotherm) {
                            hint();
                        } else {

                            isShowHighWheel = true;
                            mMenuButton.setBackgroundResource(R.drawable.high_wheel_img);
                            mColoredTapeView.setLock(true);
                            showHightWheelDialog(backMaxTemperature, backMinTemperature, maxTemperature, minTemperature);
                        }
                        break;

                    case 3:
                        //锁定时的手动调温

                        if (mColoredTapeView.isLock()) {
                            // An already locked tape is only unlocked and its icon changed; no
                            // re-render happens here.
                            mColoredTapeView.setLock(false);
                            mMenuButton.setBackgroundResource(R.drawable.unlock_img);
                        } else {
                            if (isAddIsotherm) {
                                hint();
                            } else {
                                mColoredTapeView.setLock(true);
                                // Locking turns the current tape bounds into the manual window.
                                // With unit index 1 they are converted to Celsius first, because
                                // manualDimming and save work in Celsius.
                                mManualDimMaxTemperature = maxTemperature;
                                mManualDimMinTemperature = minTemperature;
                                if (AppSettingManager.getTemperatureUnitIndex(mContext) == 1) {
                                    //华氏度时都转化为摄氏度保存
                                    mManualDimMaxTemperature = ConvertUnitUtils.f2c(mManualDimMaxTemperature);
                                    mManualDimMinTemperature = ConvertUnitUtils.f2c(mManualDimMinTemperature);
                                }
                                manualDimming(mManualDimMinTemperature, mManualDimMaxTemperature);
                                mMenuButton.setBackgroundResource(R.drawable.lock_img);
                            }
                        }
                        break;
                }
            }


            @Override
            public void onOpenMenu(View view, boolean open, int position) {
                // Only the lock item reacts. When the menu opens it shows the action a tap would
                // take: the unlock icon when locked and the lock icon when unlocked, on both the
                // item view and mLockUnLockIv. When it closes the open icon is restored.
                if (position == 3) {
                    if (open) {
                        if (mColoredTapeView.isLock()) {
                            mLockUnLockIv.setBackgroundResource(R.drawable.unlock_img);
                        } else {
                            mLockUnLockIv.setBackgroundResource(R.drawable.lock_img);
                        }
                        mMenuButton.setBackgroundResource(R.drawable.close);
                        mLinemenuLayout.setBackgroundResource(R.drawable.corners);
                        if (mColoredTapeView.isLock()) {
                            view.setBackgroundResource(R.drawable.unlock_img);
                        } else {
                            view.setBackgroundResource(R.drawable.lock_img);
                        }

                    } else {
                        mMenuButton.setBackgroundResource(R.drawable.open);
                        mLinemenuLayout.setBackgroundResource(R.color.transparent);
                    }
                }
            }
        });


        mGLGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 6 only selects the custom slot and reveals its controls; the image
                // changes when Apply is pressed. Positions 0 to 5 apply the built-in palette at
                // once.
                if (position == 6) {
                    mPaletteIndex = 6;
                    mPalletGLAdapter.setCustomLayoutGone(false);
                    mPalletGLAdapter.notifyDataSetChanged();
                } else {
                    setColoredTape(position);
                }
            }
        });

        mPalletBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPalletPopupWindow.dismiss();
            }
        });

        mDelectAnalyserPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the clear button style that clearAnalyze switched to while the popup
                // was open.
                mClearTv.setTextColor(getResources().getColor(R.color.white));
                mClearIv.setImageResource(R.drawable.clear_down);
            }
        });

        mDelectAnalyserPopupWindow.setAnalyserDelectPopupWindowListener(new DelectAnalyserPopupWindow.AnalyserDelectPopupWindowListener() {
            @Override
            public void delectAllAnalyze() {
                // Deleting all goes through a confirmation dialog; this popup is closed first.
                mDelectAnalyserPopupWindow.dismiss();

                //确认对话框
                showDelectDialog();
            }

            @Override
            public void delectSingleAnalyze() {
                // Deletes the overlay's current shape when it is selected. If there is no current
                // shape, it falls back to the last shape in the list, but only when a shape was
                // added in this session and that last one is selected; otherwise it asks the user
                // to select one. Removing the only shape closes the panel and hides the clear
                // button, and a deletion in delta mode turns the overlay's difference mode off.
                isChanged = true;
                AnalysersInterface mAnalysersInterface = mAnalyserIfrCameraShow.getmCurrentAnalyser();
                analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
                int allAnalyserNum = analysersInterfaceList.size();
                if (null == mAnalysersInterface) {
                    if (allAnalyserNum == 0) {
                        mClearAnalyzeLayout.setVisibility(View.GONE);
                    }


                    if (allAnalyserNum > 0 && isAddAnalyser) {
                        //分析数量大于0且已经添加分析对象
                        AnalysersInterface mAnalysers = analysersInterfaceList.get(allAnalyserNum - 1);
                        if (mAnalysers.isSelect()) {
                            mManagerAnalyser.removeAnalyser(mAnalysers);
                            isAddAnalyser = false;
                            if (allAnalyserNum == 1) {
                                retractView();
                                mClearAnalyzeLayout.setVisibility(View.GONE);
                            }
                            if (isDeltaTMode) {
                                mAnalyserIfrCameraShow.setDiffTempMode(false);
                                mAnalyserIfrCameraShow.setLockMove(false);
                                mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                                mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                            }


                        } else {
                            //没有对象被选中
                            showToast(R.string.please_select_analyze_to_delect);
                        }
                    }

                    if (allAnalyserNum > 0 && !isAddAnalyser) {
                        showToast(R.string.please_select_analyze_to_delect);
                    }
                } else {
                    if (mAnalysersInterface.isSelect()) {
                        if (allAnalyserNum == 1) {
                            retractView();
                            mClearAnalyzeLayout.setVisibility(View.GONE);
                        }
                        mManagerAnalyser.removeAnalyser(mAnalysersInterface);
                        if (isDeltaTMode) {
                            mAnalyserIfrCameraShow.setDiffTempMode(false);
                            mAnalyserIfrCameraShow.setLockMove(false);
                            mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                            mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                        }

                    } else {
                        //没有对象被选中
                        showToast(R.string.please_select_analyze_to_delect);
                    }
                }
                updateAnalyserTemperature();
                mDelectAnalyserPopupWindow.dismiss();
            }
        });

        mHsbDialog.setHsbDialogListener(new HsbDialog.HsbDialogListener() {
            @Override
            public void hsbDialogDismiss(int[] colorArray) {
                // After the colour editor closes, the custom file is reloaded, the custom preview
                // is rebuilt through addCustom and the grid is refreshed.
                isShowCustomColotTapeDialog = false;
                customColorArray = FileUtil.palette2Array(customPalettePath);
                addCustom();
                mPalletGLAdapter.notifyDataSetChanged();

            }
        });
    }

    private void hint() {
        // Shown when a dimming action is refused because an isotherm is active; its button
        // callback is empty.
        DialogWithSingleBtn mDialogWithSingleBtn = new DialogWithSingleBtn(mContext, getResources().getString(R.string.base_dialog_tip),
                getResources().getString(R.string.tip_content), getResources().getString(R.string.ok));
        mDialogWithSingleBtn.showDialog(new DialogWithSingleBtn.DialogWithSingleBtnInterface() {
            @Override
            public void dialogWithSingleBtnOnClick() {

            }
        });
    }

    private void clearAnalyze() {
        // Opens the delete popup below the clear button, shifted 240 pixels left, and highlights
        // the button. A second tap while the popup shows does nothing.
        analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
        if (!mDelectAnalyserPopupWindow.isShowing()) {
            mClearTv.setTextColor(getResources().getColor(R.color.color_blue));
            mClearIv.setImageResource(R.drawable.clear_up);
            mDelectAnalyserPopupWindow.showAsDropDown(mClearAnalyzeLayout, -240, 0);
        }
    }

    private void showDelectDialog() {
        // On confirmation it closes the panel, turns off the overlay's difference mode, removes
        // every shape, rebuilds the now empty list and hides the clear button. Cancel changes
        // nothing.
        final DialogNormal dialogNormal = new DialogNormal(getResources().getString(R.string.delect),
                getResources().getString(R.string.sure_delect_all_object), mContext);
        dialogNormal.show(new DialogNormal.DialogNormalClickListener() {
            @Override
            public void onDialogNormalOkBtnClick() {
                dialogNormal.dismiss();
                isChanged = true;

                retractView();
                if (isDeltaTMode) {
                    mAnalyserIfrCameraShow.setDiffTempMode(false);
                    mAnalyserIfrCameraShow.setLockMove(false);
                    mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                    mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                }
                mManagerAnalyser.removeAllAnalyser();
                //清除数据
                updateAnalyserTemperature();
                mDelectAnalyserPopupWindow.dismiss();
                mClearAnalyzeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onDialogNormalCancelBtnClick() {

            }
        });
    }


    private float convertTemperatureToRightUnit(float temperature) {
        // Converts a Celsius value to the app's display unit. Values held for display go through
        // here, while stored and calculated values stay in Celsius.
        return AppUnitManager.convertCByAppUnit(this, temperature);
    }

    /**
     * Recomputes every shape from the raw data, writes max, min, average and their positions back
     * into each shape, then rebuilds the list rows. In normal mode each shape gives one row whose
     * labels follow its mark type. In delta mode the per-shape rows are discarded and one row per
     * selected pair is built instead. The adapter is notified in every case, including when there
     * are no shapes.
     */
    private void updateAnalyserTemperature() {
        analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
        mAnalyserList.clear();
        float avgTemperature;
        float maxTemperature;
        float minTemperature;
        PointF maxPoint;
        PointF minPoint;
        if (null != analysersInterfaceList) {
            for (AnalysersInterface mAnalysers : analysersInterfaceList) {
                // The calculator keeps the results of the last call, so the getters must be read
                // right after it and before the next shape is processed.
                mImageCalcTempUtils.calcAnalyserTemparature(mAnalysers, isT120V);
                avgTemperature = mImageCalcTempUtils.getAnalyzeAvgTemperature();
                maxTemperature = mImageCalcTempUtils.getAnalyzeMaxTemperature();
                minTemperature = mImageCalcTempUtils.getAnalyzeMinTemperature();
                maxPoint = mImageCalcTempUtils.getAnalyzeMaxPoint();
                minPoint = mImageCalcTempUtils.getAnalyzeMinPoint();
                AnalyserBean mAnalyserBean = mAnalysers.getAnalyserEntity();
                mAnalyserBean.setTempAvg(avgTemperature);
                mAnalyserBean.setTempMax(maxTemperature);
                mAnalyserBean.setMaxTempPoint(maxPoint);
                mAnalyserBean.setTempMin(minTemperature);
                mAnalyserBean.setMinTempPoint(minPoint);
                mAnalysers.setAnalyserEntity(mAnalyserBean, true);
                if (!isDeltaTMode) {
                    //将温度集合起来传入adapter界面
                    AlalyzeTemperature mAlalyzeTemperature = new AlalyzeTemperature();
                    mAlalyzeTemperature.setAlayzeName(mAnalysers.getTitle());
                    // Only the statistics named by the mark type get a label, and NONE leaves just
                    // the name. Each label is the localised word, a colon and the value in the
                    // display unit with one decimal.
                    AnalyserMarkType markType = mAnalyserBean.getMarkType();
                    switch (markType) {
                        case NONE:
                            break;

                        case HIGH:
                            String max = getResources().getString(R.string.max) + ":" +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(mAnalyserBean.getTempMax()));
                            mAlalyzeTemperature.setMaxAlalyzeTemperature(max);
                            break;

                        case LOW:
                            String min = getResources().getString(R.string.min) + ":" +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(mAnalyserBean.getTempMin()));
                            mAlalyzeTemperature.setMinAlalyzeTemperature(min);
                            break;

                        case AVG:
                            String avg = getResources().getString(R.string.avg) + ":" +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(mAnalyserBean.getTempAvg()));
                            mAlalyzeTemperature.setAvgAlalyzeTemperature(avg);
                            break;

                        case HIGH_LOW:
                            max = getResources().getString(R.string.max) + ":" +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(mAnalyserBean.getTempMax()));
                            String min1 = getResources().getString(R.string.min) + ":" +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(mAnalyserBean.getTempMin()));
                            mAlalyzeTemperature.setMaxAlalyzeTemperature(max);
                            mAlalyzeTemperature.setMinAlalyzeTemperature(min1);
                            break;

                        case HIGH_AVG:
                            max = getResources().getString(R.string.max) + ":" +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(mAnalyserBean.getTempMax()));
                            String avg1 = getResources().getString(R.string.avg) + ":" +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(mAnalyserBean.getTempAvg()));
                            mAlalyzeTemperature.setMaxAlalyzeTemperature(max);
                            mAlalyzeTemperature.setAvgAlalyzeTemperature(avg1);
                            break;
                        case LOW_AVG:
                            min = getResources().getString(R.string.min) + ":" +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(mAnalyserBean.getTempMin()));

                            avg = getResources().getString(R.string.avg) + ":" +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(mAnalyserBean.getTempAvg()));
                            mAlalyzeTemperature.setMinAlalyzeTemperature(min);
                            mAlalyzeTemperature.setAvgAlalyzeTemperature(avg);
                            break;

                        case HIGH_AVG_LOW:
                            max = getResources().getString(R.string.max) + ":" +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(mAnalyserBean.getTempMax()));
                            min1 = getResources().getString(R.string.min) + ":" +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(mAnalyserBean.getTempMin()));
                            String avg2 = getResources().getString(R.string.avg) + ":" +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(mAnalyserBean.getTempAvg()));
                            mAlalyzeTemperature.setMaxAlalyzeTemperature(max);
                            mAlalyzeTemperature.setMinAlalyzeTemperature(min1);
                            mAlalyzeTemperature.setAvgAlalyzeTemperature(avg2);
                            break;

                        default:
                            break;
                    }
                    mAnalyserList.add(mAlalyzeTemperature);
                }

            }
            // Pairs come from the overlay and their rows are named with both titles joined by a
            // triangle. Each difference is first shape minus other shape, with each value
            // converted to the display unit before subtracting.
            if (isDeltaTMode) {
                mAnalyserList.clear();
                ArrayList<AnalyserDeltaTemp> analyserDeltaTempList = mAnalyserIfrCameraShow.getAnalyserDeltaTempList();
                if (analyserDeltaTempList != null && analyserDeltaTempList.size() != 0) {
                    for (AnalyserDeltaTemp analyserDeltaTemp : analyserDeltaTempList) {
                        AnalysersInterface analyserOne = analyserDeltaTemp.getAnalyserOne();
                        AnalysersInterface analyserOther = analyserDeltaTemp.getAnalyserOther();
                        AnalyserBean analyserOneEntity = analyserOne.getAnalyserEntity();
                        AnalyserBean analyserOtherEntity = analyserOther.getAnalyserEntity();
                        AlalyzeTemperature mAlalyzeTemperature = new AlalyzeTemperature();
                        mAlalyzeTemperature.setAlayzeName( analyserOne.getTitle() + "△" + analyserOther.getTitle());
                        AnalyserMarkType analyserMarkType = analyserOneEntity.getMarkType();

                        AnalyserMarkType otherAnalyserMarkType = analyserOtherEntity.getMarkType();
                        // Since && binds tighter than ||, each condition is a list of alternative
                        // mark-type pairs. For example HIGH_AVG with HIGH_LOW gives only a max
                        // difference, HIGH_LOW with HIGH_AVG_LOW gives max and min, and HIGH with
                        // LOW matches no branch, leaving a row with just the joined names.
                        if ((AnalyserMarkType.HIGH == analyserMarkType) && (AnalyserMarkType.HIGH == otherAnalyserMarkType || AnalyserMarkType.HIGH_LOW == otherAnalyserMarkType
                                || AnalyserMarkType.HIGH_AVG == otherAnalyserMarkType || AnalyserMarkType.HIGH_AVG_LOW == otherAnalyserMarkType) ||
                                (AnalyserMarkType.HIGH == otherAnalyserMarkType) && (AnalyserMarkType.HIGH_LOW == analyserMarkType ||
                                        AnalyserMarkType.HIGH_AVG == analyserMarkType || AnalyserMarkType.HIGH_AVG_LOW == analyserMarkType)||
                                (AnalyserMarkType.HIGH_LOW == analyserMarkType)&&(AnalyserMarkType.HIGH_AVG == otherAnalyserMarkType)||
                                (AnalyserMarkType.HIGH_AVG == analyserMarkType)&&(AnalyserMarkType.HIGH_LOW == otherAnalyserMarkType)) {
                            String maxDelte = getResources().getString(R.string.max_diff) +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserOneEntity.getTempMax()) - convertTemperatureToRightUnit(analyserOtherEntity.getTempMax()));
                            mAlalyzeTemperature.setMaxAlalyzeTemperature( maxDelte );
                        } else if ((AnalyserMarkType.LOW == analyserMarkType) && (AnalyserMarkType.LOW == otherAnalyserMarkType || AnalyserMarkType.HIGH_LOW == otherAnalyserMarkType
                                || AnalyserMarkType.LOW_AVG== otherAnalyserMarkType || AnalyserMarkType.HIGH_AVG_LOW == otherAnalyserMarkType) ||
                                (AnalyserMarkType.LOW == otherAnalyserMarkType) && (AnalyserMarkType.HIGH_LOW == analyserMarkType ||
                                        AnalyserMarkType.LOW_AVG == analyserMarkType || AnalyserMarkType.HIGH_AVG_LOW == analyserMarkType)||
                                (AnalyserMarkType.HIGH_LOW == analyserMarkType)&&(AnalyserMarkType.LOW_AVG == otherAnalyserMarkType)||
                                (AnalyserMarkType.LOW_AVG == analyserMarkType)&&(AnalyserMarkType.HIGH_LOW == otherAnalyserMarkType)) {
                            String minDelte = getResources().getString(R.string.min_diff) +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserOneEntity.getTempMin()) - convertTemperatureToRightUnit(analyserOtherEntity.getTempMin()));
                            mAlalyzeTemperature.setMinAlalyzeTemperature( minDelte);
                        } else if ((AnalyserMarkType.AVG == analyserMarkType) && (AnalyserMarkType.AVG  == otherAnalyserMarkType || AnalyserMarkType.HIGH_AVG == otherAnalyserMarkType
                                || AnalyserMarkType.LOW_AVG == otherAnalyserMarkType || AnalyserMarkType.HIGH_AVG_LOW == otherAnalyserMarkType) ||
                                (AnalyserMarkType.AVG == otherAnalyserMarkType) && (AnalyserMarkType.HIGH_AVG == analyserMarkType ||
                                        AnalyserMarkType.LOW_AVG == analyserMarkType || AnalyserMarkType.HIGH_AVG_LOW == analyserMarkType)||
                                (AnalyserMarkType.HIGH_AVG == analyserMarkType)&&(AnalyserMarkType.LOW_AVG == otherAnalyserMarkType)||
                                (AnalyserMarkType.LOW_AVG == analyserMarkType)&&(AnalyserMarkType.HIGH_AVG == otherAnalyserMarkType)) {
                            String avgDelte = getResources().getString(R.string.avg_diff) +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserOneEntity.getTempAvg()) - convertTemperatureToRightUnit(analyserOtherEntity.getTempAvg()));
                            mAlalyzeTemperature.setAvgAlalyzeTemperature(  avgDelte );
                        } else if ((AnalyserMarkType.HIGH_LOW == analyserMarkType) && (AnalyserMarkType.HIGH_LOW == otherAnalyserMarkType ||
                                AnalyserMarkType.HIGH_AVG_LOW == otherAnalyserMarkType) ||
                                (AnalyserMarkType.HIGH_AVG_LOW == analyserMarkType)&&(AnalyserMarkType.HIGH_LOW== otherAnalyserMarkType) ){
                            String delteMax = getResources().getString(R.string.max_diff) +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserOneEntity.getTempMax()) - convertTemperatureToRightUnit(analyserOtherEntity.getTempMax()));
                            String delteMin = getResources().getString(R.string.min_diff) +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserOneEntity.getTempMin()) - convertTemperatureToRightUnit(analyserOtherEntity.getTempMin()));

                            mAlalyzeTemperature.setMaxAlalyzeTemperature( delteMax);
                            mAlalyzeTemperature.setMinAlalyzeTemperature( delteMin);
                        } else if ((AnalyserMarkType.HIGH_AVG == analyserMarkType) && (AnalyserMarkType.HIGH_AVG == otherAnalyserMarkType ||
                                AnalyserMarkType.HIGH_AVG_LOW == otherAnalyserMarkType) ||
                                (AnalyserMarkType.HIGH_AVG_LOW == analyserMarkType)&&(AnalyserMarkType.HIGH_AVG== otherAnalyserMarkType) ){
                            String delteMax = getResources().getString(R.string.max_diff) +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserOneEntity.getTempMax()) - convertTemperatureToRightUnit(analyserOtherEntity.getTempMax()));
                            String delteavg = getResources().getString(R.string.avg_diff) +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserOneEntity.getTempAvg()) - convertTemperatureToRightUnit(analyserOtherEntity.getTempAvg()));

                            mAlalyzeTemperature.setMaxAlalyzeTemperature( delteMax);
                            mAlalyzeTemperature.setAvgAlalyzeTemperature( delteavg);
                        } else if ((AnalyserMarkType.LOW_AVG == analyserMarkType) && (AnalyserMarkType.LOW_AVG == otherAnalyserMarkType ||
                                AnalyserMarkType.HIGH_AVG_LOW == otherAnalyserMarkType) ||
                                (AnalyserMarkType.HIGH_AVG_LOW == analyserMarkType)&&(AnalyserMarkType.LOW_AVG== otherAnalyserMarkType) ){
                            String delteMin = getResources().getString(R.string.min_diff) +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserOneEntity.getTempMin()) - convertTemperatureToRightUnit(analyserOtherEntity.getTempMin()));
                            String delteavg = getResources().getString(R.string.avg_diff) +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserOneEntity.getTempAvg()) - convertTemperatureToRightUnit(analyserOtherEntity.getTempAvg()));

                            mAlalyzeTemperature.setMinAlalyzeTemperature( delteMin);
                            mAlalyzeTemperature.setAvgAlalyzeTemperature( delteavg);
                        } else if ((AnalyserMarkType.HIGH_AVG_LOW == analyserMarkType) && (AnalyserMarkType.HIGH_AVG_LOW == otherAnalyserMarkType ) ){
                            String delteMax = getResources().getString(R.string.max_diff) +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserOneEntity.getTempMax()) - convertTemperatureToRightUnit(analyserOtherEntity.getTempMax()));
                            String delteMin = getResources().getString(R.string.min_diff) +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserOneEntity.getTempMin()) - convertTemperatureToRightUnit(analyserOtherEntity.getTempMin()));
                            String delteavg = getResources().getString(R.string.avg_diff) +
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserOneEntity.getTempAvg()) - convertTemperatureToRightUnit(analyserOtherEntity.getTempAvg()));

                            mAlalyzeTemperature.setMaxAlalyzeTemperature( delteMax);
                            mAlalyzeTemperature.setMinAlalyzeTemperature( delteMin);
                            mAlalyzeTemperature.setAvgAlalyzeTemperature( delteavg);
                        }
                        mAnalyserList.add(mAlalyzeTemperature);
                    }
                }
            }
        }

        mAnalyserInfoListAdapter.notifyDataSetChanged();
    }

    private void setColoredTape(int position) {
        // Applies a built-in palette: reloads the colour table for the new index, re-renders with
        // it, marks tape and grid and closes the picker.
        mPaletteIndex = position;
        if (isT120V) {
            switchT120VPalette();
        } else {
            switchPalette();
        }
        NativeMethod.convertY16ToImage(mY16ShortData, scale, mBrightness, mContrast, mBitmap, mEqualLine, dimmingMaxY16, dimmingMinY16, true, currentPaletteArr);
        mImageView.setImageBitmap(mBitmap);
        mColoredTapeView.setCurrentIndex(mPaletteIndex);
        mPalletGLAdapter.setCurrentItem(mPaletteIndex);
        mPalletPopupWindow.dismiss();
    }


    private void showHightWheelDialog(float maxTemper, float minTemper, float backMaxTemperature, float backMinTemperature) {
        int[] colorTapelocation = new int[2];
        mColoredTapeView.getLocationOnScreen(colorTapelocation);
        // Anchors the wheel at the vertical middle of the tape's high lock rectangle, in screen
        // coordinates. When the first two arguments are equal, current, maximum and minimum all
        // take that value, truncated. Otherwise the maximum is half the span above the first
        // argument, rounded: with 40 and 20 it is 10 + 40 + 0.5, which gives 50. Current is the
        // fourth argument and the minimum the third, each rounded by adding 0.5 and truncating.
        int x = colorTapelocation[0] + mColoredTapeView.getHighLockBackRect().left;
        int y = colorTapelocation[1] + mColoredTapeView.getHighLockBackRect().top + mColoredTapeView.getHighLockBackRect().height() / 2;
        if (minTemper == maxTemper) {
            int i = (int) maxTemper;
            showWheelDialog(x, y, i, i, i, 2);
        } else {
            showWheelDialog(x, y, (int) (backMinTemperature + 0.5f), (int) ((maxTemper - minTemper) / 2 + maxTemper + 0.5f), (int) (backMaxTemperature + 0.5f), 2);
        }
    }

    private void showLowWheelDialog(float maxTemper, float minTemper, float backMaxTemperature, float backMinTemperature) {
        int[] colorTapelocation = new int[2];
        mColoredTapeView.getLocationOnScreen(colorTapelocation);
        // Anchors the wheel on the low lock rectangle. With unequal bounds, current is half the
        // span below the second argument: with 40 and 20 it is 20 - 10 + 0.5, which gives 10. The
        // maximum and minimum are the third and fourth arguments, truncated without rounding.
        int x = colorTapelocation[0] + mColoredTapeView.getLowLockBackRect().left;
        int y = colorTapelocation[1] + mColoredTapeView.getLowLockBackRect().top + mColoredTapeView.getLowLockBackRect().height() / 2;
        if (minTemper == maxTemper) {
            int i = (int) minTemper;
            showWheelDialog(x, y, i, i, i, 1);
        } else {
            showWheelDialog(x, y, (int) (minTemper - (maxTemper - minTemper) / 2 + 0.5f), (int) backMaxTemperature, (int) backMinTemperature, 1);
        }
    }

    private void showWheelDialog(int x, int y, int current, int max, int min, int type) {
        // A new wheel dialog is created on every call. It is shown at the given screen point,
        // sized for the orientation, and this activity receives its value and dismiss callbacks.
        // dialogType records which bound the values apply to.
        integerWheelDialog = new IntegerWheelDialog(mContext, current, max, min, "", false, false);
        if (integerWheelDialog.isShowing()) {
            return;
        }
        integerWheelDialog.show();
        integerWheelDialog.setPosition(x, y);
        if (isLandscape) {
            integerWheelDialog.setWidthHight(mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_big_width), mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_big_height));
        } else {
            integerWheelDialog.setWidthHight(mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_small_width), mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_small_height));
        }
        integerWheelDialog.setOnTextChangeListener(this);
        integerWheelDialog.setOnDismissListener(this);
        dialogType = type;
    }

    @Override
    public void onTextChanged(int type, int value, View view) {
        // Live preview: the scrolled value replaces one tape bound and the tape redraws. The image
        // itself is re-rendered only in onValueSaved.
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
    public void onValueSaved(int type, int value, View view) {
        // Commits the wheel value, then re-renders with the tape bounds as the manual window,
        // converted to Celsius when the unit index is 1.
        if (dialogType == 2) {
            maxTemperature = value;
        } else if (dialogType == 1) {
            minTemperature = value;
        }
        mManualDimMaxTemperature = maxTemperature;
        mManualDimMinTemperature = minTemperature;
        if (AppSettingManager.getTemperatureUnitIndex(mContext) == 1) {
            //华氏度时都转化为摄氏度保存
            mManualDimMaxTemperature = ConvertUnitUtils.f2c(mManualDimMaxTemperature);
            mManualDimMinTemperature = ConvertUnitUtils.f2c(mManualDimMinTemperature);
        }
        manualDimming(mManualDimMinTemperature, mManualDimMaxTemperature);
    }

    @Override
    public void onHighWheelChanged(float minTemperature, float maxTemperature) {

    }

    @Override
    public void onLowWheelChanged(float minTemperature, float maxTemperature) {

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    @Override
    public void sendDimming(float minTemp, float maxTemp) {
        // Tape callback carrying a new manual window in the display unit. The window is stored in
        // Celsius and rendered through manualDimming.
        mManualDimMaxTemperature = maxTemp;
        mManualDimMinTemperature = minTemp;
        if (AppSettingManager.getTemperatureUnitIndex(mContext) == 1) {
            //华氏度时都转化为摄氏度保存
            mManualDimMaxTemperature = ConvertUnitUtils.f2c(mManualDimMaxTemperature);
            mManualDimMinTemperature = ConvertUnitUtils.f2c(mManualDimMinTemperature);
        }
        manualDimming(mManualDimMinTemperature, mManualDimMaxTemperature);
    }

    @Override
    public void onIsothermChanged(Isotherm isothermType) {
        //重要说明。：锁亮时不执行
        if (!mColoredTapeView.isLock()) {
            // With no isotherm active the event is ignored, as it is when the tape is locked.
            if (isAddIsotherm) {
                // Type 1 moves only the high bound, 2 only the low bound, and 3 and 4 move both.
                // The tape value is converted from the display unit to Celsius before the Y16
                // lookup.
                switch (isothermType.isothermType.getValue()) {
                    case 1:
                        mEqualLine.setHighY16(temperature2Y16(convertTemp2C(isothermType.highTemperature)));
                        break;
                    case 2:
                        mEqualLine.setLowY16(temperature2Y16(convertTemp2C(isothermType.lowTemperature)));
                        break;
                    case 3:
                    case 4:
                        mEqualLine.setLowY16(temperature2Y16(convertTemp2C(isothermType.lowTemperature)));
                        mEqualLine.setHighY16(temperature2Y16(convertTemp2C(isothermType.highTemperature)));
                        break;

                }

                // The render runs on the worker thread, then setImageBitmap is posted back to the
                // main thread because Android views may only be touched there. Both threads share
                // mBitmap and mEqualLine.
                mRunInOtherHandler.getHandler().removeCallbacks(null);
                mRunInOtherHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        NativeMethod.convertY16ToImage(mY16ShortData, scale, mBrightness, mContrast, mBitmap, mEqualLine, dimmingMaxY16, dimmingMinY16, true, currentPaletteArr);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mImageView.setImageBitmap(mBitmap);
                            }
                        });
                    }

                });

            }
        }
    }

    @Override
    public void setLock(float minTemp, float maxTemp) {
        Logger.d(TAG, "setLock");
    }

    @Override
    public void manualDimmingInTemp(float minTemp, float maxTemp) {

    }

    @Override
    public void manualDimming() {
        Logger.d(TAG, "manualDimming");
    }

    private void manualDimming(float minTemperature, float maxTemperature) {
        // Switches to manual mode and turns the Celsius window into Y16 values through the reverse
        // curve lookup, passing half of mCurveLength as the length. The render then uses false as
        // the mode flag, where the other render paths pass true. If the custom slot is selected
        // but no custom table exists, the index drops to 2 and the render uses currentPaletteArr
        // as last loaded.
        mDimmingMode = 1;//手动调温
        if (isT120V) {
            dimmingMinY16 = NativeMethod.reverseY16ByTempT120V(minTemperature, mCurveArrayShort, mCurveLength / 2, mMeasureRange, mCurveCount, mModuleMeasureParam, mHostParam);
            dimmingMaxY16 = NativeMethod.reverseY16ByTempT120V(maxTemperature, mCurveArrayShort, mCurveLength / 2, mMeasureRange, mCurveCount, mModuleMeasureParam, mHostParam);
        } else {
            dimmingMinY16 = NativeMethod.reverseY16ByTemp(minTemperature, mCurveArrayShort, mCurveLength / 2, mMeasureRange, mCurveCount, mModuleMeasureParam, mHostParam);
            dimmingMaxY16 = NativeMethod.reverseY16ByTemp(maxTemperature, mCurveArrayShort, mCurveLength / 2, mMeasureRange, mCurveCount, mModuleMeasureParam, mHostParam);
        }
        Logger.d(TAG, "minTemp===" + minTemperature + " mCurveLength=" + mCurveLength + ",mMeasureRange=" + mMeasureRange);
        Logger.d(TAG, "mCurveCount===" + mCurveCount + " mModuleMeasureParam=" + mModuleMeasureParam + ",mHostParam=" + mHostParam);

        // The loop logs the first ten curve entries, so the curve must hold at least ten values.
        for (int i = 0; i < 10; i++) {
            Log.d(TAG, "i=" + i + ",curve val=" + mCurveArrayShort[i]);
        }
        Logger.d(TAG, "dimmingMinY16===" + dimmingMinY16 + " dimmingMaxY16" + dimmingMaxY16);
        if (mPaletteIndex == 6) {
            if (customColorArray == null) {
                mPaletteIndex = 2;
                NativeMethod.convertY16ToImage(mY16ShortData, scale, mBrightness, mContrast, mBitmap, mEqualLine, dimmingMaxY16, dimmingMinY16, false, currentPaletteArr);
            } else {
                NativeMethod.convertY16ToImage(mY16ShortData, scale, mBrightness, mContrast, mBitmap, mEqualLine, dimmingMaxY16, dimmingMinY16, false, customColorArray);
            }

        } else {
            NativeMethod.convertY16ToImage(mY16ShortData, scale, mBrightness, mContrast, mBitmap, mEqualLine, dimmingMaxY16, dimmingMinY16, false, currentPaletteArr);
        }
        mImageView.setImageBitmap(mBitmap);
    }

    @Override
    public void sendAutoDimmerMode() {
        // Switches to automatic mode. The tape shows the image extremes rounded to one decimal
        // through a string round trip, and the frame is re-rendered with the mode flag true; the
        // stored dimming Y16 values are passed unchanged. The custom-slot fallback matches
        // manualDimming.
        mDimmingMode = 0;//自动调温
        mColoredTapeView.setLowHight(Float.valueOf(ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(imageMinT))),
                Float.valueOf(ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(imageMaxT))));
        if (mPaletteIndex == 6) {
            if (customColorArray == null) {
                mPaletteIndex = 2;
                NativeMethod.convertY16ToImage(mY16ShortData, scale, mBrightness, mContrast, mBitmap, mEqualLine, dimmingMaxY16, dimmingMinY16, true, currentPaletteArr);
            } else {
                NativeMethod.convertY16ToImage(mY16ShortData, scale, mBrightness, mContrast, mBitmap, mEqualLine, dimmingMaxY16, dimmingMinY16, true, customColorArray);
            }
        } else {
            // The loop logs the first eleven Y16 samples, so the frame must hold at least eleven.
            for (int i = 0; i < 11; i++) {
                Logger.d(TAG, "i==" + i + "Y16 val ==" + mY16ShortData[i]);
            }
            Logger.d(TAG, "scale==" + scale + ", mBrightness===" + mBrightness + ",mContrast===" + mContrast + ",mBitmap.getWidth()===" + mBitmap.getWidth() + ",mBitmap.getHeight()==" + mBitmap.getHeight() + ",mEqualLine.type==" + mEqualLine.type + ",dimmingMaxY16==" + dimmingMaxY16 + ",dimmingMinY16==" + dimmingMinY16);

            NativeMethod.convertY16ToImage(mY16ShortData, scale, mBrightness, mContrast, mBitmap, mEqualLine, dimmingMaxY16, dimmingMinY16, true, currentPaletteArr);
        }
        mImageView.setImageBitmap(mBitmap);
    }

    @Override
    public void cancel() {
        // Restore button. It writes the baseline emissivity, reflected temperature and distance
        // back into both parameter sets, recomputes the whole image and all shapes, and resets the
        // panel fields that differ. Emissivity is a percentage, so 50 becomes 0.5. It also clears
        // isChanged, so leaving afterwards skips the save dialog unless the tape reports changes.
        if (null != mHostParam) {
            isChanged = false;
            mModuleMeasureParam.fEmissivity = mEmiss / 100.0f;
            // The reflected temperature value is stored in fReflectivity, as in onReflectTChange
            // and complete.
            mModuleMeasureParam.fReflectivity = mReflectT;
            mModuleMeasureParam.fRealDistance = mDistance;
            mImageCalcTempUtils.setModuleMeasureParam(mModuleMeasureParam);
            //hostParam
            mHostParam.fEmissivity = mEmiss / 100.0f;
            mHostParam.fReflectTemp = mReflectT;
            mImageCalcTempUtils.setHostParam(mHostParam);
            mImageCalcTempUtils.calcOverallTemperatureAndPoint(isT120V);
            parametersChangedAndUpdateView();
            updateAnalyserTemperature();

            if (currentDistance != mDistance) {
                currentDistance = mDistance;
                mParamSettingLayout.setDistance(mDistance);
            }

            if (currentEmissType != mEmissType || currentEmiss != mEmiss) {
                currentEmissType = mEmissType;
                currentEmiss = mEmiss;
                mParamSettingLayout.setEmiss(mEmissType, mEmiss);
            }

            if (currentReflectT != mReflectT) {
                currentReflectT = mReflectT;
                mParamSettingLayout.setReflectT(mReflectT);
            }
            showToast(R.string.restore_success);
        }

    }

    @Override
    public void complete() {
        // Apply button. It pushes the current parameters into both sets and recomputes, then makes
        // them the new baseline so a later restore returns here, and switches back to the object
        // tools.
        if (null != mHostParam) {
            isChanged = true;
            mModuleMeasureParam.fEmissivity = currentEmiss / 100.0f;
            mModuleMeasureParam.fReflectivity = currentReflectT;
            mModuleMeasureParam.fRealDistance = currentDistance;
            mImageCalcTempUtils.setModuleMeasureParam(mModuleMeasureParam);
            //hostParam
            mHostParam.fEmissivity = currentEmiss / 100.0f;
            mHostParam.fReflectTemp = currentReflectT;
            mImageCalcTempUtils.setHostParam(mHostParam);
            mImageCalcTempUtils.calcOverallTemperatureAndPoint(isT120V);

            parametersChangedAndUpdateView();
            updateAnalyserTemperature();

            mReflectT = currentReflectT;
            mDistance = currentDistance;
            mHumidity = currentHumidity;
            mEmissType = currentEmissType;
            mEmiss = currentEmiss;
            showToast(R.string.apply_success);
            mObjectButtonView.setObjButtonSelected();
            mParamButtonView.setParamButtonUnSelected();
            switchToObjectButton();

        }
    }

    @Override
    public void onColorTapePopup() {
    }

    @Override
    public void onAfterUpChanged(Isotherm isotherm) {

    }

    @Override
    public void onEmissivityChange(int type, int value) {
        // Live update from the panel: only the current values and the calculator change, and the
        // baseline stays until complete. A value of 95 becomes 0.95 in both parameter sets.
        if (null != mHostParam) {
            currentEmissType = type;
            currentEmiss = value;
            mModuleMeasureParam.fEmissivity = value / 100.0f;
            mImageCalcTempUtils.setModuleMeasureParam(mModuleMeasureParam);
            //hostParam
            mHostParam.fEmissivity = value / 100.0f;
            mImageCalcTempUtils.setHostParam(mHostParam);
            mImageCalcTempUtils.calcOverallTemperatureAndPoint(isT120V);
            parametersChangedAndUpdateView();
            updateAnalyserTemperature();

        }
    }

    @Override
    public void onReflectTChange(int value) {
        // Same live pattern for the reflected temperature, which goes into fReflectivity on the
        // module side and fReflectTemp on the host side.
        if (null != mHostParam) {
            currentReflectT = value;
            mModuleMeasureParam.fReflectivity = value;
            mImageCalcTempUtils.setModuleMeasureParam(mModuleMeasureParam);
            //hostParam
            mHostParam.fReflectTemp = value;
            mImageCalcTempUtils.setHostParam(mHostParam);
            mImageCalcTempUtils.calcOverallTemperatureAndPoint(isT120V);
            parametersChangedAndUpdateView();
            updateAnalyserTemperature();

        }
    }

    @Override
    public void onDistanceChange(float value) {
        // Distance is carried only by the module parameters here; mHostParam is not touched.
        if (null != mHostParam) {
            currentDistance = value;
            mModuleMeasureParam.fRealDistance = value;
            mImageCalcTempUtils.setModuleMeasureParam(mModuleMeasureParam);
            mImageCalcTempUtils.calcOverallTemperatureAndPoint(isT120V);
            parametersChangedAndUpdateView();
            updateAnalyserTemperature();
        }
    }

    private void parametersChangedAndUpdateView() {
        // Reads the new extremes and centre from the calculator after
        // calcOverallTemperatureAndPoint, updates the image fields and markers, and moves the tape
        // to the new range unless it is locked. imageAvgT, imageMaxTPoint and imageMinTPoint keep
        // their values from initData, and those are what save and getFinalJpg read.
        float tmax = mImageCalcTempUtils.getOverallMaxTemperature();
        float tmin = mImageCalcTempUtils.getOverallMinTemperature();
        PointF highPos = mImageCalcTempUtils.getOverallMaxTemparaturePoint();
        PointF lowPos = mImageCalcTempUtils.getOverallMinTemperaturePoint();
        float tCentre = mImageCalcTempUtils.getCentrePointTemperature();
        imageMaxT = tmax;
        imageMinT = tmin;
        imageCenterT = tCentre;
        updateHighLowCursorMarkShow(highPos, lowPos, tmax, tmin, tCentre);

        if (!mColoredTapeView.isLock()) {
            //锁定的时候不设置
            mColoredTapeView.setLowHight(Float.valueOf(ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(imageMinT))), Float.valueOf(ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(imageMaxT))));
        }
    }


    /**
     * Serialises every shape for the file. Temperatures are stored in tenths, so 36.5 becomes 365.
     * Alarm limits are truncated to whole degrees before scaling, so 36.7 becomes 360. Missing
     * show and alarm types become 0. Bitmap points are divided by 3, the value of scale, so x =
     * 121 becomes 40.
     */
    private List<ZGKJIMAGE.GuideIrAnalyser> setAnalyserList(ManagerAnalyser managerAnalyser) {
        List<ZGKJIMAGE.GuideIrAnalyser> guideIrAnalyserList = new ArrayList<>();
        if (null != managerAnalyser || null != managerAnalyser.getAllAnalyser()) {
            for (AnalysersInterface mAnalysers : managerAnalyser.getAllAnalyser()) {
                AnalyserBean mAnalyserBean = mAnalysers.getAnalyserEntity();
                ZGKJIMAGE.GuideIrAnalyser.Builder mGuideIrAnalyser = ZGKJIMAGE.GuideIrAnalyser.newBuilder();
                if (null != mAnalyserBean.getName()) {
                    mGuideIrAnalyser.setName(mAnalyserBean.getName());
                }
                mGuideIrAnalyser.setAnalyserType(mAnalyserBean.getAnalyserType().getType());
                mGuideIrAnalyser.setAnalyserCursor(mAnalyserBean.getMarkType().getType());
                mGuideIrAnalyser.setAnalyserMaxTemp(mAnalyserBean.getTempMax() * 10);
                mGuideIrAnalyser.setAnalyserMinTemp(mAnalyserBean.getTempMin() * 10);
                mGuideIrAnalyser.setShowType(mAnalyserBean.getShowType() == null ? 0 : mAnalyserBean.getShowType().getType());
                mGuideIrAnalyser.setEmiss(mAnalyserBean.getEmiss());
                mGuideIrAnalyser.setEmissType(mAnalyserBean.getEmissType());
                mGuideIrAnalyser.setDistance(mAnalyserBean.getDistance());
                mGuideIrAnalyser.setHumidity(mAnalyserBean.getHumidity());
                mGuideIrAnalyser.setReflectT(mAnalyserBean.getReflectT());
                mGuideIrAnalyser.setTavg((int) (mAnalyserBean.getTempAvg() * 10));
                mGuideIrAnalyser.setAlarmType(mAnalyserBean.getAlarmType() == null ? 0 : mAnalyserBean.getAlarmType().getType());
                mGuideIrAnalyser.setAlarmMaxT(((int) mAnalyserBean.getAlarmMaxTemp()) * 10);
                mGuideIrAnalyser.setAlarmAvgT(((int) mAnalyserBean.getAlarmAvgTemp()) * 10);
                mGuideIrAnalyser.setAlarmMinT(((int) mAnalyserBean.getAlarmMinTemp()) * 10);
                List<ZGKJIMAGE.AnalyserPoint> mAnalyserPointList = new ArrayList<>();
                int pointCount = mAnalysers.getPositionPoint().length;
                for (int i = 0; i < pointCount; i++) {
                    ZGKJIMAGE.AnalyserPoint.Builder mAnalyserPoint = ZGKJIMAGE.AnalyserPoint.newBuilder();
                    int x = (int) mAnalysers.getPositionPoint()[i].x;
                    int y = (int) mAnalysers.getPositionPoint()[i].y;
                    mAnalyserPoint.setPointX((int) (x / 3f));
                    mAnalyserPoint.setPointY((int) (y / 3f));
                    mAnalyserPointList.add(mAnalyserPoint.build());
                }
                mGuideIrAnalyser.addAllAnaPoints(mAnalyserPointList);
                guideIrAnalyserList.add(mGuideIrAnalyser.build());
            }
        }
        return guideIrAnalyserList;
    }

    private void save() {
        // Writes everything back into the opened file. That covers the final JPEG with markers and
        // shapes, a quarter-size thumbnail, the current measurement parameters, palette, image
        // statistics, shapes, dimming mode and window, display settings and the module parameters
        // as JSON. saveAll then commits, and the media scanner is told about the file. The
        // temporary bitmaps are recycled after encoding.
        Bitmap finalJpg = getFinalJpg();

        mGuideImage.setJpgData(BitmapUtils.bitmap2Bytes(finalJpg));
        // The thumbnail is a quarter of each side, so 480 by 360 becomes 120 by 90.
        Bitmap thumbnailBitmap = ThumbnailUtils.extractThumbnail(finalJpg, finalJpg.getWidth() / 4, finalJpg.getHeight() / 4);
        //保存缩略图
        BitmapUtils.saveBitmap2file(thumbnailBitmap, mFileThumbnailPath);
        finalJpg.recycle();
        thumbnailBitmap.recycle();

        mGuideImage.setEmiss(currentEmiss / 100.0f);
        mGuideImage.setEmissType(currentEmissType);
        //发射率
        mGuideImage.setEmiss(currentEmiss / 100.0f);
        //发射率类型
        mGuideImage.setEmissType(currentEmissType);
        //距离
        mGuideImage.setDistance(currentDistance);
        //湿度
        mGuideImage.setHumidity(currentHumidity);
        //反射温度
        mGuideImage.setReflectTemp(currentReflectT);

        //调色板索引
        mGuideImage.setPaletteIndex(mPaletteIndex);
        //极值点显示类型
        mGuideImage.setCursorDisplayType(3);
        //最高温度
        mGuideImage.setMaxTemp((int) (imageMaxT * 10)); // 单位：0.1摄氏度
        // Max and min are stored as integers in tenths of a degree, so 36.57 becomes 365.
        // Positions go back to the sensor grid, so a bitmap x of 121 becomes 40 with scale 3.
        mGuideImage.setMaxTempXPoint((int) (imageMaxTPoint.x / scale));
        mGuideImage.setMaxTempYPoint((int) (imageMaxTPoint.y / scale));
        //最低温度
        mGuideImage.setMinTemp((int) (imageMinT * 10)); // 单位：0.1摄氏度
        mGuideImage.setMinTempXPoint((int) (imageMinTPoint.x / scale));
        mGuideImage.setMinTempYPoint((int) (imageMinTPoint.y / scale));
        //中央温度
        mGuideImage.setCentreTemp(imageCenterT);
        //面平均值温度
        mGuideImage.setAvgTemp(imageAvgT);
        //分析对象数据
        mGuideImage.setAnalyserListList(setAnalyserList(mManagerAnalyser));
        //调温模式
        mGuideImage.setDimmingMode(mDimmingMode);
        mGuideImage.setDimmingMaunalMaxTemp(mManualDimMaxTemperature);
        mGuideImage.setDimmingMaunalMinTemp(mManualDimMinTemperature);

        mGuideImage.setBrightness(mBrightness);
        mGuideImage.setContrast(mContrast);

        //模组温度矫正参数
        mGuideImage.setMeasureTempParamJsonString(mGson.toJson(mModuleMeasureParam));
        mGuideImage.saveAll();
        MediaUtils.noticeMediaScanner(this, ifrImagePath);
    }


    /**
     * 该方法返回最终添加标记和分析对象后的图片
     *
     * @return 处理后的图片
     */
    private Bitmap getFinalJpg() {

        // Builds the export image. The max and min cursors are always drawn at the image's extreme
        // positions, and the centre cursor follows the saved centre setting. One text line is
        // added for each enabled MarkFlag, and the drawing helper combines all of this with the
        // shapes, tape and camera configuration over mBitmap.
        CursorsInfo cursorsInfo = new CursorsInfo();
        CursorInfo highCursorInfo = new CursorInfo(true, new Point((int) imageMaxTPoint.x, (int) imageMaxTPoint.y), ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(imageMaxT)) + AppUnitManager.getTemperatureUnit(mContext));
        cursorsInfo.setHighCursor(highCursorInfo);
        CursorInfo lowCursorInfo = new CursorInfo(true, new Point(((int) imageMinTPoint.x), ((int) imageMinTPoint.y)), ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(imageMinT)) + AppUnitManager.getTemperatureUnit(mContext));
        cursorsInfo.setLowCursor(lowCursorInfo);

        // The centre cursor sits at the bitmap centre, so a 300 by 240 bitmap puts it at (150,
        // 120).
        CursorInfo centerCursorInfo = new CursorInfo(AppSettingManager.getCentreTStatus(mContext), new Point(mIrWidth * scale / 2, mIrHeight * scale / 2), ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(imageCenterT)) + AppUnitManager.getTemperatureUnit(mContext));
        cursorsInfo.setCentreCursor(centerCursorInfo);

        ArrayList<String> mMarkMessageList = new ArrayList<>();
        if (markFlag.mIsDateOn) {
            String mIsDateOn;
            mIsDateOn = mContext.getResources().getString(R.string.analyze_activity_exit_date_mark) + ":";
            mMarkMessageList.add(mIsDateOn + DateUtils.long2YMDString(System.currentTimeMillis()));
        }

        if (markFlag.mIsEmissionOn) {
            String mIsEmissionOn;
            mIsEmissionOn = mContext.getResources().getString(R.string.emissivity) + ":";
            // The emissivity line shows the fraction, so 95 prints as 0.95.
            float emiss = currentEmiss / 100.0f;
            mMarkMessageList.add(mIsEmissionOn + emiss);
        }

        if (markFlag.mIsHumidityOn) {
            String mIsHumidityOn;
            mIsHumidityOn = mContext.getResources().getString(R.string.humidity) + ":";
            mMarkMessageList.add(mIsHumidityOn + currentHumidity + "%");
        }
        if (markFlag.mIsReflectOn) {
            String mIsReflectOn;
            mIsReflectOn = mContext.getResources().getString(R.string.reflect_title) + ":";
            mMarkMessageList.add(mIsReflectOn + currentReflectT + AppUnitManager.getTemperatureUnit(mContext));
        }
        if (markFlag.mIsDistanceOn) {
            String mIsDistanceOn;
            mIsDistanceOn = mContext.getResources().getString(R.string.distance) + ":";
            // Distance is converted from metres into the app's distance unit and printed with one
            // decimal and that unit.
            float currentDistanceFloat = AppUnitManager.convertMByAppUnit(mContext, currentDistance);
            mMarkMessageList.add(mIsDistanceOn + ConvertDataTypeUtils.float2StrWithOneDecimal(currentDistanceFloat) +
                    AppUnitManager.getDistanceUnit(mContext));
        }
        Bitmap temFinalBitmap = mDrawBitmapMarkHelper.drawMarkOnIrBitmap(mBitmap, cursorsInfo, mManagerAnalyser.getAllAnalyser(), mMarkMessageList, mColoredTapeView, guideCameraConfig);
        return temFinalBitmap;
    }

    private void showQuitDialog() {
        // OK shows the progress dialog, saves on the main thread and finishes. Cancel finishes
        // without saving. Both use the same exit transition.
        final DialogNormal dialogNormal = new DialogNormal(getResources().getString(R.string.img_analysis_quit_tip_title),
                getResources().getString(R.string.img_analysis_quit_tip_content), mContext);
        dialogNormal.show(new DialogNormal.DialogNormalClickListener() {
            @Override
            public void onDialogNormalOkBtnClick() {
                dialogNormal.dismiss();
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
                save();
                TpAnalyzeImageActivity.this.finish();
                TpAnalyzeImageActivity.this.overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
            }

            @Override
            public void onDialogNormalCancelBtnClick() {
                dialogNormal.dismiss();
                finish();
                TpAnalyzeImageActivity.this.overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);

            }
        });
    }

    //华摄氏度的转换
    private float convertTemp2C(float temp) {
        // Unit index 1 is treated as Fahrenheit, as in the other f2c branches; any other index is
        // taken as Celsius already.
        return AppSettingManager.getTemperatureUnitIndex(this) == 1 ? ConvertUnitUtils.f2c(temp) : temp;
    }

    private short temperature2Y16(float max) {
        // Reverse lookup from a Celsius temperature to a Y16 value, with the same arguments
        // manualDimming uses and the routine chosen by isT120V. The parameter is named max, but
        // either bound is passed.
        return isT120V ? NativeMethod.reverseY16ByTempT120V(max, mCurveArrayShort, mCurveLength / 2, mMeasureRange, mCurveCount, mModuleMeasureParam, mHostParam)
                : NativeMethod.reverseY16ByTemp(max, mCurveArrayShort, mCurveLength / 2, mMeasureRange, mCurveCount, mModuleMeasureParam, mHostParam);
    }

    /**
     * Each set*Mode highlights one of the five isotherm page icons and sets isAddIsotherm; only
     * this none mode sets it to false.
     */
    private void setNoneMode() {
        isAddIsotherm = false;
        mNoneImageView.setImageResource(R.drawable.none_isotherm_selected);
        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
        mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
    }

    private void setLowMode() {
        isAddIsotherm = true;
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);
        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_selected);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
        mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
    }

    private void setHighMode() {
        isAddIsotherm = true;
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);
        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_selected);
        mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
        mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
    }

    private void setMidMode() {
        isAddIsotherm = true;
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);
        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mMiddleImageView.setImageResource(R.drawable.middle_isotherm_selected);
        mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
    }

    private void setHighLowMode() {
        isAddIsotherm = true;
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);
        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
        mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_selected);
    }


    @Override
    protected void onPause() {
        // Before the pause it stops the render worker, closes the colour editor and clears the
        // image loader's memory cache.
        if(mRunInOtherHandler!=null){
            mRunInOtherHandler.quit(true);
        }
        if(mHsbDialog!=null){
            mHsbDialog.dismiss();
        }
        ImageLoader.getInstance().clearMemoryCache();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a progress dialog still showing after save, then frees the shared frame
        // bitmap, which showImage creates during onCreateExt.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (!mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the back button's rule but finishes without the slide transition,
        // and it is always consumed. Other keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isChanged || mColoredTapeView.isChanged()) {
                    showQuitDialog();
                }else{
                    finish();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
