/*
 * Runs the home screen of a companion app for networked thermal cameras. It shows a fading logo, a
 * three-page image pager with indicator dots and buttons for help, settings, Wi-Fi, album, filter
 * and camera, and it gates the user agreement on a stored flag. When Wi-Fi is connected it asks
 * the device for its type over HTTP, picks a camera config from that type, and for four device
 * families it loads four parameter sets in sequence before enabling entry. The camera button's
 * enabled state is shared across onResume, onPause, page changes, device-info results and a 1.5 s
 * timer in resetCamera, so each of these can switch it on or off. Entering the camera needs
 * storage or media permissions that vary with the API level, checked on every click.
 */
package com.valvatec.capp.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.valvatec.capp.MainApp;
import com.valvatec.capp.R;
import com.valvatec.capp.activity.album.AlbumsActivity;
import com.valvatec.capp.activity.home.bean.AllMeasureParam;
import com.valvatec.capp.activity.home.bean.BaseMeasureParam;
import com.valvatec.capp.activity.home.bean.DeviceInfo;
import com.valvatec.capp.activity.home.bean.MeasureParams;
import com.valvatec.capp.activity.home.popupwindow.AuthInfoPopupWindow;
import com.valvatec.capp.activity.setting.SettingActivity;
import com.valvatec.capp.adapter.MainViewPagerAdapter;
import com.valvatec.capp.base.NFCActivity;
import com.valvatec.capp.dialog.HsbDialog;
import com.valvatec.capp.dialog.UserAgreementDialog;
import com.valvatec.capp.http.ClientManager;
import com.valvatec.capp.http.HttpCallBack;
import com.valvatec.capp.http.HttpManager;
import com.valvatec.capp.http.WifiParam;
import com.valvatec.capp.utils.AppRelatedUtils;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.FileUtil;
import com.valvatec.capp.utils.Logger;
import com.valvatec.capp.utils.NetWorkUtils;
import com.valvatec.capp.utils.SdCardUtils;
import com.valvatec.capp.utils.SharedPrefsUtils;
import com.valvatec.capp.utils.StringUtils;
import com.valvatec.capp.utils.VibratorPlayer;
import com.valvatec.capp.utils.WifiHelpUtils;
import com.valvatec.capp.utils.WifiUtil;
import com.valvatec.capp.utils.XmlSettingUtils;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.version.VersionConfigZC08;
import com.valvatec.capp.version.VersionFactory;
import com.valvatec.infrared.temp.utils.TempParameterConfigUtils;
import com.valvatec.speechvoice.FileUtils;
import com.gardalia.RtspClientActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 主界面
 */
public class MainActivity extends NFCActivity implements ViewPager.OnPageChangeListener {
    /**
     * Only gates the extra logging inside InitAppTask; nothing else reads it.
     */
    private boolean DEBUG = false;
    /**
     * Request codes passed to ActivityCompat.requestPermissions; onRequestPermissionsResult acts
     * only on REQUEST_ENTERAPP, so a grant under any other code takes effect on the next click.
     */
    public final static int REQUEST_ENTERAPP_TAKEPIC = 257;
    public final static int REQUEST_ENTERAPP = 256;
    public final static int REQUEST_ENTERAPP_AUDIO = 258;
    public final static int REQUEST_ENTERAPP_PHOTO_NOTE = 259;
    public final static int REQUEST_ENTERAPP_LOCATION = 260;
    public final static int REQUEST_ENTERAPP_BASE = 261;

    private static final String TAG = "MainActivity";
    /**
     * Message id handled by mHandler; it is sent once from init, delayed by DELAY_TIME, and starts
     * the logo fade.
     */
    private static final int WHAT_SHOW_VIEW = 1;
    private static final int DELAY_TIME = 2 * 1000;//首次进入时背景的显示时长
    /**
     * Uptime stamps of recent back presses; onKeyDown keeps it at one or two entries and clears it
     * when it finishes the activity.
     */
    private ArrayList<Long> mBackTimeList = new ArrayList<Long>();

    private HsbDialog mHsbDialog;

    //默认图片放入Photo路径，生成的缩略图放入thumb路径
    public final static String FILE_PATH = SdCardUtils.getGuideFullPath(MainApp.getMainApp(), 2,
            MainApp.getMainApp().getStorageType());
    /**
     * Both storage paths are static finals, so they are computed once at class load from the
     * application instance and its storage type at that moment; the two numeric arguments select
     * the photo and thumbnail directories.
     */
    private final static String FILE_THUMB_PATH = SdCardUtils.getGuideFullPath(MainApp.getMainApp(), 3,
            MainApp.getMainApp().getStorageType());

    /**
     * Checked on API 33 and above, where media read permissions stand in for storage ones;
     * PERMISSION_ENTERAPP_BASE is its counterpart on older levels in onResume and
     * onAccountReceived.
     */
    public static final String[] PERMISSION_READ_WRITE = new String[]{
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO};

    /**
     * Set that checkPermissionEnterApp requires on API 33 and above: media reads plus Bluetooth
     * connect.
     */
    public static final String[] PERMISSION_ENTERAPP_NEW = new String[]{
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.BLUETOOTH_CONNECT};

    /**
     * Set that checkPermissionEnterApp requires on API 31 and 32, where Bluetooth connect is a
     * runtime permission but storage permissions still apply.
     */
    public static final String[] PERMISSION_ENTERAPP = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.BLUETOOTH_CONNECT};
    /**
     * Storage-only set, used below API 31 by checkPermissionEnterApp and below API 33 by onResume
     * and onAccountReceived.
     */
    public static final String[] PERMISSION_ENTERAPP_BASE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSION_ENTERAPP_LOCATION = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] PERMISSION_ENTERAPP_AUDIO_NEW = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO};
    public static final String[] PERMISSION_ENTERAPP_AUDIO = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSION_ENTERAPP_PHOTO_NOTE_New = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO};
    public static final String[] PERMISSION_ENTERAPP_PHOTO_NOTE = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private String packageName;

    private FrameLayout mLogo;

    private LinearLayout indicatorLayout;

    private TextView mainGuideTv;
    private ImageView mMainGuide;
    private ImageView mSettings;
    private ImageView mWifi;
    private FrameLayout mCamera;
    private ImageView mAlbum;
    private ImageView mMainFilter;
    private View vLocation;

    /**
     * Both flags are set only in onCreateExt from the package name; custom hides the pager,
     * special skips the user agreement and lets device info load before the agreement is accepted.
     */
    private boolean isCustomVersion;
    private boolean isSpecialVersion;
    private UserAgreementDialog userAgreementDialog;
    private AuthInfoPopupWindow mAuthInfoPopupWindow;
    /**
     * Fade animation for the logo overlay, started by mHandler after DELAY_TIME.
     */
    private Animation dismissanimation;
    /**
     * One indicator image per pager page, created in initViewPager and re-tinted in
     * onPageSelected.
     */
    private ImageView[] tips;
    private Context mContext = this;
    /**
     * Timer and task used by resetCamera to re-enable the camera button after a delay; resetCamera
     * is synchronized because it is called from network and RxJava io threads as well as the main
     * thread.
     */
    private Timer resetCameraTimer;
    private TimerTask resetCameraTask;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            setTvSize(mainGuideTv, mMainGuide.getMeasuredWidth() - dp2px(this, 20), new TextPaint());
        }
    }

    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        packageName = mContext.getPackageName();
        // Two package names mark a custom build.
        if (packageName.equals("com.sonelkt.mobile.capp") || packageName.equals("com.ithermal.capp")) {
            isCustomVersion = true;
        }
        // Four package names mark a special build, and the two custom names are among them, so
        // every custom build is also special.
        if (packageName.equals("com.sonelkt.mobile.capp")
                || packageName.equals("com.ca.capp")
                || packageName.equals("com.ithermal.capp")
                || packageName.equals("com.ndt.capp")) {
            isSpecialVersion = true;
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void init() {
        mAuthInfoPopupWindow = new AuthInfoPopupWindow(mContext, false);
        mainGuideTv = findViewById(R.id.main_guide_tv);
        mMainGuide = findViewById(R.id.main_guide);
        mMainGuide.setOnClickListener(this);
        mLogo = findViewById(R.id.tp_logo);
        mLogo.setVisibility(View.VISIBLE);
        // Special builds never show the agreement; the others show it only while the stored flag
        // is still true.
        if (!isSpecialVersion) {
            showUserAgreement();
        }
        // The logo overlay stays visible for DELAY_TIME (2000 ms) and then mHandler starts the
        // fade.
        mHandler.sendEmptyMessageDelayed(WHAT_SHOW_VIEW, DELAY_TIME);
        LinearLayout linearLayout = findViewById(R.id.main_viewpager_layout);
        if (isCustomVersion) {
            linearLayout.setVisibility(View.GONE);
        }
        indicatorLayout = findViewById(R.id.main_indicator);
        initViewPager();
        mCamera = findViewById(R.id.main_camera);
        mCamera.setOnClickListener(this);
        // The camera stays dimmed until getDeviceInfo, resetCamera or onPageSelected enables it.
        setCameraClickable(false);
        mWifi = findViewById(R.id.main_wifi);
        mWifi.setOnClickListener(this);
        vLocation = findViewById(R.id.v_location);
        mSettings = findViewById(R.id.main_setting);
        mSettings.setOnClickListener(this);
        mAlbum = findViewById(R.id.main_album);
        mAlbum.setOnClickListener(this);
        mMainFilter = findViewById(R.id.main_filter);
        mMainFilter.setOnClickListener(this);

        dismissanimation = AnimationUtils.loadAnimation(this, R.anim.alpha_dismiss);
        // Only onAnimationEnd acts: it removes the logo overlay from layout once the fade has run.
        dismissanimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                mLogo.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {

            }
        });
        mHsbDialog = new HsbDialog(mContext);
    }


    /**
     * 此方法计算TextView最合适显示的字体大小，防止英文长度过长导致应为版字符长度显示不全的情况
     *
     * @param v        TextView控件对象
     * @param w        TextView的长度
     * @param oPaint   TextView对象的画笔，此处主要是用在计算文字显示长度上面使用
     */
    private void setTvSize(TextView v, int w, TextPaint oPaint) {
        // Works in whole dp: the current px size is turned into dp, measured back at that dp, and
        // reduced one step per recursion until the text fits in w pixels. For example, 42 px at
        // density 3 gives x = 14; if the text measures wider than w, the size is set to 13 and the
        // method calls itself, reading the new size from the view.
        int x = px2dip(this, v.getTextSize());//因为从xml设置获取大小为sp
        int one_line_max_length = w;
        String text = v.getText().toString();//要显示的文字内容
        oPaint.setTextSize(dp2px(this, x));
        //文字长度比显示长度大,x需要减小
        if (oPaint.measureText(text) > one_line_max_length) {
            // TextView.setTextSize(float) takes sp, so each step shrinks by one sp; with a font
            // scale of 1 that matches the one dp used in the measurement.
            x = x - 1;
            v.setTextSize(x);
            setTvSize(v, w, oPaint);
        }

    }
    /**
     * 根据设置的dp获取对应的px
     */
    public static int dp2px(Context context, float dp) {
        // Multiplies by the display density, then truncates: 20 dp at density 3.0 gives 60 px, and
        // 10.5 dp at density 1.5 gives 15 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }
    /**
     * 根据px换算成dp，防止在不同的 density的手机上面大小显示差异
     */
    public static int px2dip(Context context, float pxValue) {
        // Divides by density and adds 0.5 before the cast, so it rounds to the nearest dp: 45 px
        // at density 2.0 gives 22.5 + 0.5 = 23.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Shows the agreement only while the stored flag is true; the flag defaults to true, so a
     * fresh install always sees it.
     */
    private void showUserAgreement() {
        boolean isShowUserAgreement = SharedPrefsUtils.getBooleanValue(this, "isShowUserAgreement", true);
        if (isShowUserAgreement) {
            userAgreementDialog = new UserAgreementDialog(mContext);
            userAgreementDialog.show(new UserAgreementDialog.DialogClickListener() {

                @Override
                public void onDialogOkBtnClick() {
                    userAgreementDialog.dismiss();
                    // Accepting clears the flag, which lets onResume, getNFCInfoSuccess and
                    // onPageSelected go ahead from then on.
                    SharedPrefsUtils.putBooleanValue(mContext, "isShowUserAgreement", false);
                }

                @Override
                public void onDialogCancelBtnClick() {
                    userAgreementDialog.dismiss();
                    // Declining keeps the flag true and closes the activity, so the dialog appears
                    // again on the next launch.
                    SharedPrefsUtils.putBooleanValue(mContext, "isShowUserAgreement", true);
                    finish();

                }

                @Override
                public void onDialogDismissListener() {
                    // Runs on every dismiss, including the accept path; the help screen opens once
                    // per newer version code. Example: the stored value defaults to 0, so on first
                    // install a code of 5 is greater, 5 is stored and help opens; after that 5 > 5
                    // fails.
                    int vCode = SharedPrefsUtils.getIntValue(mContext, "version_code", 0);
                    int newVCode = getVersionCode(mContext);
                    if (newVCode > vCode) {
                        SharedPrefsUtils.putIntValue(mContext, "version_code", newVCode);
                        Intent intent = new Intent(mContext, HelpActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.from_right_in, R.anim.from_right_out);
                    }
                }
            });
        }
    }

    /**
     * Copies a bundled asset image into the photo directory and writes a thumbnail for it into the
     * thumbnail directory, named with a THUMB_ prefix.
     */
    private void initImage(String imageName) {
        InputStream inputStream = null;
        try {
            inputStream = Utils.getApp().getAssets().open(imageName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The decoded bitmap is kept only to build the thumbnail; the stream is closed right
        // after, and the full-size copy reopens the asset itself.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileUtils.copyFileFromAssets(mContext, imageName, FILE_PATH, imageName);
        if (bitmap != null) {
            // Scales the image to 160 by 120 pixels for the thumbnail; nothing is saved if
            // decoding or scaling yields null.
            Bitmap bitmap_thumb = ImageUtils.compressByScale(bitmap, 160, 120);
            if (bitmap_thumb != null) {
                ImageUtils.save(bitmap_thumb, FILE_THUMB_PATH + "THUMB_" + imageName, Bitmap.CompressFormat.JPEG);
            }
        }
    }

    /**
     * Reads the installed package's versionCode; returns 0 if the package info cannot be found.
     */
    public int getVersionCode(Context context) {
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public void onResume() {
        boolean isShowUserAgreement = SharedPrefsUtils.getBooleanValue(this, "isShowUserAgreement", true);
        if (isSpecialVersion || !isShowUserAgreement) {
            getDeviceInfo(() -> {
            });
        }

        // API 33 and above need the media permissions; older levels need the storage pair.
        String[] startPermission = Build.VERSION.SDK_INT >= 33 ? PERMISSION_READ_WRITE : PERMISSION_ENTERAPP_BASE;
        if (PermissionUtils.hasSelfPermissions(this, startPermission)) {
            initImage("IRI_20220322_145855.jpg");
            initImage("IRI_20220322_152313.jpg");
        }
        super.onResume();
    }

    @Override
    protected void getNFCInfoSuccess(String nfcInfo) {
        boolean isShowUserAgreement = SharedPrefsUtils.getBooleanValue(this, "isShowUserAgreement", true);
        if (!isShowUserAgreement) {
            onAccountReceived(nfcInfo);
        }
        super.onResume();
    }

    @Override
    public void onAccountReceived(String account) {
        // Posted to mHandler so the views, toasts and permission request run on the main thread
        // whatever thread delivers the tag.
        mHandler.post(() -> {
            VibratorPlayer.getInstance(this).playOnece();
            // With Wi-Fi off, the Wi-Fi button is clicked programmatically, which opens the system
            // network picker instead.
            if (WifiHelpUtils.getInstance(this).isWifiOpened()) {
                String[] permission = Build.VERSION.SDK_INT >= 33 ? PERMISSION_READ_WRITE : PERMISSION_ENTERAPP_BASE;
                if (PermissionUtils.hasSelfPermissions(this, permission)) {
                    // 不记录含密码的WiFi信息
                    Log.d("onAccountReceived", "wifiInfo received");
                    // Only the SSID and password of the parsed object are used; a null result
                    // skips the rest without feedback.
                    WifiParam wifiParam = GsonUtils.fromJson(account, WifiParam.class);

                    if (wifiParam != null) {
                        // Already on the right SSID: device info is requested directly and
                        // enterApp runs once the config is ready.
                        if (WifiHelpUtils.getInstance(this).isConnected(wifiParam.getSsid())) {
                            //请求获取设备类型到首页显示
                            getDeviceInfo(() -> enterApp());
                        } else {
                            // Otherwise WifiUtil switches networks and reports through the
                            // callback whether it succeeded; only success goes on to device info.
                            WifiUtil.getIns().changeToWifi(enableNetwork -> {
                                if (enableNetwork) {
                                    Log.d("onAccountReceived", "connected :" + WifiHelpUtils.getInstance(this).isConnected(wifiParam.getSsid()) + "  enableNetwork  " + enableNetwork);
                                    //请求获取设备类型到首页显示
                                    getDeviceInfo(() -> enterApp());
                                } else {
                                    ToastUtils.showShort(R.string.app_connnect_fail);
                                }
                            }, MainActivity.this, wifiParam.getSsid(), wifiParam.getPassword());
                        }
                    }

                } else {
                    ActivityCompat.requestPermissions(this, permission, MainActivity.REQUEST_ENTERAPP_BASE);
                }
            } else {
                // Opens the Wi-Fi picker through the same handler as a tap on the button.
                mWifi.performClick();
            }
        });
    }

    /**
     * Asks the device for its type and sets up the camera config; connectSuccess is passed on to
     * setConfig, which runs it on the main thread only after the four parameter requests for the
     * ZC families finish.
     */
    private void getDeviceInfo(Runnable connectSuccess) {
        // A new InitAppTask starts on every call, so the logo and raw-directory setup is rechecked
        // each time.
        new InitAppTask().execute();
        // When ClientManager later sends its own request, the button is enabled for all but the P
        // series.
        ClientManager.getInstance().setSendRequestListerner(() -> {
            if (DeviceUtils.isPSeries()) {
                setCameraClickable(false);
            } else {
                setCameraClickable(true);
            }
        });
        // Without Wi-Fi nothing is requested and the button stays disabled.
        if (NetWorkUtils.isWifiConnected(this)) {
            HttpManager.getInstance().sendJsonData("/api/v1/measure/getDeviceInfo", null, new HttpCallBack() {
                /**
                 * Called when failure
                 *
                 * @param call request call
                 * @param e    exception
                 */
                @Override
                public void onFailure(Call call, Exception e) {
                    getDeviceInfoFailure();
                }

                /**
                 * 获取设备信息
                 */
                @Override
                public void onResponse(String result) {
                    // String literals are interned, so every response from this request locks the
                    // same object and parses one at a time.
                    synchronized ("/api/v1/measure/getDeviceInfo") {
                        Log.d(TAG, "get devices info  " + result);
                        if (StringUtils.isNotEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // The device wraps its payload as a JSON string under message, so
                                // it is parsed a second time to reach device_name.
                                String message = jsonObject.optString("message");
                                if (StringUtils.isNotEmpty(message)) {
                                    JSONObject msgObject = new JSONObject(message);
                                    String deviceType = msgObject.optString("device_name");
                                    Log.d(TAG, "get devices device type  " + deviceType);
                                    if (!TextUtils.isEmpty(deviceType)) {
                                        // The type is stored in ClientManager before setConfig
                                        // runs, ahead of setConfig's own family checks.
                                        ClientManager.getInstance().setDeviceType(deviceType);
                                        setConfig(deviceType, message, connectSuccess);
                                        // The four families listed here get their resetCamera
                                        // calls from the parameter chain in setConfig; every other
                                        // type starts the 1.5 s enable timer now.
                                        if (!(DeviceUtils.isZC08(deviceType) || DeviceUtils.isZC16(deviceType) || DeviceUtils.isZC17(deviceType) || DeviceUtils.isZC12(deviceType))) {
                                            resetCamera();
                                        }
                                    } else {
                                        getDeviceInfoFailure();
                                    }
                                }
                            } catch (JSONException e) {
                                Log.d(TAG, "get devices info  ", e);
                                getDeviceInfoFailure();
                            } catch (IOException e) {
                                // An IOException thrown through setConfig is only logged: no
                                // fallback request is sent and the button keeps whatever state it
                                // had.
                                Log.d(TAG, "get devices info  ", e);
                            }
                        } else {
                            getDeviceInfoFailure();
                        }
                    }
                }
            });
        } else {
            // Not on Wi-Fi, so the camera cannot be reached and the button is dimmed.
            setCameraClickable(false);
        }
    }

    /**
     * Disables the camera and lets ClientManager send its own device-type request; its listener
     * set in getDeviceInfo re-enables the button later.
     */
    private void getDeviceInfoFailure() {
        setCameraClickable(false);
        ClientManager.getInstance().sendDeviceTypeRequest();
    }

    /**
     * Dims the button to 30 percent alpha when disabled; the null check covers calls made before
     * init has bound mCamera.
     */
    private void setCameraClickable(boolean clickable) {
        if (mCamera != null) {
            mCamera.setClickable(clickable);
            mCamera.setAlpha(clickable ? 1f : 0.3f);
        }
    }

    /**
     * Chooses the camera config from the device type. The C1024 family gets a fixed config; the
     * four families checked by isZC08, isZC16, isZC17 and isZC12 get one per model name and then
     * load their measurement parameters; any other type leaves the config unchanged.
     */
    private void setConfig(String deviceType, String deviceInfo, Runnable connectSuccess) throws IOException {
        if (DeviceUtils.isC1024()) {
            MainApp.getMainApp().setGuideCameraConfig(VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_C1024));
        } else if (DeviceUtils.isZC08() || DeviceUtils.isZC16() || DeviceUtils.isZC17() || DeviceUtils.isZC12()) {
            // The full message JSON is kept as a DeviceInfo bean and attached to the config once
            // it is chosen.
            DeviceInfo deviceInfoBean = GsonUtils.fromJson(deviceInfo, DeviceInfo.class);
            GuideCameraConfig guideCameraConfig;
            // Each model name and its variant ending in -Z share one config; some configs also
            // accept a third alias.
            switch (deviceType) {
                case "K640-Z":
                case "K640":
                    guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_K640);
                    break;
                case "Z-F495-Z":
                case "Z-F495":
                    guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_Z_F495);
                    break;
                case "Z-F751-Z":
                case "Z-F751":
                    guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_Z_F751);
                    break;
                case "H2-256-Z":
                case "256-71N+":
                case "H2-256":
                    guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H2);
                    break;
                case "H6-640-Z":
                case "640-75N+":
                case "H6-640":
                    guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H6);
                    break;
                case "K1024-Z":
                case "K1024":
                    guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_K1024);
                    break;
                case "K1280-Z":
                case "K1280":
                    guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_K1280);
                    break;
                case "A256-Z":
                case "A256":
                    guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A256);
                    break;
                case "A320-Z":
                case "A320":
                    guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A320);
                    break;
                case "A384-Z":
                case "A384":
                    guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A384);
                    break;
                case "A480-Z":
                case "A480":
                case "S480":
                    guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A480);
                    break;
                case "A640-Z":
                case "A640":
                case "S640":
                    guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A640);
                    break;
                case "F384":
                case "F384-Z":
                    guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_F384);
                    break;
                case "F640-Z":
                case "F640":
                    guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_F640);
                    break;
                case "H4-480-Z":
                case "480-73N+":
                case "H4-480":
                    guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H4);
                    break;
                case "PL210-Z":
                case "PL210":
                    guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL210);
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
                case "PR410-Z":
                case "PR410":
                    guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PR410);
                    break;
                case "PR610-Z":
                case "PR610":
                    guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PR610);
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
                case "PV400":
                    guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PV400);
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
                case "H3-320-Z":
                case "H3-320":
                    guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H3);
                    break;
                case "H3+384-Z":
                case "H3+384":
                    guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H3_ADD);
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
                // Unknown names, like the listed one, fall back to the default config, so this
                // switch always yields a config.
                case "640-Z"://ZC08B
                default:
                    guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_C640P);
                    break;
            }
            // Published at once so other screens see the config now; onComplete sets it again
            // after the parameters are filled in.
            MainApp.getMainApp().setGuideCameraConfig(guideCameraConfig);
            ((VersionConfigZC08) guideCameraConfig).setDeviceInfo(deviceInfoBean);
            // concat subscribes to each request only after the one before completes, so the four
            // blocking POSTs run one after another on the io scheduler in this order;
            // doOnSubscribe clears the stored temperature parameters before the first request
            // starts.
            Observable.concat(Observable.create(
                    (ObservableOnSubscribe<Response>) e -> {
                        // execute() blocks; an IOException here reaches onError and stops the
                        // chain, so the later requests and onComplete do not run.
                        Response response = HttpManager.getInstance().doPostJsonExcute("/api/v1/measure/getBaseMeasureParam", null).execute();
                        e.onNext(response);
                        e.onComplete();
                    }),
                    Observable.create(
                            (ObservableOnSubscribe<Response>) e -> {
                                Response response = HttpManager.getInstance().doPostJsonExcute("/api/v1/measure/getAllMeasureParam", null).execute();
                                e.onNext(response);
                                e.onComplete();
                            }),
                    Observable.create(
                            (ObservableOnSubscribe<Response>) e -> {
                                Response response = HttpManager.getInstance().doPostJsonExcute("/api/v1/measure/getModuleMeasureParam", null).execute();
                                e.onNext(response);
                                e.onComplete();
                            }),
                    Observable.create(
                            (ObservableOnSubscribe<Response>) e -> {
                                Response response = HttpManager.getInstance().doPostJsonExcute("/api/v1/measure/getRefrigerationMeasureParam", null).execute();
                                e.onNext(response);
                                e.onComplete();
                            })).doOnSubscribe(disposable -> {
                        // 清除测温参数配置
                        TempParameterConfigUtils.clear(MainActivity.this);
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Response>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response response) {
                            // Only a successful HTTP response is parsed; an unsuccessful one is
                            // closed without further action.
                            if (response != null && response.isSuccessful()) {
                                try {
                                    String responseString = response.body().string();
                                    JSONObject responseJson = new JSONObject(responseString);
                                    // getString throws JSONException when retcode is missing,
                                    // which the catch below swallows; any retcode but "0" is
                                    // ignored.
                                    String retcode = responseJson.getString("retcode");
                                    if ("0".equals(retcode)) {
                                        // Each response is matched to its endpoint by request
                                        // path, since the four responses share one onNext.
                                        String encodedPath = response.request().url().encodedPath();
                                        String msgInfo = responseJson.getString("message");
                                        switch (encodedPath) {
                                            //基础参数信息
                                            case "/api/v1/measure/getBaseMeasureParam":
                                                // ZC08B, ZC16, ZC17 and ZC12 skip base parameters;
                                                // returning here ends only this onNext, and the
                                                // chain goes on to the next request.
                                                if (DeviceUtils.isZC08B() || DeviceUtils.isZC16() || DeviceUtils.isZC17() || DeviceUtils.isZC12()) {
                                                    return;
                                                }
                                                BaseMeasureParam baseMeasureParam = GsonUtils.fromJson(msgInfo, BaseMeasureParam.class);
                                                List<BaseMeasureParam.MeasureCurve> measure_curves = baseMeasureParam.getMeasure_curves();
                                                // For each curve the first content whose
                                                // measure-range index equals the curve's temperature
                                                // range supplies its max and min; a curve with no
                                                // match is saved with its own values.
                                                for (int i = 0; i < measure_curves.size(); i++) {
                                                    BaseMeasureParam.MeasureCurve curve = measure_curves.get(i);
                                                    //最低或者最高等温尺需要从content字段查找
                                                    List<BaseMeasureParam.Content> contents = baseMeasureParam.getContents();
                                                    for (int j = 0; j < contents.size(); j++) {
                                                        BaseMeasureParam.Content content = contents.get(j);
                                                        int index = content.getMeasure_range().getIndex();
                                                        // Example: a curve with range 2 and contents indexed
                                                        // 0, 2, 2 takes the limits of the first index-2
                                                        // entry, because the break stops the search there.
                                                        if (index == curve.getTempRang()) {
                                                            //根据索引讲等温尺区域设置到等温线内部
                                                            curve.setTemp_max(content.getMeasure_range().getMax());
                                                            curve.setTemp_min(content.getMeasure_range().getMin());
                                                            break;
                                                        }
                                                    }
                                                    //基础参数信息
                                                    TempParameterConfigUtils.getInstance(mContext).saveTempParameter(curve);
                                                }
                                                // Each step that stores parameters restarts the 1.5
                                                // s timer, so the button is enabled only 1.5 s after
                                                // the last step.
                                                resetCamera();
                                                break;
                                            //所有参数
                                            case "/api/v1/measure/getAllMeasureParam":
                                                if (DeviceUtils.isZC08B() || DeviceUtils.isZC16() || DeviceUtils.isZC17() || DeviceUtils.isZC12()) {
                                                    return;
                                                }
                                                AllMeasureParam deviceInfoWrap = GsonUtils.fromJson(msgInfo, AllMeasureParam.class);
                                                ((VersionConfigZC08) guideCameraConfig).setAllMeasureParam(deviceInfoWrap);
                                                resetCamera();
                                                break;
                                            //模组参数
                                            case "/api/v1/measure/getModuleMeasureParam":
                                                // Only ZC12 skips module parameters. Each key is
                                                // optional, and missing keys leave the config's
                                                // earlier values.
                                                if (DeviceUtils.isZC12()) {
                                                    return;
                                                }

                                                // message is again a JSON string and must be parsed
                                                // before its keys can be read.
                                                JSONObject moduleJsonObject = new JSONObject(msgInfo);
                                                if (moduleJsonObject.has("packageData")) {
                                                    String packageDataString = moduleJsonObject.getString("packageData");
                                                    ((VersionConfigZC08) guideCameraConfig).setPackageDataList(packageDataString);
                                                }
                                                if (moduleJsonObject.has("measureParams")) {
                                                    List<MeasureParams> measureParamsList = GsonUtils.fromJson(moduleJsonObject.getString("measureParams"), new TypeToken<List<MeasureParams>>() {
                                                    }.getType());
                                                    ((VersionConfigZC08) guideCameraConfig).setMeasureParamsList(measureParamsList);
                                                }
                                                if (moduleJsonObject.has("coldHotParams")) {
                                                    String coldHotParams = moduleJsonObject.getString("coldHotParams");
                                                    ((VersionConfigZC08) guideCameraConfig).setColdHotParams(coldHotParams);
                                                    Log.d("devtest", "coldHotParams  " + coldHotParams);
                                                }
                                                if (moduleJsonObject.has("coldHotStatus")) {
                                                    int coldHotStatus = moduleJsonObject.getInt("coldHotStatus");
                                                    ((VersionConfigZC08) guideCameraConfig).setColdHotStatus(coldHotStatus);
                                                    Log.d("devtest", "coldHotStatus  " + coldHotStatus);
                                                }
                                                resetCamera();
                                                break;
                                            //制冷模组参数
                                            case "/api/v1/measure/getRefrigerationMeasureParam":
                                                // Refrigeration parameters are applied for every
                                                // family of this branch; only packageData is read.
                                                JSONObject refrigerationJsonObject = new JSONObject(msgInfo);
                                                if (refrigerationJsonObject.has("packageData")) {
                                                    String packageDataString = refrigerationJsonObject.getString("packageData");
                                                    ((VersionConfigZC08) guideCameraConfig).setRefrigerationMeasureParam(packageDataString);
                                                }
                                                resetCamera();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                } catch (IOException | JSONException ignored) {
                                }
                            } else if (response != null) {
                                // Closes the body of a failed response; successful ones are
                                // drained by body().string().
                                response.close();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors end the chain: the remaining requests are skipped and
                            // connectSuccess never runs, so the camera screen is not opened.
                            Log.d("", "get curv error");
                        }

                        @Override
                        public void onComplete() {
                            // Posting connectSuccess to mHandler makes enterApp run on the main
                            // thread after all four requests have completed.
                            MainApp.getMainApp().setGuideCameraConfig(guideCameraConfig);
                            if (connectSuccess != null) {
                                mHandler.post(connectSuccess);
                            }
                        }
                    });
        }
    }

    /**
     * Restarts a one-shot timer: any pending task is cancelled, the button is disabled now and
     * re-enabled 1500 ms after the latest call. Example: calls at 0 ms and 1000 ms leave it
     * disabled until 2500 ms.
     */
    private synchronized void resetCamera() {
        if (resetCameraTask != null) {
            resetCameraTask.cancel();
            resetCameraTask = null;
        }
        if (resetCameraTimer != null) {
            resetCameraTimer.purge();
            resetCameraTimer.cancel();
            resetCameraTimer = null;
        }
        // Views may only be changed on the UI thread, and this method is often called from io
        // threads.
        runOnUiThread(() -> setCameraClickable(false));
        resetCameraTimer = new Timer();
        resetCameraTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> setCameraClickable(true));
            }
        };
        // The Timer's thread is replaced on every call; the old one is cancelled above so that
        // only the newest task can enable the button.
        resetCameraTimer.schedule(resetCameraTask, 1500);
    }

    /**
     * Builds the three-image pager and one indicator dot per image, with the first dot marked as
     * selected.
     */
    private void initViewPager() {
        int height = 0;
        List<ImageView> imageViews = new ArrayList<>();

        ImageView aseriesImg = new ImageView(mContext);
        aseriesImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Bitmap aseriesBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aseries);
        aseriesImg.setImageBitmap(aseriesBitmap);
        imageViews.add(aseriesImg);
        // height is overwritten by each bitmap, so the pager ends up as tall as the last image
        // decoded.
        height = aseriesBitmap.getHeight();

        ImageView kseriesImg = new ImageView(mContext);
        kseriesImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Bitmap kseriesBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kseries);
        kseriesImg.setImageBitmap(kseriesBitmap);
        imageViews.add(kseriesImg);
        height = kseriesBitmap.getHeight();

        ImageView cseriesImg = new ImageView(mContext);
        cseriesImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Bitmap cseriesBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cseries);
        cseriesImg.setImageBitmap(cseriesBitmap);
        imageViews.add(cseriesImg);
        height = cseriesBitmap.getHeight();

        ViewPager viewPager = findViewById(R.id.main_guide_pager);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        params.height = height;
        // Sized from the image list, so adding a page also adds its indicator.
        tips = new ImageView[imageViews.size()];
        //创建指示器显示的图标
        for (int i = 0; i < tips.length; i++) {
            View view2 = LayoutInflater.from(mContext).inflate(R.layout.view_cycle_viewpager_indicator, null);
            ImageView imageView = view2.findViewById(R.id.image_indicator);
            tips[i] = imageView;
            // Matches the pager's starting page 0.
            if (i == 0) {
                //默认的设置第一张图片为选中
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            indicatorLayout.addView(view2);
        }
        viewPager.setLayoutParams(params);
        MainViewPagerAdapter viewPagerAdapter = new MainViewPagerAdapter(imageViews);
        viewPager.setAdapter(viewPagerAdapter);
        // This activity receives page changes, so onPageSelected updates the dots and the camera
        // state.
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Camera, album and filter all check permissions first; when one is missing the request is
        // started and the action is skipped.
        switch (v.getId()) {
            case R.id.main_guide:
                startActivity(new Intent(mContext, HelpActivity.class));
                overridePendingTransition(R.anim.from_right_in, R.anim.from_right_out);
                break;
            case R.id.main_setting:
                Intent settingIntent = new Intent(mContext, SettingActivity.class);
                startActivity(settingIntent);
                overridePendingTransition(R.anim.from_right_in, R.anim.from_right_out);
                break;
            case R.id.main_camera:
                // Only this request code opens the camera screen after the user grants the
                // permission.
                if (checkPermissionEnterApp(REQUEST_ENTERAPP)) {
                    enterApp();
                }
                break;
            case R.id.main_wifi:
                Intent wifiSettingsIntent = new Intent();
                // System action that opens the Wi-Fi network picker; the extras ask it to show its
                // button bar and move on once a network connects.
                wifiSettingsIntent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                wifiSettingsIntent.putExtra("extra_prefs_show_button_bar", true);
                wifiSettingsIntent.putExtra("wifi_enable_next_on_connect", true);
                startActivity(wifiSettingsIntent);
                overridePendingTransition(R.anim.from_right_in, R.anim.from_right_out);
                break;
            case R.id.main_album:
                if (checkPermissionEnterApp(REQUEST_ENTERAPP_TAKEPIC)) {
                    Intent intent = new Intent(mContext, AlbumsActivity.class);
                    intent.putExtra("is_main_activity", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_right_in, R.anim.from_right_out);
                } else {
                    // When permissions are missing, the permission info popup is shown while the
                    // system request is also pending.
                    mAuthInfoPopupWindow.showAtLocation(vLocation, Gravity.NO_GRAVITY, 0, 0);
                }

                break;
            case R.id.main_filter:
                // Shares the album's request code, so granting here does not open the dialog
                // automatically.
                if (checkPermissionEnterApp(REQUEST_ENTERAPP_TAKEPIC)) {
                    mHsbDialog.show();
                }
                break;
        }
    }

    /**
     * Returns true only if the permission set for this API level is already held; otherwise it
     * starts a request with the given code and returns false at once, before the user answers.
     */
    private boolean checkPermissionEnterApp(int request) {
        if (Build.VERSION.SDK_INT >= 33) {
            if (PermissionUtils.hasSelfPermissions(this, PERMISSION_ENTERAPP_NEW)) {
                return true;
            }
            ActivityCompat.requestPermissions(
                    this, PERMISSION_ENTERAPP_NEW, request);
        } else if (Build.VERSION.SDK_INT >= 31) {
            if (PermissionUtils.hasSelfPermissions(this, PERMISSION_ENTERAPP)) {
                return true;
            }
            ActivityCompat.requestPermissions(
                    this, PERMISSION_ENTERAPP, request);
        } else {
            if (PermissionUtils.hasSelfPermissions(this, PERMISSION_ENTERAPP_BASE)) {
                return true;
            }
            ActivityCompat.requestPermissions(
                    this, PERMISSION_ENTERAPP_BASE, request);
        }
        // Reached only after a request was started in one of the three branches.
        return false;
    }

    private int getMax(int m, int n, int i, int j) {
        if (m < n || m < i || m < j) {
            if (n > m && n >= i && n >= j) {
                m = n;
            } else if (i > m && i > n && n >= j) {
                m = i;
            } else if (j > m && j > n && j >= i) {
                m = j;
            } else {
                m = 0;
            }
        }
        return m;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mBackTimeList.add(SystemClock.uptimeMillis());
                // Example: presses at 10000 and 11500 ms differ by 1500 and finish; at 10000 and
                // 13000 the gap of 3000 drops the first stamp, shows the tip, and 13000 becomes
                // the new first press.
                if (mBackTimeList.size() == 2) {
                    if ((mBackTimeList.get(1) - mBackTimeList.get(0)) < 2500) {
                        mBackTimeList.clear();
                        finish();
                    } else {
                        mBackTimeList.remove(0);
                        showToast(R.string.back_app_tip);
                    }
                } else {
                    showToast(R.string.back_app_tip);
                }
                // Returning true stops the default back behaviour even when the activity does not
                // finish.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // -------------------------Handler-----------------------------------
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The only message here is the delayed logo fade sent from init; onDestroy removes it
            // if it is still pending.
            switch (msg.what) {
                case WHAT_SHOW_VIEW:
                    mLogo.startAnimation(dismissanimation);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Background setup run on every getDeviceInfo call: on a version change it recopies the
     * bundled report logos, and it makes sure the raw data directory exists.
     */
    private class InitAppTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            // The copy runs only when the stored version differs from the installed one; the
            // stored value defaults to 0.
            int appVersionCode = XmlSettingUtils.getInstance().getInt("app_version_code", 0);
            int appVersionCodeTmp = AppRelatedUtils.getVersion();
            if (appVersionCode != appVersionCodeTmp) {
                String reportFormDefaultLogoSavePath = CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + File.separator + "logo";
                File dir = new File(reportFormDefaultLogoSavePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                try {
                    String[] assetsLogoList = mContext.getAssets().list("ReportFormDefaultLogo");
                    if (assetsLogoList != null && assetsLogoList.length != 0) {
                        for (String assetsLogoPath : assetsLogoList) {
                            if (DEBUG) Log.d(TAG, "assetsLogoPath=" + assetsLogoPath);

                            if (CommonUtil.verifyPicture(assetsLogoPath)) {
                                // The asset's file name is kept as the destination name inside the
                                // logo directory.
                                File destFile = new File(reportFormDefaultLogoSavePath + File.separator + FileUtil.getFileName(assetsLogoPath));
                                if (!destFile.exists()) {
                                    CommonUtil.copyAssetsFile2TargetPath("ReportFormDefaultLogo" + File.separator + assetsLogoPath,
                                            reportFormDefaultLogoSavePath + File.separator + FileUtil.getFileName(assetsLogoPath), mContext);
                                } else {
                                    // An existing logo is deleted and copied again, so updated
                                    // assets replace old files after an upgrade.
                                    FileUtil.deleteFile(destFile.getPath());
                                    CommonUtil.copyAssetsFile2TargetPath("ReportFormDefaultLogo" + File.separator + assetsLogoPath,
                                            reportFormDefaultLogoSavePath + File.separator + FileUtil.getFileName(assetsLogoPath), mContext);
                                }
                            }
                        }
                        //这里默认第一张LOGO为默认pdf logo
                        String defaultLogoPath = reportFormDefaultLogoSavePath + File.separator + FileUtil.getFileName(assetsLogoList[0]);
                        Logger.i(TAG, "pdf logo 的默认路径===" + defaultLogoPath);
                        XmlSettingUtils.getInstance().put("report_form_logo", defaultLogoPath);
                    }
                    // Saving the current version makes later runs skip the copy until the next
                    // upgrade; an IOException from listing the assets skips this save, so the copy
                    // is tried again next time.
                    XmlSettingUtils.getInstance().putInt("app_version_code", AppRelatedUtils.getVersion());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            final String ENVIRONMENT_CUSTOM_DIR = "/Custom";
            // The flag defaults to true, so the first run always creates the directory, as does
            // any run where yuv.raw is missing.
            boolean first_load_raw = SharedPrefsUtils.getBooleanValue(mContext, "first_laod_raw", true);
            boolean exists = false;
            String rawSavePath = CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + ENVIRONMENT_CUSTOM_DIR + File.separator;
            File rawFile = new File(rawSavePath + "yuv.raw");
            if (rawFile.exists()) {
                exists = true;
            }
            // Only the directory is created here; yuv.raw itself is not written by this task.
            if (first_load_raw || !exists) {
                SdCardUtils.createDirectoryIfNoExsit(rawSavePath);
                SharedPrefsUtils.putBooleanValue(mContext, "first_laod_raw", false);
            }
            // The result is always true; onPostExecute only logs it.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            if (DEBUG) Log.v("TDV", "InitAppTask onPostExecute ");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // While the agreement is pending on a non-special build the whole handler returns, so
        // neither the camera state nor the dots change.
        boolean isShowUserAgreement = SharedPrefsUtils.getBooleanValue(this, "isShowUserAgreement", true);
        if (isShowUserAgreement && !isSpecialVersion) {
            return;
        }
        boolean isWifiConnected = NetWorkUtils.isWifiConnected(this);
        boolean isDeviceEmpty = ClientManager.getInstance().getDeviceType().isEmpty();

        // WiFi未连接、未获取到设备类型或位于第4、5页时，红外拍照按钮不可点击
        if (!isWifiConnected || isDeviceEmpty || (position == 4 || position == 5)) {
            setCameraClickable(false);
        } else {
            setCameraClickable(true);
        }

        // 更新指示器选中状态
        for (int i = 0; i < tips.length; i++) {
            // The modulo maps page positions past the last dot back into range: with three dots,
            // position 4 lights dot 1.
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

    @Override
    public void onPause() {
        // The button stays disabled on return until device info or a page change enables it again.
        setCameraClickable(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending fade message stops it firing on the logo after the activity is
        // gone.
        mHandler.removeMessages(WHAT_SHOW_VIEW);
        mHsbDialog.dismiss();
        super.onDestroy();
    }

    /**
     * 显示提示信息
     */
    private void showRationaleDialog(String message, final PermissionRequest request) {
        // Rationale dialog for a PermissionRequest; it cannot be dismissed, so the user must
        // either proceed with or cancel the request.
        new AlertDialog.Builder(this)
                .setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(message)
                .show();
    }


    /**
     * Opens the camera screen that matches the device family stored during getDeviceInfo.
     */
    void enterApp() {
        // These families open the RTSP client screen; all others open GuideMainActivity.
        if(DeviceUtils.isZC08() || DeviceUtils.isZC16() || DeviceUtils.isZC17() || DeviceUtils.isZC12()){
            Intent gIntent = new Intent(mContext, RtspClientActivity.class);
            startActivity(gIntent);
        }else {
            Intent gIntent = new Intent(mContext, GuideMainActivity.class);
            startActivity(gIntent);
        }
        // Disabled after launching so a second tap cannot start another camera screen; onResume's
        // device-info refresh can re-enable it.
        setCameraClickable(false);
        // 平移动画
        overridePendingTransition(R.anim.from_right_in, R.anim.from_right_out);
    }


    /**
     * 向用户说明申请权限的原因
     */
    void promptUserWhyNeedThisPermisson(final PermissionRequest request) {
        // Explains the need for permissions through the rationale dialog before the request
        // proceeds.
        showRationaleDialog(mContext.getResources().getString(R.string.applied_for_the_permission_to_use_the_application), request);
    }

    /**
     * 提示用户权限被拒绝
     */
    void turnDown() {
        // Shows the same explanation as a toast after a denial.
        showToast(mContext.getResources().getString(R.string.applied_for_the_permission_to_use_the_application));
    }

    /**
     * 提示用户重新开启权限
     */
    void neverAskAgain() {
        // Asks the user to re-enable permissions that were permanently denied.
        showToast(mContext.getResources().getString(R.string.reopen_the_permissions));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only REQUEST_ENTERAPP is handled: a full grant opens the camera screen and any denial
        // shows the re-enable hint.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ENTERAPP:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    enterApp();
                } else {
                    neverAskAgain();
                }
            default:
                break;
        }
    }
}
