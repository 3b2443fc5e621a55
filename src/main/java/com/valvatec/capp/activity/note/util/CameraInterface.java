package com.valvatec.capp.activity.note.util;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The phone's back camera for the photo-note screens: open it, show its preview on a
 * {@link SurfaceHolder}, take a JPEG picture and release it again. One camera is shared by the
 * whole app, hence the singleton. Open and picture results go to the
 * {@link CamOpenOverCallback} set by the screen in front.
 */
public class CameraInterface {

    private static final String TAG = "CameraInterface";
    /** Longest side of the pictures kept as photo marks; larger ones would bloat the file. */
    private static final int MAX_PICTURE_SIDE = 1600;

    private static CameraInterface sInstance;

    private Camera mCamera;
    private boolean mPreviewing;
    private boolean mTakingPicture;
    private CamOpenOverCallback mCallback;
    private SurfaceHolder.Callback mPendingSurfaceCallback;
    private SurfaceHolder mPendingHolder;

    private CameraInterface() {
    }

    public static synchronized CameraInterface getInstance() {
        if (sInstance == null) {
            sInstance = new CameraInterface();
        }
        return sInstance;
    }

    public void setCamOpenOverCallback(CamOpenOverCallback callback) {
        mCallback = callback;
    }

    /**
     * Opens the back camera (the first camera if there is no back one) and tells the callback.
     * Nothing happens when the camera cannot be opened (no camera, no permission, in use).
     */
    public void doOpenCamera() {
        if (mCamera == null) {
            try {
                mCamera = Camera.open(findBackCamera());
            } catch (RuntimeException e) {
                Log.e(TAG, "doOpenCamera: " + e.getMessage());
                mCamera = null;
                return;
            }
        }
        if (mCallback != null) {
            mCallback.cameraHasOpened();
        }
    }

    private static int findBackCamera() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Sets up the camera for a portrait preview on {@code holder}: the preview size whose
     * long/short side ratio is closest to {@code previewRate} (the screen's height over width),
     * JPEG pictures of at most {@link #MAX_PICTURE_SIDE} pixels. If the surface is not ready yet
     * the preview starts as soon as it is.
     */
    public void doStartPreview(SurfaceHolder holder, float previewRate) {
        if (mCamera == null || holder == null) {
            return;
        }
        if (mPreviewing) {
            mCamera.stopPreview();
            mPreviewing = false;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            params.setPictureFormat(ImageFormat.JPEG);
            Camera.Size preview = closestRatio(params.getSupportedPreviewSizes(), previewRate, Integer.MAX_VALUE);
            if (preview != null) {
                params.setPreviewSize(preview.width, preview.height);
            }
            Camera.Size picture = closestRatio(params.getSupportedPictureSizes(), previewRate, MAX_PICTURE_SIDE);
            if (picture != null) {
                params.setPictureSize(picture.width, picture.height);
            }
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCamera.setParameters(params);
        } catch (RuntimeException e) {
            Log.e(TAG, "doStartPreview parameters: " + e.getMessage());
        }
        mCamera.setDisplayOrientation(90);
        // A holder whose surface exists but is not created yet is waited for; a holder that has
        // no Surface object at all (an off-screen host) is handed to the camera as it is.
        if (holder.getSurface() == null || holder.getSurface().isValid()) {
            startPreviewOn(holder);
        } else {
            waitForSurface(holder);
        }
    }

    private void waitForSurface(final SurfaceHolder holder) {
        clearPendingSurface();
        mPendingHolder = holder;
        mPendingSurfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
                clearPendingSurface();
                startPreviewOn(h);
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
            }
        };
        holder.addCallback(mPendingSurfaceCallback);
    }

    private void clearPendingSurface() {
        if (mPendingHolder != null && mPendingSurfaceCallback != null) {
            mPendingHolder.removeCallback(mPendingSurfaceCallback);
        }
        mPendingHolder = null;
        mPendingSurfaceCallback = null;
    }

    private void startPreviewOn(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            mPreviewing = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startPreview: " + e.getMessage());
            mPreviewing = false;
        }
    }

    /**
     * Sizes are given landscape (width the long side). Picks the size whose ratio is closest to
     * {@code ratio}, the largest of those whose long side is at most {@code maxSide}.
     */
    private static Camera.Size closestRatio(List<Camera.Size> sizes, float ratio, int maxSide) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int longSide = Math.max(size.width, size.height);
            int shortSide = Math.min(size.width, size.height);
            if (shortSide <= 0 || longSide > maxSide) {
                continue;
            }
            float diff = Math.abs(longSide / (float) shortSide - ratio);
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && longSide > Math.max(best.width, best.height))) {
                best = size;
                bestDiff = diff;
            }
        }
        return best != null ? best : sizes.get(sizes.size() - 1);
    }

    /**
     * Takes a picture; the callback receives the JPEG bytes and the preview starts again. A tap
     * while a picture is being taken, or before the preview runs, is ignored.
     */
    public void doTakePicture() {
        if (mCamera == null || !mPreviewing || mTakingPicture) {
            return;
        }
        mTakingPicture = true;
        try {
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    mTakingPicture = false;
                    mPreviewing = false;
                    if (mCamera != null) {
                        try {
                            mCamera.startPreview();
                            mPreviewing = true;
                        } catch (RuntimeException e) {
                            Log.e(TAG, "restart preview: " + e.getMessage());
                        }
                    }
                    if (data == null || data.length == 0) {
                        Log.w(TAG, "the camera returned no picture");
                        return;
                    }
                    if (mCallback != null) {
                        mCallback.onTakeVisPicSucc(data);
                    }
                }
            });
        } catch (RuntimeException e) {
            Log.e(TAG, "doTakePicture: " + e.getMessage());
            mTakingPicture = false;
        }
    }

    /** Stops the preview and releases the camera for other apps. */
    public void doStopCamera() {
        clearPendingSurface();
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
        } catch (RuntimeException e) {
            Log.e(TAG, "doStopCamera: " + e.getMessage());
        }
        mCamera.release();
        mCamera = null;
        mPreviewing = false;
        mTakingPicture = false;
    }

    /** Results of the camera for the screen in front. */
    public interface CamOpenOverCallback {
        /** The camera is open; start the preview now. */
        void cameraHasOpened();

        /** A picture was taken: the JPEG bytes as the camera delivered them. */
        void onTakeVisPicSucc(byte[] data);
    }
}
