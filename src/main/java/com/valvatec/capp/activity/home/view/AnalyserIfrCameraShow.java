package com.valvatec.capp.activity.home.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.valvatec.capp.model.AnalyserDeltaTemp;
import com.valvatec.modules.analyser.BaseImageView;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.inter.AnalysersInterface;

import java.util.ArrayList;

/**
 * The layer over the thermal image that holds the measurement tool views (and the max/min cursor
 * overlay). It maps image units to its own size, lets the user pick, drag and long-press tools,
 * and in temperature-difference mode pairs the tools tapped one after the other.
 */
public class AnalyserIfrCameraShow extends FrameLayout {

    /**
     * Touch notices: a long press on a tool, a tool moved, a difference pair added, and the
     * question whether a touch belongs to the locked colour tape (then the layer leaves it).
     */
    public interface AnalyserModifiedListener {
        void onAnalyserLongClicked(AnalysersInterface analyser);

        void onAnalyserMoved(AnalysersInterface analyser);

        void onAnalyserDeltaTemp();

        boolean isLockAndInArea(MotionEvent event);
    }

    private ManagerAnalyser managerAnalyser;
    private int imageWidth;
    private int imageHeight;
    private final Matrix currentMatrix = new Matrix();
    private AnalysersInterface mCurrentAnalyser;
    private AnalyserModifiedListener listener;
    private boolean isDiffTempMode;
    private boolean isLockMove;
    private final ArrayList<AnalyserDeltaTemp> deltaTempList = new ArrayList<>();
    private AnalysersInterface pendingDeltaAnalyser;

    private AnalysersInterface touchAnalyser;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean isMoved;
    private boolean isLongPressed;
    private final int touchSlop;
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (touchAnalyser != null && !isMoved) {
                isLongPressed = true;
                if (listener != null) {
                    listener.onAnalyserLongClicked(touchAnalyser);
                }
            }
        }
    };

    public AnalyserIfrCameraShow(Context context) {
        this(context, null);
    }

    public AnalyserIfrCameraShow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnalyserIfrCameraShow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @param managerAnalyser the tools shown here
     * @param width           image width in the units tool points use
     * @param height          image height
     */
    public void initAnalyser(ManagerAnalyser managerAnalyser, int width, int height) {
        this.managerAnalyser = managerAnalyser;
        this.imageWidth = width;
        this.imageHeight = height;
        updateMatrix(getWidth(), getHeight());
    }

    /**
     * The matrix from image units to this view's pixels.
     */
    public Matrix getcurrentMatrix() {
        return new Matrix(currentMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix(w, h);
    }

    private void updateMatrix(int viewWidth, int viewHeight) {
        currentMatrix.reset();
        if (imageWidth > 0 && imageHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            currentMatrix.setScale(viewWidth / (float) imageWidth, viewHeight / (float) imageHeight);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BaseImageView) {
                ((BaseImageView) child).setImageMatrix(currentMatrix);
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof BaseImageView) {
            ((BaseImageView) child).setImageMatrix(currentMatrix);
        }
    }

    /**
     * Forgets a tool that was removed: it stops being current and leaves every difference pair.
     */
    public void removeCurrentAnalyser(AnalysersInterface analyser) {
        if (mCurrentAnalyser == analyser) {
            mCurrentAnalyser = null;
        }
        if (pendingDeltaAnalyser == analyser) {
            pendingDeltaAnalyser = null;
        }
        if (touchAnalyser == analyser) {
            touchAnalyser = null;
            removeCallbacks(longPressRunnable);
        }
        for (int i = deltaTempList.size() - 1; i >= 0; i--) {
            AnalyserDeltaTemp pair = deltaTempList.get(i);
            if (pair.getAnalyserOne() == analyser || pair.getAnalyserOther() == analyser) {
                deltaTempList.remove(i);
            }
        }
        if (analyser instanceof View && ((View) analyser).getParent() == this) {
            removeView((View) analyser);
        }
    }

    /**
     * Makes the tool the current one: it is selected and every other tool unselected.
     */
    public void setmCurrentAnalyser(AnalysersInterface analyser) {
        mCurrentAnalyser = analyser;
        if (managerAnalyser != null) {
            for (AnalysersInterface other : managerAnalyser.getAllAnalyser()) {
                if (other != analyser) {
                    other.setSelected(false);
                }
            }
        }
        if (analyser != null) {
            analyser.setSelected(true);
        }
    }

    public AnalysersInterface getmCurrentAnalyser() {
        return mCurrentAnalyser;
    }

    /**
     * Turns temperature-difference mode on or off; either way the pairs start empty.
     */
    public void setDiffTempMode(boolean diffTempMode) {
        isDiffTempMode = diffTempMode;
        deltaTempList.clear();
        pendingDeltaAnalyser = null;
    }

    /** While locked, tools can be picked but not dragged. */
    public void setLockMove(boolean lockMove) {
        isLockMove = lockMove;
    }

    /** The difference pairs made in difference mode, in the order they were made. */
    public ArrayList<AnalyserDeltaTemp> getAnalyserDeltaTempList() {
        return deltaTempList;
    }

    public void setAnalyserModifiedListener(AnalyserModifiedListener listener) {
        this.listener = listener;
    }

    private float[] toImage(float x, float y) {
        Matrix inverse = new Matrix();
        currentMatrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p;
    }

    private AnalysersInterface findAnalyser(float ix, float iy) {
        if (managerAnalyser == null) {
            return null;
        }
        ArrayList<AnalysersInterface> all = managerAnalyser.getAllAnalyser();
        // The current tool wins over the others, then the most recently added.
        if (mCurrentAnalyser != null && all.contains(mCurrentAnalyser) && mCurrentAnalyser.pointIn(ix, iy)) {
            return mCurrentAnalyser;
        }
        for (int i = all.size() - 1; i >= 0; i--) {
            AnalysersInterface analyser = all.get(i);
            if (analyser != mCurrentAnalyser && analyser.pointIn(ix, iy)) {
                return analyser;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (listener != null && listener.isLockAndInArea(event)) {
                    return false;
                }
                float[] p = toImage(x, y);
                touchAnalyser = findAnalyser(p[0], p[1]);
                if (touchAnalyser == null) {
                    if (!isDiffTempMode) {
                        mCurrentAnalyser = null;
                        if (managerAnalyser != null) {
                            managerAnalyser.changeAllNoSelected();
                        }
                    }
                    return false;
                }
                downX = lastX = x;
                downY = lastY = y;
                isMoved = false;
                isLongPressed = false;
                if (!isDiffTempMode) {
                    setmCurrentAnalyser(touchAnalyser);
                }
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchAnalyser == null) {
                    return false;
                }
                if (!isMoved && Math.hypot(x - downX, y - downY) > touchSlop) {
                    isMoved = true;
                    removeCallbacks(longPressRunnable);
                }
                if (isMoved && !isLockMove && !isDiffTempMode && !isLongPressed) {
                    float[] now = toImage(x, y);
                    float[] before = toImage(lastX, lastY);
                    touchAnalyser.move(now[0] - before[0], now[1] - before[1]);
                }
                lastX = x;
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                removeCallbacks(longPressRunnable);
                AnalysersInterface analyser = touchAnalyser;
                touchAnalyser = null;
                if (analyser == null) {
                    return false;
                }
                if (isMoved && !isLockMove && !isDiffTempMode && !isLongPressed) {
                    analyser.endMove();
                    if (managerAnalyser != null) {
                        managerAnalyser.notifyAnalyserModified();
                    }
                    if (listener != null) {
                        listener.onAnalyserMoved(analyser);
                    }
                } else if (!isMoved && !isLongPressed && isDiffTempMode
                        && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    pickDeltaAnalyser(analyser);
                }
                return true;
            }
            default:
                return touchAnalyser != null;
        }
    }

    /**
     * Difference mode: the first tap picks a tool, the second a different one and makes the pair
     * (first minus second). A pair already made, in either order, is not added twice.
     */
    private void pickDeltaAnalyser(AnalysersInterface analyser) {
        if (pendingDeltaAnalyser == null) {
            pendingDeltaAnalyser = analyser;
            setmCurrentAnalyser(analyser);
            return;
        }
        AnalysersInterface first = pendingDeltaAnalyser;
        pendingDeltaAnalyser = null;
        if (first == analyser) {
            analyser.setSelected(false);
            mCurrentAnalyser = null;
            return;
        }
        for (AnalyserDeltaTemp pair : deltaTempList) {
            if ((pair.getAnalyserOne() == first && pair.getAnalyserOther() == analyser)
                    || (pair.getAnalyserOne() == analyser && pair.getAnalyserOther() == first)) {
                setmCurrentAnalyser(analyser);
                return;
            }
        }
        deltaTempList.add(new AnalyserDeltaTemp(first, analyser));
        setmCurrentAnalyser(analyser);
        if (listener != null) {
            listener.onAnalyserDeltaTemp();
        }
    }
}
