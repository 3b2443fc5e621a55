// Stand-in for the vendor IR file library's ExifParameter (its native library can't be had here).
package com.valvatec.guidejui;

/** The EXIF data of an IR image that the app reads: where it was taken, as degrees, minutes, seconds. */
public class ExifParameter {
    public int GPSLatitudeD;
    public int GPSLatitudeM;
    public float GPSLatitudeS;
    public int GPSLongitudeD;
    public int GPSLongitudeM;
    public float GPSLongitudeS;
}
