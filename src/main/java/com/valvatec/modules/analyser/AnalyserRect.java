/*
 * Draws a draggable rectangular measurement region over an image and converts drags into changes
 * to its two defining corners. point1 and point2 are the top-left and bottom-right corners in
 * image coordinates; draw() maps them through the image matrix to view pixels every frame. A
 * caller first asks pointIn() which handle or the interior was hit, which records pointInType;
 * move() then applies clamped offsets to that part; endMove() finishes the drag and rebuilds the
 * list of covered grid points returned by getAllPoints(). The static index counter is shared by
 * every instance and supplies the default titles R1, R2 and so on.
 */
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

public class AnalyserRect extends BaseImageView implements AnalysersInterface {

    /**
     * True between the first move() and endMove(); it highlights the dragged handles and
     * suppresses the temperature marks in draw().
     */
    private boolean isMoveOn = false;
    // 是否为第一次绘制(第一次绘制计算所有的坐标点)
    private boolean isFirst = true;
    /**
     * Top-left (point1) and bottom-right (point2) corners in image coordinates; pointIn() and
     * move() rely on point1 being the smaller corner on both axes.
     */
    private PointF point1, point2;
    //是否初始化动画
    private boolean isInit = false;
    //是否是选中状态
    private boolean isSelected = false;
    /**
     * Square hit areas around the four corners in image coordinates, clockwise from top-left:
     * rect2 combines point2.x with point1.y and rect4 combines point1.x with point2.y.
     */
    private RectF rect1, rect2, rect3, rect4;
    private ScaleAnimation animationScale;
    private PointF[] allPointFs;
    private String title;
    private PointInType pointInType;
    /**
     * Shared by every instance; it is the number the next untitled rectangle will take, and
     * recover() and updateIndex() reset it.
     */
    public static int index = 1;
    private int mCurrentIndex;
    private AnalyserBean analyserBean = new AnalyserBean();
    private int oriWidth, oriHeight;

    public AnalyserRect(Context context) {
        super(context);
        point1 = null;
        point2 = null;
        pointInType = PointInType.wholeMove;
    }

    public AnalyserRect(Context context, int oriWidth, int oriHeight, PointF imagePoint1, PointF imagePoint2, AnalyserListener analyserListener, String title, AnalyserBean analyserBean) {
        super(context);
        pointInType = PointInType.wholeMove;
        init();
        this.oriWidth = oriWidth;
        this.oriHeight = oriHeight;
        this.analyserBean = analyserBean;
        this.point1 = imagePoint1;
        this.point2 = imagePoint2;
        // The hit areas must exist before pointIn() is used, so they are built as soon as the
        // corners are known.
        refreshCircleRange();
        isSelected = true;
        // Marking the view as initialised keeps onLayout() from playing the scale-in animation for
        // a rectangle restored with given corners.
        isInit = true;
        if (StringUtils.isNotEmpty(title)) {
            this.title = title;
            mCurrentIndex = StringUtils.stripFirstChar(title);
            // If the title's number returned by stripFirstChar is at or above the shared counter,
            // the counter jumps past it; for title R5 and counter 3, this rectangle gets index 5
            // and the next untitled one becomes R6.
            if (AnalyserRect.index <= StringUtils.stripFirstChar(title)) {
                index = StringUtils.stripFirstChar(title);
                mCurrentIndex = index;
                index++;
            }
        } else {
            this.mCurrentIndex = AnalyserRect.index;
            this.title = "R" + AnalyserRect.index;
            index++;
        }
        calcPoints();
    }

    public AnalyserRect(Context context, int oriWidth, int oriHeight, AnalyserBean analyserBean) {
        super(context);
        pointInType = PointInType.wholeMove;
        init();
        this.oriWidth = oriWidth;
        this.oriHeight = oriHeight;
        this.analyserBean = analyserBean;

        if (point1 == null && point2 == null) {
            // A new rectangle covers the middle third of the image; for a 300 by 150 image the
            // corners are (100, 50) and (200, 100).
            point1 = new PointF(oriWidth / 3f, oriHeight / 3f);
            point2 = new PointF(oriWidth * 2f / 3f, oriHeight * 2f / 3f);
            refreshCircleRange();
            // isInit is left false here, so the first layout plays the scale-in animation.
            isSelected = true;
            mCurrentIndex = index;
            this.title = "R" + AnalyserRect.index;
            index++;
            calcPoints();
        }
    }

    /**
     * 刷新圆的范围
     */
    private void refreshCircleRange() {
        // Both half-sizes come from oriWidth, and the division is done in integers before
        // conversion, so a width of 410 gives 20 rather than 20.5.
        float px = oriWidth / 20;
        float py = oriWidth / 20;
        rect1 = new RectF(point1.x - px, point1.y - py, point1.x + px, point1.y + py);
        rect2 = new RectF(point2.x - px, point1.y - py, point2.x + px, point1.y + py);
        rect3 = new RectF(point2.x - px, point2.y - py, point2.x + px, point2.y + py);
        rect4 = new RectF(point1.x - px, point2.y - py, point1.x + px, point2.y + py);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!isInit) {
            // Scales from nothing to full size around the view's centre over 500 ms; the overshoot
            // interpolator makes it briefly exceed full size before settling.
            animationScale = new ScaleAnimation(
                    0f, 1.0f, 0f, 1.0f, getWidth() / 2, getHeight() / 2);
            animationScale.setInterpolator(new OvershootInterpolator());
            animationScale.setFillAfter(false);
            animationScale.setDuration(500);
            AnalyserRect.this.startAnimation(animationScale);
            isInit = true;
        }
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        setClickable(false);
    }

    @Override
    protected void draw() {
        // 获取到imageview中的图片和原始对比的缩放值
        Matrix m = getImageMatrix();
        float[] values = new float[9];
        m.getValues(values);

        // 更换两个点的坐标，以适应图片的缩放
        float[] dst = new float[4];
        // dst holds x1, y1, x2, y2 in view pixels, so all drawing below follows the current zoom
        // and pan of the image.
        m.mapPoints(dst, new float[]{point1.x, point1.y, point2.x, point2.y});
        // 计算四个顶点的坐标
        RectF rect1 = new RectF(dst[0] - borderWidth, dst[1] - borderWidth,
                dst[0] + borderWidth, dst[1] + borderWidth);
        RectF rect2 = new RectF(dst[2] - borderWidth, dst[1] - borderWidth,
                dst[2] + borderWidth, dst[1] + borderWidth);
        RectF rect3 = new RectF(dst[2] - borderWidth, dst[3] - borderWidth,
                dst[2] + borderWidth, dst[3] + borderWidth);
        RectF rect4 = new RectF(dst[0] - borderWidth, dst[3] - borderWidth,
                dst[0] + borderWidth, dst[3] + borderWidth);

        // 绘制标题
        paint.setAntiAlias(true);
        paint.setColor(fontBackground);
        // The label box is placed from the mapped corners, so it moves with the rectangle on
        // screen.
        Rect frect = getFontRect(title, (int) dst[0], (int) dst[1], (int) dst[2], (int) dst[3]);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(frect, paint);
        paint.setColor(lineColor);
        canvas.drawText(title, frect.left + getFontOffset(), frect.bottom - getFontOffset(), paint);

        // 当处于选中状态的时候，画出选中框的样子
        if (isSelected) {
            // The dragged handle is drawn in selectBorderColor; during a whole move all four
            // handles are.
            if (isMoveOn && (pointInType == PointInType.point1Move || pointInType == PointInType.wholeMove)) {
                paint.setColor(selectBorderColor);
            } else {
                paint.setColor(borderColor);
            }
            paint.setStrokeWidth(lineWidth);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(rect1.centerX(), rect1.centerY(), (rect1.right - rect1.left) / 2f, paint);

            paint.setColor(lineColor);
            paint.setStyle(Paint.Style.STROKE);
            // The stroked ring has three fifths of the handle radius; with borderWidth 10 the fill
            // radius is 10 and the ring radius 6.
            canvas.drawCircle(rect1.centerX(), rect1.centerY(), (rect1.right - rect1.left) / 2f / 5f * 3f, paint);

            if (isMoveOn && (pointInType == PointInType.point2Move || pointInType == PointInType.wholeMove)) {
                paint.setColor(selectBorderColor);
            } else {
                paint.setColor(borderColor);
            }
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(rect2.centerX(), rect2.centerY(), (rect2.right - rect2.left) / 2f, paint);

            paint.setColor(lineColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(rect2.centerX(), rect2.centerY(), (rect2.right - rect2.left) / 2f / 5f * 3f, paint);

            if (isMoveOn && (pointInType == PointInType.point3Move || pointInType == PointInType.wholeMove)) {
                paint.setColor(selectBorderColor);
            } else {
                paint.setColor(borderColor);
            }
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(rect3.centerX(), rect3.centerY(), (rect3.right - rect3.left) / 2f, paint);

            paint.setColor(lineColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(rect3.centerX(), rect3.centerY(), (rect3.right - rect3.left) / 2f / 5f * 3f, paint);

            if (isMoveOn && (pointInType == PointInType.point4Move || pointInType == PointInType.wholeMove)) {
                paint.setColor(selectBorderColor);
            } else {
                paint.setColor(borderColor);
            }
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(rect4.centerX(), rect4.centerY(), (rect4.right - rect4.left) / 2f, paint);

            paint.setColor(lineColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(rect4.centerX(), rect4.centerY(), (rect4.right - rect4.left) / 2f / 5f * 3f, paint);

        }

        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        if (!isSelected) {
            canvas.drawRect(dst[0], dst[1],
                    dst[2], dst[3], paint);
        } else {
            // When selected, each edge stops at the ring radius from both corners, so with
            // borderWidth 10 an edge from x 50 to 150 is drawn from 56 to 144 and does not cross
            // the rings.
            canvas.drawLine(dst[0] + (rect4.right - rect4.left) / 2f / 5f * 3f, dst[1],
                    dst[2] - (rect4.right - rect4.left) / 2f / 5f * 3f, dst[1], paint);
            canvas.drawLine(dst[0], dst[1] + (rect4.right - rect4.left) / 2f / 5f * 3f,
                    dst[0], dst[3] - (rect4.right - rect4.left) / 2f / 5f * 3f, paint);
            canvas.drawLine(dst[2], dst[1] + (rect4.right - rect4.left) / 2f / 5f * 3f,
                    dst[2], dst[3] - (rect4.right - rect4.left) / 2f / 5f * 3f, paint);
            canvas.drawLine(dst[0] + (rect4.right - rect4.left) / 2f / 5f * 3f, dst[3],
                    dst[2] - (rect4.right - rect4.left) / 2f / 5f * 3f, dst[3], paint);
        }
        // The extreme-temperature points are in image coordinates and are mapped through the same
        // matrix before drawing.
        PointF maxTemp = analyserBean.getMaxTempPoint();
        PointF minTemp = analyserBean.getMinTempPoint();

        // Marks are hidden while dragging; each cursor is skipped when the bean's include flag for
        // it is set.
        if (!isMoveOn && analyserBean.isMarkStatus()) {
            switch (analyserBean.getMarkType()) {
                case HIGH:
                    if (!analyserBean.isMaxInclude()) {
                        float[] markHighTPoint = new float[2];
                        m.mapPoints(markHighTPoint, new float[]{maxTemp.x, maxTemp.y});
                        drawHighTCursor(markHighTPoint[0], markHighTPoint[1]);
                    }
                    break;
                case LOW:
                    if (!analyserBean.isMinInclude()) {
                        float[] markLowTPoint = new float[2];
                        m.mapPoints(markLowTPoint, new float[]{minTemp.x, minTemp.y});
                        drawLowTCursor(markLowTPoint[0], markLowTPoint[1]);
                    }
                    break;
                case LOW_AVG:
                // All combined types, and AVG, draw both the high and the low cursor, each subject
                // to its own include flag.
                case HIGH_LOW:
                case HIGH_AVG:
                case HIGH_AVG_LOW:
                case AVG:
                    if (!analyserBean.isMaxInclude()) {
                        float[] markSelectedHighTPoint = new float[2];
                        m.mapPoints(markSelectedHighTPoint, new float[]{maxTemp.x, maxTemp.y});
                        drawHighTCursor(markSelectedHighTPoint[0], markSelectedHighTPoint[1]);
                    }
                    if (!analyserBean.isMinInclude()) {
                        float[] markSelectedLowTPoint = new float[2];
                        m.mapPoints(markSelectedLowTPoint, new float[]{minTemp.x, minTemp.y});
                        drawLowTCursor(markSelectedLowTPoint[0], markSelectedLowTPoint[1]);
                    }
            }
        }
        // Runs only after the first draw, so the covered points are rebuilt once even if no drag
        // ever happens.
        if (isFirst) {
            calcPoints();
            isFirst = false;
        }
    }

    @Override
    public boolean isSelect() {
        return isSelected;
    }

    @Override
    public boolean pointIn(float x, float y) {

        // Corner handles are tested before the interior and in the order top-left, top-right,
        // bottom-right, bottom-left, so where hit areas overlap on a small rectangle the earlier
        // corner wins.
        if (rect1 != null) {
            if (rect1.contains(x, y)) {
                pointInType = PointInType.point1Move;
                return true;
            }
        }

        if (rect2 != null) {
            if (rect2.contains(x, y)) {
                pointInType = PointInType.point2Move;
                return true;
            }
        }

        if (rect3 != null) {
            if (rect3.contains(x, y)) {
                pointInType = PointInType.point3Move;
                return true;
            }
        }

        if (rect4 != null) {
            if (rect4.contains(x, y)) {
                pointInType = PointInType.point4Move;
                return true;
            }
        }


        // The interior test assumes point1 is the top-left corner; x and y must be image
        // coordinates, like the hit areas.
        if ((x >= point1.x & x <= point2.x & y >= point1.y & y <= point2.y)) {
            pointInType = PointInType.wholeMove;
            return true;
        }

        // A miss leaves pointInType as None, so a following move() changes no corner but still
        // refreshes and redraws.
        pointInType = PointInType.None;
        return false;
    }

    /**
     * 整体移动
     */
    @Override
    public void moveWhole(float offsetX, float offsetY) {
        pointInType = PointInType.wholeMove;
        move(offsetX, offsetY);

    }

    @Override
    public void move(float offsetX, float offsetY) {
        // offsize is borderWidth divided by the current scale; it is the margin kept from the
        // image edges, and twice it is the minimum width and height between opposite corners.
        float offsize = borderWidth / scaleValue;
        if (pointInType == PointInType.point1Move) {
            //判断不能越界
            if ((point1.x + offsetX - offsize) < 0) {
                // Top-left handle: x is held between offsize and point2.x - 2 * offsize; with
                // point1.x 50, point2.x 100, offsize 5 and offsetX 60, offsetX becomes 40 and
                // point1.x ends at 90.
                offsetX = offsize - point1.x;
            } else if (point1.x + offsetX + 2 * offsize > point2.x) {
                offsetX = point2.x - 2 * offsize - point1.x;
            }

            if ((point1.y + offsetY - offsize) < 0) {
                offsetY = offsize - point1.y;
            } else if (point1.y + offsetY + 2 * offsize >= point2.y) {
                offsetY = point2.y - 2 * offsize - point1.y;
            }
            //判断最小距离
            if (distanceLimit(point2.x, point2.y, point1.x + offsetX, point1.y + offsetY)) {
                return;
            }
            point1 = new PointF(
                    point1.x + offsetX,
                    point1.y + offsetY
            );
        } else if (pointInType == PointInType.point2Move) {
            //判断不能越界
            if ((point2.x + offsetX) < ((point1.x + 2 * offsize))) {
                offsetX = (point1.x + 2 * offsize) - point2.x;
            } else if (point2.x + offsetX + offsize >= oriWidth) {
                offsetX = (oriWidth - offsize) - point2.x;
            }

            if ((point1.y + offsetY - offsize) < 0) {
                offsetY = offsize - point1.y;
            } else if (point1.y + offsetY + 2 * offsize >= point2.y) {
                offsetY = point2.y - 2 * offsize - point1.y;
            }
            //判断最小距离
            if (distanceLimit(point2.x + offsetX, point2.y, point1.x, point1.y + offsetY)) {
                return;
            }
            point1 = new PointF(
                    point1.x,
                    point1.y + offsetY
            );

            point2 = new PointF(
                    point2.x + offsetX,
                    point2.y
            );
        } else if (pointInType == PointInType.point3Move) {
            // Bottom-right handle moves only point2, held at least 2 * offsize right of and below
            // point1 and offsize inside the right and bottom image edges.
            if ((point2.x + offsetX) < (point1.x + 2 * offsize)) {
                offsetX = (point1.x + 2 * offsize) - point2.x;
            } else if (point2.x + offsetX + offsize >= oriWidth) {
                offsetX = (oriWidth - offsize) - point2.x;
            }

            if (point2.y + offsetY < point1.y + 2 * offsize) {
                offsetY = point1.y + 2 * offsize - point2.y;
            } else if (point2.y + offsetY + offsize > oriHeight) {
                offsetY = (oriHeight - offsize) - point2.y;
            }
            //判断最小距离
            if (distanceLimit(point2.x + offsetX, point2.y + offsetY, point1.x, point1.y)) {
                return;
            }
            point2 = new PointF(
                    point2.x + offsetX,
                    point2.y + offsetY
            );
        } else if (pointInType == PointInType.point4Move) {
            // Bottom-left handle moves point1.x and point2.y, using the left-edge rule of the
            // top-left handle and the bottom-edge rule of the bottom-right handle.
            if ((point1.x + offsetX - offsize) < 0) {
                offsetX = offsize - point1.x;
            } else if (point1.x + offsetX + 2 * offsize > point2.x) {
                offsetX = point2.x - 2 * offsize - point1.x;
            }

            if (point2.y + offsetY < point1.y + 2 * offsize) {
                offsetY = point1.y + 2 * offsize - point2.y;
            } else if (point2.y + offsetY + offsize > oriHeight) {
                offsetY = (oriHeight - offsize) - point2.y;
            }

            //判断最小距离
            if (distanceLimit(point2.x, point2.y + offsetY, point1.x + offsetX, point1.y)) {
                return;
            }
            point1 = new PointF(
                    point1.x + offsetX,
                    point1.y
            );
            point2 = new PointF(
                    point2.x,
                    point2.y + offsetY
            );
        } else if (pointInType == PointInType.wholeMove) {
            // Each clamp works on the offset left by the ones before it, so the point2 checks
            // apply last; both corners then shift by the same offset, keeping the size.
            if (point1.x + offsetX - offsize < 0) {
                offsetX = offsize - point1.x;
            } else if (point1.x + offsetX + offsize >= oriWidth) {
                offsetX = (oriWidth - offsize) - point1.x;
            }

            if (point1.y + offsetY - offsize < 0) {
                offsetY = offsize - point1.y;
            } else if (point1.y + offsetY + offsize >= oriHeight) {
                offsetY = (oriHeight - offsize) - point1.y;
            }

            if (point2.x + offsetX - offsize < 0) {
                offsetX = offsize - point2.x;
            } else if (point2.x + offsetX + offsize >= oriWidth) {
                offsetX = (oriWidth - offsize) - point2.x;
            }

            if (point2.y + offsetY - offsize < 0) {
                offsetY = offsize - point2.y;
            } else if (point2.y + offsetY + offsize >= oriHeight) {
                offsetY = (oriHeight - offsize) - point2.y;
            }

            point1 = new PointF(
                    point1.x + offsetX,
                    point1.y + offsetY
            );
            point2 = new PointF(
                    point2.x + offsetX,
                    point2.y + offsetY
            );
        }
        // Keeps the hit areas on the moved corners; the covered grid points are not rebuilt until
        // endMove().
        refreshCircleRange();
        isMoveOn = true;
        invalidate();
    }

    @Override
    public void moveCentre() {
        // Shifts the midpoint of the corners onto the image centre; for a 400 by 300 image and
        // corners (10, 20) and (110, 80), the offset is (140, 100), giving (150, 120) and (250,
        // 180), subject to the whole-move clamps.
        PointF pointCentre = new PointF(oriWidth / 2f, oriHeight / 2f);
        PointF point3 = new PointF();
        point3.x = (point2.x + point1.x) / 2f;
        point3.y = (point2.y + point1.y) / 2f;
        pointInType = PointInType.wholeMove;
        move((pointCentre.x - point3.x), (pointCentre.y - point3.y));
        endMove();
    }

    @Override
    public boolean endMove() {
        // Rebuilds the covered points for the final corners and clears the drag highlight; the
        // return value is always false.
        calcPoints();
        isMoveOn = false;
        invalidate();
        return false;
    }

    @Override
    public void setAnalyserEntity(AnalyserBean analyserEntity, boolean isDraw) {
        // A null bean is ignored; when isDraw is set during a drag the method returns before
        // storing the new bean, so the old one stays.
        if (null == analyserEntity) return;
        if (isDraw) {
            if (isMoveOn) return;
            invalidate();
        }
        this.analyserBean = analyserEntity;
    }

    @Override
    public void setSelected(boolean isSelected) {
        // Redraws only on an actual change, so repeated calls with the same value cost nothing.
        if (this.isSelected != isSelected) {
            this.isSelected = isSelected;
            invalidate();
        }
    }

    @Override
    public Point getCentrePoints() {
        // The centre is in image coordinates and truncated to whole pixels, e.g. corners (10, 20)
        // and (15, 25) give (12, 22).
        int centreX = (int) ((point1.x + point2.x) / 2);
        int centreY = (int) ((point1.y + point2.y) / 2);
        return new Point(centreX, centreY);
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * 获得包围的所有点
     */
    private void calcPoints() {
        // If either corner is missing, allPointFs keeps its previous value, which is null until a
        // successful run.
        if (null != point1 && null != point2) {
            List<PointF> mAllPointFs = new ArrayList<>();
            // Bounds are cast to int, which truncates, and both ends are included; corners (1.5,
            // 2.5) and (3, 4) give x 1 to 3 and y 2 to 4, nine points in all.
            for (int y = (int) Math.min(point1.y, point2.y); y <= Math.max(point1.y, point2.y); y++) {
                for (int x = (int) Math.min(point1.x, point2.x); x <= Math.max(point1.x, point2.x); x++) {
                    PointF tempPointF = new PointF(x, y);
                    mAllPointFs.add(tempPointF);
                }
            }
            // The count grows with area: a 100 by 100 rectangle yields 101 * 101 = 10201 points,
            // rebuilt on every endMove().
            allPointFs = mAllPointFs.toArray(new PointF[0]);
        }
    }

    @Override
    public PointF[] getAllPoints() {
        // Returns the stored array itself, rebuilt only by calcPoints(), so it reflects the
        // corners as of the last endMove() or first draw.
        return allPointFs;
    }

    @Override
    public PointF[] getPositionPoint() {
        // The array holds the current corner objects; move() replaces rather than edits them, so a
        // returned array keeps the old corners after a drag.
        return new PointF[]{point1, point2};
    }

    @Override
    public void recover() {
        // Resets the counter shared by all rectangles, so the next untitled one is named R1 again.
        index = 1;
    }

    @Override
    public AnalyserType getType() {
        return AnalyserType.RECT;
    }

    // 两点距离小于最小距离时返回 true
    private boolean distanceLimit(float bx, float by, float ex, float ey) {
        // Plain Euclidean distance in image units; corners (0, 0) and (6, 8) are exactly 10 apart
        // and are allowed, since only distances below 10 count as too close.
        double distance = Math.sqrt(Math.pow(ex - bx, 2) + Math.pow(ey - by, 2));
        return distance < 10;
    }

    private enum PointInType {
        /**
         * Set by pointIn() and moveWhole() and read by move() and draw(); None means the last hit
         * test missed.
         */
        None, point1Move, point2Move, point3Move, point4Move, wholeMove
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
    public void updateIndex(int tempIndex) {
        // Sets the counter shared by every instance, which fixes the number used by the next
        // untitled rectangle.
        index = tempIndex;
    }
}
