package com.valvatec.capp.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

/**
 * An ImageView whose picture is placed by a gravity, like a TextView's text: the analyse
 * screens' drag handle keeps its arrow centred (or at an edge) whatever size the handle gets.
 * A picture larger than the view is scaled down to fit, keeping its proportions.
 */
public class FocusImageView extends ImageView {

    private int mGravity = Gravity.CENTER;

    public FocusImageView(Context context) {
        super(context);
        init();
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
    }

    /** Where the picture sits inside the view, a {@link Gravity} value. */
    public void setGravity(int gravity) {
        if (mGravity != gravity) {
            mGravity = gravity;
            updateMatrix();
            invalidate();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        updateMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || vw <= 0 || vh <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : vw;
        int dh = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : vh;
        float scale = Math.min(1f, Math.min(vw / (float) dw, vh / (float) dh));
        int sw = Math.round(dw * scale);
        int sh = Math.round(dh * scale);
        Rect container = new Rect(0, 0, vw, vh);
        Rect out = new Rect();
        Gravity.apply(mGravity, sw, sh, container, out, getLayoutDirection());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(out.left, out.top);
        setImageMatrix(matrix);
    }
}
