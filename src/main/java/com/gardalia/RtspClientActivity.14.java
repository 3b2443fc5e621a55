package com.gardalia;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.activity.home.view.ModeSwitchView;
import com.valvatec.capp.adapter.PalletGLAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.dialog.DialogCircleProgress;
import com.valvatec.capp.dialog.DialogWithSingleBtn;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.http.HttpManager;
import com.valvatec.capp.http.HttpParam;
import com.valvatec.capp.model.CalTempParameters;
import com.valvatec.capp.service.RtspClientService;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.LogUtil;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.capp.view.CustomButtonView;
import com.valvatec.guidelibrary.RtspGuideCameraSurface;
import com.valvatec.image.NativeMethod;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.helper.RealTimeCalcTempHelper;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.bean.PointBean;
import com.valvatec.modules.analyser.enumeration.AnalyserMarkType;
import com.valvatec.modules.analyser.enumeration.AnalyserType;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.ndt.capp.R;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class RtspClientActivity extends BaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener,
        PalletGLAdapter.OnGuideItemClickApplyListener, ColoredTapeView.OnColoredTapeListener,
        ViewPager.OnPageChangeListener, DialogInterface.OnDismissListener, ModeSwitchView.ModeTypeInterface,
        ServiceConnection, RtspGuideCameraSurface, T664SaveCallback {

    /**
     * rtsp通信接口
     */
    private RtspClientService.RtspClientBinder mRtspClientBinder;

    private ExecutorService mExecutorService;

    private LineChart mAnalyserTempChart;
    private ManagerAnalyser mManagerAnalyser;
    private RealTimeCalcTempHelper mRealTimeCalcUtils;
    private TextView mCenterEmissTextView;
    private FrameLayout mViewpagerLayout, mClearAnalyzeLayout;
    private FrameLayout.LayoutParams colorTapefl;
    private ViewGroup.MarginLayoutParams vmp;
    private LinearLayout mCameraLayout;
    private LinearLayout mGuideLayout;
    private LinearLayout mMoevedLinearLayout;
    private RelativeLayout mGuideObjectParamLayout;
    private RelativeLayout mLinemenuLayout;
    private KParameterView mKParamSettingLayout;
    private CustomButtonView mObjectButtonView;
    private CustomButtonView mParamButtonView;
    private ColoredTapeView mColoredTapeView;
    private int mHightValue, mLowValue;
    private DialogCircleProgress mSyncProgressDialog;
    private CalTempParameters mParameters;
    private FPGATransferParameter mFpgaTransferParams;
    private Handler mHandler;
    private boolean isSyncDevice = true;
    private float maxTemperature;
    private float minTemperature;
    private float calRangeMaxTemp = 150;
    private float calRangeMinTemp = -20;
    private int currentEmissType;
    private int currentEmiss;
    private int currentHumidity;
    private int currentDistance;
    private int currentReflectT;
    private boolean isLandscape;
    private Context mContext;
    private String deviceType;
    private short[] y16Shorts;
    private int scale;
    private Point[] dstPoints;
    private boolean isPathTouch;
    private int ifrNormalWidth, ifrNoramlHeight;
    private IntegerWheelDialog integerWheelDialog;
    private int dialogType = 0;
    private int leftItemIndex;
    private int widgetStatus = 1;

    public Point[] getDstPoints() {
        return dstPoints;
    }

    /**
     * Plots a temperature profile along the given points, using about 30 samples so the chart
     * stays light on long lines. A null name, a null array or an empty array leaves the chart
     * unchanged.
     */
    private void setData2Chart(String name, PointF[] pointFs) {
        if (name == null || pointFs == null || pointFs.length == 0) {
            return;
        }
        List<Entry> chartEntries = new ArrayList<>();
        int length = pointFs.length;
        // 最多取约30个采样点
        int number = length / 30;
        if (number <= 0) {
            number = 1;
        }
        for (int i = 0; i < length; i+=number) {
            PointF pointF = pointFs[i];
            float tempByCoordiateWithoutCorrection = mRealTimeCalcUtils.getTempByCoordiateWithoutCorrection((int) pointF.x, (int) pointF.y);
            // Readings are clamped to the calibration range, -20 to 150 by default, before unit
            // conversion, so out-of-range pixels cannot stretch the chart's axis.
            if (tempByCoordiateWithoutCorrection > calRangeMaxTemp) {
                tempByCoordiateWithoutCorrection = calRangeMaxTemp * 1.0f;
            }

            if (tempByCoordiateWithoutCorrection < calRangeMinTemp) {
                tempByCoordiateWithoutCorrection = calRangeMinTemp * 1.0f;
            }

            float realTemperature = AppUnitManager.convertCByAppUnit(mContext, tempByCoordiateWithoutCorrection);

            // The X value is the 1-based index into the original array, not the entry's position.
            // With a stride of 3, entries sit at X = 1, 4, 7, …
            Entry entry = new Entry(1.0f * (i + 1), realTemperature);
            chartEntries.add(entry);
        }

        // create a dataset with the given label
        LineDataSet set = new LineDataSet(chartEntries, name);
        set.setCubicIntensity(0.5f);
        //填充线下区域
        set.setDrawFilled(true);
        //是否绘制小圆点
        set.setDrawCircles(true);
        //线宽
        set.setLineWidth(2f);
        //圆的半径
        set.setCircleRadius(3f);
        //设置线的颜色
        set.setColor(Color.BLUE);
        //设置绘制圆的背景颜色
        set.setCircleColor(Color.RED);
        //是否绘制值
        set.setDrawValues(false);

        // create a data object with the datasets
        LineData lineData = new LineData(set);
        // set data
        mAnalyserTempChart.setData(lineData);
        mAnalyserTempChart.invalidate();
    }

    /**
     * Each analyser type is limited to 35 items. Once the limit is reached, only a toast is shown.
     */
    private void addAnalysers(AnalyserType analyserType) {
        int analyserNums = mManagerAnalyser.getAnalyserNums(analyserType);
        if (analyserNums < 35) {
            AnalyserBean analyserBean = new AnalyserBean();
            analyserBean.setAnalyserType(analyserType);
            analyserBean.setDistance(currentDistance);
            analyserBean.setEmiss(currentEmiss);
            analyserBean.setEmissType(currentEmissType);
            analyserBean.setHumidity(currentHumidity);
            analyserBean.setReflectT(currentReflectT);
            boolean analyzeStatus = AppSettingManager.getAnalyzeStatus(mContext);
            if (analyzeStatus) {
                updateAnalyserMarkType(analyserBean);
            } else {
                analyserBean.setMarkType(AnalyserMarkType.NONE);
            }
            int analyserMaxIndex = mManagerAnalyser.getAnalyserMaxIndex(analyserType);
            switch (analyserType) {
                // A polygon is added only if stroke points could be found. Otherwise the method
                // returns silently, and neither the analyser nor the clear button appears.
                case POLYGON:
                    boolean isSuccess = addPolygonDefaultPoints(analyserBean);
                    if (!isSuccess) {
                        return;
                    }
                    // The name uses the max index read before this analyser is added.
                    analyserBean.setName("O" + analyserMaxIndex);
                    break;
            }
            mManagerAnalyser.addDefaultAnalyser(analyserBean);
            mClearAnalyzeLayout.setVisibility(View.VISIBLE);
            isPathTouch = false;
        } else {
            showToast(R.string.item_analyser_num_max_tip);
        }
    }

    /**
     * Fills the analyser with the stroke points found by the native call on the current Y16 frame.
     * Each coordinate is multiplied by scale before it is stored. Returns false, leaving the bean
     * untouched, when the call returns null or no points.
     */
    private boolean addPolygonDefaultPoints(AnalyserBean analyserBean) {
        Point[] dstPoints = getDstPoints();
        Point[] points = NativeMethod.GetAllStrokePoints(y16Shorts, ifrNormalWidth, ifrNoramlHeight, dstPoints);
        if (points != null && points.length > 0) {
            int length = points.length;
            analyserBean.setPointNumber(length);
            PointBean[] pointBeans = new PointBean[length];
            for (int i = 0; i < length; i++) {
                Point point = points[i];
                int x = point.x;
                int y = point.y;
                PointBean pointBean = new PointBean();
                pointBean.setX(x * scale);
                pointBean.setY(y * scale);
                pointBeans[i] = pointBean;
            }
            analyserBean.setPointBeans(pointBeans);
            return true;
        }
        return false;
    }

    private void hint() {
        Resources resources = getResources();
        String title = resources.getString(R.string.base_dialog_tip);
        String content = resources.getString(R.string.tip_content);
        String longString = resources.getString(R.string.ok);
        DialogWithSingleBtn button = new DialogWithSingleBtn(mContext, title, content, longString);
        button.showDialog(new DialogWithSingleBtn.DialogWithSingleBtnInterface() {
            @Override
            public void dialogWithSingleBtnOnClick() {

            }
        });
    }

    /**
     * dialogType is stored in the field after the listener is registered, and the listener reads
     * the field only when it fires. 2 edits the high value and 1 the low value; any other value
     * changes neither.
     */
    private void showWheelDialog(int centerX, int centerY, int mMinValue, int mMaxValue, int mCurrentTemp, int dialogType) {
        integerWheelDialog = new IntegerWheelDialog(mContext, mMinValue, mMaxValue, mCurrentTemp, "",
                false, false);
        if (integerWheelDialog.isShowing()) {
            return;
        }
        integerWheelDialog.show();
        integerWheelDialog.setPosition(centerX, centerY);
        int width, height;
        if (isLandscape) {
            width = mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_big_width);
            height = mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_big_height);
        } else {
            width = mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_small_width);
            height = mContext.getResources().getDimensionPixelSize(R.dimen.dialog_wheel_small_height);
        }
        integerWheelDialog.setWidthHight(width, height);
        integerWheelDialog.setOnTextChangeListener(new IntegerWheelDialog.OnTextChangListener() {

            @Override
            public void onTextChanged(int index, int value, View view) {

                if (RtspClientActivity.this.dialogType == 2) {
                    if (maxTemperature != (float) value) {
                        maxTemperature = (float) value;
                    }

                } else if (RtspClientActivity.this.dialogType == 1) {
                    if (minTemperature != (float) value) {
                        minTemperature = (float) value;
                    }

                }
                mColoredTapeView.setLowHight(minTemperature, maxTemperature);
                mColoredTapeView.invalidate();
            }

            @Override
            public void onValueSaved(int index, int value, View view) {
                if (RtspClientActivity.this.dialogType == 2) {
                    if (mHightValue != value) {
                        mHightValue = value;
                    }
                    maxTemperature = value;
                } else if (RtspClientActivity.this.dialogType == 1) {
                    if (mLowValue != value) {
                        mLowValue = value;
                    }

                    minTemperature = value;
                }
                sendDimming(minTemperature, maxTemperature);
            }
        });
        integerWheelDialog.setOnDismissListener(this);

        this.dialogType = dialogType;
    }

    /**
     * The high wheel spans from the low value to calRangeMaxTemp, and the low wheel from
     * calRangeMinTemp to the high value, so the two limits cannot cross. Each wheel opens beside
     * its lock icon on the tape.
     */
    private void showHightLowWheelDialog(boolean isHightTemp, float hightTemp, float lowTemp) {
        int[] viewPos = new int[2];
        mColoredTapeView.getLocationOnScreen(viewPos);
        if (isHightTemp) {
            // Adding 0.5 before the int cast rounds non-negative values, so 36.6 becomes 37. For
            // negative values it does not round to nearest: -3.7 becomes -3.
            showWheelDialog(viewPos[0] + mColoredTapeView.getHighLockBackRect().left, viewPos[1] + mColoredTapeView.getHighLockBackRect().top +
                            mColoredTapeView.getHighLockBackRect().height() / 2, (int) (lowTemp + 0.5f), (int) calRangeMaxTemp,
                    (int) (hightTemp + 0.5f), 2);
        } else {
            showWheelDialog(viewPos[0] + mColoredTapeView.getLowLockBackRect().left, viewPos[1] + mColoredTapeView.getLowLockBackRect().top +
                            mColoredTapeView.getLowLockBackRect().height() / 2, (int) calRangeMinTemp, (int) hightTemp, (int) lowTemp,
                    1);
        }
    }

    /**
     * widgetStatus 1 means the object panel is shown and 2 means the parameter panel is shown.
     */
    private void switchToObjectButton() {
        widgetStatus = 1;
        mGuideLayout.setVisibility(View.GONE);
        mGuideObjectParamLayout.setVisibility(View.VISIBLE);
        mKParamSettingLayout.setVisibility(View.GONE);
        mViewpagerLayout.setVisibility(View.VISIBLE);
        mCameraLayout.setVisibility(View.VISIBLE);
        mMoevedLinearLayout.setVisibility(View.VISIBLE);

    }

    private void switchToParamButton() {
        widgetStatus = 2;
        // In landscape the image and camera controls stay visible next to the parameter panel. In
        // portrait the panel covers their space, so they are hidden.
        if (isLandscape) {
            mViewpagerLayout.setVisibility(View.VISIBLE);
            mCameraLayout.setVisibility(View.VISIBLE);
        } else {
            mViewpagerLayout.setVisibility(View.INVISIBLE);
            mLinemenuLayout.setVisibility(View.INVISIBLE);
            mCameraLayout.setVisibility(View.INVISIBLE);
        }
        mGuideLayout.setVisibility(View.GONE);
        mGuideObjectParamLayout.setVisibility(View.VISIBLE);
        mMoevedLinearLayout.setVisibility(View.GONE);
        mKParamSettingLayout.setVisibility(View.VISIBLE);
    }

    private void switchToGuide() {
        mGuideLayout.setVisibility(View.VISIBLE);
        mCameraLayout.setVisibility(View.VISIBLE);
        mMoevedLinearLayout.setVisibility(View.VISIBLE);

        mGuideObjectParamLayout.setVisibility(View.GONE);

        mViewpagerLayout.setVisibility(View.INVISIBLE);
        mKParamSettingLayout.setVisibility(View.GONE);
        if (isLandscape) {
            mClearAnalyzeLayout.setVisibility(View.GONE);
            colorTapefl.setMargins(0, 0, 0, 0);
            vmp.setMargins(0, 0, 0, 0);
            mLinemenuLayout.setLayoutParams(vmp);

        } else {
            // On ZC17 devices the line menu is hidden in portrait.
            mLinemenuLayout.setVisibility(DeviceUtils.isZC17(deviceType) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Turns local parameters off and waits for the device to sync. Message 3 is posted only if
     * isSyncDevice is still true after 3000 ms, so code that clears the flag in the meantime
     * suppresses it.
     */
    private void paramCancel() {
        if (isWifiConnectedRtspOpenY8Y16LoadSuccess()) {
            mSyncProgressDialog.show();
            // Set before the flag and the timer start, so the 3 s timeout counts from the switch.
            mRtspClientBinder.setLocalParamEnabled(false);
            isSyncDevice = true;
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                        if (isSyncDevice) {
                            mHandler.sendEmptyMessage(3);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else if (isWifiConnectedRtspOpenY8Y16Loading()) {
            showToast(R.string.app_lodding);
        } else {
            LogUtil.i("RtspClientActivity", "fail---6");
            showToast(R.string.app_connnect_fail);
        }
    }

    /**
     * Only the parameter of the currently selected left item is sent to the device. The toast and
     * the panel switch happen right away, before that background task has finished.
     */
    private void paramComplete() {
        if (isWifiConnectedRtspOpenY8Y16LoadSuccess()) {
            mRtspClientBinder.setLocalParamEnabled(true);
            LogUtil.i("RtspClientActivity", "currentEmiss=" + currentEmiss + "--currentReflectT=" + currentReflectT + "--currentDistance=" + currentDistance +
                    "--currentHumidity=" + currentHumidity);
            switch (leftItemIndex) {
                case 0: {
                    // These calls run on the executor, not the UI thread. That is why view updates
                    // inside them are posted back with runOnUiThread.
                    mExecutorService.execute(() -> {
                        emissivityChange(currentEmissType, currentEmiss);
                    });
                    break;
                }
                case 1: {
                    mExecutorService.execute(() -> {
                        // Integer division followed by the ×10 in reflectTChange drops the last
                        // digit: a stored 257 is sent as 250.
                        reflectTChange(currentReflectT / 10);
                    });
                    break;
                }
                case 2: {
                    mExecutorService.execute(() -> {
                        distanceChange(currentDistance);
                    });
                    break;
                }
                case 3: {
                    mExecutorService.execute(() -> {
                        humidityChange(currentHumidity);
                    });
                    break;
                }
            }

            mParamButtonView.setParamButtonUnSelected();
            mObjectButtonView.setObjButtonSelected();
            switchToObjectButton();
            int toastTextId = R.string.apply_success;
            showToast(toastTextId);
        } else if (isWifiConnectedRtspOpenY8Y16Loading()) {
            showToast(R.string.app_lodding);
        } else {
            LogUtil.i("RtspClientActivity", "fail---7");
            showToast(R.string.app_connnect_fail);
        }
    }

    /**
     * currentEmiss is in hundredths, so 95 is shown as ε=0.95. The type is sent as the index next
     * to the value.
     */
    private void emissivityChange(int currentEmissType, int currentEmiss) {
        LogUtil.i("RtspClientActivity", "type===>" + currentEmissType + "  emiss===>" + currentEmiss);
        this.currentEmissType = currentEmissType;
        this.currentEmiss = currentEmiss;
        mParameters.setEmissType(this.currentEmissType);
        mParameters.setEmiss(this.currentEmiss);
        LinkedHashMap<String, String> mMap = new LinkedHashMap<>();
        mMap.put(HttpParam.EMISSION, currentEmiss + "");
        mMap.put(HttpParam.INDEX, currentEmissType + "");
        // The request is sent without a callback, so its result is not checked here. The local
        // parameters are updated whether or not it succeeds.
        HttpManager.getInstance().sendJsonData("/api/v1/measure/setEmission", mMap, null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCenterEmissTextView.setText("ε" + "=" + currentEmiss / 100f);
            }
        });
        setParamter();
    }

    /**
     * Takes the value in whole units and keeps and sends it ×10: an input of 25 is stored and sent
     * as 250.
     */
    private void reflectTChange(int currentReflectT) {
        this.currentReflectT = currentReflectT * 10;
        mParameters.setReflectTemp(this.currentReflectT);
        LinkedHashMap<String, String> mMap = new LinkedHashMap<>();
        mMap.put(HttpParam.REFLECT_TEMP, this.currentReflectT + "");
        HttpManager.getInstance().sendJsonData("/api/v1/measure/setReflectTemperature", mMap, null);
        setParamter();

    }

    private void distanceChange(float currentDistance) {
        // The distance is scaled by 100 on ZC08B or when lens ID is 10, and by 10 otherwise. So
        // 2.5 becomes 250 or 25. The int cast drops any remaining fraction: 2.57 × 10 gives 25.
        this.currentDistance = (int) (currentDistance * ((DeviceUtils.isZC08B() || mFpgaTransferParams.getLensID() == 10) ? 100 : 10));
        mParameters.setObjectDistance(this.currentDistance);
        LinkedHashMap<String, String> mMap = new LinkedHashMap<>();
        mMap.put(HttpParam.DISTANCE, this.currentDistance + "");
        HttpManager.getInstance().sendJsonData("/api/v1/measure/setDistance", mMap, null);
        setParamter();
    }

    /**
     * Humidity is stored and sent exactly as given, with no scaling.
     */
    private void humidityChange(int currentHumidity) {
        this.currentHumidity = currentHumidity;
        mParameters.setHumidity(this.currentHumidity);
        LinkedHashMap<String, String> mMap = new LinkedHashMap<>();
        mMap.put(HttpParam.HUMIDITY, this.currentHumidity + "");
        HttpManager.getInstance().sendJsonData("/api/v1/measure/setHumidity", mMap, null);
        setParamter();
    }
}
