// Stand-in for the iText 5 class com.itextpdf.text.pdf.BaseFont; the PDF work is done by OpenPDF.
package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A font program (TrueType here) with its encoding.
 */
public class BaseFont {

    private static final String ASSETS_PREFIX = "assets/";

    private final com.lowagie.text.pdf.BaseFont baseFont;

    private BaseFont(com.lowagie.text.pdf.BaseFont baseFont) {
        this.baseFont = baseFont;
    }

    /**
     * Loads a font by name. As iText does, the name is tried as a file, then as a class-loader
     * resource; in an APK the name "assets/fonts/X.ttf" is such a resource. When neither exists and
     * the name starts with "assets/", the rest is opened from the application's assets.
     *
     * @param name     font file name, e.g. "assets/fonts/STSONG.TTF"
     * @param encoding e.g. "Identity-H"
     * @param embedded whether the font program is embedded
     */
    public static BaseFont createFont(String name, String encoding, boolean embedded) throws DocumentException, IOException {
        try {
            if (new File(name).isFile()) {
                return new BaseFont(com.lowagie.text.pdf.BaseFont.createFont(name, encoding, embedded));
            }
            byte[] bytes = readResource(name);
            if (bytes == null && name.startsWith(ASSETS_PREFIX)) {
                bytes = readAsset(name.substring(ASSETS_PREFIX.length()));
            }
            if (bytes == null) {
                throw new IOException(name + " not found as file, resource or asset.");
            }
            return new BaseFont(com.lowagie.text.pdf.BaseFont.createFont(name, encoding, embedded, false, bytes, null));
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    private static byte[] readResource(String name) throws IOException {
        ClassLoader loader = BaseFont.class.getClassLoader();
        InputStream in = loader == null ? null : loader.getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        return readAll(in);
    }

    private static byte[] readAsset(String assetName) throws IOException {
        android.app.Application app;
        try {
            app = android.app.ActivityThread.currentApplication();
        } catch (Throwable t) {
            return null;
        }
        if (app == null) {
            return null;
        }
        try {
            return readAll(app.getAssets().open(assetName));
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public com.lowagie.text.pdf.BaseFont openPdf() {
        return baseFont;
    }
}
