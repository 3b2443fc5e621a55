package com.valvatec.image;

/**
 * Isotherm settings used when a Y16 frame is turned into a picture: the kind of isotherm, its
 * high and low thresholds in Y16 and the colours painted over the matching pixels.
 * Types: 0 none, 1 above the high line, 2 below the low line, 3 above high (color) and below low
 * (otherColor), 4 between the low and high lines.
 */
public class EqualLine {
    /** Isotherm kind, see the class comment. */
    public int type;
    /** ARGB colour of the isotherm (the high part for type 3). */
    public int color;
    /** ARGB colour of the low part for type 3. */
    public int otherColor;
    private short highY16;
    private short lowY16;

    public void setType(int type) {
        this.type = type;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOtherColor(int otherColor) {
        this.otherColor = otherColor;
    }

    public short getHighY16() {
        return highY16;
    }

    public void setHighY16(short highY16) {
        this.highY16 = highY16;
    }

    public short getLowY16() {
        return lowY16;
    }

    public void setLowY16(short lowY16) {
        this.lowY16 = lowY16;
    }
}
