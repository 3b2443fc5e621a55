/*
 * The constructor fills the full-screen popup from the photo file: the date text, the file name,
 * and a bitmap decoded by decodeSampled at a size bound by the screen's longer side. decodeSampled
 * reads the picture twice, first only its bounds to pick a power-of-two sample size, then the
 * pixels at that size.
 */
package com.valvatec.capp.activity.home.popupwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvatec.capp.R;

import java.io.File;

/**
 * Shows the visible-light picture taken together with an infrared photo, over the whole screen,
 * with the photo's date and time and the file name. A tap closes it.
 */
public class VisImageWindow extends PopupWindow {

    public VisImageWindow(Activity activity, File visFile, String dateTime) {
        super(LayoutInflater.from(activity).inflate(R.layout.popupwindow_vis_image, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setBackgroundDrawable(new ColorDrawable(0xE6000000));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.WidgetsPopupAnimation);
        View root = getContentView();
        ((TextView) root.findViewById(R.id.vis_image_date)).setText(dateTime);
        ((TextView) root.findViewById(R.id.vis_image_name)).setText(visFile == null ? "" : visFile.getName());
        ImageView imageView = (ImageView) root.findViewById(R.id.vis_image_view);
        // A missing file or a directory leaves the image view as the layout has it.
        if (visFile != null && visFile.isFile()) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            // The longer screen side is the bound, so the same limit holds in either orientation.
            Bitmap bitmap = decodeSampled(visFile.getAbsolutePath(), Math.max(dm.widthPixels, dm.heightPixels));
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Decodes the picture at no more than about {@code maxSide} pixels on its longer side. */
    private static Bitmap decodeSampled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Keeps the limit positive so the loop below ends.
        int limit = Math.max(1, maxSide);
        // Doubles the sample while halving again would still leave at least limit pixels: a 4000
        // px side with limit 1080 gives 2000 ≥ 1080, so sample 2, then 1000 < 1080 stops. An
        // unreadable file leaves the bounds at -1, so sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= limit) {
            sample *= 2;
        }
        // Fresh options so this decode returns pixels, not just bounds.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
