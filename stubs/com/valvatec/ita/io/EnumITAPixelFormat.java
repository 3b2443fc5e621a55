// Stand-in for the vendor imaging SDK's EnumITAPixelFormat (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/** Stand-in for the vendor imaging SDK's EnumITAPixelFormat (the SDK's native library can't be had here). */
public enum EnumITAPixelFormat {
    ITA_YUV420_Plane, ITA_RGB888
}
