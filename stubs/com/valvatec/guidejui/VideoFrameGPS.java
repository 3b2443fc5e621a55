// Stand-in for the vendor IR file library's VideoFrameGPS (its native library can't be had here).
package com.valvatec.guidejui;

/** Where one record frame was taken: latitude and longitude in degrees, altitude in metres. */
public class VideoFrameGPS {
    public double latitude;
    public double longitude;
    public int altitude;
}
