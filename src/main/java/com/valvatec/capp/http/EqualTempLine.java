package com.valvatec.capp.http;

/**
 * An isotherm as sent to the camera (old protocol {@code set_equal_line}; the JSON API's
 * setIsotherm takes the same values). Temperatures are in degrees Celsius.
 */
public class EqualTempLine {
    /** 1 above high, 2 below low, 3 outside high-low, 4 between (middle). */
    public int type;
    public float highTemperature;
    public float lowTemperature;
    /** Colour of the isotherm. */
    public int color;
    /** Second colour, used below the low line of the high-low type. */
    public int otherColor;
}
