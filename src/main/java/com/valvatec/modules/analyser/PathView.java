package com.valvatec.modules.analyser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Transparent layer over the thermal image where, once path drawing is switched on, the user
 * draws a free outline with one finger. When the finger lifts, the listener gets the outline's
 * bounds and points (this view's pixels). While drawing is off, touches pass through.
 */
public class PathView extends View {

    /** Receives a finished outline: its bounding box and its points in view pixels. */
    public interface TouchPathListener {
        void finish(Rect bounds, Point[] points);
    }

    private boolean mTouchPath;
    private TouchPathListener touchPathListener;
    private final Path path = new Path();
    private final ArrayList<Point> points = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PathView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Switches path drawing on (with the listener for the finished outline) or off; either way
     * the outline drawn so far is cleared.
     */
    public void setTouchPath(boolean touchPath, TouchPathListener listener) {
        mTouchPath = touchPath;
        touchPathListener = listener;
        path.reset();
        points.clear();
        invalidate();
    }

    public boolean ismTouchPath() {
        return mTouchPath;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchPath) {
            return false;
        }
        int x = Math.max(0, Math.min(getWidth() - 1, (int) event.getX()));
        int y = Math.max(0, Math.min(getHeight() - 1, (int) event.getY()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                points.clear();
                path.moveTo(x, y);
                points.add(new Point(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                Point last = points.isEmpty() ? null : points.get(points.size() - 1);
                if (last == null || last.x != x || last.y != y) {
                    path.lineTo(x, y);
                    points.add(new Point(x, y));
                }
                break;
            case MotionEvent.ACTION_UP:
                path.close();
                invalidate();
                if (points.size() >= 3 && touchPathListener != null) {
                    Rect bounds = new Rect(points.get(0).x, points.get(0).y, points.get(0).x, points.get(0).y);
                    for (Point p : points) {
                        bounds.union(p.x, p.y);
                    }
                    touchPathListener.finish(bounds, points.toArray(new Point[0]));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                path.reset();
                points.clear();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTouchPath) {
            canvas.drawPath(path, paint);
        }
    }
}
