// Stand-in for the vendor video SDK's DataGuideVideoFrameData (the SDK's native library can't be had here).
package com.valvatec.video.io;

/**
 * One video frame. When recording, pts is the capture clock in microseconds and timestamp the
 * stream's own time; a decoder hands both out as microseconds from the start of the recording.
 */
public class DataGuideVideoFrameData {
    private final EnumGuideVideoFrameFormat format;
    private final long pts;
    private final long timestamp;
    private final long duration;
    private final int image_width;
    private final int image_height;
    private final int image_data_length;
    private final byte[] image_data;

    public DataGuideVideoFrameData(EnumGuideVideoFrameFormat format, long pts, long timestamp, long duration,
                                   int image_width, int image_height, int image_data_length, byte[] image_data) {
        this.format = format;
        this.pts = pts;
        this.timestamp = timestamp;
        this.duration = duration;
        this.image_width = image_width;
        this.image_height = image_height;
        this.image_data_length = image_data_length;
        this.image_data = image_data;
    }

    public EnumGuideVideoFrameFormat getFormat() {
        return format;
    }

    public long getPts() {
        return pts;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getImage_width() {
        return image_width;
    }

    public int getImage_height() {
        return image_height;
    }

    public int getImage_data_length() {
        return image_data_length;
    }

    public byte[] getImage_data() {
        return image_data;
    }
}
