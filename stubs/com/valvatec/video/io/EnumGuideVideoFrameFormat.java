// Stand-in for the vendor video SDK's EnumGuideVideoFrameFormat (the SDK's native library can't be had here).
package com.valvatec.video.io;

/**
 * The format of video frame bytes. In the stand-in recorder an "encoded H.264" frame is an I420
 * frame packed by the recorder's own codec (deflate); BGRA is what the decoder can hand out.
 */
public enum EnumGuideVideoFrameFormat {
    FrameFormatEncodedH264,
    FrameFormatYUV420P,
    FrameFormatBGRA
}
