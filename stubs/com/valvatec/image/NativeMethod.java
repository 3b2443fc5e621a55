// Stand-in for the image module's native library class NativeMethod (JNI; the library can't be had here).
package com.valvatec.image;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.valvatec.ita.util.PaletteTable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the image module's native library (NativeMethod, JNI; the library can't be had
 * here), written from its callers. It turns Y16 (or temperature x 50) frames into pictures through
 * dimming, a palette and the isotherm, converts I420 to ARGB, adjusts palettes, finds the outline
 * of a hot object, and converts temperatures of older (TP) images through their curve table.
 * <p>
 * Dimming: mode 0 (or isAuto) stretches the frame's own minimum..maximum over the palette; any
 * other mode uses the locked window minY16..maxY16. Pixels outside the window take the end
 * colours. The frame size is the bitmap size divided by {@code scale}.
 */
public class NativeMethod {

    private NativeMethod() {
    }

    /**
     * Renders a frame with built-in palette {@code paletteIndex} (0..25) into {@code bitmap},
     * painting the isotherm of {@code equalLine}. Returns 0, or -1 when there is no bitmap or the
     * frame does not fit it.
     */
    public static int temp2Bitmap(short[] y16, int dimmingMode, short maxY16, short minY16, int paletteIndex, float scale,
                                  EqualLine equalLine, Bitmap bitmap) {
        int[] palette = PaletteTable.get(paletteIndex);
        int type = equalLine == null ? 0 : equalLine.type;
        short high = equalLine == null ? 0 : equalLine.getHighY16();
        short low = equalLine == null ? 0 : equalLine.getLowY16();
        int color = equalLine == null ? 0 : equalLine.color;
        int otherColor = equalLine == null ? 0 : equalLine.otherColor;
        return render(y16, dimmingMode == 0, maxY16, minY16, scale, 0, 0, type, high, low, color, otherColor, -1, -1, palette, bitmap);
    }

    /**
     * Renders a frame with a caller's palette, given in native colour order (0xAABBGGRR, red in
     * the low byte, as stored in the image files). {@code paletteCount} is the number of built-in
     * palettes (informative). Isotherm pixels are shaded between the grey levels
     * {@code blackColor}..{@code whiteColor} (0..255) of the scene so that its structure stays
     * visible under the isotherm colour.
     */
    public static int temp2BitmapPro(short[] y16, int dimmingMode, short maxY16, short minY16, int paletteCount, float scale,
                                     int equalType, short equalHighY16, short equalLowY16, int equalColor, int equalOtherColor,
                                     int blackColor, int whiteColor, int[] palette, Bitmap bitmap) {
        if (palette == null || palette.length == 0) {
            return -1;
        }
        int[] argb = new int[palette.length];
        for (int i = 0; i < palette.length; i++) {
            argb[i] = swapRedBlue(palette[i]) | 0xFF000000;
        }
        return render(y16, dimmingMode == 0, maxY16, minY16, scale, 0, 0, equalType, equalHighY16, equalLowY16, equalColor,
                equalOtherColor, clamp(blackColor, 0, 255), clamp(whiteColor, 0, 255), argb, bitmap);
    }

    /**
     * Renders a frame with an ARGB palette (Android colour ints, coldest first) into
     * {@code bitmap}. {@code isAuto} stretches the frame's own range; otherwise lowY16..highY16 is
     * the locked window. Brightness (50 neutral) shifts and contrast (50 neutral) stretches the
     * grey levels before the palette.
     */
    public static int convertY16ToImage(short[] y16, float scale, int brightness, int contrast, Bitmap bitmap, EqualLine equalLine,
                                        short highY16, short lowY16, boolean isAuto, int[] palette) {
        if (palette == null || palette.length == 0) {
            return -1;
        }
        int type = equalLine == null ? 0 : equalLine.type;
        short high = equalLine == null ? 0 : equalLine.getHighY16();
        short low = equalLine == null ? 0 : equalLine.getLowY16();
        int color = equalLine == null ? 0 : equalLine.color;
        int otherColor = equalLine == null ? 0 : equalLine.otherColor;
        return render(y16, isAuto, highY16, lowY16, scale, brightness, contrast, type, high, low, color, otherColor, -1, -1, palette, bitmap);
    }

    /**
     * Converts a width x height Y16 frame to 8-bit grey levels ({@code y8}, width*height bytes),
     * with the same dimming, brightness and contrast as convertY16ToImage.
     */
    public static int convertY16ToY8(short[] y16, byte[] y8, float scale, int brightness, int contrast, int width, int height,
                                     short maxY16, short minY16, boolean isAuto) {
        int n = width * height;
        if (y16 == null || y8 == null || n <= 0 || y16.length < n || y8.length < n) {
            return -1;
        }
        int[] window = window(y16, n, isAuto, maxY16, minY16);
        for (int i = 0; i < n; i++) {
            y8[i] = (byte) grey(y16[i], window, brightness, contrast);
        }
        return 0;
    }

    /**
     * Converts planar I420 (Y, then U and V at half size) to 4 bytes a pixel in B, G, R, A order,
     * so that each pixel read as a little-endian int is an Android ARGB colour.
     */
    public static int I420ToARGB(byte[] i420, byte[] argb, int width, int height) {
        int cw = (width + 1) / 2;
        int ch = (height + 1) / 2;
        if (i420 == null || argb == null || width <= 0 || height <= 0
                || i420.length < width * height + 2 * cw * ch || argb.length < width * height * 4) {
            return -1;
        }
        int uBase = width * height;
        int vBase = uBase + cw * ch;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int ci = (y / 2) * cw + x / 2;
                int yy = (i420[y * width + x] & 0xFF) - 16;
                int u = (i420[uBase + ci] & 0xFF) - 128;
                int v = (i420[vBase + ci] & 0xFF) - 128;
                int r = clamp(Math.round(1.164f * yy + 1.596f * v), 0, 255);
                int g = clamp(Math.round(1.164f * yy - 0.392f * u - 0.813f * v), 0, 255);
                int b = clamp(Math.round(1.164f * yy + 2.017f * u), 0, 255);
                int o = (y * width + x) * 4;
                argb[o] = (byte) b;
                argb[o + 1] = (byte) g;
                argb[o + 2] = (byte) r;
                argb[o + 3] = (byte) 0xFF;
            }
        }
        return 0;
    }

    /**
     * Adjusts the first {@code count} ARGB colours of a palette in place. Hue 100 leaves the hue
     * (each step turns it by 1.8°), saturation and brightness are percentages (100 = unchanged).
     * Mode 0 leaves the palette alone.
     */
    public static int hsbJust(int[] palette, int hue, int saturation, int brightness, int count, int mode) {
        if (palette == null || mode == 0) {
            return -1;
        }
        int n = Math.min(count, palette.length);
        float shift = (hue - 100) * 1.8f;
        float[] hsv = new float[3];
        for (int i = 0; i < n; i++) {
            int c = palette[i];
            rgbToHsv((c >> 16) & 0xFF, (c >> 8) & 0xFF, c & 0xFF, hsv);
            hsv[0] = ((hsv[0] + shift) % 360f + 360f) % 360f;
            hsv[1] = Math.min(1f, Math.max(0f, hsv[1] * saturation / 100f));
            hsv[2] = Math.min(1f, Math.max(0f, hsv[2] * brightness / 100f));
            palette[i] = (c & 0xFF000000) | hsvToRgb(hsv);
        }
        return 0;
    }

    /**
     * Outline of the hot object inside the polygon {@code seeds} (frame pixels) of a width x height
     * frame: pixels inside the polygon that are at least halfway between the polygon's mean and
     * its maximum, connected to the hottest pixel, are taken, and the convex hull of that region
     * is returned (pixel coordinates, at least 3 points). Without a usable region the seed polygon
     * itself is returned; without seeds, null.
     */
    public static Point[] GetAllStrokePoints(short[] data, int width, int height, Point[] seeds) {
        if (data == null || seeds == null || seeds.length < 3 || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        boolean[] inside = new boolean[width * height];
        long sum = 0;
        int count = 0;
        int hottest = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (inPolygon(seeds, x, y)) {
                    int p = y * width + x;
                    inside[p] = true;
                    sum += data[p];
                    count++;
                    if (hottest < 0 || data[p] > data[hottest]) {
                        hottest = p;
                    }
                }
            }
        }
        if (count == 0) {
            return seeds.clone();
        }
        int threshold = (int) ((sum / count + data[hottest]) / 2);
        boolean[] taken = new boolean[width * height];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        List<Point> region = new ArrayList<>();
        queue.add(hottest);
        taken[hottest] = true;
        while (!queue.isEmpty()) {
            int p = queue.poll();
            int px = p % width;
            int py = p / width;
            region.add(new Point(px, py));
            int[] next = {px > 0 ? p - 1 : -1, px < width - 1 ? p + 1 : -1, py > 0 ? p - width : -1, py < height - 1 ? p + width : -1};
            for (int q : next) {
                if (q >= 0 && !taken[q] && inside[q] && data[q] >= threshold) {
                    taken[q] = true;
                    queue.add(q);
                }
            }
        }
        Point[] hull = convexHull(region);
        return hull.length >= 3 ? hull : seeds.clone();
    }

    /**
     * Re-measures a temperature matrix (°C) taken with emissivity {@code emissFrom} at
     * {@code distanceFrom} metres for emissivity {@code emissTo} at {@code distanceTo}, with the
     * reflected temperature {@code reflectT} °C standing for the surroundings. Radiance is taken
     * as (T + 273.15)^n, with n = 4 for gear 0 and 3 for the high-temperature gears.
     */
    public static int CorrectionTempmatrix(float[] src, float[] dst, float emissFrom, float emissTo, float distanceFrom,
                                           float distanceTo, int reflectT, int gears) {
        if (src == null || dst == null || dst.length < src.length) {
            return -1;
        }
        double n = gears <= 0 ? 4 : 3;
        double e1 = Math.max(0.01, Math.min(1, emissFrom));
        double e2 = Math.max(0.01, Math.min(1, emissTo));
        double t1 = Math.exp(-0.0024 * Math.max(0, distanceFrom));
        double t2 = Math.exp(-0.0024 * Math.max(0, distanceTo));
        double lr = Math.pow(reflectT + 273.15, n);
        for (int i = 0; i < src.length; i++) {
            double lo = Math.pow(Math.max(0.0, src[i] + 273.15), n);
            double signal = t1 * (e1 * lo + (1 - e1) * lr) + (1 - t1) * lr;
            double object = (signal - t2 * (1 - e2) * lr - (1 - t2) * lr) / (t2 * e2);
            dst[i] = (float) (Math.pow(Math.max(0.0, object), 1 / n) - 273.15);
        }
        return 0;
    }

    /**
     * The Y16 that an older (TP) image's curve table gives for {@code temp} °C, with the
     * emissivity, reflected temperature and distance of {@code module} and the window
     * transmittance of {@code host}. The table holds {@code curveCount} curves of
     * {@code curveLength} entries; curve {@code measureRange} is used; its entry i is the Y16 of a
     * blackbody at fMinTemp + i * (fMaxTemp - fMinTemp) / (curveLength - 1).
     */
    public static short reverseY16ByTemp(float temp, short[] curve, int curveLength, int measureRange, int curveCount,
                                         ModuleMeasureParam module, HostParam host) {
        return tpY16(temp, curve, curveLength, measureRange, curveCount, module, host);
    }

    /** As reverseY16ByTemp for T120V images, whose range numbers count from 1. */
    public static short reverseY16ByTempT120V(float temp, short[] curve, int curveLength, int measureRange, int curveCount,
                                              ModuleMeasureParam module, HostParam host) {
        return tpY16(temp, curve, curveLength, measureRange - 1, curveCount, module, host);
    }

    // ------------------------------------------------------------------------------------
    // Older (TP) image model, shared with ImageCalcTempUtils.

    /** Temperature (°C) of a Y16 through a TP curve table; see reverseY16ByTemp. */
    static float tpTemp(short y16, short[] curve, int curveLength, int measureRange, int curveCount, ModuleMeasureParam module,
                        HostParam host) {
        TpModel m = TpModel.of(curve, curveLength, measureRange, curveCount, module, host);
        return m == null ? 0f : (float) m.temp(y16);
    }

    private static short tpY16(float temp, short[] curve, int curveLength, int measureRange, int curveCount, ModuleMeasureParam module,
                               HostParam host) {
        TpModel m = TpModel.of(curve, curveLength, measureRange, curveCount, module, host);
        if (m == null) {
            return 0;
        }
        return (short) clamp((int) Math.round(m.y16(temp)), Short.MIN_VALUE, Short.MAX_VALUE);
    }

    /** One TP curve with the measuring parameters: y = w*tau*(e*B(T) + (1-e)*B(Tr)) + (1-w*tau)*B(Tr). */
    static final class TpModel {
        private final short[] y;
        private final int from;
        private final int count;
        private final double tMin;
        private final double tStep;
        private final double e;
        private final double wt;
        private final double reflected;

        private TpModel(short[] y, int from, int count, double tMin, double tStep, double e, double wt, double reflectT) {
            this.y = y;
            this.from = from;
            this.count = count;
            this.tMin = tMin;
            this.tStep = tStep;
            this.e = e;
            this.wt = wt;
            this.reflected = blackbody(reflectT);
        }

        static TpModel of(short[] curve, int curveLength, int measureRange, int curveCount, ModuleMeasureParam module, HostParam host) {
            if (curve == null || curveLength < 2 || module == null) {
                return null;
            }
            int curves = Math.max(1, Math.min(curveCount, curve.length / curveLength));
            int index = Math.max(0, Math.min(curves - 1, measureRange));
            int from = index * curveLength;
            if (from + curveLength > curve.length) {
                return null;
            }
            double tMin = module.fMinTemp;
            double tMax = module.fMaxTemp > module.fMinTemp ? module.fMaxTemp : module.fMinTemp + curveLength - 1;
            double e = module.fEmissivity > 0 ? Math.min(1, module.fEmissivity) : 1;
            double window = host != null && host.fTransmittance > 0 && host.fTransmittance <= 1 ? host.fTransmittance : 1;
            double tau = Math.exp(-0.0024 * Math.max(0, module.fRealDistance));
            return new TpModel(curve, from, curveLength, tMin, (tMax - tMin) / (curveLength - 1), e, window * tau, module.fReflectivity);
        }

        double blackbody(double t) {
            double pos = (t - tMin) / tStep;
            int i = Math.max(0, Math.min(count - 2, (int) Math.floor(pos)));
            double a = y[from + i];
            double b = y[from + i + 1];
            return a + (b - a) * (pos - i);
        }

        double inverse(double signal) {
            boolean rising = y[from + count - 1] >= y[from];
            // Binary search for the segment that holds the signal (ends extend the end segments).
            int lo = 0;
            int hi = count - 1;
            while (hi - lo > 1) {
                int mid = (lo + hi) >>> 1;
                if (rising ? y[from + mid] <= signal : y[from + mid] >= signal) {
                    lo = mid;
                } else {
                    hi = mid;
                }
            }
            int i = lo;
            double a = y[from + i];
            double b = y[from + i + 1];
            double f = b == a ? 0 : (signal - a) / (b - a);
            return tMin + (i + f) * tStep;
        }

        double temp(double y16) {
            double object = (y16 - wt * (1 - e) * reflected - (1 - wt) * reflected) / (wt * e);
            return inverse(object);
        }

        double y16(double temp) {
            return wt * (e * blackbody(temp) + (1 - e) * reflected) + (1 - wt) * reflected;
        }
    }

    // ------------------------------------------------------------------------------------

    private static int render(short[] y16, boolean auto, short maxY16, short minY16, float scale, int brightness, int contrast,
                              int equalType, short equalHigh, short equalLow, int equalColor, int equalOtherColor,
                              int shadeBlack, int shadeWhite, int[] palette, Bitmap bitmap) {
        if (y16 == null || bitmap == null || bitmap.isRecycled() || !bitmap.isMutable()) {
            return -1;
        }
        float s = scale > 0 ? scale : 1f;
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int fw = Math.max(1, Math.round(bw / s));
        int fh = Math.max(1, Math.round(bh / s));
        if (fw * fh > y16.length) {
            // The bitmap does not match the frame at this scale: fall back to the frame's own
            // shape with the bitmap's aspect.
            fh = Math.max(1, (int) Math.round(Math.sqrt(y16.length * (double) bh / bw)));
            fw = Math.max(1, y16.length / fh);
        }
        int n = fw * fh;
        int[] window = window(y16, n, auto, maxY16, minY16);
        boolean adjust = brightness != 0 || contrast != 0;
        int last = palette.length - 1;
        int[] pixels = new int[bw * bh];
        for (int by = 0; by < bh; by++) {
            int fy = Math.min(fh - 1, by * fh / bh);
            for (int bx = 0; bx < bw; bx++) {
                int fx = Math.min(fw - 1, bx * fw / bw);
                short v = y16[fy * fw + fx];
                int g = adjust ? grey(v, window, brightness, contrast) : grey(v, window, 50, 50);
                int c = palette[g * last / 255] | 0xFF000000;
                boolean hit;
                int iso = equalColor;
                switch (equalType) {
                    case 1:
                        hit = v >= equalHigh;
                        break;
                    case 2:
                        hit = v <= equalLow;
                        break;
                    case 3:
                        hit = v >= equalHigh || v <= equalLow;
                        if (v < equalHigh) {
                            iso = equalOtherColor;
                        }
                        break;
                    case 4:
                        hit = v >= equalLow && v <= equalHigh;
                        break;
                    default:
                        hit = false;
                        break;
                }
                if (hit) {
                    c = shadeBlack >= 0 ? shade(iso, shadeBlack + g * (shadeWhite - shadeBlack) / 255) : (iso | 0xFF000000);
                }
                pixels[by * bw + bx] = c;
            }
        }
        bitmap.setPixels(pixels, 0, bw, 0, 0, bw, bh);
        return 0;
    }

    /** The Y16 window {low, high} of a frame: its own range when auto, else the locked one. */
    private static int[] window(short[] y16, int n, boolean auto, short maxY16, short minY16) {
        int lo;
        int hi;
        if (auto) {
            lo = Short.MAX_VALUE;
            hi = Short.MIN_VALUE;
            for (int i = 0; i < n && i < y16.length; i++) {
                lo = Math.min(lo, y16[i]);
                hi = Math.max(hi, y16[i]);
            }
        } else {
            lo = Math.min(minY16, maxY16);
            hi = Math.max(minY16, maxY16);
        }
        if (hi <= lo) {
            hi = lo + 1;
        }
        return new int[]{lo, hi};
    }

    /** Grey level 0..255 of a value in the window, after brightness and contrast (50 = neutral). */
    private static int grey(short v, int[] window, int brightness, int contrast) {
        float g = (v - window[0]) * 255f / (window[1] - window[0]);
        g = (g - 128) * (0.5f + contrast / 100f) + 128 + (brightness - 50) * 0.5f;
        return clamp(Math.round(g), 0, 255);
    }

    private static int shade(int color, int level) {
        int r = ((color >> 16) & 0xFF) * level / 255;
        int g = ((color >> 8) & 0xFF) * level / 255;
        int b = (color & 0xFF) * level / 255;
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private static int swapRedBlue(int c) {
        return (c & 0xFF00FF00) | ((c & 0xFF) << 16) | ((c >> 16) & 0xFF);
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private static boolean inPolygon(Point[] poly, int x, int y) {
        boolean in = false;
        for (int i = 0, j = poly.length - 1; i < poly.length; j = i++) {
            Point a = poly[i];
            Point b = poly[j];
            if ((a.y > y) != (b.y > y) && x < (double) (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                in = !in;
            }
        }
        // Points on the polygon's own corners count as inside.
        for (Point p : poly) {
            if (p.x == x && p.y == y) {
                return true;
            }
        }
        return in;
    }

    /** Convex hull (monotone chain), counter-clockwise, without repeated points. */
    private static Point[] convexHull(List<Point> points) {
        Point[] p = points.toArray(new Point[0]);
        Arrays.sort(p, (a, b) -> a.x != b.x ? Integer.compare(a.x, b.x) : Integer.compare(a.y, b.y));
        if (p.length < 3) {
            return p;
        }
        Point[] hull = new Point[2 * p.length];
        int k = 0;
        for (Point pt : p) {
            while (k >= 2 && cross(hull[k - 2], hull[k - 1], pt) <= 0) {
                k--;
            }
            hull[k++] = pt;
        }
        for (int i = p.length - 2, t = k + 1; i >= 0; i--) {
            while (k >= t && cross(hull[k - 2], hull[k - 1], p[i]) <= 0) {
                k--;
            }
            hull[k++] = p[i];
        }
        return Arrays.copyOf(hull, Math.max(0, k - 1));
    }

    private static long cross(Point o, Point a, Point b) {
        return (long) (a.x - o.x) * (b.y - o.y) - (long) (a.y - o.y) * (b.x - o.x);
    }

    private static void rgbToHsv(int r, int g, int b, float[] hsv) {
        float rf = r / 255f;
        float gf = g / 255f;
        float bf = b / 255f;
        float max = Math.max(rf, Math.max(gf, bf));
        float min = Math.min(rf, Math.min(gf, bf));
        float d = max - min;
        float h;
        if (d == 0) {
            h = 0;
        } else if (max == rf) {
            h = 60 * (((gf - bf) / d) % 6);
        } else if (max == gf) {
            h = 60 * ((bf - rf) / d + 2);
        } else {
            h = 60 * ((rf - gf) / d + 4);
        }
        hsv[0] = h < 0 ? h + 360 : h;
        hsv[1] = max == 0 ? 0 : d / max;
        hsv[2] = max;
    }

    private static int hsvToRgb(float[] hsv) {
        float c = hsv[2] * hsv[1];
        float x = c * (1 - Math.abs((hsv[0] / 60f) % 2 - 1));
        float m = hsv[2] - c;
        float r;
        float g;
        float b;
        int sector = (int) (hsv[0] / 60f) % 6;
        switch (sector) {
            case 0:
                r = c;
                g = x;
                b = 0;
                break;
            case 1:
                r = x;
                g = c;
                b = 0;
                break;
            case 2:
                r = 0;
                g = c;
                b = x;
                break;
            case 3:
                r = 0;
                g = x;
                b = c;
                break;
            case 4:
                r = x;
                g = 0;
                b = c;
                break;
            default:
                r = c;
                g = 0;
                b = x;
                break;
        }
        return (Math.round((r + m) * 255) << 16) | (Math.round((g + m) * 255) << 8) | Math.round((b + m) * 255);
    }
}
