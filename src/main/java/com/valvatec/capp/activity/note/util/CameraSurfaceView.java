package com.valvatec.capp.activity.note.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface the phone camera's preview is drawn on (photo-note screens). The camera is
 * started on its holder by {@link CameraInterface#doStartPreview(SurfaceHolder, float)}.
 */
public class CameraSurfaceView extends SurfaceView {

    private final SurfaceHolder mSurfaceHolder;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceHolder = getHolder();
        mSurfaceHolder.setFormat(android.graphics.PixelFormat.TRANSPARENT);
        mSurfaceHolder.setKeepScreenOn(true);
    }

    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }
}
