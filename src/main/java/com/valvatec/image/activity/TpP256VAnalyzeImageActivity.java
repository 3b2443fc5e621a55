package com.valvatec.image.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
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
import com.valvatec.capp.activity.album.ColoredTapTempRange;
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
import com.valvatec.capp.dialog.PathTouchDialog;
import com.valvatec.capp.model.AnalyserDeltaTemp;
import com.valvatec.capp.model.CursorInfo;
import com.valvatec.capp.model.CursorsInfo;
import com.valvatec.capp.popupwindow.AnalyserDetailPopupWindow;
import com.valvatec.capp.popupwindow.DelectAnalyserPopupWindow;
import com.valvatec.capp.utils.BitmapUtils;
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
import com.valvatec.capp.utils.t664.T664IrDescriptionData;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.version.VersionFactory;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.capp.view.CustomButtonView;
import com.valvatec.capp.view.FocusImageView;
import com.valvatec.capp.view.LineMenu;
import com.valvatec.image.EqualLine;
import com.valvatec.image.ImageCalcTempUtilsT664;
import com.valvatec.image.NativeMethod;
import com.valvatec.image.thread.RunSingleThread;
import com.valvatec.image.view.TPParameterView;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.PathView;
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

/**
 * 温度数据解析页
 */
public class TpP256VAnalyzeImageActivity extends BaseActivity implements IntegerWheelDialog.OnTextChangListener,
        DialogInterface.OnDismissListener, ColoredTapeView.OnColoredTapeListener, TPParameterView.TPParameterListener  {
    private static final String TAG = "TpAnalyzeImageActivity";
    /**
     * Caps the number of analysis objects of all types together. Each object button checks it
     * through getAllAnalyserNums before adding anything, so an eleventh object is refused with a
     * toast.
     */
    private static final int ALL_ANALYSER_NUM_MAX = 10;
    /**
     * Caps the number of objects of a single type. addAnalysers checks it for the requested type,
     * and the two polygon buttons check it for POLYGON before starting their flows, so a fifth
     * rectangle is refused while other types can still be added.
     */
    private static final int ITEM_ANALYSER_NUM_MAX = 4;

    private Context mContext = this;
    /**
     * Watermark switches read by getFinalJpg; each true flag adds one text line to the saved
     * image, and all of them start false.
     */
    private MarkFlag markFlag = new MarkFlag();
    /**
     * Created on the thread that builds the activity. The worker in onIsothermChanged posts
     * setImageBitmap through it, and showPathTouchDialog uses it to close the hint after two
     * seconds.
     */
    Handler mHandler = new Handler();

    /**
     * Unit label read once in initViews for the header text; temperature conversions ask
     * AppUnitManager again on each call instead of using this field.
     */
    private String temperatureUnit;
    private String mCurrLanguage;

    //红外原始图片路径
    private String ifrImagePath;
    // 缩略图路径
    public String mFileThumbnailPath;

    ImageView mImageView;

    /**
     * Display bitmap, mIrWidth*scale by mIrHeight*scale pixels. showImage allocates it, every
     * later temp2Bitmap call repaints it in place before it is handed to mImageView again,
     * getFinalJpg draws the marks from it, and onDestroy recycles it.
     */
    private Bitmap mBitmap;

    // 屏幕像素点大小比率
    float ratio;
    /**
     * Isotherm model shared with ColoredTapeView. Its temperatures are kept in the display unit,
     * so save converts them back to Celsius with convertTemp2C before writing them.
     */
    private Isotherm mIsotherm;
    /**
     * True while any isotherm mode other than None is selected, as set by the set*Mode helpers.
     * While true, the low, high and lock menu entries show a hint instead of changing the band,
     * and onIsothermChanged redraws the image.
     */
    boolean isAddIsotherm = false;
    boolean isObjectButton = true;

    //选中的等温线颜色
    private int mHighIsothermColor;
    private int mLowIsothermColor;
    private int mMiddleIsothermColor;
    /**
     * Selectable isotherm colors. initIsothermColor uses the stored settings as indexes into this
     * array, so valid settings run from 0 to 9.
     */
    private int[] colorArrays = {R.color.red, R.color.orange, R.color.yellow,
                                 R.color.green, R.color.blueness, R.color.blue, R.color.purple,
                                 R.color.magenta, R.color.white, R.color.pink};


    // 动态获取的屏幕长宽
    private int ifrScreenHeight;
    /**
     * Size of the image area in screen pixels, taken from guideCameraConfig.getIfrSize in
     * initAnalyserIfrCameraShow and used for the image view, the path overlay and the cursor
     * overlay.
     */
    private int ifrScreenWidth;

    private FrameLayout mContentFrameLayout;
    private FrameLayout mFrameLayout;
    private AnalyserIfrCameraShow mAnalyserIfrCameraShow;
    private HighLowCursorMarkShow mHighLowCursorMarkShow;

    // 视频分析对象集合
    private ArrayList<AnalysersInterface> analysersInterfaceList;

    private ClickImageView mBackClickImageView;
    private CustomButtonView mObjectButtonView;
    private CustomButtonView mParamButtonView;

    // 色带菜单
    private LineMenu mLineMenu;
    private ImageView mMenuButton;
    private ImageView mLockUnLockIv;

    private ColoredTapeView mColoredTapeView;

    private TPParameterView mParamSettingLayout;

    private DrawBitmapMarkHelper mDrawBitmapMarkHelper;

    private RelativeLayout mLinemenuLayout;

    private FrameLayout mObjectBottomLayout;

    // 红外摄像头配置对象
    private GuideCameraConfig guideCameraConfig;

    private LinearLayout indicatorLayout;
    /**
     * One indicator dot per pager page; onPageSelected highlights the dot at page % tips.length.
     */
    private ImageView[] tips;
    private List<View> mViewList;
    private DirectionalViewPager mViewPager;
    private View isothermView;
    private View objectView;
    private View tempDiffView;
    private ImageView mMiddleImageView;
    private ImageView mHighLowImageView;
    private ImageView mLowIsothermImageView;
    private ImageView mHighIsothermImageView;
    private ImageView mNoneImageView;
    private ImageView mLineObjectImageView;
    private ImageView mSquareObjectImageView;
    private ImageView mCircleObjectImageView;
    private ImageView mPointObjectImageView;
    private ImageView mPointAiPolygonImageView;
    private ImageView mPointPolygonImageView;
    private LinearLayout mTempDiffLayout;
    private ImageView mTempDiffImageView;
    private TextView mTempDiffTextView;
    /**
     * 分析工具栏，收拢和展开
     */
    private FocusImageView mExpendImageView;
    private LinearLayout mMoevedLinearLayout;
    private LinearLayout mMoevedTextViewLayout;
    /**
     * Layout params of the sliding analysis panel. x moves between mParamsX, the retracted offset
     * read from the layout in initViews, and 0, the fully extended position; the drag code clamps
     * it to that range.
     */
    private AbsoluteLayout.LayoutParams mLParams;
    private float mDownX;
    private int mParamsX;
    /**
     * mDistance, mEmiss and mReflectT hold the values stored with the capture.
     * calcTempAndRefreshBitmap corrects the matrix only when the edited current* values differ
     * from them, and cancel restores from them.
     */
    private float mDistance;
    private int mEmiss;
    private int mHumidity;
    private int mEmissType;
    private int mReflectT;
    private FrameLayout mClearAnalyzeLayout;
    private DelectAnalyserPopupWindow mDelectAnalyserPopupWindow;
    private TextView mClearTv;
    private ImageView mClearIv;
    /**
     * 分析对象信息单个弹窗
     */
    private AnalyserDetailPopupWindow mAnalyserDetailPopupWindow;

    /**
     * 设置最大温度分析项 标志
     */
    private boolean maxStatus;
    /**
     * 设置最小温度分析项 标志
     */
    private boolean minStatus;
    /**
     * 设置平均温度分析项 标志
     */
    private boolean avgStatus;

    /**
     * 伪彩图库弹窗
     */
    private PopupWindow mPopupWindow1;
    private View mConentView;
    private GridView mGLGridView;

    private AnalyzePalletAdapter mPalletGLAdapter;

    /**
     * Set on every touch of the expand handle so the click that follows ACTION_UP skips its toggle
     * once; by then the touch handler has already moved or toggled the panel.
     */
    private boolean isTouch;
    /**
     * Guards onWindowFocusChanged so stored analysers are loaded on the first focus change only.
     */
    private boolean isFirstLoad;
    private boolean isLandscape;
    private boolean isselectTempDiff;

    private TextView mObjectTempText;
    private ListView mAnalyserInfoListView;
    private AnalyserInfoListAdapter mAnalyserInfoListAdapter;

    /** 点集分析绘制路径的视图*/
    private PathView pathTouchView;

    /**
     * 点集分析时，路径的边界
     */
    private Rect pathTouchBounds;
    /**
     * 点集分析时，路径的边界顶点
     */
    private Point[] dstPoints;
    private IntegerWheelDialog integerWheelDialog;
    /**
     * Current band limits of the colored tape. calcTempAndRefreshBitmap and the unlock menu action
     * set them to the image extremes in Celsius. setColoredTapTempRange and the wheel callbacks
     * store values read from or shown on the tape, which actionBeforeDimmen and onValueSaved pass
     * through AppUnitManager.getC before rendering.
     */
    private float maxTemperature;
    private float minTemperature;
    /**
     * Wheel bounds computed by setColoredTapTempRange, each the wider of the current band end and
     * the matching image extreme.
     */
    private float backMaxTemperature;
    private float backMinTemperature;
    private boolean isShowHighWheel;
    private boolean isShowLowWheel;

    /**
     * 图片放大倍数
     */
    private int scale = 3;
    /**
     * Rows shown by mAnalyserInfoListAdapter. updateAnalyserTemperature clears and refills this
     * same list object, so the adapter keeps a valid reference and only needs a change notice.
     */
    private List<AlalyzeTemperature> mAnalyserList = new ArrayList<>();
    /**
     * Defaults until initData replaces them with the file's calibrated range divided by 10. They
     * bound the cursor labels and clamp the wheel dialogs.
     */
    private float calRangeMinTemp = -20;
    private float calRangeMaxTemp = 150;
    // 色带资源
    private int[] colorPaltterIds = {R.drawable.color_tape_white_hot, R.drawable.color_tape_black_hot,
            R.drawable.color_tape_iron_red, R.drawable.color_tape_hot_iron, R.drawable.color_tape_medical,
            R.drawable.color_tape_arctic};
    //自定义的调色板路径
    private String customPalettePath;
    //预览调色板的pal
    private int[] currentPaletteArr;
    /**
     * Position in the palette preview list, 0 to 5 for built-in palettes and 6 for custom.
     * initData and setColoredTape translate between it and mSavePaletteIndex, the value the
     * renderer and the file use: preview 3, 4 and 5 correspond to saved 4, 11 and 9.
     */
    private int mPreviewPaletteIndex;
    //保存调色板的索引
    private int mSavePaletteIndex;
    //自定义调色的调色板pal数组
    private int[] customColorArray;
    /**
     * Set by nearly every user action. Together with ColoredTapeView.isChanged it decides whether
     * the back button and the back key show the save prompt.
     */
    private boolean isChanged;


    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tp_analyze_image);
        mImageView = (ImageView) findViewById(R.id.analyze_layout_image);

        // The file path comes in as an intent extra. The thumbnail path is derived from it so save
        // can overwrite both files.
        ifrImagePath = getIntent().getStringExtra("ifr_full_path");
        mFileThumbnailPath = SdCardUtils.getGuideFileThumbnallPathByFilepath(mContext, ifrImagePath, 1);

        // Both isotherm holders exist before initEqualLine fills them and before the first
        // temp2Bitmap call reads mEqualLine.
        mEqualLine = new EqualLine();
        mIsotherm = new Isotherm();

        mCurrLanguage = LanguageUtil.getCurrLanguageCode();
        // A custom palette saved earlier is loaded if the file exists. Otherwise customColorArray
        // stays null, which addCustomBitmapBean turns into an empty custom slot.
        customPalettePath = CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + "/" + "Custom" + File.separator + "palette.raw";
        File customPalette = new File(customPalettePath);
        if (customPalette.exists()) {
            customColorArray = FileUtil.palette2Array(customPalettePath);
        }
        // Views are looked up before getIrBaseData, so every later step can configure them.
        initViews();
        getIrBaseData();
        // getIrBaseData clears isP256V and calls finish when the file cannot be opened. Returning
        // here keeps the remaining steps from reading a null parameter object.
        if (!isP256V) return;
        // initParam must come before initData, because calcTempAndRefreshBitmap compares the
        // current* values set here with the stored baseline to decide whether to correct the
        // matrix.
        initParam();
        // 配置一些图片属性
        initData();
        // The pager reads isLandscape, which initData sets, to choose its scroll orientation.
        initViewPager();
        //传递等温线参数
        initEqualLine();

        // Loads currentPaletteArr for the preview index chosen in initData.
        switchPalette();

        // Draws the first image from y16Shorts, the manual limits and mEqualLine prepared by the
        // steps above.
        showImage();
    }

    private void initViews() {
        mContentFrameLayout = (FrameLayout) findViewById(R.id.content_frame_layout);
        mFrameLayout = (FrameLayout) findViewById(R.id.analyze_activity_framelayout_content);
        mAnalyserIfrCameraShow = (AnalyserIfrCameraShow) findViewById(R.id.analyserIfrCameraShow);
        mBackClickImageView = (ClickImageView) findViewById(R.id.back_guide_clickimageview);
        mObjectButtonView = (CustomButtonView) findViewById(R.id.object_button_view);
        mParamButtonView = (CustomButtonView) findViewById(R.id.param_button_view);
        mLinemenuLayout = (RelativeLayout) findViewById(R.id.linemenu_layout);
        mLineMenu = (LineMenu) findViewById(R.id.linemenu);
        mMenuButton = (ImageView) findViewById(R.id.id_button);
        mLockUnLockIv = (ImageView) findViewById(R.id.lock_unlock_iv);
        mColoredTapeView = (ColoredTapeView) findViewById(R.id.analyze_layout_image_palette);
        // The tape shows six palettes and does not lock on tap; locking is driven by the line menu
        // and the wheel dialogs.
        mColoredTapeView.setIsClickToLock(false);
        mColoredTapeView.setColorTapeCount(6);
        mColoredTapeView.setPaletteResIds(colorPaltterIds);

        mObjectBottomLayout = (FrameLayout) findViewById(R.id.object_bottom_layout);

        mParamSettingLayout = (TPParameterView) findViewById(R.id.param_setting_layout);
        mParamSettingLayout.setLeftText(getResources().getString(R.string.restore));
        mParamSettingLayout.setTPParameterListener(this);

        indicatorLayout = (LinearLayout) findViewById(R.id.layout_viewpager_indicator);
        mClearAnalyzeLayout = (FrameLayout) findViewById(R.id.title_right_layout);
        mClearTv = (TextView) findViewById(R.id.tv_clear);
        mClearIv = (ImageView) findViewById(R.id.iv_clear);

        mMoevedLinearLayout = (LinearLayout) findViewById(R.id.moved_linear_layout);
        mMoevedTextViewLayout = (LinearLayout)findViewById(R.id.expand_textview_layout);

        // The panel's starting x is kept as the retracted offset that retractView restores and
        // that the drag code clamps to.
        mLParams = (AbsoluteLayout.LayoutParams) mMoevedLinearLayout.getLayoutParams();
        mParamsX = mLParams.x;

        mExpendImageView = (FocusImageView) findViewById(R.id.home_tools_expand_back);
        mExpendImageView.setGravity(Gravity.CENTER);

        mObjectTempText =(TextView)findViewById(R.id.object_temp_text);

        mAnalyserInfoListView =(ListView)findViewById(R.id.analyser_listView);
        mAnalyserInfoListAdapter =new AnalyserInfoListAdapter(mContext, mAnalyserList);
        mAnalyserInfoListView.setAdapter(mAnalyserInfoListAdapter);

        mTemperatureUnitText = (TextView)findViewById(R.id.temperatureunit);
        temperatureUnit = AppUnitManager.getTemperatureUnit(mContext);
        mTemperatureUnitText.setText("("+temperatureUnit+")");

        //设置object temp和temperatureunit textsize
        switch (mCurrLanguage) {
            case "de_ES" :  // 德
                mObjectTempText.setTextSize(12);
                mTemperatureUnitText.setTextSize(12);
                mClearTv.setTextSize(7);
                break;
            case "en_ES" : // 英
                mObjectTempText.setTextSize(12);
                mTemperatureUnitText.setTextSize(11);
                break;
            case "es_ES" : // 西
                mObjectTempText.setTextSize(9);
                mTemperatureUnitText.setTextSize(12);
                mClearTv.setTextSize(14);
                break;
            case "fr_ES" : // 法
                mObjectTempText.setTextSize(10);
                mTemperatureUnitText.setTextSize(12);
                break;
            case "tr_ES" : // 土耳
                mObjectTempText.setTextSize(12);
                mTemperatureUnitText.setTextSize(12);
                break;
        }

        // The progress dialog is created once and shown by showQuitDialog while save runs.
        if (mProgressDialog == null) {
            mProgressDialog = new DialogCircleProgress(this, getResources().getString(R.string.save_edit_file));
        }
    }


    private void initViewPager() {
        // Three dots, one for each page added below (isotherm, object, temperature difference);
        // the first starts highlighted.
        tips = new ImageView[3];
        for(int i=0;i<tips.length;i++){
            View pageIndicator = LayoutInflater.from(mContext).inflate(R.layout.view_cycle_viewpager_indicator, null);
            ImageView indicatorImg = (ImageView) pageIndicator.findViewById(R.id.image_indicator);
            tips[i]=indicatorImg;
            if(i==0){
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            }
            else{
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            indicatorLayout.addView(pageIndicator);
        }
        mViewList = new ArrayList<View>();
        isothermView = View.inflate(this, R.layout.isotherm_item_view_analyze_all, null);
        objectView = View.inflate(this, R.layout.object_item_view, null);
        tempDiffView = View.inflate(this, R.layout.temp_diff_item_view, null);
        mMiddleImageView = (ImageView) isothermView.findViewById(R.id.middle_isotherm);
        mHighLowImageView = (ImageView) isothermView.findViewById(R.id.highlow_isotherm);
        mLowIsothermImageView = (ImageView) isothermView.findViewById(R.id.low_isotherm);
        mHighIsothermImageView = (ImageView) isothermView.findViewById(R.id.high_isotherm);
        mNoneImageView = (ImageView) isothermView.findViewById(R.id.none_isotherm);
        //设置黑白色未选中
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 makes the filter grey. Each of the five isotherm icons gets it and is
        // disabled.
        cm.setSaturation(0);
        ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);
        mMiddleImageView.setColorFilter(grayColorFilter);
        mMiddleImageView.setEnabled(false);
        mHighIsothermImageView.setColorFilter(grayColorFilter);
        mHighIsothermImageView.setEnabled(false);
        mLowIsothermImageView.setColorFilter(grayColorFilter);
        mLowIsothermImageView.setEnabled(false);
        mHighLowImageView.setColorFilter(grayColorFilter);
        mHighLowImageView.setEnabled(false);
        mNoneImageView.setColorFilter(grayColorFilter);
        mNoneImageView.setEnabled(false);
        mLineObjectImageView = (ImageView) objectView.findViewById(R.id.object_line);
        mSquareObjectImageView = (ImageView) objectView.findViewById(R.id.object_square);
        mCircleObjectImageView = (ImageView) objectView.findViewById(R.id.object_circle);
        mPointObjectImageView = (ImageView) objectView.findViewById(R.id.object_point);
        mPointPolygonImageView = (ImageView) objectView.findViewById(R.id.object_polygon);
        mPointAiPolygonImageView = (ImageView) objectView.findViewById(R.id.object_ai_polygon);

        // Both polygon entries, the drawn one and the automatic one, are made visible.
        mPointPolygonImageView.setVisibility(View.VISIBLE);
        mPointAiPolygonImageView.setVisibility(View.VISIBLE);

        mTempDiffLayout = (LinearLayout) tempDiffView.findViewById(R.id.temp_diff_layout);
        mTempDiffImageView = (ImageView) tempDiffView.findViewById(R.id.temp_diff_img);
        mTempDiffTextView = (TextView) tempDiffView.findViewById(R.id.temp_diff_text);
        mViewList.add(isothermView);
        mViewList.add(objectView);
        mViewList.add(tempDiffView);
        mViewPager = (DirectionalViewPager)findViewById(R.id.image_analyze_pager);
        // The order in mViewList is the page order the pager shows and the indicator counts.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(mViewList);
        mViewPager.setAdapter(viewPagerAdapter);
        // Pages scroll vertically in landscape and horizontally in portrait.
        if(isLandscape) {
            mViewPager.setOrientation(LinearLayout.VERTICAL);
        } else {
            mViewPager.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    /**
     * Cleared when the file is not recognised or cannot be opened; onCreateExt and init return
     * early while it is false.
     */
    private boolean isP256V = false;

    /**
     * Parsed file. Its getters give the stored capture values, and its description data is read
     * for the edited settings and overwritten by save.
     */
    private T664IrParams mGuideIrImageBaseInfo;
    /**
     * Only files that isT664File accepts are opened. If the check fails or openFile returns null,
     * the flag is cleared and the activity finishes.
     */
    private void getIrBaseData() {
        isP256V = T664IrParamsUtils.getInstance().isT664File(ifrImagePath);
        if (isP256V) {
            mGuideIrImageBaseInfo = T664IrParamsUtils.getInstance().openFile(ifrImagePath);
        }
        if (mGuideIrImageBaseInfo == null) {
            isP256V = false;
            finish();
        }
    }

    public Rect getPathTouchBounds() {
        return pathTouchBounds;
    }

    public Point[] getDstPoints() {
        return dstPoints;
    }

    /**
     * Converts a path drawn on screen into IR pixel coordinates. The inverse of the display matrix
     * undoes the current zoom and pan and maps into bitmap space; dividing by scale and truncating
     * then gives IR pixels. With an identity matrix and scale 3, a vertex at (300, 151) becomes
     * (100, 50). addPolygonDefaultPoints reads the resulting dstPoints.
     */
    public void setPathTouchBounds(Rect bounds, Point[] dstPoint) {
        Matrix originMatrix = new Matrix();
        mAnalyserIfrCameraShow.getcurrentMatrix().invert(originMatrix);

        // The bounds are mapped as two corner points, left-top and right-bottom, so the rectangle
        // stays axis-aligned only when the matrix has no rotation.
        float[] src = new float[]{bounds.left, bounds.top, bounds.right, bounds.bottom};
        float[] targetSrc = new float[4];
        originMatrix.mapPoints(targetSrc, src);
        pathTouchBounds = new Rect();
        pathTouchBounds.left = (int) (targetSrc[0] / scale);
        pathTouchBounds.top = (int) (targetSrc[1] / scale);
        pathTouchBounds.right = (int) (targetSrc[2] / scale);
        pathTouchBounds.bottom = (int) (targetSrc[3] / scale);

        //修改坐标，原本的大图才是真实的
        dstPoints = new Point[dstPoint.length];
        for (int i = 0; i < dstPoint.length; i++) {
            float[] srcPoint = new float[]{dstPoint[i].x, dstPoint[i].y};
            float[] targetPoint = new float[2];
            originMatrix.mapPoints(targetPoint, srcPoint);
            dstPoints[i] = new Point();
            dstPoints[i].x = (int) (targetPoint[0] / scale);
            dstPoints[i].y = (int) (targetPoint[1] / scale);
        }
    }

    /**
     * Reads three stored color indexes, defaulting to 0, 3 and 2, and resolves them through
     * colorArrays into the colors used when the user picks an isotherm. An index outside 0 to 9
     * throws ArrayIndexOutOfBoundsException.
     */
    private void initIsothermColor() {
        XmlSettingUtils xmlSettingUtils = XmlSettingUtils.getInstance();
        int iscolor1 = xmlSettingUtils.getInt(XmlSettingUtils.HIGHT_ISOTHERM_COLOR, 0);
        int iscolor2 = xmlSettingUtils.getInt(XmlSettingUtils.LOW_ISOTHERM_COLOR, 3);
        int iscolor3 = xmlSettingUtils.getInt(XmlSettingUtils.MIDDLE_ISOTHERM_COLOR, 2);
        mHighIsothermColor = getResources().getColor(colorArrays[iscolor1]);
        mLowIsothermColor = getResources().getColor(colorArrays[iscolor2]);
        mMiddleIsothermColor = getResources().getColor(colorArrays[iscolor3]);
    }

    /**
     * Render input: the corrected temperatures times 50, one short per IR pixel, rebuilt by
     * calcTempAndRefreshBitmap. Every temp2Bitmap call reads it.
     */
    short[] y16Shorts;
    /**
     * The matrix as stored in the file. Each correction starts from it rather than from a previous
     * result, so repeated parameter edits do not compound.
     */
    float[] currentTempmatrix;
    /**
     * The corrected matrix, the same length as currentTempmatrix, which mImageCalcTempUtils
     * measures.
     */
    float[] destTempmatrix;
    private int mIrWidth;
    private int mIrHeight;
    private float imageMaxT;
    private float imageMinT;
    private float imageCenterT;
    /**
     * Positions of the hottest and coldest pixel from mImageCalcTempUtils, used by the screen
     * cursors and the saved marks.
     */
    private PointF imageMaxTPoint;
    private PointF imageMinTPoint;

    private void initData() {

        // Orientation and the camera config are read first because the palette grid column count
        // depends on both.
        isLandscape = ScreenUtils.isScreenOriatationLandscape(mContext);
        guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_P256V);
        ratio = guideCameraConfig.getRatio();
        Logger.d(TAG, "ratio===" + ratio);
        if(isLandscape) {
            // The exact float ratio selects the grid columns: for 4:3 and 3:4 that is 4 or 5 in
            // landscape and 3 or 4 in portrait. Any other ratio leaves colnum at its default of 0.
            if(ratio == 4f/3) {
                colnum = 4;
            } else if(ratio == 3f/4){
                colnum = 5;
            }
        } else {
            if(ratio == 4f/3) {
                colnum = 3;
            } else if(ratio == 3f/4){
                colnum = 4;
            }
        }

        // Tells the parameter panel which file type it is editing.
        mParamSettingLayout.setmIsT120v(isP256V);

        mBrightness = mGuideIrImageBaseInfo.getBrightness();

        mContrast = mGuideIrImageBaseInfo.getContrast();
        mIrWidth = mGuideIrImageBaseInfo.getIrWidth();
        mIrHeight = mGuideIrImageBaseInfo.getIrHeight();
        Logger.d(TAG, "mIrWidth===>" + mIrWidth+"mIrHeight===>"+mIrHeight);
        //主调色的保存色板值
        mSavePaletteIndex = mGuideIrImageBaseInfo.getPaletteIndex();
        Logger.d(TAG, "mSavePaletteIndex===>"+mSavePaletteIndex);
        //第一次进入默认选中状态
        if(mSavePaletteIndex==4){
            mPreviewPaletteIndex=3;
        }
        else if(mSavePaletteIndex==9){
            mPreviewPaletteIndex=5;
        }
        else if(mSavePaletteIndex==11){
            mPreviewPaletteIndex=4;
        }
        else {
            mPreviewPaletteIndex=mSavePaletteIndex;
        }
        // Stored dimming mode and manual band. The file keeps temperatures in tenths of a degree,
        // so a tmax_mapping of 356 becomes 35.6.
        mDimmingMode = mGuideIrImageBaseInfo.getDimmingMode();
        Logger.d(TAG, "mDimmingMode===>"+mDimmingMode);
        mManualDimMaxTemperature = mGuideIrImageBaseInfo.getDescriptionData().mapping_param.tmax_mapping / 10f;
        mManualDimMinTemperature = mGuideIrImageBaseInfo.getDescriptionData().mapping_param.tmin_mapping / 10f;
        // The calibrated range also uses tenths: -200 and 1500 become -20 and 150.
        calRangeMinTemp = mGuideIrImageBaseInfo.getTempRangeMin() / 10f;
        calRangeMaxTemp = mGuideIrImageBaseInfo.getTempRangeMax() / 10f;
        Logger.d(TAG, "calRangeMinTemp===>" + calRangeMinTemp + "  calRangeMaxTemp===>" + calRangeMaxTemp);
        //根据用户修改的温度单位设置单位
        mColoredTapeView.setTemperatureRangeLimit(convertTemperatureToRightUnit(calRangeMinTemp), convertTemperatureToRightUnit(calRangeMaxTemp),
                convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMinTemp, 0)), convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMaxTemp, 1)));
        // The file matrix becomes the baseline. calcTempAndRefreshBitmap then builds y16Shorts,
        // mImageCalcTempUtils and the image extremes that showImage and init need.
        currentTempmatrix = mGuideIrImageBaseInfo.getTemperatureDataByteArr();
        calcTempAndRefreshBitmap();


    }


    /**
     * Isotherm settings passed to every temp2Bitmap call: type, high and low thresholds in Y16
     * units, and one or two colors. Changing it affects only the next render.
     */
    private EqualLine mEqualLine;

    private void initEqualLine() {
        // Resolves the user's isotherm colors before the stored isotherm is restored.
        initIsothermColor();
        //传递过来的数据

        T664IrDescriptionData.IsoParam iso_param = mGuideIrImageBaseInfo.getDescriptionData().iso_param;

        // Stored isotherm type: 1 high, 2 low, 3 high-low, 4 middle, anything else none. Each case
        // fills both the tape model and the Y16 thresholds.
        int mIso_type = iso_param.iso_type;

        mEqualLine.setType(mIso_type);
        //根据线的类型进行模式选择，中等和高低等温线都要设置两个值，由于改变单位再次进入，所以还需要再次转换一下
        switch (mIso_type) {

            // The tape gets the stored Celsius value converted to the display unit, while
            // mEqualLine gets it as Y16, so a stored 40 becomes 2000. The matching set*Mode call
            // marks the button and sets isAddIsotherm.
            case 1:
                mIsotherm.isothermType = Isotherm.IsothermType.High;
                //红外到C的转换

                mIsotherm.highTemperature = convertTemperatureToRightUnit(iso_param.iso_hightemperature);
                mIsotherm.color = iso_param.iso_color;

                //C的单位到y16的转换
                mEqualLine.setHighY16(temperature2Y16(iso_param.iso_hightemperature));
                mEqualLine.setColor(iso_param.iso_color);
                setHighMode();
                break;
            case 2:
                mIsotherm.isothermType = Isotherm.IsothermType.Low;
                //红外到C的转换
                mIsotherm.lowTemperature = convertTemperatureToRightUnit(iso_param.iso_lowtemperature);
                mIsotherm.color = iso_param.iso_color;
                //C的单位到y16的转换
                mEqualLine.setLowY16(temperature2Y16(iso_param.iso_lowtemperature));
                mEqualLine.setColor(iso_param.iso_color);
                setLowMode();
                break;
            // High-low keeps two colors, one for each threshold, in both the tape model and
            // mEqualLine.
            case 3:
                mIsotherm.isothermType = Isotherm.IsothermType.HighLow;
                //红外到C的转换
                mIsotherm.highTemperature = convertTemperatureToRightUnit(iso_param.iso_hightemperature);
                mIsotherm.lowTemperature = convertTemperatureToRightUnit(iso_param.iso_lowtemperature);
                mIsotherm.color = iso_param.iso_color;
                mIsotherm.otherColor = iso_param.iso_othercolor;

                //C的单位到y16的转换
                mEqualLine.setHighY16(temperature2Y16(iso_param.iso_hightemperature));
                mEqualLine.setLowY16(temperature2Y16(iso_param.iso_lowtemperature));
                mEqualLine.setColor(iso_param.iso_color);
                mEqualLine.setOtherColor(iso_param.iso_othercolor);
                setHighLowMode();
                break;
            case 4:
                mIsotherm.isothermType = Isotherm.IsothermType.Middle;
                //红外到C的转换
                mIsotherm.highTemperature = convertTemperatureToRightUnit(iso_param.iso_hightemperature);
                mIsotherm.lowTemperature = convertTemperatureToRightUnit(iso_param.iso_lowtemperature);
                mIsotherm.color = iso_param.iso_color;

                //C的单位到y16的转换
                mEqualLine.setHighY16(temperature2Y16(iso_param.iso_hightemperature));
                mEqualLine.setLowY16(temperature2Y16(iso_param.iso_lowtemperature));
                mEqualLine.setColor(iso_param.iso_color);
                setMidMode();
                break;
            default:
                // Zero or unknown types fall back to None, which clears isAddIsotherm through
                // setNoneMode.
                mIsotherm.isothermType = Isotherm.IsothermType.None;
                setNoneMode();
                break;
        }
        //设置等温线
        mColoredTapeView.setColoredTapeIsotherm(mIsotherm, false);

    }
    /**
     * 根据预览保存的切换调色板
     */
    private void switchPalette() {
        // Loads the raw palette for preview index 0 to 5, defaulting to iron red for any other
        // value such as the custom slot 6. The render calls in this class pass mSavePaletteIndex
        // to temp2Bitmap rather than this array.
        switch (mPreviewPaletteIndex) {
            case 0:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_white_hot);
                break;
            case 1:
                //黑热
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_black_hot);
                break;
            case 2:
                //铁红
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_iron_red);
                break;
            case 3:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_hot_iron);
                break;
            case 4:
                //彩虹
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_rainbow1);
                break;
            case 5:
                //北极
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_arctic);
                break;
            default:
                currentPaletteArr = FileUtil.palette2Array(this, R.raw.palette_iron_red);
        }
    }
    private void showImage() {
        Logger.d(TAG, "mIrWidth===" + mIrWidth + "mIrHeight==" + mIrHeight);
        //创建原图bitmap和显示bitmap大小一致
        mBitmap = Bitmap.createBitmap(mIrWidth*scale, mIrHeight*scale, Bitmap.Config.ARGB_8888);

       // Mode 0 unlocks the tape and puts its cursors at the whole-image extremes from
       // calcTempAndRefreshBitmap; the stored manual limits are still passed to the renderer as
       // Y16.
       if(mDimmingMode==0){//自动调光
           mColoredTapeView.setLock(false);
           //上下显示光标
           Logger.i(TAG,"minTemperature===    "+minTemperature +"maxTemperature    "+maxTemperature);
           mColoredTapeView.setLowHight(ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(minTemperature)),
                   ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(maxTemperature)));
           mColoredTapeView.invalidate();
           NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), mSavePaletteIndex,
                   scale,mEqualLine,mBitmap);

       }else {
           //上下显示光标
           mColoredTapeView.setLowHight( ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(mManualDimMinTemperature)),
                   ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(mManualDimMaxTemperature)));
           // In manual mode the tape shows the stored band and is locked; manualDimming then
           // renders with those limits.
           mColoredTapeView.invalidate();
           mColoredTapeView.setLock(true);
           manualDimming(mManualDimMinTemperature,mManualDimMaxTemperature);
           Logger.i(TAG,"mManualDimMaxTemperature "+mManualDimMaxTemperature+" mManualDimMinTemperature "+mManualDimMinTemperature);
       }

    }

    private void initParam() {
        // The stored capture values become the correction baseline. Emissivity is a fraction
        // scaled to a percentage and clamped to 1..100, so 0.95 gives 95 and 0.004 gives 1.
        mReflectT = (int) mGuideIrImageBaseInfo.getReflectTemp();
        mDistance = (float) mGuideIrImageBaseInfo.getDistance() / 10f;
        mHumidity = mGuideIrImageBaseInfo.getHumidity();
        mEmiss = (int) (mGuideIrImageBaseInfo.getEmiss() * 100);
        if (mEmiss < 1) {
            mEmiss = 1;
        }
        if (mEmiss > 100) {
            mEmiss = 100;
        }
        // The description block holds the edited values: emissivity as an integer, distance in
        // tenths (25 gives 2.5), and a reflected temperature in which Integer.MAX_VALUE means none
        // was recorded, so the baseline is used instead.
        int params_emiss = mGuideIrImageBaseInfo.getDescriptionData().measure_param.emiss;
        float params_distance = (float) mGuideIrImageBaseInfo.getDescriptionData().measure_param.distance / 10f;
        int params_emiss_type = mGuideIrImageBaseInfo.getDescriptionData().measure_param.emiss_type;
        int params_reflectT = mGuideIrImageBaseInfo.getDescriptionData().measure_param.reflectTemp;
        if(Integer.MAX_VALUE == params_reflectT){
            params_reflectT = mReflectT;
        }
        if (params_emiss < 1) {
            params_emiss = 1;
        }
        if (mEmiss > 100) {
            params_emiss = 100;
        }

        // current* are the editable working values. The parameter panel shows them, new analysers
        // copy them, and calcTempAndRefreshBitmap compares them with the m* baseline.
        currentReflectT = params_reflectT;
        currentHumidity = mHumidity;
        currentDistance = params_distance;
        currentEmissType = params_emiss_type;
        currentEmiss = params_emiss;
        Logger.d(TAG, "测温参数 反射温度=" + currentReflectT);
        Logger.d(TAG, "测温参数 目标距离=" + currentDistance);
        Logger.d(TAG, "测温参数 湿度=" + currentHumidity);
        Logger.d(TAG, "测温参数 发射率类型=" + currentEmissType);
        Logger.d(TAG, "测温参数 发射率=" + currentEmiss);

        Logger.d(TAG, "反射温度=" + mReflectT);
        Logger.d(TAG, "目标距离=" + mDistance);
        Logger.d(TAG, "湿度=" + mHumidity);
        Logger.d(TAG, "发射率类型=" + mEmissType);
        Logger.d(TAG, "发射率=" + mEmiss);

        mParamSettingLayout.setDistance(currentDistance);
        mParamSettingLayout.setEmiss(currentEmissType, currentEmiss);
        mParamSettingLayout.setReflectT(currentReflectT);

    }


    /**
     * Palette grid column count chosen in initData from orientation and ratio.
     */
    int colnum ;
    @Override
    protected void init() {
        // Nothing is built when the file was rejected; getIrBaseData has already called finish.
        if (!isP256V) return;
        // The adapter is set up for six palettes; the preview bitmaps arrive later through
        // LoadDataTask.
        mPalletGLAdapter = new AnalyzePalletAdapter(mContext, 6, true, isLandscape, ratio);
        mConentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_pallet, null, false);
        mGLGridView = (GridView) mConentView.findViewById(R.id.pallet_gl_gridview);
        mPalletBack = (ClickImageView) mConentView.findViewById(R.id.pallet_back);

        mGLGridView.setAdapter(mPalletGLAdapter);
        mGLGridView.setNumColumns(colnum);
        //设置gridItem中的默认值
        mPalletGLAdapter.setCurrentItem(mPreviewPaletteIndex);
        //设置色带的默认值
        mColoredTapeView.setCurrentIndex(mPreviewPaletteIndex);

        // The max, min and average flags decide the default mark type of new analysers in
        // updateAnalyserMarkType.
        maxStatus = AppSettingManager.getMaxAnalyzeStatus(mContext);
        minStatus = AppSettingManager.getMinAnalyzeStatus(mContext);
        avgStatus = AppSettingManager.getAvgAnalyzeStatus(mContext);
        mHsbDialog = new HsbDialog(mContext);

        mAnalyserDetailPopupWindow = new AnalyserDetailPopupWindow(this);
        mDelectAnalyserPopupWindow = new DelectAnalyserPopupWindow(this);
        mDrawBitmapMarkHelper = new DrawBitmapMarkHelper(mContext);

        // initAnalyserIfrCameraShow creates mHighLowCursorMarkShow, so it must run before the
        // cursor update below, which also uses the extremes computed in initData.
        initPalletPopupWindow();
        initAnalyserIfrCameraShow();
        //最高、最低、中心温度光标
        updateHighLowCursorMarkShow(imageMaxTPoint, imageMinTPoint, imageMaxT, imageMinT, imageCenterT);
    }

    /**
     * Full-screen, focusable popup holding the palette grid. An outside touch dismisses it, as do
     * the grid's item click, the apply action and the back button in its content.
     */
    private void initPalletPopupWindow() {
        mPopupWindow1 = new PopupWindow(mContext);
        mPopupWindow1.setFocusable(true);
        mPopupWindow1.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.background_color));
        mPopupWindow1.setBackgroundDrawable(dw);
        mPopupWindow1.setAnimationStyle(R.style.info_popup);
        mPopupWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow1.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow1.setContentView(mConentView);
    }

    private void initAnalyserIfrCameraShow() {

        // Screen size of the image area for the current orientation and ratio.
        int[] ifrSize = guideCameraConfig.getIfrSize(mContext, isLandscape, ratio);
        Logger.d(TAG, "红外图片的宽高==" + ifrSize[0] + "*" + ifrSize[1]);
        ifrScreenWidth = ifrSize[0];
        ifrScreenHeight = ifrSize[1];

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ifrScreenWidth, ifrScreenHeight, Gravity.CENTER);
        mAnalyserIfrCameraShow.setLayoutParams(param);
        // 初始化绘制路径的view
        pathTouchView = new PathView(this);
        //创建显示点集图层
        FrameLayout.LayoutParams pathViewParam = new FrameLayout.LayoutParams(ifrScreenWidth, ifrScreenHeight, Gravity.CENTER);
        // The path overlay has the same size and centering as the image view, so drawn coordinates
        // line up with it before setPathTouchBounds maps them.
        mContentFrameLayout.addView(pathTouchView, pathViewParam);

        // Analysers work in bitmap space, the IR size times scale, so stored points are multiplied
        // by scale when loaded and divided by it when saved.
        mManagerAnalyser = new ManagerAnalyser();
        analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
        mAnalyserIfrCameraShow.initAnalyser(mManagerAnalyser, mIrWidth*scale, mIrHeight*scale);
        // Manager callbacks keep the view's current analyser in step: a removal drops it from the
        // view and an addition makes the new one current.
        mManagerAnalyser.setContainViewInfo(mContext, new ManagerAnalyser.RemoveAnalyserI() {
            @Override
            public void removeAnalyser(AnalysersInterface analysersInterface) {
                mAnalyserIfrCameraShow.removeCurrentAnalyser(analysersInterface);
            }

            @Override
            public void onAnalyserNumsChange() {

            }

            @Override
            public void modifyAnalyser() {

            }

            @Override
            public void addAnalyser(AnalysersInterface analysersInterface) {
                mAnalyserIfrCameraShow.setmCurrentAnalyser(analysersInterface);

            }

        }, mIrWidth*scale, mIrHeight*scale, mAnalyserIfrCameraShow);


        // 最高，最低温度
        mHighLowCursorMarkShow = new HighLowCursorMarkShow(mContext, 0, mIrWidth*scale, mIrHeight*scale, ifrScreenWidth, ifrScreenHeight);

        // The cursor overlay maps bitmap coordinates to the on-screen image size and sits inside
        // the image view with the same layout params.
        mHighLowCursorMarkShow.setLayoutParams(param);

        mAnalyserIfrCameraShow.addView(mHighLowCursorMarkShow);


        //初始化差值模式
        isselectTempDiff = false;
        // Difference mode starts off with analysers movable; the difference button always toggles
        // both settings together.
        mAnalyserIfrCameraShow.setDiffTempMode(isselectTempDiff);
        mAnalyserIfrCameraShow.setLockMove(isselectTempDiff);


    }


    private ManagerAnalyser mManagerAnalyser;
    /**
     * Maps the stored mark code 0 to 7 onto AnalyserMarkType; other codes leave the bean's mark
     * type as it was.
     */
    private void setAnalyserMarkType(AnalyserBean analyserBean, int mark_type) {
        switch (mark_type) {
            case 0:
                analyserBean.setMarkType(AnalyserMarkType.NONE);
                break;
            case 1:
                analyserBean.setMarkType(AnalyserMarkType.HIGH);
                break;
            case 2:
                analyserBean.setMarkType(AnalyserMarkType.LOW);
                break;
            case 3:
                analyserBean.setMarkType(AnalyserMarkType.AVG);
                break;
            case 4:
                analyserBean.setMarkType(AnalyserMarkType.HIGH_LOW);
                break;
            case 5:
                analyserBean.setMarkType(AnalyserMarkType.HIGH_AVG);
                break;
            case 6:
                analyserBean.setMarkType(AnalyserMarkType.LOW_AVG);
                break;
            case 7:
                analyserBean.setMarkType(AnalyserMarkType.HIGH_AVG_LOW);
                break;
        }
    }

    private void initAnalyser() {
        List<T664IrDescriptionData.AnalyserParam> analyser_param = mGuideIrImageBaseInfo.getDescriptionData().analyser_param;

        // Rebuilds the analysers saved in the file. Each takes the current measurement parameters
        // rather than the ones stored with it.
        int analyserCount = analyser_param.size();

        for (int i = 0; i < analyserCount; i++) {
            T664IrDescriptionData.AnalyserParam param = analyser_param.get(i);
            int analyser_type = param.getAnalyser_type();
            int mark_type = param.getMark_type();
            // Temperatures are stored in tenths, so 365 becomes 36.5; updateAnalyserTemperature at
            // the end replaces them with values measured on the corrected matrix.
            float itemMinT = (float) param.getMin_temp() / 10;
            float itemMaxT = (float) param.getMax_temp() / 10;
            float itemAvgT = (float) param.getAvg_temp() / 10;

            AnalyserBean analyserBean = new AnalyserBean();
            analyserBean.setName(param.getName());
            analyserBean.setDistance((int) (currentDistance * 10));
            analyserBean.setEmiss(currentEmiss);
            analyserBean.setEmissType(currentEmissType);
            analyserBean.setHumidity(currentHumidity);
            analyserBean.setReflectT(currentReflectT);


            analyserBean.setTempMax(itemMaxT);
            analyserBean.setTempMin(itemMinT);
            analyserBean.setTempAvg(itemAvgT);
            setAnalyserMarkType(analyserBean,mark_type);

            Point[] points = param.getPoint();
            int pointsLen;
            // Entries without points are skipped, but they still count toward analyserCount below.
            if (points == null || (pointsLen = points.length) <= 0) {
                continue;
            }

            analyserBean.setPointNumber(pointsLen);
            PointBean[] pointBeans = new PointBean[pointsLen];
            // Stored points are IR pixels; multiplying by scale puts them in bitmap space, so (10,
            // 20) at scale 3 becomes (30, 60).
            for (int j = 0; j < pointsLen; j++) {
                Point point = points[j];
                int pointBeanX = point.x;
                int pointBeanY = point.y;
                PointBean pointBean = new PointBean();
                pointBean.setX(pointBeanX*scale);
                pointBean.setY(pointBeanY*scale);
                pointBeans[j] = pointBean;
            }
            analyserBean.setPointBeans(pointBeans);
            // Stored type codes 1, 2, 3, 4 and 7 map to point, rectangle, ellipse, line and
            // polygon; other codes leave the type unset.
            switch (analyser_type) {
                case 1:
                    analyserBean.setAnalyserType(AnalyserType.POINT);
                    break;
                case 2:
                    analyserBean.setAnalyserType(AnalyserType.RECT);
                    break;
                case 3:
                    analyserBean.setAnalyserType(AnalyserType.ELLIPSE);
                    break;
                case 4:
                    analyserBean.setAnalyserType(AnalyserType.LINE);
                    break;
                case 7:
                    analyserBean.setAnalyserType(AnalyserType.POLYGON);
                    break;
            }

            mManagerAnalyser.addAnalyser(analyserBean);

        }

        // When the file listed any analyser, all are deselected, the panel opens, the clear button
        // appears and the temperatures are recomputed.
        if (analyserCount > 0) {
            mManagerAnalyser.changeAllNoSelected();
            extendsView();
            mClearAnalyzeLayout.setVisibility(View.VISIBLE);
            updateAnalyserTemperature();
        }
    }

    /**
     * Builds the three cursor labels. A value inside the calibrated range is shown with one
     * decimal in the display unit, a value below it as "<" plus the lower limit, and a value above
     * it as ">" plus the upper limit. With a range of -20 to 150 °C, a centre value of 160 is
     * labelled ">" followed by the converted upper limit. The range tests use the Celsius values
     * before conversion.
     */
    private void updateHighLowCursorMarkShow(PointF maxTPoint, PointF minTPoint, float maxT, float minT, float centreT) {

        // The centre label is shown only when the centre setting is on; the high and low labels
        // are passed either way.
        boolean isShowCentreInfo = AppSettingManager.getCentreTStatus(mContext);

        float low = convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMinTemp, 0));
        float high = convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMaxTemp, 1));

        String centreTemp = centreT >= calRangeMinTemp && centreT <= calRangeMaxTemp ?ConvertDataTypeUtils.float2StrWithOneDecimal((convertTemperatureToRightUnit((centreT)))) + AppUnitManager.getTemperatureUnit(mContext) :
                (centreT <calRangeMinTemp ? "<"+low:">"+high) ;
        String maxTemp = maxT >= calRangeMinTemp && maxT <= calRangeMaxTemp ?ConvertDataTypeUtils.float2StrWithOneDecimal((convertTemperatureToRightUnit((maxT)))) + AppUnitManager.getTemperatureUnit(mContext) :
                (maxT < calRangeMinTemp ? "<"+low:">"+high) ;
        String minTemp = minT >= calRangeMinTemp && minT <= calRangeMaxTemp ?ConvertDataTypeUtils.float2StrWithOneDecimal((convertTemperatureToRightUnit((minT)))) + AppUnitManager.getTemperatureUnit(mContext):
                (minT < calRangeMinTemp ? "<"+low:">"+high) ;

        Logger.d(TAG, maxTPoint.x + ", " + maxTPoint.y + "," + minTPoint.x + "," + minTPoint.y + "maxtarget=" + maxTemp + "  mintarget=" + minTemp
                + "  centreTarget=" + centreTemp);
        mHighLowCursorMarkShow.setMarkInfo(maxTPoint, minTPoint, maxTemp, minTemp, centreTemp, isShowCentreInfo);
    }

    @Override
    protected void onResume() {
        Log.d("TpAnalyzeImageActivity", "onResume");
        mColoredTapeView.invalidate();
        // A new worker thread is started on each resume because onPause quits the previous one.
        mRunInOtherHandler = new RunSingleThread();
        mRunInOtherHandler.start();
        // Listeners are attached again on each resume; each setter replaces the earlier listener
        // on the same view.
        setListener();
        super.onResume();
        // Palette previews are rendered off the main thread and handed to the grid adapter when
        // finished.
        new LoadDataTask().execute();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs initAnalyser on the first focus change only, whether focus was gained or lost.
        if (!isFirstLoad) {
            isFirstLoad = true;
            initAnalyser();
        }

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.d("TpAnalyzeImageActivity", "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);

        // Only the flag changes here; layouts, grid columns and pager orientation chosen earlier
        // are not rebuilt.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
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
        Logger.d("TpAnalyzeImageActivity", "onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);
    }

    private ClickImageView mPalletBack;
    private TextView mTemperatureUnitText;
    private HsbDialog mHsbDialog;
    private int currentHumidity;
    private float currentDistance;
    private int currentEmissType;
    private int currentEmiss;
    private int currentReflectT;
    private DialogCircleProgress mProgressDialog;
    /** 0 自动调光 1 手动调光*/
    private int mDimmingMode;
    /**
     * Manual band in Celsius. It is what temp2Bitmap receives, converted to Y16, and what save
     * writes, in tenths.
     */
    private float mManualDimMaxTemperature;
    private float mManualDimMinTemperature;
    /**
     * Background thread for isotherm redraws; onResume creates it and onPause quits it.
     */
    private RunSingleThread mRunInOtherHandler;
    //图片的亮度、对比度
    private int mBrightness;
    private int mContrast;

    /**
     * Renders one full-size preview for a raw palette. The resource is translated to the palette
     * index the renderer expects (0, 1, 2, 4, 11 or 9, the same values setColoredTape stores), and
     * the current data, dimming and isotherm are drawn with it. Entries are appended, so the call
     * order sets the grid position.
     */
    private void addPalletList(int palRes) {
        // A resource missing from the switch falls through with index 0.
        int palPos=0;
        switch (palRes){
            case R.raw.palette_white_hot:
                palPos=0;
                break;
            case R.raw.palette_black_hot:
                palPos=1;
                break;
            case R.raw.palette_iron_red:
                palPos=2;
                break;
            case R.raw.palette_hot_iron:
                palPos=4;
                break;
            case R.raw.palette_rainbow1:
                palPos=11;
                break;
            case R.raw.palette_arctic:
                palPos=9;
                break;


        }
        //生成图片
        Bitmap newImage = Bitmap.createBitmap(mIrWidth*scale, mIrHeight*scale, Bitmap.Config.ARGB_8888);
        NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), palPos,
                scale,mEqualLine,newImage);
        BitmapBean beanNew = new BitmapBean();
        beanNew.setCustomFlag(false);
        beanNew.setContainDataFlag(true);
        beanNew.setBitmap(newImage);
        mPalletList.add(beanNew);
    }
    /**
     * Adds the custom entry. Without a loaded custom palette the bean is marked as holding no data
     * and carries a blank bitmap; otherwise it is rendered with mSavePaletteIndex.
     */
    private void addCustomBitmapBean() {
        BitmapBean beanBitmap = new BitmapBean();
        //生成图片
        Bitmap originImage = Bitmap.createBitmap(mIrWidth*scale, mIrHeight*scale, Bitmap.Config.ARGB_8888);
        if(customColorArray==null){
            beanBitmap.setContainDataFlag(false);
        }
        else {
            NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), mSavePaletteIndex,
                    scale,mEqualLine,originImage);
            beanBitmap.setContainDataFlag(true);
        }
        beanBitmap.setCustomFlag(true);
        beanBitmap.setBitmap(originImage);

        mPalletList.add(beanBitmap);
    }
    /**
     * Keeps a single custom entry at the end. A seven-entry list drops index 6 and gets a fresh
     * one, a six-entry list just gets one, and any other size is left alone, so after the HSB
     * dialog closes the custom preview is rebuilt from the new palette file.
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
     * Seven preview entries, six built-in ones in grid order followed by the custom one; filled by
     * initPalletList and edited by addCustom.
     */
    private ArrayList<BitmapBean> mPalletList = new ArrayList<>();
    /**
     * Runs on the LoadDataTask background thread. It clears first so a later resume does not
     * append duplicates, then adds the six built-in previews in grid order and the custom slot.
     */
    private void initPalletList() {
        mPalletList.clear();
        addPalletList(R.raw.palette_white_hot);
        addPalletList(R.raw.palette_black_hot);
        addPalletList(R.raw.palette_iron_red);
        addPalletList(R.raw.palette_hot_iron);
        addPalletList(R.raw.palette_rainbow1);
        addPalletList(R.raw.palette_arctic);
        addCustom();
    }

    /**
     * The eight if statements cover the eight combinations of the three flags, so exactly one
     * applies; for example max and avg on with min off gives HIGH_AVG.
     */
    private void updateAnalyserMarkType(AnalyserBean analyserBean) {
        if (!maxStatus && !minStatus && !avgStatus) {
            analyserBean.setMarkType(AnalyserMarkType.NONE);
        }

        if (maxStatus && !minStatus && !avgStatus) {
            analyserBean.setMarkType(AnalyserMarkType.HIGH);
        }

        if (!maxStatus && minStatus && !avgStatus) {
            analyserBean.setMarkType(AnalyserMarkType.LOW);
        }
        if (!maxStatus && !minStatus && avgStatus) {
            analyserBean.setMarkType(AnalyserMarkType.AVG);
        }

        if (maxStatus && minStatus && !avgStatus) {
            analyserBean.setMarkType(AnalyserMarkType.HIGH_LOW);
        }
        if (maxStatus && !minStatus && avgStatus) {
            analyserBean.setMarkType(AnalyserMarkType.HIGH_AVG);
        }

        if (!maxStatus && minStatus && avgStatus) {
            analyserBean.setMarkType(AnalyserMarkType.LOW_AVG);
        }

        if (maxStatus && minStatus && avgStatus) {
            analyserBean.setMarkType(AnalyserMarkType.HIGH_AVG_LOW);
        }
    }

    private void addAnalysers(AnalyserType analyType) {

        // Only the per-type limit is checked here; the calling button already checked the total
        // limit.
        if (mManagerAnalyser.getAnalyserNums(analyType) < ITEM_ANALYSER_NUM_MAX) {

            AnalyserBean analyserBean = new AnalyserBean();
            analyserBean.setAnalyserType(analyType);
            // New analysers copy the current measurement parameters, with distance stored in
            // tenths, so 2.5 becomes 25.
            analyserBean.setDistance((int) (currentDistance * 10));
            analyserBean.setEmiss(currentEmiss);
            analyserBean.setEmissType(currentEmissType);
            analyserBean.setHumidity(currentHumidity);
            analyserBean.setReflectT(currentReflectT);
            // Names combine a type letter with the manager's next index for that type, so a
            // rectangle gets R followed by that index.
            int maxAnalyserIndex = mManagerAnalyser.getAnalyserMaxIndex(analyType);
            switch (analyType) {
                case POINT:
                    analyserBean.setName("P" + maxAnalyserIndex);
                    break;
                case RECT:
                    analyserBean.setName("R" + maxAnalyserIndex);
                    break;
                case ELLIPSE:
                    analyserBean.setName("C" + maxAnalyserIndex);
                    break;
                case LINE:
                    analyserBean.setName("L" + maxAnalyserIndex);
                    break;
                // A polygon is only created when the outline search returns points; otherwise the
                // method returns without adding it and without refreshing the list.
                case POLYGON:
                    if (addPolygonDefaultPoints(analyserBean)) {
                        analyserBean.setName("O" + maxAnalyserIndex);
                    }else {
                        return;
                    }

                    break;
                default:
                    break;
            }

            // With analysis display off the mark type is NONE; otherwise the three flags read in
            // init choose it.
            boolean status = AppSettingManager.getAnalyzeStatus(mContext);
            if (!status) {
                analyserBean.setMarkType(AnalyserMarkType.NONE);
            } else {
                updateAnalyserMarkType(analyserBean);
            }

            mManagerAnalyser.addDefaultAnalyser(analyserBean);

            mClearAnalyzeLayout.setVisibility(View.VISIBLE);

        } else {
            showToast(R.string.item_analyser_num_max_tip);
        }

        // Also runs after a refused add, refreshing the rows from the current analysers.
        updateAnalyserTemperature();
    }

    /**
     * 根据温度数据和边界顶点获取多边形的点
     * @param analyserBean
     */
    private boolean addPolygonDefaultPoints(AnalyserBean analyserBean) {

        // The outline search receives the file's matrix in Y16 form (36.5 becomes 1825), not the
        // corrected matrix. It is bounded by the vertices in dstPoints, which are IR pixel
        // coordinates set by setPathTouchBounds or the automatic polygon button.
        short imageWidth =  mGuideIrImageBaseInfo.getIrWidth();
        short imageHeight = mGuideIrImageBaseInfo.getIrHeight();

        short[] yielddata = new short[currentTempmatrix.length];
        for (int i = 0; i < currentTempmatrix.length; i++) {
            yielddata[i] = (short) (currentTempmatrix[i] * 50);
        }

        Point[] points = NativeMethod.GetAllStrokePoints(yielddata, imageWidth, imageHeight, getDstPoints());
        // A null or empty result aborts the polygon.
        if (points == null || points.length <= 0) {
            return false;
        }
        int polygonPointsLen = points.length;

        analyserBean.setPointNumber(polygonPointsLen);
        PointBean[] pointBeans = new PointBean[polygonPointsLen];
        // Returned points are IR pixels and are multiplied by scale into bitmap space, matching
        // the other analysers.
        for (int j = 0; j < polygonPointsLen; j++) {
            Point point = points[j];
            int pointBeanX = point.x;
            int pointBeanY = point.y;
            PointBean pointBean = new PointBean();
            pointBean.setX(pointBeanX*scale);
            pointBean.setY(pointBeanY*scale);
            pointBeans[j] = pointBean;
        }
        analyserBean.setPointBeans(pointBeans);

        return true;
    }

    /**
     * Shows the palette menu, the analysis panel and, in portrait only, the object bar, and hides
     * the parameter panel.
     */
    private void switchToObjectButton() {
        isObjectButton = true;
        mLinemenuLayout.setVisibility(View.VISIBLE);
        if(!isLandscape) {
            mObjectBottomLayout.setVisibility(View.VISIBLE);
        }
        mMoevedLinearLayout.setVisibility(View.VISIBLE);
        mParamSettingLayout.setVisibility(View.GONE);
    }

    /**
     * Reverse of switchToObjectButton; the bar becomes INVISIBLE rather than GONE, so it keeps its
     * layout space.
     */
    private void switchToParamButton() {
        isObjectButton = false;
        mLinemenuLayout.setVisibility(View.GONE);
        if(!isLandscape) {
            mObjectBottomLayout.setVisibility(View.INVISIBLE);
        }
        mMoevedLinearLayout.setVisibility(View.GONE);
        mParamSettingLayout.setVisibility(View.VISIBLE);
    }
    private boolean isExtend = false;

    /** 展开分析工具列表*/
    private void extendsView(){
        // x 0 is the fully open position; isExtend records which of the two end states was last
        // applied.
        mLParams.x = 0;
        isExtend = true;
        mMoevedLinearLayout.setLayoutParams(mLParams);
        mMoevedLinearLayout.setBackgroundResource(R.color.object_list_panel_color);
        mMoevedTextViewLayout.setBackgroundResource(R.color.moved_layout_color);

    }

    /** 收拢分析工具列表*/
    public void retractView(){
        // Restores the offset captured in initViews and makes both panel backgrounds transparent.
        mLParams.x =mParamsX;
        isExtend = false;
        mMoevedLinearLayout.setLayoutParams(mLParams);
        mMoevedLinearLayout.setBackgroundResource(R.color.transparent);
        mMoevedTextViewLayout.setBackgroundResource(R.color.transparent);
    }

    /**
     * Slides the panel horizontally from startX to endX over 200 ms. The animation is visual only;
     * the real position comes from mLParams.x, which callers set separately.
     */
    public void animation(float startX,float endX){
        TranslateAnimation animation = new TranslateAnimation(startX,endX,0,0);
        animation.setDuration(200);
        mMoevedLinearLayout.startAnimation(animation);
    }

    private boolean isMove;
    /**
     * Animates from the handle's screen x back to 0. In landscape while retracted, the navigation
     * bar height is subtracted from the start position.
     */
    private void playAnimation() {

        int[] location = new int[2];
        mExpendImageView.getLocationOnScreen(location);
        if(isLandscape && isExtend == false) {
            animation(location[0] - getResources().getDimensionPixelSize(R.dimen.navigation_bar_height), 0);
        } else {
            animation(location[0], 0);
        }
    }
    private void setListener() {

        mBackClickImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back leaves directly only when neither this activity nor the tape recorded a
                // change; otherwise the save prompt decides.
                if(isChanged||mColoredTapeView.isChanged()){
                    showQuitDialog();
                }
                else {
                    finish();
                    overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
                }

            }
        });

        mExpendImageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isTouch = true;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getX();
                        mExpendImageView.setAlpha(0.3f);// 按下时为半透明
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        float currentX = event.getX();
                        int moveX = 0;
                        // Movement of 10 pixels or less is ignored. Beyond that, x becomes the
                        // drag distance plus the current x, clamped to [mParamsX, 0]: with
                        // mParamsX -400 and x -400, a 150-pixel drag right gives -250.
                        if (Math.abs((int) (currentX - mDownX)) > 10) {
                            moveX = (int) (currentX - mDownX + mLParams.x);

                            if (moveX > 0) {
                                moveX = 0;
                            } else if ( moveX < mParamsX) {
                                moveX = mParamsX;
                            }
                            mLParams.x = moveX;
                            mMoevedLinearLayout.setLayoutParams(mLParams);
                            isMove = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        mExpendImageView.setAlpha(1f);// 松开时半透明效果去除
                        // After a drag, the panel snaps open when x is at or to the right of
                        // mParamsX/5 and closes otherwise. With mParamsX -400 the threshold is
                        // -80, so -250 closes and -50 opens. A tap without a drag toggles between
                        // the two end positions.
                        if(isMove){
                            if(mLParams.x >= mParamsX / 5){
                                animation(mLParams.x, 0);
                                extendsView();
                            } else if(mLParams.x < mParamsX / 5) {
                                playAnimation();
                                retractView();
                            }
                            isMove = false;
                        } else {
                            playAnimation();
                            if(mLParams.x == 0) {
                                retractView();
                            } else if(mLParams.x == mParamsX) {
                                extendsView();
                            }
                        }
                        break;

                }
                return false;// 不消耗touch事件，继续传递到onclick事件
            }

        });

        // Applying the custom palette reloads the palette file and redraws with mSavePaletteIndex,
        // which the grid click set to 6. It then selects slot 6 in both the grid and the tape and
        // closes the popup.
        mPalletGLAdapter.setOnItemApplyClickListener(new AnalyzePalletAdapter.OnItemClickApplyListener() {
            @Override
            public void onApplyClick() {
                File customPalette = new File(customPalettePath);
                if (customPalette.exists()) {
                    customColorArray = FileUtil.palette2Array(customPalettePath);
                }
                NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), mSavePaletteIndex,
                        scale,mEqualLine,mBitmap);
                //更新图像
                mImageView.setImageBitmap(mBitmap);
                mPalletGLAdapter.setCurrentItem(6);
                //设置色带
                mColoredTapeView.setCurrentIndex(6);
                mPopupWindow1.dismiss();
            }

            @Override
            public void onCustomClick() {
                // Opens the HSB editor; its dismiss listener below rebuilds the custom preview.
                mHsbDialog.show();
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Highlights the dot at page % 3 and dims the others.
                for (int j=0;j<tips.length;j++) {
                    if (j == i % tips.length) {
                        tips[j].setBackgroundResource(R.drawable.page_indicator_focused);
                    }
                    else {
                        tips[j].setBackgroundResource(R.drawable.page_indicator_unfocused);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        mAnalyserDetailPopupWindow.setAnalyserDetailPopupWindowListener(new AnalyserDetailPopupWindow.AnalyserDetailPopupWindowListener() {

            @Override
            public void onMarkTypeChange() {
                // A mark type change in the detail popup changes which values a row shows, so the
                // rows are rebuilt.
                isChanged = true;
                updateAnalyserTemperature();
            }
        });

        mAnalyserIfrCameraShow.setAnalyserModifiedListener(new AnalyserIfrCameraShow.AnalyserModifiedListener() {

            @Override
            public void onAnalyserLongClicked(AnalysersInterface analysersInterface) {
                if(TpP256VAnalyzeImageActivity.this.isFinishing()){
                    return;
                }
                // The detail popup is anchored to the analyser's view, centered and offset 135
                // pixels upward.
                isChanged = true;
                mAnalyserDetailPopupWindow.setAnalysersInterface(analysersInterface);
                mAnalyserDetailPopupWindow.showAtLocation((ImageView)analysersInterface, Gravity.CENTER, 0, -135);
            }

            @Override
            public void onAnalyserMoved(AnalysersInterface analysersInterface) {
                // Moving an analyser or changing a difference pair changes what is measured, so
                // temperatures are recalculated.
                isChanged= true;
                updateAnalyserTemperature();
            }

            @Override
            public void onAnalyserDeltaTemp() {
                isChanged= true;
                updateAnalyserTemperature();
            }

            @Override
            public boolean isLockAndInArea(MotionEvent event) {
                //坐标需要加上图像视图的顶部偏移
                if(mColoredTapeView != null) {
                    // The event's y is shifted by the image view's top before ColoredTapeView
                    // tests whether it falls in its locked area.
                    int top = mAnalyserIfrCameraShow.getTop();

                    boolean state = mColoredTapeView.isLockAndInArea(event.getAction(), event.getX(), event.getY() + top);

                    return state;
                }
                return false;
            }
        });
        mClearAnalyzeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the delete choice popup; the actual removal happens in its listener.
                isChanged = true;
                clearAnalyze();
            }
        });

        mObjectButtonView.setOnButtonClickListener(new CustomButtonView.OnButtonClickListener() {

            @Override
            public void onClick() {
                // The object and parameter buttons act as a pair: selecting one deselects the
                // other and swaps the panels.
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
            public void onClick(View v) {
                isChanged = true;
                // Each basic object button checks the total limit, opens the panel and adds. The
                // per-type limit is checked inside addAnalysers, so the panel can open even when
                // that add is refused.
                if(mManagerAnalyser.getAllAnalyserNums() >= ALL_ANALYSER_NUM_MAX) {
                    showToast(R.string.all_analyser_num_max_tip);
                } else {
                    extendsView();
                    addAnalysers(AnalyserType.LINE);
                }

            }
        });
        mSquareObjectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChanged = true;
                if(mManagerAnalyser.getAllAnalyserNums() >= ALL_ANALYSER_NUM_MAX) {
                    showToast(R.string.all_analyser_num_max_tip);
                } else {
                    extendsView();
                    addAnalysers(AnalyserType.RECT);
                }
            }
        });
        mCircleObjectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChanged = true;
                if(mManagerAnalyser.getAllAnalyserNums() >= ALL_ANALYSER_NUM_MAX) {
                    showToast(R.string.all_analyser_num_max_tip);
                } else {
                    extendsView();
                    addAnalysers(AnalyserType.ELLIPSE);
                }
            }
        });
        mPointObjectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChanged = true;
                if(mManagerAnalyser.getAllAnalyserNums() >= ALL_ANALYSER_NUM_MAX) {
                    showToast(R.string.all_analyser_num_max_tip);
                } else {
                    extendsView();
                    addAnalysers(AnalyserType.POINT);
                }
            }
        });


        mPointPolygonImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChanged = true;
                if(mManagerAnalyser.getAllAnalyserNums() >= ALL_ANALYSER_NUM_MAX) {
                    showToast(R.string.all_analyser_num_max_tip);
                } else {
                    // The drawn polygon checks both limits first because the object is only
                    // created after the user finishes drawing.
                    if (mManagerAnalyser.getAnalyserNums(AnalyserType.POLYGON) < ITEM_ANALYSER_NUM_MAX) {
                        showPathTouchDialog();
                    }else {
                        showToast(R.string.item_analyser_num_max_tip);

                    }

                }
            }
        });

        // 智能多边形，以整幅图像的四角为边界顶点
        mPointAiPolygonImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isChanged = true;

                if (mManagerAnalyser.getAllAnalyserNums() >= ALL_ANALYSER_NUM_MAX) {
                    showToast(R.string.all_analyser_num_max_tip);
                } else {
                    if (mManagerAnalyser.getAnalyserNums(AnalyserType.POLYGON) < ITEM_ANALYSER_NUM_MAX) {
                        extendsView();

                        // The four vertices sit one pixel inside the frame, in IR coordinates; a
                        // 160 by 120 frame gives (1,1), (159,1), (159,119) and (1,119). They
                        // replace any vertices a drawn path left in dstPoints.
                        Point leftTop = new Point(1, 1);
                        Point rightTop = new Point(mIrWidth - 1, 1);
                        Point rightBottom = new Point(mIrWidth - 1, mIrHeight - 1);
                        Point leftBottom = new Point(1, mIrHeight - 1);


                        dstPoints = new Point[4];
                        dstPoints[0] = leftTop;
                        dstPoints[1] = rightTop;
                        dstPoints[2] = rightBottom;
                        dstPoints[3] = leftBottom;

                        addAnalysers(AnalyserType.POLYGON);
                    } else {
                        showToast(R.string.item_analyser_num_max_tip);

                    }

                }

            }
        });
        mTempDiffLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChanged = true;
                // Turning difference mode on needs at least two analysers; turning it off always
                // goes through.
                if (isselectTempDiff) {
                    isselectTempDiff = false;
                } else{
                    analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
                    if (analysersInterfaceList.size() < 2) {
                        showToast(R.string.please_add_2_analysis_objects_first);
                        return;
                    }
                    isselectTempDiff = true;
                    isChanged = true;
                    showToast(R.string.select_temp_diff_title);

                }
                // The basic object buttons are disabled while differences are shown; checkObjects
                // leaves the polygon buttons as they are.
                checkObjects(!isselectTempDiff);
                if (isselectTempDiff) {
                    mClearAnalyzeLayout.setVisibility(View.GONE);
                    mTempDiffImageView.setImageResource(R.drawable.temp_diff_selected);
                    mTempDiffTextView.setTextColor(getResources().getColor(R.color.info_text_color));
                } else {
                    mClearAnalyzeLayout.setVisibility(View.VISIBLE);
                    mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                    mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                }

                // The image view switches difference mode and movement lock together, then the
                // rows switch between per-object and pairwise values.
                mAnalyserIfrCameraShow.setDiffTempMode(isselectTempDiff);
                mAnalyserIfrCameraShow.setLockMove(isselectTempDiff);

                updateAnalyserTemperature();

            }
        });

        mExpendImageView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                isChanged = true;
                // The click that follows the handle's touch sequence is consumed here once,
                // because the touch handler already positioned the panel.
                if (!isTouch) {
                    if(isExtend) {
                        retractView();
                    } else {
                        extendsView();
                    }
                } else {
                    // 抬起事件导致的onclick，会跳过本次回调
                    isTouch = false;
                }
            }
        });
        /**
         * 设置调色板集合listener 在菜单上
         */
        mLineMenu.setOnMenuItemClickListener(new LineMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(View v, int pos) {
                isChanged = true;
                mLinemenuLayout.setBackgroundResource(R.color.transparent);
                // Menu positions: 0 opens the palette popup, 1 the low wheel, 2 the high wheel,
                // and 3 toggles the lock. While an isotherm is active, positions 1 and 2 and
                // locking show a hint instead.
                switch (pos) {
                    case 0:
                        mMenuButton.setBackgroundResource(R.drawable.color_tape_menu);
                        mPopupWindow1.showAtLocation(mLineMenu, Gravity.BOTTOM, 0, 0);
                        break;
                    case 1:
                        if(isAddIsotherm) {
                            hint();
                        } else {
                            actionBeforeDimmen();
                            setColoredTapTempRange(ColoredTapTempRange.LOW);
                        }
                        break;
                    case 2:
                        if(isAddIsotherm) {
                            hint();
                        } else {
                            actionBeforeDimmen();
                            setColoredTapTempRange(ColoredTapTempRange.HIGH);
                        }

                        break;
                    case 3:
                        // Unlocking returns the band to the whole-image extremes and shows them on
                        // the tape.
                        if (mColoredTapeView.isLock()) {
                            mColoredTapeView.setLock(false);
                            maxTemperature = imageMaxT;
                            minTemperature = imageMinT;
                            mColoredTapeView.setLowHight(ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(minTemperature)),
                                    ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(maxTemperature)));
                            mMenuButton.setBackgroundResource(R.drawable.unlock_img);
                        } else {
                            if(isAddIsotherm) {
                                hint();
                            } else {
                                // Locking freezes the current band and renders it as a manual band
                                // through actionBeforeDimmen.
                                mColoredTapeView.setLock(true);
                                actionBeforeDimmen();
                                mMenuButton.setBackgroundResource(R.drawable.lock_img);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onOpenMenu(View v, boolean open,int pos) {
                // Only the lock entry changes its icons when the menu opens or closes; the icon
                // shows the action a tap would perform.
                if(pos == 3) {
                    if (open) {
                        if (mColoredTapeView.isLock()) {
                            mLockUnLockIv.setBackgroundResource(R.drawable.unlock_img);
                        } else {
                            mLockUnLockIv.setBackgroundResource(R.drawable.lock_img);
                        }
                        mMenuButton.setBackgroundResource(R.drawable.close);
                        mLinemenuLayout.setBackgroundResource(R.drawable.corners);
                        // 重新设置菜单的背景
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
        mGLGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                //先改变预览bitmap
                if(position==6){
                    mSavePaletteIndex=6;
                    mPalletGLAdapter.setCustomLayoutGone(false);
                    mPalletGLAdapter.notifyDataSetChanged();
                }
                else {
                    setColoredTape(position);

                }
            }
        });

        mPalletBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow1.dismiss();
            }
        });

        mDelectAnalyserPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the clear button look that clearAnalyze changed when it opened the
                // popup.
                mClearTv.setTextColor(getResources().getColor(R.color.white));
                mClearIv.setImageResource(R.drawable.clear_down);
            }
        });
        mDelectAnalyserPopupWindow.setAnalyserDelectPopupWindowListener(new DelectAnalyserPopupWindow.AnalyserDelectPopupWindowListener() {

            @Override
            public void delectSingleAnalyze() {
                isChanged = true;
                // 当前选中的分析对象
                AnalysersInterface imageView = mAnalyserIfrCameraShow.getmCurrentAnalyser();
                analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
                int size = analysersInterfaceList.size();

                // With no current analyser, the last analyser in the list is removed if it is
                // selected; otherwise the current one is removed if selected. Removing the only
                // analyser also closes the panel and hides the clear button, and in difference
                // mode the view's diff mode, movement lock and icon are reset.
                if (imageView == null) {
                    if (size == 0) {
                        showToast(R.string.no_analysis_please_add);
                    }
                    if (size > 0) {
                        AnalysersInterface analyzeImage = analysersInterfaceList.get(size - 1);
                        if (analyzeImage.isSelect()) {
                            mManagerAnalyser.removeAnalyser(analyzeImage);
                            if (size == 1) {
                                retractView();
                                mClearAnalyzeLayout.setVisibility(View.GONE);
                            }
                            //差值模式下才需要操作
                            if (isselectTempDiff) {
                                mAnalyserIfrCameraShow.setDiffTempMode(false);
                                mAnalyserIfrCameraShow.setLockMove(false);
                                mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                                mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                            }

                        } else {
                            showToast(R.string.please_select_analyze_to_delect);
                        }
                    }
                } else {
                    if (imageView.isSelect()) {
                        if (size == 1) {
                            retractView();
                            mClearAnalyzeLayout.setVisibility(View.GONE);
                        }
                        mManagerAnalyser.removeAnalyser(imageView);
                        //差值模式下才需要操作
                        if (isselectTempDiff) {
                            mAnalyserIfrCameraShow.setDiffTempMode(false);
                            mAnalyserIfrCameraShow.setLockMove(false);
                            mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                            mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                        }
                    } else {
                        showToast(R.string.please_select_analyze_to_delect);
                    }
                }

                updateAnalyserTemperature();
                mDelectAnalyserPopupWindow.dismiss();
            }

            @Override
            public void delectAllAnalyze() {
                // Removing all analysers needs confirmation, so the popup closes and a dialog
                // opens.
                mDelectAnalyserPopupWindow.dismiss();
                showDelectDialog();
            }
        });

        mHsbDialog.setHsbDialogListener(new HsbDialog.HsbDialogListener() {

            @Override
            public void hsbDialogDismiss(int[] mHSB) {
                // Reloads the custom palette file after the HSB dialog closes and rebuilds the
                // custom preview on the main thread.
                customColorArray = FileUtil.palette2Array(customPalettePath);
                addCustom();
                mPalletGLAdapter.notifyDataSetChanged();
            }
        });


        mMiddleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChanged = true;
                // Isotherm presets need an unlocked tape. Middle puts its thresholds at one and
                // two thirds of the image range: 20 to 50 °C gives 30 and 40, and Y16 1000 to 2500
                // gives 1500 and 2000 with integer division.
                if(!mColoredTapeView.isLock()) {
                    setMidMode();
                    mIsotherm.isothermType = Isotherm.IsothermType.Middle;
                    mIsotherm.highTemperature = convertTemperatureToRightUnit(  (imageMaxT - imageMinT) * 2 / 3 + imageMinT);
                    mIsotherm.lowTemperature = convertTemperatureToRightUnit( (imageMaxT - imageMinT) / 3 + imageMinT);
                    mIsotherm.color = mMiddleIsothermColor;
                    mColoredTapeView.setColoredTapeIsotherm(mIsotherm, false);


                    mEqualLine.setType(4);
                    //temperature要改为xml存储的YL16格式
                    mEqualLine.setHighY16( ((short)((imageMaxY16-imageMinY16)*2/3+imageMinY16)));
                    mEqualLine.setLowY16((short)((imageMaxY16-imageMinY16)/3+imageMinY16));
                    mEqualLine.setColor(mMiddleIsothermColor);
                    // Presets render with mode 0 and the image's own Y16 extremes rather than the
                    // stored dimming settings.
                    NativeMethod.temp2Bitmap(y16Shorts, 0, imageMaxY16, imageMinY16, mSavePaletteIndex,
                            scale,mEqualLine,mBitmap);

                    mImageView.setImageBitmap(mBitmap);
                }else {
                    showToast(R.string.lock_tip);
                }
            }
        });

        mHighLowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChanged = true;
                // High-low uses the same one-third and two-thirds thresholds as middle, with the
                // high and low colors.
                if(!mColoredTapeView.isLock()){
                    setHighLowMode();
                    mIsotherm.isothermType = Isotherm.IsothermType.HighLow;
                    mIsotherm.highTemperature = convertTemperatureToRightUnit( (imageMaxT - imageMinT) * 2 / 3 + imageMinT);
                    mIsotherm.lowTemperature = convertTemperatureToRightUnit( (imageMaxT - imageMinT) / 3 + imageMinT);
                    mIsotherm.color = mHighIsothermColor;
                    mIsotherm.otherColor = mLowIsothermColor;
                    mColoredTapeView.setColoredTapeIsotherm(mIsotherm, false);


                    mEqualLine.setType(3);
                    mEqualLine.setHighY16( ((short)((imageMaxY16-imageMinY16)*2/3+imageMinY16)));
                    mEqualLine.setLowY16((short)((imageMaxY16-imageMinY16)/3+imageMinY16));
                    mEqualLine.setColor(mHighIsothermColor);
                    mEqualLine.setOtherColor(mLowIsothermColor);

                    NativeMethod.temp2Bitmap(y16Shorts , 0, imageMaxY16, imageMinY16, mSavePaletteIndex,
                            scale,mEqualLine,mBitmap);
                    mImageView.setImageBitmap(mBitmap);
                }else {
                    showToast(R.string.lock_tip);
                }
            }
        });

        mHighIsothermImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChanged = true;
                // High puts its threshold at the middle of the image range: 20 and 50 °C give 35,
                // and Y16 1000 and 2500 give 1750.
                if(!mColoredTapeView.isLock()){
                    setHighMode();
                    mIsotherm.isothermType = Isotherm.IsothermType.High;
                    //cloredtapeview设置的就是转换后的
                    mIsotherm.highTemperature = convertTemperatureToRightUnit( (imageMaxT + imageMinT) / 2);
                    mIsotherm.color = mHighIsothermColor;
                    mColoredTapeView.setColoredTapeIsotherm(mIsotherm, false);


                    mEqualLine.setType(1);
                    //temperature要改为xml存储的YL16格式
                    mEqualLine.setHighY16( ( (short)((imageMaxY16+imageMinY16) /2)));
                    mEqualLine.setColor(mHighIsothermColor);

                    NativeMethod.temp2Bitmap(y16Shorts , 0, imageMaxY16, imageMinY16, mSavePaletteIndex,
                            scale, mEqualLine, mBitmap);
                    mImageView.setImageBitmap(mBitmap);
                }else {
                    showToast(R.string.lock_tip);
                }
            }
        });

        mLowIsothermImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChanged = true;
                // Low uses the same midpoint as high, with the low color.
                if(!mColoredTapeView.isLock()){
                    setLowMode();
                    mIsotherm.isothermType = Isotherm.IsothermType.Low;
                    //低等温线取一半
                    mIsotherm.lowTemperature = convertTemperatureToRightUnit((imageMaxT + imageMinT) / 2);
                    mIsotherm.color = mLowIsothermColor;
                    mColoredTapeView.setColoredTapeIsotherm(mIsotherm, false);


                    mEqualLine.setType(2);
                    //temperature要改为xml存储的YL16格式
                    mEqualLine.setLowY16((short)((imageMaxY16+imageMinY16) /2));
                    mEqualLine.setColor(mLowIsothermColor);
                    NativeMethod.temp2Bitmap(y16Shorts , 0, imageMaxY16, imageMinY16, mSavePaletteIndex,
                            scale,mEqualLine,mBitmap);
                    mImageView.setImageBitmap(mBitmap);
                }else {
                    showToast(R.string.lock_tip);
                }

            }
        });

        mNoneImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // None clears the isotherm even while the tape is locked and redraws with type 0.
                isChanged = true;
                setNoneMode();
                mIsotherm.isothermType = Isotherm.IsothermType.None;
                mColoredTapeView.setColoredTapeIsotherm(mIsotherm, false);


                mEqualLine.setType(0);
                NativeMethod.temp2Bitmap(y16Shorts, 0, imageMaxY16, imageMinY16, mSavePaletteIndex,
                        scale,mEqualLine,mBitmap);
                mImageView.setImageBitmap(mBitmap);

            }
        });

    }

    /**
     * Turns the current band into a manual band. The values are converted to Celsius with
     * AppUnitManager.getC, stored as the manual limits that save writes, and rendered; with
     * Fahrenheit display, 104 becomes 40.
     */
    private void actionBeforeDimmen() {

        mManualDimMaxTemperature = maxTemperature;
        mManualDimMinTemperature = minTemperature;
        //调用native方法
        mManualDimMaxTemperature = AppUnitManager.getC(mContext, mManualDimMaxTemperature);
        mManualDimMinTemperature = AppUnitManager.getC(mContext, mManualDimMinTemperature);
        manualDimming(mManualDimMinTemperature, mManualDimMaxTemperature);
    }

    /**
     * Records the tape band, widens it by the image range for the wheel, locks the tape and opens
     * the wheel for one end. With a band of 30 to 40 and an image range of 25 to 45, backMax is 45
     * and backMin is 25.
     */
    private void setColoredTapTempRange(ColoredTapTempRange tempRange) {

        // 记录用户操作前所设置的信息。
        maxTemperature = mColoredTapeView.getMaxT();
        minTemperature = mColoredTapeView.getMinT();
        float imageMax = convertTemperatureToRightUnit(imageMaxT);
        float imageMin = convertTemperatureToRightUnit(imageMinT);

        if (maxTemperature > imageMax) {
            backMaxTemperature = maxTemperature;
        } else {
            backMaxTemperature = imageMax;
        }
        if (minTemperature < imageMin) {
            backMinTemperature = minTemperature;
        } else {
            backMinTemperature = imageMin;
        }
        switch (tempRange) {
            case HIGH:
                isShowHighWheel = true;
                mMenuButton.setBackgroundResource(R.drawable.high_wheel_img);
                mColoredTapeView.setLock(true);
                showHightWheelDialog(backMaxTemperature, backMinTemperature, maxTemperature, minTemperature);
                break;
            case LOW:
                isShowLowWheel = true;
                mMenuButton.setBackgroundResource(R.drawable.low_wheel_img);
                mColoredTapeView.setLock(true);
                showLowWheelDialog(backMaxTemperature, backMinTemperature, maxTemperature, minTemperature);
        }
    }


    /**
     * Enables the four basic object buttons, or greys them to alpha 0.3 and disables them; the
     * polygon buttons are not touched.
     */
    private void checkObjects(boolean isEnable) {

        mLineObjectImageView.setAlpha(isEnable? 1f : 0.3f);
        mLineObjectImageView.setEnabled(isEnable);

        mSquareObjectImageView.setAlpha(isEnable? 1f : 0.3f);
        mSquareObjectImageView.setEnabled(isEnable);

        mCircleObjectImageView.setAlpha(isEnable? 1f : 0.3f);
        mCircleObjectImageView.setEnabled(isEnable);

        mPointObjectImageView.setAlpha(isEnable? 1f : 0.3f);
        mPointObjectImageView.setEnabled(isEnable);
    }

    private void showPathTouchDialog() {

        // 收缩面板，方便用户操作。
        retractView();

        // Closing the hint, by the timer or by the user, toggles path drawing on the overlay.
        // Finishing the path turns drawing off, converts the path through setPathTouchBounds and
        // creates the polygon.
        final PathTouchDialog pathTouchDialog = new PathTouchDialog(this, new PathTouchDialog.DismissListener() {

            @Override
            public void dismiss() {


                pathTouchView.setTouchPath(!pathTouchView.ismTouchPath(), new PathView.TouchPathListener() {

                    @Override
                    public void finish(Rect bounds, Point[] dstPoint) {

                        // 拓展被收缩的面板
                        extendsView();
                        // 关闭绘制线条的view，不影响对其他对象的操作
                        pathTouchView.setTouchPath(false, null);
                        // 记录下创建的点集对象
                        setPathTouchBounds(bounds, dstPoint);

                        // 创建点集对象
                        addAnalysers(AnalyserType.POLYGON);
                    }
                });
            }
        });
        pathTouchDialog.show();
        // The hint closes itself after 2000 ms.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                pathTouchDialog.dismiss();
            }
        }, 2000);
    }

    /**
     * Single-button notice shown when an active isotherm blocks a dimming action; its button does
     * nothing further.
     */
    private void hint() {
        new DialogWithSingleBtn(mContext, getResources().getString(R.string.base_dialog_tip),
                getResources().getString(R.string.tip_content), getResources().getString(R.string.ok)).showDialog(new DialogWithSingleBtn.DialogWithSingleBtnInterface() {

                    @Override
                    public void dialogWithSingleBtnOnClick() {


                    }
                });
    }

    /**
     * Opens the delete popup 240 pixels to the left of the clear button and highlights the button
     * while it is shown; a tap while the popup is open does nothing.
     */
    private void clearAnalyze() {
        analysersInterfaceList = mManagerAnalyser.getAllAnalyser();

        if (! mDelectAnalyserPopupWindow.isShowing()) {
            mClearTv.setTextColor(getResources().getColor(R.color.color_blue));
            mClearIv.setImageResource(R.drawable.clear_up);
            mDelectAnalyserPopupWindow.showAsDropDown(mClearAnalyzeLayout, -240, 0);
        }
    }

    /**
     * On confirmation the panel closes, the view's difference mode is reset, all analysers are
     * removed, the rows are refreshed and the clear button is hidden; cancel changes nothing.
     */
    private void showDelectDialog() {
        final DialogNormal dialog = new DialogNormal(getResources().getString(R.string.delect), getResources().getString(R.string.sure_delect_all_object), mContext);
        dialog.show(new DialogNormal.DialogNormalClickListener() {

                        @Override
                        public void onDialogNormalOkBtnClick() {
                            dialog.dismiss();
                            isChanged = true;
                            retractView();
                            //差值模式下才需要操作
                            if (isselectTempDiff) {
                                mAnalyserIfrCameraShow.setDiffTempMode(false);
                                mAnalyserIfrCameraShow.setLockMove(false);
                                mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                                mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                            }
                            mManagerAnalyser.removeAllAnalyser();

                            updateAnalyserTemperature();

                            mDelectAnalyserPopupWindow.dismiss();
                            mClearAnalyzeLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onDialogNormalCancelBtnClick() {

                        }
                    });
    }

    /**
     * 分析对象根据设置单位显示
     *
     * @param temperature
     * @return
     */
    private float convertTemperatureToRightUnit(float temperature) {
        // Celsius to the display unit; the reverse direction goes through convertTemp2C or
        // AppUnitManager.getC.
        return AppUnitManager.convertCByAppUnit(this, temperature);
    }

    private void updateAnalyserTemperature() {
        analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
        mAnalyserList.clear();

        if(analysersInterfaceList != null) {
            for (AnalysersInterface item : analysersInterfaceList) {
                // Each analyser is measured on the corrected matrix held by mImageCalcTempUtils.
                // The results are written into its bean and pushed back, so the view redraws its
                // labels.
                mImageCalcTempUtils.calcVideoAnalyserTemparature(item);
                float avgTemparature = mImageCalcTempUtils.getAnalyzeAvgTemperature();
                float maxTemparature = mImageCalcTempUtils.getAnalyzeMaxTemperature();
                float minTemparature = mImageCalcTempUtils.getAnalyzeMinTemperature();
                PointF maxPoint = mImageCalcTempUtils.getAnalyzeMaxPoint();
                PointF minPoint = mImageCalcTempUtils.getAnalyzeMinPoint();

                AnalyserBean analyserBean = item.getAnalyserEntity();
                analyserBean.setTempAvg(avgTemparature);
                analyserBean.setTempMax(maxTemparature);
                analyserBean.setMaxTempPoint(maxPoint);
                analyserBean.setTempMin(minTemparature);
                analyserBean.setMinTempPoint(minPoint);

                item.setAnalyserEntity(analyserBean, true);

                // Outside difference mode each analyser gets one row holding only the values its
                // mark type selects; NONE gives a row with just the name.
                if (!isselectTempDiff) {
                    AlalyzeTemperature analyzeTemperature = new AlalyzeTemperature();
                    analyzeTemperature.setAlayzeName(item.getTitle());
                    switch (analyserBean.getMarkType()) {
                        case HIGH:// 最大值模式
                            analyzeTemperature.setMaxAlalyzeTemperature(getResources().getString(R.string.max)+":"+ ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMax())));
                            break;
                        case LOW:// 最小值模式
                            analyzeTemperature.setMinAlalyzeTemperature(getResources().getString(R.string.min)+":"+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMin())));
                            break;
                        case AVG:// 平均值模式
                            analyzeTemperature.setAvgAlalyzeTemperature(getResources().getString(R.string.avg)+":"+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempAvg())));
                            break;
                        case HIGH_LOW:// 最大值，最小值模式
                            String maxStr = getResources().getString(R.string.max)+":"+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMax()));
                            String minStr = getResources().getString(R.string.min)+":"+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMin()));
                            analyzeTemperature.setMaxAlalyzeTemperature(maxStr);
                            analyzeTemperature.setMinAlalyzeTemperature(minStr);
                            break;
                        case HIGH_AVG:// 最大值，平均值模式
                            String maxStr2 = getResources().getString(R.string.max)+":"+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMax()));
                            String avgStr2 = getResources().getString(R.string.avg)+":"+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempAvg()));
                            analyzeTemperature.setMaxAlalyzeTemperature(maxStr2);
                            analyzeTemperature.setAvgAlalyzeTemperature(avgStr2);
                            break;
                        case LOW_AVG:// 最小值，平均值模式
                            String minStr3 = getResources().getString(R.string.min)+":"+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMin()));
                            String avgStr3 = getResources().getString(R.string.avg)+":"+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempAvg()));
                            analyzeTemperature.setMinAlalyzeTemperature(minStr3);
                            analyzeTemperature.setAvgAlalyzeTemperature(avgStr3);
                            break;
                        case HIGH_AVG_LOW:// 最大值，最小值，平均值模式
                            String maxStr4 = getResources().getString(R.string.max)+":"+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMax()));
                            String minStr4 = getResources().getString(R.string.min)+":"+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMin()));
                            String avgStr4 = getResources().getString(R.string.avg)+":"+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempAvg()));
                            analyzeTemperature.setMaxAlalyzeTemperature(maxStr4);
                            analyzeTemperature.setMinAlalyzeTemperature(minStr4);
                            analyzeTemperature.setAvgAlalyzeTemperature(avgStr4);
                            break;
                    }
                    mAnalyserList.add(analyzeTemperature);
                }

            }

            // Difference mode replaces the rows with one row per pair reported by the view.
            if(isselectTempDiff) {
                mAnalyserList.clear();
                // 差值模式下，得到所有差值的列表。
                ArrayList<AnalyserDeltaTemp> list = mAnalyserIfrCameraShow.getAnalyserDeltaTempList();
                if (list != null && list.size() != 0) {
                    for(AnalyserDeltaTemp item : list) {
                        AnalysersInterface analyser0 = item.getAnalyserOne();
                        AnalysersInterface analyser1 = item.getAnalyserOther();

                        AnalyserBean analyserBean0 = analyser0.getAnalyserEntity();
                        AnalyserBean analyserBean1 = analyser1.getAnalyserEntity();
                        AlalyzeTemperature analyzeTemperature = new AlalyzeTemperature();
                        // A0-A1
                        analyzeTemperature.setAlayzeName(analyser0.getTitle() + "△" + analyser1.getTitle());

                        // The first branch whose mark types share values wins. HIGH_LOW against
                        // HIGH_AVG shares only the maximum, so only a max difference is shown,
                        // while HIGH against LOW shares nothing and the row keeps just its name.
                        // Differences are taken after converting each value to the display unit,
                        // so 50 °C and 40 °C give 18 in Fahrenheit (122 minus 104) and 10 in
                        // Celsius.
                        AnalyserMarkType markType0 = analyserBean0.getMarkType();
                        AnalyserMarkType markType1 = analyserBean1.getMarkType();
                        if ((AnalyserMarkType.HIGH == markType0 && (AnalyserMarkType.HIGH == markType1 || AnalyserMarkType.HIGH_LOW == markType1 || AnalyserMarkType.HIGH_AVG == markType1 || AnalyserMarkType.HIGH_AVG_LOW == markType1))
                                || (AnalyserMarkType.HIGH == markType1 && (AnalyserMarkType.HIGH_LOW == markType0 || AnalyserMarkType.HIGH_AVG == markType0 || AnalyserMarkType.HIGH_AVG_LOW == markType0))
                                || (AnalyserMarkType.HIGH_LOW == markType0 && AnalyserMarkType.HIGH_AVG == markType1)
                                || (AnalyserMarkType.HIGH_AVG == markType0 && AnalyserMarkType.HIGH_LOW == markType1)) {
                            // 最大值差值模式
                            String maxStr = getResources().getString(R.string.max_diff)+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean0.getTempMax()) - convertTemperatureToRightUnit(analyserBean1.getTempMax()));
                            analyzeTemperature.setMaxAlalyzeTemperature(maxStr);
                        } else if ((AnalyserMarkType.LOW == markType0 && (AnalyserMarkType.LOW == markType1 || AnalyserMarkType.HIGH_LOW == markType1 || AnalyserMarkType.LOW_AVG == markType1 || AnalyserMarkType.HIGH_AVG_LOW == markType1))
                                || (AnalyserMarkType.LOW == markType1 && (AnalyserMarkType.HIGH_LOW == markType0 || AnalyserMarkType.LOW_AVG == markType0 || AnalyserMarkType.HIGH_AVG_LOW == markType0))
                                || (AnalyserMarkType.HIGH_LOW == markType0 && AnalyserMarkType.LOW_AVG == markType1)
                                || (AnalyserMarkType.LOW_AVG == markType0 && AnalyserMarkType.HIGH_LOW == markType1)) {
                            // 最小值差值模式
                            String minStr = getResources().getString(R.string.min_diff)+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean0.getTempMin())- convertTemperatureToRightUnit(analyserBean1.getTempMin()));
                            analyzeTemperature.setMinAlalyzeTemperature(minStr);
                        } else if ((AnalyserMarkType.AVG == markType0 && (AnalyserMarkType.AVG == markType1 || AnalyserMarkType.HIGH_AVG == markType1 || AnalyserMarkType.LOW_AVG == markType1 || AnalyserMarkType.HIGH_AVG_LOW == markType1))
                                || (AnalyserMarkType.AVG == markType1 && (AnalyserMarkType.HIGH_AVG == markType0 || AnalyserMarkType.LOW_AVG == markType0 || AnalyserMarkType.HIGH_AVG_LOW == markType0))
                                || (AnalyserMarkType.HIGH_AVG == markType0 && AnalyserMarkType.LOW_AVG == markType1)
                                || (AnalyserMarkType.LOW_AVG == markType0 && AnalyserMarkType.HIGH_AVG == markType1)) {
                            // 平均值差值模式
                            String avgStr = getResources().getString(R.string.avg_diff)+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean0.getTempAvg()) - convertTemperatureToRightUnit(analyserBean1.getTempAvg()));
                            analyzeTemperature.setAvgAlalyzeTemperature(avgStr);
                        } else if ((AnalyserMarkType.HIGH_LOW == markType0 && (AnalyserMarkType.HIGH_LOW == markType1 || AnalyserMarkType.HIGH_AVG_LOW == markType1))
                                || (AnalyserMarkType.HIGH_AVG_LOW == markType0 && AnalyserMarkType.HIGH_LOW == markType1)) {
                            // 最大、小值差值模式
                            String maxStr = getResources().getString(R.string.max_diff)+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean0.getTempMax()) - convertTemperatureToRightUnit(analyserBean1.getTempMax()));
                            String minStr = getResources().getString(R.string.min_diff)+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean0.getTempMin()) - convertTemperatureToRightUnit(analyserBean1.getTempMin()));
                            analyzeTemperature.setMaxAlalyzeTemperature(maxStr);
                            analyzeTemperature.setMinAlalyzeTemperature(minStr);
                        } else if ((AnalyserMarkType.HIGH_AVG == markType0 && (AnalyserMarkType.HIGH_AVG == markType1 || AnalyserMarkType.HIGH_AVG_LOW == markType1))
                                || (AnalyserMarkType.HIGH_AVG_LOW  == markType0 && AnalyserMarkType.HIGH_AVG == markType1)) {
                            // 最大值、平均值差值模式
                            String maxStr2 = getResources().getString(R.string.max_diff)+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean0.getTempMax()) - convertTemperatureToRightUnit(analyserBean1.getTempMax()));
                            String avgStr2 = getResources().getString(R.string.avg_diff)+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean0.getTempAvg()) - convertTemperatureToRightUnit(analyserBean1.getTempAvg()));
                            analyzeTemperature.setMaxAlalyzeTemperature(maxStr2);
                            analyzeTemperature.setAvgAlalyzeTemperature(avgStr2);
                        } else if ((AnalyserMarkType.LOW_AVG == markType0 && (AnalyserMarkType.LOW_AVG == markType1 || AnalyserMarkType.HIGH_AVG_LOW == markType1))
                                || (AnalyserMarkType.HIGH_AVG_LOW  == markType0 && AnalyserMarkType.LOW_AVG == markType1)) {
                            // 最小值、平均值差值模式
                            String minStr3 = getResources().getString(R.string.min_diff)+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean0.getTempMin()) - convertTemperatureToRightUnit(analyserBean1.getTempMin()));
                            String avgStr3 = getResources().getString(R.string.avg_diff)+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean0.getTempAvg()) - convertTemperatureToRightUnit(analyserBean1.getTempAvg()));
                            analyzeTemperature.setMinAlalyzeTemperature(minStr3);
                            analyzeTemperature.setAvgAlalyzeTemperature(avgStr3);
                        } else if (AnalyserMarkType.HIGH_AVG_LOW == markType0 && AnalyserMarkType.HIGH_AVG_LOW == markType1) {
                            // 最大、小、平均值差值模式
                            String maxStr4 = getResources().getString(R.string.max_diff)+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean0.getTempMax()) - convertTemperatureToRightUnit(analyserBean1.getTempMax()));
                            String minStr4 = getResources().getString(R.string.min_diff)+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean0.getTempMin()) - convertTemperatureToRightUnit(analyserBean1.getTempMin()));
                            String avgStr4 = getResources().getString(R.string.avg_diff)+ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean0.getTempAvg()) - convertTemperatureToRightUnit(analyserBean1.getTempAvg()));
                            analyzeTemperature.setMaxAlalyzeTemperature(maxStr4);
                            analyzeTemperature.setMinAlalyzeTemperature(minStr4);
                            analyzeTemperature.setAvgAlalyzeTemperature(avgStr4);
                        }
                        mAnalyserList.add(analyzeTemperature);

                    }
                }

            }
        }

        // The adapter holds mAnalyserList itself, so a change notice is enough.
        mAnalyserInfoListAdapter.notifyDataSetChanged();
    }
    /**
     * Selects a built-in palette: preview positions 3, 4 and 5 are stored as 4, 11 and 9 and the
     * others unchanged. The image is then redrawn with the stored dimming settings and both
     * selectors follow.
     */
    private void setColoredTape(int position){
        mPreviewPaletteIndex =position;
        //预览索引转换为保存索引
        if(position==3){
            mSavePaletteIndex=4;
        }
        else if(position==4){
            mSavePaletteIndex=11;
        }
        else if(position==5){
            mSavePaletteIndex=9;
        }
        else {
            mSavePaletteIndex=position;
        }
        switchPalette();
        //之后刷新bitmap
        NativeMethod.temp2Bitmap(y16Shorts , mDimmingMode, temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), mSavePaletteIndex,
                scale,mEqualLine,mBitmap);
        //更新应用
        mImageView.setImageBitmap(mBitmap);
        mColoredTapeView.setCurrentIndex(mPreviewPaletteIndex);
        mPalletGLAdapter.setCurrentItem(mPreviewPaletteIndex);
        mPopupWindow1.dismiss();
    }
    /**
     * Places the wheel at the left edge and vertical centre of the tape's high lock area, in
     * screen coordinates. With back 25..45 and band 30..40 it passes 30, 55 and 40 as minVlaue,
     * cusrValue and maxValue; 55 is 45 plus half of 20, rounded by adding 0.5 and truncating.
     * Equal back values pass the same value three times.
     */
    private void showHightWheelDialog(float backMax, float backMin, float max, float min) {
        int[] locations = new int[2];
        mColoredTapeView.getLocationOnScreen(locations);
        int x = locations[0] + mColoredTapeView.getHighLockBackRect().left;
        int y = locations[1] + mColoredTapeView.getHighLockBackRect().top + mColoredTapeView.getHighLockBackRect().height() / 2;

        // 2 高温滚轮
        if(backMax == backMin) {
            showWheelDialog(x, y, (int)(backMax), (int)(backMax), (int)(backMax), 2);
        } else {
            showWheelDialog(x, y, (int)(min + 0.5f), (int)(backMax + (backMax - backMin) / 2 + 0.5f), (int)(max + 0.5f), 2);
        }
    }

    /**
     * Mirror of the high wheel: with back 25..45 and band 30..40 it passes 15, 40 and 30. The cast
     * truncates toward zero, so for negative results adding 0.5 rounds upward, and -15.5 becomes
     * -15.
     */
    private void showLowWheelDialog(float backMax, float backMin, float max, float min) {
        int[] locations = new int[2];
        mColoredTapeView.getLocationOnScreen(locations);
        int x = locations[0] + mColoredTapeView.getLowLockBackRect().left;
        int y = locations[1] + mColoredTapeView.getLowLockBackRect().top + mColoredTapeView.getLowLockBackRect().height() / 2;

        // 1 低温滚轮
        if(backMax == backMin) {
            showWheelDialog(x, y, (int)(backMin), (int)(backMin), (int)(backMin), 1);
        } else {
            showWheelDialog(x, y, (int) (backMin - (backMax - backMin) / 2 + 0.5f), (int) max, (int) min, 1);
        }
    }

    /**
     * 1 for the low wheel and 2 for the high wheel; read by onTextChanged and onValueSaved.
     */
    private int dialogType;

    /**
     * Clamps cusrValue to the calibrated maximum and minVlaue to the calibrated minimum, both in
     * the display unit, so against a 150 °C limit a cusrValue of 160 becomes 150. A new dialog is
     * built on each call, sized for the orientation, with this activity as its text and dismiss
     * listener.
     */
    private void showWheelDialog(int x, int y, int minVlaue, int cusrValue,int maxValue, int dialogType) {

        //温度限制
        float maxLimit = convertTemperatureToRightUnit(calRangeMaxTemp);
        float minLimit = convertTemperatureToRightUnit(calRangeMinTemp);
        if (cusrValue > maxLimit) {
            cusrValue = (int) maxLimit;
        }
        if (minVlaue < minLimit) {
            minVlaue = (int) minLimit;
        }
        integerWheelDialog = new IntegerWheelDialog(mContext,minVlaue,  cusrValue, maxValue, "", false, false);


        if(integerWheelDialog.isShowing()) {
            return;
        }
        integerWheelDialog.show();
        integerWheelDialog.setPosition(x, y);
        if(isLandscape) {
            integerWheelDialog.setWidthHight(mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_big_width), mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_big_height));
        } else {
            integerWheelDialog.setWidthHight(mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_small_width), mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_small_height));
        }
        integerWheelDialog.setOnTextChangeListener(this);
        integerWheelDialog.setOnDismissListener(this);


        this.dialogType = dialogType;

    }

    /**
     * Live preview: moves the tape's band to the wheel value without re-rendering the image;
     * onValueSaved commits it.
     */
    @Override
    public void onTextChanged(int index, int val,View dialogView) {
        if (dialogType == 2) {
            if(maxTemperature != val) {
                maxTemperature = val;
            }
        } else if(dialogType == 1) {
            if(minTemperature != val) {
                minTemperature = val;
            }
        }
        mColoredTapeView.setLowHight(minTemperature, maxTemperature);
        mColoredTapeView.invalidate();
    }

    /**
     * Commits the wheel value, converts the band to Celsius as the manual limits and renders with
     * the current mode.
     */
    @Override
    public void onValueSaved(int index, int val,View dialogView) {


        if (dialogType == 2) {
            maxTemperature = val;

        } else if (dialogType == 1) {
            minTemperature = val;
        }
        mManualDimMaxTemperature = maxTemperature;
        mManualDimMinTemperature = minTemperature;
        //调用native方法
        mManualDimMaxTemperature = AppUnitManager.getC(mContext,mManualDimMaxTemperature);
        mManualDimMinTemperature = AppUnitManager.getC(mContext,mManualDimMinTemperature);
        manualDimming(mManualDimMinTemperature, mManualDimMaxTemperature);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onHighWheelChanged(float low, float high) {
    }
    @Override
    public void onLowWheelChanged(float low, float high) {
    }

    @Override
    public void onColorTapePopup() {
    }

    @Override
    public void onAfterUpChanged(Isotherm model) {
    }

    @Override
    public void onIsothermChanged(Isotherm model) {
        // 等温线变化时，同步更新等温线的Y16
        if (mColoredTapeView.isLock()) {
            return;
        }
        // Thresholds dragged on the tape arrive in the display unit and go to Celsius and then to
        // Y16, so 104 °F becomes 40 and then 2000. Types 3 and 4 move both thresholds.
        if (isAddIsotherm) {

            switch (model.isothermType.getValue()) {
                case 1:
                    mEqualLine.setHighY16(temperature2Y16(convertTemp2C(model.highTemperature)));
                    break;
                case 2:
                    mEqualLine.setLowY16(temperature2Y16(convertTemp2C(model.lowTemperature)));
                    break;
                case 3:
                case 4:
                    mEqualLine.setLowY16(temperature2Y16(convertTemp2C(model.lowTemperature)));
                    mEqualLine.setHighY16(temperature2Y16(convertTemp2C(model.highTemperature)));
                    break;
            }
            mRunInOtherHandler.getHandler().removeCallbacks(null);
            // The render runs on the worker thread and the finished bitmap reaches the ImageView
            // through mHandler on the main thread; the task is skipped if the activity is
            // finishing by then.
            mRunInOtherHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (TpP256VAnalyzeImageActivity.this.isFinishing()) {
                        return;
                    }
                    NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature),
                            temperature2Y16(mManualDimMinTemperature), mSavePaletteIndex,
                            scale,mEqualLine,mBitmap);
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
    /**
     * The tape calls this when it locks; it only switches to manual mode, and the image changes on
     * the next render.
     */
    @Override
    public void setLock(float minT, float maxT) {
        mDimmingMode = 1;
        Logger.d(TAG,"setLock");

    }

    @Override
    public void manualDimming() {
        Logger.d(TAG,"manualDimming");
    }

    @Override
    public void manualDimmingInTemp(float minT, float maxT) {

    }
    /**
     * @param minTemperature
     * @param maxTemperature
     */
    private void manualDimming(float minTemperature, float maxTemperature) {
            NativeMethod.temp2Bitmap(y16Shorts,mDimmingMode,temperature2Y16(maxTemperature),temperature2Y16(minTemperature),
                    mSavePaletteIndex, scale,
                    mEqualLine,mBitmap);
            mImageView.setImageBitmap(mBitmap);

    }
    /**
     * The tape reports a manual band in the display unit; it is converted to Celsius, stored and
     * rendered.
     */
    @Override
    public void sendDimming(float minTemperature, float maxTemperature) {
        mManualDimMaxTemperature = maxTemperature;
        mManualDimMinTemperature = minTemperature;
        //调用native方法
        mManualDimMaxTemperature = AppUnitManager.getC(mContext,mManualDimMaxTemperature);
        mManualDimMinTemperature = AppUnitManager.getC(mContext,mManualDimMinTemperature);
        manualDimming(mManualDimMinTemperature, mManualDimMaxTemperature);

    }
    /**
     * Switches back to automatic dimming and redraws with mode 0, still passing the stored manual
     * limits.
     */
    @Override
    public void sendAutoDimmerMode() {
        mDimmingMode=0;
        NativeMethod.temp2Bitmap(y16Shorts , 0, temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), mSavePaletteIndex,
                scale,mEqualLine,mBitmap);
        mImageView.setImageBitmap(mBitmap);
    }


    @Override
    public void cancel() {
        // 恢复之前的所有修改信息
        mImageCalcTempUtils.calcOverallTemperatureAndPoint();
        parametersChangedAndUpdateView();
        updateAnalyserTemperature();
        if (currentDistance != mDistance) {
            currentDistance = mDistance;
            mParamSettingLayout.setDistance(currentDistance);
        }
        if (currentEmissType != mEmissType || currentEmiss != mEmiss) {
            currentEmissType = mEmissType;
            currentEmiss = mEmiss;
            mParamSettingLayout.setEmiss(currentEmissType, currentEmiss);
        }
        if (currentReflectT != mReflectT) {
            currentReflectT = mReflectT;
            mParamSettingLayout.setReflectT(currentReflectT);
        }
        // Recomputes with the restored values (the lines at the top still use the edited ones).
        onEmissivityChange(currentEmissType, currentEmiss);
        showToast(R.string.restore_success);
    }

    @Override
    public void complete() {

        // Applying keeps the edited values: the overall extremes, cursors and analyser values are
        // refreshed and the layout returns to the object panel.
        mImageCalcTempUtils.calcOverallTemperatureAndPoint();
        parametersChangedAndUpdateView();
        updateAnalyserTemperature();
        showToast(R.string.apply_success);

        // 布局切回原来的样式
        mObjectButtonView.setObjButtonSelected();
        mParamButtonView.setParamButtonUnSelected();
        switchToObjectButton();
    }

    @Override
    public void onEmissivityChange(int emissType, int emiss) {

        // Rebuilds the corrected matrix, the Y16 data and the extremes, then updates the cursors,
        // the tape band and the analyser rows.
        currentEmissType = emissType;
        currentEmiss = emiss;
        calcTempAndRefreshBitmap();
        mImageCalcTempUtils.calcOverallTemperatureAndPoint();
        parametersChangedAndUpdateView();
        updateAnalyserTemperature();

    }

    @Override
    public void onReflectTChange(int reflectTemp) {
        // The panel reports the value in the display unit; it is converted to Celsius and
        // truncated, so 77 °F gives 25.
        currentReflectT = (int)AppUnitManager.getC(mContext, reflectTemp);
        calcTempAndRefreshBitmap();

        parametersChangedAndUpdateView();
        updateAnalyserTemperature();
    }
    private void calcTempAndRefreshBitmap() {
        destTempmatrix = new float[currentTempmatrix.length];
        int mGears = mGuideIrImageBaseInfo.getDescriptionData().measure_param.gears;
        // The correction runs only when emissivity, distance or reflected temperature differs from
        // the stored baseline; otherwise the file matrix is copied as is.
        if (mEmiss == currentEmiss && mDistance == currentDistance && mReflectT == currentReflectT) {
            System.arraycopy(currentTempmatrix, 0, destTempmatrix, 0, currentTempmatrix.length);
        } else {
            // Emissivities are passed as fractions (95 becomes 0.95), together with the gear value
            // from the description data.
            NativeMethod.CorrectionTempmatrix(currentTempmatrix, destTempmatrix, mEmiss / 100f, currentEmiss / 100f, mDistance, currentDistance, currentReflectT, mGears);
        }
        // 必须重新计算新的图片温度数据
        y16Shorts = new short[destTempmatrix.length];
        // 将修正后的温度数据转化为y16
        for (int i = 0; i < destTempmatrix.length; i++) {
            // Y16 is the temperature times 50 cast to short: 36.5 gives 1825 and -20 gives -1000.
            // Above about 655 the product no longer fits in a short and wraps.
            y16Shorts[i] = (short) (destTempmatrix[i] * 50);
        }
        // A new calculator wraps the corrected matrix, so analysers measured afterwards see the
        // new parameters.
        mImageCalcTempUtils = new ImageCalcTempUtilsT664(null, destTempmatrix, scale, mIrWidth, mIrHeight, null);
        // 计算整幅图像的最大，最小和中心温度值
        mImageCalcTempUtils.calcOverallTemperatureAndPoint();
        imageMaxT = mImageCalcTempUtils.getOverallMaxTemperature();
        imageMinT = mImageCalcTempUtils.getOverallMinTemperature();
        imageCenterT = mImageCalcTempUtils.getCentrePointTemperature();
        imageMaxTPoint = mImageCalcTempUtils.getOverallMaxTemparaturePoint();
        imageMinTPoint = mImageCalcTempUtils.getOverallMinTemperaturePoint();
        // The band and the Y16 extremes used by the isotherm presets are reset to the new image
        // extremes.
        maxTemperature = imageMaxT;
        minTemperature = imageMinT;
        imageMaxY16=temperature2Y16(maxTemperature);
        imageMinY16=temperature2Y16(minTemperature);
        Logger.d(TAG, "imageMaxT===>"+imageMaxT+"  imageMinT===>"+imageMinT+"  imageCenterT===>"+imageCenterT);
    }

    @Override
    public void onDistanceChange(float distance) {
        currentDistance = distance;
        calcTempAndRefreshBitmap();
        mImageCalcTempUtils.calcOverallTemperatureAndPoint();
        parametersChangedAndUpdateView();
        updateAnalyserTemperature();
    }

    /**
     * Unit index 1 is Fahrenheit and is converted, so 98.6 becomes 37; any other unit is returned
     * unchanged.
     */
    private float convertTemp2C(float temp) {

        int unitIndex = AppSettingManager.getTemperatureUnitIndex(this);
        // 1 为华氏度
        if(unitIndex == 1) {
            return ConvertUnitUtils.f2c(temp);
        }
        return temp;
    }
    /**
     * Each of the five set*Mode helpers marks one isotherm icon selected and the other four
     * normal. Every mode except None sets isAddIsotherm.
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


    /**
     * Copies the latest extremes into the image fields and redraws the cursors. The tape's band
     * moves to the new extremes only when the tape is unlocked, so a manual band survives
     * parameter edits.
     */
    private void parametersChangedAndUpdateView() {
        float maxT = mImageCalcTempUtils.getOverallMaxTemperature();
        float minT = mImageCalcTempUtils.getOverallMinTemperature();
        PointF maxTPoint = mImageCalcTempUtils.getOverallMaxTemparaturePoint();
        PointF minTPoint = mImageCalcTempUtils.getOverallMinTemperaturePoint();
        float centreT = mImageCalcTempUtils.getCentrePointTemperature();
        imageCenterT = centreT;
        imageMaxT = maxT;
        imageMinT = minT;
        updateHighLowCursorMarkShow(maxTPoint, minTPoint, maxT, minT, centreT);

        if (!mColoredTapeView.isLock()){
            mColoredTapeView.setLowHight(ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(imageMinT)),
                    ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(imageMaxT)));
        }
    }


    /**
     * Serializes each analyser for the file. Temperatures become tenths truncated to int (36.57
     * gives 365), a missing alarm or show type becomes 0, and points are divided by scale back to
     * IR pixels with truncation (301 at scale 3 gives 100).
     */
    private List<T664IrDescriptionData.AnalyserParam> setAnalyserList(ManagerAnalyser mManagerAnalyser) {
        List<T664IrDescriptionData.AnalyserParam> analyserParamList = new ArrayList<>();
        if (mManagerAnalyser != null && mManagerAnalyser.getAllAnalyser() != null) {
            for (AnalysersInterface item : mManagerAnalyser.getAllAnalyser()) {

                AnalyserBean analyserBean = item.getAnalyserEntity();
                T664IrDescriptionData.AnalyserParam analyserParam = new T664IrDescriptionData.AnalyserParam();
                if (analyserBean.getName() != null) {
                    analyserParam.setName(analyserBean.getName());
                }
                analyserParam.setAnalyser_type(analyserBean.getAnalyserType().getType());
                if (analyserBean.getAlarmType() != null) {
                    analyserParam.setAlarm_type(analyserBean.getAlarmType().getType());
                } else {
                    analyserParam.setAlarm_type(0);
                }
                analyserParam.setMax_temp((int) (analyserBean.getTempMax()*10));
                analyserParam.setMin_temp((int) (analyserBean.getTempMin()*10));
                if (analyserBean.getShowType() != null) {
                    analyserParam.setShow_type(analyserBean.getShowType().getType());
                } else {
                    analyserParam.setShow_type(0);
                }
                analyserParam.setEmiss(analyserBean.getEmiss());
                analyserParam.setMark_type(analyserBean.getMarkType().getType());
                analyserParam.setEmiss_type(analyserBean.getEmissType());
                analyserParam.setDistance(analyserBean.getDistance());
                analyserParam.setHumidity(analyserBean.getHumidity());
                analyserParam.setReflect_temp(analyserBean.getReflectT());
                analyserParam.setAvg_temp((int)(analyserBean.getTempAvg()*10));
                analyserParam.setAlarm_max((int)(analyserBean.getAlarmMaxTemp()*10));
                analyserParam.setAlarm_avg((int)(analyserBean.getAlarmAvgTemp()*10));
                analyserParam.setAlarm_min((int)(analyserBean.getAlarmMinTemp()*10));
                List<Point> list = new ArrayList<Point>();
                //点集合转为原图坐标的对象数组
                for (int i = 0, len = item.getPositionPoint().length; i < len; i++) {
                    int pointX = (int) (item.getPositionPoint()[i].x / scale);
                    int pointY = (int) (item.getPositionPoint()[i].y / scale);
                    list.add(new Point(pointX, pointY));
                }
                analyserParam.setPoint(list.toArray(new Point[0]));
                analyserParamList.add(analyserParam);

            }
        }
        return analyserParamList;
    }

    private void save() {
        // The marked image is built first from mBitmap, the cursors and the analysers.
        Bitmap finalBit = getFinalJpg();
        // 修改工程文件描述信息对象
        mGuideIrImageBaseInfo.getDescriptionData().mapping_param.manual_mapping=mDimmingMode;
        mGuideIrImageBaseInfo.getDescriptionData().mapping_param.tmax_mapping= (int) (mManualDimMaxTemperature*10);
        mGuideIrImageBaseInfo.getDescriptionData().mapping_param.tmin_mapping= (int) (mManualDimMinTemperature*10);
        mGuideIrImageBaseInfo.getDescriptionData().iso_param.iso_color=mIsotherm.color;//等温线1颜色
        mGuideIrImageBaseInfo.getDescriptionData().iso_param.iso_othercolor=mIsotherm.otherColor;//等温线2颜色
        mGuideIrImageBaseInfo.getDescriptionData().iso_param.iso_lowtemperature= (int)convertTemp2C(mIsotherm.lowTemperature);//低等温线温度
        mGuideIrImageBaseInfo.getDescriptionData().iso_param.iso_hightemperature=(int) convertTemp2C(mIsotherm.highTemperature);//高等温线
        mGuideIrImageBaseInfo.getDescriptionData().iso_param.iso_type=mIsotherm.isothermType.getValue();
        mGuideIrImageBaseInfo.getDescriptionData().measure_param.emiss=currentEmiss;
        mGuideIrImageBaseInfo.getDescriptionData().measure_param.distance= (int) (currentDistance*10);
        mGuideIrImageBaseInfo.getDescriptionData().measure_param.emiss_type=currentEmissType;
        mGuideIrImageBaseInfo.getDescriptionData().measure_param.reflectTemp=currentReflectT;
        mGuideIrImageBaseInfo.getDescriptionData().palette_param.palette_index=mSavePaletteIndex;
        // step2: 保存位图文件
        BitmapUtils.saveBitmap2file(finalBit, ifrImagePath);

        // 点集分析和分析设置信息会改变描述信息数据
        mGuideIrImageBaseInfo.getDescriptionData().analyser_param = setAnalyserList(mManagerAnalyser);
        // step3: 保存缩略图文件，压缩到1/4
        Bitmap thumoBitmap = ThumbnailUtils.extractThumbnail(finalBit, finalBit.getWidth() / 4, finalBit.getHeight() / 4);

        // The thumbnail is a quarter of each side, so 480 by 360 becomes 120 by 90; both bitmaps
        // are recycled after writing.
        BitmapUtils.saveBitmap2file(thumoBitmap, mFileThumbnailPath);
        finalBit.recycle();
        thumoBitmap.recycle();

        // step4: 保存文件的描述信息
        T664IrParamsUtils.getInstance().saveT664IrParamObj(ifrImagePath, mGuideIrImageBaseInfo, new T664SaveCallback() {
            @Override
            public void onSaveSuccess(String info) {
                // On success the media scanner is told about the file; a failure is only logged.
                MediaUtils.noticeMediaScanner(TpP256VAnalyzeImageActivity.this, ifrImagePath);
                Log.d("rrrr", "onSaveSuccess    " + info);
            }

            @Override
            public void onSaveFail(String errorInfo) {
                Log.d("rrrr", "onSaveFail    " + errorInfo);
            }
        });
    }

    private Bitmap getFinalJpg() {
        CursorsInfo cursorsInfo = new CursorsInfo();
        // The high and low cursors are shown in every save and use the extreme points from the
        // calculator, with one-decimal labels in the display unit.
        CursorInfo highCursor = new CursorInfo(true, new Point((int) (imageMaxTPoint.x), (int) (imageMaxTPoint.y)),
                ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit((imageMaxT))) + AppUnitManager.getTemperatureUnit(mContext));
        cursorsInfo.setHighCursor(highCursor);

        CursorInfo lowCursor = new CursorInfo(true, new Point((int) (imageMinTPoint.x), (int) (imageMinTPoint.y)),
                ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit((imageMinT))) + AppUnitManager.getTemperatureUnit(mContext));
        cursorsInfo.setLowCursor(lowCursor);

        boolean isShowCenterState = AppSettingManager.getCentreTStatus(mContext);
        // The centre cursor sits at half the bitmap size, (240, 180) for a 160 by 120 frame at
        // scale 3, and is shown only when the centre setting is on.
        CursorInfo centreCursor = new CursorInfo(isShowCenterState, new Point(mIrWidth * scale / 2, mIrHeight * scale / 2),
                ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit((imageCenterT))) + AppUnitManager.getTemperatureUnit(mContext));
        cursorsInfo.setCentreCursor(centreCursor);

        ArrayList<String> exifMarks = new ArrayList<String>();
        // Each enabled flag adds one text line: emissivity 95 is written as 0.95, and distance is
        // written in the app's unit with one decimal.
        if (markFlag.mIsDateOn) {
            String tmep = mContext.getResources().getString(R.string.analyze_activity_exit_date_mark) + ":";
            exifMarks.add(tmep + DateUtils.long2YMDString(System.currentTimeMillis()));
        }
        if (markFlag.mIsEmissionOn) {
            String tmep = mContext.getResources().getString(R.string.emissivity) + ":";
            exifMarks.add(tmep + (float) currentEmiss / 100);
        }

        if (markFlag.mIsHumidityOn) {
            String tmep = mContext.getResources().getString(R.string.humidity) + ":";
            exifMarks.add(tmep + currentHumidity + "%");
        }

        if (markFlag.mIsReflectOn) {
            String tmep = mContext.getResources().getString(R.string.reflect_title) + ":";
            exifMarks.add(tmep + currentReflectT + AppUnitManager.getTemperatureUnit(mContext));
        }

        if (markFlag.mIsDistanceOn) {
            String tmep = mContext.getResources().getString(R.string.distance) + ":";
            exifMarks.add(tmep + ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertMByAppUnit(mContext, currentDistance)) + AppUnitManager.getDistanceUnit(mContext));
        }

        // The helper draws cursors, analysers, text lines and the tape onto the image, laid out
        // for the camera config.
        return mDrawBitmapMarkHelper.drawMarkOnIrBitmap(mBitmap, cursorsInfo, mManagerAnalyser.getAllAnalyser(), exifMarks,
                mColoredTapeView, guideCameraConfig);
    }

    /**
     * OK shows progress, saves on this thread and finishes; cancel finishes without saving. Both
     * close the dialog first.
     */
    private void showQuitDialog() {
        final DialogNormal dialog = new DialogNormal(getResources().getString(R.string.img_analysis_quit_tip_title),
                getResources().getString(R.string.img_analysis_quit_tip_content), mContext);
                dialog.show(new DialogNormal.DialogNormalClickListener() {

                    @Override
                    public void onDialogNormalOkBtnClick() {
                        dialog.dismiss();
                        if (!mProgressDialog.isShowing()) {
                            mProgressDialog.show();
                        }
                        save();
                        finish();
                        overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
                    }

                    @Override
                    public void onDialogNormalCancelBtnClick() {
                        dialog.dismiss();
                        finish();
                        overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
                    }
                });
    }

    // 保存时写入图片的水印数据开关
    public class MarkFlag {
        /**
         * Each flag enables one watermark line in getFinalJpg; all default to false.
         */
        boolean mIsDateOn;
        boolean mIsDistanceOn;
        boolean mIsEmissionOn;
        boolean mIsHumidityOn;
        boolean mIsLogoOn;
        boolean mIsReflectOn;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back get the default handling. Back is consumed and follows the back
        // button's logic, but finishes without the slide transition.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if(isChanged||mColoredTapeView.isChanged()){
            showQuitDialog();
        }
        else {
            finish();
        }
        return true;
    }

    @Override
    protected void onPause() {
        // Stops the worker thread, which onResume replaces, closes the HSB dialog and clears the
        // image loader's memory cache.
        if (mRunInOtherHandler != null) {
            mRunInOtherHandler.quit(true);
        }
        if (mHsbDialog != null) {
            mHsbDialog.dismiss();
        }
        ImageLoader.getInstance().clearMemoryCache();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog if it is still showing and frees the display bitmap's pixels
        // unless they are already recycled.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        if(mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * Y16 forms of the image extremes, set by calcTempAndRefreshBitmap and used by the isotherm
     * presets.
     */
    private short imageMaxY16;
    private short imageMinY16;

    /**
     * Multiplies by 50 and casts, truncating toward zero: 36.5 gives 1825 and 0.03 gives 1.
     */
    private short temperature2Y16(float realTemperature) {
        return (short) (realTemperature * 50);
    }
    /**
     * Measurement helper over the corrected matrix, replaced on every calcTempAndRefreshBitmap
     * call.
     */
    private ImageCalcTempUtilsT664 mImageCalcTempUtils;

    /**
     * 后台生成伪彩图库的预览图片
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * Renders the seven previews off the main thread; mPalletList is the same list addCustom
         * edits on the main thread.
         */
        @Override
        protected Void doInBackground(Void... params) {
            initPalletList();
            return null;
        }

        /**
         * Runs on the main thread once the previews exist and hands them to the grid adapter.
         */
        @Override
        protected void onPostExecute(Void result) {
            mPalletGLAdapter.setData(mPalletList);
        }
    }
}
