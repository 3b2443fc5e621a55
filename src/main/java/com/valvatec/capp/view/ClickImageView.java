package com.valvatec.capp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView used as a button: while it is pressed its picture is darkened, so a tap shows.
 */
public class ClickImageView extends ImageView {

    /** Half-transparent black laid over the picture while pressed. */
    private static final int PRESSED_TINT = Color.argb(0x66, 0, 0, 0);

    public ClickImageView(Context context) {
        super(context);
    }

    public ClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed() && isEnabled()) {
            setColorFilter(PRESSED_TINT, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
