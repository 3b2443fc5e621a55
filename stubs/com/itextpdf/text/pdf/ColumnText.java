// Stand-in for the iText 5 class com.itextpdf.text.pdf.ColumnText; the PDF work is done by OpenPDF.
package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Phrase;

/**
 * Lays text out in a rectangular column of the direct content, wrapping lines.
 */
public class ColumnText {

    private final com.lowagie.text.pdf.ColumnText columnText;

    public ColumnText(PdfContentByte canvas) {
        columnText = new com.lowagie.text.pdf.ColumnText(canvas.openPdf());
    }

    /**
     * The column is given by two opposite corners, in points.
     */
    public void setSimpleColumn(float llx, float lly, float urx, float ury) {
        columnText.setSimpleColumn(llx, lly, urx, ury);
    }

    /**
     * Text mode: the phrase is added as plain text. Adding an element afterwards switches to
     * composite mode and drops the text added this way.
     */
    public void addText(Phrase phrase) {
        columnText.addText(phrase.openPdf());
    }

    /**
     * Composite mode: the element keeps its own leading and alignment.
     */
    public void addElement(Element element) {
        columnText.addElement(element.openPdf());
    }

    /**
     * Writes as much of the content as fits in the column.
     */
    public int go() throws DocumentException {
        try {
            return columnText.go();
        } catch (RuntimeException e) {
            throw new DocumentException(e);
        }
    }
}
