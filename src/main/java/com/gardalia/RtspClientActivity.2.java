package com.gardalia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.MainApp;
import com.valvatec.capp.activity.analyze.utils.DrawBitmapMarkHelper;
import com.valvatec.capp.activity.home.view.ModeSwitchView;
import com.valvatec.capp.adapter.PalletGLAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.dialog.DialogCircleProgress;
import com.valvatec.capp.http.ClientManager;
import com.valvatec.capp.model.CursorsInfo;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.LanguageUtil;
import com.valvatec.capp.utils.LogUtil;
import com.valvatec.capp.utils.ScreenUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.version.VersionConfigZC08;
import com.valvatec.capp.version.VersionFactory;
import com.valvatec.guidelibrary.RtspGuideCameraSurface;
import com.valvatec.infrared.temp.utils.TempUtils;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.valvatec.rtsp.client.SyncPlayer;
import com.valvatec.rtsp.client.audio.PCMPlayer;
import com.valvatec.rtsp.client.opengles.PreviewGLRenderer;
import com.valvatec.video.io.DataGuideDeviceInfo;
import com.ndt.capp.R;

/**
 * Live preview screen for a networked camera. It creates the player parts, selects a config by
 * model name, loads palettes and sets up progress dialogs and analysis flags.
 */
public class RtspClientActivity extends BaseActivity
        implements View.OnTouchListener, AdapterView.OnItemClickListener, PalletGLAdapter.OnGuideItemClickApplyListener, ColoredTapeView.OnColoredTapeListener, ViewPager.OnPageChangeListener, DialogInterface.OnDismissListener, ModeSwitchView.ModeTypeInterface,
        ServiceConnection, RtspGuideCameraSurface, T664SaveCallback {
    private Context mContext;
    private boolean isLandscape;

    private LinearLayout llGdemSwitch;

    private int videoType;

    private FrameLayout mFrameLayout;

    private SyncPlayer mSyncPlayer;

    private PCMPlayer mPCMPlayer;

    private PreviewGLRenderer mPreviewGLRenderer;

    private SoundPool soundPool;
    /**
     * Stays 0 until load returns the shutter sound id.
     */
    private int soundId = 0;

    private int[] baseBarPalletInt;    // 基础色带
    private int[] blackWhiteBarPalletInt; // 白热黑热
    private int[] fireScenePalletInt;  // 火焰色带
    private int[] rescuePalletInt;     // 救援色带
    private int[] heatDetectPalletInt; // 测温色带

    private int normalColorTapeCount;

    private int tempUnit;// 温度单位

    /**
     * Palette grid column count, derived from orientation and ratio; 0 when ratio matches none of
     * the known values.
     */
    private int colnum;
    /**
     * Preview aspect value taken from the device config; only 4/3, 0.75, 1.25 and 0.80 set colnum.
     */
    private float ratio;

    private int isothermType;

    private int maxCustomCount;

    private CursorsInfo mCursorsInfo;

    private DrawBitmapMarkHelper mDrawBitmapMarkHelper;
    private DataGuideDeviceInfo deviceInfo;

    /**
     * Preview size from getIfrSize; it depends on orientation and ratio, unlike the intrinsic size
     * below.
     */
    private int ifrWidth;  // 实时预览时宽度
    private int ifrHeight; // 实时预览时的高度
    private int ifrNormalWidth;// 固有宽度
    private int ifrNoramlHeight;// 固有高度

    private String deviceType;// 设备型号

    private DialogCircleProgress mSlapProgressDialog;
    private DialogCircleProgress mProgressDialog;
    private DialogCircleProgress mScopeProgressDialog;
    private DialogCircleProgress mSyncProgressDialog;
    private boolean maxStatus, minStatus, avgStatus;
    private LinearLayout mLlNormalCameraModel;
    private LinearLayout mLlSpecialCameraModel;
    private GuideCameraConfig guideCameraConfig;
    private String temperatureUnit;
    private String mCurLanguage;

    /**
     * Order matters: the model and orientation come first, then palettes and config, then sizes
     * that depend on the config, then views.
     */
    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        setContentView(R.layout.activity_client_guide);
        mContext = this;

        mPreviewGLRenderer = new PreviewGLRenderer();

        mPCMPlayer = new PCMPlayer();

        mSyncPlayer = new SyncPlayer(25);

        videoType = AppSettingManager.getVideoType(mContext);

        // SoundPool.Builder exists only from API 21. Older devices use the constructor with 10
        // streams to match.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            soundPool = new SoundPool.Builder().setMaxStreams(10).build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        }
        // load is asynchronous, so playing soundId before loading completes produces no sound.
        soundId = soundPool.load(this, R.raw.shutter_click, 1);

        isLandscape = ScreenUtils.isScreenOriatationLandscape(mContext);
        tempUnit = AppSettingManager.getTemperatureUnitIndex(mContext);
        deviceType = ClientManager.getInstance().getDeviceType();
        LogUtil.d("RtspClientActivity", "deviceType====" + deviceType);
        // Defaulting a null model to "K1280" keeps the string switch in initDeviceParam from
        // throwing. It also selects the K1280 config for an unreported model.
        if (deviceType == null) {
            deviceType = "K1280";
        }
        mCurLanguage = LanguageUtil.getCurrLanguageCode();
        LogUtil.d("RtspClientActivity", "当前语言：" + mCurLanguage);

        // Must run after the null fallback above, since the ZC17 check reads deviceType.
        initPalletData();

        // Must run after isLandscape is read, because colnum depends on it. Must also run before
        // getIfrSize below, which needs guideCameraConfig and ratio set here.
        initDeviceParam(deviceType);

        mFrameLayout = (FrameLayout) findViewById(R.id.guide_activity_framelayout_content);

        // Index 0 is the preview width and index 1 the height, computed from the current
        // orientation and ratio.
        int[] mIfrSize = guideCameraConfig.getIfrSize(mContext, isLandscape, ratio);
        ifrWidth = mIfrSize[0];
        ifrHeight = mIfrSize[1];

        ifrNormalWidth = guideCameraConfig.getIrNormalWidth();
        ifrNoramlHeight = guideCameraConfig.getIrNoramlHeight();
        temperatureUnit = AppUnitManager.getTemperatureUnit(mContext);
        initViews();

        mProgressDialog = new DialogCircleProgress(this, getResources().getString(R.string.app_lodding));
        mSlapProgressDialog = new DialogCircleProgress(this, getResources().getString(R.string.slapeing));
        mScopeProgressDialog = new DialogCircleProgress(this, getResources().getString(R.string.scopeing));
        mSyncProgressDialog = new DialogCircleProgress(this, getResources().getString(R.string.syncing));

        mDrawBitmapMarkHelper = new DrawBitmapMarkHelper(mContext);

        mCursorsInfo = new CursorsInfo();

        maxStatus = AppSettingManager.getMaxAnalyzeStatus(mContext);
        minStatus = AppSettingManager.getMinAnalyzeStatus(mContext);
        avgStatus = AppSettingManager.getAvgAnalyzeStatus(mContext);
    }

    /**
     * Shows exactly one camera-mode layout per device family. ZC17 is tested first, so a type
     * matching both checks gets the ZC17 layout. All three layout fields must be non-null when
     * this is called.
     */
    private void showSpecialCameraModel() {
        if (DeviceUtils.isZC17(deviceType)) {
            mLlNormalCameraModel.setVisibility(View.GONE);
            llGdemSwitch.setVisibility(View.GONE);
            mLlSpecialCameraModel.setVisibility(View.VISIBLE);
        } else if (DeviceUtils.isZC12(deviceType)) {
            mLlNormalCameraModel.setVisibility(View.GONE);
            llGdemSwitch.setVisibility(View.VISIBLE);
            mLlSpecialCameraModel.setVisibility(View.GONE);
        } else {
            mLlNormalCameraModel.setVisibility(View.VISIBLE);
            llGdemSwitch.setVisibility(View.GONE);
            mLlSpecialCameraModel.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化色带
     */
    private void initPalletData() {
        // Palettes are loaded only for ZC17 devices. For every other model these five arrays stay
        // null.
        if (DeviceUtils.isZC17(deviceType)) {
            byte[] baseBar = TempUtils.readAssetsFile2Bytes("base_bar.raw");
            // One int slot per four bytes, e.g. a 1024-byte file gives 256 entries. With a length
            // not divisible by 4, the leftover bytes get no slot.
            baseBarPalletInt = new int[baseBar.length / 4];
            TempUtils.byteArray2IntArray(baseBar, baseBarPalletInt);

            byte[] blackWhiteBar = TempUtils.readAssetsFile2Bytes("black_white.raw");
            blackWhiteBarPalletInt = new int[blackWhiteBar.length / 4];
            TempUtils.byteArray2IntArray(blackWhiteBar, blackWhiteBarPalletInt);


            byte[] fireScene = TempUtils.readAssetsFile2Bytes("fireScene.raw");
            fireScenePalletInt = new int[fireScene.length / 4];
            TempUtils.byteArray2IntArray(fireScene, fireScenePalletInt);

            byte[] rescueBar = TempUtils.readAssetsFile2Bytes("rescue_bar.raw");
            rescuePalletInt = new int[rescueBar.length / 4];
            TempUtils.byteArray2IntArray(rescueBar, rescuePalletInt);

            // heatDetectPalletInt is filled from the same asset as blackWhiteBarPalletInt, as
            // separate arrays.
            byte[] heatDetect = TempUtils.readAssetsFile2Bytes("black_white.raw");
            heatDetectPalletInt = new int[heatDetect.length / 4];
            TempUtils.byteArray2IntArray(heatDetect, heatDetectPalletInt);
        }
    }

    /**
     * 根据设备型号初始化相机配置
     */
    private void initDeviceParam(String deviceType) {
        // A String switch throws NullPointerException on null, so callers must pass a non-null
        // model. Any model not listed, including an empty string, falls to the C640P config.
        // Matching is case-sensitive and exact, so "k640" or a trailing space also gets C640P.
        switch (deviceType) {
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
            case "S640":
            case "A640":
            case "A640-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A640);
                break;
            case "S480":
            case "A480":
            case "A480-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A480);
                break;
            case "640-75N+":
            case "H6-640":
            case "H6-640-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H6);
                break;
            case "480-73N+":
            case "H4-480":
            case "H4-480-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H4);
                break;
            case "256-71N+":
            case "H2-256":
            case "H2-256-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H2);
                break;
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
            case "A480EA":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A480EA);
                break;
            case "A640EA":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_A640EA);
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
            case "PL210":
            case "PL210-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL210);
                break;
            case "PL410":
            case "PL410-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL410);
                break;
            case "PL430":
            case "PL430-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL430);
                break;
            case "PL610":
            case "PL610-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL610);
                break;
            case "PL630":
            case "PL630-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PL630);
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
            case "F640":
            case "F640-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_F640);
                break;
            case "F384":
            case "F384-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_F384);
                break;
            case "PT650":
            case "PT650-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PT650);
                break;
            case "PT850":
            case "PT850-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PT850);
                break;
            case "PT870":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PT870);
                break;
            case "PT870-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PT870);
                break;
            case "PR410":
            case "PR410-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PR410);
                break;
            case "PR610":
            case "PR610-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PR610);
                break;
            case "Z-F495":
            case "Z-F495-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_Z_F495);
                break;
            case "Z-F751":
            case "Z-F751-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_Z_F751);
                break;
            case "H3-320":
            case "H3-320-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H3);
                break;
            case "H3+384":
            case "H3+384-Z":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_H3_ADD);
                break;
            case "PV400":
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_PV400);
                break;
            default:
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_C640P);
                break;
        }

        // Every switch branch, including default, assigns guideCameraConfig before these reads.
        isothermType = guideCameraConfig.getIsothermType();
        normalColorTapeCount = guideCameraConfig.getColorTapeCount();
        ratio = guideCameraConfig.getRatio();
        // Every config the factory returns for the cases above must be a VersionConfigZC08. Any
        // other type makes these casts throw ClassCastException during onCreateExt.
        deviceInfo = ((VersionConfigZC08) guideCameraConfig).getDataGuideDeviceInfo();
        maxCustomCount = ((VersionConfigZC08) guideCameraConfig).getMaxCustomCount();

        if (isLandscape) {
            // Exact float comparison: ratio must equal one of these constants bit for bit (4.0f /
            // 3, 0.75f, 1.25f, 0.80f). Any other ratio leaves colnum unchanged, which is 0 unless
            // set earlier. A ratio can match only one constant, so the second if-chain never
            // overrides the first.
            if (ratio == 4.0f / 3) {
                colnum = 4;
            } else if (ratio == 0.75f) {
                colnum = 5;
            }
            if (ratio == 1.25f) {
                colnum = 4;
            } else if (ratio == 0.80f) {
                colnum = 5;
            }
        } else {
            if (ratio == 4.0f / 3) {
                colnum = 3;
            } else if (ratio == 0.75f) {
                colnum = 4;
            }
            if (ratio == 1.25f) {
                colnum = 3;
            } else if (ratio == 0.80f) {
                colnum = 4;
            }
        }
        // Publishes the chosen config through MainApp, so code outside this activity reads the
        // same config.
        MainApp.getMainApp().setGuideCameraConfig(guideCameraConfig);
    }

}
