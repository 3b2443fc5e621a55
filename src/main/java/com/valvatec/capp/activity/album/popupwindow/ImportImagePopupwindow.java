/*
 * Builds the sheet once in the constructor: its content view, size, grid with span lookup, adapter
 * and button handlers. It then refills mList in loadFiles each time showAtLocation is called.
 * mList is the one list shared by the adapter, the item click handler that flips selection and the
 * Import button, which hands over a copy. Day headers sit in the same list as files, as entries
 * built with a null file and the day text. Only showAtLocation is overridden, so only that way of
 * showing the sheet reloads the list.
 */
package com.valvatec.capp.activity.album.popupwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvatec.capp.R;
import com.valvatec.capp.activity.album.adapter.AlbumAdapter;
import com.valvatec.capp.activity.album.view.MarginDecoration;
import com.valvatec.capp.bean.AlbumDetailFile;
import com.valvatec.capp.db.AlbumFileER;
import com.valvatec.capp.db.DbFile;
import com.valvatec.capp.db.dbhelper.AlbumFileERHelper;
import com.valvatec.capp.db.dbhelper.FileHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Bottom sheet that picks photos and videos to add to an album: every stored infrared file (and
 * recorded video) not yet in the album, newest first, grouped by day. "Import" hands the list
 * with its selection to the listener; "Cancel" closes the sheet. The list is read again each
 * time the sheet is shown.
 */
public class ImportImagePopupwindow extends PopupWindow {

    private final Context mContext;
    private final String mAlbumName;
    /**
     * Cleared and refilled but never replaced, so the adapter, which was given this same list,
     * keeps drawing its current contents.
     */
    private final List<AlbumDetailFile> mList = new ArrayList<>();
    private final GridLayoutManager mLayoutManager;
    private final AlbumAdapter mAdapter;
    private final TextView mEmptyView;
    private ImportImagePopupWindowListener mListener;

    public ImportImagePopupwindow(Context context, String albumName) {
        super(context);
        mContext = context;
        mAlbumName = albumName;
        View content = LayoutInflater.from(context).inflate(R.layout.popupwindow_import_image, null);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is 70 % of the screen height at construction time, for example
        // Math.round(1920 * 0.7) = 1344 px. A rotation does not change it.
        setHeight(Math.round(context.getResources().getDisplayMetrics().heightPixels * 0.7f));
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.dbf_grid_bg)));
        // Focusable, together with outside touches and a background, lets the sheet close on Back
        // or on a tap outside it.
        setFocusable(true);
        setOutsideTouchable(true);

        mEmptyView = content.findViewById(R.id.import_image_empty);
        RecyclerView recyclerView = content.findViewById(R.id.import_image_recyclerView);
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The column count follows the orientation at construction time; updateRecyclerViewCount
        // changes it afterwards.
        mLayoutManager = new GridLayoutManager(context, landscape ? 7 : 4);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new MarginDecoration(context));
        mAdapter = new AlbumAdapter(context, recyclerView, mList, landscape);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header takes the whole row, so each day's files begin on a fresh line. With 4
                // columns a header spans 4 and each file spans 1; reading getSpanCount keeps this
                // right after the count changes.
                return mAdapter.isHeader(position) ? mLayoutManager.getSpanCount() : 1;
            }
        });
        mAdapter.setOnItemClickListener(new AlbumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean isSelect) {
                // The adapter reports the cell's current selection, and the handler stores the
                // opposite value. It then redraws only that one cell.
                mList.get(position).setSelected(!isSelect);
                mAdapter.notifyItemChanged(position);
            }
        });
        recyclerView.setAdapter(mAdapter);

        content.findViewById(R.id.import_image_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.findViewById(R.id.import_image_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The listener gets a new list holding the same entries, headers included, so
                    // a later loadFiles that clears mList does not empty it. The sheet stays open
                    // unless the listener closes it.
                    mListener.importImage(new ArrayList<>(mList));
                } else {
                    // With no listener set, Import only closes the sheet.
                    dismiss();
                }
            }
        });
    }

    public void setImportImagePopupWindowListener(ImportImagePopupWindowListener listener) {
        mListener = listener;
    }

    /**
     * Seven columns in landscape, four in portrait.
     */
    public void updateRecyclerViewCount(boolean isLandscape) {
        mLayoutManager.setSpanCount(isLandscape ? 7 : 4);
        // A full refresh makes the grid lay out again with the new column count; headers follow it
        // through the span lookup.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Reloading before each showing picks up files stored or added to the album since the
        // sheet was last open.
        loadFiles();
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Fills the list: files that exist, are infrared photos, infrared/visible videos or
     * enhanced images (names with IRI, VIS_V or SRIR) and are not yet in the album.
     */
    private void loadFiles() {
        // Clearing first keeps repeated showings from stacking old entries on top of new ones.
        mList.clear();
        // The paths already in the album go into a set, so each stored file is checked with one
        // lookup.
        Set<String> inAlbum = new HashSet<>();
        for (AlbumFileER er : AlbumFileERHelper.getInstance().getAllByAlbumName(mAlbumName)) {
            inAlbum.add(er.getPath());
        }
        // Locale.US keeps the day key in ASCII digits whatever the device language. The key uses
        // the device's default time zone.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String lastDay = null;
        // Grouping relies on records of the same day arriving next to each other: a header is
        // added whenever the day differs from the one before. A day that came back again later in
        // the order would get a second header.
        for (DbFile file : FileHelper.getInstance().getAllAscByTimeDesc()) {
            String path = file.getPath();
            String name = file.getName();
            boolean wanted = name.contains("IRI") || name.contains("VIS_V") || name.contains("SRIR");
            // Skips files of other kinds, files already in the album and records whose file is no
            // longer on storage.
            if (!wanted || inAlbum.contains(path) || !new File(path).isFile()) {
                continue;
            }
            String day = dayFormat.format(new Date(file.getDate()));
            if (!day.equals(lastDay)) {
                lastDay = day;
                // Example: kept files on days A, A, B produce header A, two files, header B and
                // then one file.
                mList.add(new AlbumDetailFile(null, day, true, false));
            }
            mList.add(new AlbumDetailFile(file, null, false, false));
        }
        // A header is only ever added together with a file, so an empty list means that no file
        // qualified.
        mEmptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the sheet's list (headers included) when "Import" is tapped; the selected files
     * are the ones to add.
     */
    public interface ImportImagePopupWindowListener {
        void importImage(List<AlbumDetailFile> list);
    }
}
