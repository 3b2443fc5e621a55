// Stand-in for the vendor imaging SDK's EnumITAFirePaletteType (the SDK's native library can't be had here).
package com.valvatec.ita.io.fireDRC;

/** Stand-in for the vendor imaging SDK's EnumITAFirePaletteType (the SDK's native library can't be had here). The ordinal is the built-in palette index used. */
public enum EnumITAFirePaletteType {
    ITA_FIRE_WHITEHOT, ITA_FIRE_BLACKHOT, ITA_FIRE_IRONRED, ITA_FIRE_ARCTIC, ITA_FIRE_HOTIRON,
    ITA_FIRE_RAINBOW1, ITA_FIRE_FULGURITE, ITA_FIRE_TINT1, ITA_FIRE_TINT3, ITA_FIRE_FIRE
}
