// Stand-in for the vendor imaging SDK's DataITAISPResult (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/**
 * Stand-in for the vendor imaging SDK's DataITAISPResult (the SDK's native library can't be had
 * here): the picture made from one Y16 frame. The image is RGB888 (R, G, B bytes per pixel, rows
 * top to bottom) or planar I420, as the engine's pixel format says; it is null when the call
 * failed or the frame was frozen (result not 0).
 */
public class DataITAISPResult {
    private final int result;
    private final byte[] imgDst;

    public DataITAISPResult(int result, byte[] imgDst) {
        this.result = result;
        this.imgDst = imgDst;
    }

    public int getResult() {
        return result;
    }

    public byte[] getImgDst() {
        return imgDst;
    }
}
