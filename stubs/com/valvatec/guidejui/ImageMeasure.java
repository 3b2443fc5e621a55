// Stand-in for the vendor IR file library's ImageMeasure (its native library can't be had here).
package com.valvatec.guidejui;

/**
 * The IR image's size and measurement inputs: emissivity in percent, reflected temperature in
 * tenths of a degree, relative humidity in percent, distance in tenths of a metre.
 */
public class ImageMeasure {
    public int image_width;
    public int image_height;
    public int emiss = 95;
    public int reflectT = 250;
    public int rel_humidity = 50;
    public int distance = 20;
}
