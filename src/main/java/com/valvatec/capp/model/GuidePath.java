package com.valvatec.capp.model;

import android.graphics.Path;

import com.valvatec.guidejui.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawing stroke that also remembers the points it passes (the start point and the end of each
 * curve piece, rounded to whole pixels), so the stroke can be saved with the photo.
 */
public class GuidePath extends Path {
    private final List<Point> points = new ArrayList<>();

    @Override
    public void moveTo(float x, float y) {
        super.moveTo(x, y);
        addPoint(x, y);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        super.quadTo(x1, y1, x2, y2);
        addPoint(x2, y2);
    }

    /** The stroke's points in drawing order. */
    public List<Point> getPaointList() {
        return points;
    }

    private void addPoint(float x, float y) {
        Point point = new Point();
        point.x = Math.round(x);
        point.y = Math.round(y);
        points.add(point);
    }
}
