// Stand-in for the vendor RTSP client SDK's audio frame listener (the SDK's native library can't be had here).
package com.valvatec.rtsp.client.cb;

/**
 * Receives each PCM S16 packet of the video stream's audio. chunkNum carries the channel count
 * and chunkOffset the sample rate.
 */
public interface AudioFrameDataListener {
    void onDataArrived(int av, long timeStamp, byte[] allData, int allDataLen, int chunkNum, int chunkOffset, int bitDepth, int sampleRate);
}
