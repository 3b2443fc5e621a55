package com.valvatec.capp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout used as one big button (tool and colour pickers, select-all bars): while it
 * is pressed a translucent shade is drawn over its children.
 */
public class Relativelayout extends RelativeLayout {

    private static final int PRESSED_SHADE = Color.argb(0x40, 0, 0, 0);

    public Relativelayout(Context context) {
        super(context);
    }

    public Relativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Relativelayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        invalidate();
    }
}
