// Stand-in for a map service's map view (no map service can be had here).
package com.valvatec.capp.activity.map.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.valvatec.capp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A plain map view standing in for a map service, which can't be had here: it fits the given
 * positions into the view (a local equirectangular projection, north up), draws a latitude /
 * longitude grid with its degree labels, and marks each position with a numbered dot.
 */
public class MapPositionView extends View {

    /** Smallest span shown, in degrees (about 200 m), so one position is not zoomed endlessly. */
    private static final double MIN_SPAN = 0.002;
    /** Empty border around the positions, as a fraction of their span. */
    private static final double MARGIN = 0.25;

    private final List<Position> mPositions = new ArrayList<>();
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mPointRadius;
    private String mEmptyText = "";

    // The shown area, worked out in onDraw from the positions and the view size.
    private double mCentreLat, mCentreLon, mPixelsPerDegreeLat, mPixelsPerDegreeLon;

    public MapPositionView(Context context) {
        this(context, null);
    }

    public MapPositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPointRadius = dp(9);
        mGridPaint.setColor(getResources().getColor(R.color.screens_map_grid));
        mGridPaint.setStrokeWidth(dp(1));
        mLabelPaint.setColor(getResources().getColor(R.color.screens_map_text));
        mLabelPaint.setTextSize(dp(10));
        mPointPaint.setColor(getResources().getColor(R.color.screens_map_point));
        mPointBorderPaint.setColor(0xFFFFFFFF);
        mPointBorderPaint.setStyle(Paint.Style.STROKE);
        mPointBorderPaint.setStrokeWidth(dp(2));
        mNumberPaint.setColor(0xFFFFFFFF);
        mNumberPaint.setTextSize(dp(11));
        mNumberPaint.setTextAlign(Paint.Align.CENTER);
        setBackgroundColor(getResources().getColor(R.color.screens_map_land));
    }

    /** One position on the map: latitude and longitude in degrees, and its label. */
    public static class Position {
        public final double latitude;
        public final double longitude;
        public final String name;

        public Position(double latitude, double longitude, String name) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.name = name;
        }
    }

    /** Shows these positions, numbered from 1 in list order. */
    public void setPositions(List<Position> positions) {
        mPositions.clear();
        if (positions != null) {
            mPositions.addAll(positions);
        }
        invalidate();
    }

    /** The text drawn in the middle when there is no position. */
    public void setEmptyText(String text) {
        mEmptyText = text == null ? "" : text;
        invalidate();
    }

    /** Where a position is drawn, in view pixels (valid once the view has been laid out). */
    public PointF toViewPoint(double latitude, double longitude) {
        fitPositions();
        float x = (float) (getWidth() / 2.0 + (longitude - mCentreLon) * mPixelsPerDegreeLon);
        float y = (float) (getHeight() / 2.0 - (latitude - mCentreLat) * mPixelsPerDegreeLat);
        return new PointF(x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        if (mPositions.isEmpty()) {
            mLabelPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mEmptyText, w / 2f, h / 2f, mLabelPaint);
            return;
        }
        fitPositions();
        drawGrid(canvas, w, h);
        for (int i = 0; i < mPositions.size(); i++) {
            Position p = mPositions.get(i);
            PointF point = toViewPoint(p.latitude, p.longitude);
            canvas.drawCircle(point.x, point.y, mPointRadius, mPointPaint);
            canvas.drawCircle(point.x, point.y, mPointRadius, mPointBorderPaint);
            canvas.drawText(String.valueOf(i + 1), point.x, point.y + mNumberPaint.getTextSize() / 3f, mNumberPaint);
        }
    }

    /**
     * Centres the view on the positions' bounding box and picks one scale for both axes (a
     * degree of longitude is cos(latitude) of a degree of latitude on the ground).
     */
    private void fitPositions() {
        if (mPositions.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            mCentreLat = 0;
            mCentreLon = 0;
            mPixelsPerDegreeLat = 1;
            mPixelsPerDegreeLon = 1;
            return;
        }
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
        for (Position p : mPositions) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLon = Math.min(minLon, p.longitude);
            maxLon = Math.max(maxLon, p.longitude);
        }
        mCentreLat = (minLat + maxLat) / 2;
        mCentreLon = (minLon + maxLon) / 2;
        double cosLat = Math.max(0.01, Math.cos(Math.toRadians(mCentreLat)));
        double latSpan = Math.max(MIN_SPAN, (maxLat - minLat) * (1 + 2 * MARGIN));
        double lonSpan = Math.max(MIN_SPAN, (maxLon - minLon) * (1 + 2 * MARGIN)) * cosLat;
        double scale = Math.min(getWidth() / lonSpan, getHeight() / latSpan);
        mPixelsPerDegreeLat = scale;
        mPixelsPerDegreeLon = scale * cosLat;
    }

    /** Grid lines at a round step that gives a few lines across the view, with their labels. */
    private void drawGrid(Canvas canvas, int w, int h) {
        double latHalf = h / 2.0 / mPixelsPerDegreeLat;
        double lonHalf = w / 2.0 / mPixelsPerDegreeLon;
        double step = gridStep(Math.max(latHalf, lonHalf) * 2);
        mLabelPaint.setTextAlign(Paint.Align.LEFT);
        for (double lat = Math.floor((mCentreLat - latHalf) / step) * step; lat <= mCentreLat + latHalf; lat += step) {
            float y = toViewPoint(lat, mCentreLon).y;
            canvas.drawLine(0, y, w, y, mGridPaint);
            canvas.drawText(formatDegree(lat, step), dp(4), y - dp(2), mLabelPaint);
        }
        for (double lon = Math.floor((mCentreLon - lonHalf) / step) * step; lon <= mCentreLon + lonHalf; lon += step) {
            float x = toViewPoint(mCentreLat, lon).x;
            canvas.drawLine(x, 0, x, h, mGridPaint);
            canvas.drawText(formatDegree(lon, step), x + dp(2), h - dp(4), mLabelPaint);
        }
    }

    /** 1, 2 or 5 times a power of ten, about a fifth of the span. */
    private static double gridStep(double span) {
        double raw = span / 5;
        double power = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = power;
        if (raw >= 5 * power) {
            step = 5 * power;
        } else if (raw >= 2 * power) {
            step = 2 * power;
        }
        return step;
    }

    private static String formatDegree(double value, double step) {
        int decimals = Math.max(0, (int) Math.ceil(-Math.log10(step)));
        return String.format(Locale.US, "%." + decimals + "f\u00B0", value);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
