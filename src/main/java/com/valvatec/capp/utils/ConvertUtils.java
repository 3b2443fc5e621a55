package com.valvatec.capp.utils;

/**
 * Conversions between byte arrays and numbers for the camera's frame data.
 */
public class ConvertUtils {

    /** Byte order argument: least significant byte first (the frame and file data). */
    public static final int LITTLE_ENDIAN = 0;

    /** Byte order argument: most significant byte first. */
    public static final int BIG_ENDIAN = 1;

    private ConvertUtils() {
    }

    /**
     * Reads a 32-bit int from the first four bytes. {@code order} is {@link #LITTLE_ENDIAN} (0)
     * or {@link #BIG_ENDIAN} (1). For example {0x01,0x00,0x00,0x00} is 1 in little-endian order.
     */
    public static int byteArray2Int(byte[] bytes, int order) {
        int b0 = bytes[0] & 0xFF;
        int b1 = bytes[1] & 0xFF;
        int b2 = bytes[2] & 0xFF;
        int b3 = bytes[3] & 0xFF;
        if (order == BIG_ENDIAN) {
            return (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
        return (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
    }

    /**
     * Writes the shorts into {@code dst} two bytes each, little-endian (low byte first). Stops at
     * the shorter of the two arrays.
     */
    public static void shortArray2ByteArray(short[] src, byte[] dst) {
        int count = Math.min(src.length, dst.length / 2);
        for (int i = 0; i < count; i++) {
            dst[2 * i] = (byte) (src[i] & 0xFF);
            dst[2 * i + 1] = (byte) ((src[i] >> 8) & 0xFF);
        }
    }
}
