package com.valvatec.guidelibrary;

/**
 * What the older player stores in a snapshot or recording besides the image: the camera model,
 * the palette and the measurement inputs.
 */
public class GuideFileParam {
    public String camera;
    public int paletteIndex;
    public GuideMeasureParam measureParam;
}
