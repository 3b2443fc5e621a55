package com.valvatec.capp.colorpick;

import java.util.ArrayList;

/**
 * The camera's custom palettes, the message of getCusPalette:
 * {@code {"palette_list":[{"id":..,"paletteJsonStr":"[...]"}, ...]}}.
 */
public class ComplexCustomInfo {
    private ArrayList<PaletteEntity> palette_list = new ArrayList<>();

    /** Never null: a reply without the list gives an empty one. */
    public ArrayList<PaletteEntity> getPalette_list() {
        if (palette_list == null) {
            palette_list = new ArrayList<>();
        }
        return palette_list;
    }
}
