package com.valvatec.capp.activity.album;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valvatec.capp.R;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.adapter.AnalyzePalletAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.dialog.HsbDialog;
import com.valvatec.capp.popupwindow.AnalyserDetailPopupWindow;
import com.valvatec.capp.popupwindow.DelectAnalyserPopupWindow;
import com.valvatec.capp.utils.FastCallkInterceptor;
import com.valvatec.capp.utils.GuideDateUtils;
import com.valvatec.capp.utils.SharedPrefsUtils;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.capp.view.CustomButtonView;
import com.valvatec.capp.view.FocusImageView;
import com.valvatec.capp.view.LineMenu;
import com.valvatec.capp.view.VideoSeekBar2;
import com.valvatec.guidejui.VideoHeader;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.helper.CallbackView;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.valvatec.video.GuideVideoApi;
import java.util.ArrayList;

/**
 * Analysis screen for a recorded video. It handles playback, seeking, the analyser tools panel and
 * colour-tape settings, and it rotates the screen on request.
 */
public class ZC08AnalyzeVideoActivity extends BaseActivity implements KParameterView.ParameterListener, ColoredTapeView.OnColoredTapeListener, DialogInterface.OnDismissListener, View.OnClickListener, ViewPager.OnPageChangeListener, CallbackView {

    private Context mContext;

    private GuideVideoApi mGuideJni;
    private ManagerAnalyser mManagerAnalyser;
    private ArrayList<AnalysersInterface> analysersInterfaceList;
    private AnalyserDetailPopupWindow mAnalyserDetailPopupWindow;
    private DelectAnalyserPopupWindow mDelectAnalyserPopupWindow;
    private float mDownX;
    private AbsoluteLayout.LayoutParams mLParams;
    private boolean isMove = false;
    private boolean isExtend = false;
    private boolean isTouch;
    private boolean isManualClose;
    private FocusImageView mExpendImageView;
    private LinearLayout mMoevedLinearLayout;
    private int mParamsX;
    private CustomButtonView mObjectButtonView;
    private CustomButtonView mParamButtonView;
    private FrameLayout mClearAnalyzeLayout;
    private TextView mClearTv;
    private ImageView mClearIv;

    private RelativeLayout mLinemenuLayout;
    private LineMenu mLineMenu;
    private PopupWindow mPalletPopupWindow;
    private ClickImageView mBackClickImageView;
    private TextView mTempDiffTextView;
    private ImageView mTempDiffImageView;
    private GridView mGLGridView;
    private boolean isLandscape;
    private boolean isDeltaTMode;
    private boolean isLock;
    private ImageView mControlExpandCollect;
    private ImageView mControlVideoImg;
    private ImageView mMenuButton;
    private ColoredTapeView mColoredTapeView;
    private AnalyserIfrCameraShow mVideoShow;
    private VideoSeekBar2 mVideoSeekBar;
    /**
     * Taps on the play/pause control that this interceptor rejects are dropped, so quick repeated
     * taps cannot toggle playback twice.
     */
    private FastCallkInterceptor mClickCallkInterceptor = new FastCallkInterceptor(1000);
    private VideoHeader videoHeader;
    /**
     * Volatile so that a change made on the UI thread is seen by any other thread that reads it.
     */
    private volatile boolean isPlaying = true;
    private boolean refreshComplete = true;
    private AnalyzePalletAdapter mPalletGLAdapter;
    private ClickImageView mPalletBack;
    private int[] customColorArray;
    private int[] paletteArr;
    private int currentPalletIndex;
    private int normalColorTapeCount;
    private HsbDialog mCustomColorTapeDialog;
    private int h;
    private int s;
    private int b;

    private boolean mIsLand = false;
    /**
     * 上次方向切换标志时间，用于回调2秒后才能再次点击
     */
    private long LastOrientationChangeFlagTime;
    //点击事件标志
    private boolean mClick = false;
    private boolean mClickLand = true;
    private boolean mClickPort = true;

    private int[] colorPaltterIDs;

    private void setListener() {

        // The requested orientation is the opposite of the current isLandscape. The view is torn
        // down before the request, and mClickLand/mClickPort record which direction this click
        // asked for.
        mControlExpandCollect.setOnClickListener((v) -> {
            //屏幕方向切换
            if (checkOrientationChangeFlag()) {
                mClick = true;
                mIsLand = isLandscape;
                if (!mIsLand) {
                    orientationChangeDestory();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mIsLand = true;
                    mClickLand = false;

                } else {
                    orientationChangeDestory();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mIsLand = false;
                    mClickPort = false;
                }
            }
        });

        mVideoShow.setAnalyserModifiedListener(new AnalyserIfrCameraShow.AnalyserModifiedListener() {
            @Override
            public void onAnalyserLongClicked(AnalysersInterface analysersInterface) {
                // The popup opens only while paused and only when the activity is not finishing.
                // The analyser is cast to ImageView as the anchor, and -135 offsets the popup from
                // centre.
                if (!isFinishing() && !isPlaying) {
                    mAnalyserDetailPopupWindow.setAnalysersInterface(analysersInterface);
                    mAnalyserDetailPopupWindow.showAtLocation((ImageView) analysersInterface, Gravity.CENTER, 0, -135);
                }
            }

            @Override
            public void onAnalyserMoved(AnalysersInterface analysersInterface) {
                updateAnalyserTemperature(false);
            }

            @Override
            public void onAnalyserDeltaTemp() {
                updateAnalyserTemperature(false);
            }

            @Override
            public boolean isLockAndInArea(MotionEvent event) {
                if (null != mColoredTapeView) {
                    int top = mVideoShow.getTop();
                    // Touch Y is relative to the video view, so its top is added before the tape
                    // view tests the point.
                    return mColoredTapeView.isLockAndInArea(event.getAction(), event.getX(), event.getY() + top);
                }
                return false;
            }
        });

        // 点击清除视图
        mClearAnalyzeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAnalyze();
            }
        });

        // 清除分析popupwindow消失的监听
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
                // With no current analyser, only the last one in the list is considered, and it is
                // removed only if it is selected. An empty list just shows a toast.
                AnalysersInterface cAnalysersInterface = mVideoShow.getmCurrentAnalyser();
                analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
                int size = analysersInterfaceList.size();
                if (cAnalysersInterface == null) {
                    if (size == 0) {
                        showToast(R.string.no_analysis_please_add);
                    }
                    if (size > 0) {
                        AnalysersInterface mAnalysersInterface = analysersInterfaceList.get(size - 1);
                        if (mAnalysersInterface.isSelect()){
                            mManagerAnalyser.removeAnalyser(mAnalysersInterface);
                            // Removing the only analyser also collapses the tools panel.
                            if (size == 1){
                                //点击的是当前选中的 并且 数据数组中除当前分析只有它自己了=> 收回根据内容切换按钮的展示
                                retractView();
                            }
                            // Any removal turns off the temperature-difference display and
                            // releases the move lock.
                            if (isDeltaTMode) {
                                mVideoShow.setDiffTempMode(false);
                                mVideoShow.setLockMove(false);
                                mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                                mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                            }

                        }else{
                            showToast(R.string.please_select_analyze_to_delect);
                        }

                    }
                }else {
                    if (size == 1){
                        //点击的是当前选中的 并且 数据数组中除当前分析只有它自己了=> 收回根据内容切换按钮的展示
                        retractView();
                    }
                    mManagerAnalyser.removeAnalyser(cAnalysersInterface);
                    if (isDeltaTMode) {
                        mVideoShow.setDiffTempMode(false);
                        mVideoShow.setLockMove(false);
                        mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                        mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                // Temperatures are refreshed and the popup closed whichever branch ran, including
                // when nothing was removed.
                updateAnalyserTemperature(false);
                mDelectAnalyserPopupWindow.dismiss();
            }
        });

        // 各种分析的返回
        mBackClickImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 点击选中分析按钮
        mObjectButtonView.setOnButtonClickListener(new CustomButtonView.OnButtonClickListener() {
            @Override
            public void onClick() {
                mParamButtonView.setParamButtonUnSelected();
                switchToObjectButton();
            }
        });

        // 点击分析工具按钮
        mParamButtonView.setOnButtonClickListener(new CustomButtonView.OnButtonClickListener() {
            @Override
            public void onClick() {
                mObjectButtonView.setObjButtonUnSelected();
                switchToParamButton();
            }
        });

        // 监听分析界面中间的收缩点击
        mExpendImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The touch listener sets isTouch on every event, so a click that ends a touch
                // sequence only clears the flag. The open/close decision was already made in
                // ACTION_UP.
                if (!isTouch) {
                    if (isExtend) {
                        retractView();
                    } else {
                        extendsView();
                    }
                } else {
                    isTouch = false;
                }
            }
        });

        // 监听分析界面中间的拖拽View切换分析和分析工具界面
        mExpendImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isTouch = true;
                // The panel's x runs from mParamsX (fully retracted, negative) up to 0 (fully
                // extended). Movements of 10 px or less are ignored.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:  //按下的状态
                        mDownX = event.getX();
                        mExpendImageView.setAlpha(0.3f);
                        break;

                    case MotionEvent.ACTION_MOVE:   //移动
                        float moveX = event.getX();
                        if (Math.abs((int) (moveX - mDownX)) > 10) {
                            // With mParamsX = -300, x = 0 and a 50 px drag left, i = -50. A drag
                            // that would give -350 is clamped to -300, and any positive value
                            // becomes 0.
                            int i = (int) (moveX - mDownX + (int) mLParams.x);
                            if (i <= 0) {
                                if (i < mParamsX){
                                    i = mParamsX;
                                }
                            } else {
                                i = 0;
                            }
                            mLParams.x = i;
                            mMoevedLinearLayout.setLayoutParams(mLParams);
                            isMove = true;
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        mExpendImageView.setAlpha(1f);
                        if (isMove) {
                            // The snap threshold is a fifth of the negative range. With mParamsX =
                            // -300 it is -60: positions at -60 or above open the panel, lower ones
                            // close it.
                            if (mLParams.x >= mParamsX / 5) {
                                animation(mLParams.x, 0f);
                                extendsView();
                            } else {
                                if (mLParams.x < mParamsX / 5) {
                                    playAnimation();
                                    retractView();
                                    isManualClose = true;
                                }
                            }
                            isMove = false;
                        } else {
                            // A tap without a drag toggles the panel only when it sits at one end.
                            // A panel left partway only animates.
                            playAnimation();
                            if (mLParams.x == 0) {
                                retractView();
                                isManualClose = true;
                            } else {
                                if (mLParams.x == mParamsX) {
                                    extendsView();
                                }
                            }
                        }
                        break;
                }
                // The return value comes from the activity's own onTouchEvent, not from the drag
                // handling above.
                return ZC08AnalyzeVideoActivity.super.onTouchEvent(event);
            }
        });

        mControlVideoImg.setOnClickListener((v) -> {
            if (mClickCallkInterceptor.shouldIntercept()) {
                return;
            }
            // refreshComplete means playback is not in progress, so the decoder is reinitialised
            // and started again. Otherwise the tap toggles play and pause.
            if (refreshComplete) {
                init();
                startPlayThread();
            } else {
                isPlaying = !isPlaying;
                if (isPlaying){
                    startPlayThread();
                    // Resuming playback always leaves temperature-difference mode and restores the
                    // object controls.
                    if (isDeltaTMode) {
                        isDeltaTMode = false;
                        mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                        mTempDiffTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        mVideoShow.setDiffTempMode(false);
                        mVideoShow.setLockMove(false);
                        updateAnalyserTemperature(false);
                        checkObjects(!isDeltaTMode);
                    }
                }else {
                    pausePlayThread();
                }


            }
        });

        mVideoSeekBar.setOnchangedListen(new VideoSeekBar2.LineViewChangedListen() {
            @Override
            public void onChangedListen(float slidePosition2) {
                seekToPercentVideo(true, slidePosition2);
            }

            @Override
            public void onChangingListen(float slidePosition2) {

            }
        });

        // 点击切换颜色条的控制
        mGLGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setColoredTape(position);
            }
        });

        // 颜色条的自定义应用监听
        mPalletGLAdapter.setOnItemApplyClickListener(new AnalyzePalletAdapter.OnItemClickApplyListener() {
            @Override
            public void onApplyClick() {
                // The custom palette sits at index normalColorTapeCount, right after the built-in
                // ones. colorPaltterIDs therefore needs at least normalColorTapeCount + 1 entries.
                currentPalletIndex = normalColorTapeCount;
                paletteArr = customColorArray;
                // Saved hue, saturation and brightness replace the fields, and the current values
                // are used when nothing is stored.
                h = SharedPrefsUtils.getIntValue(mContext, "hue", h);
                s = SharedPrefsUtils.getIntValue(mContext, "saturation", s);
                b = SharedPrefsUtils.getIntValue(mContext, "brightness", b);

                mPalletGLAdapter.setCurrentItem(normalColorTapeCount);
                mColoredTapeView.setCurrentIndex(currentPalletIndex);
                mPalletPopupWindow.dismiss();
                handler.sendEmptyMessage(292);

            }

            @Override
            public void onCustomClick() {
                mCustomColorTapeDialog.setPalletIndexId(colorPaltterIDs[normalColorTapeCount]);
                mCustomColorTapeDialog.show();
            }
        });

        // 自定义颜色条对话框关闭的监听
        mCustomColorTapeDialog.setHsbDialogListener(new HsbDialog.HsbDialogListener() {
            @Override
            public void hsbDialogDismiss(int[] args) {
                // The dialog result only updates the custom palette entry. It takes effect when
                // Apply is pressed.
                customColorArray = args;
                //添加自定义的图片
                addCustomBitmapBean();
                //刷新gridview
                mPalletGLAdapter.notifyDataSetChanged();
            }
        });

        // 颜色条的popupwindow返回的监听
        mPalletBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPalletPopupWindow.dismiss();
            }
        });

        // 颜色条菜单点击事件的监听
        mLineMenu.setOnMenuItemClickListener(new LineMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                mLinemenuLayout.setBackgroundResource(R.color.transparent);
                // Menu positions are 0 palette picker, 1 low range, 2 high range, 3 lock toggle.
                switch (position) {
                    case 0:
                        //颜色条的选择
                        mMenuButton.setBackgroundResource(R.drawable.color_tape_menu);
                        mPalletPopupWindow.showAtLocation(mLineMenu, Gravity.BOTTOM, 0, 0);
                        break;

                    case 1:
                        // Range changes are applied only when checkNoIsoTherm allows them.
                        if (checkNoIsoTherm()) {
                            setColoredTapTempRange(ColoredTapTempRange.LOW);
                            handler.sendEmptyMessage(292);
                        }

                        break;

                    case 2:
                        if (checkNoIsoTherm()) {
                            setColoredTapTempRange(ColoredTapTempRange.HIGH);
                            handler.sendEmptyMessage(292);
                        }

                        break;

                    case 3:
                        // 锁的控制
                        if (mColoredTapeView.isLock()) {
                            isLock = false;
                            mColoredTapeView.setLock(isLock);
                            mMenuButton.setBackgroundResource(R.drawable.unlock_img);
                            handler.sendEmptyMessage(292);

                        } else {

                            if (checkNoIsoTherm()) {
                                isLock = true;
                                mColoredTapeView.setLock(isLock);
                                mMenuButton.setBackgroundResource(R.drawable.lock_img);

                            }

                        }
                        break;
                }
            }

            @Override
            public void onOpenMenu(View view, boolean status, int type) {
                // Only menu type 3 changes icons. The lock item shows the action a tap will
                // perform, so a locked tape shows the unlock icon.
                if (type == 3) {
                    if (status) {
                        mMenuButton.setBackgroundResource(R.drawable.close);
                        mLinemenuLayout.setBackgroundResource(R.drawable.corners);
                        if (mColoredTapeView.isLock()) {
                            view.setBackgroundResource(R.drawable.unlock_img);
                        } else {
                            view.setBackgroundResource(R.drawable.lock_img);
                        }
                    } else {
                        mMenuButton.setBackgroundResource(R.drawable.open);
                        mLinemenuLayout.setBackgroundResource(R.color.transparent);
                    }
                }
            }
        });
    }
    /**
     * 判断屏幕切换标志
     */
    private boolean checkOrientationChangeFlag() {
        // While playback is still running (refreshComplete false), rotation is allowed at most
        // once every 2000 ms. Otherwise it is always allowed, and the timestamp is still
        // refreshed.
        long nowTime = System.currentTimeMillis();
        if (!refreshComplete) {
            if (nowTime - LastOrientationChangeFlagTime > 2000) {
                LastOrientationChangeFlagTime = nowTime;
                return true;
            } else {
                return false;
            }
        }
        LastOrientationChangeFlagTime = nowTime;
        return true;
    }


    private float seekToPercentUI() {
        // The position is a fraction of the duration. For example, timestamp 30000 with duration
        // 120000 gives 0.25. A zero duration gives NaN or Infinity from the float division.
        float slidePosition2 = 1.0f * videoHeader.video_timestamp / videoHeader.video_duration;

        // The timestamp is divided by 1000 before it is formatted for the seek bar label.
        String curPlayTime = GuideDateUtils.guideMillisecondsToString(videoHeader.video_timestamp / 1000L);
        mVideoSeekBar.setslidePosition(slidePosition2, curPlayTime);
        return slidePosition2;
    }


    private void seekToPercentVideo(boolean preview, float slidePosition2) {

        // Seek-bar drags always pass true, so a seek leaves playback paused.
        if (preview) {
            pausePlayThread();
        }

        // Maps the fraction back to a decoder position. For example, 0.25 of 120000 rounds to
        // 30000.
        int position = Math.round(videoHeader.video_duration * slidePosition2);
        mGuideJni.decoderSeek(position);
    }

}
