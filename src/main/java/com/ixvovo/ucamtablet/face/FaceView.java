/*
 * Keeps the latest face array from the camera and redraws its boxes in the current color. On each
 * update it tells the listener whether any face smiled or blinked. setDisplayOrientation and
 * setMirror only store values that the next onDraw builds its transform from, while showStart,
 * showSuccess and clear repaint at once. pause makes setFaces ignore updates until resume.
 */
package com.ixvovo.ucamtablet.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixvovo.ucamtablet.zsl.CameraState;
import com.qualcomm.hareware.QCameraExtension;

/**
 * Draws the boxes of the faces the camera driver reports over the preview. Driver coordinates run
 * from -1000 to 1000 and are mapped through the display orientation and the front-camera mirror.
 * Smiles and blinks need the vendor's face data, which android.hardware.Camera.Face lacks: they are
 * read through the vendor extension, which gives 0 for faces without it.
 */
public class FaceView extends View {
    /**
     * Compared with >=, so a smile or eye degree of exactly 50 counts.
     */
    private static final int SMILE_DEGREE = 50;
    private static final int BLINK_DEGREE = 50;
    private android.hardware.Camera.Face[] faces;
    private FaceDetectionListener listener;
    private final Paint paint = new Paint();
    private final Matrix matrix = new Matrix();
    private final RectF rect = new RectF();
    private int displayOrientation;
    private int orientation;
    private boolean mirror;
    private boolean paused;
    private int color = Color.WHITE;

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
    }

    public void setFaceListener(FaceDetectionListener listener) {
        this.listener = listener;
    }

    /** The listener hears of a blink or a smile read from the vendor's face data (QCFace). */
    public void setFaces(android.hardware.Camera.Face[] faces) {
        // While paused, the last faces stay drawn and the listener hears nothing.
        if (!paused) {
            this.faces = faces;
            invalidate();
            if (listener != null) {
                QCameraExtension extension = CameraState.getExtension();
                boolean smiled = false, blink = false;
                for (android.hardware.Camera.Face face : faces) {
                    // Accumulated with |=, so one face past a threshold is enough, and an empty
                    // array reports false for both.
                    smiled |= extension.getSmileDegree(face) >= SMILE_DEGREE;
                    blink |= extension.getLeftEyeBlink(face) >= BLINK_DEGREE
                            || extension.getRightEyeBlink(face) >= BLINK_DEGREE;
                }
                // Blink is always reported before smile.
                listener.onBlinkDetected(blink);
                listener.onSmileDetected(smiled);
            }
        }
    }

    public void setDisplayOrientation(int degrees) {
        // Does not invalidate, so the new value shows on the next redraw, as with setMirror and
        // reset.
        displayOrientation = degrees;
    }

    public void setOrientation(int degrees) {
        orientation = degrees;
        invalidate();
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void showStart() {
        color = Color.WHITE;
        invalidate();
    }

    public void showSuccess() {
        color = Color.GREEN;
        invalidate();
    }

    public void reset() {
        color = Color.WHITE;
    }

    public void clear() {
        faces = null;
        color = Color.WHITE;
        invalidate();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (faces == null || faces.length == 0) {
            return;
        }
        // Mirror first, then rotate, then scale the 2000-wide driver range to the view and move
        // the origin to its center. Example with an 800x600 view, display orientation 90 and no
        // mirror: driver point (1000, 0) rotates to (0, 1000), scales to (0, 300), and lands at
        // (400, 600), the bottom center.
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(getWidth() / 2000f, getHeight() / 2000f);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        paint.setColor(color);
        for (android.hardware.Camera.Face face : faces) {
            rect.set(face.rect);
            // mapRect gives the axis-aligned bounds of the transformed rectangle.
            matrix.mapRect(rect);
            canvas.drawRect(rect, paint);
        }
    }
}
