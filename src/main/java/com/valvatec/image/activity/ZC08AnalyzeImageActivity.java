/*
 * Opens one saved infrared image file, converts its raw Y16 frame and measurement parameters into
 * temperatures and a palette-coloured bitmap, and lets the user edit and re-save it. getIrBaseData
 * parses the file, its frame header and the ITA helper, and finishes the screen for non-T664
 * files. initParam, initData and initEqualLine then fill the state that every render reads:
 * y16Shorts, mEqualLine, mDimmingMode with the manual bounds, and mSavePaletteIndex. Files passing
 * isZC08 render through NativeMethod and other families through generateBitmap. Analyser
 * statistics come from mImageCalcTempUtils, which calcTempAndRefreshBitmap rebuilds after each
 * parameter edit, and save writes image, thumbnail and parameters back to the same path.
 */
package com.valvatec.image.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.valvatec.capp.colorpick.ComplexCustomInfo;
import com.valvatec.capp.colorpick.CustomPseudoIRGBList;
import com.valvatec.capp.colorpick.PaletteEntity;
import com.valvatec.capp.dialog.ComplexHsbDialog;
import com.valvatec.capp.dialog.DialogCircleProgress;
import com.valvatec.capp.dialog.DialogNormal;
import com.valvatec.capp.dialog.DialogWithSingleBtn;
import com.valvatec.capp.dialog.HsbDialog;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.dialog.PathTouchDialog;
import com.valvatec.capp.http.HttpManager;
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
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.FileUtil;
import com.valvatec.capp.utils.ImgUtil;
import com.valvatec.capp.utils.LanguageUtil;
import com.valvatec.capp.utils.Logger;
import com.valvatec.capp.utils.MediaUtils;
import com.valvatec.capp.utils.PalletUtils;
import com.valvatec.capp.utils.ScreenUtils;
import com.valvatec.capp.utils.SdCardUtils;
import com.valvatec.capp.utils.SharedPrefsUtils;
import com.valvatec.capp.utils.XmlSettingUtils;
import com.valvatec.capp.utils.t664.ConvertUtils;
import com.valvatec.capp.utils.t664.T664IrDescriptionData;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.version.VersionConfigZC08;
import com.valvatec.capp.version.VersionFactory;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.capp.view.CustomButtonView;
import com.valvatec.capp.view.FocusImageView;
import com.valvatec.capp.view.LineMenu;
import com.valvatec.image.EqualLine;
import com.valvatec.image.ImageCalcTempUtilsT664;
import com.valvatec.image.NativeMethod;
import com.valvatec.image.thread.RunSingleThread;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.RtspConstants;
import com.valvatec.infrared.temp.helper.ITAHelper;
import com.valvatec.infrared.temp.model.TempParameter;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.infrared.temp.utils.TempCorrectionUtils;
import com.valvatec.infrared.temp.utils.TempUtils;
import com.valvatec.ita.BaseITACallback;
import com.valvatec.ita.io.DataITAISPResult;
import com.valvatec.ita.io.EnumITADRTType;
import com.valvatec.ita.io.EnumITAEqualLineType;
import com.valvatec.ita.io.EnumITAFieldAngle;
import com.valvatec.ita.io.EnumITAPixelFormat;
import com.valvatec.ita.io.EnumITARange;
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

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Image analysis screen: sets itself up from the device parameters (camera configuration,
 * palette and colour tape state, temperature range) and looks up the current palette from
 * the saved palette index.
 */
/**
 * Zc08系列
 */
/**
 * 红外点测分析
 */
public class ZC08AnalyzeImageActivity extends BaseActivity implements IntegerWheelDialog.OnTextChangListener, DialogInterface.OnDismissListener, ColoredTapeView.OnColoredTapeListener, KParameterView.ParameterListener {

    /**
     * The activity itself is the Context for dialogs, adapters, settings reads and resource
     * lookups across the screen, so every helper built here is tied to this activity's lifetime.
     */
    private Context mContext = this;

    private static final String TAG = "ZC08AnalyzeImage";

    /**
     * Cap of 35 on all analysers together. The add-button handlers in setListener compare
     * getAllAnalyserNums against the literal 35, which is the same value.
     */
    private static final int ALL_ANALYSER_NUM_MAX = 35;
    /**
     * Cap of 35 per analyser kind. addAnalysers and the two polygon buttons compare
     * getAnalyserNums for one AnalyserType against the literal 35, which is the same value.
     */
    private static final int ITEM_ANALYSER_NUM_MAX = 35;
    /**
     * Pager pages inflated in initViewPager. The isotherm page is left out of the pager for
     * versions that pass isZC17, but its buttons are still looked up and given listeners in
     * setListener.
     */
    private View isothermView;
    private View objectView;
    private View tempDiffView;
    /**
     * Back arrow. Its click handler shows the save-or-discard prompt when isChanged is set or the
     * colour tape reports a change, and otherwise finishes with a slide-out animation.
     */
    private ClickImageView mBackClickImageView;
    /**
     * Rendered image, mIrWidth*scale by mIrHeight*scale, first created in showImage. NativeMethod
     * and the ITA path draw into it in place, while the ZC17 paths assign a new bitmap to this
     * field, so code holding an older reference does not see later renders. save, getFinalJpg and
     * onDestroy use whatever this field holds last.
     */
    private Bitmap mBitmap;
    //用于存储色带
    private Bitmap mRightBitmap;
    //用于显示的色带
    private Bitmap mShowBitmap;

    /**
     * Annotation switches read only by getFinalJpg. A new MarkFlag has every field false, and
     * getFinalJpg adds one text line to the saved image for each switch that is true.
     */
    private MarkFlag markFlag = new MarkFlag();
    //Y16帧头数据
    //=== 全图 AD===
    private short[] y16HeadShorts;
    //Y16原始数据
    private short y16Shorts[];
    // 最大温度的Y16值
    //最大最小温度电平值
    private short imageMaxY16;
    // 最小温度的Y16值
    private short imageMinY16;
    // 最大温度值
    //原图最高最低温及中心点
    //最高温
    private float imageMaxT;
    //最大最小温度点位置
    //最高温点
    private PointF imageMaxTPoint;
    // 最小温度值
    //最低温
    private float imageMinT;
    //最低温点
    private PointF imageMinTPoint;
    // 画面中心点的温度值
    //中心温度
    private float imageCenterT;

    /**
     * Palette drawable ids from the camera config. initData hands them to the colour tape so its
     * index-based setCurrentIndex calls can draw the matching bar.
     */
    private int[] colorPaltterIDs;
    private FrameLayout mFrameLayout;

    private RelativeLayout mLinemenuLayout;
    private CustomButtonView mObjectButtonView;
    private CustomButtonView mParamButtonView;
    /**
     * Palette shortcut that replaces the line menu on isZC17 versions. It is made visible only
     * when the header camera mode is 9, and tapping it opens the palette popup.
     */
    private RelativeLayout rlColorTape;
    private FrameLayout mObjectBottomLayout;
    // 色带
    private ColoredTapeView mColoredTapeView;
    private AnalyserIfrCameraShow mAnalyserIfrCameraShow;
    // 线性菜单
    private LineMenu mLineMenu;
    /**
     * Parameter editor. Its callbacks for emissivity, reflected temperature, distance, humidity,
     * dimming, restore and apply are the KParameterView.ParameterListener methods implemented
     * further down.
     */
    private KParameterView mParamSettingLayout;
    private ImageView mLockUnLockIv;

    private LinearLayout indicatorLayout;
    /**
     * One indicator dot per pager page. Index 0 starts focused, and onPageSelected highlights the
     * position modulo the dot count.
     */
    private ImageView tips[];
    /**
     * Sliding analyser list panel placed by mLParams inside an AbsoluteLayout. An x of 0 means
     * fully shown, and an x of mParamsX means retracted.
     */
    private LinearLayout mMoevedLinearLayout;
    private LinearLayout mMoevedTextViewLayout;
    /**
     * Layout params of the sliding panel. extendsView, retractView and the drag handler change x
     * on this same object and then reapply it with setLayoutParams.
     */
    private AbsoluteLayout.LayoutParams mLParams;
    /**
     * Panel x when retracted, captured once in initViews. The drag handler clamps x into the range
     * from this value up to 0, so it is expected to be zero or negative.
     */
    private int mParamsX;
    private FocusImageView mExpendImageView;
    /**
     * Clear button. It is shown when analysers are loaded or added, and hidden when the last one
     * is deleted and while temperature-difference mode is on.
     */
    private FrameLayout mClearAnalyzeLayout;
    private TextView mClearTv;
    private ImageView mClearIv;
    // 中等温
    private ImageView mMiddleImageView;
    // 高低等温
    private ImageView mHighLowImageView;
    // 低等温
    private ImageView mLowIsothermImageView;
    // 高等温
    private ImageView mHighIsothermImageView;
    // 清除
    private ImageView mNoneImageView;
    private ImageView mHexagonObjectImageView;
    private ImageView mLineObjectImageView;
    private ImageView mSquareObjectImageView;
    private ImageView mCircleObjectImageView;
    private ImageView mPointObjectImageView;
    private ImageView mPointPolygonImageView;
    private ImageView mPointAiPolygonImageView;
    /**
     * Touch-down x on the expand handle. The drag handler measures horizontal movement from it to
     * decide whether a gesture is a drag or a tap.
     */
    private float mDownX;
    /**
     * Pages in display order. Its size sets how many indicator dots are created.
     */
    private List<View> mViewList;
    /**
     * Wheel dialog of the last showWheelDialog call. A new instance replaces it on every call.
     */
    private IntegerWheelDialog integerWheelDialog;
    private LinearLayout mTempDiffLayout;
    private TextView mTempDiffTextView;
    /**
     * Pager of isotherm, object and temperature-difference pages. initViewPager makes it vertical
     * in landscape and horizontal in portrait.
     */
    private DirectionalViewPager mViewPager;
    /**
     * Centre button of the line menu. Its background shows the current state: wheel, lock, unlock,
     * open or close.
     */
    private ImageView mMenuButton;
    private ImageView mTempDiffImageView;

	/**
	 * Grid position of the palette being previewed. mSavePaletteIndex holds the mapped index used
	 * for rendering and saving.
	 */
    // 调色盘索引
    /**
     * 预览的调色板的index
     */
    private int mPreviewPaletteIndex;//预览的伪彩板编号
    // 保存相册调色盘索引
    private int mSavePaletteIndex;
    /**
     * Palette colour tables loaded from assets. Each int packs four file bytes, so 256 colours
     * need a 1024-byte file. For isZC17A versions, init reverses one of these into the tape bitmap
     * according to the header camera mode (4 to 8).
     */
    private int [] baseBarPalletInt;
    private int [] blackWhiteBarPalletInt;
    private int [] fireScenePalletInt;
    private int [] rescuePalletInt;
    private int [] heatDetectPalletInt;
    /**
     * Isotherm as the colour tape sees it, with temperatures in the unit chosen in settings. save
     * converts them back to Celsius tenths before storing.
     */
    private Isotherm mIsotherm;

    /**
     * Isotherm thresholds and colours in Y16 form, read by every render call. Its type is the
     * renderer's code, which for ZC08 and ZC16 files differs from the Isotherm enum order.
     * initEqualLine and refreshEqualLine both follow that split.
     */
    private EqualLine mEqualLine;
    private ListView mAnalyserInfoListView;
    // 是否已添加等温线
    private boolean isAddIsotherm = false;
    /**
     * Which bottom tab is active. switchToObjectButton and switchToParamButton set it together
     * with the visible layouts.
     */
    private boolean isObjectButton = true;

    /**
     * Content of the palette popup. init inflates it, and it holds the palette grid and its back
     * button.
     */
    private View mConentView;
    /**
     * Outer frame that receives the path-drawing overlay, centred to match the image view.
     */
    private FrameLayout mContentFrameLayout;

    /**
     * Screen orientation. initData reads it to choose grid columns, and initViewPager reads it to
     * choose the pager direction. onConfigurationChanged updates only this flag.
     */
    private boolean isLandscape;
    /**
     * Isotherm colour choices. Settings store an index into this array, and the defaults in
     * initIsothermColor (0, 3, 2) give red, green and yellow for the high, low and middle bands.
     */
    private int[] colorArrays = {R.color.red, R.color.orange, R.color.yellow, R.color.green, R.color.blueness, R.color.blue, R.color.purple, R.color.magenta, R.color.white,
            R.color.pink};
    /**
     * Adapter for the analyser result list. It reads mAnalyserList and is notified at the end of
     * updateAnalyserTemperature.
     */
    private AnalyserInfoListAdapter mAnalyserInfoListAdapter;
    /**
     * Rows for the analyser list. updateAnalyserTemperature clears and refills it on every call,
     * so no other code should keep rows in it.
     */
    private List<AlalyzeTemperature> mAnalyserList = new ArrayList<>();
    /**
     * Guard for onWindowFocusChanged, so that stored analysers load only on the first focus change
     * and are not added twice.
     */
    private boolean isFirstLoad;
    //分析线阵图增加的一些需要用到的字段
    private ArrayList<AnalysersInterface> analysersInterfaceList;
    /**
     * Path of a user-made palette file under the app's root directory. It is read at start, when
     * Apply is pressed in the palette grid, and when the HSB dialog closes.
     */
    private String customPalettePath;
    /**
     * Colours decoded from the custom palette file, or null when the file was missing.
     * addCustomBitmapBean uses null to add the custom slot as an empty placeholder.
     */
    private int[] customColorArray;
    /**
     * True only when T664IrParamsUtils recognises the file and opens it. onCreateExt and init both
     * stop early when it is false.
     */
    private boolean isT664 = false;
    // 调色版GridView
    private GridView mGLGridView;
    // 调色版切换
    private boolean isSwitchPalette = false;
    /**
     * Multiplier from IR pixel coordinates to analyser coordinates.
     */
    //缩放倍率
    //分块
    /**
     * 图片的完整长宽和左边长宽的比，也就是图片被缩小了多少倍，用于绘制标记时需要把原始的比例缩小到现在用的比例
     */
    private int scale = 1;
    /**
     * Palette grid adapter, created in init. LoadDataTask hands it the preview list once all
     * previews are built.
     */
    private AnalyzePalletAdapter mPalletGLAdapter;
    /**
     * Preview entries in grid order: first one per plattleReflectArray entry, then one per custom
     * palette from the server. For a standard entry, index i matches plattleReflectArray[i] and
     * mRaw[i], which the grid click handler relies on.
     */
    private ArrayList<BitmapBean> mPalletList = new ArrayList<BitmapBean>();
    private PopupWindow mPalletPopupWindow;
    /**
     * Which wheel dialog is open: 2 edits the upper bound and 1 the lower bound. onTextChanged and
     * onValueSaved branch on it.
     */
    private int dialogType = 0;

    /**
     * Language code from LanguageUtil. initViews shrinks some label sizes for a few codes.
     */
    private String mCurrLanguage;

    /**
     * Progress dialog shown while quit-and-save runs. It is built once in initViews and dismissed
     * in onDestroy if still showing.
     */
    private DialogCircleProgress mProgressDialog;
    /**
     * Thumbnail path derived from the image path at start. save writes the quarter-size thumbnail
     * to this file.
     */
    public String mFileThumbnailPath;
    //红外图像信息
    private T664IrParams mGuideIrImageBaseInfo;

    private ClickImageView mPalletBack;
    private String temperatureUnit;
    private TextView mObjectTempText;
    private TextView mTemperatureUnitText;
    private boolean isShowHighWheel;
    private boolean isShowLowWheel;
    /**
     * Draws the cursors, analysers, text marks and tape onto the image that save writes.
     */
    private DrawBitmapMarkHelper mDrawBitmapMarkHelper;
    /**
     * Overlay showing the hottest, coldest and centre markers. It is created in
     * initAnalyserIfrCameraShow and updated by updateHighLowCursorMarkShow.
     */
    private HighLowCursorMarkShow mHighLowCursorMarkShow;
    /**
     * Polygon seed points in IR pixel coordinates, passed to the native stroke search in
     * addPolygonDefaultPoints. They come either from a drawn path or from the full-frame rectangle
     * set by the outline button.
     */
    private Point[] dstPoints;
    /**
     * Worker thread for isotherm re-renders. onResume creates and starts a new one, and onPause
     * quits the current one.
     */
    private RunSingleThread mRunInOtherHandler;
    /**
     * 红外图路径
     */
    private String ifrImagePath;
    /**
     * Temperature statistics helper. Each calcTempAndRefreshBitmap run replaces it, so other code
     * reads this field at the time of use rather than keeping its own copy.
     */
    private ImageCalcTempUtilsT664 mImageCalcTempUtils;
    /**
     * Overlay where the user draws a polygon outline. It has the same size and centring as the
     * image view, so drawn points share its screen area.
     */
    private PathView pathTouchView;
    //帧头信息
    private FPGATransferParameter mFPGATransferParams;

    /**
     * 图片标注开关
     */
    public class MarkFlag {
        /**
         * One switch per annotation line. Each switch that is true adds one text line to the saved
         * image in getFinalJpg.
         */
        boolean mIsLogoOn;
        boolean mIsEmissionOn;
        boolean mIsReflectOn;
        boolean mIsHumidityOn;
        boolean mIsDistanceOn;
        boolean mIsDateOn;
    }

    private int mBrightness;
    private int mContrast;
    /**
     * Sensor frame size read from the file. Every pixel buffer in this class is indexed as row *
     * mIrWidth + column.
     */
    private int mIrWidth;
    private int mIrHeight;
    /**
     * Raw palette resources from the camera config, indexed by grid position. They are converted
     * with PalletUtils when a standard palette is chosen.
     */
    private int[] mRaw;
    /**
     * Per-model configuration chosen in initData from the version name. Later code casts it to
     * VersionConfigZC08.
     */
    private GuideCameraConfig guideCameraConfig;
    /**
     * Bounds of a drawn path, converted to IR pixels by setPathTouchBounds.
     */
    private Rect pathTouchBounds;
    /**
     * View that shows mBitmap. Every render path ends by setting the bitmap on it again, because
     * some paths replace the bitmap object.
     */
    private ImageView mImageView;
    private DelectAnalyserPopupWindow mDelectAnalyserPopupWindow;
    private AnalyserDetailPopupWindow mAnalyserDetailPopupWindow;
    /**
     * 分析仪管理器
     */
    private ManagerAnalyser mManagerAnalyser;
    /*设置中保存的发射率类型*/
    private int mEmissType;
    /*设置中保存的发射率*/
    private int mEmiss;
    /*设置中保存的反射温度*/
    private int mReflectT;
    /*设置中保存的湿度*/
    private int mHumidity;
    /*设置中保存的目标距离*/
    private float mDistance;
    /**
     * Handler on the main thread. It runs the delayed first draw and the path dialog timeout, and
     * it receives renders posted back from the worker.
     */
    private Handler mHandler = new Handler();
    /**
     * Set by almost every edit. When it is true, back and the back arrow open the save-or-discard
     * dialog instead of finishing.
     */
    private boolean isChanged;
    /**
     * Set on any touch of the expand handle. The click listener then skips its own toggle once and
     * clears the flag, so a drag is not also treated as a click.
     */
    private boolean isTouch;
    /**
     * Atmosphere and optics values from the file's measure block. They feed the legacy
     * recalculation, and save writes them back unchanged.
     */
    private int atmosphericT;
    private int atmosphericTransmittance;
    private int opticalTransmittance;

    /**
     * Tape count from the camera config, used to size the palette grid adapter in init.
     */
    private int normalColorTapeCount;

    /**
     * Tape count from the ZC08 config, passed to the colour tape in initData.
     */
    private int colorTapeCount;

    /**
     * Maps grid position to the palette index used by the renderer and stored in the file. For
     * example, if entry 1 holds 8, picking the second preview renders with palette 8.
     */
    private int[] plattleReflectArray;
    /**
     * HSB palette editor, opened from the grid's custom button. Closing it reloads the custom
     * palette file and refreshes the custom grid slot.
     */
    private HsbDialog mHsbDialog;
    //等温色
    private int mHighIsothermColor;
    /**
     * Low and middle isotherm colours resolved from settings by initIsothermColor and used by the
     * isotherm buttons.
     */
    private int mLowIsothermColor;
    private int mMiddleIsothermColor;
    /**
     * Colour array of the chosen standard palette, refreshed whenever a standard palette is
     * picked.
     */
    private int[] currentPaletteArr;
    //是否开启了温差模式
    private boolean isSelectTempDiff;
    /**
     * Analysis-mark switches read from settings in init. updateAnalyserMarkType turns the three of
     * them into one mark type for new analysers.
     */
    private boolean avgStatus;
    /**
     * Palette grid column count, chosen in initData from the frame ratio and orientation.
     */
    private int colnum;
    private boolean maxStatus;
    /*底片最大温度*/
    // 手动调节的最大值温度(显示时区分温度单位了)
    //参数重定义
    //记录当前图像最高温及最低温   原始 最高下低温（参与后续计算）
    private float maxTemperature;
    private boolean minStatus;
    /*底片最小温度*/
	/**
	 * Manual range bounds in the unit shown to the user. mManualDimMaxTemperature and
	 * mManualDimMinTemperature hold the same bounds as uploaded by the device.
	 */
    // 手动调节的最小值温度(显示时区分温度单位了)
    private float minTemperature;
    /**
     * Temperature matrix read from the file, in Celsius per pixel. The legacy path recalculates
     * from it, and the ZC12 path overwrites it in place with measured values.
     */
    private float[] currentTempmatrix;
    /**
     * Legacy-path result: either the recalculated matrix or a copy of currentTempmatrix when no
     * parameter differs. It also backs the helper built in that path.
     */
    private float[] destTempmatrix;
    /**
     * Edited measurement parameters. initParam starts them from the file's secondary block, and
     * save stores them. The m-prefixed fields hold the originals that cancel restores.
     */
    private int currentReflectT;
    private int currentEmiss;
    private int currentEmissType;
    private int currentHumidity;
    private float currentDistance;
    /**
     * Frame aspect ratio from the camera config. initData matches it exactly against a few float
     * constants to pick the grid column count.
     */
    private float ratio;

    /**
     * Device version name, taken from the file's otherInfos when present and from productorType
     * otherwise. The DeviceUtils family checks run on it.
     */
    private String mVersionName;
    /**
     * Wider of the tape bound and the image extreme, computed in setColoredTapTempRange to size
     * the wheel's range.
     */
    private float backMinTemperature;
    private float backMaxTemperature;
    // 手动调节的最小值温度(设备上传原始温度)
    /**
     * 手动调色最低温度
     */
    private float mManualDimMinTemperature;
    // 手动调节的最大值温度(设备上传原始温度)
    //手动调光的最高最低温度
    /**
     * 手动调色最大温度
     */
    private float mManualDimMaxTemperature;

    /**
     * 调光模式
     */
    //0：自动调光，1：锁温
    /**
     * 0自动(混合)调色，其他为手动调色
     */
    private int mDimmingMode;
    //解析操作类
    private ITAHelper mITAHelper;
    //红外相机截图屏幕宽
    private int ifrScreenWidth;
    //红外相机截图屏幕高
    private int ifrScreenHeight;
    /**
     * True while the sliding panel is shown. extendsView and retractView keep it in step with
     * mLParams.x.
     */
    private boolean isExtend = false;
    /**
     * Set once a drag moves more than 10 pixels, so that on release the panel snaps by position
     * instead of toggling.
     */
    private boolean isMove = false;
    /**
     * Calibration range in Celsius. These defaults apply only until initData replaces them with
     * the file's range divided by 10. Temperatures outside the range are shown as out-of-range
     * text rather than numbers.
     */
    private float calRangeMinTemp = -20.0F;
    private float calRangeMaxTemp = 150.0F;

    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        // The layout is set first so the findViewById calls here and in initViews find their
        // views.
        setContentView(R.layout.activity_k_analyze_image);
        mImageView = (ImageView) findViewById(R.id.analyze_layout_image);
        // Full path of the image passed by the caller. The thumbnail path, every file read and the
        // final save all use it.
        ifrImagePath = getIntent().getStringExtra("ifr_full_path");
        mFileThumbnailPath = SdCardUtils.getGuideFileThumbnallPathByFilepath(mContext, ifrImagePath, 1);
        mEqualLine = new EqualLine();
        mIsotherm = new Isotherm();
        mCurrLanguage = LanguageUtil.getCurrLanguageCode();
        // The custom palette file is optional. When it is absent, customColorArray stays null and
        // the custom grid slot is shown without data.
        customPalettePath = CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + "/" + "Custom" + File.separator + "palette.raw";
        if (new File(customPalettePath).exists()) {
            customColorArray = FileUtil.palette2Array(customPalettePath);
        }
        // Asset palettes load before the file is parsed, so that init can build ZC17A tape bitmaps
        // from them.
        initPalletData();
        initViews();
        // getIrBaseData may call finish and leave isT664 false. The return below then skips all
        // further setup for unreadable or non-T664 files.
        getIrBaseData();
        if (!isT664) return;
        // The device name needs both the version name and the lens id, so it is set only when the
        // description data and otherInfos both exist.
        if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getDescriptionData() != null && mGuideIrImageBaseInfo.getDescriptionData().otherInfos != null && !TextUtils.isEmpty
                (mVersionName)) {
            mParamSettingLayout.setDeviceName(mVersionName, mGuideIrImageBaseInfo.getDescriptionData().otherInfos.lensID);
        }
        // Order matters here. initParam sets the current measurement values, initData uses them to
        // compute temperatures and extremes, initViewPager reads the isLandscape value set in
        // initData, and initEqualLine needs temperature2Y16, which relies on mITAHelper from
        // getIrBaseData.
        initParam();
        initData();
        initViewPager();
        initEqualLine();
        // showImage creates mBitmap, so it runs half a second after the setup above rather than
        // inside it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showImage();
            }
        }, 500);
        // Palette previews and the server request run off the main thread. onPostExecute hands the
        // finished list to the grid adapter created in init.
        new LoadDataTask().execute();
    }

    private void initPalletData() {
        // Each asset is read whole and packed four bytes per colour, so a 1024-byte file yields
        // 256 colours. byteArray2IntArray fills the array sized from the byte count.
        byte[] baseBar = TempUtils.readAssetsFile2Bytes("base_bar.raw");
        baseBarPalletInt = new int[baseBar.length / 4];
        TempUtils.byteArray2IntArray(baseBar, baseBarPalletInt);

        byte[] blackWhite = TempUtils.readAssetsFile2Bytes("black_white.raw");
        blackWhiteBarPalletInt = new int[blackWhite.length / 4];
        TempUtils.byteArray2IntArray(blackWhite, blackWhiteBarPalletInt);

        byte[] fireScene = TempUtils.readAssetsFile2Bytes("fireScene.raw");
        fireScenePalletInt = new int[fireScene.length / 4];
        TempUtils.byteArray2IntArray(fireScene, fireScenePalletInt);

        byte[] rescueBar = TempUtils.readAssetsFile2Bytes("rescue_bar.raw");
        rescuePalletInt = new int[rescueBar.length / 4];
        TempUtils.byteArray2IntArray(rescueBar, rescuePalletInt);

        byte[] heatDetect = TempUtils.readAssetsFile2Bytes("black_white.raw");
        heatDetectPalletInt = new int[heatDetect.length / 4];
        TempUtils.byteArray2IntArray(heatDetect, heatDetectPalletInt);
    }

    private void initViews() {
        // Looks up views, prepares the analyser list adapter and sets the unit label. It needs no
        // file data, so it can run before getIrBaseData.
        mContentFrameLayout = (FrameLayout) findViewById(R.id.content_frame_layout);
        mFrameLayout = (FrameLayout) findViewById(R.id.analyze_activity_framelayout_content);
        mColoredTapeView = (ColoredTapeView) findViewById(R.id.analyze_layout_image_palette);
        mAnalyserIfrCameraShow = (AnalyserIfrCameraShow) findViewById(R.id.analyserIfrCameraShow);
        mBackClickImageView = (ClickImageView) findViewById(R.id.back_guide_clickimageview);
        mObjectButtonView = (CustomButtonView) findViewById(R.id.object_button_view);
        mParamButtonView = (CustomButtonView) findViewById(R.id.param_button_view);
        mLinemenuLayout = (RelativeLayout) findViewById(R.id.linemenu_layout);
        mLineMenu = (LineMenu) findViewById(R.id.linemenu);
        mMenuButton = (ImageView) findViewById(R.id.id_button);
        mLockUnLockIv = (ImageView) findViewById(R.id.lock_unlock_iv);
        rlColorTape = (RelativeLayout) findViewById(R.id.rl_color_tape);
        mObjectBottomLayout = (FrameLayout) findViewById(R.id.object_bottom_layout);
        mParamSettingLayout = (KParameterView) findViewById(R.id.param_setting_layout);
        mParamSettingLayout.setLeftText(getResources().getString(R.string.restore));
        mParamSettingLayout.setParameterListener(this);
        indicatorLayout = (LinearLayout) findViewById(R.id.layout_viewpager_indicator);
        mClearAnalyzeLayout = (FrameLayout) findViewById(R.id.title_right_layout);
        mClearTv = (TextView) findViewById(R.id.tv_clear);
        mClearIv = (ImageView) findViewById(R.id.iv_clear);
        mMoevedLinearLayout = (LinearLayout) findViewById(R.id.moved_linear_layout);
        mMoevedTextViewLayout = (LinearLayout) findViewById(R.id.expand_textview_layout);
        // The sliding panel's starting x is remembered as the retracted position. Later changes
        // write x back into this same params object.
        mLParams = (AbsoluteLayout.LayoutParams) mMoevedLinearLayout.getLayoutParams();
        mParamsX = mLParams.x;
        mExpendImageView = (FocusImageView) findViewById(R.id.home_tools_expand_back);
        mExpendImageView.setGravity(Gravity.CENTER);
        mObjectTempText = (TextView) findViewById(R.id.object_temp_text);
        mAnalyserInfoListView = (ListView) findViewById(R.id.analyser_listView);
        mAnalyserInfoListAdapter = new AnalyserInfoListAdapter(mContext, mAnalyserList);
        mAnalyserInfoListView.setAdapter(mAnalyserInfoListAdapter);
        mTemperatureUnitText = (TextView) findViewById(R.id.temperatureunit);
        // The label shows the unit string chosen in settings, in parentheses, next to the object
        // temperature text.
        temperatureUnit = AppUnitManager.getTemperatureUnit(mContext);
        mTemperatureUnitText.setText("(" + temperatureUnit + ")");
        // Text sizes adjusted per language
        switch (mCurrLanguage) {
            case "es_ES":
                mObjectTempText.setTextSize(9);
                mTemperatureUnitText.setTextSize(12);
                mClearTv.setTextSize(14);
                break;
            case "en_ES":
                mObjectTempText.setTextSize(12);
                mTemperatureUnitText.setTextSize(11);
                break;
            case "de_ES":
                mObjectTempText.setTextSize(12);
                mTemperatureUnitText.setTextSize(12);
                mClearTv.setTextSize(7);
                break;
            case "fr_ES":
                mObjectTempText.setTextSize(10);
                mTemperatureUnitText.setTextSize(12);
                break;
            case "tr_ES":
                mObjectTempText.setTextSize(12);
                mTemperatureUnitText.setTextSize(12);
                break;
        }
        // One progress dialog is made per activity and reused by the quit-and-save path.
        if (mProgressDialog == null) {
            mProgressDialog = new DialogCircleProgress(ZC08AnalyzeImageActivity.this, getResources().getString(R.string.save_edit_file));
        }

    }


    private void initViewPager() {


        // Built after getIrBaseData and initData, so both the version name and the orientation are
        // known here.
        mViewList = new ArrayList<View>();
        isothermView = View.inflate(this, R.layout.isotherm_item_view_analyze_all, null);
        objectView = View.inflate(this, R.layout.object_item_view, null);
        tempDiffView = View.inflate(this, R.layout.temp_diff_item_view, null);

        mMiddleImageView = (ImageView) isothermView.findViewById(R.id.middle_isotherm);
        mHighLowImageView = (ImageView) isothermView.findViewById(R.id.highlow_isotherm);
        mLowIsothermImageView = (ImageView) isothermView.findViewById(R.id.low_isotherm);
        mHighIsothermImageView = (ImageView) isothermView.findViewById(R.id.high_isotherm);
        mNoneImageView = (ImageView) isothermView.findViewById(R.id.none_isotherm);

        mLineObjectImageView = (ImageView) objectView.findViewById(R.id.object_line);
        mSquareObjectImageView = (ImageView) objectView.findViewById(R.id.object_square);
        mCircleObjectImageView = (ImageView) objectView.findViewById(R.id.object_circle);
        mPointObjectImageView = (ImageView) objectView.findViewById(R.id.object_point);
        mHexagonObjectImageView = (ImageView) objectView.findViewById(R.id.object_hexagon);
        mHexagonObjectImageView.setVisibility(View.VISIBLE);
        mPointPolygonImageView = (ImageView) objectView.findViewById(R.id.object_polygon);
        mPointAiPolygonImageView = (ImageView) objectView.findViewById(R.id.object_ai_polygon);
        mPointPolygonImageView.setVisibility(View.VISIBLE);
        mPointAiPolygonImageView.setVisibility(View.VISIBLE);
        mTempDiffLayout = (LinearLayout) tempDiffView.findViewById(R.id.temp_diff_layout);
        mTempDiffImageView = (ImageView) tempDiffView.findViewById(R.id.temp_diff_img);
        mTempDiffTextView = (TextView) tempDiffView.findViewById(R.id.temp_diff_text);
        String productorType = "";
        // The version name falls back to productorType when otherInfos has none, the same rule
        // used elsewhere in this class.
        if (mGuideIrImageBaseInfo == null || mGuideIrImageBaseInfo.descriptionData == null || mGuideIrImageBaseInfo.descriptionData.otherInfos == null) {
            productorType = "";
        } else {
            productorType = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
            if (TextUtils.isEmpty(productorType)) {
                productorType = mGuideIrImageBaseInfo.productorType;
            }
        }

        // ZC17 devices have no isotherm page
        if (!TextUtils.isEmpty(productorType)  && DeviceUtils.isZC17(productorType)) {

        }else {
            // Empty or non-ZC17 versions get the isotherm page first. ZC17 pagers start with the
            // object page instead, which shifts every later page index by one.
            mViewList.add(isothermView);
        }
        mViewList.add(objectView);
        mViewList.add(tempDiffView);
        //添加小圆点
        tips = new ImageView[mViewList.size()];

        // One dot per page: three normally, two for ZC17. The first dot starts focused to match
        // the pager's opening page.
        for (int i = 0; i < tips.length; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_cycle_viewpager_indicator, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_indicator);
            tips[i] = imageView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            indicatorLayout.addView(view);
        }
        mViewPager = (DirectionalViewPager) findViewById(R.id.image_analyze_pager);
        ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(mViewList);
        mViewPager.setAdapter(mViewPagerAdapter);

        // 1: vertical, 0: horizontal
        if (isLandscape) {
            // Orientation code 1 stacks pages vertically for the landscape side layout, and 0
            // keeps horizontal paging.
            mViewPager.setOrientation(1);
        } else {
            mViewPager.setOrientation(0);
        }

    }

    /**
     * Runs initPalletList, which renders one full-size preview per palette and makes a blocking
     * network call, so it stays off the main thread. onPostExecute runs on the main thread and can
     * therefore update the adapter.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            initPalletList();//加载图片列表
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mPalletGLAdapter.setData(mPalletList);//更新显示图片列表
        }
    }

    private void getIrBaseData() {
        // The format check decides everything else: non-T664 files skip all parsing and the screen
        // finishes.
        isT664 = T664IrParamsUtils.getInstance().isT664File(ifrImagePath);

        if (isT664) {
            mGuideIrImageBaseInfo = T664IrParamsUtils.getInstance().openFile(ifrImagePath);
            // Header parsing needs the Y16 header bytes. Without them, y16Shorts and the header
            // fields stay unset and mFPGATransferParams stays null, which later null checks guard
            // against.
            if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.getY16HeadData() != null) {
                y16Shorts = mGuideIrImageBaseInfo.descriptionData.getY16ShortData();
                if (mGuideIrImageBaseInfo.descriptionData.getY16HeadData() != null) {
                    // Header bytes are read two per short, so a 2048-byte header becomes 1024
                    // shorts, which parseParam indexes by row.
                    y16HeadShorts = new short[mGuideIrImageBaseInfo.descriptionData.getY16HeadData().length / 2];
                    ConvertUtils.byteArray2ShortArray(mGuideIrImageBaseInfo.descriptionData.getY16HeadData(), y16HeadShorts);
                }

                //转为帧头参数
                if (mFPGATransferParams == null) {
                    // parseParam writes straight into this object, so it must exist before the
                    // call.
                    mFPGATransferParams = new FPGATransferParameter();
                }

                //先解析帧头
                parseParam();
            }

            // openFile can return null. The screen then closes and isT664 is cleared, so
            // onCreateExt and init stop early.
            if (mGuideIrImageBaseInfo == null) {
                isT664 = false;
                finish();
                return;
            }

            if (mGuideIrImageBaseInfo.descriptionData != null &&
                    mGuideIrImageBaseInfo.descriptionData.otherInfos != null &&
                    !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)) {
                mVersionName = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
            } else {
                mVersionName = mGuideIrImageBaseInfo.productorType;
            }

            // ZC17 versions hide the line menu. They show the palette shortcut only when the
            // header camera mode is 9, the same mode for which init selects a standard palette
            // index.
            if (!TextUtils.isEmpty(mVersionName) && DeviceUtils.isZC17(mVersionName)) {
                mLinemenuLayout.setVisibility(View.GONE);
                if (mFPGATransferParams != null && mFPGATransferParams.getCameraMode() == 9) {
                    rlColorTape.setVisibility(View.VISIBLE);
                } else {
                    rlColorTape.setVisibility(View.GONE);
                }
            } else {
                mLinemenuLayout.setVisibility(View.VISIBLE);
                rlColorTape.setVisibility(View.GONE);
            }


            // The helper receives the frame size, the version name and the header's cold/hot
            // status, or -1 when the header was not parsed. Its callback supplies a per-family
            // config file from assets and the calibration curve stored in the image itself.
            mITAHelper = new ITAHelper(mGuideIrImageBaseInfo.getIrWidth(), mGuideIrImageBaseInfo.getIrHeight(), mVersionName, mFPGATransferParams == null ? -1 : mFPGATransferParams.getColdHotStatus(), new BaseITACallback() {
                @Override
                public byte[] ReadConfig(int i, long l) {
                    // Families are checked in this order, so a name matching several checks gets
                    // the first matching file. Unknown names fall back to the ZC08A config file.
                    if (DeviceUtils.isZC08B(mVersionName)) {
                        return TempUtils.readAssetsFile2Bytes("ita_ZC08B.conf");
                    } else if
                    (DeviceUtils.isZC16(mVersionName)) {
                        return TempUtils.readAssetsFile2Bytes("ita_ZC16.conf");
                    } else if (DeviceUtils.isZC17(mVersionName)) {
                        return TempUtils.readAssetsFile2Bytes("ita_ZC17A.conf");
                    } else if (DeviceUtils.isZC12(mVersionName)) {
                        return TempUtils.readAssetsFile2Bytes("ita_ZC12A.conf");
                    } else {
                        return TempUtils.readAssetsFile2Bytes("ita_ZC08A.conf");
                    }
                }

                @Override
                public byte[] ReadCurveData(int i, EnumITAFieldAngle enumITAFieldAngle, EnumITARange enumITARange, int i1, long l) {
                    // Curve data comes from the file's own measure block, decoded from Base64
                    // without line wrapping, whatever field angle or range the library asks for.
                    return Base64.decode(mGuideIrImageBaseInfo.descriptionData.measure_param.curveBase64, Base64.NO_WRAP);
                }
            });
            // Builds the curve from the stored measure parameters before any temperature
            // conversion, because temperature2Y16 and getSecondTempMatrix both depend on it.
            mITAHelper.createCurvData(mGuideIrImageBaseInfo.descriptionData.measure_param);
            mITAHelper.setImageParam(EnumITAPixelFormat.ITA_RGB888, 1.0f, mVersionName);
        } else {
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
     * 图片区域
     *
     * @param pathTouchBounds
     */
    public void setPathTouchBounds(Rect pathTouchBounds, Point[] points) {

        // Inverting the view's current matrix maps on-screen touch points back to bitmap pixels,
        // and dividing by scale then gives IR pixels. With a view matrix that doubles the size and
        // scale 1, screen point (200, 100) maps to (100, 50).
        Matrix dstMatrix = new Matrix();
        mAnalyserIfrCameraShow.getcurrentMatrix().invert(dstMatrix);

        // Only the two corners of the rectangle are mapped. That keeps the rectangle axis-aligned
        // as long as the view matrix only scales and translates.
        float[] src = new float[]{pathTouchBounds.left, pathTouchBounds.top, pathTouchBounds.right, pathTouchBounds.bottom};
        float[] dst = new float[4];
        dstMatrix.mapPoints(dst, src);
        this.pathTouchBounds = new Rect((int) (dst[0] / scale), (int) (dst[1] / scale), (int) (dst[2] / scale), (int) (dst[3] / scale));
        // Every drawn point gets the same mapping. addPolygonDefaultPoints later reads these
        // points through getDstPoints.
        dstPoints = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            float[] oldDst = new float[2];
            dstMatrix.mapPoints(oldDst, new float[]{points[i].x, points[i].y});
            dstPoints[i] = new Point((int) (oldDst[0] / scale), (int) (oldDst[1] / scale));
        }
    }

    private void initIsothermColor() {
        XmlSettingUtils xmlSettingUtils = XmlSettingUtils.getInstance();
        // Settings store indexes into colorArrays, and missing keys fall back to 0, 3 and 2. An
        // index beyond the array size throws.
        int color1 = xmlSettingUtils.getInt(XmlSettingUtils.HIGHT_ISOTHERM_COLOR, 0);
        int color2 = xmlSettingUtils.getInt(XmlSettingUtils.LOW_ISOTHERM_COLOR, 3);
        int color3 = xmlSettingUtils.getInt(XmlSettingUtils.MIDDLE_ISOTHERM_COLOR, 2);
        mHighIsothermColor = getResources().getColor(colorArrays[color1]);
        mLowIsothermColor = getResources().getColor(colorArrays[color2]);
        mMiddleIsothermColor = getResources().getColor(colorArrays[color3]);
    }


    private void initData() {
        // Orientation is read here and later drives the grid columns and the pager direction.
        isLandscape = ScreenUtils.isScreenOriatationLandscape(mContext);

        // The version string picks the camera configuration. With no otherInfos, or a name that
        // matches none of the strings below, the K1280 configuration is used.
        if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null) {
            String versionName = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
            if (TextUtils.isEmpty(versionName)) {
                versionName = mGuideIrImageBaseInfo.productorType;
            }
            // Only exact string matches count. The -Z and EA variants map to their own or shared
            // configurations as listed, so a model name missing from this chain falls through to
            // K1280.
            if (versionName.equals("K640") || versionName.equals("K640-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_K640);
            } else if (versionName.equals("K1024") || versionName.equals("K1024-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_K1024);
            } else if (versionName.equals("PT650") || versionName.equals("PT650-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PT650);
            } else if (versionName.equals("PT850") || versionName.equals("PT850-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PT850);
            } else if (versionName.equals("PT870") || versionName.equals("PT870-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PT870);
            } else if (versionName.equals("A640") || versionName.equals("A640-Z") || versionName.equals("S640")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A640);
            } else if (versionName.equals("A640EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A640EA);
            } else if (versionName.equals("A480") || versionName.equals("A480-Z") || versionName.equals("S480")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A480);
            } else if (versionName.equals("A480EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A480EA);
            } else if (versionName.equals("PL630") || versionName.equals("PL630-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL630);
            } else if (versionName.equals("PL630EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL630EA);
            } else if (versionName.equals("PL610") || versionName.equals("PL610-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL610);
            } else if (versionName.equals("PL610EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL610EA);
            } else if (versionName.equals("H4-480") || versionName.equals("H4-480-Z") || versionName.equals("480-73N+")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H4);
            } else if (
                    versionName.equals("H6-640") || versionName.equals("H6-640-Z") || versionName.equals("640-75N+")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H6);
            } else if (versionName.equals("A256") || versionName.equals("A256-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A256);
            } else if (versionName.equals("A256EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A256EA);
            } else if (versionName.equals("A320") || versionName.equals("A320-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A320);
            } else if (versionName.equals("A320EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A320EA);
            } else if (versionName.equals("A384") || versionName.equals("A384-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A384);
            } else if (versionName.equals("A384EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A384EA);
            } else if (versionName.equals("PL210") || versionName.equals("PL210-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL210);
            } else if (versionName.equals("PL210EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL210EA);
            } else if (versionName.equals("PL410") || versionName.equals("PL410-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL410);
            } else if (versionName.equals("PL410EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL410EA);
            } else if (versionName.equals("PL430") || versionName.equals("PL430-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL430);
            } else if (versionName.equals("PL430EA")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL430EA);
            } else if (versionName.equals("H2-256") || versionName.equals("H2-256-Z") || versionName.equals("256-71N+")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H2);
            } else if (versionName.equals("H3-320") || versionName.equals("H3-320-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H3);
            } else if (versionName.equals("H3+384") || versionName.equals("H3+384-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H3_ADD);
            } else if (versionName.equals("PR410")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PR410);
            } else if (versionName.equals("PR410-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PR410_Z);
            } else if (versionName.equals("F384")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_F384);
            } else if (versionName.equals("F384-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_F384_Z);
            } else if (versionName.equals("PR610")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PR610);
            } else if (versionName.equals("PR610-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PR610_Z);
            } else if (versionName.equals("F640")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_F640);
            } else if (versionName.equals("F640-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_F640_Z);
            } else if (versionName.equals("Z-F495")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_Z_F495);
            } else if (versionName.equals("Z-F495-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_Z_F495_Z);
            } else if (versionName.equals("Z-F751")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_Z_F751);
            } else if (versionName.equals("Z-F751-Z")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_Z_F751_Z);
            } else if (versionName.equals("PV400")) {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PV400);
            } else {
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_K1280);
            }
        } else {
            guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_K1280);
        }


        // Ratio and tape count come from the chosen configuration and feed the palette grid
        // adapter in init.
        ratio = guideCameraConfig.getRatio();

        normalColorTapeCount = guideCameraConfig.getColorTapeCount();

        Logger.d("ZC08AnalyzeImage", "ratio===" + ratio);
        // Columns depend on exact float matches. 1.3333334f (4/3 as a float) and 1.25f give 4
        // columns in landscape and 3 in portrait, while 0.75f and 0.8f give 5 and 4. Any other
        // ratio leaves colnum at its previous value, which is 0 on first use.
        if (isLandscape) {
            //选择布局
            if (ratio == 1.3333334f) {
                colnum = 4;
            } else if (ratio == 0.75f) {
                colnum = 5;
            }
            if (ratio == 1.25f) {
                colnum = 4;
            } else if (ratio == 0.8f) {
                colnum = 5;
            }
        } else {
            //选择布局
            if (ratio == 1.3333334f) {
                colnum = 3;
            } else if (ratio == 0.75f) {
                colnum = 4;
            }
            if (ratio == 1.25f) {
                colnum = 3;
            } else if (ratio == 0.8f) {
                colnum = 4;
            }

        }
        // 0 selects automatic (mixed) dimming. Any other value means the manual bounds below drive
        // the render.
        mDimmingMode = mGuideIrImageBaseInfo.getDimmingMode();
        Logger.d("ZC08AnalyzeImage", "mDimmingMode===>" + mDimmingMode);

        // These casts assume the factory returned a VersionConfigZC08. Any other config type would
        // throw ClassCastException here.
        plattleReflectArray = ((VersionConfigZC08) guideCameraConfig).getPlattleReflectArray();
        mRaw = ((VersionConfigZC08) guideCameraConfig).getRawArray();
        colorPaltterIDs = ((VersionConfigZC08) guideCameraConfig).getPaletteNormalIds();
        colorTapeCount = ((VersionConfigZC08) guideCameraConfig).getColorTapeCount();
        mBrightness = mGuideIrImageBaseInfo.getBrightness();
        mContrast = mGuideIrImageBaseInfo.getContrast();
        mIrWidth = mGuideIrImageBaseInfo.getIrWidth();
        mIrHeight = mGuideIrImageBaseInfo.getIrHeight();
        Logger.d("ZC08AnalyzeImage", "mIrWidth===>" + mIrWidth + "mIrHeight===>" + mIrHeight);

        // The grid position and the renderer index are kept apart. ZC12 files reuse the preview
        // index for rendering, while other families use the separately saved index.
        mPreviewPaletteIndex = mGuideIrImageBaseInfo.getPaletteIndex();
        mSavePaletteIndex = DeviceUtils.isZC12(mVersionName) ? mGuideIrImageBaseInfo.getPaletteIndex() : mGuideIrImageBaseInfo.getSavePaletteIndex();

        Logger.d("ZC08AnalyzeImage", "mSavePaletteIndex===>" + mSavePaletteIndex);
        Logger.d("ZC08AnalyzeImage", "mPreviewPaletteIndex===>" + mPreviewPaletteIndex);
        mColoredTapeView.setIsClickToLock(false);

        // The tape receives its count and palette drawables before any setCurrentIndex call in
        // init, which relies on them.
        mColoredTapeView.setColorTapeCount(colorTapeCount);
        mColoredTapeView.setPaletteResIds(colorPaltterIDs);
        mDimmingMode = mGuideIrImageBaseInfo.getDimmingMode();
        Logger.d("ZC08AnalyzeImage", "mDimmingMode===>" + mDimmingMode);

        // Stored temperatures are tenths of a degree Celsius; for example 355 becomes 35.5. The
        // manual bounds stay in Celsius and are converted only for display.
        mManualDimMaxTemperature = mGuideIrImageBaseInfo.getDescriptionData().mapping_param.tmax_mapping / 10f;
        mManualDimMinTemperature = mGuideIrImageBaseInfo.getDescriptionData().mapping_param.tmin_mapping / 10f;
        // The calibration range from the file is also in tenths; for example -200 and 1500 give a
        // range of -20.0 to 150.0.
        calRangeMinTemp = mGuideIrImageBaseInfo.getTempRangeMin() / 10f;
        calRangeMaxTemp = mGuideIrImageBaseInfo.getTempRangeMax() / 10f;

        Logger.d("ZC08AnalyzeImage", "calRangeMinTemp===>" + calRangeMinTemp + "  calRangeMaxTemp===>" + calRangeMaxTemp);
        // The tape gets the calibration range in the display unit, plus the getCalculateC value
        // for each end. updateHighLowCursorMarkShow uses the same getCalculateC values for its
        // out-of-range labels.
        mColoredTapeView.setTemperatureRangeLimit(convertTemperatureToRightUnit(calRangeMinTemp), convertTemperatureToRightUnit(calRangeMaxTemp), convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMinTemp, 0)), convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMaxTemp, 1)));
        // Per-pixel temperatures from the file. The legacy path of calcTempAndRefreshBitmap
        // recalculates from this matrix.
        currentTempmatrix = mGuideIrImageBaseInfo.getTemperatureDataByteArr();
        // Runs the temperature pass twice with re-rendering on. Each pass refreshes y16Shorts, the
        // image extremes, the cursor points and mImageCalcTempUtils, which showImage and init then
        // read.
        for (int i = 0; i < 2; i++) {
            calcTempAndRefreshBitmap(true);
        }
    }


    /**
     * Finds the preview index mapped to the saved palette index; leaves state unchanged if none matches.
     */
    private void getPlattleOragin() {
        // The first match wins. With plattleReflectArray {0, 8, 2} and a saved index of 2, the
        // preview index becomes 2 and the colours are read from mRaw[2].
        for (int i = 0; i < plattleReflectArray.length; i++) {
            if (plattleReflectArray[i] == mSavePaletteIndex) {
                mPreviewPaletteIndex = i;
                currentPaletteArr = PalletUtils.getInstance().palette2Array(mRaw[i]);
                return;
            }
        }
    }


    private void initEqualLine() {

        initIsothermColor();
        // Isotherm block saved with the image. Its temperatures are tenths of a degree Celsius.
        T664IrDescriptionData.IsoParam isoParam = mGuideIrImageBaseInfo.getDescriptionData().iso_param;
        int type = isoParam.iso_type;
        // The raw stored type goes to the renderer first. The cases below may override it for ZC08
        // files.
        mEqualLine.setType(type);
        // ZC08 and ZC16 files store code 3 for middle and 4 for high-low, and other families store
        // the reverse. save writes the same mapping back, so a load followed by a save keeps the
        // stored code.
        if (DeviceUtils.isZC08(mVersionName) || DeviceUtils.isZC16(mVersionName)) {
            // ZC08/ZC16 files store the middle and high-low isotherm types swapped
            switch (type) {
                case 0:
                default:
                    mIsotherm.isothermType = Isotherm.IsothermType.None;
                    setNoneMode();
                    break;
                case 1:
                    mIsotherm.isothermType = Isotherm.IsothermType.High;
                    // Each bound is used in two forms: by the tape in display units and by the
                    // renderer as Y16. A stored 505 becomes 50.5 °C before either conversion.
                    mIsotherm.highTemperature = convertTemperatureToRightUnit((float) isoParam.iso_hightemperature / 10);
                    mIsotherm.color = isoParam.iso_color;

                    mEqualLine.setHighY16(temperature2Y16((float) isoParam.iso_hightemperature / 10));
                    mEqualLine.setColor(isoParam.iso_color);
                    setHighMode();
                    break;
                case 2:
                    mIsotherm.isothermType = Isotherm.IsothermType.Low;
                    mIsotherm.lowTemperature = convertTemperatureToRightUnit((float) isoParam.iso_lowtemperature / 10);
                    mIsotherm.color = isoParam.iso_color;

                    mEqualLine.setLowY16(temperature2Y16((float) isoParam.iso_lowtemperature / 10));
                    mEqualLine.setColor(isoParam.iso_color);
                    setLowMode();
                    break;
                case 3:
                    mIsotherm.isothermType = Isotherm.IsothermType.Middle;
                    mIsotherm.highTemperature = convertTemperatureToRightUnit((float) isoParam.iso_hightemperature / 10);
                    mIsotherm.lowTemperature = convertTemperatureToRightUnit((float) isoParam.iso_lowtemperature / 10);
                    mIsotherm.color = isoParam.iso_color;
                    mIsotherm.otherColor = isoParam.iso_othercolor;

                    mEqualLine.setHighY16(temperature2Y16((float) isoParam.iso_hightemperature / 10));
                    mEqualLine.setLowY16(temperature2Y16((float) isoParam.iso_lowtemperature / 10));
                    mEqualLine.setColor(isoParam.iso_color);
                    // Only ZC08 replaces the renderer code with the enum value. ZC16 keeps the
                    // stored code, because refreshEqualLine translates codes 3 and 4 for ZC16
                    // itself.
                    if (DeviceUtils.isZC08(mVersionName)) {
                        mEqualLine.setType(Isotherm.IsothermType.Middle.getValue());
                    }
                    setMidMode();
                    break;
                case 4:
                    mIsotherm.isothermType = Isotherm.IsothermType.HighLow;
                    mIsotherm.highTemperature = convertTemperatureToRightUnit((float) isoParam.iso_hightemperature / 10);
                    mIsotherm.lowTemperature = convertTemperatureToRightUnit((float) isoParam.iso_lowtemperature / 10);
                    mIsotherm.color = isoParam.iso_color;
                    mIsotherm.otherColor = isoParam.iso_othercolor;

                    mEqualLine.setHighY16(temperature2Y16((float) isoParam.iso_hightemperature / 10));
                    mEqualLine.setLowY16(temperature2Y16((float) isoParam.iso_lowtemperature / 10));
                    mEqualLine.setColor(isoParam.iso_color);
                    mEqualLine.setOtherColor(isoParam.iso_othercolor);
                    if (DeviceUtils.isZC08(mVersionName)) {
                        mEqualLine.setType(Isotherm.IsothermType.HighLow.getValue());
                    }
                    setHighLowMode();
                    break;

            }
        } else {

            // Other families keep the stored code as it is, and refreshEqualLine maps 3 to
            // high-low and 4 to middle for them, matching the enum cases below.
            switch (type) {
                case 0:
                default:
                    mIsotherm.isothermType = Isotherm.IsothermType.None;
                    setNoneMode();
                    break;
                case 1:
                    mIsotherm.isothermType = Isotherm.IsothermType.High;
                    mIsotherm.highTemperature = convertTemperatureToRightUnit((float) isoParam.iso_hightemperature / 10);
                    mIsotherm.color = isoParam.iso_color;

                    mEqualLine.setHighY16(temperature2Y16((float) isoParam.iso_hightemperature / 10));
                    mEqualLine.setColor(isoParam.iso_color);
                    setHighMode();
                    break;
                case 2:
                    mIsotherm.isothermType = Isotherm.IsothermType.Low;
                    mIsotherm.lowTemperature = convertTemperatureToRightUnit((float) isoParam.iso_lowtemperature / 10);
                    mIsotherm.color = isoParam.iso_color;

                    mEqualLine.setLowY16(temperature2Y16((float) isoParam.iso_lowtemperature / 10));
                    mEqualLine.setColor(isoParam.iso_color);
                    setLowMode();
                    break;
                case 3:
                    mIsotherm.isothermType = Isotherm.IsothermType.HighLow;
                    mIsotherm.highTemperature = convertTemperatureToRightUnit((float) isoParam.iso_hightemperature / 10);
                    mIsotherm.lowTemperature = convertTemperatureToRightUnit((float) isoParam.iso_lowtemperature / 10);
                    mIsotherm.color = isoParam.iso_color;
                    mIsotherm.otherColor = isoParam.iso_othercolor;

                    mEqualLine.setHighY16(temperature2Y16((float) isoParam.iso_hightemperature / 10));
                    mEqualLine.setLowY16(temperature2Y16((float) isoParam.iso_lowtemperature / 10));
                    mEqualLine.setColor(isoParam.iso_color);
                    mEqualLine.setOtherColor(isoParam.iso_othercolor);
                    setHighLowMode();
                    break;
                case 4:
                    mIsotherm.isothermType = Isotherm.IsothermType.Middle;
                    mIsotherm.highTemperature = convertTemperatureToRightUnit((float) isoParam.iso_hightemperature / 10);
                    mIsotherm.lowTemperature = convertTemperatureToRightUnit((float) isoParam.iso_lowtemperature / 10);
                    mIsotherm.color = isoParam.iso_color;
                    mIsotherm.otherColor = isoParam.iso_othercolor;

                    mEqualLine.setHighY16(temperature2Y16((float) isoParam.iso_hightemperature / 10));
                    mEqualLine.setLowY16(temperature2Y16((float) isoParam.iso_lowtemperature / 10));
                    mEqualLine.setColor(isoParam.iso_color);
                    setMidMode();
                    break;
            }
        }

        // The tape receives the loaded isotherm so that its markers match what the renderer draws.
        mColoredTapeView.setColoredTapeIsotherm(mIsotherm, false);
    }

    private void showImage() {
        Logger.d("ZC08AnalyzeImage", "mIrWidth===" + mIrWidth + "mIrHeight==" + mIrHeight);
        // The bitmap size is the IR frame times scale, for example 640 by 480 at scale 1.
        // Analysers and cursor marks use the same pixel space.
        mBitmap = Bitmap.createBitmap(mIrWidth * scale, mIrHeight * scale, Bitmap.Config.ARGB_8888);

        // Automatic mode shows the image extremes from the temperature pass on an unlocked tape.
        // Manual mode shows the saved bounds and locks the tape.
        if (mDimmingMode == 0) {
            mColoredTapeView.setLock(false);
            Logger.i("ZC08AnalyzeImage", "minTemperature===    " + minTemperature + "maxTemperature    " + maxTemperature);
            mColoredTapeView.setLowHight(ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(minTemperature)), ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(maxTemperature)));
            mColoredTapeView.invalidate();
            String productorType = "";
            if (mGuideIrImageBaseInfo != null) {
                if (mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null && !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)) {
                    productorType = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
                } else {
                    productorType = mGuideIrImageBaseInfo.productorType;
                }
            }
            // ZC08 files render natively, using the stored custom palette when the file flags one
            // and carries colours, and mSavePaletteIndex otherwise. Other families go through the
            // ITA library.
            if (DeviceUtils.isZC08(productorType)) {
                if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getIsCustomPalette() == 1 && mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0) {
                    NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode,
                            temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), 26,
                            scale, mEqualLine.type, mEqualLine.getHighY16(), mEqualLine.getLowY16(),
                            mEqualLine.color, mEqualLine.otherColor, 100, 200, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), mBitmap);
                } else {
                    NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode,
                            temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), mSavePaletteIndex,
                            scale, mEqualLine, mBitmap);
                }
            } else {
                generateBitmap(productorType);
            }
        } else {
            mColoredTapeView.setLowHight(ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(mManualDimMinTemperature)), ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(mManualDimMaxTemperature)));
            mColoredTapeView.invalidate();
            mColoredTapeView.setLock(true);
            // manualDimming converts the Celsius bounds to Y16, re-renders and sets the bitmap on
            // the image view.
            manualDimming(mManualDimMinTemperature, mManualDimMaxTemperature);
            Logger.i("ZC08AnalyzeImage", "mManualDimMaxTemperature " + mManualDimMaxTemperature + " mManualDimMinTemperature " + mManualDimMinTemperature);
        }
    }

    private void initParam() {

        // Originals from the file's header object. cancel restores the current values from these.
        mReflectT = (int) mGuideIrImageBaseInfo.getReflectTemp();
        mDistance = mGuideIrImageBaseInfo.getDistance();
        mHumidity = mGuideIrImageBaseInfo.getHumidity();
        // Emissivity becomes a whole percentage clamped to 1..100. For example 0.5 gives 50, and
        // 0.004 gives 0, which is raised to 1.
        mEmiss = (int) (mGuideIrImageBaseInfo.getEmiss() * 100);
        if (mEmiss < 1) {
            mEmiss = 1;
        }

        if (mEmiss > 100) {
            mEmiss = 100;
        }

        // Optics and atmosphere values are kept unchanged for recalculation and for save.
        opticalTransmittance = mGuideIrImageBaseInfo.getDescriptionData().measure_param.optical_transmittance;
        atmosphericTransmittance = mGuideIrImageBaseInfo.getDescriptionData().measure_param.atmospheric_transmittance;
        atmosphericT = mGuideIrImageBaseInfo.getDescriptionData().measure_param.atmosphericT;
        int emissType = mGuideIrImageBaseInfo.getDescriptionData().measure_param.emiss_type;
        mEmissType = emissType;
        // The current values come from the secondary measure block, which save also writes, so the
        // editor starts from the values of the last save.
        int savedEmiss = mGuideIrImageBaseInfo.getDescriptionData().secondary_measure_param.emiss;

        // ZC08B and lens 10 store the distance in hundredths, the rest in tenths
        float distance = 0;
        // && binds tighter than ||, so this reads: ZC08B, or a file with otherInfos whose lens id
        // is LENS_MICRO. Those files store distance in hundredths (150 means 1.5), and the rest
        // store it in tenths (150 means 15.0).
        if (DeviceUtils.isZC08B(mVersionName) || mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getDescriptionData() != null && mGuideIrImageBaseInfo.getDescriptionData().otherInfos != null && mGuideIrImageBaseInfo.getDescriptionData().otherInfos.lensID == RtspConstants.LensType.LENS_MICRO) {
            distance = mGuideIrImageBaseInfo.getDescriptionData().secondary_measure_param.distance / 100f;
        } else {
            distance = mGuideIrImageBaseInfo.getDescriptionData().secondary_measure_param.distance / 10f;
        }

        // Reflected temperature is stored in tenths, and integer division drops the remainder; for
        // example 255 gives 25.
        int reflect = mGuideIrImageBaseInfo.getDescriptionData().secondary_measure_param.reflect_temp / 10;
        int humidity = mGuideIrImageBaseInfo.getDescriptionData().secondary_measure_param.humidity;

        currentReflectT = reflect;
        currentHumidity = humidity;

        currentDistance = distance;
        currentEmissType = emissType;
        currentEmiss = savedEmiss;

        Logger.d("ZC08AnalyzeImage", "测温参数 反射温度=" + currentReflectT);
        Logger.d("ZC08AnalyzeImage", "测温参数 目标距离=" + currentDistance);
        Logger.d("ZC08AnalyzeImage", "测温参数 湿度=" + currentHumidity);
        Logger.d("ZC08AnalyzeImage", "测温参数 发射率类型=" + currentEmissType);
        Logger.d("ZC08AnalyzeImage", "测温参数 发射率=" + currentEmiss);

        Logger.d("ZC08AnalyzeImage", "测温参数 光学透过率=" + opticalTransmittance);
        Logger.d("ZC08AnalyzeImage", "测温参数 大气透过率=" + atmosphericTransmittance);
        Logger.d("ZC08AnalyzeImage", "测温参数 大气温度=" + atmosphericT);

        Logger.d("ZC08AnalyzeImage", "反射温度=" + mReflectT);
        Logger.d("ZC08AnalyzeImage", "目标距离=" + mDistance);
        Logger.d("ZC08AnalyzeImage", "湿度=" + mHumidity);
        Logger.d("ZC08AnalyzeImage", "发射率类型=" + mEmissType);
        Logger.d("ZC08AnalyzeImage", "发射率=" + mEmiss);
        // Pushes the starting values into the editor so that its display matches what
        // calcTempAndRefreshBitmap uses.
        mParamSettingLayout.setDistance(currentDistance, mVersionName);
        mParamSettingLayout.setEmiss(currentEmissType, currentEmiss);
        mParamSettingLayout.setReflectT(currentReflectT);
        mParamSettingLayout.setHumidity(currentHumidity);
    }

    /**
     * 初始化控件及数据
     */
    @Override
    protected void init() {
        // Skips all UI setup for files that getIrBaseData rejected.
        if (!isT664) return;
        // The adapter needs normalColorTapeCount, isLandscape and ratio, so initData must have run
        // before this point.
        mPalletGLAdapter = new AnalyzePalletAdapter(mContext, normalColorTapeCount, true, isLandscape, ratio);
        mConentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_pallet, null, false);
        mGLGridView = (GridView) mConentView.findViewById(R.id.pallet_gl_gridview);

        mPalletBack = (ClickImageView) mConentView.findViewById(R.id.pallet_back);

        mGLGridView.setAdapter(mPalletGLAdapter);
        // colnum comes from the ratio match in initData.
        mGLGridView.setNumColumns(colnum);
        mPalletGLAdapter.setCurrentItem(mPreviewPaletteIndex);
        if (DeviceUtils.isZC17A(mGuideIrImageBaseInfo != null ? (mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null && !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName) ? mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName : mGuideIrImageBaseInfo.productorType) : "")) {
            if (mFPGATransferParams != null) {
                // The header camera mode picks the tape. Modes 4 to 8 each build it from an asset
                // palette, mode 9 uses the standard palette index, and other modes leave the tape
                // as it is.
                int mode = mFPGATransferParams.getCameraMode();
                mColoredTapeView.setCenterTemp(imageCenterT, imageMaxT, imageMinT);

                switch (mode) {
                    case 4:
                        // The palette is reversed into a 1-by-256 column and stretched to 15 by
                        // 202 scaled-density pixels, for example 30 by 404 at a density of 2.
                        mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(baseBarPalletInt), 1, 256, Bitmap.Config.RGB_565);
                        mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity), (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                        mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mode);
                        break;
                    case 5:
                        mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(blackWhiteBarPalletInt), 1, 256, Bitmap.Config.RGB_565);
                        mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity), (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                        mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mode);
                        break;
                    case 6:
                        mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(fireScenePalletInt), 1, 256, Bitmap.Config.RGB_565);
                        mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity), (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                        mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mode);
                        break;
                    case 7:
                        mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(rescuePalletInt), 1, 256, Bitmap.Config.RGB_565);
                        mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity), (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                        mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mode);
                        break;
                    case 8:
                        mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(heatDetectPalletInt), 1, 256, Bitmap.Config.RGB_565);
                        mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity), (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                        mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mode);
                        break;
                    case 9:
                        mPalletGLAdapter.setCurrentItem(mPreviewPaletteIndex);
                        mColoredTapeView.setCurrentIndex(mPreviewPaletteIndex, mode);
                        break;
                    default:

                        break;
                }
            }
        } else {
            //自定义色带的处理
            if (mGuideIrImageBaseInfo != null) {
                // Files flagged with a custom palette that carry display colours show those
                // colours on the tape, stretched to 12 by 202 scaled-density pixels. Other files
                // show the saved preview index.
                if ((mGuideIrImageBaseInfo.getIsCustomPalette() == 1) && (mGuideIrImageBaseInfo.getIsCustomPaletteArrImg() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArrImg().length > 0)) {
                    Bitmap customBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(mGuideIrImageBaseInfo.getIsCustomPaletteArrImg()), 1, 256, Bitmap.Config.RGB_565);
                    Bitmap customShowBitmap = Bitmap.createScaledBitmap(customBitmap, (int) (12 * mContext.getResources().getDisplayMetrics().scaledDensity), (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                    mColoredTapeView.setCustomCurrentIndex(customShowBitmap, -1);
                } else {
                    mColoredTapeView.setCurrentIndex(mPreviewPaletteIndex);
                }
            } else {
                mColoredTapeView.setCurrentIndex(mPreviewPaletteIndex);
            }
        }

        // Settings switches are read once here. updateAnalyserMarkType uses them for analysers
        // added later.
        maxStatus = AppSettingManager.getMaxAnalyzeStatus(mContext);
        minStatus = AppSettingManager.getMinAnalyzeStatus(mContext);
        avgStatus = AppSettingManager.getAvgAnalyzeStatus(mContext);

        //初始化Hsb
        mHsbDialog = new HsbDialog(mContext);
        //分析段相关
        mAnalyserDetailPopupWindow = new AnalyserDetailPopupWindow(this);
        mDelectAnalyserPopupWindow = new DelectAnalyserPopupWindow(this);
        mDrawBitmapMarkHelper = new DrawBitmapMarkHelper(mContext);

        /************pallet相关*************/
        initPalletPopupWindow();

        /***************分析线阵图相关****************/
        initAnalyserIfrCameraShow();

        // The points and extremes come from the temperature pass in initData. They must not be
        // null, since updateHighLowCursorMarkShow reads their coordinates.
        updateHighLowCursorMarkShow(imageMaxTPoint, imageMinTPoint, imageMaxT, imageMinT, imageCenterT);
    }

    /**
     * 初始化色带
     */
    private void initPalletPopupWindow() {
        // Full-screen focusable popup that is dismissed by outside touches. Its content is the
        // grid view built in init.
        mPalletPopupWindow = new PopupWindow(mContext);
        mPalletPopupWindow.setFocusable(true);
        mPalletPopupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.background_color));
        mPalletPopupWindow.setBackgroundDrawable(dw);
        mPalletPopupWindow.setAnimationStyle(R.style.info_popup);
        mPalletPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        mPalletPopupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        mPalletPopupWindow.setContentView(mConentView);
    }

    /**
     * 设置红外图像
     */
    private void initAnalyserIfrCameraShow() {
        // The screen size for the image comes from the camera config for the current orientation
        // and ratio. The image view, the path overlay and the cursor overlay all use this size, so
        // their coordinates line up.
        int[] ints = guideCameraConfig.getIfrSize(mContext, isLandscape, ratio);
        Logger.d("ZC08AnalyzeImage", "红外图片的宽高==" + String.valueOf(ints[0]) + "*" + String.valueOf(ints[1]));
        ifrScreenWidth = ints[0];
        ifrScreenHeight = ints[1];
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ifrScreenWidth, ifrScreenHeight);
        layoutParams.gravity = Gravity.CENTER;
        mAnalyserIfrCameraShow.setLayoutParams(layoutParams);
        //画线
        pathTouchView = new PathView(this);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ifrScreenWidth, ifrScreenHeight);
        layoutParams2.gravity = Gravity.CENTER;
        // The path overlay sits in the outer frame, centred like the image view, so drawn points
        // cover the same screen area as the image.
        mContentFrameLayout.addView(pathTouchView, layoutParams2);
        //分析模型
        mManagerAnalyser = new ManagerAnalyser();
        // The list is fetched again from the manager wherever it is used, since additions and
        // removals go through the manager.
        analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
        //分析模型  红外图像展示到一块
        mAnalyserIfrCameraShow.initAnalyser(mManagerAnalyser, mIrWidth * scale, mIrHeight * scale);
        // Manager callbacks keep the camera view's current analyser in step: a removal clears it
        // and an addition makes the new analyser current.
        mManagerAnalyser.setContainViewInfo(mContext, new ManagerAnalyser.RemoveAnalyserI() {
            @Override
            public void removeAnalyser(AnalysersInterface analyserInterface) {
                // 移除删除的分析工具
                mAnalyserIfrCameraShow.removeCurrentAnalyser(analyserInterface);
            }

            @Override
            public void addAnalyser(AnalysersInterface analyserInterface) {
                mAnalyserIfrCameraShow.setmCurrentAnalyser(analyserInterface);
            }

            @Override
            public void modifyAnalyser() {
            }

            @Override
            public void onAnalyserNumsChange() {
            }
        }, mIrWidth * scale, mIrHeight * scale, mAnalyserIfrCameraShow);
        //创建最高最低位置标示Show
        mHighLowCursorMarkShow = new HighLowCursorMarkShow(mContext, 0, mIrWidth * scale, mIrHeight * scale, ifrScreenWidth, ifrScreenHeight);
        // Reuses the image view's params so the markers cover exactly the same area.
        mHighLowCursorMarkShow.setLayoutParams(layoutParams);
        mAnalyserIfrCameraShow.addView(mHighLowCursorMarkShow);
        // Temperature-difference mode starts off, so analysers can be moved.
        isSelectTempDiff = false;
        mAnalyserIfrCameraShow.setDiffTempMode(false);
        mAnalyserIfrCameraShow.setLockMove(isSelectTempDiff);
    }

    /**
     * 设置分析工具的标记类型
     */
    private void setAnalyserMarkType(AnalyserBean analyserBean, int markType) {
        // Stored mark codes 0 to 7 map to the enum in this order. Any other code leaves the bean's
        // mark type as it was.
        switch (markType) {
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
        // Rebuilds the analysers saved in the file. It runs once, from the first
        // onWindowFocusChanged.
        List<T664IrDescriptionData.AnalyserParam> analyser_param = mGuideIrImageBaseInfo.getDescriptionData().analyser_param;
        if (analyser_param != null) {
            int paramSize = analyser_param.size();

            for (int i = 0; i < paramSize; i++) {
                T664IrDescriptionData.AnalyserParam analyserParam = analyser_param.get(i);
                int analyser_type = analyserParam.getAnalyser_type();
                int mark_type = analyserParam.getMark_type();
                // Stored temperatures are tenths; for example 365 becomes 36.5.
                // updateAnalyserTemperature at the end overwrites them with values from the
                // current matrix.
                float min_temp = analyserParam.getMin_temp() / 10.0f;
                float max_temp = analyserParam.getMax_temp() / 10.0f;
                float avg_temp = analyserParam.getAvg_temp() / 10.0f;

                AnalyserBean analyserBean = new AnalyserBean();
                analyserBean.setName(analyserParam.getName());
                // Every loaded analyser takes the current measurement values rather than its own
                // stored ones. Distance is stored back in tenths, for example 1.5 becomes 15.
                analyserBean.setDistance((int) (currentDistance * 10));
                analyserBean.setEmiss(currentEmiss);
                analyserBean.setEmissType(currentEmissType);
                analyserBean.setHumidity(currentHumidity);
                analyserBean.setReflectT(currentReflectT);
                analyserBean.setTempMax(max_temp);
                analyserBean.setTempMin(min_temp);
                analyserBean.setTempAvg(avg_temp);
                setAnalyserMarkType(analyserBean, mark_type);

                Point[] point = analyserParam.getPoint();
                // Entries without points are skipped entirely, but they still count in paramSize
                // for the block at the end.
                if (point == null || point.length <= 0) {
                    continue;
                }
                int pointLength = point.length;
                analyserBean.setPointNumber(pointLength);
                PointBean[] pointBeans = new PointBean[pointLength];
                for (int j = 0; j < pointLength; j++) {
                    Point point1 = point[j];
                    int x = point1.x;
                    int y = point1.y;
                    PointBean pointBean = new PointBean();
                    // File points are IR pixels, and the analyser model works in scaled pixels, so
                    // each coordinate is multiplied by scale.
                    pointBean.setX(x * scale);
                    pointBean.setY(y * scale);
                    pointBeans[j] = pointBean;
                }
                analyserBean.setPointBeans(pointBeans);

                // Type codes 1 to 5 and 7 map to analyser kinds. Any other code leaves
                // setAnalyserType uncalled before the bean is added.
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
                    case 5:
                        analyserBean.setAnalyserType(AnalyserType.HEXAGON);
                        break;
                    case 7:
                        analyserBean.setAnalyserType(AnalyserType.POLYGON);
                        break;
                }

                mManagerAnalyser.addAnalyser(analyserBean);
            }
            // When any entry was stored, all analysers start deselected, the panel opens, the
            // clear button shows and every statistic is recalculated.
            if (paramSize > 0) {
                mManagerAnalyser.changeAllNoSelected();
                extendsView();
                mClearAnalyzeLayout.setVisibility(View.VISIBLE);
                updateAnalyserTemperature();
            }
        }
    }

    /**
     * 更新 分析线曲线图 最高温 最低温标识
     */
    private void updateHighLowCursorMarkShow(PointF maxPoint, PointF minPoint, float tempMax, float tempMin, float tempCenter) {
        AppSettingManager.getCentreTStatus(mContext);
        // In-range values show one decimal in the display unit followed by the unit. A centre
        // below the range shows ---, and one above it shows +++.
        String centreTarget = tempCenter >= calRangeMinTemp && tempCenter <= calRangeMaxTemp
                ? ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(tempCenter)) + AppUnitManager.getTemperatureUnit(mContext)
                : tempCenter < calRangeMinTemp ? "---" : "+++";

        // Out-of-range extremes show a bound instead of a number. With a -20 to 150 range, a
        // maximum of 160 shows > followed by getCalculateC(150, 1) in the display unit.
        String maxTarget = tempMax >= calRangeMinTemp && tempMax <= calRangeMaxTemp
                ? ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(tempMax)) + AppUnitManager.getTemperatureUnit(mContext)
                : tempMax < calRangeMinTemp ? "<" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMinTemp, 0))) + AppUnitManager.getTemperatureUnit(mContext) : ">"
                + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMaxTemp, 1))) + AppUnitManager.getTemperatureUnit(mContext);

        String minTarget = tempMin >= calRangeMinTemp && tempMin <= calRangeMaxTemp
                ? ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(tempMin)) + AppUnitManager.getTemperatureUnit(mContext)
                : tempMin < calRangeMinTemp ? "<" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMinTemp, 0))) + AppUnitManager.getTemperatureUnit(mContext) : ">"
                + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMaxTemp, 1))) + AppUnitManager.getTemperatureUnit(mContext);

        Logger.d("ZC08AnalyzeImage", maxPoint.x + ", " + maxPoint.y + "," + minPoint.x + "," + minPoint.y + "maxtarget=" + maxTarget +
                "  mintarget=" + minTarget + "  centreTarget=" + centreTarget);
        // Marker positions are passed through unchanged; only the temperature strings are
        // formatted on each call.
        mHighLowCursorMarkShow.setMarkInfo(maxPoint, minPoint, maxTarget, minTarget, centreTarget, false);
    }

    @Override
    protected void onResume() {
        Log.d("ZC08AnalyzeImage", "onResume");
        mColoredTapeView.invalidate();  //取色板重绘
        // A fresh worker is created and started on each resume, matching onPause, which quits the
        // previous one.
        mRunInOtherHandler = new RunSingleThread();
        mRunInOtherHandler.start();

        // Listeners are set on every resume. setListener needs mPalletGLAdapter, mHsbDialog and
        // the popups created in init, and the pager views from initViewPager.
        setListener();
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only the first focus change loads the stored analysers. Later focus changes leave them
        // alone.
        if (!isFirstLoad) {
            isFirstLoad = true;

            initAnalyser();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.d("ZC08AnalyzeImage", "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        // Only the flag is updated. The grid columns and pager direction chosen earlier are not
        // recomputed here.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.d("ZC08AnalyzeImage", "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger.d("ZC08AnalyzeImage", "onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void addPalletList(int plattleReflect) {
        // ZC17 and ZC12 map the config value through their own tables before rendering. Other
        // families use it as it is.
        if (DeviceUtils.isZC17(mVersionName)) {
            plattleReflect = getPaletteIndexFor17(plattleReflect);
        } else if (DeviceUtils.isZC12(mVersionName)) {
            plattleReflect = getPaletteIndexFor12(plattleReflect);
        }
        // Each preview is a separate full-size bitmap rendered with the current dimming and
        // isotherm, so the grid shows what picking that palette would give.
        Bitmap mBitmap = Bitmap.createBitmap(mIrWidth * scale, mIrHeight * scale, Bitmap.Config.ARGB_8888);
        NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature),
                temperature2Y16(mManualDimMinTemperature), plattleReflect, scale, mEqualLine, mBitmap);
        BitmapBean bitmapBean = new BitmapBean();
        bitmapBean.setCustomFlag(false);//自定义标志
        bitmapBean.setContainDataFlag(true); //是否有数据标志
        bitmapBean.setBitmap(mBitmap);
        // Appends in call order, which keeps the grid position equal to the index into
        // plattleReflectArray.
        mPalletList.add(bitmapBean);
    }

    //自定义色板位图加入mPalletList
    private void addCustomBitmapBean() {
        BitmapBean customBean = new BitmapBean();
        Bitmap mCustomBitmap = Bitmap.createBitmap(mIrWidth * scale, mIrHeight * scale, Bitmap.Config.ARGB_8888);
        // Without a custom palette file the slot is still added, left blank and flagged as having
        // no data, so the custom slot keeps its position in the grid.
        if (customColorArray == null) {
            customBean.setContainDataFlag(false);
        } else {
            // When the image itself carries a custom palette, the preview uses it. Otherwise it
            // renders with the saved standard palette.
            if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getIsCustomPalette() == 1 && mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0) {
                NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode,
                        temperature2Y16(mManualDimMaxTemperature),
                        temperature2Y16(mManualDimMinTemperature),
                        26, scale, mEqualLine.type,
                        mEqualLine.getHighY16(), mEqualLine.getLowY16(),
                        mEqualLine.color, mEqualLine.otherColor,
                        100, 200,
                        mGuideIrImageBaseInfo.getIsCustomPaletteArr(),
                        mCustomBitmap);
            } else {
                NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature),
                        temperature2Y16(mManualDimMinTemperature), mSavePaletteIndex, scale, mEqualLine, mCustomBitmap);
            }
            customBean.setContainDataFlag(true);
        }
        customBean.setCustomFlag(true);//自定义标志
        customBean.setBitmap(mCustomBitmap);
        mPalletList.add(customBean);
    }

    //自定义色板位图加入mPalletList
    private void addCustomBitmapBean(int[] customArray) {
        // A null array adds nothing, so a server palette that fails to convert takes no grid slot.
        if (customArray != null) {
            BitmapBean customBean = new BitmapBean();
            Bitmap mCustomBitmap = Bitmap.createBitmap(mIrWidth * scale, mIrHeight * scale, Bitmap.Config.ARGB_8888);

            int[] temp = new int[customArray.length];
            for (int i = 0; i < customArray.length; i++) {
                // For example 0xFF112233 becomes 0x332211: the first and last colour bytes trade
                // places and alpha ends up 0.
                int color = customArray[i];
                //交换R、B通道，保留G通道，去掉透明度
                temp[i] = (color & 0xff) << 16 & 0xff0000
                        | ((color & 0xff0000) >> 16 & 0xff | 0xff00 & (color & 0xff00) >> 8 << 8);
            }
            NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode,
                    temperature2Y16(mManualDimMaxTemperature),
                    temperature2Y16(mManualDimMinTemperature),
                    26, scale, mEqualLine.type,
                    mEqualLine.getHighY16(), mEqualLine.getLowY16(),
                    mEqualLine.color, mEqualLine.otherColor,
                    100, 200,
                    temp,
                    mCustomBitmap);
            customBean.setCustomFlag(true);//自定义标志
            customBean.setBitmap(mCustomBitmap);
            // The bean keeps both orders: the swapped array for the renderer and the original for
            // the tape bitmap. save stores both when this entry is the picked one.
            customBean.setPaletteArr(temp);//设置自定色板数据
            customBean.setPaletteArrImg(customArray);  //设置自定义颜色显示数值
            mPalletList.add(customBean);
        }
    }

    private void addCustom() {
        //删除自定义图片
        if (mPalletList.size() == 7) {
            // Assumes six standard previews. A seventh entry is taken as the custom slot and
            // replaced. With any other list size, neither step changes the list.
            mPalletList.remove(6);
        }

        //增加自定义图片
        if (mPalletList.size() == 6) {
            addCustomBitmapBean();//自定义色板位图加入mPalletList
        }
    }

    private void initPalletList() {
        // Rebuilding from an empty list keeps grid positions aligned with plattleReflectArray each
        // time the task runs.
        mPalletList.clear();
        for (int i = 0; i < plattleReflectArray.length; i++) {
            addPalletList(plattleReflectArray[i]);
        }
        // Server palettes go after the standard previews, so their grid positions start at
        // plattleReflectArray.length.
        requestCustom();
    }

    private void requestCustom() {
        try {
            // The call runs synchronously on the calling thread. LoadDataTask calls it from its
            // background method.
            Response response = HttpManager.getInstance()
                    .doPostJsonExcute("/api/v1/measure/getCusPalette", new LinkedHashMap<>()).execute();
            // A failed response is closed and nothing is added.
            if (response != null && !response.isSuccessful()) {
                response.close();
            }
            if (response != null && response.isSuccessful()) {
                String string = response.body().string();
                JSONObject json = new JSONObject(string);
                // The body is a JSON object whose retcode must be the string 0. message then holds
                // a second JSON document that lists palettes, and a copy of it is kept in shared
                // preferences.
                String flag = json.getString("retcode");// 0成功
                if ("0".equals(flag)) {//数据传输成功
                    String info = json.getString("message");
                    Log.d("GET_CUSPALETTE", info);

                    if (!TextUtils.isEmpty(info)) {
                        //保存复杂自定义色板信息到本地
                        SharedPrefsUtils.putStringValue(mContext, "complex_custom_info_list", info);

                        if (!TextUtils.isEmpty(info)) {
                            //解析json
                            ComplexCustomInfo complexCustomInfo = GsonUtils.fromJson(info, ComplexCustomInfo.class);
                            ArrayList<PaletteEntity> paletteEntities = complexCustomInfo.getPalette_list();
                            // Each non-empty palette string becomes one preview through
                            // getShowColors. Empty ones are skipped without taking a slot.
                            if (!paletteEntities.isEmpty()) {
                                for (int i = 0; i < paletteEntities.size(); i++) {
                                    String paletteJsonStr = paletteEntities.get(i).getPaletteJsonStr();
                                    if (!TextUtils.isEmpty(paletteJsonStr)) {
                                        CustomPseudoIRGBList customPseudoIRGBList = GsonUtils.fromJson(
                                                paletteJsonStr,
                                                CustomPseudoIRGBList.class);

                                        int[] colorArr = ComplexHsbDialog.getShowColors(customPseudoIRGBList);
                                        addCustomBitmapBean(colorArr);  //自定义色板位图加入mPalletList
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置分析器分析类型
     *
     * @param analyserBean
     */
    private void updateAnalyserMarkType(AnalyserBean analyserBean) {
        // The eight checks cover every combination of the three switches, so exactly one of them
        // sets the type. For example max and avg on with min off gives HIGH_AVG.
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

    private void addAnalysers(AnalyserType analyserType) {
        // The per-kind cap is checked here. The callers check the overall cap before calling.
        int currentNum = mManagerAnalyser.getAnalyserNums(analyserType);
        if (currentNum < 35) {
            AnalyserBean analyserBean = new AnalyserBean();
            analyserBean.setAnalyserType(analyserType);
            // New analysers record the current measurement values, with distance in tenths; for
            // example 2.0 becomes 20.
            analyserBean.setDistance((int) (currentDistance * 10));
            analyserBean.setEmiss(currentEmiss);
            analyserBean.setEmissType(currentEmissType);
            analyserBean.setHumidity(currentHumidity);
            analyserBean.setReflectT(currentReflectT);

            // The suffix comes from the manager's highest index for this kind, giving names such
            // as P3 or R1. HEXAGON gets no name in this switch.
            int index = mManagerAnalyser.getAnalyserMaxIndex(analyserType);
            switch (analyserType) {
                case POINT:
                    analyserBean.setName("P" + index);
                    break;
                case RECT:
                    analyserBean.setName("R" + index);
                    break;
                case ELLIPSE:
                    analyserBean.setName("C" + index);
                    break;
                case LINE:
                    analyserBean.setName("L" + index);
                    break;
                case POLYGON:
                    // Polygons need seed points in dstPoints. If the stroke search finds none, the
                    // method returns before adding anything and before the list refresh at the
                    // end.
                    boolean result = addPolygonDefaultPoints(analyserBean);
                    if (result) {
                        analyserBean.setName("O" + index);
                    } else {
                        return;
                    }
                    break;
                default:
                    break;
            }

            // When analysis marks are enabled globally, the three switches decide the mark type.
            // Otherwise the mark type is NONE.
            if (AppSettingManager.getAnalyzeStatus(mContext)) {
                updateAnalyserMarkType(analyserBean);
            } else {
                analyserBean.setMarkType(AnalyserMarkType.NONE);
            }

            mManagerAnalyser.addDefaultAnalyser(analyserBean);
            mClearAnalyzeLayout.setVisibility(View.VISIBLE);
        } else {
            showToast(R.string.item_analyser_num_max_tip);
        }

        // Refreshes every row, including after the cap toast, so the list matches the manager.
        updateAnalyserTemperature();
    }

    /**
     * 添加多边形默认坐标点--使用算法解析图片，确定多边形坐标点
     *
     * @param analyserBean
     */
    private boolean addPolygonDefaultPoints(AnalyserBean analyserBean) {
        //获取Ir的图像宽度值、高度值
        short irWidth = mGuideIrImageBaseInfo.getIrWidth();
        short irHeight = mGuideIrImageBaseInfo.getIrHeight();
        //获取Ir图像数据(温度*50)
        short[] irImageData = new short[currentTempmatrix.length];
        // The stroke search takes temperatures times 50 as shorts; for example 36.2 becomes 1810.
        // This is the same scale as the legacy Y16 conversion.
        for (int i = 0; i < currentTempmatrix.length; i++) {
            irImageData[i] = (short) (currentTempmatrix[i] * 50);
        }
        //调用算法获取多边形的所有坐标点
        Point[] pts = NativeMethod.GetAllStrokePoints(irImageData, irWidth, irHeight, getDstPoints());
        // A null or empty result means no outline was found, and the caller then adds nothing.
        if (pts != null && pts.length > 0) {//由自动生成的坐标点生成多边形
            int pointNumber = pts.length;
            analyserBean.setPointNumber(pointNumber);

            PointBean[] pointBeans = new PointBean[pointNumber];
            for (int i = 0; i < pointNumber; i++) {
                Point pt = pts[i];
                int x = pt.x, y = pt.y;
                PointBean pointBean = new PointBean();
                // The returned points are IR pixels and are scaled the same way as stored analyser
                // points.
                pointBean.setX(x * scale);
                pointBean.setY(y * scale);
                pointBeans[i] = pointBean;
            }
            analyserBean.setPointBeans(pointBeans);
            return true;
        }

        return false;
    }

    private void switchToObjectButton() {
        isObjectButton = true;
        // Same visibility rule as getIrBaseData: ZC17 hides the line menu and shows the palette
        // shortcut only in camera mode 9.
        if (!TextUtils.isEmpty(mVersionName) && DeviceUtils.isZC17(mVersionName)) {
            mLinemenuLayout.setVisibility(View.GONE);
            if (mFPGATransferParams != null && mFPGATransferParams.getCameraMode() == 9) {
                rlColorTape.setVisibility(View.VISIBLE);
            } else {
                rlColorTape.setVisibility(View.GONE);
            }
        } else {
            mLinemenuLayout.setVisibility(View.VISIBLE);
            rlColorTape.setVisibility(View.GONE);
        }

        // The bottom strip is toggled only in portrait. Landscape keeps its layout as it is.
        if (!isLandscape) mObjectBottomLayout.setVisibility(View.VISIBLE);
        mMoevedLinearLayout.setVisibility(View.VISIBLE);
        mParamSettingLayout.setVisibility(View.GONE);
    }

    private void switchToParamButton() {
        isObjectButton = false;
        // Hides every object control so the parameter editor has the space.
        mLinemenuLayout.setVisibility(View.GONE);
        rlColorTape.setVisibility(View.GONE);
        if (!isLandscape) mObjectBottomLayout.setVisibility(View.INVISIBLE);
        mMoevedLinearLayout.setVisibility(View.GONE);
        mParamSettingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 展开方法
     */
    private void extendsView() {
        // Moving x to 0 shows the whole panel, and the backgrounds switch from transparent to the
        // panel colours.
        mLParams.x = 0;
        isExtend = true;
        mMoevedLinearLayout.setLayoutParams(mLParams);
        mMoevedLinearLayout.setBackgroundResource(R.color.object_list_panel_color);
        mMoevedTextViewLayout.setBackgroundResource(R.color.moved_layout_color);
    }

    /**
     * 回缩方法
     */
    public void retractView() {
        // Restores the x captured in initViews and clears both backgrounds.
        mLParams.x = mParamsX;
        isExtend = false;
        mMoevedLinearLayout.setLayoutParams(mLParams);
        mMoevedLinearLayout.setBackgroundResource(R.color.transparent);
        mMoevedTextViewLayout.setBackgroundResource(R.color.transparent);
    }

    /**
     * 动画回弹
     *
     * @param start 开始位置
     * @param end   目标位置
     */
    public void animation(float start, float end) {
        // Slides horizontally from start to end over 200 ms. Only the drawing moves; the layout
        // position is set separately by extendsView or retractView.
        TranslateAnimation transAnim = new TranslateAnimation(start, end, 0, 0);
        transAnim.setDuration(200);
        mMoevedLinearLayout.startAnimation(transAnim);
    }

    private void playAnimation() {
        int[] location = new int[2];

        mExpendImageView.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标

        // In landscape while retracted, the navigation bar height is subtracted from the start x
        // of the slide.
        if (isLandscape && !isExtend) {
            animation(location[0] - getResources().getDimensionPixelSize(R.dimen.navigation_bar_height), 0);
        } else {
            animation(location[0], 0);
        }
    }


	/**
	 * Wires every control on the screen. It uses mPalletGLAdapter, mHsbDialog, the popups and the
	 * pager views, so init and initViewPager must have run first; it is called from onResume.
	 */
	private void setListener() {
		mBackClickImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An edit in this activity or a change on the tape leads to the save prompt.
				// Otherwise the screen closes with a slide-out animation.
				if (isChanged) {
					showQuitDialog();
					return;
				}
				if (mColoredTapeView.isChanged()) {
					showQuitDialog();
					return;
				}
				finish();
				overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
			}
		});
		//主题的调色板
		rlColorTape.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPalletPopupWindow.showAtLocation(rlColorTape, Gravity.BOTTOM, 0, 0);
			}
		});
		
		mExpendImageView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Marks the gesture so that the click listener skips its toggle once. Returning
				// false at the end lets the click still be delivered.
				isTouch = true;
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					mDownX = event.getX();
					mExpendImageView.setAlpha(0.3f);
					break;
				case MotionEvent.ACTION_MOVE:
					float mMoveX = event.getX();
					// Movement of 10 pixels or less counts as a tap, so small jitter does not drag
					// the panel.
					int rawX = Math.abs((int) (mMoveX - mDownX));
					if (rawX > 10) {
						// The new x is the drag delta added to the current x, clamped between
						// mParamsX and 0. For example with mParamsX -300, x at -200 and a drag of
						// +250, the result 50 is clamped to 0.
						int mX = (int) (mMoveX - mDownX + mLParams.x);
						if (mX > 0) {
							mX = 0;
						} else if (mX < mParamsX) {
							mX = mParamsX;
						}
						mLParams.x = mX;
						mMoevedLinearLayout.setLayoutParams(mLParams);
						isMove = true;
					}
					break;
				case MotionEvent.ACTION_UP:
					mExpendImageView.setAlpha(1f);
					if (isMove) {
						// On release the panel snaps open when x is at or right of one fifth of
						// the retracted offset. For example with mParamsX -300 the threshold is
						// -60.
						if (mLParams.x >= (mParamsX / 5)) {
							animation(mLParams.x, 0);
							extendsView();
						} else if (mLParams.x < (mParamsX / 5)) {
							playAnimation();
							retractView();
						}
						isMove = false;
					} else {
						// A tap toggles the panel: at 0 it retracts and at mParamsX it opens. A
						// half-open panel only animates.
						playAnimation();
						if (mLParams.x == 0) {
							retractView();
						} else if (mLParams.x == mParamsX) {
							extendsView();
						}
					}
					break;
				}
				return false;
			}
		});
		
		// Apply reloads the custom palette file, re-renders with the file's own custom palette or
		// the saved standard one, and then selects grid slot 6 and tape index 6.
		mPalletGLAdapter.setOnItemApplyClickListener(new AnalyzePalletAdapter.OnItemClickApplyListener() {
			
			@Override
			public void onApplyClick() {
				File file = new File(customPalettePath);
				if (file.exists()){
					customColorArray = FileUtil.palette2Array(customPalettePath);
				}
				
				if(mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getIsCustomPalette() == 1
						&& mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0){
		            	NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode,
		        				temperature2Y16(mManualDimMaxTemperature),
		        				temperature2Y16(mManualDimMinTemperature),
		        				26, scale, mEqualLine.type, mEqualLine.getHighY16(),
		        				mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor,
		        				100, 200, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), 
		        				mBitmap);
				}else {
					NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode,
						temperature2Y16(mManualDimMaxTemperature), 
						temperature2Y16(mManualDimMinTemperature), 
						mSavePaletteIndex, 
						scale, 
						mEqualLine, 
						mBitmap);
				}
				mImageView.setImageBitmap(mBitmap);
				mPalletGLAdapter.setCurrentItem(6);
				mColoredTapeView.setCurrentIndex(6);
				mPalletPopupWindow.dismiss();
			}
			
			@Override
			public void onCustomClick() {
				mHsbDialog.show();
			}
		});
		
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			/**
			 * This method will be invoked when the current page is scrolled
			 *
			 * @param position             Position index of the first page currently being displayed.
			 *                             Page position+1 will be visible if positionOffset is nonzero.
			 * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
			 * @param positionOffsetPixels Value in pixels indicating the offset from position.
			 */
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			/**
			 * This method will be invoked when a new page becomes selected.
			 * @param position Position index of the new selected page.
			 */
			@Override
			public void onPageSelected(int position) {
				// The position modulo the dot count picks the focused dot; for example position 1
				// of 3 pages focuses the second dot.
				for (int i = 0; i < tips.length; i++) {
					if (i == position % tips.length) {
						tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
					} else {
						tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
					}
				}
			}

			/**
			 * Called when the scroll state changes. Useful for discovering when the user begins dragging,
			 * when the pager is automatically settling to the current page, or when it is fully stopped/idle.
			 *
			 * @param state The new scroll state.
			 * @see ViewPager#SCROLL_STATE_IDLE
			 * @see ViewPager#SCROLL_STATE_DRAGGING
			 * @see ViewPager#SCROLL_STATE_SETTLING
			 */
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		
		//详情
		mAnalyserDetailPopupWindow.setAnalyserDetailPopupWindowListener(new AnalyserDetailPopupWindow.AnalyserDetailPopupWindowListener() {
			@Override
			public void onMarkTypeChange() {
				// A mark-type change in the detail popup changes which statistics the rows show,
				// so the list is rebuilt.
				isChanged = true;
				updateAnalyserTemperature();
			}
		});
		
		//分析对象的各种操作
		mAnalyserIfrCameraShow.setAnalyserModifiedListener(new AnalyserIfrCameraShow.AnalyserModifiedListener() {
			@Override
			public void onAnalyserLongClicked(AnalysersInterface analyser) {
				// Long presses that arrive while the activity is finishing are ignored, so no
				// popup opens on a closing window.
				if(isFinishing()){
					return;
				}
				isChanged = true;
				mAnalyserDetailPopupWindow.setAnalysersInterface(analyser);
				mAnalyserDetailPopupWindow.showAtLocation((ImageView)analyser,Gravity.CENTER,0,-135);
			}
			
			@Override
			public void onAnalyserMoved(AnalysersInterface analyser) {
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
				// Tape coordinates include the camera view's top offset, so the event y is shifted
				// by it before the tape hit test.
				boolean isClidk = false;
				if (mColoredTapeView != null) {
					int anakyserviewTop = mAnalyserIfrCameraShow.getTop();
					isClidk = mColoredTapeView.isLockAndInArea(event.getAction(), event.getX(), event.getY() + anakyserviewTop);
				}
				return isClidk;
			}
		});
		//清除分析数据按钮事件
		mClearAnalyzeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				clearAnalyze();
			}
		});
		//测温   选项（点，线，面）
		mObjectButtonView.setOnButtonClickListener(new CustomButtonView.OnButtonClickListener() {
			@Override
			public void onClick() {
				isChanged = true;
				mParamButtonView.setParamButtonUnSelected();
				switchToObjectButton();
			}
		});
		
		//参数设置
		mParamButtonView.setOnButtonClickListener(new CustomButtonView.OnButtonClickListener() {
			@Override
			public void onClick() {
				isChanged = true;
				mObjectButtonView.setObjButtonUnSelected();
				switchToParamButton();
			}
		});
		
		//点、线、面、边线的添加，有个最大分析个数35
		//线
		mLineObjectImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				// The overall cap is checked first. addAnalysers then checks the per-kind cap for
				// the chosen shape.
				if (mManagerAnalyser.getAllAnalyserNums() >= 35) {
					showToast(R.string.all_analyser_num_max_tip);
				} else {
					extendsView();
					addAnalysers(AnalyserType.LINE);
				}
			}
		});
		//矩形
		mSquareObjectImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				if (mManagerAnalyser.getAllAnalyserNums() >= 35) {
					showToast(R.string.all_analyser_num_max_tip);
				} else {
					extendsView();
					addAnalysers(AnalyserType.RECT);
				}
			}
		});
		//圆形
		mCircleObjectImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				if (mManagerAnalyser.getAllAnalyserNums() >= 35) {
					showToast(R.string.all_analyser_num_max_tip);
				} else {
					extendsView();
					addAnalysers(AnalyserType.ELLIPSE);
				}
			}
		});
		//点
		mPointObjectImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				if (mManagerAnalyser.getAllAnalyserNums() >= 35) {
					showToast(R.string.all_analyser_num_max_tip);
				} else {
					extendsView();
					addAnalysers(AnalyserType.POINT);
				}
			}
		});
		//多边形
		mHexagonObjectImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				if (mManagerAnalyser.getAllAnalyserNums() >= 35) {
					showToast(R.string.all_analyser_num_max_tip);
				} else {
					extendsView();
					addAnalysers(AnalyserType.HEXAGON);
				}
			}
		});
		//手绘多边形
		mPointPolygonImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				if (mManagerAnalyser.getAllAnalyserNums() >= 35) {
					showToast(R.string.all_analyser_num_max_tip);
				} else if (mManagerAnalyser.getAnalyserNums(AnalyserType.POLYGON) >= 35) {
					showToast(R.string.item_analyser_num_max_tip);
				} else {
					showPathTouchDialog();
				}
			}
		});
		//边线
		mPointAiPolygonImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				if (mManagerAnalyser.getAllAnalyserNums() >= 35) {
					showToast(R.string.all_analyser_num_max_tip);
				} else if (mManagerAnalyser.getAnalyserNums(AnalyserType.POLYGON) >= 35) {
					showToast(R.string.item_analyser_num_max_tip);
				} else {
					extendsView();
					// Seeds the stroke search with the whole frame inset by one pixel, for example
					// (1,1), (639,1), (639,479), (1,479) for a 640 by 480 frame.
					dstPoints = new Point[4];
					dstPoints[0] = new Point(1, 1);
					dstPoints[1] = new Point(mIrWidth - 1, 1);
					dstPoints[2] = new Point(mIrWidth - 1, mIrHeight - 1);
					dstPoints[3] = new Point(1, mIrHeight- 1);
					addAnalysers(AnalyserType.POLYGON);
				}
			}
		});
		//温差
		mTempDiffLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				// Turning the mode on needs at least two analysers. Turning it off has no
				// condition.
				if(isSelectTempDiff){
					isSelectTempDiff = false;
				}else {
					analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
					if(analysersInterfaceList.size() < 2){
						showToast(R.string.please_add_2_analysis_objects_first);
						return;
					}else {
						isSelectTempDiff = true;
						isChanged = true;
						showToast(R.string.select_temp_diff_title);
					}
				}
				// The shape buttons are disabled while difference mode is on and enabled again
				// when it is off.
				checkObjects(!isSelectTempDiff);
				if(isSelectTempDiff){
					mClearAnalyzeLayout.setVisibility(View.GONE);
					mTempDiffImageView.setImageResource(R.drawable.temp_diff_selected);
					mTempDiffTextView.setTextColor(getResources().getColor(R.color.info_text_color));
				}else {
					mClearAnalyzeLayout.setVisibility(View.VISIBLE);
					mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
					mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
				}
				// The camera view enters difference selection and locks analyser movement
				// together, so positions do not change while pairs are chosen.
				mAnalyserIfrCameraShow.setDiffTempMode(isSelectTempDiff);
				mAnalyserIfrCameraShow.setLockMove(isSelectTempDiff);
				updateAnalyserTemperature();
				
			}
		});
		//左右展开
		mExpendImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isChanged = true;
				// A click after a touch gesture only clears isTouch, because the touch listener
				// has already moved the panel.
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
		//菜单
		mLineMenu.setOnMenuItemClickListener(new LineMenu.OnMenuItemClickListener() {
			@Override
			public void onClick(View view, int position) {
				isChanged = true;
				mLinemenuLayout.setBackgroundResource(R.color.transparent);
				// Menu positions: 0 opens the palette, 1 and 2 open the low and high wheel, and 3
				// toggles the lock.
				switch (position) {
				case 0: // 调色板
					mMenuButton.setBackgroundResource(R.drawable.color_tape_menu);
					//打开调色板
					mPalletPopupWindow.showAtLocation(mLineMenu, Gravity.BOTTOM, 0, 0);
					break;

				case 1: // 低色带
					// Manual range edits are blocked while an isotherm is active; the hint dialog
					// is shown instead.
					if (isAddIsotherm) {
						hint();
					}else {
						// Applies maxTemperature and minTemperature as manual bounds before the
						// wheel opens.
						actionBeforeDimmen();
						setColoredTapTempRange(ColoredTapTempRange.LOW);
					}
					break;

				case 2: // 高色带
					if (isAddIsotherm) {
						hint();
					}else {
						actionBeforeDimmen();
						setColoredTapTempRange(ColoredTapTempRange.HIGH);
					}
					break;

				case 3: // 锁定设置
					// Unlocking returns the tape to the image extremes from the last temperature
					// pass. Locking applies the current bounds as manual dimming.
					if (mColoredTapeView.isLock()) {
						mColoredTapeView.setLock(false);
						maxTemperature = imageMaxT;
						minTemperature = imageMinT;
						mColoredTapeView.setLowHight(ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(minTemperature)),
								ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(maxTemperature)));
						mMenuButton.setBackgroundResource(R.drawable.unlock_img);
					} else {
						if (isAddIsotherm) {
							hint();
						}else {
							mColoredTapeView.setLock(true);
							actionBeforeDimmen();
							mMenuButton.setBackgroundResource(R.drawable.lock_img);
						}
					}
					break;

				}
			}

			@Override
			public void onOpenMenu(View view, boolean isOpen, int position) {
				// Only position 3 updates its icons on open. The lock and unlock images show the
				// action that a tap will take.
				switch (position) {
				case 3:
					if (isOpen) {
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
					break;
				}
			}
		});
		//gridview的选项（调色板的选择）
		mGLGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Positions past the end of the list are ignored, for example taps while the
				// background task is still filling it.
				if(mPalletList != null && i < mPalletList.size()) {
					isChanged = true;
					// isSwitchPalette makes save rewrite the palette block. Without a pick in the
					// grid, the file's palette data is kept as it was loaded.
					isSwitchPalette = true;
					mPalletGLAdapter.setCurrentItem(i);
					mPalletGLAdapter.notifyDataSetChanged();
					BitmapBean bean = mPalletList.get(i);
					if(bean == null) {
						return;
					}
					mPreviewPaletteIndex = i;
					// Custom entries render from their stored swapped array, and the tape gets a
					// bitmap built from the original colours. mSavePaletteIndex is left unchanged
					// in this branch.
					if (bean.isCustom()) {
						NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode,
								temperature2Y16(mManualDimMaxTemperature),
								temperature2Y16(mManualDimMinTemperature),
								26, scale, mEqualLine.type, mEqualLine.getHighY16(),
								mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor,
								100, 200, bean.getPaletteArr(), 
								mBitmap);
						Bitmap bitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(bean.getPaletteArrImg()), 1, 256, Bitmap.Config.RGB_565);
						// 缩放到色带的宽度和高度
						bitmap = Bitmap.createScaledBitmap(bitmap, (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 12),
								(int) (mContext.getResources().getDisplayMetrics().scaledDensity * 202.f), false);
						mColoredTapeView.setCustomCurrentIndex(bitmap, -1);
						
					} else {
						// Standard entries set the renderer index from the mapping table; for
						// example grid position 1 with table value 8 renders palette 8.
						mSavePaletteIndex = plattleReflectArray[i];
						currentPaletteArr = PalletUtils.getInstance().palette2Array(mRaw[mPreviewPaletteIndex]);
						if(DeviceUtils.isZC17(mVersionName)){
							
							// ZC17 renders through ITA to I420 at 1.5 bytes per pixel, converts
							// that to ARGB at 4 bytes per pixel and builds a new bitmap. A 640 by
							// 480 frame needs 460800 and 1228800 bytes.
							byte[] YUVBuff = new byte[mIrWidth * mIrHeight * 3 / 2];
							mITAHelper.y16ToImageFor17(y16Shorts,
									YUVBuff,
									mSavePaletteIndex,
									mFPGATransferParams,
									imageCenterT);
							byte[] ARGBBuff = new byte[mIrWidth * mIrHeight * 4];
							NativeMethod.I420ToARGB(YUVBuff, ARGBBuff, mIrWidth, mIrHeight);
							int[] IntBuff = new int[mIrWidth * mIrHeight];
							TempUtils.byteArray2IntArray(ARGBBuff, IntBuff);
							mBitmap = Bitmap.createBitmap(IntBuff, mIrWidth, mIrHeight, Bitmap.Config.ARGB_8888);
						}
						else if(DeviceUtils.isZC12(mVersionName)){
						// ZC12 converts the grid position through getPaletteIndexFor12, the same
						// table addPalletList used for its preview.
						NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode,
								temperature2Y16(mManualDimMaxTemperature), 
						        temperature2Y16(mManualDimMinTemperature), 
								getPaletteIndexFor12(i),scale, 
								mEqualLine, 
								mBitmap);
						}else {
							NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode,
									temperature2Y16(mManualDimMaxTemperature),
									temperature2Y16(mManualDimMinTemperature),
									mSavePaletteIndex, scale, mEqualLine, mBitmap);
						}
						mColoredTapeView.setCurrentIndex(mPreviewPaletteIndex);
					}
					// 设置颜色:索引调色盘索引保存
					mImageView.setImageBitmap(mBitmap);
					// The selection is set again after the render, then the popup closes.
					mPalletGLAdapter.setCurrentItem(mPreviewPaletteIndex);
					mPalletPopupWindow.dismiss();
				}
			}
		});
		//调色板的退出按钮
		mPalletBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPalletPopupWindow.dismiss();
			}
		});

		//删除弹窗关闭时恢复清除按钮的样式
		mDelectAnalyserPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores the clear button's look, which clearAnalyze changed when it opened the
				// popup.
				mClearTv.setTextColor(getResources().getColor(R.color.white));
				mClearIv.setImageResource(R.drawable.clear_down);
			}
		});
		//全部删除、删除选中分析对象的回调
		mDelectAnalyserPopupWindow.setAnalyserDelectPopupWindowListener(new DelectAnalyserPopupWindow.AnalyserDelectPopupWindowListener() {
			@Override
			public void delectAllAnalyze() {
				// Delete-all asks for confirmation in a separate dialog, and showDelectDialog does
				// the removal.
				mDelectAnalyserPopupWindow.dismiss();
				showDelectDialog();
			}

			@Override
			public void delectSingleAnalyze() {
				isChanged = true;
				//取出分析对象
				AnalysersInterface analysersInterface = mAnalyserIfrCameraShow.getmCurrentAnalyser();
				//当前有多少选点
				analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
				int analyzeCount = analysersInterfaceList.size();
				// With no current analyser in the camera view, only the last analyser in the list
				// is considered, and it is removed only if it is selected.
				if (analysersInterface == null){
					if(analyzeCount == 0){
						showToast(R.string.no_analysis_please_add);
					}
					if (analyzeCount > 0){
						AnalysersInterface analyserInfo = analysersInterfaceList.get(analyzeCount - 1);
						if(analyserInfo.isSelect()){
							mManagerAnalyser.removeAnalyser(analyserInfo);
							// Deleting the last analyser retracts the panel and hides the clear
							// button.
							if(analyzeCount == 1){
								retractView();
								mClearAnalyzeLayout.setVisibility(View.GONE);
							}
							// A deletion while in difference mode takes the camera view out of
							// that mode and resets the button's look.
							if(isSelectTempDiff){
								mAnalyserIfrCameraShow.setDiffTempMode(false);
								mAnalyserIfrCameraShow.setLockMove(false);
								mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
								mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
							}
						}else {
							showToast(R.string.please_select_analyze_to_delect);
						}
					}
				}else {
					if(analysersInterface.isSelect()){
						if(analyzeCount == 1){
							retractView();
							mClearAnalyzeLayout.setVisibility(View.GONE);
						}
						mManagerAnalyser.removeAnalyser(analysersInterface);
						if(isSelectTempDiff){
							mAnalyserIfrCameraShow.setDiffTempMode(false);
							mAnalyserIfrCameraShow.setLockMove(false);
							mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
							mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
						}
					}else {
						showToast(R.string.please_select_analyze_to_delect);
					}
				}
				updateAnalyserTemperature();
				mDelectAnalyserPopupWindow.dismiss();
			}
		});

		//自定义调色板的选择
		mHsbDialog.setHsbDialogListener(new HsbDialog.HsbDialogListener() {
			@Override
			public void hsbDialogDismiss(int[] customColor) {
				// Reads the palette file the HSB dialog wrote, then replaces or adds the custom
				// grid slot.
				customColorArray = FileUtil.palette2Array(customPalettePath);
				addCustom();
				mPalletGLAdapter.notifyDataSetChanged();
			}
		});
		
		//中间等温线  最中间
		mMiddleImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				// While the tape is locked, the isotherm buttons only show a toast.
				if (!mColoredTapeView.isLock()){
					setMidMode();
					mIsotherm.isothermType = Isotherm.IsothermType.Middle;
					// The middle band spans one third to two thirds of the image range; with 20 to
					// 50 °C it is 30 to 40, converted to the display unit for the tape.
					mIsotherm.highTemperature = convertTemperatureToRightUnit(imageMinT + (imageMaxT - imageMinT) * 2/3);
					mIsotherm.lowTemperature = convertTemperatureToRightUnit(imageMinT + (imageMaxT - imageMinT) / 3);
					mIsotherm.color = mMiddleIsothermColor;
					mColoredTapeView.setColoredTapeIsotherm(mIsotherm,false);
					// Middle uses renderer code 3 on ZC16 and 4 elsewhere, the same split as
					// initEqualLine.
					mEqualLine.setType(DeviceUtils.isZC16(mVersionName) ? 3 : 4);
					// Tape values are in the display unit, so they are converted back to Celsius
					// before the Y16 conversion.
					short highY16 = temperature2Y16(convertTemp2C(mIsotherm.highTemperature));
					short lowY16 = temperature2Y16(convertTemp2C(mIsotherm.lowTemperature));
					mEqualLine.setHighY16(highY16);
					mEqualLine.setLowY16(lowY16);
					mEqualLine.setColor(mMiddleIsothermColor);
					String versionName = "";
					if(mGuideIrImageBaseInfo != null){
						if(mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null
								&& !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)){
							versionName = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
						}else {
							versionName = mGuideIrImageBaseInfo.productorType;
						}
					}
					if(DeviceUtils.isZC08(versionName)){
						if(mGuideIrImageBaseInfo != null){
							if(mGuideIrImageBaseInfo.getIsCustomPalette() == 1){
								if(mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0){
									// Isotherm renders pass mode 0 with the image's own Y16
									// extremes, so the image is shown over its full range whatever
									// manual bounds are stored.
									NativeMethod.temp2BitmapPro(y16Shorts, 0,
											imageMaxY16,
											imageMinY16,
											26, scale, mEqualLine.type, mEqualLine.getHighY16(),
											mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor,
											100, 200, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), 
											mBitmap);
								}else {

									NativeMethod.temp2Bitmap(y16Shorts, 0,
											imageMaxY16,
											imageMinY16,
											mSavePaletteIndex, scale, mEqualLine, mBitmap);
								}
							}else {
								NativeMethod.temp2Bitmap(y16Shorts, 0,
										imageMaxY16,
										imageMinY16,
										mSavePaletteIndex, scale, mEqualLine, mBitmap);
							}

						}else {
							NativeMethod.temp2Bitmap(y16Shorts, 0,
									imageMaxY16,
									imageMinY16,
									mSavePaletteIndex, scale, mEqualLine, mBitmap);
						}
					}else {
						generateBitmap(versionName);
					}
					mImageView.setImageBitmap(mBitmap);
				}else {
					showToast(R.string.lock_tip);
				}
			}
		});
		//高低等温线的按钮事件
		mHighLowImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				if (!mColoredTapeView.isLock()){
					setHighLowMode();
					mIsotherm.isothermType = Isotherm.IsothermType.HighLow;
					mIsotherm.highTemperature = convertTemperatureToRightUnit(imageMinT + (imageMaxT - imageMinT) * 2/3);
					mIsotherm.lowTemperature = convertTemperatureToRightUnit(imageMinT + (imageMaxT - imageMinT) / 3);
					mIsotherm.color = mHighIsothermColor;
					mIsotherm.otherColor = mLowIsothermColor;
					mColoredTapeView.setColoredTapeIsotherm(mIsotherm,false);
					// High-low uses code 4 on ZC16 and 3 elsewhere, the mirror of the middle
					// button.
					mEqualLine.setType(DeviceUtils.isZC16(mVersionName) ? 4 : 3);
					short highY16 = temperature2Y16(convertTemp2C(mIsotherm.highTemperature));
					short lowY16 = temperature2Y16(convertTemp2C(mIsotherm.lowTemperature));
					mEqualLine.setHighY16(highY16);
					mEqualLine.setLowY16(lowY16);
					mEqualLine.setColor(mHighIsothermColor);
					mEqualLine.setOtherColor(mLowIsothermColor);
					String versionName = "";
					if(mGuideIrImageBaseInfo != null){
						if(mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null
								&& !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)){
							versionName = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
						}else {
							versionName = mGuideIrImageBaseInfo.productorType;
						}
					}
					if(DeviceUtils.isZC08(versionName)){
						if(mGuideIrImageBaseInfo != null){
							if(mGuideIrImageBaseInfo.getIsCustomPalette() == 1){
								if(mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0){
									NativeMethod.temp2BitmapPro(y16Shorts, 0,
											imageMaxY16,
											imageMinY16,
											26, scale, mEqualLine.type, mEqualLine.getHighY16(),
											mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor,
											100, 200, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), 
											mBitmap);
								}else {

									NativeMethod.temp2Bitmap(y16Shorts, 0,
											imageMaxY16,
											imageMinY16,
											mSavePaletteIndex, scale, mEqualLine, mBitmap);
								}
							}else {
								NativeMethod.temp2Bitmap(y16Shorts, 0,
										imageMaxY16,
										imageMinY16,
										mSavePaletteIndex, scale, mEqualLine, mBitmap);
							}

						}else {
							NativeMethod.temp2Bitmap(y16Shorts, 0,
									imageMaxY16,
									imageMinY16,
									mSavePaletteIndex, scale, mEqualLine, mBitmap);
						}
					}else {
						generateBitmap(versionName);
					}
					mImageView.setImageBitmap(mBitmap);
				}else {
					showToast(R.string.lock_tip);
				}
			}
		});
		//高温等温线的按钮事件
		mHighIsothermImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				if (!mColoredTapeView.isLock()){
					setHighMode();
					mIsotherm.isothermType = Isotherm.IsothermType.High;
					// A single threshold at the midpoint of the range; for example 20 to 50 gives
					// 35.
					mIsotherm.highTemperature = convertTemperatureToRightUnit((imageMinT + imageMaxT) / 2);
					mIsotherm.color = mHighIsothermColor;
					mColoredTapeView.setColoredTapeIsotherm(mIsotherm,false);
					mEqualLine.setType(1);
					short highY16 = temperature2Y16(convertTemp2C(mIsotherm.highTemperature));
					mEqualLine.setHighY16(highY16);
					mEqualLine.setColor(mHighIsothermColor);
					String versionName = "";
					if(mGuideIrImageBaseInfo != null){
						if(mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null
								&& !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)){
							versionName = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
						}else {
							versionName = mGuideIrImageBaseInfo.productorType;
						}
					}
					if(DeviceUtils.isZC08(versionName)){
						if(mGuideIrImageBaseInfo != null){
							if(mGuideIrImageBaseInfo.getIsCustomPalette() == 1){
								if(mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0){
									NativeMethod.temp2BitmapPro(y16Shorts, 0,
											imageMaxY16,
											imageMinY16,
											26, scale, mEqualLine.type, mEqualLine.getHighY16(),
											mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor,
											100, 200, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), 
											mBitmap);
								}else {

									NativeMethod.temp2Bitmap(y16Shorts, 0,
											imageMaxY16,
											imageMinY16,
											mSavePaletteIndex, scale, mEqualLine, mBitmap);
								}
							}else {
								NativeMethod.temp2Bitmap(y16Shorts, 0,
										imageMaxY16,
										imageMinY16,
										mSavePaletteIndex, scale, mEqualLine, mBitmap);
							}

						}else {
							NativeMethod.temp2Bitmap(y16Shorts, 0,
									imageMaxY16,
									imageMinY16,
									mSavePaletteIndex, scale, mEqualLine, mBitmap);
						}
					}else {
						generateBitmap(versionName);
					}
					mImageView.setImageBitmap(mBitmap);
				}else {
					showToast(R.string.lock_tip);
				}
			}
		});
		//低温等温线的按钮事件
		mLowIsothermImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				if (!mColoredTapeView.isLock()){
					setLowMode();
					mIsotherm.isothermType = Isotherm.IsothermType.Low;
					mIsotherm.lowTemperature = convertTemperatureToRightUnit((imageMinT + imageMaxT) / 2);
					mIsotherm.color = mLowIsothermColor;
					mColoredTapeView.setColoredTapeIsotherm(mIsotherm,false);
					// The low isotherm uses code 2 on every family.
					mEqualLine.setType(2);
					short lowY16 = temperature2Y16(convertTemp2C(mIsotherm.lowTemperature));
					mEqualLine.setLowY16(lowY16);
					mEqualLine.setColor(mLowIsothermColor);
					String versionName = "";
					if(mGuideIrImageBaseInfo != null){
						if(mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null
								&& !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)){
							versionName = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
						}else {
							versionName = mGuideIrImageBaseInfo.productorType;
						}
					}
					if(DeviceUtils.isZC08(versionName)){
						if(mGuideIrImageBaseInfo != null){
							if(mGuideIrImageBaseInfo.getIsCustomPalette() == 1){
								if(mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0){
									NativeMethod.temp2BitmapPro(y16Shorts, 0,
											imageMaxY16,
											imageMinY16,
											26, scale, mEqualLine.type, mEqualLine.getHighY16(),
											mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor,
											100, 200, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), 
											mBitmap);
								}else {

									NativeMethod.temp2Bitmap(y16Shorts, 0,
											imageMaxY16,
											imageMinY16,
											mSavePaletteIndex, scale, mEqualLine, mBitmap);
								}
							}else {
								NativeMethod.temp2Bitmap(y16Shorts, 0,
										imageMaxY16,
										imageMinY16,
										mSavePaletteIndex, scale, mEqualLine, mBitmap);
							}

						}else {
							NativeMethod.temp2Bitmap(y16Shorts, 0,
									imageMaxY16,
									imageMinY16,
									mSavePaletteIndex, scale, mEqualLine, mBitmap);
						}
					}else {
						generateBitmap(versionName);
					}

					mImageView.setImageBitmap(mBitmap);
				}else {
					showToast(R.string.lock_tip);
				}
			}
		});
		//无的按钮事件
		mNoneImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				if (!mColoredTapeView.isLock()){
					// setNoneMode runs last, so the none icon stays selected and isAddIsotherm
					// ends false.
					setLowMode();
					setNoneMode();
					mIsotherm.isothermType = Isotherm.IsothermType.None;
					mColoredTapeView.setColoredTapeIsotherm(mIsotherm,false);
					// Code 0 tells every renderer to draw no isotherm.
					mEqualLine.setType(0);
					String versionName = "";
					if(mGuideIrImageBaseInfo != null){
						if(mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null
								&& !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)){
							versionName = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
						}else {
							versionName = mGuideIrImageBaseInfo.productorType;
						}
					}
					if(DeviceUtils.isZC08(versionName)){
						if(mGuideIrImageBaseInfo != null){
							if(mGuideIrImageBaseInfo.getIsCustomPalette() == 1){
								if(mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0){
									NativeMethod.temp2BitmapPro(y16Shorts, 0,
											imageMaxY16, 
											imageMinY16, 
											26, scale, mEqualLine.type, mEqualLine.getHighY16(), 
											mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor,
											100, 200, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), 
											mBitmap);
								}else {
									NativeMethod.temp2Bitmap(y16Shorts, 0,
											imageMaxY16, 
											imageMinY16, 
											mSavePaletteIndex, scale, mEqualLine, mBitmap);
								}
							}else {
								NativeMethod.temp2Bitmap(y16Shorts, 0,
										imageMaxY16, 
										imageMinY16, 
										mSavePaletteIndex, scale, mEqualLine, mBitmap);
							}

						}else {
							NativeMethod.temp2Bitmap(y16Shorts, 0,
									imageMaxY16, 
									imageMinY16, 
									mSavePaletteIndex, scale, mEqualLine, mBitmap);
						}
					}else {
						generateBitmap(versionName);
					}
					mImageView.setImageBitmap(mBitmap);
				}else {
					showToast(R.string.lock_tip);
				}
			}
		});
	}


    /*--------------------------------------------Temperature Range--------------------------------------------*/

    /**
     * 根据所选色带范围弹出高温轮或低温轮对话框
     */
    private void setColoredTapTempRange(ColoredTapTempRange tapTempRange) {
        // Tape bounds are in the display unit, so the image extremes are converted before the
        // comparison.
        maxTemperature = mColoredTapeView.getMaxT();
        minTemperature = mColoredTapeView.getMinT();
        float tempMax = convertTemperatureToRightUnit(imageMaxT);
        float tempMin = convertTemperatureToRightUnit(imageMinT);
        // The wheel range covers whichever value is wider; for example tape max 45 and image max
        // 50 give 50. The minimum likewise takes the lower value.
        backMaxTemperature = maxTemperature > tempMax ? maxTemperature : tempMax;
        backMinTemperature = minTemperature < tempMin ? minTemperature : tempMin;
        switch (tapTempRange) {
            case HIGH:
                isShowHighWheel = true;
                mMenuButton.setBackgroundResource(R.drawable.high_wheel_img);
                // Opening a wheel locks the tape, so the range then counts as manual.
                mColoredTapeView.setLock(true);
                showHightWheelDialog(backMaxTemperature, backMinTemperature, maxTemperature, minTemperature);
                break;
            case LOW:
                isShowLowWheel = true;
                mMenuButton.setBackgroundResource(R.drawable.low_wheel_img);
                mColoredTapeView.setLock(true);
                showLowWheelDialog(backMaxTemperature, backMinTemperature, maxTemperature, minTemperature);
                break;
        }

    }

    /**
     * 手动调光
     */
    private void actionBeforeDimmen() {
        // Copies the bounds, converts them from the display unit to Celsius through
        // AppUnitManager.getC, and re-renders with them.
        mManualDimMaxTemperature = maxTemperature;
        mManualDimMinTemperature = minTemperature;
        mManualDimMaxTemperature = AppUnitManager.getC(mContext, mManualDimMaxTemperature);
        mManualDimMinTemperature = AppUnitManager.getC(mContext, mManualDimMinTemperature);
        manualDimming(mManualDimMinTemperature, mManualDimMaxTemperature);
    }

    /**
     * 转为设置中的温度单位值
     */
    private float convertTemperatureToRightUnit(float temp) {
        // Every stored and computed temperature in this class is Celsius; this is the conversion
        // used wherever one is shown.
        return AppUnitManager.convertCByAppUnit(this, temp);
    }

    /*--------------------------------------------Analyser Objects-----------------------------------------------*/


    private void checkObjects(boolean state) {
        // Only the five basic shape buttons are toggled. The two polygon buttons keep their state.
        mLineObjectImageView.setAlpha(state ? 1.0f : 0.3f);
        mLineObjectImageView.setEnabled(state);
        mSquareObjectImageView.setAlpha(state ? 1.0f : 0.3f);
        mSquareObjectImageView.setEnabled(state);
        mCircleObjectImageView.setAlpha(state ? 1.0f : 0.3f);
        mCircleObjectImageView.setEnabled(state);
        mPointObjectImageView.setAlpha(state ? 1.0f : 0.3f);
        mPointObjectImageView.setEnabled(state);
        mHexagonObjectImageView.setAlpha(state ? 1.0f : 0.3f);
        mHexagonObjectImageView.setEnabled(state);
    }

    /*--------------------------------------------------Path Touch-----------------------------------------------*/


    private void showPathTouchDialog() {
        // Retracts the panel so the drawing area is free. The dialog closes itself after two
        // seconds.
        retractView();
        PathTouchDialog dialog = new PathTouchDialog(ZC08AnalyzeImageActivity.this, new PathTouchDialog.DismissListener() {
            @Override
            public void dismiss() {
                // On dismiss the overlay flips into drawing mode. When the path is finished,
                // drawing is switched off, the bounds are converted to IR pixels and a polygon is
                // added from them.
                final boolean isTouchPath = !pathTouchView.ismTouchPath();
                pathTouchView.setTouchPath(isTouchPath, new PathView.TouchPathListener() {
                    @Override
                    public void finish(Rect rect, Point[] points) {
                        extendsView();
                        pathTouchView.setTouchPath(false, null);
                        setPathTouchBounds(rect, points);
                        addAnalysers(AnalyserType.POLYGON);
                    }
                });
            }

        });
        dialog.show();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000);

    }


    /*--------------------------------------------Clear Analyze--------------------------------------------*/

    private void clearAnalyze() {
        /*清除分析*/
        analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
        // Opens the delete popup below the clear button, 240 pixels to the left, and highlights
        // the button until the popup's dismiss listener resets it.
        if (!mDelectAnalyserPopupWindow.isShowing()) {
            mClearTv.setTextColor(getResources().getColor(R.color.color_blue));
            mClearIv.setImageResource(R.drawable.clear_up);
            mDelectAnalyserPopupWindow.showAsDropDown(mClearAnalyzeLayout, -240, 0);
        }
    }

    private void showDelectDialog() {
        // Removal happens only on OK: difference mode is left, every analyser is removed, the list
        // is refreshed and the clear button is hidden.
        final DialogNormal dialogNormal = new DialogNormal(getResources().getString(R.string.delect),
                getResources().getString(R.string.sure_delect_all_object), mContext);
        dialogNormal.show(new DialogNormal.DialogNormalClickListener() {
            @Override
            public void onDialogNormalOkBtnClick() {
                dialogNormal.dismiss();
                isChanged = true;
                retractView();
                if (isSelectTempDiff) {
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

    private void hint() {

        // Single-button notice with no action, used where an active isotherm blocks manual range
        // changes.
        new DialogWithSingleBtn(mContext,
                getResources().getString(R.string.base_dialog_tip),
                getResources().getString(R.string.tip_content),
                getResources().getString(R.string.ok)).showDialog(new DialogWithSingleBtn.DialogWithSingleBtnInterface() {
            @Override
            public void dialogWithSingleBtnOnClick() {

            }

        });
    }

    private void updateAnalyserTemperature() {
        // Recomputes each analyser from mImageCalcTempUtils, so it must run after any rebuild of
        // that helper for the rows to show the latest parameters.
        analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
        mAnalyserList.clear();
        if (analysersInterfaceList != null) {
            for (AnalysersInterface analysersInterface : analysersInterfaceList) {
                // The helper keeps the result of its last calc call, so the getters below must
                // follow it for the same analyser.
                mImageCalcTempUtils.calcVideoAnalyserTemparature(analysersInterface);

                float mAvgTemp = mImageCalcTempUtils.getAnalyzeAvgTemperature();
                float mMaxTemp = mImageCalcTempUtils.getAnalyzeMaxTemperature();
                float mMinTemp = mImageCalcTempUtils.getAnalyzeMinTemperature();
                PointF maxPoint = mImageCalcTempUtils.getAnalyzeMaxPoint();
                PointF minPoint = mImageCalcTempUtils.getAnalyzeMinPoint();

                AnalyserBean analyserBean = analysersInterface.getAnalyserEntity();
                analyserBean.setTempAvg(mAvgTemp);
                analyserBean.setTempMax(mMaxTemp);
                analyserBean.setMaxTempPoint(maxPoint);
                analyserBean.setTempMin(mMinTemp);
                analyserBean.setMinTempPoint(minPoint);
                // Writes the statistics back into the analyser so its labels on the image update.
                analysersInterface.setAnalyserEntity(analyserBean, true);
                // Outside difference mode each analyser gets one row. A mark type of NONE gives a
                // row with only the name.
                if (!isSelectTempDiff) {
                    AlalyzeTemperature alalyzeTemperature = new AlalyzeTemperature();
                    alalyzeTemperature.setAlayzeName(analysersInterface.getTitle());
                    AnalyserMarkType markType = analyserBean.getMarkType();
                    switch (markType) {
                        case HIGH:
                            // Values are converted to the display unit and formatted to one
                            // decimal before being joined to the label.
                            String maxTemp = getResources().getString(R.string.max) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMax()));
                            alalyzeTemperature.setMaxAlalyzeTemperature(maxTemp);
                            break;
                        case LOW:
                            String minTemp = getResources().getString(R.string.min) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMin()));
                            alalyzeTemperature.setMinAlalyzeTemperature(minTemp);
                            break;
                        case AVG:
                            String avgTemp = getResources().getString(R.string.avg) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempAvg()));
                            alalyzeTemperature.setAvgAlalyzeTemperature(avgTemp);
                            break;
                        case HIGH_LOW:
                            String highLowMax = getResources().getString(R.string.max) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMax()));
                            String highLowMin = getResources().getString(R.string.min) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMin()));
                            alalyzeTemperature.setMaxAlalyzeTemperature(highLowMax);
                            alalyzeTemperature.setMinAlalyzeTemperature(highLowMin);
                            break;
                        case HIGH_AVG:
                            String highAvgMax = getResources().getString(R.string.max) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMax()));
                            String highAvgAvg = getResources().getString(R.string.avg) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempAvg()));
                            alalyzeTemperature.setMaxAlalyzeTemperature(highAvgMax);
                            alalyzeTemperature.setAvgAlalyzeTemperature(highAvgAvg);
                            break;
                        case LOW_AVG:
                            String lowAvgMin = getResources().getString(R.string.min) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMin()));
                            String lowAvgAvg = getResources().getString(R.string.avg) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempAvg()));
                            alalyzeTemperature.setMinAlalyzeTemperature(lowAvgMin);
                            alalyzeTemperature.setAvgAlalyzeTemperature(lowAvgAvg);
                            break;
                        case HIGH_AVG_LOW:
                            String allMax = getResources().getString(R.string.max) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMax()));
                            String allMin = getResources().getString(R.string.min) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMin()));
                            String allAvg = getResources().getString(R.string.avg) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempAvg()));
                            alalyzeTemperature.setMaxAlalyzeTemperature(allMax);
                            alalyzeTemperature.setMinAlalyzeTemperature(allMin);
                            alalyzeTemperature.setAvgAlalyzeTemperature(allAvg);
                            break;
                    }
                    mAnalyserList.add(alalyzeTemperature);

                }

            }
            // Difference mode drops the per-analyser rows and lists one row for each pair chosen
            // in the camera view.
            if (isSelectTempDiff) {
                mAnalyserList.clear();
                ArrayList<AnalyserDeltaTemp> analyserDeltaTempList = mAnalyserIfrCameraShow.getAnalyserDeltaTempList();
                if (analyserDeltaTempList != null && analyserDeltaTempList.size() != 0) {
                    for (AnalyserDeltaTemp mAnalyserDeltaTemp : analyserDeltaTempList) {
                        AnalysersInterface analyserOne = mAnalyserDeltaTemp.getAnalyserOne();
                        AnalysersInterface analyserOther = mAnalyserDeltaTemp.getAnalyserOther();
                        AnalyserBean analyserBeanOne = analyserOne.getAnalyserEntity();
                        AnalyserBean analyserBeanOther = analyserOther.getAnalyserEntity();
                        AlalyzeTemperature alalyzeTemperature = new AlalyzeTemperature();
                        alalyzeTemperature.setAlayzeName(analyserOne.getTitle() + "△" + analyserOther.getTitle());
                        AnalyserMarkType markType = analyserBeanOne.getMarkType();
                        AnalyserMarkType otherMarkType = analyserBeanOther.getMarkType();
                        // Branches are tried in order, and the first match decides which
                        // differences show. HIGH with HIGH_AVG shows only the max difference,
                        // HIGH_LOW with HIGH_LOW shows max and min, and pairs sharing no
                        // statistic, such as HIGH with LOW, show only the name.
                        if ((AnalyserMarkType.HIGH == markType &&
                                (AnalyserMarkType.HIGH == otherMarkType || AnalyserMarkType.HIGH_LOW == otherMarkType ||
                                        AnalyserMarkType.HIGH_AVG == otherMarkType || AnalyserMarkType.HIGH_AVG_LOW == otherMarkType))
                                ||
                                (AnalyserMarkType.HIGH == otherMarkType &&
                                        (AnalyserMarkType.HIGH_LOW == markType || AnalyserMarkType.HIGH_AVG == markType || AnalyserMarkType.HIGH_AVG_LOW == markType))
                                ||
                                ((AnalyserMarkType.HIGH_LOW == markType && AnalyserMarkType.HIGH_AVG == otherMarkType) ||
                                        (AnalyserMarkType.HIGH_AVG == markType && AnalyserMarkType.HIGH_LOW == otherMarkType))) {
                            // The difference is taken after converting each value to the display
                            // unit; for example 40.0 minus 32.5 shows 7.5. The sign follows the
                            // pair order.
                            alalyzeTemperature.setMaxAlalyzeTemperature(getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMax()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMax())));
                        } else if ((AnalyserMarkType.LOW == markType &&
                                (AnalyserMarkType.LOW == otherMarkType || AnalyserMarkType.HIGH_LOW == otherMarkType ||
                                        AnalyserMarkType.LOW_AVG == otherMarkType || AnalyserMarkType.HIGH_AVG_LOW == otherMarkType))
                                ||
                                (AnalyserMarkType.LOW == otherMarkType &&
                                        (AnalyserMarkType.HIGH_LOW == markType || AnalyserMarkType.LOW_AVG == markType || AnalyserMarkType.HIGH_AVG_LOW == markType))
                                ||
                                ((AnalyserMarkType.HIGH_LOW == markType && AnalyserMarkType.LOW_AVG == otherMarkType) ||
                                        (AnalyserMarkType.LOW_AVG == markType && AnalyserMarkType.HIGH_LOW == otherMarkType))) {
                            alalyzeTemperature.setMinAlalyzeTemperature(getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMin()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMin())));

                        } else if ((AnalyserMarkType.AVG == markType &&
                                (AnalyserMarkType.AVG == otherMarkType || AnalyserMarkType.HIGH_AVG == otherMarkType ||
                                        AnalyserMarkType.LOW_AVG == otherMarkType || AnalyserMarkType.HIGH_AVG_LOW == otherMarkType))
                                ||
                                (AnalyserMarkType.AVG == otherMarkType &&
                                        (AnalyserMarkType.HIGH_AVG == markType || AnalyserMarkType.LOW_AVG == markType || AnalyserMarkType.HIGH_AVG_LOW == markType))
                                ||
                                ((AnalyserMarkType.HIGH_AVG == markType && AnalyserMarkType.LOW_AVG == otherMarkType) ||
                                        (AnalyserMarkType.LOW_AVG == markType && AnalyserMarkType.HIGH_AVG == otherMarkType))) {
                            alalyzeTemperature.setAvgAlalyzeTemperature(getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempAvg()) - convertTemperatureToRightUnit(analyserBeanOther.getTempAvg())));

                        } else if ((AnalyserMarkType.HIGH_LOW == markType && AnalyserMarkType.HIGH_LOW == otherMarkType) ||
                                (AnalyserMarkType.HIGH_LOW == markType && AnalyserMarkType.HIGH_AVG_LOW == otherMarkType) ||
                                (AnalyserMarkType.HIGH_AVG_LOW == markType && AnalyserMarkType.HIGH_LOW == otherMarkType)) {
                            String maxStr = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMax()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMax()));
                            String minStr = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMin()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMin()));
                            alalyzeTemperature.setMaxAlalyzeTemperature(maxStr);
                            alalyzeTemperature.setMinAlalyzeTemperature(minStr);
                        } else if ((AnalyserMarkType.HIGH_AVG == markType && AnalyserMarkType.HIGH_AVG == otherMarkType) ||
                                (AnalyserMarkType.HIGH_AVG == markType && AnalyserMarkType.HIGH_AVG_LOW == otherMarkType) ||
                                (AnalyserMarkType.HIGH_AVG_LOW == markType && AnalyserMarkType.HIGH_AVG == otherMarkType)) {
                            String maxStr = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMax()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMax()));
                            String avgStr = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempAvg()) - convertTemperatureToRightUnit(analyserBeanOther.getTempAvg()));
                            alalyzeTemperature.setMaxAlalyzeTemperature(maxStr);
                            alalyzeTemperature.setAvgAlalyzeTemperature(avgStr);
                        } else if ((AnalyserMarkType.LOW_AVG == markType && AnalyserMarkType.LOW_AVG == otherMarkType) ||
                                (AnalyserMarkType.LOW_AVG == markType && AnalyserMarkType.HIGH_AVG_LOW == otherMarkType) ||
                                (AnalyserMarkType.HIGH_AVG_LOW == markType && AnalyserMarkType.LOW_AVG == otherMarkType)) {
                            String minStr = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMin()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMin()));
                            String avgStr = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempAvg()) - convertTemperatureToRightUnit(analyserBeanOther.getTempAvg()));
                            alalyzeTemperature.setMinAlalyzeTemperature(minStr);
                            alalyzeTemperature.setAvgAlalyzeTemperature(avgStr);
                        } else if (AnalyserMarkType.HIGH_AVG_LOW == markType && AnalyserMarkType.HIGH_AVG_LOW == otherMarkType) {
                            String maxStr10 = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMax()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMax()));
                            String minStr10 = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMin()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMin()));
                            String avgStr10 = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempAvg()) - convertTemperatureToRightUnit(analyserBeanOther.getTempAvg()));
                            alalyzeTemperature.setMaxAlalyzeTemperature(maxStr10);
                            alalyzeTemperature.setMinAlalyzeTemperature(minStr10);
                            alalyzeTemperature.setAvgAlalyzeTemperature(avgStr10);
                        }
                        mAnalyserList.add(alalyzeTemperature);
                    }
                }
            }
        }
        // The adapter is notified even when no analysers exist, so the list empties after a clear.
        mAnalyserInfoListAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the grid position and the renderer index together from the mapping table, re-renders
     * with the same family split as showImage, then updates the tape, the grid and the popup.
     */
    private void setColoredTape(int position) {
        mPreviewPaletteIndex = position;
        mSavePaletteIndex = plattleReflectArray[mPreviewPaletteIndex];
        currentPaletteArr = PalletUtils.getInstance().palette2Array(mRaw[this.mPreviewPaletteIndex]);
        String productorType = "";
        if (mGuideIrImageBaseInfo != null) {
            if (mGuideIrImageBaseInfo.descriptionData != null &&
                    mGuideIrImageBaseInfo.descriptionData.otherInfos != null &&
                    !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)) {
                productorType = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
            } else {
                productorType = mGuideIrImageBaseInfo.productorType;
            }
        }
        if (DeviceUtils.isZC08(productorType)) {
            if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getIsCustomPalette() == 1 && mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0) {
                NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature),
                        temperature2Y16(mManualDimMinTemperature), 26, scale, mEqualLine.type, mEqualLine.getHighY16(),
                        mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor, 100, 200, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), mBitmap);
            } else {
                NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature),
                        temperature2Y16(mManualDimMinTemperature), mSavePaletteIndex, scale, mEqualLine, mBitmap);
            }
        } else {
            generateBitmap(productorType);
        }
        mImageView.setImageBitmap(mBitmap);
        mColoredTapeView.setCurrentIndex(mPreviewPaletteIndex);
        mPalletGLAdapter.setCurrentItem(mPreviewPaletteIndex);
        mPalletPopupWindow.dismiss();
    }

    /**
     * x and y are the widened max and min, previewData the tape max and midData the tape min,
     * passed on as min, max and default. With x 50, y 20 and a tape of 25 to 45, the wheel spans
     * 25 to 65 and starts at 45. Adding 0.5 before the int cast rounds positive values.
     */
    private void showHightWheelDialog(final float x, final float y, final float previewData, final float midData) {
        int[] location = new int[2];
        mColoredTapeView.getLocationOnScreen(location);
        int left = location[0] + mColoredTapeView.getHighLockBackRect().left;
        int top = location[1] + mColoredTapeView.getHighLockBackRect().top + mColoredTapeView.getHighLockBackRect().height() / 2;
        // Equal bounds give a one-value wheel at that value.
        if (x == y) {
            int xMaxVal = (int) x;
            showWheelDialog(left, top, xMaxVal, xMaxVal, xMaxVal, 2);
        } else {
            int currentMaxVal = (int) (midData + 0.5f);
            int maxVal = (int) ((x - y) / 2f + x + 0.5f);
            int minVal = (int) (previewData + 0.5f);
            showWheelDialog(left, top, currentMaxVal, maxVal, minVal, 2);
        }

    }

    /**
     * The low wheel spans from the min minus half the range up to the tape max, and starts at the
     * tape min. With x 50, y 20 and a tape of 25 to 45 that is 5 to 45, starting at 25.
     */
    private void showLowWheelDialog(final float x, final float y, final float previewData, final float midData) {
        int[] location = new int[2];
        mColoredTapeView.getLocationOnScreen(location);
        int left = location[0] + mColoredTapeView.getLowLockBackRect().left;
        int top = location[1] + mColoredTapeView.getLowLockBackRect().top + mColoredTapeView.getLowLockBackRect().height() / 2;
        if (x == y) {
            int xMaxVal = (int) y;
            showWheelDialog(left, top, xMaxVal, xMaxVal, xMaxVal, 1);
        } else {
            int currentMaxVal = (int) (y - (x - y) / 2f + 0.5f);
            int maxVal = (int) previewData;
            int minVal = (int) (midData);
            showWheelDialog(left, top, currentMaxVal, maxVal, minVal, 1);
        }
    }

    /**
     * Clamps the span to the calibration range in the display unit before creating the dialog; the
     * default value is not clamped. For example a 150 °C limit shown in Fahrenheit caps the max at
     * 302.
     */
    private void showWheelDialog(int leftX, int leftY, int min, int max, int defaultValue, int type) {

        float maxT = convertTemperatureToRightUnit(calRangeMaxTemp);
        float minT = convertTemperatureToRightUnit(calRangeMinTemp);

        if (max > maxT) {
            max = (int) maxT;
        }
        if (min < minT) {
            min = (int) minT;
        }
        // A new dialog is built on each call with no title text and the clamped span.
        integerWheelDialog = new IntegerWheelDialog(mContext, min, max, defaultValue, "", false, false);
        if (!integerWheelDialog.isShowing()) {
            integerWheelDialog.show();
            integerWheelDialog.setPosition(leftX, leftY);
            if (isLandscape) {
                integerWheelDialog.setWidthHight(
                        mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_big_width),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_big_height));
            } else {
                integerWheelDialog.setWidthHight(
                        mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_small_width),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_small_height));
            }
            // The activity receives both text changes and the dismissal; dialogType tells the
            // callbacks which bound is being edited.
            integerWheelDialog.setOnTextChangeListener(this);
            integerWheelDialog.setOnDismissListener(this);
            dialogType = type;
        }
    }

    @Override
    public void onTextChanged(int id, int value, View view) {
        // Live preview only: the chosen bound moves on the tape in the display unit, but the image
        // is not re-rendered until onValueSaved.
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
    public void onValueSaved(int id, int value, View view) {
        // Commits the wheel value, converts both bounds to Celsius and renders with them as manual
        // dimming.
        if (dialogType == 2) {
            maxTemperature = value;
        } else if (dialogType == 1) {
            minTemperature = value;
        }

        mManualDimMaxTemperature = maxTemperature;
        mManualDimMinTemperature = minTemperature;
        mManualDimMaxTemperature = AppUnitManager.getC(mContext, mManualDimMaxTemperature);
        mManualDimMinTemperature = AppUnitManager.getC(mContext, mManualDimMinTemperature);
        manualDimming(mManualDimMinTemperature, mManualDimMaxTemperature);
    }

    @Override
    public void sendDimming(float min, float max) {
        // Bounds from the parameter view arrive in the display unit and are stored in Celsius
        // before rendering.
        mManualDimMaxTemperature = max;
        mManualDimMinTemperature = min;
        mManualDimMaxTemperature = AppUnitManager.getC(mContext, mManualDimMaxTemperature);
        mManualDimMinTemperature = AppUnitManager.getC(mContext, mManualDimMinTemperature);
        manualDimming(mManualDimMinTemperature, mManualDimMaxTemperature);
    }

    @Override
    public void onIsothermChanged(Isotherm isotherm) {
        // Tape isotherm drags are ignored while the tape is locked or while no isotherm is active.
        if (mColoredTapeView.isLock()) {
            return;
        }
        if (!isAddIsotherm) {
            return;
        }
        String productType = "";
        if (mGuideIrImageBaseInfo != null) {
            if (mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null && !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)) {
                productType = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
            } else {
                productType = mGuideIrImageBaseInfo.productorType;
            }
        }

        // ZC08B, ZC16 and ZC12 convert thresholds through the ITA helper; other families use
        // temperature2Y16.
        boolean isNewVersion = (mGuideIrImageBaseInfo != null && (DeviceUtils.isZC08B(productType) || DeviceUtils.isZC16(productType) || DeviceUtils.isZC12(productType)) ? true : false);
        int temperatureOffset = 0;
        if (isNewVersion) {
            // ZC16 subtracts from each threshold a shutter correction computed once for the
            // header's temperature range.
            if (DeviceUtils.isZC16(productType)) {
                float temperatureValue1 = -1;
                TempParameter tempParams = new TempParameter(
                        mFPGATransferParams.getTempRange(), 1, 2, 0, 0, 0, 0);
                int jdValue = TempCorrectionUtils.getCorrect(tempParams, temperatureValue1, mFPGATransferParams);
                temperatureOffset = jdValue;
            }
        }

        // Codes 3 and 4 both set both thresholds. Which band is drawn depends on mEqualLine.type,
        // not on this switch.
        switch (isotherm.isothermType.getValue()) {
            case 1:
                // 高温线
                int highTemp;
                if (isNewVersion) {
                    highTemp = mITAHelper.getY16ByTemp(convertTemp2C(isotherm.highTemperature)) - temperatureOffset;
                    // ZC12 needs the Y16 value passed through the same matrix conversion that the
                    // renderer applies, one value at a time.
                    if (DeviceUtils.isZC12(productType)) {
                        short[] shorts = new short[1];
                        shorts[0] = (short) highTemp;
                        highTemp = (mITAHelper.Y16MatrixConvert(shorts, null, (short) 0, false, false))[0];
                    }
                } else {
                    highTemp = temperature2Y16(convertTemp2C(isotherm.highTemperature));
                }
                // The short cast keeps the low 16 bits of the int result.
                mEqualLine.setHighY16((short) highTemp);
                break;
            case 2:
                // 低温线
                int lowTemp;
                if (isNewVersion) {
                    lowTemp = mITAHelper.getY16ByTemp(convertTemp2C(isotherm.lowTemperature)) - temperatureOffset;
                    if (DeviceUtils.isZC12(productType)) {
                        short[] shorts = new short[1];
                        shorts[0] = (short) lowTemp;
                        lowTemp = (mITAHelper.Y16MatrixConvert(shorts, null, (short) 0, false, false))[0];
                    }
                } else {
                    lowTemp = temperature2Y16(convertTemp2C(isotherm.lowTemperature));
                }
                mEqualLine.setLowY16((short) lowTemp);
                break;
            case 3:
            case 4:
                // 夹层以及区间然
                int lowTemp1;
                int highTemp1;
                if (isNewVersion) {
                    lowTemp1 = mITAHelper.getY16ByTemp(convertTemp2C(isotherm.lowTemperature)) - temperatureOffset;
                    highTemp1 = mITAHelper.getY16ByTemp(convertTemp2C(isotherm.highTemperature)) - temperatureOffset;
                    if (DeviceUtils.isZC12(productType)) {
                        short[] shorts = new short[1];
                        shorts[0] = (short) highTemp1;
                        highTemp1 = (mITAHelper.Y16MatrixConvert(shorts, null, (short) 0, false, false))[0];
                        short[] shorts2 = new short[1];
                        shorts2[0] = (short) lowTemp1;
                        lowTemp1 = (mITAHelper.Y16MatrixConvert(shorts2, null, (short) 0, false, false))[0];
                    }
                } else {
                    lowTemp1 = temperature2Y16(convertTemp2C(isotherm.lowTemperature));
                    highTemp1 = temperature2Y16(convertTemp2C(isotherm.highTemperature));
                }
                mEqualLine.setLowY16((short) lowTemp1);
                mEqualLine.setHighY16((short) highTemp1);
                break;
        }
        mRunInOtherHandler.getHandler().removeCallbacks(null);
        // 生成帧数据
        mRunInOtherHandler.getHandler().post(new Runnable() {

            @Override
            public void run() {
                // The render runs on the worker thread and is skipped for a finishing activity.
                // Setting the bitmap is posted back to the main thread, because views must be
                // changed there.
                if (!isFinishing()) {

                    String productorType = "";
                    if (mGuideIrImageBaseInfo != null) {
                        if (mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null && !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)) {
                            productorType = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
                        } else {
                            productorType = mGuideIrImageBaseInfo.productorType;
                        }
                    }
                    // native 生成bitmap
                    if (DeviceUtils.isZC08(productorType)) {
                        if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getIsCustomPalette() == 1 && mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0) {
                            // 调色板中类型，例如：白热、黑热等
                            int paletteCount = 26;
                            // 等温看起来舒服的点的颜色值： 黑白相邻
                            int blackColor = 100;
                            int whiteColor = 200;
                            NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), paletteCount, scale, mEqualLine.type, mEqualLine.getHighY16(), mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor, blackColor, whiteColor, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), mBitmap);
                        } else {
                            NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), mSavePaletteIndex, scale, mEqualLine, mBitmap);
                        }
                    } else {
                        generateBitmap(productorType);
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mImageView.setImageBitmap(mBitmap);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setLock(float min, float max) {
        // Changes only the mode flag. The bounds are applied later by onValueSaved, sendDimming or
        // actionBeforeDimmen.
        mDimmingMode = 1;
        Logger.d("ZC08AnalyzeImage", "setLock");
    }

    @Override
    public void manualDimming() {
        Logger.d("ZC08AnalyzeImage", "manualDimming");
    }

    /**
     * The bounds are in Celsius. The ZC08 path renders with these arguments, while the ITA path
     * reads mManualDimMaxTemperature and mManualDimMinTemperature in refreshDimming, so callers
     * set those fields first.
     */
    private void manualDimming(float minTemperature, float maxTemperature) {
        // native 生成bitmap
        String productorType = "";
        if (mGuideIrImageBaseInfo != null) {
            if (mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null && !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)) {
                productorType = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
            } else {
                productorType = mGuideIrImageBaseInfo.productorType;
            }
        }
        if (DeviceUtils.isZC08(productorType)) {

            if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getIsCustomPalette() == 1 && mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0) {
                // 调色板中类型，例如：白热、黑热等
                int paletteCount = 26;
                // 等温看起来舒服的点的颜色值： 黑白相邻
                int blackColor = 100;
                int whiteColor = 100;
                NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode, temperature2Y16(maxTemperature), temperature2Y16(minTemperature), paletteCount, scale, mEqualLine.type, mEqualLine.getHighY16(), mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor, blackColor, whiteColor, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), mBitmap);
            } else {
                NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode, temperature2Y16(maxTemperature), temperature2Y16(minTemperature), mSavePaletteIndex, scale, mEqualLine, mBitmap);
            }
        } else {
            generateBitmap(productorType);
        }
        mImageView.setImageBitmap(mBitmap);
    }

    @Override
    public void sendAutoDimmerMode() {
        // Mode 0 is passed to the renderers together with the stored manual bounds; in the ITA
        // path, refreshDimming turns it into the mixed automatic type.
        mDimmingMode = 0;
        // native 生成bitmap
        String productorType = "";
        if (mGuideIrImageBaseInfo != null) {
            if (mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null && !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)) {
                productorType = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
            } else {
                productorType = mGuideIrImageBaseInfo.productorType;
            }
        }
        if (DeviceUtils.isZC08(productorType)) {

            if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getIsCustomPalette() == 1 && mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0) {
                // 调色板中类型，例如：白热、黑热等
                int paletteCount = 26;
                // 等温看起来舒服的点的颜色值： 黑白相邻
                int blackColor = 100;
                int whiteColor = 100;
                NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), paletteCount, scale, mEqualLine.type, mEqualLine.getHighY16(), mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor, blackColor, whiteColor, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), mBitmap);
            } else {
                NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), mSavePaletteIndex, scale, mEqualLine, mBitmap);
            }
        } else {
            generateBitmap(productorType);
        }
        mImageView.setImageBitmap(mBitmap);
    }

    @Override
    public void cancel() {
        //点击恢复按钮，参数回到原来的位置
        mImageCalcTempUtils.calcOverallTemperatureAndPoint();
        parametersChangedAndUpdateView();
        updateAnalyserTemperature();
        // The version name prefers otherInfos over productorType, as elsewhere in this class.
        String productorType = mGuideIrImageBaseInfo != null ? mGuideIrImageBaseInfo.productorType : "";
        String m_Version = "";
        if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getDescriptionData() != null && mGuideIrImageBaseInfo.getDescriptionData().otherInfos != null) {
            m_Version = mGuideIrImageBaseInfo.getDescriptionData().otherInfos.versionName;
        }
        if (!TextUtils.isEmpty(m_Version)) {
            productorType = m_Version;
        }
        // mDistance holds the raw stored distance, so it is scaled as in initParam: hundredths for
        // ZC08B or LENS_MICRO files, tenths otherwise. For example 150 gives 1.5 or 15.0.
        if (currentDistance != (DeviceUtils.isZC08B(productorType) ? (mDistance / 100) : ((mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getDescriptionData() != null && mGuideIrImageBaseInfo.getDescriptionData().otherInfos != null && mGuideIrImageBaseInfo.getDescriptionData().otherInfos.lensID == RtspConstants.LensType.LENS_MICRO) ? (mDistance / 100) : (mDistance / 10)))) {
            currentDistance = DeviceUtils.isZC08B(productorType) ? (mDistance / 100) : ((mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getDescriptionData() != null && mGuideIrImageBaseInfo.getDescriptionData().otherInfos != null && mGuideIrImageBaseInfo.getDescriptionData().otherInfos.lensID == RtspConstants.LensType.LENS_MICRO) ? (mDistance / 100) : (mDistance / 10));
            mParamSettingLayout.setDistance(DeviceUtils.isZC08B(productorType) ? (mDistance / 100) : ((mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getDescriptionData() != null && mGuideIrImageBaseInfo.getDescriptionData().otherInfos != null && mGuideIrImageBaseInfo.getDescriptionData().otherInfos.lensID == RtspConstants.LensType.LENS_MICRO) ? (mDistance / 100) : (mDistance / 10)), productorType);
        }
        // Only values that differ are reset and pushed back to the editor.
        if (currentEmissType != mEmissType || currentEmiss != mEmiss) {
            currentEmissType = mEmissType;
            currentEmiss = mEmiss;
            mParamSettingLayout.setEmiss(mEmissType, mEmiss);
        }
        if (currentReflectT != mReflectT) {
            currentReflectT = mReflectT;
            mParamSettingLayout.setReflectT(mReflectT);
        }
        if (currentHumidity != mHumidity) {
            currentHumidity = mHumidity;
            mParamSettingLayout.setHumidity(mHumidity);
        }
        // Recomputes with the restored values (the lines at the top still use the edited ones).
        onEmissivityChange(currentEmissType, currentEmiss);

        showToast(R.string.restore_success);
    }

    @Override
    public void complete() {
        // Apply recomputes the overall statistics from the current helper, refreshes the markers
        // and rows, and returns to the object tab.
        mImageCalcTempUtils.calcOverallTemperatureAndPoint();
        parametersChangedAndUpdateView();
        updateAnalyserTemperature();
        showToast(R.string.apply_success);
        mObjectButtonView.setObjButtonSelected();
        mParamButtonView.setParamButtonUnSelected();
        switchToObjectButton();
    }

    @Override
    public void onEmissivityChange(int emissivityType, int emissivity) {
        // Stores the new values before the temperature pass, which reads these fields. The helper
        // is then queried again for the markers and rows.
        currentEmissType = emissivityType;
        currentEmiss = emissivity;
        calcTempAndRefreshBitmap(true);
        mImageCalcTempUtils.calcOverallTemperatureAndPoint();
        parametersChangedAndUpdateView();
        updateAnalyserTemperature();
    }

    @Override
    public void onReflectTChange(int value) {
        // The editor value is in the display unit and is stored as whole Celsius; for example 77
        // °F gives 25.
        currentReflectT = (int) AppUnitManager.getC(mContext, value);
        calcTempAndRefreshBitmap(true);
        mImageCalcTempUtils.calcOverallTemperatureAndPoint();
        parametersChangedAndUpdateView();
        updateAnalyserTemperature();
    }

    private void calcTempAndRefreshBitmap(boolean reCalcData) {
        // Version name with the usual otherInfos-then-productorType fallback, or empty when there
        // is no file info.
        String productorType = mGuideIrImageBaseInfo != null ? (mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null && !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName) ? mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName : mGuideIrImageBaseInfo.productorType) : "";
        // Families other than ZC08B, ZC16, ZC17 and ZC12 work from the stored temperature matrix.
        // Those four rebuild temperatures from raw Y16 through ITA.
        if (mGuideIrImageBaseInfo == null || (!DeviceUtils.isZC08B(productorType) && !DeviceUtils.isZC16(productorType) && !DeviceUtils.isZC17(productorType) && !DeviceUtils.isZC12(productorType))) {
            destTempmatrix = new float[currentTempmatrix.length];
            //参数有变化时按当前参数重新计算温度矩阵，否则直接复制
            if (currentEmiss != mEmiss || currentReflectT != mReflectT || currentDistance != mDistance || currentHumidity != mHumidity) {
                // Recalculation rebuilds the curve and converts the stored matrix with the current
                // emissivity, humidity, distance and reflected temperature, the last two in
                // tenths; for example 2.5 m becomes 25.
                mITAHelper.createCurvData(mGuideIrImageBaseInfo.descriptionData.measure_param);
                destTempmatrix = mITAHelper.getSecondTempMatrix(currentTempmatrix, currentEmiss, currentHumidity, atmosphericTransmittance, currentDistance * 10, currentReflectT * 10, atmosphericT);
            } else {
                // Without differences the stored matrix is copied, which leaves the original
                // untouched for later recalculations.
                System.arraycopy(currentTempmatrix, 0, destTempmatrix, 0, currentTempmatrix.length);
            }
            // Legacy Y16 is temperature times 50, the same rule as the legacy branch of
            // temperature2Y16; for example 25.0 °C becomes 1250.
            y16Shorts = new short[destTempmatrix.length];
            for (int i = 0; i < destTempmatrix.length; i++) {   //温度转Y16
                y16Shorts[i] = (short) (destTempmatrix[i] * 50);
            }
            // A new helper is built on each pass; its getters give the extremes, the centre
            // temperature and their points.
            mImageCalcTempUtils = new ImageCalcTempUtilsT664(null, destTempmatrix, scale, mIrWidth, mIrHeight, mITAHelper);
            mImageCalcTempUtils.calcOverallTemperatureAndPoint();
            imageMaxT = mImageCalcTempUtils.getOverallMaxTemperature();
            imageMinT = mImageCalcTempUtils.getOverallMinTemperature();
            imageCenterT = mImageCalcTempUtils.getCentrePointTemperature();
            imageMaxTPoint = mImageCalcTempUtils.getOverallMaxTemparaturePoint();
            imageMinTPoint = mImageCalcTempUtils.getOverallMinTemperaturePoint();
            // The dimming extremes follow the recalculated image, and imageMaxY16 and imageMinY16
            // feed the isotherm renders.
            maxTemperature = imageMaxT;
            minTemperature = imageMinT;

            imageMaxY16 = temperature2Y16(maxTemperature);
            imageMinY16 = temperature2Y16(minTemperature);
            Logger.d("ZC08AnalyzeImage", "imageMaxT===>" + imageMaxT + "  imageMinT===>" + imageMinT + "  imageCenterT===>" + imageCenterT);

            if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getIsCustomPalette() == 1 && mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0) {
                NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), 26, scale, mEqualLine.type, mEqualLine.getHighY16(), mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor, 100, 100, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), mBitmap);
            } else {
                NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), mSavePaletteIndex, scale, mEqualLine, mBitmap);
            }
        } else {
            // Hands the stored curve, measurement and reverse tables plus the current parameters
            // to ITA, so later Y16-to-temperature calls use the edited values.
            mITAHelper.setTempParams(Base64.decode(mGuideIrImageBaseInfo.descriptionData.measure_param.curveBase64, Base64.NO_WRAP), Base64.decode(mGuideIrImageBaseInfo.descriptionData.measure_param.itaMtParamBase64, Base64.NO_WRAP), Base64.decode(mGuideIrImageBaseInfo.descriptionData.measure_param.reverseBase64, Base64.NO_WRAP), currentEmiss, currentHumidity, mGuideIrImageBaseInfo.descriptionData.measure_param.optical_transmittance, currentDistance, currentReflectT * 10, mGuideIrImageBaseInfo.descriptionData.measure_param.atmosphericT, productorType);
            y16Shorts = mGuideIrImageBaseInfo.descriptionData.getY16ShortData();
            if (mGuideIrImageBaseInfo.descriptionData.getY16HeadData() != null) {
                y16HeadShorts = new short[mGuideIrImageBaseInfo.descriptionData.getY16HeadData().length / 2];
                ConvertUtils.byteArray2ShortArray(mGuideIrImageBaseInfo.descriptionData.getY16HeadData(), y16HeadShorts);
            }
            if (mFPGATransferParams == null) {
                mFPGATransferParams = new FPGATransferParameter();
            }
            // Header parsing runs again here because its fields feed the ZC16 corrections and the
            // ZC17 rendering.
            parseParam();

            y16Shorts = mGuideIrImageBaseInfo.descriptionData.getY16ShortData();
            PointF maxTemperaturePoint = new PointF(0, 0), minTemperaturePoint = new PointF(0, 0);   //最高最低温点
            // ZC12 measures a full temperature matrix from converted Y16 with the original
            // distance and then scans it. Other families scan raw Y16 and convert only the
            // extremes and the centre.
            if (DeviceUtils.isZC12(productorType)) {
                int minX16 = 0;
                short[] tempY16 = null;
                tempY16 = mITAHelper.Y16MatrixConvert(y16Shorts, null, (short) minX16, false, true);
                // Writes into currentTempmatrix, so on this path the stored matrix is replaced by
                // measured values.
                mITAHelper.measureTempMatrix(tempY16, mDistance / 10, currentTempmatrix, mIrWidth, mIrHeight);
                mImageCalcTempUtils = new ImageCalcTempUtilsT664(y16Shorts, currentTempmatrix, scale, mIrWidth, mIrHeight, mITAHelper);
                mImageCalcTempUtils.setFPGATransferParameter(mFPGATransferParams);
                mImageCalcTempUtils.setProductorType(productorType);
                mImageCalcTempUtils.calcOverallTemperatureAndPoint();
                float maxT = 0.f, minT = 0.f;
                // The maximum starts at -Float.MAX_VALUE and the minimum at Float.MAX_VALUE, so
                // the first pixel always becomes both the minimum and the maximum. Every pixel is
                // checked against both. Ties keep the first pixel found, because
                // the comparisons are strict.
                maxT = -Float.MAX_VALUE;
                minT = Float.MAX_VALUE;
                float temperature;

                for (int i = 0; i < mIrHeight; i++) {   //查找最高最低温点
                    for (int j = 0; j < mIrWidth; j++) {
                        temperature = currentTempmatrix[(i) * mIrWidth + j];
                        if (temperature < minT) {
                            minT = temperature;
                            minTemperaturePoint.x = j;
                            minTemperaturePoint.y = i;
                        }
                        if (temperature > maxT) {
                            maxT = temperature;
                            maxTemperaturePoint.x = j;
                            maxTemperaturePoint.y = i;
                        }
                    }
                }
                imageMaxT = maxT;
                imageMinT = minT;
                // The centre pixel is row H/2, column W/2; for 640 by 480 that is index
                // 240*640+320 = 153920.
                imageCenterT = currentTempmatrix[mIrHeight / 2 * mIrWidth + (mIrWidth / 2)];
                imageMaxTPoint = maxTemperaturePoint;
                imageMinTPoint = minTemperaturePoint;
                maxTemperature = maxT;
                minTemperature = minT;
                Logger.d("ZC08AnalyzeImage", "imageMaxT===>" + imageMaxT + "  imageMinT===>" + imageMinT + "  imageCenterT===>" + imageCenterT);
            } else {
                mImageCalcTempUtils = new ImageCalcTempUtilsT664(y16Shorts, null, scale, mIrWidth, mIrHeight, mITAHelper);
                mImageCalcTempUtils.setFPGATransferParameter(mFPGATransferParams);
                mImageCalcTempUtils.setProductorType(productorType);
                mImageCalcTempUtils.calcOverallTemperatureAndPoint();
                short tempY16, maxY16, minY16;
                // This is the same scan as the ZC12 path, run on raw Y16 values. Every pixel is
                // checked against both the minimum and the maximum.
                maxY16 = Short.MIN_VALUE;
                minY16 = Short.MAX_VALUE;
                long allY16 = 0;
                int count = 0;

                for (int i = 0; i < mIrHeight; i++) {
                    for (int j = 0; j < mIrWidth; j++) {
                        tempY16 = y16Shorts[(i) * mIrWidth + j];
                        if (tempY16 < minY16) {
                            imageMinY16 = tempY16;
                            minTemperaturePoint.x = j;
                            minTemperaturePoint.y = i;
                            minY16 = tempY16;
                        }
                        if (tempY16 > maxY16) {
                            imageMaxY16 = tempY16;
                            maxTemperaturePoint.x = j;
                            maxTemperaturePoint.y = i;
                            maxY16 = tempY16;
                        }
                        count += 1;
                        allY16 += tempY16;
                    }
                }
                mITAHelper.getTempByY16(getTempByCorrectY16((short) (allY16 / count)));
                // Extremes are found on Y16 first and only then converted, so only the chosen
                // values go through the temperature conversion. getTempByCorrectY16 applies the
                // ZC16 shutter correction where it is needed.
                imageMaxT = mITAHelper.getTempByY16(getTempByCorrectY16(maxY16));
                imageMinT = mITAHelper.getTempByY16(getTempByCorrectY16(minY16));
                imageCenterT = mITAHelper.getTempByY16(getTempByCorrectY16(y16Shorts[mIrHeight / 2 * mIrWidth + (mIrWidth / 2)]));
                imageMaxTPoint = maxTemperaturePoint;
                imageMinTPoint = minTemperaturePoint;
                maxTemperature = imageMaxT;
                minTemperature = imageMinT;
                Logger.d("ZC08AnalyzeImage", "maxY16===>" + maxY16 + "  minY16===>" + minY16 + "  imageCenterT===>" + y16Shorts[mIrHeight / 2 * mIrWidth + (mIrWidth / 2)]);
                Logger.d("ZC08AnalyzeImage", "imageMaxT===>" + imageMaxT + "  imageMinT===>" + imageMinT + "  imageCenterT===>" + imageCenterT);
            }
            // With reCalcData the image is re-rendered, and then the calling thread sleeps for 500
            // ms; callers on the main thread block for that time.
            if (reCalcData) { //需要时重新生成图像
                if (DeviceUtils.isZC08(productorType)) {
                    if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getIsCustomPalette() == 1 && mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0) {
                        NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), 26, scale, mEqualLine.type, mEqualLine.getHighY16(), mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor, 100, 100, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), mBitmap);
                    } else {
                        NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature), temperature2Y16(mManualDimMinTemperature), mSavePaletteIndex, scale, mEqualLine, mBitmap);
                    }
                } else {
                    generateBitmap(productorType);
                }
                //延时500ms
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Families other than ZC16, ZC12 and ZC17 match neither branch and leave mBitmap as it was.
     */
    private void generateBitmap(String versionName) {
        // ZC16 and ZC12 push palette, dimming and isotherm into ITA before converting the stored
        // header and frame, so the output reflects all three.
        if (DeviceUtils.isZC16(versionName) || DeviceUtils.isZC12(versionName)) {
            refreshPalette(versionName);
            refreshDimming();
            refreshEqualLine();
            // Without image info from the helper nothing is drawn and the previous bitmap stays.
            if (mITAHelper.getImageInfo() == null) {
                LogUtils.eTag("ZC08AnalyzeImage", "DataITAImgInfo = null");
            } else {
                byte[] head = mGuideIrImageBaseInfo.getDescriptionData().getY16HeadData();
                byte[] data = mGuideIrImageBaseInfo.getDescriptionData().getY16ByteData();
                DataITAISPResult result = mITAHelper.y16ToImage(head, data, null, versionName);
                if (result.getImgDst() != null) {
                    // Pixels are copied into the existing mBitmap at IR size.
                    ImgUtil.setPixelsToBitmap(result.getImgDst(), mGuideIrImageBaseInfo.getIrWidth(), mGuideIrImageBaseInfo.getIrHeight(), mBitmap);
                } else {
                    LogUtils.eTag("ZC08AnalyzeImage", "convertY16ToImage failed: " + result.getResult());
                }
            }
        } else if (DeviceUtils.isZC17(versionName)) {
            // ZC17 renders with the file's saved palette index and the centre temperature, then
            // replaces mBitmap with a new bitmap built from the ARGB buffer.
            short[] y16Array = mGuideIrImageBaseInfo.getDescriptionData().getY16ShortData();
            byte[] iyuvData = new byte[mIrWidth * mIrHeight * 3 / 2];
            byte[] argb = new byte[mIrWidth * mIrHeight * 4];
            mITAHelper.y16ToImageFor17(y16Array, iyuvData, mGuideIrImageBaseInfo.getDescriptionData().palette_param.palette_index, mFPGATransferParams, imageCenterT);

            NativeMethod.I420ToARGB(iyuvData, argb, mIrWidth, mIrHeight);
            int[] iargb = new int[mIrWidth * mIrHeight];
            TempUtils.byteArray2IntArray(argb, iargb);
            mBitmap = Bitmap.createBitmap(iargb, mIrWidth, mIrHeight, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * 将数据追加写入调试用的 y16 原始文件
     */
    private void saveYuvDta(byte[] data) {
        File file = new File("/storage/emulated/0/Android/data/com.valvatec.capp/files/com.valvatec.capp/SourceVideo/y16Bytes.raw");
        File parentFile = file.getParentFile();
        if (!parentFile.exists() || parentFile.isFile()) {
            parentFile.mkdirs();
        }
        // The third argument true appends, so repeated calls make the file grow.
        FileIOUtils.writeFileFromBytesByStream(file, data, true);
    }


    private void refreshPalette(String versionName) {
        if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getIsCustomPalette() == 1
                && mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null
                && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0) {
            // A custom palette is registered right after the built-in ones and then selected; for
            // example with 26 built-in palettes it goes in at index 26. Errors are only logged.
            int lastPaletteIndex = mITAHelper.getITAVersionInfo().getTotalNumberOfPalettes();

            int addRet = mITAHelper.addCustomPalette(lastPaletteIndex,
                    PalletUtils.getITARGBPaletteArr(mGuideIrImageBaseInfo.getIsCustomPaletteArr()));
            if (addRet < 0) {
                LogUtils.eTag("ZC08AnalyzeImage", "ITA add custom palette error: " + addRet);
            }
            int setRet = mITAHelper.setImagePalette(lastPaletteIndex);
            if (setRet < 0) {
                LogUtils.eTag("ZC08AnalyzeImage", "ITA set custom palette error: " + setRet);
            }
        } else {
            // Built-in palettes map the saved index through a family table, and ZC12 uses its own
            // table.
            int setRet = mITAHelper.setImagePalette(DeviceUtils.isZC12(versionName) ?
                    getItaPaletteIndexFor12(mSavePaletteIndex)
                    :
                    getItaPaletteIndex(mSavePaletteIndex));
            if (setRet < 0) {
                LogUtils.eTag("ZC08AnalyzeImage", "ITA set defined palette error: " + setRet);
            }
        }
    }

    private void refreshDimming() {
        EnumITADRTType itaDimmingType;
        // Mode 0 maps to the mixed automatic type, and any other mode maps to manual with the
        // stored bounds in Y16.
        if (mDimmingMode == 0) {
            itaDimmingType = EnumITADRTType.ITA_DRT_MIX;
        } else {
            itaDimmingType = EnumITADRTType.ITA_DRT_MANUAL;
        }
        int ret = mITAHelper.setDimmingType(itaDimmingType, temperature2Y16(mManualDimMaxTemperature),
                temperature2Y16(mManualDimMinTemperature));
        LogUtils.dTag("ZC08AnalyzeImage", "ITA dimming type:" + mDimmingMode + " maxY16:" + temperature2Y16(mManualDimMaxTemperature) + " minY16:" + temperature2Y16(mManualDimMinTemperature));
        if (ret < 0) {
            LogUtils.eTag("ZC08AnalyzeImage", "change ITA dimming type error: " + ret);
        }
    }


    public void refreshEqualLine() {
        EnumITAEqualLineType itaEqualLineType = EnumITAEqualLineType.ITA_EQUAL_NONE;
        // Translates the renderer code to the ITA type. ZC16 reads 3 as middle and 4 as high-low,
        // other families the reverse, matching initEqualLine. Codes above 4 stay NONE.
        if (mEqualLine.type == 0) {
            itaEqualLineType = EnumITAEqualLineType.ITA_EQUAL_NONE;
        } else if (mEqualLine.type == 1) {
            itaEqualLineType = EnumITAEqualLineType.ITA_EQUAL_HIGH;
        } else if (mEqualLine.type == 2) {
            itaEqualLineType = EnumITAEqualLineType.ITA_EQUAL_LOW;
        } else if (mEqualLine.type == 3) {
            itaEqualLineType = DeviceUtils.isZC16(mVersionName) ? EnumITAEqualLineType.ITA_EQUAL_MIDDLE : EnumITAEqualLineType.ITA_EQUAL_HIGHLOW;
        } else if (mEqualLine.type == 4) {
            itaEqualLineType = DeviceUtils.isZC16(mVersionName) ? EnumITAEqualLineType.ITA_EQUAL_HIGHLOW : EnumITAEqualLineType.ITA_EQUAL_MIDDLE;
        }
        int ret = mITAHelper.setEqualLine(itaEqualLineType, mEqualLine.getHighY16(), mEqualLine.getLowY16(), mEqualLine.color,
                mEqualLine.otherColor);
        if (ret < 0) {
            LogUtils.eTag("ZC08AnalyzeImage", "change ITA equal line error: " + ret);
        }
    }

    @Override
    public void onDistanceChange(float distance) {
        // Distance arrives in metres, such as 2.5, the same unit currentDistance keeps.
        currentDistance = distance;
        //计算当前图片每一个点的温度
        calcTempAndRefreshBitmap(true);
        mImageCalcTempUtils.calcOverallTemperatureAndPoint();
        parametersChangedAndUpdateView();
        updateAnalyserTemperature();
    }

    @Override
    public void onHumidityChange(int humidity) {
        // Humidity replaces the current value and triggers the same recalculate-and-refresh
        // sequence as the other editors.
        currentHumidity = humidity;
        //计算当前图片每一个点的温度
        calcTempAndRefreshBitmap(true);
        mImageCalcTempUtils.calcOverallTemperatureAndPoint();
        parametersChangedAndUpdateView();
        updateAnalyserTemperature();
    }

    /**
     * 所有参数发生改变之后都需要调用此代码进行刷新
     */
    private void parametersChangedAndUpdateView() {
        // These locals shadow the fields of the same names. The fields updated here are
        // imageCenterT, imageMaxT and imageMinT.
        float maxTemperature = mImageCalcTempUtils.getOverallMaxTemperature();
        float minTemperature = mImageCalcTempUtils.getOverallMinTemperature();

        PointF pHigh = mImageCalcTempUtils.getOverallMaxTemparaturePoint();
        PointF pLow = mImageCalcTempUtils.getOverallMinTemperaturePoint();
        float centerTemperature = mImageCalcTempUtils.getCentrePointTemperature();
        imageCenterT = centerTemperature;
        imageMaxT = maxTemperature;
        imageMinT = minTemperature;
        updateHighLowCursorMarkShow(pHigh, pLow, maxTemperature, minTemperature, centerTemperature);
        // A locked tape keeps the user's bounds; an unlocked one follows the new extremes.
        if (!mColoredTapeView.isLock()) {
            float min = ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(imageMinT));
            float max = ConvertDataTypeUtils.saveOnPoint(convertTemperatureToRightUnit(imageMaxT));
            mColoredTapeView.setLowHight(min, max);
        }
    }

    /**
     * 裝換為分析出所有分析仪的信息，以及他们在图片中的位置
     */
    private List<T664IrDescriptionData.AnalyserParam> setAnalyserList(ManagerAnalyser managerAnalyser) {
        List<T664IrDescriptionData.AnalyserParam> analyserParams = new ArrayList<>();
        if (managerAnalyser != null) {
            List<AnalysersInterface> analyserL = managerAnalyser.getAllAnalyser();

            if (analyserL != null) {
                for (AnalysersInterface analyser : analyserL) {
                    AnalyserBean analyserEntity = analyser.getAnalyserEntity();
                    T664IrDescriptionData.AnalyserParam analyserParam = new T664IrDescriptionData.AnalyserParam();
                    // The name falls back to the view's title when the bean has none. If both are
                    // empty, the name is left unset.
                    if (!TextUtils.isEmpty(analyserEntity.getName())) {
                        analyserParam.setName(analyserEntity.getName());
                    } else if (!TextUtils.isEmpty(analyser.getTitle())) {
                        analyserParam.setName(analyser.getTitle());
                    }
                    analyserParam.setAnalyser_type(analyserEntity.getAnalyserType().getType());
                    // Null alarm or show types are stored as 0.
                    analyserParam.setAlarm_type(analyserEntity.getAlarmType() == null ? 0 : analyserEntity.getAlarmType().getType());

                    // Temperatures are stored as tenths, truncated toward zero; for example 36.57
                    // becomes 365.
                    analyserParam.setMax_temp((int) (analyserEntity.getTempMax() * 10));
                    analyserParam.setMin_temp((int) (analyserEntity.getTempMin() * 10));
                    analyserParam.setShow_type(analyserEntity.getShowType() == null ? 0 : analyserEntity.getShowType().getType());

                    analyserParam.setEmiss(analyserEntity.getEmiss());
                    analyserParam.setMark_type(analyserEntity.getMarkType().getType());
                    analyserParam.setEmiss_type(analyserEntity.getEmissType());
                    analyserParam.setDistance(analyserEntity.getDistance());
                    analyserParam.setHumidity(analyserEntity.getHumidity());
                    analyserParam.setReflect_temp(analyserEntity.getReflectT());

                    analyserParam.setAvg_temp((int) (analyserEntity.getTempAvg() * 10));
                    analyserParam.setAlarm_max((int) (analyserEntity.getAlarmMaxTemp() * 10));
                    analyserParam.setAlarm_avg((int) (analyserEntity.getAlarmAvgTemp() * 10));
                    analyserParam.setAlarm_min((int) (analyserEntity.getAlarmMinTemp() * 10));
                    List<Point> pointList = new ArrayList<>();
                    for (int i = 0, length = analyser.getPositionPoint().length; i < length; i++) {
                        // Positions are in scaled pixels and are divided by scale back to IR
                        // pixels, the inverse of initAnalyser.
                        int x = (int) (analyser.getPositionPoint()[i].x / scale);
                        int y = (int) (analyser.getPositionPoint()[i].y / scale);
                        pointList.add(new Point(x, y));
                    }
                    analyserParam.setPoint(pointList.toArray(new Point[0]));
                    analyserParams.add(analyserParam);
                }
            }
        }
        return analyserParams;
    }

    /**
     * 保存数据
     */
    private void save() {
        // The annotated image is built first from the current mBitmap, and only then is the
        // description data updated and written.
        Bitmap mBM = getFinalJpg();
        //保存调色板信息
        //0自动(混合)调色，其他为手动调色
        mGuideIrImageBaseInfo.getDescriptionData().mapping_param.manual_mapping = mDimmingMode;
        // Manual bounds are saved as Celsius tenths, for example 35.5 becomes 355, matching the
        // division in initData.
        mGuideIrImageBaseInfo.getDescriptionData().mapping_param.tmax_mapping = (int) (mManualDimMaxTemperature * 10);
        mGuideIrImageBaseInfo.getDescriptionData().mapping_param.tmin_mapping = (int) (mManualDimMinTemperature * 10);

        //保存等温线参数
        mGuideIrImageBaseInfo.getDescriptionData().iso_param.iso_color = mIsotherm.color;
        mGuideIrImageBaseInfo.getDescriptionData().iso_param.iso_othercolor = mIsotherm.otherColor;
        // Isotherm temperatures are converted back to Celsius and stored in tenths.
        mGuideIrImageBaseInfo.getDescriptionData().iso_param.iso_lowtemperature = (int) (10 * convertTemp2C(mIsotherm.lowTemperature));
        mGuideIrImageBaseInfo.getDescriptionData().iso_param.iso_hightemperature = (int) (10 * convertTemp2C(mIsotherm.highTemperature));
        // Middle and high-low swap for ZC08 and ZC16, undoing the mapping used when loading.
        if (DeviceUtils.isZC08(mVersionName) || DeviceUtils.isZC16(mVersionName)) {
            if (mIsotherm.isothermType == Isotherm.IsothermType.Middle) {
                mGuideIrImageBaseInfo.getDescriptionData().iso_param.iso_type = Isotherm.IsothermType.HighLow.getValue();
            } else if (mIsotherm.isothermType == Isotherm.IsothermType.HighLow) {
                mGuideIrImageBaseInfo.getDescriptionData().iso_param.iso_type = Isotherm.IsothermType.Middle.getValue();
            } else {
                mGuideIrImageBaseInfo.getDescriptionData().iso_param.iso_type = mIsotherm.isothermType.getValue();
            }
        } else {
            mGuideIrImageBaseInfo.getDescriptionData().iso_param.iso_type = mIsotherm.isothermType.getValue();
        }

        mGuideIrImageBaseInfo.getDescriptionData().measure_param.emiss_type = currentEmissType;

        mGuideIrImageBaseInfo.getDescriptionData().secondary_measure_param.emiss = currentEmiss;
        // Distance is saved in tenths; for example 1.5 becomes 15.
        mGuideIrImageBaseInfo.getDescriptionData().secondary_measure_param.distance = (int) (currentDistance * 10);
        mGuideIrImageBaseInfo.getDescriptionData().secondary_measure_param.humidity = currentHumidity;
        //反射温度T664的时候要*10
        mGuideIrImageBaseInfo.getDescriptionData().secondary_measure_param.reflect_temp = currentReflectT * 10;
        mGuideIrImageBaseInfo.getDescriptionData().secondary_measure_param.atmosphericT = atmosphericT;
        mGuideIrImageBaseInfo.getDescriptionData().secondary_measure_param.optical_transmittance = opticalTransmittance;
        // The palette block is rewritten only after a pick in the grid. Custom picks store their
        // colour arrays, and standard picks store both the grid position and the renderer index.
        if (isSwitchPalette) {
            if (mPalletList != null && mPalletList.size() > 0 && mPreviewPaletteIndex < mPalletList.size()) {
                if (mPalletList.get(mPreviewPaletteIndex).isCustom()) {
                    mGuideIrImageBaseInfo.getDescriptionData().palette_param.is_custom_palette = 1;
                    mGuideIrImageBaseInfo.getDescriptionData().palette_param.palette_arr_img = mPalletList.get(mPreviewPaletteIndex).getPaletteArrImg();
                    mGuideIrImageBaseInfo.getDescriptionData().palette_param.palette_arr = mPalletList.get(mPreviewPaletteIndex).getPaletteArr();
                } else {
                    mGuideIrImageBaseInfo.getDescriptionData().palette_param.is_custom_palette = 0;
                    mGuideIrImageBaseInfo.getDescriptionData().palette_param.palette_index = mPreviewPaletteIndex;
                    mGuideIrImageBaseInfo.getDescriptionData().palette_param.palette_standar_index = mSavePaletteIndex;
                }
            } else {
                mGuideIrImageBaseInfo.getDescriptionData().palette_param.is_custom_palette = 0;
                mGuideIrImageBaseInfo.getDescriptionData().palette_param.palette_index = mPreviewPaletteIndex;
                mGuideIrImageBaseInfo.getDescriptionData().palette_param.palette_standar_index = mSavePaletteIndex;
            }
        }

        // The image file is written before the parameter object is saved to the same path.
        BitmapUtils.saveBitmap2file(mBM, ifrImagePath);

        //保存所有的分析仪参数信息
        mGuideIrImageBaseInfo.getDescriptionData().analyser_param = setAnalyserList(mManagerAnalyser);


        // The thumbnail is a quarter of each side; for example 640 by 480 becomes 160 by 120.
        Bitmap thumb = ThumbnailUtils.extractThumbnail(mBM, mBM.getWidth() / 4, mBM.getHeight() / 4);

        BitmapUtils.saveBitmap2file(thumb, mFileThumbnailPath);


        // Both bitmaps are recycled once written, so neither can be used after this point.
        mBM.recycle();
        thumb.recycle();

        // The parameter save reports back through the callback, and on success the media scanner
        // is told about the file.
        T664IrParamsUtils.getInstance().saveT664IrParamObj(ifrImagePath, mGuideIrImageBaseInfo, new T664SaveCallback() {
            @Override
            public void onSaveSuccess(String imgPath) {
                MediaUtils.noticeMediaScanner(ZC08AnalyzeImageActivity.this, ifrImagePath);
                Log.d("rrrr", "onSaveSuccess    " + imgPath);
            }

            @Override
            public void onSaveFail(String msg) {
                Log.d("rrrr", "onSaveFail    " + msg);
            }
        });
    }

    /**
     * 获取标注的图片
     */
    private Bitmap getFinalJpg() {

        CursorsInfo cursorInfo = new CursorsInfo();
        // The hottest and coldest cursors are always included. The centre cursor follows the
        // settings switch and sits at the middle of the scaled image.
        cursorInfo.setHighCursor(new CursorInfo(true, new Point((int) imageMaxTPoint.x, (int) imageMaxTPoint.y), ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(imageMaxT)) + AppUnitManager.getTemperatureUnit(mContext))); // 照片上的高温点
        cursorInfo.setLowCursor(new CursorInfo(true, new Point((int) imageMinTPoint.x, (int) imageMinTPoint.y), ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(imageMinT)) + AppUnitManager.getTemperatureUnit(mContext))); // 照片上的低温点
        cursorInfo.setCentreCursor(new CursorInfo(AppSettingManager.getCentreTStatus(mContext),
                new Point(mIrWidth * scale / 2, mIrHeight * scale / 2),
                ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(imageCenterT)) + AppUnitManager.getTemperatureUnit(mContext))); // 照片上的中心点
        ArrayList<String> markList = new ArrayList<String>();

        if (markFlag.mIsDateOn) {
            String date = mContext.getResources().getString(R.string.analyze_activity_exit_date_mark);
            date = date + ":";
            markList.add(date + DateUtils.long2YMDString(System.currentTimeMillis()));
        }
        if (markFlag.mIsEmissionOn) {
            String emission = mContext.getResources().getString(R.string.emissivity);
            emission = emission + ":";
            // Emissivity is stored as a percentage and shown as a fraction; for example 95 becomes
            // 0.95.
            markList.add(emission + currentEmiss / 100.0f);
        }
        if (markFlag.mIsHumidityOn) {
            String humidity = mContext.getResources().getString(R.string.humidity);
            humidity = humidity + ":";
            markList.add(humidity + currentHumidity + "%");
        }
        if (markFlag.mIsReflectOn) {
            String reflect = mContext.getResources().getString(R.string.reflect_title);
            reflect = reflect + ":";
            markList.add(reflect + currentReflectT + AppUnitManager.getTemperatureUnit(mContext));
        }
        if (markFlag.mIsDistanceOn) {
            String distance = mContext.getResources().getString(R.string.distance);
            distance = distance + ":";
            markList.add(distance + ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertMByAppUnit(mContext, currentDistance)) + AppUnitManager.getDistanceUnit(mContext));
        }
        // Draws every analyser from the manager together with the cursors, text lines and tape
        // onto a copy for saving.
        return mDrawBitmapMarkHelper.drawMarkOnIrBitmap(mBitmap, cursorInfo, mManagerAnalyser.getAllAnalyser(), markList, mColoredTapeView, guideCameraConfig);
    }

    private void showQuitDialog() {
        // OK shows progress, saves on the main thread and closes. Cancel closes without saving.
        final DialogNormal dialogNormal = new DialogNormal(getResources().getString(R.string.img_analysis_quit_tip_title), getResources().getString(R.string.img_analysis_quit_tip_content), mContext);
        dialogNormal.show(new DialogNormal.DialogNormalClickListener() {
            @Override
            public void onDialogNormalOkBtnClick() {
                dialogNormal.dismiss();
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
                save();
                ZC08AnalyzeImageActivity.this.finish();
                overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
            }

            @Override
            public void onDialogNormalCancelBtnClick() {
                dialogNormal.dismiss();
                ZC08AnalyzeImageActivity.this.finish();
                overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {


    }


    @Override
    public void onHighWheelChanged(float value, float cache) {

    }

    @Override
    public void onLowWheelChanged(float value, float cache) {

    }

    private float convertTemp2C(float temperature) {
        float newTemp;
        // Unit index 1 means Fahrenheit, converted with f2c; for example 77 gives 25. Any other
        // index is taken as Celsius.
        if (AppSettingManager.getTemperatureUnitIndex(this) == 1) {
            newTemp = ConvertUnitUtils.f2c(temperature);
        } else {
            newTemp = temperature;
        }
        return newTemp;
    }


    /**
     * Converts Celsius to the raw value the renderers compare against, with one rule per family.
     */
    private short temperature2Y16(float temperature) {
        short finelAddJpgImageValue;
        String productorType = "";
        if (mGuideIrImageBaseInfo != null) {
            if (mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null && !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)) {
                productorType = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
            } else {
                productorType = mGuideIrImageBaseInfo.productorType;
            }
        }

        // ZC08B, ZC16 and ZC17 use the ITA curve, and ZC16 also subtracts the shutter correction
        // for the header's range.
        if (DeviceUtils.isZC08B(productorType) || DeviceUtils.isZC16(productorType) || DeviceUtils.isZC17(productorType)) {
            int correctY16Value = 0;
            if (DeviceUtils.isZC16(productorType)) {
                correctY16Value = TempCorrectionUtils.getCorrect(new TempParameter(mFPGATransferParams.getTempRange(), 1, 2, 0, 0, 0, 0), -1, mFPGATransferParams);
            }
            finelAddJpgImageValue = (short) (mITAHelper.getY16ByTemp(temperature) - correctY16Value);
        } else if (DeviceUtils.isZC12(productorType)) {
            // ZC12 then passes the value through the same matrix conversion as the frame.
            short yValue = (short) (mITAHelper.getY16ByTemp(temperature));
            short[] oldY16 = new short[]{yValue};
            short[] newY16 = mITAHelper.Y16MatrixConvert(oldY16, null, (short) 0, false,
                    false);
            finelAddJpgImageValue = newY16[0];
        } else {
            // Legacy families use temperature times 50; for example 36.5 gives 1825. The short
            // cast keeps the value only while the product fits in 16 bits.
            finelAddJpgImageValue = (short) (temperature * 50);
        }
        return finelAddJpgImageValue;
    }


    private void setNoneMode() {

        // Each mode setter selects exactly one of the five isotherm icons and sets isAddIsotherm.
        // Only the none mode clears it.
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
    public void onAfterUpChanged(Isotherm iso) {

    }

    @Override
    public void onColorTapePopup() {

    }

    @Override
    public void manualDimmingInTemp(float intempL, float intempH) {

    }

    @Override
    public void getLeftItemIndex(int index) {

    }

    @Override
    protected void onPause() {
        // Quits the worker so no re-render runs while paused; onResume starts a new one.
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

        // A progress dialog still showing at destroy is dismissed so it is not left attached to a
        // dead window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        // Recycles whatever bitmap the field holds last, then releases the ITA helper.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        if(mITAHelper!=null){
            mITAHelper.uninit();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back works like the back arrow: with edits it opens the save prompt, otherwise
                // it finishes. The back key is always consumed.
                if (isChanged || mColoredTapeView.isChanged()) {
                    showQuitDialog();
                } else {
                    finish();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    private short getTempByCorrectY16(short correctY16) {
        String productorType = "";
        if (mGuideIrImageBaseInfo != null) {
            if (mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null && !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)) {
                productorType = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
            } else {
                productorType = mGuideIrImageBaseInfo.productorType;
            }
        }

        // Despite its name this returns a Y16 value. Only ZC16 files whose header range is 1 get
        // the shutter correction; everything else passes through unchanged.
        if (mFPGATransferParams != null) {
            if (mFPGATransferParams.getTempRange() == 1 && DeviceUtils.isZC16(productorType)) {
                return TempCorrectionUtils.getCorrectY16ByShutter(correctY16, new TempParameter(mFPGATransferParams.getTempRange(), 1, 2, 0, 0, 0, 0), -1, mFPGATransferParams);
            } else {
                return correctY16;
            }
        } else {
            return correctY16;
        }
    }

    private void parseParam() {
        // Without a header nothing is parsed, and the parameter object keeps its defaults.
        if (y16HeadShorts == null) {
            return;
        }

        // Fixed header rows each hold one full 16-bit value, read with the all-bits mask.
        int delta1 = parseParamLine(396, 0, 15);
        mFPGATransferParams.setDelta1(delta1);

        int delta2 = parseParamLine(397, 0, 15);
        mFPGATransferParams.setDelta2(delta2);

        int y16Delta = parseParamLine(398, 0, 15);
        mFPGATransferParams.setY16Delta(y16Delta);

        int shutterP1 = parseParamLine(399, 0, 15);
        mFPGATransferParams.setShutterP1(shutterP1);


        int shutterP1LowFactor = parseParamLine(400, 0, 15);
        mFPGATransferParams.setShutterP1LowFactor(shutterP1LowFactor);

        int shutterP1HighFactor = parseParamLine(401, 0, 15);
        mFPGATransferParams.setShutterP1HighFactor(shutterP1HighFactor);

        int shutterP2 = parseParamLine(402, 0, 15);
        mFPGATransferParams.setShutterP2(shutterP2);

        int shutterP2LowFactor = parseParamLine(403, 0, 15);
        mFPGATransferParams.setShutterP2LowFactor(shutterP2LowFactor);

        int shutterP2HighFactor = parseParamLine(404, 0, 15);
        mFPGATransferParams.setShutterP2HighFactor(shutterP2HighFactor);

        int shutterP3 = parseParamLine(405, 0, 15);
        mFPGATransferParams.setShutterP3(shutterP3);

        int shutterP3LowFactor = parseParamLine(406, 0, 15);
        mFPGATransferParams.setShutterP3LowFactor(shutterP3LowFactor);

        int shutterP3HighFactor = parseParamLine(407, 0, 15);
        mFPGATransferParams.setShutterP3HighFactor(shutterP3HighFactor);

        int cameraMode = parseParamLine(408, 0, 15);
        mFPGATransferParams.setCameraMode(cameraMode);
        int coldHotStatus = parseParamLine(409, 0, 15);
        mFPGATransferParams.setColdHotStatus(coldHotStatus);
        int shutterInitTemp = parseParamLine(410, 0, 15);
        mFPGATransferParams.setShutterInitTemp(shutterInitTemp);

        int index = 15;
        int postion = 1;
        // 第15行低8位给出后续参数块的偏移
        int step1 = parseParamLine(index, 0, 7);
        // The block's position depends on the low byte of header row 15. A value of 20 puts the
        // block start at 36, so the temperature range is read from row 37.
        index = index + step1 + postion;

        int tempStart = 0;
        int tempEnd = 3;
        // The temperature range uses only bits 0 to 3 of its row.
        int tempRange = parseParamLine(index + 1, tempStart, tempEnd);
        mFPGATransferParams.setTempRange(tempRange);

        int changeGearsTemp = parseParamLine(index + 9, 0, 15);
        mFPGATransferParams.setChangeGearsTemp(changeGearsTemp);

        int shutterSensorTemp = parseParamLine(index + 11, 0, 15);
        mFPGATransferParams.setShutterSensorTemp(shutterSensorTemp);

        int lensTemp = parseParamLine(index + 12, 0, 15);
        mFPGATransferParams.setLensTemp(lensTemp);

        int focusTemp = parseParamLine(index + 13, 0, 15);
        mFPGATransferParams.setFocusTemp(focusTemp);
    }


    private int parseParamLine(int yIndex, int start, int end) {
        // yIndex is a row index into the header shorts, and positions past the header length
        // throw.
        short value = y16HeadShorts[yIndex];

        return parseKeyValue(value, start, end);
    }

    private int parseKeyValue(short globelValue, int start, int end) {
        int djIndex = 0;
        // The bit mask is built as a binary string and parsed. For example start 4 and end 7 give
        // 0xF0; masking 0x1234 gives 0x30, and shifting by 4 gives 3.
        String kindDj = struct16bit(start, end);
        djIndex = Integer.parseInt(kindDj, 2);
        // For the full range the mask 0xFFFF becomes -1 as a short, so the whole value is kept,
        // and values with the top bit set come out negative; for example 0x8000 gives -32768.
        short k = (short) (globelValue & (short) djIndex);

        return (k >> start);

    }

    private String struct16bit(int left, int right) {
        byte[] value = new byte[16];
        final StringBuilder result = new StringBuilder();
        // Bit 15 is written first, so the string reads as a binary number with ones from left
        // through right inclusive; for example 0 and 3 give twelve zeros followed by 1111.
        for (int i = 15; i >= 0; i--) {
            if (i > left - 1 && i < right + 1) {
                value[i] = 1;
            } else {
                value[i] = 0;
            }

            result.append(value[i]);
        }
        return result.toString();
    }


    private int getItaPaletteIndex(int index) {
        // Listed indexes are remapped, for example 1 becomes 8 and 3 becomes 1. Unlisted ones,
        // such as 6, pass through unchanged.
        switch (index) {
            case 0:
                index = 0;
                break;
            case 1:
                index = 8;
                break;
            case 2:
                index = 2;
                break;
            case 3:
                index = 1;
                break;
            case 4:
                index = 3;
                break;
            case 5:
                index = 4;
                break;
            case 9:
                index = 5;
                break;
            case 11:
                index = 6;
                break;
            case 12:
                index = 7;
                break;
            case 14:
                index = 10;
                break;
            case 17:
                index = 19;
                break;
            case 22:
                index = 11;
                break;
            case 21:
                index = 12;
                break;
            case 20:
                index = 22;
                break;

            case 25:
                index = 25;
                break;
            default:
                break;
        }

        return index;
    }

    private int getItaPaletteIndexFor12(int index) {       // 将 ITAData 的索引号转换成机芯的索引号
        // Unlisted indexes pass through unchanged; for example 6 becomes 1, but 12 stays 12.
        switch (index) {
            case 0:
                index = 0;
                break;
            case 6:
                index = 1;
                break;
            case 1:
                index = 2;
                break;
            case 4:
                index = 3;
                break;
            case 7:
                index = 4;
                break;
            case 2:
                index = 5;
                break;
            case 5:
                index = 6;
                break;
            case 3:
                index = 7;
                break;
            case 9:
                index = 8;
                break;
            case 8:
                index = 10;
                break;
            case 10:
                index = 11;
                break;

            case 11:
                index = 25;
                break;
            default:
                break;
        }
        return index;
    }


    private int getPaletteIndexFor12(int index) {
        // Maps a grid position to the ZC12 renderer index; for example 3 becomes 12. Anything
        // above 11 falls back to 0.
        switch (index) {
            case 0:
                index = 0;
                break;
            case 1:
                index = 2;
                break;
            case 2:
                index = 9;
                break;
            case 3:
                index = 12;
                break;
            case 4:
                index = 4;
                break;
            case 5:
                index = 11;
                break;
            case 6:
                index = 3;
                break;
            case 7:
                index = 5;
                break;
            case 8:
                index = 14;
                break;
            case 9:
                index = 1;
                break;
            case 10:
                index = 22;
                break;
            case 11:
                index = 25;
                break;
            default:
                index = 0;
                break;
        }
        return index;
    }

    private int getPaletteIndexFor17(int index) {
        // Positions 0 to 7 map as listed, for example 3 becomes 9. Any other position falls back
        // to 0.
        switch (index) {
            case 0:
                index = 0;
                break;
            case 1:
                index = 1;
                break;
            case 2:
                index = 2;
                break;
            case 3:
                index = 9;
                break;
            case 4:
                index = 4;
                break;
            case 5:
                index = 11;
                break;
            case 6:
                index = 3;
                break;
            case 7:
                index = 14;
                break;
            default:
                index = 0;
                break;
        }
        return index;
    }


    private void switchPalette() {
    }
}
