// Stand-in for the iText 5 class com.itextpdf.text.Phrase; the PDF work is done by OpenPDF.
package com.itextpdf.text;

/**
 * A run of text in one font. A null string gives an empty phrase.
 */
public class Phrase implements Element {

    private final com.lowagie.text.Phrase phrase;

    public Phrase(String string, Font font) {
        String text = string == null ? "" : string;
        phrase = font == null ? new com.lowagie.text.Phrase(text) : new com.lowagie.text.Phrase(text, font.openPdf());
    }

    /**
     * Used by Paragraph, which hands on to an OpenPDF paragraph.
     */
    Phrase(com.lowagie.text.Phrase phrase) {
        this.phrase = phrase;
    }

    @Override
    public com.lowagie.text.Phrase openPdf() {
        return phrase;
    }
}
