// Stand-in for the vendor video SDK's IDecoderCallBack (the SDK's native library can't be had here).
package com.valvatec.video.io;

/**
 * Receives what a decoder reads from a recording, on the decoder's thread: the custom params
 * (JSON) and IR stream params first, then video, audio and IR frames in recorded order, errors
 * and state changes ({@link EnumGuideDecoderState} values).
 */
public interface IDecoderCallBack {
    void GuideVideoFrameCallback(DataGuideVideoFrameData videoFrame, byte[] data);

    void GuideAudioFrameCallback(DataGuideAudioFrameData audioFrame, byte[] data);

    void GuideIrFrameCallback(DataGuideIrFrameData irFrame, byte[] data);

    void GuideIrStreamParamsCallback(int extraLength, byte[] data);

    void GuideDecodeErrorCallback(int code, String message, byte[] data);

    void GuideIrCustomParamsCallback(byte[] json, byte[] data);

    void GuideDecodeStateCallback(int state, byte[] data);
}
