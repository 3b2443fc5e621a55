package com.valvatec.capp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvatec.capp.db.DbFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of the photo viewer: one page per file, an ImageView showing the picture, tagged
 * with its position (the viewer finds the page with {@code findViewWithTag(position)}). After
 * {@link #setDelete()} the next {@link #setData(List)} rebuilds every page, so pages after a
 * deleted file move up.
 */
public class GuidePageAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<DbFile> mData = new ArrayList<>();
    private boolean mRebuildPages;

    public GuidePageAdapter(Context context) {
        mContext = context;
    }

    /** The next data change rebuilds all pages instead of keeping the ones already made. */
    public void setDelete() {
        mRebuildPages = true;
    }

    public void setData(List<DbFile> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
        mRebuildPages = false;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return mRebuildPages ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setTag(position);
        String path = mData.get(position).getPath();
        if (path != null && new File(path).isFile()) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            Bitmap bitmap = decodeSampled(path, Math.max(dm.widthPixels, dm.heightPixels));
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Decodes the picture at no more than about {@code maxSide} pixels on its longer side. */
    private static Bitmap decodeSampled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        int limit = Math.max(1, maxSide);
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= limit) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
