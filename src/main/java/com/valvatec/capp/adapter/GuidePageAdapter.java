package com.valvatec.capp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvatec.capp.activity.album.AnalyzeVideoActivity;
import com.valvatec.capp.activity.album.ZC08AnalyzeVideoActivity;
import com.valvatec.capp.constant.Constants;
import com.valvatec.capp.db.DbFile;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.SdCardUtils;
import com.valvatec.guidejui.GuideJNI;
import com.valvatec.guidejui.VideoHeader;
import com.valvatec.video.GuideVideoApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of the photo viewer: one page per file, an ImageView showing the picture, tagged
 * with its position (the viewer finds the page with {@code findViewWithTag(position)}). After
 * {@link #setDelete()} the next {@link #setData(List)} rebuilds every page, so pages after a
 * deleted file move up. A video's page shows its thumbnail, and a tap on it opens the video's
 * analysis screen.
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
        DbFile file = mData.get(position);
        final String path = file.getPath();
        boolean video = file.getType() == CommonUtil.FILE_TYPE_VIDEO || file.getType() == CommonUtil.FILE_TYPE_IRGD;
        if (video && path != null) {
            String thumb = SdCardUtils.getGuideFileThumbnallPath(mContext, file);
            imageView.setImageBitmap(BitmapFactory.decodeFile(thumb));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideo(path);
                }
            });
        } else if (path != null && new File(path).isFile()) {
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

    /**
     * Opens the video's analysis screen, its kind told as the camera album tells it: the camera
     * of an IR record, else the device in the recording's metadata; a new-protocol device's video
     * goes to ZC08AnalyzeVideoActivity, any other to AnalyzeVideoActivity.
     */
    private void openVideo(String path) {
        GuideJNI guideJNI = new GuideJNI();
        String camera;
        if (guideJNI.openRecord(path) > 0) {
            VideoHeader header = new VideoHeader();
            guideJNI.getRecordHeaderInfo(header);
            guideJNI.closeRecord();
            camera = header.camera;
        } else {
            camera = GuideVideoApi.getMetaData(path, "Guide Device Type");
        }
        Class<?> screen = DeviceUtils.isHttpNewer(camera) ? ZC08AnalyzeVideoActivity.class : AnalyzeVideoActivity.class;
        mContext.startActivity(new Intent(mContext, screen).putExtra(Constants.LOCAL_DBFILE, path));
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
