package com.valvatec.infrared.pdf.utils;

/**
 * String checks of the PDF report module.
 */
public class StringUtils {

    private StringUtils() {
    }

    /** True when the text is null or has no characters. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
