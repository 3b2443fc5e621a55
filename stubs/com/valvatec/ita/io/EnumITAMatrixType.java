// Stand-in for the vendor imaging SDK's EnumITAMatrixType (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/** Stand-in for the vendor imaging SDK's EnumITAMatrixType (the SDK's native library can't be had here). Temperature matrix algorithms. */
public enum EnumITAMatrixType {
    ITA_FAST_MATRIX
}
