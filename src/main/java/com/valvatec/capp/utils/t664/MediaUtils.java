package com.valvatec.capp.utils.t664;

import android.content.Context;

/** Media-store helper of the T664 file code: makes a written photo visible to galleries. */
public class MediaUtils {

    private MediaUtils() {
    }

    /** Asks the media scanner to (re)scan the file at {@code path}. */
    public static void noticeMediaScanner(Context context, String path) {
        com.valvatec.capp.utils.MediaUtils.noticeMediaScanner(context, path);
    }
}
