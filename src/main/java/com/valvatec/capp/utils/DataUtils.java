package com.valvatec.capp.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.valvatec.capp.db.DbFile;
import com.valvatec.capp.db.dbhelper.FileHelper;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.guidejui.GuideJNI;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the file table in step with the storage folders: counts the photos, videos and
 * thumbnails on disk, and refills the table from the folders (making missing thumbnails on the
 * way).
 */
public class DataUtils {

    /** Capture time inside a file name, e.g. IRI_20220322_145855. */
    private static final Pattern NAME_TIME = Pattern.compile("(\\d{8})_(\\d{6})");

    private DataUtils() {
    }

    private static File dir(Context context, String name) {
        return new File(CommonUtil.getAbsoluteEnvironmentRootPath(context), name);
    }

    /** True for a non-empty photo (type 0) or video (type 1) file the table should list. */
    private static boolean isMediaFile(File file, int type) {
        if (!file.isFile() || file.length() <= 0) {
            return false;
        }
        int kind = CommonUtil.getFileTypeByName(file.getName());
        if (type == 0) {
            return kind == CommonUtil.FILE_TYPE_IMAGE && CommonUtil.verifyPicture(file.getName());
        }
        return kind == CommonUtil.FILE_TYPE_VIDEO || kind == CommonUtil.FILE_TYPE_IRGD;
    }

    private static File[] listMedia(Context context, int type) {
        File folder = dir(context, type == 0 ? SdCardUtils.DIR_IMAGE : SdCardUtils.DIR_VIDEO);
        File[] files = folder.listFiles(file -> isMediaFile(file, type));
        return files != null ? files : new File[0];
    }

    /** Number of thumbnail files in the thumbnail folder. */
    public static int getThumbnailImageCount(Context context) {
        File[] files = dir(context, SdCardUtils.DIR_THUMBNAIL).listFiles(File::isFile);
        return files != null ? files.length : 0;
    }

    /** Number of photo and video files that the file table should hold. */
    public static int getLocalFileCount(Context context) {
        return listMedia(context, 0).length + listMedia(context, 1).length;
    }

    /**
     * Adds a row to the file table for every photo (type 0) or video (type 1) in its folder, and
     * writes the thumbnail of any that has none. Call after clearing the table.
     */
    public static void refreshDat2DbByType(Context context, int type) {
        for (File file : listMedia(context, type)) {
            String path = file.getAbsolutePath();
            DbFile dbFile = new DbFile();
            dbFile.setPath(path);
            dbFile.setType(type == 0 ? CommonUtil.FILE_TYPE_IMAGE : CommonUtil.getFileTypeByName(file.getName()));
            dbFile.setStorage_type(0);
            dbFile.setStar(0);
            dbFile.setDate(getFileTime(file));
            double latitude = 0d;
            double longtitude = 0d;
            if (type == 0) {
                T664IrParams params = readT664(path);
                if (params != null) {
                    latitude = params.latitude;
                    longtitude = params.longtitude;
                }
            }
            dbFile.setLatitude(latitude);
            dbFile.setLongtitude(longtitude);
            FileHelper.getInstance().insertFile(dbFile);
            makeThumbnailIfMissing(context, file, dbFile.getType());
        }
    }

    private static T664IrParams readT664(String path) {
        try {
            return T664IrParamsUtils.getInstance().openFile(path);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The capture time from the file name, or the file's modification time. */
    private static long getFileTime(File file) {
        Matcher matcher = NAME_TIME.matcher(file.getName());
        if (matcher.find()) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                return format.parse(matcher.group(1) + matcher.group(2)).getTime();
            } catch (ParseException ignored) {
                // fall back to the file time
            }
        }
        return file.lastModified();
    }

    private static void makeThumbnailIfMissing(Context context, File file, int kind) {
        String thumbPath = SdCardUtils.getGuideFileThumbnallPathByFilepath(context, file.getAbsolutePath(),
                SdCardUtils.STORAGE_INTERNAL);
        if (new File(thumbPath).exists()) {
            return;
        }
        if (kind == CommonUtil.FILE_TYPE_IMAGE) {
            CommonUtil.saveThumbnailImage(file.getAbsolutePath(), thumbPath);
        } else if (kind == CommonUtil.FILE_TYPE_VIDEO) {
            Bitmap bitmap = VideoUtils.createVideoThumbnail(file.getAbsolutePath());
            if (bitmap != null) {
                BitmapUtils.saveThumbnailImage(bitmap, new File(thumbPath), 4);
                bitmap.recycle();
            }
        } else if (kind == CommonUtil.FILE_TYPE_IRGD) {
            GuideJNI guideJNI = new GuideJNI();
            if (guideJNI.openRecord(file.getAbsolutePath()) > 0) {
                Bitmap bitmap = VideoUtils.downloadIrgdVideoThumbnail(guideJNI);
                if (bitmap != null) {
                    BitmapUtils.saveThumbnailImage(bitmap, new File(thumbPath), 2);
                    bitmap.recycle();
                }
                guideJNI.closeRecord();
            }
        }
    }
}
