// Stand-in for the vendor imaging SDK's DataITAPaletteInfo (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/**
 * Stand-in for the vendor imaging SDK's DataITAPaletteInfo (the SDK's native library can't be had
 * here): a custom palette to add at palette index {@code offset}; {@code data} holds the colours
 * as R, G, B bytes (3 per entry) or R, G, B, A bytes (4 per entry), darkest entry first.
 */
public class DataITAPaletteInfo {
    private final int offset;
    private final byte[] data;

    public DataITAPaletteInfo(int offset, byte[] data) {
        this.offset = offset;
        this.data = data;
    }

    public int getOffset() {
        return offset;
    }

    public byte[] getData() {
        return data;
    }
}
