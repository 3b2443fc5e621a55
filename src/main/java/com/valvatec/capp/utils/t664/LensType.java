package com.valvatec.capp.utils.t664;

/** Lens kinds of T664 cameras with the lens id the camera reports. */
public enum LensType {
    LENS_STANDARD(1),
    LENS_WIDE_ANGLE(7),
    LENS_TELEPHOTO(8),
    LENS_HIGH_TEMPERATURE(11);

    private final int index;

    LensType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
