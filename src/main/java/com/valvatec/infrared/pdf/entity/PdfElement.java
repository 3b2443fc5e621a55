package com.valvatec.infrared.pdf.entity;

import com.valvatec.infrared.pdf.enumeration.PdfElementType;

/**
 * One element of a page template: what it is and its box on the page, in mm from the page's
 * top-left corner.
 */
public class PdfElement {

    private final PdfElementType pdfElementType;
    private final float marginLeft;
    private final float marginTop;
    private final float width;
    private final float height;

    public PdfElement(PdfElementType pdfElementType, float marginLeft, float marginTop, float width, float height) {
        this.pdfElementType = pdfElementType;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.width = width;
        this.height = height;
    }

    public PdfElementType getPdfElementType() {
        return pdfElementType;
    }

    public float getMarginLeft() {
        return marginLeft;
    }

    public float getMarginTop() {
        return marginTop;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
