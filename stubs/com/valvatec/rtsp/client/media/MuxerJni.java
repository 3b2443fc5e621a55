// Stand-in for the vendor RTSP client SDK's MuxerJni (the SDK's native library can't be had here).
package com.valvatec.rtsp.client.media;

/** The SDK's legacy MP4 muxer; the app only asks whether it records and stops it. */
public class MuxerJni {
    private volatile boolean recording;

    public boolean isRecording() {
        return recording;
    }

    public void stopRecord() {
        recording = false;
    }
}
