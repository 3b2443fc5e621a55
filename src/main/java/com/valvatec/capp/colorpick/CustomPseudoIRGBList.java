package com.valvatec.capp.colorpick;

import java.util.ArrayList;

/**
 * The colour stops of one custom palette, parsed from a palette's JSON array
 * ({@link PaletteEntity#getPaletteJsonStr()}).
 */
public class CustomPseudoIRGBList extends ArrayList<CustomPseudoIRGB> {
}
