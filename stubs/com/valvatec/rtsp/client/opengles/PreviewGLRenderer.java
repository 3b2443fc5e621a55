// Stand-in for the vendor RTSP client SDK's PreviewGLRenderer (the SDK's native library can't be had here).
package com.valvatec.rtsp.client.opengles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import com.valvatec.image.NativeMethod;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Draws live I420 frames onto a preview Surface on a render thread of its own, scaled to the
 * surface size. Frames that arrive while one is still being drawn replace the waiting one.
 */
public class PreviewGLRenderer {
    private static final String TAG = "PreviewGLRenderer";

    private HandlerThread renderThread;
    private Handler renderHandler;
    private Surface surface;
    private int surfaceWidth, surfaceHeight;
    private Bitmap frameBitmap;
    private int[] argb;
    private byte[] argbBytes;
    private byte[] i420;
    private int pendingWidth, pendingHeight;
    private boolean framePending;

    public synchronized void startRenderThread() {
        if (renderThread != null) {
            return;
        }
        renderThread = new HandlerThread("PreviewGLRenderer");
        renderThread.start();
        renderHandler = new Handler(renderThread.getLooper());
    }

    public synchronized void stopRenderThread() {
        if (renderThread != null) {
            renderThread.quitSafely();
            renderThread = null;
            renderHandler = null;
        }
    }

    public synchronized void createPreview(Surface surface, int width, int height) {
        this.surface = surface;
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public synchronized void destroyPreview() {
        surface = null;
    }

    /** Ends a recording made from the preview. The stand-in never records, so nothing is kept. */
    public void destroyRecord() {
    }

    /** Queues an I420 frame of width × height for drawing. */
    public void render(int width, int height, ByteBuffer data, long pts) {
        Handler handler;
        synchronized (this) {
            handler = renderHandler;
            if (handler == null || surface == null || data == null) {
                return;
            }
            int size = width * height * 3 / 2;
            if (i420 == null || i420.length != size) {
                i420 = new byte[size];
            }
            ByteBuffer copy = data.duplicate();
            copy.rewind();
            copy.get(i420, 0, Math.min(size, copy.remaining()));
            pendingWidth = width;
            pendingHeight = height;
            if (framePending) {
                return;
            }
            framePending = true;
        }
        handler.post(this::drawPending);
    }

    private void drawPending() {
        Surface target;
        Bitmap bitmap;
        synchronized (this) {
            if (!framePending) {
                return;
            }
            framePending = false;
            target = surface;
            int w = pendingWidth, h = pendingHeight;
            if (target == null || w <= 0 || h <= 0) {
                return;
            }
            if (frameBitmap == null || frameBitmap.getWidth() != w || frameBitmap.getHeight() != h) {
                frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                argb = new int[w * h];
                argbBytes = new byte[w * h * 4];
            }
            // I420 to ARGB pixels, stored as little-endian ints (bytes B, G, R, A).
            NativeMethod.I420ToARGB(i420, argbBytes, w, h);
            ByteBuffer.wrap(argbBytes).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(argb);
            frameBitmap.setPixels(argb, 0, w, 0, 0, w, h);
            bitmap = frameBitmap;
        }
        try {
            Canvas canvas = target.lockCanvas(null);
            if (canvas != null) {
                Rect dst = new Rect(0, 0, surfaceWidth > 0 ? surfaceWidth : canvas.getWidth(),
                        surfaceHeight > 0 ? surfaceHeight : canvas.getHeight());
                canvas.drawBitmap(bitmap, null, dst, null);
                target.unlockCanvasAndPost(canvas);
            }
        } catch (RuntimeException e) {
            // The surface went away between queueing and drawing.
            Log.w(TAG, "preview surface not drawable: " + e.getMessage());
        }
    }
}
