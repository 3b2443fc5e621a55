// Stand-in for the vendor speech library's SpeechAudioMedia (the library can't be had here).
package com.valvatec.speechvoice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import com.valvatec.speechvoice.client.ClientSender;

/**
 * Push-to-talk audio: records the microphone (8 kHz mono PCM 16 bit) in 40 ms packets, sends
 * them through the voice link and reports the loudness of each packet to the handler as message
 * {@link #MSG_VOICE_LEVEL} with arg1 = level 0..100.
 */
public class SpeechAudioMedia {
    private static final String TAG = "SpeechAudioMedia";
    public static final int MSG_VOICE_LEVEL = 2048;
    private static final int SAMPLE_RATE = 8000;

    private final Context context;
    private final Handler handler;
    private volatile Thread recordThread;

    public SpeechAudioMedia(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /** Starts recording into the sender; a recording in progress goes on. */
    public synchronized void startRecord(ClientSender sender) {
        if (recordThread != null) {
            return;
        }
        Thread thread = new Thread(() -> record(sender), "SpeechAudioMedia");
        recordThread = thread;
        thread.start();
    }

    /** Stops recording. */
    public synchronized void stopRecord() {
        Thread thread = recordThread;
        recordThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void record(ClientSender sender) {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        byte[] packet = new byte[SAMPLE_RATE / 25 * 2];
        AudioRecord recorder = null;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, packet.length * 4));
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.w(TAG, "microphone not available in " + context.getPackageName());
                return;
            }
            recorder.startRecording();
            while (recordThread == Thread.currentThread()) {
                int n = recorder.read(packet, 0, packet.length);
                if (n <= 0) {
                    break;
                }
                if (sender != null) {
                    sender.sendVoice(packet, n);
                }
                if (handler != null) {
                    handler.obtainMessage(MSG_VOICE_LEVEL, level(packet, n), 0).sendToTarget();
                }
            }
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            Log.w(TAG, "cannot record: " + e.getMessage());
        } finally {
            if (recorder != null) {
                if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    recorder.stop();
                }
                recorder.release();
            }
            synchronized (this) {
                if (recordThread == Thread.currentThread()) {
                    recordThread = null;
                }
            }
        }
    }

    /** Loudness of S16 PCM as 0..100 (RMS in dB over a 60 dB range). */
    private static int level(byte[] pcm, int len) {
        int samples = len / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double rms = Math.sqrt(sum / samples);
        double db = 20 * Math.log10(Math.max(1, rms) / 32768.0);
        return (int) Math.max(0, Math.min(100, (db + 60) / 60 * 100));
    }
}
