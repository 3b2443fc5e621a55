package com.valvatec.image.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import com.valvatec.capp.activity.analyze.AlalyzeTemperature;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.adapter.AnalyserInfoListAdapter;
import com.valvatec.capp.adapter.AnalyzePalletAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.model.AnalyserDeltaTemp;
import com.valvatec.capp.utils.ConvertDataTypeUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.PalletUtils;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.image.EqualLine;
import com.valvatec.image.ImageCalcTempUtilsT664;
import com.valvatec.image.NativeMethod;
import com.valvatec.image.view.KParameterView;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.enumeration.AnalyserMarkType;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.ndt.capp.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Analysis screen for a saved infrared image. It redraws the image when the palette changes, lists
 * the temperatures of each analyser or of analyser pairs, and opens wheel dialogs to set the high
 * and low limits of the colored tape.
 */
public class ZC08AnalyzeImageActivity extends BaseActivity implements
        IntegerWheelDialog.OnTextChangListener,
        DialogInterface.OnDismissListener, ColoredTapeView.OnColoredTapeListener, KParameterView.ParameterListener {

    private ImageView mImageView;
    private AnalyserInfoListAdapter mAnalyserInfoListAdapter;
    private Bitmap mBitmap;

    /**
     * Index of the palette as the picker and the colored tape list it. It also indexes mRaw.
     */
    private int mPreviewPaletteIndex;
    /**
     * The same palette after mapping through plattleReflectArray. This is the index that
     * temp2Bitmap receives.
     */
    private int mSavePaletteIndex;

    private ColoredTapeView mColoredTapeView;
    private T664IrParams mGuideIrImageBaseInfo;

    private int[] currentPaletteArr;
    private PopupWindow mPalletPopupWindow;
    private AnalyzePalletAdapter mPalletGLAdapter;
    private int[] mRaw;

    /**
     * Maps a preview palette index to a save palette index, so it must have at least as many
     * entries as the picker offers.
     */
    private int[] plattleReflectArray;
    private EqualLine mEqualLine;

    private int mDimmingMode;
    private float mManualDimMaxTemperature;
    private float mManualDimMinTemperature;

    /**
     * Raw Y16 frame that every redraw renders from. The manual dimming limits are converted into
     * this scale before rendering.
     */
    private short[] y16Shorts;
    private int scale = 1;
    private ImageCalcTempUtilsT664 mImageCalcTempUtils;

    private ManagerAnalyser mManagerAnalyser;
    private List<AlalyzeTemperature> mAnalyserList = new ArrayList<>();
    private ArrayList<AnalysersInterface> analysersInterfaceList;
    private AnalyserIfrCameraShow mAnalyserIfrCameraShow;
    /**
     * When set, the list shows differences between analyser pairs instead of each analyser's own
     * values.
     */
    private boolean isSelectTempDiff;

    /**
     * Recomputes max, min and average for every analyser and rebuilds the rows the list adapter
     * shows. If the manager returns null, the list is left empty and the adapter is still
     * refreshed.
     */
    private void updateAnalyserTemperature() {
        analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
        mAnalyserList.clear();
        if (analysersInterfaceList != null) {
            for (AnalysersInterface analysersInterface : analysersInterfaceList) {
                // The calculator keeps only the last result, so each getter below must be read
                // right after this call and before the next analyser is processed.
                mImageCalcTempUtils.calcVideoAnalyserTemparature(analysersInterface);

                float mAvgTemp = mImageCalcTempUtils.getAnalyzeAvgTemperature();
                float mMaxTemp = mImageCalcTempUtils.getAnalyzeMaxTemperature();
                float mMinTemp = mImageCalcTempUtils.getAnalyzeMinTemperature();
                PointF maxPoint = mImageCalcTempUtils.getAnalyzeMaxPoint();
                PointF minPoint = mImageCalcTempUtils.getAnalyzeMinPoint();

                AnalyserBean analyserBean = analysersInterface.getAnalyserEntity();
                analyserBean.setTempAvg(mAvgTemp);
                analyserBean.setTempMax(mMaxTemp);
                analyserBean.setMaxTempPoint(maxPoint);
                analyserBean.setTempMin(mMinTemp);
                analyserBean.setMinTempPoint(minPoint);
                // The new values are written back to every analyser in both modes. The difference
                // rows further down read them, so this loop must run before those rows are built.
                analysersInterface.setAnalyserEntity(analyserBean, true);
                if (!isSelectTempDiff) {
                    AlalyzeTemperature alalyzeTemperature = new AlalyzeTemperature();
                    alalyzeTemperature.setAlayzeName(analysersInterface.getTitle());
                    AnalyserMarkType markType = analyserBean.getMarkType();
                    // Only the statistics named by the mark type get a row field, and the others
                    // stay unset. Each value is converted to the display unit before it is
                    // formatted with one decimal.
                    switch (markType) {
                        case HIGH:
                            String maxTemp = getResources().getString(R.string.max) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMax()));
                            alalyzeTemperature.setMaxAlalyzeTemperature(maxTemp);
                            break;
                        case LOW:
                            String minTemp = getResources().getString(R.string.min) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMin()));
                            alalyzeTemperature.setMinAlalyzeTemperature(minTemp);
                            break;
                        case AVG:
                            String avgTemp = getResources().getString(R.string.avg) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempAvg()));
                            alalyzeTemperature.setAvgAlalyzeTemperature(avgTemp);
                            break;
                        case HIGH_LOW:
                            String maxTemp11 = getResources().getString(R.string.max) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMax()));
                            String minTemp11 = getResources().getString(R.string.min) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMin()));
                            alalyzeTemperature.setMaxAlalyzeTemperature(maxTemp11);
                            alalyzeTemperature.setMinAlalyzeTemperature(minTemp11);
                            break;
                        case HIGH_AVG:
                            String maxStr11 = getResources().getString(R.string.max) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMax()));
                            String avgStr11 = getResources().getString(R.string.avg) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempAvg()));
                            alalyzeTemperature.setMaxAlalyzeTemperature(maxStr11);
                            alalyzeTemperature.setAvgAlalyzeTemperature(avgStr11);
                            break;
                        case LOW_AVG:
                            String minStr11 = getResources().getString(R.string.min) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMin()));
                            String avgStr112 = getResources().getString(R.string.avg) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempAvg()));
                            alalyzeTemperature.setMinAlalyzeTemperature(minStr11);
                            alalyzeTemperature.setAvgAlalyzeTemperature(avgStr112);
                            break;
                        case HIGH_AVG_LOW:
                            String maxTemp11111 = getResources().getString(R.string.max) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMax()));
                            String minTemp11111 = getResources().getString(R.string.min) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempMin()));
                            String avgTemp11111 = getResources().getString(R.string.avg) + ":" + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBean.getTempAvg()));
                            alalyzeTemperature.setMaxAlalyzeTemperature(maxTemp11111);
                            alalyzeTemperature.setMinAlalyzeTemperature(minTemp11111);
                            alalyzeTemperature.setAvgAlalyzeTemperature(avgTemp11111);
                            break;
                    }
                    mAnalyserList.add(alalyzeTemperature);

                }

            }
            // Difference mode throws away anything added above and builds one row per pair from
            // mAnalyserIfrCameraShow instead. An empty or null pair list leaves the list empty.
            if (isSelectTempDiff) {
                mAnalyserList.clear();
                ArrayList<AnalyserDeltaTemp> analyserDeltaTempList = mAnalyserIfrCameraShow.getAnalyserDeltaTempList();
                if (analyserDeltaTempList != null && analyserDeltaTempList.size() != 0) {
                    for (AnalyserDeltaTemp mAnalyserDeltaTemp : analyserDeltaTempList) {
                        AnalysersInterface analyserOne = mAnalyserDeltaTemp.getAnalyserOne();
                        AnalysersInterface analyserOther = mAnalyserDeltaTemp.getAnalyserOther();
                        AnalyserBean analyserBeanOne = analyserOne.getAnalyserEntity();
                        AnalyserBean analyserBeanOther = analyserOther.getAnalyserEntity();
                        AlalyzeTemperature alalyzeTemperature = new AlalyzeTemperature();
                        // Each difference is the first analyser minus the other, and each side is
                        // converted to the display unit before subtracting. For example, a max of
                        // 30.0 and a max of 25.5 give 4.5, and the result is negative when the
                        // other analyser is hotter.
                        alalyzeTemperature.setAlayzeName(analyserOne.getTitle() + "△" + analyserOther.getTitle());
                        AnalyserMarkType markType = analyserBeanOne.getMarkType();
                        AnalyserMarkType otherMarkType = analyserBeanOther.getMarkType();
                        // The branches are exclusive and are checked in order. A pair gets a
                        // difference only for the statistics both mark types include. HIGH_LOW
                        // against HIGH_AVG shares only the max, so it lands in this branch.
                        // HIGH_LOW against HIGH_AVG_LOW shares max and min, so it falls through to
                        // the later two-value branch. A pair with nothing in common, such as HIGH
                        // against LOW, still gets a row with only its name.
                        if ((AnalyserMarkType.HIGH == markType &&
                                (AnalyserMarkType.HIGH == otherMarkType || AnalyserMarkType.HIGH_LOW == otherMarkType ||
                                        AnalyserMarkType.HIGH_AVG == otherMarkType || AnalyserMarkType.HIGH_AVG_LOW == otherMarkType))
                                ||
                                (AnalyserMarkType.HIGH == otherMarkType &&
                                        (AnalyserMarkType.HIGH_LOW == markType || AnalyserMarkType.HIGH_AVG == markType || AnalyserMarkType.HIGH_AVG_LOW == markType))
                                ||
                                ((AnalyserMarkType.HIGH_LOW == markType && AnalyserMarkType.HIGH_AVG == otherMarkType) ||
                                        (AnalyserMarkType.HIGH_AVG == markType && AnalyserMarkType.HIGH_LOW == otherMarkType))) {
                            alalyzeTemperature.setMaxAlalyzeTemperature(getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMax()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMax())));
                        } else if ((AnalyserMarkType.LOW == markType &&
                                (AnalyserMarkType.LOW == otherMarkType || AnalyserMarkType.HIGH_LOW == otherMarkType ||
                                        AnalyserMarkType.LOW_AVG == otherMarkType || AnalyserMarkType.HIGH_AVG_LOW == otherMarkType))
                                ||
                                (AnalyserMarkType.LOW == otherMarkType &&
                                        (AnalyserMarkType.HIGH_LOW == markType || AnalyserMarkType.LOW_AVG == markType || AnalyserMarkType.HIGH_AVG_LOW == markType))
                                ||
                                ((AnalyserMarkType.HIGH_LOW == markType && AnalyserMarkType.LOW_AVG == otherMarkType) ||
                                        (AnalyserMarkType.LOW_AVG == markType && AnalyserMarkType.HIGH_LOW == otherMarkType))) {
                            alalyzeTemperature.setMinAlalyzeTemperature(getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMin()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMin())));

                        } else if ((AnalyserMarkType.AVG == markType &&
                                (AnalyserMarkType.AVG == otherMarkType || AnalyserMarkType.HIGH_AVG == otherMarkType ||
                                        AnalyserMarkType.LOW_AVG == otherMarkType || AnalyserMarkType.HIGH_AVG_LOW == otherMarkType))
                                ||
                                (AnalyserMarkType.AVG == otherMarkType &&
                                        (AnalyserMarkType.HIGH_AVG == markType || AnalyserMarkType.LOW_AVG == markType || AnalyserMarkType.HIGH_AVG_LOW == markType))
                                ||
                                ((AnalyserMarkType.HIGH_AVG == markType && AnalyserMarkType.LOW_AVG == otherMarkType) ||
                                        (AnalyserMarkType.LOW_AVG == markType && AnalyserMarkType.HIGH_AVG == otherMarkType))) {
                            alalyzeTemperature.setAvgAlalyzeTemperature(getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempAvg()) - convertTemperatureToRightUnit(analyserBeanOther.getTempAvg())));

                        } else if ((AnalyserMarkType.HIGH_LOW == markType && AnalyserMarkType.HIGH_LOW == otherMarkType) ||
                                (AnalyserMarkType.HIGH_LOW == markType && AnalyserMarkType.HIGH_AVG_LOW == otherMarkType) ||
                                (AnalyserMarkType.HIGH_AVG_LOW == markType && AnalyserMarkType.HIGH_LOW == otherMarkType)) {
                            String maxStr = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMax()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMax()));
                            String minStr = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMin()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMin()));
                            alalyzeTemperature.setMaxAlalyzeTemperature(maxStr);
                            alalyzeTemperature.setMinAlalyzeTemperature(minStr);
                        } else if ((AnalyserMarkType.HIGH_AVG == markType && AnalyserMarkType.HIGH_AVG == otherMarkType) ||
                                (AnalyserMarkType.HIGH_AVG == markType && AnalyserMarkType.HIGH_AVG_LOW == otherMarkType) ||
                                (AnalyserMarkType.HIGH_AVG_LOW == markType && AnalyserMarkType.HIGH_AVG == otherMarkType)) {
                            String maxStr = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMax()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMax()));
                            String avgStr = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempAvg()) - convertTemperatureToRightUnit(analyserBeanOther.getTempAvg()));
                            alalyzeTemperature.setMaxAlalyzeTemperature(maxStr);
                            alalyzeTemperature.setAvgAlalyzeTemperature(avgStr);
                        } else if ((AnalyserMarkType.LOW_AVG == markType && AnalyserMarkType.LOW_AVG == otherMarkType) ||
                                (AnalyserMarkType.LOW_AVG == markType && AnalyserMarkType.HIGH_AVG_LOW == otherMarkType) ||
                                (AnalyserMarkType.HIGH_AVG_LOW == markType && AnalyserMarkType.LOW_AVG == otherMarkType)) {
                            String minStr = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMin()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMin()));
                            String avgStr = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempAvg()) - convertTemperatureToRightUnit(analyserBeanOther.getTempAvg()));
                            alalyzeTemperature.setMinAlalyzeTemperature(minStr);
                            alalyzeTemperature.setAvgAlalyzeTemperature(avgStr);
                        } else if (AnalyserMarkType.HIGH_AVG_LOW == markType && AnalyserMarkType.HIGH_AVG_LOW == otherMarkType) {
                            String maxStr10 = getResources().getString(R.string.max_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMax()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMax()));
                            String minStr10 = getResources().getString(R.string.min_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempMin()) - convertTemperatureToRightUnit(analyserBeanOther.getTempMin()));
                            String avgStr10 = getResources().getString(R.string.avg_diff) + ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(analyserBeanOne.getTempAvg()) - convertTemperatureToRightUnit(analyserBeanOther.getTempAvg()));
                            alalyzeTemperature.setMaxAlalyzeTemperature(maxStr10);
                            alalyzeTemperature.setMinAlalyzeTemperature(minStr10);
                            alalyzeTemperature.setAvgAlalyzeTemperature(avgStr10);
                        }
                        mAnalyserList.add(alalyzeTemperature);
                    }
                }
            }
        }
        mAnalyserInfoListAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the palette at the picker position and redraws mBitmap in place. It then syncs the
     * tape and the adapter to the same index and closes the picker. The position must be a valid
     * index into both mRaw and plattleReflectArray.
     */
    private void setColoredTape(int position) {
        mPreviewPaletteIndex = position;
        mSavePaletteIndex = plattleReflectArray[mPreviewPaletteIndex];
        currentPaletteArr = PalletUtils.getInstance().palette2Array(mRaw[this.mPreviewPaletteIndex]);
        // The device type comes from the version name in the image description when that is
        // present. Otherwise it comes from productorType. Without image parameters it stays empty.
        String productorType = "";
        if (mGuideIrImageBaseInfo != null) {
            if (mGuideIrImageBaseInfo.descriptionData != null &&
                    mGuideIrImageBaseInfo.descriptionData.otherInfos != null &&
                    !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)) {
                productorType = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
            } else {
                productorType = mGuideIrImageBaseInfo.productorType;
            }
        }
        if (DeviceUtils.isZC08(productorType)) {
            // A custom palette stored in the image takes precedence over the selected one. The
            // chosen index is still recorded and shown as selected in the tape and the adapter.
            if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getIsCustomPalette() == 1 && mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0) {
                NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature),
                        temperature2Y16(mManualDimMinTemperature), 26, scale, mEqualLine.type, mEqualLine.getHighY16(),
                        mEqualLine.getLowY16(), mEqualLine.color, mEqualLine.otherColor, 100, 200, mGuideIrImageBaseInfo.getIsCustomPaletteArr(), mBitmap);
            } else {
                NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature),
                        temperature2Y16(mManualDimMinTemperature), mSavePaletteIndex, scale, mEqualLine, mBitmap);
            }
        } else {
            generateBitmap(productorType);
        }
        mImageView.setImageBitmap(mBitmap);
        mColoredTapeView.setCurrentIndex(mPreviewPaletteIndex);
        mPalletGLAdapter.setCurrentItem(mPreviewPaletteIndex);
        mPalletPopupWindow.dismiss();
    }

    /**
     * Opens the wheel dialog for the upper tape limit, anchored at the left edge and the vertical
     * middle of the high lock box on screen. x is the upper value and y the lower value of the
     * current range.
     */
    private void showHightWheelDialog(final float x, final float y, final float previewData, final float midData) {
        int[] location = new int[2];
        mColoredTapeView.getLocationOnScreen(location);
        int left = location[0] + mColoredTapeView.getHighLockBackRect().left;
        int top = location[1] + mColoredTapeView.getHighLockBackRect().top + mColoredTapeView.getHighLockBackRect().height() / 2;
        // A collapsed range gives the wheel a single value. That value is truncated, not rounded.
        if (x == y) {
            int xMaxVal = (int) x;
            showWheelDialog(left, top, xMaxVal, xMaxVal, xMaxVal, 2);
        } else {
            // Adding 0.5 before the cast rounds half up only for non-negative values. Negative
            // values truncate toward zero, so -3.7 becomes -3.
            int currentMaxVal = (int) (midData + 0.5f);
            // The wheel may go half the current span above the top. With x = 40 and y = 20 it
            // reaches 50.
            int maxVal = (int) ((x - y) / 2f + x + 0.5f);
            int minVal = (int) (previewData + 0.5f);
            // Tag 2 here and 1 in showLowWheelDialog let the shared dialog callback tell the two
            // limits apart.
            showWheelDialog(left, top, currentMaxVal, maxVal, minVal, 2);
        }

    }

    /**
     * Opens the wheel dialog for the lower tape limit, anchored at the middle of the low lock box.
     * It takes the same x, y meaning as showHightWheelDialog.
     */
    private void showLowWheelDialog(final float x, final float y, final float previewData, final float midData) {
        int[] location = new int[2];
        mColoredTapeView.getLocationOnScreen(location);
        int left = location[0] + mColoredTapeView.getLowLockBackRect().left;
        int top = location[1] + mColoredTapeView.getLowLockBackRect().top + mColoredTapeView.getLowLockBackRect().height() / 2;
        if (x == y) {
            int xMaxVal = (int) y;
            showWheelDialog(left, top, xMaxVal, xMaxVal, xMaxVal, 1);
        } else {
            // Half the span below the bottom, rounded. With x = 40 and y = 20 this gives 10.
            int currentMaxVal = (int) (y - (x - y) / 2f + 0.5f);
            // These two bounds are truncated, unlike the first value, which is rounded.
            int maxVal = (int) previewData;
            int minVal = (int) (midData);
            showWheelDialog(left, top, currentMaxVal, maxVal, minVal, 1);
        }
    }

}
