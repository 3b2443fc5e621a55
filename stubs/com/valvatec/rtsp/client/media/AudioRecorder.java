// Stand-in for the vendor RTSP client SDK's AudioRecorder (the SDK's native library can't be had here).
package com.valvatec.rtsp.client.media;

import android.media.AudioRecord;

/**
 * Microphone recorder of the SDK's muxer. Its fixed format (8 kHz, mono, PCM S16) is also the
 * format of the camera's audio stream and of recorded audio.
 */
public class AudioRecorder {
    private static final int SAMPLE_RATE = 8000;
    private static final int CHANNELS = 1;

    private AudioRecord audioRecord;

    public static int getSampleRate() {
        return SAMPLE_RATE;
    }

    public static int getChannels() {
        return CHANNELS;
    }

    /** Stops and releases the microphone if it is open. */
    public synchronized void stopRecord() {
        if (audioRecord != null) {
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
            audioRecord.release();
            audioRecord = null;
        }
    }
}
