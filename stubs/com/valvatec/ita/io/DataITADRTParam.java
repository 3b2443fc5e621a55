// Stand-in for the vendor imaging SDK's DataITADRTParam (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/**
 * Stand-in for the vendor imaging SDK's DataITADRTParam (the SDK's native library can't be had
 * here): the locked Y16 window of manual dimming; values at or above {@code max} take the hottest
 * palette colour, at or below {@code min} the coldest.
 */
public class DataITADRTParam {
    private final short max;
    private final short min;

    public DataITADRTParam(short max, short min) {
        this.max = max;
        this.min = min;
    }

    public short getMax() {
        return max;
    }

    public short getMin() {
        return min;
    }
}
