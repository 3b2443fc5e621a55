package com.valvatec.capp.version;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * What the app needs to know about one camera model: its infrared frame size and the layout of
 * the stream's extra rows, the picture's aspect ratio and on-screen size, the isotherm kinds it
 * offers and its built-in palettes. Made by {@link VersionFactory}.
 */
public class GuideCameraConfig {
    /** The preview frame keeps this aspect; pictures of other aspects are fitted inside it. */
    private static final float LAYOUT_RATIO = 4f / 3f;

    private final VersionFactory.VERSION version;
    private final int irNormalWidth;
    private final int irNoramlHeight;
    private final int irRawWidth;
    private final int irRawHeight;
    private final int itaWidth;
    private final int parameterLineNum;
    private final float ratio;
    private final int isothermType;
    private final int[] rawArray;

    /**
     * @param irWidth      width of the infrared picture in pixels
     * @param irHeight     height of the infrared picture in pixels
     * @param isothermType 0 every isotherm kind, 1 no middle isotherm, 2 none but high and low
     * @param rawArray     the built-in palettes (raw resource ids), in the order of the picker
     */
    GuideCameraConfig(VersionFactory.VERSION version, int irWidth, int irHeight, int isothermType,
                      int[] rawArray) {
        this.version = version;
        this.irNormalWidth = irWidth;
        this.irNoramlHeight = irHeight;
        // The stream sends the sensor's rows uncropped, so raw and picture sizes are the same.
        this.irRawWidth = irWidth;
        this.irRawHeight = irHeight;
        this.itaWidth = irWidth;
        // The parameter rows must hold the 417 header words the parser reads.
        this.parameterLineNum = (417 + irWidth - 1) / irWidth;
        this.ratio = (float) irWidth / (float) irHeight;
        this.isothermType = isothermType;
        this.rawArray = rawArray;
    }

    public VersionFactory.VERSION getVersion() {
        return version;
    }

    public int getIrNormalWidth() {
        return irNormalWidth;
    }

    public int getIrNoramlHeight() {
        return irNoramlHeight;
    }

    public int getIrRawWidth() {
        return irRawWidth;
    }

    public int getIrRawHeight() {
        return irRawHeight;
    }

    /** Width of a row of the temperature-engine data that follows the parameter rows. */
    public int getItaWidth() {
        return itaWidth;
    }

    /** Number of parameter rows (each irRawWidth 16-bit words) after the Y16 picture. */
    public int getParameterLineNum() {
        return parameterLineNum;
    }

    /** Width / height of the infrared picture: 4/3, 5/4 (1.25), or 3/4 and 4/5 when upright. */
    public float getRatio() {
        return ratio;
    }

    public int getIsothermType() {
        return isothermType;
    }

    /** Number of built-in palettes; the first custom palette comes at this index. */
    public int getColorTapeCount() {
        return rawArray.length;
    }

    /** The built-in palettes as raw resource ids, in the order of the palette picker. */
    public int[] getRawArray() {
        return rawArray.clone();
    }

    /**
     * Size of the preview frame for a picture of the given aspect: full screen height in landscape
     * (full width in portrait), the other side from the aspect, kept within the screen.
     *
     * @return {width, height} in pixels
     */
    public int[] getLayoutSize(boolean isLandscape, float imageRatio) {
        return fit(Resources.getSystem().getDisplayMetrics(), isLandscape, imageRatio);
    }

    /**
     * Size of the infrared picture of the given aspect shown inside the 4:3 preview frame: as
     * wide as the frame when it is wider than 4:3, as tall as the frame otherwise.
     *
     * @return {width, height} in pixels
     */
    public int[] getIfrSize(Context context, boolean isLandscape, float ratio) {
        int[] frame = fit(context.getResources().getDisplayMetrics(), isLandscape, LAYOUT_RATIO);
        if (ratio >= LAYOUT_RATIO) {
            return new int[]{frame[0], Math.round(frame[0] / ratio)};
        }
        return new int[]{Math.round(frame[1] * ratio), frame[1]};
    }

    private static int[] fit(DisplayMetrics dm, boolean isLandscape, float imageRatio) {
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        int width;
        int height;
        if (isLandscape) {
            height = shortSide;
            width = Math.round(height * imageRatio);
            if (width > longSide) {
                width = longSide;
                height = Math.round(width / imageRatio);
            }
        } else {
            width = shortSide;
            height = Math.round(width / imageRatio);
            if (height > longSide) {
                height = longSide;
                width = Math.round(height * imageRatio);
            }
        }
        return new int[]{width, height};
    }
}
