// Stand-in for the iText 5 class com.itextpdf.text.pdf.PdfPCell; the PDF work is done by OpenPDF.
package com.itextpdf.text.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;

/**
 * One cell of a PdfPTable, holding a phrase or an image.
 */
public class PdfPCell {

    private final com.lowagie.text.pdf.PdfPCell cell;

    public PdfPCell(Phrase phrase) {
        cell = new com.lowagie.text.pdf.PdfPCell(phrase.openPdf());
    }

    /**
     * The image is scaled down to fit the cell (less its padding).
     */
    public PdfPCell(Image image) {
        cell = new com.lowagie.text.pdf.PdfPCell(image.openPdf(), true);
    }

    public void setFixedHeight(float fixedHeight) {
        cell.setFixedHeight(fixedHeight);
    }

    public void setUseAscender(boolean useAscender) {
        cell.setUseAscender(useAscender);
    }

    public void setUseDescender(boolean useDescender) {
        cell.setUseDescender(useDescender);
    }

    public void setVerticalAlignment(int verticalAlignment) {
        cell.setVerticalAlignment(verticalAlignment);
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        cell.setHorizontalAlignment(horizontalAlignment);
    }

    /**
     * A transparent colour leaves the cell unfilled.
     */
    public void setBackgroundColor(BaseColor color) {
        cell.setBackgroundColor(color == null ? null : color.openPdf());
    }

    public void setBorderWidth(float borderWidth) {
        cell.setBorderWidth(borderWidth);
    }

    public void setBorderColor(BaseColor color) {
        cell.setBorderColor(color == null ? null : color.openPdf());
    }

    public void setPaddingLeft(float paddingLeft) {
        cell.setPaddingLeft(paddingLeft);
    }

    public void setPaddingTop(float paddingTop) {
        cell.setPaddingTop(paddingTop);
    }

    public void setPadding(float padding) {
        cell.setPadding(padding);
    }

    /**
     * Hides the sides in the mask (1 top, 2 bottom, 4 left, 8 right).
     */
    public void disableBorderSide(int side) {
        cell.disableBorderSide(side);
    }

    public void setNoWrap(boolean noWrap) {
        cell.setNoWrap(noWrap);
    }

    com.lowagie.text.pdf.PdfPCell openPdf() {
        return cell;
    }
}
