package com.valvatec.capp.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/**
 * String helpers of the app: emptiness checks, capture file names and the centre temperature
 * label.
 */
public class StringUtils {

    /** Prefix of radiometric photos. */
    public static final String PREFIX_IR_IMAGE = "IRI_";

    /** Prefix of videos recorded from the live view. */
    public static final String PREFIX_IR_VIDEO = "IRI_V";

    /** Relative size of the unit after the number in the centre label. */
    private static final float UNIT_SIZE = 0.6f;

    private StringUtils() {
    }

    /** True when the string is neither null nor "". */
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    /** True when the string is null, "" or only whitespace. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Base name (no extension) of a new capture: "IRI_" + time for a photo (type 0) and
     * "IRI_V" + time for a video (type 1), where time comes from
     * {@link DateUtils#getNormalTimeByDate(long)}.
     */
    public static String createFileName(String time, int type) {
        return (type == 1 ? PREFIX_IR_VIDEO : PREFIX_IR_IMAGE) + time;
    }

    /**
     * The centre temperature label: the number at full size and the unit after it (e.g. "°C")
     * smaller. Text without a digit is returned as it is.
     */
    public static CharSequence setCenterText(String text) {
        if (text == null) {
            return "";
        }
        int lastDigit = -1;
        for (int i = text.length() - 1; i >= 0; i--) {
            if (Character.isDigit(text.charAt(i))) {
                lastDigit = i;
                break;
            }
        }
        if (lastDigit < 0 || lastDigit == text.length() - 1) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new RelativeSizeSpan(UNIT_SIZE), lastDigit + 1, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
