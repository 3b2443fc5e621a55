// Stand-in for the thermal camera's JSON API under /api/v1/measure/ (port 23021).
package standin.camera;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Answers the camera's JSON API: {@code POST /api/v1/measure/<name>} with a JSON body, replying
 * {@code {"retcode":"0","message":...}} ({@code "-1"} for a name the camera does not know). Set
 * commands are stored in the {@link CameraState}; the matching reads return them.
 */
final class JsonApi {
    static final String PREFIX = "/api/v1/measure/";

    private final MeasureData data;
    private final CameraState state;
    private final CameraStandIn camera;

    JsonApi(MeasureData data, CameraState state, CameraStandIn camera) {
        this.data = data;
        this.state = state;
        this.camera = camera;
    }

    /** The reply to one request; {@code name} is the path after the prefix. */
    String answer(String name, String body) {
        JsonObject request = CameraState.parseObject(body);
        switch (name) {
            case "getDeviceInfo":
                return ok(data.deviceInfo());
            case "getBaseMeasureParam":
                return ok(data.baseMeasureParam());
            case "getAllMeasureParam":
                return ok(data.allMeasureParam(state));
            case "getModuleMeasureParam":
                return ok(data.moduleMeasureParam());
            case "getRefrigerationMeasureParam":
                return ok(data.refrigerationMeasureParam());
            case "getFtpConfigInfo":
                return ok(ftpConfig());
            case "getCusPalette": {
                JsonObject message = new JsonObject();
                message.add("palette_list", state.palettes());
                return ok(message);
            }
            case "setCusPalette":
                state.savePalette(request);
                return ok(new JsonPrimitive("success"));
            case "setPaletteId":
                state.putAll(name, request);
                state.put("custom_palette", "0");
                return ok(new JsonPrimitive("success"));
            case "dimWithLock":
                // Manual range in tenths of a degree with the lock flag (0 unlocked, 1 or 2 locked).
                state.putAll(name, request);
                return ok(new JsonPrimitive("success"));
            case "setCustomPaletteId":
                state.putAll(name, request);
                state.put("custom_palette", request.has("palette_list") ? "1" : "0");
                keepAppliedPalettes(request);
                return ok(new JsonPrimitive("success"));
            default:
                if (name.startsWith("set") && name.length() > 3) {
                    state.putAll(name, request);
                    return ok(new JsonPrimitive("success"));
                }
                if (name.startsWith("get") && name.length() > 3) {
                    // Reads of lists the app stores with the matching set command.
                    JsonObject stored = state.lastBody("set" + name.substring(3));
                    return ok(stored == null ? new JsonObject() : stored);
                }
                JsonObject error = new JsonObject();
                error.addProperty("retcode", "-1");
                error.addProperty("message", "unknown command " + name);
                return error.toString();
        }
    }

    /**
     * A palette applied with setCustomPaletteId ({@code palette_list} = [{"colors":[{index,
     * color}...]}]) joins the camera's custom palettes, as getCusPalette lists them, unless the
     * camera already keeps the same one.
     */
    private void keepAppliedPalettes(JsonObject request) {
        try {
            JsonElement list = JsonParser.parseString(CameraState.text(request.get("palette_list")));
            for (JsonElement item : list.getAsJsonArray()) {
                String colors = item.getAsJsonObject().get("colors").toString();
                boolean kept = false;
                for (JsonElement palette : state.palettes()) {
                    kept |= colors.equals(palette.getAsJsonObject().get("paletteJsonStr").getAsString());
                }
                if (!kept) {
                    JsonObject palette = new JsonObject();
                    palette.addProperty("paletteJsonStr", colors);
                    state.savePalette(palette);
                }
            }
        } catch (RuntimeException e) {
            // No palette list in the request: nothing to keep.
        }
    }

    private JsonObject ftpConfig() {
        JsonObject ftp = new JsonObject();
        ftp.addProperty("thumb_image_uri", "/ThumbnailImage/");
        ftp.addProperty("thumb_video_uri", "/ThumbnailVideo/");
        ftp.addProperty("source_image_uri", "/SourceImage/");
        ftp.addProperty("source_video_uri", "/SourceVideo/");
        ftp.addProperty("irgd_source_video_uri", "/IrgdVideo/");
        ftp.addProperty("ftp_server_addr", camera.getAdvertisedHost());
        ftp.addProperty("ftp_server_port", camera.getFtpPort());
        ftp.addProperty("ftp_user", CameraStandIn.FTP_USER);
        ftp.addProperty("ftp_passwd", Base64.getEncoder().encodeToString(
                CameraStandIn.FTP_PASSWORD.getBytes(StandardCharsets.UTF_8)));
        return ftp;
    }

    private static String ok(JsonElement message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("retcode", "0");
        reply.add("message", message);
        return reply.toString();
    }
}
