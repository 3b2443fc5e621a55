package com.valvatec.capp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.Locale;

/**
 * Image helpers: telling IR picture files apart, turning the imaging SDK's RGB output into a
 * bitmap, and rounded-corner copies for the thumbnails.
 */
public class ImgUtil {

    /** Corner radius of {@link #makeRoundCorner}, as a fraction of the shorter side. */
    private static final float ROUND_FRACTION = 0.1f;

    private ImgUtil() {
    }

    /**
     * True for a picture file the camera writes (IRI_, VIS_ and SRIR_ photos are JPEG files):
     * the path ends with .jpg or .jpeg.
     */
    public static boolean isIfrImage(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.US);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg");
    }

    /**
     * Puts the pixels into a bitmap of the given size and returns it. The pixels are R,G,B bytes
     * per pixel (w*h*3 bytes) or R,G,B,A (w*h*4). The given bitmap is written in place when it is
     * mutable and has that size; otherwise a new ARGB_8888 bitmap is made.
     */
    public static Bitmap setPixelsToBitmap(byte[] pixels, int width, int height, Bitmap bitmap) {
        if (pixels == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        int count = width * height;
        int step = pixels.length >= count * 4 ? 4 : 3;
        if (pixels.length < count * step) {
            return bitmap;
        }
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            int o = i * step;
            colors[i] = 0xFF000000 | ((pixels[o] & 0xFF) << 16) | ((pixels[o + 1] & 0xFF) << 8) | (pixels[o + 2] & 0xFF);
        }
        Bitmap target = bitmap;
        if (target == null || target.isRecycled() || !target.isMutable()
                || target.getWidth() != width || target.getHeight() != height) {
            target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        target.setPixels(colors, 0, width, 0, 0, width, height);
        return target;
    }

    /** A copy of the bitmap with its corners rounded by {@code radius} pixels. */
    public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }

    /** A copy of the bitmap with rounded corners sized to a tenth of its shorter side. */
    public static Bitmap makeRoundCorner(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int radius = (int) (Math.min(bitmap.getWidth(), bitmap.getHeight()) * ROUND_FRACTION);
        return toRoundCorner(bitmap, Math.max(1, radius));
    }
}
