package com.valvatec.capp.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.valvatec.capp.MainApp;

/**
 * Decodes pictures (files, JPEG bytes, drawable resources) at about the size they are shown at,
 * so that large photos do not take more memory than their thumbnails need.
 */
public class ImageFileCache {

    private ImageFileCache() {
    }

    /**
     * The picture file decoded at the largest power-of-two reduction that still covers
     * reqWidth x reqHeight. Null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The picture file decoded for a view of width x height; 0 for both decodes it at full size.
     */
    public static Bitmap getImage(String path, int width, int height) {
        if (width <= 0 || height <= 0) {
            return path == null ? null : BitmapFactory.decodeFile(path);
        }
        return decodeSampledBitmapFromResource(path, width, height);
    }

    /** JPEG (or other encoded) bytes decoded for a view of width x height. */
    public static Bitmap getImageBitmap(byte[] data, int width, int height) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** A drawable resource decoded for a view of width x height. */
    public static Bitmap getImageById(int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(MainApp.getContext().getResources(), resId, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(MainApp.getContext().getResources(), resId, options);
    }

    /** A copy of the bitmap rotated clockwise by the given degrees (null stays null). */
    public static Bitmap getRotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Largest power of two that keeps both sides at or above the requested size. */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0 || width <= 0 || height <= 0) {
            return inSampleSize;
        }
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
