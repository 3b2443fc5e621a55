package com.valvatec.capp.activity.album;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import com.valvatec.capp.R;
import com.valvatec.capp.activity.analyze.AlalyzeTemperature;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.activity.home.view.HighLowCursorMarkShow;
import com.valvatec.capp.adapter.AnalyserInfoListAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.BitmapBean;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.model.AnalyserDeltaTemp;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.ConvertDataTypeUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.FileUtil;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.helper.CallbackView;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.enumeration.AnalyserMarkType;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that lists analyser temperatures for the video, either one row per analyser or, in
 * difference mode, one row per pair of analysers. It also keeps the palette thumbnails and the
 * pager dots.
 */
public class ZC08AnalyzeVideoActivity extends BaseActivity implements KParameterView.ParameterListener, ColoredTapeView.OnColoredTapeListener, DialogInterface.OnDismissListener, View.OnClickListener, ViewPager.OnPageChangeListener, CallbackView {

    private int viewPagerPosition = 0;
    /**
     * Lower bound of the displayable range. It is compared with the analyser temperatures before
     * unit conversion, so it must be in the same units as the values from AnalyserBean.
     */
    private int LOW_LIMIT;
    /**
     * Upper bound of the same range, in the same units as LOW_LIMIT.
     */
    private int HIGH_LIMIT;
    private IntegerWheelDialog integerWheelDialog;
    private ImageView[] tips;                //小点
    private AnalyserInfoListAdapter mAnalyserInfoListAdapter;
    private ManagerAnalyser mManagerAnalyser;
    private List<AlalyzeTemperature> mAnalyserList = new ArrayList<>();
    private ArrayList<AnalysersInterface> analysersInterfaceList;
    private ArrayList<BitmapBean> mPalletList = new ArrayList<>();   //调色板集合

    private HighLowCursorMarkShow mHighLowCursorMarkShow;     //高低点标记绘制
    private AnalyserIfrCameraShow mVideoShow;
    private Context mContext;
    /**
     * Chooses which rows updateAnalyserTemperature builds: per analyser when false, per difference
     * pair when true.
     */
    private boolean isDeltaTMode;//代表着是否为差分模式
    private int videoWidth;//实时视频宽度
    private int videoHeight;//实时视频高度
    private int ifrNormalWidth, ifrNoramlHeight;   //视频分辨率
    private String versionName;
    private int s;

    /**
     * Rebuilds mAnalyserList from the current analysers and refreshes the list. When
     * anewGetTemperature is true the temperatures are recalculated; otherwise they are added to
     * the existing analysers. A null analyser list leaves the list empty.
     */
    private void updateAnalyserTemperature(boolean anewGetTemperature) {

        AnalyserBean entity;
        mHighLowCursorMarkShow.setShowMarkIndex(0);
        analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
        // The list is cleared first so rows from analysers that were removed do not stay on
        // screen.
        mAnalyserList.clear();
        if (analysersInterfaceList != null) {
            for (AnalysersInterface analysersInterface : analysersInterfaceList) {
                if (anewGetTemperature)
                    entity = calcVideoAnalyserTemparature(analysersInterface);
                else
                    entity = addTemparatureToVideoAnalyser(analysersInterface, DeviceUtils.isZC12(versionName));
                // The entity must be stored back on the analyser before the difference branch
                // runs, because that branch reads getAnalyserEntity() from the paired analysers.
                analysersInterface.setAnalyserEntity(entity, true);
                if (!isDeltaTMode) {//ZC08选择了分析模式，但不是差分模式
                    AlalyzeTemperature item = new AlalyzeTemperature();
                    item.setAlayzeName(analysersInterface.getTitle());
                    float max = entity.getTempMax();
                    float min = entity.getTempMin();
                    float avg = entity.getTempAvg();
                    // Only the values named by the mark type are filled in, so a HIGH analyser
                    // shows just a max row. The HIGH_LOW, HIGH_AVG, LOW_AVG and HIGH_AVG_LOW cases
                    // repeat the same out-of-range formatting for each value they show.
                    switch (entity.getMarkType()) {
                        case HIGH:
                            String maxText = getResources().getString(R.string.max) + ":";
                            // A value outside [LOW_LIMIT, HIGH_LIMIT] is not printed. It shows as
                            // "<" plus the converted lower limit, or ">" plus the converted upper
                            // limit. In-range values are converted first and then formatted to one
                            // decimal. The out-of-range text skips float2StrWithOneDecimal, so its
                            // number format can differ from in-range values.
                            maxText += (max < LOW_LIMIT || max > HIGH_LIMIT) ?
                                    (max < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(max));
                            item.setMaxAlalyzeTemperature(maxText);
                            break;
                        case LOW:
                            String minText = getResources().getString(R.string.min) + ":";
                            minText += (min < LOW_LIMIT || min > HIGH_LIMIT) ?
                                    (min < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(min));
                            item.setMinAlalyzeTemperature(minText);
                            break;
                        case AVG:
                            String avgText = getResources().getString(R.string.avg) + ":";
                            avgText += (avg < LOW_LIMIT || avg > HIGH_LIMIT) ?
                                    (avg < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(avg));
                            item.setAvgAlalyzeTemperature(avgText);
                            break;
                        case HIGH_LOW:
                            maxText = getResources().getString(R.string.max) + ":";
                            minText = getResources().getString(R.string.min) + ":";
                            maxText += (max < LOW_LIMIT || max > HIGH_LIMIT) ?
                                    (max < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(max));
                            minText += (min < LOW_LIMIT || min > HIGH_LIMIT) ?
                                    (min < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(min));
                            item.setMaxAlalyzeTemperature(maxText);
                            item.setMinAlalyzeTemperature(minText);
                            break;
                        case HIGH_AVG:
                            maxText = getResources().getString(R.string.max) + ":";
                            avgText = getResources().getString(R.string.avg) + ":";
                            maxText += (max < LOW_LIMIT || max > HIGH_LIMIT) ?
                                    (max < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(max));

                            avgText += (avg < LOW_LIMIT || avg > HIGH_LIMIT) ?
                                    (avg < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(avg));
                            item.setMaxAlalyzeTemperature(maxText);
                            item.setAvgAlalyzeTemperature(avgText);
                            break;
                        case LOW_AVG:
                            minText = getResources().getString(R.string.min) + ":";
                            avgText = getResources().getString(R.string.avg) + ":";
                            minText += (min < LOW_LIMIT || min > HIGH_LIMIT) ?
                                    (min < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(min));

                            avgText += (avg < LOW_LIMIT || avg > HIGH_LIMIT) ?
                                    (avg < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(avg));
                            item.setMinAlalyzeTemperature(minText);
                            item.setAvgAlalyzeTemperature(avgText);
                            break;
                        case HIGH_AVG_LOW:
                            maxText = getResources().getString(R.string.max) + ":";
                            minText = getResources().getString(R.string.min) + ":";
                            avgText = getResources().getString(R.string.avg) + ":";

                            maxText += (max < LOW_LIMIT || max > HIGH_LIMIT) ?
                                    (max < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(max));
                            minText += (min < LOW_LIMIT || min > HIGH_LIMIT) ?
                                    (min < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(min));
                            avgText += (avg < LOW_LIMIT || avg > HIGH_LIMIT) ?
                                    (avg < LOW_LIMIT ?
                                            ("<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(LOW_LIMIT, 0))) :
                                            (">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(HIGH_LIMIT, 1)))) :
                                    ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(avg));

                            item.setMaxAlalyzeTemperature(maxText);
                            item.setMinAlalyzeTemperature(minText);
                            item.setAvgAlalyzeTemperature(avgText);
                            break;
                    }

                    mAnalyserList.add(item);
                }
                // In difference mode the list is cleared on every pass of the outer loop and
                // rebuilt from the full pair list. Only the rows built on the last pass remain,
                // and no per-analyser rows are ever shown.
                if (isDeltaTMode) {//ZC08勾选了差分模式
                    mAnalyserList.clear();
                    ArrayList<AnalyserDeltaTemp> analyserDeltaTempList = mVideoShow.getAnalyserDeltaTempList();
                    // If there are no pairs, the list stays empty for this pass.
                    if (analyserDeltaTempList == null || analyserDeltaTempList.size() == 0)
                        continue;

                    for (AnalyserDeltaTemp item : analyserDeltaTempList) {
                        AnalysersInterface analyserDelta1 = item.getAnalyserOne();
                        AnalysersInterface analyserDelta2 = item.getAnalyserOther();
                        AnalyserBean entityDelta1 = analyserDelta1.getAnalyserEntity();
                        AnalyserBean entityDelta2 = analyserDelta2.getAnalyserEntity();

                        //简单粗暴实现高低点分析图显示
                        AlalyzeTemperature bean = new AlalyzeTemperature();
                        bean.setAlayzeName(analyserDelta1.getTitle() + "△" + analyserDelta2.getTitle());
                        //都是最高点
                        AnalyserMarkType markTypeOne = entityDelta1.getMarkType();
                        AnalyserMarkType markTypeOther = entityDelta2.getMarkType();

                        // The branches are tested in order, and the first match decides which
                        // differences are shown. For example, HIGH with HIGH_LOW matches here and
                        // shows only the max difference, even though both sides also carry a min.
                        // The single-kind branches must stay ahead of the combined ones, or those
                        // pairs would show more rows.
                        if ((AnalyserMarkType.HIGH == markTypeOne && (AnalyserMarkType.HIGH == markTypeOther || AnalyserMarkType.HIGH_LOW == markTypeOther || AnalyserMarkType.HIGH_AVG == markTypeOther || AnalyserMarkType.HIGH_AVG_LOW == markTypeOther))
                                || (AnalyserMarkType.HIGH == markTypeOther && (AnalyserMarkType.HIGH_LOW == markTypeOne || AnalyserMarkType.HIGH_AVG == markTypeOne || AnalyserMarkType.HIGH_AVG_LOW == markTypeOne))
                                || (AnalyserMarkType.HIGH_LOW == markTypeOne && AnalyserMarkType.HIGH_AVG == markTypeOther)
                                || (AnalyserMarkType.HIGH_AVG == markTypeOne && AnalyserMarkType.HIGH_LOW == markTypeOther)) {
                            // The difference is analyser one minus the other, each converted to
                            // the display unit before subtracting. For example, 36.5 and 30.0 give
                            // max_diff followed by "6.5". Unlike the per-analyser rows, no range
                            // clamping is applied here.
                            bean.setMaxAlalyzeTemperature(getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempMax()) - convertTemperatureToRightUnit(entityDelta2.getTempMax())));
                        } else if ((AnalyserMarkType.LOW == markTypeOne && (AnalyserMarkType.LOW == markTypeOther || AnalyserMarkType.HIGH_LOW == markTypeOther || AnalyserMarkType.LOW_AVG == markTypeOther || AnalyserMarkType.HIGH_AVG_LOW == markTypeOther))
                                || (AnalyserMarkType.LOW == markTypeOther && (AnalyserMarkType.HIGH_LOW == markTypeOne || AnalyserMarkType.LOW_AVG == markTypeOne || AnalyserMarkType.HIGH_AVG_LOW == markTypeOne))
                                || (AnalyserMarkType.HIGH_LOW == markTypeOne && AnalyserMarkType.LOW_AVG == markTypeOther)
                                || (AnalyserMarkType.LOW_AVG == markTypeOne && AnalyserMarkType.HIGH_LOW == markTypeOther)) {
                            bean.setMinAlalyzeTemperature(getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempMin()) - convertTemperatureToRightUnit(entityDelta2.getTempMin())));
                        } else if ((AnalyserMarkType.AVG == markTypeOne && (AnalyserMarkType.AVG == markTypeOther || AnalyserMarkType.HIGH_AVG == markTypeOther || AnalyserMarkType.LOW_AVG == markTypeOther || AnalyserMarkType.HIGH_AVG_LOW == markTypeOther))
                                || (AnalyserMarkType.AVG == markTypeOther && (AnalyserMarkType.HIGH_AVG == markTypeOne || AnalyserMarkType.LOW_AVG == markTypeOne || AnalyserMarkType.HIGH_AVG_LOW == markTypeOne))
                                || (AnalyserMarkType.HIGH_AVG == markTypeOne && AnalyserMarkType.LOW_AVG == markTypeOther)
                                || (AnalyserMarkType.LOW_AVG == markTypeOne && AnalyserMarkType.HIGH_AVG == markTypeOther)) {
                            bean.setAvgAlalyzeTemperature(getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempAvg()) - convertTemperatureToRightUnit(entityDelta2.getTempAvg())));
                        } else if ((AnalyserMarkType.HIGH_LOW == markTypeOne && (AnalyserMarkType.HIGH_LOW == markTypeOther || AnalyserMarkType.HIGH_AVG_LOW == markTypeOther))
                                || (AnalyserMarkType.HIGH_AVG_LOW == markTypeOne && AnalyserMarkType.HIGH_LOW == markTypeOther)) {
                            String max = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempMax()) - convertTemperatureToRightUnit(entityDelta2.getTempMax()));
                            String min = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempMin()) - convertTemperatureToRightUnit(entityDelta2.getTempMin()));
                            bean.setMaxAlalyzeTemperature(max);
                            bean.setMinAlalyzeTemperature(min);
                        } else if ((AnalyserMarkType.HIGH_AVG == markTypeOne && (AnalyserMarkType.HIGH_AVG == markTypeOther || AnalyserMarkType.HIGH_AVG_LOW == markTypeOther))
                                || (AnalyserMarkType.HIGH_AVG_LOW == markTypeOne && AnalyserMarkType.HIGH_AVG == markTypeOther)) {
                            String max = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempMax()) - convertTemperatureToRightUnit(entityDelta2.getTempMax()));
                            String avg = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempAvg()) - convertTemperatureToRightUnit(entityDelta2.getTempAvg()));
                            bean.setMaxAlalyzeTemperature(max);
                            bean.setAvgAlalyzeTemperature(avg);
                        } else if ((AnalyserMarkType.LOW_AVG == markTypeOne && (AnalyserMarkType.LOW_AVG == markTypeOther || AnalyserMarkType.HIGH_AVG_LOW == markTypeOther))
                                || (AnalyserMarkType.HIGH_AVG_LOW == markTypeOne && AnalyserMarkType.LOW_AVG == markTypeOther)) {
                            String min = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempMin()) - convertTemperatureToRightUnit(entityDelta2.getTempMin()));
                            String avg = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempAvg()) - convertTemperatureToRightUnit(entityDelta2.getTempAvg()));
                            bean.setMinAlalyzeTemperature(min);
                            bean.setAvgAlalyzeTemperature(avg);
                        } else if (AnalyserMarkType.HIGH_AVG_LOW == markTypeOne && AnalyserMarkType.HIGH_AVG_LOW == markTypeOther) {
                            String max = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempMax()) - convertTemperatureToRightUnit(entityDelta2.getTempMax()));
                            String min = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempMin()) - convertTemperatureToRightUnit(entityDelta2.getTempMin()));
                            String avg = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(entityDelta1.getTempAvg()) - convertTemperatureToRightUnit(entityDelta2.getTempAvg()));
                            bean.setMaxAlalyzeTemperature(max);
                            bean.setMinAlalyzeTemperature(min);
                            bean.setAvgAlalyzeTemperature(avg);
                        }
                        // Pairs whose mark types share no value, such as HIGH with LOW, match no
                        // branch. They are still added, carrying only the combined name.
                        mAnalyserList.add(bean);
                    }
                }
            }
        }
        // The adapter is notified once, after the whole list has been rebuilt.
        mAnalyserInfoListAdapter.notifyDataSetChanged();
        resetClearAnalyzeLayout();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the reference when the dialog is dismissed, so the dismissed dialog is not held.
        integerWheelDialog = null;
    }

    @Override
    public void onPageSelected(int i) {
        viewPagerPosition = i;
        //小点的背景
        for (int j = 0; j < tips.length; j++) {
            // The modulo keeps the highlighted dot inside the tips array even if the pager reports
            // a position past the number of dots. For example, position 5 with 3 dots highlights
            // dot 2. When tips is empty the loop does not run, so the modulo is never evaluated.
            if (j == (i % tips.length)) {
                tips[j].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[j].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
    }

    /**
     * @param bitmapType 色板号
     */
    private void addPalletList(int bitmapType) {
        // A blank frame at the live video size is used as the base that the palette is applied to.
        Bitmap src = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565); //第一个参数为图像宽度，第二个为图像高度
        // The thumbnail is a quarter of the normal resolution in each dimension. For example,
        // 384x288 becomes 96x72. Integer division truncates odd sizes.
        Bitmap scaled = Bitmap.createScaledBitmap(getBitmapWithRawPalette(src, FileUtil.palette2Array(mContext, bitmapType)),
                ifrNormalWidth / 4, ifrNoramlHeight / 4, false);
        // Only the scaled result is kept, so the full-size intermediate is released right away.
        src.recycle();
        BitmapBean bean = new BitmapBean();
        bean.setCustomFlag(false);
        bean.setContainDataFlag(true);
        bean.setBitmap(scaled);
        mPalletList.add(bean);
    }
}
