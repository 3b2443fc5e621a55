package com.valvatec.image.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.blankj.utilcode.util.GsonUtils;
import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.BitmapBean;
import com.valvatec.capp.colorpick.ComplexCustomInfo;
import com.valvatec.capp.colorpick.CustomPseudoIRGBList;
import com.valvatec.capp.colorpick.PaletteEntity;
import com.valvatec.capp.dialog.ComplexHsbDialog;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.http.HttpManager;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.Logger;
import com.valvatec.capp.utils.SharedPrefsUtils;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.view.FocusImageView;
import com.valvatec.image.EqualLine;
import com.valvatec.image.NativeMethod;
import com.valvatec.image.thread.RunSingleThread;
import com.valvatec.image.view.KParameterView;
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

import okhttp3.Response;

import org.json.JSONObject;

public class ZC08AnalyzeImageActivity extends BaseActivity implements
        IntegerWheelDialog.OnTextChangListener,
        DialogInterface.OnDismissListener,
        ColoredTapeView.OnColoredTapeListener, KParameterView.ParameterListener {
    private Context mContext = this;
    private ArrayList<BitmapBean> mPalletList = new ArrayList<>();
    private int mIrWidth, mIrHeight;
    private FPGATransferParameter mFPGATransferParams;
    private T664IrParams mGuideIrImageBaseInfo;
    private Bitmap mBitmap;
    private int mDimmingMode;
    private float mManualDimMaxTemperature, mManualDimMinTemperature;
    private short[] y16Shorts;
    private EqualLine mEqualLine;
    private float currentDistance;
    private int currentEmiss, currentEmissType, currentReflectT, currentHumidity;
    private boolean maxStatus, minStatus, avgStatus;
    private AbsoluteLayout.LayoutParams mLParams;
    private String mVersionName;
    private RunSingleThread mRunInOtherHandler;
    private float[] currentTempmatrix;
    private LinearLayout mMoevedLinearLayout, mMoevedTextViewLayout;
    private ColoredTapeView mColoredTapeView;
    private KParameterView mParamSettingLayout;
    private int[] plattleReflectArray;
    private RelativeLayout rlColorTape;
    private int[] customColorArray;
    private RelativeLayout mLinemenuLayout;
    private FrameLayout mObjectBottomLayout, mClearAnalyzeLayout;
    private FocusImageView mExpendImageView;
    private boolean isFirstLoad;
    private ManagerAnalyser mManagerAnalyser;
    private int mSavePaletteIndex;
    private boolean isLandscape;
    private boolean isObjectButton = true;
    private int mParamsX;
    private int scale = 1;  //缩放倍率

    @Override
    protected void onResume() {
        Log.d("ZC08AnalyzeImage", "onResume");
        mColoredTapeView.invalidate();  //取色板重绘
        // A new RunSingleThread is created and started on every resume, before listeners are
        // attached.
        mRunInOtherHandler = new RunSingleThread();
        mRunInOtherHandler.start();

        setListener();
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // initAnalyser runs only on the first focus change, whether focus was gained or lost.
        // Later changes skip it.
        if (!isFirstLoad) {
            isFirstLoad = true;

            initAnalyser();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.d("ZC08AnalyzeImage", "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape, including undefined, counts as portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.d("ZC08AnalyzeImage", "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger.d("ZC08AnalyzeImage", "onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void addPalletList(int plattleReflect) {
        // ZC17 and ZC12 devices remap the palette index before native rendering. Other devices
        // pass it through unchanged.
        if (DeviceUtils.isZC17(mVersionName)) {
            plattleReflect = getPaletteIndexFor17(plattleReflect);
        } else if (DeviceUtils.isZC12(mVersionName)) {
            plattleReflect = getPaletteIndexFor12(plattleReflect);
        }
        // This local mBitmap hides the field of the same name, so the field is left unchanged
        // here. The size is the IR frame times scale, for example 256x192 at scale 2 gives
        // 512x384.
        Bitmap mBitmap = Bitmap.createBitmap(mIrWidth * scale, mIrHeight * scale, Bitmap.Config.ARGB_8888);
        NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature),
                temperature2Y16(mManualDimMinTemperature), plattleReflect, scale, mEqualLine, mBitmap);
        BitmapBean bitmapBean = new BitmapBean();
        bitmapBean.setCustomFlag(false);//自定义标志
        bitmapBean.setContainDataFlag(true); //是否有数据标志
        bitmapBean.setBitmap(mBitmap);
        mPalletList.add(bitmapBean);
    }

    //自定义色板位图加入mPalletList
    private void addCustomBitmapBean() {
        BitmapBean customBean = new BitmapBean();
        Bitmap mCustomBitmap = Bitmap.createBitmap(mIrWidth * scale, mIrHeight * scale, Bitmap.Config.ARGB_8888);
        // With no custom colours the bean is still added, but it is flagged as holding no data.
        if (customColorArray == null) {
            customBean.setContainDataFlag(false);
        } else {
            if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.getIsCustomPalette() == 1 && mGuideIrImageBaseInfo.getIsCustomPaletteArr() != null && mGuideIrImageBaseInfo.getIsCustomPaletteArr().length > 0) {
                NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode,
                        temperature2Y16(mManualDimMaxTemperature),
                        temperature2Y16(mManualDimMinTemperature),
                        26, scale, mEqualLine.type,
                        mEqualLine.getHighY16(), mEqualLine.getLowY16(),
                        mEqualLine.color, mEqualLine.otherColor,
                        100, 200,
                        mGuideIrImageBaseInfo.getIsCustomPaletteArr(),
                        mBitmap);
            } else {
                NativeMethod.temp2Bitmap(y16Shorts, mDimmingMode, temperature2Y16(mManualDimMaxTemperature),
                        temperature2Y16(mManualDimMinTemperature), mSavePaletteIndex, scale, mEqualLine, mBitmap);
            }
            customBean.setContainDataFlag(true);
        }
        customBean.setCustomFlag(true);//自定义标志
        customBean.setBitmap(mCustomBitmap);
        mPalletList.add(customBean);
    }

    //自定义色板位图加入mPalletList
    private void addCustomBitmapBean(int[] customArray) {
        if (customArray != null) {
            BitmapBean customBean = new BitmapBean();
            Bitmap mCustomBitmap = Bitmap.createBitmap(mIrWidth * scale, mIrHeight * scale, Bitmap.Config.ARGB_8888);

            // Worked example for the channel swap: 0xFF112233 becomes 0x00332211. Red and blue
            // trade places, green stays where it is, and the alpha byte is cleared.
            int[] temp = new int[customArray.length];
            for (int i = 0; i < customArray.length; i++) {
                int color = customArray[i];
                //交换R、B通道，保留G通道，去掉透明度
                temp[i] = (color & 0xff) << 16 & 0xff0000
                        | ((color & 0xff0000) >> 16 & 0xff | 0xff00 & (color & 0xff00) >> 8 << 8);
            }
            NativeMethod.temp2BitmapPro(y16Shorts, mDimmingMode,
                    temperature2Y16(mManualDimMaxTemperature),
                    temperature2Y16(mManualDimMinTemperature),
                    26, scale, mEqualLine.type,
                    mEqualLine.getHighY16(), mEqualLine.getLowY16(),
                    mEqualLine.color, mEqualLine.otherColor,
                    100, 200,
                    temp,
                    mCustomBitmap);
            customBean.setCustomFlag(true);//自定义标志
            customBean.setBitmap(mCustomBitmap);
            customBean.setPaletteArr(temp);//设置自定色板数据
            customBean.setPaletteArrImg(customArray);  //设置自定义颜色显示数值
            mPalletList.add(customBean);
        }
    }

    private void addCustom() {
        //删除自定义图片
        if (mPalletList.size() == 7) {
            mPalletList.remove(6);
        }

        //增加自定义图片
        if (mPalletList.size() == 6) {
            addCustomBitmapBean();//自定义色板位图加入mPalletList
        }
    }

    private void initPalletList() {
        // The list is cleared first, so built-in palettes keep the order of plattleReflectArray
        // and server palettes always follow them.
        mPalletList.clear();
        for (int i = 0; i < plattleReflectArray.length; i++) {
            addPalletList(plattleReflectArray[i]);
        }
        requestCustom();
    }

    private void requestCustom() {
        try {
            // execute() blocks the calling thread until the server answers. Any exception from the
            // network, JSON or Gson parsing is swallowed, leaving whatever palettes were appended
            // before the failure.
            Response response = HttpManager.getInstance()
                    .doPostJsonExcute("/api/v1/measure/getCusPalette", new LinkedHashMap<>()).execute();
            if (response != null && response.isSuccessful()) {
                String string = response.body().string();
                JSONObject json = new JSONObject(string);
                String flag = json.getString("retcode");// 0成功
                if ("0".equals(flag)) {//数据传输成功
                    String info = json.getString("message");
                    Log.d("GET_CUSPALETTE", info);

                    if (!TextUtils.isEmpty(info)) {
                        //保存复杂自定义色板信息到本地
                        SharedPrefsUtils.putStringValue(mContext, "complex_custom_info_list", info);

                        if (!TextUtils.isEmpty(info)) {
                            //解析json
                            ComplexCustomInfo complexCustomInfo = GsonUtils.fromJson(info, ComplexCustomInfo.class);
                            ArrayList<PaletteEntity> paletteEntities = complexCustomInfo.getPalette_list();
                            if (!paletteEntities.isEmpty()) {
                                for (int i = 0; i < paletteEntities.size(); i++) {
                                    String paletteJsonStr = paletteEntities.get(i).getPaletteJsonStr();
                                    // Entries with an empty palette string are skipped and add no
                                    // bitmap.
                                    if (!TextUtils.isEmpty(paletteJsonStr)) {
                                        CustomPseudoIRGBList customPseudoIRGBList = GsonUtils.fromJson(
                                                paletteJsonStr,
                                                CustomPseudoIRGBList.class);

                                        int[] colorArr = ComplexHsbDialog.getShowColors(customPseudoIRGBList);
                                        addCustomBitmapBean(colorArr);  //自定义色板位图加入mPalletList
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置分析器分析类型
     *
     * @param analyserBean
     */
    private void updateAnalyserMarkType(AnalyserBean analyserBean) {
        // The eight if-blocks cover every combination of the three flags exactly once, so exactly
        // one mark type is set.
        if (!maxStatus && !minStatus && !avgStatus) {
            analyserBean.setMarkType(AnalyserMarkType.NONE);
        }
        if (maxStatus && !minStatus && !avgStatus) {
            analyserBean.setMarkType(AnalyserMarkType.HIGH);
        }
        if (!maxStatus && minStatus && !avgStatus) {
            analyserBean.setMarkType(AnalyserMarkType.LOW);
        }
        if (!maxStatus && !minStatus && avgStatus) {
            analyserBean.setMarkType(AnalyserMarkType.AVG);
        }
        if (maxStatus && minStatus && !avgStatus) {
            analyserBean.setMarkType(AnalyserMarkType.HIGH_LOW);
        }
        if (maxStatus && !minStatus && avgStatus) {
            analyserBean.setMarkType(AnalyserMarkType.HIGH_AVG);
        }
        if (!maxStatus && minStatus && avgStatus) {
            analyserBean.setMarkType(AnalyserMarkType.LOW_AVG);
        }
        if (maxStatus && minStatus && avgStatus) {
            analyserBean.setMarkType(AnalyserMarkType.HIGH_AVG_LOW);
        }
    }

    private void addAnalysers(AnalyserType analyserType) {
        int currentNum = mManagerAnalyser.getAnalyserNums(analyserType);
        // The cap of 35 is counted separately for each analyser type.
        if (currentNum < 35) {
            AnalyserBean analyserBean = new AnalyserBean();
            analyserBean.setAnalyserType(analyserType);
            // Distance is stored in tenths and truncated, so 2.35 becomes 23.
            analyserBean.setDistance((int) (currentDistance * 10));
            analyserBean.setEmiss(currentEmiss);
            analyserBean.setEmissType(currentEmissType);
            analyserBean.setHumidity(currentHumidity);
            analyserBean.setReflectT(currentReflectT);

            // The name is the type prefix followed by the manager's current max index for that
            // type.
            int index = mManagerAnalyser.getAnalyserMaxIndex(analyserType);
            switch (analyserType) {
                case POINT:
                    analyserBean.setName("P" + index);
                    break;
                case RECT:
                    analyserBean.setName("R" + index);
                    break;
                case ELLIPSE:
                    analyserBean.setName("C" + index);
                    break;
                case LINE:
                    analyserBean.setName("L" + index);
                    break;
                case POLYGON:
                    boolean result = addPolygonDefaultPoints(analyserBean);
                    if (result) {
                        analyserBean.setName("O" + index);
                    } else {
                        return;
                    }
                    break;
                default:
                    break;
            }

            // When analysis display is off, the mark type is always NONE, whatever the three flags
            // say.
            if (AppSettingManager.getAnalyzeStatus(mContext)) {
                updateAnalyserMarkType(analyserBean);
            } else {
                analyserBean.setMarkType(AnalyserMarkType.NONE);
            }

            mManagerAnalyser.addDefaultAnalyser(analyserBean);
            mClearAnalyzeLayout.setVisibility(View.VISIBLE);
        } else {
            showToast(R.string.item_analyser_num_max_tip);
        }

        // This also runs when the cap was hit, but not when polygon point generation failed.
        updateAnalyserTemperature();
    }

    /**
     * 添加多边形默认坐标点--使用算法解析图片，确定多边形坐标点
     *
     * @param analyserBean
     */
    private boolean addPolygonDefaultPoints(AnalyserBean analyserBean) {
        //获取Ir的图像宽度值、高度值
        short irWidth = mGuideIrImageBaseInfo.getIrWidth();
        short irHeight = mGuideIrImageBaseInfo.getIrHeight();
        //获取Ir图像数据(温度*50)
        short[] irImageData = new short[currentTempmatrix.length];
        for (int i = 0; i < currentTempmatrix.length; i++) {
            // Temperatures are scaled by 50 and cast to short, so 36.5 becomes 1825. Values
            // outside about ±655 wrap around in the cast.
            irImageData[i] = (short) (currentTempmatrix[i] * 50);
        }
        //调用算法获取多边形的所有坐标点
        Point[] pts = NativeMethod.GetAllStrokePoints(irImageData, irWidth, irHeight, getDstPoints());
        // A null or empty result returns false. The caller then returns early, so no polygon is
        // added and no temperature update runs.
        if (pts != null && pts.length > 0) {//由自动生成的坐标点生成多边形
            int pointNumber = pts.length;
            analyserBean.setPointNumber(pointNumber);

            PointBean[] pointBeans = new PointBean[pointNumber];
            for (int i = 0; i < pointNumber; i++) {
                Point pt = pts[i];
                int x = pt.x, y = pt.y;
                PointBean pointBean = new PointBean();
                // Points come back in IR pixel coordinates and are multiplied by scale to match
                // the bitmap, so x = 10 with scale 2 is stored as 20.
                pointBean.setX(x * scale);
                pointBean.setY(y * scale);
                pointBeans[i] = pointBean;
            }
            analyserBean.setPointBeans(pointBeans);
            return true;
        }

        return false;
    }

    private void switchToObjectButton() {
        isObjectButton = true;
        // On ZC17 the line menu is hidden, and the colour tape shows only when the camera mode is
        // 9. All other devices show the line menu and hide the tape.
        if (!TextUtils.isEmpty(mVersionName) && DeviceUtils.isZC17(mVersionName)) {
            mLinemenuLayout.setVisibility(View.GONE);
            if (mFPGATransferParams.getCameraMode() == 9) {
                rlColorTape.setVisibility(View.VISIBLE);
            } else {
                rlColorTape.setVisibility(View.GONE);
            }
        } else {
            mLinemenuLayout.setVisibility(View.VISIBLE);
            rlColorTape.setVisibility(View.GONE);
        }

        // The bottom layout is only touched in portrait. In landscape its visibility is left as it
        // was.
        if (!isLandscape) mObjectBottomLayout.setVisibility(View.VISIBLE);
        mMoevedLinearLayout.setVisibility(View.VISIBLE);
        mParamSettingLayout.setVisibility(View.GONE);
    }

    private void switchToParamButton() {
        isObjectButton = false;
        mLinemenuLayout.setVisibility(View.GONE);
        rlColorTape.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the bottom area's space in portrait, so the layout does
        // not shift.
        if (!isLandscape) mObjectBottomLayout.setVisibility(View.INVISIBLE);
        mMoevedLinearLayout.setVisibility(View.GONE);
        mParamSettingLayout.setVisibility(View.VISIBLE);
    }

    private boolean isExtend = false;

    /**
     * 展开方法
     */
    private void extendsView() {
        // x = 0 fully shows the panel. retractView restores mParamsX on the same params object, so
        // both methods share one LayoutParams instance.
        mLParams.x = 0;
        isExtend = true;
        mMoevedLinearLayout.setLayoutParams(mLParams);
        mMoevedLinearLayout.setBackgroundResource(R.color.object_list_panel_color);
        mMoevedTextViewLayout.setBackgroundResource(R.color.moved_layout_color);
    }

    /**
     * 回缩方法
     */
    public void retractView() {
        mLParams.x = mParamsX;
        isExtend = false;
        mMoevedLinearLayout.setLayoutParams(mLParams);
        mMoevedLinearLayout.setBackgroundResource(R.color.transparent);
        mMoevedTextViewLayout.setBackgroundResource(R.color.transparent);
    }

    /**
     * 动画回弹
     *
     * @param start 开始位置
     * @param end   目标位置
     */
    public void animation(float start, float end) {
        // TranslateAnimation only moves the drawing, not the layout position. The panel's real x
        // must already be set by extendsView or retractView.
        TranslateAnimation transAnim = new TranslateAnimation(start, end, 0, 0);
        transAnim.setDuration(200);
        mMoevedLinearLayout.startAnimation(transAnim);
    }

    private void playAnimation() {
        int[] location = new int[2];

        mExpendImageView.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标

        if (isLandscape && !isExtend) {
            // In landscape with the panel retracted, the start x is reduced by the navigation bar
            // height so the slide begins from the visible edge. It then slides to 0 over 200 ms.
            animation(location[0] - getResources().getDimensionPixelSize(R.dimen.navigation_bar_height), 0);
        } else {
            animation(location[0], 0);
        }
    }
}
