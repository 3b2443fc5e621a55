package com.valvatec.capp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valvatec.capp.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * A small floating wheel for picking a whole number between two bounds (a temperature limit of
 * the colour tape, for instance). It is placed with its right edge and vertical centre at the
 * point given to {@link #setPosition(int, int)}. Every step of the wheel is reported through
 * {@link OnTextChangListener#onTextChanged}; when the wheel comes to rest the value is reported
 * once more through {@link OnTextChangListener#onValueSaved}. Touching outside closes it.
 */
public class IntegerWheelDialog extends Dialog {

    private final int mMinValue;
    private final int mMaxValue;
    private final boolean mDescending;
    private final WheelView mWheelView;
    private OnTextChangListener mListener;
    private int mPosX = Integer.MIN_VALUE;
    private int mPosY = Integer.MIN_VALUE;
    private int mWidth;
    private int mHeight;

    /**
     * @param minValue   lowest value offered
     * @param maxValue   highest value offered
     * @param value      value shown first (kept inside the bounds)
     * @param unit       text put after each value, such as "°C"; may be empty
     * @param cyclic     whether the wheel wraps from the last value to the first
     * @param descending whether the highest value is on top instead of the lowest
     */
    public IntegerWheelDialog(Context context, int minValue, int maxValue, int value, String unit,
                              boolean cyclic, boolean descending) {
        super(context, R.style.WidgetsWheelDialog);
        mMinValue = Math.min(minValue, maxValue);
        mMaxValue = Math.max(minValue, maxValue);
        mDescending = descending;
        setContentView(R.layout.dialog_integer_wheel);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }

        mWheelView = (WheelView) findViewById(R.id.integer_wheel_view);
        mWheelView.setViewAdapter(new ValueAdapter(context, unit == null ? "" : unit));
        mWheelView.setVisibleItems(3);
        mWheelView.setCyclic(cyclic);
        mWheelView.setCurrentItem(indexOf(value));
        mWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (mListener != null) {
                    mListener.onTextChanged(newValue, valueAt(newValue), wheel);
                }
            }
        });
        mWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (mListener != null) {
                    int index = wheel.getCurrentItem();
                    mListener.onValueSaved(index, valueAt(index), wheel);
                }
            }
        });
    }

    private int valueAt(int index) {
        return mDescending ? mMaxValue - index : mMinValue + index;
    }

    private int indexOf(int value) {
        int clamped = Math.max(mMinValue, Math.min(mMaxValue, value));
        return mDescending ? mMaxValue - clamped : clamped - mMinValue;
    }

    /** Screen point (x = right edge, y = vertical centre) the dialog is placed at. */
    public void setPosition(int x, int y) {
        mPosX = x;
        mPosY = y;
        applyWindowAttributes();
    }

    /** Size of the dialog in pixels. */
    public void setWidthHight(int width, int height) {
        mWidth = width;
        mHeight = height;
        applyWindowAttributes();
    }

    private void applyWindowAttributes() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (mWidth > 0 && mHeight > 0) {
            lp.width = mWidth;
            lp.height = mHeight;
        }
        if (mPosX != Integer.MIN_VALUE) {
            int width = mWidth > 0 ? mWidth : Math.max(0, window.getDecorView().getWidth());
            int height = mHeight > 0 ? mHeight : Math.max(0, window.getDecorView().getHeight());
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.x = Math.max(0, mPosX - width);
            lp.y = Math.max(0, mPosY - height / 2);
        }
        window.setAttributes(lp);
    }

    public void setOnTextChangeListener(OnTextChangListener listener) {
        mListener = listener;
    }

    /** The wheel's values; the item index is turned into a value by the dialog. */
    private class ValueAdapter extends AbstractWheelTextAdapter {
        private final String mUnit;

        ValueAdapter(Context context, String unit) {
            super(context);
            mUnit = unit;
            setTextColor(0xFFFFFFFF);
            setTextSize(18);
        }

        @Override
        public int getItemsCount() {
            return mMaxValue - mMinValue + 1;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return valueAt(index) + mUnit;
        }
    }

    public interface OnTextChangListener {
        /** The wheel moved onto item {@code index}, whose value is {@code value}. */
        void onTextChanged(int index, int value, View view);

        /** The wheel came to rest on item {@code index}, whose value is {@code value}. */
        void onValueSaved(int index, int value, View view);
    }
}
