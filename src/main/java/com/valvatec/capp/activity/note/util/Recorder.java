package com.valvatec.capp.activity.note.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import com.valvatec.capp.activity.note.VoiceRecordActivity;
import com.valvatec.capp.activity.note.view.CircleManage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Records a voice note from the microphone into a raw PCM file (the format of
 * {@link RecordUtil}) and reports to the voice-note screen's handler:
 * <ul>
 * <li>what = 1 every second of recording (the screen counts and stops at 60 s);</li>
 * <li>what = 0 five times a second, arg1 = loudness in dB of full scale + 90 (0..90, the ring
 * grows from 85);</li>
 * <li>what = 4 when the file is complete after {@link #recordEnd(int)}, obj = its path;</li>
 * <li>what = 5 when the recording was thrown away (back to "ready to record").</li>
 * </ul>
 */
public class Recorder {

    private static final String TAG = "Recorder";

    private static final int MSG_LEVEL = 0;
    private static final int MSG_SECOND = 1;
    private static final int MSG_FILE_READY = 4;
    private static final int MSG_DISCARDED = 5;

    /** Audio read per loop: 100 ms. */
    private static final int CHUNK_BYTES = RecordUtil.BYTES_PER_SECOND / 10;
    /** Loudness is reported every this many chunks. */
    private static final int LEVEL_EVERY = 2;

    private static Recorder sInstance;

    private AudioRecord mAudioRecord;
    private Thread mThread;
    private volatile boolean mRecording;
    private Handler mHandler;
    private String mPath;
    private Timer mTicker;
    private AudioManager mAudioManager;
    /** Focus changes are ignored: a note is short and the user is holding the phone. */
    private final AudioManager.OnAudioFocusChangeListener mFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    private Recorder() {
    }

    public static synchronized Recorder GetInstance() {
        if (sInstance == null) {
            sInstance = new Recorder();
        }
        return sInstance;
    }

    /**
     * Starts recording into {@code path} (replacing the file). Returns false, and reports
     * nothing, when the microphone cannot be opened (no permission, in use) or the file cannot
     * be written.
     */
    public boolean recordStart(Context context, Handler handler, String path) {
        if (mRecording) {
            return false;
        }
        int minBuffer = AudioRecord.getMinBufferSize(RecordUtil.SAMPLE_RATE, RecordUtil.CHANNEL_IN, RecordUtil.ENCODING);
        int bufferSize = Math.max(minBuffer, CHUNK_BYTES * 2);
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RecordUtil.SAMPLE_RATE,
                    RecordUtil.CHANNEL_IN, RecordUtil.ENCODING, bufferSize);
        } catch (IllegalArgumentException | SecurityException e) {
            Log.e(TAG, "recordStart: " + e.getMessage());
            return false;
        }
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            return false;
        }
        final FileOutputStream out;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file, false);
        } catch (IOException e) {
            Log.e(TAG, "recordStart: " + e.getMessage());
            audioRecord.release();
            return false;
        }
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            Log.e(TAG, "recordStart: " + e.getMessage());
            audioRecord.release();
            closeQuietly(out);
            return false;
        }
        mAudioRecord = audioRecord;
        mHandler = handler;
        mPath = path;
        mRecording = true;
        if (context != null) {
            // Other apps' sound pauses while the note is recorded.
            mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager != null) {
                mAudioManager.requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        }
        CircleManage.getInstance().clear();
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writeLoop(out);
            }
        }, "VoiceNoteRecorder");
        mThread.start();
        mTicker = new Timer("VoiceNoteTicker");
        mTicker.schedule(new TimerTask() {
            @Override
            public void run() {
                Handler h = mHandler;
                if (mRecording && h != null) {
                    h.sendEmptyMessage(MSG_SECOND);
                }
            }
        }, 1000, 1000);
        return true;
    }

    /** Reads the microphone until stopped, writing the samples and reporting the loudness. */
    private void writeLoop(FileOutputStream out) {
        byte[] buffer = new byte[CHUNK_BYTES];
        long started = System.nanoTime();
        long written = 0;
        int chunks = 0;
        try {
            while (mRecording) {
                int read = mAudioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    Log.e(TAG, "read error " + read);
                    break;
                }
                if (read == 0) {
                    sleepQuietly(10);
                    continue;
                }
                out.write(buffer, 0, read);
                written += read;
                if (++chunks % LEVEL_EVERY == 0) {
                    Handler h = mHandler;
                    if (h != null) {
                        h.obtainMessage(MSG_LEVEL, level(buffer, read), 0).sendToTarget();
                    }
                }
                // Never store audio faster than real time, even if the device returns early.
                long dueMs = written * 1000 / RecordUtil.BYTES_PER_SECOND;
                long wait = dueMs - (System.nanoTime() - started) / 1000000L;
                if (wait > 0) {
                    sleepQuietly(wait);
                }
            }
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "write: " + e.getMessage());
            Handler h = mHandler;
            if (h != null) {
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        recordEnd(VoiceRecordActivity.RECORD_PREPARE);
                    }
                });
            }
        } finally {
            closeQuietly(out);
            try {
                mAudioRecord.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop: " + e.getMessage());
            }
            mAudioRecord.release();
        }
    }

    /** Peak of 16-bit little-endian samples as dB of full scale plus 90 (silence 0, full 90). */
    private static int level(byte[] pcm, int length) {
        int peak = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = (short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8));
            peak = Math.max(peak, Math.abs(sample));
        }
        if (peak <= 0) {
            return 0;
        }
        double db = 20 * Math.log10(peak / 32768.0);
        return (int) Math.max(0, Math.round(90 + db));
    }

    /**
     * Stops recording. With {@link VoiceRecordActivity#RECORD_PREPARE} the clip is deleted and
     * message 5 is sent; with any other state the file is kept and message 4 (obj = path) tells
     * the screen it can be played.
     */
    public void recordEnd(int status) {
        if (!stop()) {
            return;
        }
        Handler h = mHandler;
        if (status == VoiceRecordActivity.RECORD_PREPARE) {
            new File(mPath).delete();
            if (h != null) {
                h.sendEmptyMessage(MSG_DISCARDED);
            }
        } else if (h != null) {
            h.obtainMessage(MSG_FILE_READY, mPath).sendToTarget();
        }
    }

    /** Stops the recording and waits for the file to be closed. False if none was running. */
    private boolean stop() {
        if (!mRecording) {
            return false;
        }
        mRecording = false;
        if (mTicker != null) {
            mTicker.cancel();
            mTicker = null;
        }
        if (mThread != null) {
            try {
                mThread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
        CircleManage.getInstance().clear();
        RecordUtil.clearRing();
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mFocusListener);
            mAudioManager = null;
        }
        return true;
    }

    /** The screen is closing: stops any recording (the file is kept) and reports nothing more. */
    public void onDestory() {
        stop();
        mHandler = null;
    }

    private static void sleepQuietly(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void closeQuietly(FileOutputStream out) {
        try {
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "close: " + e.getMessage());
        }
    }
}
