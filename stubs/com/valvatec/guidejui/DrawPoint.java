// Stand-in for the vendor IR file library's DrawPoint (its native library can't be had here).
package com.valvatec.guidejui;

/** One freehand stroke drawn on an image: colour, pen or eraser, and its points in image pixels. */
public class DrawPoint {
    public int color;
    public int pointSize;
    /** 1 for an eraser stroke, 0 for a pen stroke. */
    public int isErase;
    public Point[] pontList;
}
