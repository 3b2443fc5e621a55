// Stand-in for the vendor RTSP client SDK's Y16Frame (the SDK's native library can't be had here).
package com.valvatec.rtsp.client.frame;

/** One Y16 packet as shorts (image followed by the parameter lines) with its time and image size. */
public class Y16Frame {
    private final short[] data;
    private final long pts;
    private final int width;
    private final int height;

    public Y16Frame(short[] data, long pts, int width, int height) {
        this.data = data;
        this.pts = pts;
        this.width = width;
        this.height = height;
    }

    public short[] getData() {
        return data;
    }

    public long getPts() {
        return pts;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
