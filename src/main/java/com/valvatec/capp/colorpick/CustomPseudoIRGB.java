package com.valvatec.capp.colorpick;

/**
 * One colour stop of a custom palette as the camera takes it: the grey level (0..255) where the
 * colour sits and the colour itself (RGB int).
 */
public class CustomPseudoIRGB {
    public int index;
    public int color;

    public CustomPseudoIRGB(int index, int color) {
        this.index = index;
        this.color = color;
    }

    public int getIndex() {
        return index;
    }

    public int getColor() {
        return color;
    }
}
