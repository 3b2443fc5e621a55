// Stand-in for the iText 5 class com.itextpdf.text.pdf.PdfPTable; the PDF work is done by OpenPDF.
package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;

/**
 * A table of cells filled row by row, written at an absolute position.
 */
public class PdfPTable {

    private final com.lowagie.text.pdf.PdfPTable table;

    public PdfPTable(int numColumns) {
        table = new com.lowagie.text.pdf.PdfPTable(numColumns);
    }

    public void setTotalWidth(float totalWidth) {
        table.setTotalWidth(totalWidth);
    }

    public float getTotalWidth() {
        return table.getTotalWidth();
    }

    public void setLockedWidth(boolean lockedWidth) {
        table.setLockedWidth(lockedWidth);
    }

    /**
     * Relative column widths; their number must equal the number of columns.
     */
    public void setWidths(float[] relativeWidths) throws DocumentException {
        try {
            table.setWidths(relativeWidths);
        } catch (RuntimeException e) {
            throw new DocumentException(e);
        }
    }

    public void addCell(PdfPCell cell) {
        table.addCell(cell.openPdf());
    }

    /**
     * Writes rows rowStart..rowEnd-1 (rowEnd -1 = to the last row) with the table's top-left corner
     * at (xPos, yPos) in points; returns the y below the last row written.
     */
    public float writeSelectedRows(int rowStart, int rowEnd, float xPos, float yPos, PdfContentByte canvas) {
        return table.writeSelectedRows(rowStart, rowEnd, xPos, yPos, canvas.openPdf());
    }
}
