/*
 * Shows the album list screen. The list holds two fixed entries (all photos and the remote device
 * album), then the albums stored in the database, then a final "new album" entry, each row with a
 * stacked thumbnail and a count. On creation it checks whether the file database disagrees with
 * the files on storage and, if so, rebuilds it on a background task. It also fetches FTP
 * configuration from the server for the remote album screen. Row clicks either open
 * AlbumDetailActivity or, when not launched as the main activity, return the chosen album name as
 * a result and finish. Swipe-deleting removes a user album and its file links, and creating an
 * album inserts it and opens a popup that links selected files to it.
 */
package com.valvatec.capp.activity.album;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvatec.capp.R;
import com.valvatec.capp.activity.album.popupwindow.ImportImagePopupwindow;
import com.valvatec.capp.activity.album.view.StackPicView;
import com.valvatec.capp.activity.setting.dialog.DialogInputText;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.bean.AlbumDetailFile;
import com.valvatec.capp.cache.ImageFileCache;
import com.valvatec.capp.constant.Constants;
import com.valvatec.capp.db.Album;
import com.valvatec.capp.db.AlbumFileER;
import com.valvatec.capp.db.DbFile;
import com.valvatec.capp.db.dbhelper.AlbumFileERHelper;
import com.valvatec.capp.db.dbhelper.AlbumHelper;
import com.valvatec.capp.db.dbhelper.FileHelper;
import com.valvatec.capp.dialog.DialogCircleProgress;
import com.valvatec.capp.http.ClientManager;
import com.valvatec.capp.http.HttpCallBack;
import com.valvatec.capp.http.HttpManager;
import com.valvatec.capp.utils.DataUtils;
import com.valvatec.capp.utils.DateUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.FileUtil;
import com.valvatec.capp.utils.ImgUtil;
import com.valvatec.capp.utils.NetWorkUtils;
import com.valvatec.capp.utils.ScreenUtils;
import com.valvatec.capp.utils.StringUtils;
import com.valvatec.capp.view.ClickImageView;
import com.valvatec.capp.view.swipemenulistview.BaseSwipListAdapter;
import com.valvatec.capp.view.swipemenulistview.SwipeMenu;
import com.valvatec.capp.view.swipemenulistview.SwipeMenuCreator;
import com.valvatec.capp.view.swipemenulistview.SwipeMenuItem;
import com.valvatec.capp.view.swipemenulistview.SwipeMenuListView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumsActivity extends BaseActivity {

    private String TAG = "AlbumsActivity";
    private boolean DEBUG = false;

    private Context mContext;

    /**
     * True when the launching intent set "is_main_activity"; decides whether album clicks open a
     * detail screen or return a result to the caller, and whether the back button is shown.
     */
    private boolean isMainActivity;

    private boolean isLandscape;

    /**
     * Row order is fixed: index 0 is all photos, index 1 the remote album, the last index the
     * new-album entry, and user albums sit between; the click, count and swipe logic all depend on
     * these positions.
     */
    private ArrayList<Album> mAlbumArrayList;

    private AlbumListAdapter mAlbumListAdapter;

    /**
     * Name of the album most recently created through the dialog; importPhoto links files to this
     * name, so it must not change while the import popup is open.
     */
    private String inputName = "";

    private ImportImagePopupwindow mImportImagePopupwindow;

    private StackPicView mStackPicView;

    /**
     * The "message" field of the FTP config response; stays null until the request succeeds and is
     * passed to FtpActivity as it is.
     */
    private String ftpInfo;

    /**
     * Filled by createThumbnailBitmap when the all-photos row is drawn and read right after by
     * getView for that row's count.
     */
    private List<DbFile> dbFileList;

    /**
     * Created only when syncData starts a refresh, so it stays null otherwise and RefreshFileTask
     * checks for that.
     */
    private  DialogCircleProgress refreshDialogCircleProgress;


    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        if (DEBUG) Log.d(TAG, "onCreateExt()");
        setContentView(R.layout.albums_activity_layout);
        mContext = this;
        // Defaults to false, so a launch without the extra acts as a picker that returns its
        // choice through setResult.
        isMainActivity = getIntent().getBooleanExtra("is_main_activity", false);

        isLandscape = ScreenUtils.isScreenOriatationLandscape(mContext);

        syncData();
    }

    /**
     * Starts the database rebuild when needed and requests FTP settings; both run asynchronously,
     * so the list may first draw with stale data and is refreshed when RefreshFileTask finishes.
     */
    private void syncData() {
        if (DEBUG) Log.d(TAG, "syncData()");
        int fileCount = FileHelper.getInstance().getAllAscByTime().size();
        int thumbCount = DataUtils.getThumbnailImageCount(mContext);
        int fileCountLocal = DataUtils.getLocalFileCount(mContext);
        // Rebuilds when the database holds a different number of files than storage, or more files
        // than thumbnails; e.g. 10 in the database, 10 local and 8 thumbnails still triggers a
        // refresh.
        if (fileCount != fileCountLocal || fileCount > thumbCount) {
            refreshDialogCircleProgress = new DialogCircleProgress(mContext, getString(R.string.refresh_tip));
            new RefreshFileTask().execute();
        }
        // The request body is an empty map; the response is parsed as JSON and only its "message"
        // string is kept.
        HttpManager.getInstance().sendJsonData("/api/v1/measure/getFtpConfigInfo", new LinkedHashMap<>(), new HttpCallBack() {
            @Override public void onFailure(Call call, Exception e) {
                if (!DeviceUtils.isZC16()){
                }
            }
            @Override public void onResponse(String s) {
                Log.d(TAG, "get ftp info  " + s);
                if (StringUtils.isNotEmpty(s)) {
                    try {
                        final JSONObject jsonObject = new JSONObject(s);
                        // optString yields an empty string rather than throwing when "message" is
                        // missing.
                        ftpInfo = jsonObject.optString("message");
                    } catch (JSONException e) {
                        Log.d(TAG, "get devices info  ", e);
                    }
                }
            }
        });
    }
    /**
     * Runs on the RefreshFileTask worker thread; the table is cleared first so the two type passes
     * (0 and 1) rebuild it without leaving old rows behind.
     */
    private void refresh() {
        if (DEBUG) Log.d(TAG, "refresh()");
        FileHelper.getInstance().deleteALL();
        DataUtils.refreshDat2DbByType(mContext, 0);
        DataUtils.refreshDat2DbByType(mContext, 1);
    }

    @Override
    protected void init() {
        if (DEBUG) Log.d(TAG, "init()");

        ClickImageView backBtn = (ClickImageView) findViewById(R.id.back);
        backBtn.setOnClickListener(this);

        if (isMainActivity) {
            backBtn.setVisibility(View.VISIBLE);
        } else {
            backBtn.setVisibility(View.GONE);
        }

        // Copies the database albums into new Album objects so the fixed rows can be inserted
        // around them without changing the helper's list.
        mAlbumArrayList = convertList2ArrayList(AlbumHelper.getInstance().getAllDesc());

        Album mAlbum = new Album();
        mAlbum.setName(mContext.getResources().getString(R.string.all_photos));

        Album mAlbum1 = new Album();
        mAlbum1.setName(mContext.getResources().getString(R.string.equipment_photo));

        Album mAlbum2 = new Album();
        mAlbum2.setName(mContext.getResources().getString(R.string.add_album));

        // Insert order matters: the two fixed entries go to the front and the new-album entry to
        // the end, giving the layout the click handlers assume.
        mAlbumArrayList.add(0, mAlbum);
        mAlbumArrayList.add(1, mAlbum1);
        mAlbumArrayList.add(mAlbum2);

        SwipeMenuListView mListView = (SwipeMenuListView) findViewById(R.id.album_list_view);
        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // One delete action per row, with its width given in pixels; rows it must not apply to
            // are excluded by getSwipEnableByPosition.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                openItem.setWidth(240);
                openItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(openItem);
            }
        };
        mListView.setMenuCreator(creator);

        mAlbumListAdapter = new AlbumListAdapter(mAlbumArrayList);
        mListView.setAdapter(mAlbumListAdapter);

        // set ItemClickListener
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In picker mode the caller receives "isallpic" true and the all-photos label
                // instead of a new screen being opened.
                if (position == 0) {//全部图片
                    if (isMainActivity) {
                        Intent intent = new Intent(mContext, AlbumDetailActivity.class);
                        intent.putExtra("isallpic", true);
                        intent.putExtra("is_main_activity", true);
                        intent.putExtra(Constants.ALBUM_DETAIL_ACTIVITY_ALBUM_NAME_TAG, getResources().getString(R.string.all_photos));
                        startActivity(intent);
                        overridePendingTransition(R.anim.from_right_in, R.anim.from_right_out);
                    } else {
                        if (DEBUG) Log.d(TAG, "实时界面，从相册界面回到缩略图界面！");
                        Intent intent = new Intent();
                        intent.putExtra("isallpic", true);
                        intent.putExtra(Constants.ALBUM_DETAIL_ACTIVITY_ALBUM_NAME_TAG, getResources().getString(R.string.all_photos));
                        //设置返回数据
                        AlbumsActivity.this.setResult(AlbumsActivity.this.RESULT_OK, intent);
                        finish();
                    }
                } else if (position == 1){ // 遥控相册图片
                    // The remote album needs Wi-Fi; a device type request is sent before
                    // FtpActivity starts, and ftpInfo may still be null if the config request has
                    // not answered yet.
                    if (NetWorkUtils.isWifiConnected(AlbumsActivity.this)) {
                        ClientManager.getInstance().sendDeviceTypeRequest();
                        Intent intent = new Intent(AlbumsActivity.this, FtpActivity.class);
                        intent.putExtra("FTP_INFO", ftpInfo);
                        startActivity(intent);
                        overridePendingTransition(R.anim.from_right_in, R.anim.from_right_out);
                    } else {
                        showToast(R.string.network_connect_exception);
                    }

                } else if (position == mAlbumArrayList.size() - 1) {//新建相册
                    inputTitleDialog(view);
                } else {//普通相册
                    if (isMainActivity) {
                        Intent intent = new Intent(mContext, AlbumDetailActivity.class);
                        intent.putExtra("isallpic", false);
                        intent.putExtra("is_main_activity", true);
                        intent.putExtra(Constants.ALBUM_DETAIL_ACTIVITY_ALBUM_NAME_TAG, mAlbumArrayList.get(position).getName());
                        startActivity(intent);
                        overridePendingTransition(R.anim.from_right_in, R.anim.from_right_out);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("isallpic", false);
                        intent.putExtra(Constants.ALBUM_DETAIL_ACTIVITY_ALBUM_NAME_TAG, mAlbumArrayList.get(position).getName());
                        //设置返回数据
                        AlbumsActivity.this.setResult(AlbumsActivity.this.RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

        // set MenuItemClickListener
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        String dbName = mAlbumArrayList.get(position).getName();
                        AlbumHelper.getInstance().deleteByName(dbName);
                        AlbumFileERHelper.getInstance().deleteByAlbumName(dbName);
                        mAlbumArrayList.remove(position);
                        mAlbumListAdapter.notifyDataSetChanged();
                        break;
                }

                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        if (DEBUG) Log.d(TAG, "onResume()");
        // Called before super so thumbnails and counts are recomputed after returning from a
        // detail or import screen, where album contents may have changed.
        mAlbumListAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (DEBUG) Log.d(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        // The popup uses the orientation to pick its grid column count, so it is updated only if
        // one has been created.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
        if (mImportImagePopupwindow != null) {
            mImportImagePopupwindow.updateRecyclerViewCount(isLandscape);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; it is visible only when isMainActivity is true.
        int viewId = v.getId();
        if (viewId == R.id.back) {
            finish();
        }
    }

    /**
     * Holds a row's child views and attaches itself to the row as its tag, letting recycled rows
     * skip findViewById.
     */
    class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_count;

        public ViewHolder(View view) {
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_count = (TextView) view.findViewById(R.id.tv_count);

            view.setTag(this);
        }
    }

    /**
     * Wraps the same list object as mAlbumArrayList, so adds and removes done by the activity show
     * up after notifyDataSetChanged without copying.
     */
    public class AlbumListAdapter extends BaseSwipListAdapter {
        private List<Album> mAlbumList;

        public AlbumListAdapter(List<Album> albumList) {
            this.mAlbumList = albumList;
        }

        @Override
        public int getCount() {
            return mAlbumList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAlbumList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Every bind queries the database and rebuilds the thumbnail; the album-file list is
            // used only for user album rows.
            String album_name = mAlbumList.get(position).getName();
            List<AlbumFileER> albumFileERList = AlbumFileERHelper.getInstance().getAllByAlbumName(album_name);

            ViewHolder holder = null;
            if (view == null) {
                view = View.inflate(getApplicationContext(), R.layout.item_list_app, null);
                // 使用内部类 优化 findViewById 减少性能消耗
                holder = new ViewHolder(view);
            }

            // Works for both new and recycled rows because the ViewHolder constructor stored
            // itself as the tag.
            holder = (ViewHolder) view.getTag();

            // Must run before the count below: for the all-photos row it reloads dbFileList, which
            // the count loop reads.
            Bitmap bitmap = createThumbnailBitmap(album_name);
            holder.iv_icon.setImageBitmap(bitmap);
            holder.tv_name.setText(album_name);
            // Counts every database file that has a path, skipping names containing "VIS" unless
            // they also contain "VIS_V"; e.g. IRI_1, VIS_2 and VIS_V_3 give a count of 2.
            if (position == 0) {  //全部图片的个数，普通文件则不显示
                int numVis = 0;
                for (DbFile dbFile : dbFileList) {
                    String dbFilePath = dbFile.getPath();
                    if (!TextUtils.isEmpty(dbFilePath)) {
                        String name = dbFile.getName();
                        if (name.contains("VIS") && !name.contains("VIS_V")) {
                            continue;
                        }
                        ++numVis;
                    }
                }
                holder.tv_count.setText("" + numVis);
            } else if (position == 1 || position == mAlbumArrayList.size() - 1) {//新建相册按钮，普通文件则不显示
                holder.tv_count.setText("");
            } else {
                holder.tv_count.setText("" + albumFileERList.size());//相册下图片的个数
            }

            return view;
        }

        /**
         * Blocks swiping on the all-photos, remote and new-album rows, so the delete handler only
         * sees user albums.
         */
        @Override
        public boolean getSwipEnableByPosition(int position) {
            boolean swipEnable = true;
            if ((position == 0) || (position == 1) || (position == mAlbumList.size() - 1)) {//如果是全部图片、遥控相册、新建相册，则不允许拖动删除
                swipEnable = false;
            }
            return swipEnable;
        }
    }

    /**
     * Keeps a file only if it exists on disk, has type 0, its name without extension contains
     * "IRI" or "SRIR", ImgUtil accepts it and its size is above zero; a null list gives an empty
     * result.
     */
    private List<DbFile> convertFileList2ImgFileList(List<DbFile> fileList) {
        List<DbFile> imgFileList = new ArrayList<>();
        if (fileList != null) {
            for (DbFile dbFile : fileList) {
                String filePath = dbFile.getPath();
                File imgFile = new File(filePath);
                if (!imgFile.exists() || dbFile.getType() != 0) {
                    continue;
                }

                String fileName = FileUtil.getFileNameWithoutExtension(filePath);
                boolean isIrFile = fileName.contains("IRI") || fileName.contains("SRIR");
                if (!isIrFile) {
                    continue;
                }
                if (!ImgUtil.isIfrImage(filePath)){
                    continue;
                }
                if (FileUtil.getFileSize(filePath) <= 0){
                    continue;
                }

                imgFileList.add(dbFile);
            }
        }
        return imgFileList;
    }

    /**
     * Applies the same filter as convertFileList2ImgFileList, but starts from album links: each
     * path is looked up in the file table and the first match is used, and paths with no database
     * row are skipped.
     */
    private List<DbFile> convertAlbumFileERList2ImgFileList(List<AlbumFileER> albumFileERList) {
        List<DbFile> imgFileList = new ArrayList<>();
        if (albumFileERList != null) {
            for (AlbumFileER albumFileER : albumFileERList) {
                String filePath = albumFileER.getPath();
                File imgFile = new File(filePath);
                if (!imgFile.exists()) {
                    continue;
                }

                List<DbFile> fileList = FileHelper.getInstance().getFileByPath(filePath);
                if (fileList == null || fileList.size() == 0) {
                    continue;
                }

                DbFile dbFile = fileList.get(0);
                if (dbFile.getType() != 0) {
                    continue;
                }

                String fileName = FileUtil.getFileNameWithoutExtension(filePath);
                boolean isIrFile = fileName.contains("IRI") || fileName.contains("SRIR");
                if (!isIrFile) {
                    continue;
                }
                if (!ImgUtil.isIfrImage(filePath)){
                    continue;
                }
                if (FileUtil.getFileSize(filePath) <= 0){
                    continue;
                }

                imgFileList.add(dbFile);
            }
        }
        return imgFileList;
    }

    /**
     * Builds a stacked thumbnail from at most the first three files, each decoded at about 100 by
     * 100; e.g. five files use the first three, two files use both. An empty list gives the
     * empty-album image.
     */
    private Bitmap createBitmap(List<DbFile> fileList, Bitmap orignBitmap) {
        Bitmap bitmap = null;
        int count = fileList.size();
        if (count > 2) {
            count = 3;
        }
        Bitmap[] bitmaps = new Bitmap[count];
        if (bitmaps.length == 0) {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.empty_album);
        } else {
            for (int i = 0; i < bitmaps.length; i++) {
                Bitmap bitmap1 = ImageFileCache.decodeSampledBitmapFromResource(fileList.get(i).getPath(), 100, 100);
                bitmaps[i] = bitmap1;
            }
            // Each call replaces mStackPicView, so it only ever refers to the last thumbnail
            // built.
            mStackPicView = new StackPicView(mContext, bitmaps);
            bitmap = mStackPicView.getStackPicBitmap();
        }
        return bitmap;
    }

    /**
     * Chooses the source by display name: all photos uses every file newest first, the remote and
     * new-album rows use fixed images, and any other name uses its album links.
     */
    private Bitmap createThumbnailBitmap(String albumName) {
        Bitmap bitmap = null;
        // Matching by name holds because checkInputName rejects new albums named like the fixed
        // entries, which are part of mAlbumArrayList.
        if (albumName.equals(mContext.getResources().getString(R.string.all_photos))) {
            dbFileList = FileHelper.getInstance().getAllAscByTimeDesc();
            List<DbFile> imgFileList = convertFileList2ImgFileList(dbFileList);
            bitmap = createBitmap(imgFileList, bitmap);
        } else if (albumName.equals(mContext.getResources().getString(R.string.equipment_photo))) {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.remote_album);
        } else if (albumName.equals(mContext.getResources().getString(R.string.add_album))) {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.new_create_album);
        } else {
            List<AlbumFileER> albumFileERList = AlbumFileERHelper.getInstance().getAllByAlbumName(albumName);
            List<DbFile> imgFileList = convertAlbumFileERList2ImgFileList(albumFileERList);
            bitmap = createBitmap(imgFileList, bitmap);
        }
        return bitmap;
    }

    /**
     * Only name, date and remark are copied into each new Album.
     */
    private ArrayList<Album> convertList2ArrayList(List<Album> list) {
        ArrayList<Album> arrayList = new ArrayList<>();
        for (Album album : list) {
            Album dbAlbum = new Album();
            dbAlbum.setName(album.getName());
            dbAlbum.setDate(album.getDate());
            dbAlbum.setRemark(album.getRemark());
            arrayList.add(dbAlbum);
        }
        return arrayList;
    }


    /**
     * Exact, case-sensitive comparison against every row, the fixed entries included.
     */
    private boolean checkInputName(String name) {
        for (Album album : mAlbumArrayList) {
            if (name.equals(album.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the name dialog. On OK, an empty or existing name shows a toast and keeps the dialog
     * open; otherwise the album is saved and the import popup is shown anchored at the bottom.
     */
    private void inputTitleDialog(View view) {
        inputName = "";
        final DialogInputText dialogInputAlbumName = new DialogInputText(getResources().getString(R.string.add_album), getResources().getString(R.string.please_input_album_name), inputName, mContext);
        dialogInputAlbumName.show(new DialogInputText.DialogInputTextClickListener() {
            @Override
            public void onDialogInputTextOkBtnClick() {
                inputName = dialogInputAlbumName.getText();

                String msg = "";
                if (inputName.equals("")) {
                    msg = mContext.getResources().getString(R.string.enter_the_name_of_the_album);
                    showToast(msg);
                    return;
                }

                if (checkInputName(inputName)) {
                    msg = mContext.getResources().getString(R.string.album_already_exists);
                    showToast(msg);
                    return;
                }

                dialogInputAlbumName.dismiss();

                Album tab_album = new Album();
                tab_album.setName(inputName);
                tab_album.setDate(DateUtils.getDateStamp());

                //插入到新的数据库中
                AlbumHelper.getInstance().insertAlbum(tab_album);

                // Index 2 puts the new album at the top of the user albums, just after the two
                // fixed rows; the list is redrawn when the popup closes.
                mAlbumArrayList.add(2, tab_album);

                mImportImagePopupwindow = new ImportImagePopupwindow(mContext, inputName);
                mImportImagePopupwindow.setImportImagePopupWindowListener(new ImportImagePopupwindow.ImportImagePopupWindowListener() {
                    @Override
                    public void importImage(List<AlbumDetailFile> dataList) {
                        importPhoto(dataList);
                    }
                });

                // Closing the popup, whether after an import or not, redraws the list so the new
                // album's thumbnail and count appear.
                mImportImagePopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //刷新数据
                        mAlbumListAdapter.notifyDataSetChanged();
                    }
                });

                mImportImagePopupwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onDialogInputTextCancelBtnClick() {}

        });
        dialogInputAlbumName.setHint("");
    }

    /**
     * Links every selected, non-header entry to the album named by inputName, then dismisses the
     * popup, which triggers the list refresh.
     */
    private void importPhoto(List<AlbumDetailFile> dataList) {
        for (AlbumDetailFile file : dataList) {
            if ((dataList.size() == 0) || file.isHeader()) {
                continue;
            }
            if (file.isSelected()) {
                String srcFilePath = file.getDbFile().getPath();

                AlbumFileER albumFileER = new AlbumFileER();
                albumFileER.setPath(srcFilePath);
                albumFileER.setAlbum_name(inputName);

                AlbumFileERHelper.getInstance().insertAlbumFileER(albumFileER);
            }
        }
        mImportImagePopupwindow.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (DEBUG) Log.d(TAG, "onDestroy()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a progress dialog while refresh rebuilds the file table off the main thread, then
     * redraws the list and closes the dialog back on the main thread.
     */
    private class RefreshFileTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            // The dialog exists only when syncData decided a refresh was needed.
            if(refreshDialogCircleProgress != null && !refreshDialogCircleProgress.isShowing()){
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
            mAlbumListAdapter.notifyDataSetChanged();
            if(refreshDialogCircleProgress != null && refreshDialogCircleProgress.isShowing()){
                refreshDialogCircleProgress.cancel();
            }
        }
    }
}
