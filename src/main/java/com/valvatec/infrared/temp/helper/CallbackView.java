package com.valvatec.infrared.temp.helper;

import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;

/**
 * Receives each Y16 frame whose parameter line was valid, as split by RtspY16Presenter. The
 * arrays are the presenter's own buffers and are overwritten by the next frame.
 */
public interface CallbackView {

    /**
     * @param y16Image       the image's Y16 values
     * @param backgroundY16  the background frame (refrigerated cameras; else stale or zero)
     * @param measurePackage the measurement package (refrigerated cameras; else null)
     * @param wholePacket    the whole received packet
     * @param y16ImageBytes  the image's Y16 as little-endian bytes
     * @param parameter      the parsed parameter line
     */
    void getY16Data(short[] y16Image, short[] backgroundY16, byte[] measurePackage, byte[] wholePacket, byte[] y16ImageBytes,
                    FPGATransferParameter parameter);
}
