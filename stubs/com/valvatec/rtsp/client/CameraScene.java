// Stand-in for the camera behind the vendor RTSP client SDK: the simulated scene and frames the stand-in streams carry.
package com.valvatec.rtsp.client;

import android.util.Base64;

import com.valvatec.capp.MainApp;
import com.valvatec.capp.activity.home.bean.AllMeasureParam;
import com.valvatec.capp.activity.home.bean.BaseMeasureParam;
import com.valvatec.capp.activity.home.bean.PackageData;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.PalletUtils;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.version.VersionConfigZC08;
import com.valvatec.capp.version.VersionFactory;
import com.valvatec.infrared.temp.utils.TempParameterConfigUtils;
import com.valvatec.ita.util.PaletteTable;

import java.util.List;

/**
 * The scene a camera of the current config sees, as a function of the frame number: a room at
 * about 22 °C with a warmer ceiling that drifts slowly, a hot object (up to about 60 °C) circling the centre and a
 * cold spot that slowly pulses. From it come the Y16 packets (image Y16 through the camera's
 * curve, then the parameter lines the FPGA parser reads, and for PV400 the background frame and
 * measurement package) and a matching I420 video frame in the palette the camera is set to.
 */
final class CameraScene {
    static final int FRAME_MS = 40;

    private static final int MARKER = 0xAA55;

    final int width;
    final int height;
    private final int headerWords;
    private final boolean standardLayout;
    private final boolean zc08b;
    private final boolean pv400;
    private final String deviceType;
    private final int rangeCode, gearCode, lensCode, curveIndex;
    private final int measureMax, measureMin;
    private final int coldHotStatus;
    private final double curveStart, curveStep;
    private final short[] curveY16;
    private final byte[] measurePackage;
    /** The config's built-in palettes (its raw files), by palette position, and the camera's palette id of each. */
    private final int[][] palettes;
    private final int[] paletteIds;

    /** The camera's settings, as its state reports them (units of the parameter lines). */
    private volatile int paletteIndex;
    private volatile int customPalette;
    private volatile int emiss = 95;
    private volatile int emissType;
    private volatile int reflectTemp = 250;
    private volatile int distance;
    private volatile int humidity = 50;
    private volatile int lockFlag;
    private volatile int mappingHigh, mappingLow;
    private volatile int isoType, isoHigh, isoLow, isoColor, isoOtherColor;
    private volatile int cameraMode, gdemSwitch;

    private long cachedIndex = -1;
    private float[] cachedTemps;
    private short[] cachedY16;
    private float cachedMin, cachedMax;

    CameraScene(int fallbackWidth, int fallbackHeight) {
        MainApp app = MainApp.getMainApp();
        GuideCameraConfig config = app != null ? app.getGuideCameraConfig() : null;
        String type = com.valvatec.capp.http.ClientManager.getInstance().getDeviceType();
        deviceType = type != null ? type : "";
        width = config != null && config.getIrNormalWidth() > 0 ? config.getIrNormalWidth() : fallbackWidth;
        height = config != null && config.getIrNoramlHeight() > 0 ? config.getIrNoramlHeight() : fallbackHeight;
        int rawWidth = config != null && config.getIrRawWidth() > 0 ? config.getIrRawWidth() : width;
        int lines = config != null && config.getParameterLineNum() > 0 ? config.getParameterLineNum() : 2;
        headerWords = rawWidth * lines;
        standardLayout = DeviceUtils.isStandardParameterLine(deviceType);
        zc08b = DeviceUtils.isZC08B(deviceType);
        pv400 = config != null && config.getVersion() == VersionFactory.VERSION.VERSION_PV400;
        cameraMode = DeviceUtils.isZC17(deviceType) ? 9 : 0;

        VersionConfigZC08 zc08 = config instanceof VersionConfigZC08 ? (VersionConfigZC08) config : null;
        int[] reflect = zc08 != null ? zc08.getPlattleReflectArray() : null;
        paletteIndex = reflect != null && reflect.length > 0 ? reflect[0] : 0;
        paletteIds = reflect != null ? reflect : new int[0];
        int[] raws = config != null && app != null ? config.getRawArray() : null;
        palettes = new int[raws != null ? raws.length : 0][];
        for (int i = 0; i < palettes.length; i++) {
            palettes[i] = PalletUtils.getInstance().palette2Array(raws[i]);
        }
        distance = zc08b ? 200 : 20;
        coldHotStatus = zc08 != null ? zc08.getColdHotStatus() : 0;

        // Range, gear and lens in force: the camera's current ones, else the first package or
        // curve it sent, else range 1, gear 1, lens 1. Range codes are the device's, 1-based
        // (1 low, 2 high), as in the all-measure params and the packages; the base curves number
        // ranges from 0 (the curve reader asks for the engine range minus one).
        int range = 1, gear = 1, lens = 1, max = 150, min = -20;
        boolean found = false;
        AllMeasureParam all = zc08 != null ? zc08.getAllMeasureParam() : null;
        if (all != null && all.getDevice_param() != null && all.getDevice_param().getCurrent_measure_range() != null) {
            AllMeasureParam.DeviceParam device = all.getDevice_param();
            range = device.getCurrent_measure_range().getIndex();
            max = device.getCurrent_measure_range().getMax();
            min = device.getCurrent_measure_range().getMin();
            gear = device.getCurrent_measure_gear();
            lens = device.getCurrent_camera_lens();
            found = true;
        }
        List<PackageData> packages = zc08 != null ? zc08.getPackageDataList() : null;
        if (!found && packages != null && !packages.isEmpty()) {
            range = packages.get(0).mTempRange;
            gear = packages.get(0).mGear;
            lens = packages.get(0).mLens;
            found = true;
        }
        BaseMeasureParam.MeasureCurve curve = null;
        TempParameterConfigUtils curves = app != null ? TempParameterConfigUtils.getInstance(MainApp.getContext()) : null;
        if (curves != null) {
            curve = curves.getTempParameter(range - 1, lens, gear);
            if (curve == null && !found) {
                for (String name : curves.getPropertiesName()) {
                    curve = curves.getTempParameter(name);
                    if (curve != null) {
                        range = curve.getTempRang() + 1;
                        gear = curve.getGear();
                        lens = curve.getLens();
                        break;
                    }
                }
            }
        }
        if (curve != null && curve.getTemp_max() > curve.getTemp_min()) {
            max = curve.getTemp_max();
            min = curve.getTemp_min();
        }
        rangeCode = range;
        gearCode = gear;
        lensCode = lens;
        curveIndex = curve != null ? curve.getIndex() : 0;
        measureMax = max;
        measureMin = min;

        // Y16 of a blackbody per degree: the camera's curve ([start x10][step x10][Y16...],
        // little-endian int16) when it has a usable one, else 2000 + 20T + 0.02T².
        short[] table = curve != null ? parseCurve(curve.getCurve_data()) : null;
        if (table != null) {
            curveStart = table[0] / 10.0;
            curveStep = table[1] / 10.0;
            curveY16 = java.util.Arrays.copyOfRange(table, 2, table.length);
        } else {
            curveStart = -40;
            curveStep = 1;
            curveY16 = new short[741];
            for (int i = 0; i < curveY16.length; i++) {
                double t = -40 + i;
                curveY16[i] = (short) Math.round(2000 + 20 * t + 0.02 * t * t);
            }
        }

        byte[] pkg = null;
        if (pv400 && zc08 != null && zc08.getRefrigerationMeasureParam() != null) {
            try {
                pkg = Base64.decode(zc08.getRefrigerationMeasureParam(), Base64.DEFAULT);
            } catch (IllegalArgumentException ignored) {
                // Not Base64: the package stays empty.
            }
        }
        measurePackage = pkg != null && pkg.length > 0 ? pkg : new byte[pv400 ? 1024 : 0];
    }

    /**
     * Takes the camera's current settings (keys of its JSON API: palette_id, custom_palette,
     * emission, index, reflect_temperature, distance, humidity, lock_flag, high_temp, low_temp,
     * type, color_id, external_color_id, stream_mode, switch (GDEM)); missing or unreadable values
     * keep the last ones.
     */
    void applyState(java.util.Map<String, String> settings) {
        paletteIndex = number(settings, "palette_id", paletteIndex);
        customPalette = number(settings, "custom_palette", customPalette);
        emiss = number(settings, "emission", emiss);
        emissType = number(settings, "index", emissType);
        reflectTemp = number(settings, "reflect_temperature", reflectTemp);
        distance = number(settings, "distance", distance);
        humidity = number(settings, "humidity", humidity);
        lockFlag = number(settings, "lock_flag", lockFlag);
        mappingHigh = number(settings, "high_temp", mappingHigh);
        mappingLow = number(settings, "low_temp", mappingLow);
        isoType = number(settings, "type", isoType);
        isoHigh = mappingHigh;
        isoLow = mappingLow;
        isoColor = number(settings, "color_id", isoColor);
        isoOtherColor = number(settings, "external_color_id", isoOtherColor);
        int mode = number(settings, "stream_mode", cameraMode);
        // A ZC17 camera has no plain mode 0 of its own: it starts in its standard mode, 9.
        cameraMode = mode == 0 && DeviceUtils.isZC17(deviceType) ? 9 : mode;
        gdemSwitch = number(settings, "switch", gdemSwitch);
    }

    private static int number(java.util.Map<String, String> settings, String key, int fallback) {
        String value = settings.get(key);
        if (value == null) {
            return fallback;
        }
        try {
            return Math.round(Float.parseFloat(value.trim()));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The curve table as shorts, or null when the bytes are no increasing curve. */
    private static short[] parseCurve(byte[] bytes) {
        if (bytes == null || bytes.length < 8 || bytes.length % 2 != 0) {
            return null;
        }
        short[] s = new short[bytes.length / 2];
        for (int i = 0; i < s.length; i++) {
            s[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        if (s[1] <= 0 || s[s.length - 1] <= s[2]) {
            return null;
        }
        for (int i = 3; i < s.length; i++) {
            if (s[i] < s[i - 1]) {
                return null;
            }
        }
        return s;
    }

    private short y16At(float temp) {
        double pos = (temp - curveStart) / curveStep;
        int i = (int) Math.floor(pos);
        if (i < 0) {
            i = 0;
        } else if (i > curveY16.length - 2) {
            i = curveY16.length - 2;
        }
        double f = pos - i;
        double y = curveY16[i] + (curveY16[i + 1] - curveY16[i]) * f;
        return (short) Math.max(0, Math.min(Short.MAX_VALUE, Math.round(y)));
    }

    /** Renders the scene of frame index into the cache (temperatures and Y16). */
    private synchronized void render(long index) {
        if (index == cachedIndex) {
            return;
        }
        int n = width * height;
        if (cachedTemps == null) {
            cachedTemps = new float[n];
            cachedY16 = new short[n];
        }
        double t = index * FRAME_MS / 1000.0;
        double angle = t * 2 * Math.PI / 8.0;
        double hotX = width / 2.0 + Math.cos(angle) * width * 0.25;
        double hotY = height / 2.0 + Math.sin(angle) * height * 0.25;
        double hotSigma = Math.max(2.0, width / 14.0);
        double hotPeak = 38 + 4 * Math.sin(t * 0.7);
        double coldX = width * 0.2, coldY = height * 0.75;
        double coldSigma = Math.max(2.0, width / 20.0);
        double coldDepth = 14 + 2 * Math.sin(t * 1.3);
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int y = 0; y < height; y++) {
            double room = roomTemp(y, t);
            for (int x = 0; x < width; x++) {
                double dxh = x - hotX, dyh = y - hotY;
                double dxc = x - coldX, dyc = y - coldY;
                double temp = room + 0.5 * x / width
                        + hotPeak * Math.exp(-(dxh * dxh + dyh * dyh) / (2 * hotSigma * hotSigma))
                        - coldDepth * Math.exp(-(dxc * dxc + dyc * dyc) / (2 * coldSigma * coldSigma))
                        + noise(x, y, index) * 0.05;
                int i = y * width + x;
                cachedTemps[i] = (float) temp;
                cachedY16[i] = y16At((float) temp);
                min = Math.min(min, (float) temp);
                max = Math.max(max, (float) temp);
            }
        }
        cachedMin = min;
        cachedMax = max;
        cachedIndex = index;
    }

    /** The room at row y and time t (s): warmer towards the ceiling, drifting slowly by ±0.5 °C. */
    private double roomTemp(int y, double t) {
        return 21 + 3.0 * (height - y) / height + 0.5 * Math.sin(t * 1.05);
    }

    /** Deterministic noise in [-1, 1]. */
    private static double noise(int x, int y, long index) {
        long h = x * 73856093L ^ y * 19349663L ^ index * 83492791L;
        h ^= (h >>> 13);
        h *= 0x5bd1e995L;
        return ((h >>> 8) & 0xffff) / 32767.5 - 1.0;
    }

    /**
     * The Y16 packet of frame index, little-endian: image, parameter lines, and for PV400 the
     * background frame and measurement package.
     */
    byte[] y16Packet(long index) {
        short[] image;
        short[] header = new short[headerWords];
        short[] background = null;
        float tempMax, tempMin;
        synchronized (this) {
            render(index);
            image = cachedY16.clone();
            tempMax = cachedMax;
            tempMin = cachedMin;
            if (pv400) {
                // The shutter background: the room without the objects.
                background = new short[image.length];
                for (int y = 0; y < height; y++) {
                    short room = y16At((float) roomTemp(y, index * FRAME_MS / 1000.0));
                    for (int x = 0; x < width; x++) {
                        background[y * width + x] = room;
                    }
                }
            }
        }
        fillHeader(header, image, index, tempMax, tempMin);
        int length = (image.length + header.length + (background != null ? background.length : 0)) * 2 + (pv400 ? measurePackage.length : 0);
        byte[] packet = new byte[length];
        int at = putShorts(packet, 0, image);
        at = putShorts(packet, at, header);
        if (background != null) {
            at = putShorts(packet, at, background);
            System.arraycopy(measurePackage, 0, packet, at, measurePackage.length);
        }
        return packet;
    }

    private static int putShorts(byte[] out, int at, short[] values) {
        for (short v : values) {
            out[at++] = (byte) v;
            out[at++] = (byte) (v >> 8);
        }
        return at;
    }

    /** Writes the parameter lines the way FPGAParameterParseDefault reads them. */
    private void fillHeader(short[] w, short[] image, long index, float tempMax, float tempMin) {
        int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;
        long sum = 0;
        for (short v : image) {
            max = Math.max(max, v);
            min = Math.min(min, v);
            sum += v;
        }
        int ambient = 2500;          // hundredths of a degree
        put(w, 0, MARKER);
        put(w, 2, max);
        put(w, 3, min);
        put(w, 4, (int) (sum / Math.max(1, image.length)));
        put(w, 5, max - min);
        put(w, 9, (int) ((index * FRAME_MS / 1000) % 256));     // seconds since the shutter
        put(w, 11, 1 | (1 << 8));                               // spatial and temporal filters on
        put(w, 25, coldHotStatus & 1);                          // shutter idle: bits 9-10 stay 0
        if (standardLayout) {
            put(w, 15, 1);                                      // one lens fitted
            put(w, 16, lensCode);                               // the lens list
            put(w, 17, curveIndex);                             // lens-id word: the curve in use
            put(w, 18, (rangeCode & 0xF) | (gearCode & 0xF) << 4 | (lensCode & 0xF) << 8);
            put(w, 26, ambient);                                // change-gear lens temperature
            put(w, 27, ambient);                                // boot lens temperature
            put(w, 28, ambient);                                // shutter sensor temperature
            put(w, 33, ambient);                                // last-shutter lens temperature
        } else {
            put(w, 26, (rangeCode & 0x7) | (gearCode & 0xF) << 3);
            put(w, 27, ambient);
            put(w, 28, ambient);
            put(w, 70, (lensCode & 0xF) << 1);
        }
        put(w, 29, ambient);
        put(w, 30, ambient - 20);
        put(w, 31, ambient - 10);
        put(w, 32, ambient);
        put(w, 36, 800 | (2 << 12));                            // integration time, gain
        put(w, 39, 3000);                                       // detector temperature
        put(w, 366, paletteIndex);
        put(w, 367, emiss);                                     // percent
        put(w, 368, emissType);
        put(w, 369, 250);                                       // atmosphere, tenths of a degree
        put(w, 370, humidity);                                  // percent
        int s = 371;
        if (zc08b) {
            put(w, s, distance & 0xFFFF);                       // hundredths of a metre, 32 bits
            put(w, s + 1, distance >>> 16);
            s++;
        } else {
            put(w, s, distance);                                // tenths, or hundredths on lens 10
        }
        put(w, s + 1, reflectTemp);                             // tenths of a degree
        put(w, s + 2, width);
        put(w, s + 3, height);
        boolean locked = lockFlag != 0;
        put(w, s + 4, lockFlag);                                // 0 auto, 1 manual, 2 half-auto
        put(w, s + 5, locked ? mappingHigh : Math.round(tempMax * 10));   // dimming window, tenths
        put(w, s + 6, locked ? mappingLow : Math.round(tempMin * 10));
        put(w, s + 7, isoType);                                 // isotherm kind, 0 none
        put(w, s + 8, isoHigh);
        put(w, s + 9, isoLow);
        put(w, s + 10, isoColor & 0xFFFF);
        put(w, s + 11, isoColor >>> 16);
        put(w, s + 12, isoOtherColor & 0xFFFF);
        put(w, s + 13, isoOtherColor >>> 16);
        put(w, s + 14, measureMax);                             // measuring range, degrees
        put(w, s + 15, measureMin);
        put(w, s + 16, ambient);                                // start-up ambient, hundredths
        put(w, s + 23, customPalette);
        put(w, s + 24, 100);                                    // optical transmittance, percent
        put(w, s + 37, cameraMode);
        put(w, s + 38, coldHotStatus);
        put(w, s + 39, ambient);                                // shutter start temperature
        if (!zc08b) {
            put(w, 415, (int) (sum / Math.max(1, image.length)));
            put(w, 416, gdemSwitch);
        }
    }

    private static void put(short[] w, int word, int value) {
        if (word < w.length) {
            w[word] = (short) value;
        }
    }

    /**
     * The colours of the camera's palette: the config's palette at the position the app maps the
     * camera's palette id to (the id itself when none maps to it), else the imaging SDK's table.
     */
    private int[] palette() {
        int position = paletteIndex;
        for (int i = 0; i < paletteIds.length; i++) {
            if (paletteIds[i] == paletteIndex) {
                position = i;
                break;
            }
        }
        int[] colors = position >= 0 && position < palettes.length ? palettes[position] : null;
        return colors != null && colors.length > 0 ? colors : PaletteTable.get(paletteIndex);
    }

    /** The pseudo-colour I420 video frame of frame index, in the camera's palette. */
    byte[] i420Frame(long index) {
        int cw = (width + 1) / 2, ch = (height + 1) / 2;
        byte[] out = new byte[width * height + 2 * cw * ch];
        int uBase = width * height, vBase = uBase + cw * ch;
        int[] uSum = new int[cw * ch], vSum = new int[cw * ch], count = new int[cw * ch];
        synchronized (this) {
            render(index);
            float span = Math.max(0.1f, cachedMax - cachedMin);
            int[] palette = palette();
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int i = y * width + x;
                    int grey = (int) ((cachedTemps[i] - cachedMin) / span * (palette.length - 1));
                    int rgb = palette[Math.max(0, Math.min(palette.length - 1, grey))];
                    int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                    out[i] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
                    int c = (y / 2) * cw + x / 2;
                    uSum[c] += (-38 * r - 74 * g + 112 * b + 128 >> 8) + 128;
                    vSum[c] += (112 * r - 94 * g - 18 * b + 128 >> 8) + 128;
                    count[c]++;
                }
            }
        }
        for (int c = 0; c < cw * ch; c++) {
            out[uBase + c] = (byte) (uSum[c] / Math.max(1, count[c]));
            out[vBase + c] = (byte) (vSum[c] / Math.max(1, count[c]));
        }
        return out;
    }

    /** 40 ms of the camera microphone: a quiet room hum (100 Hz with harmonics), 8 kHz mono S16. */
    byte[] pcmPacket(long index, int sampleRate) {
        int samples = sampleRate * FRAME_MS / 1000;
        byte[] out = new byte[samples * 2];
        long first = index * samples;
        for (int i = 0; i < samples; i++) {
            double t = (first + i) / (double) sampleRate;
            double v = 400 * Math.sin(2 * Math.PI * 100 * t) + 150 * Math.sin(2 * Math.PI * 300 * t);
            short s = (short) Math.round(v);
            out[2 * i] = (byte) s;
            out[2 * i + 1] = (byte) (s >> 8);
        }
        return out;
    }

    String getDeviceType() {
        return deviceType;
    }
}
