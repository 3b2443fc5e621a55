package com.gardalia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.graphics.PointF;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.activity.home.view.HighLowCursorMarkShow;
import com.valvatec.capp.activity.home.view.ModeSwitchView;
import com.valvatec.capp.adapter.PalletGLAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.dialog.DialogCircleProgress;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.ConvertDataTypeUtils;
import com.valvatec.capp.utils.ConvertUnitUtils;
import com.valvatec.capp.utils.LogUtil;
import com.valvatec.capp.utils.NetWorkUtils;
import com.valvatec.capp.utils.StringUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.guidelibrary.RtspGuideCameraSurface;
import com.valvatec.infrared.temp.helper.RealTimeCalcTempHelper;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.enumeration.AnalyserMarkType;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.valvatec.speechvoice.SpeechAudioMedia;
import com.valvatec.speechvoice.client.ClientSender;
import com.valvatec.speechvoice.client.ClientService;
import com.ndt.capp.R;

import java.io.File;

public class RtspClientActivity extends BaseActivity
        implements View.OnTouchListener, AdapterView.OnItemClickListener, PalletGLAdapter.OnGuideItemClickApplyListener,
        ColoredTapeView.OnColoredTapeListener, ViewPager.OnPageChangeListener, DialogInterface.OnDismissListener,
        ModeSwitchView.ModeTypeInterface,
        ServiceConnection, RtspGuideCameraSurface, T664SaveCallback {
    private Context mContext;
    private ColoredTapeView mColoredTapeView;
    private File mVideoFile;
    private String mVideoName;

    /**
     * A value of 1 makes the tape bounds go through c2f before they are set.
     */
    private int tempUnit;

    private HighLowCursorMarkShow mHighLowCursorMarkShow;
    private TextView mCenterTextView;

    /**
     * Measurement range in Celsius, -20 to 150 by default. Readings are compared against it before
     * any unit conversion.
     */
    private float calRangeMinTemp = -20.0F;
    private float calRangeMaxTemp = 150.0F;

    private int videoType;
    private boolean isShowCenter;
    private boolean isScoping = false;
    private boolean isRtspOpenSuc = false;

    private float centrePointTemperature;
    private float maxTemperatureValue;
    private float minTemperatureVaule;
    private PointF maxTemperaturePoint;
    private PointF minTemperaturePoint;
    private short centerY16;

    private boolean maxStatus;
    private boolean minStatus;
    private boolean avgStatus;

    private ManualDimmingStatus mManualDimmingStatus = ManualDimmingStatus.Auto;

    private Handler mainHandler = new Handler();

    private RealTimeCalcTempHelper mRealTimeCalcUtils;

    private DialogCircleProgress mProgressDialog;
    private Handler mHandler;
    private ClientService.ClientServiceBinder mClientBinder;
    /**
     * Display labels built by the temperature refresh, each ending with the current unit suffix.
     */
    private String maxtarget, mintarget, centreTarget;
    private SpeechAudioMedia mMedia;

    private FPGATransferParameter mFpgaTransferParams;

    /**
     * Auto is the starting state, and only Auto lets the temperature refresh move the tape range.
     */
    public enum ManualDimmingStatus {
        Auto,
        Manual,
        HalfAuto
    }

    /**
     * Runs 200 ms later on the main thread. It reports success only when Wi-Fi is up, the RTSP
     * stream opened and the Y8/Y16 data loaded. Any other outcome shows the failure toast and
     * stops a recording that is in progress.
     */
    private void loadFinish() {
        //关闭加载框
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != mProgressDialog && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                if (NetWorkUtils.isWifiConnected(mContext)) {
                    //wifi已打开
                    if (isRtspOpenSuc && isY8Y16LoadSuccess()) {
                        showMainThreadToast(R.string.app_connnect_success);
                        if (null != mClientBinder) {
                            ClientSender clientSender = mClientBinder.getClientSender();
                            if (null != clientSender) {

                                // The handler and media are set before startConnect, so they are
                                // in place when the connection starts.
                                clientSender.setHandler(mHandler, mMedia);

                                // Wi-Fi is checked again here. If it dropped since the outer
                                // check, the sender's connection is left as it is.
                                if (NetWorkUtils.isWifiConnected(RtspClientActivity.this)) {
                                    // Any existing connection is closed before a new one is
                                    // started, so calling this again reconnects.
                                    clientSender.closeConnect();
                                    clientSender.startConnect();
                                }


                            }
                        }
                    } else {
                        LogUtil.i("RtspClientActivity", "fail---4");
                        //App打开失败
                        showMainThreadToast(R.string.app_connnect_fail);
                        //App未打开成功就终止录像操作
                        if (isScoping)
                            stopScope(mVideoFile, mVideoName, videoType);
                    }
                } else {
                    //wifi未打开
                    LogUtil.i("RtspClientActivity", "fail---5");
                    showMainThreadToast(R.string.app_connnect_fail);
                    //未打开成功就终止录像操作
                    if (isScoping)
                        stopScope(mVideoFile, mVideoName, videoType);
                }
            }
        }, 200);
    }


    /**
     * Reads the center, max and min values from the helper and formats them as labels. It decides
     * whether the high/low cursor marks show. In Auto dimming it fits the colored tape to the
     * current min and max.
     */
    private void refreshScreenTempAndAlarm() {
        centerY16 = mRealTimeCalcUtils.getCenterY16();
        centrePointTemperature = mRealTimeCalcUtils.getCenterTemp();
        maxTemperatureValue = mRealTimeCalcUtils.getMaxTemp();
        minTemperatureVaule = mRealTimeCalcUtils.getMinTemp();
        maxTemperaturePoint = mRealTimeCalcUtils.getMaxTempPoint();
        minTemperaturePoint = mRealTimeCalcUtils.getMinTempPoint();

        //测温范围的判断范围依然是℃，不能是℉
        if (centrePointTemperature >= calRangeMinTemp && centrePointTemperature <= calRangeMaxTemp) {
            // The three blocks below share one rule. Inside the range, the reading itself is
            // shown. Below or above it, the nearest bound is shown after "<" or ">". A NaN reading
            // fails both comparisons and lands in the ">" branch.
            centreTarget = (ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(centrePointTemperature) )+ AppUnitManager.getTemperatureUnit(mContext));
        } else if (centrePointTemperature < calRangeMinTemp) {
            // The (int) cast truncates the bound toward zero, so a bound of -20.5 would be passed
            // as -20.
            centreTarget = "<" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMinTemp, 0))) + AppUnitManager.getTemperatureUnit(mContext);
        } else {
            centreTarget = ">" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMaxTemp, 1))) + AppUnitManager.getTemperatureUnit(mContext);
        }

        if (maxTemperatureValue >= calRangeMinTemp && maxTemperatureValue <= calRangeMaxTemp) {
            maxtarget = (ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(maxTemperatureValue) )+ AppUnitManager.getTemperatureUnit(mContext));
        } else if (maxTemperatureValue < calRangeMinTemp) {
            maxtarget = "<" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMinTemp, 0))) + AppUnitManager.getTemperatureUnit(mContext);
        } else {
            maxtarget = ">" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMaxTemp, 1))) + AppUnitManager.getTemperatureUnit(mContext);
        }

        if (minTemperatureVaule >= calRangeMinTemp && minTemperatureVaule <= calRangeMaxTemp) {
            mintarget = (ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(minTemperatureVaule)) + AppUnitManager.getTemperatureUnit(mContext));
        } else if (minTemperatureVaule < calRangeMinTemp) {
            mintarget = "<" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMinTemp, 0))) + AppUnitManager.getTemperatureUnit(mContext);
        } else {
            mintarget = ">" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(CommonUtil.getCalculateC((int) calRangeMaxTemp, 1))) + AppUnitManager.getTemperatureUnit(mContext);
        }
        LogUtil.d("05714Temp", "maxtarget=" + maxtarget + "  mintarget=" + mintarget + "  centreTarget=" + centreTarget);
        LogUtil.d("markPoint", "maxTemperaturePoint=" + maxTemperaturePoint + "  minTemperaturePoint=" + minTemperaturePoint);
        // Camera modes 1 and 2 hide the high/low marks. While no FPGA parameters are set, the
        // marks stay visible.
        if (null != mFpgaTransferParams && (mFpgaTransferParams.getCameraMode() == 1
                || mFpgaTransferParams.getCameraMode() == 2)) {
            mHighLowCursorMarkShow.setIsShowMark(false);
        } else {
            mHighLowCursorMarkShow.setIsShowMark(true);
        }
        mHighLowCursorMarkShow.setMarkInfo(maxTemperaturePoint, minTemperaturePoint, maxtarget, mintarget, centreTarget, isShowCenter);
        mCenterTextView.setText(StringUtils.setCenterText(centreTarget));
        // The tape range follows the frame only when the tape is not in mode 1 and dimming is
        // Auto. Otherwise the tape keeps its current range.
        if (mColoredTapeView.getMode() != 1) {
            if (ManualDimmingStatus.Auto == mManualDimmingStatus) {
                //自动状态则将标尺动态调整
                float sigleHighTemp = ConvertDataTypeUtils.floatScaleUp(maxTemperatureValue);
                float sigleLowTemp = ConvertDataTypeUtils.floatScaleUp(minTemperatureVaule);
                LogUtil.d("05714Temp", "最高温==" + sigleHighTemp + "最低温===" + sigleLowTemp);
                //如果是摄氏度的话温度不用转换，如果是华氏度，则将高低温温度转成华氏度
                if (tempUnit == 1) {
                    sigleLowTemp = ConvertUnitUtils.c2f(sigleLowTemp);
                    sigleHighTemp = ConvertUnitUtils.c2f(sigleHighTemp);
                }
                mColoredTapeView.setLowHight(sigleLowTemp, sigleHighTemp);
            }
        }
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);

    }

    /**
     * The three flags give eight combinations, and each check matches exactly one of them. So
     * exactly one branch sets the mark type, and the order of the checks does not matter.
     */
    private void updateAnalyserMarkType(AnalyserBean anayserObj){
        if (!maxStatus && !minStatus && !avgStatus) {
            anayserObj.setMarkType(AnalyserMarkType.NONE);
        }
        if (maxStatus && !minStatus && !avgStatus) {
            anayserObj.setMarkType(AnalyserMarkType.HIGH);
        }
        if (!maxStatus && minStatus && !avgStatus) {
            anayserObj.setMarkType(AnalyserMarkType.LOW);
        }
        if (!maxStatus && !minStatus && avgStatus) {
            anayserObj.setMarkType(AnalyserMarkType.AVG);
        }
        if(maxStatus && minStatus && !avgStatus){
            anayserObj.setMarkType(AnalyserMarkType.HIGH_LOW);
        }
        if(maxStatus && !minStatus && avgStatus){
            anayserObj.setMarkType(AnalyserMarkType.HIGH_AVG);
        }
        if(!maxStatus && minStatus && avgStatus){
            anayserObj.setMarkType(AnalyserMarkType.LOW_AVG);
        }
        if (maxStatus && minStatus && avgStatus) {
            anayserObj.setMarkType(AnalyserMarkType.HIGH_AVG_LOW);
        }
    }

}
