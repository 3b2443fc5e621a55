// Stand-in for the iText 5 interface com.itextpdf.text.Element; the PDF work is done by OpenPDF.
package com.itextpdf.text;

/**
 * A piece of document content that can be placed in a paragraph or a column. The alignment
 * constants have the same values as in OpenPDF, so they are handed on unchanged.
 */
public interface Element {

    int ALIGN_LEFT = 0;

    int ALIGN_CENTER = 1;

    int ALIGN_MIDDLE = 5;

    /**
     * The OpenPDF element this one hands its work to.
     */
    com.lowagie.text.Element openPdf();
}
