/*
 * Turns touch events on an ImageEditViewPreview into one-finger panning and two-finger pinch zoom,
 * while double taps reach a GestureDetector separately through handleTouch. onTouchEvent tracks
 * mode 0 for idle, 1 for one finger and 2 for a pinch: a down enters 1, a second finger more than
 * 10 pixels away enters 2, and any finger lifting returns to 0. Panning only happens above scale
 * 1. Pinch steps stop below minScale when shrinking or at 4 when growing, optionally snapping back
 * up to minScale.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class ZoomTouchHandler {

    ImageEditViewPreview preview;

    private GestureDetector mGestureDetector;


    /**
     * startPoint is the point the last pan was applied from; downPoint records where the gesture
     * began.
     */
    private PointF startPoint = new PointF();

    private PointF downPoint = new PointF();

    private PointF pinchCenter = new PointF();

    /**
     * downRawX is in screen coordinates, so horizontal travel does not depend on the view moving.
     */
    public float downRawX = 0;

    private Matrix matrix = new Matrix();
    private Matrix startMatrix = new Matrix();
    private float scaleFactor = 0;

    private float lastPinchDistance;

    /**
     * The start and current points of the last applied pan; a move that repeats both is skipped.
     */
    private float prevX, prevY, lastX, lastY;

    int mode = 0;

    private boolean scaleToMin = false;
    /**
     * minScale is the lower zoom limit, 0.25 by default; scaleToMin turns on snapping back up to
     * it after a pinch step.
     */
    private float minScale = 0.25f;

    public ZoomTouchHandler(ImageEditViewPreview imageView, Context context){
        preview = imageView;
        mGestureDetector = new GestureDetector(context,new DoubleTapZoomListener(this));
    }

    /**
     * Distance between the first two pointers, which the event must contain; pointers at (0,0) and
     * (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Writes the midpoint of the first two pointers into the given point; (0,0) and (30,40) give
     * (15,20).
     */
    private void midpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    public void setZoomLimit(boolean scaleToMin, float minScale) {
        this.scaleToMin = scaleToMin;
        this.minScale = minScale;
    }

    /**
     * Receives downRawX minus the current raw x, so a positive value means the finger moved left;
     * the body is empty and subclasses may override it.
     */
    public void onHorizontalSwipe(int direction) {
    }

    /**
     * Only feeds the gesture detector; onTouchEvent does not, so double taps are seen only if this
     * is called too.
     */
    public void handleTouch(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Masking strips the pointer index bits, so secondary pointer down and up events match
        // their base action codes.
        int actionCode = action & MotionEvent.ACTION_MASK;

        // dx and dy are the travel since the last pan point, computed for every action before the
        // switch.
        float dx = event.getX() - startPoint.x;
        float dy = event.getY() - startPoint.y;

        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture records the raw x, the matrix and the start point, and enters
                // one-finger mode.
                downRawX = event.getRawX();
                startMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                downPoint.set(event.getX(), event.getY());
                mode = 1;
                break;

            // primary pointer up
            case MotionEvent.ACTION_UP:
                // fall thru
            case MotionEvent.ACTION_CANCEL:
                // Lifting the last finger after a one-finger gesture reports its horizontal
                // travel; after a pinch the mode is already 0.
                if (mode == 1) {
                    int xDiff = (int) (downRawX - event.getRawX());
                    onHorizontalSwipe(xDiff);
                }

                mode = 0;
                break;

            // secondary pointer up
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the pinch without resuming panning for the
                // remaining finger.
                mode = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == 1){
                    int xDiff = (int) (downRawX - event.getRawX());

                    // pan only when the start or the current point changed since the last pan
                    if (preview.getScale() > 1f && (startPoint.x != prevX || startPoint.y != prevY
                            || event.getX() != lastX || event.getY() != lastY)){
                        prevX = startPoint.x;
                        prevY = startPoint.y;
                        lastX = event.getX();
                        lastY = event.getY();
                        // startPoint moves to the current point, so the next move pans only by the
                        // new travel; moves at x=100, then 110, then 125 pan by 10 and then 15.
                        preview.panBy(dx,dy);
                        startPoint.set(event.getX(), event.getY());
                    }
                }else if (mode == 2) {
                    float newDistance = spacing(event);

                    // Make sure we have a distance that we can work with
                    if (newDistance > 10f) {

                        float scaleTo;

                        // Finger travel is measured against two thirds of the view diagonal: for
                        // an 800x600 view the diagonal is 1000 and scaleTo about 666.7, so
                        // spreading the fingers from 200 to 300 pixels apart gives a factor of
                        // about 1.15.
                        int width = preview.getWidth();
                        int height = preview.getHeight();
                        float diagonal = FloatMath.sqrt(width*width+height*height);
                        scaleTo = (diagonal*2)/3;
                        scaleFactor = (newDistance - lastPinchDistance) / scaleTo + 1.0f;

                        // already at a zoom limit: leave without updating the pinch distance
                        if (preview.getScale() < minScale && scaleFactor <= 1.0f
                                || preview.getScale() >= 4.0f && scaleFactor >= 1.0f) {
                            break;
                        }
                        // Each step scales around the pinch midpoint taken when the second finger
                        // went down, then reapplies the display matrix and recentres the image.
                        preview.getScaleMatrix().postScale(scaleFactor, scaleFactor, pinchCenter.x, pinchCenter.y);
                        preview.setImageMatrix(preview.getDisplayMatrix());
                        preview.center(true,true);
                    }
                    // Updated after each pinch move, so each step scales only by the change since
                    // the last one; a step stopped at a limit leaves the switch before this, so
                    // the next move compares against the older distance.
                    lastPinchDistance = spacing(event);
                    // With scaleToMin on, an image left below minScale snaps back up to it.
                    if (scaleToMin) {
                        if (preview.getScale() < minScale) {
                            preview.zoomTo(minScale);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch only when the fingers are more than 10 pixels
                // apart; otherwise the mode stays as it was.
                lastPinchDistance = spacing(event);
                if (lastPinchDistance > 10f) {
                    startMatrix.set(matrix);
                    midpoint(pinchCenter, event);
                    mode = 2;
                }

                // The horizontal travel so far is reported here as well.
                int xDiff = (int) (downRawX - event.getRawX());
                onHorizontalSwipe(xDiff);
                break;

            default:
                break;
        }

        // Returning false leaves the event unconsumed by this handler.
        return false;
    }
}
