package com.valvatec.capp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Conversions between date strings and milliseconds, and the "HH:mm:ss" labels of recording and
 * playback times.
 */
public class GuideDateUtils {

    private GuideDateUtils() {
    }

    /**
     * Parses a date string with the given pattern. Returns the epoch milliseconds, or 0 when the
     * string is empty or does not match.
     */
    public static long stringToLong(String date, String pattern) {
        if (date == null || date.trim().isEmpty() || pattern == null) {
            return 0L;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            return format.parse(date.trim()).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /**
     * Formats an elapsed time as "HH:mm:ss" (hours are not limited to 24). Negative values count
     * as 0. For example 65000 gives "00:01:05".
     */
    public static String guideMillisecondsToString(long milliseconds) {
        long totalSeconds = Math.max(0L, milliseconds) / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }
}
