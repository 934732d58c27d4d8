/*
 * Holds the graffiti strokes in a bitmap of its own. initialize creates the bitmap and hands the
 * brush engine a canvas on it. Touches are mapped through the inverse of viewMatrix into layer
 * coordinates and fed to the engine as the begin, move and end of a stroke. onDraw shows the
 * bitmap through viewMatrix. The editor later merges the bitmap into the picture using viewMatrix
 * and the attached preview's image matrix, so attachPreview must have run before that.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.ixvovo.ucamtablet.tools.brush.BrushEngine;

/**
 * The graffiti layer over the preview: a transparent bitmap of the page's size that the brush
 * engine draws the strokes into.
 */
public class DrawingView extends View {
    final ImageEditControlActivity activity;
    /** Zoom and pan of the layer. */
    Matrix viewMatrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final float[] point = new float[2];
    private ImageEditViewPreview preview;
    private BrushEngine engine;
    private Bitmap bitmap;
    private boolean drawn;

    public DrawingView(Context context) {
        super(context);
        // The view works only inside the editor activity; any other context makes this cast throw.
        activity = (ImageEditControlActivity) context;
    }

    public void attachPreview(ImageEditViewPreview preview) {
        this.preview = preview;
    }

    /**
     * Starts an empty layer of w by h for the engine; clearTransparent leaves it transparent,
     * otherwise it is filled white.
     */
    public void initialize(int w, int h, boolean clearTransparent, BrushEngine engine) {
        this.engine = engine;
        // The bitmap is at least 1 by 1, so a layer made before layout still exists, but the
        // engine is given the sizes exactly as passed.
        bitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        int fillColor = clearTransparent ? 0 : 0xFFFFFFFF;
        bitmap.eraseColor(fillColor);
        engine.setup(w, h, new Canvas(bitmap), bitmap, this, fillColor);
        drawn = false;
        invalidate();
    }

    public boolean hasDrawing() {
        // The flag and the engine's stroke count must both agree, so an engine whose strokes were
        // cleared reports no drawing even after a stroke.
        return drawn && engine != null && engine.getStrokeCount() > 0;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The preview's picture-to-screen matrix, which the layer's pixels are drawn in. */
    Matrix getPreviewMatrix() {
        return preview.getImageMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, viewMatrix, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (engine == null) {
            // Without an engine the touch is not consumed and passes to the views beneath.
            return false;
        }
        viewMatrix.invert(inverse);
        point[0] = event.getX();
        point[1] = event.getY();
        inverse.mapPoints(point);
        // Masking drops the pointer index. The pointer-down and pointer-up events of further
        // fingers match no case.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The colour last picked in the colour grid (or by a brush preset) draws the stroke.
                engine.setColor(activity.color);
                engine.beginStroke(point[0], point[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                engine.moveStroke(point[0], point[1]);
                break;
            case MotionEvent.ACTION_UP:
                engine.endStroke(point[0], point[1]);
                // A finished stroke drops the engine's redo steps. Messages 10 and -11 then enable
                // undo and disable redo, as a saved history step does.
                engine.clearRedo();
                drawn = true;
                activity.hasUnsavedChanges = true;
                activity.mHandler.sendEmptyMessage(10);
                activity.mHandler.sendEmptyMessage(-11);
                break;
        }
        invalidate();
        return true;
    }
}
