/*
 * Frame data reaches the GL thread through three direct byte buffers: updateSize and updateData
 * fill them on the caller's thread, and onDrawFrame uploads them. Both sides lock on the renderer,
 * so a draw never sees a half-copied frame or buffers in the middle of a resize. Nothing is drawn
 * until updateData succeeds after the latest size change. Each draw uploads the whole planes as
 * textures and draws one quad over the full viewport, so the frame is stretched to the surface
 * size.
 */
package com.valvatec.guidelibrary.YUVView;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws I420 frames (separate Y, U and V planes) on a GLSurfaceView: the planes go to three
 * luminance textures and a fragment shader turns them into RGB (BT.601). It installs itself as
 * the surface's renderer and draws when a new frame is given.
 */
public class YUVRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "YUVRenderer";

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = aTexCoord;\n"
                    + "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D tex_y;\n"
                    + "uniform sampler2D tex_u;\n"
                    + "uniform sampler2D tex_v;\n"
                    + "void main() {\n"
                    + "  float y = 1.164 * (texture2D(tex_y, vTexCoord).r - 0.0625);\n"
                    + "  float u = texture2D(tex_u, vTexCoord).r - 0.5;\n"
                    + "  float v = texture2D(tex_v, vTexCoord).r - 0.5;\n"
                    + "  gl_FragColor = vec4(y + 1.596 * v, y - 0.391 * u - 0.813 * v, y + 2.018 * u, 1.0);\n"
                    + "}\n";

    /**
     * Four corners of clip space drawn as a triangle strip; texture t is 1 at the bottom, so the
     * first row of each plane appears at the top of the screen.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final GLSurfaceView surface;
    private final FloatBuffer vertexBuffer = floatBuffer(VERTICES);
    private final FloatBuffer texBuffer = floatBuffer(TEX_COORDS);
    /**
     * Texture names for Y, U and V in that order, bound to units 0, 1 and 2 when drawing.
     */
    private final int[] textures = new int[3];
    private int program;
    private int frameWidth, frameHeight;
    private ByteBuffer yPlane, uPlane, vPlane;
    /**
     * Set false on resize so freshly allocated, empty planes are not drawn.
     */
    private boolean hasFrame;

    public YUVRenderer(Context context, GLSurfaceView surface) {
        this.surface = surface;
        // setRenderMode needs the GL thread that setRenderer starts, hence this order; in this
        // mode a draw happens only on requestRender or a surface change.
        surface.setRenderer(this);
        surface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /** Sets the frame size; the planes are (re)allocated for it. */
    public void updateSize(int width, int height) {
        synchronized (this) {
            // A repeated size keeps the buffers and the last frame.
            if (width == frameWidth && height == frameHeight && yPlane != null) {
                return;
            }
            frameWidth = width;
            frameHeight = height;
            yPlane = ByteBuffer.allocateDirect(width * height);
            // Chroma planes are half width and half height, so each is a quarter of Y. For
            // example, 640x480 gives a 307200-byte Y plane and 76800 bytes each for U and V.
            uPlane = ByteBuffer.allocateDirect(width * height / 4);
            vPlane = ByteBuffer.allocateDirect(width * height / 4);
            hasFrame = false;
        }
    }

    /** Takes one frame's planes (sizes as given to updateSize) and asks for a redraw. */
    public void updateData(byte[] y, byte[] u, byte[] v) {
        synchronized (this) {
            // Frames are ignored until updateSize has allocated the planes.
            if (yPlane == null || y == null || u == null || v == null) {
                return;
            }
            copyInto(yPlane, y);
            copyInto(uPlane, u);
            copyInto(vPlane, v);
            hasFrame = true;
        }
        // requestRender only flags the GL thread, so it is called after the lock is released.
        surface.requestRender();
    }

    private static void copyInto(ByteBuffer plane, byte[] data) {
        plane.clear();
        // At most the plane's capacity is copied; a shorter array leaves the tail of the plane
        // holding the previous frame's bytes.
        plane.put(data, 0, Math.min(data.length, plane.capacity()));
        // The texture upload reads from the buffer's current position, so it is rewound after the
        // put.
        plane.position(0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread each time a GL context is created, so the program and textures are
        // rebuilt after the context is lost.
        program = buildProgram();
        GLES20.glGenTextures(3, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // OpenGL ES 2.0 requires clamp-to-edge wrapping for textures whose sides are not
            // powers of two; linear filtering blends the half-size chroma when it is stretched.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The viewport covers the whole surface, so the frame's aspect ratio is not kept.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        synchronized (this) {
            // program is 0 when a shader failed to compile or link; the surface then stays black.
            if (!hasFrame || program == 0) {
                return;
            }
            GLES20.glUseProgram(program);
            // Plane rows are tightly packed; with the default alignment of 4, a row width that is
            // not a multiple of 4, such as chroma width 90 for a 180-wide frame, would be read
            // wrongly.
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            // Uploads happen inside the lock so updateData cannot overwrite a plane mid-upload;
            // all three textures use the same coordinates, so each chroma texel covers 2x2 luma
            // pixels.
            upload(0, textures[0], yPlane, frameWidth, frameHeight, "tex_y");
            upload(1, textures[1], uPlane, frameWidth / 2, frameHeight / 2, "tex_u");
            upload(2, textures[2], vPlane, frameWidth / 2, frameHeight / 2, "tex_v");
        }
        // Vertex setup uses only the fixed quad buffers, so it runs outside the lock.
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    private void upload(int unit, int texture, ByteBuffer plane, int width, int height, String sampler) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // The whole texture is specified again on each draw, so a change of frame size needs no
        // other step.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
        // Points the shader's sampler at the texture unit just bound.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, sampler), unit);
    }

    private static int buildProgram() {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        // A failed shader gives 0, which onDrawFrame treats as nothing to draw.
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int compile(int type, String source) {
        // Returns 0 after logging the compiler's message if compilation fails.
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "shader failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // GL reads vertex arrays from native memory, so the buffer is direct, in native byte
        // order, with 4 bytes per float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
