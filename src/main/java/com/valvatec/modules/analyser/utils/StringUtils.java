package com.valvatec.modules.analyser.utils;

/**
 * String helpers of the analyser module, mainly for analyser titles such as "P1", "L2", "R3".
 */
public class StringUtils {

    private StringUtils() {
    }

    /** True when the string is neither null nor "". */
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * The number after the first character of a title: "P12" gives 12. Returns 0 when the rest
     * is not a whole number.
     */
    public static int stripFirstChar(String title) {
        if (title == null || title.length() < 2) {
            return 0;
        }
        try {
            return Integer.parseInt(title.substring(1).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
