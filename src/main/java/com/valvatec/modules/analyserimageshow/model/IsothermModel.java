package com.valvatec.modules.analyserimageshow.model;

/**
 * Isotherm settings of a saved IR image as the image renderer uses them: type (0 none, 1 above
 * the high threshold, 2 below the low one, 3 outside the band, 4 inside it), thresholds in °C and
 * the ARGB colours (otherColor is used below the low threshold by type 3).
 */
public class IsothermModel {
    public int color;
    public int otherColor;
    public int type;
    public float iso_lowTemperature;
    public float iso_highTemperature;

    public IsothermModel() {
    }
}
