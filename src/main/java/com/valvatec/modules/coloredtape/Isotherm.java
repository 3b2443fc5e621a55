package com.valvatec.modules.coloredtape;

/**
 * Isotherm settings shown on the colour tape and sent to the camera: the type, the high and low
 * thresholds (display unit) and the colour (ARGB) for the band, plus the second colour the
 * HighLow type uses below the low threshold.
 */
public class Isotherm {

    /**
     * Isotherm kinds; {@link #getValue()} is the code the screens compare with the camera's
     * (0 none, 1 above high, 2 below low, 3 outside the band, 4 inside the band).
     */
    public enum IsothermType {
        None(0),
        High(1),
        Low(2),
        HighLow(3),
        Middle(4);

        private final int value;

        IsothermType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public IsothermType isothermType = IsothermType.None;
    public float highTemperature;
    public float lowTemperature;
    public int color;
    public int otherColor;

    public Isotherm() {
    }
}
