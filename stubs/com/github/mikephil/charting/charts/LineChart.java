// Stand-in for MPAndroidChart's LineChart (the chart library is not served by any registry here).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;
import java.util.Locale;

/**
 * A plain line chart drawn on a Canvas: value labels on the left and right axes, x labels under
 * the plot, light grid lines, each data set as a (smoothed) line with optional fill, circles and
 * values, the legend under the chart and the description in the bottom right corner. Touch
 * gestures are only switched on and off here; the chart does not zoom or scroll.
 */
public class LineChart extends View {

    private static final int GRID_COLOR = Color.argb(0x40, 0x80, 0x80, 0x80);
    private static final int Y_LABELS = 5;
    private static final int X_LABELS = 6;

    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final XAxis mXAxis = new XAxis();
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private LineData mData;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint();
    private final Path mPath = new Path();

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mGridPaint.setColor(GRID_COLOR);
        mGridPaint.setStrokeWidth(1f);
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDescription(Description description) {
        mDescription = description == null ? new Description() : description;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** The lines to show; redraw with invalidate(). */
    public void setData(LineData data) {
        mData = data;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nothing to drag or zoom; a disabled chart leaves the touch to the views below.
        return mTouchEnabled && (mDragEnabled || mScaleEnabled || mPinchZoom) && super.onTouchEvent(event);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        boolean hasData = false;
        if (mData != null) {
            for (LineDataSet set : mData.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    minX = Math.min(minX, e.getX());
                    maxX = Math.max(maxX, e.getX());
                    minY = Math.min(minY, e.getY());
                    maxY = Math.max(maxY, e.getY());
                    hasData = true;
                }
            }
        }
        if (!hasData) {
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getPaddingLeft() + width / 2, getPaddingTop() + height / 2, mTextPaint);
            return;
        }
        if (maxX == minX) {
            maxX = minX + 1;
        }
        if (maxY == minY) {
            maxY += 1;
            minY -= 1;
        }
        // A little room above and below the lines.
        float spanY = maxY - minY;
        maxY += spanY * 0.1f;
        minY -= spanY * 0.1f;

        mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        float leftLabelWidth = Math.max(mTextPaint.measureText(format(maxY)), mTextPaint.measureText(format(minY)));
        mTextPaint.setTextSize(dp(mAxisRight.getTextSize()));
        float rightLabelWidth = Math.max(mTextPaint.measureText(format(maxY)), mTextPaint.measureText(format(minY)));
        float xLabelHeight = dp(mXAxis.getTextSize()) * 1.4f;
        float legendHeight = dp(mLegend.getTextSize()) * 1.6f + dp(mLegend.getYOffset());
        float gap = dp(4);

        float left = getPaddingLeft() + leftLabelWidth + gap * 2;
        float right = getPaddingLeft() + width - rightLabelWidth - gap * 2;
        float top = getPaddingTop() + gap * 2;
        float bottom = getPaddingTop() + height - xLabelHeight - legendHeight;
        if (right <= left || bottom <= top) {
            return;
        }

        drawYAxes(canvas, left, top, right, bottom, minY, maxY);
        drawXAxis(canvas, left, right, bottom, minX, maxX, xLabelHeight);
        for (LineDataSet set : mData.getDataSets()) {
            drawSet(canvas, set, left, top, right, bottom, minX, maxX, minY, maxY);
        }
        drawLegend(canvas, left, getPaddingTop() + height - dp(mLegend.getYOffset()));
        String description = mDescription.getText();
        if (!description.isEmpty()) {
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTextSize(dp(mDescription.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, right, getPaddingTop() + height - dp(mLegend.getYOffset()), mTextPaint);
        }
    }

    private void drawYAxes(Canvas canvas, float left, float top, float right, float bottom, float minY, float maxY) {
        for (int i = 0; i < Y_LABELS; i++) {
            float value = minY + (maxY - minY) * i / (Y_LABELS - 1);
            float y = bottom - (bottom - top) * i / (Y_LABELS - 1);
            canvas.drawLine(left, y, right, y, mGridPaint);
            String label = format(value);
            mTextPaint.setColor(mAxisLeft.getTextColor());
            mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(label, left - dp(4), y + mTextPaint.getTextSize() / 3, mTextPaint);
            mTextPaint.setColor(mAxisRight.getTextColor());
            mTextPaint.setTextSize(dp(mAxisRight.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, right + dp(4), y + mTextPaint.getTextSize() / 3, mTextPaint);
        }
        canvas.drawLine(left, top, left, bottom, mGridPaint);
        canvas.drawLine(right, top, right, bottom, mGridPaint);
    }

    private void drawXAxis(Canvas canvas, float left, float right, float bottom, float minX, float maxX, float labelHeight) {
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < X_LABELS; i++) {
            float value = minX + (maxX - minX) * i / (X_LABELS - 1);
            float x = left + (right - left) * i / (X_LABELS - 1);
            canvas.drawLine(x, bottom, x, bottom + dp(3), mGridPaint);
            canvas.drawText(format(value), x, bottom + labelHeight * 0.85f, mTextPaint);
        }
        canvas.drawLine(left, bottom, right, bottom, mGridPaint);
    }

    private void drawSet(Canvas canvas, LineDataSet set, float left, float top, float right, float bottom,
                         float minX, float maxX, float minY, float maxY) {
        List<Entry> entries = set.getEntries();
        int n = entries.size();
        if (n == 0) {
            return;
        }
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            xs[i] = left + (entries.get(i).getX() - minX) / (maxX - minX) * (right - left);
            ys[i] = bottom - (entries.get(i).getY() - minY) / (maxY - minY) * (bottom - top);
        }
        mPath.reset();
        mPath.moveTo(xs[0], ys[0]);
        float intensity = set.getCubicIntensity();
        for (int i = 1; i < n; i++) {
            // Any intensity above 0 smooths the line here, unlike MPAndroidChart, where the cubic
            // intensity only takes effect once the set's mode is cubic Bezier; each control point
            // lies half the intensity times its neighbours' span away from its end, with the first
            // or last point standing in for a neighbour that does not exist.
            if (intensity > 0) {
                // Control points follow the neighbours' slope, like a Catmull-Rom spline.
                float prevDx = (xs[i] - xs[Math.max(0, i - 2)]) * intensity / 2;
                float prevDy = (ys[i] - ys[Math.max(0, i - 2)]) * intensity / 2;
                float curDx = (xs[Math.min(n - 1, i + 1)] - xs[i - 1]) * intensity / 2;
                float curDy = (ys[Math.min(n - 1, i + 1)] - ys[i - 1]) * intensity / 2;
                mPath.cubicTo(xs[i - 1] + prevDx, ys[i - 1] + prevDy, xs[i] - curDx, ys[i] - curDy, xs[i], ys[i]);
            } else {
                mPath.lineTo(xs[i], ys[i]);
            }
        }
        if (set.isDrawFilled() && n > 1) {
            Path fill = new Path(mPath);
            fill.lineTo(xs[n - 1], bottom);
            fill.lineTo(xs[0], bottom);
            fill.close();
            mLinePaint.setStyle(Paint.Style.FILL);
            // The fill takes the line colour at alpha 0x55, while MPAndroidChart fills with the
            // data set's own fill colour, which is set apart from the line colour.
            mLinePaint.setColor(set.getColor());
            mLinePaint.setAlpha(0x55);
            canvas.drawPath(fill, mLinePaint);
        }
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(set.getColor());
        mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(mPath, mLinePaint);
        if (set.isDrawCircles()) {
            // Circles are drawn solid in the circle colour, while MPAndroidChart by default also
            // draws a hole in the middle of each circle.
            mLinePaint.setStyle(Paint.Style.FILL);
            mLinePaint.setColor(set.getCircleColor());
            for (int i = 0; i < n; i++) {
                canvas.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()), mLinePaint);
            }
        }
        if (set.isDrawValues()) {
            // Value labels take the left axis text colour and 90% of its size, while
            // MPAndroidChart takes the value text colour and size from the data set.
            mTextPaint.setColor(mAxisLeft.getTextColor());
            mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()) * 0.9f);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < n; i++) {
                canvas.drawText(format(entries.get(i).getY()), xs[i], ys[i] - dp(set.getCircleRadius() + 3), mTextPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas, float x, float baseline) {
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float box = mTextPaint.getTextSize() * 0.8f;
        for (LineDataSet set : mData.getDataSets()) {
            mLinePaint.setStyle(Paint.Style.FILL);
            mLinePaint.setColor(set.getColor());
            canvas.drawRect(x, baseline - box, x + box, baseline, mLinePaint);
            x += box + dp(4);
            canvas.drawText(set.getLabel(), x, baseline, mTextPaint);
            x += mTextPaint.measureText(set.getLabel()) + dp(10);
        }
    }

    private static String format(float value) {
        if (Math.abs(value - Math.round(value)) < 0.05f) {
            return String.valueOf(Math.round(value));
        }
        return String.format(Locale.US, "%.1f", value);
    }
}
