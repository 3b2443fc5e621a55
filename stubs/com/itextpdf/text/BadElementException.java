// Stand-in for the iText 5 class com.itextpdf.text.BadElementException; the PDF work is done by OpenPDF.
package com.itextpdf.text;

/**
 * Thrown when an element, most often an image, cannot be made from its input.
 */
public class BadElementException extends DocumentException {

    public BadElementException(Exception cause) {
        super(cause);
    }
}
