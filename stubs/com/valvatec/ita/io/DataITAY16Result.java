// Stand-in for the vendor imaging SDK's DataITAY16Result (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/**
 * Stand-in for the vendor imaging SDK's DataITAY16Result (the SDK's native library can't be had
 * here): the Y16 value that reads as a given temperature, and the status of the call (0 = success).
 */
public class DataITAY16Result {
    private final int result;
    private final short y16;

    public DataITAY16Result(int result, short y16) {
        this.result = result;
        this.y16 = y16;
    }

    public int getResult() {
        return result;
    }

    public short getY16() {
        return y16;
    }
}
