// Stand-in for the iText 5 class com.itextpdf.text.DocumentException; the PDF work is done by OpenPDF.
package com.itextpdf.text;

/**
 * Checked exception thrown when a document, element or table cannot be built. OpenPDF throws
 * unchecked exceptions; the stand-ins turn them into this one.
 */
public class DocumentException extends Exception {

    public DocumentException(String message) {
        super(message);
    }

    public DocumentException(Exception cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
