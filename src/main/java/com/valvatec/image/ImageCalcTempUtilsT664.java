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
public class ImageCalcTempUtilsT664 extends ImageCalcTempUtils {

    private final short[] y16;
    private float[] temps;
    /** Whether the caller gave the temperatures (else they come from the Y16 values). */
    private final boolean tempsGiven;
    private final ITAHelper itaHelper;
    private FPGATransferParameter fpgaTransferParameter;
    private String productorType;

    /**
     * @param y16       the frame's Y16 values, used when {@code temps} is null
     * @param temps     one temperature (°C) per pixel, row-major, or null
     * @param scale     picture pixels per frame pixel
     * @param itaHelper engine that converts the Y16 values (may be null when temps are given)
     */
    public ImageCalcTempUtilsT664(short[] y16, float[] temps, float scale, int width, int height, ITAHelper itaHelper) {
        super(null);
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
        setOverall(maxIndex, minIndex, sum / n, n);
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
        if (t.length > 0) {
            calcAnalyser(points, t.length);
        }
    }

    @Override
    float tempAt(int i) {
        return temperatures()[i];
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
}
