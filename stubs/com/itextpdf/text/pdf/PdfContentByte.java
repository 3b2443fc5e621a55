// Stand-in for the iText 5 class com.itextpdf.text.pdf.PdfContentByte; the PDF work is done by OpenPDF.
package com.itextpdf.text.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;

/**
 * The direct content of the current page: lines and images in points from the lower-left corner.
 */
public class PdfContentByte {

    private final com.lowagie.text.pdf.PdfContentByte content;

    PdfContentByte(com.lowagie.text.pdf.PdfContentByte content) {
        this.content = content;
    }

    /**
     * A transparent or null colour strokes in black.
     */
    public void setColorStroke(BaseColor color) {
        java.awt.Color awtColor = color == null ? null : color.openPdf();
        content.setColorStroke(awtColor == null ? java.awt.Color.BLACK : awtColor);
    }

    public void setLineWidth(float width) {
        content.setLineWidth(width);
    }

    public void moveTo(float x, float y) {
        content.moveTo(x, y);
    }

    public void lineTo(float x, float y) {
        content.lineTo(x, y);
    }

    public void stroke() {
        content.stroke();
    }

    /**
     * Draws the image at its absolute position and scale.
     */
    public void addImage(Image image) throws DocumentException {
        try {
            content.addImage(image.openPdf());
        } catch (RuntimeException e) {
            throw new DocumentException(e);
        }
    }

    public com.lowagie.text.pdf.PdfContentByte openPdf() {
        return content;
    }
}
