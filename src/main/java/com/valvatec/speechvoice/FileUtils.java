package com.valvatec.speechvoice;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the voice module.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * Copies the asset {@code assetName} byte for byte to {@code destDir/destName}, creating the
     * folder and replacing an existing file. Returns false when the asset cannot be read or the
     * file written.
     */
    public static boolean copyFileFromAssets(Context context, String assetName, String destDir, String destName) {
        if (context == null || assetName == null || destDir == null || destName == null) {
            return false;
        }
        File dir = new File(destDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File dest = new File(dir, destName);
        File tmp = new File(dir, destName + ".tmp");
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            tmp.delete();
            return false;
        }
        if (dest.exists()) {
            dest.delete();
        }
        return tmp.renameTo(dest);
    }
}
