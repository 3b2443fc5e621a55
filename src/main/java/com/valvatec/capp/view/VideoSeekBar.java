package com.valvatec.capp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * The frame seek bar of the IRGD video analysis screen, made in code at a fixed size. It shows
 * the current frame number on the left, the frame count on the right and a track between them
 * with the played part filled and a round thumb. A tap on the track, or letting go of the
 * dragged thumb, reports the position as a fraction 0..1 through
 * {@link LineViewChangedListen#onChangedListen(float)}; dragging reports it through
 * {@link LineViewChangedListen#onChangingListen(float)}.
 * {@link #setslidePosition(float, int)} may be called from the playing thread.
 */
public class VideoSeekBar extends View {

    private static final int TRACK_COLOR = Color.argb(0x80, 0xFF, 0xFF, 0xFF);
    private static final int PROGRESS_COLOR = Color.rgb(0x2E, 0x9B, 0xF0);
    private static final int THUMB_COLOR = Color.WHITE;
    private static final int TEXT_COLOR = Color.WHITE;

    private final int mViewWidth;
    private final int mViewHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRedraw = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    private final float mPadding;
    private final float mThumbRadius;
    private final float mTrackHeight;
    /** Vertical distance from the centre line within which a tap counts as on the track. */
    private final float mTouchSlop;

    private volatile float mFraction;
    private volatile int mCurrentFrame;
    private int mFrameCount;
    private boolean mDragging;
    private LineViewChangedListen mListener;

    /** Track ends, from the last draw (labels take the space at both sides). */
    private float mTrackStart;
    private float mTrackEnd;

    public VideoSeekBar(Context context, int width, int height) {
        super(context);
        mViewWidth = width;
        mViewHeight = height;
        float density = getResources().getDisplayMetrics().density;
        mPadding = 8 * density;
        mThumbRadius = 7 * density;
        mTrackHeight = 3 * density;
        mTouchSlop = Math.max(mThumbRadius * 2, height / 2f);
        mTextPaint.setColor(TEXT_COLOR);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /** The number of frames of the video, shown on the right. */
    public void setVideoLenth(int frameCount) {
        mFrameCount = frameCount;
        postRedraw();
    }

    public void setOnchangedListen(LineViewChangedListen listener) {
        mListener = listener;
    }

    /**
     * Moves the thumb to {@code fraction} (0..1) and shows {@code frameIndex} as the current
     * frame. Safe to call from any thread.
     */
    public void setslidePosition(float fraction, int frameIndex) {
        mFraction = clamp(fraction);
        mCurrentFrame = frameIndex;
        postRedraw();
    }

    private void postRedraw() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            mMainHandler.post(mRedraw);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mViewWidth, widthMeasureSpec), resolveSize(mViewHeight, heightMeasureSpec));
    }

    private void layoutTrack() {
        String total = String.valueOf(mFrameCount);
        String current = String.valueOf(Math.max(mFrameCount, mCurrentFrame));
        // Both labels get the width of the longer number so the track does not jump.
        float labelWidth = Math.max(mTextPaint.measureText(total), mTextPaint.measureText(current));
        mTrackStart = labelWidth + mPadding + mThumbRadius;
        mTrackEnd = getWidth() - labelWidth - mPadding - mThumbRadius;
        if (mTrackEnd < mTrackStart) {
            mTrackEnd = mTrackStart;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        layoutTrack();
        float cy = getHeight() / 2f;

        String current = String.valueOf(mCurrentFrame);
        mTextPaint.getTextBounds(current, 0, current.length(), mTextBounds);
        canvas.drawText(current, 0, cy + mTextBounds.height() / 2f, mTextPaint);

        String total = String.valueOf(mFrameCount);
        mTextPaint.getTextBounds(total, 0, total.length(), mTextBounds);
        canvas.drawText(total, getWidth() - mTextPaint.measureText(total), cy + mTextBounds.height() / 2f, mTextPaint);

        float thumbX = mTrackStart + (mTrackEnd - mTrackStart) * mFraction;
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mTrackHeight);
        mPaint.setColor(TRACK_COLOR);
        canvas.drawLine(mTrackStart, cy, mTrackEnd, cy, mPaint);
        mPaint.setColor(PROGRESS_COLOR);
        canvas.drawLine(mTrackStart, cy, thumbX, cy, mPaint);
        mPaint.setColor(THUMB_COLOR);
        canvas.drawCircle(thumbX, cy, mThumbRadius, mPaint);
    }

    private float fractionAt(float x) {
        layoutTrack();
        if (mTrackEnd <= mTrackStart) {
            return 0f;
        }
        return clamp((x - mTrackStart) / (mTrackEnd - mTrackStart));
    }

    private static float clamp(float f) {
        return f < 0f ? 0f : (f > 1f ? 1f : f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                layoutTrack();
                float thumbX = mTrackStart + (mTrackEnd - mTrackStart) * mFraction;
                if (Math.abs(x - thumbX) <= mThumbRadius * 3) {
                    mDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else if (Math.abs(y - getHeight() / 2f) <= mTouchSlop) {
                    // A tap on the track jumps there at once.
                    mFraction = fractionAt(x);
                    invalidate();
                    if (mListener != null) {
                        mListener.onChangedListen(mFraction);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    mFraction = fractionAt(x);
                    invalidate();
                    if (mListener != null) {
                        mListener.onChangingListen(mFraction);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    mFraction = fractionAt(x);
                    invalidate();
                    if (mListener != null) {
                        mListener.onChangedListen(mFraction);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    /** Seek reports, as a fraction 0..1 of the video. */
    public interface LineViewChangedListen {
        /** The user picked a position (tap on the track or end of a drag). */
        void onChangedListen(float precent);

        /** The thumb is being dragged. */
        void onChangingListen(float precent);
    }
}
