// Stand-in for the vendor video SDK's EnumGuideAudioSampleFormat (the SDK's native library can't be had here).
package com.valvatec.video.io;

/** The sample type of PCM audio. */
public enum EnumGuideAudioSampleFormat {
    AudioSampleFormatS16
}
