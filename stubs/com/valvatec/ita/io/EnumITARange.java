// Stand-in for the vendor imaging SDK's EnumITARange (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/** Stand-in for the vendor imaging SDK's EnumITARange (the SDK's native library can't be had here). */
public enum EnumITARange {
    ITA_HUMAN_BODY, ITA_INDUSTRY_LOW, ITA_INDUSTRY_HIGH
}
