package com.valvatec.modules.analyser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

/**
 * Base of the measurement tool overlays. A tool keeps its points in image units; the image matrix
 * set here (image to view pixels, with the container's zoom) is what the subclasses map them
 * through in {@link #draw()}. Holds the shared paint, colours, label font and the max/min cursor
 * drawing.
 */
public abstract class BaseImageView extends ImageView {

    protected Paint paint = new Paint();
    /** The canvas of the draw in progress, set by onDraw before {@link #draw()} runs. */
    protected Canvas canvas;
    /** Handle radius in view pixels. */
    protected int borderWidth;
    /** View pixels per image unit, taken from the image matrix. */
    protected float scaleValue = 1f;
    protected int lineWidth;
    protected int fontBackground = 0x99000000;
    protected int lineColor = Color.WHITE;
    protected int borderColor = 0xFF1E90FF;
    protected int selectBorderColor = 0xFFFFD700;

    private float fontSize;
    private int fontOffset;
    private int cursorRadius;
    private int cursorStrokeWidth;
    private final Matrix imageMatrix = new Matrix();

    public BaseImageView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        borderWidth = Math.max(1, Math.round(8 * density));
        lineWidth = Math.max(1, Math.round(1 * density));
        fontSize = 12 * density;
        fontOffset = Math.max(1, Math.round(2 * density));
        cursorRadius = Math.max(1, Math.round(5 * density));
        cursorStrokeWidth = Math.max(1, Math.round(1.5f * density));
        setScaleType(ScaleType.MATRIX);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        paint.setTextSize(fontSize);
        draw();
        this.canvas = null;
    }

    /**
     * Draws the tool on {@link #canvas}.
     */
    protected abstract void draw();

    @Override
    public Matrix getImageMatrix() {
        return imageMatrix;
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        imageMatrix.set(matrix);
        float[] values = new float[9];
        imageMatrix.getValues(values);
        scaleValue = values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1f;
        invalidate();
    }

    /**
     * The label box for text placed at the top-left corner of the box (left, top, right, bottom):
     * just above it, or just inside it when there is no room above. Padded by the font offset.
     */
    protected Rect getFontRect(String text, int left, int top, int right, int bottom) {
        Rect rect = new Rect();
        paint.setTextSize(fontSize);
        paint.getTextBounds(text, 0, text.length(), rect);
        int width = rect.width() + fontOffset * 2;
        int height = rect.height() + fontOffset * 2;
        int l = Math.min(left, right);
        int t = Math.min(top, bottom);
        rect.left = l;
        rect.right = l + width;
        if (t - height >= 0) {
            rect.bottom = t;
            rect.top = t - height;
        } else {
            rect.top = t;
            rect.bottom = t + height;
        }
        return rect;
    }

    /** Draws the maximum-temperature cursor (red ring and cross) at view point (x, y). */
    protected void drawHighTCursor(float x, float y) {
        drawCursor(x, y, Color.RED);
    }

    /** Draws the minimum-temperature cursor (blue ring and cross) at view point (x, y). */
    protected void drawLowTCursor(float x, float y) {
        drawCursor(x, y, Color.BLUE);
    }

    private void drawCursor(float x, float y, int color) {
        if (canvas == null) {
            return;
        }
        Paint.Style style = paint.getStyle();
        float stroke = paint.getStrokeWidth();
        int oldColor = paint.getColor();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(cursorStrokeWidth);
        paint.setColor(color);
        canvas.drawCircle(x, y, cursorRadius, paint);
        canvas.drawLine(x - cursorRadius * 2, y, x + cursorRadius * 2, y, paint);
        canvas.drawLine(x, y - cursorRadius * 2, x, y + cursorRadius * 2, paint);
        paint.setStyle(style);
        paint.setStrokeWidth(stroke);
        paint.setColor(oldColor);
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        invalidate();
    }

    public int getFontOffset() {
        return fontOffset;
    }

    public void setFontOffset(int fontOffset) {
        this.fontOffset = fontOffset;
        invalidate();
    }

    public int getCursorRadius() {
        return cursorRadius;
    }

    public void setCursorRadius(int cursorRadius) {
        this.cursorRadius = cursorRadius;
        invalidate();
    }

    public int getCursorStrokeWidth() {
        return cursorStrokeWidth;
    }

    public void setCursorStrokeWidth(int cursorStrokeWidth) {
        this.cursorStrokeWidth = cursorStrokeWidth;
        invalidate();
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }
}
