/*
 * Turns a list of folder names into grid cells, each inflated from item_ftp_dir with an icon
 * height taken from the grid's width and column count and showing the name at its position; the
 * list is held by reference, not copied.
 */
package com.valvatec.capp.activity.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.valvatec.capp.R;

import java.util.List;

/**
 * Folder tiles of the camera's /DCIM folder (cameras whose photos are browsed by folder).
 */
public class FtpDirAdapter extends BaseAdapter {

    private final List<String> mDirList;
    private final GridView mGridView;
    private final Context mContext;

    public FtpDirAdapter(List<String> dirList, GridView gridView, Context context) {
        mDirList = dirList;
        mGridView = gridView;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDirList == null ? 0 : mDirList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDirList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_ftp_dir, parent, false);
            // The icon height is set only when a cell is first inflated, and recycled cells keep
            // it. A column count below 1 counts as 1, and a grid with no width yet (0 before
            // layout) uses the screen width. Example: 1080 px and 3 columns give 1080 / 3 * 2 / 3
            // = 240 px in integer steps.
            int columns = Math.max(1, mGridView.getNumColumns());
            int width = mGridView.getWidth() > 0 ? mGridView.getWidth() : mContext.getResources().getDisplayMetrics().widthPixels;
            view.findViewById(R.id.ftp_dir_icon).getLayoutParams().height = Math.max(1, width / columns * 2 / 3);
        }
        TextView name = view.findViewById(R.id.ftp_dir_name);
        name.setText(mDirList.get(position));
        return view;
    }
}
