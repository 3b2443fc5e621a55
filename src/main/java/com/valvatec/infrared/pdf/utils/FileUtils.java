package com.valvatec.infrared.pdf.utils;

import java.io.File;

/**
 * File helpers of the PDF report module.
 */
public class FileUtils {

    private FileUtils() {
    }

    /** The last path segment without its extension: "/a/IRI_1.jpg" gives "IRI_1". */
    public static String getFileNameWithoutExtension(String path) {
        if (path == null) {
            return "";
        }
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        String name = slash >= 0 ? path.substring(slash + 1) : path;
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Creates the folders that will hold the file at {@code filePath} (not the file itself).
     * Returns true when they exist afterwards.
     */
    public static boolean makeDirs(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return false;
        }
        File parent = new File(filePath).getParentFile();
        if (parent == null) {
            return true;
        }
        return parent.isDirectory() || parent.mkdirs();
    }
}
