package com.valvatec.capp.colorpick;

/**
 * A custom palette stored on the camera (setCusPalette / getCusPalette): its id and its colour
 * stops as a JSON array of {@link CustomPseudoIRGB}.
 */
public class PaletteEntity {
    private long id;
    private String paletteJsonStr;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPaletteJsonStr() {
        return paletteJsonStr;
    }

    public void setPaletteJsonStr(String paletteJsonStr) {
        this.paletteJsonStr = paletteJsonStr;
    }
}
