// Stand-in for the vendor imaging SDK's EnumITAMode (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/** Stand-in for the vendor imaging SDK's EnumITAMode (the SDK's native library can't be had here). Input data kind of an engine instance. */
public enum EnumITAMode {
    ITA_Y16
}
