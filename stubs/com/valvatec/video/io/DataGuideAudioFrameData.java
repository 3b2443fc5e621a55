// Stand-in for the vendor video SDK's DataGuideAudioFrameData (the SDK's native library can't be had here).
package com.valvatec.video.io;

/** One audio frame of PCM samples with its time in microseconds. */
public class DataGuideAudioFrameData {
    private final EnumGuideAudioFrameFormat format;
    private final long pts;
    private final EnumGuideAudioSampleFormat sample_format;
    private final int sample_rate;
    private final int channels;
    private final int sample_count;
    private final byte[] sample_data;

    public DataGuideAudioFrameData(EnumGuideAudioFrameFormat format, long pts, EnumGuideAudioSampleFormat sample_format,
                                   int sample_rate, int channels, int sample_count, byte[] sample_data) {
        this.format = format;
        this.pts = pts;
        this.sample_format = sample_format;
        this.sample_rate = sample_rate;
        this.channels = channels;
        this.sample_count = sample_count;
        this.sample_data = sample_data;
    }

    public long getPts() {
        return pts;
    }

    public int getSample_rate() {
        return sample_rate;
    }

    public int getChannels() {
        return channels;
    }

    public int getSample_count() {
        return sample_count;
    }

    public byte[] getSample_data() {
        return sample_data;
    }
}
