package com.valvatec.image.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.activity.analyze.utils.DrawBitmapMarkHelper;
import com.valvatec.capp.adapter.AnalyzePalletAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.BitmapBean;
import com.valvatec.capp.dialog.DialogCircleProgress;
import com.valvatec.capp.dialog.DialogNormal;
import com.valvatec.capp.dialog.HsbDialog;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.model.CursorInfo;
import com.valvatec.capp.model.CursorsInfo;
import com.valvatec.capp.utils.ConvertDataTypeUtils;
import com.valvatec.capp.utils.ConvertUnitUtils;
import com.valvatec.capp.utils.DateUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.image.thread.RunSingleThread;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.helper.ITAHelper;
import com.valvatec.infrared.temp.model.TempParameter;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.infrared.temp.utils.TempCorrectionUtils;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.ndt.capp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;

/**
 * 红外点测分析
 */
public class ZC08AnalyzeImageActivity extends BaseActivity implements IntegerWheelDialog.OnTextChangListener, DialogInterface.OnDismissListener, ColoredTapeView.OnColoredTapeListener, KParameterView.ParameterListener {

    private Context mContext = this;

    private ImageView mLowIsothermImageView;// 低等温
    private ImageView mHighLowImageView; // 高低等温
    private ImageView mNoneImageView;// 清除
    private ImageView mHighIsothermImageView;// 高等温
    private ImageView mMiddleImageView;// 中等温

    private ColoredTapeView mColoredTapeView;
    private PointF imageMaxTPoint;//最高温点
    private PointF imageMinTPoint;//最低温点
    private float imageMaxT;//最高温
    private float imageMinT;//最低温
    private float imageCenterT;//中心温度
    private GuideCameraConfig guideCameraConfig;
    private HsbDialog mHsbDialog;
    private DrawBitmapMarkHelper mDrawBitmapMarkHelper;
    private DialogCircleProgress mProgressDialog;
    private AnalyzePalletAdapter mPalletGLAdapter;

    private FPGATransferParameter mFPGATransferParams;

    private boolean isChanged;
    private short[] y16HeadShorts;
    private boolean isAddIsotherm = false;
    private int currentEmiss, currentReflectT, currentHumidity;
    private float currentDistance;
    private ITAHelper mITAHelper;

    private ArrayList<BitmapBean> mPalletList = new ArrayList<BitmapBean>();
    private int scale = 1;
    private T664IrParams mGuideIrImageBaseInfo;

    private ManagerAnalyser mManagerAnalyser;
    private int mIrWidth;
    private int mIrHeight;
    private Bitmap mBitmap;

    private MarkFlag markFlag=new MarkFlag();
    private RunSingleThread mRunInOtherHandler;

    /**
     * 获取标注的图片
     */
    private Bitmap getFinalJpg() {

        CursorsInfo cursorInfo = new CursorsInfo();
        cursorInfo.setHighCursor(new CursorInfo(true, new Point((int) imageMaxTPoint.x, (int) imageMaxTPoint.y), ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(imageMaxT)) + AppUnitManager.getTemperatureUnit(mContext))); // 照片上的高温点
        cursorInfo.setLowCursor(new CursorInfo(true, new Point((int) imageMinTPoint.x, (int) imageMinTPoint.y), ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(imageMinT)) + AppUnitManager.getTemperatureUnit(mContext))); // 照片上的低温点
        // Integer division places the centre cursor at the middle pixel, so a 256x192 image with
        // scale 1 gives (128, 96).
        cursorInfo.setCentreCursor(new CursorInfo(AppSettingManager.getCentreTStatus(mContext),
                new Point(mIrWidth * scale / 2, mIrHeight * scale / 2),
                ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemperatureToRightUnit(imageCenterT)) + AppUnitManager.getTemperatureUnit(mContext))); // 照片上的中心点
        ArrayList<String> markList = new ArrayList<String>();

        if (markFlag.mIsDateOn) {
            String date = mContext.getResources().getString(R.string.analyze_activity_exit_date_mark);
            date = date + ":";
            // Stamps the time at which the mark is drawn, not a time read from the image.
            markList.add(date + DateUtils.long2YMDString(System.currentTimeMillis()));
        }
        if (markFlag.mIsEmissionOn) {
            String emission = mContext.getResources().getString(R.string.emissivity);
            emission = emission + ":";
            // Emissivity is held as an integer percentage, so 95 prints as 0.95.
            markList.add(emission + currentEmiss / 100.0f);
        }
        if (markFlag.mIsHumidityOn) {
            String humidity = mContext.getResources().getString(R.string.humidity);
            humidity = humidity + ":";
            markList.add(humidity + currentHumidity + "%");
        }
        if (markFlag.mIsReflectOn) {
            String reflect = mContext.getResources().getString(R.string.reflect_title);
            reflect = reflect + ":";
            // The reflected temperature is printed as stored, followed by the current unit label.
            markList.add(reflect + currentReflectT + AppUnitManager.getTemperatureUnit(mContext));
        }
        if (markFlag.mIsDistanceOn) {
            String distance = mContext.getResources().getString(R.string.distance);
            distance = distance + ":";
            // Distance is kept in metres and converted to the app's distance unit only for
            // display.
            markList.add(distance + ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertMByAppUnit(mContext, currentDistance)) + AppUnitManager.getDistanceUnit(mContext));
        }
        return mDrawBitmapMarkHelper.drawMarkOnIrBitmap(mBitmap, cursorInfo, mManagerAnalyser.getAllAnalyser(), markList, mColoredTapeView, guideCameraConfig);
    }

    /**
     * OK saves and then closes; Cancel closes without saving. The progress dialog is shown before
     * save() so it is visible during the save.
     */
    private void showQuitDialog() {
        final DialogNormal dialogNormal = new DialogNormal(getResources().getString(R.string.img_analysis_quit_tip_title), getResources().getString(R.string.img_analysis_quit_tip_content), mContext);
        dialogNormal.show(new DialogNormal.DialogNormalClickListener() {
            @Override
            public void onDialogNormalOkBtnClick() {
                dialogNormal.dismiss();
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
                // save() must run before finish(), otherwise the edits are lost.
                save();
                ZC08AnalyzeImageActivity.this.finish();
                overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
            }

            @Override
            public void onDialogNormalCancelBtnClick() {
                dialogNormal.dismiss();
                ZC08AnalyzeImageActivity.this.finish();
                overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {


    }


    /**
     * 图片标注开关
     */
    public class MarkFlag {
        boolean mIsDateOn, mIsHumidityOn, mIsEmissionOn, mIsReflectOn, mIsDistanceOn, mIsLogoOn;
    }


    @Override
    public void onHighWheelChanged(float value, float cache) {

    }

    @Override
    public void onLowWheelChanged(float value, float cache) {

    }

    /**
     * Setting index 1 is treated as Fahrenheit and converted to Celsius. Any other index is
     * assumed to already be Celsius.
     */
    private float convertTemp2C(float temperature) {
        float newTemp;
        if (AppSettingManager.getTemperatureUnitIndex(this) == 1) {
            newTemp = ConvertUnitUtils.f2c(temperature);
        } else {
            newTemp = temperature;
        }
        return newTemp;
    }


    /**
     * Converts a temperature into the Y16 value used in the image. The device type comes from
     * versionName when present, otherwise from productorType, and is empty when no base info is
     * loaded.
     */
    private short temperature2Y16(float temperature) {
        short finelAddJpgImageValue;
        String productorType = "";
        if (mGuideIrImageBaseInfo != null) {
            if (mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null && !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)) {
                productorType = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
            } else {
                productorType = mGuideIrImageBaseInfo.productorType;
            }
        }

        if (DeviceUtils.isZC08B(productorType) || DeviceUtils.isZC16(productorType) || DeviceUtils.isZC17(productorType)) {
            int correctY16Value = 0;
            if (DeviceUtils.isZC16(productorType)) {
                // Only ZC16 subtracts a correction, computed for the current temperature range.
                // This needs mFPGATransferParams to be set, typically through parseParam.
                correctY16Value = TempCorrectionUtils.getCorrect(new TempParameter(mFPGATransferParams.getTempRange(), 1, 2, 0, 0, 0, 0), -1, mFPGATransferParams);
            }
            finelAddJpgImageValue = (short) (mITAHelper.getY16ByTemp(temperature) - correctY16Value);
        } else if (DeviceUtils.isZC12(productorType)) {
            short yValue = (short) (mITAHelper.getY16ByTemp(temperature));
            // Y16MatrixConvert works on arrays, so the single value is wrapped in a one-element
            // array and read back from index 0.
            short[] oldY16 = new short[]{yValue};
            short[] newY16 = mITAHelper.Y16MatrixConvert(oldY16, null, (short) 0, false,
                    false);
            finelAddJpgImageValue = newY16[0];
        } else {
            // Fallback for any other or unknown device: a fixed factor of 50 per degree, so 30.0
            // gives 1500. The short cast wraps for values beyond the short range, that is, above
            // about 655 degrees.
            finelAddJpgImageValue = (short) (temperature * 50);
        }
        return finelAddJpgImageValue;
    }


    /**
     * Builds the palette list off the UI thread; the adapter is updated only in onPostExecute,
     * which runs on the UI thread.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            initPalletList();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mPalletGLAdapter.setData(mPalletList);
        }

    }


    /**
     * Each mode setter leaves exactly one isotherm icon in its selected state. Only the none mode
     * clears isAddIsotherm.
     */
    private void setNoneMode() {

        isAddIsotherm = false;
        mNoneImageView.setImageResource(R.drawable.none_isotherm_selected);
        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
        mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
    }

    private void setLowMode() {
        isAddIsotherm = true;
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);
        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_selected);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
        mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
    }

    private void setHighMode() {
        isAddIsotherm = true;
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);
        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_selected);
        mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
        mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
    }

    private void setMidMode() {
        isAddIsotherm = true;
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);
        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mMiddleImageView.setImageResource(R.drawable.middle_isotherm_selected);
        mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
    }

    private void setHighLowMode() {
        isAddIsotherm = true;
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);
        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
        mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_selected);
    }


    @Override
    public void onAfterUpChanged(Isotherm iso) {

    }

    @Override
    public void onColorTapePopup() {

    }

    @Override
    public void manualDimmingInTemp(float intempL, float intempH) {

    }

    @Override
    public void getLeftItemIndex(int index) {

    }

    /**
     * Stops the worker thread and closes the HSB dialog when the activity leaves the foreground.
     * The image loader's memory cache is also cleared to release bitmaps.
     */
    @Override
    protected void onPause() {
        if (mRunInOtherHandler != null) {
            mRunInOtherHandler.quit(true);
        }

        if (mHsbDialog != null) {
            mHsbDialog.dismiss();
        }
        ImageLoader.getInstance().clearMemoryCache();
        super.onPause();
    }


    @Override
    protected void onDestroy() {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        // After recycle() mBitmap can no longer be drawn, so nothing may call getFinalJpg once
        // this has run.
        if (!mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        // The ITA helper is released last, after the bitmap, and only if it was created.
        if(mITAHelper!=null){
            mITAHelper.uninit();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is always consumed here. The quit prompt appears only when the analysis or
                // the colour tape was changed; otherwise the activity closes directly.
                if (isChanged || mColoredTapeView.isChanged()) {
                    showQuitDialog();
                } else {
                    finish();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Only ZC16 in temperature range 1 is corrected with the shutter parameters. Every other case,
     * including missing FPGA parameters, returns the input unchanged.
     */
    private short getTempByCorrectY16(short correctY16) {
        String productorType = "";
        if (mGuideIrImageBaseInfo != null) {
            if (mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.otherInfos != null && !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)) {
                productorType = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
            } else {
                productorType = mGuideIrImageBaseInfo.productorType;
            }
        }

        if (mFPGATransferParams != null) {
            if (mFPGATransferParams.getTempRange() == 1 && DeviceUtils.isZC16(productorType)) {
                return TempCorrectionUtils.getCorrectY16ByShutter(correctY16, new TempParameter(mFPGATransferParams.getTempRange(), 1, 2, 0, 0, 0, 0), -1, mFPGATransferParams);
            } else {
                return correctY16;
            }
        } else {
            return correctY16;
        }
    }

    /**
     * Fills mFPGATransferParams from the Y16 header. It does nothing when there is no header, and
     * it needs mFPGATransferParams to be non-null otherwise.
     */
    private void parseParam() {
        if (y16HeadShorts == null) {
            return;
        }

        int delta1 = parseParamLine(396, 0, 15);
        mFPGATransferParams.setDelta1(delta1);

        int delta2 = parseParamLine(397, 0, 15);
        mFPGATransferParams.setDelta2(delta2);

        int y16Delta = parseParamLine(398, 0, 15);
        mFPGATransferParams.setY16Delta(y16Delta);

        int shutterP1 = parseParamLine(399, 0, 15);
        mFPGATransferParams.setShutterP1(shutterP1);


        int shutterP1LowFactor = parseParamLine(400, 0, 15);
        mFPGATransferParams.setShutterP1LowFactor(shutterP1LowFactor);

        int shutterP1HighFactor = parseParamLine(401, 0, 15);
        mFPGATransferParams.setShutterP1HighFactor(shutterP1HighFactor);

        int shutterP2 = parseParamLine(402, 0, 15);
        mFPGATransferParams.setShutterP2(shutterP2);

        int shutterP2LowFactor = parseParamLine(403, 0, 15);
        mFPGATransferParams.setShutterP2LowFactor(shutterP2LowFactor);

        int shutterP2HighFactor = parseParamLine(404, 0, 15);
        mFPGATransferParams.setShutterP2HighFactor(shutterP2HighFactor);

        int shutterP3 = parseParamLine(405, 0, 15);
        mFPGATransferParams.setShutterP3(shutterP3);

        int shutterP3LowFactor = parseParamLine(406, 0, 15);
        mFPGATransferParams.setShutterP3LowFactor(shutterP3LowFactor);

        int shutterP3HighFactor = parseParamLine(407, 0, 15);
        mFPGATransferParams.setShutterP3HighFactor(shutterP3HighFactor);

        int cameraMode = parseParamLine(408, 0, 15);
        mFPGATransferParams.setCameraMode(cameraMode);
        int coldHotStatus = parseParamLine(409, 0, 15);
        mFPGATransferParams.setColdHotStatus(coldHotStatus);
        int shutterInitTemp = parseParamLine(410, 0, 15);
        mFPGATransferParams.setShutterInitTemp(shutterInitTemp);

        // The second block sits at 15 + offset + 1. For example, an offset of 20 puts the block
        // start at 36, the temperature range in row 37, the gear-change temperature in row 45, and
        // the shutter, lens and focus temperatures in rows 47 to 49.
        int index = 15;
        int postion = 1;
        // 第15行低8位给出后续参数块的偏移
        int step1 = parseParamLine(index, 0, 7);
        index = index + step1 + postion;

        int tempStart = 0;
        int tempEnd = 3;
        // Only the low 4 bits of this row hold the temperature range.
        int tempRange = parseParamLine(index + 1, tempStart, tempEnd);
        mFPGATransferParams.setTempRange(tempRange);

        int changeGearsTemp = parseParamLine(index + 9, 0, 15);
        mFPGATransferParams.setChangeGearsTemp(changeGearsTemp);

        int shutterSensorTemp = parseParamLine(index + 11, 0, 15);
        mFPGATransferParams.setShutterSensorTemp(shutterSensorTemp);

        int lensTemp = parseParamLine(index + 12, 0, 15);
        mFPGATransferParams.setLensTemp(lensTemp);

        int focusTemp = parseParamLine(index + 13, 0, 15);
        mFPGATransferParams.setFocusTemp(focusTemp);
    }


    /**
     * yIndex is a row offset into y16HeadShorts; an index past its length throws, so the header
     * must hold at least 411 shorts plus the variable block located below.
     */
    private int parseParamLine(int yIndex, int start, int end) {
        short value = y16HeadShorts[yIndex];

        return parseKeyValue(value, start, end);
    }

    /**
     * Extracts bits start..end of a header word and shifts them down to bit 0. For a full 0..15
     * field the mask is 65535, which becomes -1 as a short, so the whole word comes back as a
     * signed value and a set top bit yields a negative number.
     */
    private int parseKeyValue(short globelValue, int start, int end) {
        int djIndex = 0;
        String kindDj = struct16bit(start, end);
        djIndex = Integer.parseInt(kindDj, 2);
        // The mask is cast to short before the AND; for masks that reach bit 15 this sign-extends,
        // and ">>" is arithmetic, so a set bit 15 stays negative after the shift.
        short k = (short) (globelValue & (short) djIndex);

        return (k >> start);

    }

    /**
     * Builds a 16-character binary mask, most significant bit first, with ones at bit positions
     * left..right inclusive. For example, (0, 7) gives "0000000011111111" (255) and (0, 3) gives
     * "0000000000001111" (15).
     */
    private String struct16bit(int left, int right) {
        byte[] value = new byte[16];
        final StringBuilder result = new StringBuilder();
        for (int i = 15; i >= 0; i--) {
            if (i > left - 1 && i < right + 1) {
                value[i] = 1;
            } else {
                value[i] = 0;
            }

            result.append(value[i]);
        }
        return result.toString();
    }


    /**
     * Unlisted indices pass through unchanged, unlike getPaletteIndexFor12 and
     * getPaletteIndexFor17, which fall back to 0.
     */
    private int getItaPaletteIndex(int index) {
        switch (index) {
            case 0:
                index = 0;
                break;
            case 1:
                index = 8;
                break;
            case 2:
                index = 2;
                break;
            case 3:
                index = 1;
                break;
            case 4:
                index = 3;
                break;
            case 5:
                index = 4;
                break;
            case 9:
                index = 5;
                break;
            case 11:
                index = 6;
                break;
            case 12:
                index = 7;
                break;
            case 14:
                index = 10;
                break;
            case 17:
                index = 19;
                break;
            case 22:
                index = 11;
                break;
            case 21:
                index = 12;
                break;
            case 20:
                index = 22;
                break;

            case 25:
                index = 25;
                break;
            default:
                break;
        }

        return index;
    }

    /**
     * Unlisted indices are returned unchanged.
     */
    private int getItaPaletteIndexFor12(int index) {       // 将 ITAData 的索引号转换成机芯的索引号
        switch (index) {
            case 0:
                index = 0;
                break;
            case 6:
                index = 1;
                break;
            case 1:
                index = 2;
                break;
            case 4:
                index = 3;
                break;
            case 7:
                index = 4;
                break;
            case 2:
                index = 5;
                break;
            case 5:
                index = 6;
                break;
            case 3:
                index = 7;
                break;
            case 9:
                index = 8;
                break;
            case 8:
                index = 10;
                break;
            case 10:
                index = 11;
                break;

            case 11:
                index = 25;
                break;
            default:
                break;
        }
        return index;
    }


    /**
     * Indices outside 0..11 map to palette 0.
     */
    private int getPaletteIndexFor12(int index) {
        switch (index) {
            case 0:
                index = 0;
                break;
            case 1:
                index = 2;
                break;
            case 2:
                index = 9;
                break;
            case 3:
                index = 12;
                break;
            case 4:
                index = 4;
                break;
            case 5:
                index = 11;
                break;
            case 6:
                index = 3;
                break;
            case 7:
                index = 5;
                break;
            case 8:
                index = 14;
                break;
            case 9:
                index = 1;
                break;
            case 10:
                index = 22;
                break;
            case 11:
                index = 25;
                break;
            default:
                index = 0;
                break;
        }
        return index;
    }

    /**
     * Indices outside 0..7 map to palette 0.
     */
    private int getPaletteIndexFor17(int index) {
        switch (index) {
            case 0:
                index = 0;
                break;
            case 1:
                index = 1;
                break;
            case 2:
                index = 2;
                break;
            case 3:
                index = 9;
                break;
            case 4:
                index = 4;
                break;
            case 5:
                index = 11;
                break;
            case 6:
                index = 3;
                break;
            case 7:
                index = 14;
                break;
            default:
                index = 0;
                break;
        }
        return index;
    }


    private void switchPalette() {
    }


}
