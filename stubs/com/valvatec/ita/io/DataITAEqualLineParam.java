// Stand-in for the vendor imaging SDK's DataITAEqualLineParam (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/**
 * Stand-in for the vendor imaging SDK's DataITAEqualLineParam (the SDK's native library can't be
 * had here): isotherm thresholds in Y16 ({@code up} high line, {@code down} low line) and the two
 * ARGB colours painted over the matching pixels.
 */
public class DataITAEqualLineParam {
    private final short up;
    private final short down;
    private final int color;
    private final int otherColor;

    public DataITAEqualLineParam(short up, short down, int color, int otherColor) {
        this.up = up;
        this.down = down;
        this.color = color;
        this.otherColor = otherColor;
    }

    public short getUp() {
        return up;
    }

    public short getDown() {
        return down;
    }

    public int getColor() {
        return color;
    }

    public int getOtherColor() {
        return otherColor;
    }
}
