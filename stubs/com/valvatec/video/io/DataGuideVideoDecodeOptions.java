// Stand-in for the vendor video SDK's DataGuideVideoDecodeOptions (the SDK's native library can't be had here).
package com.valvatec.video.io;

/** How a decoder hands out frames: the video pixel format and the audio stream wanted. */
public class DataGuideVideoDecodeOptions {
    public EnumGuideVideoFrameFormat videoFormat;
    public DataAudioStreamParams audioParams;

    public DataGuideVideoDecodeOptions(EnumGuideVideoFrameFormat videoFormat, DataAudioStreamParams audioParams) {
        this.videoFormat = videoFormat;
        this.audioParams = audioParams;
    }
}
