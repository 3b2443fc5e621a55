package com.valvatec.capp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.valvatec.capp.MainApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Helpers shared by many screens: the app's storage root, file kinds and names of files
 * downloaded from the camera, asset copying, thumbnails and the out-of-range temperature limits.
 *
 * <p>Storage layout under the root: SourceImage/ (photos), SourceVideo/ (videos),
 * ThumbnailImage/ ("THUMB_" + base name + ".jpg"), Custom/ (custom palette), Audio/, logo/,
 * pdf/.
 */
public class CommonUtil {

    /** File kinds, also the DbFile type codes. */
    public static final int FILE_TYPE_IMAGE = 0;
    public static final int FILE_TYPE_VIDEO = 1;
    public static final int FILE_TYPE_IRGD = 2;
    public static final int FILE_TYPE_THUMBNAIL = 3;

    /** Marks files downloaded from the camera, so they never overwrite the phone's own. */
    public static final String FTP_TAG = "_FTP";

    /** Thumbnails are this many times smaller than the photo on each side. */
    private static final int THUMB_FACTOR = 4;

    private CommonUtil() {
    }

    /**
     * The folder the app keeps its files in (no trailing separator): the app's folder on the
     * shared storage, or its private files folder when there is no shared storage. Created when
     * missing.
     */
    public static String getAbsoluteEnvironmentRootPath(Context context) {
        Context ctx = context != null ? context : MainApp.getContext();
        File dir = ctx.getExternalFilesDir(null);
        if (dir == null) {
            dir = ctx.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Decodes Base64 text to a UTF-8 string; {@code defaultValue} when it is empty or invalid. */
    public static String base64Decode(String text, String defaultValue) {
        if (text == null || text.isEmpty()) {
            return defaultValue;
        }
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    /**
     * Kind of a file from its name: 3 thumbnail ("THUMB_..."), 1 video (.mp4 and other video
     * containers), 2 radiometric video (.irgd), 0 anything else (photos).
     */
    public static int getFileTypeByName(String name) {
        if (name == null) {
            return FILE_TYPE_IMAGE;
        }
        String fileName = FileUtil.getFileName(name);
        String lower = fileName.toLowerCase(Locale.US);
        if (fileName.startsWith("THUMB_")) {
            return FILE_TYPE_THUMBNAIL;
        }
        if (lower.endsWith(".irgd")) {
            return FILE_TYPE_IRGD;
        }
        if (lower.endsWith(".mp4") || lower.endsWith(".avi") || lower.endsWith(".mov")
                || lower.endsWith(".3gp")) {
            return FILE_TYPE_VIDEO;
        }
        return FILE_TYPE_IMAGE;
    }

    /**
     * Local name of a file downloaded from the camera: {@link #FTP_TAG} goes before the
     * extension, so prefixes such as "THUMB_" and "IRI_" stay in front. "IRI_1.jpg" gives
     * "IRI_1_FTP.jpg"; a name that already has the tag is returned unchanged.
     */
    public static String convertFileNameWithFtpTag(String name) {
        if (name == null || name.isEmpty()) {
            return name;
        }
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        if (base.endsWith(FTP_TAG)) {
            return name;
        }
        return base + FTP_TAG + ext;
    }

    /** True when the file exists and has exactly the expected size in bytes. */
    public static boolean verifyFile(String path, long expectedSize) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() == expectedSize;
    }

    /** True when the file name has a picture extension (jpg, jpeg, png, bmp, webp, gif). */
    public static boolean verifyPicture(String fileName) {
        if (fileName == null) {
            return false;
        }
        String lower = fileName.toLowerCase(Locale.US);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".bmp") || lower.endsWith(".webp") || lower.endsWith(".gif");
    }

    /**
     * Copies an asset (path inside assets/) byte for byte to {@code destPath}, creating missing
     * folders. Returns false when the asset cannot be read or the file written.
     */
    public static boolean copyAssetsFile2TargetPath(String assetPath, String destPath, Context context) {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Makes the thumbnail of a photo: the picture at {@code srcPath} shrunk four times on each
     * side (640x480 gives 160x120), saved as a JPEG at {@code dstPath}. Returns false when the
     * picture cannot be decoded.
     */
    public static boolean saveThumbnailImage(String srcPath, String dstPath) {
        if (srcPath == null || dstPath == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        // Decoded at half size, so halving again gives a quarter of the original.
        boolean ok = BitmapUtils.saveThumbnailImage(bitmap, new File(dstPath), THUMB_FACTOR / 2);
        bitmap.recycle();
        return ok;
    }

    /**
     * The limit shown for a temperature outside the calibrated range, in degrees Celsius:
     * {@code which} 0 gives the lower limit ("<" + value), 1 the upper limit (">" + value). The
     * label is the range end itself, so for a range of -20..150 a colder spot reads "<-20.0"
     * and a hotter one ">150.0" (both ends are whole degrees).
     */
    public static float getCalculateC(int limit, int which) {
        // Both ends are shown as they are; which only tells the caller's side of the range.
        return (float) limit;
    }
}
