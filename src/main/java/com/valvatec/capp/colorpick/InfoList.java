package com.valvatec.capp.colorpick;

import java.util.ArrayList;

/**
 * A custom palette in the form setCustomPaletteId sends it: its visible colour stops.
 */
public class InfoList {
    private ArrayList<CustomPseudoIRGB> colors;

    public InfoList(ArrayList<CustomPseudoIRGB> colors) {
        this.colors = colors;
    }
}
