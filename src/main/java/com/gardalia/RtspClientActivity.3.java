package com.gardalia;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.github.mikephil.charting.components.Description;
import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.activity.analyze.AlalyzeTemperature;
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
import com.valvatec.capp.http.ClientManager;
import com.valvatec.capp.popupwindow.AnalyserDetailPopupWindow;
import com.valvatec.capp.popupwindow.DelectAnalyserPopupWindow;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.capp.view.CustomButtonView;
import com.valvatec.capp.view.FocusImageView;
import com.valvatec.capp.view.LineMenu;
import com.valvatec.capp.view.SwitchButton;
import com.valvatec.guidelibrary.RtspGuideCameraSurface;
import com.valvatec.image.view.KParameterView;
import com.valvatec.modules.analyser.PathView;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.ndt.capp.R;
import java.util.ArrayList;
import java.util.List;

public class RtspClientActivity extends BaseActivity implements View.OnTouchListener,  AdapterView.OnItemClickListener,
    PalletGLAdapter.OnGuideItemClickApplyListener, ColoredTapeView.OnColoredTapeListener, ViewPager.OnPageChangeListener,
    DialogInterface.OnDismissListener, ModeSwitchView.ModeTypeInterface, ServiceConnection, RtspGuideCameraSurface, T664SaveCallback {
    private Context mContext;

    private FrameLayout mContentFrameLayout;
    private AnalyserIfrCameraShow mAnalyserIfrCameraShow;
    private FrameLayout.LayoutParams frameLayoutParams;

    private HighLowCursorMarkShow mHighLowCursorMarkShow;
    private FrameLayout mClearAnalyzeLayout;

    private ListView mAnalyserInfoListView;
    private AnalyserInfoListAdapter mAnalyserInfoListAdapter;

    private AnalyserDetailPopupWindow mAnalyserDetailPopupWindow;

    private List<AlalyzeTemperature> mAnalyserList;
    private List<AnalyserBean> analyserBeanList;
    private LineChart mAnalyserTempChart;
    private View mAnalyserTempChartView;
    private int ifrWidth;
    private int ifrHeight;
    private int ifrNormalWidth;
    private int ifrNoramlHeight;
    private FocusImageView mExpendImageView;
    private LinearLayout mMoevedLinearLayout;
    private LinearLayout mMoevedTextViewLayout;
    private AbsoluteLayout.LayoutParams mLParams;
    private FrameLayout mPreviewTextureViewParent;

    private CustomButtonView mObjectButtonView;
    private CustomButtonView mParamButtonView;
    private ImageView mVoiceImageView;
    private ImageView mFocusImageView;
    private ImageView mObjectImageView;
    private ImageView ivTaskManager;
    private ImageView ivQrScan;
    private LinearLayout mGuideLayout;
    private LinearLayout mLlAllCameraModel;
    private LinearLayout mLlNormalCameraModel;
    private LinearLayout llGdemSwitch;
    private LinearLayout mLlCameraModeIr;
    private LinearLayout mLlCameraModePip;
    private LinearLayout mLlCameraModeMif;
    private LinearLayout mLlCameraModeVl;
    private LinearLayout mLlSpecialCameraModel;
    private LinearLayout mLlSpecialCameraModeFireControl;
    private LinearLayout mLlSpecialCameraModeBlackAndWhite;
    private LinearLayout mLlSpecialCameraModeFireScene;
    private LinearLayout mLlSpecialCameraModeSearchAndRescue;
    private LinearLayout mLlSpecialCameraModeThermalDetection;
    private LinearLayout mLlSpecialCameraModeStandard;
    private TextView mTvCameraModeIr;
    private TextView mTvCameraModePip;
    private TextView mTvCameraModeMif;
    private TextView mTvCameraModeVl;

    private RelativeLayout mGuideObjectParamLayout;
    private FrameLayout mViewpagerLayout;
    private LinearLayout indicatorLayout;
    private KParameterView mKParamSettingLayout;
    private RelativeLayout mLinemenuLayout;
    private ViewGroup.MarginLayoutParams vmp;
    private LineMenu mLineMenu;
    private ImageView mMenuButton;
    private ImageView mLockUnLockIv;

    private LinearLayout recordDialogLayout;
    private TextView mClearTv;
    private ImageView mClearIv;
    private ImageView mVoice;
    private ImageView mFocusTip;
    private SwitchButton gdemFlagSwitchview;
    private ColoredTapeView mColoredTapeView;
    private int tempUnit;

    private int mParamsX;
    private int viewpagerLayoutWeight;
    private TextView mTemperatureUnitText;
    private TextView mHomeObjectTemp;
    private boolean isShowCenter = false;
    private ModeSwitchView mModeSwitchView;
    private TextView mCenterTextView;
    private TextView mCenterEmissTextView;
    private PathView pathTouchView;
    private boolean isLandscape;
    private String deviceType;
    private int colnum;
    private int normalColorTapeCount;
    private float ratio;
    private FrameLayout.LayoutParams colorTapefl;
    private TextView mTimeTextView;
    private GuideAlphaAnimation mFlashAnimation;

    private ClickImageView mRecentImgView;
    private ImageView mPhotoVideoButton;
    private ClickImageView mPallet;
    private VoicePopupWindow mVoicePopupWindow;
    private FocusPopupWindow mFocusPopupWindow;
    private PopupWindow mPalletPopupWindow;
    private DelectAnalyserPopupWindow mDelectAnalyserPopupWindow;

    private ZC08PalletGLAdapter mPalletGLAdapter;
    private View mConentView;
    private GridView mGLGridView;

    private ClickImageView mPalletBack;
    private ClickImageView mBackClickImageView;
    private ClickImageView mBack;
    private LinearLayout mCameraLayout;

    /**
     * Looks up and wires every view of the RTSP preview screen. It must run after the content view
     * is set, or the lookups return null. It must also run after mContext, deviceType, tempUnit,
     * normalColorTapeCount, colnum, isLandscape, ratio and the ifr sizes are assigned, because
     * they are read here. Until then those fields hold null, 0 or false, and a null mContext fails
     * at the ColorDrawable lookup. Call it once only, since each call adds another path view and
     * another cursor overlay.
     */
    private void initViews() {
        mBackClickImageView =  findViewById(R.id.back_guide_clickimageview);
        mObjectButtonView =  findViewById(R.id.object_button_view);
        mParamButtonView =  findViewById(R.id.param_button_view);
        mClearAnalyzeLayout =  findViewById(R.id.title_right_layout);
        mClearTv =  findViewById(R.id.tv_clear);
        mClearIv =  findViewById(R.id.iv_clear);

        gdemFlagSwitchview =  findViewById(R.id.gdem_flag_switchview);
        // The sent value follows isChecked when the click is handled: checked sends 0, unchecked
        // sends 1.
        gdemFlagSwitchview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gdemFlagSwitchview.isChecked()) {
                    setGDEMSwitch(0);
                } else {
                    setGDEMSwitch(1);
                }
            }
        });

        mLlAllCameraModel =  findViewById(R.id.ll_all_camera_model);
        mLlNormalCameraModel =  findViewById(R.id.ll_normal_camera_model);
        llGdemSwitch =  findViewById(R.id.ll_gdem_switch);

        mLlCameraModeIr =  findViewById(R.id.ll_camera_mode_ir);
        // Mode codes do not follow the on-screen order. IR sends 0, VL sends 1, PIP sends 2 and
        // MIF sends 3. The special modes below use 4 to 9. Keep each code tied to its layout id,
        // not to its position.
        mLlCameraModeIr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRtspStreamMode(0);
            }
        });
        mLlCameraModePip =  findViewById(R.id.ll_camera_mode_pip);
        mLlCameraModePip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRtspStreamMode(2);
            }
        });
        mLlCameraModeMif =  findViewById(R.id.ll_camera_mode_mif);
        mLlCameraModeMif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRtspStreamMode(3);
            }
        });
        mLlCameraModeVl =  findViewById(R.id.ll_camera_mode_vl);
        mLlCameraModeVl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRtspStreamMode(1);
            }
        });

        mTvCameraModeIr =  findViewById(R.id.tv_camera_mode_ir);
        mTvCameraModePip =  findViewById(R.id.tv_camera_mode_pip);
        mTvCameraModeMif =  findViewById(R.id.tv_camera_mode_mif);
        mTvCameraModeVl =  findViewById(R.id.tv_camera_mode_vl);

        mLlSpecialCameraModel =  findViewById(R.id.ll_special_camera_model);
        mLlSpecialCameraModeFireControl =  findViewById(R.id.ll_special_camera_mode_fire_control);
        mLlSpecialCameraModeFireControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRtspStreamMode(4);
            }
        });
        mLlSpecialCameraModeBlackAndWhite =  findViewById(R.id.ll_special_camera_mode_black_and_white);
        mLlSpecialCameraModeBlackAndWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRtspStreamMode(5);
            }
        });
        mLlSpecialCameraModeFireScene =  findViewById(R.id.ll_special_camera_mode_fire_scene);
        mLlSpecialCameraModeFireScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRtspStreamMode(6);
            }
        });
        mLlSpecialCameraModeSearchAndRescue =  findViewById(R.id.ll_special_camera_mode_search_and_rescue);
        mLlSpecialCameraModeSearchAndRescue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRtspStreamMode(7);
            }
        });
        mLlSpecialCameraModeThermalDetection =  findViewById(R.id.ll_special_camera_mode_thermal_detection);
        mLlSpecialCameraModeThermalDetection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRtspStreamMode(8);
            }
        });
        mLlSpecialCameraModeStandard =  findViewById(R.id.ll_special_camera_mode_standard);
        mLlSpecialCameraModeStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRtspStreamMode(9);
            }
        });

        // Despite its name, this holds a pixel size read from the viewpagerlayout_height
        // dimension, not a layout weight.
        viewpagerLayoutWeight = getResources().getDimensionPixelSize(R.dimen.viewpagerlayout_height);

        mGuideLayout = (LinearLayout) findViewById(R.id.guide_title_layout);
        mBack = (ClickImageView) findViewById(R.id.back_main);

        mFocusImageView = (ImageView) findViewById(R.id.guide_focus);
        mVoiceImageView = (ImageView) findViewById(R.id.guide_voice);

        mObjectImageView = (ImageView) findViewById(R.id.guide_object);

        RelativeLayout rlQrScan = (RelativeLayout) findViewById(R.id.rl_qr_scan);
        RelativeLayout rlTaskManager = (RelativeLayout) findViewById(R.id.rl_task_manager);
        RelativeLayout rlVoice = (RelativeLayout) findViewById(R.id.rl_guide_speech);
        ivTaskManager = (ImageView) findViewById(R.id.iv_task_manager);
        ivQrScan = (ImageView) findViewById(R.id.iv_qr_scan);
        // In this activity QR scan is always shown and the speech entry is always hidden, whatever
        // the device type.
        rlQrScan.setVisibility(View.VISIBLE);
        rlVoice.setVisibility(View.GONE);
        // The task manager entry is hidden for channel, neutral, ZC17 and ZC12 device types and
        // shown for every other type.
        if (DeviceUtils.isChannelVersion(deviceType) || DeviceUtils.isNeutralVersion(deviceType) || DeviceUtils.isZC17(deviceType) || DeviceUtils.isZC12(deviceType)) {
            rlTaskManager.setVisibility(View.GONE);
        } else  {
            rlTaskManager.setVisibility(View.VISIBLE);
        }

        mGuideObjectParamLayout =  findViewById(R.id.guide_object_param_layout);
        mViewpagerLayout = (FrameLayout) findViewById(R.id.viewpager_layout);
        indicatorLayout =  findViewById(R.id.layout_viewpager_indicator);
        mKParamSettingLayout =  findViewById(R.id.k_main_param_setting_layout);
        mKParamSettingLayout.setLeftText(getResources().getString(R.string.device_sync));
        mLinemenuLayout =  findViewById(R.id.linemenu_layout);
        // The cast only holds while linemenu_layout sits in a parent whose params extend
        // MarginLayoutParams. Otherwise it throws ClassCastException.
        vmp = (ViewGroup.MarginLayoutParams)mLinemenuLayout.getLayoutParams();
        mLineMenu =  findViewById(R.id.linemenu);
        mMenuButton =  findViewById(R.id.id_button);
        mLockUnLockIv =  findViewById(R.id.lock_unlock_iv);

        mDelectAnalyserPopupWindow = new DelectAnalyserPopupWindow(mContext);
        recordDialogLayout =  findViewById(R.id.record_dialog_layout);
        mVoice = (ImageView) findViewById(R.id.record_dialog_voice);
        mFocusTip =  findViewById(R.id.focus_tip);
        mColoredTapeView = (ColoredTapeView) findViewById(R.id.main_layout_video_palette);
        // The unit and tape count are set before the listener is attached. Click-to-lock is
        // disabled, so tape taps do not lock the range.
        mColoredTapeView.setUnitIndex(tempUnit);
        mColoredTapeView.setIsClickToLock(false);
        mColoredTapeView.setColoredTapeListener(this);
        mColoredTapeView.setColorTapeCount(normalColorTapeCount);
        mCameraLayout =  findViewById(R.id.camera_layout);

        // pallet
        mPalletGLAdapter = new ZC08PalletGLAdapter(mContext, normalColorTapeCount, isLandscape, ratio, true);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout params in popupwindow_pallet are ignored.
        // The popup sizes it to MATCH_PARENT instead.
        mConentView = layoutInflater.inflate(R.layout.popupwindow_pallet, null, false);
        mGLGridView =  mConentView.findViewById(R.id.pallet_gl_gridview);
        mPalletBack =  mConentView.findViewById(R.id.pallet_back);
        mGLGridView.setAdapter(mPalletGLAdapter);
        mGLGridView.setNumColumns(colnum);
        // Grid taps reach this activity through onItemClick. The adapter's own apply callback also
        // reports here, so one pallet change can come in by either route.
        mGLGridView.setOnItemClickListener(this);
        mPalletGLAdapter.setOnGuideItemClickApplyListener(this);
        // The focusable flag lets the popup take key focus, so the back key closes it before it
        // reaches the activity.
        mPalletPopupWindow = new PopupWindow(mConentView,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPalletPopupWindow.setOutsideTouchable(true);

        // PopupWindow dismisses on outside touches only when it has a background drawable. This
        // drawable is what makes setOutsideTouchable take effect.
        ColorDrawable cd = new ColorDrawable(mContext.getResources().getColor(R.color.background_color));
        mPalletPopupWindow.setBackgroundDrawable(cd);
        mPalletPopupWindow.setAnimationStyle(R.style.info_popup);

        mTemperatureUnitText =  findViewById(R.id.temperatureunit);
        mHomeObjectTemp =  findViewById(R.id.home_object_temp);
        mMoevedLinearLayout =  findViewById(R.id.guide_activity_moved_linear_layout);
        mMoevedTextViewLayout =  findViewById(R.id.expand_textview_layout);
        // The cast requires the moved layout to stay a direct child of an AbsoluteLayout. mParamsX
        // keeps its starting x from the layout file before any move.
        mLParams = (AbsoluteLayout.LayoutParams) mMoevedLinearLayout.getLayoutParams();
        mParamsX = mLParams.x;
        mExpendImageView = (FocusImageView) findViewById(R.id.guide_activity_expand_back);
        mExpendImageView.setGravity(Gravity.CENTER);
        // Touches on the expand image are handled by this activity's onTouch.
        mExpendImageView.setOnTouchListener(this);

        mModeSwitchView =  findViewById(R.id.slidetype_view);

        LinearLayout centreTemperatureLayout =  findViewById(R.id.centre_temperature_layout);
        mCenterTextView =  findViewById(R.id.center_text);
        mCenterEmissTextView =  findViewById(R.id.center_emiss);
        // The centre temperature layout is only ever hidden here. When the setting is on, it keeps
        // the visibility given in the layout file.
        isShowCenter = AppSettingManager.getCentreTStatus(mContext);
        if (!isShowCenter) {
            centreTemperatureLayout.setVisibility(View.GONE);
        }

        // The cast requires the colored tape view to sit directly inside a FrameLayout.
        colorTapefl = (FrameLayout.LayoutParams) mColoredTapeView.getLayoutParams();
        mRecentImgView = (ClickImageView) findViewById(R.id.fos_img_display);
        mPhotoVideoButton =  findViewById(R.id.phone_video_button);
        mPallet =  findViewById(R.id.pallet);

        mTimeTextView =  findViewById(R.id.recording_times);
        View flashView = findViewById(R.id.video_surface_flash);
        mFlashAnimation = new GuideAlphaAnimation(flashView);
        // The path overlay gets its own params of the same ifrWidth x ifrHeight, centered, so it
        // stays aligned over the camera image. Unlike the shared params, it has to be resized
        // separately.
        pathTouchView = new PathView(this);
        FrameLayout.LayoutParams pathTouchLayoutParams = new FrameLayout.LayoutParams(
            ifrWidth, ifrHeight, Gravity.CENTER);
        mContentFrameLayout =  findViewById(R.id.content_frame_layout);
        mContentFrameLayout.addView(pathTouchView, pathTouchLayoutParams);

        mAnalyserIfrCameraShow =  findViewById(R.id.home_main_camera);
        // This single LayoutParams instance is shared by the camera show, the texture parent and
        // the cursor overlay. Changing its width or height later resizes all three together at the
        // next layout pass.
        frameLayoutParams = new FrameLayout.LayoutParams(ifrWidth,
            ifrHeight, Gravity.CENTER);
        mAnalyserIfrCameraShow.setLayoutParams(frameLayoutParams);
        mPreviewTextureViewParent =  findViewById(R.id.video_texture_view_parent);
        mPreviewTextureViewParent.setLayoutParams(frameLayoutParams);
        
        Log.d("RtspClientActivity", "frameLayoutParams   " + frameLayoutParams.width 
            + "     ssss   " + frameLayoutParams.height);
        
        // Both lists must exist before the adapter is built below, which is given mAnalyserList.
        mAnalyserList = new ArrayList<AlalyzeTemperature>();
        analyserBeanList = new ArrayList<AnalyserBean>();
        // Takes both the normal and the displayed ifr sizes. For example, a 320x240 source shown
        // at 640x480 gives it a factor of 2 on each axis to map between them.
        mHighLowCursorMarkShow = new HighLowCursorMarkShow(mContext, 0, ifrNormalWidth, ifrNoramlHeight, ifrWidth, ifrHeight);
        mHighLowCursorMarkShow.setLayoutParams(frameLayoutParams);
        mAnalyserIfrCameraShow.addView(mHighLowCursorMarkShow);

        mAnalyserInfoListView =  findViewById(R.id.guide_activity_analyser_listView);
        mAnalyserInfoListAdapter = new AnalyserInfoListAdapter(mContext, mAnalyserList);
        mAnalyserInfoListView.setAdapter(mAnalyserInfoListAdapter);

        // Built with the activity itself rather than mContext. Every mark-type change made in the
        // detail popup recomputes the analyser temperatures.
        mAnalyserDetailPopupWindow = new AnalyserDetailPopupWindow(this);
        mAnalyserDetailPopupWindow.setAnalyserDetailPopupWindowListener(new AnalyserDetailPopupWindow.AnalyserDetailPopupWindowListener() {
            @Override
            public void onMarkTypeChange() {
                updateAnalyserTemperature();
            }
        });

        // The shared ClientManager instance keeps references to this activity's pallet and tape
        // views from here on.
        ClientManager.getInstance().setmPalletView(mPallet);
        ClientManager.getInstance().setmColoredTapeView(mColoredTapeView);

        mVoicePopupWindow = new VoicePopupWindow(mContext, isLandscape);
        mFocusPopupWindow = new FocusPopupWindow(mContext, isLandscape);
        // Inflated with no parent and not attached here. The chart view is placed on screen
        // elsewhere.
        mAnalyserTempChartView = LayoutInflater.from(mContext).inflate(R.layout.view_analyser_chart, null);
        mAnalyserTempChart = mAnalyserTempChartView.findViewById(R.id.analyer_line_chart);
        // The chart is display-only: touch, drag, scale and pinch are all turned off, so it never
        // takes gestures from the preview.
        mAnalyserTempChart.setTouchEnabled(false);
        mAnalyserTempChart.setDragEnabled(false);
        mAnalyserTempChart.setScaleEnabled(false);
        mAnalyserTempChart.setPinchZoom(false);
        mAnalyserTempChart.setBackgroundColor(mContext.getResources().getColor(R.color.transparent_black));
        Description description = new Description();
        description.setText("");
        mAnalyserTempChart.setDescription(description);
        mAnalyserTempChart.getAxisLeft().setTextColor(Color.WHITE);
        mAnalyserTempChart.getAxisLeft().setTextSize(11f);
        mAnalyserTempChart.getAxisRight().setTextColor(Color.WHITE);
        mAnalyserTempChart.getAxisRight().setTextSize(11f);
        mAnalyserTempChart.getXAxis().setTextColor(Color.WHITE);
        mAnalyserTempChart.getXAxis().setTextSize(11f);
        mAnalyserTempChart.getLegend().setTextColor(Color.WHITE);
        mAnalyserTempChart.getLegend().setTextSize(11f);
        mAnalyserTempChart.getLegend().setYOffset(2f);

        // Runs only after all camera-mode layouts have been looked up, because it depends on those
        // references.
        showSpecialCameraModel();  

        // The line menu is hidden only on ZC17 device types.
        mLinemenuLayout.setVisibility(DeviceUtils.isZC17(deviceType) ? View.GONE : View.VISIBLE);
        
    }

}
