package com.valvatec.capp.activity.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * The text-note field: an EditText that looks like ruled note paper, with a faint line under
 * every text line down to the bottom of the field. Text starts at the top left.
 */
public class NoteEditText extends EditText {

    private static final int LINE_COLOR = Color.argb(0x50, 0x80, 0x80, 0x80);

    private final Paint mLinePaint = new Paint();
    private final Rect mLineBounds = new Rect();

    public NoteEditText(Context context) {
        super(context);
        init();
    }

    public NoteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        mLinePaint.setColor(LINE_COLOR);
        setGravity(Gravity.TOP | Gravity.START);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineHeight = getLineHeight();
        if (lineHeight > 0) {
            int left = getPaddingLeft();
            int right = getWidth() - getPaddingRight();
            int baseline = getLineCount() > 0 ? getLineBounds(0, mLineBounds) : getPaddingTop() + lineHeight;
            // Lines follow the text, and continue below it over the whole (scrolled) height.
            int bottom = Math.max(getHeight(), getLineCount() * lineHeight + getPaddingTop() + getPaddingBottom()) + getScrollY();
            float offset = mLinePaint.getStrokeWidth() + lineHeight / 6f;
            for (int y = baseline; y < bottom; y += lineHeight) {
                canvas.drawLine(left, y + offset, right, y + offset, mLinePaint);
            }
        }
        super.onDraw(canvas);
    }
}
