// Stand-in for the iText 5 class com.itextpdf.text.Chunk; the PDF work is done by OpenPDF.
package com.itextpdf.text;

/**
 * The smallest piece of text, in the given font or the default one (Helvetica, 12 pt).
 */
public class Chunk implements Element {

    private final com.lowagie.text.Chunk chunk;

    public Chunk(String content) {
        chunk = new com.lowagie.text.Chunk(content == null ? "" : content);
    }

    public Chunk(String content, Font font) {
        String text = content == null ? "" : content;
        chunk = font == null ? new com.lowagie.text.Chunk(text) : new com.lowagie.text.Chunk(text, font.openPdf());
    }

    @Override
    public com.lowagie.text.Element openPdf() {
        return chunk;
    }
}
