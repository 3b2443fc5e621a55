package com.valvatec.infrared.pdf.enumeration;

/**
 * Paper sizes of a PDF page, in millimetres (portrait).
 */
public enum PaperType {

    A4(210f, 297f);

    private final float width;
    private final float height;

    PaperType(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Page width in mm.
     */
    public float getWidth() {
        return width;
    }

    /**
     * Page height in mm.
     */
    public float getHeight() {
        return height;
    }
}
