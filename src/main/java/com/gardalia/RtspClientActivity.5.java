package com.gardalia;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import com.blankj.utilcode.util.ThreadUtils;
import com.valvatec.capp.GlPalletHoldView;
import com.valvatec.capp.activity.home.view.ModeSwitchView;
import com.valvatec.capp.adapter.PalletGLAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.http.ClientManager;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.guidelibrary.RtspGuideCameraSurface;
import com.valvatec.image.EqualLine;
import com.valvatec.image.NativeMethod;
import com.valvatec.infrared.temp.helper.RealTimeCalcTempHelper;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;

public class RtspClientActivity extends BaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener,
        PalletGLAdapter.OnGuideItemClickApplyListener, ColoredTapeView.OnColoredTapeListener, ViewPager.OnPageChangeListener,
        DialogInterface.OnDismissListener, ModeSwitchView.ModeTypeInterface, ServiceConnection, RtspGuideCameraSurface,
        T664SaveCallback {

    private Handler mainHandler = new Handler();
    private float calRangeMinTemp = -20;
    private float calRangeMaxTemp = 150f;
    private boolean refrshGrid = true;
    private RealTimeCalcTempHelper mRealTimeCalcUtils;
    private float tminMapping;
    private float tmaxMapping;
    private Handler mHandler;
    private FPGATransferParameter mFpgaTransferParams;
    private int mTapBrightNess;
    private int mTapContrast;
    private Isotherm mIsotherm;
    private GridView mGLGridView;
    private short[] y16Shorts;
    private boolean isPathTouch;
    private int mSavePletteIndex = 0;
    private float mDistance = 1.5f;
    private float mReflectT = 23f;
    private int mHumidity = 70;
    private float ambientTemperature;
    private ManualDimmingStatus mManualDimmingStatus = ManualDimmingStatus.Auto;
    private int currentEmiss;//发射率
    private int currentHumidity;//湿度
    private int mAtmosphericT;
    private int mAtmosphericTransmittance;
    private int mOpticalTransmittance;

    /**
     * The declaration order is the device's dimming code, since manual_mapping is matched against
     * ordinal(): Auto=0, Manual=1, HalfAuto=2. Reordering the constants changes how incoming
     * frames are read.
     */
    public enum ManualDimmingStatus {
        Auto,//自动调光
        Manual,//手动调光
        HalfAuto,//半自动调光
    }


    @Override
    public void OnY16CameraDataTreatY16DataArrived(short[] shorts, short[] shorts1, byte[] bytes, FPGATransferParameter fpgaTransferParameter, boolean
            is_out_window,
                                                   int save_palette_index, int palette_index, int emiss, int emiss_type, int ambient, int humidity, int
                                                           distance, int reflect_temp, int
                                                           img_width, int img_height, int manual_mapping, int tmax_mapping, int tmin_mapping, int iso_type,
                                                   int iso_tmax, int iso_tmin,
                                                   int data_index, int temperature_index, int temp_range_max, int temp_range_min, int temp_range_min_ori,
                                                   int temp_range_max_ori, int window_temp, int tempRang, int lens, int gear,
                                                   int atmosphericTemp, int atmosphericTransmittance, int opticalTransmittance) {
        mFpgaTransferParams = fpgaTransferParameter;
        // The copy buffer is sized once, from the first frame. Every later frame must have the
        // same length or the arraycopy below throws.
        if (y16Shorts == null) {
            //首次初始化内存copy空间
            y16Shorts = new short[shorts.length];
        }
        if (!isPathTouch) {//当绘制图路径时不拷贝数组，防止拖影
            System.arraycopy(shorts, 0, y16Shorts, 0, shorts.length);
        }
        Log.d("RtspClientActivity", "Y16回调--->");
        Log.d("RtspClientActivity", "iso_type = " + iso_type);
        Log.d("RtspClientActivity", "save_palette_index = " + save_palette_index);
        Log.d("RtspClientActivity", "palette_index " + palette_index);
        Log.d("RtspClientActivity", "emiss_type--->" + emiss_type);
        Log.d("RtspClientActivity", "temp_range_min--->" + temp_range_min);
        Log.d("RtspClientActivity", "temp_range_max--->" + temp_range_max);
        Log.d("RtspClientActivity", "tempRang--->" + tempRang);
        Log.d("RtspClientActivity", "lens--->" + lens);
        Log.d("RtspClientActivity", "gear--->" + gear);
        Log.d("RtspClientActivity", "emiss--->" + emiss);
        Log.d("RtspClientActivity", "tmax_mapping--->" + tmax_mapping);
        Log.d("RtspClientActivity", "tmin_mapping--->" + tmin_mapping);
        Log.d("RtspClientActivity", "iso_tmax--->" + iso_tmax);
        Log.d("RtspClientActivity", "iso_tmin--->" + iso_tmin);
        Log.d("RtspClientActivity", "ambient--->" + ambient);
        Log.d("RtspClientActivity", "manual_mapping--->" + manual_mapping);
        Log.d("RtspClientActivity", "atmosphericTemp--->" + atmosphericTemp);
        Log.d("RtspClientActivity", "atmosphericTransmittance--->" + atmosphericTransmittance);
        Log.d("RtspClientActivity", "opticalTransmittance--->" + opticalTransmittance);
        Log.d("RtspClientActivity", "distance--->" + distance);
        Log.d("RtspClientActivity", "humidity--->" + humidity + "currentHumidity --- >" + currentHumidity);
        Log.d("RtspClientActivity", "CameraMode--->" + fpgaTransferParameter.getCameraMode());
        // A manual_mapping value matching no constant leaves the previous dimming status in place.
        if (ManualDimmingStatus.Auto.ordinal() == manual_mapping) {
            mManualDimmingStatus = ManualDimmingStatus.Auto;
        } else if (ManualDimmingStatus.HalfAuto.ordinal() == manual_mapping) {
            mManualDimmingStatus = ManualDimmingStatus.HalfAuto;
        } else if (ManualDimmingStatus.Manual.ordinal() == manual_mapping) {
            mManualDimmingStatus = ManualDimmingStatus.Manual;
        }
        mSavePletteIndex = save_palette_index;
        // reflect_temp arrives in tenths of a degree: 235 becomes 23.5.
        mReflectT = reflect_temp / 10f;

        // Distance scale depends on the device. ZC08B and lens 10 send hundredths (150 becomes
        // 1.5); others send tenths (15 becomes 1.5).
        if (DeviceUtils.isZC08B()) {
            mDistance = distance / 100f;
        } else if (lens == 10) {
            mDistance = distance / 100f;
        } else {
            mDistance = distance / 10f;
        }
        mHumidity = humidity;
        // ambient arrives in hundredths: 2350 becomes 23.5.
        ambientTemperature = ambient / 100f;
        // Range limits are stored unscaled, unlike the mapping temperatures below.
        calRangeMinTemp = temp_range_min;
        calRangeMaxTemp = temp_range_max;
        // Mapping temperatures arrive in tenths: 1500 becomes 150.0.
        tmaxMapping = tmax_mapping / 10f;
        tminMapping = tmin_mapping / 10f;
        mAtmosphericT = atmosphericTemp;
        mAtmosphericTransmittance = atmosphericTransmittance;
        mOpticalTransmittance = opticalTransmittance;

        // The runnable reads only this call's parameters, not fields. It applies this frame's
        // values even if a later frame overwrites the fields before it runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (DeviceUtils.isAT160() || DeviceUtils.isAX400()) {
                    // Isotherm limits are used raw here, without the tenths scaling applied to the
                    // mapping values.
                    mFpgaHighTemp = (float) iso_tmax;
                    mFpgaLowTemp = (float) iso_tmin;
                }
                updateConf(distance, lens, humidity, emiss_type, emiss, reflect_temp, fpgaTransferParameter, palette_index,
                        temp_range_min_ori, temp_range_max_ori, window_temp, is_out_window, tmax_mapping, tmin_mapping, iso_type,
                        data_index, temperature_index);
            }
        });
        // Emissivity comes from the currentEmiss field as a percentage (95 gives 0.95). Humidity
        // comes from currentHumidity, not from this call's emiss and humidity arguments.
        mRealTimeCalcUtils.setTemperatureParameter(shorts, shorts1, bytes, constructTempParameter(tempRang, lens, gear, distance, atmosphericTemp,
                atmosphericTransmittance, opticalTransmittance),
                mFpgaTransferParams, ClientManager.getInstance().getDeviceType(),
                currentEmiss / 100.0F,
                currentHumidity,
                ambientTemperature,
                reflect_temp / 10.0F,
                mAtmosphericT);
        if (DeviceUtils.isZC12()) {
            // Must run after setTemperatureParameter and before the calculation, so the ZC12 gear
            // and lens settings take effect for this frame.
            mRealTimeCalcUtils.setGearRangeLens();
        }
        mRealTimeCalcUtils.calcOverallTemperatureAndPoint(false, true);
        // Sent only after the calculation, so the handler sees this frame's temperatures.
        mHandler.sendEmptyMessage(1);
        // The flag is cleared only when the grid is visible. The previews are then drawn once,
        // from a single frame, until the flag is set again.
        if (refrshGrid) {//切换刷新grid中预览图的状态
            //处理多 palette显示--
            if (mGLGridView != null && mGLGridView.getVisibility() == View.VISIBLE) {
                refrshGrid = false;
                // The previews use their own copy of the frame, independent of y16Shorts, which
                // may be frozen during path drawing.
                short ds[] = new short[shorts.length];
                System.arraycopy(shorts, 0, ds, 0, shorts.length);
                for (int i = 0; i < mGLGridView.getCount(); i++) {
                    // getChildAt returns null past the laid-out children, so items not on screen
                    // are skipped.
                    View v = mGLGridView.getChildAt(i);
                    if (v != null) {
                        GlPalletHoldView view = (GlPalletHoldView) v.getTag();
                        final ImageView imageView = view.glFrameImageView;
                        int[] paletteArray = view.tag.getPaletteArray();
                        // An item with no palette colours gets no preview.
                        if (paletteArray.length == 0) {
                            continue;
                        }
                        EqualLine mEqualLine = new EqualLine();
                        if (mIsotherm != null) {
                            mEqualLine.color = mIsotherm.color;
                            mEqualLine.otherColor = mIsotherm.otherColor;
                            mEqualLine.type = mIsotherm.isothermType.getValue();
                        }
                        // Both limits come from the mapping temperatures, so every preview shares
                        // the same Y16 window.
                        short high = (short) mRealTimeCalcUtils.getMaxY16ValueByTemp(tmaxMapping);
                        short low = (short) mRealTimeCalcUtils.getMinY16ValueByTemp(tminMapping);
                        mEqualLine.setHighY16(high);
                        mEqualLine.setLowY16(low);
                        final Bitmap bitmap = Bitmap.createBitmap(img_width, img_height, Bitmap.Config.ARGB_8888);
                        NativeMethod.convertY16ToImage(ds, 1.0f, mTapBrightNess, mTapContrast, bitmap, mEqualLine, high, low, ManualDimmingStatus.Auto ==
                                mManualDimmingStatus, paletteArray);

                        try {
                            // Pauses the calling thread 40 ms per drawn preview; ten previews hold
                            // this frame for about 400 ms. An interruption is only printed and the
                            // loop continues.
                            Thread.sleep(40);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // setImageBitmap is posted to the UI thread; the bitmap itself is built on
                        // the calling thread.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("ccccc", 0 + "");
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            }
        }
    }

}
