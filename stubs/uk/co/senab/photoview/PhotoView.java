// Stand-in for PhotoView (uk.co.senab.photoview), a zoomable ImageView library no registry here serves.
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture fits the view and can be zoomed (pinch, or double tap between 1x
 * and 2.5x, at most 4x) and, while zoomed, dragged. The picture never leaves the view's edges.
 */
public class PhotoView extends ImageView {

    /**
     * Zoom stops at 4x here, while the published PhotoView's default maximum scale is 3x, with a
     * middle scale of 1.75x.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mZoomMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stub does not override setScaleType, so a later call changes the view's own scale
        // type. The published library keeps the view on MATRIX and applies the chosen type through
        // its attacher instead.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getZoom() > 1.01f) {
                    mZoomMatrix.postTranslate(-dx, -dy);
                    apply();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // In this stub a double tap only switches between the fitted picture and 2.5x. The
                // published library steps through its minimum, middle and maximum scales in turn.
                if (getZoom() > 1.01f) {
                    mZoomMatrix.reset();
                    apply();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mZoomMatrix != null) {
            mZoomMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mZoomMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        updateBaseMatrix();
        return changed;
    }

    /** Fits the picture in the view, centred, keeping its proportions. */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        apply();
    }

    private float getZoom() {
        float[] values = new float[9];
        mZoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float zoom = getZoom();
        float target = Math.max(1f, Math.min(MAX_SCALE, zoom * factor));
        float f = target / zoom;
        mZoomMatrix.postScale(f, f, focusX, focusY);
        apply();
    }

    /** Combines fit and zoom, then pulls the picture back so it covers or centres in the view. */
    private void apply() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mZoomMatrix);
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(mRect);
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0;
        float dy = 0;
        if (mRect.width() <= vw) {
            dx = (vw - mRect.width()) / 2 - mRect.left;
        } else if (mRect.left > 0) {
            dx = -mRect.left;
        } else if (mRect.right < vw) {
            dx = vw - mRect.right;
        }
        if (mRect.height() <= vh) {
            dy = (vh - mRect.height()) / 2 - mRect.top;
        } else if (mRect.top > 0) {
            dy = -mRect.top;
        } else if (mRect.bottom < vh) {
            dy = vh - mRect.bottom;
        }
        mZoomMatrix.postTranslate(dx, dy);
        mDrawMatrix.postTranslate(dx, dy);
        setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled |= mGestureDetector.onTouchEvent(event);
        if (getZoom() > 1.01f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }
}
