package com.valvatec.capp.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Short vibration feedback (for example when an NFC tag has been read).
 */
public class VibratorPlayer {

    /** Length of one vibration. */
    private static final long DURATION_MS = 100L;

    private static volatile VibratorPlayer sInstance;

    private final Vibrator mVibrator;

    private VibratorPlayer(Context context) {
        mVibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static VibratorPlayer getInstance(Context context) {
        if (sInstance == null) {
            synchronized (VibratorPlayer.class) {
                if (sInstance == null) {
                    sInstance = new VibratorPlayer(context);
                }
            }
        }
        return sInstance;
    }

    /** Vibrates once, briefly. Nothing happens on a phone without a vibrator. */
    public void playOnece() {
        if (mVibrator == null || !mVibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            mVibrator.vibrate(VibrationEffect.createOneShot(DURATION_MS, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            mVibrator.vibrate(DURATION_MS);
        }
    }
}
