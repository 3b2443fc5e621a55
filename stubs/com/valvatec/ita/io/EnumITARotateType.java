// Stand-in for the vendor imaging SDK's EnumITARotateType (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/** Stand-in for the vendor imaging SDK's EnumITARotateType (the SDK's native library can't be had here). */
public enum EnumITARotateType {
    ITA_ROTATE_NONE
}
