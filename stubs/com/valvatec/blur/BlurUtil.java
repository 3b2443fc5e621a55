// Stand-in for the vendor native blur library's BlurUtil (the native library can't be had here).
package com.valvatec.blur;

import android.graphics.Bitmap;

/** Blurs bitmaps (a box blur run three times, close to a Gaussian of the given radius). */
public class BlurUtil {

    /**
     * Blurs a bitmap by radius pixels. With canReuseInBitmap a mutable source is blurred in place
     * and returned; otherwise a blurred copy is returned.
     */
    public static Bitmap doBlurJniBitMap(Bitmap source, int radius, boolean canReuseInBitmap) {
        if (source == null) {
            return null;
        }
        Bitmap bitmap = canReuseInBitmap && source.isMutable() && source.getConfig() == Bitmap.Config.ARGB_8888
                ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] scratch = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, scratch, w, h, radius, true);
            boxBlur(scratch, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One box-blur pass along rows (horizontal) or columns, from src into dst, edges clamped. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * w : line;
            int a = 0, red = 0, green = 0, blue = 0;
            for (int k = -r; k <= r; k++) {
                int p = src[base + clamp(k, length) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[base + i * step] = (a / window) << 24 | (red / window) << 16 | (green / window) << 8 | blue / window;
                int out = src[base + clamp(i - r, length) * step];
                int in = src[base + clamp(i + r + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
