// Stand-in for the vendor imaging SDK's DataReadCalibrateParamResult (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/**
 * Stand-in for the vendor imaging SDK's DataReadCalibrateParamResult (the SDK's native library
 * can't be had here): a stored user calibration value handed to the engine by a callback; result 0
 * means the value is valid.
 */
public class DataReadCalibrateParamResult {
    private final int result;
    private final float value;

    public DataReadCalibrateParamResult(int result, float value) {
        this.result = result;
        this.value = value;
    }

    public int getResult() {
        return result;
    }

    public float getValue() {
        return value;
    }
}
