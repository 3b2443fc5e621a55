// Stand-in for the vendor video SDK's EnumGuideDecoderState (the SDK's native library can't be had here).
package com.valvatec.video.io;

/** The states a decoder reports through IDecoderCallBack.GuideDecodeStateCallback. */
public enum EnumGuideDecoderState {
    DecoderStateRUNNING(1),
    DecoderStatePAUSED(2),
    DecoderStateSTOPPED(3),
    DecoderStateFINISHED(4);

    private final int value;

    EnumGuideDecoderState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
