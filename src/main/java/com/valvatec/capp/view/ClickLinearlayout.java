/*
 * Draws the children first through super.dispatchDraw, then lays the shade over them while the
 * layout is pressed and enabled; drawableStateChanged makes sure a redraw follows every change of
 * state.
 */
package com.valvatec.capp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout used as one big button: while it is pressed a translucent shade is drawn over
 * its children.
 */
public class ClickLinearlayout extends LinearLayout {

    private static final int PRESSED_SHADE = Color.argb(0x40, 0, 0, 0);

    public ClickLinearlayout(Context context) {
        super(context);
    }

    public ClickLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isPressed() && isEnabled()) {
            canvas.drawColor(PRESSED_SHADE);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Without this call, a change in the pressed state would not rerun dispatchDraw, so the
        // shade could stay on or fail to appear.
        invalidate();
    }
}
