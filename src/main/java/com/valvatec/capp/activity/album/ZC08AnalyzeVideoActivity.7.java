package com.valvatec.capp.activity.album;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.valvatec.capp.R;
import com.valvatec.capp.adapter.ViewPagerAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.BitmapBean;
import com.valvatec.capp.colorpick.CustomPseudoIRGBList;
import com.valvatec.capp.colorpick.PaletteEntity;
import com.valvatec.capp.dialog.ComplexHsbDialog;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.LogUtil;
import com.valvatec.capp.utils.ScreenUtils;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.helper.CallbackView;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:ZC08视频分析界面
 */
public class ZC08AnalyzeVideoActivity extends BaseActivity implements KParameterView.ParameterListener, ColoredTapeView.OnColoredTapeListener,
        DialogInterface.OnDismissListener, View.OnClickListener, ViewPager.OnPageChangeListener, CallbackView {

    private String TAG = "ZC08AnalyzeVideo";

    private Context mContext;
    //视频参数
    private int videoWidth;   // 视频流宽度

    private int videoHeight;  // 视频流高度

    /**
     * Number of pixels drawn per frame; it is also the number of y8data bytes read.
     */
    private int videoLength; //视频的数据帧长度

    private String deviceType;

    private boolean isLandscape;

    /**
     * One gray byte per pixel, used as the palette index.
     */
    private byte[] y8data;

    /**
     * A null value means no custom palette has been set; when present it is indexed by gray value
     * 0 to 255.
     */
    private int[] customColorArray;

    private GuideCameraConfig guideCameraConfig;

    private KParameterView mParamSettingLayout;

    private FrameLayout.LayoutParams frameLayoutParams;

    private FrameLayout mFrameLayout;

    private FrameLayout mContentFrameLayout;
    //等温线
    private ColoredTapeView mColoredTapeView;
    //列表
    private GridView mGLGridView;
    //屏幕比例
    private float ratio;
    //列表的数据集合
    private ArrayList<BitmapBean> mPalletList = new ArrayList<>();

    //伪彩图像素数据
    private int[] falseColorY8;

    //等温线布局类型
    private int isothermType;

    /**
     * Base size for the palette thumbnails, which are a quarter of this.
     */
    private int ifrNormalWidth;  // 正常宽度

    private int ifrNoramlHeight; // 正常高度

    private ImageView mNoneImageView; //none Isotherm

    private ImageView mMiddleImageView; //middle Isotherm

    private ImageView mHighIsothermImageView; //high Isotherm

    private ImageView mLowIsothermImageView; //low Isotherm

    private ImageView mHighLowImageView; //highLow Isotherm

    private ImageView mLineObjectImageView; //line Type

    private ImageView mSquareObjectImageView; //square Type

    private ImageView mCircleObjectImageView; //circle Type

    private ImageView mPointObjectImageView; //point Type

    private ImageView mHexagonObjectImageView; //hexagon Type

    private ImageView mTempDiffImageView;

    private LinearLayout mTempDiffLayout;

    private TextView mTempDiffTextView;

    private ImageView[] tips;

    private LinearLayout indicatorLayout;

    private DirectionalViewPager mViewPager;

    private List<View> mViewList;

    View isothermView;

    private View objectView;

    private View tempDiffView;


    /**
     * 添加所生成的伪彩对象到列表的数据集合中
     */
    private void addCustomBitmapBean(PaletteEntity entity) {
        if (entity != null) {
            if (entity != null) {
                String customIRGBList = entity.getPaletteJsonStr();
                // An empty palette string adds nothing to the list.
                if (!TextUtils.isEmpty(customIRGBList)) {
                    CustomPseudoIRGBList customPseudoIRGBList = GsonUtils.fromJson(customIRGBList, CustomPseudoIRGBList.class);
                    int[] showColorArray = ComplexHsbDialog.getShowColors(customPseudoIRGBList);
                    int[] paletteArr = new int[showColorArray.length];
                    for (int i = 0; i < showColorArray.length; i++) {
                        int ret = showColorArray[i];
                        // Swaps the red and blue bytes, keeps green and clears the alpha byte, so
                        // 0x123456 becomes 0x563412. The swapped array is what gets stored as the
                        // palette; showColorArray keeps the original order for display.
                        ret = (ret & 0x0000FF) << 16 & 0xff0000 | (ret & 0xFF0000) >> 16 & 0x0000ff | (ret & 0x00FF00) >> 8 << 8 & 0x00FF00;
                        paletteArr[i] = ret;
                    }
                    Bitmap pseudoBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565);
                    // Thumbnails are a quarter of the normal size in each direction, using integer
                    // division: 640 by 480 gives 160 by 120.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(getBitmapWithRawPalette(pseudoBitmap, paletteArr),
                            ifrNormalWidth / 4, ifrNoramlHeight / 4, false);
                    // Only the scaled copy is kept; the full-size source is recycled and must not
                    // be used afterwards.
                    pseudoBitmap.recycle();
                    BitmapBean bitmapBean = new BitmapBean();
                    bitmapBean.setCustomId(entity.getId());
                    bitmapBean.setCustomFlag(true);
                    bitmapBean.setContainDataFlag(true);
                    bitmapBean.setBitmap(scaledBitmap);
                    bitmapBean.setPaletteArr(paletteArr);
                    bitmapBean.setPaletteArrImg(showColorArray);
                    mPalletList.add(bitmapBean);
                }
            }
        }
    }


    private void addCustomBitmapBean() {
        BitmapBean bitmapBean = new BitmapBean();
        // Created at the normal size, but filled at the video size by getBitmapWithRawPalette.
        Bitmap pseudoBitmap = Bitmap.createBitmap(ifrNormalWidth, ifrNoramlHeight, Bitmap.Config.RGB_565);
        // Without a custom palette a blank placeholder slot is still added, flagged as holding no
        // data.
        if (customColorArray == null) {
            bitmapBean.setContainDataFlag(false);
        } else {
            pseudoBitmap = getBitmapWithRawPalette(pseudoBitmap, customColorArray);
            bitmapBean.setContainDataFlag(true);
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(pseudoBitmap, ifrNormalWidth / 4, ifrNoramlHeight / 4, false);
        pseudoBitmap.recycle();
        bitmapBean.setCustomFlag(true);
        bitmapBean.setBitmap(scaledBitmap);
        mPalletList.add(bitmapBean);
    }

    /**
     * 按灰度值查调色板，把Y8数据画成伪彩图
     *
     * @param color 调色板
     * @return bitmap
     */
    private Bitmap getBitmapWithRawPalette(Bitmap bitmap, int[] color) {
        // Reads videoLength gray bytes, so y8data and falseColorY8 must hold at least that many
        // entries. The palette needs 256 entries because every byte value 0 to 255 is used as an
        // index.
        for (int i = 0; i < videoLength; i++) {
            int gray = y8data[i] & 0xFF;
            int value = color[gray];
            falseColorY8[i] = value;
        }
        // Writes a videoWidth by videoHeight block, so the bitmap passed in must be at least that
        // large and mutable. The same bitmap is filled and returned.
        bitmap.setPixels(falseColorY8, 0, videoWidth, 0, 0, videoWidth, videoHeight);
        return bitmap;
    }

    private void initViewPager() {
        mViewList = new ArrayList<>();
        objectView = View.inflate(this, R.layout.object_item_view, null);
        tempDiffView = View.inflate(this, R.layout.temp_diff_item_view, null);
        mLineObjectImageView = (ImageView) objectView.findViewById(R.id.object_line);
        mLineObjectImageView.setOnClickListener(this);
        mSquareObjectImageView = (ImageView) objectView.findViewById(R.id.object_square);
        mSquareObjectImageView.setOnClickListener(this);
        mCircleObjectImageView = (ImageView) objectView.findViewById(R.id.object_circle);
        mCircleObjectImageView.setOnClickListener(this);
        mPointObjectImageView = (ImageView) objectView.findViewById(R.id.object_point);
        mPointObjectImageView.setOnClickListener(this);
        mHexagonObjectImageView = (ImageView) objectView.findViewById(R.id.object_hexagon);
        mHexagonObjectImageView.setVisibility(View.VISIBLE);
        mHexagonObjectImageView.setOnClickListener(this);

        mTempDiffLayout = (LinearLayout) tempDiffView.findViewById(R.id.temp_diff_layout);
        mTempDiffImageView = (ImageView) tempDiffView.findViewById(R.id.temp_diff_img);
        mTempDiffTextView = (TextView) tempDiffView.findViewById(R.id.temp_diff_text);
        mTempDiffLayout.setOnClickListener(this);
        // isothermType must be 0, 1 or 2. The middle button exists only in layout 0 and the
        // high-low button only in layouts 0 and 1.
        switch (isothermType) {
            case 0://全部
                isothermView = View.inflate(this, R.layout.isotherm_item_view_guide_all, null);
                mMiddleImageView = (ImageView) isothermView.findViewById(R.id.guide_middle_isotherm);
                mMiddleImageView.setOnClickListener(this);
                mHighLowImageView = (ImageView) isothermView.findViewById(R.id.guide_highlow_isotherm);
                mHighLowImageView.setOnClickListener(this);
                break;
            case 1://无中温
                isothermView = View.inflate(this, R.layout.isotherm_item_view_guide_nomiddle, null);
                mHighLowImageView = (ImageView) isothermView.findViewById(R.id.guide_highlow_isotherm);
                mHighLowImageView.setOnClickListener(this);
                break;
            case 2://无中温和高低温
                isothermView = View.inflate(this, R.layout.isotherm_item_view_guide_nomiddle_hl, null);
                break;
        }
        // The low, high and none buttons are present in all three isotherm layouts, so they are
        // bound after the switch.
        mLowIsothermImageView = (ImageView) isothermView.findViewById(R.id.guide_low_isotherm);
        mLowIsothermImageView.setOnClickListener(this);
        mHighIsothermImageView = (ImageView) isothermView.findViewById(R.id.guide_high_isotherm);
        mHighIsothermImageView.setOnClickListener(this);
        mNoneImageView = (ImageView) isothermView.findViewById(R.id.guide_none_isotherm);
        mNoneImageView.setOnClickListener(this);
        // On ZC17A the isotherm page is left out, so the object page becomes page 0 and there are
        // only two pages.
        if (!DeviceUtils.isZC17A(deviceType)) {
            mViewList.add(isothermView);
        }
        mViewList.add(objectView);
        mViewList.add(tempDiffView);
        mViewPager = (DirectionalViewPager) findViewById(R.id.image_analyze_pager);
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(mViewList);
        mViewPager.setAdapter(pagerAdapter);
        // In landscape the pages scroll vertically; in portrait they scroll horizontally.
        if (isLandscape) {
            mViewPager.setOrientation(DirectionalViewPager.VERTICAL);
        } else {
            mViewPager.setOrientation(DirectionalViewPager.HORIZONTAL);
        }
        mViewPager.setOnPageChangeListener(this);
        // One indicator per page, so the count follows whether the isotherm page was added.
        tips = new ImageView[mViewList.size()];
        //载入指示条
        for (int i = 0; i < tips.length; i++) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.view_cycle_viewpager_indicator, null);
            ImageView mImage = (ImageView) view.findViewById(R.id.image_indicator);
            tips[i] = mImage;
            // The first indicator starts focused, matching the pager's initial page.
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            indicatorLayout.addView(view);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to the superclass; the layout is not recalculated here.
        super.onConfigurationChanged(newConfig);
    }

    private void calculateLayoutSize() {
        // The surface is sized for a 4:3 image; index 0 is the width and index 1 is the height.
        int[] surfaceSizeArray = guideCameraConfig.getLayoutSize(isLandscape, 4.0f/3.0f);

        if (isLandscape) {
            // Exact float comparison, so only a ratio stored as exactly 0.75f widens the grid
            // spacing.
            if(ratio == 0.75f){
                mGLGridView.setVerticalSpacing(20);
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFrameLayout.getLayoutParams();
            layoutParams.width = surfaceSizeArray[0];
            layoutParams.height = surfaceSizeArray[1];
            mFrameLayout.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContentFrameLayout.getLayoutParams();
            layoutParams.width = surfaceSizeArray[0];
            layoutParams.height = surfaceSizeArray[1];
            mContentFrameLayout.setLayoutParams(layoutParams);
            int tapeHeight = mColoredTapeView.getColorTapeHeight();
            // The parameter panel fills the screen below the navigation bar less half of the
            // surface and tape heights. With a 1920 screen, a 96 bar, a 1080 surface and a 120
            // tape: 1920 - 96 - 600 = 1224.
            int paramterViewHeight = (int) (ScreenUtils.getScreenHeight()
                    - mContext.getResources().getDimensionPixelSize(R.dimen.navigation_bar_height)
                    - (surfaceSizeArray[1] + tapeHeight) / 2.0f);
            // The panel is anchored to the bottom of its frame at the surface width.
            frameLayoutParams = new FrameLayout.LayoutParams(surfaceSizeArray[0], paramterViewHeight,
                    Gravity.BOTTOM);
            mParamSettingLayout.setLayoutParams(frameLayoutParams);
        }
    }

    /**
     * 同步等温线
     */
    private void synchronizedIsotherm(int type, int highTemp, int lowTemp, int color, int otherColor, boolean isIsoothermSynChange) {
        // highTemp and lowTemp arrive in tenths of a degree and are divided by 10 when stored, so
        // 253 becomes 25.3. A temperature counts as changed only when it differs from the tape's
        // current value by more than 0.5.
        boolean typeChange, isothermLowTemperatureChange, isothermHighTemperatureChange, isothermColorChange, isothermOtherColorChange;
        typeChange = (mColoredTapeView.getIsotherm().isothermType.getValue() != type);
        isothermLowTemperatureChange = Math.abs(mColoredTapeView.getIsotherm().lowTemperature - lowTemp) > 0.5f;
        isothermHighTemperatureChange = Math.abs(mColoredTapeView.getIsotherm().highTemperature - highTemp) > 0.5f;
        isothermColorChange = (mColoredTapeView.getIsotherm().color != color);
        isothermOtherColorChange = (mColoredTapeView.getIsotherm().otherColor != otherColor);
        // ZC08 and ZC16 map type 3 to Middle and 4 to HighLow; every other device maps 3 to
        // HighLow and 4 to Middle. Keep both switches in step with the device's numbering when
        // adding a type.
        if (DeviceUtils.isZC08(deviceType) || DeviceUtils.isZC16(deviceType)) {
            switch (type) {
                case 0:
                    // None is applied only when the type actually changes; isIsoothermSynChange
                    // has no effect here.
                    if (typeChange) {
                        LogUtil.v(TAG, " 同步无等温线");
                        if (!mColoredTapeView.isLock()) {
                            setNoneMode();
                            Isotherm isotherm = new Isotherm();
                            isotherm.isothermType = Isotherm.IsothermType.None;
                            mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                        }
                    }
                    break;
                case 1:
                    // High mode reacts only to the high temperature and the color; a change in the
                    // low temperature alone does not resync, though the value is still copied.
                    if (isIsoothermSynChange || typeChange || isothermHighTemperatureChange || isothermColorChange) {
                        LogUtil.v(TAG, " 同步高等温线");
                        // While the tape is locked nothing is applied and the method returns, so
                        // the button images also stay as they were.
                        if (mColoredTapeView.isLock()) {
                            return;
                        }
                        setHighMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.High;
                        isotherm.highTemperature = highTemp / 10.0f;
                        isotherm.lowTemperature = lowTemp / 10.0f;
                        isotherm.color = color;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                    }
                    break;
                case 2:
                    if (isIsoothermSynChange || typeChange || isothermLowTemperatureChange || isothermColorChange) {
                        LogUtil.v(TAG, " 同步低等温线");
                        if (mColoredTapeView.isLock()) {
                            return;
                        }
                        setLowMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.Low;
                        isotherm.highTemperature = highTemp / 10.0f;
                        isotherm.lowTemperature = lowTemp / 10.0f;
                        isotherm.color = color;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                    }
                    break;
                case 3:
                    if (isIsoothermSynChange || typeChange || isothermHighTemperatureChange || isothermLowTemperatureChange || isothermColorChange) {
                        LogUtil.v(TAG, " 同步中等温线");
                        if (mColoredTapeView.isLock()) {
                            return;
                        }
                        setMidMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.Middle;
                        isotherm.highTemperature = highTemp / 10.0f;
                        isotherm.lowTemperature = lowTemp / 10.0f;
                        isotherm.color = color;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                    }
                    break;
                case 4:
                    if (isIsoothermSynChange || typeChange || isothermHighTemperatureChange || isothermLowTemperatureChange || isothermColorChange || isothermOtherColorChange) {
                        LogUtil.v(TAG, " 同步高低等温线");
                        if (mColoredTapeView.isLock()) {
                            return;
                        }
                        setHighLowMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.HighLow;
                        isotherm.highTemperature = highTemp / 10.0f;
                        isotherm.lowTemperature = lowTemp / 10.0f;
                        isotherm.color = color;
                        // Only HighLow carries otherColor, and only HighLow checks it for changes.
                        isotherm.otherColor = otherColor;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                    }
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    if (typeChange) {
                        LogUtil.v(TAG, " 同步无等温线");
                        if (!mColoredTapeView.isLock()) {
                            setNoneMode();
                            Isotherm isotherm = new Isotherm();
                            isotherm.isothermType = Isotherm.IsothermType.None;
                            mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                        }
                    }
                    break;
                case 1:
                    if (isIsoothermSynChange || typeChange || isothermHighTemperatureChange || isothermColorChange) {
                        LogUtil.v(TAG, " 同步高等温线");
                        if (mColoredTapeView.isLock()) {
                            return;
                        }
                        setHighMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.High;
                        isotherm.highTemperature = highTemp / 10.0f;
                        isotherm.lowTemperature = lowTemp / 10.0f;
                        isotherm.color = color;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                    }
                    break;
                case 2:
                    if (isIsoothermSynChange || typeChange || isothermLowTemperatureChange || isothermColorChange) {
                        LogUtil.v(TAG, " 同步低等温线");
                        if (mColoredTapeView.isLock()) {
                            return;
                        }
                        setLowMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.Low;
                        isotherm.highTemperature = highTemp / 10.0f;
                        isotherm.lowTemperature = lowTemp / 10.0f;
                        isotherm.color = color;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                    }
                    break;
                case 3:
                    if (isIsoothermSynChange || typeChange || isothermHighTemperatureChange || isothermLowTemperatureChange || isothermColorChange || isothermOtherColorChange) {
                        LogUtil.v(TAG, " 同步高低等温线");
                        if (mColoredTapeView.isLock()) {
                            return;
                        }
                        setHighLowMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.HighLow;
                        isotherm.highTemperature = highTemp / 10.0f;
                        isotherm.lowTemperature = lowTemp / 10.0f;
                        isotherm.color = color;
                        isotherm.otherColor = otherColor;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                    }
                    break;
                case 4:
                    if (isIsoothermSynChange || typeChange || isothermHighTemperatureChange || isothermLowTemperatureChange || isothermColorChange) {
                        LogUtil.v(TAG, " 同步中等温线");
                        if (mColoredTapeView.isLock()) {
                            return;
                        }
                        setMidMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.Middle;
                        isotherm.highTemperature = highTemp / 10.0f;
                        isotherm.lowTemperature = lowTemp / 10.0f;
                        isotherm.color = color;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                    }
                    break;
            }
        }
    }


    /**
     * Each mode setter highlights one button and resets the others. The middle and high-low
     * buttons are touched only for the layout types that bind them in initViewPager.
     */
    private void setLowMode() {
        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_selected);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);
        switch (isothermType) {
            case 0://全部
                mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
                mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
                break;
            case 1://无中温
                mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
                break;
            case 2://无中温和高低温
                break;
        }
    }


    private void setHighMode() {
        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_selected);
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);
        switch (isothermType) {
            case 0://全部
                mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
                mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
                break;
            case 1://无中温
                mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
                break;
            case 2://无中温和高低温
                break;
        }
    }

    /**
     * For layout types 1 and 2 there is no middle button, so only the three common buttons are
     * reset.
     */
    private void setMidMode() {
        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);
        switch (isothermType) {
            case 0://全部
                mMiddleImageView.setImageResource(R.drawable.middle_isotherm_selected);
                mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
                break;
            case 1://无中温
                mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
                break;
            case 2://无中温和高低温
                break;
        }
    }


    /**
     * For layout type 2 there is no high-low button, so nothing is highlighted here.
     */
    private void setHighLowMode() {
        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mNoneImageView.setImageResource(R.drawable.none_isotherm_normal);
        switch (isothermType) {
            case 0://全部
                mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
                mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_selected);
                break;
            case 1://无中温
                mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_selected);
                break;
            case 2://无中温和高低温
                break;
        }
    }

    private void setNoneMode() {
        mLowIsothermImageView.setImageResource(R.drawable.low_isotherm_normal);
        mHighIsothermImageView.setImageResource(R.drawable.high_isotherm_normal);
        mNoneImageView.setImageResource(R.drawable.none_isotherm_selected);
        mNoneImageView.setImageResource(R.drawable.none_isotherm_selected);
        switch (isothermType) {
            case 0://全部
                mMiddleImageView.setImageResource(R.drawable.middle_isotherm_normal);
                mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
                break;
            case 1://无中温
                mHighLowImageView.setImageResource(R.drawable.highlow_isotherm_normal);
                break;
            case 2://无中温和高低温
                break;
        }
    }

}
