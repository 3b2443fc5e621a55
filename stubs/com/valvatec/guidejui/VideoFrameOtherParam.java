// Stand-in for the vendor IR file library's VideoFrameOtherParam (its native library can't be had here).
package com.valvatec.guidejui;

/** The grey mapping of one record frame: 1 manual, 0 auto, with the manual limits in tenths of a degree. */
public class VideoFrameOtherParam {
    public int manual_mapping;
    public int tmax_mapping;
    public int tmin_mapping;
}
