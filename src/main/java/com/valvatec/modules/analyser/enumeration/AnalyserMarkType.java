package com.valvatec.modules.analyser.enumeration;

/**
 * Which statistics a measurement tool marks and shows. {@link #getType()} is the cursor code
 * stored in files: 0 none, 1 max, 2 min, 3 average, 4 max and min, 5 max and average, 6 min and
 * average, 7 all three.
 */
public enum AnalyserMarkType {
    NONE(0),
    HIGH(1),
    LOW(2),
    AVG(3),
    HIGH_LOW(4),
    HIGH_AVG(5),
    LOW_AVG(6),
    HIGH_AVG_LOW(7);

    private final int type;

    AnalyserMarkType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The mark type stored under a cursor code; unknown codes give {@link #NONE}.
     */
    public static AnalyserMarkType getAnalyserMarkTypeByIndex(int index) {
        for (AnalyserMarkType markType : values()) {
            if (markType.type == index) {
                return markType;
            }
        }
        return NONE;
    }
}
