package com.valvatec.guidelibrary;

/**
 * A measurement tool as the older player stores it in a snapshot or recording: its name, shape
 * code, point coordinates (x0, y0, x1, y1, ...) and mark code.
 */
public class GuideAnalyser {
    public String name;
    public int type;
    public int[] points;
    public int markType;
}
