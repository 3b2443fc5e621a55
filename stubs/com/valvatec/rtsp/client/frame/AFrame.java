// Stand-in for the vendor RTSP client SDK's AFrame (the SDK's native library can't be had here).
package com.valvatec.rtsp.client.frame;

/** One packet of PCM S16 audio with its presentation time. */
public class AFrame {
    private final byte[] data;
    public final long pts;

    public AFrame(byte[] data, long pts) {
        this.data = data;
        this.pts = pts;
    }

    public byte[] getData() {
        return data;
    }
}
