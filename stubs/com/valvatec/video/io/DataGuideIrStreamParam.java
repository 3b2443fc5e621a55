// Stand-in for the vendor video SDK's DataGuideIrStreamParam (the SDK's native library can't be had here).
package com.valvatec.video.io;

/**
 * The IR stream of a recording: image size, the bytes that follow the image in each frame
 * (parameter lines and measurement data), the frame format and the compression.
 */
public class DataGuideIrStreamParam {
    public int width;
    public int height;
    public int extraLength;
    public int reserved;
    public EnumGuideIrDataFormat format;
    public EnumGuideIrDataCompress compress;

    public DataGuideIrStreamParam(int width, int height, int extraLength, int reserved, EnumGuideIrDataFormat format, EnumGuideIrDataCompress compress) {
        this.width = width;
        this.height = height;
        this.extraLength = extraLength;
        this.reserved = reserved;
        this.format = format;
        this.compress = compress;
    }
}
