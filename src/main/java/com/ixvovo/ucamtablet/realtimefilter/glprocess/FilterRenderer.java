/*
 * A GLSurfaceView renderer. The surface callbacks set up the lens view's filter and record the
 * viewport size. Each frame is cleared, a z-rotation matrix is built from the camera rotation, and
 * the processor draws with that matrix. The UI thread can move the filter centre or ask for a
 * capture. A capture is served inside the next onDrawFrame, on the GL thread, after the draw, so
 * the read-back holds the finished frame.
 */
package com.ixvovo.ucamtablet.realtimefilter.glprocess;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Message;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the lens view's processor once per requested render, turned by the camera rotation; a
 * requested capture reads the drawn frame back and sends it as message 8 (ARGB pixels, arg1
 * width, arg2 height).
 */
public class FilterRenderer implements GLSurfaceView.Renderer {
    private final Context mContext;
    private MagicLensView lensView;
    private Handler mHandler;
    private GlFilterProcessor processor;
    private final float[] modelProjection = new float[16];
    private int rotation;
    private int width, height;
    /**
     * This flag is volatile because requestCapture sets it on the caller's thread while
     * onDrawFrame reads it on the GL thread.
     */
    private volatile boolean captureRequested;

    public FilterRenderer(Context context) {
        mContext = context;
    }

    public void setLensView(MagicLensView lensView) {
        this.lensView = lensView;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setProcessor(GlFilterProcessor processor) {
        this.processor = processor;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void requestCapture() {
        captureRequested = true;
        // A redraw is asked for so that the capture happens even when no new preview frame
        // arrives.
        lensView.requestRender();
    }

    /** Moves the filter's centre to a touch: the view is the preview turned by 90 degrees. */
    public void dragQuad(float x, float y) {
        // The size guard prevents a division by zero before onSurfaceChanged has run.
        if (processor != null && width > 0 && height > 0) {
            // Example: view 800x480, preview 640x480, touch at (400, 240). posX = 240 * 640 / 480
            // = 320 and posY = 480 - 400 * 480 / 800 = 240, which is the preview centre.
            processor.posX = y * processor.previewWidth / height;
            processor.posY = processor.previewHeight - x * processor.previewHeight / width;
            lensView.requestRender();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        lensView.initFilter(mContext);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The matrix is rebuilt every frame as a pure rotation of -rotation degrees about z, so
        // the last setRotation takes effect on the next draw.
        Matrix.setRotateM(modelProjection, 0, -rotation, 0f, 0f, 1f);
        if (processor != null) {
            processor.applyTransform(modelProjection);
        }
        if (captureRequested) {
            // The flag is cleared before reading, so one request gives exactly one capture.
            captureRequested = false;
            ByteBuffer rgba = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
            int[] pixels = new int[width * height];
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    // glReadPixels returns the bottom row first, so output row 0 is read from
                    // source row height - 1 to turn the image upright.
                    int i = ((height - 1 - row) * width + col) * 4;
                    // Each pixel's R, G and B bytes are packed into an opaque ARGB int. The alpha
                    // byte read back is dropped.
                    pixels[row * width + col] = 0xFF000000 | (rgba.get(i) & 0xFF) << 16
                            | (rgba.get(i + 1) & 0xFF) << 8 | (rgba.get(i + 2) & 0xFF);
                }
            }
            if (mHandler != null) {
                // The message is sent only when a handler is set. The captured pixels are
                // otherwise discarded.
                mHandler.sendMessage(Message.obtain(mHandler, 8, width, height, pixels));
            }
        }
    }
}
