// Stand-in for the vendor imaging SDK's ITA (the SDK's native library can't be had here).
package com.valvatec.ita;

import android.util.Log;

import com.valvatec.ita.io.DataITAChangeRangeResult;
import com.valvatec.ita.io.DataITADRTParam;
import com.valvatec.ita.io.DataITAEqualLineParam;
import com.valvatec.ita.io.DataITAISPResult;
import com.valvatec.ita.io.DataITAImgInfo;
import com.valvatec.ita.io.DataITAPaletteInfo;
import com.valvatec.ita.io.DataITAParamInfo;
import com.valvatec.ita.io.DataITARefrigerMeasureParam;
import com.valvatec.ita.io.DataITARegisterTable;
import com.valvatec.ita.io.DataITASceneParam;
import com.valvatec.ita.io.DataITATECInfo;
import com.valvatec.ita.io.DataITATempResult;
import com.valvatec.ita.io.DataITAVersionInfo;
import com.valvatec.ita.io.DataITAY16Result;
import com.valvatec.ita.io.DataReadCalibrateParamResult;
import com.valvatec.ita.io.EnumITAAnalysiType;
import com.valvatec.ita.io.EnumITABCType;
import com.valvatec.ita.io.EnumITACalibrateType;
import com.valvatec.ita.io.EnumITADRTType;
import com.valvatec.ita.io.EnumITADebugType;
import com.valvatec.ita.io.EnumITAEqualLineType;
import com.valvatec.ita.io.EnumITAFieldAngle;
import com.valvatec.ita.io.EnumITAICType;
import com.valvatec.ita.io.EnumITAMCType;
import com.valvatec.ita.io.EnumITAMatrixType;
import com.valvatec.ita.io.EnumITAMode;
import com.valvatec.ita.io.EnumITAPaletteOPType;
import com.valvatec.ita.io.EnumITAPixelFormat;
import com.valvatec.ita.io.EnumITARange;
import com.valvatec.ita.util.PaletteTable;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor imaging SDK's ITA thermal engine (its native library can't be had
 * here), written from what the app asks of it. Each {@link #init} makes an engine instance,
 * addressed by the returned handle; every other call takes that handle and returns 0 on success
 * (-1 unknown handle, -2 bad argument).
 * <p>
 * Temperatures: a Y16 value is read through the temperature curve (Y16 of a blackbody at
 * increasing temperatures, see {@link BaseITACallback#ReadCurveData}) after removing what the
 * reflected scene, the atmosphere and the optical window add to it:
 * {@code Y = w*tau*(e*B(To) + (1-e)*B(Tr)) + (w*(1-tau) + (1-w))*B(Ta)}, with e the emissivity,
 * Tr the reflected temperature, Ta the atmosphere temperature, w the window transmittance and tau
 * the atmospheric transmittance (given, or from distance and humidity). So a hotter pixel reads
 * hotter and a lower emissivity makes an object warmer than its surroundings read hotter.
 * <p>
 * Pictures: {@link #ISP} maps Y16 through the dimming window (automatic or a locked range) to 256
 * grey levels, then through the selected palette, paints the isotherm colours and returns RGB888
 * or I420 bytes.
 */
public class ITA {

    private static final String TAG = "ITA";
    private static long nextHandle = 0x1000;

    private final Map<Long, Engine> engines = new HashMap<>();

    /** Creates an engine instance for frames of width x height; returns its handle, 0 on failure. */
    public synchronized long init(EnumITAMode mode, EnumITARange range, int width, int height, int id) {
        if (width <= 0 || height <= 0 || mode == null) {
            return 0;
        }
        long handle;
        synchronized (ITA.class) {
            handle = nextHandle++;
        }
        Engine engine = new Engine(width, height, id);
        engine.range = range == null ? EnumITARange.ITA_INDUSTRY_LOW : range;
        engines.put(handle, engine);
        return handle;
    }

    public synchronized int unInit(long handle) {
        return engines.remove(handle) == null ? -1 : 0;
    }

    /**
     * Registers the owner's callbacks. The engine then reads its configuration, the private data,
     * stored calibrations and the temperature curve through the callbacks the table enables.
     */
    public synchronized int register(long handle, BaseITACallback callback, DataITARegisterTable table, int userData) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        e.callback = callback;
        e.table = table == null ? new DataITARegisterTable() : table;
        e.userData = userData;
        if (callback == null) {
            return 0;
        }
        if (e.table.isReadConfigEnable()) {
            e.applyConfig(safe(() -> callback.ReadConfig(e.id, e.userData)));
        }
        if (e.table.isReadPrivateDataEnable()) {
            byte[] data = safe(() -> callback.ReadPrivateData(e.id, 4, e.userData));
            if (data != null && data.length >= 4) {
                e.coldHotStatus = readInt(data, 0);
            }
        }
        if (e.table.isReadCalibrateParamEnable()) {
            for (EnumITARange r : new EnumITARange[]{EnumITARange.ITA_INDUSTRY_LOW, EnumITARange.ITA_INDUSTRY_HIGH}) {
                for (EnumITACalibrateType t : EnumITACalibrateType.values()) {
                    DataReadCalibrateParamResult res = safe(() -> callback.ReadCalibrateParam(e.id, r, t, e.userData));
                    if (res != null && res.getResult() == 0) {
                        e.applyCalibration(r, t, res.getValue());
                    }
                }
            }
        }
        e.reloadCurve();
        return 0;
    }

    public synchronized int baseControl(long handle, EnumITABCType type, byte[] data) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (type == null || data == null || data.length < 4) {
            return -2;
        }
        int value = readInt(data, 0);
        switch (type) {
            case ITA_IMAGE_PROCESS:
                e.imageProcess = value != 0;
                break;
            case ITA_CH_DELAY:
                e.channelDelay = value;
                break;
            case ITA_SET_CHSTATUS:
                e.coldHotStatus = value;
                break;
            case ITA_AUTO_GEARS:
                e.autoGears = value != 0;
                break;
            case ITA_CHANGE_GEAR:
                if (value < 0) {
                    return -2;
                }
                if (e.gear != value) {
                    e.gear = value;
                    e.reloadCurve();
                }
                break;
            case ITA_CHANGE_LENSTYPE:
                if (value < 0 || value >= EnumITAFieldAngle.values().length) {
                    return -2;
                }
                if (e.lens != value) {
                    e.lens = value;
                    e.reloadCurve();
                }
                break;
            default:
                return -2;
        }
        return 0;
    }

    public synchronized int debugger(long handle, EnumITADebugType type, byte[] data) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (type == null || data == null) {
            return -2;
        }
        switch (type) {
            case ITA_DEBUGGING_PATH:
                int end = 0;
                while (end < data.length && data[end] != 0) {
                    end++;
                }
                e.debugPath = new String(data, 0, end, StandardCharsets.UTF_8);
                break;
            case ITA_SET_DEBUGGING:
                if (data.length < 4) {
                    return -2;
                }
                e.debug = readInt(data, 0) != 0;
                break;
            case ITA_DEBUGGING_MODE:
                if (data.length < 4) {
                    return -2;
                }
                e.debugMode = readInt(data, 0);
                break;
            default:
                return -2;
        }
        return 0;
    }

    public synchronized int measureControl(long handle, EnumITAMCType type, byte[] data) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (type == null || data == null) {
            return -2;
        }
        if (type == EnumITAMCType.ITA_GET_AVGB) {
            if (data.length < 2) {
                return -2;
            }
            data[0] = (byte) e.avgB;
            data[1] = (byte) (e.avgB >> 8);
            return 0;
        }
        if (data.length < 4) {
            return -2;
        }
        int intValue = readInt(data, 0);
        float floatValue = Float.intBitsToFloat(intValue);
        switch (type) {
            case ITA_SUB_AVGB:
                e.subAvgB = intValue != 0;
                break;
            case ITA_HUMI_CORR:
                e.humiCorr = intValue != 0;
                break;
            case ITA_TRANS_CORR:
                e.transCorr = intValue != 0;
                break;
            case ITA_ENVIRON_CORR:
                e.environCorr = intValue != 0;
                break;
            case ITA_EMISS_CORR:
                e.emissCorr = intValue != 0;
                break;
            case ITA_DISTANCE_COMPEN:
                e.distanceCompen = intValue != 0;
                break;
            case ITA_SHUTTER_CORR:
                e.shutterCorr = intValue != 0;
                break;
            case ITA_LENS_CORR:
                e.lensCorr = intValue != 0;
                break;
            case ITA_ATMOSPHERE_CORR:
                e.atmosphereCorr = intValue != 0;
                break;
            case ITA_SET_DISTANCE:
                if (!(floatValue >= 0)) {
                    return -2;
                }
                e.distance = floatValue;
                break;
            case ITA_SET_EMISS:
                if (!(floatValue > 0) || floatValue > 1) {
                    return -2;
                }
                e.emiss = floatValue;
                break;
            case ITA_REFLECT_TEMP:
                e.reflectT = floatValue;
                break;
            case ITA_SET_ATMOSPHTEMP:
                e.atmosphereT = floatValue;
                break;
            case ITA_SET_ENVIRON:
                // Without a separate atmosphere temperature the environment stands for both.
                e.ambientT = floatValue;
                if (!e.atmosphereCorr) {
                    e.atmosphereT = floatValue;
                }
                break;
            case ITA_SET_TRANSMIT:
                if (!(floatValue > 0) || floatValue > 1) {
                    return -2;
                }
                e.windowTransmit = floatValue;
                break;
            case ITA_SET_HUMI:
                if (!(floatValue >= 0) || floatValue > 1) {
                    return -2;
                }
                e.humidity = floatValue;
                break;
            case ITA_LOW_LENS_CORR_K:
                e.lensK[0] = floatValue;
                break;
            case ITA_HIGH_LENS_CORR_K:
                e.lensK[1] = floatValue;
                break;
            case ITA_OTHER_LENS_CORR_K:
                e.lensK[2] = floatValue;
                break;
            case ITA_LOW_SHUTTER_CORR_K:
                e.shutterK[0] = floatValue;
                break;
            case ITA_HIGH_SHUTTER_CORR_K:
                e.shutterK[1] = floatValue;
                break;
            case ITA_OTHER_SHUTTER_CORR_K:
                e.shutterK[2] = floatValue;
                break;
            default:
                return -2;
        }
        return 0;
    }

    public synchronized int getTECInfo(long handle, DataITATECInfo info) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (info == null) {
            return -2;
        }
        info.setFEmiss(e.emiss);
        info.setFHumidity(e.humidity * 100f);
        info.setNAtmosphereTransmittance(e.atmTransPercent);
        info.setFDistance(e.distance);
        info.setFReflectT(e.reflectT);
        info.setFAtmosphereTemperature(e.atmosphereT);
        info.setFAmbient(e.ambientT);
        info.setFWindowTransmittance(e.windowTransmit);
        info.setMtType(e.mtType);
        info.setNGear(e.gear);
        info.setSY16Offset(e.y16Offset);
        info.setNKF(e.tecKF);
        info.setNB1(e.tecB1);
        info.setNB2(e.tecB2);
        info.setNK1(e.tecK[0]);
        info.setNK2(e.tecK[1]);
        info.setNK3(e.tecK[2]);
        info.setNDistance_a0(e.distanceA[0]);
        info.setNDistance_a1(e.distanceA[1]);
        info.setNDistance_a2(e.distanceA[2]);
        info.setNDistance_a3(e.distanceA[3]);
        info.setNDistance_a4(e.distanceA[4]);
        info.setNDistance_a5(e.distanceA[5]);
        info.setNDistance_a6(e.distanceA[6]);
        info.setNDistance_a7(e.distanceA[7]);
        info.setNDistance_a8(e.distanceA[8]);
        info.setBShutterCorrection(e.shutterCorr);
        info.setBLensCorrection(e.lensCorr);
        info.setBEmissCorrection(e.emissCorr);
        info.setBDistanceCorrection(e.distanceCompen);
        info.setBAmbientCorrection(e.environCorr);
        info.setBB1Correction(e.b1Corr);
        return 0;
    }

    /**
     * Applies measurement parameters. Humidity is taken as percent when above 1; a window
     * transmittance of 0 or less means no window (1.0).
     */
    public synchronized int setTECInfo(long handle, DataITATECInfo info) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (info == null) {
            return -2;
        }
        float emiss = info.getFEmiss();
        e.emiss = emiss > 0 ? Math.min(emiss, 1f) : e.emiss;
        float humidity = info.getFHumidity();
        e.humidity = clamp(humidity > 1 ? humidity / 100f : humidity, 0f, 1f);
        e.atmTransPercent = Math.max(0, Math.min(100, info.getNAtmosphereTransmittance()));
        e.distance = Math.max(0f, info.getFDistance());
        e.reflectT = info.getFReflectT();
        e.atmosphereT = info.getFAtmosphereTemperature();
        e.ambientT = info.getFAmbient();
        float window = info.getFWindowTransmittance();
        e.windowTransmit = window > 0 ? Math.min(window, 1f) : 1f;
        e.mtType = info.getMtType();
        e.gear = Math.max(0, info.getNGear());
        e.y16Offset = info.getSY16Offset();
        e.tecKF = info.getNKF();
        e.tecB1 = info.getNB1();
        e.tecB2 = info.getNB2();
        e.tecK[0] = info.getNK1();
        e.tecK[1] = info.getNK2();
        e.tecK[2] = info.getNK3();
        e.distanceA[0] = info.getNDistance_a0();
        e.distanceA[1] = info.getNDistance_a1();
        e.distanceA[2] = info.getNDistance_a2();
        e.distanceA[3] = info.getNDistance_a3();
        e.distanceA[4] = info.getNDistance_a4();
        e.distanceA[5] = info.getNDistance_a5();
        e.distanceA[6] = info.getNDistance_a6();
        e.distanceA[7] = info.getNDistance_a7();
        e.distanceA[8] = info.getNDistance_a8();
        e.shutterCorr = info.isBShutterCorrection();
        e.lensCorr = info.isBLensCorrection();
        e.emissCorr = info.isBEmissCorrection();
        e.distanceCompen = info.isBDistanceCorrection();
        e.environCorr = info.isBAmbientCorrection();
        e.b1Corr = info.isBB1Correction();
        return 0;
    }

    public synchronized int setMeasureRange(long handle, EnumITARange range) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (range == null) {
            return -2;
        }
        if (e.range != range) {
            e.range = range;
            e.reloadCurve();
        }
        return 0;
    }

    /**
     * Reads a frame's parameter line (little-endian words, word 0 = 0xAA55): measuring range, gear
     * and lens (a change loads the matching curve through the callbacks), shutter state (a moving
     * shutter freezes the picture), cold/hot status and the average-B value.
     */
    public synchronized int updateParamLine(long handle, byte[] paramLine) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (paramLine == null || paramLine.length < 4) {
            return -2;
        }
        return e.parseParamLine(paramLine);
    }

    public synchronized DataITAISPResult ISP(long handle, byte[] y16) {
        return ISP(handle, y16, null);
    }

    /**
     * Processes one Y16 frame (little-endian shorts). {@code compSrc}, when given, is a frame of
     * the scene background whose fixed pattern is taken out first. Result 1 means the frame is
     * frozen (shutter moving) and has no picture.
     */
    public synchronized DataITAISPResult ISP(long handle, byte[] y16, byte[] compSrc) {
        Engine e = engines.get(handle);
        if (e == null) {
            return new DataITAISPResult(-1, null);
        }
        int n = e.width * e.height;
        if (y16 == null || y16.length < n * 2) {
            return new DataITAISPResult(-2, null);
        }
        short[] frame = toShorts(y16, n);
        if (compSrc != null && compSrc.length >= n * 2) {
            short[] comp = toShorts(compSrc, n);
            long sum = 0;
            for (short c : comp) {
                sum += c;
            }
            int mean = (int) (sum / n);
            for (int i = 0; i < n; i++) {
                frame[i] = clampShort(frame[i] - comp[i] + mean);
            }
        }
        e.frameCount++;
        if (e.debug) {
            Log.d(TAG, "ISP frame " + e.frameCount + " instance " + e.id + (e.frozen ? " frozen" : ""));
        }
        if (e.frozen) {
            return new DataITAISPResult(1, null);
        }
        if (!e.imageProcess) {
            return new DataITAISPResult(0, null);
        }
        return new DataITAISPResult(0, e.render(frame));
    }

    /** Sets the saved scene: curve, measurement parameters and range/gear/lens, as got from getScene. */
    public synchronized int setScene(long handle, DataITASceneParam scene) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (scene == null) {
            return -2;
        }
        Curve curve = Curve.parse(scene.getCurveData());
        if (curve == null) {
            return -2;
        }
        e.curve = curve;
        e.sceneLocked = true;
        e.applyMtParam(scene.getMtParam());
        byte[] reserved = scene.getReservedData();
        if (reserved != null && reserved.length >= 12) {
            int r = readInt(reserved, 0);
            if (r >= 0 && r < EnumITARange.values().length) {
                e.range = EnumITARange.values()[r];
            }
            e.gear = Math.max(0, readInt(reserved, 4));
            int lens = readInt(reserved, 8);
            e.lens = lens >= 0 && lens < EnumITAFieldAngle.values().length ? lens : 0;
        }
        return 0;
    }

    /** Fills the current curve, measurement parameters (32 bytes) and range/gear/lens (12 bytes). */
    public synchronized int getScene(long handle, DataITASceneParam scene) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (scene == null) {
            return -2;
        }
        scene.setCurveData(e.curve.toBytes());
        scene.setMtParam(e.mtParam());
        byte[] reserved = new byte[12];
        writeInt(reserved, 0, e.range.ordinal());
        writeInt(reserved, 4, e.gear);
        writeInt(reserved, 8, e.lens);
        scene.setReservedData(reserved);
        return 0;
    }

    /** The Y16 each temperature of a matrix reads as, at the current parameters. */
    public synchronized int calcY16MatrixByTemp(long handle, float[] temps, int width, int height, short[] y16Out, int size) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (temps == null || y16Out == null || width <= 0 || height <= 0) {
            return -2;
        }
        int n = Math.min(Math.min(size, width * height), Math.min(temps.length, y16Out.length));
        Model model = e.model(e.distance);
        for (int i = 0; i < n; i++) {
            y16Out[i] = clampShort((int) Math.round(model.y16(temps[i])));
        }
        return 0;
    }

    public synchronized int refrigerGetParams(long handle, DataITARefrigerMeasureParam param) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (param == null) {
            return -2;
        }
        param.setFEmiss(e.emiss);
        param.setNHumidity(Math.round(e.humidity * 100));
        param.setNAtmosphereTransmittance(e.atmTransPercent);
        param.setFDistance(e.distance);
        param.setFReflectT(e.reflectT);
        param.setFAmbient(e.ambientT);
        return 0;
    }

    public synchronized int refrigerSetParams(long handle, DataITARefrigerMeasureParam param) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (param == null) {
            return -2;
        }
        if (param.getFEmiss() > 0) {
            e.emiss = Math.min(param.getFEmiss(), 1f);
        }
        e.humidity = clamp(param.getNHumidity() / 100f, 0f, 1f);
        e.atmTransPercent = Math.max(0, Math.min(100, param.getNAtmosphereTransmittance()));
        e.distance = Math.max(0f, param.getFDistance());
        e.reflectT = param.getFReflectT();
        e.ambientT = param.getFAmbient();
        e.atmosphereT = param.getFAmbient();
        return 0;
    }

    /** Applies a cooled camera's measurement package (the 32-byte block that getScene gives). */
    public synchronized int refrigerUpdateParams(long handle, byte[] params) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (params == null || params.length < 32) {
            return -2;
        }
        e.applyMtParam(params);
        return 0;
    }

    /**
     * Converts a cooled camera's raw Y16 to measuring Y16: the background frame's value at the
     * pixel is taken out and {@code pixel0} (its average) put back. With isThermal the whole
     * (w x h at x, y) frame is converted pixel by pixel; otherwise each value of src is converted
     * against the background pixel at (x, y). Without a background the values are copied.
     */
    public synchronized int refrigerY16MatrixConvert(long handle, short[] src, short[] dst, short[] background, short pixel0,
                                                     int w, int h, int x, int y, boolean isThermal, EnumITAAnalysiType type) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (src == null || dst == null || dst.length < src.length) {
            return -2;
        }
        for (int i = 0; i < src.length; i++) {
            int value = src[i];
            if (background != null) {
                int p;
                if (isThermal) {
                    int row = i / Math.max(1, w);
                    int col = i % Math.max(1, w);
                    p = (y + row) * e.width + (x + col);
                } else {
                    p = y * e.width + x;
                }
                if (p >= 0 && p < background.length) {
                    value = value - background[p] + pixel0;
                }
            }
            dst[i] = clampShort(value);
        }
        return 0;
    }

    /** Stores a user calibration (far-distance gain or offset in °C) and hands it to the callback. */
    public synchronized int calibrateByUser(long handle, EnumITARange range, EnumITACalibrateType type, float value) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (range == null || type == null || (type == EnumITACalibrateType.ITA_FAR_KF_MANUAL && !(value > 0))) {
            return -2;
        }
        e.applyCalibration(range, type, value);
        if (e.callback != null && e.table.isWriteCalibrateParamEnable()) {
            Integer saved = safe(() -> e.callback.WriteCalibrateParam(e.id, range, type, value, e.userData));
            if (saved == null || saved != 0) {
                Log.w(TAG, "calibration " + type + " for " + range + " not saved by the callback");
            }
        }
        return 0;
    }

    public synchronized int getParamInfo(long handle, DataITAParamInfo info) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (info == null) {
            return -2;
        }
        info.setRange(e.range);
        info.setFpaGear(e.gear);
        info.setAutoGear(e.autoGears);
        info.setSubAvgB(e.subAvgB);
        info.setDebug(e.debug);
        info.setDrtType(e.drtType);
        info.setEqualLineType(e.equalType);
        info.setDistance(e.distance);
        info.setEmiss(e.emiss);
        info.setTransmit(e.windowTransmit);
        info.setReflectTemp(e.reflectT);
        info.setEnvironCorr(e.environCorr);
        info.setLensCorr(e.lensCorr);
        info.setDistanceCompen(e.distanceCompen);
        info.setEmissCorr(e.emissCorr);
        info.setTransCorr(e.transCorr);
        info.setLowLensCorrK(e.lensK[0]);
        info.setHighLensCorrK(e.lensK[1]);
        info.setLensCorrK(e.lensK[2]);
        info.setShutterCorr(e.shutterCorr);
        info.setLowShutterCorrK(e.shutterK[0]);
        info.setHighShutterCorrK(e.shutterK[1]);
        info.setShutterCorrK(e.shutterK[2]);
        info.setFormat(e.format);
        info.setPalette(e.palette);
        info.setScale(e.scale);
        info.setContrast(e.contrast);
        info.setBrightness(e.brightness);
        info.set_isSharpening(e.sharpening);
        info.set_isDetailEnhance(e.detailEnhance);
        info.setRestrainRange(e.restrainRange);
        info.setDiscardUpratio(e.discardUp);
        info.setDiscardDownratio(e.discardDown);
        info.setHeqPlatThresh(e.heqPlatThresh);
        info.setHeqRangeMax(e.heqRangeMax);
        info.setHeqMidvalue(e.heqMidValue);
        info.setIieEnhanceCoef(e.iieEnhanceCoef);
        info.setIieGaussStd(e.iieGaussStd);
        info.setLaplaceWeight(e.laplaceWeight);
        info.setFarKFManual(e.farKf[e.range.ordinal()]);
        info.setFarBManual(e.farB[e.range.ordinal()]);
        info.setCurrentShutterTemp(e.shutterTemp);
        info.setRealTimeShutterTemp(e.shutterTemp);
        info.setRealTimeLensTemp(e.lensTemp);
        info.setCurrentLensTemp(e.lensTemp);
        info.setHumidity(e.humidity);
        info.setZoomType(e.lens);
        info.setColdHotStatus(e.coldHotStatus);
        return 0;
    }

    /** Temperature (°C) of one Y16 value at the current parameters. */
    public synchronized DataITATempResult measureTempPoint(long handle, short y16) {
        Engine e = engines.get(handle);
        if (e == null) {
            return new DataITATempResult(-1, 0f);
        }
        return new DataITATempResult(0, (float) e.model(e.distance).temp(y16));
    }

    /** The Y16 value that reads as {@code temp} °C at the current parameters. */
    public synchronized DataITAY16Result calcY16ByTemp(long handle, float temp) {
        Engine e = engines.get(handle);
        if (e == null) {
            return new DataITAY16Result(-1, (short) 0);
        }
        if (Float.isNaN(temp) || Float.isInfinite(temp)) {
            return new DataITAY16Result(-2, (short) 0);
        }
        return new DataITAY16Result(0, clampShort((int) Math.round(e.model(e.distance).y16(temp))));
    }

    /**
     * Temperatures of the area (x0, y0, w2 x h2) of a width x height frame, measured at the given
     * distance (m); out[k] is row-major inside the area.
     */
    public synchronized int measureTempMatrix(long handle, short[] y16, int width, int height, int x0, int y0, int w2, int h2,
                                              float distance, EnumITAMatrixType type, float[] out) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (y16 == null || out == null || width <= 0 || height <= 0 || x0 < 0 || y0 < 0 || w2 <= 0 || h2 <= 0
                || x0 + w2 > width || y0 + h2 > height || y16.length < width * height || out.length < w2 * h2) {
            return -2;
        }
        Model model = e.model(distance >= 0 ? distance : e.distance);
        // One conversion per distinct Y16 value: frames hold far fewer values than pixels.
        Map<Short, Float> cache = new HashMap<>();
        for (int row = 0; row < h2; row++) {
            for (int col = 0; col < w2; col++) {
                short v = y16[(y0 + row) * width + x0 + col];
                Float t = cache.get(v);
                if (t == null) {
                    t = (float) model.temp(v);
                    cache.put(v, t);
                }
                out[row * w2 + col] = t;
            }
        }
        return 0;
    }

    /**
     * Whether a frame needs a wider measuring range: 1 when its hottest pixel, measured with the
     * given emissivity (percent), reflected temperature and distance, is above the top of
     * {@code range} (human body 50 °C, industry low 150 °C).
     */
    public synchronized DataITAChangeRangeResult isChangeRange(long handle, short[] y16, int width, int height, EnumITARange range,
                                                               float distance, float reflectT, int emiss, int environment) {
        Engine e = engines.get(handle);
        if (e == null || y16 == null || range == null) {
            return new DataITAChangeRangeResult(0);
        }
        int n = Math.min(y16.length, width * height);
        short max = Short.MIN_VALUE;
        for (int i = 0; i < n; i++) {
            if (y16[i] > max) {
                max = y16[i];
            }
        }
        float savedEmiss = e.emiss;
        float savedReflect = e.reflectT;
        float savedAtmosphere = e.atmosphereT;
        e.emiss = clamp(emiss > 1 ? emiss / 100f : emiss, 0.01f, 1f);
        e.reflectT = reflectT;
        e.atmosphereT = environment;
        double hottest = e.model(distance).temp(max);
        e.emiss = savedEmiss;
        e.reflectT = savedReflect;
        e.atmosphereT = savedAtmosphere;
        double top = range == EnumITARange.ITA_HUMAN_BODY ? 50 : range == EnumITARange.ITA_INDUSTRY_LOW ? 150 : Double.MAX_VALUE;
        return new DataITAChangeRangeResult(hottest > top ? 1 : 0);
    }

    /** Size and format of the pictures ISP will return. */
    public synchronized int prepare(long handle, DataITAImgInfo info) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (info == null) {
            return -2;
        }
        int w = e.outWidth();
        int h = e.outHeight();
        info.setImgW(w);
        info.setImgH(h);
        info.setFormat(e.format);
        info.setImgDataLen(e.format == EnumITAPixelFormat.ITA_RGB888 ? w * h * 3 : w * h * 3 / 2);
        return 0;
    }

    public synchronized int imageControl(long handle, EnumITAICType type, byte[] data) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (type == null || data == null || data.length < 4) {
            return -2;
        }
        int value = readInt(data, 0);
        float floatValue = Float.intBitsToFloat(value);
        switch (type) {
            case ITA_SET_FORMAT:
                if (value < 0 || value >= EnumITAPixelFormat.values().length) {
                    return -2;
                }
                e.format = EnumITAPixelFormat.values()[value];
                break;
            case ITA_SET_SCALE:
                if (!(floatValue > 0) || floatValue > 16) {
                    return -2;
                }
                e.scale = floatValue;
                break;
            case ITA_SET_PALETTE:
                if (value < 0 || (value >= PaletteTable.COUNT && !e.customPalettes.containsKey(value))) {
                    return -2;
                }
                e.palette = value;
                break;
            case ITA_SET_CONTRAST:
                e.contrast = value;
                break;
            case ITA_SET_BRIGHTNESS:
                e.brightness = value;
                break;
            case ITA_SHARPENING:
                e.sharpening = value != 0;
                break;
            case ITA_DETAIL_ENHANCE:
                e.detailEnhance = value != 0;
                break;
            case ITA_RESTRAIN_RANGE:
                e.restrainRange = Math.max(0, value);
                break;
            case ITA_DISCARD_UPRATIO:
                e.discardUp = clampInt(value, 0, 500);
                break;
            case ITA_DISCARD_DOWNRATIO:
                e.discardDown = clampInt(value, 0, 500);
                break;
            case ITA_HEQ_PLAT_THRESH:
                e.heqPlatThresh = value;
                break;
            case ITA_HEQ_RANGE_MAX:
                e.heqRangeMax = value;
                break;
            case ITA_HEQ_MIDVALUE:
                e.heqMidValue = value;
                break;
            case ITA_IIE_ENHANCE_COEF:
                e.iieEnhanceCoef = value;
                break;
            case ITA_IIE_GAUSS_STD:
                e.iieGaussStd = value;
                break;
            case ITA_SET_LAPLACE_WEIGHT:
                if (Float.isNaN(floatValue)) {
                    return -2;
                }
                e.laplaceWeight = floatValue;
                break;
            default:
                return -2;
        }
        return 0;
    }

    public synchronized int version(long handle, DataITAVersionInfo info) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (info == null) {
            return -2;
        }
        info.setTotalNumberOfPalettes(PaletteTable.COUNT);
        return 0;
    }

    /** Adds a custom palette at the index the info names (at or after the built-in ones). */
    public synchronized int customPalette(long handle, EnumITAPaletteOPType type, DataITAPaletteInfo info) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (type == null || info == null || info.getOffset() < PaletteTable.COUNT) {
            return -2;
        }
        int[] colors = decodePalette(info.getData());
        if (colors == null) {
            return -2;
        }
        e.customPalettes.put(info.getOffset(), colors);
        return 0;
    }

    /** Dimming: linear over the frame, mixed (histogram ends discarded) or manual over a locked window. */
    public synchronized int dimmingType(long handle, EnumITADRTType type, DataITADRTParam param) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (type == null || (type == EnumITADRTType.ITA_DRT_MANUAL && param == null)) {
            return -2;
        }
        e.drtType = type;
        if (param != null) {
            e.manualMax = param.getMax();
            e.manualMin = param.getMin();
        }
        return 0;
    }

    public synchronized int equalLine(long handle, EnumITAEqualLineType type, DataITAEqualLineParam param) {
        Engine e = engines.get(handle);
        if (e == null) {
            return -1;
        }
        if (type == null || param == null) {
            return -2;
        }
        e.equalType = type;
        e.equalUp = param.getUp();
        e.equalDown = param.getDown();
        e.equalColor = param.getColor();
        e.equalOtherColor = param.getOtherColor();
        return 0;
    }

    // ---------------------------------------------------------------------------------------

    /** Colours of a custom palette given as RGB (3 bytes) or RGBA (4 bytes) entries, resampled to 256. */
    private static int[] decodePalette(byte[] data) {
        if (data == null) {
            return null;
        }
        int stride = data.length % 3 == 0 ? 3 : data.length % 4 == 0 ? 4 : 0;
        if (stride == 0 || data.length / stride < 2) {
            return null;
        }
        int count = data.length / stride;
        int[] out = new int[256];
        for (int i = 0; i < 256; i++) {
            int k = i * (count - 1) / 255;
            int o = k * stride;
            out[i] = 0xFF000000 | ((data[o] & 0xFF) << 16) | ((data[o + 1] & 0xFF) << 8) | (data[o + 2] & 0xFF);
        }
        return out;
    }

    private interface Call<T> {
        T run();
    }

    /** Runs a callback of the owner; an exception thrown there counts as "nothing supplied". */
    private static <T> T safe(Call<T> call) {
        try {
            return call.run();
        } catch (RuntimeException ex) {
            Log.w(TAG, "callback failed: " + ex);
            return null;
        }
    }

    static int readInt(byte[] b, int off) {
        return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8) | ((b[off + 2] & 0xFF) << 16) | ((b[off + 3] & 0xFF) << 24);
    }

    static void writeInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    static short[] toShorts(byte[] b, int count) {
        short[] out = new short[count];
        for (int i = 0; i < count; i++) {
            out[i] = (short) ((b[2 * i] & 0xFF) | (b[2 * i + 1] << 8));
        }
        return out;
    }

    static short clampShort(int v) {
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
    }

    static int clampInt(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    /**
     * A temperature curve: Y16 of a blackbody at start, start+step, ... (°C). Bytes are
     * little-endian int16: [start x10][step x10][Y16 values...].
     */
    static final class Curve {
        final double start;
        final double step;
        final short[] y;

        Curve(double start, double step, short[] y) {
            this.start = start;
            this.step = step;
            this.y = y;
        }

        /** The curve in the bytes, or null when they are not a usable curve. */
        static Curve parse(byte[] b) {
            if (b == null || b.length < 8 || b.length % 2 != 0) {
                return null;
            }
            short[] s = toShorts(b, b.length / 2);
            double start = s[0] / 10.0;
            double step = s[1] / 10.0;
            if (step <= 0) {
                return null;
            }
            short[] y = Arrays.copyOfRange(s, 2, s.length);
            for (int i = 1; i < y.length; i++) {
                if (y[i] < y[i - 1]) {
                    return null;
                }
            }
            if (y[y.length - 1] <= y[0]) {
                return null;
            }
            return new Curve(start, step, y);
        }

        /** Built-in curve used until a camera curve is read: -40..700 °C, Y16 = 2000 + 20T + 0.02T². */
        static Curve standard() {
            int n = 741;
            short[] y = new short[n];
            for (int i = 0; i < n; i++) {
                double t = -40 + i;
                y[i] = (short) Math.round(2000 + 20 * t + 0.02 * t * t);
            }
            return new Curve(-40, 1, y);
        }

        byte[] toBytes() {
            byte[] out = new byte[(y.length + 2) * 2];
            short[] head = {(short) Math.round(start * 10), (short) Math.round(step * 10)};
            for (int i = 0; i < y.length + 2; i++) {
                short v = i < 2 ? head[i] : y[i - 2];
                out[2 * i] = (byte) v;
                out[2 * i + 1] = (byte) (v >> 8);
            }
            return out;
        }

        /** Y16 of a blackbody at t °C (straight-line extension past both ends). */
        double y16At(double t) {
            double pos = (t - start) / step;
            int i = (int) Math.floor(pos);
            i = Math.max(0, Math.min(y.length - 2, i));
            double f = pos - i;
            return y[i] + (y[i + 1] - y[i]) * f;
        }

        /** Blackbody temperature (°C) of a Y16 signal, inverse of y16At. */
        double tempAt(double signal) {
            int lo = 0;
            int hi = y.length - 1;
            if (signal <= y[0]) {
                hi = 1;
            } else if (signal >= y[hi]) {
                lo = hi - 1;
            } else {
                while (hi - lo > 1) {
                    int mid = (lo + hi) >>> 1;
                    if (y[mid] <= signal) {
                        lo = mid;
                    } else {
                        hi = mid;
                    }
                }
            }
            // Skip flat stretches so the division below is never by zero.
            while (lo > 0 && y[lo] == y[lo + 1]) {
                lo--;
            }
            while (lo + 1 < y.length - 1 && y[lo] == y[lo + 1]) {
                lo++;
            }
            double dy = y[lo + 1] - y[lo];
            double f = dy == 0 ? 0 : (signal - y[lo]) / dy;
            return start + (lo + f) * step;
        }
    }

    /** State of one engine instance. */
    private static final class Engine {
        final int width;
        final int height;
        final int id;
        BaseITACallback callback;
        DataITARegisterTable table = new DataITARegisterTable();
        long userData;

        EnumITARange range = EnumITARange.ITA_INDUSTRY_LOW;
        int gear;
        int lens;
        Curve curve = Curve.standard();
        boolean sceneLocked;
        boolean standardParamLine = true;

        // Measurement.
        float emiss = 1f;
        float distance = 1f;
        float reflectT = 25f;
        float atmosphereT = 25f;
        float ambientT = 25f;
        float humidity = 0.5f;
        float windowTransmit = 1f;
        int atmTransPercent;
        boolean subAvgB;
        boolean humiCorr = true;
        boolean transCorr = true;
        boolean environCorr = true;
        boolean emissCorr = true;
        boolean distanceCompen = true;
        boolean shutterCorr = true;
        boolean lensCorr = true;
        boolean atmosphereCorr;
        boolean b1Corr = true;
        final float[] lensK = new float[3];
        final float[] shutterK = new float[3];
        final float[] farKf = {1f, 1f, 1f};
        final float[] farB = new float[3];
        int mtType;
        short y16Offset;
        int tecKF;
        int tecB1;
        int tecB2;
        final int[] tecK = new int[3];
        final int[] distanceA = new int[9];

        // Camera state.
        int coldHotStatus;
        int channelDelay;
        boolean autoGears;
        boolean frozen;
        int avgB;
        float shutterTemp;
        float lensTemp;
        long frameCount;

        // Debugging.
        String debugPath = "";
        boolean debug;
        int debugMode;

        // Imaging.
        boolean imageProcess = true;
        EnumITAPixelFormat format = EnumITAPixelFormat.ITA_RGB888;
        float scale = 1f;
        int palette;
        final Map<Integer, int[]> customPalettes = new HashMap<>();
        int contrast = 255;
        int brightness = 100;
        boolean sharpening;
        boolean detailEnhance;
        int restrainRange = 16;
        int discardUp = 1;
        int discardDown = 1;
        int heqPlatThresh;
        int heqRangeMax;
        int heqMidValue;
        int iieEnhanceCoef;
        int iieGaussStd;
        float laplaceWeight = 1f;
        EnumITADRTType drtType = EnumITADRTType.ITA_DRT_LINEAR;
        short manualMax = Short.MAX_VALUE;
        short manualMin = Short.MIN_VALUE;
        EnumITAEqualLineType equalType = EnumITAEqualLineType.ITA_EQUAL_NONE;
        short equalUp;
        short equalDown;
        int equalColor;
        int equalOtherColor;

        Engine(int width, int height, int id) {
            this.width = width;
            this.height = height;
            this.id = id;
        }

        /** The measuring model at a distance (m), with the parameters as they are now. */
        Model model(float distanceM) {
            return new Model(this, distanceM);
        }

        void applyConfig(byte[] conf) {
            if (conf == null) {
                return;
            }
            for (String line : new String(conf, StandardCharsets.UTF_8).split("\\r?\\n")) {
                int hash = line.indexOf('#');
                if (hash >= 0) {
                    line = line.substring(0, hash);
                }
                int eq = line.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String key = line.substring(0, eq).trim();
                String value = line.substring(eq + 1).trim();
                try {
                    switch (key) {
                        case "param_line":
                            standardParamLine = !"legacy".equalsIgnoreCase(value);
                            break;
                        case "emiss":
                            emiss = clamp(Float.parseFloat(value), 0.01f, 1f);
                            break;
                        case "distance":
                            distance = Math.max(0f, Float.parseFloat(value));
                            break;
                        case "reflect_temp":
                            reflectT = Float.parseFloat(value);
                            break;
                        case "atmosphere_temp":
                            atmosphereT = Float.parseFloat(value);
                            break;
                        case "ambient_temp":
                            ambientT = Float.parseFloat(value);
                            break;
                        case "humidity":
                            humidity = clamp(Float.parseFloat(value) / 100f, 0f, 1f);
                            break;
                        case "window_transmit":
                            windowTransmit = clamp(Float.parseFloat(value), 0.01f, 1f);
                            break;
                        default:
                            break;
                    }
                } catch (NumberFormatException ex) {
                    Log.w(TAG, "bad config value " + line);
                }
            }
        }

        void applyCalibration(EnumITARange r, EnumITACalibrateType type, float value) {
            if (type == EnumITACalibrateType.ITA_FAR_KF_MANUAL) {
                if (value > 0) {
                    farKf[r.ordinal()] = value;
                }
            } else {
                farB[r.ordinal()] = value;
            }
        }

        /** Loads the curve for the current range, gear and lens from the owner, if it serves one. */
        void reloadCurve() {
            if (sceneLocked || callback == null) {
                return;
            }
            EnumITAFieldAngle lensType = EnumITAFieldAngle.values()[lens];
            byte[] data = null;
            if (table.isReadCurveDataEnable()) {
                data = safe(() -> callback.ReadCurveData(id, lensType, range, gear, userData));
            } else if (table.isReadPackageDataExEnable()) {
                byte[] head = safe(() -> callback.ReadPackageDataEx(id, 0, 4, range, lensType, null, userData));
                if (head != null && head.length >= 4) {
                    int length = readInt(head, 0);
                    if (length >= 8 && length <= (1 << 20)) {
                        data = safe(() -> callback.ReadPackageDataEx(id, 4, length, range, lensType, head, userData));
                    }
                }
            }
            Curve loaded = Curve.parse(data);
            if (loaded != null) {
                curve = loaded;
            } else if (data != null) {
                Log.w(TAG, "curve for " + range + " gear " + gear + " lens " + lens + " is not usable, keeping the current one");
            }
        }

        int parseParamLine(byte[] bytes) {
            short[] w = toShorts(bytes, bytes.length / 2);
            if ((w[0] & 0xFFFF) != 0xAA55) {
                return -2;
            }
            int rangeCode;
            int gearCode;
            int lensCode;
            if (standardParamLine) {
                if (w.length <= 16) {
                    return -2;
                }
                int at = 16 + (w[15] & 0xFF) + 1;
                if (at >= w.length) {
                    return -2;
                }
                rangeCode = w[at] & 0xF;
                gearCode = (w[at] >> 4) & 0xF;
                lensCode = (w[at] >> 8) & 0xF;
                if (at + 11 < w.length) {
                    shutterTemp = w[at + 10] / 100f;
                }
                if (at + 12 < w.length) {
                    lensTemp = w[at + 11] / 100f;
                }
                if (w.length > 409) {
                    coldHotStatus = w[409];
                }
                if (w.length > 415) {
                    avgB = w[415];
                }
            } else {
                if (w.length <= 70) {
                    return -2;
                }
                rangeCode = w[26] & 0x7;
                gearCode = (w[26] >> 3) & 0xF;
                lensCode = (w[70] >> 1) & 0xF;
                shutterTemp = w[28] / 100f;
                lensTemp = w[29] / 100f;
            }
            if (w.length > 25) {
                frozen = ((w[25] >> 9) & 0x3) != 0;
            }
            // Camera range codes are 1-based: 2 is the high industrial range, others the low one.
            EnumITARange newRange = rangeCode >= 2 ? EnumITARange.ITA_INDUSTRY_HIGH : EnumITARange.ITA_INDUSTRY_LOW;
            int newGear = Math.max(0, gearCode - 1);
            if (newRange != range || newGear != gear || lensCode != lens) {
                range = newRange;
                gear = newGear;
                lens = lensCode;
                reloadCurve();
            }
            return 0;
        }

        /** Measurement parameters as 8 little-endian values (7 floats and the transmittance %). */
        byte[] mtParam() {
            byte[] out = new byte[32];
            float[] values = {emiss, distance, reflectT, atmosphereT, ambientT, humidity, windowTransmit};
            for (int i = 0; i < values.length; i++) {
                writeInt(out, i * 4, Float.floatToIntBits(values[i]));
            }
            writeInt(out, 28, atmTransPercent);
            return out;
        }

        void applyMtParam(byte[] b) {
            if (b == null || b.length < 32) {
                return;
            }
            float[] v = new float[7];
            for (int i = 0; i < 7; i++) {
                v[i] = Float.intBitsToFloat(readInt(b, i * 4));
            }
            if (v[0] > 0 && v[0] <= 1) {
                emiss = v[0];
            }
            distance = Math.max(0f, v[1]);
            reflectT = v[2];
            atmosphereT = v[3];
            ambientT = v[4];
            humidity = clamp(v[5], 0f, 1f);
            windowTransmit = v[6] > 0 ? Math.min(v[6], 1f) : 1f;
            atmTransPercent = clampInt(readInt(b, 28), 0, 100);
        }

        int outWidth() {
            return Math.max(1, Math.round(width * scale));
        }

        int outHeight() {
            return Math.max(1, Math.round(height * scale));
        }

        int[] paletteColors() {
            if (palette < PaletteTable.COUNT) {
                return PaletteTable.get(palette);
            }
            int[] custom = customPalettes.get(palette);
            return custom != null ? custom : PaletteTable.get(0);
        }

        /** The Y16 window mapped onto the palette: {low, high}. */
        int[] dimWindow(short[] frame) {
            if (drtType == EnumITADRTType.ITA_DRT_MANUAL) {
                int lo = Math.min(manualMin, manualMax);
                int hi = Math.max(manualMin, manualMax);
                return new int[]{lo, hi == lo ? lo + 1 : hi};
            }
            int lo;
            int hi;
            if (drtType == EnumITADRTType.ITA_DRT_MIX) {
                short[] sorted = frame.clone();
                Arrays.sort(sorted);
                int n = sorted.length;
                lo = sorted[Math.min(n - 1, (int) ((long) n * discardDown / 1000))];
                hi = sorted[Math.max(0, n - 1 - (int) ((long) n * discardUp / 1000))];
            } else {
                lo = Short.MAX_VALUE;
                hi = Short.MIN_VALUE;
                for (short v : frame) {
                    lo = Math.min(lo, v);
                    hi = Math.max(hi, v);
                }
            }
            // Keeps a flat scene from being stretched into noise.
            int span = Math.max(restrainRange, 1);
            if (hi - lo < span) {
                int mid = (hi + lo) / 2;
                lo = mid - span / 2;
                hi = lo + span;
            }
            return new int[]{lo, hi};
        }

        byte[] render(short[] frame) {
            int[] window = dimWindow(frame);
            int lo = window[0];
            int span = window[1] - window[0];
            int[] grey = new int[width * height];
            float gain = contrast / 255f;
            int offset = brightness - 100;
            for (int i = 0; i < grey.length; i++) {
                int g = (int) ((frame[i] - lo) * 255L / span);
                g = Math.round((g - 128) * gain + 128 + offset);
                grey[i] = clampInt(g, 0, 255);
            }
            if (sharpening && laplaceWeight != 0) {
                grey = sharpen(grey);
            }
            int[] pal = paletteColors();
            int ow = outWidth();
            int oh = outHeight();
            int[] argb = new int[ow * oh];
            for (int oy = 0; oy < oh; oy++) {
                int sy = Math.min(height - 1, oy * height / oh);
                for (int ox = 0; ox < ow; ox++) {
                    int sx = Math.min(width - 1, ox * width / ow);
                    int p = sy * width + sx;
                    argb[oy * ow + ox] = isotherm(frame[p], pal[grey[p]]);
                }
            }
            return format == EnumITAPixelFormat.ITA_RGB888 ? toRgb888(argb) : toI420(argb, ow, oh);
        }

        int[] sharpen(int[] g) {
            int[] out = g.clone();
            for (int y = 1; y < height - 1; y++) {
                for (int x = 1; x < width - 1; x++) {
                    int p = y * width + x;
                    int lap = 4 * g[p] - g[p - 1] - g[p + 1] - g[p - width] - g[p + width];
                    out[p] = clampInt(Math.round(g[p] + laplaceWeight * lap / 4f), 0, 255);
                }
            }
            return out;
        }

        int isotherm(short v, int color) {
            switch (equalType) {
                case ITA_EQUAL_HIGH:
                    return v >= equalUp ? opaque(equalColor) : color;
                case ITA_EQUAL_LOW:
                    return v <= equalDown ? opaque(equalColor) : color;
                case ITA_EQUAL_HIGHLOW:
                    if (v >= equalUp) {
                        return opaque(equalColor);
                    }
                    return v <= equalDown ? opaque(equalOtherColor) : color;
                case ITA_EQUAL_MIDDLE:
                    return v >= equalDown && v <= equalUp ? opaque(equalColor) : color;
                default:
                    return color;
            }
        }
    }

    static int opaque(int color) {
        return (color & 0xFF000000) == 0 ? color | 0xFF000000 : color;
    }

    static byte[] toRgb888(int[] argb) {
        byte[] out = new byte[argb.length * 3];
        for (int i = 0; i < argb.length; i++) {
            out[3 * i] = (byte) (argb[i] >> 16);
            out[3 * i + 1] = (byte) (argb[i] >> 8);
            out[3 * i + 2] = (byte) argb[i];
        }
        return out;
    }

    /** Planar I420 (BT.601): Y plane, then U and V at half width and height. */
    static byte[] toI420(int[] argb, int w, int h) {
        int cw = (w + 1) / 2;
        int ch = (h + 1) / 2;
        byte[] out = new byte[w * h + 2 * cw * ch];
        int uBase = w * h;
        int vBase = uBase + cw * ch;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int r = (c >> 16) & 0xFF;
                int g = (c >> 8) & 0xFF;
                int b = c & 0xFF;
                out[y * w + x] = (byte) clampInt(Math.round(0.257f * r + 0.504f * g + 0.098f * b + 16), 0, 255);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int ci = (y / 2) * cw + x / 2;
                    out[uBase + ci] = (byte) clampInt(Math.round(-0.148f * r - 0.291f * g + 0.439f * b + 128), 0, 255);
                    out[vBase + ci] = (byte) clampInt(Math.round(0.439f * r - 0.368f * g - 0.071f * b + 128), 0, 255);
                }
            }
        }
        return out;
    }

    /** The radiometric model of an engine at one distance; see the class comment. */
    private static final class Model {
        private final Curve curve;
        private final double e;
        private final double tau;
        private final double w;
        private final double reflected;
        private final double atmosphere;
        private final double gain;
        private final double offset;
        private final double y16Offset;

        Model(Engine en, float distanceM) {
            curve = en.curve;
            e = en.emissCorr ? clamp(en.emiss, 0.01f, 1f) : 1.0;
            w = en.windowTransmit > 0 ? Math.min(en.windowTransmit, 1f) : 1.0;
            double t;
            if (!en.transCorr) {
                t = 1.0;
            } else if (en.atmTransPercent > 0) {
                t = en.atmTransPercent / 100.0;
            } else if (!en.distanceCompen) {
                t = 1.0;
            } else {
                double h = en.humiCorr ? en.humidity : 0.5;
                t = Math.exp(-Math.max(0, distanceM) * (0.0004 + 0.004 * h));
            }
            tau = Math.max(0.01, t);
            reflected = curve.y16At(en.reflectT);
            atmosphere = curve.y16At(en.environCorr ? en.atmosphereT : en.reflectT);
            int r = en.range.ordinal();
            gain = en.farKf[r] * (en.tecKF > 0 ? en.tecKF / 100.0 : 1.0);
            offset = en.farB[r] + (en.b1Corr ? en.tecB1 / 10.0 : 0);
            y16Offset = en.y16Offset;
        }

        /** Object temperature (°C) for a measured Y16. */
        double temp(double y16) {
            double signal = y16 - y16Offset;
            double object = (signal - w * tau * (1 - e) * reflected - (w * (1 - tau) + (1 - w)) * atmosphere) / (w * tau * e);
            return curve.tempAt(object) * gain + offset;
        }

        /** Y16 measured for an object at {@code temp} °C; the inverse of temp. */
        double y16(double temp) {
            double object = curve.y16At((temp - offset) / gain);
            return w * tau * (e * object + (1 - e) * reflected) + (w * (1 - tau) + (1 - w)) * atmosphere + y16Offset;
        }
    }
}
