/*
 * Builds a 60 by 48 live-view tool layer, lays it out at twice that size, and adds a point, a line
 * and a rectangle to its manager. The Y16 frame rises by 20 per column and 7 per row, so in any
 * tool the hottest pixel is furthest right and lowest and the coldest is furthest left and
 * highest. RealTimeCalcTempHelper is loaded with that frame, and check compares each tool's
 * maximum, minimum and mean with temperatures that ITAHelper gives for known Y16 values. A drag on
 * the view then moves the rectangle, which is measured again.
 */
package com.valvatec.modules.analyser;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.infrared.temp.helper.ITAHelper;
import com.valvatec.infrared.temp.helper.RealTimeCalcTempHelper;
import com.valvatec.infrared.temp.model.TempParameter;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.enumeration.AnalyserMarkType;
import com.valvatec.modules.analyser.enumeration.AnalyserType;
import com.valvatec.modules.analyser.inter.AnalysersInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Spot, line and rectangle tools added and dragged on the live view's tool layer, measured the way
 * the live view measures them (RealTimeCalcTempHelper over each tool's pixels).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyserToolsTest {

    private static final int W = 60;
    private static final int H = 48;

    /**
     * The frame is linear in x and y, so the mean over a shape symmetric about a point equals the
     * value at that point. The rectangle 20..40 by 16..32 averages y16(30, 24) = 2500 + 600 + 168
     * = 3268.
     */
    private static short y16(int x, int y) {
        return (short) (2500 + 20 * x + 7 * y);
    }

    @Test
    public void toolsReportMaxMinAndAverageOfTheirPixels() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AnalyserIfrCameraShow show = new AnalyserIfrCameraShow(activity);
        activity.setContentView(show);
        ManagerAnalyser manager = new ManagerAnalyser();
        show.initAnalyser(manager, W, H);
        manager.setContainViewInfo(activity, null, W, H, show);
        // Laid out at 120 by 96 pixels, twice the frame, so one image unit is two screen pixels
        // and touch coordinates are doubled image coordinates.
        show.measure(View.MeasureSpec.makeMeasureSpec(2 * W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2 * H, View.MeasureSpec.EXACTLY));
        show.layout(0, 0, 2 * W, 2 * H);
        for (AnalyserType type : new AnalyserType[]{AnalyserType.POINT, AnalyserType.LINE, AnalyserType.RECT}) {
            AnalyserBean bean = new AnalyserBean();
            bean.setAnalyserType(type);
            bean.setMarkType(AnalyserMarkType.HIGH_AVG_LOW);
            manager.addDefaultAnalyser(bean);
        }

        short[] frame = new short[W * H];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = y16(i % W, i / W);
        }
        ITAHelper ita = new ITAHelper(W, H, "K640", 0);
        RealTimeCalcTempHelper calc = new RealTimeCalcTempHelper(ita);
        calc.setTemperatureParameter(frame, null, null, new TempParameter(0, 0, 1, 0, 50, 100, 0),
                null, "K640", 1f, 50, 25f, 25f, 0f);
        calc.calcOverallTemperatureAndPoint(false, false);

        // The spot at the centre; the line from a third to two thirds across the middle row; the
        // rectangle over the middle third.
        check(calc, ita, manager.getAllAnalyser().get(0), 30, 24, 30, 24, y16(30, 24));
        check(calc, ita, manager.getAllAnalyser().get(1), 40, 24, 20, 24, y16(30, 24));
        AnalysersInterface rect = manager.getAllAnalyser().get(2);
        check(calc, ita, rect, 40, 32, 20, 16, y16(30, 24));

        // Dragged by 10 image units (20 px) right and 8 down, the rectangle measures what is under
        // it now.
        long t = SystemClock.uptimeMillis();
        // The press lands at screen (60, 48), which is image (30, 24) and inside the rectangle.
        show.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 48, 0));
        show.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 64, 0));
        show.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 80, 64, 0));
        // Moved to 30..50 by 24..40, the rectangle's hottest pixel is now (50, 40), its coldest
        // (30, 24) and its mean y16(40, 32).
        check(calc, ita, rect, 50, 40, 30, 24, y16(40, 32));
    }

    /** Measures the tool and checks its hottest and coldest pixels and its mean Y16. */
    private static void check(RealTimeCalcTempHelper calc, ITAHelper ita, AnalysersInterface tool,
                              int maxX, int maxY, int minX, int minY, short meanY16) {
        RealTimeCalcTempHelper.ReturnMeasureTemperature m =
                calc.getAreaReturnMeasureTemperature(tool.getAllPoints(), 1f, false);
        // The tool's title labels each assertion message, so a failure names the tool.
        String name = tool.getTitle();
        assertEquals(name, new PointF(maxX, maxY), m.getMaxP());
        assertEquals(name, new PointF(minX, minY), m.getMinP());
        // Expected temperatures come from ITAHelper converting the Y16 at the expected point, so
        // the test does not depend on the conversion curve; it allows 0.11 degrees of difference.
        assertEquals(name, ita.getTempByY16(y16(maxX, maxY)), m.getMax(), 0.11f);
        assertEquals(name, ita.getTempByY16(y16(minX, minY)), m.getMin(), 0.11f);
        assertEquals(name, ita.getTempByY16(meanY16), m.getAvg(), 0.11f);
    }
}
