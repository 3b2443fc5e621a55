package com.valvatec.capp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting used for file names, album dates and the date labels of the image
 * screens.
 */
public class DateUtils {

    /** Pattern of {@link #getDateStamp()}: sorts the same way as the time it stands for. */
    private static final String DATE_STAMP_PATTERN = "yyyyMMddHHmmss";

    private DateUtils() {
    }

    /** The current time as "yyyyMMddHHmmss" (14 characters), e.g. "20220322145855". */
    public static String getDateStamp() {
        return format(System.currentTimeMillis(), DATE_STAMP_PATTERN);
    }

    /** The given time as "yyyy-MM-dd HH:mm:ss": date and time separated by one space. */
    public static String getStringDateStamp(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** The given time as "yyyy-MM-dd". */
    public static String long2YMDString(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * The time part of capture file names, "yyyyMMdd_HHmmss", e.g. 20220322_145855 for
     * 2022-03-22 14:58:55.
     */
    public static String getNormalTimeByDate(long millis) {
        return format(millis, "yyyyMMdd_HHmmss");
    }

    /** Null-safe string equality: two nulls are equal. */
    public static boolean equals(String a, String b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
