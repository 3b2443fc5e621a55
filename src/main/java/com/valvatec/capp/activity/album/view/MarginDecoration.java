/*
 * Gives every grid item the same gap on all four sides, using the dbf_grid_margin dimension read
 * once in pixels.
 */
package com.valvatec.capp.activity.album.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvatec.capp.R;

/**
 * Even gap around every cell of an album grid.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {

    private final int mMargin;

    public MarginDecoration(Context context) {
        mMargin = context.getResources().getDimensionPixelSize(R.dimen.dbf_grid_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring cells each add the margin, so the gap between two cells is twice the
        // margin.
        outRect.set(mMargin, mMargin, mMargin, mMargin);
    }
}
