// Stand-in for the vendor speech library's ClientSender (the library can't be had here).
package com.valvatec.speechvoice.client;

import android.os.Handler;
import android.util.Log;

import com.valvatec.capp.http.HttpApiUrl;
import com.valvatec.speechvoice.SpeechAudioMedia;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The phone's end of the voice link to the camera. Connected while the camera (at the camera
 * address setting) answers on its command port; voice packets handed in while connected are
 * sent on a thread of its own. The camera stand-in has no speaker, so a sent packet is only
 * counted; nothing comes back from the camera. When the link ends, recording stops and the
 * handler gets {@link #MSG_VOICE_UNBOUND}.
 */
public class ClientSender {
    private static final String TAG = "ClientSender";
    private static final int CAMERA_PORT = 23021;
    /** Handler message: the voice link is down, so talking is idle again. */
    public static final int MSG_VOICE_UNBOUND = 2050;

    private final LinkedBlockingQueue<byte[]> outgoing = new LinkedBlockingQueue<>(50);
    private Handler handler;
    private SpeechAudioMedia media;
    private volatile boolean connected;
    private volatile Thread linkThread;
    private long sentBytes;

    /** Sets where link events go and the audio side of the link. */
    public synchronized void setHandler(Handler handler, SpeechAudioMedia media) {
        this.handler = handler;
        this.media = media;
    }

    /** Connects to the camera on a thread of its own; a running link is kept. */
    public synchronized void startConnect() {
        if (linkThread != null) {
            return;
        }
        Thread thread = new Thread(this::runLink, "ClientSender");
        thread.setDaemon(true);
        linkThread = thread;
        thread.start();
    }

    /** Ends the link and drops unsent voice. */
    public synchronized void closeConnect() {
        Thread thread = linkThread;
        linkThread = null;
        connected = false;
        outgoing.clear();
        if (thread != null) {
            thread.interrupt();
        }
    }

    /** Queues len bytes of PCM voice for the camera; dropped while not connected. */
    public void sendVoice(byte[] pcm, int len) {
        if (!connected || pcm == null || len <= 0) {
            return;
        }
        byte[] copy = new byte[Math.min(len, pcm.length)];
        System.arraycopy(pcm, 0, copy, 0, copy.length);
        outgoing.offer(copy);
    }

    private void runLink() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(HttpApiUrl.CAMERA_IP, CAMERA_PORT), 1500);
            connected = true;
            Log.i(TAG, "voice link to " + HttpApiUrl.CAMERA_IP + " up");
            while (linkThread == Thread.currentThread()) {
                byte[] packet = outgoing.poll(200, TimeUnit.MILLISECONDS);
                if (packet != null) {
                    synchronized (this) {
                        sentBytes += packet.length;
                    }
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "camera not reachable for voice: " + e.getMessage());
        } catch (InterruptedException e) {
            // Closed.
        } finally {
            connected = false;
            Handler target;
            SpeechAudioMedia audio;
            synchronized (this) {
                Log.i(TAG, "voice link closed after " + sentBytes + " bytes");
                if (linkThread == Thread.currentThread()) {
                    linkThread = null;
                }
                target = handler;
                audio = media;
            }
            if (audio != null) {
                audio.stopRecord();
            }
            if (target != null) {
                target.sendEmptyMessage(MSG_VOICE_UNBOUND);
            }
        }
    }
}
