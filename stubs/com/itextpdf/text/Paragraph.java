// Stand-in for the iText 5 class com.itextpdf.text.Paragraph; the PDF work is done by OpenPDF.
package com.itextpdf.text;

/**
 * A phrase laid out as a paragraph: leading, alignment and spacing before it.
 */
public class Paragraph extends Phrase {

    private final com.lowagie.text.Paragraph paragraph;

    public Paragraph(float leading) {
        this(new com.lowagie.text.Paragraph(leading));
    }

    /**
     * The paragraph takes the chunk's font (the default font for a plain Chunk).
     */
    public Paragraph(float leading, Chunk chunk) {
        this(new com.lowagie.text.Paragraph(leading, (com.lowagie.text.Chunk) chunk.openPdf()));
    }

    private Paragraph(com.lowagie.text.Paragraph paragraph) {
        super(paragraph);
        this.paragraph = paragraph;
    }

    public boolean add(Element element) {
        return paragraph.add(element.openPdf());
    }

    public void setAlignment(int alignment) {
        paragraph.setAlignment(alignment);
    }

    public void setSpacingBefore(float spacing) {
        paragraph.setSpacingBefore(spacing);
    }

    /**
     * Sets the font used for text added later; text already in the paragraph keeps its font.
     */
    public void setFont(Font font) {
        if (font != null) {
            paragraph.setFont(font.openPdf());
        }
    }

    @Override
    public com.lowagie.text.Paragraph openPdf() {
        return paragraph;
    }
}
