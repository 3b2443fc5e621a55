package com.valvatec.image;

import android.content.Context;
import android.graphics.PointF;

import com.valvatec.modules.analyser.inter.AnalysersInterface;

/**
 * Temperature statistics of an older (TP) radiometric image, whose Y16 values are read through
 * the curve table stored with the image (see NativeMethod.reverseY16ByTemp for the table layout)
 * with the emissivity, reflected temperature and distance of its measurement parameters. Gives the
 * whole image's highest, lowest, average and centre temperatures with their points and Y16
 * values, and the same for the pixels under one measurement tool. Points are picture coordinates
 * (image pixels times scale).
 */
public class ImageCalcTempUtils {

    private final Context context;
    private short[] y16;
    /** Image size and picture pixels per image pixel, set by ImageCalcTempUtilsT664 too. */
    int width;
    int height;
    float scale = 1;
    private short[] curve;
    private int curveLength;
    private int curveCount;
    private ModuleMeasureParam moduleMeasureParam;
    private HostParam hostParam;
    private int measureRange;
    private boolean isT120V;

    private float overallMaxTemperature;
    private float overallMinTemperature;
    private float overallAvgTemperature;
    private float centrePointTemperature;
    private PointF overallMaxPoint = new PointF();
    private PointF overallMinPoint = new PointF();
    private short overallMaxY16;
    private short overallMinY16;

    private float analyzeMaxTemperature;
    private float analyzeMinTemperature;
    private float analyzeAvgTemperature;
    private PointF analyzeMaxPoint = new PointF();
    private PointF analyzeMinPoint = new PointF();

    public ImageCalcTempUtils(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * Sets an image and computes its whole-image statistics.
     *
     * @param curveLength byte length of one curve of the table (two bytes an entry)
     * @param curveCount  number of curves in the table
     * @param measureRange the curve to use (counted from 1 for T120V images)
     */
    public void setTemperatureParameter(short[] y16, int width, int height, int scale, short[] curve, int curveLength, int curveCount,
                                        ModuleMeasureParam moduleMeasureParam, HostParam hostParam, int measureRange, boolean isT120V) {
        this.y16 = y16;
        this.width = width;
        this.height = height;
        this.scale = scale > 0 ? scale : 1;
        this.curve = curve;
        this.curveLength = curveLength;
        this.curveCount = curveCount;
        this.moduleMeasureParam = moduleMeasureParam;
        this.hostParam = hostParam;
        this.measureRange = measureRange;
        this.isT120V = isT120V;
        calcOverallTemperatureAndPoint(isT120V);
    }

    /** New measurement parameters (emissivity, reflected temperature, distance) for later calculations. */
    public void setModuleMeasureParam(ModuleMeasureParam moduleMeasureParam) {
        this.moduleMeasureParam = moduleMeasureParam;
    }

    /** New host parameters (window transmittance) for later calculations. */
    public void setHostParam(HostParam hostParam) {
        this.hostParam = hostParam;
    }

    /** Whole-image highest, lowest, average and centre temperatures (one decimal). */
    public void calcOverallTemperatureAndPoint(boolean isT120V) {
        this.isT120V = isT120V;
        if (y16 == null || width <= 0 || height <= 0) {
            return;
        }
        int n = Math.min(y16.length, width * height);
        if (n == 0) {
            return;
        }
        int maxIndex = 0;
        int minIndex = 0;
        for (int i = 1; i < n; i++) {
            if (y16[i] > y16[maxIndex]) {
                maxIndex = i;
            }
            if (y16[i] < y16[minIndex]) {
                minIndex = i;
            }
        }
        // The curve may run either way, so the hottest pixel is found by temperature.
        float tA = temp(y16[maxIndex]);
        float tB = temp(y16[minIndex]);
        if (tA < tB) {
            int swap = maxIndex;
            maxIndex = minIndex;
            minIndex = swap;
        }
        double sum = 0;
        float[] table = new float[65536];
        boolean[] known = new boolean[65536];
        for (int i = 0; i < n; i++) {
            int k = y16[i] & 0xFFFF;
            if (!known[k]) {
                table[k] = temp(y16[i]);
                known[k] = true;
            }
            sum += table[k];
        }
        overallMaxY16 = y16[maxIndex];
        overallMinY16 = y16[minIndex];
        setOverall(maxIndex, minIndex, sum / n, n);
    }

    /** Sets the whole-image results from the hottest and coldest pixel and the average of the n pixels. */
    void setOverall(int maxIndex, int minIndex, double average, int n) {
        overallMaxTemperature = round1(tempAt(maxIndex));
        overallMinTemperature = round1(tempAt(minIndex));
        overallAvgTemperature = round1((float) average);
        centrePointTemperature = round1(tempAt(Math.min(n - 1, height / 2 * width + width / 2)));
        overallMaxPoint = new PointF(maxIndex % width * scale, maxIndex / width * scale);
        overallMinPoint = new PointF(minIndex % width * scale, minIndex / width * scale);
    }

    /** Highest, lowest and average temperature of the pixels under a measurement tool. */
    public void calcAnalyserTemparature(AnalysersInterface analyser, boolean isT120V) {
        this.isT120V = isT120V;
        if (analyser == null || y16 == null || width <= 0 || height <= 0) {
            return;
        }
        calcAnalyser(analyser.getAllPoints(), y16.length);
    }

    /** Highest, lowest and average temperature of the pixels under the points (count pixels can be read). */
    void calcAnalyser(PointF[] points, int count) {
        if (points == null || points.length == 0) {
            return;
        }
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        PointF maxPoint = points[0];
        PointF minPoint = points[0];
        double sum = 0;
        for (PointF p : points) {
            int x = Math.max(0, Math.min(width - 1, (int) (p.x / scale)));
            int y = Math.max(0, Math.min(height - 1, (int) (p.y / scale)));
            float t = tempAt(Math.min(count - 1, y * width + x));
            if (t > max) {
                max = t;
                maxPoint = p;
            }
            if (t < min) {
                min = t;
                minPoint = p;
            }
            sum += t;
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

    public short getOverallMaxY16() {
        return overallMaxY16;
    }

    public short getOverallMinY16() {
        return overallMinY16;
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

    /** Temperature of image pixel i. */
    float tempAt(int i) {
        return temp(y16[i]);
    }

    private float temp(short value) {
        return NativeMethod.tpTemp(value, curve, curveLength / 2, isT120V ? measureRange - 1 : measureRange, curveCount,
                moduleMeasureParam, hostParam);
    }

    private static float round1(float t) {
        return Math.round(t * 10) / 10f;
    }
}
