package com.valvatec.capp.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the system media index about files the app wrote, so that gallery apps see them.
 */
public class MediaUtils {

    private MediaUtils() {
    }

    /** Asks the media scanner to (re)index the file at the path. */
    public static void noticeMediaScanner(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
