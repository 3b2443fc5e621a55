// Stand-in for the iText 5 class com.itextpdf.text.Rectangle; the PDF work is done by OpenPDF.
package com.itextpdf.text;

/**
 * A page size in points.
 */
public class Rectangle {

    private final com.lowagie.text.Rectangle rectangle;

    public Rectangle(float width, float height) {
        rectangle = new com.lowagie.text.Rectangle(width, height);
    }

    public float getWidth() {
        return rectangle.getWidth();
    }

    public float getHeight() {
        return rectangle.getHeight();
    }

    public com.lowagie.text.Rectangle openPdf() {
        return rectangle;
    }
}
