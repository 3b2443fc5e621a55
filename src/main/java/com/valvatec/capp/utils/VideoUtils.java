package com.valvatec.capp.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.MediaMetadataRetriever;

import com.valvatec.guidejui.GuideJNI;
import com.valvatec.guidejui.VideoHeader;

import java.io.File;
import java.util.List;

/**
 * Thumbnails of videos: a frame of an MP4 file, or the first frame of an opened radiometric
 * (.irgd) record drawn through a palette.
 */
public class VideoUtils {

    /** Size of the stand-in picture for a video whose frames cannot be decoded. */
    private static final int PLACEHOLDER_W = 640;
    private static final int PLACEHOLDER_H = 480;

    private VideoUtils() {
    }

    /**
     * A frame from about the start of the video file. When the file exists but no frame can be
     * decoded, a plain dark picture with a play mark stands for it; null when there is no file.
     */
    public static Bitmap createVideoThumbnail(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            return null;
        }
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                frame = retriever.getFrameAtTime();
            }
        } catch (RuntimeException e) {
            frame = null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
        return frame != null ? frame : createPlaceholder();
    }

    /**
     * The first frame of the record opened in {@code guideJNI} (after openRecord), as grey
     * levels drawn through the record's palette; null when the record has no frame size.
     */
    public static Bitmap downloadIrgdVideoThumbnail(GuideJNI guideJNI) {
        if (guideJNI == null) {
            return null;
        }
        VideoHeader header = new VideoHeader();
        guideJNI.getRecordHeaderInfo(header);
        int width = header.video_width;
        int height = header.video_height;
        if (width <= 0 || height <= 0) {
            return null;
        }
        guideJNI.setRecordIndex(0);
        byte[] y8 = new byte[width * height];
        guideJNI.getRecordCurrFrameY8Data(y8, 0f, 0f, true);
        int[] palette = null;
        List<int[]> list = PalletUtils.getInstance().getPaletteList();
        if (header.palette_index >= 0 && header.palette_index < list.size()) {
            palette = list.get(header.palette_index);
        }
        int[] colors = new int[width * height];
        for (int i = 0; i < colors.length; i++) {
            int grey = y8[i] & 0xFF;
            colors[i] = palette != null && palette.length > grey ? palette[grey] : Color.rgb(grey, grey, grey);
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    private static Bitmap createPlaceholder() {
        Bitmap bitmap = Bitmap.createBitmap(PLACEHOLDER_W, PLACEHOLDER_H, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(40, 40, 40));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        Path play = new Path();
        float cx = PLACEHOLDER_W / 2f;
        float cy = PLACEHOLDER_H / 2f;
        float r = PLACEHOLDER_H / 6f;
        play.moveTo(cx - r * 0.6f, cy - r);
        play.lineTo(cx + r, cy);
        play.lineTo(cx - r * 0.6f, cy + r);
        play.close();
        canvas.drawPath(play, paint);
        return bitmap;
    }
}
