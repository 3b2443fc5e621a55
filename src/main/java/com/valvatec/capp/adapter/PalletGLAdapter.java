package com.valvatec.capp.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * Base of the live view's palette grid adapter: remembers which palette is the current one (its
 * item is drawn highlighted) and who hears the grid's "apply" and "custom" buttons. The current
 * item may be set from any thread (camera replies arrive off the main thread); the grid is
 * refreshed on the main thread.
 */
public abstract class PalletGLAdapter extends BaseAdapter {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    protected int mCurrentItem = -1;
    protected OnGuideItemClickApplyListener mOnGuideItemClickApplyListener;

    /** Makes {@code position} the highlighted palette. */
    public void setCurrentItem(int position) {
        mCurrentItem = position;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyDataSetChanged();
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setOnGuideItemClickApplyListener(OnGuideItemClickApplyListener listener) {
        mOnGuideItemClickApplyListener = listener;
    }

    /** Width of one grid cell: the grid's column width when laid out, else a share of the screen. */
    protected static int cellWidth(ViewGroup parent, int fallbackColumns) {
        if (parent instanceof GridView) {
            GridView grid = (GridView) parent;
            int columns = grid.getNumColumns() > 0 ? grid.getNumColumns() : fallbackColumns;
            int width = grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            if (width > 0 && columns > 0) {
                return Math.max(1, width / columns - grid.getHorizontalSpacing());
            }
        }
        int screen = parent.getResources().getDisplayMetrics().widthPixels;
        return Math.max(1, screen / Math.max(1, fallbackColumns));
    }

    /** A horizontal strip of the palette's colours, low end on the left. */
    protected static Bitmap paletteStrip(int[] colors) {
        if (colors == null || colors.length == 0) {
            return null;
        }
        int[] pixels = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            pixels[i] = colors[i] | 0xFF000000;
        }
        return Bitmap.createBitmap(pixels, colors.length, 1, Bitmap.Config.ARGB_8888);
    }

    /** Shows or hides a view. */
    protected static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The two buttons of a custom palette item. */
    public interface OnGuideItemClickApplyListener {
        /** Apply the custom palette. */
        void onApplyClick();

        /** Open the custom palette editor. */
        void onCustomClick();
    }
}
