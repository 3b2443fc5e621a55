// Stand-in for the vendor RTSP client SDK's RtspClientJni (the SDK's native library can't be had here).
package com.valvatec.rtsp.client;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.valvatec.capp.http.HttpApiUrl;
import com.valvatec.rtsp.client.cb.AudioFrameDataListener;
import com.valvatec.rtsp.client.cb.PacketDataListener;
import com.valvatec.rtsp.client.cb.RTSPEventListener;
import com.valvatec.rtsp.client.cb.VideoFrameDataListener;
import com.valvatec.rtsp.client.media.AudioRecorder;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Client of the camera's two live streams: "video" (I420 frames and PCM audio) and "ir" (Y16
 * packets with their parameter lines). It does not speak RTSP: the camera is the camera
 * stand-in, and a stream is open while that camera answers a TCP connect on its command port
 * 23021 at the stream URL's host (the callers build it from {@link HttpApiUrl#CAMERA_IP}). While
 * open, each stream delivers a frame every 40 ms on a thread of its own, rendered from
 * {@link CameraScene} for the camera config in force when it opened. The Y16 stream reads the
 * camera's settings every second (palette, emissivity, reflected temperature, distance, humidity,
 * dimming lock and range, isotherm) and puts them in its parameter lines, as a camera reports its
 * own state; the video frames are coloured with the palette read.
 *
 * <p>Events: {@link #EVENT_VIDEO_CONNECTED} / {@link #EVENT_Y16_CONNECTED} once the stream plays
 * (after its listeners are set), {@link #EVENT_DISCONNECTED} when the camera stops answering
 * (checked every second; the stream plays again, with a new connected event, when it answers again).
 */
public class RtspClientJni {
    private static final String TAG = "RtspClientJni";

    /** Event codes (0 is not sent); RTSPStatus ordinals of the app match them. */
    public static final int EVENT_VIDEO_CONNECTED = 1;
    public static final int EVENT_Y16_CONNECTED = 2;
    public static final int EVENT_DISCONNECTED = 3;

    /** The command port the camera answers on. */
    private static final int CAMERA_PORT = 23021;
    private static final int CONNECT_TIMEOUT_MS = 1500;
    private static final int PROBE_PERIOD_MS = 1000;
    /** Time a connect takes on a camera, so the caller can set its listeners first. */
    private static final int HANDSHAKE_MS = 300;

    private int initWidth = 256;
    private int initHeight = 192;
    private long startMs = System.currentTimeMillis();
    private CameraScene scene;

    private volatile RTSPEventListener videoEventListener;
    private volatile RTSPEventListener y16EventListener;
    private volatile PacketDataListener y16PacketListener;
    private volatile VideoFrameDataListener videoFrameListener;
    private volatile AudioFrameDataListener audioFrameListener;
    private StreamThread videoStream;
    private StreamThread y16Stream;

    /** Readies the client for frames of about width × height (the height counts one header row). */
    public synchronized int init(boolean debug, int width, int height) {
        initWidth = width;
        initHeight = Math.max(1, height - 1);
        startMs = System.currentTimeMillis();
        scene = null;
        return 0;
    }

    /** Opens the video (and audio) stream; false when the camera does not answer. */
    public synchronized boolean openRtspStream(String url, boolean useTcp) {
        closeRtspStream();
        String host = cameraHost(url);
        if (host == null || !cameraAnswers(host)) {
            return false;
        }
        videoStream = new StreamThread("RtspVideo", host, false);
        videoStream.start();
        return true;
    }

    /** Opens the Y16 stream; false when the camera does not answer. */
    public synchronized boolean openY16RtspStream(String url, boolean useTcp) {
        closeY16RtspStream();
        String host = cameraHost(url);
        if (host == null || !cameraAnswers(host)) {
            return false;
        }
        y16Stream = new StreamThread("RtspY16", host, true);
        y16Stream.start();
        return true;
    }

    public void setVideoRtspEventListener(RTSPEventListener listener) {
        videoEventListener = listener;
    }

    public void setY16RtspEventListener(RTSPEventListener listener) {
        y16EventListener = listener;
    }

    public void setY16RtspStreamPacketDataListener(PacketDataListener listener) {
        y16PacketListener = listener;
    }

    public void setRtspStreamFrameDataListener(VideoFrameDataListener videoListener, AudioFrameDataListener audioListener) {
        videoFrameListener = videoListener;
        audioFrameListener = audioListener;
    }

    public synchronized void closeRtspStream() {
        if (videoStream != null) {
            videoStream.finish();
            videoStream = null;
        }
    }

    public synchronized void closeY16RtspStream() {
        if (y16Stream != null) {
            y16Stream.finish();
            y16Stream = null;
        }
    }

    /** Closes both streams and drops the listeners. */
    public void deinit() {
        closeRtspStream();
        closeY16RtspStream();
        videoEventListener = null;
        y16EventListener = null;
        y16PacketListener = null;
        videoFrameListener = null;
        audioFrameListener = null;
    }

    /** The host of a stream URL. */
    private static String cameraHost(String url) {
        try {
            return new URI(url).getHost();
        } catch (Exception e) {
            Log.w(TAG, "bad stream url " + url);
            return null;
        }
    }

    private static boolean cameraAnswers(String host) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, CAMERA_PORT), CONNECT_TIMEOUT_MS);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the camera's settings (its stand-in state page) into the scene, so the Y16 stream's
     * parameter lines carry them; false when the camera does not answer (not even a connect).
     */
    private boolean readCameraState(String host) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("http://" + host + ":" + CAMERA_PORT + "/standin/state").openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(CONNECT_TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return true;
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                body = new String(readAll(in), StandardCharsets.UTF_8);
            }
            JsonElement settings = JsonParser.parseString(body).getAsJsonObject().get("settings");
            if (settings != null && settings.isJsonObject()) {
                Map<String, String> values = new HashMap<>();
                for (Map.Entry<String, JsonElement> e : settings.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        values.put(e.getKey(), e.getValue().getAsString());
                    }
                }
                scene().applyState(values);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            // No state page: the camera counts as there while it takes connections.
            return cameraAnswers(host);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private synchronized CameraScene scene() {
        if (scene == null) {
            scene = new CameraScene(initWidth, initHeight);
        }
        return scene;
    }

    /** One playing stream: frames every 40 ms while the camera answers. */
    private final class StreamThread extends Thread {
        private final String host;
        private final boolean y16;
        private volatile boolean running = true;

        StreamThread(String name, String host, boolean y16) {
            super(name);
            this.host = host;
            this.y16 = y16;
            setDaemon(true);
        }

        void finish() {
            running = false;
            interrupt();
        }

        @Override
        public void run() {
            try {
                // Wait for the caller's listeners, as a camera takes a moment to answer the setup.
                long deadline = System.currentTimeMillis() + 2000;
                while (running && !listenersSet() && System.currentTimeMillis() < deadline) {
                    Thread.sleep(20);
                }
                Thread.sleep(HANDSHAKE_MS);
                boolean connected = false;
                // open found the camera answering, so the first check needs no connect.
                boolean firstCheck = true;
                long nextProbe = 0;
                while (running) {
                    long now = System.currentTimeMillis();
                    if (now >= nextProbe) {
                        boolean answers = y16 ? readCameraState(host) : firstCheck || cameraAnswers(host);
                        firstCheck = false;
                        nextProbe = now + PROBE_PERIOD_MS;
                        if (answers != connected) {
                            connected = answers;
                            event(connected ? (y16 ? EVENT_Y16_CONNECTED : EVENT_VIDEO_CONNECTED) : EVENT_DISCONNECTED);
                        }
                    }
                    if (connected) {
                        long index = (System.currentTimeMillis() - startMs) / CameraScene.FRAME_MS;
                        deliver(index);
                        long wait = startMs + (index + 1) * CameraScene.FRAME_MS - System.currentTimeMillis();
                        if (wait > 0) {
                            Thread.sleep(wait);
                        }
                    } else {
                        Thread.sleep(Math.max(1, nextProbe - System.currentTimeMillis()));
                    }
                }
            } catch (InterruptedException e) {
                // Closed.
            } catch (RuntimeException e) {
                Log.e(TAG, getName() + " stopped", e);
            }
        }

        private boolean listenersSet() {
            return y16 ? y16EventListener != null && y16PacketListener != null
                    : videoEventListener != null && videoFrameListener != null;
        }

        private void event(int code) {
            RTSPEventListener listener = y16 ? y16EventListener : videoEventListener;
            if (listener != null && running) {
                listener.onEventArrived(code);
            }
        }

        private void deliver(long index) {
            CameraScene camera = scene();
            long timeStamp = index * CameraScene.FRAME_MS;
            if (y16) {
                PacketDataListener listener = y16PacketListener;
                if (listener != null && running) {
                    byte[] packet = camera.y16Packet(index);
                    listener.onDataArrived(2, timeStamp, packet, packet.length, "y16", camera.width, camera.height, camera.width, camera.height);
                }
            } else {
                VideoFrameDataListener video = videoFrameListener;
                if (video != null && running) {
                    byte[] frame = camera.i420Frame(index);
                    video.onDataArrived(0, timeStamp, frame, frame.length, 1, 0, camera.width, camera.height);
                }
                AudioFrameDataListener audio = audioFrameListener;
                if (audio != null && running) {
                    int rate = AudioRecorder.getSampleRate();
                    byte[] pcm = camera.pcmPacket(index, rate);
                    audio.onDataArrived(1, timeStamp, pcm, pcm.length, AudioRecorder.getChannels(), rate, 16, rate);
                }
            }
        }
    }
}
