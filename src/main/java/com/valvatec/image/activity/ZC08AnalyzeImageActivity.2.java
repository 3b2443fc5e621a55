package com.valvatec.image.activity;

import android.content.DialogInterface;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.dialog.IntegerWheelDialog;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.XmlSettingUtils;
import com.valvatec.capp.utils.t664.ConvertUtils;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.image.view.KParameterView;
import com.valvatec.infrared.temp.helper.ITAHelper;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.infrared.temp.utils.TempUtils;
import com.valvatec.ita.BaseITACallback;
import com.valvatec.ita.io.EnumITAFieldAngle;
import com.valvatec.ita.io.EnumITAPixelFormat;
import com.valvatec.ita.io.EnumITARange;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.ndt.capp.R;

public class ZC08AnalyzeImageActivity extends BaseActivity implements
        IntegerWheelDialog.OnTextChangListener, DialogInterface.OnDismissListener, ColoredTapeView.OnColoredTapeListener, KParameterView.ParameterListener {
    private RelativeLayout mLinemenuLayout;
    //解析操作类
    private ITAHelper mITAHelper;
    //红外图像信息
    private T664IrParams mGuideIrImageBaseInfo;
    //帧头信息
    private FPGATransferParameter mFPGATransferParams;

    private AnalyserIfrCameraShow mAnalyserIfrCameraShow;
    //Y16原始数据
    private short[] y16Shorts;
    //Y16帧头数据
    private short[] y16HeadShorts;
    private String mVersionName;
    private String ifrImagePath;

    private boolean isT664 = false;

    private Rect pathTouchBounds;
    private Point[] dstPoints;
    private RelativeLayout rlColorTape;
    /**
     * Saved isotherm settings keep positions in this array, so reordering it changes the colors
     * they select.
     */
    private int[] colorArrays = {R.color.red, R.color.orange, R.color.yellow, R.color.green, R.color.blueness, R.color.blue, R.color.purple, R.color.magenta, R.color.white, R.color.pink};

    //等温色
    private int mHighIsothermColor;
    private int mMiddleIsothermColor;
    private int mLowIsothermColor;

    /**
     * Mapped touch coordinates are divided by this factor.
     */
    private int scale = 1;

    private void getIrBaseData() {
        isT664 = T664IrParamsUtils.getInstance().isT664File(ifrImagePath);

        if (isT664) {
            mGuideIrImageBaseInfo = T664IrParamsUtils.getInstance().openFile(ifrImagePath);
            if (mGuideIrImageBaseInfo != null && mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.getY16HeadData() != null) {
                y16Shorts = mGuideIrImageBaseInfo.descriptionData.getY16ShortData();
                if (mGuideIrImageBaseInfo.descriptionData.getY16HeadData() != null) {
                    // Two bytes make one short. A 512-byte head gives 256 shorts, and an odd
                    // trailing byte is dropped by the integer division.
                    y16HeadShorts = new short[mGuideIrImageBaseInfo.descriptionData.getY16HeadData().length / 2];
                    ConvertUtils.byteArray2ShortArray(mGuideIrImageBaseInfo.descriptionData.getY16HeadData(), y16HeadShorts);
                }

                //转为帧头参数
                if (mFPGATransferParams == null) {
                    mFPGATransferParams = new FPGATransferParameter();
                }

                //先解析帧头
                parseParam();
            }

            if (mGuideIrImageBaseInfo.descriptionData != null &&
                    mGuideIrImageBaseInfo.descriptionData.otherInfos != null &&
                    !TextUtils.isEmpty(mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName)) {
                // The version name in the file takes priority and productorType is the fallback.
                // It then decides the menu layout, the config asset and the ITAHelper setup.
                mVersionName = mGuideIrImageBaseInfo.descriptionData.otherInfos.versionName;
            } else {
                mVersionName = mGuideIrImageBaseInfo.productorType;
            }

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


            // The cold/hot status is -1 when no frame header was parsed.
            mITAHelper = new ITAHelper(mGuideIrImageBaseInfo.getIrWidth(), mGuideIrImageBaseInfo.getIrHeight(), mVersionName, mFPGATransferParams == null ? -1 : mFPGATransferParams.getColdHotStatus(), new BaseITACallback() {
                @Override
                public byte[] ReadConfig(int i, long l) {
                    // The first matching model wins. Any name that matches none of the checks uses
                    // the ZC08A config.
                    if (DeviceUtils.isZC08B(mVersionName)) {
                        return TempUtils.readAssetsFile2Bytes("ita_ZC08B.conf");
                    } else if
                    (DeviceUtils.isZC16(mVersionName)) {
                        return TempUtils.readAssetsFile2Bytes("ita_ZC16.conf");
                    } else if (DeviceUtils.isZC17(mVersionName)) {
                        return TempUtils.readAssetsFile2Bytes("ita_ZC17A.conf");
                    } else if (DeviceUtils.isZC12(mVersionName)) {
                        return TempUtils.readAssetsFile2Bytes("ita_ZC12A.conf");
                    } else {
                        return TempUtils.readAssetsFile2Bytes("ita_ZC08A.conf");
                    }
                }

                @Override
                public byte[] ReadCurveData(int i, EnumITAFieldAngle enumITAFieldAngle, EnumITARange enumITARange, int i1, long l) {
                    // Curve data always comes from the file's own base64 string, whatever
                    // arguments are passed.
                    return Base64.decode(mGuideIrImageBaseInfo.descriptionData.measure_param.curveBase64, Base64.NO_WRAP);
                }
            });
            mITAHelper.createCurvData(mGuideIrImageBaseInfo.descriptionData.measure_param);
            mITAHelper.setImageParam(EnumITAPixelFormat.ITA_RGB888, 1.0f, mVersionName);
        } else {
            // Files that are not T664 cannot be analyzed here, so the activity closes.
            finish();
        }
    }

    public Rect getPathTouchBounds() {
        return pathTouchBounds;
    }

    public Point[] getDstPoints() {
        return dstPoints;
    }

    /**
     * 图片区域
     *
     * @param pathTouchBounds
     */
    public void setPathTouchBounds(Rect pathTouchBounds, Point[] points) {

        Matrix dstMatrix = new Matrix();
        // The current matrix maps image to view, so its inverse turns touch coordinates back into
        // image pixel coordinates.
        mAnalyserIfrCameraShow.getcurrentMatrix().invert(dstMatrix);

        float[] src = new float[]{pathTouchBounds.left, pathTouchBounds.top, pathTouchBounds.right, pathTouchBounds.bottom};
        float[] dst = new float[4];
        dstMatrix.mapPoints(dst, src);
        // The bounds are only the two corner points, so they stay a valid rect when the view
        // matrix is scale plus translate. For example, a matrix of scale 2 and shift (10,0) maps
        // view point (30,40) back to (10,20). Dividing by scale 1 leaves it unchanged, and the int
        // cast truncates.
        this.pathTouchBounds = new Rect((int) (dst[0] / scale), (int) (dst[1] / scale), (int) (dst[2] / scale), (int) (dst[3] / scale));
        dstPoints = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            float[] oldDst = new float[2];
            dstMatrix.mapPoints(oldDst, new float[]{points[i].x, points[i].y});
            dstPoints[i] = new Point((int) (oldDst[0] / scale), (int) (oldDst[1] / scale));
        }
    }

    private void initIsothermColor() {
        XmlSettingUtils xmlSettingUtils = XmlSettingUtils.getInstance();
        // Stored values are indexes into colorArrays and must be 0 to 9. Any other value throws
        // when the array is indexed below.
        int color1 = xmlSettingUtils.getInt(XmlSettingUtils.HIGHT_ISOTHERM_COLOR, 0);
        int color2 = xmlSettingUtils.getInt(XmlSettingUtils.LOW_ISOTHERM_COLOR, 3);
        int color3 = xmlSettingUtils.getInt(XmlSettingUtils.MIDDLE_ISOTHERM_COLOR, 2);
        mHighIsothermColor = getResources().getColor(colorArrays[color1]);
        mLowIsothermColor = getResources().getColor(colorArrays[color2]);
        mMiddleIsothermColor = getResources().getColor(colorArrays[color3]);
    }
}
