package com.valvatec.capp.activity.album;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valvatec.capp.R;
import com.valvatec.capp.activity.analyze.AlalyzeTemperature;
import com.valvatec.capp.activity.analyze.bean.WheelDialogBean;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.activity.home.view.HighLowCursorMarkShow;
import com.valvatec.capp.adapter.AnalyserInfoListAdapter;
import com.valvatec.capp.adapter.AnalyzePalletAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.BitmapBean;
import com.valvatec.capp.colorpick.PaletteEntity;
import com.valvatec.capp.dialog.HsbDialog;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.popupwindow.AnalyserDetailPopupWindow;
import com.valvatec.capp.popupwindow.DelectAnalyserPopupWindow;
import com.valvatec.capp.utils.FastCallkInterceptor;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.capp.view.CustomButtonView;
import com.valvatec.capp.view.FocusImageView;
import com.valvatec.capp.view.LineMenu;
import com.valvatec.capp.view.VideoSeekBar2;
import com.valvatec.guidejui.Analyser;
import com.valvatec.guidejui.VideoHeader;
import com.valvatec.image.ImageCalcTempUtilsT664;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.helper.CallbackView;
import com.valvatec.infrared.temp.helper.ITAHelper;
import com.valvatec.infrared.temp.helper.RealTimeCalcTempHelper;
import com.valvatec.infrared.temp.helper.RtspY16Presenter;
import com.valvatec.infrared.temp.model.TempParameter;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.valvatec.rtsp.client.audio.PCMPlayer;
import com.valvatec.video.GuideVideoApi;
import com.valvatec.video.IrgdCustomParams;
import java.util.ArrayList;
import java.util.List;

/*
 * Screen for playing back and analysing a recorded infrared video.
 */
public class ZC08AnalyzeVideoActivity extends BaseActivity implements KParameterView.ParameterListener, ColoredTapeView.OnColoredTapeListener, DialogInterface.OnDismissListener, View.OnClickListener, ViewPager.OnPageChangeListener, CallbackView {

    private String TAG = "ZC08AnalyzeVideo";
    private String versionName;//版本号
    private String filePath;//需要打开的文件路径
    private Context mContext;
    private HandlerThread playVideovThread;
    /**
     * A Handler only runs its work on playVideovThread if it is built from that thread's Looper,
     * which exists only after the thread has been started.
     */
    private Handler playVideoHandler;
    private SaveInstanceData videoParcelableData;
    private String sourcePath;//字节流文件路径
    private int videoLength;//视频长度
    private byte[] y8data;//一帧的y8数据
    /**
     * A separate instance from mClickCallkInterceptor, so video-control taps and other clicks are
     * throttled apart and never block each other.
     */
    private FastCallkInterceptor mVideoCallkInterceptor = new FastCallkInterceptor(1000);
    private FastCallkInterceptor mClickCallkInterceptor = new FastCallkInterceptor(1000);
    //视频播放 {
    private GuideVideoApi mGuideJni;
    private ImageCalcTempUtilsT664 mImageCalcTempUtils;
    private boolean prePlayState;

    private View tempDiffView;
    View isothermView;


    //温度参数布局{
    //底部背景
    private RelativeLayout mLinemenuLayout;
    private LineMenu mLineMenu;
    private int[] mFalseColorY8;
    private int[] mRaw;
    private int colnum;
    private float currentFrameMinMapping;
    private float currentFrameMaxMapping;
    private float currentFramecolorTapMinTemp, currentFramecolorTapMaxTemp;
    private FrameLayout mContentFrameLayout;
    private LinearLayout mMoevedLinearLayout;
    private LinearLayout mMoevedTextViewLayout;
    private ColoredTapeView mColoredTapeView;

    private HighLowCursorMarkShow mHighLowCursorMarkShow;
    private ImageView mHighLowImageView;

    private Bitmap mShowBitmap;
    private Bitmap mRightBitmap;
    private float ratio;
    private int videoWidth, videoHeight, videoSeekBarWidth;
    private float mDownX;
    private int mParamsX;

    //伪彩显示{
    private ImageView mMenuButton;
    private View mConentView;
    private PopupWindow mPalletPopupWindow;
    private ClickImageView mPalletBack;
    private GridView mGLGridView;
    private AnalyzePalletAdapter mPalletGLAdapter;

    private float maxTemperature, minTemperature;
    private ImageView mHighIsothermImageView;
    private ImageView mLowIsothermImageView;
    private ImageView mMiddleImageView;
    private TextView mTempDiffTextView, mTemperatureUnitText, mCenterTextView, mCenterEmissTextView;
    private boolean isDeltaTMode;
    private ImageView mTempDiffImageView;
    //温度差 显示模式{
    private LinearLayout mTempDiffLayout;
    //二次元对话框
    private WheelDialogBean wheelDialogBean;
    //隐藏参数调节布局
    private LinearLayout indicatorLayout;
    private IntegerWheelDialog integerWheelDialog;

    private HsbDialog mCustomColorTapeDialog;//自定义色带
    private int[] customColorArray;//自定义色带中的Array
    private int h, s, b;
    /**
     * These are colour resource IDs, not ARGB values; they must be resolved through the resources
     * before being drawn. Ten entries, so valid indexes are 0 to 9.
     */
    private int[] colorArrays = new int[]{R.color.red, R.color.orange, R.color.yellow, R.color.green,
            R.color.blueness, R.color.blue, R.color.purple, R.color.magenta, R.color.white, R.color.pink};
    ;
    //参数布局控件{
    //等温布局
    private KParameterView mParamSettingLayout;

    //菜单布局{
    private DirectionalViewPager mViewPager;
    //数据保存的集合
    private List<View> mViewList;
    private int viewPagerPosition = 0;
    private boolean isExtend = false;
    private boolean waitToloadFirstSuccess = true;
    private boolean firstLoading = true;
    private boolean refreshComplete = true;
    //引导页的点
    private ImageView[] tips;
    private long LastOrientationChangeFlagTime;
    private long lastTime;
    private long lastTime2;
    //析点{
    private List<AnalyserBean> analyserBeanList;
    //引导页的布局
    private View objectView;
    //析点逻辑
    private ManagerAnalyser mManagerAnalyser;
    //..种类
    private CustomButtonView mObjectButtonView;
    private CustomButtonView mParamButtonView;
    private ArrayList<AnalysersInterface> analysersInterfaceList;
    //分析点信息
    private ListView mAnalyserInfoListView;
    private AnalyserInfoListAdapter mAnalyserInfoListAdapter;
    //..种类的布局
    private FrameLayout mObjectBottomLayout;
    private ImageView mPointObjectImageView;
    private ImageView mLineObjectImageView;
    private ImageView mCircleObjectImageView;
    private ImageView mSquareObjectImageView;
    private ImageView mHexagonObjectImageView;
    //析点数量
    private static int ALL_ANALYSER_NUM_MAX = 10;
    /**
     * Per-kind cap, kept well below the overall cap of ten.
     */
    private static final int ITEM_ANALYSER_NUM_MAX = 4;
    //添加析点动态布局
    private AbsoluteLayout.LayoutParams mLParams;
    //析点数据
    private AnalyserDetailPopupWindow mAnalyserDetailPopupWindow;
    //移动析点
    private FocusImageView mExpendImageView;
    private float currentDistance;
    //删除监听
    private DelectAnalyserPopupWindow mDelectAnalyserPopupWindow;

    //视频播放进度条
    private VideoSeekBar2 mVideoSeekBar;
    //播放/暂停键
    private ImageView mControlVideoImg;
    private ImageView mControlExpandCollect;

    private TextView mClearTv;
    private ImageView mClearIv;
    private FrameLayout mClearAnalyzeLayout;//清除析点图标布局

    private FrameLayout.LayoutParams frameLayoutParams;
    private boolean isLandscape;
    private OrientationEventListener mOrientationListener;

    private TempParameter mTempParameter;

    private ClickImageView mBackClickImageView;
    private RtspY16Presenter mRtspY16Presenter;

    /**
     * A 16-bit sample takes two bytes, so a 256x192 frame is 98,304 bytes in this array but 49,152
     * elements in the short form.
     */
    private byte[] currentFrameY16ByteData;
    /**
     * Java short is signed, so a 16-bit sample above 32767 reads back negative unless masked with
     * 0xFFFF before use as an unsigned value.
     */
    private short[] currentFrameY16Data;

    private float currentFrameMinTemp;
    private float currentFrameMaxTemp;
    private float currentFrameCenterTemp;
    private float backMinTemperature;
    private float backMaxTemperature;
    //获取最高温 最低温的点
    private PointF minTemperaturePoint, maxTemperaturePoint;
    private ArrayList<Analyser> currentFrameAnalyserArrayList;
    //板块帧布局
    private FrameLayout mFrameLayout;
    //视频显示图层
    private AnalyserIfrCameraShow mVideoShow;
    private FrameLayout.LayoutParams imageViewShowLayout;
    private ImageView imageViewShow;
    private GuideCameraConfig guideCameraConfig;
    /**
     * Codes must stay distinct from one another. Note that 0x123 belongs to REFRESHCOMPLETE below,
     * not to the next constant in order.
     */
    private static final int LOADFIRSTSUCCESS = 0x120;
    private static final int REFRESHVIEW = 0x121;
    private static final int REFRESHTEMP = 0x122;
    private static final int REFESHPARAMCHAGE = 0x124;
    private static final int REFRESHCOMPLETE = 0x123;
    private static final int REFESHPARAMCHAGEWANDTEMP = 0x125;
    private static final String KEY = "Guide Device Type";
    private String deviceType;
    //位图显示{
    private Bitmap currentVideoFrameBitmap;
    private int ifrRawWidth;
    private int ifrRawHeight;
    private int ifrWidth;
    private int ifrHeight;
    private int ifrNoramlHeight, ifrNormalWidth;
    private boolean analyzeStatus;

    private byte[] itaPackageData;
    private boolean isLock;
    private boolean isTouch;
    private boolean isShowCenter;
    private int isothermType;
    private boolean isManualClose;
    private FPGATransferParameter mFpgaTransferParams;

    private int currentHumidity, currentEmiss, currentIsoColor, currentisoOthercolor,currentEmissType;
    private int currentReflectT;
    private int currentPalletIndex;

    private int oraginalHumidity, oraginalEmiss;
    private int distance;
    private int atmosphericT;
    private int opticalTransmittance;
    private int emiss;
    private int humidity;
    private int HIGH_LIMIT;
    private int LOW_LIMIT;
    private int oraginalDistance;
    private int oraginalEmissType;
    private int showMarkIndex;
    private int oraginalReflectT;
    private VideoHeader videoHeader;
    private boolean mIsLand = false;
    private IrgdCustomParams irgdCustomParams;
    //控制左右菜单
    private boolean mClick = false;
    private boolean mClickLand = true;
    private boolean mClickPort = true;
    private int reflectT;
    protected byte[] y16HeadBytes;
    /**
     * Signed shorts, so the same 0xFFFF masking applies when these hold values above 32767.
     */
    private short dimmingMaxY16, dimmingMinY16;
    private int mAmbient;
    private int mHighIsothermColor;
    private int mLowIsothermColor;

    private int emissType;
    private boolean isMove = false;
    private int plattleReflectArray[];
    private int mMiddleIsothermColor;
    private ImageView mNoneImageView;
    private int normalColorTapeCount;

    private int[] fireScenePalletInt, rescuePalletInt, heatDetectPalletInt, baseBarPalletInt, blackWhiteBarPalletInt, falseColorY8,paletteArr;

    private int[] colorPaltterIDs;

    private PCMPlayer mPCMPlayer;
    private RealTimeCalcTempHelper mRealTimeCalcUtils;
    private String temperatureUnit;
    /**
     * Created with the activity, so it is non-null from construction.
     */
    private List<AlalyzeTemperature> mAnalyserList = new ArrayList<>();
    private ITAHelper mITAHelper;

    /**
     * Created with the activity, so it is non-null from construction.
     */
    private ArrayList<BitmapBean> mPalletList = new ArrayList<>();

    /**
     * Created with the activity, so it is non-null from construction.
     */
    private ArrayList<PaletteEntity> palette_list = new ArrayList<PaletteEntity>();

    private int dialogType = 0;//0为等温线变换值，1为等温线温区
    private boolean isCustomPalette = false;// 自定義色带
    /**
     * -1 is never a valid list index, so at start it cannot be mistaken for a real palette entry.
     */
    private int customPaletteIndex = -1;
    private int mContrast = 70;
    private int mBrightNess = 50;


    /**
     * volatile makes a write from one thread visible to readers on another, such as the player
     * thread, without locking; it does not make a read-then-write on this flag atomic. It starts
     * true.
     */
    private volatile boolean isPlaying = true;


}
