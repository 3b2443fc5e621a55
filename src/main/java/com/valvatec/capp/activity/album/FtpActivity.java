/*
 * Lists the photos or videos kept on a camera's FTP server in a grid, and lets the user select,
 * download or delete them. For one device type, the directory-mode type, it first lists the
 * folders under /DCIM and then lists the jpg files of the folder the user taps. Listing,
 * downloading and deleting run as tasks on a one-thread executor and report back through mHandler,
 * which updates the adapters and the progress dialog on the main thread. The item lists, status
 * map, counters and mode flags are shared between those tasks and the handler. The required order
 * is: onCreateExt parses the connection info before building the views; onResume starts the
 * listing and installs the listeners; a listing task fills ftpFileInfraredImgList, and the handler
 * turns it into grid items. A finished download is checked against the server size, given a local
 * thumbnail, recorded in the file database, announced to the media scanner, and then followed by
 * its companion visible-light files.
 */
package com.valvatec.capp.activity.album;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.valvatec.capp.R;
import com.valvatec.capp.activity.album.adapter.FtpAdapter;
import com.valvatec.capp.activity.album.adapter.FtpDirAdapter;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.DownloadFtpFileObj;
import com.valvatec.capp.bean.FtpItemObj;
import com.valvatec.capp.constant.Config;
import com.valvatec.capp.constant.DownLoadStatus;
import com.valvatec.capp.db.DbFile;
import com.valvatec.capp.db.dbhelper.FileHelper;
import com.valvatec.capp.dialog.DialogCircleProgress;
import com.valvatec.capp.dialog.DialogNormal;
import com.valvatec.capp.http.ClientManager;
import com.valvatec.capp.http.HttpApiUrl;
import com.valvatec.capp.utils.BitmapUtils;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.FileUtil;
import com.valvatec.capp.utils.GuideDateUtils;
import com.valvatec.capp.utils.Logger;
import com.valvatec.capp.utils.ScreenUtils;
import com.valvatec.capp.utils.StringUtils;
import com.valvatec.capp.utils.VideoUtils;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.capp.view.CustomButtonView;
import com.valvatec.capp.view.Relativelayout;
import com.valvatec.guidejui.ExifParameter;
import com.valvatec.guidejui.GuideJNI;
import com.valvatec.guidejui.GuideJniJpegWrapper;
import com.valvatec.guidejui.VideoHeader;
import com.valvatec.image.utils.GuideImage;
import com.valvatec.modules.ftp.GuideFtpClient;
import com.valvatec.video.GuideVideoApi;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilters;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@description: ftp
 */

public class FtpActivity extends BaseActivity {

    final String TAG = "FtpActivity";

    /**
     * Raw JSON from the "FTP_INFO" intent extra; initFtp parses it into the URI and credential
     * fields below. When the extra is absent, the client is built from HttpApiUrl.CAMERA_IP and a
     * fixed port instead.
     */
    private String ftpInfo;
    private Context mContext;
    /**
     * Server thumbnail folder for photos. initFtp gives it a mount prefix for some device types,
     * and an empty value makes callers fall back to "/ThumbnailImage/".
     */
    private String thumbImageUri;
    private String thumbVideoUri;
    private String ftpServerAddr;
    /**
     * Filled with optInt, so a JSON object without "ftp_server_port" leaves it at 0.
     */
    private int ftpServerPort;
    private String ftpUser;
    /**
     * Holds the password after base64 decoding; the same decoded value goes to both the FTP client
     * and the adapter.
     */
    private String ftpPasswd;
    /**
     * Read from ClientManager in initView and again on every resume, with a null replaced by a
     * fixed default. The layout, thumbnail naming and the download and delete paths all branch on
     * it.
     */
    private String deviceType;

    /**
     * Server folder that holds thumbnails for the current mode, kept by updateFtpServerPath and
     * passed to the adapter. delectFile also uses it as the prefix of the thumbnail path it
     * removes.
     */
    private String ftpServerPathThumbnall;
    private String sourceImageUri;
    private String sourceVideoUri;
    /**
     * Server folder for the second kind of video source. When set in the JSON it takes priority in
     * getServerPath. Unlike the other URIs, it never gets a mount prefix.
     */
    private String irgdSourceVideoUri;
    private CustomButtonView mPhotoButtonView;
    private CustomButtonView mVideoButtonView;
    private ClickImageView mBack;
    private LinearLayout mSelectLayout;
    private LinearLayout switchLayout;
    private Relativelayout mSelectAll;
    private Relativelayout mUnSelectAll;
    private Relativelayout downloadLayout;
    private Relativelayout delectLayout;
    private ExecutorService mThumExecutorService;

    /**
     * Native handle shared by all downloads. The type-2 branch of the download callback opens a
     * record on it, and downloadSuccess closes the record after every successful download.
     */
    private GuideJNI guideJNI;

    /**
     * Progress dialog shown before each listing. It is dismissed by whichever result message the
     * handler gets: list success, directory success, failure, no files or connect failure.
     */
    private DialogCircleProgress pd;
    /**
     * Has one thread, so listings, downloads, retries, companion downloads and deletes run one
     * after another in the order they were submitted. showQuitDialog calls shutdownNow on it.
     */
    private ExecutorService mExecutorService;
    /**
     * Maps each server path of the current listing round to the status its listing reported.
     * getData2FitListView clears it, and its size reaching the number of paths is what triggers a
     * single result message.
     */
    private ConcurrentHashMap<String, Integer> statusMap = new ConcurrentHashMap<>();
    /**
     * Raw server entries kept by the name filter. A worker task fills it, and the main thread
     * reads it in convertFtpFile2ListItemFtpObj after the success message. Each listing task
     * clears it before it lists.
     */
    private List<FTPFile> ftpFileInfraredImgList = new ArrayList<>();
    /**
     * Backing list of ftpAdapter, so grid position i is element i. The click handlers, download
     * loop and delete loops all index into it by grid position.
     */
    private List<FtpItemObj> ftpItemObjList = new ArrayList<>();
    private FtpAdapter ftpAdapter;
    /**
     * Chooses the server paths (through getServerPath), the name filter and the thumbnail folder
     * for the next listing.
     */
    private int imageOrVideo = 0;//0:修改到照片模式,1:切换到视频模式
    private GuideFtpClient mGuideFtpClient;
    /**
     * Number of checked items whose status is NODOWNLOAD. getDownloadCounter and the download
     * click recompute it, and the handler adds it to finishedDownloadCounter to see when a batch
     * is done.
     */
    private int downloadCounter = 0;
    /**
     * Set when a download click finds at least one item to fetch. While set, grid taps and further
     * download clicks are ignored and back opens the quit dialog. It is cleared when the batch
     * completes, on resume, and on a mode switch.
     */
    private boolean isDownloadMode = false;
    private GridView ftpGridView;
    private boolean isLandscape;
    private int finishedDownloadCounter = 0;
    /**
     * Assigned by isTpFile and read right afterwards in downloadSuccess, so its value is only
     * meaningful straight after that call.
     */
    private GuideImage guideImage;
    private FtpDirAdapter mFtpDirAdapter;
    /**
     * Folder names under /DCIM for the directory-mode device type, and the backing list of
     * mFtpDirAdapter. getFtpDirList replaces its contents on the worker thread.
     */
    private List<String> mDirList = new ArrayList<>();
    /**
     * True while the folder grid is showing. exit reads it to decide between going back to the
     * folder list and finishing the activity.
     */
    private boolean isDirList = false;
    private GridView mFtpDirGridView;
    /**
     * Folder the user tapped in directory mode. Listing, download and delete paths are built as
     * /DCIM/<currentDirName>/, and it stays null until a folder is tapped.
     */
    private String currentDirName;
    public static final int MSG_FTP_LIST_DIR_SUCCESS = 10;

    /**
     * Built with the no-argument constructor during field initialisation, so it runs on the main
     * thread's looper. Worker tasks send it message codes, which keeps every adapter, dialog and
     * toast call on the main thread.
     */
    private Handler mHandler = new Handler() {
        // Time of the most recent progress message, used to thin out grid repaints during
        // downloads.
        private long lastReflashTime = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FTP_LIST_DIR_SUCCESS:
                    mFtpDirAdapter.notifyDataSetChanged();
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    break;
                case 1192738: // 连接FTP服务器失败
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    showToast(getResources().getString(R.string.app_connnect_fail));
                    break;
                case 1192756: // 获取文件列表成功
                    // Appends to ftpItemObjList without clearing it. Every path that starts a
                    // listing clears the list first, otherwise the entries would appear twice.
                    convertFtpFile2ListItemFtpObj();
                    ftpAdapter.notifyDataSetChanged();
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    break;
                case 1192757: // 获取文件列表失败
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    showToast(mContext.getString(R.string.download_tip_get_file_fail));
                    break;
                case 1192758: // 没有文件
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    showToast(mContext.getString(R.string.download_tip_no_file));
                    break;
                case 1192745: // 下载进度更新
                    long currentTime = System.currentTimeMillis();
                    // Repaints only when more than 20 ms have passed since the previous progress
                    // message. The time is stored on every message, so messages arriving at 0, 10,
                    // 20 and 30 ms never repaint, because each gap is 10 ms.
                    if (Math.abs(currentTime - lastReflashTime) > 20) {
                        ftpAdapter.notifyDataSetChanged();
                    }
                    lastReflashTime = currentTime;
                    break;
                case 1192746: // 下载完成

                    // Counts the items that ended as FINISH or FAIL and unchecks every item, so
                    // the grid shows no selection once any download ends.
                    int finishedCounter = 0;
                    for (FtpItemObj itemFtpObj : ftpItemObjList) {
                        if (itemFtpObj.getDownLoadStatus() == DownLoadStatus.FINISH || itemFtpObj.getDownLoadStatus() == DownLoadStatus.FAIL) {
                            finishedCounter++;
                        }
                        itemFtpObj.setChecked(false);
                    }

                    // 全部下载完成
                    if ((finishedDownloadCounter + downloadCounter) == finishedCounter) {
                        downloadCounter = 0;
                        isDownloadMode = false;
                        getDownloadCounter();
                    }
                    ftpAdapter.notifyDataSetChanged();
                    break;
                case 1192753: // 下载失败

                    ftpAdapter.notifyDataSetChanged();
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    showToast(mContext.getString(R.string.download_tip_file_download_error));
                    // A failed item counts as done in the completion check.
                    sendEmptyMessage(1192746);
                    break;
            }
        }
    };


    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        // initFtp must run before the thumbnail path and initView, because both read the URIs and
        // credentials it parses.
        setContentView(R.layout.activity_ftp);
        mContext = this;
        isLandscape = ScreenUtils.isScreenOriatationLandscape(this);
        guideJNI = new GuideJNI();
        initFtp();

        ftpServerPathThumbnall = TextUtils.isEmpty(thumbImageUri) ? "/ThumbnailImage" + File.separator : thumbImageUri;

        initView();
    }


    @Override
    protected void init() {
    }


    private void initFtp() {
        // One worker thread, which also fixes the order in which downloads queued by a single
        // click are fetched.
        mExecutorService = Executors.newFixedThreadPool(1);
        mThumExecutorService = Executors.newCachedThreadPool();
        ftpInfo = getIntent().getStringExtra("FTP_INFO");
        // An extra that is present but empty skips the parsing, so the client is built with null
        // address, null credentials and port 0.
        if (null != ftpInfo) {
            try {
                if (StringUtils.isNotEmpty(ftpInfo)) {
                    JSONObject jsonObject = new JSONObject(ftpInfo);
                    // Adds a mount prefix to each URI for two device families. For example,
                    // "/DCIM/Image/" becomes "/mnt/DCIM/Image/" for the first family and
                    // "/mnt/udisk/DCIM/Image/" for the second. Other types use the URIs unchanged.
                    if (DeviceUtils.isZC17(ClientManager.getInstance().getDeviceType())) {
                        thumbImageUri = ("/mnt" + jsonObject.optString("thumb_image_uri"));
                        thumbVideoUri = ("/mnt" + jsonObject.optString("thumb_video_uri"));
                        sourceImageUri = ("/mnt" + jsonObject.optString("source_image_uri"));
                        sourceVideoUri = ("/mnt" + jsonObject.optString("source_video_uri"));
                    } else if (DeviceUtils.isZC12(ClientManager.getInstance().getDeviceType())) {
                        thumbImageUri = ("/mnt/udisk" + jsonObject.optString("thumb_image_uri"));
                        thumbVideoUri = ("/mnt/udisk" + jsonObject.optString("thumb_video_uri"));
                        sourceImageUri = ("/mnt/udisk" + jsonObject.optString("source_image_uri"));
                        sourceVideoUri = ("/mnt/udisk" + jsonObject.optString("source_video_uri"));
                    } else {
                        thumbImageUri = jsonObject.optString("thumb_image_uri");
                        thumbVideoUri = jsonObject.optString("thumb_video_uri");
                        sourceImageUri = jsonObject.optString("source_image_uri");
                        sourceVideoUri = jsonObject.optString("source_video_uri");
                    }
                    irgdSourceVideoUri = jsonObject.optString("irgd_source_video_uri");
                    ftpServerAddr = jsonObject.optString("ftp_server_addr");
                    ftpServerPort = jsonObject.optInt("ftp_server_port");
                    ftpUser = jsonObject.optString("ftp_user");
                    ftpPasswd = jsonObject.optString("ftp_passwd");
                    ftpPasswd = CommonUtil.base64Decode(ftpPasswd, "");
                }
            } catch (JSONException e) {
                Log.d(TAG, "get devices info  ", e);
            }
            mGuideFtpClient = new GuideFtpClient(ftpServerAddr, ftpServerPort, ftpUser, ftpPasswd);
        } else {
            mGuideFtpClient = new GuideFtpClient(HttpApiUrl.CAMERA_IP, 21210, "ftp", "ftp");
        }
    }


    private void initView() {
        mPhotoButtonView = findViewById(R.id.photo_button_view);
        mVideoButtonView = findViewById(R.id.video_button_view);
        switchLayout = findViewById(R.id.switch_layout);
        mBack = findViewById(R.id.ftp_back_clickimageview);
        mSelectLayout = findViewById(R.id.select_layout);
        mSelectAll = findViewById(R.id.select_all);
        mUnSelectAll = findViewById(R.id.unselect_all);

        downloadLayout = findViewById(R.id.civ_download);
        delectLayout = findViewById(R.id.civ_delect);

        pd = new DialogCircleProgress(mContext, mContext.getString(R.string.please_wait));

        mFtpDirGridView = findViewById(R.id.ftp_dir_gridview);
        mFtpDirAdapter = new FtpDirAdapter(mDirList, mFtpDirGridView, this);
        mFtpDirGridView.setAdapter(mFtpDirAdapter);

        ftpGridView = findViewById(R.id.lv_activity_ftp);
        // The adapter gets the thumbnail folder and the connection values here, and a new folder
        // whenever updateFtpServerPath or a folder tap changes it.
        ftpAdapter = new FtpAdapter(ftpItemObjList, ftpGridView, mContext);
        ftpAdapter.setFtpServerPathThumbnall(ftpServerPathThumbnall);
        ftpAdapter.setFtpServerInfo(ftpServerAddr, ftpServerPort, ftpUser, ftpPasswd);
        ftpGridView.setAdapter(ftpAdapter);
        // Seven columns in landscape and four in portrait; onConfigurationChanged applies the same
        // rule when the orientation changes.
        if (isLandscape) {
            ftpGridView.setNumColumns(7);
        } else {
            ftpGridView.setNumColumns(4);
        }
        deviceType = ClientManager.getInstance().getDeviceType();
        Logger.i(TAG, "设备类型===" + deviceType);

        // A null device type is replaced by a fixed default, so the equals calls below and in the
        // listeners never run on null.
        if (null == deviceType) {
            deviceType = "C640P";
        }

        // These device types have no photo or video switch, so they always stay in photo mode.
        if (deviceType.equals("B320V") || deviceType.equals("B256V") || deviceType.equals("P256V")
                || deviceType.equals("B160V") || deviceType.equals("P120V") || deviceType.equals("UTi120T")
                || deviceType.equals("T120V")) {
            switchLayout.setVisibility(View.GONE);
        }

        // The directory-mode type starts on the folder grid. Selection, download and delete stay
        // hidden until a folder is tapped.
        if (deviceType.equals("T120V")) {
            isDirList = true;
            mFtpDirGridView.setVisibility(View.VISIBLE);
            ftpGridView.setVisibility(View.GONE);
            mSelectLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            delectLayout.setVisibility(View.GONE);
        } else {
            mFtpDirGridView.setVisibility(View.GONE);
            ftpGridView.setVisibility(View.VISIBLE);
            mSelectLayout.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.VISIBLE);
            delectLayout.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Picks the thumbnail folder for the current mode, falling back to "/ThumbnailVideo/" or
     * "/ThumbnailImage/" when the URI is empty, and pushes it to the adapter.
     */
    private void updateFtpServerPath() {
        if (1 == imageOrVideo) {
            ftpServerPathThumbnall = TextUtils.isEmpty(thumbVideoUri) ? ("/ThumbnailVideo" + File.separator) : thumbVideoUri;
        } else {
            ftpServerPathThumbnall = TextUtils.isEmpty(thumbImageUri) ? ("/ThumbnailImage" + File.separator) : thumbImageUri;
        }

        ftpAdapter.setFtpServerPathThumbnall(ftpServerPathThumbnall);
    }


    @Override
    protected void onResume() {
        // The dialog is shown and the list cleared at once, while the actual listing waits for the
        // delayed runnable. onStop removes that runnable, so leaving within 1.5 s cancels the
        // listing.
        pd.show();
        ftpItemObjList.clear();
        isDownloadMode = false;


        // Listing starts 1.5 s after resume and reads the device type again, with the same null
        // default used in initView. Listeners are installed only here, so the first resume ignores
        // taps until this runs.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                deviceType = ClientManager.getInstance().getDeviceType();
                if (null == deviceType) {
                    deviceType = "C640P";
                }
                if (deviceType.equals("T120V")) {
                    isDirList = true;
                    mFtpDirGridView.setVisibility(View.VISIBLE);
                    ftpGridView.setVisibility(View.GONE);
                    mSelectLayout.setVisibility(View.GONE);
                    downloadLayout.setVisibility(View.GONE);
                    delectLayout.setVisibility(View.GONE);
                    // isDirList was set to true two lines above, so this branch lists the folders
                    // under /DCIM.
                    if (isDirList) {
                        getFtpDirList();
                    } else {
                        getFtpList(currentDirName);
                    }
                } else {
                    mFtpDirGridView.setVisibility(View.GONE);
                    ftpGridView.setVisibility(View.VISIBLE);
                    mSelectLayout.setVisibility(View.VISIBLE);
                    downloadLayout.setVisibility(View.VISIBLE);
                    delectLayout.setVisibility(View.VISIBLE);
                    Logger.i(TAG, "设备类型===333333333333333333");
                    getData2FitListView();
                }


                // Runs on every resume and replaces each listener, so no listener is ever added
                // twice.
                setListener();
            }
        }, 1500);
        super.onResume();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            ftpGridView.setNumColumns(7);
        } else {
            isLandscape = false;
            ftpGridView.setNumColumns(4);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Lists the entries directly under /DCIM on the worker thread and copies their names into
     * mDirList. It then sends MSG_FTP_LIST_DIR_SUCCESS, or a no-file or connect-failure message.
     */
    private void getFtpDirList() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    FTPFile[] ftpFileArr = mGuideFtpClient.listFiles("/DCIM", FTPFileFilters.NON_NULL, new GuideFtpClient.FtpConnectListener() {
                        @Override
                        public void onFtpConnect(int currentStatus) {
                            switch (currentStatus) {
                                case 1: // 连接失败
                                    mHandler.sendEmptyMessage(1192738);
                                    break;
                            }
                        }
                    });

                    if (null == ftpFileArr) {
                        mHandler.sendEmptyMessage(1192757);
                    }

                    // An empty listing leaves mDirList as it was and only shows the no-file toast.
                    if (ftpFileArr.length == 0) {
                        mHandler.sendEmptyMessage(1192758);
                    } else {
                        mDirList.clear();
                        for (FTPFile ftpFile: ftpFileArr) {
                            mDirList.add(ftpFile.getName());
                        }
                        mHandler.sendEmptyMessage(MSG_FTP_LIST_DIR_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mExecutorService.execute(task);
    }


    /**
     * Lists /DCIM/<folder> and keeps only the entries whose name ends in "jpg". The test is
     * case-sensitive, so "A.jpg" is kept and "A.JPG" is not. Statuses 19, 20 and 21 are turned
     * into the success, failure and no-file messages.
     */
    private void getFtpList(final String currentDirName) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    ftpFileInfraredImgList.clear();
                    mGuideFtpClient.listFiles("/DCIM" + File.separator + currentDirName, FTPFileFilters.NON_NULL, new GuideFtpClient.FtpListFileListener() {
                        @Override
                        public void onFtpListFile(int currentStatus, List<FTPFile> ftpFileList) {
                            switch (currentStatus) {
                                case 19: // 获取列表成功
                                    for (FTPFile ftpFile : ftpFileList) {
                                        String ftpName = ftpFile.getName();
                                        Logger.d(TAG, "ftpName===>" + ftpName);
                                        if (ftpName.endsWith("jpg")) {
                                            ftpFileInfraredImgList.add(ftpFile);
                                        }
                                    }
                                    mHandler.sendEmptyMessage(1192756);
                                    break;

                                case 20: // 获取列表失败
                                    mHandler.sendEmptyMessage(1192757);
                                    break;

                                case 21: // 没有文件
                                    mHandler.sendEmptyMessage(1192758);
                                    break;
                            }
                        }
                    }, new GuideFtpClient.FtpConnectListener() {
                        @Override
                        public void onFtpConnect(int currentStatus) {
                            switch (currentStatus) {
                                case 1: // 连接失败
                                    mHandler.sendEmptyMessage(1192738);
                                    break;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mExecutorService.execute(task);
    }


    /**
     * Lists every server path of the current mode in a single task. The result for each path goes
     * into statusMap, and the combined outcome is sent once all paths have answered.
     */
    private void getData2FitListView() {
        statusMap.clear();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    ftpFileInfraredImgList.clear();
                    // Photo mode gives one path and video mode gives two, so statusMap must
                    // collect one or two entries before a message is sent.
                    ArrayList<String> ftpServerPathList = getServerPath(imageOrVideo);
                    for (final String ftpServerPath : ftpServerPathList) {
                        mGuideFtpClient.listFiles(ftpServerPath, FTPFileFilters.NON_NULL, new GuideFtpClient.FtpListFileListener() {
                            @Override
                            public void onFtpListFile(int currentStatus, List<FTPFile> ftpFileList) {
                                if (19 == currentStatus) {
                                    for (FTPFile ftpFile : ftpFileList) {
                                        String ftpName = ftpFile.getName();
                                        boolean isFile = false;
                                        // The filter tests whether the name contains the text
                                        // anywhere. In video mode "IRI" or "VIS" is kept; in photo
                                        // mode "IRI" or "SRIR". For example, "VIS_0001.jpg" is
                                        // kept only in video mode.
                                        if (imageOrVideo == 1) {
                                            isFile = ftpName.contains("IRI") || ftpName.contains("VIS");
                                        } else {
                                            isFile = ftpName.contains("IRI") || ftpName.contains("SRIR");
                                        }

                                        if (isFile)
                                            ftpFileInfraredImgList.add(ftpFile);
                                    }
                                }

                                statusMap.put(ftpServerPath, currentStatus);
                                // A result message is sent only once every path of this round has
                                // reported. With two paths, success needs either one at 19,
                                // failure either one at 20 and none at 19, and empty both at 21.
                                if (statusMap.size() == ftpServerPathList.size()) {
                                    // 录像，照片文件下载完后 显示文件列表
                                    if (ftpServerPathList.size() == 1) {//若只存在照片文件夹
                                        switch (statusMap.get(ftpServerPathList.get(0))) {
                                            case 19:
                                                mHandler.sendEmptyMessage(1192756);
                                                break;
                                            case 20:
                                                mHandler.sendEmptyMessage(1192757);
                                                break;
                                            case 21:
                                                mHandler.sendEmptyMessage(1192758);
                                                break;
                                        }
                                    } else if (ftpServerPathList.size() == 2) {//检查IRGD和MP4两个文件夹
                                        if (statusMap.get(ftpServerPathList.get(0)) == 19
                                                || statusMap.get(ftpServerPathList.get(1)) == 19) {
                                            mHandler.sendEmptyMessage(1192756);
                                        } else if (statusMap.get(ftpServerPathList.get(0)) == 20
                                                || statusMap.get(ftpServerPathList.get(1)) == 20) {
                                            mHandler.sendEmptyMessage(1192757);
                                        } else if (statusMap.get(ftpServerPathList.get(0)) == 21
                                                && statusMap.get(ftpServerPathList.get(1)) == 21) {
                                            mHandler.sendEmptyMessage(1192758);
                                        }
                                    }
                                }
                            }
                        }, new GuideFtpClient.FtpConnectListener() {
                            @Override
                            public void onFtpConnect(int currentStatus) {
                                switch (currentStatus) {
                                    case 1: // 连接失败
                                        mHandler.sendEmptyMessage(1192738);
                                        break;
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mExecutorService.execute(task);
    }


    /**
     * 根据照片或则视频模式获取服务器上的路径
     *
     * @param type 0：照片，1：视频
     * @return 服务器路径
     */
    private ArrayList<String> getServerPath(int type) {
        // Any type other than 0 or 1 returns an empty list, so callers that loop over it do
        // nothing. For video, the MP4 folder always comes first and the second folder comes
        // second.
        ArrayList<String> sourcePathList = new ArrayList<>();
        if (type == 0) {
            String path = !TextUtils.isEmpty(sourceImageUri) ? sourceImageUri : Config.FTP_SERVER_PATH_IMAGE;
            sourcePathList.add(path);
        } else if (1 == type) {
            String path = !TextUtils.isEmpty(sourceVideoUri) ? sourceVideoUri : Config.FTP_SERVER_PATH_VIDEO_MP4;
            sourcePathList.add(path);//.MP4原始视频
            if (!TextUtils.isEmpty(irgdSourceVideoUri)) {
                sourcePathList.add(irgdSourceVideoUri);
            } else {
                // The second video folder comes from the irgd URI when one is set; otherwise
                // DeviceUtils.isPathVideoIrgdD chooses between the two Config folders.
                if (DeviceUtils.isPathVideoIrgdD(deviceType)) {
                    sourcePathList.add(Config.FTP_SERVER_PATH_VIDEO_IRGD_D);
                } else {
                    sourcePathList.add(Config.FTP_SERVER_PATH_VIDEO_IRGD_C);
                }
            }
        }

        return sourcePathList;
    }


    /**
     * 将FTPFile类型list转换成自定义类型list
     */
    private void convertFtpFile2ListItemFtpObj() {
        // Only plain files with a single-segment name become grid items; folders and other entry
        // types are skipped.
        for (int i = 0; i < ftpFileInfraredImgList.size(); i++) {
            if (ftpFileInfraredImgList.get(i).getType() == FTPFile.FILE_TYPE
                    && isPlainFileName(ftpFileInfraredImgList.get(i).getName())) {

                FtpItemObj ftpItemObj = new FtpItemObj();
                ftpItemObj.setChecked(false);
                // The file type picks the local folder in getLocalFileAbsolutePathByName: 0 goes
                // to SourceImage, 1 or 2 to SourceVideo.
                int fileType = CommonUtil.getFileTypeByName(ftpFileInfraredImgList.get(i).getName());
                DownloadFtpFileObj infraredImg = structureDownloadFtpFileObj(ftpFileInfraredImgList
                        .get(i), fileType);
                ftpItemObj.setInfraredImg(infraredImg);
                // Sets the thumbnail name. For the DeviceUtils.isZC17 type, .irgd and .mp4 files
                // use the same base name, e.g. "A.mp4" gives "A.jpg". Everything else gets a
                // prefix, e.g. "IRI_1.jpg" gives "THUMB_IRI_1.jpg". The directory-mode type gets
                // no thumbnail name.
                if (!deviceType.equals("T120V")) {
                    String thumbName = "";
                    if (DeviceUtils.isZC17(deviceType) &&
                            (ftpFileInfraredImgList.get(i).getName().contains(".irgd") || ftpFileInfraredImgList.get(i).getName().contains(".mp4"))) {
                        thumbName = FileUtil.getFileNameWithoutExtension(ftpFileInfraredImgList
                                .get(i).getName()) + ".jpg";
                    } else {
                        thumbName = "THUMB_" + FileUtil.getFileNameWithoutExtension
                                (ftpFileInfraredImgList.get(i).getName()) + ".jpg";
                    }
                    ftpItemObj.setThumbnailName(thumbName);
                }

                ftpItemObjList.add(ftpItemObj);// 将自定义文件类型添加到list中
            }
        }
    }


    /**
     * Rejects null, any name containing "/" or "\", and "." or "..". For example, "IRI_1.jpg"
     * passes, while "a/b.jpg" and ".." fail. This keeps each name a single path segment when it is
     * appended to a local or server folder.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.contains("/") && !name.contains("\\")
                && !".".equals(name) && !"..".equals(name);
    }


    /**
     * 自定义下载文件
     *
     * @param ftpFile  FTP文件
     * @param fileType 文件类型
     * @return 自定义下载文件
     */
    private DownloadFtpFileObj structureDownloadFtpFileObj(FTPFile ftpFile, int fileType) {
        // An entry with a blank name or size 0 returns with only its FTPFile set, before any
        // status or progress is assigned.
        DownloadFtpFileObj downloadFtpFileObj = new DownloadFtpFileObj();
        if (null != ftpFile) {
            downloadFtpFileObj.setFtpFile(ftpFile);
            if (StringUtils.isBlank(ftpFile.getName()) || 0 == ftpFile.getSize()) {
                return downloadFtpFileObj;
            }

            String fileName = CommonUtil.convertFileNameWithFtpTag(ftpFile.getName());
            String absolutePath = getLocalFileAbsolutePathByName(fileName, fileType);
            // A local file counts as already downloaded only if the file database also has a row
            // for that path. Otherwise the local copy is deleted and the item is marked NODOWNLOAD
            // at 0%.
            if (FileUtil.isFileExist(getLocalFileAbsolutePathByName(fileName, fileType))
                    && FileHelper.getInstance().getFileByPath(absolutePath).size() > 0) {
                downloadFtpFileObj.setDownLoadStatus(DownLoadStatus.EXIST);
                downloadFtpFileObj.setProgress(100);
            } else {
                // 本地文件不完整或未入库，删除后重新下载
                FileUtil.deleteFile(getLocalFileAbsolutePathByName(fileName, fileType));
                downloadFtpFileObj.setDownLoadStatus(DownLoadStatus.NODOWNLOAD);
                downloadFtpFileObj.setProgress(0);
            }
        } else {
            // ftpFile不存在，处理为不可下载状态
            downloadFtpFileObj.setDownLoadStatus(DownLoadStatus.NODOWNLOAD);
            downloadFtpFileObj.setProgress(0);
        }
        return downloadFtpFileObj;
    }


    /**
     * 获取应用文件存储本地绝对路径
     *
     * @param fileName 文件名
     * @param type     文件类型
     * @return 文件存储本地绝对路径
     */
    private String getLocalFileAbsolutePathByName(String fileName, int type) {
        // Maps type 0 to SourceImage, 1 and 2 to SourceVideo, and 3 to ThumbnailImage under the
        // app root. Any other type leaves localPath null, and new File then throws
        // NullPointerException.
        String localPath = null;
        if (type == 0) {
            localPath = CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + "/SourceImage" + File.separator;
        } else if (1 == type || 2 == type) {
            localPath = CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + "/SourceVideo" + File.separator;
        } else if (3 == type) {
            localPath = CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + "/ThumbnailImage" + File.separator;
        }

        Logger.d(TAG, localPath);
        File fp = new File(localPath);
        // Creates the folder as a side effect, so callers can write to the returned path straight
        // away even when they only wanted the name.
        if (!fp.exists()) {
            fp.mkdirs();
        }
        return localPath + fileName;
    }


    /**
     * 下载FTP服务器文件到项目文件夹下
     *
     * @param ftpServerPath      FTP服务器下某个文件的路径
     * @param itemFtpObj         FTP下载文件封装对象
     * @param indexInList        集合中的位置索引
     * @param imageOrVideoStatus 下载的类型
     */
    private void downloadFileFromFtpServer(final String ftpServerPath, final DownloadFtpFileObj itemFtpObj, final int indexInList, final int imageOrVideoStatus) {
        // ftpServerPath must end with a separator because the file name is appended directly.
        // The callbacks update itemFtpObj itself, so ftpItemObjList may be cleared or changed on
        // the main thread while downloads run.
        final String fileName = itemFtpObj.getFtpFile().getName(); // 文件名
        final String serverPathWithFileName = ftpServerPath + fileName;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String localPath = "";
                // The type is worked out again from the name inside the task, and only types 0, 1
                // and 2 are downloaded. Any other type returns without changing the item's status.
                int fileType = CommonUtil.getFileTypeByName(fileName);

                if (!isPlainFileName(fileName)) {
                    return;
                }

                if (fileType == 0) {
                    localPath = CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + "/SourceImage" + File.separator;
                } else if (1 == fileType || 2 == fileType) {
                    localPath = CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + "/SourceVideo" + File.separator;
                } else {
                    return;
                }

                try {
                    Logger.d(TAG, "serverPathWithFileName===>" + serverPathWithFileName);
                    Logger.d(TAG, "localPath===>" + localPath);
                    Logger.d(TAG, "fileName===>" + fileName);
                    Logger.d(TAG, "CommonUtil.convertFileNameWithFtpTag(fileName)===>" + CommonUtil.convertFileNameWithFtpTag(fileName));

                    // The local file name goes through the same convertFileNameWithFtpTag
                    // conversion that structureDownloadFtpFileObj and the later checks use, so
                    // they all look at the same path.
                    mGuideFtpClient.downloadSingleFile(serverPathWithFileName, localPath, CommonUtil.convertFileNameWithFtpTag(fileName),
                            new GuideFtpClient.FtpProgressListener() {
                                @Override
                                public void onFtpProgress(int currentStatus, long process, File file) {
                                    Logger.d(TAG, "currentStatus===>" + currentStatus + "  process===>" + process);
                                    switch (currentStatus) {
                                        case 8: // 下载中
                                            Logger.d(TAG, "正在下载");
                                            // 下载中，更新进度
                                            if (1 == imageOrVideoStatus) {
                                                itemFtpObj.setDownLoadStatus(DownLoadStatus.DOWNLOADING);
                                                itemFtpObj.setProgress((int) process);
                                            }

                                            mHandler.sendEmptyMessage(1192745);
                                            break;
                                        case 9:// 下载完成

                                            Logger.d(TAG, "下载成功");

                                            String ftpFileName = CommonUtil.convertFileNameWithFtpTag(itemFtpObj.getFtpFile().getName());
                                            String srcfilePath = getLocalFileAbsolutePathByName(ftpFileName, fileType);
                                            Logger.d(TAG, "srcfilePath===>" + srcfilePath);
                                            // 文件校验
                                            if (!CommonUtil.verifyFile(srcfilePath, itemFtpObj.getFtpFile().getSize())) {
                                                // 文件校验失败，执行重新下载任务

                                                // 1)先删除下载的出错的文件
                                                FileUtil.deleteFile(getLocalFileAbsolutePathByName(CommonUtil.convertFileNameWithFtpTag(itemFtpObj.getFtpFile().getName()), fileType));


                                                //2）重新下载
                                                if (1 == imageOrVideoStatus) {
                                                    ArrayList<String> serverPathList = getServerPath(imageOrVideo);
                                                    for (String serverPath : serverPathList) {
                                                        downloadFileFromFtpServer(serverPath, itemFtpObj, indexInList, imageOrVideoStatus);
                                                    }
                                                }
                                                break;
                                            } else {
                                                // 文件校验成功

                                                Logger.d(TAG, "type===>" + imageOrVideoStatus);
                                                if (1 == imageOrVideoStatus) {
                                                    // 下载完成，更新进度
                                                    itemFtpObj.setDownLoadStatus(DownLoadStatus.FINISH);
                                                    itemFtpObj.setProgress(100);
                                                }

                                                Logger.d(TAG, "fileType===>" + fileType);
                                                // Thumbnail source by type: a photo is scaled from
                                                // the original, a type-1 video uses a frame, and a
                                                // type-2 file is read through the native record when
                                                // it opens.
                                                if (fileType == 0) {
                                                    // 由原图生成缩略图
                                                    String thumbFileName = "THUMB_" + FileUtil.getFileNameWithoutExtension(srcfilePath) + ".jpg";
                                                    Logger.d(TAG, "-------->" + thumbFileName);
                                                    CommonUtil.saveThumbnailImage(srcfilePath, getLocalFileAbsolutePathByName(thumbFileName, 3));
                                                    downloadSuccess(fileName, itemFtpObj, fileType, false, "");
                                                } else if (1 == fileType) {


                                                    // 生成缩略图
                                                    Bitmap bitmap = VideoUtils.createVideoThumbnail(srcfilePath);
                                                    String thumbFileName = "THUMB_" + FileUtil.getFileNameWithoutExtension(srcfilePath) + ".jpg";
                                                    String dstfilePath = getLocalFileAbsolutePathByName(thumbFileName, 3);
                                                    BitmapUtils.saveThumbnailImage(bitmap, new File(dstfilePath), 4);
                                                    downloadSuccess(fileName, itemFtpObj, fileType, false, "");
                                                } else if (2 == fileType) {

                                                    long ret = guideJNI.openRecord(srcfilePath);
                                                    // The native open counts as successful only when it
                                                    // returns a positive value. The device-type tag is
                                                    // read from the file's metadata separately, so it is
                                                    // available even when the open fails.
                                                    boolean isOpenRecordSuccess = (ret > 0);

                                                    String camera = new String();
                                                    try {
                                                        camera = GuideVideoApi.getMetaData(srcfilePath, "Guide Device Type");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (isOpenRecordSuccess) {
                                                        VideoHeader videoHeader = new VideoHeader();
                                                        guideJNI.getRecordHeaderInfo(videoHeader);

                                                        // Recordings that DeviceUtils.isHttpNewer accepts
                                                        // skip the local thumbnail. downloadSuccess then
                                                        // fetches the thumbnail from the server through
                                                        // downloadThumbFile instead.
                                                        boolean isHttp = DeviceUtils.isHttpNewer(videoHeader.camera);
                                                        if (!isHttp) {
                                                            // 生成缩略图
                                                            Bitmap thumbBitmap = VideoUtils.downloadIrgdVideoThumbnail(guideJNI);
                                                            BitmapUtils.saveThumbnailImage(thumbBitmap, new File(getLocalFileAbsolutePathByName("THUMB_" + FileUtil.getFileNameWithoutExtension(srcfilePath) + ".jpg", 3)),
                                                                    2);
                                                            thumbBitmap.recycle();
                                                        }

                                                        downloadSuccess(fileName, itemFtpObj, fileType, isHttp, camera);
                                                    } else {
                                                        // When the record cannot be opened: an empty tag
                                                        // records the file with no thumbnail, a newer tag
                                                        // defers to the server thumbnail, and any other tag
                                                        // builds a frame thumbnail locally.
                                                        if (TextUtils.isEmpty(camera)) {
                                                            downloadSuccess(fileName, itemFtpObj, fileType, false, camera);
                                                        } else {
                                                            boolean isHttp = DeviceUtils.isHttpNewer(camera);
                                                            if (isHttp) {
                                                                downloadSuccess(fileName, itemFtpObj, fileType, isHttp, camera);
                                                            } else {
                                                                // 生成缩略图
                                                                Bitmap bitmap = VideoUtils.createVideoThumbnail(srcfilePath);
                                                                String thumbFileName = "THUMB_" + FileUtil.getFileNameWithoutExtension(srcfilePath) + ".jpg";
                                                                String dstfilePath = getLocalFileAbsolutePathByName(thumbFileName, 3);
                                                                BitmapUtils.saveThumbnailImage(bitmap, new File(dstfilePath), 4);
                                                                // 保存该文件信息到数据库
                                                                downloadSuccess(fileName, itemFtpObj, fileType, false, camera);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            break;


                                        case 16:// 下载失败
                                            Logger.d(TAG, "下载失败");
                                            // 删除本地原生出错数据
                                            FileUtil.deleteFile(getLocalFileAbsolutePathByName(CommonUtil.convertFileNameWithFtpTag(itemFtpObj.getFtpFile().getName()), fileType));

                                            itemFtpObj.setDownLoadStatus(DownLoadStatus.FAIL);
                                            mHandler.sendEmptyMessage(1192753);
                                            break;
                                    }
                                }
                            }, null);
                } catch (Exception e) {
                    // An exception gets the same cleanup, FAIL status and message as a reported
                    // failure, so the batch can still reach its completion count.
                    Logger.d(TAG, "下载失败");
                    FileUtil.deleteFile(getLocalFileAbsolutePathByName(CommonUtil.convertFileNameWithFtpTag(itemFtpObj.getFtpFile().getName()), fileType));
                    itemFtpObj.setDownLoadStatus(DownLoadStatus.FAIL);
                    mHandler.sendEmptyMessage(1192753);
                    Logger.d(TAG, "e=====>" + e.getMessage());
                    e.printStackTrace();
                }
            }
        };

        // Queued behind any running task. A retry queued from inside a callback therefore waits
        // until the current download has returned.
        mExecutorService.execute(task);
    }


    /**
     * 下载完成后动作
     */
    private void downloadSuccess(String fileName, DownloadFtpFileObj itemFtpObj, int fileType, boolean newProtocol, String camera) {
        // Builds the database row: storage type 1, no star and 0,0 coordinates unless EXIF GPS
        // replaces them, with the date chosen by file type below.
        String path = getLocalFileAbsolutePathByName(CommonUtil.convertFileNameWithFtpTag(itemFtpObj.getFtpFile().getName()), fileType);
        DbFile dbFile = new DbFile();
        dbFile.setPath(path);
        dbFile.setType(fileType);
        dbFile.setStorage_type(1);
        dbFile.setStar(0);
        dbFile.setLatitude(0d);
        dbFile.setLongtitude(0d);
        long date = 0;
        // Serialises the native file parsing and the shared guideImage field between callers.
        synchronized (this) {
            // Photo dates are chosen in order. T664IrParamsUtils sets a date first. A file that
            // isTpFile accepts then takes its embedded creation time; otherwise a JPEG that opens
            // takes the server timestamp. So the T664 date survives only when the JPEG fails to
            // open.
            if (fileType == 0) {
                boolean isT664File = T664IrParamsUtils.getInstance().isT664File(path);
                if (isT664File) {
                    T664IrParams params = T664IrParamsUtils.getInstance().openFile(path);
                    if (params != null && (DeviceUtils.isT664(params.productorType)
                            || (params.getDescriptionData() != null && params.getDescriptionData().otherInfos != null
                            && !TextUtils.isEmpty(params.getDescriptionData().otherInfos.versionName) && DeviceUtils.isT664(params.getDescriptionData().otherInfos.versionName)))) {
                        date = params.getPhotoCreateTimeLong();
                    }
                }

                if (isTpFile(path)) {
                    String createDate = guideImage.getPhotoCreateTime();
                    Logger.d(TAG, "date===>" + createDate);
                    date = GuideDateUtils.stringToLong(createDate, "yyyy-MM-dd HH:mm:ss");
                } else {
                    GuideJniJpegWrapper obj = new GuideJniJpegWrapper();
                    boolean is = obj.openFile(path);
                    if (is) {
                        date = itemFtpObj.getFtpFile().getTimestamp().getTimeInMillis();
                        ExifParameter exifParameter = obj.getExif();
                        // Turns degrees, minutes and seconds into decimal degrees. For example,
                        // 30° 15' 36" gives 30 + 15/60 + 36/3600 = 30.26.
                        double latitude = exifParameter.GPSLatitudeD + (double) exifParameter.GPSLatitudeM / 60 + (double) exifParameter.GPSLatitudeS / 3600;
                        double longitude = exifParameter.GPSLongitudeD + (double) exifParameter.GPSLongitudeM / 60 + (double) exifParameter.GPSLongitudeS / 3600;
                        dbFile.setLatitude(latitude);
                        dbFile.setLongtitude(longitude);
                    }
                    obj.closeFile();
                    obj.clearField();
                }
                dbFile.setDate(date);

            } else {
                // Videos take the server's modification timestamp as their date.
                date = itemFtpObj.getFtpFile().getTimestamp().getTimeInMillis();
                dbFile.setDate(date);
            }
        }
        // 保存下载完成的文件到数据库
        FileHelper.getInstance().insertFile(dbFile);
        Logger.d(TAG, "插入数据库成功" + FileHelper.getInstance().getAllAscByPath() + "FileHelper.getInstance().getAllAscByTime().size()" + FileHelper.getInstance().getAllAscByTime().size() + "");

        Uri fileUri = Uri.fromFile(new File(path));
        // 发送多媒体更新广播
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));

        // The completion message is sent before the companion downloads are queued, so the batch
        // count never waits for them.
        mHandler.sendEmptyMessage(1192746);
        // 新协议录像，下载缩略图
        if (newProtocol) {
            downloadThumbFile(fileName, camera, true);
        }
        fileName.startsWith("SRIR_");
        // 下载同名可见光照片及缩略图
        downloadVisFile(fileName);
        downloadThumbVisFile(fileName);
        guideJNI.closeRecord();
    }

    /**
     * Besides the result, leaves the opened image in guideImage for the caller to read its
     * creation time.
     */
    private boolean isTpFile(String filePath) {
        guideImage = new GuideImage();
        guideImage.openFile(filePath);
        return guideImage.isTpFile();
    }


    /**
     * 下载缩略图
     */
    private void downloadThumbFile(final String fileName, final String camera, final boolean mp4Repeat) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                String localPath = CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + "/ThumbnailImage" + File.separator;
                String thumbName = fileName.replace("irgd", "jpg");
                if (TextUtils.isEmpty(camera) || !DeviceUtils.isZC17(camera)) {
                    thumbName = "THUMB_" + thumbName;
                }

                String ftpServerPath = (TextUtils.isEmpty(thumbVideoUri) ? Config.FTP_SERVER_PATH_VIDEO_TUMBNAIL : thumbVideoUri) + thumbName;
                String newThumbName = TextUtils.isEmpty(camera) || !DeviceUtils.isZC17(camera)
                        ? CommonUtil.convertFileNameWithFtpTag(thumbName)
                        : "THUMB_" + CommonUtil.convertFileNameWithFtpTag(thumbName);
                Logger.d(TAG, "downloadThumbFile===>localPath:" + localPath);
                Logger.d(TAG, "downloadThumbFile===>currentName:" + thumbName);
                Logger.d(TAG, "downloadThumbFile===>serverPath:" + ftpServerPath);
                Logger.d(TAG, "downloadThumbFile===>newName:" + newThumbName);
                mGuideFtpClient.downloadSingleFile(ftpServerPath, localPath, newThumbName,
                        new GuideFtpClient.FtpProgressListener() {
                            @Override
                            public void onFtpProgress(int currentStatus, long process, File file) {
                                switch (currentStatus) {
                                    case 16: // 下载失败，重试一次
                                        // Only the first failure triggers another attempt, because
                                        // the retry passes false.
                                        if (mp4Repeat) {
                                            downloadThumbFile(fileName, camera, false);
                                        }
                                        break;
                                }
                            }
                        }, null);
            }
        });
    }


    /**
     * 下载同名可见光图片
     */
    private void downloadVisFile(final String fileName) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // For example, "IRI_0001.jpg" becomes "VIS_0001.jpg". The download has no
                // listeners, so its result never reaches the handler or the grid.
                String visName = fileName.replace("IRI_", "VIS_");
                if (TextUtils.equals(visName, fileName)) {
                    return;
                }
                String localPath = CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + "/SourceImage" + File.separator;
                String ftpServerPath = Config.FTP_SERVER_PATH_IMAGE + visName;
                String newName = CommonUtil.convertFileNameWithFtpTag(visName);
                mGuideFtpClient.downloadSingleFile(ftpServerPath, localPath, newName, null, null);
            }
        });
    }


    /**
     * 下载同名可见光缩略图
     */
    private void downloadThumbVisFile(final String fileName) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                String localPath = CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + "/ThumbnailImage" + File.separator;
                String visName = fileName.replace("IRI_", "VIS_");
                if (TextUtils.equals(visName, fileName)) {
                    return;
                }
                // The visible-light thumbnail name is "THUMB_" plus the VIS name, e.g.
                // "THUMB_VIS_0001.jpg", fetched from the Config photo-thumbnail folder.
                String visThumbName = "THUMB_" + visName;
                String ftpServerPath = Config.FTP_SERVER_PATH_IMAGE_TUMBNAIL + visThumbName;
                String newName = CommonUtil.convertFileNameWithFtpTag(visThumbName);
                mGuideFtpClient.downloadSingleFile(ftpServerPath, localPath, newName, null, null);
            }
        });
    }


    private void setListener() {
        mPhotoButtonView.setOnButtonClickListener(new CustomButtonView.OnButtonClickListener() {
            @Override
            public void onClick() {
                // Switching mode sets the mode, updates the thumbnail folder, recounts, clears and
                // repaints the grid, then lists again. Leaving download mode here does not stop
                // downloads already queued on the executor.
                mVideoButtonView.setParamButtonUnSelected();
                imageOrVideo = 0;
                updateFtpServerPath();
                getDownloadCounter();
                pd.show();
                ftpItemObjList.clear();
                ftpAdapter.notifyDataSetChanged();
                isDownloadMode = false;
                getData2FitListView();
            }
        });
        mVideoButtonView.setOnButtonClickListener(new CustomButtonView.OnButtonClickListener() {
            @Override
            public void onClick() {
                mPhotoButtonView.setObjButtonUnSelected();
                imageOrVideo = 1;
                updateFtpServerPath();
                getDownloadCounter();
                pd.show();
                ftpItemObjList.clear();
                ftpAdapter.notifyDataSetChanged();
                isDownloadMode = false;
                getData2FitListView();
            }
        });


        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });


        mFtpDirGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long itemId) {
                if (pd != null && !pd.isShowing()) {
                    pd.show();
                }
                currentDirName = mDirList.get(index);
                ftpAdapter.setCurrentDirName(currentDirName);
                mFtpDirGridView.setVisibility(View.GONE);
                ftpGridView.setVisibility(View.VISIBLE);
                mSelectLayout.setVisibility(View.VISIBLE);
                downloadLayout.setVisibility(View.VISIBLE);
                delectLayout.setVisibility(View.VISIBLE);
                Logger.d(TAG, "currentDirName===>" + currentDirName);
                getFtpList(currentDirName);
                isDirList = false;
            }
        });


        ftpGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long itemId) {
                // During a download batch, taps do not change the selection, so the counters stay
                // consistent with the queued items.
                if (isDownloadMode) {
                    return;
                }

                FtpItemObj itemFtpObj = ftpItemObjList.get(index);
                boolean isCheck = itemFtpObj.isChecked();
                if (isCheck) {
                    itemFtpObj.setChecked(false);
                } else {
                    itemFtpObj.setChecked(true);
                }
                ftpAdapter.notifyDataSetChanged();
                getDownloadCounter();
            }
        });


        // Checks every item, repainting and recounting once per item; an empty list does neither.
        mSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (FtpItemObj itemFtpObj : ftpItemObjList) {
                    itemFtpObj.setChecked(true);
                    ftpAdapter.notifyDataSetChanged();
                    getDownloadCounter();
                }
            }
        });


        // Inverts each item's checked state rather than clearing it: checked items become
        // unchecked and unchecked ones become checked.
        mUnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (FtpItemObj itemFtpObj : ftpItemObjList) {
                    boolean checked = itemFtpObj.isChecked();
                    if (checked) {
                        itemFtpObj.setChecked(false);
                    } else {
                        itemFtpObj.setChecked(true);
                    }

                    ftpAdapter.notifyDataSetChanged();
                    getDownloadCounter();
                }
            }
        });


        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDownloadMode) {
                    return;
                }

                // downloadCounter counts checked items not yet downloaded. finishedDownloadCounter
                // is the count of finished or failed items before this click, the baseline for the
                // completion check in the handler.
                if (deviceType.equals("T120V")) {
                    downloadCounter = 0;
                    finishedDownloadCounter = 0;
                    Logger.d(TAG, "getSelectCount()===>" + getSelectCount());
                    for (FtpItemObj itemFtpObj : ftpItemObjList) {
                        if (itemFtpObj.isChecked()) {
                            if (DownLoadStatus.NODOWNLOAD == itemFtpObj.getDownLoadStatus()) {
                                downloadCounter++;
                            }
                        }

                        if (itemFtpObj.getDownLoadStatus() == DownLoadStatus.FINISH || itemFtpObj.getDownLoadStatus() == DownLoadStatus.FAIL) {
                            finishedDownloadCounter++;
                        }
                    }

                    if (downloadCounter > 0) {
                        isDownloadMode = true;
                    } else {
                        showToast(R.string.select_no_download);
                    }
                    // Deletes any local copy and queues a download from /DCIM/<folder>/ for each
                    // checked item still at NODOWNLOAD, then marks it as waiting.
                    for (int i = 0; i < ftpItemObjList.size(); i++) {
                        FtpItemObj itemFtpObj = ftpItemObjList.get(i);
                        if (itemFtpObj.isChecked()) {
                            if (DownLoadStatus.NODOWNLOAD == itemFtpObj.getDownLoadStatus()) {


                                FTPFile ftpFile = itemFtpObj.getInfraredImg().getFtpFile();
                                if (null != ftpFile) {
                                    // 删除本地文件，确保重新下载
                                    FileUtil.deleteFile(getLocalFileAbsolutePathByName(CommonUtil.convertFileNameWithFtpTag(ftpFile.getName()),
                                            CommonUtil.getFileTypeByName(ftpFile.getName())));
                                    String ftpServerDcimPath = "/DCIM" +
                                            File.separator + currentDirName + File.separator;
                                    downloadFileFromFtpServer(ftpServerDcimPath, itemFtpObj.getInfraredImg(), i, 1);
                                    itemFtpObj.getInfraredImg().setDownLoadStatus(DownLoadStatus.WAITTIINGDOWNLOAD);
                                }
                            }
                        }
                    }

                    // Unchecks every item after queueing, so later recounts and the handler's
                    // completion check start from no selection.
                    for (FtpItemObj itemFtpObj : ftpItemObjList) {
                        if (itemFtpObj.isChecked()) {
                            itemFtpObj.setChecked(false);
                        }
                    }
                    ftpAdapter.notifyDataSetChanged();
                } else {
                    downloadCounter = 0;
                    finishedDownloadCounter = 0;
                    for (FtpItemObj itemFtpObj : ftpItemObjList) {
                        if (itemFtpObj.isChecked()) {
                            if (DownLoadStatus.NODOWNLOAD == itemFtpObj.getDownLoadStatus()) {
                                downloadCounter++;
                            }
                        }

                        if (itemFtpObj.getDownLoadStatus() == DownLoadStatus.FINISH || itemFtpObj.getDownLoadStatus() == DownLoadStatus.FAIL) {
                            finishedDownloadCounter++;
                        }
                    }

                    if (downloadCounter > 0) {
                        isDownloadMode = true;
                    } else {
                        showToast(R.string.select_no_download);
                    }
                    for (int i = 0; i < ftpItemObjList.size(); i++) {
                        FtpItemObj itemFtpObj = ftpItemObjList.get(i);
                        if (itemFtpObj.isChecked()) {
                            if (itemFtpObj.getDownLoadStatus() == DownLoadStatus.NODOWNLOAD) {


                                FTPFile ftpFile = itemFtpObj.getInfraredImg().getFtpFile();
                                if (null != ftpFile) {
                                    // 删除本地文件，确保重新下载
                                    FileUtil.deleteFile(getLocalFileAbsolutePathByName(CommonUtil.convertFileNameWithFtpTag(ftpFile.getName()),
                                            CommonUtil.getFileTypeByName(ftpFile.getName())));

                                    // 下载照片或则视频
                                    ArrayList<String> serverPathList = getServerPath(imageOrVideo);

                                    for (String serverPath : serverPathList) {
                                        downloadFileFromFtpServer(serverPath, itemFtpObj.getInfraredImg(), i, 1);
                                        itemFtpObj.getInfraredImg().setDownLoadStatus(DownLoadStatus.WAITTIINGDOWNLOAD);
                                    }
                                } else {
                                    showToast(mContext.getString(R.string.download_tip_server_data_error_before)
                                            + ftpItemObjList.get(i).getInfraredImg().getFtpFile().getName() +
                                            mContext.getString(R.string.download_tip_server_data_error_after));
                                }
                            }
                        }
                    }

                    for (FtpItemObj itemFtpObj : ftpItemObjList) {
                        if (itemFtpObj.isChecked()) {
                            itemFtpObj.setChecked(false);
                        }
                    }
                    ftpAdapter.notifyDataSetChanged();
                }
            }
        });


        delectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing but show a toast when no item is checked; otherwise it opens the
                // delete dialog that fits the mode.
                if (!isSelected()) {
                    showToast(R.string.select_resource);
                } else {
                    if (deviceType.equals("T120V")) {
                        deleteT120VFile();
                    } else {
                        delectFile();
                    }
                }

            }
        });
    }

    /**
     * After confirmation, walks the list from the end so that removing index i does not shift the
     * unvisited lower indices. For example, items checked at 1 and 3 are removed as 3, then 1.
     * Server deletion runs afterwards on the worker, and its results are ignored.
     */
    private void deleteT120VFile() {
        final DialogNormal dialogNormal = new DialogNormal(getResources().getString(R.string.delete_photo)
                , getResources().getString(R.string.sure_delect_ftp_file), mContext);
        dialogNormal.show(new DialogNormal.DialogNormalClickListener() {
            @Override
            public void onDialogNormalOkBtnClick() {
                dialogNormal.dismiss();

                final LinkedList<String> serverFilePathList = new LinkedList<>();
                for (int i = ftpItemObjList.size() - 1; i >= 0; i--) {
                    FtpItemObj itemFtpObj = ftpItemObjList.get(i);
                    if (itemFtpObj.isChecked()) {
                        serverFilePathList.add("/DCIM" +
                                File.separator + currentDirName + File.separator + itemFtpObj.getInfraredImg().getFtpFile().getName());
                        Log.d(TAG, "serverFilePathList.toString()===" + serverFilePathList.toString());
                        ftpItemObjList.remove(i);
                        ftpAdapter.notifyDataSetChanged();
                    }
                }

                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mGuideFtpClient.deleteMultiFileFast(serverFilePathList,
                                    new GuideFtpClient.FtpDeleteFileListener() {
                                        @Override
                                        public void onFtpDelete(int currentStatus, String msg) {
                                        }
                                    }, new GuideFtpClient.FtpConnectListener() {
                                        @Override
                                        public void onFtpConnect(int currentStatus) {
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                mExecutorService.execute(task);
            }

            @Override
            public void onDialogNormalCancelBtnClick() {
            }
        });
    }


    private int getSelectCount() {
        int count = 0;
        for (FtpItemObj itemFtpObj : ftpItemObjList) {
            if (itemFtpObj.isChecked()) {
                count++;
            }
        }
        return count;
    }


    /**
     * Same count as getSelectCount, reduced to whether at least one item is checked.
     */
    private boolean isSelected() {
        int count = 0;
        for (FtpItemObj itemFtpObj : ftpItemObjList) {
            if (itemFtpObj.isChecked()) {
                count++;
            }
        }
        return (count > 0) ? true : false;
    }


    /**
     * Removes each checked item from the grid at once, then deletes its files on the server. For
     * every server path of the mode it deletes path plus file name, and it adds the thumbnail
     * path; in video mode that makes three paths per item.
     */
    private void delectFile() {
        final DialogNormal dialogNormal = new DialogNormal(getResources().getString(R.string.delete_photo)
                , getResources().getString(R.string.sure_delect_ftp_file), mContext);
        dialogNormal.show(new DialogNormal.DialogNormalClickListener() {
            @Override
            public void onDialogNormalOkBtnClick() {
                dialogNormal.dismiss();

                final LinkedList<String> serverFilePathList = new LinkedList<>();
                for (int i = ftpItemObjList.size() - 1; i >= 0; i--) {
                    FtpItemObj itemFtpObj = ftpItemObjList.get(i);
                    if (itemFtpObj.isChecked()) {

                        ArrayList<String> serverPathList = getServerPath(imageOrVideo);
                        for (String pathItem : serverPathList) {
                            serverFilePathList.add(pathItem + itemFtpObj.getInfraredImg().getFtpFile().getName());
                        }
                        serverFilePathList.add(ftpServerPathThumbnall + itemFtpObj.getThumbnailName());
                        ftpItemObjList.remove(i);
                        ftpAdapter.notifyDataSetChanged();
                    }
                }

                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mGuideFtpClient.deleteMultiFileFast(serverFilePathList, new GuideFtpClient.FtpDeleteFileListener() {
                                @Override
                                public void onFtpDelete(int currentStatus, String msg) {
                                }
                            }, new GuideFtpClient.FtpConnectListener() {
                                @Override
                                public void onFtpConnect(int currentStatus) {
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                mExecutorService.execute(task);
            }

            @Override
            public void onDialogNormalCancelBtnClick() {
            }
        });
    }


    /**
     * Back and the back button both lead here. During a batch a confirmation dialog appears; the
     * directory-mode type viewing a folder returns to the folder grid; everything else finishes
     * with a slide animation.
     */
    private void exit() {
        if (isDownloadMode) {
            showQuitDialog();
        } else {
            if (deviceType.equals("T120V") && !isDirList) {
                returnToPreDir();
            } else {
                finish();
                overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
            }
        }
    }


    /**
     * Clears the file items and lists /DCIM again, so the folder grid comes back up to date.
     */
    private void returnToPreDir() {
        mFtpDirGridView.setVisibility(View.VISIBLE);
        ftpItemObjList.clear();
        isDownloadMode = false;
        getFtpDirList();
        ftpGridView.setVisibility(View.GONE);
        mSelectLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);
        delectLayout.setVisibility(View.GONE);
        isDirList = true;
    }


    private void showQuitDialog() {
        final DialogNormal dialogNormal = new DialogNormal(getResources().getString(
                R.string.ftp_quit_tip_title), getResources().getString(
                R.string.ftp_quit_tip_content), mContext);
        dialogNormal.show(new DialogNormal.DialogNormalClickListener() {
            @Override
            public void onDialogNormalOkBtnClick() {
                dialogNormal.dismiss();
                // 中断所有线程
                mExecutorService.shutdownNow();
                finish();
                overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
            }

            @Override
            public void onDialogNormalCancelBtnClick() {

            }
        });
    }

    /**
     * 获取下载队列中需要下载的文件数目
     */
    private int getDownloadCounter() {
        // Writes the field as well as returning it, so each call resets the count the handler uses
        // for completion.
        downloadCounter = 0;
        for (FtpItemObj itemFtpObj : ftpItemObjList) {
            if (itemFtpObj.isChecked()) {
                if (DownLoadStatus.NODOWNLOAD == itemFtpObj.getDownLoadStatus()) {
                    downloadCounter++;
                }
            }
        }
        return downloadCounter;
    }


    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

        // Only the first press of back goes through exit; repeated events from a held key fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops pending messages and runnables, including the delayed listing posted in onResume.
        // Worker tasks still running can post to the handler after this.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
