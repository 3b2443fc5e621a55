// Stand-in for the vendor imaging SDK's ByteUtil (the SDK's native library can't be had here).
package com.valvatec.ita.util;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the vendor imaging SDK's ByteUtil (the SDK's native library can't be had here):
 * packs control payloads for the engine. Numbers are little-endian, as the engine reads them.
 */
public class ByteUtil {

    /** 4 bytes, lowest byte first: 7200 gives {0x20, 0x1C, 0, 0}. */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** The IEEE 754 bits of the float, lowest byte first. */
    public static byte[] floatToBytes(float value) {
        return intToBytes(Float.floatToIntBits(value));
    }

    /** The characters as UTF-8 bytes; a trailing "\0" in the string stays in the bytes. */
    public static byte[] stringToBytes(String value) {
        return value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
    }

    /** Reads a little-endian short from the first two bytes (missing bytes count as 0). */
    public static short bytesToShort(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return 0;
        }
        int low = bytes[0] & 0xFF;
        int high = bytes.length > 1 ? bytes[1] & 0xFF : 0;
        return (short) (low | (high << 8));
    }
}
