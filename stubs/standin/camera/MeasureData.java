// Stand-in for the thermal camera's identity and factory measurement data (device info, curves, calibration sets).
package standin.camera;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Base64;

/**
 * The measurement data a camera of a given model hands out, made from the model name: its device
 * info and the four parameter sets of the JSON API (base with the temperature curves, all,
 * module and refrigeration).
 *
 * <p>The camera's response model: a Y16 reading rises with temperature as
 * {@code y16 = 2000 + a*T + b*T^2} (T in °C), with a = 20, b = 0.02 in the low range
 * (range index 0, -20..150 °C) and a = 8, b = 0.004 in the high range (range index 1,
 * 100..650 °C). A curve is that table as little-endian signed 16-bit values:
 * {@code [start °C x10][step °C x10][Y16 at start][Y16 at start+step]...}, one value per degree;
 * {@code curve_length} is its length in bytes. Curves are given for ranges 0 and 1, gears 1 and
 * 2 and lenses 1 (standard) and 7 (wide). The base params number the ranges from 0, as the app's
 * curve reader asks for them; the all-measure params and the packages use the device's range
 * codes, 1 (low) and 2 (high), the codes of the frames' parameter lines.
 */
final class MeasureData {
    static final int[][] RANGES = {{-20, 150}, {100, 650}};
    static final int[] GEARS = {1, 2};
    static final int[] LENSES = {1, 7};
    /** Size of each calibration package (module and refrigeration). */
    private static final int PACKAGE_SIZE = 16 * 1024;

    private final String deviceName;

    MeasureData(String deviceName) {
        this.deviceName = deviceName;
    }

    /** The Y16 reading of a temperature in a range (0 low, 1 high). */
    static int y16Of(int range, double celsius) {
        double a = range == 0 ? 20 : 8;
        double b = range == 0 ? 0.02 : 0.004;
        return (int) Math.round(2000 + a * celsius + b * celsius * celsius);
    }

    /** The temperature curve of a range: start and step (x10), then Y16 per degree. */
    static byte[] curve(int range) {
        int min = RANGES[range][0];
        int max = RANGES[range][1];
        int count = max - min + 1;
        ByteBuffer buffer = ByteBuffer.allocate((count + 2) * 2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) (min * 10)).putShort((short) 10);
        for (int i = 0; i < count; i++) {
            buffer.putShort((short) y16Of(range, min + i));
        }
        return buffer.array();
    }

    JsonObject deviceInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("device_name", deviceName);
        info.addProperty("device_sn", serial());
        info.addProperty("firmware_version", "standin-1.0");
        return info;
    }

    String serial() {
        return String.format("SI%08X", deviceName.hashCode());
    }

    private JsonObject header(int count) {
        JsonObject header = new JsonObject();
        header.addProperty("version", "1.0");
        header.addProperty("device_name", deviceName);
        header.addProperty("count", count);
        return header;
    }

    /** Range r of {@link #RANGES} under the number code (r in the base params, r + 1 elsewhere). */
    private static JsonObject range(int r, int code) {
        JsonObject range = new JsonObject();
        range.addProperty("index", code);
        range.addProperty("max", RANGES[r][1]);
        range.addProperty("min", RANGES[r][0]);
        return range;
    }

    /** A coefficient list [{id, value}]. */
    private static JsonArray coefficients(int... values) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < values.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", i);
            item.addProperty("value", values[i]);
            array.add(item);
        }
        return array;
    }

    /** getBaseMeasureParam: a content per lens, gear and range, and their curves. */
    JsonObject baseMeasureParam() {
        JsonArray contents = new JsonArray();
        JsonArray curves = new JsonArray();
        int index = 0;
        for (int lens : LENSES) {
            for (int gear : GEARS) {
                for (int r = 0; r < RANGES.length; r++) {
                    JsonObject content = new JsonObject();
                    content.add("b", coefficients(0, 0, 0));
                    content.addProperty("camera_lens", lens);
                    content.add("distance", coefficients(100, 0, 0));
                    content.addProperty("index", index);
                    content.add("k", coefficients(10000, 10000, 10000));
                    content.addProperty("k_f", 10000);
                    content.addProperty("measure_gear", gear);
                    content.add("measure_range", range(r, r));
                    contents.add(content);

                    byte[] data = curve(r);
                    JsonObject curve = new JsonObject();
                    JsonArray bytes = new JsonArray();
                    for (byte b : data) {
                        bytes.add(b);
                    }
                    curve.add("curve_data", bytes);
                    curve.addProperty("curve_length", data.length);
                    curve.addProperty("gear", gear);
                    curve.addProperty("index", index);
                    curve.addProperty("lens", lens);
                    curve.addProperty("tempRang", r);
                    curve.addProperty("temp_max", RANGES[r][1]);
                    curve.addProperty("temp_min", RANGES[r][0]);
                    curves.add(curve);
                    index++;
                }
            }
        }
        JsonObject message = new JsonObject();
        message.add("contents", contents);
        message.add("header", header(index));
        message.add("measure_curves", curves);
        return message;
    }

    /** getAllMeasureParam: the full coefficient set per lens, gear and range, and the choices. */
    JsonObject allMeasureParam(CameraState state) {
        JsonArray contents = new JsonArray();
        for (int lens : LENSES) {
            for (int gear : GEARS) {
                for (int r = 0; r < RANGES.length; r++) {
                    JsonObject content = new JsonObject();
                    content.add("b", coefficients(0, 0, 0));
                    content.addProperty("b_r", 0);
                    content.addProperty("camera_lens", lens);
                    content.addProperty("delta_y16", 0);
                    JsonObject detector = new JsonObject();
                    detector.addProperty("Int", 100 + 50 * r);
                    detector.addProperty("fgid", 10);
                    detector.addProperty("gain", gear);
                    detector.addProperty("n45", 0);
                    detector.addProperty("vsk", 0);
                    content.add("detector_param", detector);
                    content.add("distance", coefficients(100, 0, 0));
                    content.addProperty("drift_cold_start_temp", 2500);
                    content.add("emission", coefficients(95, 0));
                    content.add("k", coefficients(10000, 10000, 10000));
                    content.addProperty("k_b", 0);
                    content.add("k_f", coefficients(10000, 0));
                    content.addProperty("k_j", 0);
                    content.addProperty("measure_gear", gear);
                    content.add("measure_range", range(r, r + 1));
                    content.addProperty("s_delta_y16", 0);
                    content.addProperty("shutter_cold_start_temp", 2500);
                    content.addProperty("t_k", 0);
                    contents.add(content);
                }
            }
        }
        JsonObject deviceParam = new JsonObject();
        deviceParam.addProperty("current_camera_lens",
                Integer.parseInt(state.get("camera_lens", "1")));
        deviceParam.addProperty("current_measure_gear",
                Integer.parseInt(state.get("measure_gear", "1")));
        int current = Integer.parseInt(state.get("measure_range", "0"));
        deviceParam.add("current_measure_range", range(current, current + 1));
        JsonArray gears = new JsonArray();
        for (int gear : GEARS) {
            JsonObject g = new JsonObject();
            g.addProperty("index", gear);
            gears.add(g);
        }
        deviceParam.add("gear_array", gears);
        JsonArray lenses = new JsonArray();
        for (int lens : LENSES) {
            JsonObject l = new JsonObject();
            l.addProperty("index", lens);
            l.addProperty("name", lens == 1 ? "Standard" : "Wide");
            lenses.add(l);
        }
        deviceParam.add("lens_array", lenses);
        JsonArray ranges = new JsonArray();
        for (int r = 0; r < RANGES.length; r++) {
            ranges.add(range(r, r + 1));
        }
        deviceParam.add("range_array", ranges);

        JsonObject message = new JsonObject();
        message.add("contents", contents);
        message.add("device_param", deviceParam);
        message.add("header", header(contents.size()));
        return message;
    }

    /**
     * getModuleMeasureParam: the calibration packages (per temperature range 1 low / 2 high,
     * with the gear equal to the range, and lens 1 or 7), the correction sets per
     * {@code temp_params_<filter>_<lens>_<detector>} and the scene (cold/hot) parameters.
     */
    JsonObject moduleMeasureParam() {
        JsonArray packages = new JsonArray();
        for (int range = 1; range <= 2; range++) {
            for (int lens : LENSES) {
                JsonObject p = new JsonObject();
                p.addProperty("tempRange", range);
                p.addProperty("gear", range);
                p.addProperty("lens", lens);
                p.addProperty("packageData", base64(calibrationPackage(range - 1)));
                packages.add(p);
            }
        }
        JsonArray measureParams = new JsonArray();
        for (int filter = 1; filter <= 2; filter++) {
            for (int lens : LENSES) {
                for (int detector = 1; detector <= 2; detector++) {
                    JsonObject tempParam = new JsonObject();
                    tempParam.addProperty("distanceCorr", 1);
                    tempParam.addProperty("shutterCorr", 1);
                    tempParam.addProperty("lensCorr", 1);
                    tempParam.addProperty("lensCorrK", 1.0f);
                    tempParam.addProperty("shutterCorrK", 1.0f);
                    tempParam.addProperty("farKf", 1.0f);
                    tempParam.addProperty("farB", 0.0f);
                    JsonObject item = new JsonObject();
                    item.addProperty("key", "temp_params_" + filter + "_" + lens + "_" + detector);
                    item.addProperty("jsonStr", tempParam.toString());
                    measureParams.add(item);
                }
            }
        }
        // The scene parameters start with the cold/hot status (int32, little-endian).
        byte[] scene = new byte[256];
        ByteBuffer.wrap(scene).order(ByteOrder.LITTLE_ENDIAN).putInt(0);
        JsonObject message = new JsonObject();
        message.add("packageData", packages);
        message.add("measureParams", measureParams);
        message.addProperty("coldHotParams", base64(scene));
        message.addProperty("coldHotStatus", 0);
        return message;
    }

    /** getRefrigerationMeasureParam: the cooled module's parameter package. */
    JsonObject refrigerationMeasureParam() {
        JsonObject message = new JsonObject();
        message.addProperty("packageData", base64(calibrationPackage(0)));
        return message;
    }

    /**
     * A calibration package: the range's curve preceded by its length in bytes (int32,
     * little-endian), then zeros up to the package size.
     */
    private static byte[] calibrationPackage(int range) {
        byte[] table = curve(range);
        ByteBuffer buffer = ByteBuffer.allocate(PACKAGE_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(table.length).put(table);
        return buffer.array();
    }

    private static String base64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
