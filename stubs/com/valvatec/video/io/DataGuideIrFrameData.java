// Stand-in for the vendor video SDK's DataGuideIrFrameData (the SDK's native library can't be had here).
package com.valvatec.video.io;

/** One IR frame: Y16 image followed by its parameter lines and measurement data. */
public class DataGuideIrFrameData {
    private final EnumGuideIrDataFormat format;
    private final int length;
    private final byte[] data;

    public DataGuideIrFrameData(EnumGuideIrDataFormat format, int length, byte[] data) {
        this.format = format;
        this.length = length;
        this.data = data;
    }

    public int getLength() {
        return length;
    }

    public byte[] getData() {
        return data;
    }
}
