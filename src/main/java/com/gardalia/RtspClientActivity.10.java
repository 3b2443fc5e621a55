package com.gardalia;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.blankj.utilcode.util.ToastUtils;
import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.activity.analyze.utils.DrawBitmapMarkHelper;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.activity.home.view.ModeSwitchView;
import com.valvatec.capp.adapter.PalletGLAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.cache.ImageFileCache;
import com.valvatec.capp.db.DbFile;
import com.valvatec.capp.db.dbhelper.FileHelper;
import com.valvatec.capp.dialog.ComplexHsbDialog;
import com.valvatec.capp.dialog.DialogCircleProgress;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.dialog.PathTouchDialog;
import com.valvatec.capp.http.ClientManager;
import com.valvatec.capp.model.CursorInfo;
import com.valvatec.capp.model.CursorsInfo;
import com.valvatec.capp.utils.ConvertUnitUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.FileUtil;
import com.valvatec.capp.utils.ImgUtil;
import com.valvatec.capp.utils.LogUtil;
import com.valvatec.capp.utils.SdCardUtils;
import com.valvatec.capp.utils.XmlUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.guidelibrary.RtspGuideCameraSurface;
import com.valvatec.infrared.temp.helper.RealTimeCalcTempHelper;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.PathView;
import com.valvatec.modules.analyser.enumeration.AnalyserType;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.ndt.capp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class RtspClientActivity extends BaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener, PalletGLAdapter.OnGuideItemClickApplyListener, ColoredTapeView.OnColoredTapeListener, ViewPager.OnPageChangeListener, DialogInterface.OnDismissListener, ModeSwitchView.ModeTypeInterface, ServiceConnection, RtspGuideCameraSurface, T664SaveCallback {
    private Context mContext;
    private Intent rtspIntent;
    private GuideCameraConfig guideCameraConfig;
    // 温度单位(1:华氏度)
    private int tempUnit;
    private String mVideoName;
    private AnalyserIfrCameraShow mAnalyserIfrCameraShow;
    private File mVideoFile;
    private boolean isIsothermMode, isDeltaTMode;
    private ColoredTapeView mColoredTapeView;
    private Intent mSpeechIntent;
    private String centreTarget;
    private String maxtarget;
    private String mintarget;
    private IntegerWheelDialog integerWheelDialog;
    private int mPhotoVideoType = 1;
    private Handler mHandler;
    private int videoType;
    private boolean isScoping = false;
    private DialogCircleProgress mProgressDialog;
    private ComplexHsbDialog mHsbDialog;
    private PopupWindow mPalletPopupWindow;
    // 最高等温线颜色
    private int hightIsothermColor;
    // 中间等温线颜色
    private int middleIsothermColor;
    // 最低等温线颜色
    private int lowIsothermColor;
    private Bitmap mDefaultBitmap;
    private String mImageVideoPath;
    private String mRecentImgPath;
    private ClickImageView mRecentImgView;
    private DrawBitmapMarkHelper mDrawBitmapMarkHelper;
    private CursorsInfo mCursorsInfo;
    private RealTimeCalcTempHelper mRealTimeCalcUtils;
    // 最高温点
    private PointF maxTemperaturePoint;
    // 最低温点
    private PointF minTemperaturePoint;
    // 红外图像数据宽
    private int ifrNormalWidth;
    // 红外图像数据高
    private int ifrNoramlHeight;
    private ManagerAnalyser mManagerAnalyser;
    private boolean isExtend = false;
    private FrameLayout mClearAnalyzeLayout;
    private FrameLayout mPreviewTextureViewParent;
    private Handler mainHandler = new Handler();
    private int viewPagerPosition = 0;
    private ServiceConnection mServiceConnection;
    ArrayList<AnalysersInterface> analysersInterfaceList;
    private ImageView mTempDiffImageView;
    private TextView mTempDiffTextView;
    private boolean requestPermissionsIng;
    private Timer dimmenListTimer;
    /**
     * Cap on all analysers together, checked before any new one is added.
     */
    private static int ALL_ANALYSER_NUM_MAX = 35;
    private Intent mLocationIntent;

    /**
     * 绘制最近拍摄的一张图片
     */
    private void loadRectImg() {
        // The default image is a square of img_size pixels and is what callers get when no recent
        // capture can be shown.
        int size = getResources().getDimensionPixelSize(R.dimen.img_size);
        mDefaultBitmap = ImageFileCache.getImageById(R.drawable.default_img, size, size);
        List<DbFile> list = FileHelper.getInstance().getAllAscByTimeDesc();
        if (list != null && list.size() != 0) {
            for (DbFile file : list) {
                String name = FileUtil.getFileNameWithoutExtension(file.getPath());
                // Only the first listed file whose base name contains "IRI" or "SRIR" is used, and
                // the loop stops there.
                if (name.contains("IRI") || name.contains("SRIR")) {
                    mImageVideoPath = file.getPath();
                    mRecentImgPath = SdCardUtils.getGuideFileThumbnallPath(mContext, file);
                    break;
                }
            }
        }
        mDefaultBitmap = getRecentBitmap(mRecentImgPath);
    }

    /**
     * Returns the default bitmap for a null path, a missing file or a failed decode. Otherwise it
     * returns a rounded-corner copy sized to the view's current width and height.
     */
    private Bitmap getRecentBitmap(String path) {
        if (path == null) {
            return mDefaultBitmap;
        } else {
            File file = new File(path);
            if (!file.exists()) {
                return mDefaultBitmap;
            }
        }
        Bitmap image = ImageFileCache.getImage(path, mRecentImgView.getWidth(), mRecentImgView.getHeight());
        if (image != null) {
            Bitmap bitmap = ImgUtil.makeRoundCorner(image);
            if (image != null && !image.isRecycled()) {
                image.isRecycled();
            }
            return bitmap;
        } else {
            return mDefaultBitmap;
        }
    }

    // 在红外图上绘制光标和分析对象
    private Bitmap drawMarkOnIrBitmap(Bitmap bitmap1) {
        mCursorsInfo.setHighCursor(new CursorInfo(true, new Point((int) maxTemperaturePoint.x, (int) maxTemperaturePoint.y), maxtarget));
        mCursorsInfo.setLowCursor(new CursorInfo(true, new Point((int) minTemperaturePoint.x, (int) minTemperaturePoint.y), mintarget));
        // The centre cursor sits at half the infrared data size, using integer division: a 256x192
        // frame puts it at (128, 96). It is shown only when the centre setting is on, while the
        // high and low cursors are always shown.
        mCursorsInfo.setCentreCursor(new CursorInfo(AppSettingManager.getCentreTStatus(mContext), new Point(ifrNormalWidth / 2, ifrNoramlHeight / 2), centreTarget));
        ArrayList<String> bitmapTargetList = new ArrayList<>();
        Bitmap bitmap = mDrawBitmapMarkHelper.drawMarkOnIrBitmap(bitmap1, mCursorsInfo, mManagerAnalyser.getAllAnalyser(), bitmapTargetList, mColoredTapeView, guideCameraConfig);
        return bitmap;
    }

    private Rect pathTouchBounds;
    private Point[] dstPoints;

    @Override
    public void onClick(View view) {
        // Every click is ignored until the stream has loaded. A load still in progress gives a
        // loading toast, and any other state gives a connection failure toast.
        if (isWifiConnectedRtspOpenY8Y16LoadSuccess() == false) {
            if (isWifiConnectedRtspOpenY8Y16Loading()) {
                showToast(R.string.app_lodding);
                return;
            } else {
                LogUtil.i("RtspClientActivity", "fail---3");
                showToast(R.string.app_connnect_fail);
                return;
            }
        }

        // Page order depends on the device. With isZC17, page 0 holds the analysers and page 1 the
        // temperature difference. Otherwise page 0 is isotherms, page 1 analysers and page 2
        // temperature difference. The two branches repeat the same logic and must be kept in step.
        if (DeviceUtils.isZC17()) {
            if (viewPagerPosition == 0) {
                // The total analyser cap is checked before extendsView, so a full set neither
                // expands the view nor adds anything. This also applies to the stroke button.
                if (mManagerAnalyser.getAllAnalyserNums() >= ALL_ANALYSER_NUM_MAX) {
                    showToast(R.string.all_analyser_num_max_tip);
                    return;
                }
                extendsView();
                switch (view.getId()) {
                    case R.id.guide_object_point://点
                        addAnalysers(AnalyserType.POINT);
                        break;
                    case R.id.guide_object_line://线
                        addAnalysers(AnalyserType.LINE);
                        break;
                    case R.id.guide_object_square://矩形
                        addAnalysers(AnalyserType.RECT);
                        break;
                    case R.id.guide_object_circle://圆
                        addAnalysers(AnalyserType.ELLIPSE);
                        break;
                    case R.id.guide_object_hexagon://多边形
                        addAnalysers(AnalyserType.HEXAGON);
                        break;
                    case R.id.iv_graphic_stroke_add://图形笔
                        // The stroke tool does nothing while delta-T mode is on.
                        if (isDeltaTMode)
                            return;
                        // At most 3 stroke (POLYGON) analysers are allowed, on top of the overall
                        // cap.
                        if (mManagerAnalyser.getAnalyserNums(AnalyserType.POLYGON) >= 3) {
                            ToastUtils.showShort(R.string.lib_common_item_stroke_analyser_num_max_tip);
                            return;
                        }
                        showPathTouchDialog();
                        break;
                }
            } else if (viewPagerPosition == 1 && view.getId() == R.id.guide_temp_diff_layout) {
                // Leaving delta-T mode always works. Entering it needs at least two analysers,
                // because the difference is taken between two objects.
                if (isDeltaTMode) {
                    isDeltaTMode = false;
                } else {
                    analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
                    if (analysersInterfaceList.size() < 2) {
                        showToast(R.string.please_add_2_analysis_objects_first);
                        return;
                    } else {
                        isDeltaTMode = true;
                        showToast(R.string.select_temp_diff_title);
                    }
                }
                // checkObjects receives false on entering delta-T mode and true on leaving it.
                checkObjects(!isDeltaTMode);
                if (isDeltaTMode) {
                    mClearAnalyzeLayout.setVisibility(View.GONE);
                    mTempDiffImageView.setImageResource(R.drawable.temp_diff_selected);
                    mTempDiffTextView.setTextColor(getResources().getColor(R.color.info_text_color));
                } else {
                    mClearAnalyzeLayout.setVisibility(View.VISIBLE);
                    mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                    mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));

                }
                mAnalyserIfrCameraShow.setDiffTempMode(isDeltaTMode);
                // Analysers cannot be moved while delta-T mode is on, and the view is told about
                // the mode before temperatures are refreshed.
                mAnalyserIfrCameraShow.setLockMove(isDeltaTMode);
                updateAnalyserTemperature();
            }
        } else {
            if (viewPagerPosition == 0) {
                // While the colored tape is locked, no isotherm can be changed.
                if (mColoredTapeView.isLock()) {//锁温
                    showToast(getResources().getString(R.string.lock_tip));
                    return;
                }

                switch (view.getId()) {
                    case R.id.guide_high_isotherm: {
                        setHighMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.High;
                        float maxTemp = mRealTimeCalcUtils.getMaxTemp();
                        float minTemp = mRealTimeCalcUtils.getMinTemp();
                        // The high threshold is the midpoint of the current frame. With max 40 and
                        // min 10 it is 25. It is converted with c2f only when tempUnit is 1.
                        isotherm.highTemperature = (maxTemp + minTemp) / 2;
                        if (tempUnit == 1)
                            isotherm.highTemperature = ConvertUnitUtils.c2f(isotherm.highTemperature);
                        isotherm.color = hightIsothermColor;
                        sendIsotherm(isotherm);
                        isIsothermMode = true;
                        break;
                    }
                    case R.id.guide_middle_isotherm: {
                        setMidMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.Middle;
                        float maxTemp = mRealTimeCalcUtils.getMaxTemp();
                        float minTemp = mRealTimeCalcUtils.getMinTemp();
                        // The band covers the middle third of the current range. With max 40 and
                        // min 10, low is 20 and high is 30.
                        isotherm.highTemperature = minTemp + (maxTemp - minTemp) * 2 / 3;
                        isotherm.lowTemperature = minTemp + (maxTemp - minTemp) * 1 / 3;
                        if (tempUnit == 1) {
                            isotherm.highTemperature = ConvertUnitUtils.c2f(isotherm.highTemperature);
                            isotherm.lowTemperature = ConvertUnitUtils.c2f(isotherm.lowTemperature);
                        }
                        isotherm.color = middleIsothermColor;
                        sendIsotherm(isotherm);
                        isIsothermMode = true;
                        break;
                    }
                    case R.id.guide_low_isotherm: {
                        setLowMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.Low;
                        float maxTemp2 = mRealTimeCalcUtils.getMaxTemp();
                        float minTemp2 = mRealTimeCalcUtils.getMinTemp();
                        // The low threshold is the same midpoint as the high isotherm, so with max
                        // 40 and min 10 it is 25.
                        isotherm.lowTemperature = (maxTemp2 + minTemp2) / 2;
                        if (tempUnit == 1)
                            isotherm.lowTemperature = ConvertUnitUtils.c2f(isotherm.lowTemperature);
                        isotherm.color = lowIsothermColor;
                        sendIsotherm(isotherm);
                        isIsothermMode = true;
                        break;
                    }
                    case R.id.guide_highlow_isotherm: {
                        setHighLowMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.HighLow;
                        float maxTemp = mRealTimeCalcUtils.getMaxTemp();
                        float minTemp = mRealTimeCalcUtils.getMinTemp();
                        // Same thirds as the middle band, but drawn with the high color plus the
                        // low color as otherColor.
                        isotherm.highTemperature = minTemp + (maxTemp - minTemp) * 2 / 3;
                        isotherm.lowTemperature = minTemp + (maxTemp - minTemp) * 1 / 3;
                        if (tempUnit == 1) {
                            isotherm.highTemperature = ConvertUnitUtils.c2f(isotherm.highTemperature);
                            isotherm.lowTemperature = ConvertUnitUtils.c2f(isotherm.lowTemperature);
                        }

                        isotherm.color = hightIsothermColor;
                        isotherm.otherColor = lowIsothermColor;
                        sendIsotherm(isotherm);
                        isIsothermMode = true;
                        break;
                    }
                    // An isotherm of type None is still sent, and isIsothermMode is cleared.
                    case R.id.guide_none_isotherm: {
                        setNoneMode();
                        Isotherm isotherm = new Isotherm();
                        isotherm.isothermType = Isotherm.IsothermType.None;
                        sendIsotherm(isotherm);
                        isIsothermMode = false;
                        break;
                    }
                }
            } else if (viewPagerPosition == 1) {
                if (mManagerAnalyser.getAllAnalyserNums() >= ALL_ANALYSER_NUM_MAX) {
                    showToast(R.string.all_analyser_num_max_tip);
                    return;
                }
                extendsView();
                switch (view.getId()) {
                    case R.id.guide_object_point://点
                        addAnalysers(AnalyserType.POINT);
                        break;
                    case R.id.guide_object_line://线
                        addAnalysers(AnalyserType.LINE);
                        break;
                    case R.id.guide_object_square://矩形
                        addAnalysers(AnalyserType.RECT);
                        break;
                    case R.id.guide_object_circle://圆
                        addAnalysers(AnalyserType.ELLIPSE);
                        break;
                    case R.id.guide_object_hexagon://多边形
                        addAnalysers(AnalyserType.HEXAGON);
                        break;
                    case R.id.iv_graphic_stroke_add://图形笔
                        if (isDeltaTMode)
                            return;
                        if (mManagerAnalyser.getAnalyserNums(AnalyserType.POLYGON) >= 3) {
                            ToastUtils.showShort(R.string.lib_common_item_stroke_analyser_num_max_tip);
                            return;
                        }
                        showPathTouchDialog();
                        break;
                }
            } else if (viewPagerPosition == 2 && view.getId() == R.id.guide_temp_diff_layout) {
                if (isDeltaTMode) {
                    isDeltaTMode = false;
                } else {
                    analysersInterfaceList = mManagerAnalyser.getAllAnalyser();
                    if (analysersInterfaceList.size() < 2) {
                        showToast(R.string.please_add_2_analysis_objects_first);
                        return;
                    } else {
                        isDeltaTMode = true;
                        showToast(R.string.select_temp_diff_title);
                    }
                }
                checkObjects(!isDeltaTMode);
                if (isDeltaTMode) {
                    mClearAnalyzeLayout.setVisibility(View.GONE);
                    mTempDiffImageView.setImageResource(R.drawable.temp_diff_selected);
                    mTempDiffTextView.setTextColor(getResources().getColor(R.color.info_text_color));
                } else {
                    mClearAnalyzeLayout.setVisibility(View.VISIBLE);
                    mTempDiffImageView.setImageResource(R.drawable.temp_diff_normal);
                    mTempDiffTextView.setTextColor(getResources().getColor(R.color.white));

                }
                mAnalyserIfrCameraShow.setDiffTempMode(isDeltaTMode);
                mAnalyserIfrCameraShow.setLockMove(isDeltaTMode);
                updateAnalyserTemperature();
            }
        }
    }

    private PathView pathTouchView;
    private int scale;

    /**
     * The view is retracted and isPathTouch is set before the dialog appears. The dialog closes
     * itself after 2000 ms, and closing it switches the path view's touch mode.
     */
    private void showPathTouchDialog() {
        retractView();
        isPathTouch = true;
        PathTouchDialog mPathTouchDialog = new PathTouchDialog(this, new PathTouchDialog.DismissListener() {
            @Override
            public void dismiss() {
                // This flips the current touch-path state instead of forcing it on, so each
                // dismiss alternates the mode.
                pathTouchView.setTouchPath(!pathTouchView.ismTouchPath(), new PathView.TouchPathListener() {
                    @Override
                    public void finish(Rect bounds, Point[] dstPoints) {
                        extendsView();
                        // Touch-path mode is switched off first. pathTouchBounds and dstPoints are
                        // then filled before addAnalysers(POLYGON) runs.
                        pathTouchView.setTouchPath(false, null);
                        setPathTouchBounds(bounds, dstPoints);
                        addAnalysers(AnalyserType.POLYGON);
                    }
                });
            }
        }).show();
        // This runs on mHandler, whose pending callbacks onDestroy removes, so the delayed dismiss
        // does not run after destroy.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPathTouchDialog.dismiss();
            }
        }, 2000);
    }

    /**
     * Turns a path drawn on screen into infrared data coordinates. The inverse of the current
     * display matrix undoes the zoom and pan, and dividing by scale brings the view pixels down to
     * data pixels. For example, with no zoom and scale 2, a right edge at 480 is stored as 240.
     */
    public void setPathTouchBounds(Rect bounds, Point[] dstPoints) {
        Matrix matrix = new Matrix();
        mAnalyserIfrCameraShow.getcurrentMatrix().invert(matrix);
        float[] src = new float[4];
        src[0] = bounds.left;
        src[1] = bounds.top;
        src[2] = bounds.right;
        src[3] = bounds.bottom;
        float[] dst = new float[src.length];
        matrix.mapPoints(dst, src);
        // The division happens in float and is then truncated by the int cast, so 479 / 2 gives
        // 239.
        pathTouchBounds = new Rect((int) (dst[0] / scale), (int) (dst[1] / scale), (int) (dst[2] / scale), (int) (dst[3] / scale));
        // The stored array is replaced on every call, so its length always matches the latest
        // path.
        this.dstPoints = new Point[dstPoints.length];

        for (int i = 0; i < dstPoints.length; i++) {
            float[] points = new float[2];
            matrix.mapPoints(points, new float[]{dstPoints[i].x, dstPoints[i].y});
            this.dstPoints[i] = new Point((int) (points[0] / scale), (int) (points[1] / scale));
        }
    }

    @Override
    protected void onPause() {
        // While requestPermissionsIng is set, the timer, recording, preview and service are all
        // left running through this pause.
        if (!requestPermissionsIng) {
            dimmenListTimer.purge();
            dimmenListTimer.cancel();
            dimmenListTimer = null;
            Log.i("RtspClientActivity", "Guide_onpause");
            // Recording is stopped before the preview views are removed and the service is
            // unbound.
            if (isScoping) {
                stopScope(mVideoFile, mVideoName, videoType);
            }
            mPreviewTextureViewParent.removeAllViews();

            // This activity is itself the ServiceConnection used for the stream service, so it is
            // unbound and then the service is stopped.
            unbindService(RtspClientActivity.this);
            stopService(rtspIntent);
            mDefaultBitmap = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending runnables on both handlers, such as the path dialog's delayed dismiss, so
        // none of them runs against a destroyed activity.
        mainHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        // The photo/video type is saved under "keyPhotoVideoType".
        XmlUtils.getInstance().putInt("keyPhotoVideoType", mPhotoVideoType);
        // The speech service is unbound and stopped only when its connection exists.
        if (mServiceConnection != null) {
            unbindService(mServiceConnection);
            stopService(mSpeechIntent);
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (integerWheelDialog != null && integerWheelDialog.isShowing()) {
            integerWheelDialog.dismiss();
        }

        if (mHsbDialog != null) {
            mHsbDialog.dismiss();
        }

        if (mPalletPopupWindow != null && mPalletPopupWindow.isShowing()) {
            mPalletPopupWindow.dismiss();
        }

        // The singleton's references to this screen's views are cleared so they are not held after
        // destroy.
        ClientManager.getInstance().setmPalletView(null);
        ClientManager.getInstance().setmColoredTapeView(null);
        if (mLocationIntent != null) {
            stopService(mLocationIntent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first collapses the extended panel, and only a second press reaches the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isExtend) {
            retractView();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private boolean isPathTouch;

}
