/*
 * Full-screen viewer for saved images. A ViewPager pages through a list of DbFile records, and the
 * bottom bar's buttons act on whichever record is on screen. The list comes from path extras in
 * the launching Intent; when those are absent, it is built from every stored file whose name
 * contains IRI, VIS or SRIR, and it is rebuilt on every resume. Page changes, deletion and album
 * results keep localDbFileList, currentSelectPage and ifrImagePath in step, and updateImage turns
 * the current path into button states and the date and time labels. Each orientation has its own
 * layout, inflated into one container, so every rotation re-binds the views, resizes them and
 * re-attaches the pager.
 */
package com.valvatec.capp.activity.home;

import GuideProto.ZGKJIMAGE;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatec.blur.BlurUtil;
import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.MainApp;
import com.valvatec.capp.R;
import com.valvatec.capp.activity.album.AlbumDetailActivity;
import com.valvatec.capp.activity.home.popupwindow.VisImageWindow;
import com.valvatec.capp.activity.map.googlemap.SingleImgGoogleMapActivity;
import com.valvatec.capp.activity.map.guidemap.SingleImgGuideMapActivity;
import com.valvatec.capp.adapter.GuidePageAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.constant.Constants;
import com.valvatec.capp.db.DbFile;
import com.valvatec.capp.db.dbhelper.AlbumFileERHelper;
import com.valvatec.capp.db.dbhelper.FileHelper;
import com.valvatec.capp.dialog.DialogNormal;
import com.valvatec.capp.guideimage.GuideImageProtocol;
import com.valvatec.capp.popupwindow.ImageInfoPopupWindow;
import com.valvatec.capp.utils.AppManager;
import com.valvatec.capp.utils.ByteUtils;
import com.valvatec.capp.utils.DateUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.FileUtil;
import com.valvatec.capp.utils.ImageUtils;
import com.valvatec.capp.utils.ImgUtil;
import com.valvatec.capp.utils.ScreenUtils;
import com.valvatec.capp.utils.SdCardUtils;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.capp.view.ClickLinearlayout;
import com.valvatec.image.activity.TPImageEditActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles its own clicks, page changes and pager touches, so this one instance is registered as
 * the listener on views from each re-inflated layout.
 */
public class ImageMainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, View.OnTouchListener {

    private static final String TAG = "ImageMainActivity";

    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Path of the image on screen. It starts as the ifr_full_path extra and is replaced on page
     * selection, after a deletion and on return from the album.
     */
    private String ifrImagePath;
    /**
     * Index into localDbFileList of the shown page. It starts at 0 and stays unchanged when
     * getCurrentSelectPage finds no matching path.
     */
    private int currentSelectPage = 0;
    /**
     * Records backing the pager, handed to the adapter through setData after every rebuild or
     * removal.
     */
    private List<DbFile> localDbFileList;
    private GuidePageAdapter guidePageAdapter;

    private LinearLayout mainLayout;
    private ClickImageView mBackClickImageView;
    private LinearLayout mTimeLayout;
    private ClickLinearlayout mAllPhothLayout;
    private LinearLayout mEditlayout;

    private LinearLayout mVLlayout;
    private LinearLayout mMaplayout;
    private LinearLayout mInfolayout;
    private LinearLayout mSharelayout;
    private LinearLayout mDelectlayout;
    private LinearLayout mBottomLayout;

    private ViewPager mViewPager;

    private TextView mDateTextView;
    private TextView mTimeTextView;

    private LinearLayout.LayoutParams viewpagerLp;

    /**
     * Set from the screen at creation and again at every configuration change; it chooses the
     * layout and the sizing formula in calculateifrWh.
     */
    private boolean isLandscape;

    private ImageInfoPopupWindow mImageInfoPopupWindow;
    private VisImageWindow visImageWindow;

    /**
     * From the is_main_activity extra. When true, the back icon changes and the album entry is
     * hidden; otherwise the date and time row is hidden and onPause clears the image loader's
     * memory cache.
     */
    private boolean isMainActivity;

    private DialogNormal delectDialog;
    /**
     * Header read for the current file by toCheckIsP256VOrKSerise, or null when the file could not
     * be opened that way; it feeds the dates, the map state and the map extras.
     */
    private T664IrParams t664IrParams;

    /**
     * 表示是否是P系列（即P256V或POC200）
     */
    private boolean isPSeriesTp;

    /**
     * True when the model name passes DeviceUtils.isT664SeriesTp. Together with isPSeriesTp it
     * routes updateImage to the header data instead of the database.
     */
    private boolean isT664SeriesTp;

    //only B serise
    private boolean isBSeriesTp;

    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image);
        mContext = this;
        mainLayout = (LinearLayout) findViewById(R.id.image_layout);
        isLandscape = ScreenUtils.isScreenOriatationLandscape(mContext);
        inflater = LayoutInflater.from(mContext);
        isMainActivity = getIntent().getBooleanExtra("is_main_activity", false);
        ifrImagePath = getIntent().getStringExtra("ifr_full_path");
        localDbFileList = new ArrayList<>();
        if (isLandscape) {
            addLayout(R.layout.activity_image_main_land);
        } else {
            addLayout(R.layout.activity_image_main_port);
        }
        //计算预览的宽高
        calculateifrWh();

        // Built once and reused by every delete request.
        delectDialog = new DialogNormal(getResources().getString(R.string.delete_photo), getResources().getString(R.string.sure2delete), mContext);
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * 将通过iterator传过来的localDbFileList进行处理
     */
    private void initLocalDbFileList(ArrayList<String> localfilenamelist) {
        // Clearing first keeps repeated resumes from stacking duplicate records.
        localDbFileList.clear();

        if (null == localfilenamelist) {
            localfilenamelist = new ArrayList<>();
            // With no path list supplied, falls back to every stored file, keeping those whose
            // base name contains IRI, VIS or SRIR, in the order getAllAscByTimeDesc returns them.
            List<DbFile> allFileList = FileHelper.getInstance().getAllAscByTimeDesc();
            for (int i = 0; i < allFileList.size(); i++) {
                String path = allFileList.get(i).getPath();
                boolean isIrImage = FileUtil.getFileNameWithoutExtension(path).contains("IRI") || FileUtil.getFileNameWithoutExtension(path).contains("VIS") || FileUtil.getFileNameWithoutExtension(path).contains("SRIR");
                if (isIrImage) {
                    localfilenamelist.add(path);
                }
            }
        }
        //获取到传过来的文件名字链表后
        // 可以通过querybyfilepath查找
        for (String fileNamePath : localfilenamelist) {
            // Paths with no database record are dropped, so the list can be shorter than the
            // input; only the first record of a path is used.
            List<DbFile> dbFileList = FileHelper.getInstance().getFileByPath(fileNamePath);
            if (null != dbFileList && dbFileList.size() > 0) {
                localDbFileList.add(dbFileList.get(0));
            }
        }
    }

    /**
     * 加载布局 为其设置参数
     */
    private void addLayout(int layoutId) {

        // Removing the old views lets this run again on rotation without stacking layouts.
        if (null != mainLayout) {
            mainLayout.removeAllViews();
        }
        // Every field bound below points into this new tree, so references from an earlier call no
        // longer reach the visible views.
        View mMainView = inflater.inflate(layoutId, null);

        mBackClickImageView = (ClickImageView) mMainView.findViewById(R.id.back_guide);
        mBackClickImageView.setOnClickListener(this);

        mTimeLayout = (LinearLayout) mMainView.findViewById(R.id.time_layout);
        mDateTextView = (TextView) mMainView.findViewById(R.id.title_date);
        mTimeTextView = (TextView) mMainView.findViewById(R.id.title_time);

        mAllPhothLayout = (ClickLinearlayout) mMainView.findViewById(R.id.enter_all_photo_layout);
        mAllPhothLayout.setOnClickListener(this);

        // 底部tab布局
        mBottomLayout = (LinearLayout) mMainView.findViewById(R.id.bottom_layout);

        mVLlayout = (LinearLayout) mMainView.findViewById(R.id.vl_layout);
        mVLlayout.setOnClickListener(this);

        mSharelayout = (LinearLayout) mMainView.findViewById(R.id.share_layout);
        mSharelayout.setOnClickListener(this);

        mEditlayout = (LinearLayout) mMainView.findViewById(R.id.edit_layout);
        mEditlayout.setOnClickListener(this);

        mInfolayout = (LinearLayout) mMainView.findViewById(R.id.info_layout);
        mInfolayout.setOnClickListener(this);

        mDelectlayout = (LinearLayout) mMainView.findViewById(R.id.delect_layout);
        mDelectlayout.setOnClickListener(this);

        mMaplayout = (LinearLayout) mMainView.findViewById(R.id.map_layout);
        mMaplayout.setOnClickListener(this);

        mViewPager = (ViewPager) mMainView.findViewById(R.id.mainviewpager);
        mainLayout.addView(mMainView);
    }

    /**
     * 获取屏幕宽度
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    private int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 计算预览的宽高
     */
    private void calculateifrWh() {
        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight();
        // The pager size comes from the camera config for the current orientation, not from the
        // screen size.
        viewpagerLp = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        int[] swh = MainApp.getMainApp().getGuideCameraConfig().getLayoutSize(isLandscape, 1.3333334F);

        viewpagerLp.width = swh[0];
        viewpagerLp.height = swh[1];
        viewpagerLp.gravity = Gravity.CENTER;
        mViewPager.setLayoutParams(viewpagerLp);

        //底部tab栏位置及大小
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBottomLayout.getLayoutParams();
        // The bottom bar takes the space left beside the pager in landscape, or below it in
        // portrait, after subtracting the navigation bar height. Example: in landscape, a screen
        // width of 1920, a navigation bar of 96 and a pager width of 1440 leave 384 pixels of bar
        // width.
        if (isLandscape) {
            layoutParams.width = screenWidth - mContext.getResources().getDimensionPixelSize(R.dimen.navigation_bar_height) - swh[0];
            layoutParams.height = swh[1];
        } else {
            layoutParams.width = swh[0];
            layoutParams.height = screenHeight - mContext.getResources().getDimensionPixelSize(R.dimen.navigation_bar_height) - swh[1];
        }
        mBottomLayout.setLayoutParams(layoutParams);

    }

    @Override
    protected void init() {
        //图片左右滑动监听;
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setOnTouchListener(this);

        if (isMainActivity) {
            mBackClickImageView.setImageResource(R.drawable.back_img);
            mAllPhothLayout.setVisibility(View.GONE);
        } else {
            mTimeLayout.setVisibility(View.GONE);
        }
        // Labels and button states are set from the starting path before the pager gets its
        // adapter; the adapter's data and current page are supplied in onResume.
        updateImage(ifrImagePath);
        guidePageAdapter = new GuidePageAdapter(ImageMainActivity.this);
        mViewPager.setAdapter(guidePageAdapter);
    }

    /**
     * 根据传过来的图片的file路径来展示图片及其相关信息
     *
     * @param imagePath
     */
    private void updateImage(String imagePath) {
        // Every button state below is derived from this path, and later steps override earlier
        // ones: first the VIS_ check after both branches, then the zero-size check, which greys
        // out every bottom button except delete.
        File file = new File(imagePath);
        if (file.exists()) {
            // For "IRI_x.jpg" this gives "VIS_x.jpg", and for "SRIR_x.jpg" "SRVI_x.jpg". A name
            // with neither comes back unchanged, which the equality test below treats as having no
            // visible-light partner.
            String file_vis_name = file.getName().replace("IRI", "VIS").replace("SRIR", "SRVI");
            File vis_file = new File(file.getParent(), file_vis_name);
            //如果存在可见光文件就将其置为可用
            if (TextUtils.equals(file_vis_name, file.getName())) {
                mVLlayout.setClickable(false);
                mVLlayout.setAlpha(0.3f);
            } else {
                if (vis_file.exists()) {
                    mVLlayout.setClickable(true);
                    mVLlayout.setAlpha(1f);
                } else {
                    mVLlayout.setClickable(false);
                    mVLlayout.setAlpha(0.3f);
                }
            }
            //是否为P256V文件
            toCheckIsP256VOrKSerise(file);
            //以下离线数据也要判断处理
            if (isPSeriesTp || isT664SeriesTp) {
                if (null != t664IrParams) {
                    String date = t664IrParams.getPhotoCreateTime();
                    // The text before the last space goes to the date label and the rest to the
                    // time label, so "A B C" shows "A B" and "C".
                    mDateTextView.setText(date.substring(0, date.lastIndexOf(" ")));
                    mTimeTextView.setText(date.substring(date.lastIndexOf(" ") + 1, date.length()));

                    // Edit is enabled only for an image that ImgUtil.isIfrImage accepts and whose
                    // path does not contain VIS.
                    if (ImgUtil.isIfrImage(imagePath) && !imagePath.contains("VIS")) {
                        mEditlayout.setClickable(true);
                        mEditlayout.setAlpha(1f);
                    } else {
                        mEditlayout.setClickable(false);
                        mEditlayout.setAlpha(0.3f);
                    }

                    Double latitude = t664IrParams.getLatitude();
                    Double longtitude = t664IrParams.getLongtitude();
                    // The map stays disabled when either coordinate is missing or both are exactly
                    // 0; a single zero coordinate still enables it.
                    if (null == latitude || null == longtitude || (latitude == 0 && longtitude == 0)) {
                        mMaplayout.setClickable(false);
                        mMaplayout.setAlpha(0.3f);
                    } else {
                        mMaplayout.setClickable(true);
                        mMaplayout.setAlpha(1f);
                    }
                }
            } else {
                // Other images take their data from the database record. With no record the method
                // returns early and skips the VIS_ and zero-size checks below.
                List<DbFile> dbFileList = FileHelper.getInstance().getFileByPath(imagePath);
                if (dbFileList.isEmpty()) {
                    return;
                }
                DbFile dbFile = dbFileList.get(0);

                String date;
                //判断是不是红外图片，然后阅读里面的头文件
                if (ImgUtil.isIfrImage(imagePath)) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(imagePath);
                        // The whole file is read into memory because the trailer is located by
                        // counting back from the end.
                        byte[] bytes = ByteUtils.inputStream2Byte(fis);
                        int len = bytes.length;
                        byte[] fileEndByte = new byte[16];
                        // The last 16 bytes are compared with GuideImageProtocol.FILE_END_TYPE.
                        // This is the only place isBSeriesTp is assigned, so it keeps its previous
                        // value for images that skip this path.
                        System.arraycopy(bytes, len - 16, fileEndByte, 0, 16);
                        isBSeriesTp = Arrays.equals(fileEndByte, GuideImageProtocol.FILE_END_TYPE);
                        if (isBSeriesTp) {
                            //倒数第21个字节起的4个字节表示protobuf 头数据开始的位置
                            byte[] protobufLenBytes = new byte[4];
                            System.arraycopy(bytes, len - 21, protobufLenBytes, 0, 4);
                            int protoHeaderStartIndex = ByteUtils.bytesToInt(protobufLenBytes);
                            // The header runs from the stored offset up to 21 bytes before the
                            // end. Example: a 10000-byte file with offset 9000 gives a 979-byte
                            // header covering bytes 9000 to 9978.
                            int protoHeaderLength = len - protoHeaderStartIndex - 21;
                            byte[] protoHeaderData = new byte[protoHeaderLength];
                            System.arraycopy(bytes, protoHeaderStartIndex, protoHeaderData, 0, protoHeaderLength);
                            ZGKJIMAGE.GuideIrImageData guideIrImageData = ZGKJIMAGE.GuideIrImageData.parseFrom(protoHeaderData);
                            // Only the creation time is taken from the parsed header.
                            date = guideIrImageData.getImageBaseInfo().getPhotoCreateTime();
                        } else {
                            date = DateUtils.getStringDateStamp(dbFile.getDate());
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        date = DateUtils.getStringDateStamp(dbFile.getDate());
                    } catch (Exception e) {
                        // A trailer that cannot be read or parsed, e.g. of a short or damaged
                        // file, gives the date kept for the file, as for other images.
                        e.printStackTrace();
                        date = DateUtils.getStringDateStamp(dbFile.getDate());
                    } finally {
                        // Closing in finally covers the success path and every caught failure
                        // alike.
                        try {
                            if (fis != null) {
                                fis.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    date = DateUtils.getStringDateStamp(dbFile.getDate());
                }

                // Same split as in the header branch: the text before the last space is the date
                // and the text after it is the time.
                mDateTextView.setText(date.substring(0, date.lastIndexOf(" ")));
                mTimeTextView.setText(date.substring(date.lastIndexOf(" ") + 1, date.length()));

                if (!ImgUtil.isIfrImage(imagePath)) {
                    mEditlayout.setClickable(false);
                    mEditlayout.setAlpha(0.3f);
                } else {
                    mEditlayout.setClickable(true);
                    mEditlayout.setAlpha(1f);
                }

                Double latitude = dbFile.getLatitude();
                Double longtitude = dbFile.getLongtitude();
                // Same coordinate rule as above, applied to the database record's latitude and
                // longitude.
                if (null == latitude || null == longtitude || (latitude == 0 && longtitude == 0)) {
                    mMaplayout.setClickable(false);
                    mMaplayout.setAlpha(0.3f);
                } else {
                    mMaplayout.setClickable(true);
                    mMaplayout.setAlpha(1f);
                }
            }
            // A VIS_ path is itself the visible-light image, so the partner view and edit are both
            // turned off, whatever the branch above decided.
            if (imagePath.contains("VIS_")) {
                mVLlayout.setClickable(false);
                mVLlayout.setAlpha(0.3f);
                mEditlayout.setClickable(false);
                mEditlayout.setAlpha(0.3f);
            }
        }

        //当图片的大小为0时，也就是损坏时
        if (FileUtil.getFileSize(imagePath) <= 0) {
            // This check sits outside the exists test, so it applies whatever that test found;
            // delete is not touched, so such a file can still be removed.
            mVLlayout.setClickable(false);
            mVLlayout.setAlpha(0.3f);
            mSharelayout.setClickable(false);
            mSharelayout.setAlpha(0.3f);
            mEditlayout.setClickable(false);
            mEditlayout.setAlpha(0.3f);
            mInfolayout.setClickable(false);
            mInfolayout.setAlpha(0.3f);
            mMaplayout.setClickable(false);
            mMaplayout.setAlpha(0.3f);
        }

    }

    /**
     * 检查是否为P256V系列或T664系列
     *
     * @param file File
     */
    private void toCheckIsP256VOrKSerise(File file) {
        //P系列与T664系列使用统一的T664IrParams解析
        t664IrParams = T664IrParamsUtils.getInstance().openFile(file.getPath());
        if (null != t664IrParams) {
            // The producer type is the default model name; the description data's versionName
            // replaces it when present and non-empty.
            String versionName = t664IrParams.getProductorType();

            String productModelName = (null != t664IrParams.getDescriptionData() && null != t664IrParams.getDescriptionData().otherInfos) ? t664IrParams.getDescriptionData().otherInfos.versionName : "";
            if (!TextUtils.isEmpty(productModelName)) {
                versionName = productModelName;
            }
            // Matching is exact and case-sensitive against the two listed model names.
            isPSeriesTp = "P256V".equals(versionName) || "POC200".equals(versionName);
            isT664SeriesTp = DeviceUtils.isT664SeriesTp(versionName);
            Log.d(TAG, "getVersionName:" + versionName);
        } else {
            // Both flags are cleared so the previous file's model does not carry over.
            isPSeriesTp = false;
            isT664SeriesTp = false;
            t664IrParams = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //将当前的传过来的localfileList存在
        initLocalDbFileList(getIntent().getStringArrayListExtra("ifr_full_path_list"));
        // The list is rebuilt from the intent on every resume, which replaces any list set in
        // onActivityResult, and the adapter is then given the fresh list.
        guidePageAdapter.setDelete();
        guidePageAdapter.setData(localDbFileList);
        // Leaves when nothing is left to show or when MainApp reports isBackGuide.
        if (localDbFileList.size() == 0 || MainApp.getMainApp().isBackGuide()) {
            finish();
            overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
        }
        else
            getCurrentSelectPage(ifrImagePath);

        mViewPager.setCurrentItem(currentSelectPage);
    }


    /**
     * 获取当前选中页面
     *
     * @param path 传过来的当前活动的filename
     */
    private void getCurrentSelectPage(String path) {
        // With duplicate paths the last match wins; with no match, currentSelectPage keeps its old
        // value.
        for (int i = 0; i < localDbFileList.size(); i++) {
            if (localDbFileList.get(i).getPath().equals(path)) {
                currentSelectPage = i;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 3 is the one used when the album is opened from onClick.
            case 3:
                if (RESULT_OK == resultCode) {
                    // The album returns the chosen path. Because onResume runs after this and
                    // rebuilds the list from the intent, it is ifrImagePath that ends up deciding
                    // which page is shown.
                    ifrImagePath = data.getStringExtra("ifr_full_path");
                    localDbFileList.clear();
                    localDbFileList = FileHelper.getInstance().getAllAscByTimeDesc();
                    getCurrentSelectPage(ifrImagePath);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each call swaps in the layout for the new orientation, and every step after it
        // re-applies state onto the new views.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            addLayout(R.layout.activity_image_main_land);
        } else {
            isLandscape = false;
            addLayout(R.layout.activity_image_main_port);
        }
        if (isMainActivity) {
            mBackClickImageView.setImageResource(R.drawable.back_img);
            mAllPhothLayout.setVisibility(View.GONE);
        } else {
            mTimeLayout.setVisibility(View.GONE);
        }
        // Button states and labels are recomputed because the freshly inflated views start from
        // their layout defaults.
        updateImage(ifrImagePath);
        //进行界面的修改，viewpager的重新建立
        calculateifrWh();
        // calculateifrWh sizes the new pager, then refreshViewPager re-attaches the listeners and
        // adapter and restores currentSelectPage.
        refreshViewPager();
    }

    private void refreshViewPager() {
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setOnTouchListener(this);
        mViewPager.setAdapter(guidePageAdapter);
        guidePageAdapter.setDelete();
        guidePageAdapter.setData(localDbFileList);
        mViewPager.setCurrentItem(currentSelectPage);
    }

    /**
     * 获取当前选中的dbfile
     *
     * @return
     */
    private DbFile getCurrentDbFile() {
        DbFile dbFile = null;
        // Returns null when the list is null or the index is past its end, for example index 3 in
        // a three-item list.
        if (localDbFileList != null && localDbFileList.size() > currentSelectPage) {
            dbFile = localDbFileList.get(currentSelectPage);
        }
        return dbFile;
    }

    /**
     * ViewPager页面选中监听
     *
     * @param i
     */
    @Override
    public void onPageSelected(int i) {
        // Keeping currentSelectPage and ifrImagePath in step here is what makes share, delete,
        // edit, info and map act on the page shown.
        currentSelectPage = i;

        // Looks up a page view tagged with its own index and unhides it when present.
        ImageView iv = (ImageView) mViewPager.findViewWithTag(i);
        if (iv != null) {
            iv.setVisibility(View.VISIBLE);
        }

        DbFile curDbFile = getCurrentDbFile();
        ifrImagePath = curDbFile.getPath();
        updateImage(ifrImagePath);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the event to the pager, so swipes keep working.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_guide:
                finish();
                overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
                break;
            //相册
            case R.id.enter_all_photo_layout:
                Intent intentA = new Intent(mContext, AlbumDetailActivity.class);
                intentA.putExtra(Constants.ALBUM_DETAIL_ACTIVITY_ALBUM_NAME_TAG, getResources().getString(R.string.all_photos));
                // Code 3 is matched in onActivityResult to pick up the image chosen in the album.
                startActivityForResult(intentA, 3);
                overridePendingTransition(R.anim.from_right_in, R.anim.from_right_out);
                break;
            //可见光
            case R.id.vl_layout:
                showVLPopupWindow(v);
                break;
            case R.id.share_layout:
                share();
                break;
            //编辑
            case R.id.edit_layout:
                Intent intent = new Intent();
                // The first true flag in this order picks the file type extra; a file with none
                // set opens the editor with only the path.
                if (isPSeriesTp) {
                    intent.setClass(mContext, TPImageEditActivity.class);
                    intent.putExtra("ifr_file_type", "P256V");
                } else if (isT664SeriesTp) {
                    intent.setClass(mContext, TPImageEditActivity.class);
                    intent.putExtra("ifr_file_type", "ZC08");
                } else if (isBSeriesTp) {
                    //B系列
                    intent.setClass(mContext, TPImageEditActivity.class);
                    intent.putExtra("ifr_file_type", "T120V");
                } else {
                    intent.setClass(mContext, TPImageEditActivity.class);
                }
                intent.putExtra("ifr_full_path", ifrImagePath);
                startActivity(intent);
                overridePendingTransition(R.anim.from_right_in, R.anim.from_right_out);
                break;
            //详情
            case R.id.info_layout:
                showInfoPopupWindow(v);
                break;
            //地图
            case R.id.map_layout:
                map();
                break;
            //删除
            case R.id.delect_layout:
                delete();
                break;
            default:
                break;
        }
    }

    //分享
    private void share() {
        DbFile currentDbFile = localDbFileList.get(currentSelectPage);
        String currentFileName = currentDbFile.getPath();
        File file = new File(currentFileName);
        if (file.exists()) {
            // Dispatch goes by the record type, not the file name: type 0 is shared as an image,
            // types 1 and 2 as video, and other types or missing files do nothing.
            switch (currentDbFile.getType()) {
                case 0:
                    Uri uriImg = ImageUtils.Companion.getUriForFile(mContext, file);
                    Intent intentImg = new Intent();
                    intentImg.setAction(Intent.ACTION_SEND);
                    intentImg.putExtra(Intent.EXTRA_STREAM, uriImg);
                    intentImg.putExtra(MediaStore.EXTRA_OUTPUT, uriImg);//添加输出文件地址
                    intentImg.setDataAndType(uriImg, mContext.getContentResolver().getType(uriImg));//设置类型
                    intentImg.setClipData(ClipData.newRawUri("sss", uriImg));
                    intentImg.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                    intentImg.putExtra(android.content.Intent.EXTRA_TEXT, "Sharing File...");
                    intentImg.setType("image/*");
                    intentImg.setFlags(1);//FLAG_GRANT_READ_URI_PERMISSION 1
                    intentImg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Access to the content URI is granted to this app, to two fixed packages, and
                    // to every activity that resolves the chooser intent.
                    this.grantUriPermission(this.getPackageName(), uriImg, 2 | 1);
                    this.grantUriPermission("com.tencent.mobileqq", uriImg, 2 | 1);
                    this.grantUriPermission("com.android.settings", uriImg, 2 | 1);
                    Intent chooserShareIntent = Intent.createChooser(intentImg, mContext.getString(R.string.share_to));
                    List<ResolveInfo> ri = getPackageManager().queryIntentActivities(chooserShareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo ri1 : ri) {
                        String packageName = ri1.activityInfo.packageName;
                        this.grantUriPermission(packageName, uriImg, 2 | 1);
                    }
                    startActivity(chooserShareIntent);
                    break;
                case 1:
                case 2:
                    // The video branch sends only the stream and type, without the permission
                    // grants made for images.
                    Uri uriVideo = ImageUtils.Companion.getUriForFile(mContext, file);
                    Intent intentVideo = new Intent("android.intent.action.SEND");
                    intentVideo.setType("video/*");
                    intentVideo.putExtra("android.intent.extra.STREAM", uriVideo);
                    startActivity(Intent.createChooser(intentVideo, mContext.getString(R.string.share_to)));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示可见光图片
     *
     * @param v
     */
    private void showVLPopupWindow(View v) {
        DbFile currentDbFile = localDbFileList.get(currentSelectPage);
        String currentFileName = currentDbFile.getPath();
        File file = new File(currentFileName);
        // The default mapping is IRI to VIS, and SRIR names map to SRVI instead.
        File visfile = new File(file.getParent(), file.getName().replace("IRI", "VIS"));
        // Names starting with IRI or SRIR get their matching partner name. Any other name keeps
        // the IRI-to-VIS default, which for a name without IRI points at the file itself.
        if (file.getName().startsWith("IRI")) {
            visfile = new File(file.getParent(), file.getName().replace("IRI", "VIS"));
        } else if (file.getName().startsWith("SRIR")) {
            visfile = new File(file.getParent(), file.getName().replace("SRIR", "SRVI"));
        }

        // No popup is shown when the partner file is missing.
        if (visfile.exists()) {
            String date = DateUtils.getStringDateStamp(currentDbFile.getDate());
            // Joining the parts before and after the last space with a single space rebuilds the
            // text of date.
            String dateStr = date.substring(0, date.lastIndexOf(" ")) + " " + date.substring(date.lastIndexOf(" ") + 1, date.length());
            visImageWindow = new VisImageWindow(ImageMainActivity.this, visfile, dateStr);
            if (!visImageWindow.isShowing()) {
                visImageWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * 显示详情
     *
     * @param v
     */
    private void showInfoPopupWindow(View v) {
        Bitmap bitmap = getWindowBitmap(this);
        // The window capture is shrunk to a tenth per side before blurring, so 1080 by 1920
        // becomes 108 by 192, and only the blurred result is passed to the popup.
        Bitmap bitmapblur = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 10, bitmap.getHeight() / 10, true);
        mImageInfoPopupWindow = new ImageInfoPopupWindow(mContext, ifrImagePath, BlurUtil.doBlurJniBitMap(bitmapblur, 10, true));
        if (!mImageInfoPopupWindow.isShowing()) {
            mImageInfoPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
        // The full-size capture is freed once the popup has been built; the scaled bitmap is not
        // recycled here.
        bitmap.recycle();
    }

    /**
     * 获取当前窗口的图片
     *
     * @param activity
     * @return
     */
    private Bitmap getWindowBitmap(Activity activity) {
        //获取windows中最顶层的view
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();

        //允许当前窗口保存缓存信息
        view.setDrawingCacheEnabled(true);

        //获取顶层view的宽和高
        int widths = view.getWidth();
        int heights = view.getHeight();

        // A separate bitmap is copied out of the cache so that it outlives destroyDrawingCache
        // below.
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, widths, heights);
        //销毁缓存信息
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return bmp;
    }

    /**
     * 删除
     */
    private void delete() {
        delectDialog.show(new DialogNormal.DialogNormalClickListener() {
            @Override
            public void onDialogNormalOkBtnClick() {
                delectDialog.dismiss();
                if (localDbFileList != null && localDbFileList.size() > currentSelectPage) {
                    // The file is removed from storage, then from the file table, then from the
                    // album links, and finally from the in-memory list, in that order.
                    DbFile dbFile = localDbFileList.get(currentSelectPage);
                    SdCardUtils.deleteFile(mContext, dbFile);
                    FileHelper.getInstance().deleteFile(dbFile);
                    AlbumFileERHelper.getInstance().deleteByFileName(dbFile.getPath());
                    localDbFileList.remove(currentSelectPage);
                }

                // The adapter gets the shortened list before any page is read back.
                guidePageAdapter.setDelete();
                guidePageAdapter.setData(localDbFileList);


                // An empty list leaves the viewer. Otherwise the record now at currentSelectPage
                // becomes the shown image and its labels and buttons are refreshed.
                if (localDbFileList == null || localDbFileList.size() == 0) {
                    onBackPressed();
                } else {
                    DbFile curTpFile = getCurrentDbFile();
                    ifrImagePath = curTpFile.getPath();
                    updateImage(ifrImagePath);
                }
            }

            @Override
            public void onDialogNormalCancelBtnClick() {

            }
        });
        if (localDbFileList.size() == 0)
            finish();
    }

    /**
     * 地图
     */
    private void map() {
        String category = AppSettingManager.getMapCategory(mContext);
        Intent intent = new Intent();
        // Any setting other than exactly "Guide" opens the other single-image map screen.
        if (category.equals("Guide")) {
            intent.setClass(mContext, SingleImgGuideMapActivity.class);
        } else {
            intent.setClass(mContext, SingleImgGoogleMapActivity.class);
        }
        intent.putExtra("ifr_full_path", ifrImagePath);
        // Coordinates travel as extras only for the T664 series when a header was read; other
        // images pass just the path.
        if (isT664SeriesTp) {
            if (null != t664IrParams) {
                intent.putExtra("latitude", t664IrParams.getLatitude());
                intent.putExtra("longtitude", t664IrParams.getLongtitude());
            }
        }
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        if (null != mImageInfoPopupWindow) mImageInfoPopupWindow = null;

        // An open delete dialog is closed whenever the activity leaves the foreground.
        if (null != delectDialog) delectDialog.dismiss();

        if (!isMainActivity) {
            // Viewers not opened as the main activity clear the shared image loader's memory cache
            // on every pause.
            ImageLoader.getInstance().clearMemoryCache();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
