/*
 * Builds a multi-page PDF report from the thermal image files whose paths arrive in the intent,
 * one page per file, then writes the PDF and opens it in a viewer. setData walks the paths and
 * tells three formats apart: T664 files through T664IrParamsUtils, TP files by a 16-byte trailer,
 * and all others as IRI/SRIR files opened through GuideJniJpegWrapper. For each file it reads or
 * recomputes temperature statistics and analyser readings into label/value table arrays on a
 * PdfModel, and adds a template XML and image paths. Each model is then bound to an inflated
 * PdfPageLayout shown in a ViewPager, and the create button hands every model to CreatePdfHelper.
 * The fields mFileBytes, y16HeadShorts, mFPGATransferParams, mITAHelper, deviceType and the label
 * counters carry state between steps and across pages, so the call order inside setData matters.
 */
package com.valvatec.capp.activity.pdf;

import GuideProto.ZGKJIMAGE;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.R;
import com.valvatec.capp.activity.pdf.adapter.BuildPdfAdapter;
import com.valvatec.capp.activity.pdf.view.PdfGuideTipPopupWindow;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.constant.Constants;
import com.valvatec.capp.guideimage.GuideImageProtocol;
import com.valvatec.capp.utils.ByteUtils;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.ConvertDataTypeUtils;
import com.valvatec.capp.utils.ConvertUnitUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.Logger;
import com.valvatec.capp.utils.t664.ConvertUtils;
import com.valvatec.capp.utils.t664.T664IrDescriptionData;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.guidejui.Analyser;
import com.valvatec.guidejui.GuideJniJpegWrapper;
import com.valvatec.guidejui.ImageMeasure;
import com.valvatec.guidejui.ImageParam;
import com.valvatec.guidejui.ImageRetuenParam;
import com.valvatec.image.HostParam;
import com.valvatec.image.ImageCalcTempUtils;
import com.valvatec.image.ImageCalcTempUtilsT664;
import com.valvatec.image.ModuleMeasureParam;
import com.valvatec.image.NativeMethod;
import com.valvatec.infrared.pdf.core.CreatePdfHelper;
import com.valvatec.infrared.pdf.core.PdfElementParser;
import com.valvatec.infrared.pdf.entity.GuideMedia;
import com.valvatec.infrared.pdf.entity.PdfModel;
import com.valvatec.infrared.pdf.enumeration.PaperType;
import com.valvatec.infrared.pdf.widget.PdfPageLayout;
import com.valvatec.infrared.temp.helper.ITAHelper;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.infrared.temp.utils.TempUtils;
import com.valvatec.ita.BaseITACallback;
import com.valvatec.ita.io.EnumITAFieldAngle;
import com.valvatec.ita.io.EnumITARange;
import com.valvatec.modules.analyser.enumeration.AnalyserMarkType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 创建PDF
 */

public class BuildPdfActivity extends BaseActivity {

    //上一页
    private ImageView mBack;

    //中部页面显示
    private TextView mCenterTextView;

    //创建
    private TextView mCreateTextView;

    //预览图显示
    private ViewPager mPdfViewPager;

    //预览Item
    private List<View> mPdfViewList;

    /**
     * One PdfModel per input path, in the same order as mPathList; setData appends one per loop
     * pass, and both the page binding and the PDF builder index into it by position.
     */
    private List<PdfModel> mPdfModelList;

    /**
     * The PdfPageLayout taken from each inflated page, stored in page order after setData binds it
     * to its model.
     */
    private List<PdfPageLayout> mPdfPageLayoutList;

    private BuildPdfAdapter mBuildPdfAdapter;

    /**
     * Obtained through getInstance in setData; its buildPdf writes the file when the create button
     * is tapped.
     */
    private CreatePdfHelper mCreatePdfHelper;

    /**
     * Built in initView and shown from onWindowFocusChanged; its dismiss listener turns the stored
     * guide switch off.
     */
    private PdfGuideTipPopupWindow mPdfGuideTipPopupWindow;

    private Context mContext;

    /**
     * Paths read from the Constants.PDF_LIST extra; the size sets the page count, the total in the
     * title and the number of views inflated.
     */
    private ArrayList<String> mPathList;

    /**
     * Chosen on the first tap of the create button and kept afterwards, so later taps in the same
     * activity pass the same path to buildPdf.
     */
    private String pdfFilePath;

    private int[] analyserInfoCellHeights; // 分析工具对应的table行高度必须要外部传递含有数据条目个数的PdfModel的size的维度

    /**
     * Model name that selects the calculations and the template for the current page. It is
     * written by openImage, by the T664 branch or from the TP base info, and read after the format
     * branch of each loop pass.
     */
    private String deviceType;

    private String TAG = "BuildPdfActivity";

    //文件字节
    private byte[] mFileBytes;
    /**
     * A single wrapper created in setData and reused for every IRI/SRIR path; each successful open
     * is closed before the next path is handled.
     */
    private GuideJniJpegWrapper mGuideJniJpegWrapper;

    //热成像算温
    private ImageCalcTempUtils mImageCalcTempUtils;

    //ma31
    private short[] y16HeadShorts;
    /**
     * Passed as the scale argument of ImageCalcTempUtils.setTemperatureParameter for TP files;
     * nothing here changes it.
     */
    private int scale = 3;
    /**
     * Created lazily on the first T664 page that has a Y16 head, then reused and overwritten by
     * parseParam on later pages; its cold/hot status goes to the ITAHelper constructor, or -1 is
     * passed while it is still null.
     */
    private FPGATransferParameter mFPGATransferParams;

    /**
     * Running counters for generated analyser labels. They are fields and are never reset, so
     * numbering continues across pages: an unnamed point on page one becomes P0 and the next
     * unnamed point on page two becomes P1.
     */
    private int lCount,cCount,pCount,rCount,oCount;

    /**
     * Temperature helper for the ZC08-family files, replaced for each such page after uninit on
     * the old one and released in onDestroy.
     */
    private ITAHelper mITAHelper;

    /**
     * Result of the latest openImage call; setData reads it to skip measurement when the file
     * could not be opened.
     */
    private boolean mImageOpened;

    /**
     * Reads the path list, keeps the soft keyboard hidden at start, then runs initView, setData
     * and setListener in that order. setData writes the page title into mCenterTextView, and
     * setListener hooks views and the popup, all of which initView creates. The intent must carry
     * extras, or getExtras() returns null and the call fails.
     */
    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        setContentView(R.layout.activity_build_pdf);
        mContext = this;

        //上一个页面传递过来的集合
        mPathList = getIntent().getExtras().getStringArrayList(Constants.PDF_LIST);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
        setData();
        setListener();

    }

    /**
     * Left empty; all setup runs from onCreateExt.
     */
    @Override
    protected void init() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each time the window gains focus, shows the swipe guide popup at the bottom of the pager,
     * but only when there are at least two pages and the stored guide switch is on. Dismissing the
     * popup clears that switch, so it stops appearing once it has been dismissed.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            if (mPdfViewList != null && mPdfViewList.size() > 1) {
                if (AppSettingManager.getPdfGuideSwitchStatus(mContext)) {
                    mPdfGuideTipPopupWindow.showAtLocation(mPdfViewPager, Gravity.BOTTOM, 0, 0);

                }
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * On each ACTION_DOWN, hides the soft keyboard when the focused view is an EditText and the
     * touch lands outside it; the event still goes on to super, so the tap also reaches its
     * target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, event)) {
                hideSoftInput(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    // 判定是否需要隐藏
    private boolean isShouldHideInput(View view, MotionEvent event) {
        // Only EditText focus counts; for any other view, or no focus, the result is false and the
        // keyboard is left alone. The checks use strict inequalities, so a touch exactly on an
        // edge counts as outside. Example: a field at left 100, top 200, 300 wide and 80 high
        // spans x 100..400 and y 200..280, so a touch at (250, 300) returns true.
        if ((view != null) && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return !(event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom);
        }
        return false;
    }

    // 隐藏软键盘
    private void hideSoftInput(IBinder token) {
        // A null token means there is no focused view, so nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            //强制隐藏键盘
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Binds the views of activity_build_pdf and creates the guide popup, which setListener and
     * onWindowFocusChanged both use.
     */
    private void initView() {
        mBack = (ImageView) findViewById(R.id.pdf_back);
        mCenterTextView = (TextView) findViewById(R.id.centre_textview);
        mCreateTextView = (TextView) findViewById(R.id.create_textview);
        mPdfViewPager = (ViewPager) findViewById(R.id.build_pdf_viewpager);
        mPdfGuideTipPopupWindow = new PdfGuideTipPopupWindow(mContext);

    }

    /**
     * Reads the whole file into mFileBytes and reports whether its last 16 bytes equal
     * GuideImageProtocol.FILE_END_TYPE. The bytes stay in mFileBytes for the TP branch of setData,
     * which runs only after a true result. A missing file, a read error or a file shorter than 16
     * bytes (the copy throws) ends in false after the stack trace is printed, and the stream is
     * closed in finally in every case.
     */
    private boolean isTpFile(File file) {
        if (file.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                mFileBytes = ByteUtils.inputStream2Byte(inputStream);
                //判断这个文件是否为tp格式的数据
                byte[] bytes = new byte[16];
                // The source offset length - 16 selects the trailer; for a 1000-byte file it
                // copies bytes 984 to 999.
                System.arraycopy(mFileBytes, mFileBytes.length - 16, bytes, 0, 16);
                return Arrays.equals(bytes, GuideImageProtocol.FILE_END_TYPE);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * open iri image
     * @param picFullPath: iri picture path
     */
    private void openImage(String picFullPath) {
        // Opens the file in the shared wrapper. On success deviceType becomes the camera name from
        // the image parameters. On failure deviceType falls back to "C640P", the wrapper is closed
        // at once and a toast is shown, and setData then skips its measurement block because
        // mImageOpened is false.
        mImageOpened = mGuideJniJpegWrapper.openFile(picFullPath);
        if (mImageOpened) {
            ImageRetuenParam imageReturnParam = mGuideJniJpegWrapper.getImageParam();
            deviceType = imageReturnParam.imageParam.camera;
        } else {
            deviceType = "C640P";
            mGuideJniJpegWrapper.closeFile();
            showToast(R.string.open_photo_faile);
        }

    }

    /**
     * Builds one PdfModel per path, then inflates one page view per path and binds each to the
     * model at the same index before setting the pager adapter. Each model starts with A4 paper,
     * the stored header and footer texts, input hints, a 1-based page number, a two-column base
     * table and an empty note. The format branch fills the tables, and the template and image
     * paths are set last. The Gson instance is used only for the TP measure-parameter JSON.
     */
    private void setData() {
        Gson gson = new Gson();
        mPdfViewList = new ArrayList<>();
        mPdfModelList = new ArrayList<>();
        mPdfPageLayoutList = new ArrayList<>();
        // The title shows page 1 of N before any page is built; onPageSelected updates it later.
        changeCenterTextView(1, mPathList.size());
        mCreatePdfHelper = CreatePdfHelper.getInstance(mContext);

        mGuideJniJpegWrapper = new GuideJniJpegWrapper();
        mImageCalcTempUtils = new ImageCalcTempUtils(this);
        for (int position = 0; position < mPathList.size(); position++) {

            PdfModel pdfModel = new PdfModel();
            pdfModel.setPaperType(PaperType.A4);

            pdfModel.setHeader(AppSettingManager.getPDFHeadString(mContext));
            pdfModel.setHeaderHint(mContext.getString(R.string.header_input_tip));
            pdfModel.setFooter(AppSettingManager.getPDFTailString(mContext));
            pdfModel.setFooterHint(mContext.getString(R.string.footer_input_tip));
            pdfModel.setNoteHint(mContext.getString(R.string.note_hint));

            // Page numbers are 1-based strings, so index 0 gives "1".
            pdfModel.setPageNumber((position + 1) + "");
            //设置温度值表格列数
            pdfModel.setBaseImgInfoTableCol(2);
            //设置备注
            pdfModel.setNote("");
            //温度单位
            String temperatureUnit = AppUnitManager.getTemperatureUnit(mContext);
            //距离单位
            String distancrUnit = AppUnitManager.getDistanceUnit(mContext);

            // Formats are tried in order: T664 by isT664File, TP by the file trailer, and anything
            // else as IRI/SRIR. isTpFile, which also loads mFileBytes, runs only when the T664
            // check fails.
            String iriFilePath = mPathList.get(position);
            File iriFile = new File(iriFilePath);
            //IR模式
            if (T664IrParamsUtils.getInstance().isT664File(iriFilePath)) {
                // The product type is the default model name; a non-empty versionName in
                // otherInfos overrides it and decides the branches below.
                T664IrParams mGuideIrImageBaseInfo = T664IrParamsUtils.getInstance().openFile(iriFilePath);
                String versionName = mGuideIrImageBaseInfo.getProductorType();
                if (mGuideIrImageBaseInfo.getDescriptionData().otherInfos!=null && !TextUtils.isEmpty(mGuideIrImageBaseInfo.getDescriptionData().otherInfos.versionName)){
                    versionName = mGuideIrImageBaseInfo.getDescriptionData().otherInfos.versionName;
                }
                // ZC08, ZC16, ZC17 and ZC12 names are all handled as "ZC08": the Y16 head is
                // parsed into FPGA parameters and a new ITAHelper is built for this image's size
                // and model.
                if (DeviceUtils.isZC08(versionName)||DeviceUtils.isZC16(versionName)||DeviceUtils.isZC17(versionName)||DeviceUtils.isZC12(versionName)){
                    deviceType = "ZC08";
                    // Without a Y16 head, y16HeadShorts and mFPGATransferParams keep what an
                    // earlier page set, or stay null, and the helper constructor below reads that
                    // state.
                    if(mGuideIrImageBaseInfo!=null && mGuideIrImageBaseInfo.descriptionData!=null && mGuideIrImageBaseInfo.descriptionData.getY16HeadData()!=null){
                        //y16头解析
                        y16HeadShorts = new short[mGuideIrImageBaseInfo.descriptionData.getY16HeadData().length/2];
                        if(mFPGATransferParams == null){
                            mFPGATransferParams = new FPGATransferParameter();
                        }
                        ConvertUtils.byteArray2ShortArray(mGuideIrImageBaseInfo.descriptionData.getY16HeadData(),y16HeadShorts);
                        // Must follow the copy into y16HeadShorts, which parseParamLine reads.
                        parseParam(mFPGATransferParams);
                    }

                    // Final copy so the anonymous callback can capture the model name resolved
                    // above.
                    final String itaVersionName = versionName;
                    // The previous page's helper is released before it is replaced; onDestroy
                    // releases the last one.
                    if (mITAHelper != null) {
                        mITAHelper.uninit();
                    }
                    //读配置文件或者曲线
                    mITAHelper = new ITAHelper(mGuideIrImageBaseInfo.getIrWidth(), mGuideIrImageBaseInfo.getIrHeight(), versionName, mFPGATransferParams == null ? -1 : mFPGATransferParams.getColdHotStatus(),
                            new BaseITACallback() {
                                // Config selection tests ZC08B first, then ZC16, ZC17 and ZC12.
                                // Any other name in this family, a non-B ZC08 included, gets
                                // ita_ZC08A.conf. The int and long arguments are not used.
                                @Override
                                public byte[] ReadConfig(int i, long l) {
                                    if (DeviceUtils.isZC08B(itaVersionName)) {
                                        return TempUtils.readAssetsFile2Bytes("ita_ZC08B.conf");
                                    }
                                    if(DeviceUtils.isZC16(itaVersionName)){
                                        return TempUtils.readAssetsFile2Bytes("ita_ZC16.conf");
                                    }
                                    if(DeviceUtils.isZC17(itaVersionName)){
                                        return TempUtils.readAssetsFile2Bytes("ita_ZC17A.conf");
                                    }
                                    if(DeviceUtils.isZC12(itaVersionName)){
                                        return TempUtils.readAssetsFile2Bytes("ita_ZC12A.conf");
                                    }
                                    return TempUtils.readAssetsFile2Bytes("ita_ZC08A.conf");
                                }
                                // Returns the curve stored in the file itself, Base64 text decoded
                                // without line wrapping, whatever field angle, range or gear is
                                // asked for.
                                @Override
                                public byte[] ReadCurveData(int i, EnumITAFieldAngle enumITAFieldAngle, EnumITARange enumITARange, int i1, long l) {
                                    return Base64.decode(mGuideIrImageBaseInfo.descriptionData.measure_param.curveBase64, Base64.NO_WRAP);
                                }
                            });

                    //创建曲线
                    mITAHelper.createCurvData(mGuideIrImageBaseInfo.descriptionData.measure_param);

                }

                // P256V and POC200 share the P256V path. This check comes after the ZC branch, so
                // a matching name sets deviceType for this page.
                if ("P256V".equals(versionName)|| "POC200".equals(versionName)) {
                    deviceType = "P256V";
                }

                // Only these two models get overall statistics and tables here. Other T664 files
                // get no table data in this branch, though a template and image paths are still
                // set below.
                if (deviceType == "ZC08" || deviceType == "P256V") {
                    pdfModel.setBaseImgInfoTableRow(8);
                    // Full-frame temperature array from the file; resultTemp receives the
                    // corrected matrix that the statistics below are computed from.
                    float[] instantTem = mGuideIrImageBaseInfo.getTemperatureDataByteArr();//缓存整屏温度数据
                    // Same length as the source. The ZC08 recomputation replaces this reference
                    // with the array the helper returns.
                    float[] resultTemp = new float[instantTem.length];
                    float amd_image_temp_min = mGuideIrImageBaseInfo.getTempRangeMin();
                    float amd_image_temp_max = mGuideIrImageBaseInfo.getTempRangeMax();
                    short amd_image_temp_img_width = mGuideIrImageBaseInfo.getIrWidth();
                    short amd_image_temp_img_height = mGuideIrImageBaseInfo.getIrHeight();

                    float offset; //反射温度
                    float emis; //发射率
                    float dist; //距离
                    // Each branch below sets gains together with the reflect, emissivity and
                    // distance values shown in the base table; gains is then handed to
                    // ImageCalcTempUtilsT664 with the matrix.
                    float gains;

                    // P256V stores emissivity in hundredths and distance in tenths, so 95 and 15
                    // become 0.95 and 1.5.
                    if(deviceType == "P256V"){
                        emis = mGuideIrImageBaseInfo.getDescriptionData().measure_param.emiss / 100.0f;
                        dist = mGuideIrImageBaseInfo.getDescriptionData().measure_param.distance / 10.0f;
                        int reflect_temp = (int) (mGuideIrImageBaseInfo.getDescriptionData().measure_param.reflectTemp);
                        int tempReflect = (int) mGuideIrImageBaseInfo.getReflectTemp();//环境反射温度
                        // An Integer.MAX_VALUE reflect value in measure_param is replaced by the
                        // reflect temperature stored for the image.
                        if(Integer.MAX_VALUE == reflect_temp){
                            reflect_temp = tempReflect;
                        }
                        float env_emiss = mGuideIrImageBaseInfo.getEmiss();
                        //env distance
                        float env_distance = mGuideIrImageBaseInfo.getDistance()/10.0f;
                        int gears = (int) mGuideIrImageBaseInfo.getDescriptionData().measure_param.gears;
                        // When the image's stored emissivity, distance and reflect values all
                        // equal the measure values, the matrix is copied unchanged; otherwise
                        // NativeMethod.CorrectionTempmatrix recomputes it from the old and new
                        // parameters and the gear.
                        if(env_emiss==emis && env_distance==dist && tempReflect==reflect_temp){
                            System.arraycopy(instantTem, 0, resultTemp, 0, instantTem.length);
                        }else {
                            NativeMethod.CorrectionTempmatrix(instantTem,resultTemp,env_emiss,emis,env_distance,dist,reflect_temp,gears);
                        }
                        offset = reflect_temp;
                        gains = 3.0f;

                    }else if(deviceType == "ZC08"){
                        int atmosphericT = (int) mGuideIrImageBaseInfo.descriptionData.secondary_measure_param.atmosphericT;//大气温度
                        int optical_transmittance = (int) mGuideIrImageBaseInfo.descriptionData.secondary_measure_param.optical_transmittance;//光学透过率
                        int atmospheric_transmittance = (int) mGuideIrImageBaseInfo.descriptionData.secondary_measure_param.atmospheric_transmittance;//大气透过率
                        int emiss = (int) mGuideIrImageBaseInfo.descriptionData.secondary_measure_param.emiss;
                        int distance = (int) mGuideIrImageBaseInfo.descriptionData.secondary_measure_param.distance;
                        int humidity = (int) mGuideIrImageBaseInfo.descriptionData.secondary_measure_param.humidity;
                        int reflect_temp = (int) mGuideIrImageBaseInfo.descriptionData.secondary_measure_param.reflect_temp;
                        int gears = (int) mGuideIrImageBaseInfo.getDescriptionData().measure_param.gears;

                        // The int cast applies to getReflectTemp() before the multiplication, so
                        // 25.7 becomes 250.
                        int temp_reflect = (int) mGuideIrImageBaseInfo.getReflectTemp()*10;//环境反射温度
                        int distance1 = mGuideIrImageBaseInfo.getDistance()*10;
                        byte hum = mGuideIrImageBaseInfo.getHumidity();
                        int emiss1 = (int) (mGuideIrImageBaseInfo.getEmiss()*100.0f);

                        // If humidity, emissivity, distance and reflect all match, the matrix is
                        // copied. Otherwise the helper computes a new matrix from instantTem with
                        // the secondary values, including atmospheric temperature and
                        // transmittance.
                        if(hum==humidity && emiss1==emiss && distance1==distance && temp_reflect==reflect_temp){
                            System.arraycopy(instantTem, 0, resultTemp, 0, instantTem.length);
                        }else {
                            // Each pass rebuilds the curve from measure_param before computing the
                            // matrix; resultTemp keeps the output of the last pass.
                            for (int index = 0 ;index<2;index++){
                                mITAHelper.createCurvData(mGuideIrImageBaseInfo.descriptionData.measure_param);
                                resultTemp = mITAHelper.getSecondTempMatrix(instantTem,emiss,humidity,atmospheric_transmittance,distance,reflect_temp,atmosphericT);
                            }
                        }

                        // Converts the scaled values back to display units for the base table,
                        // e.g. emiss 95 becomes 0.95, reflect 253 becomes 25.3 and distance 30
                        // becomes 3.0.
                        emis = emiss/100.0f;
                        offset = reflect_temp/10.0f;
                        dist = distance/10.0f;
                        gains = 1.0f;
                    } else {
                        offset = 0.0f;
                        emis = 0.0f;
                        dist = 0.0f;
                        gains = 3.0f;
                    }

                    // calcOverallTemperatureAndPoint must run before the max, min, average and
                    // centre getters that follow.
                    ImageCalcTempUtilsT664 imageCalcTempUtilsT664 = new ImageCalcTempUtilsT664(null,resultTemp,gains,amd_image_temp_img_width,amd_image_temp_img_height,mITAHelper);
                    imageCalcTempUtilsT664.calcOverallTemperatureAndPoint();

                    float centerpoint = 0;
                    float maxpoint = imageCalcTempUtilsT664.getOverallMaxTemperature();
                    float minpoint = imageCalcTempUtilsT664.getOverallMinTemperature();
                    float avgpoint = imageCalcTempUtilsT664.getOverallAvgTemperature();
                    centerpoint = imageCalcTempUtilsT664.getCentrePointTemperature();

                    //距离参数
                    String distanceStr;
                    // Distance index 0 shows metres with the distance_meter suffix. Any other
                    // index converts metres to inches, then to whole feet and inches formatted by
                    // distance_unit_ft_in. The int cast drops any fraction of the inch count
                    // first.
                    if (AppSettingManager.getDistanceUnitIndex(mContext) == 0) {
                        //m
                        distanceStr = dist + mContext.getResources().getString(R.string.distance_meter);
                    } else {
                        //ft
                        int[] dis = ConvertUnitUtils.inch2ftAndin((int) ConvertUnitUtils.m2inch(dist));
                        distanceStr = String.format(mContext.getResources().getString(R.string.distance_unit_ft_in), dis[0], dis[1]);

                    }

                    // ZC08 pages get a note, a header title, media info and three two-column
                    // tables (base 8 rows, top-left 9 rows, top-right 9 rows). P256V pages get
                    // only the base table, in the else branch.
                    if (deviceType == "ZC08") {
                        //备注信息
                        if(mGuideIrImageBaseInfo.descriptionData.mark_param!=null && mGuideIrImageBaseInfo.descriptionData.mark_param.file_note!=null){
                            // Uses file_note when present, otherwise the literal "none", replacing
                            // the empty note set earlier.
                            pdfModel.setNote(mGuideIrImageBaseInfo.descriptionData.mark_param.file_note);
                        }else{
                            pdfModel.setNote("none");
                        }

                        //页码
                        pdfModel.setPageNumber((position + 1) + "");
                        //模板一
                        pdfModel.setPdfModeOneTopLeftInfoTableRow(9);
                        pdfModel.setPdfModeOneTopLeftInfoTableCol(2);
                        //右上表格信息
                        pdfModel.setTopRightInfoTableRow(9);
                        pdfModel.setTopRightInfoTableCol(2);
                        pdfModel.setHeaderTitle("");
                        //媒体信息
                        GuideMedia guideMediaInfo = new GuideMedia();
                        // Capture time and name come from guideMedia. A missing date becomes 0,
                        // and a missing name falls back to the part of the path after the last
                        // "/", e.g. "/sd/ir/IRI_12.jpg" gives "IRI_12.jpg".
                        if(mGuideIrImageBaseInfo.descriptionData.guideMedia!=null && mGuideIrImageBaseInfo.descriptionData.guideMedia.getDate()!=null){
                            guideMediaInfo.setDate(mGuideIrImageBaseInfo.descriptionData.guideMedia.getDate());
                        }else{
                            guideMediaInfo.setDate(0L);
                        }

                        if(mGuideIrImageBaseInfo.descriptionData.guideMedia!=null && mGuideIrImageBaseInfo.descriptionData.guideMedia.getName()!=null){
                            guideMediaInfo.setName(mGuideIrImageBaseInfo.descriptionData.guideMedia.getName());
                        }else{
                            if (!TextUtils.isEmpty(iriFilePath.substring(iriFilePath.lastIndexOf("/") + 1))) {
                                guideMediaInfo.setName(iriFilePath.substring(iriFilePath.lastIndexOf("/") + 1));
                            }else{
                                guideMediaInfo.setName("");
                            }
                        }

                        pdfModel.setGuideMedia(guideMediaInfo);

                        //环境温度
                        pdfModel.setAmbientTemperature((int) convertTemp(mGuideIrImageBaseInfo.ambientTemperature) + temperatureUnit);
                        //湿度
                        pdfModel.setHumidity((int) mGuideIrImageBaseInfo.humidity + "%");
                        //发射率
                        pdfModel.setEmiss((mGuideIrImageBaseInfo.descriptionData.measure_param.emiss / 100f) + "");
                        //最大温度
                        pdfModel.setMaxT(ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemp(mGuideIrImageBaseInfo.descriptionData.measure_param.maxT / 10f)) + temperatureUnit);
                        //最小温度
                        pdfModel.setMinT(ConvertDataTypeUtils.float2StrWithOneDecimal(convertTemp(mGuideIrImageBaseInfo.descriptionData.measure_param.minT / 10f)) + temperatureUnit);

                        //自带基本信息
                        pdfModel.setBaseImgInfoTableDataArray(new String[]{
                                mContext.getString(R.string.pdf_table_base_info), //基本信息
                                mContext.getString(R.string.pdf_table_detail), //	详情
                                mContext.getString(R.string.temperature_unit), //	温度单位
                                temperatureUnit + "",
                                mContext.getString(R.string.max), //最大值
                                ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertCByAppUnit(mContext, mGuideIrImageBaseInfo.descriptionData.measure_param.maxT / 10f)),
                                mContext.getString(R.string.min), //	最小值
                                ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertCByAppUnit(mContext, mGuideIrImageBaseInfo.descriptionData.measure_param.minT / 10f)) ,
                                mContext.getString(R.string.center), //	中心值
                                ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertCByAppUnit(mContext, mGuideIrImageBaseInfo.descriptionData.measure_param.centerT / 10f)),
                                mContext.getString(R.string.emissivity), //	发射率
                                (mGuideIrImageBaseInfo.descriptionData.measure_param.emiss / 100f) + "",
                                mContext.getString(R.string.reflect_title), //反射温度
                                ((int) convertTemp(mGuideIrImageBaseInfo.reflectTemp)) + temperatureUnit,
                                mContext.getString(R.string.humidity), //	湿度
                                (int) mGuideIrImageBaseInfo.humidity + "%",
                        });

                        //*****pdfModel.setPdfModeOneTopLeftInfoTableDataArray填充规则是col与row都是在增加的;
                        String pdfPdfModeOneTopLeftInfoTablePdfTopLeftTableDataTitleArray[] = new String[18];
                        // The eighteen cells alternate label and value and are read as 9 rows × 2
                        // columns, matching the counts set above; the first four rows have empty
                        // values.
                        pdfPdfModeOneTopLeftInfoTablePdfTopLeftTableDataTitleArray[0] = mContext.getString(R.string.pdf_create_testing_condition); //试验条件
                        pdfPdfModeOneTopLeftInfoTablePdfTopLeftTableDataTitleArray[1] = "";
                        pdfPdfModeOneTopLeftInfoTablePdfTopLeftTableDataTitleArray[2] = mContext.getString(R.string.pdf_create_unit_station_tracks); //运行/承载代号
                        pdfPdfModeOneTopLeftInfoTablePdfTopLeftTableDataTitleArray[3] = "";
                        pdfPdfModeOneTopLeftInfoTablePdfTopLeftTableDataTitleArray[4] = mContext.getString(R.string.pdf_create_device_name); //设备名称
                        pdfPdfModeOneTopLeftInfoTablePdfTopLeftTableDataTitleArray[5] = "";

                        pdfPdfModeOneTopLeftInfoTablePdfTopLeftTableDataTitleArray[6] = mContext.getString(R.string.pdf_create_iamge_number); //图片编号
                        pdfPdfModeOneTopLeftInfoTablePdfTopLeftTableDataTitleArray[7] = "";

                        pdfPdfModeOneTopLeftInfoTablePdfTopLeftTableDataTitleArray[8] = mContext.getString(R.string.emissivity); //发射率
                        // Emissivity comes from measure_param in hundredths and distance in
                        // tenths, e.g. 95 becomes 0.95 and 15 becomes 1.5.
                        pdfPdfModeOneTopLeftInfoTablePdfTopLeftTableDataTitleArray[9] = (mGuideIrImageBaseInfo.descriptionData.measure_param.emiss / 100f) + "";

                        pdfPdfModeOneTopLeftInfoTablePdfTopLeftTableDataTitleArray[10] = mContext.getString(R.string.distance); //距离
                        pdfPdfModeOneTopLeftInfoTablePdfTopLeftTableDataTitleArray[11] = (mGuideIrImageBaseInfo.descriptionData.measure_param.distance / 10f) + "";

                        pdfPdfModeOneTopLeftInfoTablePdfTopLeftTableDataTitleArray[12] = mContext.getString(R.string.humidity);
                        pdfPdfModeOneTopLeftInfoTablePdfTopLeftTableDataTitleArray[13] = (int) mGuideIrImageBaseInfo.humidity + "%";

                        pdfPdfModeOneTopLeftInfoTablePdfTopLeftTableDataTitleArray[14] = mContext.getString(R.string.reflect_title);
                        pdfPdfModeOneTopLeftInfoTablePdfTopLeftTableDataTitleArray[15] = (int) convertTemp(mGuideIrImageBaseInfo.reflectTemp) + temperatureUnit;

                        pdfPdfModeOneTopLeftInfoTablePdfTopLeftTableDataTitleArray[16] = mContext.getString(R.string.atmospheric_temper);
                        // Uses the atmospheric temperature in tenths when measure_param exists,
                        // else the ambient temperature; either one is converted to the app unit
                        // and truncated to an int.
                        if (mGuideIrImageBaseInfo.descriptionData != null && mGuideIrImageBaseInfo.descriptionData.measure_param != null) {
                            pdfPdfModeOneTopLeftInfoTablePdfTopLeftTableDataTitleArray[17] = (int) convertTemp(mGuideIrImageBaseInfo.descriptionData.measure_param.atmosphericT / 10f) + temperatureUnit;
                        } else {
                            pdfPdfModeOneTopLeftInfoTablePdfTopLeftTableDataTitleArray[17] = (int) convertTemp(mGuideIrImageBaseInfo.ambientTemperature) + temperatureUnit;
                        }
                        pdfModel.setPdfModeOneTopLeftInfoTableDataArray(pdfPdfModeOneTopLeftInfoTablePdfTopLeftTableDataTitleArray);

                        // A missing guideMedia and a null date both become 0 before millis2String
                        // formats the check date with the yyyy-MM-dd pattern.
                        Long checkTime = mGuideIrImageBaseInfo.descriptionData.guideMedia!=null? mGuideIrImageBaseInfo.descriptionData.guideMedia.getDate():0L;
                        pdfModel.setTopRightInfoTableDataArray(new String[]{
                                mContext.getString(R.string.pdf_create_check_tiem),
                                TimeUtils.millis2String(checkTime==null ? 0L:checkTime, "yyyy-MM-dd"),
                                mContext.getString(R.string.pdf_create_device_number),
                                "",
                                mContext.getString(R.string.pdf_create_test_instrument),
                                versionName,
                                mContext.getString(R.string.pdf_create_load_current),
                                "",
                                mContext.getString(R.string.pdf_create_rated_current),
                                "",
                                mContext.getString(R.string.pdf_create_weather),
                                "",
                                mContext.getString(R.string.pdf_create_wind_speed),
                                "",
                                mContext.getString(R.string.pdf_create_environment_tm),
                                (int) convertTemp(mGuideIrImageBaseInfo.ambientTemperature) + temperatureUnit,
                                mContext.getString(R.string.pdf_create_gps),
                                mGuideIrImageBaseInfo.latitude+"--"+mGuideIrImageBaseInfo.longtitude,
                        });


                    } else {
                        // P256V base table: eight label/value rows built from the statistics
                        // computed above, each temperature converted to the app unit and shown
                        // with one decimal.
                        pdfModel.setBaseImgInfoTableDataArray(new String[]{
                                mContext.getString(R.string.pdf_table_base_info), //基本信息
                                mContext.getString(R.string.pdf_table_detail), //	详情
                                mContext.getString(R.string.max), //	最大值
                                ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertCByAppUnit(mContext, maxpoint)) + temperatureUnit,
                                mContext.getString(R.string.min), //	最小值
                                ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertCByAppUnit(mContext, minpoint)) + temperatureUnit,
                                mContext.getString(R.string.avg), //	平均值
                                ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertCByAppUnit(mContext, avgpoint)) + temperatureUnit,
                                mContext.getString(R.string.center), //	中心值
                                ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertCByAppUnit(mContext, centerpoint)) + temperatureUnit,
                                mContext.getString(R.string.emissivity), //	发射率
                                emis + "",
                                mContext.getString(R.string.reflect_title), //反射温度
                                ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertCByAppUnit(mContext, offset)) + temperatureUnit,
                                mContext.getString(R.string.distance), //	距离
                                distanceStr,
                        });
                    }

                    //分析工具
                    if(mGuideIrImageBaseInfo.getDescriptionData().analyser_param!=null){
                        // The table has one header row plus one row per analyser, in four columns:
                        // name, max, min and avg. With 2 analysers the array holds 12 cells and
                        // the row count is 3.
                        List<T664IrDescriptionData.AnalyserParam> analyserlists = mGuideIrImageBaseInfo.getDescriptionData().analyser_param;
                        int len = analyserlists.size();
                        if(len>0){

                            pdfModel.setAnalyserInfoTableRow(len+1);
                            pdfModel.setAnalyserInfoTableCol(4);
                            String[] analyInfoArray = new String[(len+1)*4];
                            analyInfoArray[0] = mContext.getString(R.string.pdf_table_analysis);
                            analyInfoArray[1] = mContext.getString(R.string.max);
                            analyInfoArray[2] = mContext.getString(R.string.min);
                            analyInfoArray[3] = mContext.getString(R.string.avg);
                            int recordIndex = 4;
                            for(int i = 0;i<len;i++){
                                T664IrDescriptionData.AnalyserParam tempAnalyser = analyserlists.get(i);
                                int type = tempAnalyser.getAnalyser_type();
                                String givenName = tempAnalyser.getName();
                                // An analyser without a stored name gets a label built from its
                                // type and the matching running counter; type 5 is always "S" with
                                // no number.
                                if(TextUtils.isEmpty(givenName)){
                                    switch (type){
                                        case 1://点
                                            analyInfoArray[recordIndex++] = "P"+(pCount);
                                            pCount++;
                                            break;
                                        case 2://矩形
                                            analyInfoArray[recordIndex++] = "R"+rCount;
                                            rCount++;
                                            break;
                                        case 3://圆
                                            analyInfoArray[recordIndex++] = "C"+cCount;
                                            cCount++;
                                            break;
                                        case 4://直线
                                            analyInfoArray[recordIndex++] = "L"+(lCount);
                                            lCount++;
                                            break;
                                        case 5:
                                            analyInfoArray[recordIndex++] = "S";
                                            break;
                                        case 7://多边形
                                            analyInfoArray[recordIndex++] = "O"+(oCount);
                                            oCount++;
                                            break;
                                    }
                                }else{
                                    analyInfoArray[recordIndex++] = givenName;
                                }
                                float analyserMinTemp = tempAnalyser.getMin_temp();
                                float analyserMaxTemp = tempAnalyser.getMax_temp();
                                float analyserAvgTemp = tempAnalyser.getAvg_temp();
                                // The mark type picks which of max, min and avg are shown, and the
                                // rest read "--". 0 shows none, 1 max, 2 min, 3 avg, 4 max+min, 5
                                // max+avg and 6 min+avg; 7 and any other value show all three.
                                // Each value goes through getTemperatureStrByCheck against this
                                // image's range.
                                int analyerMarkType = tempAnalyser.getMark_type();

                                Logger.d(TAG, "analyserMaxTemp===>" + analyserMaxTemp + " analyserMinTemp===>" + analyserMinTemp + "  analyserAvgTemp===>" + analyserAvgTemp);
                                switch(analyerMarkType){
                                    case 0:
                                        analyInfoArray[recordIndex++] = "--";
                                        analyInfoArray[recordIndex++] = "--";
                                        analyInfoArray[recordIndex++] = "--";
                                        break;
                                    case 1:
                                        analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, analyserMaxTemp);
                                        analyInfoArray[recordIndex++] = "--";
                                        analyInfoArray[recordIndex++] = "--";
                                        break;
                                    case 2:
                                        analyInfoArray[recordIndex++] = "--";
                                        analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, analyserMinTemp);
                                        analyInfoArray[recordIndex++] = "--";
                                        break;
                                    case 3:
                                        analyInfoArray[recordIndex++] = "--";
                                        analyInfoArray[recordIndex++] = "--";
                                        analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, analyserAvgTemp);
                                        break;
                                    case 4:
                                        analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, analyserMaxTemp);
                                        analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, analyserMinTemp);
                                        analyInfoArray[recordIndex++] = "--";
                                        break;
                                    case 5:
                                        analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, analyserMaxTemp);
                                        analyInfoArray[recordIndex++] = "--";
                                        analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, analyserAvgTemp);
                                        break;
                                    case 6:
                                        analyInfoArray[recordIndex++] = "--";
                                        analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, analyserMinTemp);
                                        analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, analyserAvgTemp);
                                        break;
                                    case 7:
                                        analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, analyserMaxTemp);
                                        analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, analyserMinTemp);
                                        analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, analyserAvgTemp);
                                        break;
                                    default:
                                        analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, analyserMaxTemp);
                                        analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, analyserMinTemp);
                                        analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, analyserAvgTemp);
                                        break;
                                }
                            }
                            pdfModel.setAnalyserInfoTableDataArray(analyInfoArray);
                        }
                    }
                }
            //TP模式
            } else if (isTpFile(iriFile)) {
                // TP files: base table of 8 rows. Every step below sits in one try block. Any
                // failure (a bad length, a protobuf error, bad JSON or a non-numeric app version)
                // prints the trace and leaves this page with only the fields set so far.
                pdfModel.setBaseImgInfoTableRow(8);

                try {
                    // The trailer is read backwards from the end. The last 16 bytes are the marker
                    // checked by isTpFile, and a 4-byte length sits 21 bytes from the end. The
                    // protobuf runs from offset messageLen up to that length field: a 100000-byte
                    // file with messageLen 60000 gives a 39979-byte protobuf starting at byte
                    // 60000.
                    int dataLen = mFileBytes.length;
                    byte[] messageLenBytes = new byte[4];
                    System.arraycopy(mFileBytes, dataLen - 21, messageLenBytes, 0, 4);

                    int messageLen = ByteUtils.bytesToInt(messageLenBytes);
                    int prothobufLen = dataLen - messageLen - 21;

                    byte[] protobufByte = new byte[prothobufLen];
                    System.arraycopy(mFileBytes, messageLen, protobufByte, 0, prothobufLen);
                    // The message is split into base info (size, device name, range, emissivity,
                    // reflect temperature, analysers) and measure data (measure-parameter JSON,
                    // focus and distance tables, raw buffer, curve).
                    ZGKJIMAGE.GuideIrImageData irImageMsg = ZGKJIMAGE.GuideIrImageData.parseFrom(protobufByte);
                    ZGKJIMAGE.GuideIrImageBaseInfo baseInfo = irImageMsg.getImageBaseInfo();
                    ZGKJIMAGE.GuideIrMeasureData measureData = irImageMsg.getImageMeasureData();
                    String appVersion = baseInfo.getAppVersion();

                    int width = baseInfo.getIrWidth();
                    int height = baseInfo.getIrHeight();
                    deviceType = baseInfo.getDeviceName();
                    // The range is stored in degrees; getTemperatureStrByCheck takes tenths.
                    float amd_image_temp_min = baseInfo.getTempRangeMin() * 10;
                    float amd_image_temp_max = baseInfo.getTempRangeMax() * 10;

                    // The measure-parameter JSON supplies the temperature limits for HostParam and
                    // the real distance and emissivity shown in the base table.
                    ModuleMeasureParam moduleMeasureParam = gson.fromJson(measureData.getMeasureTempParamJsonString(), ModuleMeasureParam.class);
                    int reflect_temp = (int)baseInfo.getReflectTemp();
                    float distance1 = moduleMeasureParam.fRealDistance;
                    float emiss1 = moduleMeasureParam.fEmissivity;
                    // HostParam is filled from both the measure data and the base info before it
                    // is handed to setTemperatureParameter.
                    HostParam mHostParam = new HostParam();

                    //focus
                    int focusLength = measureData.getFocusLength();
                    mHostParam.ucFocusNum = focusLength;
                    float[] gFocusArray = new float[focusLength];
                    // Copies focusLength entries. The count field and the repeated list must
                    // agree, or the indexed getter throws and the page falls into the catch.
                    for (int index = 0; index < focusLength; index++) {
                        gFocusArray[index] = measureData.getFocusArray(index);
                    }
                    mHostParam.gFocusArray = gFocusArray;

                    //distance
                    int distanceLength = measureData.getDistanceLength();
                    mHostParam.ucDistanceNum = distanceLength;
                    float[] gDistanceArray = new float[distanceLength];
                    for (int index = 0; index < distanceLength; index++) {
                        gDistanceArray[index] = measureData.getDistanceArray(index);
                    }
                    mHostParam.gDistanceArray = gDistanceArray;

                    mHostParam.fMinTemp = moduleMeasureParam.fMinTemp;
                    mHostParam.fMaxTemp = moduleMeasureParam.fMaxTemp;
                    mHostParam.fEmissivity = baseInfo.getEmiss();
                    mHostParam.fTransmittance = baseInfo.getTransmissivity();
                    mHostParam.fReflectTemp = baseInfo.getReflectTemp();

                    //buffArray
                    byte bufferArray[] = measureData.getBufferArray().toByteArray();
                    // Raw buffer and curve bytes are read as shorts, so each short array is half
                    // the byte count, rounded down; a 1000-byte buffer gives 500 shorts.
                    short[] shortBufferArray = new short[bufferArray.length / 2];
                    ByteUtils.bytes2Shorts(bufferArray, shortBufferArray);

                    //curveArray
                    byte curveArray[] = measureData.getCurveArray().toByteArray();
                    short[] shortCurveArray = new short[curveArray.length / 2];
                    ByteUtils.bytes2Shorts(curveArray, shortCurveArray);
                    int curveLen = measureData.getCurveLength();
                    int curvenum = measureData.getCurveCount();
                    int gears = measureData.getMeasureRange();

                    // The last argument is true only for T120V files. This call must come before
                    // any of the overall getters below.
                    mImageCalcTempUtils.setTemperatureParameter(shortBufferArray, width, height,
                            scale, shortCurveArray, curveLen, curvenum, moduleMeasureParam, mHostParam, gears, deviceType.equals("T120V"));

                    float centerpoint = 0;
                    float maxpoint = 0;
                    float minpoint = 0;
                    float avgpoint = 0;
                    // T120V computes max, min and average and takes the centre from the file.
                    // Other devices whose app version parses to 191202 or less compute all four
                    // values. Newer ones compute max and min and take the centre and average from
                    // the file.
                    if (deviceType.equals("T120V")) {
                        maxpoint = mImageCalcTempUtils.getOverallMaxTemperature();
                        minpoint = mImageCalcTempUtils.getOverallMinTemperature();
                        centerpoint = baseInfo.getCentreTemp();
                        avgpoint = mImageCalcTempUtils.getOverallAvgTemperature();
                    } else {
                        if (Long.parseLong(appVersion) <= 191202) {
                            maxpoint = mImageCalcTempUtils.getOverallMaxTemperature();
                            minpoint = mImageCalcTempUtils.getOverallMinTemperature();
                            centerpoint = mImageCalcTempUtils.getCentrePointTemperature();
                            avgpoint = mImageCalcTempUtils.getOverallAvgTemperature();
                        } else {
                            maxpoint = mImageCalcTempUtils.getOverallMaxTemperature();
                            minpoint = mImageCalcTempUtils.getOverallMinTemperature();
                            centerpoint = baseInfo.getCentreTemp();
                            avgpoint = baseInfo.getAvgTemp();
                        }
                    }

                    //距离参数
                    String distanceStr;
                    if (AppSettingManager.getDistanceUnitIndex(mContext) == 0) {
                        //m
                        distanceStr = distance1 + mContext.getResources().getString(R.string.distance_meter);
                    } else {
                        //ft
                        int[] dis = ConvertUnitUtils.inch2ftAndin((int) ConvertUnitUtils.m2inch(distance1));
                        distanceStr = String.format(mContext.getResources().getString(R.string.distance_unit_ft_in), dis[0], dis[1]);

                    }

                    // Same 8-row layout as the P256V table. Emissivity is shown as stored, and the
                    // reflect temperature is truncated to an int before unit conversion.
                    pdfModel.setBaseImgInfoTableDataArray(new String[]{
                            mContext.getString(R.string.pdf_table_base_info), //基本信息
                            mContext.getString(R.string.pdf_table_detail), //	详情
                            mContext.getString(R.string.max), //	最大值
                            ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertCByAppUnit(mContext, maxpoint)) + temperatureUnit,
                            mContext.getString(R.string.min), //	最小值
                            ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertCByAppUnit(mContext, minpoint)) + temperatureUnit,
                            mContext.getString(R.string.avg), //	平均值
                            ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertCByAppUnit(mContext, avgpoint)) + temperatureUnit,
                            mContext.getString(R.string.center), //	中心值
                            ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertCByAppUnit(mContext, centerpoint)) + temperatureUnit,
                            mContext.getString(R.string.emissivity), //	发射率
                            emiss1 + "",
                            mContext.getString(R.string.reflect_title), //反射温度
                            ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertCByAppUnit(mContext, reflect_temp)) + temperatureUnit,
                            mContext.getString(R.string.distance), //	距离
                            distanceStr,
                    });

                    //分析工具
                    int len = baseInfo.getAnalyserListCount();
                    // Same table shape as the T664 analyser table, one header plus one row per
                    // analyser in four columns; only types 1 to 5 get generated labels here.
                    if(len>0){
                        pdfModel.setAnalyserInfoTableRow(len+1);
                        pdfModel.setAnalyserInfoTableCol(4);
                        String[] analyInfoArray = new String[(len+1)*4];
                        analyInfoArray[0] = mContext.getString(R.string.pdf_table_analysis);
                        analyInfoArray[1] = mContext.getString(R.string.max);
                        analyInfoArray[2] = mContext.getString(R.string.min);
                        analyInfoArray[3] = mContext.getString(R.string.avg);
                        int recordIndex = 4;
                        for(int i = 0;i<len;i++){
                            ZGKJIMAGE.GuideIrAnalyser indexAnalyser = baseInfo.getAnalyserList(i);
                            int type = indexAnalyser.getAnalyserType();
                            String givenName = indexAnalyser.getName();
                            if(TextUtils.isEmpty(givenName)){
                                switch (type){
                                    case 1://点
                                        analyInfoArray[recordIndex++] = "P"+(pCount);
                                        pCount++;
                                        break;
                                    case 2://矩形
                                        analyInfoArray[recordIndex++] = "R"+rCount;
                                        rCount++;
                                        break;
                                    case 3://圆
                                        analyInfoArray[recordIndex++] = "C"+cCount;
                                        cCount++;
                                        break;
                                    case 4://直线
                                        analyInfoArray[recordIndex++] = "L"+(lCount);
                                        lCount++;
                                        break;
                                    case 5:
                                        analyInfoArray[recordIndex++] = "S";
                                        break;
                                }
                            }else{
                                analyInfoArray[recordIndex++] = givenName;
                            }
                            // The analyser cursor picks the shown columns the same way the mark
                            // type does in the T664 table: 0 none, 1 max, 2 min, 3 avg, 4 max+min,
                            // 5 max+avg, 6 min+avg, and 7 or any other value all three.
                            int tag = indexAnalyser.getAnalyserCursor();
                            // The stored analyser temperatures are integers in tenths and are
                            // passed on in tenths.
                            float maxT = indexAnalyser.getAnalyserMaxTemp();
                            float minT = indexAnalyser.getAnalyserMinTemp();
                            float avgT = indexAnalyser.getTavg();

                            switch(tag){
                                case 0:
                                    analyInfoArray[recordIndex++] = "--";
                                    analyInfoArray[recordIndex++] = "--";
                                    analyInfoArray[recordIndex++] = "--";
                                    break;
                                case 1:
                                    analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, maxT);
                                    analyInfoArray[recordIndex++] = "--";
                                    analyInfoArray[recordIndex++] = "--";
                                    break;
                                case 2:
                                    analyInfoArray[recordIndex++] = "--";
                                    analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, minT);
                                    analyInfoArray[recordIndex++] = "--";
                                    break;
                                case 3:
                                    analyInfoArray[recordIndex++] = "--";
                                    analyInfoArray[recordIndex++] = "--";
                                    analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, avgT);
                                    break;
                                case 4:
                                    analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, maxT);
                                    analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, minT);
                                    analyInfoArray[recordIndex++] = "--";
                                    break;
                                case 5:
                                    analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, maxT);
                                    analyInfoArray[recordIndex++] = "--";
                                    analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, avgT);
                                    break;
                                case 6:
                                    analyInfoArray[recordIndex++] = "--";
                                    analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, minT);
                                    analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, avgT);
                                    break;
                                case 7:
                                    analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, maxT);
                                    analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, minT);
                                    analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, avgT);
                                    break;
                                default:
                                    analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, maxT);
                                    analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, minT);
                                    analyInfoArray[recordIndex++] = getTemperatureStrByCheck((int) amd_image_temp_max, (int) amd_image_temp_min, avgT);
                                    break;
                            }
                        }
                        pdfModel.setAnalyserInfoTableDataArray(analyInfoArray);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            //IRI和SRIR模式
            } else {
                //云图表的行数
                pdfModel.setBaseImgInfoTableRow(10);
                //打开IRI文件
                openImage(iriFilePath);
                // Measurement starts only when the file opened. A file that failed to open keeps
                // the 10-row count but gets no table data.
                if (mImageOpened) {
                mGuideJniJpegWrapper.startMeasure(true);
                //获取图像测温参数
                float tempArray[] = mGuideJniJpegWrapper.getTempArray();
                ImageRetuenParam imageReturnParam = mGuideJniJpegWrapper.getImageParam();
                ImageMeasure imageMeasure = imageReturnParam.imageMeasure;
                // Max, min and average come from imageParam in tenths. The centre value is read
                // from tempArray at index (height/2)*width + width/2, so for 384×288 that is
                // 144*384 + 192 = 55488. With no temperature array it falls back to
                // important_level / 10. The base table then holds 20 cells, ten label/value rows.
                ImageParam imageParam = imageReturnParam.imageParam;
                // For C400M the range bounds are divided by 10 before they serve as the analyser
                // range, with integer truncation, e.g. 1505 becomes 150.
                if ("C400M".equals(imageParam.camera)) {
                    imageParam.temp_max = imageParam.temp_max/10;
                    imageParam.temp_min = imageParam.temp_min/10;
                }
                //备注信息
                if(imageParam.file_note!=null){
                    pdfModel.setNote(imageParam.file_note);
                }

                //自带基本信息
                pdfModel.setBaseImgInfoTableDataArray(new String[]{
                        mContext.getString(R.string.pdf_table_base_info), //基本信息
                        mContext.getString(R.string.pdf_table_detail), //	详情
                        mContext.getString(R.string.max), //	最大值
                        ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertCByAppUnit(mContext, imageParam.tmax / 10f)) + temperatureUnit,
                        mContext.getString(R.string.min), //	最小值
                        ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertCByAppUnit(mContext, imageParam.tmin / 10f)) + temperatureUnit,
                        mContext.getString(R.string.avg), //	平均值
                        ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertCByAppUnit(mContext, imageParam.tavg / 10f)) + temperatureUnit,
                        mContext.getString(R.string.center), //	中心值
                        ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertCByAppUnit(mContext, (tempArray != null && tempArray.length > 0) ? tempArray[(imageMeasure.image_height / 2) * imageMeasure.image_width + imageMeasure.image_width / 2] :
                                (imageParam.important_level / 10f))) + temperatureUnit,
                        mContext.getString(R.string.emissivity), //	发射率
                        (imageMeasure.emiss / 100f) + "",
                        mContext.getString(R.string.reflect_title), //反射温度
                        ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertCByAppUnit(mContext, imageMeasure.reflectT / 10f)) + temperatureUnit,
                        mContext.getString(R.string.humidity), //	湿度
                        imageMeasure.rel_humidity + "%",
                        mContext.getString(R.string.distance), //	距离
                        ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertMByAppUnit(mContext, imageMeasure.distance / 10f)) + distancrUnit,
                });
                //获取分析工具数据
                ArrayList<Analyser> analysers = mGuideJniJpegWrapper.getAnalysersInfo();
                // Same four-column layout as the other analyser tables, but names come straight
                // from the analyser and the column choice from AnalyserMarkType, with unlisted
                // types showing all three values. The bounds are imageParam's range after the
                // C400M scaling.
                if (analysers != null && analysers.size() != 0) {
                    pdfModel.setAnalyserInfoTableRow(analysers.size() + 1);
                    pdfModel.setAnalyserInfoTableCol(4);
                    String[] pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray = new String[(analysers.size() + 1) * 4];
                    pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[0] = mContext.getString(R.string.pdf_table_analysis);
                    pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[1] = mContext.getString(R.string.max);
                    pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[2] = mContext.getString(R.string.min);
                    pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[3] = mContext.getString(R.string.avg);
                    int index = 4;
                    for (Analyser analyser : analysers) {
                        pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = analyser.name;
                        switch (AnalyserMarkType.getAnalyserMarkTypeByIndex(analyser.mark_type)) {
                            case HIGH:
                                Log.d(TAG, "imageParam.temp_max==" + imageParam.temp_max + "imageParam.temp_min==" + imageParam.temp_min + "analyser.tmax==" + analyser.tmax);
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = getTemperatureStrByCheck(imageParam.temp_max, imageParam.temp_min, analyser.tmax);
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = "--";
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = "--";
                                break;
                            case LOW:
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = "--";
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = getTemperatureStrByCheck(imageParam.temp_max, imageParam.temp_min, analyser.tmin);
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = "--";
                                break;
                            case AVG:
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = "--";
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = "--";
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = getTemperatureStrByCheck(imageParam.temp_max, imageParam.temp_min, analyser.tavg);
                                break;
                            case LOW_AVG:
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = "--";
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = getTemperatureStrByCheck(imageParam.temp_max, imageParam.temp_min, analyser.tmin);
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = getTemperatureStrByCheck(imageParam.temp_max, imageParam.temp_min, analyser.tavg);
                                break;
                            case HIGH_AVG:
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = getTemperatureStrByCheck(imageParam.temp_max, imageParam.temp_min, analyser.tmax);
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = "--";
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = getTemperatureStrByCheck(imageParam.temp_max, imageParam.temp_min, analyser.tavg);
                                break;
                            case HIGH_LOW:
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = getTemperatureStrByCheck(imageParam.temp_max, imageParam.temp_min, analyser.tmax);
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = getTemperatureStrByCheck(imageParam.temp_max, imageParam.temp_min, analyser.tmin);
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = "--";
                                break;
                            case HIGH_AVG_LOW:
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = getTemperatureStrByCheck(imageParam.temp_max, imageParam.temp_min, analyser.tmax);
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = getTemperatureStrByCheck(imageParam.temp_max, imageParam.temp_min, analyser.tmin);
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = getTemperatureStrByCheck(imageParam.temp_max, imageParam.temp_min, analyser.tavg);
                                break;
                            default:
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = getTemperatureStrByCheck(imageParam.temp_max, imageParam.temp_min, analyser.tmax);
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = getTemperatureStrByCheck(imageParam.temp_max, imageParam.temp_min, analyser.tmin);
                                pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray[index++] = getTemperatureStrByCheck(imageParam.temp_max, imageParam.temp_min, analyser.tavg);
                                break;
                        }
                    }
                    pdfModel.setAnalyserInfoTableDataArray(pdfAnalyserInfoTablePdfTopLeftTableDataTitleArray);
                }
                // Measurement is stopped and the file closed for every opened IRI page, because the one
                // wrapper is reused for the next path.
                mGuideJniJpegWrapper.stopMeasure();
                mGuideJniJpegWrapper.closeFile();
                }
            }



            if (deviceType != null && (deviceType.equals("D400P") || deviceType.equals("D400") || deviceType.equals("D160P") || deviceType.equals("D160") || deviceType.equals("T120V")|| deviceType.equals("D384M")|| deviceType.equals("D192M") || deviceType.equals("D384F"))) {
                //可见光的设备
                String pdfTemplateXmlName = getDseriesPdfTemplateXmlName(AppSettingManager.getPdfTemplateIndex(mContext));
                if (pdfTemplateXmlName == null || pdfTemplateXmlName.equals("")) {
                    pdfTemplateXmlName = "";
                }
            }



            // ZC08 pages use the ZC08 template list and all other pages the general list. An index
            // outside 0..2 gives "", which falls back to pdfwight0 or pdf_A4_1. The index is the
            // app-wide setting, so pages of one kind share a template.
            String pdfTemplateXmlName = "";
            if ("ZC08".equals(deviceType)) {
                //云台设备
                pdfTemplateXmlName = getZC08PdfTemplateXmlName(AppSettingManager.getPdfTemplateIndex(mContext));
                if (pdfTemplateXmlName == null || pdfTemplateXmlName.equals("")) {
                    pdfTemplateXmlName = "pdfwight0";
                }
            } else {
                pdfTemplateXmlName = getPdfTemplateXmlName(AppSettingManager.getPdfTemplateIndex(mContext));
                if (pdfTemplateXmlName == null || pdfTemplateXmlName.equals("")) {
                    pdfTemplateXmlName = "pdf_A4_1";
                }
            }

            // The template is loaded from pdf_template/<name>.xml and parsed into the page's
            // element list.
            pdfModel.setPdfElementList(new PdfElementParser(this).parse("pdf_template/" + pdfTemplateXmlName + ".xml", true));

            pdfModel.setIriImgPath(iriFilePath);
            // The visible image path replaces every "IRI_" in the path with "VIS_", e.g.
            // "/a/IRI_5.jpg" becomes "/a/VIS_5.jpg"; SRIR paths override it with an empty path.
            String visiblePicFullPath = iriFilePath.replace("IRI_", "VIS_");
            //SRIR文件没有可见光图片
            if(iriFilePath.contains("SRIR_")){
                visiblePicFullPath = "";
            }
            pdfModel.setVisImgPath(visiblePicFullPath);
            pdfModel.setLogoImgPath(AppSettingManager.getLogoPicPath(mContext));

            Logger.i(TAG,"生成PDFlogo的路径=="+AppSettingManager.getLogoPicPath(mContext));
            // One model is added per loop pass, which keeps mPdfModelList aligned with mPathList
            // for the binding loop below.
            mPdfModelList.add(pdfModel);

        }
        // One page view per path; the next loop binds page i to model i and needs the two lists to
        // be the same size.
        for (int i = 0; i < mPathList.size(); i++) {
            View v = (getLayoutInflater().inflate(R.layout.view_item_build_pdf, null));
            mPdfViewList.add(v);
        }
        for (int i = 0; i < mPdfViewList.size(); i++) {
            // Each page layout gets a white table grid background before setData binds its model.
            PdfPageLayout pdfPageLayout = (PdfPageLayout) mPdfViewList.get(i).findViewById(R.id.pdfPageLayout);
            pdfPageLayout.setPdfTableGridBgColor(getResources().getColor(R.color.white));
            pdfPageLayout.setData(mPdfModelList.get(i));//设置数据
            mPdfPageLayoutList.add(pdfPageLayout);
        }
        mBuildPdfAdapter = new BuildPdfAdapter(mPdfViewList);
        mPdfViewPager.setAdapter(mBuildPdfAdapter);

    }

    /**
     * Formats an analyser temperature in tenths against an image range also in tenths. Inside the
     * inclusive range it prints analyserTemp / 10 in the app unit with one decimal, e.g. 253
     * within -200..1500 gives "25.3" in Celsius. Below the range it prints "<" plus the minimum
     * divided by 10 with integer division (-205 gives -20), passed through
     * CommonUtil.getCalculateC with flag 0 and converted. Above the range it prints ">" with the
     * maximum and flag 1.
     */
    private String getTemperatureStrByCheck(int imageParamMax, int imageParamMin, float analyserTemp) {
        if (analyserTemp >= imageParamMin && analyserTemp <= imageParamMax) {
            return ConvertDataTypeUtils.float2StrWithOneDecimal(AppUnitManager.convertCByAppUnit(mContext, analyserTemp / 10.0f));
        } else if (analyserTemp < imageParamMin) {
            return "<" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(imageParamMin / 10, 0));
        } else {
            return ">" + convertTemperatureToRightUnit(CommonUtil.getCalculateC(imageParamMax / 10, 1));
        }
    }

    /**
     * Converts a Celsius value to the app's chosen temperature unit through AppUnitManager.
     */
    private float convertTemperatureToRightUnit(float temperature) {
        return AppUnitManager.convertCByAppUnit(BuildPdfActivity.this, temperature);
    }


    /**
     * Wires the back button, the create button, page changes and the popup dismissal.
     */
    private void setListener() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes with a left-slide transition.
                finish();
                overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
            }
        });

        mCreateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PDF folder sits under the app root path and is created with its parents when
                // missing.
                String filePath = CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + File.separator + "pdf" + File.separator;
                File file = new File(filePath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // The timestamped name is set once, and later taps reuse it.
                if (TextUtils.isEmpty(pdfFilePath)) {
                    pdfFilePath = filePath + String.valueOf(System.currentTimeMillis()) + ".pdf";
                }

                // Each tap makes a new zero-filled array with one slot per model. The layout of
                // the page currently shown is passed to buildPdf with all the models.
                analyserInfoCellHeights = new int[mPdfModelList.size()];
                PdfPageLayout pdfPageLayout = (PdfPageLayout) mPdfViewList.get(mPdfViewPager.getCurrentItem()).findViewById(R.id.pdfPageLayout);
                mCreatePdfHelper.buildPdf(pdfFilePath, mPdfModelList, pdfPageLayout, analyserInfoCellHeights);
                // After buildPdf returns, the file is opened in BrowsePdfActivity through a file
                // Uri with ACTION_VIEW and FLAG_ACTIVITY_NEW_DOCUMENT.
                Intent browsePdfIntent = new Intent(mContext, BrowsePdfActivity.class);
                browsePdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                browsePdfIntent.setAction(Intent.ACTION_VIEW);
                browsePdfIntent.setData(Uri.fromFile(new File(pdfFilePath)));
                startActivity(browsePdfIntent);
                //查看pdf文件页面切换动画
                overridePendingTransition(R.anim.from_right_in, R.anim.from_right_out);
            }
        });

        mPdfViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is 0-based, so position 1 shows page 2 of the total.
                changeCenterTextView(position + 1, mPathList.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mPdfGuideTipPopupWindow.setPdfGuideTipPopupWindowListener(new PdfGuideTipPopupWindow.PdfGuideTipPopupWindowListener() {
            @Override
            public void onDismiss() {
                // Clears the stored switch so onWindowFocusChanged stops showing the popup.
                AppSettingManager.putPdfGuideSwitchStatus(mContext, false);

            }
        });
    }


    /**
     * Fills the pdf_page_edit format with the current page number and the total page count.
     */
    private void changeCenterTextView(int previous, int size) {
        String format = mContext.getResources().getString(R.string.pdf_page_edit);
        String centerTextView = String.format(format, previous, size);
        mCenterTextView.setText(centerTextView);
    }



    /**
     * release
     */
    @Override
    protected void onDestroy() {
        // Releases the last ITAHelper built by setData; earlier ones were released when they were
        // replaced.
        if (mITAHelper != null) {
            mITAHelper.uninit();
        }
        super.onDestroy();
    }

    /**
     * Turns a value in the app unit back into Celsius. Only unit index 1 triggers f2c; any other
     * index returns the input unchanged.
     */
    private float convertTemp2C(float temp) {
        if (AppSettingManager.getTemperatureUnitIndex(this) == 1) {
            //f->c
            temp = ConvertUnitUtils.f2c(temp);
        }
        return temp;
    }

    /**
     * Turns a Celsius value into Fahrenheit when the unit index is 1 and returns it unchanged
     * otherwise.
     */
    private float convertTemp(float temp) {
        if (AppSettingManager.getTemperatureUnitIndex(this) == 1) {
            //c->f
            temp = ConvertUnitUtils.c2f(temp);
        }
        return temp;
    }

    /**
     * Fills the FPGA parameters from Y16 head shorts. Fixed indices 396 to 410 each supply a full
     * 16-bit field. The low 8 bits of index 15 plus the 16-short header give a variable offset.
     * With a low byte of 20 the offset is 36, so the temperature range comes from bits 0..3 of
     * index 37, the change-gears temperature from index 45 and the shutter sensor temperature from
     * index 47.
     */
    private void parseParam(FPGATransferParameter param){
        param.setDelta1(parseParamLine(396,0,15));
        param.setDelta2(parseParamLine(397,0,15));
        param.setY16Delta(parseParamLine(398,0,15));
        param.setShutterP1(parseParamLine(399,0,15));
        param.setShutterP1LowFactor(parseParamLine(400,0,15));
        param.setShutterP1HighFactor(parseParamLine(401,0,15));
        param.setShutterP2(parseParamLine(402,0,15));
        param.setShutterP2LowFactor(parseParamLine(403,0,15));
        param.setShutterP2HighFactor(parseParamLine(404,0,15));
        param.setShutterP3(parseParamLine(405,0,15));
        param.setShutterP3LowFactor(parseParamLine(406,0,15));
        param.setShutterP3HighFactor(parseParamLine(407, 0,15));
        param.setCameraMode(parseParamLine(408, 0,15));
        param.setColdHotStatus(parseParamLine(409, 0,15));
        param.setShutterInitTemp(parseParamLine(410, 0,15));
        int clearHeadLen = 15 + 1;//单位是short
        //第15行低8位给出后续偏移
        int FusicalLen = parseParamLine(15, 0, 7) + clearHeadLen;
        param.setTempRange(parseParamLine(1 + FusicalLen, 0,3));
        param.setChangeGearsTemp(parseParamLine(9 + FusicalLen, 0,15));
        param.setShutterSensorTemp(parseParamLine(11 + FusicalLen, 0,15));
    }

    /**
     * Reads y16HeadShorts at the given index and extracts bits start..end inclusive; y16HeadShorts
     * must be filled first.
     */
    private int parseParamLine(int y16Head, int start, int end){
        short parseValue = y16HeadShorts[y16Head];
        return parseKeyValue(parseValue, start, end);
    }

    /**
     * The mask string is parsed as base 2 and narrowed to short. For bits 0..15 the string is
     * sixteen 1s, 65535, which becomes -1, so the whole value comes back as a signed 16-bit
     * number. For a narrower field, e.g. bits 0..3 of 0x1234, the mask 0x000F gives 4. The shift
     * works on the int-promoted value, so it is arithmetic.
     */
    private int parseKeyValue(short parseValue, int start, final int end){
        short mask =   (short)Integer.parseInt(struct16bit(start, end), 2);
        short parseData = (short) ((parseValue & mask) >> start );
        return parseData;
    }

    /**
     * Builds a 16-character binary string from bit 15 down to bit 0, with 1 wherever start <= bit
     * <= end; start 0 and end 7 give "0000000011111111".
     */
    private String struct16bit(int start, final int end){
        byte[] temp = new byte[16];
        StringBuilder sb = new StringBuilder();
        for (int i = 15; i >= 0; i--) {
            if(i > start - 1 && i < end + 1){
                temp[i] = 1;
            }else{
                temp[i] = 0;
            }
            sb.append(temp[i]);
        }

        return sb.toString();
    }

    /**
     * Maps template indices 0..2 to the D-series XML names and returns "" for any other index.
     */
    private String getDseriesPdfTemplateXmlName(int index) {
        String templateXmlName = "";
        switch (index) {
            case 0:
                templateXmlName = "pdf_A4_D_1";
                break;
            case 1:
                templateXmlName = "pdf_A4_D_2";
                break;
            case 2:
                templateXmlName = "pdf_A4_D_3";
                break;
        }
        return templateXmlName;
    }

    /**
     * Maps indices 0..2 to the general A4 templates; any other index gives "", which setData
     * replaces with pdf_A4_1.
     */
    private String getPdfTemplateXmlName(int index) {
        String templateXmlName = "";
        switch (index) {
            case 0:
                templateXmlName = "pdf_A4_1";
                break;
            case 1:
                templateXmlName = "pdf_A4_2";
                break;
            case 2:
                templateXmlName = "pdf_A4_3";
                break;
        }
        return templateXmlName;
    }

    /**
     * ZC08 list, where index 2 shares pdf_A4_3 with the general list; any other index gives "",
     * which setData replaces with pdfwight0.
     */
    private String getZC08PdfTemplateXmlName(int index) {
        String templateXmlName = "";
        switch (index) {
            case 0:
                templateXmlName = "pdfwight0";
                break;
            case 1:
                templateXmlName = "pdfwight1";
                break;
            case 2:
                templateXmlName = "pdf_A4_3";
                break;
        }
        return templateXmlName;
    }

}
