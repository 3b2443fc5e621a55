// Stand-in for the vendor video SDK's DataCoordinatePoint (the SDK's native library can't be had here).
package com.valvatec.video.io;

/** One point of an analysis object, in IR image pixels. */
public class DataCoordinatePoint {
    private int x;
    private int y;

    public DataCoordinatePoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
