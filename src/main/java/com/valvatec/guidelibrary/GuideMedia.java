/*
 * Java side of a native thermal-camera library. Private native methods open and close a combined
 * Y8 and Y16 stream, read temperatures, record, and set palette and measurement parameters;
 * capitalized public methods wrap them. The On... event methods count status changes from four
 * stages (Y8 and Y16 receive and treat) in two atomic counters. They forward frames, status and
 * parameter requests to the GuideCameraSurface set through setGuideCameraSurface. Audio packets
 * play through an AudioTrack that is built on the first packet and released when Y8 treatment
 * stops.
 */
package com.valvatec.guidelibrary;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class GuideMedia {
    final String TAG = "GuideMedia";
    /**
     * Receiver of every forwarded event; while null, events are only logged and counted and the
     * request callbacks return null.
     */
    private GuideCameraSurface mCallBack = null;
    /**
     * Net stage state: +1 for each start status, -1 for each stop or fail. Four starts give 4; one
     * later fail brings it to 3.
     */
    private AtomicInteger mY8Y16state = new AtomicInteger();
    /**
     * Number of stage status events since the last OpenStream or CloseStream, read by readFinish.
     */
    private AtomicInteger mY8Y16stateCount = new AtomicInteger();
    /**
     * True after Slap and false after ScopeStart; while true, no analysers are handed out.
     */
    private boolean isSlap = false;
    boolean GLSurfaceInited = false;

    /**
     * Implemented in native code; the public wrappers return their results unchanged.
     */
    private native int openY8Camera(String url, GuideMedia media);
    private native int openY8CameraWithRTSPAddress(String address, GuideMedia media);
    private native int openY16Camera(String url, GuideMedia media);
    private native int openY8AndY16Camera(String url, GuideMedia media);
    private native int closeStream();
    private native int getImageTemperature(float[] temperatureImage);
    private native int getAdvancedImageTemperature(float[] temperatureImage, float emissivity, float reflectT, int distance, float humidity);
    private native float getPointTemperature(int x, int y);
    private native float getAdvancedPointTemperature(int x, int y, float emissivity, float reflectT, int distance, float humidity);
    private native float getTemperatureWithY16(short y16);
    private native float getAdvancedTemperatureWithY16(short y16, float emissivity, float reflectT, int distance, float humidity);
    public native float getAdvancedTemperatureWithY16WithOtherParam(short y16, int a, int b, int c, int d);
    private native int slap(String fileName, GuideMedia media);
    private native void setHumanParams(int distance, boolean isUmidityAuto, boolean isReflectTempAuto, int emissMode, int customEmiss);
    private native void setEmissMode(int emiss);
    private native int scopeStart(String fileName, int mode);
    private native int scopeStop();
    private native int setLocalParamEnabled(boolean enable);
    private native int getCurrentLocalParam(GuideMeasureParam param);
    private native int setCurrentLocalParam(GuideMeasureParam param);
    private native int setCustomPalette(byte[] r, byte[] g, byte[] b);

    /**
     * Null until the first audio packet, and null again after a Y8 treat stop releases it.
     */
    private AudioTrack _mAudioTrack = null;
    int bufferSize;
    public GuideMedia() {

    }

    public void setGuideCameraSurface(GuideCameraSurface ps) {
        mCallBack = ps;
    }

    public int OpenStream(String url) {

        int ret;
        // Counters are reset before opening so readFinish counts only this stream's four stage
        // events.
        mY8Y16state.set(0);
        mY8Y16stateCount.set(0);
        // Opens Y8 and Y16 together and passes this instance along with the url.
        ret = openY8AndY16Camera(url, this);
        return ret;
    }

    public int CloseStream() {
        // The callback is cleared first, so stop events arriving after this point are counted but
        // not forwarded.
        mCallBack = null;
        int ret;
        mY8Y16state.set(0);
        mY8Y16stateCount.set(0);
        ret = closeStream();

        return ret;
    }

    public int GetImageTemperature(float[] imageTmp) {
        return getImageTemperature(imageTmp);
    }

    /**
     * The Advanced variants add emissivity, reflected temperature, distance and humidity to the
     * native conversion.
     */
    public int GetAdvancedImageTemperature(float[] imageTmp, float emissivity, float reflectT, int distance, float humidity) {
        return getAdvancedImageTemperature(imageTmp, emissivity, reflectT, distance, humidity);
    }

    public float GetPointTemperature(int x, int y) {
        return getPointTemperature(x, y);
    }

    public float GetAdvancedPointTemperature(int x, int y, float emissivity, float reflectT, int distance, float humidity) {
        return getAdvancedPointTemperature(x, y, emissivity, reflectT, distance, humidity);
    }

    public float GetTemperatureWithY16(short y16) {
        return getTemperatureWithY16(y16);
    }

    public float GetAdvancedTemperatureWithY16(short y16, float emissivity, float reflectT, int distance, float humidity) {
        return getAdvancedTemperatureWithY16(y16, emissivity, reflectT, distance, humidity);
    }

    /**
     * Setting isSlap first makes onGetAnalysersCallBack return null while the slap runs.
     */
    public int Slap(String file) {
        isSlap = true;
        return slap(file, this);
    }

    public void setHumanMeasureParams(int distance, boolean isUmidityAuto, boolean isReflectTempAuto, int emissMode, int customEmiss) {
        setHumanParams(distance, isUmidityAuto, isReflectTempAuto, emissMode, customEmiss);
    }

    public void setEmissModeParams(int emiss) {
        setEmissMode(emiss);
    }

    public enum ScopeType {
        Default,
        Y8Only,
        Y16Only,
        Y8AndY16
    }

    public int ScopeStart(String file, ScopeType mode) {
        // Default, Y8Only, Y16Only and Y8AndY16 map to 0, 1, 2 and 3, matching declaration order;
        // a null mode matches no branch and stays 0.
        int scopeMode = 0;
        if (mode == ScopeType.Default) {
            scopeMode = 0;
        } else if (mode == ScopeType.Y8Only) {
            scopeMode = 1;
        } else if (mode == ScopeType.Y16Only) {
            scopeMode = 2;
        } else if (mode == ScopeType.Y8AndY16) {
            scopeMode = 3;
        }
        isSlap = false;
        return scopeStart(file, scopeMode);
    }

    public int ScopeStop() {
        return scopeStop();
    }

    public int SetLocalParamEnabled(boolean enable) {
        return setLocalParamEnabled(enable);
    }

    public int GetCurrentLocalParam(GuideMeasureParam param) {
        return getCurrentLocalParam(param);
    }

    public int SetCurrentLocalParam(GuideMeasureParam param) {
        return setCurrentLocalParam(param);
    }

    public int SetCustomPalette(byte[] r, byte[] g, byte[] b) {
        return setCustomPalette(r, g, b);
    }

    /*
        * 1   START
        * 0   STOP
        * -1  FAIL
        * */

    public void OnY8CameraDataRecvStateChanged(int status) {

        if (status == 1) {
            Log.v(TAG, "Y8CameraDataRecv start");
        } else if (status == 0) {
            Log.v(TAG, "Y8CameraDataRecv stop");
        } else {
            Log.v(TAG, "Y8CameraDataRecv Fail");
        }
        // Any status other than 1 counts as -1, so a stop and a fail lower the net state alike.
        mY8Y16stateCount.addAndGet(1);
        mY8Y16state.addAndGet(status == 1 ? 1 : -1);

        // The field is read once into a local, so the null check and the call use the same
        // reference even if CloseStream clears it in between.
        GuideCameraSurface callBack = mCallBack;
        if (callBack != null) {
            callBack.onY8Y16Status(mY8Y16state.get(), readFinish());
        }
    }

    /**
     * True only at exactly four events. Four starts give state 4 and finish true; a fifth event,
     * such as a stop, makes it false again until the counters are reset.
     */
    private boolean readFinish() {
        return (mY8Y16stateCount.get() == 4);
    }

    public void OnY8CameraDataTreatStateChanged(int status) {
        if (status == 1) {
            GLSurfaceInited = false;
            Log.v(TAG, "Y8CameraDataTreat start");
        } else if (status == 0) {
            // Stopping and releasing here makes the next audio packet build a fresh track. A fail
            // leaves the current track playing.
            if (_mAudioTrack != null) {
                _mAudioTrack.stop();
                _mAudioTrack.release();
                _mAudioTrack = null;
            }
            Log.v(TAG, "Y8CameraDataTreat stop");
        } else {
            Log.v(TAG, "Y8CameraDataTreat Fail");
        }
        mY8Y16stateCount.addAndGet(1);
        mY8Y16state.addAndGet(status == 1 ? 1 : -1);
        GuideCameraSurface callBack = mCallBack;
        if (callBack != null) {
            callBack.onY8Y16Status(mY8Y16state.get(), readFinish());
        }
    }


    /**
     * Passes the frame size and the three planes straight on; with no callback the frame is
     * dropped.
     */
    public void OnY8CameraDataTreatYUVDataArrived(int w, int h, byte[] date_y, byte[] date_u, byte[] date_v) {
        GuideCameraSurface callBack = mCallBack;
        if (callBack != null) {
            callBack.OnY8CameraDataTreatYUVDataArrived(w, h, date_y, date_u, date_v);
        }
    }

    public void OnY8CameraDataTreatAudioDataArrived(int audioSample, int channel, byte[] pcm_bytes) {

        // Built lazily from the first packet, whose sample rate and channel setting fix the track.
        // Later packets with other values are still written to this track. The buffer is the
        // minimum size for 16-bit PCM at those settings.
        if(null == _mAudioTrack) {
            // channel is passed through as the channel configuration
            bufferSize = AudioTrack.getMinBufferSize(audioSample, channel, AudioFormat.ENCODING_PCM_16BIT);

            _mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioSample, channel,
                    AudioFormat.ENCODING_PCM_16BIT,bufferSize, AudioTrack.MODE_STREAM);
            _mAudioTrack.play();
            Log.v(TAG,String.format("JAVA AudioTrack Start:%d",bufferSize));
        }

         // Empty packets are skipped; in stream mode, write queues the bytes for playback behind
         // earlier ones.
         if(pcm_bytes.length > 0){
             _mAudioTrack.write(pcm_bytes, 0, pcm_bytes.length);
         }
    }

    public void OnY16CameraDataRecvStateChanged(int status) {

        if (status == 1) {
            Log.v(TAG, "Y16CameraDataRecv start");
        } else if (status == 0) {
            Log.v(TAG, "Y16CameraDataRecv stop");
        } else {
            Log.v(TAG, "Y16CameraDataRecv Fail");
        }
        mY8Y16stateCount.addAndGet(1);
        mY8Y16state.addAndGet(status == 1 ? 1 : -1);

        GuideCameraSurface callBack = mCallBack;
        if (callBack != null) {
            callBack.onY8Y16Status(mY8Y16state.get(), readFinish());
        }
    }

    /**
     * Counted the same way as the other stages, but unlike Y8 treat no resources are released on
     * stop.
     */
    public void OnY16CameraDataTreatStateChanged(int status) {
        if (status == 1) {
            Log.v(TAG, "Y16CameraDataTreat start");
        } else if (status == 0) {
            Log.v(TAG, "Y16CameraDataTreat stop");
        } else {
            Log.v(TAG, "Y16CameraDataTreat Fail");
        }
        mY8Y16stateCount.addAndGet(1);
        mY8Y16state.addAndGet(status == 1 ? 1 : -1);
        GuideCameraSurface callBack = mCallBack;
        if (callBack != null) {
            callBack.onY8Y16Status(mY8Y16state.get(), readFinish());
        }
    }

    public void OnY16CameraDataTreatY16DataArrived(short[] date_y16, int w, int h, int frameCnt, int npuAck, int frameMaxVal, int frameMinVal, int start,
                                                   int tmpBuf1, int tmpBuf2, int frameArivTime, int takebuftime, int spent, int min_x, int min_y, int max_x,
                                                   int max_y, int curTmpx, int curTmpy, int curtmp, int previewmode, int _FrameCnt, int _curMaxX, int _curMaxY,
                                                   int _curMinX, int _curMinY, int testTmp, int _t1, int _t2, int min_testTmp) {
        GuideCameraSurface callBack = mCallBack;
        if (callBack != null) {

            // Every argument is forwarded in the order received, so this call must change whenever
            // either signature changes.
            callBack.OnY16CameraDataTreatY16DataArrived(date_y16, w, h, frameCnt, npuAck, frameMaxVal, frameMinVal, start, tmpBuf1, tmpBuf2, frameArivTime, takebuftime,
										 spent, min_x, min_y, max_x, max_y, curTmpx, curTmpy, curtmp, previewmode,
									_FrameCnt, _curMaxX, _curMaxY, _curMinX, _curMinY, testTmp, _t1, _t2, min_testTmp);
        }
    }

    public void onSlapStateCallBack(int state) {
        Log.v(TAG, "slap finish state   " + state);
        // Only a positive state counts as success; zero and negative values are reported as
        // failure.
        if (state > 0) {
            Log.v(TAG, "slap finish ok");
        } else {
            Log.v(TAG, "slap finish fail");
        }
        GuideCameraSurface callBack = mCallBack;
        if (callBack != null) {
            callBack.onSlapFinish(state > 0);
        }
    }

    public GuideAnalyser[] onGetAnalysersCallBack() {
        GuideCameraSurface callBack = mCallBack;
        // Returns null when no callback is set or a slap is in progress, so analysers are supplied
        // only outside slap.
        if (callBack != null && !isSlap)
            return callBack.getCurrentAnalysers();
        else
            return null;
    }

    public GuideFileParam onGetFileParamCallBack() {
        GuideCameraSurface callBack = mCallBack;
        // Returns null when no callback is set.
        if (callBack != null) {
            return callBack.generateFileParam();
        } else {
            return null;
        }
    }

    public String onGetMeasureParamFromFile(int sceneType) {
        GuideCameraSurface callBack = mCallBack;
        // The scene type goes through unchanged, and the call returns null without a callback.
        if (callBack != null) {
            return callBack.onGetMeasureParamFromFile(sceneType);
        } else {
            return null;
        }
    }

    public String onSaveMeasureParamToFile(int sceneType) {
        GuideCameraSurface callBack = mCallBack;
        // The scene type goes through unchanged, and the call returns null without a callback.
        if (callBack != null) {
            return callBack.onSaveMeasureParamToFile(sceneType);
        } else {
            return null;
        }
    }
}
