package com.valvatec.capp.utils.t664;

/**
 * Number/byte conversions of the T664 trailer. The {@code order} argument is 0 for little-endian
 * (lowest byte first) and 1 for big-endian; the one-argument forms are little-endian.
 */
public class ConvertUtils {

    private ConvertUtils() {
    }

    /** A 32-bit int from the first four bytes. */
    public static int byteArray2Int(byte[] bytes, int order) {
        int b0 = bytes[0] & 0xFF;
        int b1 = bytes[1] & 0xFF;
        int b2 = bytes[2] & 0xFF;
        int b3 = bytes[3] & 0xFF;
        if (order == 1) {
            return (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
        return (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
    }

    /** A 16-bit short from the first two bytes. */
    public static short byteArray2Short(byte[] bytes, int order) {
        int b0 = bytes[0] & 0xFF;
        int b1 = bytes[1] & 0xFF;
        return (short) (order == 1 ? (b0 << 8) | b1 : (b1 << 8) | b0);
    }

    /** Little-endian shorts of {@code src} into {@code dst}, as many as both hold. */
    public static void byteArray2ShortArray(byte[] src, short[] dst) {
        int n = Math.min(src.length / 2, dst.length);
        for (int i = 0; i < n; i++) {
            dst[i] = (short) ((src[2 * i] & 0xFF) | (src[2 * i + 1] << 8));
        }
    }

    /** A little-endian IEEE 754 float from the first four bytes. */
    public static float bytesToFloat(byte[] bytes) {
        return Float.intBitsToFloat(byteArray2Int(bytes, 0));
    }

    /** A little-endian IEEE 754 double from the first eight bytes. */
    public static double bytesToDouble(byte[] bytes) {
        long bits = 0;
        for (int i = 7; i >= 0; i--) {
            bits = (bits << 8) | (bytes[i] & 0xFF);
        }
        return Double.longBitsToDouble(bits);
    }

    public static byte[] short2ByteArray(short value, int order) {
        byte low = (byte) value;
        byte high = (byte) (value >> 8);
        return order == 1 ? new byte[]{high, low} : new byte[]{low, high};
    }

    public static byte[] short2ByteArray(short value) {
        return short2ByteArray(value, 0);
    }

    public static byte[] int2ByteArray(int value, int order) {
        byte[] le = {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
        return order == 1 ? new byte[]{le[3], le[2], le[1], le[0]} : le;
    }

    public static byte[] float2ByteArray(float value, int order) {
        return int2ByteArray(Float.floatToIntBits(value), order);
    }

    /** Eight bytes, little-endian. */
    public static byte[] double2ByteArray(double value) {
        long bits = Double.doubleToLongBits(value);
        byte[] out = new byte[8];
        for (int i = 0; i < 8; i++) {
            out[i] = (byte) (bits >> (8 * i));
        }
        return out;
    }
}
