// Stand-in for the iText 5 class com.itextpdf.text.Font; the PDF work is done by OpenPDF.
package com.itextpdf.text;

import com.itextpdf.text.pdf.BaseFont;

/**
 * A font: base font, size in points, style and colour. Phrases keep a reference to it, as in
 * iText, so later changes apply to text not yet written out.
 */
public class Font {

    public static final int NORMAL = com.lowagie.text.Font.NORMAL;

    public static final int BOLD = com.lowagie.text.Font.BOLD;

    private final com.lowagie.text.Font font;

    /**
     * A null base font falls back to Helvetica.
     */
    public Font(BaseFont baseFont, float size, int style, BaseColor color) {
        java.awt.Color awtColor = color == null ? null : color.openPdf();
        if (baseFont != null) {
            font = new com.lowagie.text.Font(baseFont.openPdf(), size, style, awtColor);
        } else {
            font = new com.lowagie.text.Font(com.lowagie.text.Font.HELVETICA, size, style, awtColor);
        }
    }

    public void setSize(float size) {
        font.setSize(size);
    }

    public float getSize() {
        return font.getSize();
    }

    public void setStyle(int style) {
        font.setStyle(style);
    }

    public void setColor(BaseColor color) {
        font.setColor(color == null ? null : color.openPdf());
    }

    public com.lowagie.text.Font openPdf() {
        return font;
    }
}
