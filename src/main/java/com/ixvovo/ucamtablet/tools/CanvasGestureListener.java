/*
 * Turns single taps, double taps and long presses on a shape canvas into state changes on the
 * shared HostCallback. A single tap on a text item moves handleIndex between 0 and 2 through the
 * move, corner and scale hit boxes, sets buttonTapped and asks for a redraw. A double tap toggles
 * zoom on the canvas and, if present, its preview. A long press inside the bounding box posts
 * message 19 to the host's UI handler.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

class CanvasGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HostCallback shapeCanvas;

    CanvasGestureListener(HostCallback canvas) {
        this.shapeCanvas = canvas;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean rotateCanvasOperationButtonOrMySuper = false;
        // Only TextShape or TextPathComposer items react to taps; for any other item the method
        // returns false, so the tap is not consumed.
        if (!(this.shapeCanvas.textBubble instanceof TextShape)
                && !(this.shapeCanvas.textBubble instanceof TextPathComposer)) {
            return false;
        }

        int x = (int) e.getX();
        int y = (int) e.getY();

        // Tapping the move box while handleIndex is 0 switches it to 2.
        if (this.shapeCanvas.moveBounds.contains(x, y)
                && this.shapeCanvas.handleIndex == 0) {
            this.shapeCanvas.buttonTapped = true;
            this.shapeCanvas.handleIndex = 2;
            this.shapeCanvas.invalidate();
            rotateCanvasOperationButtonOrMySuper = true;

        } else if (!this.shapeCanvas.cornerBoundsA.contains(x, y)
                && !this.shapeCanvas.cornerBoundsB.contains(x, y)
                && !this.shapeCanvas.cornerBoundsC.contains(x, y)
                && !this.shapeCanvas.cornerBoundsD.contains(x, y)
                || this.shapeCanvas.handleIndex != 1) {

            // Reached when the tap missed all four corner boxes or handleIndex is not 1; a tap on
            // the scale box while handleIndex is 2 switches it back to 0.
            if (this.shapeCanvas.scaleBounds.contains(x, y)
                    && this.shapeCanvas.handleIndex == 2) {
                this.shapeCanvas.buttonTapped = true;
                this.shapeCanvas.handleIndex = 0;
                this.shapeCanvas.invalidate();
                rotateCanvasOperationButtonOrMySuper = true;
            } else {
                // Any other tap clears buttonTapped and returns the default listener result.
                this.shapeCanvas.buttonTapped = false;
                this.shapeCanvas.invalidate();
                rotateCanvasOperationButtonOrMySuper = super.onSingleTapUp(e);
            }

        } else {
            // A tap inside any corner box while handleIndex is 1 also sets handleIndex to 2.
            this.shapeCanvas.buttonTapped = true;
            this.shapeCanvas.handleIndex = 2;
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
        // The same point and scale limit go to the canvas and, when present, the preview, so both
        // zoom in step; returning false leaves the event unconsumed.
        float max_double_tap_scale = (float) 500;
        this.shapeCanvas.toggleZoom(e.getX(), e.getY(), max_double_tap_scale);
        if (this.shapeCanvas.previewView != null) {
            this.shapeCanvas.previewView.toggleZoom(e.getX(), e.getY(), max_double_tap_scale);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Message message;
        if (this.shapeCanvas.boundingBox.contains(e.getX(), e.getY())) {
            message = new Message();
            // Message 19 carries the shape index in arg1 and the shape attributes in obj.
            message.what = 19;
            int index = this.shapeCanvas.bubbleType;
            message.arg1 = index;
            ViewAttributes attributes = this.shapeCanvas.attributes;
            message.obj = attributes;
            Handler handler = this.shapeCanvas.uiHandler;
            handler.sendMessage(message);
        }

        // A long press outside boundingBox sends nothing but still reaches the superclass.
        super.onLongPress(e);
    }
}
