// Stand-in for the vendor RTSP client SDK's AudioRecorder (the SDK's native library can't be had here).
package com.valvatec.rtsp.client.media;

/**
 * Microphone recorder of the SDK's legacy muxer. Its fixed format (8 kHz, mono, PCM S16) is also
 * the format of the camera's audio stream and of recorded audio, which is what the app reads.
 */
public class AudioRecorder {
    private static final int SAMPLE_RATE = 8000;
    private static final int CHANNELS = 1;

    public static int getSampleRate() {
        return SAMPLE_RATE;
    }

    public static int getChannels() {
        return CHANNELS;
    }

    /** Ends recording. The app never starts this recorder, so the stand-in has nothing to release. */
    public void stopRecord() {
    }
}
