/*
 * Subclass of YUVView that adds nothing, exposing the plain constructor and the one taking layout
 * attributes.
 */
package com.valvatec.guidelibrary;

import android.content.Context;
import android.util.AttributeSet;

import com.valvatec.guidelibrary.YUVView.YUVView;

public class GLFrameSurface extends YUVView {

    public GLFrameSurface(Context context) {
        super(context);
    }

    public GLFrameSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
