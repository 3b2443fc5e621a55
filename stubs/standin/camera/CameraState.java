// Stand-in for the thermal camera's settings memory: what the set commands of both protocols stored.
package standin.camera;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The camera stand-in's state: the current settings (one flat table shared by the JSON API and the
 * old command protocol, keyed by the JSON API's names), the last body of each JSON set command,
 * the custom palettes kept on the camera, and a log of the requests received. Thread-safe.
 */
final class CameraState {

    private final Map<String, String> settings = new LinkedHashMap<>();
    private final Map<String, JsonObject> lastBodies = new LinkedHashMap<>();
    private final List<JsonObject> palettes = new ArrayList<>();
    private final List<String> requestLog = new ArrayList<>();
    private long nextPaletteId = 1;

    CameraState() {
        settings.put("palette_id", "0");
        settings.put("custom_palette", "0");
        settings.put("lock_flag", "0");
        settings.put("high_temp", "0");
        settings.put("low_temp", "0");
        settings.put("emission", "95");
        settings.put("index", "0");
        settings.put("reflect_temperature", "250");
        settings.put("distance", "20");
        settings.put("humidity", "50");
        settings.put("focus", "0");
        settings.put("shutter", "0");
        settings.put("stream_mode", "0");
        settings.put("switch", "0");
        settings.put("voice", "1");
        settings.put("emiss_mode", "0");
    }

    synchronized String get(String key) {
        return settings.get(key);
    }

    synchronized String get(String key, String fallback) {
        String value = settings.get(key);
        return value == null ? fallback : value;
    }

    synchronized void put(String key, String value) {
        settings.put(key, value);
    }

    synchronized Map<String, String> settings() {
        return new LinkedHashMap<>(settings);
    }

    /** Stores every member of a set command's body as a setting, and the body itself. */
    synchronized void putAll(String command, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            settings.put(e.getKey(), text(e.getValue()));
        }
        lastBodies.put(command, body.deepCopy());
    }

    /** The last body of a JSON set command, or null. */
    synchronized JsonObject lastBody(String command) {
        JsonObject body = lastBodies.get(command);
        return body == null ? null : body.deepCopy();
    }

    /** Adds a custom palette, or replaces the one with the same id; an id of 0 gets a new id. */
    synchronized void savePalette(JsonObject palette) {
        long id = palette.has("id") ? palette.get("id").getAsLong() : 0;
        if (id == 0) {
            id = nextPaletteId;
        }
        nextPaletteId = Math.max(nextPaletteId, id + 1);
        JsonObject stored = new JsonObject();
        stored.addProperty("id", id);
        stored.addProperty("paletteJsonStr",
                palette.has("paletteJsonStr") ? text(palette.get("paletteJsonStr")) : "");
        for (int i = 0; i < palettes.size(); i++) {
            if (palettes.get(i).get("id").getAsLong() == id) {
                palettes.set(i, stored);
                return;
            }
        }
        palettes.add(stored);
    }

    synchronized JsonArray palettes() {
        JsonArray array = new JsonArray();
        for (JsonObject p : palettes) {
            array.add(p.deepCopy());
        }
        return array;
    }

    synchronized void log(String request) {
        requestLog.add(request);
    }

    synchronized List<String> requestLog() {
        return Collections.unmodifiableList(new ArrayList<>(requestLog));
    }

    /** A JSON value as stored text: strings as they are, anything else as JSON. */
    static String text(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return "";
        }
        if (value.isJsonPrimitive()) {
            return value.getAsString();
        }
        return value.toString();
    }

    /** Parses a request body as a JSON object; an empty or non-object body gives {}. */
    static JsonObject parseObject(String body) {
        if (body == null || body.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
