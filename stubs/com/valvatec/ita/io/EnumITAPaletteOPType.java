// Stand-in for the vendor imaging SDK's EnumITAPaletteOPType (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/** Stand-in for the vendor imaging SDK's EnumITAPaletteOPType (the SDK's native library can't be had here). Custom palette operations. */
public enum EnumITAPaletteOPType {
    ITA_PALETTE_OP_ADD
}
