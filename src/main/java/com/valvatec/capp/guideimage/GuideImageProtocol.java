package com.valvatec.capp.guideimage;

/**
 * Constants of the B-series (TP) photo file: a JPEG followed by the protobuf image data
 * (GuideProto.ZGKJIMAGE.GuideIrImageData) and a 21-byte trailer.
 *
 * <pre>
 * [JPEG][GuideIrImageData][offset of the message: 4 bytes][reserved: 1 byte][FILE_END_TYPE: 16 bytes]
 * </pre>
 * The offset is read with ByteUtils.bytesToInt from the 4 bytes at length - 21.
 */
public final class GuideImageProtocol {

    /** Length of everything after the protobuf message. */
    public static final int TRAILER_LENGTH = 21;

    /** The last 16 bytes of every TP file. */
    public static final byte[] FILE_END_TYPE = {
            'Z', 'G', 'K', 'J', 'I', 'M', 'A', 'G', 'E', '_', 'T', 'P', '_', 'E', 'N', 'D'
    };

    private GuideImageProtocol() {
    }
}
