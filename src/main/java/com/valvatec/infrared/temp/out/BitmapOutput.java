package com.valvatec.infrared.temp.out;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * A pending snapshot of the live view: the path to save to, whether one is waiting, and the
 * callback that receives the saved picture with its Y16 frame and parameter line.
 */
public class BitmapOutput {

    private static final String TAG = "BitmapOutput";

    /** Receives a finished snapshot. */
    public interface BitmapOutputCallback {
        /**
         * @param bitmap      the picture (also when saving failed)
         * @param y16         the frame's Y16 values
         * @param paramLine   the frame's parameter line
         * @param savePicPath where the picture was saved
         * @param saved       whether saving worked
         */
        void bitmapOutput(Bitmap bitmap, short[] y16, short[] paramLine, String savePicPath, boolean saved);
    }

    private volatile boolean takingPic;
    private volatile String savePicPath;
    private BitmapOutputCallback mCallback;
    private int width;
    private int height;

    /** The video frame size snapshots are expected at. */
    public void initBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setMCallback(BitmapOutputCallback callback) {
        mCallback = callback;
    }

    public boolean getTakingPic() {
        return takingPic;
    }

    public void setTakingPic(boolean takingPic) {
        this.takingPic = takingPic;
    }

    public String getSavePicPath() {
        return savePicPath;
    }

    public void setSavePicPath(String savePicPath) {
        this.savePicPath = savePicPath;
    }

    /** Ends the pending snapshot (a new one may start) and hands the result to the callback. */
    public void returnResult(Bitmap bitmap, short[] y16, short[] paramLine, String path, boolean saved) {
        takingPic = false;
        if (bitmap != null && width > 0 && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            Log.w(TAG, "snapshot is " + bitmap.getWidth() + "x" + bitmap.getHeight() + ", expected " + width + "x" + height);
        }
        BitmapOutputCallback callback = mCallback;
        if (callback != null) {
            callback.bitmapOutput(bitmap, y16, paramLine, path, saved);
        }
    }
}
