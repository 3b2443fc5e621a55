// Stand-in for the thermal camera's old command protocol (HTTP GET/POST /<command>, replies OK&key=value).
package standin.camera;

import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Answers the camera's old command protocol, served on the same port as the JSON API: a command
 * with a number is {@code GET /<command>?value=<n>}, one with an object is
 * {@code POST /<command>} with the object as JSON. The reply is text,
 * {@code OK&key=value&...&<command>=<value>}: the pair of the command itself comes last, since the
 * app types a reply by its last key. Values come from the {@link CameraState}, shared with the JSON
 * API. A command the camera does not know gets {@code ERROR&<command>=unknown}.
 */
final class CommandProtocol {
    private final CameraState state;
    private final String deviceName;

    CommandProtocol(CameraState state, String deviceName) {
        this.state = state;
        this.deviceName = deviceName;
    }

    /**
     * @param value the number of a GET command (null for a POST)
     * @param body  the JSON body of a POST command (null for a GET)
     */
    String answer(String command, String value, String body) {
        JsonObject json = CameraState.parseObject(body);
        switch (command) {
            case "get_params":
                return "OK&set_color_palette=" + state.get("palette_id")
                        + "&set_emiss=" + state.get("emission")
                        + "&set_reflect_temp=" + state.get("reflect_temperature")
                        + "&set_obj_distance=" + state.get("distance")
                        + "&set_humidity=" + state.get("humidity")
                        + "&set_lock=" + (isLocked() ? 1 : 0)
                        + "&get_params=0";
            case "set_color_palette":
                return set(command, "palette_id", value);
            case "set_shutter":
                return set(command, "shutter", value);
            case "set_lock":
                return set(command, "lock_flag", value);
            case "set_focus":
                return set(command, "focus", value);
            case "set_emiss":
                return set(command, "emission", value);
            case "set_reflect_temp":
                return set(command, "reflect_temperature", value);
            case "set_obj_distance":
                return set(command, "distance", value);
            case "set_humidity":
                return set(command, "humidity", value);
            case "set_low_high_temp": {
                // Degrees as floats; the JSON API keeps tenths of a degree.
                if (json.has("maxTemp")) {
                    state.put("high_temp", tenths(json.get("maxTemp").getAsFloat()));
                }
                if (json.has("minTemp")) {
                    state.put("low_temp", tenths(json.get("minTemp").getAsFloat()));
                }
                if (json.has("lock")) {
                    state.put("lock_flag", json.get("lock").getAsBoolean() ? "1" : "0");
                }
                return "OK&set_low_high_temp=" + highLowJson(
                        state.get("high_temp"), state.get("low_temp"), "maxTemp", "minTemp");
            }
            case "set_equal_line": {
                // The echo repeats the temperatures exactly as sent, so the app can compare them.
                if (json.has("type")) {
                    state.put("type", CameraState.text(json.get("type")));
                }
                if (json.has("highTemperature")) {
                    state.put("equal_high", CameraState.text(json.get("highTemperature")));
                    state.put("high_temp", tenths(json.get("highTemperature").getAsFloat()));
                }
                if (json.has("lowTemperature")) {
                    state.put("equal_low", CameraState.text(json.get("lowTemperature")));
                    state.put("low_temp", tenths(json.get("lowTemperature").getAsFloat()));
                }
                if (json.has("color")) {
                    state.put("color_id", CameraState.text(json.get("color")));
                }
                if (json.has("otherColor")) {
                    state.put("external_color_id", CameraState.text(json.get("otherColor")));
                }
                return "OK&set_equal_line={\"highTemperature\":" + state.get("equal_high", "0")
                        + ",\"lowTemperature\":" + state.get("equal_low", "0") + "}";
            }
            case "set_wifi_info":
                if (json.has("ssid")) {
                    state.put("ssid", CameraState.text(json.get("ssid")));
                }
                if (json.has("password")) {
                    state.put("password", CameraState.text(json.get("password")));
                }
                return "OK&set_wifi_info=" + clean(state.get("ssid", ""));
            case "get_fix_params_efficacy":
                return "OK&get_fix_params_efficacy=1";
            case "get_rtsp_mode":
                return "OK&get_rtsp_mode=" + state.get("stream_mode");
            case "get_fix_params":
                return "OK&get_fix_params={\"emission\":" + state.get("emission")
                        + ",\"reflect_temperature\":" + state.get("reflect_temperature")
                        + ",\"distance\":" + state.get("distance")
                        + ",\"humidity\":" + state.get("humidity") + "}";
            case "get_gps":
                return "OK&get_gps=" + state.get("latitude", "0.0") + ","
                        + state.get("longitude", "0.0");
            case "get_device":
                if (deviceName.isEmpty()) {
                    return "ERROR&get_device=-1";
                }
                return "OK&emissMode=" + state.get("emiss_mode") + "&get_device="
                        + clean(deviceName);
            case "get_voice":
                return "OK&get_voice=" + state.get("voice");
            case "get_human_param": {
                JsonObject human = new JsonObject();
                human.addProperty("distance", Integer.parseInt(state.get("distance")));
                human.addProperty("isUmidityAuto", true);
                human.addProperty("isReflectTempAuto", true);
                human.addProperty("emissMode", Integer.parseInt(state.get("emiss_mode")));
                human.addProperty("customEmiss", Integer.parseInt(state.get("emission")));
                return "OK&get_human_param=" + human;
            }
            default:
                return "ERROR&" + clean(command) + "=unknown";
        }
    }

    private String set(String command, String key, String value) {
        if (value == null || !value.matches("-?\\d+")) {
            return "ERROR&" + command + "=bad_value";
        }
        state.put(key, value);
        return "OK&" + command + "=" + value;
    }

    private boolean isLocked() {
        return !"0".equals(state.get("lock_flag"));
    }

    private static String tenths(float celsius) {
        return String.valueOf((int) (celsius * 10));
    }

    private static String highLowJson(String highTenths, String lowTenths, String highKey,
                                      String lowKey) {
        return String.format(Locale.ROOT, "{\"%s\":%.1f,\"%s\":%.1f}", highKey,
                Integer.parseInt(highTenths) / 10f, lowKey, Integer.parseInt(lowTenths) / 10f);
    }

    /** Keeps a value from breaking the reply's {@code &} and {@code =} structure. */
    private static String clean(String text) {
        return text.replace('&', '_').replace('=', '_');
    }
}
