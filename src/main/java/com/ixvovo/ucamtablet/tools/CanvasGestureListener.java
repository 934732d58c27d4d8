package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Handles taps on the text tools' expand and collapse buttons and on the resize handles,
 * double-tap zoom, and long press on the shape.
 */
class CanvasGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ShapeCanvas shapeCanvas;

    CanvasGestureListener(ShapeCanvas canvas) {
        this.shapeCanvas = canvas;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean rotateCanvasOperationButtonOrMySuper = false;
        // Only text shapes react to taps; all other shapes are left unhandled.
        if (!(this.shapeCanvas.currentShape instanceof TextShape)
                && !(this.shapeCanvas.currentShape instanceof TextPathComposer)) {
            return false;
        }

        int x = (int) e.getX();
        int y = (int) e.getY();

        // In state 0, tapping the expand button moves to state 2.
        if (this.shapeCanvas.expandButtonRect.contains(x, y)
                && this.shapeCanvas.buttonState == 0) {
            this.shapeCanvas.buttonTapped = true;
            this.shapeCanvas.buttonState = 2;
            this.shapeCanvas.invalidate();
            rotateCanvasOperationButtonOrMySuper = true;

        } else if (!this.shapeCanvas.leftHandleRect.contains(x, y)
                && !this.shapeCanvas.topHandleRect.contains(x, y)
                && !this.shapeCanvas.rightHandleRect.contains(x, y)
                && !this.shapeCanvas.bottomHandleRect.contains(x, y)
                || this.shapeCanvas.buttonState != 1) {

            // In state 2, tapping the collapse button moves back to state 0.
            if (this.shapeCanvas.collapseButtonRect.contains(x, y)
                    && this.shapeCanvas.buttonState == 2) {
                this.shapeCanvas.buttonTapped = true;
                this.shapeCanvas.buttonState = 0;
                this.shapeCanvas.invalidate();
                rotateCanvasOperationButtonOrMySuper = true;
            } else {
                // Any other tap clears buttonTapped and leaves the state alone.
                this.shapeCanvas.buttonTapped = false;
                this.shapeCanvas.invalidate();
                rotateCanvasOperationButtonOrMySuper = super.onSingleTapUp(e);
            }

        } else {
            this.shapeCanvas.buttonTapped = true;
            this.shapeCanvas.buttonState = 2;
            this.shapeCanvas.invalidate();
            rotateCanvasOperationButtonOrMySuper = true;
        }

        return rotateCanvasOperationButtonOrMySuper;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        event.getX();
        event.getY();
        MotionEvent e = event;
        // Double tap zooms both this canvas and its paired canvas, if there is one, by the same
        // amount at the same point.
        float max_double_tap_scale = (float) 500;
        this.shapeCanvas.zoomAt(e.getX(), e.getY(), max_double_tap_scale);
        if (this.shapeCanvas.pairedCanvas != null) {
            this.shapeCanvas.pairedCanvas.zoomAt(e.getX(), e.getY(), max_double_tap_scale);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Message message;
        if (this.shapeCanvas.shapeBounds.contains(e.getX(), e.getY())) {
            message = new Message();
            // Message 19 carries the shape index in arg1 and the shape bitmap in obj.
            message.what = 19;
            int index = this.shapeCanvas.shapeIndex;
            message.arg1 = index;
            Bitmap bitmap = this.shapeCanvas.shapeBitmap;
            message.obj = bitmap;
            Handler handler = this.shapeCanvas.messageHandler;
            handler.sendMessage(message);
        }

        super.onLongPress(e);
    }
}
