// Stand-in for the vendor video SDK's DataVideoStreamParams (the SDK's native library can't be had here).
package com.valvatec.video.io;

/** The video stream of a recording: size, frame rate and bit rate. */
public class DataVideoStreamParams {
    public int width;
    public int height;
    public double fps;
    public float bitrate;

    public DataVideoStreamParams(int width, int height, double fps, float bitrate) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrate = bitrate;
    }
}
