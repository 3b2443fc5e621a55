// Stand-in for the iText 5 class com.itextpdf.text.pdf.PdfWriter; the PDF work is done by OpenPDF.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.OutputStream;

/**
 * Writes a document into a stream as PDF.
 */
public class PdfWriter {

    private final com.lowagie.text.pdf.PdfWriter writer;

    private PdfWriter(com.lowagie.text.pdf.PdfWriter writer) {
        this.writer = writer;
    }

    /**
     * Attaches a writer to the document; must be called before the document is opened.
     */
    public static PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
        try {
            return new PdfWriter(com.lowagie.text.pdf.PdfWriter.getInstance(document.openPdf(), os));
        } catch (RuntimeException e) {
            throw new DocumentException(e);
        }
    }

    /**
     * The content of the current page, above the text layer.
     */
    public PdfContentByte getDirectContent() {
        return new PdfContentByte(writer.getDirectContent());
    }

    /**
     * Closes the writer. Closing the document already closes its writer, so a second close that
     * fails on the finished stream is ignored.
     */
    public void close() {
        try {
            writer.close();
        } catch (RuntimeException e) {
            // already closed with the document
        }
    }
}
