// Stand-in for the vendor IR file library's ImageParam (its native library can't be had here).
package com.valvatec.guidejui;

/**
 * An IR image's settings and results (temperatures in tenths of a degree): camera model, note,
 * measuring range, image maximum/minimum/average, centre temperature (important_level), palette,
 * hue/brightness/saturation (100 = unchanged), fusion (2 = a visible picture is fused), grey
 * mapping and isotherm (colour indices 0..9).
 */
public class ImageParam {
    public String camera = "";
    public String file_note = "";
    public int temp_max = 1500;
    public int temp_min = -200;
    public int tmax;
    public int tmin;
    public int tavg;
    public int important_level;
    public int palette_index;
    public int h = 100;
    public int b = 100;
    public int s = 100;
    public int fusion_type;
    public int manual_mapping;
    public int tmax_mapping;
    public int tmin_mapping;
    public int iso_type;
    public int iso_hightemperature;
    public int iso_lowtemperature;
    public int iso_color;
    public int iso_othercolor;
}
