package com.valvatec.modules.analyser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.enumeration.AnalyserType;
import com.valvatec.modules.analyser.inter.AnalyserListener;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.analyser.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AnalyserLine extends BaseImageView implements AnalysersInterface {
    /**
     * Shared by every line to number titles L1, L2 and so on; recover resets it to 1 and
     * updateIndex sets it directly.
     */
    public static int index = 1;
    private PointF point1 = null;
    private PointF point2 = null;
    private RectF rect1;
    private RectF rect2;
    private PointInType pointInType = PointInType.wholeMove;
    private AnalyserBean analyserBean = new AnalyserBean();
    boolean isMoveOn = false;
    private boolean isInitAnimation = false;
    private boolean isSelected = false;
    private String title = new String();
    private PointF[] allPointFs;
    private int oriWidth;
    private int oriHeight;
    private boolean isFirst = true;
    private int mCurrentIndex;

    public AnalyserLine(Context context) {
        super(context);
    }

    public AnalyserLine(Context context, int oriWidth, int oriHeight, AnalyserBean entity) {
        super(context);
        init();
        this.oriWidth = oriWidth;
        this.oriHeight = oriHeight;
        this.analyserBean = entity;
        if (point1 == null && point2 == null) {
            point1 = new PointF(oriWidth / 3f, oriHeight / 2f);
            point2 = new PointF(oriWidth * 2f / 3f, oriHeight / 2f);
            refreshCircleRange();
            isSelected = true;
            this.mCurrentIndex = index;
            this.title = "L" + index;
            index++;
            calcPoints();
        }
    }

    public AnalyserLine(Context context, int oriWidth, int oriHeight, PointF point1, PointF point2, AnalyserListener analyserListener, String title,
                        AnalyserBean entity) {
        super(context);
        init();
        this.oriWidth = oriWidth;
        this.oriHeight = oriHeight;
        this.analyserBean = entity;
        this.point1 = point1;
        this.point2 = point2;
        refreshCircleRange();
        isSelected = true;
        // Lines rebuilt from given points skip the pop-in animation.
        isInitAnimation = true;
        if (StringUtils.isNotEmpty(title)) {
            this.title = title;
            int index1 = StringUtils.stripFirstChar(title);
            this.mCurrentIndex = index1;
            // The counter is moved past the number taken from a restored title so new lines do not
            // repeat it.
            if (index <= index1) {
                index = index1;
                this.mCurrentIndex = index1;
                index++;
            }

        } else {
            this.mCurrentIndex = index;
            this.title = "L" + index;
            index++;
        }
        calcPoints();
    }

    private void refreshCircleRange() {
        // Hit boxes are in image units, half-size oriWidth/20 on both axes, integer-divided: a
        // width of 640 gives a 64 by 64 box around each end.
        float radiusX = oriWidth / 20;
        float radiusY = oriWidth / 20;
        rect1 = new RectF(point1.x - radiusX, point1.y - radiusY, point1.x + radiusX, point1.y + radiusY);
        rect2 = new RectF(point2.x - radiusX, point2.y - radiusY, point2.x + radiusX, point2.y + radiusY);
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        setClickable(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Plays the scale-up from the view centre once, after the first layout.
        if (!isInitAnimation) {
            ScaleAnimation sa = new ScaleAnimation(0f, 1f, 0f, 1f, getWidth() / 2, getHeight() / 2);
            sa.setInterpolator(new OvershootInterpolator());
            sa.setFillAfter(false);
            sa.setDuration(500);
            startAnimation(sa);
            isInitAnimation = true;
        }
    }

    @Override
    protected void draw() {
        paint.setAntiAlias(true);//抗锯齿
        Matrix matrix = getImageMatrix();
        float[] dst = new float[4];
        RectF rectF1 = new RectF();
        RectF rectF2 = new RectF();
        // Points are stored in image coordinates; the image matrix maps them to view pixels for
        // drawing.
        matrix.mapPoints(dst, new float[]{point1.x, point1.y, point2.x, point2.y});
        if (isSelected) {
            rectF1 = new RectF(dst[0] - borderWidth, dst[1] - borderWidth, dst[0] + borderWidth, dst[1] + borderWidth);
            rectF2 = new RectF(dst[2] - borderWidth, dst[3] - borderWidth, dst[2] + borderWidth, dst[3] + borderWidth);
            if (isMoveOn && (pointInType == PointInType.point1Move || pointInType == PointInType.wholeMove)) {
                paint.setColor(selectBorderColor);
            } else {
                paint.setColor(borderColor);
            }
            paint.setStrokeWidth(lineWidth);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(rectF1.centerX(), rectF1.centerY(), (rectF1.right - rectF1.left) / 2, paint);
            paint.setColor(lineColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(rectF1.centerX(), rectF1.centerY(), (rectF1.right - rectF1.left) / 2 / 5f * 3, paint);
            if (isMoveOn && (pointInType == PointInType.point2Move || pointInType == PointInType.wholeMove)) {
                paint.setColor(selectBorderColor);
            } else {
                paint.setColor(borderColor);
            }
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(rectF2.centerX(), rectF2.centerY(), (rectF2.right - rectF2.left) / 2, paint);
            paint.setColor(lineColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(rectF2.centerX(), rectF2.centerY(), (rectF2.right - rectF2.left) / 2 / 5f * 3, paint);
        }
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        float pointX = dst[2] - dst[0];
        // Screen y grows downward, so y is taken as start minus end and the signs in drawLine are
        // flipped to match.
        float pointY = dst[1] - dst[3];
        float lineLength = (float) Math.sqrt(pointX * pointX + pointY * pointY);
        // Offsets along the line direction by the inner ring radius (3/5 of the handle radius), so
        // the line starts at the ring edge. With borderWidth 10 on a horizontal line the ends are
        // pulled in by 6. When not selected the rects are empty and the line is not trimmed.
        float sinA = pointY / lineLength * rectF1.width() / 2 / 5f * 3;
        float cosA = pointX / lineLength * rectF2.width() / 2 / 5f * 3;
        canvas.drawLine(dst[0] + cosA, dst[1] - sinA, dst[2] - cosA, dst[3] + sinA, paint);

        PointF maxHighPoint = analyserBean.getMaxTempPoint();
        PointF minLowPoint = analyserBean.getMinTempPoint();
        // Markers are drawn only when not dragging, and a cursor only when the bean reports that
        // point as not included.
        if (!isMoveOn && analyserBean.isMarkStatus()) {
            float[] temp = new float[2];
            switch (analyserBean.getMarkType()) {
                case HIGH:
                    if (!analyserBean.isMaxInclude()) {
                        matrix.mapPoints(temp, new float[]{maxHighPoint.x, maxHighPoint.y});
                        drawHighTCursor(temp[0], temp[1]);
                    }
                    break;
                case LOW:
                    if (!analyserBean.isMinInclude()) {
                        matrix.mapPoints(temp, new float[]{minLowPoint.x, minLowPoint.y});
                        drawLowTCursor(temp[0], temp[1]);
                    }
                    break;
                case LOW_AVG:
                case HIGH_LOW:
                case HIGH_AVG:
                case HIGH_AVG_LOW:
                case AVG:
                    if (!analyserBean.isMaxInclude()) {
                        matrix.mapPoints(temp, new float[]{maxHighPoint.x, maxHighPoint.y});
                        drawHighTCursor(temp[0], temp[1]);
                    }
                    if (!analyserBean.isMinInclude()) {
                        matrix.mapPoints(temp, new float[]{minLowPoint.x, minLowPoint.y});
                        drawLowTCursor(temp[0], temp[1]);
                    }
                    break;
            }
        }
        paint.setColor(fontBackground);
        paint.setStyle(Paint.Style.FILL);
        float right = Math.max(dst[0], dst[2]);
        float left = Math.min(dst[0], dst[2]);
        float bottom = Math.max(dst[1], dst[3]);
        float top = Math.min(dst[1], dst[3]);

        // The label is centred on the box spanned by the two ends, with a filled background behind
        // it.
        Rect rect2 = getFontRect(title, (int) left, (int) top, (int) right, (int) bottom);
        canvas.drawRect(rect2, paint);
        paint.setColor(lineColor);
        canvas.drawText(title, rect2.left + getFontOffset(), rect2.bottom - getFontOffset(), paint);


        // Runs once on the first draw so the point list exists even for a line built without
        // calcPoints.
        if (isFirst) {
            calcPoints();
            isFirst = false;
        }
    }

    @Override
    protected Rect getFontRect(String text, int left, int top, int right, int bottom) {
        Rect rect = new Rect();
        paint.setTextSize(getFontSize());
        paint.getTextBounds(text, 0, text.length(), rect);

        int width = rect.width();
        // Centres the text bounds in the box and pads each side by the font offset: text 40 wide
        // in a 100 wide box from 0 with offset 4 spans 26 to 74.
        rect.left = left + (right - left - width) / 2 - getFontOffset();
        rect.right = rect.left + width + getFontOffset() * 2;

        int height = rect.height();
        rect.top = top + (bottom - top - height) / 2 - getFontOffset();
        rect.bottom = rect.top + height + getFontOffset() * 2;

        return rect;
    }

    @Override
    public boolean isSelect() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        // Redraws only when the state actually changes.
        if (this.isSelected != isSelected) {
            this.isSelected = isSelected;
            invalidate();
        }
    }

    @Override
    public boolean pointIn(float x, float y) {
        // Ends are tested before the segment, so a touch near an end drags that end. The chosen
        // type is kept for the following move calls.
        if (rect1 != null && rect1.contains(x, y)) {
            pointInType = PointInType.point1Move;
            return true;
        } else if (rect2 != null && rect2.contains(x, y)) {
            pointInType = PointInType.point2Move;
            return true;
        } else if (Math.abs(Math.sqrt(Math.pow(point1.x - point2.x, 2) + Math.pow(point1.y - point2.y, 2)) - (Math.sqrt(Math.pow(x - point1.x, 2) + Math.pow(y - point1.y, 2)) + (Math.sqrt(Math.pow(x - point2.x, 2) + Math.pow(y - point2.y, 2))))) < 3) {
            // the touch lies on the segment when its distances to both ends add up to the segment length
            pointInType = PointInType.wholeMove;
            return true;
        } else {
            pointInType = PointInType.None;
            return false;
        }
    }

    @Override
    public void moveWhole(float dx, float dy) {
        pointInType = PointInType.wholeMove;
        move(dx, dy);
    }

    @Override
    public void move(float dx, float dy) {
        // The handle radius is in screen pixels, so it is divided by the zoom to get image units;
        // each endpoint is kept at least that far inside the image.
        float offset = borderWidth / scaleValue;
        //滑到最左/右侧时停止滑动
        if (pointInType == PointInType.point1Move) {
            if (point1.x + dx - offset < 0) {
                dx = offset - point1.x;
            } else if (point1.x + dx + offset >= oriWidth) {
                dx = oriWidth - offset - point1.x;
            }
            if (point1.y + dy - offset < 0) {
                dy = offset - point1.y;
            } else if (point1.y + dy + offset >= oriHeight) {
                dy = oriHeight - offset - point1.y;
            }
            // A drag that would bring the ends closer than 10 image units is dropped whole, not
            // clamped, so the line never gets too short to draw or hit.
            if (!distanceLimit(point1.x + dx, point1.y + dy, point2.x, point2.y)) {
                return;
            }
            this.point1 = new PointF(point1.x + dx, point1.y + dy);
        } else if (pointInType == PointInType.point2Move) {
            if (point2.x + dx - offset < 0) {
                dx = offset - point2.x;
            } else if (point2.x + dx + offset >= oriWidth) {
                dx = oriWidth - offset - point2.x;
            }
            if (point2.y + dy - offset < 0) {
                dy = offset - point2.y;
            } else if (point2.y + dy + offset >= oriHeight) {
                dy = oriHeight - offset - point2.y;
            }
            if (!distanceLimit(point2.x + dx, point2.y + dy, point1.x, point1.y)) {
                return;
            }
            this.point2 = new PointF(point2.x + dx, point2.y + dy);
        } else if (pointInType == PointInType.wholeMove) {
            if (point1.x + dx - offset < 0) {
                dx = offset - point1.x;
            } else if (point1.x + dx + offset >= oriWidth) {
                dx = oriWidth - offset - point1.x;
            }
            if (point1.y + dy - offset < 0) {
                dy = offset - point1.y;
            } else if (point1.y + dy + offset >= oriHeight) {
                dy = oriHeight - offset - point1.y;
            }
            // Whole moves clamp dx and dy against both ends in turn so the line keeps its length
            // and angle.
            if (point2.x + dx - offset < 0) {
                dx = offset - point2.x;
            } else if (point2.x + dx + offset >= oriWidth) {
                dx = oriWidth - offset - point2.x;
            }
            if (point2.y + dy - offset < 0) {
                dy = offset - point2.y;
            } else if (point2.y + dy + offset >= oriHeight) {
                dy = oriHeight - offset - point2.y;
            }
            this.point1 = new PointF(point1.x + dx, point1.y + dy);
            this.point2 = new PointF(point2.x + dx, point2.y + dy);
        }
        refreshCircleRange();
        // While this is set, temperature markers are hidden and refreshing entity updates are
        // ignored until endMove.
        isMoveOn = true;
        invalidate();
    }

    @Override
    public void moveCentre() {
        // Translates the line so its midpoint sits on the image centre, still subject to the edge
        // clamps.
        PointF cPoint = new PointF(oriWidth / 2f, oriHeight / 2f);
        PointF centre = new PointF();
        centre.x = (point2.x + point1.x) / 2;
        centre.y = (point2.y + point1.y) / 2;
        pointInType = PointInType.wholeMove;
        move(cPoint.x - centre.x, cPoint.y - centre.y);
        endMove();
    }

    @Override
    public boolean endMove() {
        // The pixel list is only rebuilt here and at creation, not on every move step.
        calcPoints();
        isMoveOn = false;
        invalidate();
        // Always reports false.
        return false;
    }

    @Override
    public void setAnalyserEntity(AnalyserBean entity, boolean refresh) {
        if (entity != null) {
            if (refresh) {
                // A refreshing update during a drag is dropped entirely, not deferred; without
                // refresh the bean is stored without a redraw.
                if (isMoveOn) {
                    return;
                }
                invalidate();
            }
            analyserBean = entity;
        }
    }

    // rasterizes the segment between point1 and point2 into integer pixel points
    public void calcPoints() {
        if (point1 != null && point2 != null) {
            List<PointF> points = new ArrayList<>();
            int x1 = Math.round(point1.x);
            int y1 = Math.round(point1.y);
            int x2 = Math.round(point2.x);
            int y2 = Math.round(point2.y);
            double k, b;
            if (x1 == x2) {
                if (y1 <= y2) {
                    // Both rounded ends in one column, including the same pixel, which yields a
                    // single point.
                    for (int i = y1; i <= y2; i++) {
                        points.add(new PointF(x1, i));
                    }
                } else {
                    for (int i = y1; i >= y2; i--) {
                        points.add(new PointF(x1, i));
                    }
                }
            } else {
                // Bresenham-style stepping: walk the axis with the larger extent one unit at a
                // time and add the slope to the other, so there is one point per step with no
                // gaps. For example (0,0) to (4,2) gives k 0.5 and points
                // (0,0),(1,1),(2,1),(3,2),(4,2), since +0.5 then the int cast rounds 0.5 up.
                k = 1.0 * (y2 - y1) / (x2 - x1);
                double l = Math.abs(k);
                if (l > 0 && l <= 1) {
                    b = y1;
                    if (x1 <= x2) {
                        for (int i = x1; i <= x2; i++) {
                            points.add(new PointF(i, (int) (b + 0.5D)));
                            b += k;
                        }
                    } else {
                        for (int i = x1; i >= x2; i--) {
                            points.add(new PointF(i, (int) (b + 0.5d)));
                            // Walking x downward, so the running y moves by -k per step.
                            b -= k;
                        }
                    }
                } else if (l == 0) {
                    if (x1 <= x2) {
                        for (int i = x1; i <= x2; i++) {
                            points.add(new PointF(i, y1));
                        }
                    } else {
                        for (int i = x1; i >= x2; i--) {
                            points.add(new PointF(i, y1));
                        }
                    }

                } else {
                    b = x1;
                    if (y1 <= y2) {
                        for (int i = y1; i <= y2; i++) {
                            points.add(new PointF((int) (b + 0.5d), i));
                            // Steep case: step y and advance x by 1/k, which is at most 1 in size
                            // here.
                            b += 1 / k;
                        }
                    } else {
                        for (int i = y1; i >= y2; i--) {
                            points.add(new PointF((int) (b + 0.5D), i));
                            b -= 1 / k;
                        }
                    }
                }
            }
            // Both rounded ends are included, ordered from point1 towards point2.
            allPointFs = (points.toArray(new PointF[0]));
        }
    }

    @Override
    public PointF[] getAllPoints() {
        // Returns the stored array itself; null if the points were never set.
        return allPointFs;
    }

    private boolean distanceLimit(float x1, float y1, float x2, float y2) {
        // True when the ends are at least 10 image units apart.
        return !(Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2)) < 10);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Point getCentrePoints() {
        // The midpoint is truncated, not rounded.
        int x = (int) ((point1.x + point2.x) / 2);
        int y = (int) ((point1.y + point2.y) / 2);
        return new Point(x, y);
    }

    @Override
    public PointF[] getPositionPoint() {
        return new PointF[]{new PointF(Math.round(point1.x), Math.round(point1.y)), new PointF(Math.round(point2.x), Math.round(point2.y))};
    }

    @Override
    public void recover() {
        index = 1;
    }

    @Override
    public AnalyserType getType() {
        return AnalyserType.LINE;
    }

    @Override
    public AnalyserBean getAnalyserEntity() {
        return analyserBean;
    }

    @Override
    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    @Override
    public void updateIndex(int n) {
        index = n;
    }

    private enum PointInType {None, point1Move, point2Move, wholeMove}
}
