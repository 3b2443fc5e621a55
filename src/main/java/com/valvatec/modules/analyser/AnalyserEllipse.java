package com.valvatec.modules.analyser;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.enumeration.AnalyserType;

import java.util.ArrayList;
import java.util.List;

/**
 * Ellipse measurement tool "C&lt;n&gt;": the ellipse inscribed in the box point1 (top-left) to
 * point2 (bottom-right), in image units. Its pixels are every integer point inside the ellipse.
 * The box corners are resize handles; a touch inside the ellipse drags it whole.
 */
public class AnalyserEllipse extends AnalyserShape {

    /** Number the next new ellipse takes for its "C" title. */
    public static int index = 1;

    private PointF point1;
    private PointF point2;
    private final RectF[] handles = new RectF[4];

    /**
     * A new ellipse over the middle third of the image, or, with two points, one rebuilt from
     * them. An empty title takes the next "C" number; a given "C5" moves the counter past 5.
     */
    public AnalyserEllipse(Context context, int oriWidth, int oriHeight, PointF p1, PointF p2,
                           String title, AnalyserBean analyserBean) {
        super(context, oriWidth, oriHeight, analyserBean);
        if (p1 == null || p2 == null) {
            point1 = new PointF(oriWidth / 3f, oriHeight / 3f);
            point2 = new PointF(oriWidth * 2f / 3f, oriHeight * 2f / 3f);
        } else {
            point1 = new PointF(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y));
            point2 = new PointF(Math.max(p1.x, p2.x), Math.max(p1.y, p2.y));
            isInitAnimation = true;
        }
        index = takeNumber(title, "C", index);
        refreshHandles();
        calcPoints();
    }

    private void refreshHandles() {
        float r = oriWidth / 20f;
        PointF[] corners = corners();
        for (int i = 0; i < 4; i++) {
            handles[i] = new RectF(corners[i].x - r, corners[i].y - r, corners[i].x + r, corners[i].y + r);
        }
    }

    /** Corners clockwise from top-left. */
    private PointF[] corners() {
        return new PointF[]{new PointF(point1.x, point1.y), new PointF(point2.x, point1.y),
                new PointF(point2.x, point2.y), new PointF(point1.x, point2.y)};
    }

    @Override
    protected void draw() {
        Matrix m = getImageMatrix();
        float[] dst = new float[4];
        m.mapPoints(dst, new float[]{point1.x, point1.y, point2.x, point2.y});
        RectF oval = new RectF(dst[0], dst[1], dst[2], dst[3]);
        strokePaint();
        canvas.drawOval(oval, paint);
        if (isSelected) {
            float[] c = {dst[0], dst[1], dst[2], dst[1], dst[2], dst[3], dst[0], dst[3]};
            for (int i = 0; i < 4; i++) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(isMoveOn && (moveTarget == i || moveTarget == 4) ? selectBorderColor : borderColor);
                canvas.drawCircle(c[i * 2], c[i * 2 + 1], borderWidth, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(lineColor);
                canvas.drawCircle(c[i * 2], c[i * 2 + 1], borderWidth / 5f * 3f, paint);
            }
        }
        drawMarksAndTitle(m, (int) dst[0], (int) dst[1], (int) dst[2], (int) dst[3]);
    }

    @Override
    void calcPoints() {
        List<PointF> list = new ArrayList<>();
        float cx = (point1.x + point2.x) / 2f;
        float cy = (point1.y + point2.y) / 2f;
        float a = Math.max(0.5f, (point2.x - point1.x) / 2f);
        float b = Math.max(0.5f, (point2.y - point1.y) / 2f);
        for (int y = (int) Math.floor(point1.y); y <= (int) Math.ceil(point2.y); y++) {
            for (int x = (int) Math.floor(point1.x); x <= (int) Math.ceil(point2.x); x++) {
                float dx = (x - cx) / a;
                float dy = (y - cy) / b;
                if (dx * dx + dy * dy <= 1f) {
                    list.add(new PointF(x, y));
                }
            }
        }
        if (list.isEmpty()) {
            list.add(new PointF((int) cx, (int) cy));
        }
        allPointFs = list.toArray(new PointF[0]);
    }

    @Override
    public boolean pointIn(float x, float y) {
        for (int i = 0; i < 4; i++) {
            if (handles[i] != null && handles[i].contains(x, y)) {
                moveTarget = i;
                return true;
            }
        }
        float cx = (point1.x + point2.x) / 2f;
        float cy = (point1.y + point2.y) / 2f;
        float a = Math.max(1f, (point2.x - point1.x) / 2f);
        float b = Math.max(1f, (point2.y - point1.y) / 2f);
        float dx = (x - cx) / a;
        float dy = (y - cy) / b;
        if (dx * dx + dy * dy <= 1f) {
            moveTarget = 4;
            return true;
        }
        moveTarget = -1;
        return false;
    }

    @Override
    public void moveWhole(float dx, float dy) {
        moveTarget = 4;
        move(dx, dy);
    }

    @Override
    public void move(float dx, float dy) {
        float margin = borderWidth / scaleValue;
        float minSize = 10f;
        if (moveTarget == 4) {
            dx = Math.max(margin - point1.x, Math.min(dx, oriWidth - margin - point2.x));
            dy = Math.max(margin - point1.y, Math.min(dy, oriHeight - margin - point2.y));
            point1 = new PointF(point1.x + dx, point1.y + dy);
            point2 = new PointF(point2.x + dx, point2.y + dy);
        } else if (moveTarget >= 0) {
            float x1 = point1.x, y1 = point1.y, x2 = point2.x, y2 = point2.y;
            if (moveTarget == 0 || moveTarget == 3) {
                x1 = Math.max(margin, Math.min(x1 + dx, x2 - minSize));
            } else {
                x2 = Math.min(oriWidth - margin, Math.max(x2 + dx, x1 + minSize));
            }
            if (moveTarget == 0 || moveTarget == 1) {
                y1 = Math.max(margin, Math.min(y1 + dy, y2 - minSize));
            } else {
                y2 = Math.min(oriHeight - margin, Math.max(y2 + dy, y1 + minSize));
            }
            point1 = new PointF(x1, y1);
            point2 = new PointF(x2, y2);
        }
        refreshHandles();
        isMoveOn = true;
        invalidate();
    }

    @Override
    public void moveCentre() {
        moveTarget = 4;
        move(oriWidth / 2f - (point1.x + point2.x) / 2f, oriHeight / 2f - (point1.y + point2.y) / 2f);
        endMove();
    }

    @Override
    public Point getCentrePoints() {
        return new Point((int) ((point1.x + point2.x) / 2), (int) ((point1.y + point2.y) / 2));
    }

    @Override
    public PointF[] getPositionPoint() {
        return new PointF[]{new PointF(point1.x, point1.y), new PointF(point2.x, point2.y)};
    }

    @Override
    public void recover() {
        index = 1;
    }

    @Override
    public AnalyserType getType() {
        return AnalyserType.ELLIPSE;
    }

    @Override
    public void updateIndex(int index) {
        AnalyserEllipse.index = index;
    }
}
