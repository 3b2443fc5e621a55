// Stand-in for the vendor imaging SDK's EnumITABCType (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/** Stand-in for the vendor imaging SDK's EnumITABCType (the SDK's native library can't be had here). Base control commands; each payload is a 4-byte little-endian int. */
public enum EnumITABCType {
    ITA_IMAGE_PROCESS, ITA_CH_DELAY, ITA_SET_CHSTATUS, ITA_AUTO_GEARS, ITA_CHANGE_GEAR, ITA_CHANGE_LENSTYPE
}
