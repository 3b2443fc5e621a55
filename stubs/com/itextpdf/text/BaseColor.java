// Stand-in for the iText 5 class com.itextpdf.text.BaseColor; the PDF work is done by OpenPDF.
package com.itextpdf.text;

/**
 * A colour given as one packed ARGB int (the Android form). OpenPDF takes java.awt.Color.
 */
public class BaseColor {

    public static final BaseColor BLACK = new BaseColor(0xFF000000);

    private final int argb;

    public BaseColor(int argb) {
        this.argb = argb;
    }

    /**
     * The OpenPDF colour, or null for a fully transparent colour (which then paints nothing).
     */
    public java.awt.Color openPdf() {
        if ((argb >>> 24) == 0) {
            return null;
        }
        return new java.awt.Color(argb, true);
    }
}
