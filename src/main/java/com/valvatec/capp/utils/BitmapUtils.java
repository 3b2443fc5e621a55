package com.valvatec.capp.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: rotating, JPEG encoding, and writing images and thumbnails to files.
 */
public class BitmapUtils {

    /** JPEG quality of saved photos. */
    private static final int PHOTO_QUALITY = 100;

    /** JPEG quality of thumbnails. */
    private static final int THUMB_QUALITY = 90;

    private BitmapUtils() {
    }

    /** A copy of the bitmap rotated clockwise by the given degrees; null for a null bitmap. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null) {
            return null;
        }
        if (degrees % 360 == 0) {
            return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The bitmap as JPEG bytes (quality 100); an empty array for a null bitmap. */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, PHOTO_QUALITY, out);
        }
        return out.toByteArray();
    }

    /**
     * Writes the bitmap as a JPEG (quality 100) to the path, replacing the file and creating
     * missing folders. Returns true when the file was written.
     */
    public static boolean saveBitmap2file(Bitmap bitmap, String path) {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        return writeJpeg(bitmap, new File(path), PHOTO_QUALITY);
    }

    /**
     * Saves a thumbnail of the bitmap to the file: the bitmap shrunk by the factor
     * {@code shrinkFactor} on each side (4 turns a 640x480 frame into 160x120, 2 a 320x240 frame),
     * written as a JPEG. A factor below 1 keeps the size. Returns true when the file was written.
     */
    public static boolean saveThumbnailImage(Bitmap bitmap, File file, int shrinkFactor) {
        if (bitmap == null || bitmap.isRecycled() || file == null) {
            return false;
        }
        int factor = Math.max(1, shrinkFactor);
        Bitmap thumb = bitmap;
        if (factor > 1) {
            int w = Math.max(1, bitmap.getWidth() / factor);
            int h = Math.max(1, bitmap.getHeight() / factor);
            thumb = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        boolean ok = writeJpeg(thumb, file, THUMB_QUALITY);
        if (thumb != bitmap) {
            thumb.recycle();
        }
        return ok;
    }

    private static boolean writeJpeg(Bitmap bitmap, File file, int quality) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
