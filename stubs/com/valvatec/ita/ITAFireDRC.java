// Stand-in for the vendor imaging SDK's ITAFireDRC (the SDK's native library can't be had here).
package com.valvatec.ita;

import com.valvatec.ita.io.EnumITAPixelFormat;
import com.valvatec.ita.io.fireDRC.DataITAFireDRCParam;
import com.valvatec.ita.io.fireDRC.DataITAFireRingRecParam;
import com.valvatec.ita.io.fireDRC.EnumITAFirePaletteType;
import com.valvatec.ita.io.fireDRC.EnumITAFireWorkMode;
import com.valvatec.ita.util.PaletteTable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor imaging SDK's fire-fighting dynamic range compression (its native
 * library can't be had here). The scene below the threshold Y16 is shown in grey with automatic
 * dimming; everything from the threshold up to the maximum Y16 gets the colours of the chosen fire
 * palette, so fire and hot spots stand out. The work mode decides how the grey part looks.
 */
public class ITAFireDRC {

    private static long nextHandle = 0x2000;

    private final Map<Long, Instance> instances = new HashMap<>();

    private static final class Instance {
        final int width;
        final int height;
        final EnumITAPixelFormat format;
        int upDiscard = 2;
        int downDiscard = 2;
        int midValue = 128;

        Instance(int width, int height, EnumITAPixelFormat format) {
            this.width = width;
            this.height = height;
            this.format = format;
        }
    }

    /** Creates an instance for width x height frames; returns its handle, 0 on failure. */
    public synchronized long init(int width, int height, EnumITAPixelFormat format) {
        if (width <= 0 || height <= 0 || format == null) {
            return 0;
        }
        long handle;
        synchronized (ITAFireDRC.class) {
            handle = nextHandle++;
        }
        instances.put(handle, new Instance(width, height, format));
        return handle;
    }

    public synchronized int setParams(long handle, DataITAFireDRCParam param) {
        Instance in = instances.get(handle);
        if (in == null) {
            return -1;
        }
        if (param == null) {
            return -2;
        }
        in.upDiscard = ITA.clampInt(param.getUpDiscardRatio(), 0, 500);
        in.downDiscard = ITA.clampInt(param.getDownDiscardRatio(), 0, 500);
        in.midValue = param.getMidValue() > 0 ? ITA.clampInt(param.getMidValue(), 1, 254) : 128;
        return 0;
    }

    /**
     * Renders a Y16 frame into {@code outImage} (I420 or RGB888 as set at init) for a work mode:
     * pixels from {@code threshY16} up to {@code maxY16} take the fire palette; the rest is grey
     * (white hot, or black hot in the extinguishing mode; darkened in the rescue and heat-detect
     * modes so that heat stands out).
     */
    public synchronized int adaptive2DifferentMode(long handle, short[] y16, byte[] outImage, int width, int height, int maxY16,
                                                   int threshY16, EnumITAFireWorkMode mode, EnumITAFirePaletteType paletteType,
                                                   DataITAFireRingRecParam ringParam) {
        Instance in = instances.get(handle);
        if (in == null) {
            return -1;
        }
        int n = width * height;
        int needed = in.format == EnumITAPixelFormat.ITA_RGB888 ? n * 3 : n * 3 / 2;
        if (y16 == null || outImage == null || y16.length < n || outImage.length < needed || width <= 0 || height <= 0) {
            return -2;
        }
        if (maxY16 <= threshY16) {
            maxY16 = threshY16 + 1;
        }
        // Grey window over the part of the scene below the threshold, ends discarded.
        short[] sorted = Arrays.copyOf(y16, n);
        Arrays.sort(sorted);
        int lo = sorted[Math.min(n - 1, (int) ((long) n * in.downDiscard / 1000))];
        int hi = sorted[Math.max(0, n - 1 - (int) ((long) n * in.upDiscard / 1000))];
        hi = Math.min(hi, threshY16);
        if (hi <= lo) {
            hi = lo + 1;
        }
        int[] fire = PaletteTable.get(paletteType == null ? 0 : paletteType.ordinal());
        int[] argb = new int[n];
        for (int i = 0; i < n; i++) {
            int v = y16[i];
            if (v >= threshY16) {
                int k = (int) ((long) Math.min(v - threshY16, maxY16 - threshY16) * 255 / (maxY16 - threshY16));
                argb[i] = fire[ITA.clampInt(k, 0, 255)];
            } else {
                int g = ITA.clampInt((int) ((long) (v - lo) * 255 / (hi - lo)), 0, 255);
                // Pull the middle grey towards the configured mid value.
                g = g < 128 ? g * in.midValue / 128 : in.midValue + (g - 128) * (255 - in.midValue) / 127;
                if (mode == EnumITAFireWorkMode.BLACK_FIRE_EXTINGUISHING_MODE) {
                    g = 255 - g;
                } else if (mode == EnumITAFireWorkMode.RESCUE_MODE || mode == EnumITAFireWorkMode.HEAT_DETECT_MODE) {
                    g = g * 3 / 4;
                }
                g = ITA.clampInt(g, 0, 255);
                argb[i] = 0xFF000000 | (g << 16) | (g << 8) | g;
            }
        }
        byte[] image = in.format == EnumITAPixelFormat.ITA_RGB888 ? ITA.toRgb888(argb) : ITA.toI420(argb, width, height);
        System.arraycopy(image, 0, outImage, 0, Math.min(image.length, outImage.length));
        return 0;
    }

    public synchronized int unInit(long handle) {
        return instances.remove(handle) == null ? -1 : 0;
    }
}
