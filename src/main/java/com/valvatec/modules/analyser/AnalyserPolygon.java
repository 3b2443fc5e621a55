/*
 * Keeps a closed outline as vertices in image units and turns it into the tool's pixel list with
 * an even-odd test over its bounding box. It draws the outline by mapping the vertices through the
 * image matrix. pointIn sets moveTarget to a vertex index, to vertices.length for the whole shape,
 * or to -1. move applies a drag clamped to the image, and endMove recomputes the pixels. Two
 * static counters, one per kind, are shared by every instance and by ManagerAnalyser to number new
 * tools.
 */
package com.valvatec.modules.analyser;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;

import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.enumeration.AnalyserType;

import java.util.ArrayList;
import java.util.List;

/**
 * Polygon measurement tool: a hexagon "S&lt;n&gt;" or a free polygon "O&lt;n&gt;" (the outline
 * found from a path the user drew). Vertices are in image units; its pixels are every integer
 * point inside the outline. Vertices are drag handles when there are few of them; a touch inside
 * drags the whole shape.
 */
public class AnalyserPolygon extends AnalyserShape {

    /** Numbers the next new hexagon and free polygon take. */
    public static int hexagonIndex = 1;
    public static int polygonIndex = 1;
    /**
     * Above this many vertices no handles are drawn and pointIn skips vertex hits, so a polygon
     * with many points can only be dragged whole.
     */
    private static final int MAX_HANDLES = 12;

    private final AnalyserType type;
    private PointF[] vertices;

    /**
     * @param type     HEXAGON or POLYGON
     * @param vertices the outline; null gives a regular hexagon around the image centre
     * @param title    "S3"/"O2" to restore a numbered tool, empty for the next number
     */
    public AnalyserPolygon(Context context, AnalyserType type, int oriWidth, int oriHeight,
                           PointF[] vertices, String title, AnalyserBean analyserBean) {
        super(context, oriWidth, oriHeight, analyserBean);
        // Any value other than POLYGON, null included, becomes HEXAGON, and that choice picks
        // which static counter getCounter and setCounter use.
        this.type = type == AnalyserType.POLYGON ? AnalyserType.POLYGON : AnalyserType.HEXAGON;
        // Fewer than three points cannot enclose an area, so a default hexagon is built: for a
        // 640x480 image the centre is (320,240), r = 480/6 = 80, and vertex 0 lands at (400,240).
        if (vertices == null || vertices.length < 3) {
            float cx = oriWidth / 2f;
            float cy = oriHeight / 2f;
            float r = Math.min(oriWidth, oriHeight) / 6f;
            this.vertices = new PointF[6];
            for (int i = 0; i < 6; i++) {
                double angle = Math.PI / 3 * i;
                this.vertices[i] = new PointF((float) (cx + r * Math.cos(angle)), (float) (cy + r * Math.sin(angle)));
            }
        } else {
            // The vertices are copied, so move never changes the caller's PointF objects.
            this.vertices = new PointF[vertices.length];
            for (int i = 0; i < vertices.length; i++) {
                this.vertices[i] = new PointF(vertices[i].x, vertices[i].y);
            }
            // A restored outline skips the pop-in animation, because onLayout only animates while
            // isInitAnimation is false.
            isInitAnimation = true;
        }
        // takeNumber returns the counter's next value: restoring "O5" while polygonIndex is 2
        // keeps the title and sets the counter to 6.
        setCounter(takeNumber(title, this.type == AnalyserType.POLYGON ? "O" : "S", getCounter()));
        // The pixels are computed here so getAllPoints is not null before the first drag ends.
        calcPoints();
    }

    private int getCounter() {
        return type == AnalyserType.POLYGON ? polygonIndex : hexagonIndex;
    }

    private void setCounter(int value) {
        if (type == AnalyserType.POLYGON) {
            polygonIndex = value;
        } else {
            hexagonIndex = value;
        }
    }

    @Override
    protected void draw() {
        Matrix m = getImageMatrix();
        // mapPoints expects flat x,y pairs.
        float[] src = new float[vertices.length * 2];
        for (int i = 0; i < vertices.length; i++) {
            src[i * 2] = vertices[i].x;
            src[i * 2 + 1] = vertices[i].y;
        }
        float[] dst = new float[src.length];
        m.mapPoints(dst, src);
        Path path = new Path();
        path.moveTo(dst[0], dst[1]);
        // The bounding box in view pixels places the title label at its top-left.
        float left = dst[0], top = dst[1], right = dst[0], bottom = dst[1];
        for (int i = 1; i < vertices.length; i++) {
            path.lineTo(dst[i * 2], dst[i * 2 + 1]);
            left = Math.min(left, dst[i * 2]);
            right = Math.max(right, dst[i * 2]);
            top = Math.min(top, dst[i * 2 + 1]);
            bottom = Math.max(bottom, dst[i * 2 + 1]);
        }
        path.close();
        strokePaint();
        canvas.drawPath(path, paint);
        if (isSelected && vertices.length <= MAX_HANDLES) {
            for (int i = 0; i < vertices.length; i++) {
                paint.setStyle(Paint.Style.FILL);
                // A target of vertices.length is a whole-shape drag, so every handle is
                // highlighted; otherwise only the grabbed one is.
                paint.setColor(isMoveOn && (moveTarget == i || moveTarget == vertices.length) ? selectBorderColor : borderColor);
                canvas.drawCircle(dst[i * 2], dst[i * 2 + 1], borderWidth / 2f, paint);
            }
        }
        drawMarksAndTitle(m, (int) left, (int) top, (int) right, (int) bottom);
    }

    /** Even-odd test of (x, y) against the outline. */
    private boolean inside(float x, float y) {
        boolean in = false;
        // j trails i, so the first pass tests the closing edge from the last vertex to the first.
        for (int i = 0, j = vertices.length - 1; i < vertices.length; j = i++) {
            PointF a = vertices[i];
            PointF b = vertices[j];
            // An edge counts only when it straddles y, so horizontal edges are skipped and the
            // division never divides by zero. A crossing to the right of x flips the parity.
            if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                in = !in;
            }
        }
        return in;
    }

    @Override
    void calcPoints() {
        float minX = vertices[0].x, maxX = minX, minY = vertices[0].y, maxY = minY;
        for (PointF p : vertices) {
            minX = Math.min(minX, p.x);
            maxX = Math.max(maxX, p.x);
            minY = Math.min(minY, p.y);
            maxY = Math.max(maxY, p.y);
        }
        List<PointF> list = new ArrayList<>();
        // Every integer point of the box, rounded outward, is tested, so the cost grows with the
        // box's area.
        for (int y = (int) Math.floor(minY); y <= (int) Math.ceil(maxY); y++) {
            for (int x = (int) Math.floor(minX); x <= (int) Math.ceil(maxX); x++) {
                if (inside(x, y)) {
                    list.add(new PointF(x, y));
                }
            }
        }
        // An outline that encloses no integer point, such as collinear vertices, falls back to the
        // truncated vertices, so allPointFs is never empty.
        if (list.isEmpty()) {
            for (PointF p : vertices) {
                list.add(new PointF((int) p.x, (int) p.y));
            }
        }
        allPointFs = list.toArray(new PointF[0]);
    }

    @Override
    public boolean pointIn(float x, float y) {
        if (vertices.length <= MAX_HANDLES) {
            // The hit box is a square of half-width width/20 in image units, for example 32 for a
            // width of 640.
            float r = oriWidth / 20f;
            for (int i = 0; i < vertices.length; i++) {
                if (Math.abs(vertices[i].x - x) <= r && Math.abs(vertices[i].y - y) <= r) {
                    moveTarget = i;
                    return true;
                }
            }
        }
        // Vertex hits are checked first, so a handle wins over the interior.
        if (inside(x, y)) {
            moveTarget = vertices.length;
            return true;
        }
        moveTarget = -1;
        return false;
    }

    @Override
    public void moveWhole(float dx, float dy) {
        // This forces a whole-shape drag whatever the last pointIn chose.
        moveTarget = vertices.length;
        move(dx, dy);
    }

    @Override
    public void move(float dx, float dy) {
        // Half the handle radius is converted from view pixels to image units.
        float margin = borderWidth / scaleValue / 2f;
        if (moveTarget == vertices.length) {
            for (PointF p : vertices) {
                // Each vertex narrows dx so it stays within [margin, size - margin], and the shape
                // stops at the edge without deforming: with margin 2, a vertex at x=5 and dx=-10,
                // dx becomes -3.
                dx = Math.max(margin - p.x, Math.min(dx, oriWidth - margin - p.x));
                dy = Math.max(margin - p.y, Math.min(dy, oriHeight - margin - p.y));
            }
            PointF[] moved = new PointF[vertices.length];
            for (int i = 0; i < vertices.length; i++) {
                moved[i] = new PointF(vertices[i].x + dx, vertices[i].y + dy);
            }
            vertices = moved;
        } else if (moveTarget >= 0 && moveTarget < vertices.length) {
            PointF p = vertices[moveTarget];
            float nx = Math.max(margin, Math.min(p.x + dx, oriWidth - margin));
            float ny = Math.max(margin, Math.min(p.y + dy, oriHeight - margin));
            vertices[moveTarget] = new PointF(nx, ny);
        }
        // Until endMove, isMoveOn hides the max/min cursors and keeps the handles highlighted, and
        // allPointFs keeps the pre-drag pixels.
        isMoveOn = true;
        invalidate();
    }

    @Override
    public void moveCentre() {
        Point c = getCentrePoints();
        moveTarget = vertices.length;
        // This shifts the vertex mean to the image centre; clamping may stop it short.
        move(oriWidth / 2f - c.x, oriHeight / 2f - c.y);
        // endMove recomputes the pixels and clears isMoveOn.
        endMove();
    }

    @Override
    public Point getCentrePoints() {
        float sx = 0, sy = 0;
        for (PointF p : vertices) {
            sx += p.x;
            sy += p.y;
        }
        // This is the mean of the vertices, not the area centroid, truncated to int.
        return new Point((int) (sx / vertices.length), (int) (sy / vertices.length));
    }

    @Override
    public PointF[] getPositionPoint() {
        // Copies are returned so callers cannot move the vertices.
        PointF[] copy = new PointF[vertices.length];
        for (int i = 0; i < vertices.length; i++) {
            copy[i] = new PointF(vertices[i].x, vertices[i].y);
        }
        return copy;
    }

    @Override
    public void recover() {
        // Only this kind's counter is reset.
        setCounter(1);
    }

    @Override
    public AnalyserType getType() {
        return type;
    }

    @Override
    public void updateIndex(int index) {
        setCounter(index);
    }
}
