// Stand-in for the iText 5 class com.itextpdf.text.Image; the PDF work is done by OpenPDF.
package com.itextpdf.text;

import java.io.IOException;

/**
 * A raster image (JPEG, PNG, GIF, BMP, ...) read from a file or from bytes.
 */
public class Image {

    /**
     * Alignment flag: the image is drawn under the text.
     */
    public static final int UNDERLYING = com.lowagie.text.Image.UNDERLYING;

    private final com.lowagie.text.Image image;

    private Image(com.lowagie.text.Image image) {
        this.image = image;
    }

    /**
     * Reads an image file. A missing or unreadable file throws IOException, a file that is not an
     * image of a known kind throws IOException or BadElementException.
     */
    public static Image getInstance(String filename) throws BadElementException, IOException {
        try {
            return new Image(com.lowagie.text.Image.getInstance(filename));
        } catch (RuntimeException e) {
            throw new BadElementException(e);
        }
    }

    public static Image getInstance(byte[] imgb) throws BadElementException, IOException {
        try {
            return new Image(com.lowagie.text.Image.getInstance(imgb));
        } catch (RuntimeException e) {
            throw new BadElementException(e);
        }
    }

    /**
     * Rotation counter-clockwise, in degrees.
     */
    public void setRotationDegrees(float degrees) {
        image.setRotationDegrees(degrees);
    }

    public void setAlignment(int alignment) {
        image.setAlignment(alignment);
    }

    /**
     * Lower-left corner in points, from the page's lower-left corner.
     */
    public void setAbsolutePosition(float absoluteX, float absoluteY) {
        image.setAbsolutePosition(absoluteX, absoluteY);
    }

    /**
     * Scales the image to fit the box, keeping its aspect ratio.
     */
    public void scaleToFit(float fitWidth, float fitHeight) {
        image.scaleToFit(fitWidth, fitHeight);
    }

    public com.lowagie.text.Image openPdf() {
        return image;
    }
}
