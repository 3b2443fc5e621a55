package com.valvatec.image;

import android.graphics.PointF;

import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.infrared.temp.helper.ITAHelper;
import com.valvatec.infrared.temp.model.TempParameter;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.infrared.temp.utils.TempCorrectionUtils;
import com.valvatec.modules.analyser.inter.AnalysersInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Temperature statistics of one T664 frame: the whole frame's highest, lowest, average and centre
 * temperatures with their points, and the same for the pixels under one measurement tool. The
 * frame is given as a temperature matrix, or as Y16 values that the ITA engine (with the
 * parameters it holds) converts. Points handed out are picture coordinates: frame pixels times
 * {@code scale}, as the tools on the picture use them.
 */
public class ImageCalcTempUtilsT664 {

    private final short[] y16;
    private float[] temps;
    /** Whether the caller gave the temperatures (else they come from the Y16 values). */
    private final boolean tempsGiven;
    private final float scale;
    private final int width;
    private final int height;
    private final ITAHelper itaHelper;
    private FPGATransferParameter fpgaTransferParameter;
    private String productorType;

    private float overallMaxTemperature;
    private float overallMinTemperature;
    private float overallAvgTemperature;
    private float centrePointTemperature;
    private PointF overallMaxPoint = new PointF();
    private PointF overallMinPoint = new PointF();

    private float analyzeMaxTemperature;
    private float analyzeMinTemperature;
    private float analyzeAvgTemperature;
    private PointF analyzeMaxPoint = new PointF();
    private PointF analyzeMinPoint = new PointF();

    /**
     * @param y16       the frame's Y16 values, used when {@code temps} is null
     * @param temps     one temperature (°C) per pixel, row-major, or null
     * @param scale     picture pixels per frame pixel
     * @param itaHelper engine that converts the Y16 values (may be null when temps are given)
     */
    public ImageCalcTempUtilsT664(short[] y16, float[] temps, float scale, int width, int height, ITAHelper itaHelper) {
        this.y16 = y16;
        this.temps = temps;
        this.tempsGiven = temps != null;
        this.scale = scale > 0 ? scale : 1f;
        this.width = width;
        this.height = height;
        this.itaHelper = itaHelper;
    }

    /** The frame's parameter line: ZC16 Y16 values are corrected for shutter drift with it. */
    public void setFPGATransferParameter(FPGATransferParameter fpgaTransferParameter) {
        this.fpgaTransferParameter = fpgaTransferParameter;
        if (!tempsGiven) {
            temps = null;
        }
    }

    /** The camera model the frame comes from. */
    public void setProductorType(String productorType) {
        this.productorType = productorType;
        if (!tempsGiven) {
            temps = null;
        }
    }

    /** Highest, lowest, average and centre temperature of the whole frame (one decimal). */
    public void calcOverallTemperatureAndPoint() {
        float[] t = temperatures();
        int n = Math.min(t.length, width * height);
        if (n == 0) {
            return;
        }
        int maxIndex = 0;
        int minIndex = 0;
        double sum = 0;
        for (int i = 0; i < n; i++) {
            if (t[i] > t[maxIndex]) {
                maxIndex = i;
            }
            if (t[i] < t[minIndex]) {
                minIndex = i;
            }
            sum += t[i];
        }
        overallMaxTemperature = round1(t[maxIndex]);
        overallMinTemperature = round1(t[minIndex]);
        overallAvgTemperature = round1((float) (sum / n));
        int centre = Math.min(n - 1, height / 2 * width + width / 2);
        centrePointTemperature = round1(t[centre]);
        overallMaxPoint = new PointF(maxIndex % width * scale, maxIndex / width * scale);
        overallMinPoint = new PointF(minIndex % width * scale, minIndex / width * scale);
    }

    /**
     * Highest, lowest and average temperature of the pixels under a measurement tool (every pixel
     * it covers counts once per listed point). Nothing changes for a tool without points.
     */
    public void calcVideoAnalyserTemparature(AnalysersInterface analyser) {
        if (analyser == null) {
            return;
        }
        PointF[] points = analyser.getAllPoints();
        float[] t = temperatures();
        if (points == null || points.length == 0 || t.length == 0) {
            return;
        }
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        PointF maxPoint = null;
        PointF minPoint = null;
        double sum = 0;
        for (PointF p : points) {
            int x = Math.max(0, Math.min(width - 1, (int) (p.x / scale)));
            int y = Math.max(0, Math.min(height - 1, (int) (p.y / scale)));
            float value = t[Math.min(t.length - 1, y * width + x)];
            if (value > max) {
                max = value;
                maxPoint = p;
            }
            if (value < min) {
                min = value;
                minPoint = p;
            }
            sum += value;
        }
        analyzeMaxTemperature = round1(max);
        analyzeMinTemperature = round1(min);
        analyzeAvgTemperature = round1((float) (sum / points.length));
        analyzeMaxPoint = new PointF(maxPoint.x, maxPoint.y);
        analyzeMinPoint = new PointF(minPoint.x, minPoint.y);
    }

    public float getOverallMaxTemperature() {
        return overallMaxTemperature;
    }

    public float getOverallMinTemperature() {
        return overallMinTemperature;
    }

    public float getOverallAvgTemperature() {
        return overallAvgTemperature;
    }

    public float getCentrePointTemperature() {
        return centrePointTemperature;
    }

    public PointF getOverallMaxTemparaturePoint() {
        return overallMaxPoint;
    }

    public PointF getOverallMinTemperaturePoint() {
        return overallMinPoint;
    }

    public float getAnalyzeMaxTemperature() {
        return analyzeMaxTemperature;
    }

    public float getAnalyzeMinTemperature() {
        return analyzeMinTemperature;
    }

    public float getAnalyzeAvgTemperature() {
        return analyzeAvgTemperature;
    }

    public PointF getAnalyzeMaxPoint() {
        return analyzeMaxPoint;
    }

    public PointF getAnalyzeMinPoint() {
        return analyzeMinPoint;
    }

    /** The temperature matrix, converted from Y16 once when it was not given. */
    private float[] temperatures() {
        if (temps != null) {
            return temps;
        }
        if (y16 == null || itaHelper == null) {
            return new float[0];
        }
        boolean shutterCorrection = fpgaTransferParameter != null && fpgaTransferParameter.getTempRange() == 1
                && DeviceUtils.isZC16(productorType);
        TempParameter tempParameter = shutterCorrection
                ? new TempParameter(fpgaTransferParameter.getTempRange(), 1, 2, 0, 0, 0, 0) : null;
        Map<Short, Float> cache = new HashMap<>();
        float[] out = new float[Math.min(y16.length, width * height)];
        for (int i = 0; i < out.length; i++) {
            short v = shutterCorrection
                    ? TempCorrectionUtils.getCorrectY16ByShutter(y16[i], tempParameter, -1f, fpgaTransferParameter) : y16[i];
            Float t = cache.get(v);
            if (t == null) {
                t = itaHelper.getTempByY16(v);
                cache.put(v, t);
            }
            out[i] = t;
        }
        temps = out;
        return temps;
    }

    private static float round1(float t) {
        return Math.round(t * 10) / 10f;
    }
}
