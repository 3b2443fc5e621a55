package com.valvatec.capp.constant;

/**
 * Folders on the camera's FTP server, used when the camera does not report its own paths in its
 * FTP config. Every path ends with "/" because file names are appended directly.
 */
public class Config {

    /** Radiometric photos. */
    public static final String FTP_SERVER_PATH_IMAGE = "/SourceImage/";

    /** Thumbnails of the photos ("THUMB_" + base name + ".jpg"). */
    public static final String FTP_SERVER_PATH_IMAGE_TUMBNAIL = "/ThumbnailImage/";

    /** Plain MP4 videos. */
    public static final String FTP_SERVER_PATH_VIDEO_MP4 = "/SourceVideo/";

    /** Thumbnails of the videos. */
    public static final String FTP_SERVER_PATH_VIDEO_TUMBNAIL = "/ThumbnailVideo/";

    /** Radiometric (.irgd) videos on cameras that keep them on the internal card. */
    public static final String FTP_SERVER_PATH_VIDEO_IRGD_C = "/IrgdVideo/";

    /** Radiometric (.irgd) videos on cameras that keep them on the mounted data card. */
    public static final String FTP_SERVER_PATH_VIDEO_IRGD_D = "/mnt/IrgdVideo/";
}
