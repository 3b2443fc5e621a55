// Stand-in for the Wi-Fi thermal camera: JSON API, old command protocol and FTP server on this machine.
package standin.camera;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.ftplet.FtpException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plays a camera of a given model on this machine, from state of its own:
 * <ul>
 * <li>on the HTTP port (default {@value #DEFAULT_HTTP_PORT}) the JSON API
 * ({@code POST /api/v1/measure/<name>}, see {@link JsonApi}) and the old command protocol
 * ({@code GET /<command>?value=n}, {@code POST /<command>}, see {@link CommandProtocol});</li>
 * <li>on the FTP port (default {@value #DEFAULT_FTP_PORT}), when a folder is given, an FTP server
 * over that folder (see {@link FtpFolderServer});</li>
 * <li>{@code GET /standin/state} shows the current settings and custom palettes as JSON.</li>
 * </ul>
 * Tests use it in-process ({@code new CameraStandIn("K640").start()} ... {@code stop()});
 * {@link #main} runs it from the command line.
 */
public class CameraStandIn {
    public static final int DEFAULT_HTTP_PORT = 23021;
    public static final int DEFAULT_FTP_PORT = 21210;
    public static final String DEFAULT_HOST = "127.0.0.1";
    static final String FTP_USER = "ftp";
    static final String FTP_PASSWORD = "ftp";
    private static final Gson GSON = new Gson();

    private final String deviceName;
    private final CameraState state = new CameraState();
    private final MeasureData data;
    private final JsonApi jsonApi;
    private final CommandProtocol commands;

    private String host = DEFAULT_HOST;
    private String advertisedHost;
    private int httpPort = DEFAULT_HTTP_PORT;
    private int ftpPort = DEFAULT_FTP_PORT;
    private File ftpFolder;

    private HttpServer httpServer;
    private ExecutorService httpExecutor;
    private FtpFolderServer ftpServer;

    /** @param deviceName the model the camera reports, e.g. "K640"; "" plays a camera without one */
    public CameraStandIn(String deviceName) {
        this.deviceName = deviceName == null ? "" : deviceName;
        this.data = new MeasureData(this.deviceName);
        this.jsonApi = new JsonApi(data, state, this);
        this.commands = new CommandProtocol(state, this.deviceName);
    }

    /** The address to listen on (default 127.0.0.1). */
    public CameraStandIn setHost(String host) {
        this.host = host;
        return this;
    }

    /** The address the FTP config tells the app to connect to (default: the listening address). */
    public CameraStandIn setAdvertisedHost(String advertisedHost) {
        this.advertisedHost = advertisedHost;
        return this;
    }

    /** The port of the JSON API and the old protocol (default 23021; 0 picks a free one). */
    public CameraStandIn setHttpPort(int httpPort) {
        this.httpPort = httpPort;
        return this;
    }

    /** The FTP port (default 21210). */
    public CameraStandIn setFtpPort(int ftpPort) {
        this.ftpPort = ftpPort;
        return this;
    }

    /** The folder served over FTP; without one no FTP server runs. */
    public CameraStandIn setFtpFolder(File ftpFolder) {
        this.ftpFolder = ftpFolder;
        return this;
    }

    public synchronized void start() throws IOException {
        if (httpServer != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(host, httpPort), 16);
        server.createContext("/", this::handle);
        httpExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "camera-standin-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(httpExecutor);
        server.start();
        httpServer = server;
        httpPort = server.getAddress().getPort();
        if (ftpFolder != null) {
            try {
                ftpServer = new FtpFolderServer(host, ftpPort, ftpFolder);
                ftpServer.start();
            } catch (FtpException | RuntimeException e) {
                stop();
                throw new IOException("FTP server: " + e.getMessage(), e);
            }
        }
    }

    public synchronized void stop() {
        if (ftpServer != null) {
            ftpServer.stop();
            ftpServer = null;
        }
        if (httpServer != null) {
            httpServer.stop(0);
            httpServer = null;
        }
        if (httpExecutor != null) {
            httpExecutor.shutdownNow();
            httpExecutor = null;
        }
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public int getFtpPort() {
        return ftpPort;
    }

    String getAdvertisedHost() {
        return advertisedHost != null ? advertisedHost : host;
    }

    /**
     * A current setting, by the JSON API's key: palette_id, custom_palette (1 after a custom
     * palette list), palette_list, lock_flag, high_temp, low_temp (tenths of a degree), emission,
     * index, reflect_temperature, distance, humidity, focus, shutter, stream_mode, switch, type,
     * color_id, external_color_id, ssid, password, and any other key a set command sent.
     */
    public String getSetting(String key) {
        return state.get(key);
    }

    /** The custom palettes kept (setCusPalette), as getCusPalette gives them. */
    public String getCustomPalettes() {
        return state.palettes().toString();
    }

    /** Every request received, as "METHOD path [body]", in order. */
    public List<String> getRequestLog() {
        return state.requestLog();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String body = readBody(exchange.getRequestBody());
            state.log(method + " " + path + (query == null ? "" : "?" + query)
                    + (body.isEmpty() ? "" : " " + body));
            String reply;
            String type;
            if (path.startsWith(JsonApi.PREFIX)) {
                reply = jsonApi.answer(path.substring(JsonApi.PREFIX.length()), body);
                type = "application/json; charset=utf-8";
            } else if (path.equals("/standin/state")) {
                JsonObject shown = new JsonObject();
                shown.addProperty("device_name", deviceName);
                shown.add("settings", GSON.toJsonTree(state.settings()));
                shown.add("palettes", state.palettes());
                reply = shown.toString();
                type = "application/json; charset=utf-8";
            } else if (path.length() > 1 && path.indexOf('/', 1) < 0) {
                String command = path.substring(1);
                boolean post = "POST".equalsIgnoreCase(method);
                reply = commands.answer(command,
                        post ? null : queryValue(query),
                        post ? body : null);
                type = "text/plain; charset=utf-8";
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "not found");
                return;
            }
            send(exchange, 200, type, reply);
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private static String queryValue(String rawQuery) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals("value")) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, String text)
            throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * {@code CameraStandIn <device name> [--host H] [--advertise H] [--http-port N]
     * [--ftp-port N] [--ftp-dir DIR]}; runs until stopped (Ctrl-C).
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 1 || args[0].startsWith("--")) {
            System.err.println("usage: CameraStandIn <device name> [--host 127.0.0.1]"
                    + " [--advertise <address for FTP>] [--http-port 23021] [--ftp-port 21210]"
                    + " [--ftp-dir <folder>]");
            System.exit(2);
        }
        CameraStandIn camera = new CameraStandIn(args[0]);
        for (int i = 1; i < args.length; i++) {
            String option = args[i];
            if (i + 1 >= args.length) {
                throw new IllegalArgumentException("missing value after " + option);
            }
            String value = args[++i];
            switch (option) {
                case "--host":
                    camera.setHost(value);
                    break;
                case "--advertise":
                    camera.setAdvertisedHost(value);
                    break;
                case "--http-port":
                    camera.setHttpPort(Integer.parseInt(value));
                    break;
                case "--ftp-port":
                    camera.setFtpPort(Integer.parseInt(value));
                    break;
                case "--ftp-dir":
                    camera.setFtpFolder(new File(value));
                    break;
                default:
                    throw new IllegalArgumentException("unknown option " + option);
            }
        }
        camera.start();
        Runtime.getRuntime().addShutdownHook(new Thread(camera::stop));
        System.out.println("camera stand-in \"" + camera.getDeviceName() + "\" on "
                + camera.host + ":" + camera.getHttpPort()
                + (camera.ftpFolder != null ? ", FTP " + camera.getFtpPort() + " over "
                + camera.ftpFolder.getAbsolutePath() : ", no FTP"));
        Thread.currentThread().join();
    }
}
