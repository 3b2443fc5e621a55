// Stand-in for the vendor RTSP client SDK's PacketDataListener (the SDK's native library can't be had here).
package com.valvatec.rtsp.client.cb;

/** Receives each whole packet of the Y16 stream: image, parameter lines and any tail. */
public interface PacketDataListener {
    void onDataArrived(int av, long timeStamp, byte[] allData, int allDataLen, String data, int width, int height, int width_resize, int height_resize);
}
