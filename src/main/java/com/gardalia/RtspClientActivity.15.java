package com.gardalia;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.valvatec.capp.MainApp;
import com.valvatec.capp.activity.home.CustomCaptureActivity;
import com.valvatec.capp.activity.home.ImageMainActivity;
import com.valvatec.capp.activity.home.MainActivity;
import com.valvatec.capp.activity.home.popupwindow.FocusPopupWindow;
import com.valvatec.capp.activity.home.popupwindow.VoicePopupWindow;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.activity.home.view.ModeSwitchView;
import com.valvatec.capp.activity.standing.StandingActivity;
import com.valvatec.capp.adapter.PalletGLAdapter;
import com.valvatec.capp.adapter.ZC08PalletGLAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.FilterColorBean;
import com.valvatec.capp.db.dbhelper.FileHelper;
import com.valvatec.capp.dialog.ComplexHsbDialog;
import com.valvatec.capp.dialog.DialogCircleProgress;
import com.valvatec.capp.dialog.DialogWithSingleBtn;
import com.valvatec.capp.http.ClientManager;
import com.valvatec.capp.popupwindow.AnalyserDetailPopupWindow;
import com.valvatec.capp.service.RtspClientService;
import com.valvatec.capp.utils.ConvertUnitUtils;
import com.valvatec.capp.utils.LogUtil;
import com.valvatec.capp.utils.SharedPrefsUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.capp.view.CustomButtonView;
import com.valvatec.capp.view.FocusImageView;
import com.valvatec.capp.view.LineMenu;
import com.valvatec.guidelibrary.RtspGuideCameraSurface;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.valvatec.speechvoice.SpeechAudioMedia;
import com.valvatec.speechvoice.client.ClientService;
import com.ndt.capp.R;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import permissions.dispatcher.PermissionUtils;

/**
 * Live view screen driven over RTSP. The activity itself is the listener for touches, list item
 * clicks, palette apply, the colour tape, page changes, dialog dismissal, mode switching, the
 * service connection, the camera surface and T664 save callbacks.
 */
public class RtspClientActivity extends BaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener, PalletGLAdapter.OnGuideItemClickApplyListener, ColoredTapeView.OnColoredTapeListener, ViewPager.OnPageChangeListener, DialogInterface.OnDismissListener, ModeSwitchView.ModeTypeInterface, ServiceConnection, RtspGuideCameraSurface, T664SaveCallback {



    private ImageView ivTaskManager;
    private boolean refrshGrid = true;
    private ArrayList<FilterColorBean> mPalletList = new ArrayList<>();
    private ClientService.ClientServiceBinder mClientBinder;
    private Context mContext;
    private LinearLayout mGuideLayout;
    private RelativeLayout mGuideObjectParamLayout;
    private LinearLayout mMoevedLinearLayout;
    private ColoredTapeView mColoredTapeView;
    private boolean isLandscape;
    private LinearLayout recordDialogLayout;
    private int viewpagerLayoutWeight;
    private int ifrHeight;
    private FrameLayout.LayoutParams colorTapefl;
    private FrameLayout mViewpagerLayout;
    private RelativeLayout mLinemenuLayout;
    private ViewGroup.MarginLayoutParams vmp;
    private DialogCircleProgress mSlapProgressDialog;
    private Timer mSlapDialogTimer;
    private TimerTask mSlapDialogTask;
    private int mPhotoVideoType = 1;
    private boolean isPhotoing = false;
    private RtspClientService.RtspClientBinder mRtspClientBinder;
    private Intent rtspIntent;
    private int widgetStatus = 1;
    private ImageView ivQrScan;
    private boolean isAddIsotherm = false;
    private KParameterView mKParamSettingLayout;
    private FPGATransferParameter mFpgaTransferParams;
    private AtomicInteger frameCount = new AtomicInteger();
    private FrameLayout mClearAnalyzeLayout;
    private float minTemperature;
    private float maxTemperature;
    private int leftItemIndex;
    private float calRangeMinTemp = -20;
    private float calRangeMaxTemp = 150;
    private int tempUnit;
    private boolean isShowCustomColotTapeDialog;
    private String deviceType;
    private boolean isShowHighWheel;
    private boolean isShowLowWheel;
    private boolean isTouch;
    private AnalyserDetailPopupWindow mAnalyserDetailPopupWindow;
    private AnalyserIfrCameraShow mAnalyserIfrCameraShow;
    private ClickImageView mBack;
    private ClickImageView mBackClickImageView;
    private FocusImageView mExpendImageView;
    private ImageView mFocusImageView;
    private FocusPopupWindow mFocusPopupWindow;
    private ImageView mFocusTip;
    private ComplexHsbDialog mHsbDialog;
    private String mImageVideoPath;
    private LineMenu mLineMenu;
    private LinearLayout mLlAllCameraModel;
    private ImageView mLockUnLockIv;
    private SpeechAudioMedia mMedia;
    private ImageView mMenuButton;
    private CustomButtonView mObjectButtonView;
    private ImageView mObjectImageView;
    private ClickImageView mPallet;
    private ClickImageView mPalletBack;
    private ZC08PalletGLAdapter mPalletGLAdapter;
    private PopupWindow mPalletPopupWindow;
    private CustomButtonView mParamButtonView;
    private ImageView mPhotoVideoButton;
    private ClickImageView mRecentImgView;
    private ImageView mVoiceImageView;
    private VoicePopupWindow mVoicePopupWindow;
    private boolean requestPermissionsIng;

    private boolean isExtend = false;

    /**
     * Wires every view, popup and dialog callback. All fields used here must already be assigned,
     * because most are dereferenced without a null check. Calling this again replaces the listener
     * on the ClientManager singleton rather than adding a second one.
     */
    private void setListener() {

        // Parameter panel callbacks are forwarded one to one. The left item index is only stored,
        // for use elsewhere.
        mKParamSettingLayout.setParameterListener(new KParameterView.ParameterListener() {
            @Override
            public void cancel() {
                paramCancel();
            }

            @Override
            public void complete() {
                paramComplete();
            }

            @Override
            public void onEmissivityChange(int currentEmissType, int emiss) {

                emissivityChange(currentEmissType, emiss);
            }

            @Override
            public void onReflectTChange(int reflectT) {

                reflectTChange(reflectT);
            }

            @Override
            public void onDistanceChange(float distance) {

                distanceChange(distance);

            }

            @Override
            public void onHumidityChange(int currentHumidity) {

                humidityChange(currentHumidity);
            }

            @Override
            public void getLeftItemIndex(int index) {

                leftItemIndex = index;
            }
        });

        // Dismissing the progress dialog ends the photo state so another shot can start. The timer
        // and task are cancelled, so nothing pending fires after dismissal, and set to null so the
        // next shot builds fresh ones.
        mSlapProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isPhotoing = false;
                if (mSlapDialogTimer!=null) {
                    mSlapDialogTimer.cancel();
                    mSlapDialogTimer = null;
                }
                if (mSlapDialogTask!=null) {
                    mSlapDialogTask.cancel();
                    mSlapDialogTask = null;
                }
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RtspClientActivity.this.finish();
            }
        });

        // In landscape the popup is placed at the left, offset by the navigation bar height; in
        // portrait it drops below the icon. The camera model row stays hidden while the popup is
        // open, and the dismiss listener below shows it again.
        mFocusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLandscape) {
                    mFocusPopupWindow.showAtLocation(mFocusImageView, Gravity.LEFT|Gravity.CENTER_HORIZONTAL, RtspClientActivity.this.mContext.getResources()
                            .getDimensionPixelSize(R.dimen.navigation_bar_height), 0);
                } else {
                    mFocusPopupWindow.showAsDropDown(mFocusImageView);
                }
                mLlAllCameraModel.setVisibility(View.GONE);
                mFocusImageView.setImageResource(R.drawable.camera_focus_s);
            }
        });

        // Same placement rule as the focus popup. The pressed icon is reset in the voice popup
        // dismiss listener.
        mVoiceImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLandscape) {
                    mVoicePopupWindow.showAtLocation(mVoiceImageView, Gravity.LEFT|Gravity.CENTER_HORIZONTAL, RtspClientActivity.this.mContext.getResources()
                            .getDimensionPixelSize(R.dimen.navigation_bar_height), 0);
                } else {
                    mVoicePopupWindow.showAsDropDown(mVoiceImageView);
                }
                mVoiceImageView.setImageResource(R.drawable.voice_main_pressed);
            }
        });
        mObjectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lens ID can only be read once transfer parameters have arrived, so the
                // device name is not set before then.
                if (mKParamSettingLayout !=null && mFpgaTransferParams!=null){
                    mKParamSettingLayout.setDeviceName(deviceType, mFpgaTransferParams.getLensID());
                }
                mGuideLayout.setVisibility(View.GONE);
                mGuideObjectParamLayout.setVisibility(View.VISIBLE);
                // In landscape the panel is pinned to the right with width viewpagerLayoutWeight
                // and height ifrHeight. The same width is used as the right margin of the line
                // menu and the colour tape so they are not covered. widgetStatus 0 becomes 1;
                // status 2 swaps the moved layout for the parameter view.
                int width = 0;
                if (isLandscape){
                    mViewpagerLayout.setVisibility(View.VISIBLE);//物距层
                    if (widgetStatus == 0) {
                        widgetStatus = 1;
                    }else if (widgetStatus == 2){
                        mMoevedLinearLayout.setVisibility(View.GONE); //moveLayout
                        mKParamSettingLayout.setVisibility(View.VISIBLE);
                    }
                    mClearAnalyzeLayout.setVisibility(View.VISIBLE);
                    width = viewpagerLayoutWeight;
                    vmp.setMargins(0, 0, width, 0);
                    mLinemenuLayout.setLayoutParams(vmp);
                    colorTapefl.setMargins(0, 0, width, 0);
                    FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(viewpagerLayoutWeight, ifrHeight,Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                    mViewpagerLayout.setLayoutParams(fl);
                }else {
                    // In portrait, status 0 or 1 shows the panel and leaves the status at 1. Any
                    // other status swaps the moved layout for the parameter view.
                    if (widgetStatus == 0 || widgetStatus == 1){
                        widgetStatus = 1;
                        mViewpagerLayout.setVisibility(View.VISIBLE);//物距层
                    }else {
                        mMoevedLinearLayout.setVisibility(View.GONE);
                        mKParamSettingLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Each sync notice sets frameCount to 10. A new one-shot timer resets it to 0 after 10000
        // ms, that is 10 s. The reset runs on the timer's own thread, which is why the counter is
        // atomic.
        ClientManager.getInstance().setNotifySyncInterfaceListener(new ClientManager.NotifySyncInterface() {
            @Override
            public void onSyncChange() {
                frameCount.set(10);
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        frameCount.set(0);
                    }
                }, 10000);
            }
        });

        mVoicePopupWindow.setVoicePopupWindowListener(new VoicePopupWindow.VoicePopupWindowListener() {
            @Override
            public void onTouchDown() {
                // Recording starts only when the stream is ready. Release always hides the dialog
                // and stops recording, even if no recording was started.
                if(isWifiConnectedRtspOpenY8Y16LoadSuccess()){
                    recordDialogLayout.setVisibility(View.VISIBLE);
                    mVoicePopupWindow.setHoldToTalkSending();
                    mMedia.startRecord(mClientBinder.getClientSender());//确认发送语音
                }
            }

            @Override
            public void onTouchUp() {
                recordDialogLayout.setVisibility(View.GONE);
                mVoicePopupWindow.setHoldToTalkNormal();
                if (mMedia != null) {
                    mMedia.stopRecord();
                }
            }
        });

        // The object and parameter buttons are exclusive: each deselects the other before
        // switching.
        mBackClickImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchToGuide();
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

        mClearAnalyzeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAnalyze();
            }
        });

        mPallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the palette popup opens, the "isoldcustom" preference is cleared, the
                // custom palette on the binder is reset, and the grid is marked for refresh.
                if (isWifiConnectedRtspOpenY8Y16LoadSuccess()) {
                    SharedPrefsUtils.putBooleanValue(mContext, "isoldcustom", false);
                    mRtspClientBinder.setCustomPalette(null,null,null);
                    refrshGrid = true;
                    showPalletPopupWindow(v);
                } else {
                    if (isWifiConnectedRtspOpenY8Y16Loading()) {
                        RtspClientActivity.this.showToast(R.string.app_lodding);
                    } else {
                        LogUtil.i("RtspClientActivity", "fail---8");
                        RtspClientActivity.this.showToast(R.string.app_connnect_fail);
                    }
                }
            }
        });
        mRecentImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // loadRectImg runs before mImageVideoPath is put into the intent. The gallery only
                // opens when at least one file record exists. Leaving for it stops the RTSP
                // service.
                loadRectImg();
                if (FileHelper.getInstance().getAllAscByTimeDesc().size() != 0){
                    MainApp.getMainApp().setIsBackGuide(false);
                    Intent intent = new Intent(mContext, ImageMainActivity.class);
                    intent.putExtra("ifr_full_path", mImageVideoPath);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_right_in,R.anim.from_right_out);
                    stopService(rtspIntent);
                }else {
                    RtspClientActivity.this.showToast(R.string.please_photo_or_video);
                }
            }
        });
        mPhotoVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is captured unless the stream is ready. A toast tells "still loading"
                // apart from "connection failed".
                if (!isWifiConnectedRtspOpenY8Y16LoadSuccess()) {
                    if (isWifiConnectedRtspOpenY8Y16Loading()) {
                        RtspClientActivity.this.showMainThreadToast(R.string.app_lodding);
                    } else {
                        LogUtil.i("RtspClientActivity", "fail---9");
                        RtspClientActivity.this.showMainThreadToast(R.string.app_connnect_fail);
                    }
                    return;
                }
                switch (mPhotoVideoType) {
                    case 1:
                        // A photo needs storage permission: the read/write set from Android 13
                        // (TIRAMISU) on, the base set below it. Without it the click does nothing
                        // and requests nothing.
                        if (PermissionUtils.hasSelfPermissions(RtspClientActivity.this,Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?MainActivity.PERMISSION_READ_WRITE:MainActivity.PERMISSION_ENTERAPP_BASE)) {
                            // Location is requested with code 260, but the shot is still taken
                            // straight away without waiting for the answer.
                            if (!PermissionUtils.hasSelfPermissions(RtspClientActivity.this, MainActivity.PERMISSION_ENTERAPP_LOCATION)) {
                                requestPermissionsIng = true;
                                ActivityCompat.requestPermissions(
                                        RtspClientActivity.this, MainActivity.PERMISSION_ENTERAPP_LOCATION,
                                        260);
                            }
                            playSound();
                            slapPicture();
                        }
                        break;
                    case 2:
                        // A recording needs audio permission, using the newer set from Android 13
                        // on. If it is missing, a request is made with code 258 and this click
                        // does not start recording.
                        if (PermissionUtils.hasSelfPermissions(RtspClientActivity.this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?MainActivity.PERMISSION_ENTERAPP_AUDIO_NEW:MainActivity.PERMISSION_ENTERAPP_AUDIO)) {

                            onScopeClick();

                        } else {
                            ActivityCompat.requestPermissions(
                                    RtspClientActivity.this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?MainActivity.PERMISSION_ENTERAPP_AUDIO_NEW:MainActivity.PERMISSION_ENTERAPP_AUDIO,
                                    258);
                        }
                        break;
                }
            }
        });

        mExpendImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that follows a touch that set isTouch is swallowed once, and the flag is
                // cleared. Otherwise the click toggles between extending and retracting.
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

        // The custom layout is hidden and the grid refreshed before the popup closes, so it
        // reopens in its normal state.
        mPalletBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPalletGLAdapter.setCustomLayoutGone(true);
                mPalletGLAdapter.notifyDataSetChanged();
                mPalletPopupWindow.dismiss();
            }
        });
        //自定义调色板
        mHsbDialog.setHsbDialogListener((type, paletteArray) -> {
            isShowCustomColotTapeDialog = false;
            if(mPalletList.size() > type){
                mPalletList.get(type).setPaletteArray(paletteArray);
                mPalletGLAdapter.setData(mPalletList);
                onApplyClick();
            }
        });

        // Positions: 0 is the low wheel, 1 the high wheel, 2 toggles the lock. The current tape
        // max and min are read before the readiness check.
        mLineMenu.setOnMenuItemClickListener(new LineMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                mLinemenuLayout.setBackgroundResource(R.color.transparent);
                maxTemperature = mColoredTapeView.getMaxT();

                minTemperature = mColoredTapeView.getMinT();
                if (tempUnit == 1) {
                    calRangeMinTemp = (int)ConvertUnitUtils.c2f(calRangeMinTemp);
                    calRangeMaxTemp = (int)ConvertUnitUtils.c2f(calRangeMaxTemp);
                }
                if (isWifiConnectedRtspOpenY8Y16LoadSuccess()) {
                    switch (position){
                        case 0:
                            // Isotherm mode blocks the low wheel and shows the lock hint.
                            if (isAddIsotherm) {//等温线模式，显示"锁定操作不允许"提示
                                hint();
                                break;
                            }
                            showToast(R.string.pop_down_tip);
                            isShowLowWheel = true;
                            mMenuButton.setBackgroundResource(R.drawable.low_wheel_img);
                            // Opening either wheel also locks the colour tape.
                            mColoredTapeView.setLock(true);
                            showHightLowWheelDialog(false, maxTemperature, minTemperature);
                            break;
                        case 1:
                            if (isAddIsotherm) {//等温线模式，显示"锁定操作不允许"提示
                                hint();
                                break;
                            }
                            showToast(R.string.pop_up_tip);
                            isShowHighWheel = true;
                            mMenuButton.setBackgroundResource(R.drawable.high_wheel_img);
                            mColoredTapeView.setLock(true);
                            showHightLowWheelDialog(true,maxTemperature, minTemperature);
                            break;
                        case 2://锁定
                            // Unlocking is always allowed. Only locking is refused while an
                            // isotherm is active, and then a dialog is shown whose button does
                            // nothing.
                            if (mColoredTapeView.isLock()){
                                showToast(R.string.unlock_action_tip);
                                mColoredTapeView.setLock(false);
                                mMenuButton.setBackgroundResource(R.drawable.unlock_img);
                            }else {
                                if (isAddIsotherm) {//等温线模式，显示"锁定操作不允许"提示
                                    new DialogWithSingleBtn(mContext, getResources().getString(R.string.base_dialog_tip), getResources().getString(R.string.tip_content), getResources().getString(R.string.ok)).showDialog(new DialogWithSingleBtn.DialogWithSingleBtnInterface() {
                                        @Override
                                        public void dialogWithSingleBtnOnClick() {
                                        }
                                    });
                                }else {
                                    showToast(R.string.lock_action_tip);
                                    mColoredTapeView.setLock(true);
                                    mMenuButton.setBackgroundResource(R.drawable.lock_img);
                                }
                            }
                            break;
                    }
                }else {
                    if (isWifiConnectedRtspOpenY8Y16Loading()) {
                        RtspClientActivity.this.showToast(R.string.app_lodding);
                    } else {
                        LogUtil.i("RtspClientActivity", "fail---10");
                        RtspClientActivity.this.showToast(R.string.app_connnect_fail);
                    }
                }
            }

            @Override
            public void onOpenMenu(View v, boolean open, int position) {
                // Only the lock item, position 2, reacts. While open, its icon and the menu icon
                // show the current lock state; closing restores the open icon and a transparent
                // background.
                if (position == 2){
                    if (open) {
                        if (mColoredTapeView.isLock()) {
                            mLockUnLockIv.setBackgroundResource(R.drawable.lock_img);
                        } else {
                            mLockUnLockIv.setBackgroundResource(R.drawable.unlock_img);
                        }
                        mMenuButton.setBackgroundResource(R.drawable.close);
                        mLinemenuLayout.setBackgroundResource(R.drawable.corners);
                        if (mColoredTapeView.isLock()) {
                            v.setBackgroundResource(R.drawable.lock_img);
                        } else {
                            v.setBackgroundResource(R.drawable.unlock_img);
                        }
                    } else {
                        mMenuButton.setBackgroundResource(R.drawable.open);
                        mLinemenuLayout.setBackgroundResource(R.color.transparent);
                    }
                }
            }
        });


        mVoicePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mVoiceImageView.setImageResource(R.drawable.voice_main_normal);
            }
        });

        mFocusPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLlAllCameraModel.setVisibility(View.VISIBLE);
                mFocusImageView.setImageResource(R.drawable.camera_focus_n);
            }
        });

        mFocusPopupWindow.setFocusPopupWindowListener(new FocusPopupWindow.FocusPopupWindowListener() {
            @Override
            public void startFocus() {
                mFocusTip.setVisibility(View.VISIBLE);
            }

            @Override
            public void endFocus()
            {
                mFocusTip.setVisibility(View.GONE);
            }
        });

        mAnalyserIfrCameraShow.setAnalyserModifiedListener(new AnalyserIfrCameraShow.AnalyserModifiedListener() {

            @Override
            public void onAnalyserLongClicked(AnalysersInterface viewById) {
                mAnalyserDetailPopupWindow.setAnalysersInterface(viewById);
                mAnalyserDetailPopupWindow.showAtLocation((ImageView) viewById, Gravity.CENTER, 0, -135);
            }

            @Override
            public void onAnalyserDeltaTemp() {
            }

            @Override
            public void onAnalyserMoved(AnalysersInterface viewById) {
            }

            // The event Y is local to the camera view. Adding that view's top offset moves it into
            // its parent's coordinates before the tape tests it; X is passed unchanged. Without a
            // tape view the result is false.
            @Override
            public boolean isLockAndInArea(MotionEvent event) {
                if (mColoredTapeView != null) {
                    int offsetY = mAnalyserIfrCameraShow.getTop();
                    return mColoredTapeView.isLockAndInArea(event.getAction(), event.getX(), event.getY() + offsetY);
                }
                return false;
            }

        });

        // Scanning uses ZXing with the custom capture screen, no beep and QR codes only. The
        // result comes back through onActivityResult.
        ivQrScan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentIntegrator integrator = new IntentIntegrator(RtspClientActivity.this);
                        integrator.setCaptureActivity(CustomCaptureActivity.class);
                        integrator.setBeepEnabled(false);
                        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
                        integrator.initiateScan();
                    }
                }
        );

        ivTaskManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RtspClientActivity.this, StandingActivity.class);
                startActivity(intent);
            }
        });
    }
}
