package com.gardalia;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.valvatec.capp.activity.home.ScanResultActivity;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.activity.home.view.ModeSwitchView;
import com.valvatec.capp.adapter.PalletGLAdapter;
import com.valvatec.capp.adapter.ZC08PalletGLAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.FilterColorBean;
import com.valvatec.capp.colorpick.ComplexCustomInfo;
import com.valvatec.capp.colorpick.CustomPseudoIRGB;
import com.valvatec.capp.colorpick.CustomPseudoIRGBList;
import com.valvatec.capp.colorpick.PaletteEntity;
import com.valvatec.capp.colorpick.SlideEntity;
import com.valvatec.capp.dialog.ComplexHsbDialog;
import com.valvatec.capp.dialog.DialogNormal;
import com.valvatec.capp.http.HttpManager;
import com.valvatec.capp.popupwindow.DelectAnalyserPopupWindow;
import com.valvatec.capp.utils.ConvertUnitUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.FileUtil;
import com.valvatec.capp.utils.LogUtil;
import com.valvatec.capp.utils.SharedPrefsUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.guidelibrary.RtspGuideCameraSurface;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.ndt.capp.R;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Activity for the RTSP camera view. It holds the palette list, the colored tape with its
 * isotherm, and the temperature analysers.
 */
public class RtspClientActivity extends BaseActivity implements View.OnTouchListener,
        AdapterView.OnItemClickListener,
        PalletGLAdapter.OnGuideItemClickApplyListener,
        ColoredTapeView.OnColoredTapeListener, ViewPager.OnPageChangeListener,
        DialogInterface.OnDismissListener, ModeSwitchView.ModeTypeInterface,
        ServiceConnection, RtspGuideCameraSurface, T664SaveCallback {

    private ZC08PalletGLAdapter mPalletGLAdapter;
    private ColoredTapeView mColoredTapeView;
    private Context mContext;

    private ArrayList<FilterColorBean> mPalletList = new ArrayList<FilterColorBean>();
    private boolean isIsothermMode;
    private boolean isDeltaTMode;
    private Isotherm mIsotherm;
    private DelectAnalyserPopupWindow mDelectAnalyserPopupWindow ;
    private TextView mClearTv;
    private FrameLayout mClearAnalyzeLayout;
    private ImageView mClearIv;
    private ImageView mTempDiffImageView;
    private TextView mTempDiffTextView;
    /**
     * 1 means Fahrenheit; synchronizedIsotherm converts from Celsius then.
     */
    private int tempUnit;
    ArrayList<AnalysersInterface> analysersInterfaceList;
    private String deviceType;
    private String path;
    private int normalColorTapeCount;
    /**
     * With normalColorTapeCount, this caps the palette list size checked in addCustomRefesh.
     */
    private int maxCustomCount;
    private GuideCameraConfig guideCameraConfig;
    private AnalyserIfrCameraShow mAnalyserIfrCameraShow;
    private ManagerAnalyser mManagerAnalyser;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that are not scans; those go to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            String content = result.getContents();
            // A cancelled or empty scan opens nothing.
            if (!TextUtils.isEmpty(content)) {
                Intent intent = new Intent(this, ScanResultActivity.class);
                intent.putExtra("str_current_code", content);
                startActivity(intent);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 清空所有分析
     */
    private void clearAnalyze() {
        // Refreshes the analyser snapshot each time the clear menu opens.
        analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
        // Shows the popup and highlights the clear button only if the popup is not already open,
        // so a repeat tap does not re-anchor it.
        if (!mDelectAnalyserPopupWindow.isShowing()) {
            mClearTv.setTextColor(getResources().getColor(R.color.color_blue));
            mClearIv.setImageResource(R.drawable.clear_up);
            // The x offset of -240 pixels shifts the drop-down left of the anchor.
            mDelectAnalyserPopupWindow.showAsDropDown(mClearAnalyzeLayout, -240, 0);
        }
        // PopupWindow keeps one dismiss listener, so re-registering on each call replaces the
        // previous one.
        mDelectAnalyserPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mClearTv.setTextColor(getResources().getColor(R.color.white));
                mClearIv.setImageResource(R.drawable.clear_down);
            }
        });
        mDelectAnalyserPopupWindow.setAnalyserDelectPopupWindowListener(new DelectAnalyserPopupWindow.AnalyserDelectPopupWindowListener() {
            @Override
            public void delectAllAnalyze() {
                mDelectAnalyserPopupWindow.dismiss();
                showDelectDialog();
            }

            @Override
            public void delectSingleAnalyze() {
                //删除测温点
                AnalysersInterface analyseInterface = mAnalyserIfrCameraShow.getmCurrentAnalyser();
                // Re-reads the list, since analysers may have changed while the popup was open.
                analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
                int size = analysersInterfaceList.size();
                // With no current analyser, only the last one in the list is a candidate, and only
                // if it is selected.
                if (analyseInterface == null) {//没有选择测温点，删除最后的一个测温点
                    if (size == 0) {
                        //设置清除测温点的蒙版不显示
                        mClearAnalyzeLayout.setVisibility(View.GONE);
                    }
                    if (size > 0) {
                        AnalysersInterface analysers = analysersInterfaceList.get(size - 1);
                        if (analysers.isSelect()) {
                            mManagerAnalyser.removeAnalyser(analysers);
                            // Removing the only analyser retracts the view and hides the clear
                            // mask.
                            if (size == 1) {
                                retractView();
                                //设置清除测温点的蒙版不显示
                                mClearAnalyzeLayout.setVisibility(View.GONE);
                            }
                            //是温差模式点的个数清零
                            if (isDeltaTMode) {
                                mAnalyserIfrCameraShow.setDiffTempMode(false);
                                mAnalyserIfrCameraShow.setLockMove(false);
                                mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                                mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                            }
                        } else {
                            showToast(R.string.please_select_analyze_to_delect);
                        }
                    }
                } else {
                    if (analyseInterface.isSelect()) {
                        // size is read before removal, so 1 here means this removal empties the
                        // list.
                        if (size == 1) {
                            retractView();
                            //设置清除测温点的蒙版不显示
                            mClearAnalyzeLayout.setVisibility(View.GONE);
                        }
                        mManagerAnalyser.removeAnalyser(analyseInterface);
                        //是温差模式点的个数清零
                        if (isDeltaTMode) {
                            mAnalyserIfrCameraShow.setDiffTempMode(false);
                            mAnalyserIfrCameraShow.setLockMove(false);
                            mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                            mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                        }
                    } else {
                        showToast(R.string.please_select_analyze_to_delect);
                    }
                }
                //更新测温点温度
                updateAnalyserTemperature();
                mDelectAnalyserPopupWindow.dismiss();
            }
        });
    }

    /**
     * Asks before removing all analysers; cancel leaves everything unchanged.
     */
    private void showDelectDialog() {
        final DialogNormal dialogNormal = new DialogNormal(getResources().getString(R.string.delect),
                getResources().getString(R.string.sure_delect_all_object), mContext);
        dialogNormal.show(new DialogNormal.DialogNormalClickListener() {
            @Override
            public void onDialogNormalOkBtnClick() {
                dialogNormal.dismiss();
                retractView();
                // Leaves delta-T mode before the analysers are cleared, restoring the button to
                // normal.
                if (isDeltaTMode) {
                    mAnalyserIfrCameraShow.setDiffTempMode(false);
                    mAnalyserIfrCameraShow.setLockMove(false);
                    mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                    mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                }
                mManagerAnalyser.removeAllAnalyser();
                //更新测温点温度
                updateAnalyserTemperature();
                mDelectAnalyserPopupWindow.dismiss();
                //设置清除测温点的蒙版不显示
                mClearAnalyzeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onDialogNormalCancelBtnClick() {

            }
        });
    }

    /**
     * Syncs the isotherm on the colored tape from device values. high and low arrive in tenths of
     * a degree Celsius; for example 365 becomes 36.5, then about 97.7 when tempUnit is 1
     * (Fahrenheit). A branch that returns because the tape is locked also skips the final
     * invalidate().
     */
    private void synchronizedIsotherm(int isothermType, int high, int low, int color, int otherColor) {
        float cbHighEt = high / 10.0f;
        float cbLowEt = low / 10.0f;
        if (tempUnit == 1) {
            cbHighEt = ConvertUnitUtils.c2f(cbHighEt);
            cbLowEt = ConvertUnitUtils.c2f(cbLowEt);
        }

        // Compares the incoming int code with getValue() of the tape's current type, so both must
        // use the same numbering.
        boolean isIsothermTypeChange = mColoredTapeView.getIsotherm().isothermType.getValue() != isothermType;
        // Temperatures count as changed only beyond 0.5 degrees in the display unit, so rounding
        // noise does not rebuild the isotherm.
        boolean isCnLowChange = Math.abs(mColoredTapeView.getIsotherm().lowTemperature - cbLowEt) > 0.5f;
        boolean isCnHightChange = Math.abs(mColoredTapeView.getIsotherm().highTemperature - cbHighEt) > 0.5f;
        boolean isCnColorChange = mColoredTapeView.getIsotherm().color != color;
        boolean isCnOtherColorChange = mColoredTapeView.getIsotherm().otherColor != otherColor;
        // Codes 3 and 4 swap meaning by device: on ZC08 and ZC16, 3 is Middle and 4 is HighLow; on
        // the others, 3 is HighLow and 4 is Middle.
        if (DeviceUtils.isZC08() || DeviceUtils.isZC16()) {
            switch (isothermType) {
                case 0:
                    // None reacts only to a type change; temperature and color values are ignored.
                    if (isIsothermTypeChange) {
                        LogUtil.v("RtspClientActivity", " 同步无等温线");
                        if (!mColoredTapeView.isLock()) {
                            setNoneMode();
                            final Isotherm isotherm = new Isotherm();
                            isotherm.isothermType = Isotherm.IsothermType.None;
                            mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                            isIsothermMode = false;
                        }
                    }
                    break;
                case 1:
                    // High checks only the high value and color; a change in low alone does not
                    // resync.
                    if (isIsothermTypeChange || isCnHightChange || isCnColorChange) {
                        LogUtil.v("RtspClientActivity", " 同步高等温线");
                        if (mColoredTapeView.isLock()) {
                            return ;
                        }
                        setHighMode();
                        /**
                         * 同步高等温线
                         */
                        final Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.High;
                        isotherm.highTemperature = cbHighEt;
                        isotherm.color = color;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                        isIsothermMode = true;
                        mIsotherm = isotherm;
                    }
                    break;
                case 2:
                    // Low checks only the low value and color.
                    if (isIsothermTypeChange || isCnLowChange || isCnColorChange) {
                        LogUtil.v("RtspClientActivity", " 同步低等温线");
                        if (!mColoredTapeView.isLock()) {
                            setLowMode();
                            /**
                             * 同步低等温线
                             */
                            final Isotherm isotherm = new Isotherm();
                            isotherm.isothermType = Isotherm.IsothermType.Low;
                            isotherm.lowTemperature = cbLowEt;
                            isotherm.color = color;
                            mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                            isIsothermMode = true;
                            mIsotherm = isotherm;
                        }
                    }
                    break;
                case 3:
                    // Middle uses both bounds but never otherColor, so an otherColor change alone
                    // does not resync.
                    if (isIsothermTypeChange || isCnHightChange || isCnLowChange || isCnColorChange) {
                        LogUtil.v("RtspClientActivity", " 同步中等温线");
                        if (mColoredTapeView.isLock()) {
                            return ;
                        }
                        setMidMode();
                        /**
                         * 同步中等温线
                         */
                        final Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.Middle;
                        isotherm.highTemperature = cbHighEt;
                        isotherm.lowTemperature = cbLowEt;
                        isotherm.color = color;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                        isIsothermMode = true;
                        mIsotherm = isotherm;
                    }
                    break;
                case 4:
                    // HighLow is the only type that also compares and copies otherColor.
                    if (isIsothermTypeChange || isCnHightChange || isCnLowChange || isCnColorChange || isCnOtherColorChange) {
                        LogUtil.v("RtspClientActivity", " 同步高低等温线");
                        if (mColoredTapeView.isLock()) {
                            return ;
                        }
                        setHighLowMode();
                        /**
                         * 同步高低等温线
                         */
                        final Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.HighLow;
                        isotherm.highTemperature = cbHighEt;
                        isotherm.lowTemperature = cbLowEt;
                        isotherm.color = color;
                        isotherm.otherColor = otherColor;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                        isIsothermMode = true;
                        mIsotherm = isotherm;
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (isothermType) {
                case 0:
                    if (isIsothermTypeChange) {
                        LogUtil.v("RtspClientActivity", " 同步无等温线");
                        if (!mColoredTapeView.isLock()) {
                            setNoneMode();
                            final Isotherm isotherm = new Isotherm();
                            isotherm.isothermType = Isotherm.IsothermType.None;
                            mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                            isIsothermMode = false;
                        }
                    }
                    break;
                case 1:
                    if (isIsothermTypeChange || isCnHightChange || isCnColorChange) {
                        LogUtil.v("RtspClientActivity", " 同步高等温线");
                        if (mColoredTapeView.isLock()) {
                            return ;
                        }
                        setHighMode();
                        /**
                         * 同步高等温线
                         */
                        final Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.High;
                        isotherm.highTemperature = cbHighEt;
                        isotherm.color = color;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                        isIsothermMode = true;
                        mIsotherm = isotherm;
                    }
                    break;
                case 2:
                    if (isIsothermTypeChange || isCnLowChange || isCnColorChange) {
                        LogUtil.v("RtspClientActivity", " 同步低等温线");
                        if (!mColoredTapeView.isLock()) {
                            setLowMode();
                            /**
                             * 同步低等温线
                             */
                            final Isotherm isotherm = new Isotherm();
                            isotherm.isothermType = Isotherm.IsothermType.Low;
                            isotherm.lowTemperature = cbLowEt;
                            isotherm.color = color;
                            mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                            isIsothermMode = true;
                            mIsotherm = isotherm;
                        }
                    }
                    break;
                case 3:
                    // Same HighLow handling as above, reached by code 3 on these devices.
                    if (isIsothermTypeChange || isCnHightChange || isCnLowChange || isCnColorChange || isCnOtherColorChange) {
                        LogUtil.v("RtspClientActivity", " 同步高低等温线");
                        if (mColoredTapeView.isLock()) {
                            return ;
                        }
                        setHighLowMode();
                        /**
                         * 同步高低等温线
                         */
                        final Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.HighLow;
                        isotherm.highTemperature = cbHighEt;
                        isotherm.lowTemperature = cbLowEt;
                        isotherm.color = color;
                        isotherm.otherColor = otherColor;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                        isIsothermMode = true;
                        mIsotherm = isotherm;
                    }
                    break;
                case 4:
                    // Same Middle handling as above, reached by code 4 on these devices.
                    if (isIsothermTypeChange || isCnHightChange || isCnLowChange || isCnColorChange) {
                        LogUtil.v("RtspClientActivity", " 同步中等温线");
                        if (mColoredTapeView.isLock()) {
                            return ;
                        }
                        setMidMode();
                        /**
                         * 同步中等温线
                         */
                        final Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.Middle;
                        isotherm.highTemperature = cbHighEt;
                        isotherm.lowTemperature = cbLowEt;
                        isotherm.color = color;
                        mColoredTapeView.setColoredTapeIsotherm(isotherm, false);
                        isIsothermMode = true;
                        mIsotherm = isotherm;
                    }
                    break;
                default:
                    break;
            }
        }
        mColoredTapeView.invalidate();
    }

    /**
     * Rebuilds the palette list in a fixed order: built-in palettes from the config, then custom
     * palettes from the server, then one empty custom slot.
     */
    private void initPalletList() {
        int[] rawArray = guideCameraConfig.getRawArray();
        mPalletList.clear();
        for (int i = 0; i < rawArray.length; i++) {
            addPalletList(rawArray[i]);
        }
        try {
            // execute() blocks until the server answers.
            Response response = HttpManager.getInstance()
                    .doPostJsonExcute("/api/v1/measure/getCusPalette", new LinkedHashMap<>()).execute();
            if (response != null && response.isSuccessful()) {
                String body = response.body().string();
                JSONObject jsonObject = new JSONObject(body);
                if ("0".equals(jsonObject.getString("retcode"))) {
                    String message = jsonObject.getString("message");
                    Log.d("GET_CUSPALETTE", message);
                    if (!TextUtils.isEmpty(message)) {
                        // The raw message is cached under "complex_custom_info_list" before
                        // parsing, so a parse failure still leaves it stored.
                        SharedPrefsUtils.putStringValue(mContext, "complex_custom_info_list", message);
                        if (!TextUtils.isEmpty(message)) {
                            ArrayList<PaletteEntity> palette_list = GsonUtils.fromJson(message, ComplexCustomInfo.class).getPalette_list();
                            // Returning here still runs the finally block, so the empty custom
                            // slot is appended even when the server has no palettes.
                            if (palette_list.isEmpty()) {
                                return;
                            }
                            for (int i = 0; i < palette_list.size(); i++) {
                                PaletteEntity slide = palette_list.get(i);
                                String paletteJsonStr = slide.getPaletteJsonStr();
                                // Entries with no palette JSON are skipped and add no list item.
                                if (!TextUtils.isEmpty(paletteJsonStr)) {
                                    CustomPseudoIRGBList customPseudoIRGBList = GsonUtils.fromJson(paletteJsonStr, CustomPseudoIRGBList.class);
                                    int[] colors = ComplexHsbDialog.getShowColors(customPseudoIRGBList);
                                    addCustomBitmapBean(colors, customPseudoIRGBList, slide.getId());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 获取自定义调色板失败，仍在下面添加空的自定义调色板
        } finally {
            // ZC17, ZC12 and ZC16B get no trailing empty custom slot.
            if (!DeviceUtils.isZC17(deviceType) && !DeviceUtils.isZC12(deviceType) && !DeviceUtils.isZC16B(deviceType)) {
                addCustomBitmapBean(null);
            }
        }
    }

    /**
     * Inserts a custom palette read from path + "palette.raw" at index, shifting later entries
     * right. path must end with a separator. When the list already holds normalColorTapeCount +
     * maxCustomCount items, nothing is added and the adapter is not refreshed.
     */
    private void addCustomRefesh(int index) {
        boolean isAddCustom = mPalletList.size() < (normalColorTapeCount + maxCustomCount);
        if (isAddCustom) {//自定义调色板数量未达上限
            int[] custom = FileUtil.palette2Array(path + "palette.raw");
            FilterColorBean mCustomBean = new FilterColorBean();
            mCustomBean.setCustomFlag(true);
            mCustomBean.setPaletteArray(custom);
            mPalletList.add(index, mCustomBean);
            mPalletGLAdapter.setData(mPalletList);
        }
    }

    /**
     * An index at or past the end is ignored, but the adapter is still refreshed.
     */
    private void deleteCustomRefesh(int index) {
        if (mPalletList.size() > index) {
            mPalletList.remove(index);
        }
        mPalletGLAdapter.setData(mPalletList);
    }

    /**
     * Builds a custom palette item from server data and appends it at the end of the list. A null
     * colors array is stored as an empty array.
     */
    private void addCustomBitmapBean(int[] colors, ArrayList<CustomPseudoIRGB> customPseudoIRGBS, long id) {
        FilterColorBean mCustomBean = new FilterColorBean();
        mCustomBean.setCustomFlag(true);
        if (colors == null) {
            mCustomBean.setPaletteArray(new int[]{});
        } else {
            mCustomBean.setPaletteArray(colors);
        }

        // Slide numbers follow the color index. Index 255 gets slide 0, index 0 gets slide 1, and
        // the rest are numbered from 2 upward in list order. For example, indexes 0, 80, 160, 255
        // give slides 1, 2, 3, 0.
        ArrayList<SlideEntity> slides = new ArrayList<>();
        int i = 1;
        for (CustomPseudoIRGB pseudoIRGB : customPseudoIRGBS) {

            if (255 == pseudoIRGB.index) {
                slides.add(new SlideEntity(0, true, pseudoIRGB.getColor(), pseudoIRGB.getIndex()));
            } else if (pseudoIRGB.index == 0) {
                slides.add(new SlideEntity(1, true, pseudoIRGB.getColor(), pseudoIRGB.getIndex()));
            } else {
                slides.add(new SlideEntity(++i, true, pseudoIRGB.getColor(), pseudoIRGB.getIndex()));
            }


            Log.d("ooo", "slides  index " + pseudoIRGB.index + "   color  " + pseudoIRGB.color);
        }
        mCustomBean.setmSlides(slides);
        mCustomBean.setmCustomId(id);
        mPalletList.add(mCustomBean);
    }

    /**
     * Appends a custom item with no slides and no id. It is the empty slot that a new custom
     * palette can fill.
     */
    private void addCustomBitmapBean(int[] colors) {
        FilterColorBean mCustomBean = new FilterColorBean();
        mCustomBean.setCustomFlag(true);
        if (colors == null) {
            mCustomBean.setPaletteArray(new int[]{});
        } else {
            mCustomBean.setPaletteArray(colors);
        }
        mPalletList.add(mCustomBean);
    }
}
