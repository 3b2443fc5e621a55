// Stand-in for the vendor RTSP client SDK's Y16Frame (the SDK's native library can't be had here).
package com.valvatec.rtsp.client.frame;

/** One Y16 packet as shorts (image followed by the parameter lines) with its time and image size. */
public class Y16Frame {
    public final short[] data;
    public final long pts;
    public final int width;
    public final int height;

    public Y16Frame(short[] data, long pts, int width, int height) {
        this.data = data;
        this.pts = pts;
        this.width = width;
        this.height = height;
    }
}
