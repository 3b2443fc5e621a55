package com.valvatec.capp.activity.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

/**
 * Overlay that marks the whole image's hottest point (red), coldest point (blue) and, when asked,
 * the centre (white), each with its temperature text. Points come in image units and are scaled
 * to the view size.
 * <p>
 * Mark index: 0 shows max and min (and the centre when asked), 1 only the max, 2 only the min,
 * 3 none (C400M with tools on the image).
 */
public class HighLowCursorMarkShow extends View {

    private int showMarkIndex;
    private final int normalWidth;
    private final int normalHeight;
    private final int viewWidth;
    private final int viewHeight;
    private boolean isShowMark = true;
    private PointF maxPoint;
    private PointF minPoint;
    private String maxText;
    private String minText;
    private String centreText;
    private boolean isShowCentre;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    /**
     * @param showMarkIndex which marks to show (see the class note)
     * @param normalWidth   image width in the units the points use
     * @param normalHeight  image height
     * @param viewWidth     width the image is shown at
     * @param viewHeight    height the image is shown at
     */
    public HighLowCursorMarkShow(Context context, int showMarkIndex, int normalWidth, int normalHeight,
                                 int viewWidth, int viewHeight) {
        super(context);
        this.showMarkIndex = showMarkIndex;
        this.normalWidth = normalWidth;
        this.normalHeight = normalHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        density = context.getResources().getDisplayMetrics().density;
        setClickable(false);
    }

    public void setShowMarkIndex(int showMarkIndex) {
        if (this.showMarkIndex != showMarkIndex) {
            this.showMarkIndex = showMarkIndex;
            invalidate();
        }
    }

    /** Hides or shows every mark. */
    public void setIsShowMark(boolean isShowMark) {
        if (this.isShowMark != isShowMark) {
            this.isShowMark = isShowMark;
            invalidate();
        }
    }

    /**
     * @param max        image point of the maximum
     * @param min        image point of the minimum
     * @param maxText    text beside the maximum
     * @param minText    text beside the minimum
     * @param centreText text beside the centre mark
     * @param showCentre whether the centre mark is drawn
     */
    public void setMarkInfo(PointF max, PointF min, String maxText, String minText, String centreText,
                            boolean showCentre) {
        this.maxPoint = max == null ? null : new PointF(max.x, max.y);
        this.minPoint = min == null ? null : new PointF(min.x, min.y);
        this.maxText = maxText;
        this.minText = minText;
        this.centreText = centreText;
        this.isShowCentre = showCentre;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isShowMark || normalWidth <= 0 || normalHeight <= 0) {
            return;
        }
        int w = getWidth() > 0 ? getWidth() : viewWidth;
        int h = getHeight() > 0 ? getHeight() : viewHeight;
        float sx = w / (float) normalWidth;
        float sy = h / (float) normalHeight;
        boolean showMax = showMarkIndex == 0 || showMarkIndex == 1;
        boolean showMin = showMarkIndex == 0 || showMarkIndex == 2;
        if (showMax && maxPoint != null) {
            drawMark(canvas, maxPoint.x * sx, maxPoint.y * sy, maxText, Color.RED, w, h);
        }
        if (showMin && minPoint != null) {
            drawMark(canvas, minPoint.x * sx, minPoint.y * sy, minText, Color.BLUE, w, h);
        }
        if (showMarkIndex == 0 && isShowCentre) {
            drawMark(canvas, w / 2f, h / 2f, centreText, Color.WHITE, w, h);
        }
    }

    private void drawMark(Canvas canvas, float x, float y, String text, int color, int w, int h) {
        float radius = 5 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, 1.5f * density));
        paint.setColor(color);
        canvas.drawCircle(x, y, radius, paint);
        canvas.drawLine(x - radius * 2, y, x + radius * 2, y, paint);
        canvas.drawLine(x, y - radius * 2, x, y + radius * 2, paint);
        if (text == null || text.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(12 * density);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Text goes to the lower right of the mark, flipped to the other side near an edge.
        float tx = x + radius * 2;
        float ty = y + radius * 2 + bounds.height();
        if (tx + bounds.width() > w) {
            tx = x - radius * 2 - bounds.width();
        }
        if (ty > h) {
            ty = y - radius * 2;
        }
        paint.setColor(0x99000000);
        canvas.drawRect(tx - 2, ty - bounds.height() - 2, tx + bounds.width() + 2, ty + 4, paint);
        paint.setColor(color == Color.BLUE ? 0xFF66B2FF : color);
        canvas.drawText(text, tx, ty, paint);
    }
}
