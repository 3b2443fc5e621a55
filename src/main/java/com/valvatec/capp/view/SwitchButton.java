/*
 * Draws a two-state switch whose logical state and drawn thumb position are kept separately.
 * mChecked changes at once, while mProgress follows it through a ValueAnimator, and onDraw reads
 * only mProgress. A tap goes through performClick, which runs the click listener before toggle
 * flips the state. setChecked does nothing when the state is unchanged and otherwise slides the
 * thumb. setCheckedImmediately always applies the state and stops any slide that is running.
 */
package com.valvatec.capp.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * An on/off switch: a rounded track with a round thumb that slides to the right when checked.
 * A tap first calls the click listener, which still sees the state the tap acts on (the
 * caller sends the opposite value to the camera), then the switch flips with a short slide.
 * {@link #setCheckedImmediately(boolean)} sets the state from the camera without animation.
 */
public class SwitchButton extends View implements Checkable {

    /**
     * The track colour is blended from TRACK_OFF to TRACK_ON by mProgress.
     */
    private static final int TRACK_ON = Color.rgb(0x2E, 0x9B, 0xF0);
    private static final int TRACK_OFF = Color.rgb(0x80, 0x80, 0x80);
    private static final int THUMB = Color.WHITE;
    private static final long SLIDE_MS = 200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    /** Thumb position, 0 = left (off) to 1 = right (on). */
    private float mProgress;
    /**
     * Only one slide runs at a time. It is cancelled before a new slide starts or an immediate
     * set, so stale updates cannot overwrite mProgress.
     */
    private ValueAnimator mAnimator;

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Clickable, so that taps reach performClick.
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // An equal state returns early, so no slide restarts.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        slideTo(checked ? 1f : 0f);
    }

    /** Sets the state and moves the thumb at once, without animation. */
    public void setCheckedImmediately(boolean checked) {
        // Without this cancel, a slide still running would keep writing mProgress after it has
        // been set here.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mChecked = checked;
        mProgress = checked ? 1f : 0f;
        invalidate();
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean performClick() {
        // super runs first, so the click listener still sees the state from before the tap.
        boolean handled = super.performClick();
        toggle();
        return handled;
    }

    private void slideTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The slide starts from the current mProgress, so a reversal in mid-slide continues from
        // where the thumb is, for example going from 0.6 back to 0 in 200 ms.
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration(SLIDE_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 48 by 26 dp plus padding. resolveSize lets an exact or at-most limit
        // from the parent take precedence.
        int w = resolveSize((int) (48 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (26 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Nothing is drawn when the padding leaves no area.
        if (right - left <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2f;
        mPaint.setColor(blend(TRACK_OFF, TRACK_ON, mProgress));
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // The thumb is inset by 10 % of the height: a height of 26 gives a track radius of 13 and
        // a thumb radius of 10.4.
        float inset = height * 0.1f;
        float thumbRadius = radius - inset;
        // The centre travels from left + radius to right - radius: with a width of 48 and a height
        // of 26, it goes from 13 to 35.
        float cx = left + radius + (right - left - 2 * radius) * mProgress;
        mPaint.setColor(THUMB);
        canvas.drawCircle(cx, top + radius, thumbRadius, mPaint);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled switch is drawn at 40 % opacity.
        setAlpha(enabled ? 1f : 0.4f);
    }

    private static int blend(int from, int to, float f) {
        // Each channel is interpolated linearly, and the result is opaque. At f = 0.5, red is 128
        // + (46 - 128) × 0.5 = 87.
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.rgb(r, g, b);
    }
}
