/*
 * Shows a fixed list of ImageViews supplied by the caller, one per page, and reuses those same
 * views whenever a page is created again.
 */
package com.valvatec.capp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pager adapter of the home screen's product carousel: one picture per product series.
 */
public class MainViewPagerAdapter extends PagerAdapter {

    /**
     * Owned by the caller and used as given; a null list gives no pages.
     */
    private final List<ImageView> mImageViews;

    public MainViewPagerAdapter(List<ImageView> imageViews) {
        mImageViews = imageViews;
    }

    @Override
    public int getCount() {
        return mImageViews == null ? 0 : mImageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = mImageViews.get(position);
        // The same ImageView comes back each time its page is rebuilt, and Android rejects adding
        // a view that still has a parent, so it is first detached from any earlier container.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
