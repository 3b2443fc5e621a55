package com.valvatec.infrared.pdf.core;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.valvatec.infrared.pdf.entity.PdfElement;
import com.valvatec.infrared.pdf.enumeration.PdfElementType;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a page template: an XML file whose {@code <element>} tags each give a
 * {@link PdfElementType} code ({@code type}) and a box in mm from the page's top-left corner
 * ({@code marginLeft}, {@code marginTop}, {@code width}, {@code height}). Other tags and
 * attributes (such as {@code name}) are ignored.
 */
public class PdfElementParser {

    private static final String TAG = "PdfElementParser";
    private static final String TAG_ELEMENT = "element";

    private final Context mContext;

    public PdfElementParser(Context context) {
        mContext = context;
    }

    /**
     * Parses a template into its elements, in file order.
     *
     * @param path       asset name (e.g. "pdf_template/pdf_A4_1.xml") or file path
     * @param fromAssets true to open the path from the app's assets, false to open it as a file
     * @return the elements; empty (never null) when the template is missing or malformed
     */
    public List<PdfElement> parse(String path, boolean fromAssets) {
        List<PdfElement> elements = new ArrayList<>();
        InputStream in = null;
        try {
            in = fromAssets ? mContext.getAssets().open(path) : new FileInputStream(path);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && TAG_ELEMENT.equals(parser.getName())) {
                    PdfElement element = readElement(parser);
                    if (element != null) {
                        elements.add(element);
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read template " + path, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return elements;
    }

    private PdfElement readElement(XmlPullParser parser) {
        String type = parser.getAttributeValue(null, "type");
        if (type == null) {
            Log.w(TAG, "element without type at line " + parser.getLineNumber());
            return null;
        }
        try {
            PdfElementType elementType = PdfElementType.getPdfElementType(Integer.parseInt(type.trim()));
            return new PdfElement(elementType,
                    readMm(parser, "marginLeft"),
                    readMm(parser, "marginTop"),
                    readMm(parser, "width"),
                    readMm(parser, "height"));
        } catch (NumberFormatException e) {
            Log.w(TAG, "bad number at line " + parser.getLineNumber(), e);
            return null;
        }
    }

    private static float readMm(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? 0f : Float.parseFloat(value.trim());
    }
}
