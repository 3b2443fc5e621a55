/*
 * Shows a date-grouped grid of stored images and lets the user select files to share, turn into a
 * PDF, or delete. The grid holds either every file in the file table or only the files linked to
 * one named album through the album relation table. fileList holds the source rows,
 * convertFile2AlbumDetailFile turns them into albumDetailFileList with one header row per day, and
 * pathList collects the shown paths for the map and viewer screens; because conversion only
 * appends, callers clear albumDetailFileList before rebuilding. On first window focus it starts a
 * Bluetooth receive service whose main-thread handler drives the incoming-file dialogs and, once a
 * transfer finishes, a full rescan in RefreshFileTask. Deletion runs in DeleteFileTask on copies
 * of the lists, which are written back on the main thread.
 */
package com.valvatec.capp.activity.album;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.MainApp;
import com.valvatec.capp.R;
import com.valvatec.capp.activity.album.adapter.AlbumAdapter;
import com.valvatec.capp.activity.album.popupwindow.ImportImagePopupwindow;
import com.valvatec.capp.activity.album.view.MarginDecoration;
import com.valvatec.capp.activity.home.ImageMainActivity;
import com.valvatec.capp.activity.map.googlemap.GoogleMapActivity;
import com.valvatec.capp.activity.map.guidemap.GuideMapActivity;
import com.valvatec.capp.activity.pdf.BuildPdfActivity;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.AlbumDetailFile;
import com.valvatec.capp.constant.Constants;
import com.valvatec.capp.db.AlbumFileER;
import com.valvatec.capp.db.DbFile;
import com.valvatec.capp.db.dbhelper.AlbumFileERHelper;
import com.valvatec.capp.db.dbhelper.FileHelper;
import com.valvatec.capp.dialog.AskConnectBlueToothDialog;
import com.valvatec.capp.dialog.BaseCustomDialog;
import com.valvatec.capp.dialog.BlueToothDialog;
import com.valvatec.capp.dialog.DialogCircleProgress;
import com.valvatec.capp.dialog.DialogNormal;
import com.valvatec.capp.utils.AppManager;
import com.valvatec.capp.utils.DataUtils;
import com.valvatec.capp.utils.DateUtils;
import com.valvatec.capp.utils.FileUtil;
import com.valvatec.capp.utils.ImageUtils;
import com.valvatec.capp.utils.LanguageUtil;
import com.valvatec.capp.utils.Logger;
import com.valvatec.capp.utils.ScreenUtils;
import com.valvatec.capp.utils.SdCardUtils;
import com.valvatec.capp.utils.bluetooth.BluetoothChatService;
import com.valvatec.capp.utils.bluetooth.BluetoothUtil;
import com.valvatec.capp.utils.bluetooth.SendingPackage;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.capp.view.ClickLinearlayout;
import com.valvatec.capp.view.Relativelayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Description: 相册详情页
 *
 */
public class AlbumDetailActivity extends BaseActivity implements AlbumAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    /**
     * Span count is 7 in landscape and 4 in portrait; header rows use the whole current count.
     */
    private GridLayoutManager gridLayoutManager;

    private ClickImageView mBackGuide;
    private RelativeLayout mapLayout;
    private LinearLayout mapClickLayout;
    private ImageView mapImageView;
    private TextView mapInfoTv;
    private TextView mNameTextView, mTextView, mImportTextView, mUnselectText;
    private RelativeLayout mBottomLayout;

    /**
     * Progress dialog shown while DeleteFileTask runs; onPause also cancels it.
     */
    private DialogCircleProgress pd;
    /**
     * Import popup built in init for the album name known then; its callback writes relation rows
     * and rebuilds this grid.
     */
    private ImportImagePopupwindow mImportImagePopupwindow;

    /**
     * 是否横屏
     */
    private boolean isLandscape;
    /**
     * 相册名
     */
    private String albumName;

    /**
     * 数据库表中存储的所有的文件
     */
    private List<DbFile> fileList;
    /**
     * 转换后的加入header等特殊项的List
     */
    private List<AlbumDetailFile> albumDetailFileList;
    /**
     * 相册详情页适配器
     */
    private AlbumAdapter albumAdapter;

    /**
     * True when opened with the is_main_activity extra: the back-guide button is hidden, and
     * tapping an item opens ImageMainActivity instead of returning the path as a result.
     */
    private boolean isMainActivity;
    /**
     * Paths of the entries shown in the grid, in display order; rebuilt by
     * convertFile2AlbumDetailFile and passed to the map screens and the viewer, so it must exist
     * before any conversion runs.
     */
    private ArrayList<String> pathList;
    /**
     * Set during conversion when at least one shown file has a coordinate other than (0,0);
     * decides whether the map entry is enabled.
     */
    private boolean isHasGPSInfo;
    private Context mContext;

    private String TAG = AlbumDetailActivity.class.getSimpleName();
    private boolean DEBUG = true;

    /**
     * Taken from the selected-mode extra; when true, conversion adds no day headers, so the grid
     * is a flat list of files.
     */
    boolean isAddMode = false;

    /**
     * Language code read once in onCreateExt; used only to shrink the unselect label for two
     * locales.
     */
    private String mCurrLang;

    /**
     * 编辑当前状态是否是选择状态(是否可打开详情预览的标识位)
     * true:可打开详情预览
     * false:不可可打开详情预览
     */
    private boolean isEdit = true;

    /**
     * 是打开的所有图片还是相册，默认所有图片
     */
    private boolean isAllPic = true;

    /**
     * Created once in resetBlueTooth, restarted by bluetoothReConnect after dialog outcomes and
     * disconnects, and stopped in onDestroy.
     */
    private BluetoothChatService mBluetoothChatService;
    /**
     * Built on the first incoming request and reused afterwards; dismissed when a transfer starts
     * sending data or the link drops.
     */
    private AskConnectBlueToothDialog mAskConnectBlueToothDialog;

    /**
     * Progress dialog for an incoming transfer; set back to null when a package reports finish, so
     * the next transfer builds a new one.
     */
    private BlueToothDialog receivingFileDialog;

    /**
     * 是否处于选择状态
     * true:选择状态，显示底部功能栏
     * false:非选择状态，显示地图入口
     */
    private boolean isSelected =false;

    /**
     * Progress dialog for RefreshFileTask; syncData cancels any one still showing and replaces it
     * on every call.
     */
    private DialogCircleProgress refreshDialogCircleProgress;

    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        if (DEBUG) Log.d(TAG, "onCreateExt()");
        setContentView(R.layout.album_detail_activity);
        mContext = this;

        isMainActivity = getIntent().getBooleanExtra("is_main_activity", false);
        // Read before initViews, which picks the column count from isLandscape and the label size
        // from mCurrLang.
        isLandscape = ScreenUtils.isScreenOriatationLandscape(mContext);
        mCurrLang = LanguageUtil.getCurrLanguageCode();

        initViews();
    }

    @Override
    protected void init() {
        if (DEBUG) Log.d(TAG, "init()");
        // albumName and isAllPic read here decide, in onResume, whether the grid comes from the
        // whole file table or from one album's relation rows.
        isAddMode = getIntent().getBooleanExtra(Constants.ALBUM_DETAIL_ACTIVITY_IS_SELECTED_MODE, false);
        albumName = getIntent().getStringExtra(Constants.ALBUM_DETAIL_ACTIVITY_ALBUM_NAME_TAG);
        isAllPic = getIntent().getBooleanExtra("isallpic", true);
        pd = new DialogCircleProgress(mContext,mContext.getString(R.string.delete_tip));

        //导入的弹框根据本页相册名变化
        mImportImagePopupwindow = new ImportImagePopupwindow(mContext, albumName);
        // Only the all-files view rescans storage here; an album view reads its relation rows in
        // onResume instead.
        if (isAllPic) {
            syncData();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // isFirstLoad makes the Bluetooth setup run once per activity instance, on the first focus
        // change rather than each time focus returns.
        if(!isFirstLoad){
            isFirstLoad = true;
            resetBlueTooth();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Turns Bluetooth on if it is off, with the largest discoverable timeout, creates the receive
     * service once, and then restarts it so it listens for a new connection.
     */
    private void resetBlueTooth(){
        if(!BluetoothUtil.getInstance().isBluetoothEnable()){
            BluetoothUtil.getInstance().openBluetooth();
            BluetoothUtil.getInstance().setDiscoverableTimeout(Integer.MAX_VALUE);
        }
        if(mBluetoothChatService == null){
            // The Handler is created on the main thread, so handleMessage runs there and may touch
            // dialogs and lists directly.
            mBluetoothChatService = BluetoothChatService.getInstance(new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Only the request, progress, completion and disconnect codes act; the
                    // remaining codes only log.
                    switch (msg.what){
                        case 273: //收到连接请求
                            Log.i("BluetoothChatService", "BLUE_TOOTH_CONNECTING");
                            // For code 273, msg.obj carries the sending device's name, which goes
                            // into the ask dialog title.
                            String deviceName = msg.obj.toString();
                            showAskIfReceiveFileDialog(deviceName);
                            break;
                        case 546: //成功
                            Log.i("BluetoothChatService", "BLUE_TOOTH_SUCCESS");
                            break;
                        case 1092: //立即写入文件
                            Log.i("BluetoothChatService", "BLUE_TOOTH_WRITE_FILE_NOW");
                            break;
                        case 2454: //文件正在接收
                            // For this code and for 1365, msg.obj is a SendingPackage; both go to
                            // showReceivingFileDialog, which tells progress from completion
                            // through isFinish.
                            SendingPackage receiving = (SendingPackage)msg.obj;
                            Log.i("BluetoothChatService", "文件正在接收(" + msg.obj + ")");
                            showReceivingFileDialog(receiving);
                            break;
                        case 819: //接收文件完成
                            Log.i("BluetoothChatService", "BLUE_TOOTH_FINISH");
                            break;
                        case 1365: //文件接收完成
                            SendingPackage received = (SendingPackage)msg.obj;
                            Log.i("BluetoothChatService", "文件接收完成(" + msg.obj + ")");
                            showReceivingFileDialog(received);
                            break;
                            case 291://连接断开原因
                            Log.i("BluetoothChatService", msg.obj.toString());
                            // On a disconnect, both dialogs are closed before the service
                            // restarts, so no stale prompt or progress stays on screen.
                            if (mAskConnectBlueToothDialog != null) {
                                mAskConnectBlueToothDialog.dismiss();
                            }
                            if (receivingFileDialog != null) {
                                receivingFileDialog.dismiss();
                            }

                            bluetoothReConnect();
                            break;
                    }
                }
            });
        }
        bluetoothReConnect();
    }

    /**
     * Shows or advances the receive dialog for one package. The dialog is built on the first
     * package of a transfer and reused; each call resets its title to the package's index and
     * total, e.g. 2 of 5, and its content to the file name without extension.
     */
    private void showReceivingFileDialog(SendingPackage sendingPackage) {
        // The accept prompt is closed once data starts arriving.
        if (mAskConnectBlueToothDialog != null) {
            mAskConnectBlueToothDialog.dismiss();
        }
        if (receivingFileDialog == null) {
            receivingFileDialog = new BlueToothDialog(this).buildTitle(getString(R.string.bluetooth_accepting, sendingPackage.getIndex(), sendingPackage.getFileNum()))
                    .buildPositiveStr(getString(R.string.cancel))
                    .buildPositiveColor(R.color.white)
                    .buildCallBack(new BaseCustomDialog.OnButtonClickListener() {
                        @Override
                        public void onRightClick() {
                            // Cancel on the progress dialog only restarts the listening service.
                            bluetoothReConnect();
                        }

                        @Override
                        public void onLeftClick() {
                        }
                    })
                    .build();

        }
        String fileNameWithoutExtension = FileUtil.getFileNameWithoutExtension(sendingPackage.getPath());
        receivingFileDialog.setmTitleStr(getString(R.string.bluetooth_accepting, sendingPackage.getIndex(), sendingPackage.getFileNum()));
        receivingFileDialog.setmContentStr(fileNameWithoutExtension);

        // Name markers pick the preview slot: IRI or SRIR fills the infrared slot, VIS, IMG or
        // SRVI fills the visible slot; a name with markers of both kinds fills both, and a name
        // with neither fills none.
        if (!TextUtils.isEmpty(fileNameWithoutExtension)) {
            boolean isIr = fileNameWithoutExtension.contains("IRI") || fileNameWithoutExtension.contains("SRIR");
            boolean isVis = fileNameWithoutExtension.contains("VIS") || fileNameWithoutExtension.contains("IMG") || fileNameWithoutExtension.contains("SRVI");
            if (isIr) {
                receivingFileDialog.setUploadIr(sendingPackage.getPath());
            }
            if (isVis) {
                receivingFileDialog.setUploadVis(sendingPackage.getPath());
            }
        }
        if (!sendingPackage.isFinish()) {
            receivingFileDialog.show();
        }
        // On the final package, the dialog is completed and dropped, the service restarts to
        // accept another sender, and syncData rescans storage so the received files appear in the
        // grid.
        if (sendingPackage.isFinish()) {
            receivingFileDialog.complete();
            receivingFileDialog = null;
            bluetoothReConnect();
            syncData();
        }
    }

    /**
     * Prompts whether to accept files from the named device. The dialog is created only when the
     * field is null; the OK callback does nothing here, while Cancel restarts the listening
     * service.
     */
    private void showAskIfReceiveFileDialog(String message) {
        if (mAskConnectBlueToothDialog == null) {
            mAskConnectBlueToothDialog = new AskConnectBlueToothDialog(this, new AskConnectBlueToothDialog.DialogClickListener() {
                @Override
                public void onDialogOkBtnClick() {

                }

                @Override
                public void onDialogCancelBtnClick() {
                    bluetoothReConnect();
                }

                @Override
                public void onDialogDismissListener() {

                }
            }).buildTitle(getString(R.string.bluetooth_image_from, message))
                    .buildContent(getString(R.string.bluetooth_if_accept))
                    .buildNegativeStr(getString(R.string.cancel))
                    .buildPositiveStr(getString(R.string.bluetooth_accept));
        }
        mAskConnectBlueToothDialog.show();
    }

    /**
     * Guard read by onWindowFocusChanged; nothing in this class sets it back to false.
     */
    private boolean isFirstLoad = false;
    /**
     * 记录数据库的条数、thumbnail中的图片个数及本地文件数，并重新扫描
     */
    private void syncData() {
        if (DEBUG) Log.d(TAG, "syncData()");
        // The three counts are gathered only for the log line; the rescan runs whatever they are.
        int dataBaseSize = FileHelper.getInstance().getAllAscByTime().size();
        int thumbnailSize = DataUtils.getThumbnailImageCount(mContext);
        int localFileCount = DataUtils.getLocalFileCount(mContext);
        Logger.d(TAG, "dataBaseSize==" + dataBaseSize + "thumbnailSize==" + thumbnailSize + "localFileCount==" + localFileCount);
            // Any refresh dialog still showing is cancelled and replaced by a new one for this
            // run.
            if (refreshDialogCircleProgress != null && refreshDialogCircleProgress.isShowing()) {
                refreshDialogCircleProgress.cancel();
            }
            refreshDialogCircleProgress = new DialogCircleProgress(mContext, mContext.getString(R.string.refresh_tip));
            new RefreshFileTask().execute();
    }

    /**
     * Runs the table wipe and rescan off the main thread, then rebuilds the grid lists on the main
     * thread in onPostExecute.
     */
    private class RefreshFileTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            if (refreshDialogCircleProgress != null && !refreshDialogCircleProgress.isShowing()) {
                refreshDialogCircleProgress.show();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            refresh();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The all-files view re-reads the rebuilt table newest first; an album view starts
            // from an empty list that notifyData fills from the relation rows.
            if (isAllPic) {
                fileList = FileHelper.getInstance().getAllAscByTimeDesc();
            } else {
                fileList = new ArrayList<>();
                notifyData();
            }
            // albumDetailFileList is cleared because conversion appends to it; conversion also
            // clears and refills pathList, which onResume must already have created.
            if (albumDetailFileList != null) {
                albumDetailFileList.clear();
            }
            convertFile2AlbumDetailFile();

            if (refreshDialogCircleProgress != null && refreshDialogCircleProgress.isShowing()) {
                refreshDialogCircleProgress.cancel();
            }
        }
    }

    /**
     * 清空数据库后重新扫描所有文件并插入到数据库中
     */
    private void refresh() {
        if (DEBUG) Log.d(TAG, "refresh()");
        FileHelper.getInstance().deleteALL();
        DataUtils.refreshDat2DbByType(mContext, 0);
        DataUtils.refreshDat2DbByType(mContext, 1);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        if (DEBUG) Log.d(TAG, "initViews()");

        mapLayout = findViewById(R.id.map_layout);
        mapClickLayout = findViewById(R.id.map_click_layout);
        mapImageView = findViewById(R.id.map_iv);
        mapInfoTv = findViewById(R.id.map_info);
        mapClickLayout.setOnClickListener(this);

        mNameTextView = findViewById(R.id.album_title);
        mImportTextView = findViewById(R.id.import_img);
        mImportTextView.setOnClickListener(this);

        Relativelayout mSelectRelativelayout = findViewById(R.id.select_all);
        Relativelayout mUnCheckAllRelativelayout = findViewById(R.id.uncheck_all);
        mUnselectText = (TextView) findViewById(R.id.Unselect_text);
        // These two language codes get a 12sp label; other languages keep the size from the
        // layout.
        if ("fr_ES".equals(mCurrLang)) {
            mUnselectText.setTextSize(12);
        } else if ("es_ES".equals(mCurrLang)) {
            mUnselectText.setTextSize(12);
        }
        mSelectRelativelayout.setOnClickListener(this);
        mUnCheckAllRelativelayout.setOnClickListener(this);

        ClickLinearlayout mClickLinearlayout = findViewById(R.id.album_clicklayout);
        mClickLinearlayout.setOnClickListener(this);
        mTextView = (TextView) findViewById(R.id.album_textView);
        mTextView.setOnClickListener(this);

        //底部功能
        mBottomLayout = (RelativeLayout) findViewById(R.id.album_detail_bottom_ll);
        Relativelayout mShareLayout = findViewById(R.id.album_share_layout);
        RelativeLayout mPdfLayout = findViewById(R.id.album_pdf_layout);
        RelativeLayout mDeleteLayout = findViewById(R.id.album_delect_layout);
        mShareLayout.setOnClickListener(this);
        mPdfLayout.setOnClickListener(this);
        mDeleteLayout.setOnClickListener(this);
        mBackGuide = (ClickImageView) findViewById(R.id.back_guide);
        mBackGuide.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.album_detail_recyclerView);
        mRecyclerView.addItemDecoration(new MarginDecoration(this));
        mRecyclerView.setHasFixedSize(true);

        // Must agree with onConfigurationChanged, which switches between the same two counts.
        gridLayoutManager = new GridLayoutManager(this, isLandscape ? 7 : 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        albumDetailFileList = new ArrayList<>();
        albumAdapter = new AlbumAdapter(this, mRecyclerView, albumDetailFileList, isLandscape);
        mRecyclerView.setAdapter(albumAdapter);
        // Header rows take the full span, so each day's files start on a new row; other items take
        // one cell.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return albumAdapter.isHeader(position)
                        ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        albumAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        if (DEBUG) Log.d(TAG, "onResume()");
        // Both lists are emptied first because notifyData and convertFile2AlbumDetailFile only
        // append.
        if (fileList != null) {
            fileList.clear();
        }
        if(albumDetailFileList != null)
            albumDetailFileList.clear();

        mNameTextView.setText(albumName);
        if (isMainActivity) {
            mBackGuide.setVisibility(View.GONE);
        }
        //所有图片界面是没有导入功能的
        if (isAllPic) {
            mImportTextView.setVisibility(View.GONE);
            // All-files view: the whole table, newest first.
            fileList = FileHelper.getInstance().getAllAscByTimeDesc();
        } else {
            //空相册列表需要先构造一个空list，否则后面add数据的时候会报空指针
            mImportTextView.setVisibility(View.VISIBLE);
            fileList = new ArrayList<>();
            notifyData();
        }
        // pathList is replaced here and refilled by the conversion below.
        pathList = new ArrayList<>();
        convertFile2AlbumDetailFile();
        // GPS state is known only after conversion, so the map entry is updated last.
        updateGpsUiInfo();
        super.onResume();
    }

    /**
     * Stops and starts the service so it listens for a new connection; does nothing when Bluetooth
     * is off or the service has not been created yet.
     */
    private void bluetoothReConnect(){
        if(BluetoothUtil.getInstance().isBluetoothEnable() && mBluetoothChatService != null){
            mBluetoothChatService.stop();
            mBluetoothChatService.start();
        }
    }

    /**
     * 更新地图UI信息
     */
    private void updateGpsUiInfo() {
        if (isHasGPSInfo) {
            mapImageView.setImageResource(R.drawable.image_map);
            mapInfoTv.setText(mContext.getResources().getString(R.string.enter_the_map));
            mapClickLayout.setClickable(true);
            // The touch listener only dims the entry to 0.3 alpha while pressed and restores 0.99
            // on release or cancel; returning false lets the click listener still fire.
            mapClickLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setAlpha(0.3f);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_OUTSIDE:
                            v.setAlpha(0.99f);
                            break;
                    }
                    return false;
                }
            });
        } else {
            mapImageView.setImageResource(R.drawable.no_gps_info);
            mapInfoTv.setText(mContext.getResources().getString(R.string.no_gps_info));
            mapClickLayout.setClickable(false);
        }
    }

    /**
     * Appends to fileList one DbFile for each relation row of this album whose path exists on disk
     * and has a file-table row, taking the first row when several match, then sorts newest first.
     * fileList must already be a list.
     */
    private void notifyData() {
        List<AlbumFileER> albumFileERList = AlbumFileERHelper.getInstance().getAllByAlbumName(albumName);
        if (albumFileERList != null) {
            for (AlbumFileER albumFileER : albumFileERList) {
                String importPath = albumFileER.getPath();
                File importFile = new File(importPath);
                if(importFile.exists()) {
                    List<DbFile> dbFiles = FileHelper.getInstance().getFileByPath(importPath);
                    if (dbFiles != null && dbFiles.size() > 0) {
                        DbFile importDbFile = dbFiles.get(0);
                        fileList.add(importDbFile);
                    }
                }
            }
        }
        // The sort works in place and returns the same list, so this assignment keeps the same
        // object.
        fileList = sortOtherAlumList();
    }

    /**
     * 其他相册中的文件按导入顺序存储，需按文件时间重新排列(降序)以便按时间分组
     */
    private List<DbFile> sortOtherAlumList() {
        // Comparing o2 with o1 puts larger dates first; dates 100, 300, 200 become 300, 200, 100.
        Collections.sort(fileList, new Comparator<DbFile>() {
            @Override
            public int compare(DbFile o1, DbFile o2) {
                return Long.valueOf(o2.getDate()).compareTo(Long.valueOf(o1.getDate()));
            }
        });
        return fileList;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pd != null && pd.isShowing()) {
            pd.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        if (DEBUG) Log.d(TAG, "onDestroy()");
        if(BluetoothUtil.getInstance().isBluetoothEnable() && mBluetoothChatService != null){
            mBluetoothChatService.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request code 2 replaces albumName and isAllPic; the onResume that follows
        // shows the new title and rebuilds the grid from these values.
        if (2 == requestCode) {
            if (RESULT_OK == resultCode) {
                //重置相册名称
                albumName = data.getStringExtra(Constants.ALBUM_DETAIL_ACTIVITY_ALBUM_NAME_TAG);
                //重置所有图片标识
                isAllPic = data.getBooleanExtra("isallpic", true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_click_layout:
                // The map setting value Guide selects GuideMapActivity; any other value opens
                // GoogleMapActivity. Both receive pathList.
                String mapMode = AppSettingManager.getMapCategory(mContext);
                Intent intent=new Intent();
                if (mapMode.equals("Guide")){
                    intent.setClass(mContext, GuideMapActivity.class);
                }else {
                    intent.setClass(mContext, GoogleMapActivity.class);
                }
                intent.putStringArrayListExtra("dbfile_bean_list", pathList);
                startActivity(intent);
                overridePendingTransition(R.anim.from_right_in, R.anim.from_right_out);
                break;
            case R.id.import_img:
                mImportImagePopupwindow.setImportImagePopupWindowListener(new ImportImagePopupwindow.ImportImagePopupWindowListener() {
                    @Override
                    public void importImage(final List<AlbumDetailFile> adapterImportList) {
                        for (int i = adapterImportList.size() - 1; i >= 0; i--) {
                            AlbumDetailFile mAlbumDetailFile = adapterImportList.get(i);
                            if (adapterImportList.size() != 0) {
                                if (!mAlbumDetailFile.isHeader() && mAlbumDetailFile.isSelected()) {
                                    String fileName = adapterImportList.get(i).getDbFile().getPath();
                                    AlbumFileER albumFileER = new AlbumFileER();
                                    albumFileER.setPath(fileName);
                                    albumFileER.setAlbum_name(albumName);
                                    AlbumFileERHelper.getInstance().insertAlbumFileER(albumFileER);
                                }

                            }
                        }
                        mImportImagePopupwindow.dismiss();

                        if(fileList != null){
                            fileList.clear();
                        }
                        if (albumDetailFileList !=null){
                            albumDetailFileList.clear();
                        }
                        notifyData();
                        convertFile2AlbumDetailFile();
                        updateGpsUiInfo();
                    }
                });
                mImportImagePopupwindow.showAtLocation(mImportTextView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.back_guide:
                // Finishes every tracked activity and sets the back-guide flag to true; the title
                // area below finishes only this screen and sets the flag to false.
                AppManager.getAppManager().finishAllActivity();
                MainApp.getMainApp().setIsBackGuide(true);
                finish();
                break;
            case R.id.album_delect_layout:
                // Each bottom action first requires some entry to be selected, headers included;
                // otherwise it shows the select-resource toast.
                if(isSelected( )) {
                    delect();
                }else{
                    showToast(R.string.select_resource);
                }
                break;
            case R.id.album_share_layout:
                if(isSelected( )){
                    share();
                }else{
                    showToast(R.string.select_resource);
                }
                break;
            case R.id.album_pdf_layout:
                if(isSelected( )){
                    createPdf();
                }else{
                    showToast(R.string.select_resource);
                }
                break;
            case R.id.album_clicklayout:
                MainApp.getMainApp().setIsBackGuide(false);
                finish();
                break;
            case R.id.album_textView:
                // XOR with true flips the selection mode; checkSelectMode then applies it.
                isSelected ^= true;
                checkSelectMode();
                break;
            case R.id.select_all:
                // Marks every entry as selected, header rows included.
                for (AlbumDetailFile albumDetailFile : albumDetailFileList) {
                    albumDetailFile.setSelected(true);
                }
                albumAdapter.notifyDataSetChanged();
                break;
            case R.id.uncheck_all:
                // Inverts the selection of each entry, headers included: selected ones become
                // unselected and the rest become selected.
                for (AlbumDetailFile albumDetailFile : albumDetailFileList) {
                    if (!albumDetailFile.isSelected()) {
                        albumDetailFile.setSelected(true);
                    } else {
                        albumDetailFile.setSelected(false);
                    }
                }
                albumAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 判断是否有选中的
     *
     * @return 是否有选中项
     */
    private boolean isSelected() {
        // Stops at the first selected entry. Because select all also marks headers, a selected
        // header alone makes this true.
        boolean numOfSelected = false;
        for (AlbumDetailFile albumDetailFile : albumDetailFileList) {
            if (albumDetailFile.isSelected()) {
                numOfSelected = true;
                break;
            }
        }
        return numOfSelected;
    }

    /**
     * 切换选择模式(是否可预览详情)
     * true:不可预览详情
     * false:可预览详情
     */
    private void checkSelectMode() {
        // Entering selection mode blocks preview, shows the bottom bar with a Cancel label and
        // hides the map entry. Leaving it clears every selection and restores the map entry and
        // the Edit label.
        if (isSelected) {
            isEdit = false;
            mBottomLayout.setVisibility(View.VISIBLE);
            mTextView.setText(mContext.getResources().getString(R.string.cancel));
            mapLayout.setVisibility(View.GONE);
        } else {
            isEdit = true;
            //退出选择状态时取消所有选中项的选中状态
            for (AlbumDetailFile albumDetailFile : albumDetailFileList) {
                albumDetailFile.setSelected(false);
            }
            albumAdapter.notifyDataSetChanged();
            mapLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.GONE);
            mTextView.setText(mContext.getResources().getString(R.string.edit));
        }
    }

    /**
     * 对相册中选中的文件分享到第三方社交
     */
    private void share() {
        // Counts selected non-header files by type and collects URIs only for files that still
        // exist on disk: videos through Uri.fromFile, and images through ImageUtils.
        ArrayList<Uri> fileUrilist = new ArrayList<>();
        File file = null;
        int imageNum = 0;
        int videoNum = 0;
        int albumFileNum = 0;
        DbFile dbFile = null;
        int fileType = 0;//设置默认类型为图片类型

        for (AlbumDetailFile albumDetailFile : albumDetailFileList) {
            if (albumDetailFile.isSelected() && !albumDetailFile.isHeader()) {
                dbFile = albumDetailFile.getDbFile();
                fileType = dbFile.getType();
                albumFileNum = albumFileNum + 1;
                if (fileType == 0) {
                    imageNum = imageNum + 1;
                }
                //类型1或2按视频处理
                if (fileType == 1 || fileType == 2) {
                    videoNum = videoNum + 1;
                }
                file = new File(dbFile.getPath());
                if (file.exists()) {
                    Uri uri;
                    if (fileType == 1 || fileType == 2) {
                        uri = Uri.fromFile(file);
                    } else {
                        uri = ImageUtils.Companion.getUriForFile(mContext, file);
                    }
                    fileUrilist.add(uri);
                }
            }
        }

        // A mix of images and videos is refused. Example: 2 images and 1 video give imageNum 2,
        // videoNum 1 and albumFileNum 3, so neither count equals the total and the toast shows.
        if (imageNum != albumFileNum && videoNum != albumFileNum) {
            showToast(R.string.select_image_or_video);
        } else if (videoNum == 1) {
            //分享单个视频,显示所有支持视频格式的APP
            file = new File(dbFile.getPath());
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                Intent videoIntent = new Intent();
                videoIntent.setAction(Intent.ACTION_SEND);
                videoIntent.putExtra(Intent.EXTRA_STREAM, uri);
                videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                videoIntent.setType("video/*");
                mContext.startActivity(videoIntent);
            }
        } else {
            // More than 9 images are refused; several videos, or up to 9 images, are sent
            // together.
            if (imageNum > 9) {
                showToast(R.string.share_tip);
            } else {
                //分享多个文件
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUrilist);
                // fileType comes from the last selected entry; since mixes were refused above, it
                // stands for the whole set.
                if (fileType == 0) {
                    //分享图片
                    shareIntent.setType("image/*");
                } else {
                    shareIntent.setType("video/*");
                }
                // setFlags replaces the flags added above, leaving only the read grant before
                // FLAG_ACTIVITY_NEW_TASK is added.
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Each URI is also granted read and write access explicitly, to this app's own
                // package and to three fixed package names.
                for (int i = 0; i < fileUrilist.size(); i++) {
                    this.grantUriPermission(this.getPackageName(), fileUrilist.get(i), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    this.grantUriPermission("com.tencent.mobileqq", fileUrilist.get(i), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    this.grantUriPermission("com.android.settings", fileUrilist.get(i), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    this.grantUriPermission("com.tencent.mm", fileUrilist.get(i), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                startActivity(shareIntent);
            }
        }
    }

    /**
     * 将相册中选中的文件生成PDF文档
     */
    private void createPdf() {
        // Collects the paths of selected non-header entries whose type is neither 1 nor 2; entries
        // of those two types are skipped and set showDialog. Example: 3 images and 1 video give 3
        // paths and showDialog true, so a confirm dialog appears before BuildPdfActivity opens
        // with the 3 paths.
        boolean showDialog = false;
        // 已选中的,只允许把图片生成PDF文件
        final ArrayList<String> pathList = new ArrayList<>();
        for (AlbumDetailFile albumDetailFile : albumDetailFileList) {
            if (albumDetailFile.isSelected() && !albumDetailFile.isHeader()) {
                int type = albumDetailFile.getDbFile().getType();
                if (type != 1 && type != 2) {
                    String path = albumDetailFile.getDbFile().getPath();
                    pathList.add(path);
                } else {
                    showDialog = true;
                }
            }
        }
        // An empty result, or more than 5 paths, ends with a toast and opens nothing.
        if(pathList.size()==0){
            showToast(R.string.only_images_can_be_generated_PDF);
            return;
        }
        //图片数量大于5，给用户toast提示
        if(pathList.size()>5){
            showToast(R.string.output_pdf_max_toast_tip);
            return;
        }
        if (showDialog) {
            final DialogNormal dialogNormal = new DialogNormal(getResources().getString(R.string.warm_prompt), getResources().getString(R.string.pdf_create_dialog_tip), mContext);
            dialogNormal.show(new DialogNormal.DialogNormalClickListener() {
                @Override
                public void onDialogNormalOkBtnClick() {
                    dialogNormal.dismiss();
                    Intent intent = new Intent(mContext, BuildPdfActivity.class);
                    intent.putExtra(Constants.PDF_LIST, pathList);
                    startActivity(intent);
                }

                @Override
                public void onDialogNormalCancelBtnClick() {

                }
            });
        } else {
            Intent intent = new Intent(mContext, BuildPdfActivity.class);
            intent.putExtra(Constants.PDF_LIST, pathList);
            startActivity(intent);
        }
    }

    /**
     * 从数据库表中删除选中的文件
     */
    private void delect() {
        // Asks for confirmation; only the OK button starts DeleteFileTask, after dismissing the
        // dialog.
        final DialogNormal dialogNormal = new DialogNormal(getResources().getString(R.string.delete_photo), getResources().getString(R.string.sure2delete), mContext);
        dialogNormal.show(new DialogNormal.DialogNormalClickListener() {
            @Override
            public void onDialogNormalOkBtnClick() {
                dialogNormal.dismiss();
                //使用异步删除
                new DeleteFileTask().execute();
            }

            @Override
            public void onDialogNormalCancelBtnClick() {

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Keeps isLandscape and the column count in step with the new orientation without
        // rebuilding the lists, and resizes the import popup's grid.
        if (DEBUG) Log.d(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            isLandscape = true;
            gridLayoutManager.setSpanCount(7);
        } else {
            // 竖屏
            isLandscape = false;
            gridLayoutManager.setSpanCount(4);
        }
        // Reapplies the current mode's views; outside selection mode this also clears all
        // selections and refreshes the adapter.
        checkSelectMode();
        if (mImportImagePopupwindow != null) {
            mImportImagePopupwindow.updateRecyclerViewCount(isLandscape);
        }
    }

    /**
     * 将DbFile转换成含有Header的AlbumDetailFile
     */
    private void convertFile2AlbumDetailFile() {
        // pathList is rebuilt from scratch here; albumDetailFileList is not cleared here, so
        // callers clear it before calling.
        pathList.clear();
        String lastDateStr = "";
        int num = 0;
        for (int i = 0; i < fileList.size(); i++) {
            DbFile file = fileList.get(i);
            String filePath = file.getPath();
            String fileName = FileUtil.getFileNameWithoutExtension(filePath);
            // Files whose names lack all three markers are skipped entirely: they get no grid row
            // and no entry in pathList.
            boolean isIR = fileName.contains("IRI") || fileName.contains("VIS_V") || fileName.contains("SRIR");
            if (isIR) {
                //只添加红外文件及VIS_V文件，其他可见光文件不加入albumDetailFileList
                pathList.add(filePath);
                Double lat = file.getLatitude();
                Double lon = file.getLongtitude();
                // A position counts only when both values are present and not both zero, so (0,0)
                // is treated as no fix. isHasGPSInfo turns true once any shown file counts and
                // stays true for the rest of the loop.
                if (lat != null && lon != null && (lat != 0 || lon != 0)) {
                    num = num + 1;
                }
                isHasGPSInfo = num > 0;
                long date = file.getDate();
                // Only the first 8 characters (year, month, day) are kept, so the 12-hour hh field
                // has no effect; files from the same calendar day share one header.
                String dateStr = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date(date));
                dateStr = dateStr.substring(0, 8);
                // A header is added when the day differs from the previous file's day. Because
                // fileList is sorted newest first, each day forms one run: days A, A, B give
                // header A, two files, header B, one file.
                if (!DateUtils.equals(lastDateStr, dateStr) && !isAddMode) {
                    lastDateStr = dateStr;
                    // The header holds the day string as its date and no DbFile; DeleteFileTask
                    // compares against this string.
                    AlbumDetailFile headFileItem = new AlbumDetailFile(null, dateStr, true, false);
                    albumDetailFileList.add(headFileItem);
                }
                AlbumDetailFile fileItem = new AlbumDetailFile(file, null, false, false);
                albumDetailFileList.add(fileItem);
            }
        }
        albumAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, boolean isSelect) {
        if (isEdit) {
            //预览状态显示详情页
            String fileName = albumDetailFileList.get(position).getDbFile().getPath();
            if (isMainActivity) {
                Intent intent = new Intent(mContext, ImageMainActivity.class);
                intent.putExtra("ifr_full_path", fileName);
                intent.putExtra("is_main_activity", true);
                intent.putStringArrayListExtra("ifr_full_path_list", pathList);
                startActivity(intent);
                overridePendingTransition(R.anim.from_right_in, R.anim.from_right_out);
            } else {
                Intent intent = new Intent();
                intent.putExtra("ifr_full_path", fileName);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            //选择状态选中该文件
            albumDetailFileList.get(position).setSelected(!isSelect);
            albumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When Back is pressed with an empty file table, every tracked activity is finished with
        // the back-guide flag false; in all cases the key still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int dataBaseSize = FileHelper.getInstance().getAllAscByTime().size();
            if (dataBaseSize == 0) {
                AppManager.getAppManager().finishAllActivity();
                MainApp.getMainApp().setIsBackGuide(false);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 定义异步类:相册中异步删除选中的文件
     */
    private class DeleteFileTask extends AsyncTask<String, Integer, Boolean> {

        // Copies of the activity's lists. The worker thread edits only these, and onPostExecute
        // copies them back on the main thread.
        private List<AlbumDetailFile> albumDetailFileList;
        private ArrayList<String> pathList;

        @Override
        protected void onPreExecute() {
            // The copies are taken on the main thread before the worker starts.
            albumDetailFileList = new ArrayList<>(AlbumDetailActivity.this.albumDetailFileList);
            pathList = new ArrayList<>(AlbumDetailActivity.this.pathList);
            if (pd != null && !pd.isShowing()) {
                pd.show();
            }

        }

        @Override
        protected Boolean doInBackground(String... params) {
            for (int i = albumDetailFileList.size() - 1; i >= 0; i--) {
                AlbumDetailFile albumDetailFile = albumDetailFileList.get(i);
                if (albumDetailFileList.size() != 0) {
                    if (!albumDetailFile.isHeader() && albumDetailFile.isSelected()) {
                        DbFile file = albumDetailFile.getDbFile();
                        //更新数据库以及thumbnail中的内容
                        if(isAllPic) {
                            SdCardUtils.deleteFile(mContext, file);
                            FileHelper.getInstance().deleteFile(file);
                        }
                        // Relation rows are deleted by this path in both views.
                        AlbumFileERHelper.getInstance().deleteByFileName(file.getPath());

                        //结尾元素被删除后先判断是否剩header
                        if (i > 0 && i == albumDetailFileList.size() - 1
                                && albumDetailFileList.get(i - 1).isHeader()) {

                            // Worked case: rows [H day A, F1, H day B, F2] with F2 selected at i =
                            // 3. F2 is last and follows a header with F2's day string, so i drops
                            // to 2 and that header is removed; F2 shifts to index 2 and is removed
                            // below, leaving [H day A, F1].
                            long date = albumDetailFileList.get(i).getDbFile().getDate();
                            String dateStr = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date(date));
                            dateStr = dateStr.substring(0, 8);
                            //前一个元素与即将成为最后一个元素做日期比较，如果相同宣告header下无元素，将改header删除
                            if (albumDetailFileList.get(i - 1).getDate().equals(dateStr)) {
                                i--;
                                albumDetailFileList.remove(i);
                            }
                        } else {
                            //其他情况的header下是否无元素的判断
                            if (i > 0
                                    && albumDetailFileList.get(i - 1).isHeader()
                                    && albumDetailFileList.get(i + 1).isHeader()
                                    && i < albumDetailFileList.size()) {

                                // Same test for an entry between two headers, which makes it the
                                // only file of its day: its header is removed first, and i steps
                                // back onto the file.
                                long date = albumDetailFileList.get(i).getDbFile().getDate();
                                String dateStr = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date(date));
                                dateStr = dateStr.substring(0, 8);
                                if (albumDetailFileList.get(i - 1).getDate().equals(dateStr)) {
                                    i--;
                                    albumDetailFileList.remove(i);
                                }
                            }
                        }
                        //删除具体的图片或视频等文件
                        pathList.remove(albumDetailFileList.get(i).getDbFile().getPath());
                        // After any header removal, i points at the file again, so its path has
                        // already left pathList and its row is removed here.
                        albumDetailFileList.remove(i);
                    }
                }
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The pruned copies replace the grid's lists, and selection is reset on every remaining
            // item. Only fileList is re-read from the table.
            AlbumDetailActivity.this.albumDetailFileList.clear();
            AlbumDetailActivity.this.albumDetailFileList.addAll(albumDetailFileList);
            AlbumDetailActivity.this.pathList.clear();
            AlbumDetailActivity.this.pathList.addAll(pathList);
            for (AlbumDetailFile file : albumDetailFileList) {
                file.setSelected(false);
            }
            fileList = FileHelper.getInstance().getAllAscByTimeDesc();
            albumAdapter.notifyDataSetChanged();
            if (pd != null && pd.isShowing()) {
                pd.cancel();
            }
        }
    }
}
