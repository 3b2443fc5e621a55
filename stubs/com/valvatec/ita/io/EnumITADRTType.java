// Stand-in for the vendor imaging SDK's EnumITADRTType (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/** Stand-in for the vendor imaging SDK's EnumITADRTType (the SDK's native library can't be had here). */
public enum EnumITADRTType {
    ITA_DRT_LINEAR, ITA_DRT_MANUAL, ITA_DRT_MIX
}
