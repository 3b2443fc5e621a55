package com.valvatec.modules.analyser.enumeration;

/**
 * The shape of a measurement tool. {@link #getType()} is the code stored in image and video files
 * (1 point, 2 rectangle, 3 ellipse, 4 line, 5 hexagon, 7 free polygon), the same table the
 * activities use to rebuild tools from a file.
 */
public enum AnalyserType {
    POINT(1),
    RECT(2),
    ELLIPSE(3),
    LINE(4),
    HEXAGON(5),
    POLYGON(7);

    private final int type;

    AnalyserType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
