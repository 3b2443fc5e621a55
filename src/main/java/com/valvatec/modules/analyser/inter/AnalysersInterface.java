package com.valvatec.modules.analyser.inter;

import android.graphics.Point;
import android.graphics.PointF;

import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.enumeration.AnalyserType;

/**
 * A measurement tool on the thermal image (point, line, rectangle, ellipse, polygon). Points are
 * in image units, the width and height the tool was created with.
 */
public interface AnalysersInterface {

    /** Every image pixel the tool covers; its statistics are taken over these. */
    PointF[] getAllPoints();

    /** True when (x, y), in image units, hits the tool; also picks what a following move drags. */
    boolean pointIn(float x, float y);

    /** Drags the whole tool by (dx, dy) image units. */
    void moveWhole(float dx, float dy);

    /** Drags what the last {@link #pointIn} hit (a handle or the whole tool). */
    void move(float dx, float dy);

    /** Moves the tool so its centre sits on the image centre. */
    void moveCentre();

    /** Ends a drag; the covered pixels are recomputed. */
    boolean endMove();

    boolean isSelect();

    void setSelected(boolean selected);

    /** Stores the statistics bean; with refresh the view redraws its cursors. */
    void setAnalyserEntity(AnalyserBean bean, boolean refresh);

    AnalyserBean getAnalyserEntity();

    String getTitle();

    Point getCentrePoints();

    /** The points that define the tool, the ones saved in files and used to rebuild it. */
    PointF[] getPositionPoint();

    /** Resets the numbering of this kind of tool to 1. */
    void recover();

    AnalyserType getType();

    int getCurrentIndex();

    /** Sets the number the next new tool of this kind takes. */
    void updateIndex(int index);
}
