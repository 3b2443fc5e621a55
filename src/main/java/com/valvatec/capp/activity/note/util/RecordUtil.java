package com.valvatec.capp.activity.note.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.valvatec.capp.activity.note.VoiceRecordActivity;

import java.lang.ref.WeakReference;

/**
 * Shared settings of the voice-note screen: the radii of the ring that pulses around the record
 * button while recording, the PCM format of the recorded clip (16 kHz, mono, 16-bit
 * little-endian) and the drawing of that ring on the screen's record button.
 */
public class RecordUtil {

    /** Radius of the ring at rest, in pixels (set by {@link #init(Context)}). */
    public static int START_RADIUS;
    /** Radius of the ring at full loudness, in pixels. */
    public static int END_RADIUS;

    static final int SAMPLE_RATE = 16000;
    static final int CHANNEL_IN = AudioFormat.CHANNEL_IN_MONO;
    static final int CHANNEL_OUT = AudioFormat.CHANNEL_OUT_MONO;
    static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    /** Bytes of one second of the clip. */
    static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;

    private static final int RING_COLOR = 0x80FF5A36;

    private static WeakReference<Context> sContext = new WeakReference<>(null);
    private static RingDrawable sRing;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private RecordUtil() {
    }

    /** Sets the ring radii for the screen's density and remembers the screen. */
    public static void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        START_RADIUS = (int) (26 * density);
        END_RADIUS = (int) (40 * density);
        sContext = new WeakReference<>(context);
    }

    /** The voice-note screen's record button, around which the ring is drawn. */
    private static View getCircleView() {
        Context context = sContext.get();
        if (context instanceof VoiceRecordActivity) {
            return ((VoiceRecordActivity) context).getmCircleView();
        }
        return null;
    }

    /** Draws the ring with {@code radius} (clipped to the button) on the main thread. */
    public static void showRing(final int radius) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                View view = getCircleView();
                if (view == null) {
                    return;
                }
                if (sRing == null || sRing.owner != view) {
                    if (sRing != null && sRing.owner != null) {
                        sRing.owner.getOverlay().remove(sRing);
                    }
                    sRing = new RingDrawable(view);
                    view.getOverlay().add(sRing);
                }
                sRing.setBounds(0, 0, view.getWidth(), view.getHeight());
                sRing.radius = radius;
                sRing.invalidateSelf();
                view.invalidate();
            }
        });
    }

    /** Removes the ring. */
    static void clearRing() {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sRing != null && sRing.owner != null) {
                    sRing.owner.getOverlay().remove(sRing);
                    sRing.owner.invalidate();
                }
                sRing = null;
            }
        });
    }

    /** A stroked circle centred in its bounds. */
    private static class RingDrawable extends Drawable {
        final View owner;
        int radius;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        RingDrawable(View owner) {
            this.owner = owner;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(RING_COLOR);
        }

        @Override
        public void draw(Canvas canvas) {
            float half = Math.min(getBounds().width(), getBounds().height()) / 2f;
            float stroke = Math.max(2f, half / 8f);
            paint.setStrokeWidth(stroke);
            float r = Math.min(radius, half - stroke / 2f);
            if (r > 0) {
                canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(), r, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
