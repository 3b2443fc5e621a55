/*
 * Picks a configuration for a camera model in createGuideCameraConfig, which maps each VERSION to
 * a picture size, an isotherm kind and a palette list, and builds a new object on every call. The
 * JSON-API models go through zc, which adds a palette-number map that sends picker position i to
 * camera palette i, plus the colour-tape drawables and a custom-palette count. The other models
 * get a plain GuideCameraConfig without those extras. The short palette arrays are prefixes of
 * longer ones, cut by sub when the class initialises.
 */
package com.valvatec.capp.version;

import com.valvatec.capp.R;

/**
 * Makes the {@link GuideCameraConfig} of a camera model. The JSON-API families (ZC08, ZC16, ZC17,
 * ZC12, and C640P, the live view's fallback) get a {@link VersionConfigZC08}; the older models a
 * plain {@link GuideCameraConfig}.
 */
public class VersionFactory {

    /**
     * The camera models. The order is fixed: the export code sizes its marks by
     * {@code ordinal()}, in groups of 640-class (0-3, 5, 6, 24, 26, 28, 30, 31, 39-41, 46-48, 50,
     * 51, 77-80, 83, 84), 1024/1280-class (29, 32-35), 256-480-class (4, 7-9, 12-18, 23, 25, 27,
     * 36-38, 42-45, 49, 52-76, 81, 82, 85) and 120/160-class (10, 11, 19-22) models.
     */
    public enum VERSION {
        VERSION_C640,       // 0
        VERSION_C640T,
        VERSION_C640P,
        VERSION_C800,
        VERSION_C384,
        VERSION_C400,       // 5
        VERSION_C800P,
        VERSION_C400M,
        VERSION_D384M,
        VERSION_D384F,
        VERSION_D160,       // 10
        VERSION_D160P,
        VERSION_D400,
        VERSION_D400P,
        VERSION_D384A,
        VERSION_D192M,      // 15
        VERSION_D192F,
        VERSION_PS400,
        VERSION_PS384,
        VERSION_B160V,
        VERSION_UTi120T,    // 20
        VERSION_P120V,
        VERSION_T120V,
        VERSION_P256V,
        VERSION_PS600,
        VERSION_B256V,      // 25
        VERSION_PS640,
        VERSION_B320V,
        VERSION_PS610,
        VERSION_C1024,
        VERSION_S640,       // 30
        VERSION_PT650,
        VERSION_PT850,
        VERSION_K1024,
        VERSION_K1280,
        VERSION_PT870,      // 35
        VERSION_A256,
        VERSION_A320,
        VERSION_A384,
        VERSION_A640,
        VERSION_K640,       // 40
        VERSION_H6,
        VERSION_A480,
        VERSION_H2,
        VERSION_H4,
        VERSION_PV400,      // 45
        VERSION_PL630,
        VERSION_PR610,
        VERSION_F640,
        VERSION_S480,
        VERSION_Z_F751,     // 50
        VERSION_A640_Z,
        VERSION_H3,
        VERSION_H3_ADD,
        VERSION_PL210,
        VERSION_PL410,      // 55
        VERSION_PL430,
        VERSION_PL610,
        VERSION_PR410,
        VERSION_F384,
        VERSION_Z_F495,     // 60
        VERSION_A256_Z,
        VERSION_A320_Z,
        VERSION_A384_Z,
        VERSION_A480_Z,
        VERSION_PL210_Z,    // 65
        VERSION_PL410_Z,
        VERSION_PL430_Z,
        VERSION_PL610_Z,
        VERSION_PR410_Z,
        VERSION_F384_Z,     // 70
        VERSION_Z_F495_Z,
        VERSION_PL210EA,
        VERSION_PL410EA,
        VERSION_PL430EA,
        VERSION_PL610EA,    // 75
        VERSION_A256EA,
        VERSION_PL630_Z,
        VERSION_PR610_Z,
        VERSION_F640_Z,
        VERSION_Z_F751_Z,   // 80
        VERSION_A320EA,
        VERSION_A384EA,
        VERSION_PL630EA,
        VERSION_A640EA,
        VERSION_A480EA      // 85
    }

    /** Palettes of the ZC08 and ZC16 cameras, and of C640P. */
    private static final int[] RAW_10 = {
            R.raw.lib_common_palette0, R.raw.lib_common_palette1, R.raw.lib_common_palette2,
            R.raw.lib_common_palette3, R.raw.lib_common_palette4, R.raw.lib_common_palette5,
            R.raw.lib_common_palette6, R.raw.lib_common_palette7, R.raw.lib_common_palette8,
            R.raw.lib_common_palette9};
    /**
     * Colour-tape drawable for each position of RAW_10, index for index; zc takes the tape list
     * beside its raw list, so both must keep the same length and order.
     */
    private static final int[] TAPE_10 = {
            R.drawable.color_type_newc_0, R.drawable.color_type_newc_1, R.drawable.color_type_newc_2,
            R.drawable.color_type_newc_3, R.drawable.color_type_newc_4, R.drawable.color_type_newc_5,
            R.drawable.color_type_newc_6, R.drawable.color_type_newc_7, R.drawable.color_type_newc_8,
            R.drawable.color_type_newc_9};
    /** Palettes of the ZC17 cameras (the first eight). */
    private static final int[] RAW_8 = sub(RAW_10, 8);
    /**
     * Static initialisers run in textual order, so RAW_10 and TAPE_10 must stay declared above
     * these lines; otherwise sub would receive null and class loading would fail. Both copies keep
     * positions 0 to 7 of the ten-entry lists.
     */
    private static final int[] TAPE_8 = sub(TAPE_10, 8);
    /** Palettes of the ZC12 camera and the 1024/640 new-C models. */
    private static final int[] RAW_12 = {
            R.raw.lib_common_palette0, R.raw.lib_common_palette1, R.raw.lib_common_palette2,
            R.raw.lib_common_palette3, R.raw.lib_common_palette4, R.raw.lib_common_palette5,
            R.raw.lib_common_palette6, R.raw.lib_common_palette7, R.raw.lib_common_palette8,
            R.raw.lib_common_palette9, R.raw.lib_common_palette10, R.raw.lib_common_palette11};
    /**
     * Pairs with RAW_12 index for index, extending TAPE_10 by palettes 10 and 11.
     */
    private static final int[] TAPE_12 = {
            R.drawable.color_type_newc_0, R.drawable.color_type_newc_1, R.drawable.color_type_newc_2,
            R.drawable.color_type_newc_3, R.drawable.color_type_newc_4, R.drawable.color_type_newc_5,
            R.drawable.color_type_newc_6, R.drawable.color_type_newc_7, R.drawable.color_type_newc_8,
            R.drawable.color_type_newc_9, R.drawable.color_type_newc_10, R.drawable.color_type_newc_11};
    /** Palettes of the older models (8, or 10 with tint and black hot). */
    private static final int[] RAW_OLD_10 = {
            R.raw.palette_white_hot, R.raw.palette_fulgurite, R.raw.palette_iron_red,
            R.raw.palette_hot_iron, R.raw.palette_medical, R.raw.palette_arctic,
            R.raw.palette_rainbow1, R.raw.palette_rainbow2, R.raw.palette_tint,
            R.raw.palette_black_hot};
    /**
     * Keeps the first eight old palettes, so tint and black hot (positions 8 and 9) are left out.
     */
    private static final int[] RAW_OLD_8 = sub(RAW_OLD_10, 8);
    /** Palettes of the B series. */
    private static final int[] RAW_B = {
            R.raw.palette_white_hot, R.raw.b1, R.raw.b2, R.raw.b3, R.raw.b4, R.raw.b5};
    /** Palettes of the body-temperature and handheld models. */
    private static final int[] RAW_SMALL = {
            R.raw.palette_white_hot, R.raw.palette_black_hot, R.raw.palette_iron_red,
            R.raw.palette_hot_iron, R.raw.palette_medical, R.raw.palette_arctic};
    /**
     * The only list that begins with the C400M's own palette; white hot and black hot follow it.
     */
    private static final int[] RAW_C400M = {
            R.raw.palette_c400m, R.raw.palette_white_hot, R.raw.palette_black_hot,
            R.raw.palette_iron_red, R.raw.palette_hot_iron, R.raw.palette_medical};

    /** How many custom palettes a ZC08/ZC16 camera keeps. */
    private static final int MAX_CUSTOM = 5;

    /**
     * Everything here is static, so no instance is ever needed.
     */
    private VersionFactory() {
    }

    /**
     * The model's parameter-row count and aspect ratio come from the size given here. A 640x512
     * camera gets (417 + 639) / 640 = 1 parameter row and a ratio of 1.25, while a 256x192 one
     * gets (417 + 255) / 256 = 2 rows. The number of built-in palettes comes from the length of
     * the palette array.
     */
    public static GuideCameraConfig createGuideCameraConfig(VERSION version) {
        // Switching on a null version throws NullPointerException; any model not listed below
        // falls through to the default branch.
        switch (version) {
            // ZC08
            case VERSION_K640:
            case VERSION_PT650:
                // A 640x512 picture has an aspect of 5:4, so getIfrSize fits it to the full height
                // of the 4:3 frame.
                return zc(version, 640, 512, RAW_10, TAPE_10, MAX_CUSTOM);
            case VERSION_K1024:
            case VERSION_PT850:
                return zc(version, 1024, 768, RAW_10, TAPE_10, MAX_CUSTOM);
            case VERSION_K1280:
            case VERSION_PT870:
                // At 1280 px wide, a single parameter row holds all 417 header words.
                return zc(version, 1280, 1024, RAW_10, TAPE_10, MAX_CUSTOM);
            // ZC16
            case VERSION_A256:
            case VERSION_A256_Z:
            case VERSION_A256EA:
            case VERSION_H2:
            case VERSION_PL210:
            case VERSION_PL210_Z:
            case VERSION_PL210EA:
                // 256 px wide, so the header spans two rows: (417 + 255) / 256 = 2.
                return zc(version, 256, 192, RAW_10, TAPE_10, MAX_CUSTOM);
            case VERSION_A320:
            case VERSION_A320_Z:
            case VERSION_A320EA:
            case VERSION_H3:
            case VERSION_PL410:
            case VERSION_PL410_Z:
            case VERSION_PL410EA:
                return zc(version, 320, 240, RAW_10, TAPE_10, MAX_CUSTOM);
            case VERSION_A384:
            case VERSION_A384_Z:
            case VERSION_A384EA:
            case VERSION_H3_ADD:
            case VERSION_PL430:
            case VERSION_PL430_Z:
            case VERSION_PL430EA:
                return zc(version, 384, 288, RAW_10, TAPE_10, MAX_CUSTOM);
            case VERSION_A480:
            case VERSION_A480_Z:
            case VERSION_A480EA:
            case VERSION_S480:
            case VERSION_H4:
            case VERSION_PL610:
            case VERSION_PL610_Z:
            case VERSION_PL610EA:
                return zc(version, 480, 360, RAW_10, TAPE_10, MAX_CUSTOM);
            case VERSION_A640:
            case VERSION_A640_Z:
            case VERSION_A640EA:
            case VERSION_S640:
            case VERSION_H6:
            case VERSION_PL630:
            case VERSION_PL630_Z:
            case VERSION_PL630EA:
            case VERSION_C640P:
                return zc(version, 640, 480, RAW_10, TAPE_10, MAX_CUSTOM);
            // ZC17
            case VERSION_Z_F495:
            case VERSION_Z_F495_Z:
                // The ZC17 cameras offer eight palettes and keep no custom ones, so maxCustomCount
                // is 0.
                return zc(version, 320, 240, RAW_8, TAPE_8, 0);
            case VERSION_PR410:
            case VERSION_PR410_Z:
            case VERSION_F384:
            case VERSION_F384_Z:
                return zc(version, 384, 288, RAW_8, TAPE_8, 0);
            case VERSION_PR610:
            case VERSION_PR610_Z:
            case VERSION_F640:
            case VERSION_F640_Z:
            case VERSION_Z_F751:
            case VERSION_Z_F751_Z:
                return zc(version, 640, 480, RAW_8, TAPE_8, 0);
            // ZC12
            case VERSION_PV400:
                // The only ZC12 model: twelve palettes, no custom ones, and (417 + 399) / 400 = 2
                // parameter rows.
                return zc(version, 400, 300, RAW_12, TAPE_12, 0);
            // new-C models
            case VERSION_PS400:
            case VERSION_PS384:
                // The new-C models get no palette-number map and no tape drawables, only raw
                // palettes; isotherm kind 0 offers every kind.
                return new GuideCameraConfig(version, 384, 288, 0, RAW_8);
            case VERSION_PS600:
                return new GuideCameraConfig(version, 640, 480, 0, RAW_10);
            case VERSION_PS610:
            case VERSION_PS640:
                return new GuideCameraConfig(version, 640, 480, 0, RAW_12);
            case VERSION_C1024:
                return new GuideCameraConfig(version, 1024, 768, 0, RAW_12);
            // older C models
            case VERSION_C640:
            case VERSION_C640T:
                return new GuideCameraConfig(version, 640, 480, 0, RAW_OLD_10);
            case VERSION_C800:
            case VERSION_C800P:
                return new GuideCameraConfig(version, 800, 600, 0, RAW_OLD_10);
            case VERSION_C384:
            case VERSION_C400:
                return new GuideCameraConfig(version, 384, 288, 0, RAW_OLD_8);
            case VERSION_C400M:
                // Isotherm kind 2 leaves only the high and low isotherms.
                return new GuideCameraConfig(version, 384, 288, 2, RAW_C400M);
            // D models
            case VERSION_D160:
            case VERSION_D160P:
                // Isotherm kind 1 drops the middle isotherm; 160 px wide gives (417 + 159) / 160 =
                // 3 parameter rows.
                return new GuideCameraConfig(version, 160, 120, 1, RAW_OLD_8);
            case VERSION_D192M:
            case VERSION_D192F:
                return new GuideCameraConfig(version, 192, 144, 1, RAW_OLD_8);
            case VERSION_D384M:
            case VERSION_D384F:
            case VERSION_D384A:
                return new GuideCameraConfig(version, 384, 288, 1, RAW_OLD_8);
            case VERSION_D400:
            case VERSION_D400P:
                return new GuideCameraConfig(version, 400, 300, 1, RAW_OLD_8);
            // B series and handhelds
            case VERSION_B320V:
                return new GuideCameraConfig(version, 320, 240, 2, RAW_B);
            case VERSION_B256V:
                return new GuideCameraConfig(version, 256, 192, 2, RAW_B);
            case VERSION_B160V:
                return new GuideCameraConfig(version, 160, 120, 2, RAW_B);
            case VERSION_P256V:
                return new GuideCameraConfig(version, 256, 192, 2, RAW_SMALL);
            case VERSION_P120V:
            case VERSION_UTi120T:
                // 120x90 is a 4:3 picture, so it fills the preview frame exactly.
                return new GuideCameraConfig(version, 120, 90, 2, RAW_SMALL);
            case VERSION_T120V:
            // T120V and any unlisted model get an upright 120x160 picture: its ratio is 0.75, so
            // getIfrSize fits it to the frame height, and it has (417 + 119) / 120 = 4 parameter
            // rows.
            default:
                return new GuideCameraConfig(version, 120, 160, 2, RAW_SMALL);
        }
    }

    /** A JSON-API camera whose palette positions map one to one onto the camera's palettes. */
    private static VersionConfigZC08 zc(VERSION version, int width, int height, int[] raws,
                                        int[] tapes, int maxCustomCount) {
        // An identity map: picker position i selects camera palette i, and the map has one entry
        // per raw palette.
        int[] reflect = new int[raws.length];
        for (int i = 0; i < reflect.length; i++) {
            reflect[i] = i;
        }
        // Every JSON-API camera gets isotherm kind 0, which offers every isotherm kind.
        return new VersionConfigZC08(version, width, height, 0, raws, reflect, tapes,
                maxCustomCount);
    }

    /**
     * Returns a new array holding the first length entries; a length above array.length makes
     * System.arraycopy throw IndexOutOfBoundsException during class initialisation.
     */
    private static int[] sub(int[] array, int length) {
        int[] result = new int[length];
        System.arraycopy(array, 0, result, 0, length);
        return result;
    }
}
