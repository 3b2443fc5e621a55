package com.valvatec.capp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.valvatec.capp.R;

/**
 * Base of the palette grid adapters (live view and analysis screens): remembers which palette is
 * the current one (its item is drawn highlighted) and who hears the grid's "apply" and "custom"
 * buttons, and binds the parts of an item that every grid shows. The current item may be set
 * from any thread (camera replies arrive off the main thread); the grid is refreshed on the main
 * thread.
 */
public abstract class PalletGLAdapter extends BaseAdapter {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    protected int mCurrentItem = -1;
    protected OnGuideItemClickApplyListener mOnGuideItemClickApplyListener;
    protected final LayoutInflater mInflater;
    protected final int mNormalColorTapeCount;
    private final boolean mIsLandscape;
    private final float mRatio;
    protected boolean mCustomLayoutGone;

    /**
     * @param normalColorTapeCount the built-in palettes, before the custom ones
     * @param ratio                width over height of a preview (4:3 when not given)
     * @param showCustomLayout     whether the custom item's buttons are on from the start
     */
    protected PalletGLAdapter(Context context, int normalColorTapeCount, boolean isLandscape, float ratio,
                              boolean showCustomLayout) {
        mInflater = LayoutInflater.from(context);
        mNormalColorTapeCount = normalColorTapeCount;
        mIsLandscape = isLandscape;
        mRatio = ratio > 0 ? ratio : 4f / 3f;
        mCustomLayoutGone = !showCustomLayout;
    }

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

    /** Hides ({@code true}) or shows the apply/custom buttons on the custom item. */
    public void setCustomLayoutGone(boolean gone) {
        mCustomLayoutGone = gone;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds what every item of the grid shows: the preview sized to the cell, the strip of the
     * palette's colours when they are known, the custom hint, the apply/custom buttons and the
     * highlight of the current item.
     */
    protected void bindItem(View item, ViewGroup parent, int position, ImageView image, int[] colors, boolean hint,
                            boolean customButtons) {
        int width = cellWidth(parent, mIsLandscape ? 5 : 4);
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        lp.height = Math.round(width / mRatio);
        image.setLayoutParams(lp);

        boolean hasColors = colors != null && colors.length > 0;
        ImageView strip = (ImageView) item.findViewById(R.id.pallet_item_strip);
        show(strip, hasColors);
        if (hasColors) {
            strip.setImageBitmap(paletteStrip(colors));
        }
        show(item.findViewById(R.id.pallet_item_custom_hint), hint);
        show(item.findViewById(R.id.pallet_item_custom_layout), customButtons);
        item.findViewById(R.id.pallet_item_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGuideItemClickApplyListener != null) {
                    mOnGuideItemClickApplyListener.onApplyClick();
                }
            }
        });
        item.findViewById(R.id.pallet_item_custom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGuideItemClickApplyListener != null) {
                    mOnGuideItemClickApplyListener.onCustomClick();
                }
            }
        });
        item.findViewById(R.id.pallet_item_root).setSelected(position == mCurrentItem);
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
