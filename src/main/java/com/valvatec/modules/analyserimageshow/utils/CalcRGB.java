package com.valvatec.modules.analyserimageshow.utils;

/**
 * Colour of an isotherm pixel: the isotherm colour shaded by where the pixel's temperature lies
 * in the isotherm's range, from 40 % brightness at the base temperature to full brightness one
 * range away from it.
 */
public class CalcRGB {

    /**
     * @param r         isotherm colour, red
     * @param g         green
     * @param b         blue
     * @param diffTemp  width of the isotherm's temperature range
     * @param baseTemp  temperature the shading starts from
     * @param pixelTemp the pixel's temperature
     * @return opaque ARGB colour
     */
    public static int setAllForRGB(int r, int g, int b, float diffTemp, float baseTemp, float pixelTemp) {
        float fraction = diffTemp > 0 ? Math.abs(pixelTemp - baseTemp) / diffTemp : 1f;
        fraction = Math.max(0f, Math.min(1f, fraction));
        float shade = 0.4f + 0.6f * fraction;
        int red = Math.min(255, Math.round(r * shade));
        int green = Math.min(255, Math.round(g * shade));
        int blue = Math.min(255, Math.round(b * shade));
        return 0xFF000000 | (red << 16) | (green << 8) | blue;
    }
}
