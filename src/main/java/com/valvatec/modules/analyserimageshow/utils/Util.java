/*
 * Maps tools between the record form and the screen form in both directions. Reading uses
 * convertAnalyser2AnalyserBean, and the body-temperature variant runs it first and then replaces
 * the three statistics. Writing walks the live tools, taking parameters and statistics from each
 * tool's bean and the defining points from the tool itself. Shape and mark travel as their enums'
 * file codes, not ordinals; unknown codes read back as POINT and NONE.
 */
package com.valvatec.modules.analyserimageshow.utils;

import android.graphics.PointF;

import com.valvatec.capp.calc.BodyTempWarningUtils;
import com.valvatec.guidejui.Analyser;
import com.valvatec.guidejui.Point;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.bean.PointBean;
import com.valvatec.modules.analyser.enumeration.AnalyserMarkType;
import com.valvatec.modules.analyser.enumeration.AnalyserType;
import com.valvatec.modules.analyser.inter.AnalysersInterface;

import java.util.ArrayList;

/**
 * Converts measurement tools between the record/file form ({@link Analyser}, as stored in
 * radiometric videos and pictures) and the form the analysis screens work with
 * ({@link AnalyserBean}, {@link AnalysersInterface}).
 */
public class Util {

    /**
     * Only static helpers, so no instances are needed.
     */
    private Util() {
    }

    /** The screen form of a tool read from a record: name, shape, parameters, statistics, points. */
    public static AnalyserBean convertAnalyser2AnalyserBean(Analyser analyser) {
        AnalyserBean bean = new AnalyserBean();
        // A null record gives an empty bean: markType NONE, with shape, name and points left null.
        if (analyser == null) {
            return bean;
        }
        bean.setName(analyser.getName());
        // An unlisted code such as 6 reads as POINT.
        bean.setAnalyserType(analyserTypeOf(analyser.getAnalyser_type()));
        // An unlisted code such as 9 reads as NONE.
        bean.setMarkType(AnalyserMarkType.getAnalyserMarkTypeByIndex(analyser.getMark_type()));
        bean.setEmiss(analyser.getEmiss());
        bean.setEmissType(analyser.getEmiss_type());
        bean.setDistance(analyser.getDistance());
        bean.setHumidity(analyser.getHumidity());
        bean.setReflectT(analyser.getReflectT());
        bean.setTempMax(analyser.getTmax());
        bean.setTempMin(analyser.getTmin());
        bean.setTempAvg(analyser.getTavg());
        Point[] points = analyser.getPoints();
        if (points != null) {
            PointBean[] pointBeans = new PointBean[points.length];
            for (int i = 0; i < points.length; i++) {
                PointBean pointBean = new PointBean();
                // A null entry still yields a PointBean at (0, 0), keeping the array the same
                // length as the record's points.
                if (points[i] != null) {
                    pointBean.setX(points[i].x);
                    pointBean.setY(points[i].y);
                }
                pointBeans[i] = pointBean;
            }
            bean.setPointBeans(pointBeans);
            bean.setPointNumber(points.length);
        }
        return bean;
    }

    /**
     * As {@link #convertAnalyser2AnalyserBean} for the body-temperature camera: with temperature
     * mapping on, the statistics become estimated body temperatures (against the recorded
     * ambient in smart-search mode, against the standard ambient otherwise).
     */
    public static AnalyserBean c400MConvertAnalyser2AnalyserBean(Analyser analyser, boolean isTempMapping,
                                                                 boolean isSmartSearchMode, float humanAmbient) {
        AnalyserBean bean = convertAnalyser2AnalyserBean(analyser);
        // With mapping off, or a null record, the plain converted bean is returned unchanged.
        if (analyser == null || !isTempMapping) {
            return bean;
        }
        if (isSmartSearchMode) {
            bean.setTempMax(BodyTempWarningUtils.getMapTemperature(humanAmbient, bean.getTempMax()));
            bean.setTempMin(BodyTempWarningUtils.getMapTemperature(humanAmbient, bean.getTempMin()));
            bean.setTempAvg(BodyTempWarningUtils.getMapTemperature(humanAmbient, bean.getTempAvg()));
        } else {
            bean.setTempMax(BodyTempWarningUtils.displayBoldBodyTemp(bean.getTempMax()));
            bean.setTempMin(BodyTempWarningUtils.displayBoldBodyTemp(bean.getTempMin()));
            bean.setTempAvg(BodyTempWarningUtils.displayBoldBodyTemp(bean.getTempAvg()));
        }
        return bean;
    }

    /**
     * The file form of the tools on screen, for saving a picture: each tool's statistics bean and
     * its defining points (in image pixels).
     */
    public static ArrayList<Analyser> convertAnalyserInterface2Analysers(ArrayList<AnalysersInterface> analysersList) {
        ArrayList<Analyser> analysers = new ArrayList<>();
        if (analysersList == null) {
            return analysers;
        }
        for (AnalysersInterface tool : analysersList) {
            // Null tools are skipped, so the result can be shorter than the input list and indexes
            // need not line up.
            if (tool == null) {
                continue;
            }
            AnalyserBean bean = tool.getAnalyserEntity();
            Analyser analyser = new Analyser();
            // The bean's shape wins; the tool's own type is used when the bean or its shape is
            // null. If both are null, type code 0 is written.
            AnalyserType type = bean != null && bean.getAnalyserType() != null ? bean.getAnalyserType() : tool.getType();
            analyser.setName(bean != null && bean.getName() != null ? bean.getName() : tool.getTitle());
            analyser.setAnalyser_type(type != null ? type.getType() : 0);
            // Without a bean, the mark, parameters, statistics and alarm fields are never set on
            // the record.
            if (bean != null) {
                analyser.setMark_type(bean.getMarkType() != null ? bean.getMarkType().getType() : 0);
                analyser.setEmiss(bean.getEmiss());
                analyser.setEmiss_type(bean.getEmissType());
                analyser.setDistance(bean.getDistance());
                analyser.setHumidity(bean.getHumidity());
                analyser.setReflectT(bean.getReflectT());
                analyser.setTmax(bean.getTempMax());
                analyser.setTmin(bean.getTempMin());
                analyser.setTavg(bean.getTempAvg());
                // The alarm fields are written here but not read back by
                // convertAnalyser2AnalyserBean.
                analyser.setAlarm_type(bean.getAlarmType() != null ? bean.getAlarmType().getType() : 0);
                analyser.setAlarm_maxt(bean.getAlarmMaxTemp());
                analyser.setAlarm_avgt(bean.getAlarmAvgTemp());
                analyser.setAlarm_mint(bean.getAlarmMinTemp());
            }
            PointF[] positions = tool.getPositionPoint();
            // Null positions give an empty array, so the loop is skipped.
            Point[] points = new Point[positions != null ? positions.length : 0];
            for (int i = 0; i < points.length; i++) {
                Point point = new Point();
                // A null position is left as new Point() builds it.
                if (positions[i] != null) {
                    // Math.round rounds half up: 12.5 gives 13, 3.49 gives 3, and -0.5 gives 0.
                    point.x = Math.round(positions[i].x);
                    point.y = Math.round(positions[i].y);
                }
                points[i] = point;
            }
            analyser.setPoints(points);
            analysers.add(analyser);
        }
        return analysers;
    }

    /** The shape whose file code is {@code code}; unknown codes give a point. */
    private static AnalyserType analyserTypeOf(int code) {
        for (AnalyserType type : AnalyserType.values()) {
            if (type.getType() == code) {
                return type;
            }
        }
        return AnalyserType.POINT;
    }
}
