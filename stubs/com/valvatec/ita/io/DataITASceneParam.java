// Stand-in for the vendor imaging SDK's DataITASceneParam (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/**
 * Stand-in for the vendor imaging SDK's DataITASceneParam (the SDK's native library can't be had
 * here): everything needed to measure a saved frame again: the temperature curve, the
 * measurement parameters and the reserved block (range, gear and lens), each as the engine's own
 * bytes.
 */
public class DataITASceneParam {
    private byte[] curveData;
    private byte[] mtParam;
    private byte[] reservedData;

    public byte[] getCurveData() {
        return curveData;
    }

    public void setCurveData(byte[] curveData) {
        this.curveData = curveData;
    }

    public byte[] getMtParam() {
        return mtParam;
    }

    public void setMtParam(byte[] mtParam) {
        this.mtParam = mtParam;
    }

    public byte[] getReservedData() {
        return reservedData;
    }

    public void setReservedData(byte[] reservedData) {
        this.reservedData = reservedData;
    }
}
