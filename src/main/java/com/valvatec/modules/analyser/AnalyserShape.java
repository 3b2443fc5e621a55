package com.valvatec.modules.analyser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.inter.AnalysersInterface;

/**
 * What the ellipse and polygon tools share: the title and its number, the selection, the drag in
 * progress, the tool's bean, its pixels, the pop-in animation of a new tool and the drawing of the
 * max/min cursors and the title label.
 */
abstract class AnalyserShape extends BaseImageView implements AnalysersInterface {

    PointF[] allPointFs;
    String title;
    int mCurrentIndex;
    int oriWidth;
    int oriHeight;
    boolean isSelected = true;
    boolean isMoveOn;
    boolean isInitAnimation;
    int moveTarget = -1;
    AnalyserBean analyserBean;

    AnalyserShape(Context context, int oriWidth, int oriHeight, AnalyserBean analyserBean) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        setClickable(false);
        this.oriWidth = oriWidth;
        this.oriHeight = oriHeight;
        this.analyserBean = analyserBean == null ? new AnalyserBean() : analyserBean;
    }

    static int titleNumber(String title) {
        if (title == null || title.length() < 2) {
            return -1;
        }
        try {
            return Integer.parseInt(title.substring(1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Takes the title and number: a restored title keeps its number, an empty one takes the
     * counter's number after the prefix. Returns the counter's next value.
     */
    int takeNumber(String title, String prefix, int counter) {
        int number = titleNumber(title);
        if (number > 0) {
            this.title = title;
            mCurrentIndex = number;
            return Math.max(counter, number + 1);
        }
        mCurrentIndex = counter;
        this.title = prefix + counter;
        return counter + 1;
    }

    /** Fills {@link #allPointFs} with the pixels inside the tool. */
    abstract void calcPoints();

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!isInitAnimation) {
            ScaleAnimation sa = new ScaleAnimation(0f, 1f, 0f, 1f, getWidth() / 2f, getHeight() / 2f);
            sa.setInterpolator(new OvershootInterpolator());
            sa.setDuration(500);
            startAnimation(sa);
            isInitAnimation = true;
        }
    }

    /** Sets the paint for the outline. */
    void strokePaint() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(lineColor);
    }

    /** Draws the max/min cursors, unless dragged, and the title label over the box (view pixels). */
    void drawMarksAndTitle(Matrix m, int left, int top, int right, int bottom) {
        if (!isMoveOn && analyserBean.isMarkStatus()) {
            float[] p = new float[2];
            PointF max = analyserBean.getMaxTempPoint();
            PointF min = analyserBean.getMinTempPoint();
            if (!analyserBean.isMaxInclude() && max != null) {
                m.mapPoints(p, new float[]{max.x, max.y});
                drawHighTCursor(p[0], p[1]);
            }
            if (!analyserBean.isMinInclude() && min != null) {
                m.mapPoints(p, new float[]{min.x, min.y});
                drawLowTCursor(p[0], p[1]);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fontBackground);
        Rect frect = getFontRect(title, left, top, right, bottom);
        canvas.drawRect(frect, paint);
        paint.setColor(lineColor);
        canvas.drawText(title, frect.left + getFontOffset(), frect.bottom - getFontOffset(), paint);
    }

    @Override
    public PointF[] getAllPoints() {
        return allPointFs;
    }

    @Override
    public boolean endMove() {
        calcPoints();
        isMoveOn = false;
        invalidate();
        return false;
    }

    @Override
    public boolean isSelect() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        if (isSelected != selected) {
            isSelected = selected;
            invalidate();
        }
    }

    @Override
    public void setAnalyserEntity(AnalyserBean bean, boolean refresh) {
        if (bean == null) {
            return;
        }
        if (refresh) {
            if (isMoveOn) {
                return;
            }
            invalidate();
        }
        analyserBean = bean;
    }

    @Override
    public AnalyserBean getAnalyserEntity() {
        return analyserBean;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getCurrentIndex() {
        return mCurrentIndex;
    }
}
