// Stand-in for the vendor RTSP client SDK's RTSPEventListener (the SDK's native library can't be had here).
package com.valvatec.rtsp.client.cb;

/** Receives the connection events of one RTSP stream (codes: see {@link com.valvatec.rtsp.client.RtspClientJni}). */
public interface RTSPEventListener {
    void onEventArrived(int event);
}
