package com.valvatec.capp.activity.album.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valvatec.capp.R;
import com.valvatec.capp.bean.AlbumDetailFile;
import com.valvatec.capp.db.DbFile;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.SdCardUtils;

import java.io.File;
import java.util.List;

/**
 * Grid of an album: day headers spanning the row (the date) and square file cells (thumbnail,
 * a mark on videos, a check mark when selected). Taps on files are reported with the file's
 * current selection; taps on headers are not reported.
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FILE = 1;

    private final Context mContext;
    private final RecyclerView mRecyclerView;
    private final List<AlbumDetailFile> mList;
    private final boolean mIsLandscape;
    private final DisplayImageOptions mOptions;
    private OnItemClickListener mListener;

    /**
     * @param list        the cells; the adapter shows this list itself, so callers change it and
     *                    call notifyDataSetChanged
     * @param isLandscape column count hint (7 in landscape, 4 in portrait) until the grid is laid out
     */
    public AlbumAdapter(Context context, RecyclerView recyclerView, List<AlbumDetailFile> list, boolean isLandscape) {
        mContext = context;
        mRecyclerView = recyclerView;
        mList = list;
        mIsLandscape = isLandscape;
        mOptions = thumbnailOptions(context, true);
    }

    /**
     * How the album grids show thumbnails (the placeholder while loading, for none and on failure),
     * the image loader being set up on first use.
     */
    static DisplayImageOptions thumbnailOptions(Context context, boolean cacheOnDisk) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.dbf_placeholder)
                .showImageForEmptyUri(R.drawable.dbf_placeholder)
                .showImageOnFail(R.drawable.dbf_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(cacheOnDisk)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * True when the cell at this position is a day header.
     */
    public boolean isHeader(int position) {
        return position >= 0 && position < mList.size() && mList.get(position).isHeader();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_FILE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_album_header, parent, false));
        }
        return new FileHolder(inflater.inflate(R.layout.item_album_file, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumDetailFile item = mList.get(position);
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).date.setText(formatDay(item.getDate()));
            return;
        }
        FileHolder fileHolder = (FileHolder) holder;
        // Square cells: as tall as a column is wide (the column count changes on rotation).
        ViewGroup.LayoutParams lp = fileHolder.itemView.getLayoutParams();
        int size = cellSize();
        if (lp.height != size) {
            lp.height = size;
            fileHolder.itemView.setLayoutParams(lp);
        }
        DbFile dbFile = item.getDbFile();
        fileHolder.check.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        boolean video = dbFile != null && (dbFile.getType() == CommonUtil.FILE_TYPE_VIDEO || dbFile.getType() == CommonUtil.FILE_TYPE_IRGD);
        fileHolder.video.setVisibility(video ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().displayImage(thumbnailUri(dbFile), fileHolder.image, mOptions);
    }

    /**
     * The stored thumbnail of a file when there is one, else the file itself for a photo.
     */
    private String thumbnailUri(DbFile dbFile) {
        if (dbFile == null || dbFile.getPath() == null) {
            return null;
        }
        String thumbnail = SdCardUtils.getGuideFileThumbnallPathByFilepath(mContext, dbFile.getPath(), SdCardUtils.STORAGE_INTERNAL);
        if (thumbnail != null && new File(thumbnail).isFile()) {
            return "file://" + thumbnail;
        }
        if (dbFile.getType() == CommonUtil.FILE_TYPE_IMAGE && new File(dbFile.getPath()).isFile()) {
            return "file://" + dbFile.getPath();
        }
        return null;
    }

    private int cellSize() {
        int span = mIsLandscape ? 7 : 4;
        if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
            span = ((GridLayoutManager) mRecyclerView.getLayoutManager()).getSpanCount();
        }
        int width = mRecyclerView.getWidth() > 0 ? mRecyclerView.getWidth() : mContext.getResources().getDisplayMetrics().widthPixels;
        int margins = 2 * mContext.getResources().getDimensionPixelSize(R.dimen.dbf_grid_margin);
        return Math.max(1, width / Math.max(1, span) - margins);
    }

    /**
     * "yyyyMMdd" shown as "yyyy-MM-dd".
     */
    private static String formatDay(String day) {
        if (day == null || day.length() != 8) {
            return day == null ? "" : day;
        }
        return day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6, 8);
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView date;

        HeaderHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.album_item_header_text);
        }
    }

    private class FileHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView check;
        final TextView video;

        FileHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.album_item_image);
            check = itemView.findViewById(R.id.album_item_check);
            video = itemView.findViewById(R.id.album_item_video);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (mListener != null && position != RecyclerView.NO_POSITION && !isHeader(position)) {
                        mListener.onItemClick(position, mList.get(position).isSelected());
                    }
                }
            });
        }
    }

    /**
     * Told of a tap on a file cell, with whether that file is selected now.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, boolean isSelect);
    }
}
