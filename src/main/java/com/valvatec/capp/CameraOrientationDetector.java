package com.valvatec.capp;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows how the phone is held while a screen stays locked in one orientation (the camera
 * screens). The device angle is snapped to 0, 90, 180 or 270 degrees; when it changes, the
 * registered views turn so that they stay upright and the listener is told the new value.
 */
public class CameraOrientationDetector extends OrientationEventListener {

    /** Told the snapped orientation (0, 90, 180 or 270) each time it changes. */
    public interface OnOrientationListener {
        void onOrientationListenChange(int orientation);
    }

    /** Duration of the views' turn. */
    private static final long ROTATE_DURATION_MS = 200L;

    private final List<View> mRotateViews = new ArrayList<>();

    private OnOrientationListener mListener;

    private int mCurrentOrientation = -1;

    public CameraOrientationDetector(Context context) {
        super(context);
    }

    /** Adds a view that turns with the phone. */
    public void addRotateView(View view) {
        if (view != null && !mRotateViews.contains(view)) {
            mRotateViews.add(view);
        }
    }

    /** Adds views that turn with the phone. */
    public void addRotateViewList(List<View> views) {
        if (views != null) {
            for (View view : views) {
                addRotateView(view);
            }
        }
    }

    public void setOrientationListener(OnOrientationListener listener) {
        mListener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        int snapped = ((orientation + 45) / 90 * 90) % 360;
        if (snapped == mCurrentOrientation) {
            return;
        }
        mCurrentOrientation = snapped;
        // Turning the views against the device rotation keeps them upright for the user.
        float target = snapped == 0 ? 0f : 360f - snapped;
        for (View view : mRotateViews) {
            float current = view.getRotation() % 360f;
            float delta = target - current;
            if (delta > 180f) {
                delta -= 360f;
            } else if (delta < -180f) {
                delta += 360f;
            }
            view.animate().rotation(view.getRotation() + delta).setDuration(ROTATE_DURATION_MS).start();
        }
        if (mListener != null) {
            mListener.onOrientationListenChange(snapped);
        }
    }
}
