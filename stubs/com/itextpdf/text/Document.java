// Stand-in for the iText 5 class com.itextpdf.text.Document; the PDF work is done by OpenPDF.
package com.itextpdf.text;

/**
 * A PDF document of one page size and fixed margins; a writer must be attached before open().
 */
public class Document {

    private final com.lowagie.text.Document document;

    public Document(Rectangle pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
        document = new com.lowagie.text.Document(pageSize.openPdf(), marginLeft, marginRight, marginTop, marginBottom);
    }

    public void open() {
        document.open();
    }

    /**
     * Closes the document and its writer, which finishes the file.
     */
    public void close() {
        document.close();
    }

    /**
     * Starts a new page; false when the current page is still empty (no page is added then).
     */
    public boolean newPage() {
        return document.newPage();
    }

    public com.lowagie.text.Document openPdf() {
        return document;
    }
}
