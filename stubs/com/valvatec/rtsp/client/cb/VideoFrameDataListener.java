// Stand-in for the vendor RTSP client SDK's video frame listener (the SDK's native library can't be had here).
package com.valvatec.rtsp.client.cb;

/** Receives each decoded video frame (I420, width × height) of the video stream. */
public interface VideoFrameDataListener {
    void onDataArrived(int av, long timeStamp, byte[] allData, int allDataLen, int chunkNum, int chunkOffset, int width, int height);
}
