// Stand-in for the vendor imaging SDK's DataITATempResult (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/**
 * Stand-in for the vendor imaging SDK's DataITATempResult (the SDK's native library can't be had
 * here): the temperature measured for one Y16 value and the status of the call (0 = success).
 */
public class DataITATempResult {
    private final int result;
    private final float temp;

    public DataITATempResult(int result, float temp) {
        this.result = result;
        this.temp = temp;
    }

    public int getResult() {
        return result;
    }

    /** Temperature in °C. */
    public float getTemp() {
        return temp;
    }
}
