package com.gardalia;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import com.valvatec.capp.activity.analyze.AlalyzeTemperature;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.activity.home.view.ModeSwitchView;
import com.valvatec.capp.adapter.AnalyserInfoListAdapter;
import com.valvatec.capp.adapter.PalletGLAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.model.AnalyserDeltaTemp;
import com.valvatec.capp.utils.ConvertDataTypeUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.LogUtil;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.guidelibrary.RtspGuideCameraSurface;
import com.valvatec.infrared.temp.helper.RealTimeCalcTempHelper;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.enumeration.AnalyserMarkType;
import com.valvatec.modules.analyser.enumeration.AnalyserType;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.ndt.capp.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that shows the RTSP camera stream and keeps a list of analyser temperatures next to it;
 * it implements the listener and callback interfaces used by its views, the service binding, the
 * camera surface and saving.
 */
public class RtspClientActivity extends BaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener,
        PalletGLAdapter.OnGuideItemClickApplyListener, ColoredTapeView.OnColoredTapeListener,
        ViewPager.OnPageChangeListener, DialogInterface.OnDismissListener,
        ModeSwitchView.ModeTypeInterface,
        ServiceConnection,
        RtspGuideCameraSurface,
        T664SaveCallback {
    /**
     * Emissivity kept as a whole percentage; it is divided by 100 before use, so 95 is passed on
     * as 0.95.
     */
    private int currentEmiss;

    private AnalyserIfrCameraShow mAnalyserIfrCameraShow;


    private AnalyserInfoListAdapter mAnalyserInfoListAdapter;
    /**
     * Rows shown by mAnalyserInfoListAdapter; each update empties and refills this list, so it
     * never keeps rows from an earlier pass.
     */
    private List<AlalyzeTemperature> mAnalyserList;


    private ManagerAnalyser mManagerAnalyser;//分析对象的管理类
    ArrayList<AnalysersInterface> analysersInterfaceList;
    /**
     * Lower end of the displayable range in Celsius; values below it are shown as "---" instead of
     * a number.
     */
    private float calRangeMinTemp = -20.0F;
    /**
     * Upper end of the displayable range in Celsius; values above it, and NaN, are shown as "+++".
     */
    private float calRangeMaxTemp = 150.0F;

    /**
     * 实时计算温度工具类
     */
    private RealTimeCalcTempHelper mRealTimeCalcUtils;

    /**
     * When set, the list shows temperature differences between analyser pairs instead of one row
     * per analyser, and no line chart is shown.
     */
    private boolean isDeltaTMode;

    private View mAnalyserTempChartView;

    private FrameLayout mContentFrameLayout;

    /**
     * 更新分析对象温度
     */
    private void updateAnalyserTemperature() {
        // Rebuilds the whole list on every call, so a null result from the manager leaves an empty
        // list.
        analysersInterfaceList = mManagerAnalyser.getAllAnalyser();

        mAnalyserList.clear();
        // With no analysers the adapter is still notified so the old rows disappear; the chart
        // view is left as it is on this path.
        if (analysersInterfaceList == null) {
            mAnalyserInfoListAdapter.notifyDataSetChanged();
            return;
        }
        for (AnalysersInterface analysersInterface : analysersInterfaceList) {
            PointF[] points = analysersInterface.getAllPoints();
            // Emissivity is passed as a fraction, so 95 becomes 0.95.
            RealTimeCalcTempHelper.ReturnMeasureTemperature temptureForEntity = mRealTimeCalcUtils.getAreaReturnMeasureTemperature(points, currentEmiss / 100f, DeviceUtils.isZC12());

            float temAvg = temptureForEntity.getAvg();//摄氏度
            float temMax = temptureForEntity.getMax();
            float temMin = temptureForEntity.getMin();
            PointF maxP = temptureForEntity.getMaxP();
            PointF minP = temptureForEntity.getMinP();


            LogUtil.d("RtspClientActivity", "分析对象的最高温值==" + temMax + "分析对象的最低温值==" + temMin);

            //更新到对象到列表
            AnalyserBean analyserEntity = analysersInterface.getAnalyserEntity();
            analyserEntity.setTempAvg(temAvg);
            analyserEntity.setTempMax(temMax);
            analyserEntity.setMaxTempPoint(maxP);
            analyserEntity.setTempMin(temMin);
            analyserEntity.setMinTempPoint(minP);

            // The ΔT rows below read max, min and average back from each analyser's bean, so the
            // values are stored here before that step runs.
            analysersInterface.setAnalyserEntity(analyserEntity, true);

            //修改温度显示列表的值
            AlalyzeTemperature temperature = new AlalyzeTemperature();
            temperature.setAlayzeName(analysersInterface.getTitle());
            // Only the values the mark type shows are filled in; any mark type not listed gives a
            // row with just the title.
            switch (analyserEntity.getMarkType()) {
                case HIGH://仅标高点
                    String temperatureStr = getResources().getString(R.string.max) + ":";
                    // Range check is done in Celsius and the unit conversion only after it: 36.54
                    // becomes "Max:36.5" in the chosen unit, 151 becomes "Max:+++" and -25 becomes
                    // "Max:---". A NaN fails both comparisons and so ends as "+++".
                    temperature.setMaxAlalyzeTemperature(temMax >= calRangeMinTemp ? temMax <= calRangeMaxTemp ? temperatureStr + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temMax)) : temperatureStr + "+++" : temMax < calRangeMinTemp ? temperatureStr + "---" : temperatureStr + "+++");
                    break;
                case LOW://标低点
                    String temperatureStrLow = getResources().getString(R.string.min) + ":";
                    temperature.setMinAlalyzeTemperature(temMin >= calRangeMinTemp ? temMin <= calRangeMaxTemp ? temperatureStrLow + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temMin)) : temperatureStrLow + "+++" : temMin < calRangeMinTemp ? temperatureStrLow + "---" : temperatureStrLow + "+++");
                    break;
                case HIGH_LOW://高低点
                    String temperatureStrHigh2 = getResources().getString(R.string.max) + ":";
                    String temperatureStrLow2 = getResources().getString(R.string.min) + ":";
                    String temperatureMaxWithHigh = temMax >= calRangeMinTemp ? temMax <= calRangeMaxTemp ? temperatureStrHigh2 + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temMax)) : temperatureStrHigh2 + "+++" : temMax < calRangeMinTemp ? temperatureStrHigh2 + "---" : temperatureStrHigh2 + "+++";
                    String temperatureMinWithLow = temMin >= calRangeMinTemp ? temMin <= calRangeMaxTemp ? temperatureStrLow2 + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temMin)) : temperatureStrLow2 + "+++" : temMin < calRangeMinTemp ? temperatureStrLow2 + "---" : temperatureStrLow2 + "+++";
                    temperature.setMaxAlalyzeTemperature(temperatureMaxWithHigh);
                    temperature.setMinAlalyzeTemperature(temperatureMinWithLow);
                    break;
                case AVG://标平均
                    String temperatureStrAVG = getResources().getString(R.string.avg) + ":";
                    temperature.setAvgAlalyzeTemperature(temAvg >= calRangeMinTemp ? temAvg <= calRangeMaxTemp ? temperatureStrAVG + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temAvg)) : temperatureStrAVG + "+++" : temAvg < calRangeMinTemp ? temperatureStrAVG + "---" : temperatureStrAVG + "+++");
                    break;
                case HIGH_AVG://高平均点
                    String temperatureStrHigh3 = getResources().getString(R.string.max) + ":";
                    String temperatureStrLow4 = getResources().getString(R.string.avg) + ":";
                    String temperatueMaxAvg4 = temMax >= calRangeMinTemp ? temMax <= calRangeMaxTemp ? temperatureStrHigh3 + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temMax)) : temperatureStrHigh3 + "+++" : temMax < calRangeMinTemp ? temperatureStrHigh3 + "---" : temperatureStrHigh3 + "+++";
                    String temperaturetempAvg4 = temAvg >= calRangeMinTemp ? temAvg <= calRangeMaxTemp ? temperatureStrLow4 + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temAvg)) : temperatureStrLow4 + "+++" : temAvg < calRangeMinTemp ? temperatureStrLow4 + "---" : temperatureStrLow4 + "+++";
                    temperature.setMaxAlalyzeTemperature(temperatueMaxAvg4);
                    temperature.setAvgAlalyzeTemperature(temperaturetempAvg4);
                    break;
                case LOW_AVG://低平均点
                    String temperatureStrHigh5 = getResources().getString(R.string.min) + ":";
                    String temperatureStrLow5 = getResources().getString(R.string.avg) + ":";
                    String temperatureMinLow5 = temMin >= calRangeMinTemp ? temMin <= calRangeMaxTemp ? temperatureStrHigh5 + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temMin)) : temperatureStrHigh5 + "+++" : temMin < calRangeMinTemp ? temperatureStrHigh5 + "---" : temperatureStrHigh5 + "+++";
                    String temperica5 = temAvg >= calRangeMinTemp ? temAvg <= calRangeMaxTemp ? temperatureStrLow5 + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temAvg)) : temperatureStrLow5 + "+++" : temAvg < calRangeMinTemp ? temperatureStrLow5 + "---" : temperatureStrLow5 + "+++";
                    temperature.setMinAlalyzeTemperature(temperatureMinLow5);
                    temperature.setAvgAlalyzeTemperature(temperica5);
                    break;
                case HIGH_AVG_LOW://高平均和低点
                    String temperatureStrHigh6 = getResources().getString(R.string.max) + ":";
                    String temperatureStrLow6 = getResources().getString(R.string.min) + ":";
                    String temperatureStrAVG6 = getResources().getString(R.string.avg) + ":";
                    String temperatureMax6 = temMax >= calRangeMinTemp ? temMax <= calRangeMaxTemp ? temperatureStrHigh6 + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temMax)) : temperatureStrHigh6 + "+++" : temMax < calRangeMinTemp ? temperatureStrHigh6 + "---" : temperatureStrHigh6 + "+++";
                    String temperatueMin6 = temMin >= calRangeMinTemp ? temMin <= calRangeMaxTemp ? temperatureStrLow6 + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temMin)) : temperatureStrLow6 + "+++" : temMin < calRangeMinTemp ? temperatureStrLow6 + "---" : temperatureStrLow6 + "+++";
                    String temperatueAvg = temAvg >= calRangeMinTemp ? temAvg <= calRangeMaxTemp ? temperatureStrAVG6 + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(temAvg)) : temperatureStrAVG6 + "+++" : temAvg < calRangeMinTemp ? temperatureStrAVG6 + "---" : temperatureStrAVG6 + "+++";
                    temperature.setMaxAlalyzeTemperature(temperatureMax6);
                    temperature.setMinAlalyzeTemperature(temperatueMin6);
                    temperature.setAvgAlalyzeTemperature(temperatueAvg);
                    break;
            }
            mAnalyserList.add(temperature);
        }

        // The chart is detached on every update; only the non-ΔT branch adds it back.
        mContentFrameLayout.removeView(mAnalyserTempChartView);
        if (isDeltaTMode) {
            // The per-analyser rows built above are dropped here, so in ΔT mode the list holds
            // only difference rows.
            mAnalyserList.clear();
            ArrayList<AnalyserDeltaTemp> analyserDeltaTempList = mAnalyserIfrCameraShow.getAnalyserDeltaTempList();
            // With no pairs the list stays empty but the adapter is still told, so stale rows are
            // cleared.
            if (analyserDeltaTempList == null || analyserDeltaTempList.size() == 0) { //如果没有差值
                mAnalyserInfoListAdapter.notifyDataSetChanged();
                return;
            }
            for (AnalyserDeltaTemp analyserDeltaTemp : analyserDeltaTempList) {
                AnalysersInterface analyserOne = analyserDeltaTemp.getAnalyserOne();
                AnalysersInterface analyserOther = analyserDeltaTemp.getAnalyserOther();

                AnalyserBean analyserBeanOne = analyserOne.getAnalyserEntity();
                AnalyserBean analyserBeanOther = analyserOther.getAnalyserEntity();

                AlalyzeTemperature temperature = new AlalyzeTemperature();
                String title;
                // Row title is "<one>△<other>", for example "P1△P2".
                title = analyserOne.getTitle() + "△" + analyserOther.getTitle();
                temperature.setAlayzeName(title);

                AnalyserMarkType oneMarkType = analyserBeanOne.getMarkType(); //选中，标高点，标低点，标平均，仅一个选中
                AnalyserMarkType otherMarkType = analyserBeanOther.getMarkType(); //选中，标高点，标低点，标平均，仅一个选中

                // the first matching combination of both mark types decides which differences are shown
                if ((AnalyserMarkType.HIGH == oneMarkType && (AnalyserMarkType.HIGH == otherMarkType || AnalyserMarkType.HIGH_LOW == otherMarkType || AnalyserMarkType.HIGH_AVG == otherMarkType || AnalyserMarkType.HIGH_AVG_LOW == otherMarkType))
                        || (AnalyserMarkType.HIGH == otherMarkType && (AnalyserMarkType.HIGH_LOW == oneMarkType || AnalyserMarkType.HIGH_AVG == oneMarkType || AnalyserMarkType.HIGH_AVG_LOW == oneMarkType))
                        || (AnalyserMarkType.HIGH_LOW == oneMarkType && AnalyserMarkType.HIGH_AVG == otherMarkType) || (AnalyserMarkType.HIGH_AVG == oneMarkType && AnalyserMarkType.HIGH_LOW == otherMarkType)) {
                    // Each side is converted to the display unit before subtracting, and the sign
                    // is one minus other: 40.0 and 35.5 give max_diff followed by "4.5".
                    // Differences are not checked against the display range, so no "---" or "+++"
                    // appears here.
                    String max_diff = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMax()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMax()));

                    // Taken together the branches show exactly the values both mark types carry:
                    // HIGH with HIGH_LOW shares only the maximum, HIGH_AVG_LOW with HIGH_LOW
                    // shares max and min. Branch order matters because the first match wins. A
                    // pair with nothing in common, such as HIGH with LOW, gets a row with only the
                    // title.
                    temperature.setMaxAlalyzeTemperature(max_diff);
                } else if ((AnalyserMarkType.LOW == oneMarkType && (AnalyserMarkType.LOW == otherMarkType || AnalyserMarkType.HIGH_LOW == otherMarkType || AnalyserMarkType.LOW_AVG == otherMarkType || AnalyserMarkType.HIGH_AVG_LOW == otherMarkType))
                        || (AnalyserMarkType.LOW == otherMarkType && (AnalyserMarkType.HIGH_LOW == oneMarkType || AnalyserMarkType.LOW_AVG == oneMarkType || AnalyserMarkType.HIGH_AVG_LOW == oneMarkType))
                        || (AnalyserMarkType.HIGH_LOW == oneMarkType && AnalyserMarkType.LOW_AVG == otherMarkType) || (AnalyserMarkType.LOW_AVG == oneMarkType && AnalyserMarkType.HIGH_LOW == otherMarkType)) {
                    String min_diff = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMin()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMin()));
                    temperature.setMinAlalyzeTemperature(min_diff);
                } else if ((AnalyserMarkType.AVG == oneMarkType && (AnalyserMarkType.AVG == otherMarkType || AnalyserMarkType.HIGH_AVG == otherMarkType || AnalyserMarkType.LOW_AVG == otherMarkType || AnalyserMarkType.HIGH_AVG_LOW == otherMarkType))
                        || (AnalyserMarkType.AVG == otherMarkType && (AnalyserMarkType.HIGH_AVG == oneMarkType || AnalyserMarkType.LOW_AVG == oneMarkType || AnalyserMarkType.HIGH_AVG_LOW == oneMarkType))
                        || (AnalyserMarkType.HIGH_AVG == oneMarkType && AnalyserMarkType.LOW_AVG == otherMarkType) || (AnalyserMarkType.LOW_AVG == oneMarkType && AnalyserMarkType.HIGH_AVG == otherMarkType)) {
                    String avg_diff = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempAvg()) - convertTemperatureToRightUnit(analyserBeanOther.getTempAvg()));
                    temperature.setAvgAlalyzeTemperature(avg_diff);
                } else if ((AnalyserMarkType.HIGH_LOW == oneMarkType && (AnalyserMarkType.HIGH_LOW == otherMarkType || AnalyserMarkType.HIGH_AVG_LOW == otherMarkType)) || (AnalyserMarkType.HIGH_AVG_LOW == oneMarkType && AnalyserMarkType.HIGH_LOW == otherMarkType)) {
                    String max_diff = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMax()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMax()));
                    String min_diff = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMin()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMin()));
                    temperature.setMaxAlalyzeTemperature(max_diff);
                    temperature.setMinAlalyzeTemperature(min_diff);
                } else if ((AnalyserMarkType.HIGH_AVG == oneMarkType && (AnalyserMarkType.HIGH_AVG == otherMarkType || AnalyserMarkType.HIGH_AVG_LOW == otherMarkType)) || (AnalyserMarkType.HIGH_AVG_LOW == oneMarkType && AnalyserMarkType.HIGH_AVG == otherMarkType)) {
                    String max_diff = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMax()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMax()));
                    String avg_diff = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempAvg()) - convertTemperatureToRightUnit(analyserBeanOther.getTempAvg()));
                    temperature.setMaxAlalyzeTemperature(max_diff);
                    temperature.setAvgAlalyzeTemperature(avg_diff);
                } else if ((AnalyserMarkType.LOW_AVG == oneMarkType && (AnalyserMarkType.LOW_AVG == otherMarkType || AnalyserMarkType.HIGH_AVG_LOW == otherMarkType)) || (AnalyserMarkType.HIGH_AVG_LOW == oneMarkType && AnalyserMarkType.LOW_AVG == otherMarkType)) {
                    String min_diff = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMin()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMin()));
                    String avg_diff = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempAvg()) - convertTemperatureToRightUnit(analyserBeanOther.getTempAvg()));
                    temperature.setMinAlalyzeTemperature(min_diff);
                    temperature.setAvgAlalyzeTemperature(avg_diff);
                } else if ((AnalyserMarkType.HIGH_AVG_LOW == oneMarkType && AnalyserMarkType.HIGH_AVG_LOW == otherMarkType)) {
                    String max_diff = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMax()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMax()));
                    String min_diff = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMin()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMin()));
                    String avg_diff = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempAvg()) - convertTemperatureToRightUnit(analyserBeanOther.getTempAvg()));
                    temperature.setMaxAlalyzeTemperature(max_diff);
                    temperature.setMinAlalyzeTemperature(min_diff);
                    temperature.setAvgAlalyzeTemperature(avg_diff);
                }
                // One row is added per pair even when no branch matched.
                mAnalyserList.add(temperature);
            }
        } else {
            // show the chart for the first selected line analyser
            for (AnalysersInterface analysersInterface : analysersInterfaceList) {
                // Only the first selected line analyser gets a chart, because of the break below.
                if (analysersInterface.isSelect() && analysersInterface.getType() == AnalyserType.LINE) {
                    PointF[] allpoints = analysersInterface.getAllPoints();
                    String title = analysersInterface.getTitle();

                    // Removing first keeps addView from failing when the chart is already attached
                    // to this layout.
                    mContentFrameLayout.removeView(mAnalyserTempChartView);
                    if (mAnalyserList != null && mAnalyserList.size() > 0) {
                        // The chart is added only when both title and points are present;
                        // otherwise it stays detached.
                        if (null != title && null != allpoints) {
                            setData2Chart(title, allpoints);
                            mContentFrameLayout.addView(mAnalyserTempChartView);
                        }
                    }
                    break;
                }
            }
        }
        // Reached by both the ΔT branch with pairs and the normal branch, so the list is refreshed
        // once after all rows are in place.
        mAnalyserInfoListAdapter.notifyDataSetChanged();
    }

}
