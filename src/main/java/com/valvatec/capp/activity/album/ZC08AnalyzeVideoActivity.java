package com.valvatec.capp.activity.album;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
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
import com.blankj.utilcode.util.GsonUtils;
import com.gardalia.RtspClientActivity;
import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.R;
import com.valvatec.capp.activity.analyze.AlalyzeTemperature;
import com.valvatec.capp.activity.analyze.bean.WheelDialogBean;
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
import com.valvatec.capp.constant.Constants;
import com.valvatec.capp.dialog.ComplexHsbDialog;
import com.valvatec.capp.dialog.DialogNormal;
import com.valvatec.capp.dialog.DialogWithSingleBtn;
import com.valvatec.capp.dialog.HsbDialog;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.http.HttpManager;
import com.valvatec.capp.model.AnalyserDeltaTemp;
import com.valvatec.capp.popupwindow.AnalyserDetailPopupWindow;
import com.valvatec.capp.popupwindow.DelectAnalyserPopupWindow;
import com.valvatec.capp.utils.BitmapUtils;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.ConvertDataTypeUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.FastCallkInterceptor;
import com.valvatec.capp.utils.FileUtil;
import com.valvatec.capp.utils.GuideDateUtils;
import com.valvatec.capp.utils.LogUtil;
import com.valvatec.capp.utils.PalletUtils;
import com.valvatec.capp.utils.ScreenUtils;
import com.valvatec.capp.utils.SharedPrefsUtils;
import com.valvatec.capp.utils.StringUtils;
import com.valvatec.capp.utils.XmlSettingUtils;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.version.VersionConfigZC08;
import com.valvatec.capp.version.VersionFactory;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.capp.view.CustomButtonView;
import com.valvatec.capp.view.FocusImageView;
import com.valvatec.capp.view.LineMenu;
import com.valvatec.capp.view.VideoSeekBar2;
import com.valvatec.guidejui.Analyser;
import com.valvatec.guidejui.Point;
import com.valvatec.guidejui.VideoHeader;
import com.valvatec.image.EqualLine;
import com.valvatec.image.ImageCalcTempUtilsT664;
import com.valvatec.image.NativeMethod;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.RtspConstants;
import com.valvatec.infrared.temp.helper.CallbackView;
import com.valvatec.infrared.temp.helper.ITAHelper;
import com.valvatec.infrared.temp.helper.ItaParamForEditPic;
import com.valvatec.infrared.temp.helper.RealTimeCalcTempHelper;
import com.valvatec.infrared.temp.helper.RtspY16Presenter;
import com.valvatec.infrared.temp.model.TempParameter;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.infrared.temp.parameter.parse.FPGAParameterParseDefault;
import com.valvatec.infrared.temp.utils.TempCorrectionUtils;
import com.valvatec.infrared.temp.utils.TempUtils;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.bean.PointBean;
import com.valvatec.modules.analyser.enumeration.AnalyserMarkType;
import com.valvatec.modules.analyser.enumeration.AnalyserType;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.analyserimageshow.utils.Util;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.valvatec.rtsp.client.audio.PCMPlayer;
import com.valvatec.rtsp.client.media.AudioRecorder;
import com.valvatec.video.GuideVideoApi;
import com.valvatec.video.IrgdCustomParams;
import com.valvatec.video.io.DataAnalysisObjectInfo;
import com.valvatec.video.io.DataAudioStreamParams;
import com.valvatec.video.io.DataCoordinatePoint;
import com.valvatec.video.io.DataGuideAudioFrameData;
import com.valvatec.video.io.DataGuideIrFrameData;
import com.valvatec.video.io.DataGuideVideoDecodeOptions;
import com.valvatec.video.io.DataGuideVideoFrameData;
import com.valvatec.video.io.EnumGuideAudioSampleFormat;
import com.valvatec.video.io.EnumGuideDecoderState;
import com.valvatec.video.io.EnumGuideVideoFrameFormat;
import com.valvatec.video.io.IDecoderCallBack;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 功能描述:ZC08视频分析界面
 */
/*
 * Screen for playing back and analysing a recorded infrared video.
 */
public class ZC08AnalyzeVideoActivity extends BaseActivity implements KParameterView.ParameterListener, ColoredTapeView.OnColoredTapeListener, DialogInterface.OnDismissListener, View.OnClickListener, ViewPager.OnPageChangeListener, CallbackView {

    /**
     * Log tag used by the per-frame parameter dump in OnY16CameraDataTreatY16DataArrived and by
     * synchronizedIsotherm.
     */
    private String TAG = "ZC08AnalyzeVideo";
    //设备的版本号
    private String versionName;//版本号
    /**
     * Path of a custom palette file under the app's storage root; loadFirstSuccess reads it into
     * customColorArray only when the file exists.
     */
    private String filePath;//需要打开的文件路径
    private Context mContext;
    /**
     * Background thread whose looper backs playVideoHandler; quitSafely in onDestroy ends it.
     */
    private HandlerThread playVideovThread;
    /**
     * Runs the native rendering and the temperature recalculation of messages 292 and 293 off the
     * UI thread; each job posts its UI updates back with runOnUiThread.
     */
    private Handler playVideoHandler;
    /**
     * Set by onRestoreInstanceState and read once by restoreViews after the header message, so a
     * recreated screen returns to the saved position and play state.
     */
    private SaveInstanceData videoParcelableData;
    /**
     * Video file named by the Constants.LOCAL_DBFILE intent extra; init hands it to the decoder
     * and reads its metadata from it.
     */
    private String sourcePath;//字节流文件路径
    /**
     * Number of pixels drawn per frame; it is also the number of y8data bytes read.
     */
    //视频的数据帧长度
    private int videoLength;//视频长度
    /**
     * One byte per pixel, filled by convertY16ToY8 in LoadDataTask; getBitmapWithRawPalette uses
     * it as the grey source for every palette thumbnail.
     */
    private byte[] y8data;//一帧的y8数据
    /**
     * Gates onOrientationChanged: whenever shouldIntercept answers true the sensor reading is
     * dropped, which limits how often orientation can be acted on.
     */
    private FastCallkInterceptor mVideoCallkInterceptor = new FastCallkInterceptor(1000);
    /**
     * Gates the play/pause button the same way, so rapid taps do not toggle the decoder several
     * times.
     */
    private FastCallkInterceptor mClickCallkInterceptor = new FastCallkInterceptor(1000);
    //视频播放 {
    private GuideVideoApi mGuideJni;
    /**
     * Built only inside message 293 when edited parameters differ from the frame's own;
     * calcVideoAnalyserTemparature reads it, and updateAnalyserTemperature(true), its only caller
     * path, runs right after it is built.
     */
    private ImageCalcTempUtilsT664 mImageCalcTempUtils;
    /**
     * Play state captured in onPause before playback is paused, so onSaveInstanceState stores
     * whether the video was running rather than the paused state.
     */
    private boolean prePlayState;

    /**
     * Temperature-difference page of the view pager, inflated in initViewPager.
     */
    private View tempDiffView;
    /**
     * Isotherm page; which layout is inflated depends on isothermType, and the page is left out of
     * the pager for ZC17A device types.
     */
    View isothermView;


    //菜单栏父布局
    ///
    /// 界面控件
    ///
    // 分析器按钮
    //温度参数布局{
    //底部背景
    private RelativeLayout mLinemenuLayout;
    /**
     * Colour-tape menu; positions 0 to 3 open the palette grid, edit the low and high tape limits,
     * and toggle the lock.
     */
    private LineMenu mLineMenu;
    /**
     * Receives each decoded BGRA frame as ints in message 289; reading the bytes little-endian
     * turns B, G, R, A into one ARGB int, the order setPixels expects.
     */
    private int[] mFalseColorY8;
    // 调色板原始数据
    private int[] mRaw;
    /**
     * Column count of the palette grid, chosen in initDeviceParam from ratio and orientation; it
     * stays 0 when the ratio matches none of the four tested values.
     */
    private int colnum;
    // 当前帧 色带 映射中 最低温
    private float currentFrameMinMapping;
    // 当前帧 色带 映射中 最高温
    private float currentFrameMaxMapping;
    // 当前帧 色带 最高温
    // 当前帧 色带 最低温
    private float currentFramecolorTapMinTemp, currentFramecolorTapMaxTemp;
    /**
     * Portrait container whose size calculateLayoutSize sets from the camera configuration.
     */
    private FrameLayout mContentFrameLayout;
    //伸缩栏
    // 分析器编辑控件
    //缓慢移动的layout
    private LinearLayout mMoevedLinearLayout;
    /**
     * Text strip beside the sliding panel; extendsView and retractView switch its background
     * together with the panel's.
     */
    private LinearLayout mMoevedTextViewLayout;
    //等温线
    // 色带
    //色带view
    private ColoredTapeView mColoredTapeView;

    //高低点标记绘制
    private HighLowCursorMarkShow mHighLowCursorMarkShow;
    //highLow Isotherm
    private ImageView mHighLowImageView;

    /**
     * Scaled tape bitmap for camera modes 4 to 8, handed to the tape view in
     * refreshColoredTapView.
     */
    private Bitmap mShowBitmap;
    /**
     * One-pixel-wide, 256-pixel-high source bitmap from which mShowBitmap is scaled.
     */
    private Bitmap mRightBitmap;
    //屏幕比例
    private float ratio;
    //实时视频宽度
    //实时视频高度
    //视频参数
    // 视频流宽度
    // 视频流高度
    private int videoWidth, videoHeight, videoSeekBarWidth;
    /**
     * X position where a drag on the expand handle began; move events measure their offset from
     * it.
     */
    private float mDownX;
    //伸缩栏x坐标
    //记录状态参数配置初始位置
    private int mParamsX;

    // 菜单键
    //伪彩显示{
    private ImageView mMenuButton;
    /**
     * Popup content holding the palette grid and its back button; initPopupWindow needs it
     * inflated first.
     */
    private View mConentView;
    // 色板选择的弹出框
    private PopupWindow mPalletPopupWindow;
    /**
     * Closes the palette popup.
     */
    private ClickImageView mPalletBack;
    //列表
    private GridView mGLGridView;
    // 调色板
    private AnalyzePalletAdapter mPalletGLAdapter;

    /**
     * Tape limits being edited in the wheel dialogs, in the display unit as read from the tape
     * view; onValueSaved hands both to sendDimming.
     */
    private float maxTemperature, minTemperature;
    //high Isotherm
    private ImageView mHighIsothermImageView;
    //low Isotherm
    private ImageView mLowIsothermImageView;
    //middle Isotherm
    private ImageView mMiddleImageView;
    //中心点
    //参数信息
    private TextView mTempDiffTextView, mTemperatureUnitText, mCenterTextView, mCenterEmissTextView;
    /**
     * Chooses which rows updateAnalyserTemperature builds: per analyser when false, per difference
     * pair when true.
     */
    //代表着是否为差分模式
    // 是否是差温模式
    //差温模式
    private boolean isDeltaTMode;
    // 差温模式的图标和文字
    private ImageView mTempDiffImageView;
    //温度差 显示模式{
    private LinearLayout mTempDiffLayout;
    //二次元对话框
    private WheelDialogBean wheelDialogBean;
    //指示器容器
    //隐藏参数调节布局
    private LinearLayout indicatorLayout;
    /**
     * Currently open wheel dialog; onDismiss clears it and onDestroy dismisses it if still
     * showing.
     */
    private IntegerWheelDialog integerWheelDialog;

    /**
     * HSB editor for the custom tape slot; closing it hands back the new colours through
     * hsbDialogDismiss.
     */
    private HsbDialog mCustomColorTapeDialog;//自定义色带
    /**
     * Colours of the custom tape slot, from the palette file, setPallteMap or the HSB dialog;
     * addCustomBitmapBean draws its thumbnail from them.
     */
    private int[] customColorArray;//自定义色带中的Array
    //色调、饱和度、亮度
    private int h, s, b;
    /**
     * Colour resources indexed by the stored isotherm colour settings; with the defaults in
     * initIsothermColor, high 0 gives red, low 3 gives green and middle 2 gives yellow.
     */
    private int[] colorArrays = new int[]{R.color.red, R.color.orange, R.color.yellow, R.color.green,
            R.color.blueness, R.color.blue, R.color.purple, R.color.magenta, R.color.white, R.color.pink};
    ;
    // 底部参数页面
    //参数布局控件{
    //等温布局
    private KParameterView mParamSettingLayout;

    //菜单布局{
    private DirectionalViewPager mViewPager;
    //数据保存的集合
    private List<View> mViewList;
    /**
     * Current pager page; onClick reads it as 0 objects and 1 temperature difference for ZC17
     * versions, and as 0 isotherms, 1 objects and 2 temperature difference otherwise.
     */
    private int viewPagerPosition = 0;
    /**
     * True while the sliding panel is open; the handle's click toggles between extendsView and
     * retractView on it.
     */
    private boolean isExtend = false;
    /**
     * True until the header message has been handled; it routes the first decoder frame to message
     * 288 and holds back the palette request in onCreateExt.
     */
    private boolean waitToloadFirstSuccess = true;
    /**
     * Cleared on the first video frame callback so only one 288 message is ever sent, even though
     * waitToloadFirstSuccess stays true until the handler runs.
     */
    private boolean firstLoading = true;
    /**
     * True after the decoder reports the end of the file; the play button then calls init again
     * instead of toggling pause, and checkOrientationChangeFlag drops its two-second wait.
     */
    private boolean refreshComplete = true;
    //小点
    //引导页的点
    private ImageView[] tips;
    /**
     * 上次方向切换标志时间，用于回调2秒后才能再次点击
     */
    private long LastOrientationChangeFlagTime;
    /**
     * Time of the last drawn frame, used only for the interval log in message 289.
     */
    private long lastTime;
    /**
     * Time of the last frame callback, used only for the callback interval log.
     */
    private long lastTime2;
    //析点{
    private List<AnalyserBean> analyserBeanList;
    //引导页的布局
    private View objectView;
    //析点逻辑
    private ManagerAnalyser mManagerAnalyser;
    //..种类
    private CustomButtonView mObjectButtonView;
    /**
     * Parameter tab button; selecting it deselects the object tab and shows the parameter panel.
     */
    private CustomButtonView mParamButtonView;
    // 当前分析对象
    // analyze module
    private ArrayList<AnalysersInterface> analysersInterfaceList;
    //分析点信息
    private ListView mAnalyserInfoListView;
    /**
     * Adapter over mAnalyserList; updateAnalyserTemperature refreshes it after rebuilding the
     * rows.
     */
    private AnalyserInfoListAdapter mAnalyserInfoListAdapter;
    // 底部layout
    //..种类的布局
    private FrameLayout mObjectBottomLayout;
    //point Type
    private ImageView mPointObjectImageView;
    //line Type
    private ImageView mLineObjectImageView;
    //circle Type
    private ImageView mCircleObjectImageView;
    //square Type
    private ImageView mSquareObjectImageView;
    //hexagon Type
    private ImageView mHexagonObjectImageView;
    //析点数量
    private static int ALL_ANALYSER_NUM_MAX = 10;
    private static final int ITEM_ANALYSER_NUM_MAX = 4;
    //绝对布局参数
    //添加析点动态布局
    private AbsoluteLayout.LayoutParams mLParams;
    //析点数据
    private AnalyserDetailPopupWindow mAnalyserDetailPopupWindow;
    //伸缩栏箭头图片
    //展开按钮
    //移动析点
    private FocusImageView mExpendImageView;
    /**
     * 测温参数
     */
    //距离
    private float currentDistance;
    //删除监听
    private DelectAnalyserPopupWindow mDelectAnalyserPopupWindow;

    //视频播放进度条
    private VideoSeekBar2 mVideoSeekBar;
    //播放/暂停键
    private ImageView mControlVideoImg;
    //伸缩栏
    private ImageView mControlExpandCollect;

    // 清空分析器按钮
    private TextView mClearTv;
    // 清空分析器按钮
    private ImageView mClearIv;
    // 清空分析器按钮
    private FrameLayout mClearAnalyzeLayout;//清除析点图标布局

    /**
     * Set in loadFirstSuccess to the picture size and applied to the video view in
     * resetSurfaceView; in portrait calculateLayoutSize then replaces it with new parameters for
     * the parameter panel, so the video view must take its parameters first.
     */
    private FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Orientation read once in onCreateExt; layout sizes, grid columns and pager direction depend
     * on it.
     */
    private boolean isLandscape;
    /**
     * Sensor listener from startListener; it is created only once the first frame has loaded.
     */
    private OrientationEventListener mOrientationListener;

    /**
     * Rebuilt for every Y16 frame from the frame's range, lens and gear; getTempByCorrectY16
     * passes it to the ZC16 shutter correction.
     */
    private TempParameter mTempParameter;

    private ClickImageView mBackClickImageView;
    /**
     * Created in loadFirstSuccess with this activity as its CallbackView; message 290 feeds it raw
     * IR frames and it reports parsed frames back through getY16Data.
     */
    private RtspY16Presenter mRtspY16Presenter;

    /**
     * Byte copy of the current Y16 frame, two bytes per pixel, sized videoLength * 2 in
     * loadFirstSuccess and overwritten by getY16Data.
     */
    private byte[] currentFrameY16ByteData;
    /**
     * Current Y16 frame shared by the UI thread and playVideoHandler jobs; every render and area
     * scan reads it, and getY16Data overwrites it in place.
     */
    private short[] currentFrameY16Data;

    /**
     * Frame extremes and centre in Celsius, set per frame or by the message 293 recalculation;
     * showMark and the isotherm buttons read them.
     */
    private float currentFrameMinTemp;
    private float currentFrameMaxTemp;
    private float currentFrameCenterTemp;
    /**
     * Snapshot of the frame extremes taken when a wheel dialog opens, so later frames do not
     * change the dialog's range.
     */
    private float backMinTemperature;
    private float backMaxTemperature;
    //最高温的像素点
    //最低温的像素点
    //获取最高温 最低温的点
    private PointF minTemperaturePoint, maxTemperaturePoint;
    /**
     * Analysers decoded for the current frame; updateAnalyser turns them into the shown analysers.
     */
    private ArrayList<Analyser> currentFrameAnalyserArrayList;
    //测温栏
    //板块帧布局
    private FrameLayout mFrameLayout;
    // 视频播放相关
    //render
    //视频显示图层
    private AnalyserIfrCameraShow mVideoShow;
    /**
     * Layout parameters of imageViewShow, resized in loadFirstSuccess to the displayed picture
     * size.
     */
    private FrameLayout.LayoutParams imageViewShowLayout;
    /**
     * View that shows currentVideoFrameBitmap; messages 289, 292 and 293 and setColoredTape all
     * set it.
     */
    private ImageView imageViewShow;
    /**
     * Camera configuration chosen by initDeviceParam from deviceType; sizes, palettes and isotherm
     * layout come from it.
     */
    private GuideCameraConfig guideCameraConfig;
    /**
     * In decimal these six ids are 288 to 293, the values the handler and its senders use as
     * literals: 0x120 first frame, 0x121 drawn frame, 0x122 IR frame, 0x123 end of file, 0x124
     * redraw and 0x125 parameter recalculation.
     */
    private static final int LOADFIRSTSUCCESS = 0x120;
    private static final int REFRESHVIEW = 0x121;
    private static final int REFRESHTEMP = 0x122;
    private static final int REFESHPARAMCHAGE = 0x124;
    private static final int REFRESHCOMPLETE = 0x123;
    private static final int REFESHPARAMCHAGEWANDTEMP = 0x125;
    /**
     * Metadata key naming the device type; init passes the same text as a literal.
     */
    private static final String KEY = "Guide Device Type";
    /**
     * Camera type from the header message; it selects the camera configuration and, when not
     * empty, is the type given to the presenter's header parsing instead of versionName.
     */
    private String deviceType;
    //位图显示{
    private Bitmap currentVideoFrameBitmap;
    /**
     * Raw, displayed and normal sizes of the IR picture, copied from the camera configuration in
     * loadFirstSuccess.
     */
    private int ifrRawWidth;
    private int ifrRawHeight;
    private int ifrWidth;
    private int ifrHeight;
    //视频分辨率
    /**
     * Base size for the palette thumbnails, which are a quarter of this.
     */
    // 正常宽度
    // 正常高度
    private int ifrNoramlHeight, ifrNormalWidth;
    /**
     * Analyse setting read in onCreateExt; when true, addAnalysers gives new analysers the max,
     * min and average flags from the settings, otherwise NONE.
     */
    private boolean analyzeStatus;

    /**
     * Trailer of each raw frame for ZC08B, ZC16, ZC17 and ZC12 versions, sized per device in
     * loadFirstSuccess and passed to mITAHelper after every frame.
     */
    private byte[] itaPackageData;
    // 是否锁定画面
    //是否锁定色板
    private boolean isLock;
    /**
     * Set by the handle's touch listener; the click that follows a touch only clears it, so a drag
     * never also counts as a tap.
     */
    private boolean isTouch;
    //是否显示中心点温度
    // 中心点测温是否显示
    private boolean isShowCenter;
    //等温线布局类型
    private int isothermType;
    /**
     * Set when the user collapses the panel by hand; after that updateAnalyser stops opening it
     * for every frame that carries analysers.
     */
    private boolean isManualClose;
    /**
     * Transfer parameters of the latest frame; camera mode, lens id and shutter correction are
     * read from it.
     */
    private FPGATransferParameter mFpgaTransferParams;

    //湿度
    //手动
    //等温线相关
    //等温线的颜色
    //等温线的上下颜色
    private int currentHumidity, currentEmiss, currentIsoColor, currentisoOthercolor,currentEmissType;
    //环温
    private int currentReflectT;
    /**
     * Palette position in this screen's list, translated from the camera's index by
     * getCurrentPalletIndex; equal to normalColorTapeCount it means the custom HSB slot.
     */
    private int currentPalletIndex;

    /**
     * Humidity and emissivity of the latest frame; message 293 compares the panel values with them
     * to decide whether a recalculation is needed.
     */
    private int oraginalHumidity, oraginalEmiss;
    //距离
    private int distance;
    /**
     * Atmospheric temperature and optical transmittance of the latest frame, passed unchanged to
     * the temperature helpers.
     */
    private int atmosphericT;
    private int opticalTransmittance;
    //当前发射率值
    private int emiss;
    //湿度
    private int humidity;
    /**
     * Measurable range in whole Celsius degrees; readings outside it are shown as "<" or ">" a
     * limit. The header, the curve lookup in message 290 and each frame all set it.
     */
    private int HIGH_LIMIT;
    private int LOW_LIMIT;
    //距离
    private int oraginalDistance;
    /**
     * Emissivity type of the latest frame, kept beside the other frame values.
     */
    private int oraginalEmissType;
    /**
     * Mark index given to HighLowCursorMarkShow when it is built.
     */
    private int showMarkIndex;
    /**
     * Reflected temperature of the latest frame in tenths; message 293 compares currentReflectT
     * with it divided by 10.
     */
    private int oraginalReflectT;
    /**
     * Built by the header message; it holds size, duration and the current timestamp, and seeking
     * and the seek bar read it.
     */
    private VideoHeader videoHeader;
    /**
     * Orientation this screen has last requested or accepted, used to decide whether a sensor
     * reading means a change.
     */
    private boolean mIsLand = false;
    /**
     * Device parameters parsed from the JSON custom-parameter callback; the header message and
     * constructCurvParameter read it, so it has to arrive before the first frame is handled.
     */
    private IrgdCustomParams irgdCustomParams;
    //点击事件标志
    //控制左右菜单
    private boolean mClick = false;
    /**
     * Cleared when the button forces landscape, and set again once the sensor also reports
     * landscape; until then portrait readings are ignored.
     */
    private boolean mClickLand = true;
    /**
     * Cleared when the button forces portrait, and set again once the sensor also reports
     * portrait.
     */
    private boolean mClickPort = true;
    //反射温度 包括小数传递
    private int reflectT;
    /**
     * Y16 header bytes cut out of each raw frame for the devices whose frames carry an ITA
     * package.
     */
    protected byte[] y16HeadBytes;
    //当前帧的最小温度Mapping
    //当前帧的最大温度Mapping
    //最大Y16 最小Y16
    private short dimmingMaxY16, dimmingMinY16;
    /**
     * Ambient temperature of the latest frame in hundredths; it is divided by 100 before reaching
     * the temperature helper.
     */
    private int mAmbient;
    /**
     * Default isotherm colours from the stored settings; an isotherm button uses them when the
     * frame gave colour 0.
     */
    private int mHighIsothermColor;
    private int mLowIsothermColor;

    //当前的发射率类型
    private int emissType;
    /**
     * Set by a move beyond 10 pixels on the handle, so the release snaps the panel rather than
     * toggling it.
     */
    private boolean isMove = false;
    /**
     * Camera palette index per position in this screen's list; rendering looks up the camera's
     * index here, and getCurrentPalletIndex searches it the other way.
     */
    private int plattleReflectArray[];
    /**
     * Default colour for the middle isotherm.
     */
    private int mMiddleIsothermColor;
    //none Isotherm
    private ImageView mNoneImageView;
    /**
     * Number of built-in palettes from the camera configuration; it is also the index of the
     * custom HSB slot in mRaw and in colorPaltterIDs.
     */
    private int normalColorTapeCount;

    //伪彩图像素数据
    private int[] fireScenePalletInt, rescuePalletInt, heatDetectPalletInt, baseBarPalletInt, blackWhiteBarPalletInt, falseColorY8,paletteArr;

    /**
     * Palette resource ids given to the tape view and to the HSB dialog.
     */
    private int[] colorPaltterIDs;

    /**
     * Plays the decoded PCM audio; started in loadFirstSuccess and stopped in closeIrgdVideo.
     */
    private PCMPlayer mPCMPlayer;
    // 实时计算温度
    private RealTimeCalcTempHelper mRealTimeCalcUtils;
    /**
     * Unit symbol shown beside the temperature heading.
     */
    private String temperatureUnit;
    /**
     * Rows of the analyser list, rebuilt by each updateAnalyserTemperature call.
     */
    private List<AlalyzeTemperature> mAnalyserList = new ArrayList<>();
    // 温度分析（测温功能）相关
    private ITAHelper mITAHelper;

    //调色板集合
    //列表的数据集合
    private ArrayList<BitmapBean> mPalletList = new ArrayList<>();

    /**
     * Custom palettes from the server; requestCustom replaces the list and LoadDataTask makes
     * thumbnails from it.
     */
    private ArrayList<PaletteEntity> palette_list = new ArrayList<PaletteEntity>();

    //0 初始化的类型，1 低温调光的类型， 2 高温调光的类型
    private int dialogType = 0;//0为等温线变换值，1为等温线温区
    //是否是自定义色板
    private boolean isCustomPalette = false;// 自定義色带
    //自定义色板的id
    private int customPaletteIndex = -1;
    /**
     * Contrast and brightness given to convertY16ToY8 when LoadDataTask makes the grey source of
     * the thumbnails.
     */
    private int mContrast = 70;
    private int mBrightNess = 50;


    /**
     * Written on the UI thread by the play controls and read in the callbacks; volatile keeps
     * every thread reading the latest value.
     */
    private volatile boolean isPlaying = true;

    /**
     * Runs after the header message so the seek bar and header exist; it seeks back to the saved
     * timestamp, pausing first when the video was not playing.
     */
    private void restoreViews() {
        // Null unless the screen was recreated from saved state.
        if (videoParcelableData != null) {
            videoHeader.setVideo_timestamp(videoParcelableData.video_timestamp);
            seekToPercentVideo(!videoParcelableData.isPlaying, seekToPercentUI());
        }
    }

    /**
     * Created during activity construction on the UI thread, so every message, including those
     * sent from decoder callbacks, is handled on the UI thread.
     */
    private Handler handler = new Handler() {
        private ItaParamForEditPic mCurrentSceneParamFromITA;

        @Override
        public void handleMessage(Message msg) {
            // Messages still queued while the screen closes are dropped.
            if (isFinishing()) {
                return;
            }
            // First frame: builds the header from the custom parameters with fixed values for
            // frame rate and range; loadFirstSuccess turns -400 and 1500 into limits of -40 and
            // 150 by dividing by 10.
            if (288 == msg.what) {   // header
                IrgdCustomParams.DeviceParam.VideoParam videoParam = irgdCustomParams.device_param.video_param;
                IrgdCustomParams.DeviceParam.PaletteParam paletteParam = irgdCustomParams.device_param.palette_param;
                Log.d("NNN", "初始化操作");
                videoHeader = new VideoHeader();
                videoHeader.camera = videoParam.productor_type;
                videoHeader.video_width = videoParam.ir_width;
                videoHeader.video_height = videoParam.ir_height;
                videoHeader.video_fps = 25;
                videoHeader.video_duration = mGuideJni.decodeGetVideoDuration();
                videoHeader.palette_index = paletteParam.palette_index;
                videoHeader.temp_max = 1500;
                videoHeader.temp_min = -400;

                // loadFirstSuccess has to come before restoreViews, which seeks and uses the seek
                // bar created there.
                loadFirstSuccess();
                restoreViews();
                waitToloadFirstSuccess = false;
                refreshComplete = false;
            } else if (291 == msg.what) {
                Log.d("NNN", "播放完毕");
                if (isPlaying) {
                    mGuideJni.decoderStopVideoDecode();
                    mVideoSeekBar.setslidePosition(0f, "00:00:00");
                    mControlVideoImg.setImageResource(R.drawable.video_play_pause);
                }
                refreshComplete = true;
            } else if (289 == msg.what) {   // 刷新视图
                Log.d("NNN", "刷新视图");
                DataGuideVideoFrameData message = (DataGuideVideoFrameData) msg.obj;
                long currentTimeMillis = System.currentTimeMillis();
                // Each message carries one frame of videoWidth * videoHeight pixels; mFalseColorY8
                // has that length from loadFirstSuccess.
                ByteBuffer.wrap(message.getImage_data()).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(mFalseColorY8);
                currentVideoFrameBitmap.setPixels(mFalseColorY8, 0, videoWidth, 0, 0, videoWidth, videoHeight);
                imageViewShow.setImageBitmap(currentVideoFrameBitmap);
                long currentTimeMillis2 = System.currentTimeMillis();
                Log.d("NNN", "遍历 间隔 " + (currentTimeMillis2 - currentTimeMillis));
                Log.d("NNN", "绘制 间隔 " + (currentTimeMillis2 - lastTime));
                lastTime = currentTimeMillis2;
                // Keeps the clear button's state in step with the analyser count on every frame.
                resetClearAnalyzeLayout();
                // 保存当前帧的时间
                videoHeader.setVideo_timestamp(message.getTimestamp());
                seekToPercentUI();
            } else if (290 == msg.what) {    // 刷新分析对象
                Log.d("NNN", "刷新分析对象");
                DataGuideIrFrameData message = (DataGuideIrFrameData) msg.obj;
                if (message == null) {
                    return;
                }
                mRtspY16Presenter.readY16Frame(message.getData());
                mRtspY16Presenter.parseY16FrameHeadWithCurvData(TextUtils.isEmpty(deviceType) ? versionName : deviceType, (lenType, rangeType, curveType) -> {
                    IrgdCustomParams.DeviceParam.CurveParam curveParam = constructCurvParameter(lenType, rangeType, curveType);
                    // The matching curve also redefines the measurable range and the tape's
                    // limits.
                    LOW_LIMIT = curveParam.temp_min;
                    HIGH_LIMIT = curveParam.temp_max;
                    mColoredTapeView.setTemperatureRangeLimit(convertTemperatureToRightUnit(LOW_LIMIT),
                            convertTemperatureToRightUnit(HIGH_LIMIT),
                            convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0)),
                            convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)));
                    // No curve matched or it carries no data, so the default curve asset is used.
                    if (TextUtils.isEmpty(curveParam.curve_data)) {
                        Log.d("REFRESHTEMP", "error not find curv");
                        return TempUtils.readAssetsFile2Bytes("Curve_0_0_0.dat");
                    }
                    // Curve data is stored as Base64 text without padding.
                    return Base64.decode(curveParam.curve_data, Base64.NO_PADDING);
                });
            } else if (292 == msg.what) {
                pausePlayThread();
                playVideoHandler.post(() -> {
                    // The tape's mapping limits, in Celsius, become Y16 values the native renderer
                    // maps the palette between.
                    dimmingMaxY16 = getY16ByTemp(currentFrameMaxMapping);
                    dimmingMinY16 = getY16ByTemp(currentFrameMinMapping);
                    Log.d("convertY16ToImage", "dimmingMaxY16   " + (int) dimmingMaxY16);
                    Log.d("convertY16ToImage", "dimmingMinY16   " + (int) dimmingMinY16);
                    // When no custom palette matches, this new 256-entry array is what reaches
                    // temp2BitmapPro.
                    int[] palette = new int[256];
                    if (mPalletList != null) {
                        for (BitmapBean pallet : mPalletList) {
                            // getCustomId returns an object that is unboxed for this comparison,
                            // so ids are compared by value; the null check avoids unboxing a
                            // missing id.
                            if (pallet.getCustomId() != null && pallet.getCustomId() == customPaletteIndex) {
                                palette = pallet.getPaletteArr();
                                break;
                            }
                        }
                    }
                    if (isCustomPalette) {
                        NativeMethod.temp2BitmapPro(currentFrameY16Data,
                                isLock ? 1 : 0,
                                dimmingMaxY16,
                                dimmingMinY16,
                                26,
                                1.0f,
                                getEqualLine().type,
                                getEqualLine().getHighY16(),
                                getEqualLine().getLowY16(),
                                getEqualLine().color,
                                getEqualLine().otherColor,
                                100,
                                200,
                                palette,
                                currentVideoFrameBitmap);
                    } else {
                        // Built-in palettes: ZC12 versions translate the list position with
                        // getPaletteIndexFor12, others look up the camera's index in
                        // plattleReflectArray.
                        int index = DeviceUtils.isZC12(versionName) ? getPaletteIndexFor12(currentPalletIndex) : plattleReflectArray[currentPalletIndex];
                        NativeMethod.temp2Bitmap(currentFrameY16Data,
                                isLock ? 1 : 0,
                                dimmingMaxY16,
                                dimmingMinY16,
                                index, 1.0f, getEqualLine(), currentVideoFrameBitmap);
                    }
                    // The bitmap is filled on the worker thread and only handed to the view on the
                    // UI thread.
                    runOnUiThread(() -> imageViewShow.setImageBitmap(currentVideoFrameBitmap));
                });

            } else if (293 == msg.what) {   //   设置.
                pausePlayThread();
                if (currentReflectT == oraginalReflectT / 10 &&
                        currentDistance == ((!DeviceUtils.isZC08B(versionName)
                                && (mFpgaTransferParams == null || mFpgaTransferParams.getLensID() != 10))
                                ? (oraginalDistance / 10)
                                : (oraginalDistance / 100)) &&
                        currentHumidity == oraginalHumidity &&
                        currentEmiss == oraginalEmiss) {
                    // Nothing differs, so the frame header is parsed again and its own parameters
                    // are used.
                    mRtspY16Presenter.parseY16FrameHead(TextUtils.isEmpty(deviceType) ? versionName : deviceType, false);
                } else {
                    // Otherwise a corrected temperature matrix is computed from the frame's Y16
                    // data and the edited emissivity, humidity, distance and reflected
                    // temperature.
                    float[] secondTempMatrix2 = mITAHelper.getSecondTempMatrix2(currentFrameY16Data,
                            currentEmiss, currentHumidity, opticalTransmittance, distance, reflectT,
                            atmosphericT, versionName, mFpgaTransferParams != null ? mFpgaTransferParams.getLensID() : 1);
                    short[] temps = new short[secondTempMatrix2.length];
                    for (int i = 0; i < secondTempMatrix2.length; i++) {
                        // The shorts given to temp2Bitmap are temperatures times 50, so 36.5
                        // becomes 1825.
                        temps[i] = (short) (secondTempMatrix2[i] * 50f);
                    }
                    playVideoHandler.post(() -> {
                        // A new calculator over the corrected matrix supplies the extremes, the
                        // centre and the analyser values used below.
                        mImageCalcTempUtils = new ImageCalcTempUtilsT664(null, secondTempMatrix2, 1f, videoWidth, videoHeight, mITAHelper);
                        mImageCalcTempUtils.calcOverallTemperatureAndPoint();
                        currentFrameMaxTemp = mImageCalcTempUtils.getOverallMaxTemperature();
                        currentFrameMinTemp = mImageCalcTempUtils.getOverallMinTemperature();
                        currentFrameCenterTemp = mImageCalcTempUtils.getCentrePointTemperature();
                        maxTemperaturePoint = mImageCalcTempUtils.getOverallMaxTemparaturePoint();
                        minTemperaturePoint = mImageCalcTempUtils.getOverallMinTemperaturePoint();
                        // The tape mapping follows the recalculated extremes.
                        currentFrameMaxMapping = currentFrameMaxTemp;
                        currentFrameMinMapping = currentFrameMinTemp;
                        runOnUiThread(() -> {
                            showMark();
                            refreshColoredTapView();
                            // true makes each analyser read its values from the calculator just
                            // built.
                            updateAnalyserTemperature(true);
                            dimmingMaxY16 = getY16ByTemp(currentFrameMaxMapping);
                            dimmingMinY16 = getY16ByTemp(currentFrameMinMapping);
                            Log.d("convertY16ToImage", "dimmingMaxY16   " + (int) dimmingMaxY16);
                            Log.d("convertY16ToImage", "dimmingMinY16   " + (int) dimmingMinY16);
                            int index = DeviceUtils.isZC12(versionName) ? getPaletteIndexFor12(currentPalletIndex) : plattleReflectArray[currentPalletIndex];
                            // Renders from the corrected shorts in temps, not from
                            // currentFrameY16Data.
                            NativeMethod.temp2Bitmap(temps, isLock ? 1 : 0,
                                    dimmingMaxY16,
                                    dimmingMinY16,
                                    index, 1.0f, getEqualLine(),
                                    currentVideoFrameBitmap);
                            imageViewShow.setImageBitmap(currentVideoFrameBitmap);
                        });
                    });
                }
            }
        }
    };

    /**
     * Dimming mode of the latest frame; anything but Auto locks the tape.
     */
    private RtspClientActivity.ManualDimmingStatus mManualDimmingStatus = RtspClientActivity.ManualDimmingStatus.Auto;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle videoBundle = new Bundle();
        SaveInstanceData data = new SaveInstanceData();
        // prePlayState, not isPlaying, because onPause has already paused playback before the
        // state is saved.
        data.isPlaying = prePlayState;
        // videoHeader exists only after message 288; before it the start of the video is saved.
        data.video_timestamp = videoHeader == null ? 0 : videoHeader.video_timestamp;
        data.LastOrientationChangeFlagTime = LastOrientationChangeFlagTime;
        videoBundle.putParcelable("video_parcelable_data", data);
        outState.putBundle("video_bandle", videoBundle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key text must match the one written in onSaveInstanceState.
        Bundle videoBundle = savedInstanceState.getBundle("video_bandle");
        if (videoBundle != null) {
            videoParcelableData = (SaveInstanceData) videoBundle.getParcelable("video_parcelable_data");
            // Restoring the last orientation time keeps the two-second guard of
            // checkOrientationChangeFlag across recreation.
            LastOrientationChangeFlagTime = videoParcelableData.LastOrientationChangeFlagTime;
        }
    }


    /**
     * Fetches the custom palettes on a background thread and then, on the UI thread, starts
     * LoadDataTask so thumbnails are made after the list is known.
     */
    private class RequestDataTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // requestCustom catches its own failures, so LoadDataTask starts even when the request
            // fails.
            requestCustom();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            new LoadDataTask().execute();
        }
    }

    /**
     * Builds a fresh isotherm description for the native renderer: the tape keeps its limits in
     * the display unit, so each is converted to Celsius and then to a Y16 value; the 292 path
     * calls it five times for one render.
     */
    private EqualLine getEqualLine() {
        Isotherm isotherm = mColoredTapeView.getIsotherm();
        EqualLine mEqualLine = new EqualLine();
        mEqualLine.color = isotherm.color;
        mEqualLine.otherColor = isotherm.otherColor;
        mEqualLine.type = isotherm.isothermType.getValue();
        mEqualLine.setHighY16(getY16ByTemp(AppUnitManager.getC(mContext, isotherm.highTemperature)));
        mEqualLine.setLowY16(getY16ByTemp(AppUnitManager.getC(mContext, isotherm.lowTemperature)));
        Log.d("convertY16ToImage", "mEqualLine.getHighY16()   " + mEqualLine.getHighY16());
        Log.d("convertY16ToImage", "mEqualLine.getLowY16()    " + mEqualLine.getLowY16());
        return mEqualLine;
    }


    /**
     * 取矫正后的调色板索引
     */
    private int getCurrentPalletIndex(int palletIndex) {
        // Reverse lookup from the camera's palette index to a list position; with an array of {3,
        // 0, 5}, index 0 gives position 1, and an index not found is returned unchanged.
        for (int i = 0; i < plattleReflectArray.length; i++) {
            if (plattleReflectArray[i] == palletIndex) {
                return i;
            }
        }
        return palletIndex;
    }


    /**
     * Takes over the parameters of a new Y16 frame, rebuilds the analysers of the frame and
     * recalculates its temperatures.
     */
    public void OnY16CameraDataTreatY16DataArrived(
            FPGATransferParameter fpga_parameters, int palette_index, int emiss, int emiss_type,
            int open_env_temp, int humidity, int distance, int reflect_temp, int ir_width,
            int ir_height, int dimming_auto_manual, int max_mapping, int min_mapping, int iso_type,
            int iso_tmax, int iso_tmin, int currentIsoColor, int currentisoOthercolor,
            int tempRangeMax, int tempRangeMin, int customizeHeight, int customizeBandWidth,
            int customizeDisplacement, int tempRange, int lens, int gear, int t_atmosphere, int
                    check_code, int opticalTransmittance) {
        Log.d(TAG, "iso_type = " + iso_type);
        Log.d(TAG, "palette_index = " + palette_index);
        Log.d(TAG, "emiss_type--->" + emiss_type);
        Log.d(TAG, "temp_range_min--->" + tempRangeMin);
        Log.d(TAG, "temp_range_max--->" + tempRangeMax);
        Log.d(TAG, "tempRang--->" + tempRange);
        Log.d(TAG, "lens--->" + lens);
        Log.d(TAG, "gear--->" + gear);
        Log.d(TAG, "emiss--->" + emiss);
        Log.d(TAG, "tmax_mapping--->" + max_mapping);
        Log.d(TAG, "tmin_mapping--->" + min_mapping);
        Log.d(TAG, "iso_tmax--->" + iso_tmax);
        Log.d(TAG, "iso_tmin--->" + iso_tmin);
        Log.d(TAG, "ambient--->" + open_env_temp);
        Log.d(TAG, "manual_mapping--->" + dimming_auto_manual);
        Log.d(TAG, "distance--->" + distance);
        Log.d(TAG, "humidity--->" + humidity + "currentHumidity --- >" + currentHumidity);
        Log.d(TAG, "iso_color--->" + currentIsoColor + "iso_othercolor --- >" + currentisoOthercolor);

        // The dimming mode arrives as an ordinal; a value matching none of the three keeps the
        // previous mode.
        if (RtspClientActivity.ManualDimmingStatus.Auto.ordinal() == dimming_auto_manual) {
            mManualDimmingStatus = RtspClientActivity.ManualDimmingStatus.Auto;
        } else if (RtspClientActivity.ManualDimmingStatus.HalfAuto.ordinal() == dimming_auto_manual) {
            mManualDimmingStatus = RtspClientActivity.ManualDimmingStatus.HalfAuto;
        } else if (RtspClientActivity.ManualDimmingStatus.Manual.ordinal() == dimming_auto_manual) {
            mManualDimmingStatus = RtspClientActivity.ManualDimmingStatus.Manual;
        }
        this.currentIsoColor = currentIsoColor;
        this.currentisoOthercolor = currentisoOthercolor;
        this.currentPalletIndex = getCurrentPalletIndex(palette_index);
        this.emiss = emiss;
        this.reflectT = reflect_temp;
        this.emissType = emiss_type;
        this.humidity = humidity;
        this.distance = distance;
        this.opticalTransmittance = opticalTransmittance;
        this.atmosphericT = t_atmosphere;
        this.mAmbient = open_env_temp;

        // The originals follow each new frame, so panel edits are always judged against the latest
        // frame.
        oraginalReflectT = reflectT;
        oraginalDistance = distance;
        oraginalHumidity = humidity;
        oraginalEmissType = emissType;
        oraginalEmiss = emiss;


        // initParam posts its panel update and skips it while the parameter panel is open, so
        // edits in progress survive new frames.
        initParam();
        // Any dimming other than Auto locks the tape range.
        isLock = RtspClientActivity.ManualDimmingStatus.Auto == mManualDimmingStatus ? false : true;

        currentFrameAnalyserArrayList = new ArrayList<>();
        // The decoder supplies the analysis objects stored with the current frame; each becomes an
        // Analyser with its points copied one by one.
        Vector<DataAnalysisObjectInfo> infoList = mGuideJni.decodeGetAnalysisObjects();
        for (int i = 0; i < infoList.size(); i++) {
            DataAnalysisObjectInfo info = infoList.get(i);
            Analyser analyser = new Analyser();
            analyser.setName(info.getName());
            analyser.setAnalyser_type(info.getAnalyserType());
            analyser.setEmiss(info.getEmiss());
            analyser.setEmiss_type(info.getEmissType());
            analyser.setDistance(info.getDistance());
            analyser.setHumidity(info.getHumidity());
            analyser.setReflectT(info.getReflectTemp());
            analyser.setMark_type(info.getMarkType());
            analyser.setTmax(info.getMaxTemp());
            analyser.setTavg(info.getAvgTemp());
            analyser.setTmin(info.getMinTemp());
            analyser.setAlarm_type(0);

            // The alarm values are fixed here rather than read from the recording.
            analyser.setAlarm_avgt(20.f);
            analyser.setAlarm_maxt(50.f);
            analyser.setAlarm_mint(0.f);

            Vector<DataCoordinatePoint> pointList = info.getPoints();
            int pointCount = pointList.size();
            Point[] pointArray = new Point[pointCount];
            for (int j = 0; j < pointCount; j++) {
                Point p = new Point();
                p.x = pointList.get(j).getX();
                p.y = pointList.get(j).getY();
                pointArray[j] = p;
            }
            analyser.setPoints(pointArray);
            // Inserting at i on a list that holds i items appends, so the order of the decoder's
            // list is kept.
            currentFrameAnalyserArrayList.add(i, analyser);
        }
        mTempParameter = constructTempParameter(tempRange, lens, gear,
                distance, t_atmosphere, check_code, opticalTransmittance);
        mFpgaTransferParams = fpga_parameters;
        // Emissivity and ambient are in hundredths and reflected temperature in tenths, so 95,
        // 2500 and 250 reach the helper as 0.95, 25.0 and 25.0.
        mRealTimeCalcUtils.setTemperatureParameter(currentFrameY16Data,
                null, null, mTempParameter, mFpgaTransferParams, versionName, emiss / 100f,
                humidity, mAmbient / 100f, reflect_temp / 10f, atmosphericT);

        // Computes the frame extremes, centre and their Y16 values that the following lines read.
        mRealTimeCalcUtils.calcOverallTemperatureAndPoint(false, false);

        maxTemperaturePoint = mRealTimeCalcUtils.getMaxTempPoint();
        minTemperaturePoint = mRealTimeCalcUtils.getMinTempPoint();
        currentFrameMaxTemp = mRealTimeCalcUtils.getMaxTemp();
        currentFrameMinTemp = mRealTimeCalcUtils.getMinTemp();
        currentFrameCenterTemp = mRealTimeCalcUtils.getCenterTemp();
        // Every frame resets the tape mapping to its own extremes.
        currentFrameMaxMapping = currentFrameMaxTemp;//最大测温(摄氏度)
        currentFrameMinMapping = currentFrameMinTemp;
        dimmingMaxY16 = mRealTimeCalcUtils.getMaxTempY16();
        dimmingMinY16 = mRealTimeCalcUtils.getMinTempY16();

        // The frame's measuring range replaces the header's.
        LOW_LIMIT = tempRangeMin;
        HIGH_LIMIT = tempRangeMax;
        mColoredTapeView.setTemperatureRangeLimit(convertTemperatureToRightUnit(tempRangeMin),
                convertTemperatureToRightUnit(HIGH_LIMIT),
                convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0)),
                convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)));
        // false syncs the tape only when the frame's isotherm differs from the tape's.
        synchronizedIsotherm(iso_type, iso_tmax, iso_tmin, currentIsoColor, currentisoOthercolor, false);
    }

    /**
     * Called with each parsed frame: the Y16 arrays must fit the buffers sized in
     * loadFirstSuccess. The frame values go through OnY16CameraDataTreatY16DataArrived, then
     * marks, analysers, tape and list are refreshed in an order where each step reads what the one
     * before wrote.
     */
    @Override
    public void getY16Data(short[] y16Data, short[] backgroundY16, byte[] measurePackage,
                           byte[] frameBytes, byte[] y16ByteData,
                           FPGATransferParameter transferParameter) {
        System.arraycopy(y16Data, 0, currentFrameY16Data, 0, y16Data.length);
        System.arraycopy(y16ByteData, 0, currentFrameY16ByteData, 0, y16ByteData.length);
        OnY16CameraDataTreatY16DataArrived(transferParameter,
                transferParameter.getPaletteIndex(),
                transferParameter.getCalcTempEmiss(),
                transferParameter.getCalcTempEmissType(),
                transferParameter.getOpenColdEnvTemp(),
                transferParameter.getCalcTempHumidity(),
                transferParameter.getCalcTempDistance(),
                transferParameter.getCalcTempReflectTemp(),
                transferParameter.getIrWidth(),
                transferParameter.getIrHeight(),
                transferParameter.getDimmingAutoManual(),
                transferParameter.getTransferDimingMax(),
                transferParameter.getTransferDimingMin(),
                transferParameter.getEquallineMode(),
                transferParameter.getTransferIsothermHigh(),
                transferParameter.getTransferIsothermLow(),
                transferParameter.getTransferIsoColor(),
                transferParameter.getTransferIsoOtherColor(),
                transferParameter.getMeasureTempMax(),
                transferParameter.getMeasureTempMin(),
                transferParameter.getCustomizeH(),
                transferParameter.getCustomizeB(),
                transferParameter.getCustomizeS(),
                transferParameter.getTempRange(),
                transferParameter.getLensID(),
                transferParameter.getGears(),
                transferParameter.getAtmosphericTemp(),
                98,
                transferParameter.getOpticalTransmittance());
        Log.d("xlt", "isCustomPalette = " + transferParameter.getIsCustomPalette());
        // The custom flag and id are read after the parameter update; refreshColoredTapView below
        // uses them to find the palette in mPalletList.
        isCustomPalette = transferParameter.getIsCustomPalette();
        if (isCustomPalette) {
            customPaletteIndex = transferParameter.getCustomPaletteIndex();
        }
        Log.d("xlt", "customPaletteIndex = " + transferParameter.getCustomPaletteIndex());

        // showMark uses the extremes just computed, updateAnalyser must rebuild the analysers
        // before updateAnalyserTemperature reads them, and the object buttons are enabled only
        // outside difference mode.
        showMark();
        updateAnalyser();
        refreshColoredTapView();
        updateAnalyserTemperature(false);
        resetClearAnalyzeLayout();
        checkObjects(!isDeltaTMode);
        if (DeviceUtils.isZC08B(versionName)
                || DeviceUtils.isZC16(versionName)
                || DeviceUtils.isZC17(versionName)
                || DeviceUtils.isZC12(versionName)) {
            // The frame holds the Y16 bytes, then the Y16 header, then the ITA package
            System.arraycopy(frameBytes, y16ByteData.length,
                    y16HeadBytes, 0, y16HeadBytes.length);
            // The copy length is what remains after the Y16 bytes and header, capped at the
            // buffer; with a 10000-byte frame, 8000 Y16 bytes and a 640-byte header, 1360 bytes
            // are copied into a 2000-byte buffer.
            System.arraycopy(frameBytes, y16ByteData.length + y16HeadBytes.length,
                    itaPackageData, 0,
                    Math.min(frameBytes.length - (y16ByteData.length
                            + y16HeadBytes.length), itaPackageData.length));
            mITAHelper.updateSenseParamsFromBytes(itaPackageData);
        }
    }

    /**
     * Replaces every shown analyser with those decoded for the current frame, so analysers follow
     * the recording rather than earlier edits.
     */
    private void updateAnalyser() {
        mManagerAnalyser.removeAllAnalyser();
        analyserBeanList.clear();
        if (currentFrameAnalyserArrayList != null && currentFrameAnalyserArrayList.size() > 0) {
            // The list is read under this activity's lock while it is converted.
            synchronized (this) {
                for (Analyser element : currentFrameAnalyserArrayList) {
                    AnalyserBean bean = Util.convertAnalyser2AnalyserBean(element);
                    analyserBeanList.add(bean);
                }
            }

        }
        for (AnalyserBean analyser : analyserBeanList) {
            mManagerAnalyser.addAnalyser(analyser);
        }
        // With analysers present the panel is opened, unless the user closed it by hand.
        if (!isManualClose) {
            if (currentFrameAnalyserArrayList != null && currentFrameAnalyserArrayList.size() > 0) {
                extendsView();
            }
        }

    }

    /**
     * Creates the worker thread, opens the decoder and the audio player and finds the views; the
     * camera-specific setup waits for the first frame in loadFirstSuccess.
     */
    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        setContentView(R.layout.activity_k_analyze_video);
        playVideovThread = new HandlerThread("PlayVideo");
        playVideovThread.start();
        playVideoHandler = new Handler(playVideovThread.getLooper());
        mContext = this;
        analyzeStatus = AppSettingManager.getAnalyzeStatus(this);
        analyserBeanList = new ArrayList<>();
        isLandscape = ScreenUtils.isScreenOriatationLandscape(mContext);
        sourcePath = getIntent().getStringExtra(Constants.LOCAL_DBFILE);
        mGuideJni = new GuideVideoApi();
        mGuideJni.decoderOpen();
        mPCMPlayer = new PCMPlayer();
        initViews();
        initIsothermColor();
        initPalletData();
        // The palette request is delayed by 500 ms and started from a Runnable, so it begins after
        // onCreateExt has returned. LoadDataTask uses the buffers of the first frame, so until
        // that frame has been loaded the request is put off by another 500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (waitToloadFirstSuccess) {
                    handler.postDelayed(this, 500);
                    return;
                }
                new RequestDataTask().execute();
            }
        }, 500);

    }


    /**
     * Each asset holds 4 bytes per colour, so a 1024-byte file gives a 256-entry palette; these
     * arrays back camera modes 4 to 8 in refreshColoredTapView.
     */
    private void initPalletData() {
        byte[] bytesData = TempUtils.readAssetsFile2Bytes("base_bar.raw");
        baseBarPalletInt = new int[bytesData.length / 4];
        TempUtils.byteArray2IntArray(bytesData, baseBarPalletInt);
        bytesData = TempUtils.readAssetsFile2Bytes("black_white.raw");
        blackWhiteBarPalletInt = new int[bytesData.length / 4];
        TempUtils.byteArray2IntArray(bytesData, blackWhiteBarPalletInt);
        bytesData = TempUtils.readAssetsFile2Bytes("fireScene.raw");
        fireScenePalletInt = new int[bytesData.length / 4];
        TempUtils.byteArray2IntArray(bytesData, fireScenePalletInt);
        bytesData = TempUtils.readAssetsFile2Bytes("rescue_bar.raw");
        rescuePalletInt = new int[bytesData.length / 4];
        TempUtils.byteArray2IntArray(bytesData, rescuePalletInt);
        bytesData = TempUtils.readAssetsFile2Bytes("black_white.raw");
        heatDetectPalletInt = new int[bytesData.length / 4];
        TempUtils.byteArray2IntArray(bytesData, heatDetectPalletInt);
    }

    /**
     * Runs on the RequestDataTask thread: it posts an empty body, and on retcode "0" with a
     * non-empty message it stores the raw JSON in preferences and replaces palette_list. Any
     * exception is printed and the old list stays.
     */
    private void requestCustom() {
        try {
            Response response = HttpManager.getInstance()
                    .doPostJsonExcute("/api/v1/measure/getCusPalette", new LinkedHashMap<>()).execute();
            if (response != null && !response.isSuccessful()) {
                response.close();
            }
            if (response != null && response.isSuccessful()) {
                String jsonStr = response.body().string();
                JSONObject jo = new JSONObject(jsonStr);
                String retcode = jo.getString("retcode");
                if ("0".equals(retcode)) {
                    String complex_custom_info = jo.getString("message");
                    Log.d("GET_CUSPALETTE", complex_custom_info);
                    if (!TextUtils.isEmpty(complex_custom_info)) {
                        SharedPrefsUtils.putStringValue(mContext, "complex_custom_info_list",
                                complex_custom_info);
                        if (!TextUtils.isEmpty(complex_custom_info)) {
                            ComplexCustomInfo complexCustomInfo = GsonUtils.fromJson(
                                    complex_custom_info, ComplexCustomInfo.class);
                            // The old list is emptied before being replaced by the parsed one.
                            palette_list.clear();
                            palette_list = complexCustomInfo.getPalette_list();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化等温线颜色
     */
    private void initIsothermColor() {
        XmlSettingUtils xmlSettingUtils = XmlSettingUtils.getInstance();
        int hightColor = xmlSettingUtils.getInt(XmlSettingUtils.HIGHT_ISOTHERM_COLOR, 0);
        int lowColor = xmlSettingUtils.getInt(XmlSettingUtils.LOW_ISOTHERM_COLOR, 3);
        int middleColor = xmlSettingUtils.getInt(XmlSettingUtils.MIDDLE_ISOTHERM_COLOR, 2);
        mHighIsothermColor = getResources().getColor(colorArrays[hightColor]);
        mLowIsothermColor = getResources().getColor(colorArrays[lowColor]);
        mMiddleIsothermColor = getResources().getColor(colorArrays[middleColor]);
    }





    /**
     * Finds the views that exist before the first frame; camera-dependent views wait for
     * loadFirstSuccess.
     */
    private void initViews() { 
        LinearLayout mTemperatureFrameLayout = findViewById(R.id.centre_temperature_layout);
        mCenterTextView=findViewById(R.id.center_text);
        mCenterEmissTextView=findViewById(R.id.center_emiss);
        isShowCenter=AppSettingManager.getCentreTStatus(mContext);
        // The centre reading is hidden when the centre-temperature setting is off.
        if(!isShowCenter){
            mTemperatureFrameLayout.setVisibility(View.GONE);
        }
        mTemperatureUnitText=findViewById(R.id.temperatureunit);
        mVideoShow =(AnalyserIfrCameraShow) findViewById(R.id.analyser_show);
        mBackClickImageView = (ClickImageView) findViewById(R.id.back_guide_clickimageview);
        mObjectButtonView = (CustomButtonView) findViewById(R.id.object_button_view);
        mParamButtonView = (CustomButtonView) findViewById(R.id.param_button_view);
        mClearAnalyzeLayout = findViewById(R.id.title_right_layout);
        mDelectAnalyserPopupWindow = new DelectAnalyserPopupWindow(mContext);

        mClearTv = findViewById(R.id.tv_clear);
        mClearIv = findViewById(R.id.iv_clear);

        mControlExpandCollect = (ImageView) findViewById(R.id.control_expand_collect);
        mControlExpandCollect.setEnabled(false);//默认不可收起或者展开
        mMoevedLinearLayout = findViewById(R.id.moved_linear_layout);
        mMoevedTextViewLayout = findViewById(R.id.expand_textview_layout);
        // The panel's starting x, taken from the layout, is its collapsed position; retractView
        // and the drag clamp both return to it.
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

        mConentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_pallet, null, false);
        mGLGridView = mConentView.findViewById(R.id.pallet_gl_gridview);
        mPalletBack = mConentView.findViewById(R.id.pallet_back);

        // Needs mConentView inflated above.
        initPopupWindow();

    }

/*****************************************调色盘*****************************************************/
    public void setPallteMap() {
        int[] customPalette = FileUtil.palette2Array(mContext, mRaw[normalColorTapeCount]);
        NativeMethod.hsbJust(customPalette, SharedPrefsUtils.getIntValue(mContext, "hue", h),
                SharedPrefsUtils.getIntValue(mContext, "saturation", s),
                SharedPrefsUtils.getIntValue(mContext, "brightness", b),
                256, 1);
        paletteArr = customPalette;
        customColorArray = customPalette;
        float s = mContext.getResources().getDisplayMetrics().scaledDensity;
        Bitmap bitmapColorPalette = Bitmap.createBitmap(customPalette, 1, 256, Bitmap.Config.RGB_565);
        // With a scaled density of 2 the tape bitmap is 24 by 404 pixels.
        Bitmap scaledColorPalette = Bitmap.createScaledBitmap(bitmapColorPalette, (int) (12 * s), (int) (202 * s), false);
        mColoredTapeView.setCurrentCustomIndex(normalColorTapeCount, BitmapUtils.rotateBitmap(scaledColorPalette, 180));
        bitmapColorPalette.recycle();
        scaledColorPalette.recycle();
    }



    /**
     * Full-screen, focusable popup that closes on outside touches; its content is the palette
     * grid.
     */
    private void initPopupWindow() {
        mPalletPopupWindow = new PopupWindow(mContext);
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

    /**
     * Points the decoder at the file, reads the device type from its metadata, asks for BGRA
     * frames and audio matching AudioRecorder, registers the callbacks and starts decoding. The
     * play button calls it again after the end of the file.
     */
    @Override
    protected void init() {
            mGuideJni.decoderSetVideoFilePath(sourcePath);
            // versionName is first known here; every device check that follows depends on it.
            versionName = GuideVideoApi.Companion.getMetaData(sourcePath,"Guide Device Type");
            mParamSettingLayout.setDeviceName(versionName,mFpgaTransferParams==null?1:mFpgaTransferParams.getLensID());
        mGuideJni.decoderSetDecodeOptions(new DataGuideVideoDecodeOptions(
                EnumGuideVideoFrameFormat.FrameFormatBGRA,
                new DataAudioStreamParams(EnumGuideAudioSampleFormat.AudioSampleFormatS16,
                        AudioRecorder.getSampleRate(),  AudioRecorder.getChannels())));
        mGuideJni.decoderSetDecoderCallbacks(new IDecoderCallBack() {
            private long lastGuideIrFrameCallbackTime;

            @Override
            public void GuideVideoFrameCallback(DataGuideVideoFrameData dataGuideVideoFrameData, byte[] videoFrameData) {
                // Only the first frame becomes message 288, which sets up the screen without
                // drawing it; every later frame is drawn through 289.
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
                // Audio is played directly on the callback thread without going through the
                // handler.
                byte[] frames = dataGuideAudioFrameData.getSample_data();
                mPCMPlayer.play(frames, frames.length);
            }

            @Override
            public void GuideIrFrameCallback(DataGuideIrFrameData dataGuideIrFrameData, byte[] bytes) {
                long currentTime2 = System.currentTimeMillis();
                // IR frames are passed on at most once per 1000 ms, so at 25 frames per second
                // about one frame in 25 is measured.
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
                // The custom parameters arrive as JSON text; the header message and the curve
                // lookup depend on the parsed object.
                String json = new String(bufferArray);
                LogUtil.v("xxxxxxxxxxxxxxxxxxxx",json);
                irgdCustomParams = GsonUtils.fromJson(new String(bufferArray), IrgdCustomParams.class);
            }

            @Override
            public void GuideDecodeStateCallback(int state, byte[] bytes) {
                // Only the finished state is acted on; it becomes message 291.
                if(state== EnumGuideDecoderState.DecoderStateFINISHED.getValue()){
                    handler.sendEmptyMessage( 291);//完成
                }else if(state== EnumGuideDecoderState.DecoderStateSTOPPED.getValue()){
                }
            }
        }, null);
        mGuideJni.decoderStartVideoDecode();
    }

    /**
     * First-frame setup: it chooses the camera configuration and sizes every buffer, view and
     * helper from it, so it must run before any frame reaches getY16Data.
     */
    private void loadFirstSuccess() {
        mControlExpandCollect.setEnabled(true);
        deviceType = videoHeader.camera;
        if (DeviceUtils.isZC17A(versionName)) {
            mLinemenuLayout.setVisibility(View.GONE);
        } else {
            mLinemenuLayout.setVisibility(View.VISIBLE);
        }
        // Must precede the buffer sizes, palettes and grid below, which all come from
        // guideCameraConfig.
        initDeviceParam(deviceType);
        // Two bytes per value: a raw width of 256 with 4 parameter lines gives 2048 bytes.
        y16HeadBytes = new byte[guideCameraConfig.getIrRawWidth()*guideCameraConfig.getParameterLineNum()*2];
        // The package length is the ITA width times a row count chosen by device, times 2 bytes.
        itaPackageData = new byte[guideCameraConfig.getItaWidth()*(DeviceUtils.isZC17A(versionName)?130:(DeviceUtils.isZC12(versionName)?550:164))*2];
        mITAHelper=new ITAHelper(videoHeader.video_width,videoHeader.video_height,versionName,-1);
        mRealTimeCalcUtils =new RealTimeCalcTempHelper(mITAHelper);
        // The presenter reports back to this activity as its CallbackView and shares mITAHelper
        // with the temperature helper.
        mRtspY16Presenter = new RtspY16Presenter(mITAHelper, new FPGAParameterParseDefault(), new FPGATransferParameter(), guideCameraConfig,this);
        mPCMPlayer.start(AudioRecorder.getSampleRate(), AudioRecorder.getChannels(), AudioFormat.ENCODING_PCM_16BIT);
        mPalletGLAdapter = new AnalyzePalletAdapter(mContext, normalColorTapeCount, false, isLandscape, ratio);
        mGLGridView.setAdapter(mPalletGLAdapter);
        mGLGridView.setNumColumns(colnum);
        // These casts require the factory to have returned a VersionConfigZC08.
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
        frameLayoutParams = new FrameLayout.LayoutParams(ifrWidth, ifrHeight, Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        imageViewShowLayout  = (FrameLayout.LayoutParams)imageViewShow.getLayoutParams();
        imageViewShowLayout.width = ifrWidth;
        imageViewShowLayout.height = ifrHeight;
        imageViewShowLayout.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;

        //色带范围
        b = videoHeader.b;
        s = videoHeader.s;
        h = videoHeader.h;
        // The header range is in tenths, so -400 and 1500 become -40 and 150.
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
        mManagerAnalyser=new ManagerAnalyser();
        mVideoShow.addView(mHighLowCursorMarkShow);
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
        // The duration is divided by 1000 before formatting, as in seekToPercentUI.
        String time = GuideDateUtils.guideMillisecondsToString(videoHeader.video_duration / 1000);
        mVideoSeekBar.setVideoLenth(time);
        mCustomColorTapeDialog = new HsbDialog(mContext);

        //自定义调色盘
        filePath = CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + "/Custom" + File.separator + "palette.raw";
        // A saved custom palette becomes the colours of the custom slot.
        if (new File(filePath).exists()) {
            customColorArray = FileUtil.palette2Array(filePath);
        }
        // The screen starts outside difference mode, with analysers free to move.
        isDeltaTMode = false;
        mVideoShow.setDiffTempMode(isDeltaTMode);
        mVideoShow.setLockMove(isDeltaTMode);
        initAnalyserListView();



        mAnalyserDetailPopupWindow=new AnalyserDetailPopupWindow(this);
        startListener();
        setListener();

        mPalletGLAdapter.setCurrentItem(currentPalletIndex);
        mColoredTapeView.setPaletteResIds(colorPaltterIDs);
        // The custom slot index draws the HSB palette; any other index selects a built-in tape.
        if(currentPalletIndex==normalColorTapeCount){
            setPallteMap();
        }else {
            mColoredTapeView.setCurrentIndex(currentPalletIndex);
        }
        // paletteArr follows the raw palette of the current position.
        paletteArr=PalletUtils.getInstance().palette2Array(mRaw[currentPalletIndex]);
        mColoredTapeView.setLock(isLock);
        mAnalyserDetailPopupWindow.setAnalyserDetailPopupWindowListener(new AnalyserDetailPopupWindow.AnalyserDetailPopupWindowListener() {
            @Override
            public void onMarkTypeChange() {
                updateAnalyserTemperature(false);
            }
        });
        // Sizes the video view and links the analyser manager to it.
        resetSurfaceView();
    }

    /**
     * Gives the video view its size, links the analyser manager's add and remove events to it,
     * then refreshes the parameter panel and the layout sizes.
     */
    private void resetSurfaceView() {
        mVideoShow.setLayoutParams(frameLayoutParams);
        mVideoShow.initAnalyser(mManagerAnalyser, ifrNormalWidth, ifrNoramlHeight);
        mManagerAnalyser.setContainViewInfo(mContext, new ManagerAnalyser.RemoveAnalyserI() {
            @Override
            public void removeAnalyser(AnalysersInterface analysers) {
                mVideoShow.removeCurrentAnalyser(analysers);
            }

            @Override
            public void modifyAnalyser() {

            }

            @Override
            public void addAnalyser(AnalysersInterface analysers) {
                mVideoShow.setmCurrentAnalyser(analysers);
            }

            @Override
            public void onAnalyserNumsChange() {
            }
        }, ifrNormalWidth, ifrNoramlHeight, mVideoShow);
        initParam();
        calculateLayoutSize();
    }

    /**
     * 监听方向
     */
    private final void startListener() {
        // Sensor readings from 0 to 30 or from 330 degrees count as portrait, and 230 to 310 as
        // landscape; others are ignored. After a button-forced change the sensor is ignored until
        // it reports the forced orientation: forcing landscape while held upright sets mClickLand
        // false, so portrait readings return early, and the first landscape reading hands control
        // back to the sensor.
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (mVideoCallkInterceptor.shouldIntercept()) {
                    return;
                }
                if (((rotation >= 0) && (rotation <= 30)) || (rotation >= 330)) {
                    // 设置竖屏
                    if (checkOrientationChangeFlag()) {
                        if (mClick) {
                            if (mIsLand && !mClickLand) {
                                return;
                            }
                            mClickPort = true;
                            mClick = false;
                            mIsLand = false;
                        } else {
                            if (mIsLand) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                mIsLand = false;
                                mClick = false;
                            }
                        }
                    }
                } else if ((rotation >= 230) && (rotation <= 310)) {
                    // 设置横屏
                    if (checkOrientationChangeFlag()) {
                        if (mClick) {
                            if (!mIsLand && !mClickPort) {
                                return;
                            }
                            mClickLand = true;
                            mClick = false;
                            mIsLand = true;
                        } else {
                            if (!mIsLand) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                mIsLand = true;
                                mClick = false;
                            }
                        }
                    }
                }
            }
        };
        mOrientationListener.enable();
    }

    /**
     * 针对不同的机芯,做处理
     */
    private void initDeviceParam(String deviceModel) {
        // Chooses the camera configuration for the device type, with C640P for any type not
        // listed, and derives tape count, ratio, isotherm layout and grid columns from it.
        switch (deviceModel) {
            case "A256":
            case "A256-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A256);
                break;
            case "A320":
            case "A320-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A320);
                break;
            case "A384":
            case "A384-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A384);
                break;
            case "A640":
            case "A640-Z":
            case "S640":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A640);
                break;
            case "A480":
            case "A480-Z":
            case "S480":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A480);
                break;
            case "H2-256":
            case "H2-256-Z":
            case "256-71N+":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H2);
                break;
            case "H3-320":
            case "H3-320-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H3);
                break;
            case "H3+384":
            case "H3+384-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H3_ADD);
                break;
            case "H4-480":
            case "H4-480-Z":
            case "480-73N+":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H4);
                break;
            case "H6-640":
            case "H6-640-Z":
            case "640-75N+":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H6);
                break;
            case "PL410-Z":
            case "PL410":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL410);
                break;
            case "PL430-Z":
            case "PL430":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL430);
                break;
            case "PL610-Z":
            case "PL610":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL610);
                break;
            case "PL630-Z":
            case "PL630":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL630);
                break;
            case "PL210-Z":
            case "PL210":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL210);
                break;
            case "PT650-Z":
            case "PT650":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PT650);
                break;
            case "PT850-Z":
            case "PT850":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PT850);
                break;
            case "PT870-Z":
            case "PT870":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PT870);
                break;
            case "PR410-Z":
            case "PR410":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PR410);
                break;
            case "PR610-Z":
            case "PR610":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PR610);
                break;
            case "PV400":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PV400);
                break;
            case "K640":
            case "K640-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_K640);
                break;
            case "K1024":
            case "K1024-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_K1024);
                break;
            case "K1280":
            case "K1280-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_K1280);
                break;
            case "PL210EA":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL210EA);
                break;
            case "PL410EA":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL410EA);
                break;
            case "PL430EA":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL430EA);
                break;
            case "PL610EA":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL610EA);
                break;
            case "PL630EA":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL630EA);
                break;
            case "A256EA":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A256EA);
                break;
            case "A320EA":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A320EA);
                break;
            case "A384EA":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A384EA);
                break;
            case "A480EA":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A480EA);
                break;
            case "A640EA":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A640EA);
                break;
            case "F640":
            case "F640-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_F640);
                break;
            case "F384":
            case "F384-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_F384);
                break;
            case "Z-F495-Z":
            case "Z-F495":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_Z_F495);
                break;
            case "Z-F751":
            case "Z-F751-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_Z_F751);
                break;
            default:
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_C640P);
                break;
        }
        normalColorTapeCount = guideCameraConfig.getColorTapeCount();
        ratio = guideCameraConfig.getRatio();
        isothermType = guideCameraConfig.getIsothermType();
        if (isLandscape) {
            // Exact float comparisons: the configuration has to return the same float as these
            // expressions. A 4:3 ratio gives 4 columns in landscape and 3 in portrait.
            if (ratio == 640f / 480) {
                colnum = 4;
            } else if (ratio == 480f / 640) {
                colnum = 5;
            }

            if (ratio == 320f / 256) {
                colnum = 4;
            } else if (ratio == 256f / 320) {
                colnum = 5;
            }
        } else {
            if (ratio == 640f / 480) {
                colnum = 3;
            } else if (ratio == 480f / 640) {
                colnum = 4;
            }

            if (ratio == 320f / 256) {
                colnum = 3;
            } else if (ratio == 256f / 320) {
                colnum = 4;
            }
        }
    }

    /**
     * The list view shows mAnalyserList, so rebuilding that list and notifying the adapter is
     * enough to refresh it.
     */
    private void initAnalyserListView() {
        mAnalyserInfoListView = (ListView) findViewById(R.id.analyser_listView);
        mAnalyserInfoListAdapter = new AnalyserInfoListAdapter(mContext, mAnalyserList);
        mAnalyserInfoListView.setAdapter(mAnalyserInfoListAdapter);
    }

    /**
     * Turns a Celsius value into the unit chosen in the app settings.
     */
    private float convertTemperatureToRightUnit(float temperature) {
        return AppUnitManager.convertCByAppUnit(this, temperature);
    }

    /**
     * Refreshes each analyser's readings and rebuilds the list rows: true reads the values from
     * the message 293 calculator, false scans the current Y16 frame or, on ZC12, asks the native
     * helper.
     */
    private void updateAnalyserTemperature(boolean anewGetTemperature) {

        AnalyserBean entity;
        mHighLowCursorMarkShow.setShowMarkIndex(0);
        analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
        mAnalyserList.clear();
        if (analysersInterfaceList != null) {
            for (AnalysersInterface analysersInterface : analysersInterfaceList) {
                if (anewGetTemperature)
                    entity = calcVideoAnalyserTemparature(analysersInterface);
                else
                    entity = addTemparatureToVideoAnalyser(analysersInterface, DeviceUtils.isZC12(versionName));
                // The updated readings are written back to each analyser before its row is built.
                analysersInterface.setAnalyserEntity(entity, true);
                // Outside difference mode each analyser gives one row with the readings its mark
                // type selects; a reading outside the limits shows as "<" or ">" the converted
                // limit instead of a number.
                if (!isDeltaTMode) {//ZC08选择了分析模式，但不是差分模式
                    AlalyzeTemperature item = new AlalyzeTemperature();
                    item.setAlayzeName(analysersInterface.getTitle());
                    float max = entity.getTempMax();
                    float min = entity.getTempMin();
                    float avg = entity.getTempAvg();
                    switch (entity.getMarkType()) {
                        case HIGH:
                            String maxText = getResources().getString(R.string.max) + ":";
                            // With LOW_LIMIT -40, a maximum of -45 shows "<" plus the converted
                            // limit, while 36.57 in range shows one decimal of the converted
                            // value.
                            maxText += (max < LOW_LIMIT || max > HIGH_LIMIT) ?
                                    (max < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(max));
                            item.setMaxAlalyzeTemperature(maxText);
                            break;
                        case LOW:
                            String minText = getResources().getString(R.string.min) + ":";
                            minText += (min < LOW_LIMIT || min > HIGH_LIMIT) ?
                                    (min < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(min));
                            item.setMinAlalyzeTemperature(minText);
                            break;
                        case AVG:
                            String avgText = getResources().getString(R.string.avg) + ":";
                            avgText += (avg < LOW_LIMIT || avg > HIGH_LIMIT) ?
                                    (avg < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(avg));
                            item.setAvgAlalyzeTemperature(avgText);
                            break;
                        case HIGH_LOW:
                            maxText = getResources().getString(R.string.max) + ":";
                            minText = getResources().getString(R.string.min) + ":";
                            maxText += (max < LOW_LIMIT || max > HIGH_LIMIT) ?
                                    (max < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(max));
                            minText += (min < LOW_LIMIT || min > HIGH_LIMIT) ?
                                    (min < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(min));
                            item.setMaxAlalyzeTemperature(maxText);
                            item.setMinAlalyzeTemperature(minText);
                            break;
                        case HIGH_AVG:
                            maxText = getResources().getString(R.string.max) + ":";
                            avgText = getResources().getString(R.string.avg) + ":";
                            maxText += (max < LOW_LIMIT || max > HIGH_LIMIT) ?
                                    (max < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(max));

                            avgText += (avg < LOW_LIMIT || avg > HIGH_LIMIT) ?
                                    (avg < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(avg));
                            item.setMaxAlalyzeTemperature(maxText);
                            item.setAvgAlalyzeTemperature(avgText);
                            break;
                        case LOW_AVG:
                            minText = getResources().getString(R.string.min) + ":";
                            avgText = getResources().getString(R.string.avg) + ":";
                            minText += (min < LOW_LIMIT || min > HIGH_LIMIT) ?
                                    (min < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(min));

                            avgText += (avg < LOW_LIMIT || avg > HIGH_LIMIT) ?
                                    (avg < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(avg));
                            item.setMinAlalyzeTemperature(minText);
                            item.setAvgAlalyzeTemperature(avgText);
                            break;
                        case HIGH_AVG_LOW:
                            maxText = getResources().getString(R.string.max) + ":";
                            minText = getResources().getString(R.string.min) + ":";
                            avgText = getResources().getString(R.string.avg) + ":";

                            maxText += (max < LOW_LIMIT || max > HIGH_LIMIT) ?
                                    (max < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(max));
                            minText += (min < LOW_LIMIT || min > HIGH_LIMIT) ?
                                    (min < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(min));
                            avgText += (avg < LOW_LIMIT || avg > HIGH_LIMIT) ?
                                    (avg < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(avg));

                            item.setMaxAlalyzeTemperature(maxText);
                            item.setMinAlalyzeTemperature(minText);
                            item.setAvgAlalyzeTemperature(avgText);
                            break;
                    }

                    mAnalyserList.add(item);
                }
                // In difference mode the rows are pairs from the video view; the list is cleared
                // on each analyser pass, so at the end it holds only pair rows.
                if (isDeltaTMode) {//ZC08勾选了差分模式
                    mAnalyserList.clear();
                    ArrayList<AnalyserDeltaTemp> analyserDeltaTempList = mVideoShow.getAnalyserDeltaTempList();
                    if (analyserDeltaTempList == null || analyserDeltaTempList.size() == 0)
                        continue;

                    for (AnalyserDeltaTemp item : analyserDeltaTempList) {
                        AnalysersInterface analyserDelta1 = item.getAnalyserOne();
                        AnalysersInterface analyserDelta2 = item.getAnalyserOther();
                        AnalyserBean entityDelta1 = analyserDelta1.getAnalyserEntity();
                        AnalyserBean entityDelta2 = analyserDelta2.getAnalyserEntity();

                        //简单粗暴实现高低点分析图显示
                        AlalyzeTemperature bean = new AlalyzeTemperature();
                        bean.setAlayzeName(analyserDelta1.getTitle() + "△" + analyserDelta2.getTitle());
                        //都是最高点
                        AnalyserMarkType markTypeOne = entityDelta1.getMarkType();
                        AnalyserMarkType markTypeOther = entityDelta2.getMarkType();

                        // The first branch whose mark types match decides which differences a pair
                        // shows; HIGH with HIGH_AVG_LOW gives only the maximum difference, and
                        // HIGH_LOW with HIGH_LOW gives maximum and minimum.
                        if ((AnalyserMarkType.HIGH == markTypeOne && (AnalyserMarkType.HIGH == markTypeOther || AnalyserMarkType.HIGH_LOW == markTypeOther || AnalyserMarkType.HIGH_AVG == markTypeOther || AnalyserMarkType.HIGH_AVG_LOW == markTypeOther))
                                || (AnalyserMarkType.HIGH == markTypeOther && (AnalyserMarkType.HIGH_LOW == markTypeOne || AnalyserMarkType.HIGH_AVG == markTypeOne || AnalyserMarkType.HIGH_AVG_LOW == markTypeOne))
                                || (AnalyserMarkType.HIGH_LOW == markTypeOne && AnalyserMarkType.HIGH_AVG == markTypeOther)
                                || (AnalyserMarkType.HIGH_AVG == markTypeOne && AnalyserMarkType.HIGH_LOW == markTypeOther)) {
                            // Both values are converted to the display unit before subtracting, so
                            // 50.0 and 42.5 °C in Fahrenheit give 122.0 - 108.5 = 13.5.
                            bean.setMaxAlalyzeTemperature(getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempMax()) - convertTemperatureToRightUnit(entityDelta2.getTempMax())));
                        } else if ((AnalyserMarkType.LOW == markTypeOne && (AnalyserMarkType.LOW == markTypeOther || AnalyserMarkType.HIGH_LOW == markTypeOther || AnalyserMarkType.LOW_AVG == markTypeOther || AnalyserMarkType.HIGH_AVG_LOW == markTypeOther))
                                || (AnalyserMarkType.LOW == markTypeOther && (AnalyserMarkType.HIGH_LOW == markTypeOne || AnalyserMarkType.LOW_AVG == markTypeOne || AnalyserMarkType.HIGH_AVG_LOW == markTypeOne))
                                || (AnalyserMarkType.HIGH_LOW == markTypeOne && AnalyserMarkType.LOW_AVG == markTypeOther)
                                || (AnalyserMarkType.LOW_AVG == markTypeOne && AnalyserMarkType.HIGH_LOW == markTypeOther)) {
                            bean.setMinAlalyzeTemperature(getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempMin()) - convertTemperatureToRightUnit(entityDelta2.getTempMin())));
                        } else if ((AnalyserMarkType.AVG == markTypeOne && (AnalyserMarkType.AVG == markTypeOther || AnalyserMarkType.HIGH_AVG == markTypeOther || AnalyserMarkType.LOW_AVG == markTypeOther || AnalyserMarkType.HIGH_AVG_LOW == markTypeOther))
                                || (AnalyserMarkType.AVG == markTypeOther && (AnalyserMarkType.HIGH_AVG == markTypeOne || AnalyserMarkType.LOW_AVG == markTypeOne || AnalyserMarkType.HIGH_AVG_LOW == markTypeOne))
                                || (AnalyserMarkType.HIGH_AVG == markTypeOne && AnalyserMarkType.LOW_AVG == markTypeOther)
                                || (AnalyserMarkType.LOW_AVG == markTypeOne && AnalyserMarkType.HIGH_AVG == markTypeOther)) {
                            bean.setAvgAlalyzeTemperature(getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempAvg()) - convertTemperatureToRightUnit(entityDelta2.getTempAvg())));
                        } else if ((AnalyserMarkType.HIGH_LOW == markTypeOne && (AnalyserMarkType.HIGH_LOW == markTypeOther || AnalyserMarkType.HIGH_AVG_LOW == markTypeOther))
                                || (AnalyserMarkType.HIGH_AVG_LOW == markTypeOne && AnalyserMarkType.HIGH_LOW == markTypeOther)) {
                            String max = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempMax()) - convertTemperatureToRightUnit(entityDelta2.getTempMax()));
                            String min = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempMin()) - convertTemperatureToRightUnit(entityDelta2.getTempMin()));
                            bean.setMaxAlalyzeTemperature(max);
                            bean.setMinAlalyzeTemperature(min);
                        } else if ((AnalyserMarkType.HIGH_AVG == markTypeOne && (AnalyserMarkType.HIGH_AVG == markTypeOther || AnalyserMarkType.HIGH_AVG_LOW == markTypeOther))
                                || (AnalyserMarkType.HIGH_AVG_LOW == markTypeOne && AnalyserMarkType.HIGH_AVG == markTypeOther)) {
                            String max = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempMax()) - convertTemperatureToRightUnit(entityDelta2.getTempMax()));
                            String avg = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempAvg()) - convertTemperatureToRightUnit(entityDelta2.getTempAvg()));
                            bean.setMaxAlalyzeTemperature(max);
                            bean.setAvgAlalyzeTemperature(avg);
                        } else if ((AnalyserMarkType.LOW_AVG == markTypeOne && (AnalyserMarkType.LOW_AVG == markTypeOther || AnalyserMarkType.HIGH_AVG_LOW == markTypeOther))
                                || (AnalyserMarkType.HIGH_AVG_LOW == markTypeOne && AnalyserMarkType.LOW_AVG == markTypeOther)) {
                            String min = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempMin()) - convertTemperatureToRightUnit(entityDelta2.getTempMin()));
                            String avg = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempAvg()) - convertTemperatureToRightUnit(entityDelta2.getTempAvg()));
                            bean.setMinAlalyzeTemperature(min);
                            bean.setAvgAlalyzeTemperature(avg);
                        } else if (AnalyserMarkType.HIGH_AVG_LOW == markTypeOne && AnalyserMarkType.HIGH_AVG_LOW == markTypeOther) {
                            String max = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempMax()) - convertTemperatureToRightUnit(entityDelta2.getTempMax()));
                            String min = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempMin()) - convertTemperatureToRightUnit(entityDelta2.getTempMin()));
                            String avg = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempAvg()) - convertTemperatureToRightUnit(entityDelta2.getTempAvg()));
                            bean.setMaxAlalyzeTemperature(max);
                            bean.setMinAlalyzeTemperature(min);
                            bean.setAvgAlalyzeTemperature(avg);
                        }
                        mAnalyserList.add(bean);
                    }
                }
            }
        }
        // The adapter sees the rebuilt list only after this notification.
        mAnalyserInfoListAdapter.notifyDataSetChanged();
        resetClearAnalyzeLayout();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The next wheel dialog is created fresh by showWheelDialog.
        integerWheelDialog = null;
    }

    @Override
    public void onPageSelected(int i) {
        // Stored so onClick knows which page the tapped button belongs to.
        viewPagerPosition = i;
        //小点的背景
        for (int j = 0; j < tips.length; j++) {
            // The modulo keeps the dot index inside the tips array even if the page index exceeds
            // it.
            if (j == (i % tips.length)) {
                tips[j].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[j].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
    }

    /**
     * @param bitmapType 色板号
     */
    private void addPalletList(int bitmapType) {
        Bitmap src = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565); //第一个参数为图像宽度，第二个为图像高度
        Bitmap scaled = Bitmap.createScaledBitmap(getBitmapWithRawPalette(src, FileUtil.palette2Array(mContext, bitmapType)),
                ifrNormalWidth / 4, ifrNoramlHeight / 4, false);
        src.recycle();
        BitmapBean bean = new BitmapBean();
        bean.setCustomFlag(false);
        bean.setContainDataFlag(true);
        bean.setBitmap(scaled);
        mPalletList.add(bean);
    }


    /**
     * 添加所生成的伪彩对象到列表的数据集合中
     */
    private void addCustomBitmapBean(PaletteEntity entity) {
        if (entity != null) {
            if (entity != null) {
                String customIRGBList = entity.getPaletteJsonStr();
                if (!TextUtils.isEmpty(customIRGBList)) {
                    CustomPseudoIRGBList customPseudoIRGBList = GsonUtils.fromJson(customIRGBList, CustomPseudoIRGBList.class);
                    int[] showColorArray = ComplexHsbDialog.getShowColors(customPseudoIRGBList);
                    int[] paletteArr = new int[showColorArray.length];
                    for (int i = 0; i < showColorArray.length; i++) {
                        int ret = showColorArray[i];
                        ret = (ret & 0x0000FF) << 16 & 0xff0000 | (ret & 0xFF0000) >> 16 & 0x0000ff | (ret & 0x00FF00) >> 8 << 8 & 0x00FF00;
                        paletteArr[i] = ret;
                    }
                    Bitmap pseudoBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565);
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(getBitmapWithRawPalette(pseudoBitmap, paletteArr),
                            ifrNormalWidth / 4, ifrNoramlHeight / 4, false);
                    pseudoBitmap.recycle();
                    BitmapBean bitmapBean = new BitmapBean();
                    bitmapBean.setCustomId(entity.getId());
                    bitmapBean.setCustomFlag(true);
                    bitmapBean.setContainDataFlag(true);
                    bitmapBean.setBitmap(scaledBitmap);
                    bitmapBean.setPaletteArr(paletteArr);
                    bitmapBean.setPaletteArrImg(showColorArray);
                    mPalletList.add(bitmapBean);
                }
            }
        }
    }


    /**
     * Appends the HSB custom slot to the grid; without colours it gets a blank thumbnail and is
     * flagged as having no data.
     */
    private void addCustomBitmapBean() {
        BitmapBean bitmapBean = new BitmapBean();
        Bitmap pseudoBitmap = Bitmap.createBitmap(ifrNormalWidth, ifrNoramlHeight, Bitmap.Config.RGB_565);
        if (customColorArray == null) {
            bitmapBean.setContainDataFlag(false);
        } else {
            pseudoBitmap = getBitmapWithRawPalette(pseudoBitmap, customColorArray);
            bitmapBean.setContainDataFlag(true);
            // Picked in the grid, the slot is drawn and found again like a camera palette: it
            // carries its colours (red and blue swapped for the renderer) and an id below zero,
            // which no camera palette has.
            int[] swapped = new int[customColorArray.length];
            for (int i = 0; i < customColorArray.length; i++) {
                swapped[i] = Color.rgb(Color.blue(customColorArray[i]), Color.green(customColorArray[i]), Color.red(customColorArray[i]));
            }
            bitmapBean.setPaletteArr(swapped);
            bitmapBean.setPaletteArrImg(customColorArray);
            // With 12 entries already in the list the new slot's id is -12.
            bitmapBean.setCustomId(-mPalletList.size());
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(pseudoBitmap, ifrNormalWidth / 4, ifrNoramlHeight / 4, false);
        pseudoBitmap.recycle();
        bitmapBean.setCustomFlag(true);
        bitmapBean.setBitmap(scaledBitmap);
        mPalletList.add(bitmapBean);
    }

    /**
     * 按灰度值查调色板，把Y8数据画成伪彩图
     *
     * @param color 调色板
     * @return bitmap
     */
    private Bitmap getBitmapWithRawPalette(Bitmap bitmap, int[] color) {
        for (int i = 0; i < videoLength; i++) {
            int gray = y8data[i] & 0xFF;
            int value = color[gray];
            falseColorY8[i] = value;
        }
        bitmap.setPixels(falseColorY8, 0, videoWidth, 0, 0, videoWidth, videoHeight);
        return bitmap;
    }

    /**
     * Builds the isotherm, object and difference pages and their indicator dots; which isotherm
     * buttons exist depends on isothermType.
     */
    private void initViewPager() {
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
        mHexagonObjectImageView = (ImageView) objectView.findViewById(R.id.object_hexagon);
        mHexagonObjectImageView.setVisibility(View.VISIBLE);
        mHexagonObjectImageView.setOnClickListener(this);

        mTempDiffLayout = (LinearLayout) tempDiffView.findViewById(R.id.temp_diff_layout);
        mTempDiffImageView = (ImageView) tempDiffView.findViewById(R.id.temp_diff_img);
        mTempDiffTextView = (TextView) tempDiffView.findViewById(R.id.temp_diff_text);
        mTempDiffLayout.setOnClickListener(this);
        // Type 1 leaves mMiddleImageView null and type 2 leaves both it and mHighLowImageView
        // null; the set*Mode methods switch on isothermType so they never touch a missing view.
        switch (isothermType) {
            case 0://全部
                isothermView = View.inflate(this, R.layout.isotherm_item_view_guide_all, null);
                mMiddleImageView = (ImageView) isothermView.findViewById(R.id.guide_middle_isotherm);
                mMiddleImageView.setOnClickListener(this);
                mHighLowImageView = (ImageView) isothermView.findViewById(R.id.guide_highlow_isotherm);
                mHighLowImageView.setOnClickListener(this);
                break;
            case 1://无中温
                isothermView = View.inflate(this, R.layout.isotherm_item_view_guide_nomiddle, null);
                mHighLowImageView = (ImageView) isothermView.findViewById(R.id.guide_highlow_isotherm);
                mHighLowImageView.setOnClickListener(this);
                break;
            case 2://无中温和高低温
                isothermView = View.inflate(this, R.layout.isotherm_item_view_guide_nomiddle_hl, null);
                break;
        }
        mLowIsothermImageView = (ImageView) isothermView.findViewById(R.id.guide_low_isotherm);
        mLowIsothermImageView.setOnClickListener(this);
        mHighIsothermImageView = (ImageView) isothermView.findViewById(R.id.guide_high_isotherm);
        mHighIsothermImageView.setOnClickListener(this);
        mNoneImageView = (ImageView) isothermView.findViewById(R.id.guide_none_isotherm);
        mNoneImageView.setOnClickListener(this);
        // ZC17A device types get no isotherm page, so the object page becomes page 0.
        if (!DeviceUtils.isZC17A(deviceType)) {
            mViewList.add(isothermView);
        }
        mViewList.add(objectView);
        mViewList.add(tempDiffView);
        mViewPager = (DirectionalViewPager) findViewById(R.id.image_analyze_pager);
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(mViewList);
        mViewPager.setAdapter(pagerAdapter);
        // The pager scrolls vertically in landscape and horizontally in portrait.
        if (isLandscape) {
            mViewPager.setOrientation(DirectionalViewPager.VERTICAL);
        } else {
            mViewPager.setOrientation(DirectionalViewPager.HORIZONTAL);
        }
        mViewPager.setOnPageChangeListener(this);
        // One dot per page, with the first one focused.
        tips = new ImageView[mViewList.size()];
        //载入指示条
        for (int i = 0; i < tips.length; i++) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.view_cycle_viewpager_indicator, null);
            ImageView mImage = (ImageView) view.findViewById(R.id.image_indicator);
            tips[i] = mImage;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            indicatorLayout.addView(view);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sizes the picture area from the camera configuration: the frame layout in landscape, and in
     * portrait the content layout plus a parameter panel taking the height left below.
     */
    private void calculateLayoutSize() {
        int[] surfaceSizeArray = guideCameraConfig.getLayoutSize(isLandscape, 4.0f/3.0f);

        if (isLandscape) {
            if(ratio == 0.75f){
                mGLGridView.setVerticalSpacing(20);
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFrameLayout.getLayoutParams();
            layoutParams.width = surfaceSizeArray[0];
            layoutParams.height = surfaceSizeArray[1];
            mFrameLayout.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContentFrameLayout.getLayoutParams();
            layoutParams.width = surfaceSizeArray[0];
            layoutParams.height = surfaceSizeArray[1];
            mContentFrameLayout.setLayoutParams(layoutParams);
            int tapeHeight = mColoredTapeView.getColorTapeHeight();
            // With a 2000-pixel screen, a 100-pixel navigation bar, a 900-pixel picture and a
            // 100-pixel tape, the panel gets 2000 - 100 - 500 = 1400 pixels.
            int paramterViewHeight = (int) (ScreenUtils.getScreenHeight()
                    - mContext.getResources().getDimensionPixelSize(R.dimen.navigation_bar_height)
                    - (surfaceSizeArray[1] + tapeHeight) / 2.0f);
            frameLayoutParams = new FrameLayout.LayoutParams(surfaceSizeArray[0], paramterViewHeight,
                    Gravity.BOTTOM);
            mParamSettingLayout.setLayoutParams(frameLayoutParams);
        }
    }

    /**
     * 同步等温线
     */
    private void synchronizedIsotherm(int type, int highTemp, int lowTemp, int color, int otherColor, boolean isIsoothermSynChange) {
        boolean typeChange, isothermLowTemperatureChange, isothermHighTemperatureChange, isothermColorChange, isothermOtherColorChange;
        typeChange = (mColoredTapeView.getIsotherm().isothermType.getValue() != type);
        // A change of more than 0.5 between the tape's stored value and the incoming one counts as
        // a change.
        isothermLowTemperatureChange = Math.abs(mColoredTapeView.getIsotherm().lowTemperature - lowTemp) > 0.5f;
        isothermHighTemperatureChange = Math.abs(mColoredTapeView.getIsotherm().highTemperature - highTemp) > 0.5f;
        isothermColorChange = (mColoredTapeView.getIsotherm().color != color);
        isothermOtherColorChange = (mColoredTapeView.getIsotherm().otherColor != otherColor);
        // isIsoothermSynChange forces the update whatever else differs; the buttons pass true,
        // frames pass false.
        if (DeviceUtils.isZC08(deviceType) || DeviceUtils.isZC16(deviceType)) {
            switch (type) {
                case 0:
                    if (typeChange) {
                        LogUtil.v(TAG, " 同步无等温线");
                        if (!mColoredTapeView.isLock()) {
                            setNoneMode();
                            Isotherm isotherm = new Isotherm();
                            isotherm.isothermType = Isotherm.IsothermType.None;
                            mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                        }
                    }
                    break;
                case 1:
                    if (isIsoothermSynChange || typeChange || isothermHighTemperatureChange || isothermColorChange) {
                        LogUtil.v(TAG, " 同步高等温线");
                        if (mColoredTapeView.isLock()) {
                            return;
                        }
                        setHighMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.High;
                        // Limits arrive in tenths, so 365 becomes 36.5.
                        isotherm.highTemperature = highTemp / 10.0f;
                        isotherm.lowTemperature = lowTemp / 10.0f;
                        isotherm.color = color;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                    }
                    break;
                case 2:
                    if (isIsoothermSynChange || typeChange || isothermLowTemperatureChange || isothermColorChange) {
                        LogUtil.v(TAG, " 同步低等温线");
                        if (mColoredTapeView.isLock()) {
                            return;
                        }
                        setLowMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.Low;
                        isotherm.highTemperature = highTemp / 10.0f;
                        isotherm.lowTemperature = lowTemp / 10.0f;
                        isotherm.color = color;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                    }
                    break;
                case 3:
                    if (isIsoothermSynChange || typeChange || isothermHighTemperatureChange || isothermLowTemperatureChange || isothermColorChange) {
                        LogUtil.v(TAG, " 同步中等温线");
                        if (mColoredTapeView.isLock()) {
                            return;
                        }
                        setMidMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.Middle;
                        isotherm.highTemperature = highTemp / 10.0f;
                        isotherm.lowTemperature = lowTemp / 10.0f;
                        isotherm.color = color;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                    }
                    break;
                case 4:
                    if (isIsoothermSynChange || typeChange || isothermHighTemperatureChange || isothermLowTemperatureChange || isothermColorChange || isothermOtherColorChange) {
                        LogUtil.v(TAG, " 同步高低等温线");
                        if (mColoredTapeView.isLock()) {
                            return;
                        }
                        setHighLowMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.HighLow;
                        isotherm.highTemperature = highTemp / 10.0f;
                        isotherm.lowTemperature = lowTemp / 10.0f;
                        isotherm.color = color;
                        isotherm.otherColor = otherColor;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                    }
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    if (typeChange) {
                        LogUtil.v(TAG, " 同步无等温线");
                        if (!mColoredTapeView.isLock()) {
                            setNoneMode();
                            Isotherm isotherm = new Isotherm();
                            isotherm.isothermType = Isotherm.IsothermType.None;
                            mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                        }
                    }
                    break;
                case 1:
                    if (isIsoothermSynChange || typeChange || isothermHighTemperatureChange || isothermColorChange) {
                        LogUtil.v(TAG, " 同步高等温线");
                        if (mColoredTapeView.isLock()) {
                            return;
                        }
                        setHighMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.High;
                        isotherm.highTemperature = highTemp / 10.0f;
                        isotherm.lowTemperature = lowTemp / 10.0f;
                        isotherm.color = color;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                    }
                    break;
                case 2:
                    if (isIsoothermSynChange || typeChange || isothermLowTemperatureChange || isothermColorChange) {
                        LogUtil.v(TAG, " 同步低等温线");
                        if (mColoredTapeView.isLock()) {
                            return;
                        }
                        setLowMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.Low;
                        isotherm.highTemperature = highTemp / 10.0f;
                        isotherm.lowTemperature = lowTemp / 10.0f;
                        isotherm.color = color;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                    }
                    break;
                case 3:
                    if (isIsoothermSynChange || typeChange || isothermHighTemperatureChange || isothermLowTemperatureChange || isothermColorChange || isothermOtherColorChange) {
                        LogUtil.v(TAG, " 同步高低等温线");
                        if (mColoredTapeView.isLock()) {
                            return;
                        }
                        setHighLowMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.HighLow;
                        isotherm.highTemperature = highTemp / 10.0f;
                        isotherm.lowTemperature = lowTemp / 10.0f;
                        isotherm.color = color;
                        isotherm.otherColor = otherColor;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                    }
                    break;
                case 4:
                    if (isIsoothermSynChange || typeChange || isothermHighTemperatureChange || isothermLowTemperatureChange || isothermColorChange) {
                        LogUtil.v(TAG, " 同步中等温线");
                        if (mColoredTapeView.isLock()) {
                            return;
                        }
                        setMidMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.Middle;
                        isotherm.highTemperature = highTemp / 10.0f;
                        isotherm.lowTemperature = lowTemp / 10.0f;
                        isotherm.color = color;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                    }
                    break;
            }
        }
    }


    /**
     * Highlights the low-isotherm button and resets the rest; the middle and high-low buttons are
     * touched only where isothermType created them.
     */
    private void setLowMode() {
        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_selected);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);
        switch (isothermType) {
            case 0://全部
                mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
                mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
                break;
            case 1://无中温
                mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
                break;
            case 2://无中温和高低温
                break;
        }
    }


    /**
     * Highlights the high-isotherm button in the same way.
     */
    private void setHighMode() {
        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_selected);
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);
        switch (isothermType) {
            case 0://全部
                mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
                mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
                break;
            case 1://无中温
                mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
                break;
            case 2://无中温和高低温
                break;
        }
    }

    /**
     * Highlights the middle button, which exists only for isothermType 0.
     */
    private void setMidMode() {
        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);
        switch (isothermType) {
            case 0://全部
                mMiddleImageView.setImageResource(R.drawable.middle_isotherm_selected);
                mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
                break;
            case 1://无中温
                mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
                break;
            case 2://无中温和高低温
                break;
        }
    }


    /**
     * Highlights the high-low button, which exists for isothermType 0 and 1.
     */
    private void setHighLowMode() {
        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);
        switch (isothermType) {
            case 0://全部
                mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
                mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_selected);
                break;
            case 1://无中温
                mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_selected);
                break;
            case 2://无中温和高低温
                break;
        }
    }

    /**
     * Highlights the none button and resets the others.
     */
    private void setNoneMode() {
        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mNoneImageView.setImageResource(R.drawable.none_isotherm_selected);
        mNoneImageView.setImageResource(R.drawable.none_isotherm_selected);
        switch (isothermType) {
            case 0://全部
                mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
                mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
                break;
            case 1://无中温
                mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
                break;
            case 2://无中温和高低温
                break;
        }
    }

    /**
     * 色带设置、更新
     */
    private void refreshColoredTapView() {
        if (mFpgaTransferParams != null && mFpgaTransferParams.getCameraMode() >= 4 && mFpgaTransferParams.getCameraMode() <= 9) {
            mColoredTapeView.setCenterTemp(mRealTimeCalcUtils.getCenterTemp(),
                    mRealTimeCalcUtils.getMaxTemp(), mRealTimeCalcUtils.getMinTemp());

            switch (mFpgaTransferParams.getCameraMode()) {
                case 4:
                    mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(baseBarPalletInt), 1, 256, Bitmap.Config.RGB_565);
                    // Each fixed tape is 15 by 202 density-scaled pixels.
                    mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity),
                            (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                    mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mFpgaTransferParams.getCameraMode());
                    break;

                case 5:
                    mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(blackWhiteBarPalletInt), 1, 256, Bitmap.Config.RGB_565);
                    mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity),
                            (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                    mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mFpgaTransferParams.getCameraMode());
                    break;

                case 6:
                    mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(fireScenePalletInt), 1, 256, Bitmap.Config.RGB_565);
                    mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity),
                            (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                    mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mFpgaTransferParams.getCameraMode());
                    break;

                case 7:
                    mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(rescuePalletInt), 1, 256, Bitmap.Config.RGB_565);
                    mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity),
                            (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                    mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mFpgaTransferParams.getCameraMode());
                    break;

                case 8:
                    mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(heatDetectPalletInt), 1, 256, Bitmap.Config.RGB_565);
                    mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity),
                            (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                    mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mFpgaTransferParams.getCameraMode());
                    break;

                case 9:
                    mPalletGLAdapter.setCurrentItem(currentPalletIndex);
                    paletteArr = PalletUtils.getInstance().palette2Array(mRaw[currentPalletIndex]);
                    mColoredTapeView.setCurrentIndex(currentPalletIndex, mFpgaTransferParams.getCameraMode());
                    break;
                default:
                    break;
            }
        } else {// 自定义
            if (isCustomPalette) {
                // The custom palette is found by id among the custom grid entries, and the grid
                // selection moves to its position.
                if (mPalletList != null && mPalletList.size() > 0) {
                    for (int i = 0; i < mPalletList.size(); i++) {
                        if (mPalletList.get(i).isCustom() && mPalletList.get(i).getCustomId() != null
                                && mPalletList.get(i).getCustomId() == customPaletteIndex) {
                            paletteArr = mPalletList.get(i).getPaletteArrImg();
                            Bitmap bitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(mPalletList.get(i).getPaletteArrImg()), 1, 256, Bitmap.Config.RGB_565);
                            Bitmap showBitmap = Bitmap.createScaledBitmap(bitmap, (int) (12 * mContext.getResources().getDisplayMetrics().scaledDensity),
                                    (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                            mColoredTapeView.setCustomCurrentIndex(showBitmap, -1);
                            mPalletGLAdapter.setCurrentItem(i);
                            bitmap.recycle();
                            break;
                        }
                    }

                }

            } else {// 基础预设
                mPalletGLAdapter.setCurrentItem(currentPalletIndex);
                paletteArr = PalletUtils.getInstance().palette2Array(mRaw[currentPalletIndex]);
                mColoredTapeView.setCurrentIndex(currentPalletIndex);
            }
        }

        // 设置画面锁定状态
        mColoredTapeView.setLock(isLock);

        // The tape labels use the mapping limits converted to the display unit and rounded by
        // saveOnPoint.
        currentFramecolorTapMaxTemp = AppUnitManager.convertCByAppUnit(mContext, currentFrameMaxMapping);
        currentFramecolorTapMaxTemp = ConvertDataTypeUtils.saveOnPoint(currentFramecolorTapMaxTemp);
        currentFramecolorTapMinTemp = AppUnitManager.convertCByAppUnit(mContext, currentFrameMinMapping);
        currentFramecolorTapMinTemp = ConvertDataTypeUtils.saveOnPoint(currentFramecolorTapMinTemp);

        Log.d("refreshColoredTapView", "currentFramecolorTapMaxTemp " + currentFramecolorTapMaxTemp
                + "currentFrameMaxMapping   " + currentFrameMaxMapping);

        Log.d("refreshColoredTapView", "currentFramecolorTapMinTemp " + currentFramecolorTapMinTemp
                + "currentFrameMinMapping   " + currentFrameMinMapping);

        // 设置色标最高温、最低温
        mColoredTapeView.setLowHight(currentFramecolorTapMinTemp, currentFramecolorTapMaxTemp);
    }

    /**
     * 封装对应的分析器信息
     */
    private AnalyserBean packAnalyserBean(AnalyserBean analyserBean, AnalysersInterface analysersInterface) {
        // 分析器名称
        analyserBean.setName(analysersInterface.getTitle());
        // 点位数量
        int positionCount = analysersInterface.getPositionPoint().length;
        // Each point is copied with its coordinates truncated, so 12.7 becomes 12.
        analyserBean.setPointNumber(positionCount);
        PointBean[] pointBeans = new PointBean[positionCount];
        for (int i = 0; i < positionCount; i++) {
            PointBean pointBean = new PointBean();
            pointBean.setX((int) analysersInterface.getPositionPoint()[i].x);
            pointBean.setY((int) analysersInterface.getPositionPoint()[i].y);
            pointBeans[i] = pointBean;
        }
        analyserBean.setPointBeans(pointBeans);

        return analyserBean;
    }

    @Override
    protected void onPause() {


        // Saved before pausing; pausePlayThread sets isPlaying to false.
        prePlayState = isPlaying;
        pausePlayThread();
        // Only queued frames are dropped; the header message, the palette request and the
        // redraws stay queued, as nothing would send them again. All go at destroy.
        handler.removeMessages(289);
        handler.removeMessages(290);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // 取消所有消息
        handler.removeCallbacksAndMessages(null);
        // quitSafely lets jobs already due on the worker thread finish before the looper stops.
        playVideovThread.quitSafely();
        closeIrgdVideo();
        // The listener is made only once the first frame has loaded.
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
        if (mITAHelper != null) {
            mITAHelper.uninit();
        }
        super.onDestroy();
    }

    /**
     * 切换到物体button
     */
    private void switchToObjectButton() {
        // Shows the object controls and hides the parameter panel; the object bottom layout is
        // portrait-only.
        mParamSettingLayout.setVisibility(View.GONE);

        if (!isLandscape) {
            mObjectBottomLayout.setVisibility(View.VISIBLE);
        }
        mMoevedLinearLayout.setVisibility(View.VISIBLE);
        mLinemenuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 切换到参数button
     */
    private void switchToParamButton() {
        // Hides the menu and panel and shows the parameter panel; the object bottom layout is kept
        // invisible in portrait so the layout keeps its space.
        mLinemenuLayout.setVisibility(View.GONE);
        if (!isLandscape) {
            mObjectBottomLayout.setVisibility(View.INVISIBLE);
        }
        mMoevedLinearLayout.setVisibility(View.GONE);
        mParamSettingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the delete popup under the clear button only when analysers exist and it is not
     * already showing; otherwise it asks the user to add one.
     */
    private void clearAnalyze() {
        analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
        if (analysersInterfaceList.size() > 0) {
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
     * Asks before removing every analyser; on OK it collapses the panel, turns off the video
     * view's difference mode, removes all analysers and rebuilds the list.
     */
    private void showDelectDialog() {
        final DialogNormal dialogNormal = new DialogNormal(getResources().getString(R.string.delect), getResources().getString(R.string.sure_delect_all_object), mContext);

        dialogNormal.show(new DialogNormal.DialogNormalClickListener() {
            @Override
            public void onDialogNormalCancelBtnClick() {

            }

            @Override
            public void onDialogNormalOkBtnClick() {
                dialogNormal.dismiss();
                retractView();
                if (isDeltaTMode) {
                    mVideoShow.setDiffTempMode(false);
                    mVideoShow.setLockMove(false);
                    mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                    mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                }
                mManagerAnalyser.removeAllAnalyser();
                updateAnalyserTemperature(false);
                mDelectAnalyserPopupWindow.dismiss();
            }
        });

    }

    /**
     * Wires the orientation button, analyser gestures, delete actions, tabs, panel drag, playback,
     * seeking, palette grid and colour-tape menu.
     */
    private void setListener() {

        // The button forces the other orientation and clears the matching click flag, so
        // startListener's sensor handling ignores readings until the device agrees.
        mControlExpandCollect.setOnClickListener((v) -> {
            //屏幕方向切换
            if (checkOrientationChangeFlag()) {
                mClick = true;
                mIsLand = isLandscape;
                if (!mIsLand) {
                    orientationChangeDestory();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mIsLand = true;
                    mClickLand = false;

                } else {
                    orientationChangeDestory();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mIsLand = false;
                    mClickPort = false;
                }
            }
        });

        mVideoShow.setAnalyserModifiedListener(new AnalyserIfrCameraShow.AnalyserModifiedListener() {
            @Override
            public void onAnalyserLongClicked(AnalysersInterface analysersInterface) {
                // Details open only while playback is paused.
                if (!isFinishing() && !isPlaying) {
                    mAnalyserDetailPopupWindow.setAnalysersInterface(analysersInterface);
                    mAnalyserDetailPopupWindow.showAtLocation((ImageView) analysersInterface, Gravity.CENTER, 0, -135);
                }
            }

            @Override
            public void onAnalyserMoved(AnalysersInterface analysersInterface) {
                updateAnalyserTemperature(false);
            }

            @Override
            public void onAnalyserDeltaTemp() {
                updateAnalyserTemperature(false);
            }

            @Override
            public boolean isLockAndInArea(MotionEvent event) {
                if (null != mColoredTapeView) {
                    int top = mVideoShow.getTop();
                    // The event's y is offset by the video view's top to match the tape view's
                    // coordinates.
                    return mColoredTapeView.isLockAndInArea(event.getAction(), event.getX(), event.getY() + top);
                }
                return false;
            }
        });

        // 点击清除视图
        mClearAnalyzeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAnalyze();
            }
        });

        // 清除分析popupwindow消失的监听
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

            @Override
            public void delectSingleAnalyze() {
                // Without a current analyser only the last one is removed, and only if it is
                // selected; removing the last analyser collapses the panel, and any removal leaves
                // difference mode in the video view.
                AnalysersInterface cAnalysersInterface = mVideoShow.getmCurrentAnalyser();
                analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
                int size = analysersInterfaceList.size();
                if (cAnalysersInterface == null) {
                    if (size == 0) {
                        showToast(R.string.no_analysis_please_add);
                    }
                    if (size > 0) {
                        AnalysersInterface mAnalysersInterface = analysersInterfaceList.get(size - 1);
                        if (mAnalysersInterface.isSelect()){
                            mManagerAnalyser.removeAnalyser(mAnalysersInterface);
                            if (size == 1){
                                //点击的是当前选中的 并且 数据数组中除当前分析只有它自己了=> 收回根据内容切换按钮的展示
                                retractView();
                            }
                            if (isDeltaTMode) {
                                mVideoShow.setDiffTempMode(false);
                                mVideoShow.setLockMove(false);
                                mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                                mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                            }

                        }else{
                            showToast(R.string.please_select_analyze_to_delect);
                        }

                    }
                }else {
                    if (size == 1){
                        //点击的是当前选中的 并且 数据数组中除当前分析只有它自己了=> 收回根据内容切换按钮的展示
                        retractView();
                    }
                    mManagerAnalyser.removeAnalyser(cAnalysersInterface);
                    if (isDeltaTMode) {
                        mVideoShow.setDiffTempMode(false);
                        mVideoShow.setLockMove(false);
                        mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                        mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                updateAnalyserTemperature(false);
                mDelectAnalyserPopupWindow.dismiss();
            }
        });

        // 各种分析的返回
        mBackClickImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 点击选中分析按钮
        mObjectButtonView.setOnButtonClickListener(new CustomButtonView.OnButtonClickListener() {
            @Override
            public void onClick() {
                mParamButtonView.setParamButtonUnSelected();
                switchToObjectButton();
            }
        });

        // 点击分析工具按钮
        mParamButtonView.setOnButtonClickListener(new CustomButtonView.OnButtonClickListener() {
            @Override
            public void onClick() {
                mObjectButtonView.setObjButtonUnSelected();
                switchToParamButton();
            }
        });

        // 监听分析界面中间的收缩点击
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

        // 监听分析界面中间的拖拽View切换分析和分析工具界面
        mExpendImageView.setOnTouchListener(new View.OnTouchListener() {
            // Dragging moves the panel between its collapsed x and 0 once the finger has moved
            // more than 10 pixels; on release it snaps open or shut.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isTouch = true;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:  //按下的状态
                        mDownX = event.getX();
                        mExpendImageView.setAlpha(0.3f);
                        break;

                    case MotionEvent.ACTION_MOVE:   //移动
                        float moveX = event.getX();
                        if (Math.abs((int) (moveX - mDownX)) > 10) {
                            // The new x is clamped to the range from mParamsX to 0.
                            int i = (int) (moveX - mDownX + mLParams.x);
                            if (i <= 0) {
                                if (i < mParamsX){
                                    i = mParamsX;
                                }
                            } else {
                                i = 0;
                            }
                            mLParams.x = i;
                            mMoevedLinearLayout.setLayoutParams(mLParams);
                            isMove = true;
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        mExpendImageView.setAlpha(1f);
                        if (isMove) {
                            // The threshold is a fifth of the collapsed x: with mParamsX -500 it
                            // is -100, so a release at -80 opens the panel and one at -300 closes
                            // it.
                            if (mLParams.x >= mParamsX / 5) {
                                animation(mLParams.x, 0f);
                                extendsView();
                            } else {
                                if (mLParams.x < mParamsX / 5) {
                                    playAnimation();
                                    retractView();
                                    isManualClose = true;
                                }
                            }
                            isMove = false;
                        } else {
                            // Without a drag the panel toggles: fully open closes and fully closed
                            // opens.
                            playAnimation();
                            if (mLParams.x == 0) {
                                retractView();
                                isManualClose = true;
                            } else {
                                if (mLParams.x == mParamsX) {
                                    extendsView();
                                }
                            }
                        }
                        break;
                }
                // The event also goes to the activity's touch handling, whose result the listener
                // returns.
                return ZC08AnalyzeVideoActivity.super.onTouchEvent(event);
            }
        });

        // After the end of the file a tap restarts decoding with init; otherwise it toggles play
        // and pause, and resuming also leaves difference mode so analysers can move again.
        mControlVideoImg.setOnClickListener((v) -> {
            if (mClickCallkInterceptor.shouldIntercept()) {
                return;
            }
            if (refreshComplete) {
                refreshComplete = false;
                init();
                startPlayThread();
            } else {
                isPlaying = !isPlaying;
                if (isPlaying){
                    startPlayThread();
                    if (isDeltaTMode) {
                        isDeltaTMode = false;
                        mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                        mTempDiffTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        mVideoShow.setDiffTempMode(false);
                        mVideoShow.setLockMove(false);
                        updateAnalyserTemperature(false);
                        checkObjects(!isDeltaTMode);
                    }
                }else {
                    pausePlayThread();
                }


            }
        });

        mVideoSeekBar.setOnchangedListen(new VideoSeekBar2.LineViewChangedListen() {
            @Override
            public void onChangedListen(float slidePosition2) {
                // true pauses playback before seeking, so the picture stays at the chosen
                // position.
                seekToPercentVideo(true, slidePosition2);
            }

            @Override
            public void onChangingListen(float slidePosition2) {

            }
        });

        // 点击切换颜色条的控制
        mGLGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setColoredTape(position);
            }
        });

        // 颜色条的自定义应用监听
        mPalletGLAdapter.setOnItemApplyClickListener(new AnalyzePalletAdapter.OnItemClickApplyListener() {
            // Applying the custom slot moves the selection to it, reloads the stored HSB values
            // and redraws through 292.
            @Override
            public void onApplyClick() {
                currentPalletIndex = normalColorTapeCount;
                paletteArr = customColorArray;
                h = SharedPrefsUtils.getIntValue(mContext, "hue", h);
                s = SharedPrefsUtils.getIntValue(mContext, "saturation", s);
                b = SharedPrefsUtils.getIntValue(mContext, "brightness", b);

                mPalletGLAdapter.setCurrentItem(normalColorTapeCount);
                mColoredTapeView.setCurrentIndex(currentPalletIndex);
                mPalletPopupWindow.dismiss();
                handler.sendEmptyMessage(292);

            }

            @Override
            public void onCustomClick() {
                // The dialog starts from the palette resource of the custom slot.
                mCustomColorTapeDialog.setPalletIndexId(colorPaltterIDs[normalColorTapeCount]);
                mCustomColorTapeDialog.show();
            }
        });

        // 自定义颜色条对话框关闭的监听
        mCustomColorTapeDialog.setHsbDialogListener(new HsbDialog.HsbDialogListener() {
            @Override
            public void hsbDialogDismiss(int[] args) {
                // The new colours replace the custom slot's and a new entry is appended to the
                // grid.
                customColorArray = args;
                //添加自定义的图片
                addCustomBitmapBean();
                //刷新gridview
                mPalletGLAdapter.notifyDataSetChanged();
            }
        });

        // 颜色条的popupwindow返回的监听
        mPalletBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPalletPopupWindow.dismiss();
            }
        });

        // 颜色条菜单点击事件的监听
        mLineMenu.setOnMenuItemClickListener(new LineMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The menu's background is cleared on every item tap.
                mLinemenuLayout.setBackgroundResource(R.color.transparent);
                switch (position) {
                    case 0:
                        //颜色条的选择
                        mMenuButton.setBackgroundResource(R.drawable.color_tape_menu);
                        mPalletPopupWindow.showAtLocation(mLineMenu, Gravity.BOTTOM, 0, 0);
                        break;

                    case 1:
                        // Tape limits can only be edited with no isotherm; otherwise
                        // checkNoIsoTherm shows a notice and nothing changes.
                        if (checkNoIsoTherm()) {
                            setColoredTapTempRange(ColoredTapTempRange.LOW);
                            handler.sendEmptyMessage(292);
                        }

                        break;

                    case 2:
                        if (checkNoIsoTherm()) {
                            setColoredTapTempRange(ColoredTapTempRange.HIGH);
                            handler.sendEmptyMessage(292);
                        }

                        break;

                    // Unlocking redraws at once; locking needs no isotherm, and the locked picture
                    // is only redrawn by the next edit.
                    case 3:
                        // 锁的控制
                        if (mColoredTapeView.isLock()) {
                            isLock = false;
                            mColoredTapeView.setLock(isLock);
                            mMenuButton.setBackgroundResource(R.drawable.unlock_img);
                            handler.sendEmptyMessage(292);

                        } else {

                            if (checkNoIsoTherm()) {
                                isLock = true;
                                mColoredTapeView.setLock(isLock);
                                mMenuButton.setBackgroundResource(R.drawable.lock_img);

                            }

                        }
                        break;
                }
            }

            @Override
            public void onOpenMenu(View view, boolean status, int type) {
                // Only menu type 3 changes the button and background when the menu opens or
                // closes.
                if (type == 3) {
                    if (status) {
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
    }
    /**
     * 判断屏幕切换标志
     */
    private boolean checkOrientationChangeFlag() {
        // While the video is still in use a change is allowed once per 2000 ms; after the end of
        // the file every call is allowed and stamps the time.
        long nowTime = System.currentTimeMillis();
        if (!refreshComplete) {
            if (nowTime - LastOrientationChangeFlagTime > 2000) {
                LastOrientationChangeFlagTime = nowTime;
                return true;
            } else {
                return false;
            }
        }
        LastOrientationChangeFlagTime = nowTime;
        return true;
    }


    /**
     * Moves the seek bar to the current position and returns the fraction; a timestamp of 30000 in
     * a duration of 120000 gives 0.25.
     */
    private float seekToPercentUI() {
        float slidePosition2 = 1.0f * videoHeader.video_timestamp / videoHeader.video_duration;

        String curPlayTime = GuideDateUtils.guideMillisecondsToString(videoHeader.video_timestamp / 1000L);
        mVideoSeekBar.setslidePosition(slidePosition2, curPlayTime);
        return slidePosition2;
    }


    /**
     * Seeks to a fraction of the duration, rounded: 0.25 of 120000 is position 30000; preview
     * pauses first.
     */
    private void seekToPercentVideo(boolean preview, float slidePosition2) {

        if (preview) {
            pausePlayThread();
        }

        int position = Math.round(videoHeader.video_duration * slidePosition2);
        mGuideJni.decoderSeek(position);
    }

    /**
     * True when the tape has no isotherm; otherwise it shows a one-button notice and returns
     * false.
     */
    private boolean checkNoIsoTherm() {
        boolean b = mColoredTapeView.getIsotherm().isothermType == Isotherm.IsothermType.None;

        if (!b) {
            // 提示是否关闭等温
            DialogWithSingleBtn dialog = new DialogWithSingleBtn(mContext,
                    getResources().getString(R.string.base_dialog_tip),
                    getResources().getString(R.string.tip_content),
                    getResources().getString(R.string.ok));
            dialog.showDialog(() -> {
            });
        }
        return b;
    }
    /**
     * Records the tape's limits and the frame extremes, locks the tape and opens the wheel dialog
     * for the chosen limit.
     */
    private void setColoredTapTempRange(ColoredTapTempRange colorTapTempRange) {
        maxTemperature = mColoredTapeView.getMaxT();
        minTemperature = mColoredTapeView.getMinT();
        backMaxTemperature = currentFrameMaxTemp;
        backMinTemperature = currentFrameMinTemp;
        switch (colorTapTempRange) {
            case HIGH:
                mMenuButton.setBackgroundResource(R.drawable.high_wheel_img);
                mColoredTapeView.setLock(true);
                showHightWheelDialog(backMaxTemperature, backMinTemperature, maxTemperature, minTemperature);
                break;
            case LOW:
                mMenuButton.setBackgroundResource(R.drawable.low_wheel_img);
                mColoredTapeView.setLock(true);
                showLowWheelDialog(backMaxTemperature, backMinTemperature, maxTemperature, minTemperature);
                break;
            default:
                break;
        }
    }
    /**
     * 展示onclick 点击后显示的wheel高温dialog
     *
     * @param currentFrameMaxTemp 当前画面的最高温
     * @param currentFrameMinTemp 当前画面的最低温
     * @param localMaxT           色带的最高温
     * @param localMinT           色带最低温
     */
    private void showHightWheelDialog(float currentFrameMaxTemp, float currentFrameMinTemp, float localMaxT, float localMinT) {
        int[] screenLocations = new int[2];
        mColoredTapeView.getLocationOnScreen(screenLocations);
        int posX = screenLocations[0] + mColoredTapeView.getHighLockBackRect().left;
        int posY = screenLocations[1] + mColoredTapeView.getHighLockBackRect().top + mColoredTapeView.getHighLockBackRect().height() / 2;
        if (currentFrameMaxTemp == currentFrameMinTemp) {
            showWheelDialog(posX, posY, (int) currentFrameMaxTemp, (int) currentFrameMaxTemp, (int) currentFrameMaxTemp, 2);
        } else {
            showWheelDialog(posX, posY, (int) Math.ceil(localMinT), Math.round((currentFrameMaxTemp - currentFrameMinTemp) / 2 + currentFrameMaxTemp),
                    Math.round(localMaxT), 2);
        }
    }

    /**
     * 展示onClick点击后显示的wheel低温dialog
     *
     * @param currentFrameMaxTemp 当前画面的最高温
     * @param currentFrameMinTemp 当前画面的最低温
     * @param localMaxT           当前色带的最高温
     * @param localMinT           当前色带的最低温
     */
    private void showLowWheelDialog(float currentFrameMaxTemp, float currentFrameMinTemp, float localMaxT, float localMinT) {
        int[] screenLocations = new int[2];
        mColoredTapeView.getLocationOnScreen(screenLocations);
        int posX = screenLocations[0] + mColoredTapeView.getLowLockBackRect().left;
        int posY = screenLocations[1] + mColoredTapeView.getLowLockBackRect().top + mColoredTapeView.getLowLockBackRect().height() / 2;
        if (currentFrameMaxTemp == currentFrameMinTemp) {
            showWheelDialog(posX, posY, (int) currentFrameMinTemp, (int) currentFrameMinTemp, (int) currentFrameMinTemp, 1);
        } else {
            showWheelDialog(posX, posY,
                    Math.round(currentFrameMinTemp - (currentFrameMaxTemp - currentFrameMinTemp) / 2), (int) Math.floor(localMaxT), Math.round(localMinT), 1);
        }
    }

    /**
     * 生成rangedialog
     */
    private void showWheelDialog(int hightPosX, int hightPosY, int min, int before, int max, int dialogType) {
        integerWheelDialog = new IntegerWheelDialog(mContext, min, before, max, "", false, false);
        if (integerWheelDialog.isShowing()) {
            return;
        }
        integerWheelDialog.show();
        integerWheelDialog.setPosition(hightPosX, hightPosY);
        if (isLandscape) {
            integerWheelDialog.setWidthHight(mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_big_width),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_big_height));
        } else {
            integerWheelDialog.setWidthHight(mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_small_width),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_small_height));
        }
        integerWheelDialog.setOnTextChangeListener(new IntegerWheelDialog.OnTextChangListener() {
            @Override
            public void onTextChanged(int selectedIndex, int selectItem, View v) {
                Log.d("05878mq", "  index  " + selectedIndex + "  value  " + selectItem);
                if (ZC08AnalyzeVideoActivity.this.dialogType == 2) {
                    if (maxTemperature != selectItem) {
                        maxTemperature = selectItem;
                    }
                } else if (ZC08AnalyzeVideoActivity.this.dialogType == 1) {
                    if (minTemperature != selectItem) {
                        minTemperature = selectItem;
                    }
                }
                // Turning the wheel only previews the limits on the tape; onValueSaved applies
                // them.
                mColoredTapeView.setLowHight(minTemperature, maxTemperature);
                mColoredTapeView.invalidate();
            }

            @Override
            public void onValueSaved(int selectedIndex, int selectItem, View v) {
                Log.d("05878mq", "  index  " + selectedIndex + "  value  " + selectItem);
                if (ZC08AnalyzeVideoActivity.this.dialogType == 2) {
                    maxTemperature = selectItem;
                } else if (ZC08AnalyzeVideoActivity.this.dialogType == 1) {
                    minTemperature = selectItem;
                }
                // Saving locks the tape, stores the limits as the mapping and redraws through
                // message 292.
                sendDimming(minTemperature, maxTemperature);

            }
        });
        integerWheelDialog.setOnDismissListener(this);
        this.dialogType = dialogType;
    }
    /**
     * Selects a grid position and re-renders the current frame with that palette: custom entries
     * use their own colours and id through temp2BitmapPro, built-in ones the camera's index
     * through temp2Bitmap.
     */
    private void setColoredTape(int index) {
        mPalletGLAdapter.setCurrentItem(index);
        mPalletPopupWindow.dismiss();
        // The adapter, popup and index are updated at once on the caller's thread. The rendering
        // below, which also sets the tape and the image view, is posted to the UI thread's handler.
        currentPalletIndex = index;

        handler.post(() -> {
            // A position outside the list does nothing beyond the selection made above.
            if (mPalletList != null && index < mPalletList.size() && mPalletList.get(index) != null) {
                dimmingMaxY16 = getY16ByTemp(currentFrameMaxMapping);
                dimmingMinY16 = getY16ByTemp(currentFrameMinMapping);
                Log.d("convertY16ToImage", "dimmingMaxY16   " + dimmingMaxY16);
                Log.d("convertY16ToImage", "dimmingMinY16   " + dimmingMinY16);
                isCustomPalette = mPalletList.get(index).isCustom();
                if (isCustomPalette) {
                    int[] colors = ComplexHsbDialog.reverseColors(mPalletList.get(index).getPaletteArrImg());
                    Bitmap bitmap = Bitmap.createBitmap(colors, 1, 256, Bitmap.Config.RGB_565);
                    int width = (int) (12 * mContext.getResources().getDisplayMetrics().scaledDensity);
                    int heigth = (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity);
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, heigth, false);
                    // The built-in tape is reset to index 0 before the custom bitmap replaces it.
                    mColoredTapeView.setCurrentIndex(0);
                    mColoredTapeView.setCustomCurrentIndex(bitmap, -1);
                    customPaletteIndex = mPalletList.get(index).getCustomId();
                    NativeMethod.temp2BitmapPro(currentFrameY16Data,
                            isLock ? 1 : 0,
                            dimmingMaxY16,
                            dimmingMinY16,
                            26,
                            1.0f,
                            getEqualLine().type,
                            getEqualLine().getHighY16(),
                            getEqualLine().getLowY16(),
                            getEqualLine().color,
                            getEqualLine().otherColor,
                            100,
                            200,
                            mPalletList.get(index).getPaletteArr(),
                            currentVideoFrameBitmap);
                } else {
                    // ZC12 versions translate the grid position; others look up the camera's
                    // index.
                    int points = DeviceUtils.isZC12(versionName)? getPaletteIndexFor12(index) :plattleReflectArray[currentPalletIndex];
                    NativeMethod.temp2Bitmap(currentFrameY16Data,
                            isLock ? 1 : 0,
                            dimmingMaxY16,
                            dimmingMinY16,
                            points,
                            1.0f,
                            getEqualLine(),
                            currentVideoFrameBitmap);
                    mColoredTapeView.setCurrentIndex(index);
                }

                imageViewShow.setImageBitmap(currentVideoFrameBitmap);
            }
        });

    }
    /**
     * Slides the panel in from the handle's position; in landscape a collapsed panel starts one
     * navigation bar height further left.
     */
    private void playAnimation() {
        int[] location = new int[2];
        mExpendImageView.getLocationOnScreen(location);
        if (isLandscape && !isExtend) {
            animation(location[0] - getResources().getDimensionPixelSize(R.dimen.navigation_bar_height), 0f);
        } else {
            animation(location[0], 0f);
        }
    }
    /**
     * Opens the panel fully at x 0 and gives it its panel colours.
     */
    private void extendsView() {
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
        // Collapses the panel back to its starting x and clears its backgrounds.
        mLParams.x = mParamsX;
        isExtend = false;
        mMoevedLinearLayout.setLayoutParams(mLParams);
        mMoevedLinearLayout.setBackgroundResource(R.color.transparent);
        mMoevedTextViewLayout.setBackgroundResource(R.color.transparent);
    }
    /**
     * 收缩或展示 参数页面的动画过程
     *
     * @param currentX 当前结束是的X轴的位置
     * @param finalX   当前结束是的X轴结束的位置
     */
    public void animation(float currentX, float finalX) {
        // 200 ms horizontal slide from currentX to finalX.
        TranslateAnimation animation = new TranslateAnimation(currentX, finalX, 0, 0);
        animation.setDuration(200);
        mMoevedLinearLayout.startAnimation(animation);
    }
    /**
     * Resumes decoding; analysers are locked while the video plays.
     */
    private void startPlayThread() {
        isPlaying = true;
        mGuideJni.decoderResume();
        mControlVideoImg.setImageResource(R.drawable.video_play_normal);
        mVideoShow.setLockMove(true);
    }
    /**
     * Pauses decoding and unlocks analysers so they can be moved on the still picture.
     */
    private void pausePlayThread() {
        isPlaying = false;
        mGuideJni.decoderPause();
        mControlVideoImg.setImageResource(R.drawable.video_play_pause);
        mVideoShow.setLockMove(false);
    }
    /**
     * Stops the audio before stopping and closing the decoder.
     */
    public void closeIrgdVideo() {
        mPCMPlayer.stop();
        mGuideJni.decoderStopVideoDecode();
        mGuideJni.decoderClose();
    }
    /**
     * Copies the stored measurement parameters into the panel on the UI thread, but only while the
     * panel is hidden.
     */
    private void initParam() {
        handler.post(() -> {
            if (mParamSettingLayout.getVisibility() == View.GONE) {
                // 参数
                currentReflectT = reflectT / 10;
                // ZC08B versions and the micro lens keep distance in hundredths, others in tenths,
                // so 250 shows as 2.5 or 25.0.
                float multiple = DeviceUtils.isZC08B(versionName) ? 100.0f : (mFpgaTransferParams != null && mFpgaTransferParams.getLensID() == RtspConstants.LensType.LENS_MICRO) ? 100.0f : 10.0f;
                currentDistance = distance / multiple;
                currentHumidity = humidity;
                currentEmissType = emissType;
                currentEmiss = emiss;
                mParamSettingLayout.setDistance(currentDistance, versionName);
                mParamSettingLayout.setHumidity(currentHumidity);
                mParamSettingLayout.setEmiss(currentEmissType, currentEmiss);
                mParamSettingLayout.setReflectT(currentReflectT);
            }
        });
    }

    /**
     * Returns the first curve whose lens, range and gear all match; when none does, a new empty
     * CurveParam comes back, and callers check its curve_data.
     */
    private IrgdCustomParams.DeviceParam.CurveParam constructCurvParameter(int camera_range, int camera_gear, int camera_lens) {
        IrgdCustomParams.DeviceParam.CurveParam curveParams = new IrgdCustomParams.DeviceParam.CurveParam();
        List<IrgdCustomParams.DeviceParam.CurveParam> measure_paramList = irgdCustomParams.device_param.measure_param;
        for (int i = 0; i < measure_paramList.size(); i++) {
            IrgdCustomParams.DeviceParam.CurveParam calParam = measure_paramList.get(i);
            if (calParam.len == camera_lens && calParam.range == camera_range && calParam.gear == camera_gear) {
                Log.d("REFRESHTEMP", "camera_lens " + camera_lens + "   camera_gear    " + camera_gear + "  camera_range " + camera_range);
                curveParams = calParam;
                break;
            }
        }

        return curveParams;
    }

    //返回测温的数据结构体
    private TempParameter constructTempParameter(int camera_range, int camera_lens, int camera_gear, int distance, int humidity, int emissivity, int calibrationValue) {

        // Without curve data the parameter object is returned without a curve.
        IrgdCustomParams.DeviceParam.CurveParam curveParams = constructCurvParameter(camera_range, camera_gear, camera_lens);
        TempParameter tempParameter = new TempParameter(camera_range, camera_lens, camera_gear, distance, humidity, emissivity,calibrationValue);
        if (TextUtils.isEmpty(curveParams.curve_data)) {
            Log.d("constructTempParameter", "error not find measure param ");
        } else {
            tempParameter.construct(curveParams);
        }
        return tempParameter;
    }

    /**
     * Formats centre, maximum and minimum in the display unit, with out-of-range readings shown as
     * "<" or ">" a limit, and passes them with the extreme points to the cursor marks and the
     * centre label.
     */
    private void showMark() {
        String frameCenterText;
        String frameMaxText;
        String frameMinText;
        if (currentFrameCenterTemp >= LOW_LIMIT && currentFrameCenterTemp <= HIGH_LIMIT) {
            frameCenterText = ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(currentFrameCenterTemp))
                    + AppUnitManager.getTemperatureUnit(mContext);
        } else {
            if (currentFrameCenterTemp < LOW_LIMIT) {
                frameCenterText = "<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0));

            } else {
                frameCenterText = ">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1));
            }
        }

        if (currentFrameMaxTemp >= LOW_LIMIT && currentFrameMaxTemp <= HIGH_LIMIT) {
            frameMaxText = ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(currentFrameMaxTemp))
                    + AppUnitManager.getTemperatureUnit(mContext);
        } else {
            if (currentFrameMaxTemp < LOW_LIMIT) {
                frameMaxText = "<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0));

            } else {
                frameMaxText = ">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1));
            }
        }

        if (currentFrameMinTemp >= LOW_LIMIT && currentFrameMinTemp <= HIGH_LIMIT) {
            frameMinText = ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(currentFrameMinTemp))
                    + AppUnitManager.getTemperatureUnit(mContext);
        } else {
            if (currentFrameMinTemp < LOW_LIMIT) {
                frameMinText = "<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0));

            } else {
                frameMinText = ">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1));
            }
        }

        Log.d("MarkInfo", "HIGH_LIMIT      " + HIGH_LIMIT + "     currentFrameMinTemp      " + currentFrameMinTemp
                + "     光标显示的最高温" + frameMaxText + "光标显示的最低温" + frameMinText);

        mHighLowCursorMarkShow.setMarkInfo(maxTemperaturePoint, minTemperaturePoint, frameMaxText,
                frameMinText, frameCenterText, isShowCenter);
        mCenterTextView.setText(StringUtils.setCenterText(frameCenterText));
        // Emissivity is kept in hundredths, so 95 shows as ε=0.95.
        mCenterEmissTextView.setText("ε=" + (currentEmiss / 100f));

    }
    /**
     * 返回当前视频测温的AnalyserBean
     */
    public AnalyserBean calcVideoAnalyserTemparature(AnalysersInterface mAnalysersEntity) {
        // The calculator from message 293 computes the analyser's area readings, which are written
        // into its bean.
        mImageCalcTempUtils.calcVideoAnalyserTemparature(mAnalysersEntity);
        float avgTemp = mImageCalcTempUtils.getAnalyzeAvgTemperature();
        float maxTemp = mImageCalcTempUtils.getAnalyzeMaxTemperature();
        float minTemp = mImageCalcTempUtils.getAnalyzeMinTemperature();
        PointF maxPoint = mImageCalcTempUtils.getAnalyzeMaxPoint();
        PointF minPoint = mImageCalcTempUtils.getAnalyzeMinPoint();
        AnalyserBean mAnalyzer = mAnalysersEntity.getAnalyserEntity();
        mAnalyzer.setTempAvg(avgTemp);
        mAnalyzer.setTempMax(maxTemp);
        mAnalyzer.setMaxTempPoint(maxPoint);
        mAnalyzer.setTempMin(minTemp);
        mAnalyzer.setMinTempPoint(minPoint);
        return mAnalyzer;
    }

    /**
     * 返回当前视频测温的AnalyserBean
     */

    public AnalyserBean addTemparatureToVideoAnalyser(AnalysersInterface mAnalysersEntity, boolean isCanUseNativeMethod) {
        // The bean is updated in place and also returned.
        AnalyserBean mAnalyzer = mAnalysersEntity.getAnalyserEntity();

        float frameAreaMax, frameAreaMin, frameAreaAverage;
        PointF max = new PointF();
        PointF min = new PointF();
        PointF[] allPointsArr = mAnalysersEntity.getAllPoints();
        // ZC12 versions measure the area through the native helper, and there the extreme points
        // stay at new, unset PointF values.
        if (isCanUseNativeMethod) {  //方便进行NDK的方法全局测温。
            RealTimeCalcTempHelper.ReturnMeasureTemperature areaMeasureTemp = mRealTimeCalcUtils.getAreaReturnMeasureTemperature(allPointsArr, currentEmiss / 100f, true);
            frameAreaMax = areaMeasureTemp.getMax();
            frameAreaMin = areaMeasureTemp.getMin();
            frameAreaAverage = areaMeasureTemp.getAvg();

        } else {  //遍历Y16的值全局测温
            int sum = 0;
            short maxY16 = Short.MIN_VALUE;
            short minY16 = Short.MAX_VALUE;
            int len = allPointsArr.length;
            for (int j = 0; j < len; j++) {
                PointF allPointFInt = allPointsArr[j];
                // Points are mapped row by row: with a width of 256, point (10, 2) gives index
                // 522; indexes outside the frame are clamped to its first or last value.
                int index = (int) (allPointFInt.x + (allPointFInt.y * videoWidth));
                if (index >= currentFrameY16Data.length) {
                    index = currentFrameY16Data.length - 1;
                } else if (index < 0) {
                    index = 0;
                }
                short currentY16 = currentFrameY16Data[index];
                sum += currentY16;
                // >= makes the last point with the highest value win, while < keeps the first
                // point with the lowest.
                if (currentY16 >= maxY16) {
                    maxY16 = currentY16;
                    max = allPointFInt;
                }
                if (currentY16 < minY16) {
                    minY16 = currentY16;
                    min = allPointFInt;
                }
            }
            // The average Y16 is an integer division of the sum, converted to a temperature like
            // the extremes.
            frameAreaAverage = getTempByY16((short) (sum / len));
            frameAreaMax = getTempByY16(maxY16);
            frameAreaMin = getTempByY16(minY16);
        }

        mAnalyzer.setTempAvg(frameAreaAverage);
        mAnalyzer.setTempMax(frameAreaMax);
        mAnalyzer.setMaxTempPoint(max);
        mAnalyzer.setTempMin(frameAreaMin);
        mAnalyzer.setMinTempPoint(min);
        return mAnalyzer;
    }

    /*==================================================================================================================*/
    //region                                       Member variable

    //endregion

    /*==================================================================================================================*/
    //region                                       param


    //endregion

    /*==================================================================================================================*/
    //region                                       Private function

    private short getTempByCorrectY16(short y16) {
        // Only ZC16 versions with frame parameters get the shutter correction; other Y16 values
        // pass through unchanged.
        if (mFpgaTransferParams != null && DeviceUtils.isZC16(versionName)) {
            short fty16 = TempCorrectionUtils.getCorrectY16ByShutter(y16, mTempParameter, -1.0f, mFpgaTransferParams);
            return fty16;
        } else {
            return y16;
        }
    }

    /**
     * Converts a Y16 value to a temperature through ITAHelper after the optional correction; the
     * logged values are the stored parameters.
     */
    private float getTempByY16(short y16) {
        float t = mITAHelper.getTempByY16(getTempByCorrectY16(y16));

        Log.d("05878mq", "  emiss  " + emiss + "  distance  " + distance + "  humidity  " + humidity + "  reflectT  " + reflectT
                + "  temp  " + t);

        return t;
    }

    /**
     * Converts a temperature to the Y16 value renders compare against; ZC12 versions pass it
     * through the helper's matrix conversion as a one-value matrix.
     */
    private short getY16ByTemp(float t) {
        short needy16 = (short) mITAHelper.getY16ByTemp(t);

        if (DeviceUtils.isZC12(versionName)) {
            short[] needy16s = new short[]{needy16};
            short[] cc_res = mITAHelper.Y16MatrixConvert(needy16s, null,
                    (short) 0, false, false);
            needy16 = cc_res[0];
        }
        return needy16;
    }

    @Override
    public void cancel() {//取消拖动参数

        // The stored distance is an int, so the division truncates: 250 gives 2 with hundredths
        // and 25 with tenths.
        if (currentDistance != (DeviceUtils.isZC08B(versionName) ? (distance / 100) : ((mFpgaTransferParams == null || mFpgaTransferParams.getLensID() != 10) ? (distance / 10) : (distance / 100)))) {
            currentDistance = DeviceUtils.isZC08B(versionName) ? (distance / 100) : ((mFpgaTransferParams == null || mFpgaTransferParams.getLensID() != 10) ? (distance / 10) : (distance / 100));
            mParamSettingLayout.setDistance(DeviceUtils.isZC08B(versionName) ? (distance / 100) : ((mFpgaTransferParams == null || mFpgaTransferParams.getLensID() != 10) ? (distance / 10) : (distance / 100)), versionName);//还原距离的变化
        }

        // Each panel value that differs from the stored one is put back into the panel.
        if (currentHumidity != humidity) {
            currentHumidity = humidity;
            mParamSettingLayout.setHumidity(humidity);//还原湿度
        }

        if (currentEmissType != emissType || currentEmiss != emiss) {
            currentEmissType = emissType;
            currentEmiss = emiss;
            mParamSettingLayout.setEmiss(emissType, emiss);//还原发射率
        }

        if (currentReflectT != (reflectT / 10)) {
            currentReflectT = reflectT / 10;
            mParamSettingLayout.setReflectT(reflectT / 10);//还原环温
        }

        // 293: measurement parameters changed
        handler.sendEmptyMessage(293);
        showToast(R.string.restore_success);
    }

    @Override
    public void complete() {//应用参数


        // Converts the panel values back to stored units: reflected temperature times 10 and
        // distance times 10 or 100, so 2.5 with tenths becomes 25.
        reflectT = (currentReflectT) * 10;
        distance = (int) ((DeviceUtils.isZC08B(versionName) ? (currentDistance * 100) : ((mFpgaTransferParams == null || mFpgaTransferParams.getLensID() != 10) ? (currentDistance * 10) : (currentDistance * 100))));
        humidity = currentHumidity;
        emissType = currentEmissType;
        emiss = currentEmiss;

        handler.sendEmptyMessage(293);

        showToast(R.string.apply_success);

        // The panel closes after applying.
        switchToObjectButton();
    }

    @Override
    public void onEmissivityChange(int pmEmissType, int pmEmissValue) {
        // Emissivity changes apply at once, to both the panel values and the stored ones.
        currentEmiss = pmEmissValue;
        currentEmissType = pmEmissType;

        emissType = currentEmissType;
        emiss = currentEmiss;
        //更新分析模块界面
        handler.sendEmptyMessage(293);
    }

    @Override
    public void onReflectTChange(int newReflectT) {
        // The panel value is converted to Celsius and truncated before storing in tenths: 77 °F
        // gives 25 and is stored as 250.
        currentReflectT = (int) AppUnitManager.getC(mContext, newReflectT);
        reflectT = currentReflectT * 10;

        handler.sendEmptyMessage(293);
    }

    @Override
    public void onDistanceChange(float distance) {
        // The distance is truncated before scaling, so 2.7 becomes 2 and is stored as 20 with
        // tenths.
        currentDistance = (int) distance;
        this.distance = (int) ((DeviceUtils.isZC08B(versionName) ? (currentDistance * 100) : ((mFpgaTransferParams == null || mFpgaTransferParams.getLensID() != 10) ? (currentDistance * 10) : (currentDistance * 100))));
        //更新分析模块界面
        handler.sendEmptyMessage(293);
    }

    @Override
    public void onHumidityChange(int nhumidity) {
        // Humidity changes are stored in both places and recalculated at once.
        currentHumidity = nhumidity;
        humidity = currentHumidity;
        //更新分析模块界面
        handler.sendEmptyMessage(293);
    }


    @Override
    public void sendAutoDimmerMode() {
    }

    @Override
    public void manualDimming() {
        // Manual dimming from the tape only locks the range.
        isLock = true;
    }

    @Override
    public void onColorTapePopup() {
    }

    @Override
    public void sendDimming(float minTemp, float maxTemp) {
        // Locks the tape, stores the limits that changed as Celsius mapping values rounded by
        // saveOnPoint, and redraws; 98.6 °F becomes a 37.0 mapping.
        isLock = true;
        if (currentFramecolorTapMaxTemp != maxTemp) {
            currentFramecolorTapMaxTemp = maxTemp;
            currentFrameMaxMapping = ConvertDataTypeUtils.saveOnPoint(AppUnitManager.getC(mContext, currentFramecolorTapMaxTemp));
        }

        if (currentFramecolorTapMinTemp != minTemp) {
            currentFramecolorTapMinTemp = minTemp;
            currentFrameMinMapping = ConvertDataTypeUtils.saveOnPoint(AppUnitManager.getC(mContext, currentFramecolorTapMinTemp));
        }

        hightLowTchanged();
    }

    @Override
    public void setLock(float minTemp, float maxTemp) {
    }

    //等温线发生变化
    @Override
    public void onIsothermChanged(Isotherm isotherm) {
    }

    @Override
    public void onAfterUpChanged(Isotherm isotherm) {
        // An isotherm edit on the tape is applied when the finger lifts, through a redraw.
        handler.sendEmptyMessage(292);
    }

    @Override
    public void getLeftItemIndex(int itemIndex) {

    }

    @Override
    public void onHighWheelChanged(float maxMapping, float minMapping) {
    }

    @Override
    public void onLowWheelChanged(float maxMapping, float minMapping) {
    }


    private void hightLowTchanged() {
        // 292: isotherm / colour tape changed
        handler.sendEmptyMessage(292);
    }

    @Override
    public void manualDimmingInTemp(float minTemp, float maxTemp) {

    }

    /**
     * The max, min and average settings form one of eight combinations, and exactly one of these
     * checks matches it.
     */
    private void updateAnalyserMarkType(AnalyserBean analyserModel) {
        boolean highAnalyze = AppSettingManager.getMaxAnalyzeStatus(mContext);
        boolean lowAnalyze = AppSettingManager.getMinAnalyzeStatus(mContext);
        boolean avgAnalyze = AppSettingManager.getAvgAnalyzeStatus(mContext);

        //不都选时，也算是一种type none,high,low,avg,highandlow,highandavg,lowandavg,allselected
        if (!highAnalyze && !lowAnalyze && !avgAnalyze) {
            analyserModel.setMarkType(AnalyserMarkType.NONE);
        }
        if (highAnalyze && !lowAnalyze && !avgAnalyze) {
            analyserModel.setMarkType(AnalyserMarkType.HIGH);
        }
        if (!highAnalyze && lowAnalyze && !avgAnalyze) {
            analyserModel.setMarkType(AnalyserMarkType.LOW);
        }
        if (!highAnalyze && !lowAnalyze && avgAnalyze) {
            analyserModel.setMarkType(AnalyserMarkType.AVG);
        }
        if (highAnalyze && lowAnalyze && !avgAnalyze) {
            analyserModel.setMarkType(AnalyserMarkType.HIGH_LOW);
        }
        if (highAnalyze && !lowAnalyze && avgAnalyze) {
            analyserModel.setMarkType(AnalyserMarkType.HIGH_AVG);
        }
        if (!highAnalyze && lowAnalyze && avgAnalyze) {
            analyserModel.setMarkType(AnalyserMarkType.LOW_AVG);
        }
        if (highAnalyze && lowAnalyze && avgAnalyze) {
            analyserModel.setMarkType(AnalyserMarkType.HIGH_AVG_LOW);
        }
    }

    /**
     * Adds an analyser of the given shape with the current measurement parameters when fewer than
     * 4 of that shape exist; the list is refreshed either way.
     */
    private void addAnalysers(AnalyserType type) {
        if (mManagerAnalyser.getAnalyserNums(type) < 4) {
            AnalyserBean analyser = new AnalyserBean();
            analyser.setAnalyserType(type);
            analyser.setDistance(distance);
            analyser.setEmiss(emiss);
            analyser.setEmissType(emissType);
            analyser.setHumidity(humidity);
            analyser.setReflectT(reflectT);
            // With analysis off the analyser shows no marks.
            if (analyzeStatus) {
                updateAnalyserMarkType(analyser);

            } else {
                analyser.setMarkType(AnalyserMarkType.NONE);
            }

            mManagerAnalyser.addDefaultAnalyser(analyser);
        } else {
            showToast(R.string.item_analyser_num_max_tip);
        }
        updateAnalyserTemperature(false);

    }


    @Override
    public void onClick(View v) {

        // ZC17 versions lay out their pages as objects then temperature difference; the others put
        // the isotherm page first.
        if (DeviceUtils.isZC17(versionName)) {
            if (viewPagerPosition == 0) {
                // Adding stops at ALL_ANALYSER_NUM_MAX analysers; adding also opens the panel and
                // pauses playback.
                if (mManagerAnalyser.getAllAnalyserNums() >= ALL_ANALYSER_NUM_MAX) {
                    showToast(R.string.all_analyser_num_max_tip);
                    return;
                }
                extendsView();
                pausePlayThread();
                switch (v.getId()) {
                    case R.id.object_line:
                        addAnalysers(AnalyserType.LINE);
                        break;
                    case R.id.object_square:
                        addAnalysers(AnalyserType.RECT);
                        break;
                    case R.id.object_circle:
                        addAnalysers(AnalyserType.ELLIPSE);
                        break;
                    case R.id.object_point:
                        addAnalysers(AnalyserType.POINT);
                        break;
                    case R.id.object_hexagon:
                        addAnalysers(AnalyserType.HEXAGON);
                        break;
                }

            } else if (viewPagerPosition == 1) {
                switch (v.getId()) {
                    case R.id.temp_diff_layout:
                        // Difference mode needs at least two analysers; entering it pauses
                        // playback, and the object buttons are disabled while it is on.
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
                        checkObjects(!isDeltaTMode);

                        if (isDeltaTMode) {
                            pausePlayThread();
                            mTempDiffImageView.setImageResource(R.drawable.temp_diff_selected);

                            mTempDiffTextView.setTextColor(ContextCompat.getColor(mContext, R.color.info_text_color));
                            showToast(R.string.select_temp_diff_title);
                        } else {
                            mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);

                            mTempDiffTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        }
                        mVideoShow.setDiffTempMode(isDeltaTMode);
                        mVideoShow.setLockMove(isDeltaTMode);
                        updateAnalyserTemperature(false);
                        break;
                }

            }
        } else {
            if (viewPagerPosition == 0) {
                // A locked tape ignores isotherm buttons.
                if (mColoredTapeView.isLock()) {
                    showToast(getResources().getString(R.string.lock_tip));
                    return;
                }
                // The frame extremes are in tenths of the display unit, as the tape holds its
                // isotherm, and truncated, so a maximum of 36.57 °C gives 365.
                final int tempHigh = (int) (convertTemperatureToRightUnit(currentFrameMaxTemp) * 10);
                final int templow = (int) (convertTemperatureToRightUnit(currentFrameMinTemp) * 10);
                final int tempMiddle;

                switch (v.getId()) {
                    case R.id.guide_none_isotherm:
                        synchronizedIsotherm(Isotherm.IsothermType.None.getValue(), tempHigh, templow, currentIsoColor, currentisoOthercolor, true);
                        break;
                    case R.id.guide_low_isotherm:
                        // Midpoint of the frame range, e.g. (365 + 200) / 2 = 282.5, truncated to 282.
                        tempMiddle = (int) ((tempHigh + templow) / 2.0f);

                        if (currentisoOthercolor == 0)
                            currentisoOthercolor = mLowIsothermColor;
                        synchronizedIsotherm(Isotherm.IsothermType.Low.getValue(), tempHigh, tempMiddle, currentIsoColor,
                                currentisoOthercolor, true);

                        break;
                    case R.id.guide_high_isotherm:
                        tempMiddle = (int) ((tempHigh + templow) / 2.0f);

                        if (currentIsoColor == 0)
                            currentIsoColor = mHighIsothermColor;
                        synchronizedIsotherm(Isotherm.IsothermType.High.getValue(), tempMiddle, templow, currentIsoColor,
                                currentisoOthercolor, true);
                        break;
                    case R.id.guide_middle_isotherm:
                        // The middle band lies between one and two thirds of the frame range: with
                        // 365 and 200 the values passed are 310 and 255.
                        final int tempMiddleLow = (int) ((tempHigh - templow) * 2f / 3.0f + templow);
                        final int tempMiddleHigh = (int) ((tempHigh - templow) / 3.0f + templow);
                        if (currentIsoColor == 0)
                            currentIsoColor = mMiddleIsothermColor;
                        // The code passed depends on DeviceUtils.isZC08() and isZC16(), in step
                        // with synchronizedIsotherm, where 3 and 4 swap meaning on those devices.
                        synchronizedIsotherm(!DeviceUtils.isZC08() && !DeviceUtils.isZC16() ? Isotherm.IsothermType.Middle.getValue() : Isotherm.IsothermType.HighLow.getValue(),
                                tempMiddleLow, tempMiddleHigh, currentIsoColor, currentisoOthercolor, true);
                        break;
                    case R.id.guide_highlow_isotherm:
                        if (currentIsoColor == 0)
                            currentIsoColor = mHighIsothermColor;
                        if (currentisoOthercolor == 0)
                            currentisoOthercolor = mLowIsothermColor;
                        final int tempMiddleLowHL = (int) ((tempHigh - templow) * 2f / 3.0f + templow);
                        final int tempMiddleHighHL = (int) ((tempHigh - templow) / 3.0f + templow);
                        synchronizedIsotherm(!DeviceUtils.isZC08() && !DeviceUtils.isZC16() ? Isotherm.IsothermType.HighLow.getValue() : Isotherm.IsothermType.Middle.getValue(),
                                tempMiddleLowHL, tempMiddleHighHL, currentIsoColor, currentisoOthercolor, true);
                        break;
                    default:
                        break;
                }
                // Every isotherm button redraws the frame, including the none button.
                handler.sendEmptyMessage(292);
            } else if (viewPagerPosition == 1) {

                // The object page adds analysers with the same total limit and pause as on ZC17.
                if (mManagerAnalyser.getAllAnalyserNums() >= ALL_ANALYSER_NUM_MAX) {
                    showToast(R.string.all_analyser_num_max_tip);
                    return;
                }
                extendsView();
                pausePlayThread();
                switch (v.getId()) {
                    case R.id.object_line:
                        addAnalysers(AnalyserType.LINE);
                        break;
                    case R.id.object_square:
                        addAnalysers(AnalyserType.RECT);
                        break;
                    case R.id.object_circle:
                        addAnalysers(AnalyserType.ELLIPSE);
                        break;
                    case R.id.object_point:
                        addAnalysers(AnalyserType.POINT);
                        break;
                    default:
                        break;
                }

            } else if (viewPagerPosition == 2) {
                switch (v.getId()) {
                    case R.id.temp_diff_layout:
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
                        checkObjects(!isDeltaTMode);

                        if (isDeltaTMode) {
                            pausePlayThread();
                            mTempDiffImageView.setImageResource(R.drawable.temp_diff_selected);

                            mTempDiffTextView.setTextColor(ContextCompat.getColor(mContext, R.color.info_text_color));
                            showToast(R.string.select_temp_diff_title);
                        } else {
                            mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);

                            mTempDiffTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        }
                        mVideoShow.setDiffTempMode(isDeltaTMode);
                        mVideoShow.setLockMove(isDeltaTMode);
                        updateAnalyserTemperature(false);
                        break;
                }

            }
        }

    }

    /**
     * Enables and fades the line, rectangle, circle and point buttons together; the hexagon button
     * is left as it is.
     */
    private void checkObjects(boolean isOn) {
        mLineObjectImageView.setAlpha(isOn ? 1.0f : 0.3f);
        mLineObjectImageView.setEnabled(isOn);
        mSquareObjectImageView.setAlpha(isOn ? 1.0f : 0.3f);
        mSquareObjectImageView.setEnabled(isOn);
        mCircleObjectImageView.setAlpha(isOn ? 1.0f : 0.3f);
        mCircleObjectImageView.setEnabled(isOn);
        mPointObjectImageView.setAlpha(isOn ? 1.0f : 0.3f);
        mPointObjectImageView.setEnabled(isOn);
    }

    //endregion


    /*==================================================================================================================*/
    //region                                       View

    private void resetClearAnalyzeLayout() {
        // The clear button is faded and not clickable while no analysers exist.
        if (mManagerAnalyser.getAllAnalyser().isEmpty()) {
            mClearAnalyzeLayout.setAlpha(0.3f);
            mClearAnalyzeLayout.setClickable(false);
        } else {
            mClearAnalyzeLayout.setAlpha(1.0f);
            mClearAnalyzeLayout.setClickable(true);
        }
    }

	/*==================================================================================================================*/
    //region                                       Method

    private int getPaletteIndexFor12(int paletteIndex) {
        // Maps a list position to the renderer's palette index on ZC12 versions: 3 gives 12, and 0
        // or any unlisted position gives 0.
        int rePaletteIndex = 0;
        switch (paletteIndex) {
            case 1:
                rePaletteIndex = 2;
                break;
            case 2:
                rePaletteIndex = 9;
                break;
            case 3:
                rePaletteIndex = 12;
                break;
            case 4:
                rePaletteIndex = 4;
                break;
            case 5:
                rePaletteIndex = 11;
                break;
            case 6:
                rePaletteIndex = 3;
                break;
            case 7:
                rePaletteIndex = 5;
                break;
            case 8:
                rePaletteIndex = 14;
                break;
            case 9:
                rePaletteIndex = 1;
                break;
            case 10:
                rePaletteIndex = 22;
                break;
            case 11:
                rePaletteIndex = 25;
                break;
            default:
                break;
        }


        return rePaletteIndex;
    }

    private void orientationChangeDestory() {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

	/*==================================================================================================================*/
    //endregion

    //endregion

    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs after RequestDataTask, once the first frame has filled the buffers: it makes the
         * grey source from the current frame and builds one thumbnail per raw palette, then one
         * per server palette.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            // mPalletList is locked while it is cleared and refilled.
            synchronized (mPalletList) {
                mPalletList.clear();
                // The grey source uses the current dimming limits, and auto dimming only when the
                // tape is unlocked.
                NativeMethod.convertY16ToY8(currentFrameY16Data, y8data, 1.0f, mBrightNess,
                        mContrast, videoWidth, videoHeight, dimmingMaxY16, dimmingMinY16, !isLock);
                for (int i = 0; i < mRaw.length; i++) {
                    addPalletList(mRaw[i]);
                }
                if (palette_list != null && palette_list.size() > 0) {
                    for (PaletteEntity entity : palette_list) {
                        addCustomBitmapBean(entity);
                    }
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            // Back on the UI thread, the grid receives the finished list.
            mPalletGLAdapter.setData(mPalletList);
        }
    }
}
