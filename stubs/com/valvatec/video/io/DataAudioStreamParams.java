// Stand-in for the vendor video SDK's DataAudioStreamParams (the SDK's native library can't be had here).
package com.valvatec.video.io;

/** The audio stream of a recording or of decoded audio: sample type, rate and channel count. */
public class DataAudioStreamParams {
    public EnumGuideAudioSampleFormat sampleFormat;
    public int sampleRate;
    public int channels;

    public DataAudioStreamParams(EnumGuideAudioSampleFormat sampleFormat, int sampleRate, int channels) {
        this.sampleFormat = sampleFormat;
        this.sampleRate = sampleRate;
        this.channels = channels;
    }
}
