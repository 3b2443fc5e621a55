// Stand-in for the vendor RTSP client SDK's SyncPlayer (the SDK's native library can't be had here).
package com.valvatec.rtsp.client;

import com.valvatec.rtsp.client.frame.AFrame;
import com.valvatec.rtsp.client.frame.VFrame;
import com.valvatec.rtsp.client.frame.Y16Frame;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * Plays queued live frames: video and Y16 frames are handed out one per frame period (late frames
 * are dropped so the picture stays live), audio frames are handed out as they arrive on a thread
 * of their own, because an audio sink blocks while it plays.
 */
public class SyncPlayer {

    /** Frames kept at most per queue; older ones are dropped first. */
    private static final int MAX_QUEUED = 8;

    private final long framePeriodMs;
    private final LinkedBlockingDeque<VFrame> videoQueue = new LinkedBlockingDeque<>();
    private final LinkedBlockingDeque<AFrame> audioQueue = new LinkedBlockingDeque<>();
    private final LinkedBlockingDeque<Y16Frame> y16Queue = new LinkedBlockingDeque<>();
    private volatile PlayCallback playCallback;
    private volatile boolean running;
    private Thread videoThread;
    private Thread audioThread;

    public SyncPlayer(int fps) {
        framePeriodMs = Math.max(1, 1000 / Math.max(1, fps));
    }

    public void setPlayCallback(PlayCallback callback) {
        playCallback = callback;
    }

    public void enqueueVideoQueue(VFrame frame) {
        offer(videoQueue, frame);
    }

    public void enqueueAudioQueue(AFrame frame) {
        offer(audioQueue, frame);
    }

    public void enqueueY16Queue(Y16Frame frame) {
        offer(y16Queue, frame);
    }

    private static <T> void offer(LinkedBlockingDeque<T> queue, T frame) {
        if (frame == null) {
            return;
        }
        while (queue.size() >= MAX_QUEUED) {
            queue.pollFirst();
        }
        queue.offerLast(frame);
    }

    /** Starts playing; a second call while playing does nothing. */
    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        videoThread = new Thread(this::playVideoLoop, "SyncPlayer-video");
        audioThread = new Thread(this::playAudioLoop, "SyncPlayer-audio");
        videoThread.start();
        audioThread.start();
    }

    /** Stops playing and drops every queued frame. */
    public synchronized void stop() {
        running = false;
        if (videoThread != null) {
            videoThread.interrupt();
            videoThread = null;
        }
        if (audioThread != null) {
            audioThread.interrupt();
            audioThread = null;
        }
        videoQueue.clear();
        audioQueue.clear();
        y16Queue.clear();
    }

    private void playVideoLoop() {
        long next = System.currentTimeMillis();
        while (running) {
            VFrame video = latest(videoQueue);
            Y16Frame y16 = latest(y16Queue);
            PlayCallback callback = playCallback;
            if (callback != null) {
                if (video != null) {
                    callback.playVideo(video);
                }
                if (y16 != null) {
                    callback.playY16(y16);
                }
            }
            next += framePeriodMs;
            long wait = next - System.currentTimeMillis();
            if (wait < -framePeriodMs) {
                // Fell behind by more than a frame: restart the clock instead of rushing.
                next = System.currentTimeMillis();
                wait = 0;
            }
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Takes the frame due now: the oldest one, or the newest once a backlog has built up. */
    private static <T> T latest(LinkedBlockingDeque<T> queue) {
        if (queue.size() > 2) {
            T last = queue.pollLast();
            queue.clear();
            return last;
        }
        return queue.pollFirst();
    }

    private void playAudioLoop() {
        while (running) {
            try {
                AFrame frame = audioQueue.poll(100, TimeUnit.MILLISECONDS);
                PlayCallback callback = playCallback;
                if (frame != null && callback != null) {
                    callback.playAudio(frame);
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Receives the frames as they are played. */
    public interface PlayCallback {
        void playVideo(VFrame frame);

        void playAudio(AFrame frame);

        void playY16(Y16Frame frame);
    }
}
