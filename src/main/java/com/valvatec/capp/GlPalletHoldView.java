package com.valvatec.capp;

import android.widget.ImageView;

import com.valvatec.capp.bean.FilterColorBean;

/**
 * View holder of one palette preview in the palette grid (kept as the item view's tag): the image
 * the preview is drawn into and the palette item it shows.
 */
public class GlPalletHoldView {
    public ImageView glFrameImageView;
    public FilterColorBean tag;
}
