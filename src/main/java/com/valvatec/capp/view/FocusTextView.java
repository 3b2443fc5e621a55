package com.valvatec.capp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView used as a text button (the parameter panel's restore and apply): it fades while
 * pressed or focused, so the touched button stands out.
 */
public class FocusTextView extends TextView {

    private static final float PRESSED_ALPHA = 0.5f;

    public FocusTextView(Context context) {
        super(context);
    }

    public FocusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        boolean active = isEnabled() && (isPressed() || isFocused());
        setAlpha(active ? PRESSED_ALPHA : 1f);
    }
}
