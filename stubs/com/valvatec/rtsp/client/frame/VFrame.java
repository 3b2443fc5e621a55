// Stand-in for the vendor RTSP client SDK's VFrame (the SDK's native library can't be had here).
package com.valvatec.rtsp.client.frame;

import java.nio.ByteBuffer;

/** One decoded video frame (I420) with its presentation time. */
public class VFrame {
    private final int width;
    private final int height;
    private final ByteBuffer byteBuffer;
    private final long pts;

    public VFrame(int width, int height, ByteBuffer byteBuffer, long pts) {
        this.width = width;
        this.height = height;
        this.byteBuffer = byteBuffer;
        this.pts = pts;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    public long getPts() {
        return pts;
    }
}
