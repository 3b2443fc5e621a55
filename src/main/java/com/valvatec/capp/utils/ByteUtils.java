package com.valvatec.capp.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Byte helpers for the image files: reading a stream fully, little-endian ints and shorts (the
 * byte order of the image trailers and of the Y16 data), and writing bytes to a file.
 */
public class ByteUtils {

    private ByteUtils() {
    }

    /**
     * Reads the stream to its end and returns all its bytes. The stream is not closed. Returns an
     * empty array when reading fails.
     */
    public static byte[] inputStream2Byte(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (inputStream == null) {
            return out.toByteArray();
        }
        byte[] buffer = new byte[8192];
        try {
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /** The first four bytes as a little-endian int: {0x20,0x03,0,0} is 800. */
    public static int bytesToInt(byte[] bytes) {
        return (bytes[0] & 0xFF)
                | ((bytes[1] & 0xFF) << 8)
                | ((bytes[2] & 0xFF) << 16)
                | ((bytes[3] & 0xFF) << 24);
    }

    /**
     * Fills {@code dst} with little-endian shorts read two bytes at a time from {@code src}.
     * Stops at the shorter of the two.
     */
    public static void bytes2Shorts(byte[] src, short[] dst) {
        int count = Math.min(dst.length, src.length / 2);
        for (int i = 0; i < count; i++) {
            dst[i] = (short) ((src[2 * i] & 0xFF) | ((src[2 * i + 1] & 0xFF) << 8));
        }
    }

    /**
     * Writes the bytes to the file at {@code path}, replacing it, and creates missing parent
     * folders. Returns false when it fails.
     */
    public static boolean saveFileFromBytes(byte[] data, String path) {
        if (data == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data);
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
