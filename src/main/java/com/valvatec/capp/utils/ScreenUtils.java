package com.valvatec.capp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.valvatec.capp.MainApp;

/**
 * Screen facts: orientation, full screen size in pixels (navigation bar included), dp to pixel
 * conversion, and the pixel size of an image file.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /** True when the context's configuration is landscape. */
    public static boolean isScreenOriatationLandscape(Context context) {
        Context ctx = context != null ? context : MainApp.getContext();
        return ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Full screen width in pixels in the current orientation. */
    public static int getScreenWidth() {
        return realMetrics().widthPixels;
    }

    /** Full screen height in pixels in the current orientation. */
    public static int getScreenHeight() {
        return realMetrics().heightPixels;
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(float dp) {
        float density = MainApp.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Width and height in pixels of the image file, read from its header only: {w, h}, or {0, 0}
     * when it cannot be decoded.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        }
        return new int[]{Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
    }

    private static DisplayMetrics realMetrics() {
        Context context = MainApp.getContext();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null && wm.getDefaultDisplay() != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }
}
