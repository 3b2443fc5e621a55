// Stand-in for the vendor IR file library's ImageRetuenParam (its native library can't be had here).
package com.valvatec.guidejui;

/** An IR image's settings and measurement inputs, as handed out together. */
public class ImageRetuenParam {
    public ImageParam imageParam;
    public ImageMeasure imageMeasure;
}
