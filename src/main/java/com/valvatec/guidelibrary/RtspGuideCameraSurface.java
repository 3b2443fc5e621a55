package com.valvatec.guidelibrary;

import android.graphics.Bitmap;

import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.rtsp.client.frame.AFrame;
import com.valvatec.rtsp.client.frame.VFrame;
import com.valvatec.rtsp.client.frame.Y16Frame;
import com.valvatec.video.IrgdCustomParams;
import com.valvatec.video.io.DataAnalysisObjectInfo;

import java.util.Vector;

/**
 * The screen side of RtspClientService: stream state, live frames, each parsed Y16 frame with
 * the camera's settings, finished snapshots, and what the service needs to store with a recording.
 * The service calls it on its stream threads.
 */
public interface RtspGuideCameraSurface {

    /** True when both the video and the Y16 stream are open. */
    void onY8Y16Status(boolean rtspStatus);

    void playY16(Y16Frame y16Frame);

    void DisplayVFrame(VFrame videoFrame);

    /** Opens audio output: sample rate, channel count, and a format code (2 = PCM 16 bit). */
    void PlayPCM(int sampleRate, int channels, int format);

    void PlayAFrame(AFrame audioFrame);

    /** A snapshot: saved or not, its bitmap, the frame's Y16 and parameter lines, and its path. */
    void onSlapFinish(boolean isSuc, Bitmap bitmap, short[] y16Image, short[] headerShorts, String path);

    /**
     * One parsed Y16 frame: image Y16, background Y16, measurement package (PV400 only), the
     * parsed parameter lines, and the settings they carry (units as the camera sends them).
     */
    void OnY16CameraDataTreatY16DataArrived(short[] y16, short[] backgroundY16, byte[] measurePackage,
                                            FPGATransferParameter fpgaTransferParameter, boolean isCustomPalette,
                                            int savePaletteIndex, int paletteIndex, int emiss, int emissType, int ambient,
                                            int humidity, int distance, int reflectTemp, int imgWidth, int imgHeight,
                                            int manualMapping, int tmaxMapping, int tminMapping, int isoType, int isoTmax,
                                            int isoTmin, int dataIndex, int temperatureIndex, int tempRangeMax,
                                            int tempRangeMin, int tempRangeMinOri, int tempRangeMaxOri, int windowTemp,
                                            int tempRange, int lens, int gear, int atmosphericTemp,
                                            int atmosphericTransmittance, int opticalTransmittance);

    /** The measurement tools on screen, stored with each recorded IR frame. */
    Vector<DataAnalysisObjectInfo> getDataAnalysisObjectInfo();

    /** The screen's settings, stored as custom params when a recording starts. */
    IrgdCustomParams getSaveIrgdParam();
}
