/*
 * Forwards frame size and Y, U and V plane data to the YUVRenderer base class, which does the
 * drawing in onDrawFrame. It also holds planar test buffers sized for a 384x288 frame, each chroma
 * plane being a quarter of the luma plane. setYUVTestData sends the size on its first call only
 * and the planes on every call.
 */
package com.valvatec.guidelibrary;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.valvatec.guidelibrary.YUVView.YUVRenderer;

import javax.microedition.khronos.opengles.GL10;

public class GLFrameRenderer extends YUVRenderer {

    private String TAG = "GLFrameRenderer";
    private int testWidth = 384;
    private int testHeight = 288;
    private byte[] testYDate;
    private byte[] testUData;
    private byte[] testVData;
    boolean GLSurfaceInited = false;
    private long globalStartTime = System.nanoTime();
    private float currentTime;

    public GLFrameRenderer(Context c, GLSurfaceView surface) {
        super(c, surface);
        initTestData();
    }

    public void update(int w, int h) {
        updateSize(w, h);
    }

    public void update(byte[] datay, byte[] datau, byte[] datav) {
        updateData(datay, datau, datav);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);

    }

    private void initTestData() {
        // For 384x288 the Y plane is 110592 bytes and U and V are 27648 each, the 4:2:0 layout
        // where chroma is halved in both directions.
        int yuvlen = testWidth * testHeight;
        int ulen = yuvlen / 4;
        int vlen = ulen;

        testYDate = new byte[yuvlen];
        testUData = new byte[ulen];
        testVData = new byte[vlen];

    }

    private void updateYUVTestData(float time) {
        for (int i = 0; i < testYDate.length; i++) {
            testYDate[i] = (byte) Math.abs(Math.sin(time) * 120);
        }

        for (int i = 0; i < testUData.length; i++) {
            testUData[i] = (byte) 120;
            testVData[i] = (byte) 120;
        }
    }

    public void setYUVTestData(int w, int h, byte[] YDate, byte[] UDate, byte[] VDate) {
        // Once GLSurfaceInited is true, later calls pass only the planes, so a change in w or h is
        // not sent unless the flag is reset to false.
        if (!GLSurfaceInited) {
            GLSurfaceInited = true;
            update(w, h);
        }
        update(YDate,UDate,VDate);
    }

}
