// Stand-in for the vendor imaging SDK's EnumITAEqualLineType (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/** Stand-in for the vendor imaging SDK's EnumITAEqualLineType (the SDK's native library can't be had here). */
public enum EnumITAEqualLineType {
    ITA_EQUAL_NONE, ITA_EQUAL_HIGH, ITA_EQUAL_LOW, ITA_EQUAL_HIGHLOW, ITA_EQUAL_MIDDLE
}
