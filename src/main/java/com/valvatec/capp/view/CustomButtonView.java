package com.valvatec.capp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.valvatec.capp.R;

/**
 * One tab of a two-tab bar (analysis objects / parameters, photos / videos). The selected tab
 * shows bright text with a bar under it. Tapping an unselected tab selects it and calls its
 * {@link OnButtonClickListener}; the caller then deselects the other tab. The label is the
 * TextView text ({@code android:text}); {@code app:cbvSelected} gives the initial state.
 */
public class CustomButtonView extends TextView {

    private static final int SELECTED_TEXT_COLOR = Color.WHITE;
    private static final int NORMAL_TEXT_COLOR = Color.rgb(0x9A, 0x9A, 0x9A);
    private static final int BAR_COLOR = Color.rgb(0x2E, 0x9B, 0xF0);

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mSelected;
    private OnButtonClickListener mListener;

    public CustomButtonView(Context context) {
        this(context, null);
    }

    public CustomButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boolean selected = false;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomButtonView);
            try {
                selected = a.getBoolean(R.styleable.CustomButtonView_cbvSelected, false);
            } finally {
                a.recycle();
            }
        }
        setGravity(Gravity.CENTER);
        mBarPaint.setColor(BAR_COLOR);
        setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelected) {
                    return;
                }
                applySelected(true);
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });
        applySelected(selected);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mListener = listener;
    }

    /** Shows this tab (the objects / photos tab) as selected, without calling the listener. */
    public void setObjButtonSelected() {
        applySelected(true);
    }

    public void setObjButtonUnSelected() {
        applySelected(false);
    }

    /** Shows this tab (the parameters / videos tab) as selected, without calling the listener. */
    public void setParamButtonSelected() {
        applySelected(true);
    }

    public void setParamButtonUnSelected() {
        applySelected(false);
    }

    private void applySelected(boolean selected) {
        mSelected = selected;
        setSelected(selected);
        setTextColor(selected ? SELECTED_TEXT_COLOR : NORMAL_TEXT_COLOR);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSelected) {
            float barHeight = 3 * getResources().getDisplayMetrics().density;
            float inset = getWidth() / 4f;
            canvas.drawRect(inset, getHeight() - barHeight, getWidth() - inset, getHeight(), mBarPaint);
        }
    }

    /** Called when the user selects this tab. */
    public interface OnButtonClickListener {
        void onClick();
    }
}
