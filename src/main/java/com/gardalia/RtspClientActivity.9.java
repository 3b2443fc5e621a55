package com.gardalia;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valvatec.capp.activity.analyze.bean.WheelDialogBean;
import com.valvatec.capp.activity.home.bean.GuideParcelableData;
import com.valvatec.capp.activity.home.popupwindow.VoicePopupWindow;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.activity.home.view.ModeSwitchView;
import com.valvatec.capp.adapter.PalletGLAdapter;
import com.valvatec.capp.adapter.ViewPagerAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.dialog.ComplexHsbDialog;
import com.valvatec.capp.dialog.DialogCircleProgress;
import com.valvatec.capp.popupwindow.DelectAnalyserPopupWindow;
import com.valvatec.capp.service.RtspClientService;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.LogUtil;
import com.valvatec.capp.utils.NetWorkUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.version.VersionConfigZC08;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.capp.view.CustomButtonView;
import com.valvatec.guidelibrary.RtspGuideCameraSurface;
import com.valvatec.infrared.temp.helper.RealTimeCalcTempHelper;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.bean.PointBean;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.valvatec.rtsp.client.opengles.PreviewGLRenderer;
import com.ndt.capp.R;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Preview screen for the RTSP stream. It binds to RtspClientService and registers itself as the
 * service's media callback. It also handles the palette, isotherm, analyser and page controls
 * shown over the preview.
 */
public class RtspClientActivity extends BaseActivity implements
                                                    View.OnTouchListener,
                                                    AdapterView.OnItemClickListener,
                                                    PalletGLAdapter.OnGuideItemClickApplyListener,
                                                    ColoredTapeView.OnColoredTapeListener,
                                                    ViewPager.OnPageChangeListener,
                                                    DialogInterface.OnDismissListener,
                                                    ModeSwitchView.ModeTypeInterface,
                                                    ServiceConnection,
                                                    RtspGuideCameraSurface,
                                                    T664SaveCallback {

    private WheelDialogBean wheelDialogBean;

    private Handler mHandler;
    private boolean mY8Y16state;

    private RtspClientService.RtspClientBinder mRtspClientBinder;

    private Surface mSurface;
    private int widgetStatus = 1;
    private boolean delectAnalyserPopStatus;
    private boolean palletPopupWindowStatus;
    private boolean isShowLowWheel;
    private boolean isShowHighWheel;

    private ImageView mFocusImageView;
    private ImageView mVoiceImageView;
    private ImageView mTempDiffImageView;
    private VoicePopupWindow mVoicePopupWindow;
    private PreviewGLRenderer mPreviewGLRenderer;
    private TextureView mPreviewTextureView;
    private AnalyserIfrCameraShow mAnalyserIfrCameraShow;
    private Intent rtspIntent;

    private boolean isLandscape; // 是否横屏
    private ImageView mMiddleImageView;
    private ImageView mHighLowImageView;
    private ImageView mNoneImageView;
    private FrameLayout mPreviewTextureViewParent;
    private FrameLayout.LayoutParams frameLayoutParams;

    private Context mContext;
    private LinearLayout indicatorLayout;
    private RelativeLayout mGuideObjectParamLayout;
    private CustomButtonView mObjectButtonView; // 物件模式
    private CustomButtonView mParamButtonView; // 参数设置

    private TextView mTempDiffTextView;
    private RealTimeCalcTempHelper mRealTimeCalcUtils;

    private boolean isRotateScreen; // 是否屏幕已旋转
    private boolean isRtspOpenSuc = false; // rtsp是否打开成功
    private boolean requestPermissionsIng;

    private DialogCircleProgress mProgressDialog;

    // 等温图标
    private ImageView mLowIsothermImageView;
    private ImageView mHighIsothermImageView;
    private View isothermView;
    private boolean isIsothermMode;
    private boolean isDeltaTMode;
    // 图形图标
    private ImageView mLineObjectImageView;
    private ImageView mSquareObjectImageView;
    private ImageView mCircleObjectImageView;
    private ImageView mPointObjectImageView;
    private ImageView mHexagonObjectImageView;
    private ImageView mGraphicStrokeAdd;
    private PopupWindow mPalletPopupWindow; // 选择调色板的PopupWindow
    private ClickImageView mRecentImgView; // 选择调色板最近使用的Pallet
    private RelativeLayout mRlGuideObjectHexagon; //点选六边形所在的布局
    private RelativeLayout rlGraphicStrokeAdd;

    private ColoredTapeView mColoredTapeView; // 自定义的调色板View
    private Bitmap mDefaultBitmap; // 默认的调色板图片
    private DelectAnalyserPopupWindow mDelectAnalyserPopupWindow; // 删除分析对象的popupWindow
    private GuideCameraConfig guideCameraConfig; // 版本定制

    private int isothermType; // 是否有中间等温
    private float maxTemperature;
    private float minTemperature;
    private Timer dimmenListTimer;
    private List<AnalyserBean> analyserBeanList;
    ArrayList<AnalysersInterface> analysersInterfaceList;

    /**
     * Prepared okhttp calls that wait here until the onResume timer sends them one by one.
     */
    private LinkedBlockingQueue<Call> SendDimmingList = new LinkedBlockingQueue<>();
    /**
     * Set from the Timer thread in onResume, so it is volatile. It is true only after the queue
     * has stayed empty for more than 3 s since the last send or check.
     */
    private volatile Boolean SendDimmingListEmpty = true;
    private long timePeriod;

    private int mCameraMode;

    private ComplexHsbDialog mHsbDialog;
    private boolean isShowCustomColotTapeDialog; // 自定义调色板对话框弹出
    private int customPaletteIndex = -1; // 手动自定义调色板的index
    private int mCurrentPalletIndex = 0; // 调色板切换的当前调色板index
    private int viewPagerPosition = 0;
    private String deviceType;
    private ImageView[] tips;

    /**
     * Fills the given bean in place and returns that same bean. Point coordinates are cast from
     * float to int, which truncates them: 12.7 becomes 12. With no position points, it gets an
     * empty array and a count of 0.
     */
    private AnalyserBean packAnalyserBean(AnalyserBean analyserBean, AnalysersInterface analysersInterface) {
        analyserBean.setName(analysersInterface.getTitle());
        int pointNumber = analysersInterface.getPositionPoint().length;
        analyserBean.setPointNumber(pointNumber);
        PointBean[] pointBeans = new PointBean[pointNumber];
        for (int index = 0; index < pointNumber; index++) {
            PointBean pointBean = new PointBean();
            pointBean.setX((int) (analysersInterface.getPositionPoint()[index].x));
            pointBean.setY((int) (analysersInterface.getPositionPoint()[index].y));
            pointBeans[index] = pointBean;
        }
        analyserBean.setPointBeans(pointBeans);
        return analyserBean;
    }

    /**
     * 横竖屏切换会触发
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtil.d("RtspClientActivity", "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
        if (isShowCustomColotTapeDialog) {
            mHsbDialog.save();
        }
        Bundle savedInstanceStateBundle = new Bundle();
        GuideParcelableData guideParcelableData = new GuideParcelableData();
        // Y8/Y16 is stored as 1 or 0. On restore, only 1 maps back to true.
        guideParcelableData.setY8Y16State(mY8Y16state ? 1 : 0);
        guideParcelableData.setRtspOpenStatus(isRtspOpenSuc);
        // 模式保存
        if (mGuideObjectParamLayout.getVisibility() == View.VISIBLE) {
            guideParcelableData.setWidgetStatus(widgetStatus);
        } else {
            guideParcelableData.setWidgetStatus(0);
        }
        // 分析对象框
        guideParcelableData.setDelectAnalyserPopStatus(mDelectAnalyserPopupWindow.isShowing());
        // 调色板
        guideParcelableData.setPlletPopupWindowStatus(mPalletPopupWindow.isShowing());
        // 自定义调色板对话框
        guideParcelableData.setCustomColotTapeDialogStatus(isShowCustomColotTapeDialog);
        guideParcelableData.setViewPagerPosition(viewPagerPosition);
        // 高低温调节滚轮
        if (isShowHighWheel && !isShowLowWheel) {
            WheelDialogBean wheelDialogBean = new WheelDialogBean();
            wheelDialogBean.setShowHightwheel(isShowHighWheel);
            wheelDialogBean.setHightWheelValue(maxTemperature);
            wheelDialogBean.setLowWheelValue(minTemperature);
            guideParcelableData.setWheelDialogBean(wheelDialogBean);
        } else if (!isShowHighWheel && isShowLowWheel) {
            WheelDialogBean wheelDialogBean = new WheelDialogBean();
            wheelDialogBean.setShowLowtwheel(isShowLowWheel);
            wheelDialogBean.setHightWheelValue(maxTemperature);
            wheelDialogBean.setLowWheelValue(minTemperature);
            guideParcelableData.setWheelDialogBean(wheelDialogBean);
        }
        // The list is rebuilt from the live analysers on every save, so it never carries entries
        // from an earlier save. analyserBeanList must already be non-null here.
        analyserBeanList.clear();
        if (analysersInterfaceList != null && analysersInterfaceList.size() > 0) {
            for (AnalysersInterface analysersInterface : analysersInterfaceList) {
                AnalyserBean analyserBean = packAnalyserBean(analysersInterface.getAnalyserEntity(), analysersInterface);
                analyserBeanList.add(analyserBean);
            }
        }
        guideParcelableData.setAnalyserBeanList(analyserBeanList);
        savedInstanceStateBundle.putParcelable("guide_parcelable_data", guideParcelableData);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.d("RtspClientActivity", "onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);
        // This is set before the bundle is read, even if the bundle is missing. As a result,
        // onResume skips the progress dialog and the 3 s connection check after a restore.
        isRotateScreen = true;
        Bundle bundle = savedInstanceState.getBundle("guide_bandle");
        if (bundle != null) {
            GuideParcelableData guideParcelableData = bundle.getParcelable("guide_parcelable_data");
            mY8Y16state = guideParcelableData.getY8Y16State() == 1 ? true : false;
            isRtspOpenSuc = guideParcelableData.isRtspOpenSuc();
            widgetStatus = guideParcelableData.getWidgetStatus();
            if (widgetStatus == 0) {
                switchToGuide();
            } else if (widgetStatus == 1) {
                switchToObjectButton();
            } else if (widgetStatus == 2) {
                mParamButtonView.setParamButtonSelected();
                mObjectButtonView.setObjButtonUnSelected();
                switchToParamButton();
            }
            // 分析对象模式
            delectAnalyserPopStatus = guideParcelableData.isDelectAnalyserPopStatus();
            // 调色板
            palletPopupWindowStatus = guideParcelableData.getPalletPopupWindowStatus();
            // 判断自定义对话框是否在展示
            isShowCustomColotTapeDialog = guideParcelableData.isShowCustomColotTapeDialog();
            // 切换当前ViewPager位置
            onPageSelected(guideParcelableData.getViewPagerPosition());
            wheelDialogBean = guideParcelableData.getWheelDialogBean();
            // 本地存储的点
            analyserBeanList = guideParcelableData.getAnalyserBeanList();
        }
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be RtspClientService's own binder, or this cast fails. The realtime
        // temperature helper is taken from the same service.
        mRtspClientBinder = (RtspClientService.RtspClientBinder) service;
        mRtspClientBinder.setGuideMediaCallBack(this);
        mRealTimeCalcUtils = mRtspClientBinder.getRealTimeCalcUtils();
    }

    public void onServiceDisconnected(ComponentName name) {
        // The callback is cleared before the binder reference is dropped, so the service no longer
        // calls back into this activity.
        mRtspClientBinder.setGuideMediaCallBack(null);
        mRtspClientBinder = null;
    }

    @Override
    protected void onResume() {
        // Both values are reset to -1 on every resume.
        customPaletteIndex = -1;
        mCameraMode = -1;
        // While a permission request is running, all setup is skipped and only super.onResume()
        // runs.
        if (!requestPermissionsIng) {
            // 依次发送排队的调光请求
            dimmenListTimer = new Timer();
            // Each tick sends at most one queued dimming call, and execute() blocks this timer
            // thread, so the calls go out one at a time in queue order. The 10 ms period is
            // fixed-delay, so the next tick waits for a slow call to finish.
            dimmenListTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    long currentTimeMillis = System.currentTimeMillis();
                    long t = currentTimeMillis - timePeriod;
                    if (SendDimmingList.size() > 0) {
                        SendDimmingListEmpty = false;
                        try {
                            // The call is removed before it runs. If it throws IOException, it is
                            // dropped and not retried.
                            Response response = SendDimmingList.poll().execute();
                            Log.d("RtspClientActivity", "response.isSuccessful()  response  " + response + "  " + response.isSuccessful() + "  SendDimmingList.size()  " + SendDimmingList.size());
                        } catch (IOException e) {
                        }
                        // timePeriod marks the last send, so the empty flag is raised only after
                        // 3000 ms with nothing sent. For example, with the last send at 1000 ms,
                        // the flag turns true on the first empty tick after 4000 ms.
                        timePeriod = currentTimeMillis;
                    } else {
                        if (t > 3000) {
                            SendDimmingListEmpty = true;
                            timePeriod = currentTimeMillis;
                        }
                    }
                }
            }, 0, 10);

            LogUtil.d("RtspClientActivity", "onResume()");
            calculateLayoutSize();
            // The render thread is started here and again when the texture becomes available. It
            // is stopped only in onSurfaceTextureDestroyed.
            mPreviewGLRenderer.startRenderThread();
            // A new TextureView is created and added to the parent on every resume that gets past
            // the permission check.
            mPreviewTextureView = new TextureView(this);
            mPreviewTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    LogUtil.d("RtspClientActivity", "onSurfaceTextureAvailable");
                    mSurface = new Surface(surface);
                    mPreviewGLRenderer.startRenderThread();
                    mPreviewGLRenderer.createPreview(mSurface, width, height);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    LogUtil.d("RtspClientActivity", "onSurfaceTextureSizeChanged");
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    LogUtil.d("RtspClientActivity", "onSurfaceTextureDestroyed");
                    mPreviewGLRenderer.stopRenderThread();
                    mPreviewGLRenderer.destroyPreview();
                    // Returning false leaves releasing the SurfaceTexture to the app instead of
                    // the TextureView.
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
            mPreviewTextureViewParent.addView(mPreviewTextureView, frameLayoutParams);
            rtspIntent = new Intent(RtspClientActivity.this, RtspClientService.class);
            // Restricting the intent to this package keeps the bind explicit.
            rtspIntent.setPackage(mContext.getPackageName());
            bindService(rtspIntent, this, BIND_AUTO_CREATE);
            setListener();
            reloadConfig();
            if (!isRotateScreen)
                mProgressDialog.show();
            // The default palette bitmap is loaded once and kept for later resumes.
            if (mDefaultBitmap == null) {
                loadRectImg();
                mRecentImgView.setImageBitmap(mDefaultBitmap);
            }
            if (!isRotateScreen) {
                // After 3000 ms, the open state is read from the binder. By then,
                // onServiceConnected must have set mRtspClientBinder. Without Wi-Fi, the failure
                // toast is shown without asking the service.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (NetWorkUtils.isWifiConnected(RtspClientActivity.this)) {
                            isRtspOpenSuc = mRtspClientBinder.returnOpenState();
                            if (isRtspOpenSuc == false) { // 视屏连接失败
                                showToast(R.string.app_connnect_fail);
                            }
                        } else {
                            showToast(R.string.app_connnect_fail);
                        }
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                }, 3000);
            }
        }
        super.onResume();
    }

    private void reloadConfig() {
        mVoicePopupWindow.setHoldToTalkEnable(true);
        mVoicePopupWindow.setReceiveTalkUnreceived();
        isDeltaTMode = false;
        // Delta-T mode is switched off on every resume, and the analyser move lock follows it
        // (unlocked). Isotherm mode is cleared as well.
        mAnalyserIfrCameraShow.setDiffTempMode(false);
        mAnalyserIfrCameraShow.setLockMove(isDeltaTMode);
        isIsothermMode = false;
        // guideCameraConfig must be a VersionConfigZC08, or this cast fails.
        mColoredTapeView.setPaletteResIds(((VersionConfigZC08) guideCameraConfig).getPaletteNormalIds());
        mColoredTapeView.setCurrentIndex(mCurrentPalletIndex);
    }

    private void initViewPager() {
        List<View> views = new ArrayList<>();
        // isothermType must be 0, 1 or 2. Any other value leaves isothermView unset, and the
        // findViewById calls below need it. 0 has middle and high-low isotherms, 1 drops the
        // middle one, and 2 drops both.
        if (isothermType == 0) {
            isothermView = View.inflate(this, R.layout.isotherm_item_view_guide_all, null);
            mMiddleImageView = isothermView.findViewById(R.id.guide_middle_isotherm);
            mMiddleImageView.setOnClickListener(this);
            mHighLowImageView = isothermView.findViewById(R.id.guide_highlow_isotherm);
            mHighLowImageView.setOnClickListener(this);
        } else if (isothermType == 1) {
            // With type 1, focus is greyed out and disabled on every device except D384A. Voice is
            // disabled on all devices.
            if (!deviceType.equals("D384A")){
                mFocusImageView.setAlpha(0.3f);
                mFocusImageView.setEnabled(false);
            }
            mVoiceImageView.setAlpha(0.3f);
            mVoiceImageView.setEnabled(false);
            isothermView = View.inflate(this, R.layout.isotherm_item_view_guide_nomiddle, null);
            mHighLowImageView = isothermView.findViewById(R.id.guide_highlow_isotherm);
            mHighLowImageView.setOnClickListener(this);
        } else if (isothermType == 2) {
            isothermView = View.inflate(this, R.layout.isotherm_item_view_guide_nomiddle_hl, null);
        }
        mLowIsothermImageView = isothermView.findViewById(R.id.guide_low_isotherm);
        mLowIsothermImageView.setOnClickListener(this);
        mHighIsothermImageView = isothermView.findViewById(R.id.guide_high_isotherm);
        mHighIsothermImageView.setOnClickListener(this);
        mNoneImageView = isothermView.findViewById(R.id.guide_none_isotherm);
        mNoneImageView.setOnClickListener(this);
        // The rows must be removed first, because a view that still has a parent cannot be added
        // again. They are re-added in the order high, low, high-low, middle, none.
        if (isothermType == 0) {
            LinearLayout ll_equal_line = isothermView.findViewById(R.id.ll_equal_line);
            RelativeLayout rl_low = isothermView.findViewById(R.id.rl_low);
            RelativeLayout rl_high = isothermView.findViewById(R.id.rl_high);
            RelativeLayout rl_highlow = isothermView.findViewById(R.id.rl_highlow);
            RelativeLayout rl_middle = isothermView.findViewById(R.id.rl_middle);
            RelativeLayout rl_none = isothermView.findViewById(R.id.rl_none);
            if (ll_equal_line != null) {
                ll_equal_line.removeAllViews();
                ll_equal_line.addView(rl_high);
                ll_equal_line.addView(rl_low);
                ll_equal_line.addView(rl_highlow);
                ll_equal_line.addView(rl_middle);
                ll_equal_line.addView(rl_none);
            }
        }

        View objectView = View.inflate(this, R.layout.object_item_view_guide, null);
        View tempDiffView = View.inflate(this, R.layout.temp_diff_item_view_guide, null);
        mLineObjectImageView = objectView.findViewById(R.id.guide_object_line);
        mLineObjectImageView.setOnClickListener(this);
        mSquareObjectImageView = objectView.findViewById(R.id.guide_object_square);
        mSquareObjectImageView.setOnClickListener(this);
        mCircleObjectImageView = objectView.findViewById(R.id.guide_object_circle);
        mCircleObjectImageView.setOnClickListener(this);
        mPointObjectImageView = objectView.findViewById(R.id.guide_object_point);
        mPointObjectImageView.setOnClickListener(this);
        mHexagonObjectImageView = objectView.findViewById(R.id.guide_object_hexagon);
        mHexagonObjectImageView.setOnClickListener(this);
        mGraphicStrokeAdd = (ImageView) objectView.findViewById(R.id.iv_graphic_stroke_add);
        mGraphicStrokeAdd.setOnClickListener(this);

        mRlGuideObjectHexagon = (RelativeLayout) objectView.findViewById(R.id.rl_guide_object_hexagon);
        mRlGuideObjectHexagon.setVisibility(View.VISIBLE);
        rlGraphicStrokeAdd = (RelativeLayout) objectView.findViewById(R.id.rl_graphic_stroke_add);
        rlGraphicStrokeAdd.setVisibility(View.VISIBLE);

        LinearLayout mTemp_diff = tempDiffView.findViewById(R.id.guide_temp_diff_layout);
        mTempDiffImageView = tempDiffView.findViewById(R.id.guide_temp_diff_img);
        mTempDiffTextView = tempDiffView.findViewById(R.id.guide_temp_diff_text);
        mTemp_diff.setOnClickListener(this);
        // On ZC17 the isotherm page is left out, so every later page index shifts down by one. For
        // example, the object page is index 0 here instead of 1.
        if (DeviceUtils.isZC17()) {
            views.add(objectView);
            views.add(tempDiffView);
        } else {
            views.add(isothermView);
            views.add(objectView);
            views.add(tempDiffView);
        }
        // One indicator dot per page, with the first dot focused to match the initial page.
        tips = new ImageView[views.size()];
        for (int index = 0; index < tips.length; index++) {
            View indicatorItemView = LayoutInflater.from(mContext).inflate(R.layout.view_cycle_viewpager_indicator, null);
            ImageView imageView = (ImageView) indicatorItemView.findViewById(R.id.image_indicator);
            tips[index] = imageView;
            if (index == 0) {
                tips[index].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[index].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            indicatorLayout.addView(indicatorItemView);
        }

        DirectionalViewPager mGuidePager = findViewById(R.id.guide_pager);
        ViewPagerAdapter mPagerAdapter = new ViewPagerAdapter(views);
        mGuidePager.setAdapter(mPagerAdapter);
        // In landscape the pages swipe vertically; in portrait they swipe horizontally.
        if (isLandscape) {
            mGuidePager.setOrientation(DirectionalViewPager.VERTICAL);
        } else {
            mGuidePager.setOrientation(DirectionalViewPager.HORIZONTAL);
        }
        mGuidePager.setOnPageChangeListener(this);
    }

}
