package com.valvatec.capp.utils;

import com.valvatec.capp.MainApp;
import com.valvatec.capp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour palettes of the analysis screens, read from res/raw (format: see {@link FileUtil}).
 * The default list, in palette-number order, is white hot, fulgurite, iron red, hot iron,
 * medical, arctic, rainbow 1, rainbow 2, tint, black hot.
 */
public class PalletUtils {

    /** Raw ids of the default palettes, indexed by palette number. */
    private static final int[] DEFAULT_PALETTES = {
            R.raw.palette_white_hot, R.raw.palette_fulgurite, R.raw.palette_iron_red,
            R.raw.palette_hot_iron, R.raw.palette_medical, R.raw.palette_arctic,
            R.raw.palette_rainbow1, R.raw.palette_rainbow2, R.raw.palette_tint,
            R.raw.palette_black_hot
    };

    private static volatile PalletUtils sInstance;

    private List<int[]> mPaletteList;

    private PalletUtils() {
    }

    public static PalletUtils getInstance() {
        if (sInstance == null) {
            synchronized (PalletUtils.class) {
                if (sInstance == null) {
                    sInstance = new PalletUtils();
                }
            }
        }
        return sInstance;
    }

    /** The palette stored in the raw resource: 256 opaque colours, coldest first. */
    public int[] palette2Array(int rawResId) {
        return FileUtil.palette2Array(MainApp.getContext(), rawResId);
    }

    /** The default palettes (each an int[] of colours), loaded once, indexed by palette number. */
    public synchronized List<int[]> getPaletteList() {
        if (mPaletteList == null) {
            List<int[]> list = new ArrayList<>();
            for (int rawId : DEFAULT_PALETTES) {
                list.add(palette2Array(rawId));
            }
            mPaletteList = list;
        }
        return mPaletteList;
    }

    /**
     * A palette as the imaging SDK takes it for a custom palette: three bytes per colour, red,
     * green, blue (256 colours give 768 bytes).
     */
    public static byte[] getITARGBPaletteArr(int[] colors) {
        if (colors == null) {
            return new byte[0];
        }
        byte[] rgb = new byte[colors.length * 3];
        for (int i = 0; i < colors.length; i++) {
            rgb[3 * i] = (byte) ((colors[i] >> 16) & 0xFF);
            rgb[3 * i + 1] = (byte) ((colors[i] >> 8) & 0xFF);
            rgb[3 * i + 2] = (byte) (colors[i] & 0xFF);
        }
        return rgb;
    }
}
