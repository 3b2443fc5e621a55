// Stand-in for the vendor IR file library's VideoFrameParam (its native library can't be had here).
package com.valvatec.guidejui;

/**
 * The measurement inputs of one record frame: emissivity in percent and its type, reflected
 * temperature and distance in tenths, relative humidity in percent; and for body-temperature
 * cameras the mapping switches, ambient and alarm limits in tenths of a degree.
 */
public class VideoFrameParam {
    public int emiss;
    public int emiss_type;
    public int reflectT;
    public int distance;
    public int rel_humidity;
    public boolean isTempMapping;
    public boolean isSmartSearchMode;
    public int humanAmbient;
    public int alarmMaxT;
    public int alarmMinT;
}
