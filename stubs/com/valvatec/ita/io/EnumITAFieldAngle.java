// Stand-in for the vendor imaging SDK's EnumITAFieldAngle (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/**
 * Stand-in for the vendor imaging SDK's EnumITAFieldAngle (the SDK's native library can't be had
 * here). The ordinal is the camera's lens id from the parameter line (0 = invalid, 1 = standard,
 * 7 = wide angle, 8 = telephoto, 9 = 85 mm, 10 = micro, 11 = high temperature).
 */
public enum EnumITAFieldAngle {
    ITA_ANGLE_INVALID, ITA_ANGLE_STANDARD, ITA_ANGLE_2, ITA_ANGLE_3, ITA_ANGLE_4, ITA_ANGLE_5,
    ITA_ANGLE_6, ITA_ANGLE_WIDE, ITA_ANGLE_TELEPHOTO, ITA_ANGLE_85MM, ITA_ANGLE_MICRO,
    ITA_ANGLE_HIGH_TEMPERATURE, ITA_ANGLE_12, ITA_ANGLE_13, ITA_ANGLE_14, ITA_ANGLE_15
}
