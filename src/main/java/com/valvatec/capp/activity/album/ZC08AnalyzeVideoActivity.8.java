package com.valvatec.capp.activity.album;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.HandlerThread;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.R;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.adapter.AnalyzePalletAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.BitmapBean;
import com.valvatec.capp.dialog.ComplexHsbDialog;
import com.valvatec.capp.dialog.DialogNormal;
import com.valvatec.capp.dialog.HsbDialog;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.popupwindow.DelectAnalyserPopupWindow;
import com.valvatec.capp.utils.ConvertDataTypeUtils;
import com.valvatec.capp.utils.PalletUtils;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.helper.CallbackView;
import com.valvatec.infrared.temp.helper.ITAHelper;
import com.valvatec.infrared.temp.helper.RealTimeCalcTempHelper;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.bean.PointBean;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import java.util.ArrayList;

public class ZC08AnalyzeVideoActivity extends BaseActivity implements KParameterView.ParameterListener, ColoredTapeView.OnColoredTapeListener, DialogInterface.OnDismissListener, View.OnClickListener, ViewPager.OnPageChangeListener , CallbackView {
    private Context mContext;

    private FPGATransferParameter mFpgaTransferParams;
    private ManagerAnalyser mManagerAnalyser;

    // 视频播放相关
    private AnalyserIfrCameraShow mVideoShow;
    private HandlerThread playVideovThread;

    private int[] rescuePalletInt;
    private int[] blackWhiteBarPalletInt;
    private int[] baseBarPalletInt;
    private int[] heatDetectPalletInt;
    private int[] fireScenePalletInt;
    private boolean isCustomPalette = false;
    private int customPaletteIndex = -1;

    // 温度分析（测温功能）相关
    private ITAHelper mITAHelper;
    // 实时计算温度
    private RealTimeCalcTempHelper mRealTimeCalcUtils;

    private Bitmap mRightBitmap;
    private Bitmap mShowBitmap;
    // 色带
    private ColoredTapeView mColoredTapeView;
    // 调色板原始数据
    private int[] mRaw;
    private int[] paletteArr;


    private int currentPalletIndex;
    // 当前帧 色带 最高温
    private float currentFramecolorTapMaxTemp;
    // 当前帧 色带 最低温
    private float currentFramecolorTapMinTemp;

    // 当前帧 色带 映射中 最高温
    private float currentFrameMaxMapping;
    // 当前帧 色带 映射中 最低温
    private float currentFrameMinMapping;

    private FrameLayout mClearAnalyzeLayout;// 清空分析器按钮
    private TextView mClearTv;// 清空分析器按钮
    private ImageView mClearIv;// 清空分析器按钮

    // 调色板
    private AnalyzePalletAdapter mPalletGLAdapter;
    private ArrayList<BitmapBean> mPalletList = new ArrayList<>();
    private HsbDialog mCustomColorTapeDialog;
    private DelectAnalyserPopupWindow mDelectAnalyserPopupWindow;

    // 当前分析对象
    private ArrayList<AnalysersInterface> analysersInterfaceList;

    private IntegerWheelDialog integerWheelDialog;

    ///
    /// 界面控件
    ///
    private RelativeLayout mLinemenuLayout;// 分析器按钮
    private FrameLayout mObjectBottomLayout;// 底部layout
    private KParameterView mParamSettingLayout;// 底部参数页面
    private LinearLayout mMoevedLinearLayout;// 分析器编辑控件
    private boolean isLandscape;

    // 是否锁定画面
    private boolean isLock;
    // 是否是差温模式
    private boolean isDeltaTMode;
    // 差温模式的图标和文字
    private ImageView mTempDiffImageView;
    private TextView mTempDiffTextView;

    private boolean prePlayState;
    private volatile boolean isPlaying = true;

    /**
     * 色带设置、更新
     */
    private void refreshColoredTapView() {
        // Camera modes 4 to 9 each take their palette from this branch, and any other mode (or a
        // null parameter set) falls back to a custom or preset palette. Mode 9 uses the preset
        // palette table rather than a fixed array.
        if (mFpgaTransferParams != null && mFpgaTransferParams.getCameraMode() >= 4 && mFpgaTransferParams.getCameraMode() <= 9) {
            mColoredTapeView.setCenterTemp(mRealTimeCalcUtils.getCenterTemp(),
                    mRealTimeCalcUtils.getMaxTemp(), mRealTimeCalcUtils.getMinTemp());

            switch (mFpgaTransferParams.getCameraMode()) {
                case 4:
                    // The palette array is drawn as a 1 x 256 bitmap, so it needs at least 256
                    // entries or createBitmap throws.
                    mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(baseBarPalletInt), 1, 256, Bitmap.Config.RGB_565);
                    // Scaled to 15 x 202 scaled-density units, so at a scaledDensity of 3.0 the
                    // tape is 45 x 606 px. Filtering is off, so each colour band keeps hard edges.
                    mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity),
                            (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                    mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mFpgaTransferParams.getCameraMode());
                    break;

                case 5:
                    mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(blackWhiteBarPalletInt), 1, 256, Bitmap.Config.RGB_565);
                    mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity),
                            (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                    mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mFpgaTransferParams.getCameraMode());
                    break;

                case 6:
                    mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(fireScenePalletInt), 1, 256, Bitmap.Config.RGB_565);
                    mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity),
                            (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                    mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mFpgaTransferParams.getCameraMode());
                    break;

                case 7:
                    mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(rescuePalletInt), 1, 256, Bitmap.Config.RGB_565);
                    mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity),
                            (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                    mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mFpgaTransferParams.getCameraMode());
                    break;

                case 8:
                    mRightBitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(heatDetectPalletInt), 1, 256, Bitmap.Config.RGB_565);
                    mShowBitmap = Bitmap.createScaledBitmap(mRightBitmap, (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity),
                            (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                    mColoredTapeView.setCustomCurrentIndex(mShowBitmap, mFpgaTransferParams.getCameraMode());
                    break;

                case 9:
                    mPalletGLAdapter.setCurrentItem(currentPalletIndex);
                    // currentPalletIndex must lie inside mRaw; an index outside it throws here.
                    paletteArr = PalletUtils.getInstance().palette2Array(mRaw[currentPalletIndex]);
                    mColoredTapeView.setCurrentIndex(currentPalletIndex, mFpgaTransferParams.getCameraMode());
                    break;
                default:
                    break;
            }
        } else {// 自定义
            if (isCustomPalette) {
                if (mPalletList != null && mPalletList.size() > 0) {
                    for (int i = 0; i < mPalletList.size(); i++) {
                        // The match is by custom id, not by list position; the adapter is then
                        // given the list position i. If no entry matches, paletteArr and the tape
                        // keep their previous values.
                        if (mPalletList.get(i).isCustom() && mPalletList.get(i).getCustomId() == customPaletteIndex) {
                            paletteArr = mPalletList.get(i).getPaletteArrImg();
                            Bitmap bitmap = Bitmap.createBitmap(ComplexHsbDialog.reverseColors(mPalletList.get(i).getPaletteArrImg()), 1, 256, Bitmap.Config.RGB_565);
                            // This tape is 12 units wide, while the fixed-mode tapes above are 15.
                            Bitmap showBitmap = Bitmap.createScaledBitmap(bitmap, (int) (12 * mContext.getResources().getDisplayMetrics().scaledDensity),
                                    (int) (202 * mContext.getResources().getDisplayMetrics().scaledDensity), false);
                            mColoredTapeView.setCustomCurrentIndex(showBitmap, -1);
                            mPalletGLAdapter.setCurrentItem(i);
                            // The 1 x 256 source is recycled only after the scaled copy has been
                            // built from it.
                            bitmap.recycle();
                            break;
                        }
                    }

                }

            } else {// 基础预设
                mPalletGLAdapter.setCurrentItem(currentPalletIndex);
                // Same bounds rule on mRaw as in mode 9.
                paletteArr = PalletUtils.getInstance().palette2Array(mRaw[currentPalletIndex]);
                mColoredTapeView.setCurrentIndex(currentPalletIndex);
            }
        }

        // 设置画面锁定状态
        mColoredTapeView.setLock(isLock);

        // The value is converted to the app's unit before it is rounded, so the rounding applies
        // to the number that is shown.
        currentFramecolorTapMaxTemp = AppUnitManager.convertCByAppUnit(mContext, currentFrameMaxMapping);
        currentFramecolorTapMaxTemp = ConvertDataTypeUtils.saveOnPoint(currentFramecolorTapMaxTemp);
        currentFramecolorTapMinTemp = AppUnitManager.convertCByAppUnit(mContext, currentFrameMinMapping);
        currentFramecolorTapMinTemp = ConvertDataTypeUtils.saveOnPoint(currentFramecolorTapMinTemp);

        Log.d("refreshColoredTapView", "currentFramecolorTapMaxTemp " + currentFramecolorTapMaxTemp
                + "currentFrameMaxMapping   " + currentFrameMaxMapping);

        Log.d("refreshColoredTapView", "currentFramecolorTapMinTemp " + currentFramecolorTapMinTemp
                + "currentFrameMinMapping   " + currentFrameMinMapping);

        // 设置色标最高温、最低温
        mColoredTapeView.setLowHight(currentFramecolorTapMinTemp, currentFramecolorTapMaxTemp);
    }

    /**
     * 封装对应的分析器信息
     */
    private AnalyserBean packAnalyserBean(AnalyserBean analyserBean, AnalysersInterface analysersInterface) {
        // 分析器名称
        analyserBean.setName(analysersInterface.getTitle());
        // 点位数量
        int positionCount = analysersInterface.getPositionPoint().length;
        analyserBean.setPointNumber(positionCount);
        PointBean[] pointBeans = new PointBean[positionCount];
        for (int i = 0; i < positionCount; i++) {
            PointBean pointBean = new PointBean();
            pointBean.setX((int) analysersInterface.getPositionPoint()[i].x);
            pointBean.setY((int) analysersInterface.getPositionPoint()[i].y);
            pointBeans[i] = pointBean;
        }
        analyserBean.setPointBeans(pointBeans);

        return analyserBean;
    }

    @Override
    protected void onPause() {


        // The play state is saved before pausing, because pausing changes what isPlaying reports.
        prePlayState = isPlaying;
        pausePlayThread();
        // 取消所有消息
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // quitSafely lets messages that are already due finish before the looper stops.
        playVideovThread.quitSafely();
        closeIrgdVideo();

        // Open dialogs and popups are closed here, so none of them outlives the activity window.
        if (mCustomColorTapeDialog != null) {
            mCustomColorTapeDialog.dismiss();
        }
        if (integerWheelDialog != null && integerWheelDialog.isShowing()) {
            integerWheelDialog.dismiss();
        }
        if (mDelectAnalyserPopupWindow != null && mDelectAnalyserPopupWindow.isShowing()) {
            mDelectAnalyserPopupWindow.dismiss();
        }
        if (mITAHelper != null) {
            mITAHelper.uninit();
        }
        super.onDestroy();
    }

    /**
     * 切换到物体button
     */
    private void switchToObjectButton() {
        mParamSettingLayout.setVisibility(View.GONE);

        // In landscape the bottom layout is left exactly as it is.
        if (!isLandscape) {
            mObjectBottomLayout.setVisibility(View.VISIBLE);
        }
        mMoevedLinearLayout.setVisibility(View.VISIBLE);
        mLinemenuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 切换到参数button
     */
    private void switchToParamButton() {
        mLinemenuLayout.setVisibility(View.GONE);
        if (!isLandscape) {
            // INVISIBLE keeps the layout's space, so the rest of the screen does not shift.
            mObjectBottomLayout.setVisibility(View.INVISIBLE);
        }
        mMoevedLinearLayout.setVisibility(View.GONE);
        mParamSettingLayout.setVisibility(View.VISIBLE);
    }

    private void clearAnalyze() {
        // The list is fetched again on each call so the count reflects the current analysers.
        analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
        if (analysersInterfaceList.size() > 0) {
            // The popup opens only when analysers exist and it is not already showing.
            if (!mDelectAnalyserPopupWindow.isShowing()) {

                mClearTv.setTextColor(getResources().getColor(R.color.color_blue));
                mClearIv.setImageResource(R.drawable.clear_up);
                // The popup is shifted 240 px to the left of the clear button.
                mDelectAnalyserPopupWindow.showAsDropDown(mClearAnalyzeLayout, -240, 0);

            }
        } else {
            showToast(R.string.no_analysis_please_add);
        }
    }

    private void showDelectDialog() {
        final DialogNormal dialogNormal = new DialogNormal(getResources().getString(R.string.delect), getResources().getString(R.string.sure_delect_all_object), mContext);

        dialogNormal.show(new DialogNormal.DialogNormalClickListener() {
            @Override
            public void onDialogNormalCancelBtnClick() {

            }

            @Override
            public void onDialogNormalOkBtnClick() {
                dialogNormal.dismiss();
                retractView();
                // Delta-T mode is turned off on the view and its icon and text are reset before
                // the analysers are removed.
                if (isDeltaTMode) {
                    mVideoShow.setDiffTempMode(false);
                    mVideoShow.setLockMove(false);
                    mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                    mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                }
                mManagerAnalyser.removeAllAnalyser();
                // Called after removeAllAnalyser so the temperature update sees the emptied
                // analyser list.
                updateAnalyserTemperature(false);
                mDelectAnalyserPopupWindow.dismiss();
            }
        });

    }
}
