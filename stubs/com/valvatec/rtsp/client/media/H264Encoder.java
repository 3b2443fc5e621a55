// Stand-in for the vendor RTSP client SDK's H264Encoder (the SDK's native library can't be had here).
package com.valvatec.rtsp.client.media;

/** Video encoder of the SDK's legacy muxer; the app never creates one and only calls stop(). */
public class H264Encoder {

    /** Ends encoding. The stand-in never starts an encoder, so there is nothing to release. */
    public void stop() {
    }
}
