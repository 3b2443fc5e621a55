// Stand-in for the vendor imaging SDK's EnumITAFlipType (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/** Stand-in for the vendor imaging SDK's EnumITAFlipType (the SDK's native library can't be had here). */
public enum EnumITAFlipType {
    ITA_FLIP_NONE
}
