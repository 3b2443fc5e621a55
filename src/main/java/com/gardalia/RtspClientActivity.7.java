package com.gardalia;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.blankj.utilcode.util.GsonUtils;
import com.valvatec.capp.MainApp;
import com.valvatec.capp.activity.home.bean.AllMeasureParam;
import com.valvatec.capp.activity.home.bean.BaseMeasureParam;
import com.valvatec.capp.activity.home.view.ModeSwitchView;
import com.valvatec.capp.adapter.PalletGLAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.FilterColorBean;
import com.valvatec.capp.db.DbFile;
import com.valvatec.capp.db.dbhelper.FileHelper;
import com.valvatec.capp.dialog.DialogCircleProgress;
import com.valvatec.capp.model.CalTempParameters;
import com.valvatec.capp.service.RtspClientService;
import com.valvatec.capp.utils.BitmapUtils;
import com.valvatec.capp.utils.ConvertUtils;
import com.valvatec.capp.utils.DateUtils;
import com.valvatec.capp.utils.FileUtil;
import com.valvatec.capp.utils.LogUtil;
import com.valvatec.capp.utils.SdCardUtils;
import com.valvatec.capp.utils.t664.PocketMedia;
import com.valvatec.capp.utils.t664.T664IrDescriptionData;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.capp.version.VersionConfigZC08;
import com.valvatec.guidelibrary.RtspGuideCameraSurface;
import com.valvatec.infrared.temp.helper.RealTimeCalcTempHelper;
import com.valvatec.infrared.temp.model.TempParameter;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.infrared.temp.utils.TempParameterConfigUtils;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.valvatec.rtsp.client.SyncPlayer;
import com.valvatec.rtsp.client.audio.PCMPlayer;
import com.valvatec.rtsp.client.frame.AFrame;
import com.valvatec.rtsp.client.frame.VFrame;
import com.valvatec.rtsp.client.frame.Y16Frame;
import com.valvatec.video.IrgdCustomParams;
import com.valvatec.video.IrgdCustomParams.DeviceParam;
import com.valvatec.video.io.DataAnalysisObjectInfo;
import com.valvatec.video.io.DataCoordinatePoint;
import com.valvatec.video.io.DataGuideDeviceInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class RtspClientActivity extends BaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener, PalletGLAdapter.OnGuideItemClickApplyListener, ColoredTapeView.OnColoredTapeListener, ViewPager.OnPageChangeListener, DialogInterface.OnDismissListener, ModeSwitchView.ModeTypeInterface, ServiceConnection, RtspGuideCameraSurface, T664SaveCallback {

    private Context mContext;
    private Handler mHandler;
    private Handler mainHandler = new Handler();

    private String imageFilePath;//照片保存路径
    private Location currentLocation;//照片中携带的定位信息
    private String imageFileName;
    private float ambientTemperature;
    private short centerY16;//y16中心点的数据
    private String mImageVideoPath;//录制视频的最新文件路径或拍摄照片的最新文件路径
    private Long imageTimeMillis;//照片的毫秒数
    private String mRecentImgPath;//记录图片最新路径

    private int ifrNoramlHeight;
    private int ifrNormalWidth;

    private boolean isRtspOpenSuc = false;//是否成功打开rtsp
    private RtspClientService.RtspClientBinder mRtspClientBinder;
    private SyncPlayer mSyncPlayer;
    private PCMPlayer mPCMPlayer;
    private ManagerAnalyser mManagerAnalyser;
    private RealTimeCalcTempHelper mRealTimeCalcUtils;
    private FPGATransferParameter mFpgaTransferParams;
    private DataGuideDeviceInfo deviceInfo;//设备信息
    private String deviceType;
    private Isotherm mIsotherm;
    private int mBrightNess;
    private int mHue;
    private int mSaturation;
    private ManualDimmingStatus mManualDimmingStatus = ManualDimmingStatus.Auto;//当前自动手动模式
    private float tminMapping;//手动模式最小值
    private float tmaxMapping;//手动模式最大值
    private CalTempParameters mParameters;
    private int currentEmiss;
    private int currentEmissType;
    private int currentReflectT;
    private int currentHumidity;
    private int currentDistance;
    private ArrayList<FilterColorBean> mPalletList = new ArrayList<>();
    private Bitmap mDefaultBitmap;
    private DialogCircleProgress mSlapProgressDialog;
    private boolean isPhotoing = false;//是否正在拍照
    private int mCurrentPalletIndex = 0;// 调色板号
    private int mSavePletteIndex = 0;// 调色板号
    private boolean isCustomPalette = false;
    private int customPaletteIndex = -1;

    public enum ManualDimmingStatus {
        Auto, // 自动调光
        Manual,// 手动调光
        HalfAuto//半手动
    }

    /**
     * Starts from the constructor values and overwrites them with the first entry whose lens, gear
     * and range all match. It returns those defaults unchanged when no full parameter set is
     * loaded, when the list is empty, or when nothing matches.
     */
    private TempParameter constructTempParameter(int tempRange, int iCamLens, int iMeasureGear, int blacklevel, int lowGrey, int scaleTemp1, int emiss) {
        TempParameter tempParameter = new TempParameter(tempRange, iCamLens, iMeasureGear, blacklevel, lowGrey, scaleTemp1, emiss);
        if (((VersionConfigZC08) MainApp.getMainApp().getGuideCameraConfig()).getAllMeasureParam() == null) {
            return tempParameter;
        }
        // 查询全量测温参数
        List<AllMeasureParam.Content> list = ((VersionConfigZC08)MainApp.getMainApp().getGuideCameraConfig()).getAllMeasureParam().getContents();
        for (int i = 0; i < list.size(); i++) {
            AllMeasureParam.Content content = list.get(i);
            int _iCamLens = content.getCamera_lens();
            int _iMeasureGear = content.getMeasure_gear();
            int _iTempRange = content.getMeasure_range().getIndex();
            // 查询比较
            if (_iCamLens == iCamLens && _iTempRange == tempRange && _iMeasureGear == iMeasureGear) {
                //赋值
                tempParameter.construct(content);
                break;
            } else {
                // Logs only once the last entry has also failed to match; an empty list logs
                // nothing.
                if (i == list.size() - 1) {
                    Log.d("constructTempParameter", "error not find measure param ");
                }
            }
        }
        return tempParameter;
    }

    /**
     * 从实时测温更新分析对象数据列表
     */
    @Override
    public Vector<DataAnalysisObjectInfo> getDataAnalysisObjectInfo() {
        // Returns an empty vector when no analyser manager exists. Once analysers exist,
        // mParameters must already be set.
        Vector<DataAnalysisObjectInfo> messageEntities = new Vector<DataAnalysisObjectInfo>();
        if (mManagerAnalyser != null) {

            ArrayList<AnalysersInterface> arrayList = mManagerAnalyser.getAllAnalyser();
            for (int j = 0; j < arrayList.size(); j++) {
                AnalysersInterface anal = arrayList.get(j);
                AnalyserBean analyserBean = anal.getAnalyserEntity();
                DataAnalysisObjectInfo saveAnalyser = new DataAnalysisObjectInfo();
                saveAnalyser.setName(anal.getTitle());// 取得控件名
                saveAnalyser.setAnalyserType(anal.getType().getType());// 设置封装对象 显示类型
                //以下为测温输入项
                saveAnalyser.setEmiss(mParameters.getEmiss());//发射率
                saveAnalyser.setEmissType(mParameters.getEmissType());//发射率类型
                saveAnalyser.setDistance((int) mParameters.getObjectDistance());//距离
                saveAnalyser.setHumidity(mParameters.getHumidity());//湿度
                saveAnalyser.setReflectTemp(mParameters.getReflectTemp());//反射温度
                //以下为测温输出项
                saveAnalyser.setMarkType(analyserBean.getMarkType().getType());// 获取测温对象种类
                // Temperatures are rounded to the nearest integer, so 36.5 becomes 37.
                saveAnalyser.setMaxTemp(Math.round(analyserBean.getTempMax()));// 设置最高温度
                saveAnalyser.setAvgTemp(Math.round(analyserBean.getTempAvg()));// 设置平均温度
                saveAnalyser.setMinTemp(Math.round(analyserBean.getTempMin()));// 设置最低温度
                //以下为对象报警属性
                saveAnalyser.setAlarmType(0);//报警类型：最高或最低
                // The alarm settings are fixed values here, not taken from the analyser.
                saveAnalyser.setAlarmMaxTemp(50);// 报警温度最大值
                saveAnalyser.setAlarmAvgTemp(20);// 报警平均温度
                saveAnalyser.setAlarmMinTemp(0);// 报警温度最小值
                PointF[] pointF = anal.getPositionPoint();
                int pointCount = pointF.length;// 点的总数
                Vector<DataCoordinatePoint> points = new Vector<DataCoordinatePoint>();// 点坐标
                for (int i = 0; i < pointCount; i++) {
                    // 循环取得所有点的坐标
                    points.add(new DataCoordinatePoint((int) pointF[i].x, (int) pointF[i].y));
                }
                saveAnalyser.setPoints(points);
                messageEntities.add(saveAnalyser);
            }
        }
        return messageEntities;
    }

    /**
     * 从界面视图中赋值
     */
    @Override
    public IrgdCustomParams getSaveIrgdParam() {
        //图像参数
        IrgdCustomParams paramsWrapper = new IrgdCustomParams();
        DeviceParam.VideoParam videoParam = new DeviceParam.VideoParam();
        videoParam.date_time = System.currentTimeMillis();
        videoParam.productor_type = deviceType;
        videoParam.ir_width = (int) ifrNormalWidth;
        videoParam.ir_height = (int) ifrNoramlHeight;
        paramsWrapper.device_param.video_param = videoParam;
        //测温参数列表
        ArrayList<DeviceParam.CurveParam> infosDatas = new ArrayList<>();
        Iterable<String> propertieList = TempParameterConfigUtils.getInstance(MainApp.getContext()).getPropertiesName();
        for (String name : propertieList) {
            BaseMeasureParam.MeasureCurve tempParamCurve = TempParameterConfigUtils.getInstance(MainApp.getContext()).getTempParameter(name);
            DeviceParam.CurveParam curveParam = new DeviceParam.CurveParam();
            // Base64 without trailing '=' padding.
            curveParam.curve_data = Base64.encodeToString(tempParamCurve.getCurve_data(), Base64.NO_PADDING);
            curveParam.curve_length = tempParamCurve.getCurve_length();
            curveParam.range = tempParamCurve.getTempRang();
            curveParam.len = tempParamCurve.getLens();
            curveParam.gear = tempParamCurve.getGear();
            // Degrees are stored ×10 as integers, so 36.5 becomes 365.
            curveParam.temp_max = tempParamCurve.getTemp_max() * 10;
            curveParam.temp_min = tempParamCurve.getTemp_min() * 10;
            // Runs before the overrides below, so the current reflect, emissivity, humidity,
            // distance and center values win over whatever this fills in.
            mRealTimeCalcUtils.getTempParams().constructIrgdCustomParams(curveParam);
            //设置反射 发射率  
            curveParam.getBaseContent().reflect_temp = (int) currentReflectT;
            // Stored ×100 and truncated, so 25.37 becomes 2537.
            curveParam.getBaseContent().shutter_start_temp = (int) (ambientTemperature * 100);
            curveParam.getBaseContent().center_y16 = centerY16;
            curveParam.getBaseContent().reflect_temp = (int) currentReflectT;
            curveParam.getBaseContent().emiss = (int) currentEmiss;
            curveParam.getBaseContent().emiss_type = (int) currentEmissType;
            curveParam.getBaseContent().humidity = (int) currentHumidity;
            curveParam.getBaseContent().distance = (int) currentDistance;
            infosDatas.add(curveParam);
        }
        paramsWrapper.device_param.measure_param = infosDatas;
        //图像渲染参数
        DeviceParam.MappingParam mappingParam = new DeviceParam.MappingParam();
        // Only Auto maps to 0; both Manual and HalfAuto are saved as 1.
        mappingParam.manual_mapping = mManualDimmingStatus == ManualDimmingStatus.Auto ? 0 : 1;
        // Stored ×10 and truncated toward zero, so 36.57 becomes 365.
        mappingParam.tmax_mapping = (int) (tmaxMapping * 10);
        mappingParam.tmin_mapping = (int) (tminMapping * 10);
        Log.d("getSaveIrgdParam", "tmax_mapping " + mappingParam.tmax_mapping + "   tmin_mapping    " + mappingParam.tmin_mapping);
        paramsWrapper.device_param.mapping_param = mappingParam;
        //等温线参数
        DeviceParam.IsoParam isoParam = new DeviceParam.IsoParam();
        // With no isotherm only the type is set, to None; the colors and limits keep their
        // defaults.
        if (mIsotherm == null) {
            isoParam.iso_type = Isotherm.IsothermType.None.getValue();
        } else {
            isoParam.iso_color = mIsotherm.color;
            isoParam.iso_othercolor = mIsotherm.otherColor;
            isoParam.iso_type = mIsotherm.isothermType.getValue();
            // Stored ×10 like the mapping limits.
            isoParam.iso_hightemperature = (int) (mIsotherm.highTemperature * 10);
            isoParam.iso_lowtemperature = (int) (mIsotherm.lowTemperature * 10);
        }
        paramsWrapper.device_param.iso_param = isoParam;
        //图像增强参数
        DeviceParam.PaletteParam palette = new DeviceParam.PaletteParam();
        palette.h = mHue;
        palette.s = mSaturation;
        palette.b = mBrightNess;
        //调色板参数
        if (isCustomPalette) {
            // The custom index is stored even when no list entry matches it; in that case both
            // palette arrays stay unset.
            palette.is_custom_palette = customPaletteIndex;
            if (isCustomPalette) {
                if (mPalletList != null && mPalletList.size() > 0) {
                    for (int i = 0; i < mPalletList.size(); i++) {
                        if (mPalletList.get(i).isCustom() && mPalletList.get(i).getmCustomId() == customPaletteIndex) {
                            //图片显示值
                            int tempLut[] = mPalletList.get(i).getPaletteArray();
                            int rgbArray[] = new int[tempLut.length];
                            for (int j = 0; j < tempLut.length; j++) {
                                // 交换红蓝通道
                                int pix = tempLut[j];
                                int blue = (pix & 0x000000ff) << 16;
                                int green = (pix & 0x0000ff00);
                                int red = (pix & 0x00ff0000) >> 16;
                                rgbArray[j] = blue & 0xff0000 | red & 0xff | green & 0x00ff00;
                            }
                            palette.palette_arr_img = tempLut;
                            palette.palette_arr = rgbArray;
                            break;
                        }
                    }
                }
            }
        } else {
            palette.is_custom_palette = 0;
        }
        palette.palette_index = mCurrentPalletIndex;
        palette.palette_standar_index = mSavePletteIndex;
        paramsWrapper.device_param.palette_param = palette;
        return paramsWrapper;
    }

    @Override
    public void PlayAFrame(AFrame audioFrame) {
        // Frames that arrive before the connection check passes are dropped, not queued.
        if (isWifiConnectedRtspOpenY8Y16LoadSuccess()) {
            if (mSyncPlayer != null) {
                mSyncPlayer.enqueueAudioQueue(audioFrame);
            }
        }
    }

    @Override
    public void playY16(Y16Frame y16Frame) {
        if (isWifiConnectedRtspOpenY8Y16LoadSuccess()) {
            if (mSyncPlayer != null) {
                mSyncPlayer.enqueueY16Queue(y16Frame);
            }
        }
    }

    @Override
    public void PlayPCM(int paramInt1, int paramInt2, int paramInt3) {
        if (isWifiConnectedRtspOpenY8Y16LoadSuccess()) {
            if (mPCMPlayer != null) {
                // The third argument passed in is ignored; 2 is always used.
                mPCMPlayer.start(paramInt1, paramInt2, 2);
            }
        }
    }

    @Override
    public void DisplayVFrame(VFrame videoFrame) {
        if (isWifiConnectedRtspOpenY8Y16LoadSuccess()) {
            if (mSyncPlayer != null) {
                mSyncPlayer.enqueueVideoQueue(videoFrame);
            }
        }
    }

    private boolean mY8Y16state;

    @Override
    public void onY8Y16Status(boolean rtspStatus) {
        LogUtil.i("RtspClientActivity", "当前连接状态值：" + rtspStatus);
        mY8Y16state = rtspStatus;
        // Refreshed from the binder on every status change, so the service must already be bound.
        isRtspOpenSuc = mRtspClientBinder.returnOpenState();
        if (mY8Y16state) {
            // loadFinish runs before playback starts. On a lost stream the PCM player stops before
            // the sync player.
            loadFinish();
            mSyncPlayer.start();//播放音频、视频
        } else {
            mPCMPlayer.stop();
            mSyncPlayer.stop();
        }
    }

    @Override
    public void onSlapFinish(boolean isSuc, Bitmap bitmap, short[] nomalShorts, short[] heightShorts, String errorPic) {
        Log.d("RtspClientActivity", "onSlapFinish isSuc=============>" + isSuc);
        // Cleared first so a new capture can start whether this one succeeded or failed.
        isPhotoing = false;
        this.stopTimer();
        if (isSuc) {
            // A result for the path already saved last is skipped, so the same image is not
            // processed twice.
            if (!imageFilePath.equals(mRecentImgPath)) {
                mRecentImgPath = imageFilePath;
                mImageVideoPath = imageFilePath;
                saveData2Image(imageFilePath, imageFileName, nomalShorts, heightShorts);
            }
        } else {
            onSaveFail(errorPic);
        }
    }

    //结构化热图像参数描述数据并保存图片
    private void saveData2Image(String imageFilePath, String imageFileName, short[] nomalShorts, short[] heightShorts) {
        T664IrParamsUtils paramsUtils = T664IrParamsUtils.getInstance();
        PocketMedia guideMedia = new PocketMedia();
        guideMedia.setDate(new Date().getTime());
        T664IrDescriptionData data = structT664IrDescData(guideMedia, null);
        // Without a description the image file is deleted and no parameters are saved.
        if (data == null) {
            if (FileUtil.isFileExist(imageFilePath)) {
                FileUtil.deleteFile(imageFilePath);
            }
            if (mSlapProgressDialog != null && mSlapProgressDialog.isShowing()) {
                mSlapProgressDialog.dismiss();
            }
            // The toast is posted through mainHandler so it runs on that handler's thread.
            mainHandler.post(() -> showToast("拍照失败，请检查设备是否写入参数包和测温参数"));
            return;
        }
        int emiss = (int) currentEmiss;
        float distance = currentDistance;
        int humi = currentHumidity;
        int reflectTemp = currentReflectT;
        int width = ifrNormalWidth;
        int heigh = ifrNoramlHeight;
        // Four bytes per pixel, so a 640×480 frame needs 1,228,800 bytes.
        byte[] y16BinData = new byte[width * heigh * 4];
        mRealTimeCalcUtils.getTempDataArray(nomalShorts, y16BinData, width, heigh);
        T664IrParams irParams = new T664IrParams();
        // Stored as a fraction, so 95 becomes 0.95.
        irParams.emiss = emiss / 100.0F;
        // Divided by 10 and truncated, so 25 becomes 2.
        irParams.distance = (int) (distance / 10.0F);
        // Humidity is narrowed to one byte.
        irParams.humidity = (byte) humi;
        irParams.ambientTemperature = ambientTemperature;
        // Integer division, so 255 becomes 25.
        irParams.reflectTemp = reflectTemp / 10;
        irParams.productorType = deviceType;
        if (deviceInfo != null) {
            irParams.serialNum = deviceInfo.getDevice_sn();
        }
        irParams.temperatureDataByteArr = y16BinData;
        if (currentLocation != null) {
            irParams.latitude = currentLocation.getLatitude();
            irParams.longtitude = currentLocation.getLongitude();
        }
        irParams.irWidth = (short) ifrNormalWidth;
        irParams.irHeight = (short) ifrNoramlHeight;
        irParams.dateTime = String.valueOf(DateUtils.getDateStamp());
        // Two bytes per Y16 sample.
        byte[] rawData = new byte[nomalShorts.length * 2];
        ConvertUtils.shortArray2ByteArray(nomalShorts, rawData);
        // NO_WRAP keeps the Base64 on one line with no line breaks.
        data.y16Data = Base64.encodeToString(rawData, Base64.NO_WRAP);
        rawData = new byte[heightShorts.length * 2];
        ConvertUtils.shortArray2ByteArray(heightShorts, rawData);
        data.y16HeadData = Base64.encodeToString(rawData, Base64.NO_WRAP);
        data.otherInfos.versionName = deviceType;
        try {
            // Must run after y16Data, y16HeadData and versionName are set, because it measures the
            // serialized description as UTF-8 bytes, not characters. Any later change to data
            // would make the stored length wrong.
            irParams.descriptionLength = GsonUtils.toJson(data).getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            Log.e("RtspClientActivity", "descriptionLength : ", e);
            return;
        }
        irParams.descriptionData = data;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        // Decodes the captured image before the file is deleted. The bitmap is then written back
        // to the same path, with marks unless camera mode is 1.
        Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath, opt);
        File cameraFile = new File(imageFilePath);
        if (cameraFile.exists()) {
            cameraFile.delete();
        }
        if (mFpgaTransferParams != null && mFpgaTransferParams.getCameraMode() == 1) {
            BitmapUtils.saveBitmap2file(bitmap, imageFilePath);
            String thumPath = SdCardUtils.CreateGuideFile(mContext, 11, imageFileName, MainApp.getMainApp().getStorageType()).getAbsolutePath();
            // The thumbnail is a quarter of each side, so 640×480 becomes 160×120. The source is
            // recycled only after the thumbnail is extracted.
            Bitmap mBitmap = ThumbnailUtils.extractThumbnail(bitmap, (int) (bitmap.getWidth() / 4), (int) (bitmap.getHeight() / 4));
            bitmap.recycle();
            BitmapUtils.saveBitmap2file(mBitmap, thumPath);
            mBitmap.recycle();
        } else {
            Bitmap markBitmap = drawMarkOnIrBitmap(bitmap);
            bitmap.recycle();
            BitmapUtils.saveBitmap2file(markBitmap, imageFilePath);
            String thumPath = SdCardUtils.CreateGuideFile(mContext, 3, imageFileName, MainApp.getMainApp().getStorageType()).getAbsolutePath();
            Bitmap mBitmap = ThumbnailUtils.extractThumbnail(markBitmap, (int) (markBitmap.getWidth() / 4), (int) (markBitmap.getHeight() / 4));
            markBitmap.recycle();
            BitmapUtils.saveBitmap2file(mBitmap, thumPath);
            mBitmap.recycle();
        }
        //保存热图像参数描述数据
        paramsUtils.saveT664IrParamObj(imageFilePath, irParams, this);
    }

    @Override
    public void onSaveSuccess(String msg) {
        mDefaultBitmap = getRecentBitmap(mRecentImgPath);
        // Devices reporting the model "MI 5s" skip the media scanner broadcast.
        if (!Build.MODEL.equals("MI 5s")) {
            Uri uri = Uri.fromFile(new File(imageFilePath));
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
        // Stays 0.0 when no location is known, both here and in the database row.
        double latitude = 0.0;
        double longtitude = 0.0;
        if (currentLocation != null) {
            latitude = currentLocation.getLatitude();
            longtitude = currentLocation.getLongitude();
        }
        DbFile file = new DbFile();
        file.setPath(imageFilePath);
        file.setType(0);
        file.setStorage_type(1);
        file.setStar(0);
        file.setDate(imageTimeMillis);
        file.setLatitude(latitude);
        file.setLongtitude(longtitude);
        FileHelper.getInstance().insertFile(file);
        mHandler.sendEmptyMessage(2);
    }

}
