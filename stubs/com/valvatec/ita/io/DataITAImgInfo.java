// Stand-in for the vendor imaging SDK's DataITAImgInfo (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/**
 * Stand-in for the vendor imaging SDK's DataITAImgInfo (the SDK's native library can't be had
 * here): the size and format of the pictures an engine instance will produce, filled by
 * ITA.prepare.
 */
public class DataITAImgInfo {
    private int imgW;
    private int imgH;
    private int imgDataLen;
    private EnumITAPixelFormat format;

    public void setImgW(int imgW) {
        this.imgW = imgW;
    }

    public void setImgH(int imgH) {
        this.imgH = imgH;
    }

    public void setImgDataLen(int imgDataLen) {
        this.imgDataLen = imgDataLen;
    }

    public void setFormat(EnumITAPixelFormat format) {
        this.format = format;
    }

    @Override
    public String toString() {
        return "DataITAImgInfo{" + imgW + "x" + imgH + ", len=" + imgDataLen + ", format=" + format + '}';
    }
}
