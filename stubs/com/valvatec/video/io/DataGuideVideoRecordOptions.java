// Stand-in for the vendor video SDK's DataGuideVideoRecordOptions (the SDK's native library can't be had here).
package com.valvatec.video.io;

/** What a recording holds: the video format and stream, and the audio format and stream, each switchable. */
public class DataGuideVideoRecordOptions {
    public EnumGuideVideoFrameFormat videoFormat;
    public DataVideoStreamParams videoParams;
    public boolean hasVideo;
    public EnumGuideAudioFrameFormat audioFormat;
    public DataAudioStreamParams audioParams;
    public boolean hasAudio;

    public DataGuideVideoRecordOptions(EnumGuideVideoFrameFormat videoFormat, DataVideoStreamParams videoParams, boolean hasVideo,
                                       EnumGuideAudioFrameFormat audioFormat, DataAudioStreamParams audioParams, boolean hasAudio) {
        this.videoFormat = videoFormat;
        this.videoParams = videoParams;
        this.hasVideo = hasVideo;
        this.audioFormat = audioFormat;
        this.audioParams = audioParams;
        this.hasAudio = hasAudio;
    }
}
