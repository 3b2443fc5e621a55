// Stand-in for the vendor IR file library's VideoHeader (its native library can't be had here).
package com.valvatec.guidejui;

/**
 * The header of an IR record: camera model, frame size, rate and count, palette and its
 * brightness/saturation/hue, measuring range in tenths of a degree, and duration and current
 * time in microseconds.
 */
public class VideoHeader {
    public String camera = "";
    public int video_width;
    public int video_height;
    public int video_fps;
    public int video_frames;
    public int palette_index;
    public int b;
    public int s;
    public int h;
    public int temp_min;
    public int temp_max;
    public long video_duration;
    public long video_timestamp;

    public void setVideo_timestamp(long video_timestamp) {
        this.video_timestamp = video_timestamp;
    }
}
