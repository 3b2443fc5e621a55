package com.valvatec.capp.constant;

/**
 * Download state of one file listed on the camera's FTP server (int values, compared with ==).
 */
public class DownLoadStatus {

    /** Not on the phone and not queued. */
    public static final int NODOWNLOAD = 0;

    /** Queued for download. */
    public static final int WAITTIINGDOWNLOAD = 1;

    /** Being downloaded now. */
    public static final int DOWNLOADING = 2;

    /** Downloaded in this session. */
    public static final int FINISH = 3;

    /** The download failed. */
    public static final int FAIL = 4;

    /** Already on the phone (file present and recorded in the database). */
    public static final int EXIST = 5;
}
