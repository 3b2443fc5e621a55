package com.valvatec.capp.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import com.valvatec.guidejui.GuideJNI;
import com.valvatec.guidejui.VideoHeader;
import com.valvatec.video.GuideVideoApi;
import com.valvatec.video.io.DataGuideAudioFrameData;
import com.valvatec.video.io.DataGuideIrFrameData;
import com.valvatec.video.io.DataGuideVideoDecodeOptions;
import com.valvatec.video.io.DataGuideVideoFrameData;
import com.valvatec.video.io.EnumGuideDecoderState;
import com.valvatec.video.io.EnumGuideVideoFrameFormat;
import com.valvatec.video.io.IDecoderCallBack;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Thumbnails of videos: a frame of an MP4 file or of a recording made by GuideVideoApi, or the
 * first frame of an opened radiometric (.irgd) record drawn through a palette.
 */
public class VideoUtils {

    private VideoUtils() {
    }

    /**
     * A frame from about the start of the video file: MediaMetadataRetriever's, else the first
     * video frame that GuideVideoApi decodes from it; null when there is no file or no frame.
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
        return frame != null ? frame : decodeFirstFrame(path);
    }

    /**
     * The first video frame of a recording, decoded by GuideVideoApi as ZC08AnalyzeVideoActivity
     * plays it (BGRA, read as little-endian ARGB ints); null when the decoder ends or fails first.
     */
    private static Bitmap decodeFirstFrame(String path) {
        final DataGuideVideoFrameData[] first = new DataGuideVideoFrameData[1];
        final CountDownLatch done = new CountDownLatch(1);
        GuideVideoApi decoder = new GuideVideoApi();
        decoder.decoderOpen();
        decoder.decoderSetVideoFilePath(path);
        decoder.decoderSetDecodeOptions(new DataGuideVideoDecodeOptions(EnumGuideVideoFrameFormat.FrameFormatBGRA, null));
        decoder.decoderSetDecoderCallbacks(new IDecoderCallBack() {
            @Override
            public void GuideVideoFrameCallback(DataGuideVideoFrameData videoFrame, byte[] data) {
                if (first[0] == null) {
                    first[0] = videoFrame;
                }
                done.countDown();
            }

            @Override
            public void GuideAudioFrameCallback(DataGuideAudioFrameData audioFrame, byte[] data) {
            }

            @Override
            public void GuideIrFrameCallback(DataGuideIrFrameData irFrame, byte[] data) {
            }

            @Override
            public void GuideIrStreamParamsCallback(int extraLength, byte[] data) {
            }

            @Override
            public void GuideDecodeErrorCallback(int code, String message, byte[] data) {
                done.countDown();
            }

            @Override
            public void GuideIrCustomParamsCallback(byte[] json, byte[] data) {
            }

            @Override
            public void GuideDecodeStateCallback(int state, byte[] data) {
                if (state == EnumGuideDecoderState.DecoderStateFINISHED.getValue()
                        || state == EnumGuideDecoderState.DecoderStateSTOPPED.getValue()) {
                    done.countDown();
                }
            }
        }, null);
        decoder.decoderStartVideoDecode();
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        decoder.decoderStopVideoDecode();
        decoder.decoderClose();
        DataGuideVideoFrameData frame = first[0];
        if (frame == null) {
            return null;
        }
        int[] pixels = new int[frame.getImage_width() * frame.getImage_height()];
        ByteBuffer.wrap(frame.getImage_data()).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(pixels);
        return Bitmap.createBitmap(pixels, frame.getImage_width(), frame.getImage_height(), Bitmap.Config.ARGB_8888);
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
}
