// Stand-in for the vendor imaging SDK's EnumITACalibrateType (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/** Stand-in for the vendor imaging SDK's EnumITACalibrateType (the SDK's native library can't be had here). User calibration kinds (far-distance gain and offset). */
public enum EnumITACalibrateType {
    ITA_FAR_KF_MANUAL, ITA_FAR_B_MANUAL
}
