/*
 * Draws a track, a filled part and a round thumb from one value, mPercent, which stays in 0..100.
 * The caller sets it through setPercent. A touch gesture sets it from the finger's x instead, and
 * while mDragging is true it blocks setPercent; onSeek fires only when the finger lifts. Drawing
 * and touch both use trackLeft and trackRight, so a percentage and an x position convert the same
 * way in both directions.
 */
package com.valvatec.capp.activity.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The progress bar of the voice-note screen: a thin track filled to a percentage with a round
 * thumb. While recording it shows the time used of the 60 s; while playing, the part played.
 * When touch is allowed ({@link #setIsTouch(boolean)}) the user can drag the thumb; the new
 * percentage is reported through {@link OnSeekListener} when the finger lifts.
 */
public class SeekBarView extends View {

    private static final int TRACK_COLOR = Color.argb(0x60, 0xFF, 0xFF, 0xFF);
    private static final int PROGRESS_COLOR = Color.rgb(0xFF, 0x5A, 0x36);
    private static final int THUMB_COLOR = Color.WHITE;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Every write goes through clamp or percentAt, so this value never leaves 0..100.
     */
    private int mPercent;
    private boolean mIsTouch = true;
    /**
     * True from ACTION_DOWN until ACTION_UP, ACTION_CANCEL or setIsTouch(false). While it is true,
     * setPercent leaves the thumb under the finger.
     */
    private boolean mDragging;
    private OnSeekListener mSeekListener;

    public SeekBarView(Context context) {
        super(context);
    }

    public SeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Fills the bar to {@code percent} (0..100). Ignored while the user drags the thumb. */
    public void setPercent(int percent) {
        if (mDragging) {
            return;
        }
        mPercent = clamp(percent);
        invalidate();
    }

    /** Whether the user may drag the thumb (not while recording). */
    public void setIsTouch(boolean isTouch) {
        mIsTouch = isTouch;
        if (!isTouch) {
            // Ends a drag that is still running, so later setPercent calls work again. The rest of
            // that gesture returns false at the top of onTouchEvent, so no onSeek follows.
            mDragging = false;
        }
    }

    public void setOnSeekListener(OnSeekListener listener) {
        mSeekListener = listener;
    }

    private static int clamp(int percent) {
        return percent < 0 ? 0 : (percent > 100 ? 100 : percent);
    }

    private float thumbRadius() {
        // The radius is 8 dp, capped at half the height minus the top padding, and never below 2
        // px. Example: density 2 and height 40 give min(20, 16) = 16.
        return Math.max(2f, Math.min(getHeight() / 2f - getPaddingTop(), 8 * getResources().getDisplayMetrics().density));
    }

    private float trackLeft() {
        // The track ends are pulled in by the thumb radius, so a thumb at 0 or 100 is drawn fully
        // inside the view.
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 20 dp plus vertical padding. resolveSize lets an exact or smaller parent limit
        // win over this.
        int minHeight = (int) (20 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(minHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = trackLeft();
        float right = trackRight();
        // When the view is narrower than two thumb radii there is no track, so nothing is drawn.
        if (right <= left) {
            return;
        }
        float cy = getHeight() / 2f;
        // Example: left 16, right 216 and 25 percent give x = 16 + 200 * 0.25 = 66.
        float x = left + (right - left) * mPercent / 100f;
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // The line is half the thumb radius wide (at least 2 px). Both lines share this width and
        // the round caps.
        mPaint.setStrokeWidth(Math.max(2f, thumbRadius() / 2f));
        mPaint.setColor(TRACK_COLOR);
        canvas.drawLine(left, cy, right, cy, mPaint);
        mPaint.setColor(PROGRESS_COLOR);
        canvas.drawLine(left, cy, x, cy, mPaint);
        mPaint.setColor(THUMB_COLOR);
        canvas.drawCircle(x, cy, thumbRadius(), mPaint);
    }

    private int percentAt(float x) {
        float left = trackLeft();
        float right = trackRight();
        if (right <= left) {
            return 0;
        }
        // Example: x = 116 with left 16 and right 216 gives 50. A touch beyond either end clamps
        // to 0 or 100.
        return clamp(Math.round((x - left) * 100f / (right - left)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the gesture go to the parent views.
        if (!mIsTouch || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mPercent = percentAt(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    mPercent = percentAt(event.getX());
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    mPercent = percentAt(event.getX());
                    invalidate();
                    if (mSeekListener != null) {
                        // Reported only on lift, once per gesture, not for each move.
                        mSeekListener.onSeek(mPercent);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag reports nothing. The thumb stays where it was dragged until the
                // next setPercent.
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    /** The user moved the thumb to a new place. */
    public interface OnSeekListener {
        void onSeek(int percent);
    }
}
