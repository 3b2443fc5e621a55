package com.valvatec.modules.analyser;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.bean.PointBean;
import com.valvatec.modules.analyser.enumeration.AnalyserType;
import com.valvatec.modules.analyser.inter.AnalysersInterface;

import java.util.ArrayList;

/**
 * Keeps the measurement tools of one screen: builds the tool view for a bean (new at its default
 * place, or rebuilt from the bean's points), adds it to the container view, counts and numbers
 * the tools and removes them. Points are in image units of the size given to
 * {@link #setContainViewInfo}. The list returned by {@link #getAllAnalyser()} is always the same
 * object, so screens may keep it.
 */
public class ManagerAnalyser {

    /**
     * Change notices to the screen: a tool was removed, a tool was added (and should become the
     * current one), a tool was moved or reshaped, the number of tools changed.
     */
    public interface RemoveAnalyserI {
        void removeAnalyser(AnalysersInterface analyser);

        void addAnalyser(AnalysersInterface analyser);

        void modifyAnalyser();

        void onAnalyserNumsChange();
    }

    private final ArrayList<AnalysersInterface> analysers = new ArrayList<>();
    private Context context;
    private RemoveAnalyserI removeAnalyserI;
    private int width;
    private int height;
    private AnalyserIfrCameraShow containView;

    public ManagerAnalyser() {
    }

    public ArrayList<AnalysersInterface> getAllAnalyser() {
        return analysers;
    }

    /**
     * @param context     context the tool views are built with
     * @param removeI     change notices, may be null
     * @param width       image width in the units tool points use
     * @param height      image height
     * @param containView the view the tools are shown in; null keeps them off screen (export only)
     */
    public void setContainViewInfo(Context context, RemoveAnalyserI removeI, int width, int height,
                                   AnalyserIfrCameraShow containView) {
        this.context = context;
        this.removeAnalyserI = removeI;
        this.width = width;
        this.height = height;
        this.containView = containView;
    }

    /**
     * Rebuilds a tool from the bean's points and name (a restored or replayed tool) and shows it.
     */
    public void addAnalyser(AnalyserBean bean) {
        AnalysersInterface analyser = buildFromPoints(bean);
        if (analyser != null) {
            attach(analyser);
        }
    }

    /**
     * Adds a new tool of the bean's type at its default place (centre, middle third, or the
     * bean's points for a free polygon), numbered from the bean's name or the next free number.
     */
    public void addDefaultAnalyser(AnalyserBean bean) {
        AnalyserType type = bean.getAnalyserType();
        if (type == null || context == null) {
            return;
        }
        int number = AnalyserEllipse.titleNumber(bean.getName());
        if (number <= 0) {
            number = getAnalyserMaxIndex(type);
        }
        AnalysersInterface analyser;
        switch (type) {
            case POINT:
                AnalyserPoint.index = number;
                analyser = new AnalyserPoint(context, width, height, bean);
                break;
            case LINE:
                AnalyserLine.index = number;
                analyser = new AnalyserLine(context, width, height, bean);
                break;
            case RECT:
                AnalyserRect.index = number;
                analyser = new AnalyserRect(context, width, height, bean);
                break;
            case ELLIPSE:
                AnalyserEllipse.index = number;
                analyser = new AnalyserEllipse(context, width, height, null, null, null, bean);
                break;
            case POLYGON:
                AnalyserPolygon.polygonIndex = number;
                analyser = new AnalyserPolygon(context, type, width, height, toPoints(bean), null, bean);
                break;
            case HEXAGON:
            default:
                AnalyserPolygon.hexagonIndex = number;
                analyser = new AnalyserPolygon(context, type, width, height, null, null, bean);
                break;
        }
        if (TextUtils.isEmpty(bean.getName())) {
            bean.setName(analyser.getTitle());
        }
        attach(analyser);
    }

    /**
     * Rebuilds a tool from the bean without showing it or sending notices (for drawing the tools
     * into an exported image).
     */
    public void onlyAddAnalyser(AnalyserBean bean) {
        AnalysersInterface analyser = buildFromPoints(bean);
        if (analyser != null) {
            analyser.setSelected(false);
            analysers.add(analyser);
        }
    }

    private AnalysersInterface buildFromPoints(AnalyserBean bean) {
        AnalyserType type = bean.getAnalyserType();
        if (type == null || context == null) {
            return null;
        }
        PointF[] points = toPoints(bean);
        String name = bean.getName();
        int count = points == null ? 0 : points.length;
        switch (type) {
            case POINT:
                if (count >= 1) {
                    return new AnalyserPoint(context, width, height, points[0], null, name, bean);
                }
                break;
            case LINE:
                if (count >= 2) {
                    return new AnalyserLine(context, width, height, points[0], points[1], null, name, bean);
                }
                break;
            case RECT:
                if (count >= 2) {
                    PointF p1 = new PointF(Math.min(points[0].x, points[1].x), Math.min(points[0].y, points[1].y));
                    PointF p2 = new PointF(Math.max(points[0].x, points[1].x), Math.max(points[0].y, points[1].y));
                    return new AnalyserRect(context, width, height, p1, p2, null, name, bean);
                }
                break;
            case ELLIPSE:
                if (count >= 2) {
                    return new AnalyserEllipse(context, width, height, points[0], points[1], name, bean);
                }
                break;
            case HEXAGON:
            case POLYGON:
                if (count >= 3) {
                    return new AnalyserPolygon(context, type, width, height, points, name, bean);
                }
                break;
        }
        // Not enough points: the tool goes to its default place, keeping its name.
        switch (type) {
            case POINT:
                return new AnalyserPoint(context, width, height, new PointF(width / 2f, height / 2f), null, name, bean);
            case LINE:
                return new AnalyserLine(context, width, height, new PointF(width / 3f, height / 2f),
                        new PointF(width * 2f / 3f, height / 2f), null, name, bean);
            case RECT:
                return new AnalyserRect(context, width, height, new PointF(width / 3f, height / 3f),
                        new PointF(width * 2f / 3f, height * 2f / 3f), null, name, bean);
            case ELLIPSE:
                return new AnalyserEllipse(context, width, height, null, null, name, bean);
            default:
                return new AnalyserPolygon(context, type, width, height, null, name, bean);
        }
    }

    private static PointF[] toPoints(AnalyserBean bean) {
        PointBean[] beans = bean.getPointBeans();
        if (beans == null) {
            return null;
        }
        ArrayList<PointF> list = new ArrayList<>();
        for (PointBean pb : beans) {
            if (pb != null) {
                list.add(new PointF(pb.getX(), pb.getY()));
            }
        }
        return list.toArray(new PointF[0]);
    }

    private void attach(AnalysersInterface analyser) {
        analysers.add(analyser);
        if (containView != null) {
            containView.addView((View) analyser, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (removeAnalyserI != null) {
            removeAnalyserI.addAnalyser(analyser);
            removeAnalyserI.onAnalyserNumsChange();
        }
    }

    /** Unselects every tool. */
    public void changeAllNoSelected() {
        for (AnalysersInterface analyser : analysers) {
            analyser.setSelected(false);
        }
    }

    public int getAllAnalyserNums() {
        return analysers.size();
    }

    public int getAnalyserNums(AnalyserType type) {
        int count = 0;
        for (AnalysersInterface analyser : analysers) {
            if (analyser.getType() == type) {
                count++;
            }
        }
        return count;
    }

    /**
     * The number a new tool of this type takes: one above the highest number among the tools of
     * that type ("P3" counts as 3), 1 when there are none.
     */
    public int getAnalyserMaxIndex(AnalyserType type) {
        int max = 0;
        for (AnalysersInterface analyser : analysers) {
            if (analyser.getType() == type) {
                max = Math.max(max, AnalyserEllipse.titleNumber(analyser.getTitle()));
            }
        }
        return max + 1;
    }

    public void removeAnalyser(AnalysersInterface analyser) {
        if (analyser == null || !analysers.remove(analyser)) {
            return;
        }
        detach(analyser);
        if (removeAnalyserI != null) {
            removeAnalyserI.onAnalyserNumsChange();
        }
    }

    /**
     * Removes every tool; numbering of every kind starts again at 1.
     */
    public void removeAllAnalyser() {
        ArrayList<AnalysersInterface> copy = new ArrayList<>(analysers);
        analysers.clear();
        for (AnalysersInterface analyser : copy) {
            detach(analyser);
            analyser.recover();
        }
        AnalyserPoint.index = 1;
        AnalyserLine.index = 1;
        AnalyserRect.index = 1;
        AnalyserEllipse.index = 1;
        AnalyserPolygon.hexagonIndex = 1;
        AnalyserPolygon.polygonIndex = 1;
        if (removeAnalyserI != null && !copy.isEmpty()) {
            removeAnalyserI.onAnalyserNumsChange();
        }
    }

    private void detach(AnalysersInterface analyser) {
        View view = (View) analyser;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (removeAnalyserI != null) {
            removeAnalyserI.removeAnalyser(analyser);
        }
    }

    /**
     * Called by the container when the user has moved or reshaped a tool.
     */
    public void notifyAnalyserModified() {
        if (removeAnalyserI != null) {
            removeAnalyserI.modifyAnalyser();
        }
    }
}
