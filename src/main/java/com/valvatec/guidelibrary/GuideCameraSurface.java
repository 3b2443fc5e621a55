package com.valvatec.guidelibrary;

/**
 * The screen side of the older GuideMedia player: stream state, YUV and Y16 frames, snapshot
 * results, and the analysers, file params and measurement params the player stores in files.
 */
public interface GuideCameraSurface {

    /** state: started stages minus failed ones; finished: all four stages have reported. */
    void onY8Y16Status(int state, boolean finished);

    void OnY8CameraDataTreatYUVDataArrived(int width, int height, byte[] y, byte[] u, byte[] v);

    void OnY16CameraDataTreatY16DataArrived(short[] y16, int w, int h, int frameCnt, int npuAck, int frameMaxVal,
                                            int frameMinVal, int start, int tmpBuf1, int tmpBuf2, int frameArivTime,
                                            int takebuftime, int spent, int minX, int minY, int maxX, int maxY,
                                            int curTmpX, int curTmpY, int curTmp, int previewMode, int frameCount,
                                            int curMaxX, int curMaxY, int curMinX, int curMinY, int testTmp, int t1,
                                            int t2, int minTestTmp);

    void onSlapFinish(boolean success);

    GuideAnalyser[] getCurrentAnalysers();

    GuideFileParam generateFileParam();

    String onGetMeasureParamFromFile(int sceneType);

    String onSaveMeasureParamToFile(int sceneType);
}
