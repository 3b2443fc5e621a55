package com.valvatec.guidelibrary.YUVView;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/** A GL ES 2.0 surface for showing YUV frames through a {@link YUVRenderer}; usable from layouts. */
public class YUVView extends GLSurfaceView {

    public YUVView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
    }

    public YUVView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
    }
}
