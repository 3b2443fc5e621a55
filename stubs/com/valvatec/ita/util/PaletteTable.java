// Stand-in for the built-in palettes of the vendor imaging SDK (its native library can't be had here).
package com.valvatec.ita.util;

/**
 * Part of the stand-in for the vendor imaging SDK (its native library can't be had here): the
 * built-in pseudo-colour palettes shared by the ITA engine stand-in and the image module's
 * NativeMethod stand-in. Each palette is 256 ARGB colours, coldest first, made as a plain ramp
 * through a few colour stops so that the palettes are easy to tell apart. The app's palette files
 * (res/raw/palette_*.raw, lib_common_palette*.raw, b1..b5.raw) hold the same ramps.
 */
public final class PaletteTable {

    /** Colour stops (0xRRGGBB) of each built-in palette, in palette-index order. */
    private static final int[][] STOPS = {
            {0x000000, 0xFFFFFF},                                           // 0 white hot
            {0xFFFFFF, 0x000000},                                           // 1 black hot
            {0x000000, 0x3A0A8C, 0xA0108C, 0xE0302A, 0xF88010, 0xFFD840, 0xFFFFF0}, // 2 iron red
            {0x000030, 0x0048A8, 0x30A8E8, 0xE8E8E8, 0xF0C060, 0xFFE8B0}, // 3 arctic
            {0x000000, 0x600000, 0xC02000, 0xFF8000, 0xFFFF80, 0xFFFFFF}, // 4 hot iron
            {0x000080, 0x0000FF, 0x00FFFF, 0x00FF00, 0xFFFF00, 0xFF0000}, // 5 rainbow 1
            {0x000000, 0x400040, 0xC00000, 0xFF8000, 0xFFFF00, 0xFFFFFF}, // 6 fulgurite
            {0x000000, 0x808080, 0xFF0000},                                 // 7 tint 1
            {0x000000, 0x808080, 0x00C0FF},                                 // 8 tint 3
            {0x000000, 0x800000, 0xFF4000, 0xFFC000, 0xFFFFFF},             // 9 fire
            {0xFF00FF, 0x0000FF, 0x00FF00, 0xFFFF00, 0xFF0000},             // 10 rainbow 2
            {0x000060, 0x00A0A0, 0x40E040, 0xF0F000, 0xFF4000, 0xFFFFFF}, // 11 medical
            {0x101010, 0x3030A0, 0x00C080, 0xE0E000, 0xFF2000},             // 12 lava
            {0x000000, 0x704214, 0xFFEBC8},                                 // 13 sepia
            {0x000000, 0x00FF00, 0xE0FFE0},                                 // 14 green
            {0x000000, 0x0030FF, 0xC0E0FF},                                 // 15 blue hot
            {0x000000, 0xA00000, 0xFF8000, 0xFFFF00, 0xFFFFFF},             // 16 glow bow
            {0x000040, 0x400080, 0xFF0080, 0xFFFF00},                       // 17 magenta
            {0xFFFF00, 0xFF0000, 0x000000},                                 // 18 red hot inverse
            {0x002000, 0x208020, 0xC0C000, 0xFFFFFF},                       // 19 olive
            {0x000000, 0x00FFFF, 0xFFFFFF},                                 // 20 cyan hot
            {0x200000, 0xFF0000, 0xFF00FF, 0xFFFFFF},                       // 21 red purple
            {0x000000, 0x404040, 0x00FF00, 0xFFFF00, 0xFF0000},             // 22 alarm
            {0x0000FF, 0xFFFFFF, 0xFF0000},                                 // 23 blue white red
            {0x102030, 0x806040, 0xF0F0A0},                                 // 24 desert
            {0x000000, 0x0000FF, 0xFF0000, 0xFFFF00, 0xFFFFFF},             // 25 ironbow
    };

    /** Number of built-in palettes; a custom palette gets the next index. */
    public static final int COUNT = STOPS.length;

    private static final int[][] CACHE = new int[COUNT][];

    private PaletteTable() {
    }

    /**
     * The 256 ARGB colours of built-in palette {@code index}, coldest first. An index outside the
     * table gives palette 0 (white hot). The returned array is shared: do not change it.
     */
    public static synchronized int[] get(int index) {
        if (index < 0 || index >= COUNT) {
            index = 0;
        }
        if (CACHE[index] == null) {
            CACHE[index] = ramp(STOPS[index]);
        }
        return CACHE[index];
    }

    /** 256 colours spread evenly over the stops, linearly between neighbours. */
    private static int[] ramp(int[] stops) {
        int[] out = new int[256];
        int segments = stops.length - 1;
        for (int i = 0; i < 256; i++) {
            float pos = i * segments / 255f;
            int s = Math.min((int) pos, segments - 1);
            float f = pos - s;
            int a = stops[s];
            int b = stops[s + 1];
            int r = Math.round(((a >> 16) & 0xFF) * (1 - f) + ((b >> 16) & 0xFF) * f);
            int g = Math.round(((a >> 8) & 0xFF) * (1 - f) + ((b >> 8) & 0xFF) * f);
            int bl = Math.round((a & 0xFF) * (1 - f) + (b & 0xFF) * f);
            out[i] = 0xFF000000 | (r << 16) | (g << 8) | bl;
        }
        return out;
    }
}
