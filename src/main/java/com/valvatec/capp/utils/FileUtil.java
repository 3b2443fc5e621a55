package com.valvatec.capp.utils;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers: names and sizes of files, deleting and writing files, and reading colour
 * palettes.
 *
 * <p>Palette format (res/raw palettes and {@code <root>/Custom/palette.raw}): 256 colours, each
 * a 4-byte little-endian int 0xAARRGGBB (bytes B, G, R, A), so 1024 bytes. A 768-byte file of
 * plain R, G, B triplets is read too. The colours come back opaque, index 0 for the coldest grey
 * level and 255 for the hottest.
 */
public class FileUtil {

    /** Number of colours in a palette. */
    public static final int PALETTE_SIZE = 256;

    private FileUtil() {
    }

    /** The last path segment: "/a/b/IRI_1.jpg" gives "IRI_1.jpg". */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /** The last path segment without its extension: "/a/b/IRI_1.jpg" gives "IRI_1". */
    public static String getFileNameWithoutExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Size in bytes of the file, or 0 when there is no such file. */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0L;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0L;
    }

    /** True when a file or folder exists at the path. */
    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes the file, or the folder with everything in it. Returns true when nothing is left
     * at the path afterwards.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        deleteRecursively(file);
        return !file.exists();
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Writes the bytes to the file, replacing it; missing parent folders are created. Returns
     * false when writing fails.
     */
    public static boolean saveBytes2File(String path, byte[] data) {
        if (path == null || data == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Reads a palette from a file (see the class comment). Null when it cannot be read. */
    public static int[] palette2Array(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            return bytes2Palette(ByteUtils.inputStream2Byte(in));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Reads a palette from a raw resource (see the class comment). Null when it cannot be read. */
    public static int[] palette2Array(Context context, int rawResId) {
        try (InputStream in = context.getResources().openRawResource(rawResId)) {
            return bytes2Palette(ByteUtils.inputStream2Byte(in));
        } catch (IOException | Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Decodes palette bytes: 768 bytes of R,G,B or 4-byte little-endian colours. */
    static int[] bytes2Palette(byte[] bytes) {
        if (bytes == null || bytes.length < 3) {
            return null;
        }
        if (bytes.length == PALETTE_SIZE * 3) {
            int[] colors = new int[PALETTE_SIZE];
            for (int i = 0; i < PALETTE_SIZE; i++) {
                colors[i] = 0xFF000000 | ((bytes[3 * i] & 0xFF) << 16)
                        | ((bytes[3 * i + 1] & 0xFF) << 8) | (bytes[3 * i + 2] & 0xFF);
            }
            return colors;
        }
        int count = bytes.length / 4;
        if (count == 0) {
            return null;
        }
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            colors[i] = 0xFF000000 | (bytes[4 * i] & 0xFF) | ((bytes[4 * i + 1] & 0xFF) << 8)
                    | ((bytes[4 * i + 2] & 0xFF) << 16);
        }
        return colors;
    }
}
