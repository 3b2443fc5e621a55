// Stand-in for the vendor RTSP client SDK's PCMPlayer (the SDK's native library can't be had here).
package com.valvatec.rtsp.client.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/** Plays PCM audio through an AudioTrack in stream mode. */
public class PCMPlayer {
    private static final String TAG = "PCMPlayer";
    private AudioTrack audioTrack;

    /**
     * Opens the track; a running track is replaced.
     *
     * @param sampleRate samples per second
     * @param channels   channel count (1 or 2)
     * @param encoding   an AudioFormat encoding, e.g. ENCODING_PCM_16BIT
     */
    public synchronized void start(int sampleRate, int channels, int encoding) {
        release();
        int channelConfig = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int minSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding);
        if (minSize <= 0) {
            // Unknown to the platform: one second of audio is a safe buffer.
            minSize = sampleRate * Math.max(1, channels) * 2;
        }
        try {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, encoding,
                    minSize * 2, AudioTrack.MODE_STREAM);
            audioTrack.play();
        } catch (IllegalArgumentException | IllegalStateException e) {
            Log.e(TAG, "cannot open audio track", e);
            audioTrack = null;
        }
    }

    /** Writes len bytes of PCM; does nothing before start() or after stop(). */
    public void play(byte[] data, int len) {
        AudioTrack track;
        synchronized (this) {
            track = audioTrack;
        }
        if (track != null && data != null && len > 0) {
            track.write(data, 0, Math.min(len, data.length));
        }
    }

    public synchronized void stop() {
        release();
    }

    private void release() {
        if (audioTrack != null) {
            try {
                audioTrack.stop();
            } catch (IllegalStateException ignored) {
                // Never played: nothing to stop.
            }
            audioTrack.release();
            audioTrack = null;
        }
    }
}
