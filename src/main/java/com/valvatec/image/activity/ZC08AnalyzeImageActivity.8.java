package com.valvatec.image.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.activity.album.ColoredTapTempRange;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.dialog.DialogNormal;
import com.valvatec.capp.dialog.DialogWithSingleBtn;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.dialog.PathTouchDialog;
import com.valvatec.capp.popupwindow.DelectAnalyserPopupWindow;
import com.valvatec.image.view.KParameterView;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.PathView;
import com.valvatec.modules.analyser.enumeration.AnalyserType;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.ndt.capp.R;
import java.util.ArrayList;

/**
 * Screen for analysing a saved image. It uses colour-tape temperature ranges, analyser shapes,
 * drawn polygon paths and bulk clearing of analysers.
 */
public class ZC08AnalyzeImageActivity extends BaseActivity
        implements IntegerWheelDialog.OnTextChangListener,
        DialogInterface.OnDismissListener,
        ColoredTapeView.OnColoredTapeListener,
        KParameterView.ParameterListener {

    private Context mContext = this;
    private Handler mHandler = new Handler();
    private ManagerAnalyser mManagerAnalyser;
    private ArrayList<AnalysersInterface> analysersInterfaceList;
    private PathView pathTouchView;
    private AnalyserIfrCameraShow mAnalyserIfrCameraShow;
    private ImageView mTempDiffImageView;
    private TextView mTempDiffTextView;
    private DelectAnalyserPopupWindow mDelectAnalyserPopupWindow;
    private ImageView mClearIv;
    private FrameLayout mClearAnalyzeLayout;
    private ImageView mMenuButton;
    private float maxTemperature;
    private float minTemperature;
    private float mManualDimMaxTemperature;
    private float mManualDimMinTemperature;
    private float backMaxTemperature;
    private float backMinTemperature;
    private float imageMinT;
    private float imageMaxT;
    private boolean isChanged;
    private TextView mClearTv;
    private boolean isShowHighWheel;
    private boolean isShowLowWheel;
    private boolean isSelectTempDiff;
    private ColoredTapeView mColoredTapeView;
    private ImageView mLineObjectImageView;
    private ImageView mSquareObjectImageView;
    private ImageView mCircleObjectImageView;
    private ImageView mPointObjectImageView;
    private ImageView mHexagonObjectImageView;


    /*--------------------------------------------Temperature Range--------------------------------------------*/

    /**
     * 根据所选色带范围弹出高温轮或低温轮对话框
     */
    private void setColoredTapTempRange(ColoredTapTempRange tapTempRange) {
        maxTemperature = mColoredTapeView.getMaxT();
        minTemperature = mColoredTapeView.getMinT();
        // Only the image extremes go through convertTemperatureToRightUnit. The tape values from
        // getMaxT/getMinT are compared as they stand.
        float tempMax = convertTemperatureToRightUnit(imageMaxT);
        float tempMin = convertTemperatureToRightUnit(imageMinT);
        // The back range is the union of the tape range and the image range, so the wheel can
        // reach whichever end is wider. For example, tape 20–30 and image 18–35 give back 18–35.
        backMaxTemperature = maxTemperature > tempMax ? maxTemperature : tempMax;
        backMinTemperature = minTemperature < tempMin ? minTemperature : tempMin;
        switch (tapTempRange) {
            case HIGH:
                isShowHighWheel = true;
                mMenuButton.setBackgroundResource(R.drawable.high_wheel_img);
                // The tape is locked while a wheel dialog is open. isShowHighWheel/isShowLowWheel
                // record which wheel opened it.
                mColoredTapeView.setLock(true);
                showHightWheelDialog(backMaxTemperature, backMinTemperature, maxTemperature, minTemperature);
                break;
            case LOW:
                isShowLowWheel = true;
                mMenuButton.setBackgroundResource(R.drawable.low_wheel_img);
                mColoredTapeView.setLock(true);
                showLowWheelDialog(backMaxTemperature, backMinTemperature, maxTemperature, minTemperature);
                break;
        }

    }

    /**
     * 手动调光
     */
    private void actionBeforeDimmen() {
        mManualDimMaxTemperature = maxTemperature;
        mManualDimMinTemperature = minTemperature;
        // The tape values pass through AppUnitManager.getC before dimming. The fields are
        // overwritten with the converted values, and manualDimming takes min first, then max.
        mManualDimMaxTemperature = AppUnitManager.getC(mContext, mManualDimMaxTemperature);
        mManualDimMinTemperature = AppUnitManager.getC(mContext, mManualDimMinTemperature);
        manualDimming(mManualDimMinTemperature, mManualDimMaxTemperature);
    }

    /**
     * 转为设置中的温度单位值
     */
    private float convertTemperatureToRightUnit(float temp) {
        return AppUnitManager.convertCByAppUnit(this, temp);
    }

    /*--------------------------------------------Analyser Objects-----------------------------------------------*/


    private void checkObjects(boolean state) {
        // Disabled shape buttons are drawn at 30% opacity and ignore taps. Enabled ones are fully
        // opaque.
        mLineObjectImageView.setAlpha(state ? 1.0f : 0.3f);
        mLineObjectImageView.setEnabled(state);
        mSquareObjectImageView.setAlpha(state ? 1.0f : 0.3f);
        mSquareObjectImageView.setEnabled(state);
        mCircleObjectImageView.setAlpha(state ? 1.0f : 0.3f);
        mCircleObjectImageView.setEnabled(state);
        mPointObjectImageView.setAlpha(state ? 1.0f : 0.3f);
        mPointObjectImageView.setEnabled(state);
        mHexagonObjectImageView.setAlpha(state ? 1.0f : 0.3f);
        mHexagonObjectImageView.setEnabled(state);
    }

    /*--------------------------------------------------Path Touch-----------------------------------------------*/


    private void showPathTouchDialog() {
        retractView();
        PathTouchDialog dialog = new PathTouchDialog(ZC08AnalyzeImageActivity.this, new PathTouchDialog.DismissListener() {
            @Override
            public void dismiss() {
                // Each dismissal flips touch-path mode relative to the current state of
                // pathTouchView.
                final boolean isTouchPath = !pathTouchView.ismTouchPath();
                pathTouchView.setTouchPath(isTouchPath, new PathView.TouchPathListener() {
                    @Override
                    public void finish(Rect rect, Point[] points) {
                        extendsView();
                        // Touch-path mode is turned off once a path is finished. The bounds are
                        // set before addAnalysers so the polygon analyser is added after they are
                        // in place.
                        pathTouchView.setTouchPath(false, null);
                        setPathTouchBounds(rect, points);
                        addAnalysers(AnalyserType.POLYGON);
                    }
                });
            }

        });
        dialog.show();
        // The hint dialog closes itself 2000 ms after showing, even if the user does nothing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000);

    }


    /*--------------------------------------------Clear Analyze--------------------------------------------*/

    private void clearAnalyze() {
        /*清除分析*/
        analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
        // This guard keeps the popup from being shown again while it is already open. An x offset
        // of -240 moves it left of the anchor.
        if (!mDelectAnalyserPopupWindow.isShowing()) {
            mClearTv.setTextColor(getResources().getColor(R.color.color_blue));
            mClearIv.setImageResource(R.drawable.clear_up);
            mDelectAnalyserPopupWindow.showAsDropDown(mClearAnalyzeLayout, -240, 0);
        }
    }

    private void showDelectDialog() {
        final DialogNormal dialogNormal = new DialogNormal(getResources().getString(R.string.delect),
                getResources().getString(R.string.sure_delect_all_object), mContext);
        dialogNormal.show(new DialogNormal.DialogNormalClickListener() {
            @Override
            public void onDialogNormalOkBtnClick() {
                dialogNormal.dismiss();
                // Clearing counts as a change to the image.
                isChanged = true;
                retractView();
                // If temperature-difference mode was selected, the view leaves diff mode and
                // unlocks movement, and its button returns to the normal icon with white text.
                if (isSelectTempDiff) {
                    mAnalyserIfrCameraShow.setDiffTempMode(false);
                    mAnalyserIfrCameraShow.setLockMove(false);
                    mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                    mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                }
                mManagerAnalyser.removeAllAnalyser();
                // Temperatures are refreshed only after every analyser has been removed.
                updateAnalyserTemperature();
                mDelectAnalyserPopupWindow.dismiss();
                mClearAnalyzeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onDialogNormalCancelBtnClick() {
            }
        });
    }

    /**
     * Shows a one-button tip dialog. Its click handler does nothing.
     */
    private void hint() {

        new DialogWithSingleBtn(mContext,
                getResources().getString(R.string.base_dialog_tip),
                getResources().getString(R.string.tip_content),
                getResources().getString(R.string.ok)).showDialog(new DialogWithSingleBtn.DialogWithSingleBtnInterface() {
            @Override
            public void dialogWithSingleBtnOnClick() {

            }

        });
    }


}
