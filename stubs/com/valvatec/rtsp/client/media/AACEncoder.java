// Stand-in for the vendor RTSP client SDK's AACEncoder (the SDK's native library can't be had here).
package com.valvatec.rtsp.client.media;

/** Audio encoder of the SDK's legacy muxer; the app never creates one and only calls stop(). */
public class AACEncoder {

    /** Ends encoding. The stand-in never starts an encoder, so there is nothing to release. */
    public void stop() {
    }
}
