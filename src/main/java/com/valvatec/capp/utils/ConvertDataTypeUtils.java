package com.valvatec.capp.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Number formatting and rounding for the temperature and distance labels, and a hex dump of byte
 * arrays. Decimal text always uses "." whatever the phone's locale, so it can be parsed back.
 */
public class ConvertDataTypeUtils {

    private ConvertDataTypeUtils() {
    }

    /** The value rounded half-up to one decimal, as text: 36.45 gives "36.5", 20 gives "20.0". */
    public static String float2StrWithOneDecimal(float value) {
        return round(value, 1).toPlainString();
    }

    /** The value rounded half-up to two decimals, as text: 0.125 gives "0.13". */
    public static String float2StrWithTwoDecimal(float value) {
        return round(value, 2).toPlainString();
    }

    /** The value rounded half-up to one decimal ("keep one place after the point"). */
    public static float saveOnPoint(float value) {
        return round(value, 1).floatValue();
    }

    /**
     * The value rounded to one decimal away from zero, so a range end never shrinks when it is
     * shortened for display: 36.41 gives 36.5, -20.01 gives -20.1.
     */
    public static float floatScaleUp(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Float.toString(value)).setScale(1, RoundingMode.UP).floatValue();
    }

    /** Upper-case hex of the bytes separated by spaces, e.g. {0x0A, 0xFF} gives "0A FF". */
    public static String byteArr2HexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format(Locale.US, "%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    private static BigDecimal round(float value, int scale) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return BigDecimal.ZERO.setScale(scale);
        }
        // Float.toString gives the shortest decimal that reads back as this float, so 36.45f
        // rounds as 36.45 and not as 36.4500007...
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP);
    }
}
