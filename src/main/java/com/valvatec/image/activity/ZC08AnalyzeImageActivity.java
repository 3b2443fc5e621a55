package com.valvatec.image.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.DirectionalViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.valvatec.capp.AppUnitManager;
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
import com.valvatec.capp.dialog.HsbDialog;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.popupwindow.AnalyserDetailPopupWindow;
import com.valvatec.capp.popupwindow.DelectAnalyserPopupWindow;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.FileUtil;
import com.valvatec.capp.utils.LanguageUtil;
import com.valvatec.capp.utils.SdCardUtils;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.capp.view.CustomButtonView;
import com.valvatec.capp.view.FocusImageView;
import com.valvatec.capp.view.LineMenu;
import com.valvatec.image.EqualLine;
import com.valvatec.image.ImageCalcTempUtilsT664;
import com.valvatec.image.thread.RunSingleThread;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.helper.ITAHelper;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.infrared.temp.utils.TempUtils;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.PathView;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.ndt.capp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for analysing one saved infrared image, whose path arrives in the "ifr_full_path" intent
 * extra. The activity is its own listener for the wheel dialog, dialog dismissal, the colour tape
 * and the parameter panel.
 */
public class ZC08AnalyzeImageActivity extends BaseActivity implements IntegerWheelDialog.OnTextChangListener, DialogInterface.OnDismissListener, ColoredTapeView.OnColoredTapeListener, KParameterView.ParameterListener {

    private Context mContext = this;

    private static final String TAG = "ZC08AnalyzeImage";

    private static final int ALL_ANALYSER_NUM_MAX = 35;
    private static final int ITEM_ANALYSER_NUM_MAX = 35;
    private View isothermView;
    private View objectView;
    private View tempDiffView;
    private ClickImageView mBackClickImageView;
    private Bitmap mBitmap;
    private Bitmap mRightBitmap;
    private Bitmap mShowBitmap;

    private MarkFlag markFlag = new MarkFlag();
    private short[] y16HeadShorts;
    private short y16Shorts[];
    private short imageMaxY16;
    private short imageMinY16;
    private float imageMaxT;
    private PointF imageMaxTPoint;
    private float imageMinT;
    private PointF imageMinTPoint;
    private float imageCenterT;

    private int[] colorPaltterIDs;
    private FrameLayout mFrameLayout;

    private RelativeLayout mLinemenuLayout;
    private CustomButtonView mObjectButtonView;
    private CustomButtonView mParamButtonView;
    private RelativeLayout rlColorTape;
    private FrameLayout mObjectBottomLayout;
    private ColoredTapeView mColoredTapeView;
    private AnalyserIfrCameraShow mAnalyserIfrCameraShow;
    private LineMenu mLineMenu;
    private KParameterView mParamSettingLayout;
    private ImageView mLockUnLockIv;

    private LinearLayout indicatorLayout;
    private ImageView tips[];
    private LinearLayout mMoevedLinearLayout;
    private LinearLayout mMoevedTextViewLayout;
    private AbsoluteLayout.LayoutParams mLParams;
    private int mParamsX;
    private FocusImageView mExpendImageView;
    private FrameLayout mClearAnalyzeLayout;
    private TextView mClearTv;
    private ImageView mClearIv;
    private ImageView mMiddleImageView;
    private ImageView mHighLowImageView;
    private ImageView mLowIsothermImageView;
    private ImageView mHighIsothermImageView;
    private ImageView mNoneImageView;
    private ImageView mHexagonObjectImageView;
    private ImageView mLineObjectImageView;
    private ImageView mSquareObjectImageView;
    private ImageView mCircleObjectImageView;
    private ImageView mPointObjectImageView;
    private ImageView mPointPolygonImageView;
    private ImageView mPointAiPolygonImageView;
    private float mDownX;
    private List<View> mViewList;
    private IntegerWheelDialog integerWheelDialog;
    private LinearLayout mTempDiffLayout;
    private TextView mTempDiffTextView;
    private DirectionalViewPager mViewPager;
    private ImageView mMenuButton;
    private ImageView mTempDiffImageView;

    private int mPreviewPaletteIndex;//预览的伪彩板编号
    private int mSavePaletteIndex;
    private int [] baseBarPalletInt;
    private int [] blackWhiteBarPalletInt;
    private int [] fireScenePalletInt;
    private int [] rescuePalletInt;
    private int [] heatDetectPalletInt;
    private Isotherm mIsotherm;

    private EqualLine mEqualLine;
    private ListView mAnalyserInfoListView;
    private boolean isAddIsotherm = false;
    private boolean isObjectButton = true;

    private View mConentView;
    private FrameLayout mContentFrameLayout;

    private boolean isLandscape;
    private int[] colorArrays = {R.color.red, R.color.orange, R.color.yellow, R.color.green, R.color.blueness, R.color.blue, R.color.purple, R.color.magenta, R.color.white,
            R.color.pink};
    private AnalyserInfoListAdapter mAnalyserInfoListAdapter;
    private List<AlalyzeTemperature> mAnalyserList = new ArrayList<>();
    private boolean isFirstLoad;
    private ArrayList<AnalysersInterface> analysersInterfaceList;
    private String customPalettePath;
    private int[] customColorArray;
    private boolean isT664 = false;
    private GridView mGLGridView;
    private boolean isSwitchPalette = false;
    private int scale = 1;
    private AnalyzePalletAdapter mPalletGLAdapter;
    private ArrayList<BitmapBean> mPalletList = new ArrayList<BitmapBean>();
    private PopupWindow mPalletPopupWindow;
    private int dialogType = 0;

    private String mCurrLanguage;

    private DialogCircleProgress mProgressDialog;
    public String mFileThumbnailPath;
    private T664IrParams mGuideIrImageBaseInfo;

    private ClickImageView mPalletBack;
    private String temperatureUnit;
    private TextView mObjectTempText;
    private TextView mTemperatureUnitText;
    private boolean isShowHighWheel;
    private boolean isShowLowWheel;
    private DrawBitmapMarkHelper mDrawBitmapMarkHelper;
    private HighLowCursorMarkShow mHighLowCursorMarkShow;
    private Point[] dstPoints;
    private RunSingleThread mRunInOtherHandler;
    private String ifrImagePath;
    private ImageCalcTempUtilsT664 mImageCalcTempUtils;
    private PathView pathTouchView;
    private FPGATransferParameter mFPGATransferParams;

    /**
     * One switch per overlay item: logo, emissivity, reflected temperature, humidity, distance and
     * date. All of them start false.
     */
    public class MarkFlag {
        boolean mIsLogoOn;
        boolean mIsEmissionOn;
        boolean mIsReflectOn;
        boolean mIsHumidityOn;
        boolean mIsDistanceOn;
        boolean mIsDateOn;
    }

    private int mBrightness;
    private int mContrast;
    private int mIrWidth;
    private int mIrHeight;
    private int[] mRaw;
    private GuideCameraConfig guideCameraConfig;
    private Rect pathTouchBounds;
    private ImageView mImageView;
    private DelectAnalyserPopupWindow mDelectAnalyserPopupWindow;
    private AnalyserDetailPopupWindow mAnalyserDetailPopupWindow;
    private ManagerAnalyser mManagerAnalyser;
    private int mEmissType;
    private int mEmiss;
    private int mReflectT;
    private int mHumidity;
    private float mDistance;
    private Handler mHandler = new Handler();
    private boolean isChanged;
    private boolean isTouch;
    private int atmosphericT;
    private int atmosphericTransmittance;
    private int opticalTransmittance;

    private int normalColorTapeCount;

    private int colorTapeCount;

    private int[] plattleReflectArray;
    private HsbDialog mHsbDialog;
    private int mHighIsothermColor;
    private int mLowIsothermColor;
    private int mMiddleIsothermColor;
    private int[] currentPaletteArr;
    private boolean isSelectTempDiff;
    private boolean avgStatus;
    private int colnum;
    private boolean maxStatus;
    private float maxTemperature;
    private boolean minStatus;
    private float minTemperature;
    private float[] currentTempmatrix;
    private float[] destTempmatrix;
    private int currentReflectT;
    private int currentEmiss;
    private int currentEmissType;
    private int currentHumidity;
    private float currentDistance;
    private float ratio;

    private String mVersionName;
    private float backMinTemperature;
    private float backMaxTemperature;
    private float mManualDimMinTemperature;
    private float mManualDimMaxTemperature;

    private int mDimmingMode;
    private ITAHelper mITAHelper;
    private int ifrScreenWidth;
    private int ifrScreenHeight;
    private boolean isExtend = false;
    private boolean isMove = false;
    /**
     * Default calibration range in degrees: -20 to 150.
     */
    private float calRangeMinTemp = -20.0F;
    private float calRangeMaxTemp = 150.0F;

    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        setContentView(R.layout.activity_k_analyze_image);
        mImageView = (ImageView) findViewById(R.id.analyze_layout_image);
        ifrImagePath = getIntent().getStringExtra("ifr_full_path");
        mFileThumbnailPath = SdCardUtils.getGuideFileThumbnallPathByFilepath(mContext, ifrImagePath, 1);
        mEqualLine = new EqualLine();
        mIsotherm = new Isotherm();
        mCurrLanguage = LanguageUtil.getCurrLanguageCode();
        // The custom palette is optional. If the file is absent, customColorArray stays null, and
        // later users must allow for that.
        customPalettePath = CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + "/" + "Custom" + File.separator + "palette.raw";
        if (new File(customPalettePath).exists()) {
            customColorArray = FileUtil.palette2Array(customPalettePath);
        }
        initPalletData();
        initViews();
        // Must run before the device-name check below and before initViewPager. Both read
        // mGuideIrImageBaseInfo, and the check also reads mVersionName.
        getIrBaseData();
        // Every link in the chain is checked, so a file without description data or otherInfos, or
        // an empty version name, leaves the device name unset instead of throwing.
        if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getDescriptionData() != null && mGuideIrImageBaseInfo.getDescriptionData().otherInfos != null && !TextUtils.isEmpty
                (mVersionName)) {
            mParamSettingLayout.setDeviceName(mVersionName, mGuideIrImageBaseInfo.getDescriptionData().otherInfos.lensID);
        }
        initParam();
        initData();
        // Must follow getIrBaseData, because the page list depends on the product type read from
        // the image info.
        initViewPager();
        initEqualLine();
        // Runs on the main looper no sooner than 500 ms after onCreateExt returns. By then every
        // init step above has finished, so showImage sees the loaded data and the built views.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showImage();
            }
        }, 500);
        // The palette list loads off the main thread. onPostExecute dereferences mPalletGLAdapter,
        // so that adapter must be assigned before the task finishes.
        new LoadDataTask().execute();
    }

    private void initPalletData() {
        byte[] baseBar = TempUtils.readAssetsFile2Bytes("base_bar.raw");
        // Each palette entry takes 4 bytes, so a 1024-byte asset gives 256 ints. Any trailing
        // bytes beyond a multiple of 4 get no entry.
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
        // The starting x of the movable layout is saved once here, before any move changes its
        // layout params.
        mLParams = (AbsoluteLayout.LayoutParams) mMoevedLinearLayout.getLayoutParams();
        mParamsX = mLParams.x;
        mExpendImageView = (FocusImageView) findViewById(R.id.home_tools_expand_back);
        mExpendImageView.setGravity(Gravity.CENTER);
        mObjectTempText = (TextView) findViewById(R.id.object_temp_text);
        mAnalyserInfoListView = (ListView) findViewById(R.id.analyser_listView);
        mAnalyserInfoListAdapter = new AnalyserInfoListAdapter(mContext, mAnalyserList);
        mAnalyserInfoListView.setAdapter(mAnalyserInfoListAdapter);
        mTemperatureUnitText = (TextView) findViewById(R.id.temperatureunit);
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
        // The progress dialog is created at most once per activity instance.
        if (mProgressDialog == null) {
            mProgressDialog = new DialogCircleProgress(ZC08AnalyzeImageActivity.this, getResources().getString(R.string.save_edit_file));
        }

    }


    private void initViewPager() {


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
        // The product type falls back in order: the description's versionName, then the file's
        // productorType, then "" when the description or its otherInfos is missing.
        String productorType = "";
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
            mViewList.add(isothermView);
        }
        mViewList.add(objectView);
        mViewList.add(tempDiffView);
        //添加小圆点
        tips = new ImageView[mViewList.size()];

        for (int i = 0; i < tips.length; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_cycle_viewpager_indicator, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_indicator);
            tips[i] = imageView;
            // Page 0 is shown first, so only its dot starts focused.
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
            mViewPager.setOrientation(1);
        } else {
            mViewPager.setOrientation(0);
        }

    }

    /**
     * Fills mPalletList in the background and hands it to the grid adapter on the main thread.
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
}
