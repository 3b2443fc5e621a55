// Stand-in for the vendor video SDK's EnumGuideAudioFrameFormat (the SDK's native library can't be had here).
package com.valvatec.video.io;

/** How an audio frame's samples are packed. */
public enum EnumGuideAudioFrameFormat {
    AudioFrameFormatPCM
}
