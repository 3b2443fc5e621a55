package com.valvatec.capp.activity.album;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.R;
import com.valvatec.capp.activity.analyze.AlalyzeTemperature;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.adapter.AnalyserInfoListAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.utils.FastCallkInterceptor;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.version.VersionFactory;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.helper.CallbackView;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import java.util.ArrayList;
import java.util.List;

public class ZC08AnalyzeVideoActivity extends BaseActivity implements KParameterView.ParameterListener,
        ColoredTapeView.OnColoredTapeListener, DialogInterface.OnDismissListener, View.OnClickListener,
        ViewPager.OnPageChangeListener, CallbackView {

    private AnalyserIfrCameraShow mVideoShow;
    private Context mContext;
    private int ifrNoramlHeight;
    private int ifrNormalWidth;
    private int colnum;
    private FrameLayout.LayoutParams frameLayoutParams;
    private GuideCameraConfig guideCameraConfig;
    private int normalColorTapeCount;

    private float ratio;
    private int isothermType;
    private ManagerAnalyser mManagerAnalyser;

    /**
     * One interceptor instance is shared by every orientation callback, so its state carries over
     * from one reading to the next.
     */
    private FastCallkInterceptor mVideoCallkInterceptor = new FastCallkInterceptor(1000L);
    private OrientationEventListener mOrientationListener;
    private boolean isLandscape;
    private List<AlalyzeTemperature> mAnalyserList = new ArrayList<AlalyzeTemperature>();
    private ListView mAnalyserInfoListView;
    private AnalyserInfoListAdapter mAnalyserInfoListAdapter;

    /**
     * Reapplies the stored layout to the video view and rebinds the analyser manager using the
     * normal infrared width and height.
     */
    private void resetSurfaceView() {
        mVideoShow.setLayoutParams(frameLayoutParams);
        // The view is given the manager and sizes before setContainViewInfo receives it, so both
        // share the same dimensions.
        mVideoShow.initAnalyser(mManagerAnalyser, ifrNormalWidth, ifrNoramlHeight);
        // Removing or adding an analyser updates the video view's current analyser; modify and
        // count-change events are ignored here.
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
        // Runs after the manager is bound, so these steps see the rebuilt analyser setup.
        initParam();
        calculateLayoutSize();
    }

    /**
     * mIsLand is the orientation this activity last requested or recorded, not a live sensor
     * value.
     */
    private boolean mIsLand = false;
    private boolean mClick = false;
    private boolean mClickLand = true;
    private boolean mClickPort = true;

    /**
     * 监听方向
     */
    private final void startListener() {
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                // While the interceptor says to intercept, the reading is dropped before any flag
                // is read or changed.
                if (mVideoCallkInterceptor.shouldIntercept()) {
                    return;
                }
                // Readings of 0–30 or 330 and up count as portrait, 230–310 as landscape; anything
                // between, and the -1 reported when the device lies flat, changes nothing, so
                // small tilts near a boundary cannot flip the screen back and forth.
                if (((rotation >= 0) && (rotation <= 30)) || (rotation >= 330)) {
                    // 设置竖屏
                    if (checkOrientationChangeFlag()) {
                        // With mClick set, the sensor never calls setRequestedOrientation; it only
                        // records the state once the device reaches the matching pose, then clears
                        // mClick so the sensor drives rotation again.
                        if (mClick) {
                            // A portrait reading is ignored while the recorded state is landscape
                            // and mClickLand is false.
                            if (mIsLand && !mClickLand) {
                                return;
                            }
                            mClickPort = true;
                            mClick = false;
                            mIsLand = false;
                        } else {
                            // Requests portrait only when leaving landscape, so repeated portrait
                            // readings do not call setRequestedOrientation again.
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
                            // A landscape reading is ignored while the recorded state is portrait
                            // and mClickPort is false.
                            if (!mIsLand && !mClickPort) {
                                return;
                            }
                            mClickLand = true;
                            mClick = false;
                            mIsLand = true;
                        } else {
                            // Requests landscape only when leaving portrait; this range covers one
                            // landscape direction, and readings near 90 are ignored.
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
        // A null deviceModel throws NullPointerException here, because switching on a String calls
        // its hashCode.
        switch (deviceModel) {
            case "A256":
            // Most models have a "-Z" variant that shares its base model's config.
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
            // Any model not listed, including an empty string, gets the VERSION_C640P config.
            default:
                guideCameraConfig = VersionFactory.createGuideCameraConfig(VersionFactory.VERSION.VERSION_C640P);
                break;
        }
        // The fields below come only from the selected config, so this must run before anything
        // that reads normalColorTapeCount, ratio or isothermType.
        normalColorTapeCount = guideCameraConfig.getColorTapeCount();
        ratio = guideCameraConfig.getRatio();
        isothermType = guideCameraConfig.getIsothermType();
        // isLandscape must already be set, since it picks between the two column tables.
        if (isLandscape) {
            // Exact float equality matches only if the config returns the same float these
            // divisions produce, for example 640f / 480 ≈ 1.3333 or 320f / 256 = 1.25. Any other
            // ratio leaves colnum unchanged, which is 0 on first use.
            if (ratio == 640f / 480) {
                colnum = 4;
            } else if (ratio == 480f / 640) {
                colnum = 5;
            }

            // The two checks are independent, but the four ratios differ, so at most one
            // assignment runs.
            if (ratio == 320f / 256) {
                colnum = 4;
            } else if (ratio == 256f / 320) {
                colnum = 5;
            }
        } else {
            // Portrait uses one column fewer than landscape for the same ratio: 3 instead of 4 for
            // wide ratios, 4 instead of 5 for tall ones.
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

    private void initAnalyserListView() {
        mAnalyserInfoListView = (ListView) findViewById(R.id.analyser_listView);
        mAnalyserInfoListAdapter = new AnalyserInfoListAdapter(mContext, mAnalyserList);
        mAnalyserInfoListView.setAdapter(mAnalyserInfoListAdapter);
    }

    private float convertTemperatureToRightUnit(float temperature) {
        return AppUnitManager.convertCByAppUnit(this, temperature);
    }
}
