package com.valvatec.infrared.temp.out;

import com.valvatec.video.io.DataGuideAudioFrameData;
import com.valvatec.video.io.DataGuideIrFrameData;
import com.valvatec.video.io.DataGuideVideoFrameData;

/**
 * The recording state of the live view: while recording, video, IR and audio frames are handed to
 * the callback (the recorder); outside a recording they are dropped.
 */
public class VideoFrameOutput {

    /** Writes frames into the recording. */
    public interface VideoFrameOutputCallback {
        void recorderWriteVideoFrame(DataGuideVideoFrameData data);

        void recorderWriteIrDataFrame(DataGuideIrFrameData data);

        void recorderWriteAudioFrame(DataGuideAudioFrameData data);
    }

    private VideoFrameOutputCallback callback;
    private volatile boolean recording;
    private String saveVideoPath;
    private byte[] videoBuffer = new byte[0];

    /** Sizes the video copy buffer for width x height I420 frames. */
    public void initBuffer(int width, int height) {
        videoBuffer = new byte[Math.max(0, width * height * 3 / 2)];
    }

    public void setVideoFrameOutputCallback(VideoFrameOutputCallback callback) {
        this.callback = callback;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    public void startRecording() {
        recording = saveVideoPath != null;
    }

    public void endRecording() {
        recording = false;
    }

    /**
     * Copies the first {@code length} bytes of a video frame into the output's buffer (grown when
     * needed) and returns the buffer, which the next frame reuses.
     */
    public byte[] putbytes(byte[] data, int length) {
        int n = Math.max(0, Math.min(length, data == null ? 0 : data.length));
        if (videoBuffer.length < n) {
            videoBuffer = new byte[n];
        }
        if (n > 0) {
            System.arraycopy(data, 0, videoBuffer, 0, n);
        }
        return videoBuffer;
    }

    public void recorderWriteVideoFrame(DataGuideVideoFrameData data) {
        if (recording && callback != null && data != null) {
            callback.recorderWriteVideoFrame(data);
        }
    }

    public void recorderWriteIrDataFrame(DataGuideIrFrameData data) {
        if (recording && callback != null && data != null) {
            callback.recorderWriteIrDataFrame(data);
        }
    }

    public void recorderWriteAudioFrame(DataGuideAudioFrameData data) {
        if (recording && callback != null && data != null) {
            callback.recorderWriteAudioFrame(data);
        }
    }
}
