package com.valvatec.capp.utils;

import android.content.Context;

import com.valvatec.capp.MainApp;
import com.valvatec.capp.db.DbFile;

import java.io.File;
import java.util.Locale;

/**
 * Where captures are stored. Paths are built from a file kind ("type") and a base name under the
 * storage root ({@link CommonUtil#getAbsoluteEnvironmentRootPath}):
 * <ul>
 * <li>2 IR photo, 10 visible-light photo: SourceImage/name.jpg</li>
 * <li>3 thumbnail, 11 visible-light thumbnail: ThumbnailImage/THUMB_name.jpg</li>
 * <li>5 MP4 video: SourceVideo/name.mp4; 9 radiometric video: SourceVideo/name.irgd</li>
 * <li>0 and any other type: the root itself</li>
 * </ul>
 * Storage type 0 is the phone's own storage; 1 is a removable card when the phone has one.
 */
public class SdCardUtils {

    public static final int TYPE_ROOT = 0;
    public static final int TYPE_PHOTO = 2;
    public static final int TYPE_THUMBNAIL = 3;
    public static final int TYPE_VIDEO_MP4 = 5;
    public static final int TYPE_VIDEO_IRGD = 9;
    public static final int TYPE_VL_PHOTO = 10;
    public static final int TYPE_VL_THUMBNAIL = 11;

    public static final String DIR_IMAGE = "SourceImage";
    public static final String DIR_VIDEO = "SourceVideo";
    public static final String DIR_THUMBNAIL = "ThumbnailImage";
    public static final String THUMB_PREFIX = "THUMB_";

    public static final int STORAGE_INTERNAL = 0;
    public static final int STORAGE_REMOVABLE = 1;

    /** Recording or shooting is refused below this much free space. */
    private static final long MIN_FREE_BYTES = 50L * 1024L * 1024L;

    private SdCardUtils() {
    }

    /** The storage root for a storage type, without trailing separator. */
    private static String getRoot(Context context, int storageType) {
        Context ctx = context != null ? context : MainApp.getContext();
        if (storageType == STORAGE_REMOVABLE) {
            File[] dirs = ctx.getExternalFilesDirs(null);
            if (dirs != null && dirs.length > 1 && dirs[1] != null) {
                dirs[1].mkdirs();
                return dirs[1].getAbsolutePath();
            }
        }
        return CommonUtil.getAbsoluteEnvironmentRootPath(ctx);
    }

    private static String getDirName(int type) {
        switch (type) {
            case TYPE_PHOTO:
            case TYPE_VL_PHOTO:
                return DIR_IMAGE;
            case TYPE_THUMBNAIL:
            case TYPE_VL_THUMBNAIL:
                return DIR_THUMBNAIL;
            case TYPE_VIDEO_MP4:
            case TYPE_VIDEO_IRGD:
                return DIR_VIDEO;
            default:
                return null;
        }
    }

    /**
     * The folder for a file type, ending with a separator, created when missing. Type 2 gives
     * ".../SourceImage/", type 3 ".../ThumbnailImage/".
     */
    public static String getGuideFullPath(Context context, int type, int storageType) {
        String dirName = getDirName(type);
        String dir = getRoot(context, storageType) + File.separator
                + (dirName != null ? dirName + File.separator : "");
        createDirectoryIfNoExsit(dir);
        return dir;
    }

    /** The full path of a file of the given type and base name (see the class comment). */
    public static String getGuideFullPath(Context context, int type, String name, int storageType) {
        return getGuideFullPath(context, type, storageType) + buildFileName(type, name);
    }

    /**
     * The file of the given type and base name (see the class comment). Its folder is created;
     * the file itself is left to the writer.
     */
    public static File CreateGuideFile(Context context, int type, String name, int storageType) {
        return new File(getGuideFullPath(context, type, name, storageType));
    }

    /** File name for a type: the extension (and thumbnail prefix) added unless already there. */
    private static String buildFileName(int type, String name) {
        String fileName = name == null ? "" : FileUtil.getFileName(name);
        switch (type) {
            case TYPE_PHOTO:
            case TYPE_VL_PHOTO:
                return withExtension(fileName, ".jpg");
            case TYPE_THUMBNAIL:
            case TYPE_VL_THUMBNAIL:
                String base = FileUtil.getFileNameWithoutExtension(fileName);
                return (base.startsWith(THUMB_PREFIX) ? base : THUMB_PREFIX + base) + ".jpg";
            case TYPE_VIDEO_MP4:
                return withExtension(fileName, ".mp4");
            case TYPE_VIDEO_IRGD:
                return withExtension(fileName, ".irgd");
            default:
                return fileName;
        }
    }

    private static String withExtension(String name, String ext) {
        return name.toLowerCase(Locale.US).endsWith(ext) ? name : FileUtil.getFileNameWithoutExtension(name) + ext;
    }

    /**
     * The thumbnail path of a photo or video file: ThumbnailImage/THUMB_ + its base name + .jpg,
     * on the given storage type.
     */
    public static String getGuideFileThumbnallPathByFilepath(Context context, String filePath, int storageType) {
        return getGuideFullPath(context, TYPE_THUMBNAIL, FileUtil.getFileNameWithoutExtension(filePath), storageType);
    }

    /** The thumbnail path of a stored file (on the phone's own storage). */
    public static String getGuideFileThumbnallPath(Context context, DbFile dbFile) {
        if (dbFile == null || dbFile.getPath() == null) {
            return null;
        }
        return getGuideFileThumbnallPathByFilepath(context, dbFile.getPath(), STORAGE_INTERNAL);
    }

    /** Creates the folder (and its parents) when it does not exist. */
    public static boolean createDirectoryIfNoExsit(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Deletes a stored file from the storage: the file, its thumbnail and, for an IR photo
     * (IRI_), its visible-light partner (VIS_) with that one's thumbnail. The database row is
     * left to the caller.
     */
    public static void deleteFile(Context context, DbFile dbFile) {
        if (dbFile == null || dbFile.getPath() == null) {
            return;
        }
        String path = dbFile.getPath();
        FileUtil.deleteFile(path);
        FileUtil.deleteFile(getGuideFileThumbnallPathByFilepath(context, path, STORAGE_INTERNAL));
        String name = FileUtil.getFileName(path);
        if (name.startsWith("IRI_")) {
            String visPath = new File(new File(path).getParentFile(), "VIS_" + name.substring(4)).getPath();
            if (FileUtil.isFileExist(visPath)) {
                FileUtil.deleteFile(visPath);
                FileUtil.deleteFile(getGuideFileThumbnallPathByFilepath(context, visPath, STORAGE_INTERNAL));
            }
        }
    }

    /** True when the storage root has less than 50 MB free. */
    public static boolean freeSpaceIsNotEnough() {
        File root = new File(CommonUtil.getAbsoluteEnvironmentRootPath(MainApp.getContext()));
        return root.getUsableSpace() < MIN_FREE_BYTES;
    }
}
