package com.valvatec.capp.activity.note.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valvatec.capp.activity.note.VoiceRecordActivity;
import com.valvatec.capp.activity.note.view.SeekBarView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Plays the voice note of the voice-note screen: the PCM file at the screen's
 * {@code getSaveFilePath()} (format of {@link RecordUtil}). While playing it sends message 7 to
 * the screen's handler about ten times a second, arg1 = bytes played (out of
 * {@link #getAudioLen()}), arg2 = percent played. Pausing keeps the place; the next start goes
 * on from there. Dragging the screen's seek bar moves the place. At the end the place goes back
 * to the start, the screen is set to "ready to play" and the completion listener is called.
 */
public class Player {

    private static final String TAG = "Player";

    private static final int MSG_PROGRESS = 7;

    /** Audio written per loop: 100 ms. */
    private static final int CHUNK_BYTES = RecordUtil.BYTES_PER_SECOND / 10;

    private static Player sInstance;

    private final Context mContext;
    private final VoiceRecordActivity mActivity;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private byte[] mAudio = new byte[0];
    private long mLoadedModified;
    private long mLoadedLength = -1;
    /** Place in bytes, always even. */
    private volatile int mPosition;
    private volatile boolean mPlaying;
    private Thread mThread;
    private AudioTrack mTrack;
    private SeekbarCompletionListener mCompletionListener;

    private Player(Context context) {
        mContext = context;
        mActivity = context instanceof VoiceRecordActivity ? (VoiceRecordActivity) context : null;
        SeekBarView seekBar = mActivity != null ? mActivity.getmSeekBar() : null;
        if (seekBar != null) {
            seekBar.setOnSeekListener(new SeekBarView.OnSeekListener() {
                @Override
                public void onSeek(int percent) {
                    seekTo(percent);
                }
            });
        }
    }

    /** The player of the given voice-note screen (a new one when the screen changed). */
    public static synchronized Player getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context) {
            if (sInstance != null) {
                sInstance.stopThread();
            }
            sInstance = new Player(context);
        }
        return sInstance;
    }

    private File audioFile() {
        String path = mActivity != null ? mActivity.getSaveFilePath() : null;
        return path == null ? null : new File(path);
    }

    /** Reads the clip again when the file changed (a new recording starts from the beginning). */
    private void loadIfChanged() {
        File file = audioFile();
        if (file == null || !file.isFile()) {
            mAudio = new byte[0];
            mPosition = 0;
            mLoadedLength = -1;
            return;
        }
        if (file.length() == mLoadedLength && file.lastModified() == mLoadedModified) {
            return;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } catch (IOException e) {
            Log.e(TAG, "load: " + e.getMessage());
            data = new byte[0];
        }
        mAudio = data;
        mLoadedLength = file.length();
        mLoadedModified = file.lastModified();
        mPosition = 0;
    }

    /** Length of the clip in milliseconds. */
    public int calculateDuaration() {
        File file = audioFile();
        if (file == null || !file.isFile()) {
            return 0;
        }
        return (int) (file.length() * 1000L / RecordUtil.BYTES_PER_SECOND);
    }

    /** Length of the clip in bytes (the unit of message 7's arg1). */
    public int getAudioLen() {
        if (mLoadedLength < 0) {
            File file = audioFile();
            return file != null && file.isFile() ? (int) file.length() : 0;
        }
        return mAudio.length;
    }

    /** Plays from the current place. */
    public void startPlay() {
        if (mPlaying) {
            return;
        }
        loadIfChanged();
        if (mAudio.length == 0) {
            return;
        }
        if (mPosition >= mAudio.length) {
            mPosition = 0;
        }
        int minBuffer = AudioTrack.getMinBufferSize(RecordUtil.SAMPLE_RATE, RecordUtil.CHANNEL_OUT, RecordUtil.ENCODING);
        try {
            mTrack = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setSampleRate(RecordUtil.SAMPLE_RATE)
                            .setChannelMask(RecordUtil.CHANNEL_OUT)
                            .setEncoding(RecordUtil.ENCODING)
                            .build())
                    .setBufferSizeInBytes(Math.max(minBuffer, CHUNK_BYTES * 2))
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build();
            mTrack.play();
        } catch (IllegalArgumentException | IllegalStateException | UnsupportedOperationException e) {
            Log.e(TAG, "startPlay: " + e.getMessage());
            releaseTrack();
            return;
        }
        mPlaying = true;
        if (mActivity != null) {
            mActivity.setStatus(VoiceRecordActivity.PLAYING);
        }
        final AudioTrack track = mTrack;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                playLoop(track);
            }
        }, "VoiceNotePlayer");
        mThread.start();
    }

    private void playLoop(AudioTrack track) {
        long started = System.nanoTime();
        long played = 0;
        boolean finished = false;
        while (mPlaying) {
            int position = mPosition;
            if (position >= mAudio.length) {
                finished = true;
                break;
            }
            int len = Math.min(CHUNK_BYTES, mAudio.length - position);
            int written = track.write(mAudio, position, len);
            if (written < 0) {
                Log.e(TAG, "write error " + written);
                break;
            }
            if (mPosition == position) {
                // Not moved by a seek meanwhile.
                mPosition = position + written;
            }
            played += written;
            sendProgress();
            // Never run ahead of real time, even if the device takes the data at once.
            long wait = played * 1000 / RecordUtil.BYTES_PER_SECOND - (System.nanoTime() - started) / 1000000L;
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        try {
            track.stop();
        } catch (IllegalStateException e) {
            Log.e(TAG, "stop: " + e.getMessage());
        }
        track.release();
        if (finished && mPlaying) {
            mPlaying = false;
            mPosition = 0;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mActivity != null) {
                        mActivity.setStatus(VoiceRecordActivity.PLAY_PREPARE);
                    }
                    if (mCompletionListener != null) {
                        mCompletionListener.onSeekbarCompletion();
                    }
                }
            });
        }
    }

    private void sendProgress() {
        Handler handler = mActivity != null ? mActivity.getmHandler() : null;
        int length = mAudio.length;
        if (handler == null || length == 0) {
            return;
        }
        int position = Math.min(mPosition, length);
        handler.obtainMessage(MSG_PROGRESS, position, (int) (position * 100L / length)).sendToTarget();
    }

    /** Pauses; the next {@link #startPlay()} goes on from here. */
    public void pausePlay() {
        stopThread();
    }

    /** Moves the place to {@code percent} of the clip; playing goes on from there. */
    private void seekTo(int percent) {
        loadIfChanged();
        int length = mAudio.length;
        if (length == 0) {
            return;
        }
        int position = (int) (length * (long) Math.max(0, Math.min(100, percent)) / 100);
        mPosition = position - (position % 2);
        if (!mPlaying) {
            sendProgress();
        }
    }

    private void stopThread() {
        mPlaying = false;
        Thread thread = mThread;
        mThread = null;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        mTrack = null;
    }

    private void releaseTrack() {
        if (mTrack != null) {
            mTrack.release();
            mTrack = null;
        }
    }

    public void setSeekbarCompletionListener(SeekbarCompletionListener listener) {
        mCompletionListener = listener;
    }

    /** The screen is closing: stops playing and forgets this player. */
    public void onDestory() {
        stopThread();
        synchronized (Player.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    /** Called on the main thread when the clip has played to its end. */
    public interface SeekbarCompletionListener {
        void onSeekbarCompletion();
    }
}
