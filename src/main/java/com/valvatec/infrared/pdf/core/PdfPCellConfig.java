package com.valvatec.infrared.pdf.core;

import com.itextpdf.text.BaseColor;

/**
 * Look of the cells of one PDF table: horizontal alignment, background, border colour and width.
 * Built with {@link Builder}.
 */
public class PdfPCellConfig {

    private final int cellGravity;
    private final BaseColor cellBgColor;
    private final BaseColor cellBorderColor;
    private final float cellBorderWidth;

    private PdfPCellConfig(Builder builder) {
        cellGravity = builder.cellGravity;
        cellBgColor = builder.cellBgColor;
        cellBorderColor = builder.cellBorderColor;
        cellBorderWidth = builder.cellBorderWidth;
    }

    /**
     * Horizontal alignment of the cell text (an Element.ALIGN_* value).
     */
    public int getCellGravity() {
        return cellGravity;
    }

    public BaseColor getCellBgColor() {
        return cellBgColor;
    }

    public BaseColor getCellBorderColor() {
        return cellBorderColor;
    }

    /**
     * Border width in points.
     */
    public float getCellBorderWidth() {
        return cellBorderWidth;
    }

    /**
     * Builds a config; unset values are centred text, white cells and 0.5 pt black borders.
     */
    public static class Builder {
        private int cellGravity = 1;
        private BaseColor cellBgColor = new BaseColor(0xFFFFFFFF);
        private BaseColor cellBorderColor = BaseColor.BLACK;
        private float cellBorderWidth = 0.5f;

        public Builder setCellGravity(int cellGravity) {
            this.cellGravity = cellGravity;
            return this;
        }

        public Builder setCellBgColor(BaseColor cellBgColor) {
            this.cellBgColor = cellBgColor;
            return this;
        }

        public Builder setCellBorderColor(BaseColor cellBorderColor) {
            this.cellBorderColor = cellBorderColor;
            return this;
        }

        public Builder setCellBorderWidth(float cellBorderWidth) {
            this.cellBorderWidth = cellBorderWidth;
            return this;
        }

        public PdfPCellConfig build() {
            return new PdfPCellConfig(this);
        }
    }
}
