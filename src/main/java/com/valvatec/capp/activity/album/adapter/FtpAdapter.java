/*
 * Builds the tiles of a camera album grid from a list of FTP items, each showing the file name, a
 * check mark, a video mark, a download status and a thumbnail. getView binds every field;
 * bindThumbnail resolves the remote thumbnail path, maps it to a file in the app's cache and shows
 * that file if it exists, or else shows the placeholder and queues a download on one background
 * thread. When the FTP client reports status 9, a refresh is posted to the main thread, so the
 * next bind finds the cached file. The setters change the paths or the client and then rebind
 * every tile.
 */
package com.valvatec.capp.activity.album.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvatec.capp.R;
import com.valvatec.capp.bean.FtpItemObj;
import com.valvatec.capp.constant.DownLoadStatus;
import com.valvatec.modules.ftp.GuideFtpClient;

import org.apache.commons.net.ftp.FTPFile;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Tiles of the camera album: the file's thumbnail (fetched from the camera over FTP into the
 * app's cache, one at a time), its name, a check mark when selected and its download state.
 */
public class FtpAdapter extends BaseAdapter {

    private static final String CACHE_DIR = "ftp_thumb";
    private static final String DCIM = "/DCIM";

    private final List<FtpItemObj> mList;
    private final GridView mGridView;
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker fetches thumbnails one after another, in the order the tiles asked for them.
     */
    private final ExecutorService mThumbExecutor = createThumbExecutor();
    /** Remote thumbnails queued or tried already (successful ones are then in the cache). */
    private final Set<String> mRequested = Collections.synchronizedSet(new HashSet<String>());
    private final DisplayImageOptions mOptions;

    /**
     * fetch copies this field into a local, so a queued job keeps the client it was queued with
     * even if setFtpServerInfo replaces it later.
     */
    private volatile GuideFtpClient mFtpClient;
    /**
     * Used until setFtpServerPathThumbnall sets the folder for the current mode.
     */
    private String mServerPathThumbnail = "/ThumbnailImage/";
    private String mCurrentDirName;

    public FtpAdapter(List<FtpItemObj> list, GridView gridView, Context context) {
        mList = list;
        mGridView = gridView;
        mContext = context;
        mOptions = AlbumAdapter.thumbnailOptions(context, false);
    }

    /**
     * Server folder of the thumbnails (ending in "/"), for the current photo/video mode.
     */
    public void setFtpServerPathThumbnall(String path) {
        mServerPathThumbnail = path;
        // Rebinding makes every tile work out its remote path again from the new folder.
        notifyDataSetChanged();
    }

    /**
     * Where the thumbnails are fetched from.
     */
    public void setFtpServerInfo(String addr, int port, String user, String password) {
        mFtpClient = new GuideFtpClient(addr, port, user, password);
        // Clearing lets each thumbnail be requested again from the new server; files already
        // cached are still shown without a new download.
        mRequested.clear();
        notifyDataSetChanged();
    }

    /**
     * Folder under /DCIM being shown (cameras browsed by folder); their files are their own
     * thumbnails.
     */
    public void setCurrentDirName(String dirName) {
        mCurrentDirName = dirName;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ftp_file, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is as tall as one column is wide; for example, 1080 px over 4 columns gives
        // 270 px.
        holder.image.getLayoutParams().height = cellSize();

        FtpItemObj item = mList.get(position);
        // With no infrared image the name is empty, so there is no video mark and no DCIM path to
        // fall back on.
        FTPFile ftpFile = item.getInfraredImg() == null ? null : item.getInfraredImg().getFtpFile();
        String name = ftpFile == null ? "" : ftpFile.getName();
        holder.name.setText(name);
        holder.check.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        // The suffix test is case-sensitive, so ".MP4" gets no video mark.
        holder.video.setVisibility(name.endsWith(".mp4") || name.endsWith(".irgd") ? View.VISIBLE : View.GONE);
        bindStatus(holder, item);
        bindThumbnail(holder.image, item, name);
        return convertView;
    }

    private void bindStatus(ViewHolder holder, FtpItemObj item) {
        int status = item.getDownLoadStatus();
        int progress = item.getInfraredImg() == null ? 0 : item.getInfraredImg().getProgress();
        // The progress bar is shown only while downloading; it keeps the item's progress value, or
        // 0 when there is no infrared image.
        holder.progress.setVisibility(status == DownLoadStatus.DOWNLOADING ? View.VISIBLE : View.GONE);
        holder.progress.setProgress(progress);
        if (status == DownLoadStatus.DOWNLOADING) {
            holder.status.setText(mContext.getString(R.string.ftp_status_progress, progress));
        } else if (status == DownLoadStatus.WAITTIINGDOWNLOAD) {
            holder.status.setText(R.string.ftp_status_waiting);
        } else if (status == DownLoadStatus.FINISH || status == DownLoadStatus.EXIST) {
            holder.status.setText(R.string.ftp_status_downloaded);
        } else if (status == DownLoadStatus.FAIL) {
            holder.status.setText(R.string.ftp_status_failed);
        } else {
            holder.status.setText("");
        }
        // Only a failed download uses the failure colour; every other state uses the normal cell
        // text colour.
        holder.status.setTextColor(mContext.getResources().getColor(
                status == DownLoadStatus.FAIL ? R.color.dbf_failed : R.color.dbf_cell_text));
    }

    /**
     * Shows the cached thumbnail, or queues its download and shows a placeholder meanwhile.
     */
    private void bindThumbnail(ImageView image, FtpItemObj item, String fileName) {
        String remote = remoteThumbnailPath(item, fileName);
        // With no path to fetch from, the tile keeps the placeholder and nothing is queued.
        if (remote == null) {
            ImageLoader.getInstance().displayImage(null, image, mOptions);
            return;
        }
        File local = localThumbnail(remote);
        if (local.isFile()) {
            ImageLoader.getInstance().displayImage("file://" + local.getAbsolutePath(), image, mOptions);
            return;
        }
        // The placeholder replaces whatever a recycled view was showing before; the refresh posted
        // after the download rebinds this tile.
        ImageLoader.getInstance().displayImage(null, image, mOptions);
        fetch(remote, local);
    }

    private String remoteThumbnailPath(FtpItemObj item, String fileName) {
        // A thumbnail name takes precedence; for example, with the default folder, "a.jpg" gives
        // "/ThumbnailImage/a.jpg".
        if (item.getThumbnailName() != null && !item.getThumbnailName().isEmpty()) {
            return mServerPathThumbnail + item.getThumbnailName();
        }
        if (mCurrentDirName != null && !fileName.isEmpty()) {
            // For cameras browsed by folder, the file itself is fetched, for example "/DCIM/" +
            // dir + "/" + name.
            return DCIM + "/" + mCurrentDirName + "/" + fileName;
        }
        return null;
    }

    private File localThumbnail(String remote) {
        // Every character outside letters, digits, '.', '_' and '-' becomes '_', so
        // "/ThumbnailImage/a.jpg" is cached as "_ThumbnailImage_a.jpg".
        String key = remote.replaceAll("[^A-Za-z0-9._-]", "_");
        return new File(new File(mContext.getCacheDir(), CACHE_DIR), key);
    }

    private void fetch(final String remote, final File local) {
        final GuideFtpClient client = mFtpClient;
        // Without a client the path is not recorded, so a later bind can still queue it; a path
        // already in the set is never queued again until setFtpServerInfo clears the set, even
        // when its earlier download failed.
        if (client == null || !mRequested.add(remote)) {
            return;
        }
        mThumbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The file is written straight to its cache path, which is the same file
                // localThumbnail returns on the next bind.
                client.downloadSingleFile(remote, local.getParent(), local.getName(), new GuideFtpClient.FtpProgressListener() {
                    @Override
                    public void onFtpProgress(int currentStatus, long process, File file) {
                        // The callback runs off the main thread, so notifyDataSetChanged is posted
                        // to the main looper.
                        if (currentStatus == 9) {
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }, null);
            }
        });
    }

    /**
     * One worker thread that ends when idle, so a closed screen leaves no thread behind.
     */
    private static ExecutorService createThumbExecutor() {
        // One core thread and at most one thread, with an unbounded queue, so extra requests wait
        // instead of being rejected.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ftp-thumbnails");
                // As a daemon, the thread does not keep the process alive.
                thread.setDaemon(true);
                return thread;
            }
        });
        // Lets even the core thread stop after 10 idle seconds.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    private int cellSize() {
        // Clamped to 1 so the division below cannot be by zero before the grid reports its
        // columns; before layout, the screen width stands in for the grid width.
        int columns = Math.max(1, mGridView.getNumColumns());
        int width = mGridView.getWidth() > 0 ? mGridView.getWidth() : mContext.getResources().getDisplayMetrics().widthPixels;
        return Math.max(1, width / columns);
    }

    private static class ViewHolder {
        final ImageView image;
        final ImageView check;
        final TextView video;
        final TextView name;
        final TextView status;
        final ProgressBar progress;

        ViewHolder(View view) {
            image = view.findViewById(R.id.ftp_item_image);
            check = view.findViewById(R.id.ftp_item_check);
            video = view.findViewById(R.id.ftp_item_video);
            name = view.findViewById(R.id.ftp_item_name);
            status = view.findViewById(R.id.ftp_item_status);
            progress = view.findViewById(R.id.ftp_item_progress);
        }
    }
}
