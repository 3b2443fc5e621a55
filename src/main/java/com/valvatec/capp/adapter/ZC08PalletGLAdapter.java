package com.valvatec.capp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvatec.capp.GlPalletHoldView;
import com.valvatec.capp.R;
import com.valvatec.capp.bean.FilterColorBean;

import java.util.ArrayList;

/**
 * The live view's palette grid for the HTTP cameras: the built-in palettes first
 * ({@code normalColorTapeCount} of them), then the camera's custom palettes and an empty custom
 * slot. Each item shows a preview (its colours until the live view draws the frame into it) and
 * the colour strip below. The item view's tag is a {@link GlPalletHoldView}, through which the
 * live view finds the preview to draw into. When the custom layout is on (from the start with
 * {@code showCustomLayout}), the current item, if it is a custom one, carries "apply" and
 * "custom" buttons.
 */
public class ZC08PalletGLAdapter extends PalletGLAdapter {

    private ArrayList<FilterColorBean> mData = new ArrayList<>();

    public ZC08PalletGLAdapter(Context context, int normalColorTapeCount, boolean isLandscape, float ratio,
                               boolean showCustomLayout) {
        super(context, normalColorTapeCount, isLandscape, ratio, showCustomLayout);
    }

    public void setData(ArrayList<FilterColorBean> data) {
        mData = data == null ? new ArrayList<FilterColorBean>() : data;
        notifyDataSetChanged();
    }

    /** Hides ({@code true}) or shows the apply/custom buttons on the current custom item. */
    @Override
    public void setCustomLayoutGone(boolean gone) {
        super.setCustomLayoutGone(gone);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public FilterColorBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GlPalletHoldView holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pallet_gl, parent, false);
            holder = new GlPalletHoldView();
            holder.glFrameImageView = (ImageView) convertView.findViewById(R.id.pallet_item_image);
            convertView.setTag(holder);
        } else {
            holder = (GlPalletHoldView) convertView.getTag();
        }
        FilterColorBean bean = mData.get(position);
        boolean beanChanged = holder.tag != bean;
        holder.tag = bean;

        int[] palette = bean.getPaletteArray();
        boolean hasColors = palette != null && palette.length > 0;
        if (beanChanged || holder.glFrameImageView.getDrawable() == null) {
            // Until the live view draws a frame in this palette, the preview is the palette itself.
            holder.glFrameImageView.setImageBitmap(hasColors ? paletteStrip(palette) : null);
        }
        boolean isCustom = position >= mNormalColorTapeCount || bean.isCustom();
        bindItem(convertView, parent, position, holder.glFrameImageView, palette, isCustom && !hasColors,
                isCustom && !mCustomLayoutGone && position == mCurrentItem);
        return convertView;
    }
}
