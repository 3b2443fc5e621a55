package com.valvatec.capp.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a {@link SwipeMenu}: a background, an icon and a width in pixels.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private Drawable mBackground;
    private Drawable mIcon;
    private int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    /** Icon from a drawable resource. */
    public void setIcon(int resId) {
        mIcon = resId == 0 ? null : mContext.getResources().getDrawable(resId, mContext.getTheme());
    }

    /** Width of the button in pixels. */
    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
