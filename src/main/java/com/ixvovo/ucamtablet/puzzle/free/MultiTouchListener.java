/*
 * Turns touches on a PieceImageView into an image matrix. One finger drags the image, and two
 * fingers held more than 20 px apart scale it about their starting midpoint and rotate it about
 * the image's current center. On the first finger down, the view's matrix is copied into mMatrix
 * and savedMatrix. Each move rebuilds mMatrix from savedMatrix, so changes never pile up from one
 * event to the next. mMode holds the gesture (0 idle, 1 drag, 2 scale and rotate), and
 * totalRotation sums rotation until a finger lifts.
 */
package com.ixvovo.ucamtablet.puzzle.free;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class MultiTouchListener implements View.OnTouchListener {
    Matrix mMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    int mMode = 0;
    PointF startPoint = new PointF();
    PointF lastSecondPoint = new PointF();
    PointF startMidPoint = new PointF();
    float startSpread = 1f;
    PointF currentMidPoint = new PointF();
    private float totalRotation = 0;
    
    MultiTouchListener() {}
    
    private void computeMidPoint(PointF mid, MotionEvent event) {
        mid.set((event.getX(0) + event.getX(1)) / 2,
                     (event.getY(0) + event.getY(1)) / 2);
    }
    
    /**
     * Takes the cross product of the step from the previous second-finger position to point and
     * the step from point to the current second finger, and returns true when it is zero or
     * negative. Example: last (0,0), point (1,0), current (1,1) gives 1*1 - 0*0 = 1, so the result
     * is false.
     */
    private boolean isOnRightSide(MotionEvent event, PointF point) {
        float deltaXBegin = point.x - lastSecondPoint.x;
        float deltaYRight = event.getY(1) - point.y;
        float deltaYBegin = point.y - lastSecondPoint.y;
        float deltaXRight = event.getX(1) - point.x;
        float crossProduct = deltaXBegin * deltaYRight - deltaYBegin * deltaXRight;
        return !(crossProduct > 0);
    }
    
    private float distance(PointF p1, PointF p2) {
        float deltaX = p1.x - p2.x;
        float deltaY = p1.y - p2.y;
        return FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY);
    }
    
    /**
     * Estimates the angle the second finger swept around the pinch midpoint since the last move. l
     * is the chord it moved, signed by isOnRightSide, and b is its distance from the midpoint.
     * asin(l/2b) is half the swept angle in radians, and *360/PI turns it into the full angle in
     * degrees. Example: l = 10, b = 10 gives asin(0.5) = PI/6, which becomes 60 degrees. A NaN
     * from |l| > 2b, or a zero b, yields 0.
     */
    private float computeRotationDelta(MotionEvent event) {
        PointF p = new PointF(event.getX(1), event.getY(1));
        float l = distance(p, lastSecondPoint);
        computeMidPoint(currentMidPoint, event);
        if (!isOnRightSide(event, currentMidPoint)) {
            l = -l;
        }
        // Updated only after isOnRightSide has read the old position, so the next move measures
        // just its own step.
        lastSecondPoint.set(event.getX(1), event.getY(1));

        float b = distance(currentMidPoint, new PointF(event.getX(1), event.getY(1)));
        float a = 0f;
        if (0 != b) {
            a = (float) Math.asin(l / (b * 2));
            a = Float.isNaN(a) ? 0 : (float) (a * 360 / Math.PI);
        }
        return a;
    }
    
    /**
     * Distance between pointers 0 and 1, so at least two pointers must be down.
     */
    private float computeSpread(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        final PieceImageView pieceImage = (PieceImageView) v;
        switch (action & MotionEvent.ACTION_MASK) 
        {
            case MotionEvent.ACTION_DOWN:
                // Starts from the view's current matrix so a new drag continues from where the
                // last gesture left the piece.
                mMatrix.set(pieceImage.getImageMatrix());
                savedMatrix.set(mMatrix);
                startPoint.set(event.getX(), event.getY());
                mMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting any finger ends the gesture, and moves are ignored until a new first
                // finger goes down.
                mMode = 0;
                totalRotation = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpread = computeSpread(event);
                // A start spread of 20 px or less leaves the mode unchanged, so the later scale
                // never divides by a near-zero spread.
                if (startSpread > 20f) {
                    lastSecondPoint.set(event.getX(1), event.getY(1));
                    // Re-snapshots the matrix, including any drag already applied, as the base for
                    // scaling and rotating.
                    savedMatrix.set(mMatrix);
                    computeMidPoint(startMidPoint, event);
                    mMode = 2;
                    Log.d("MultiTouchListener", "mode=ZOOM");
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == 1) {
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();
                    // The drag is applied only while the finger lies inside the piece as mapped by
                    // its current matrix; otherwise mMatrix keeps its last value.
                    if (pieceImage.contains(x, y)) {
                        mMatrix.set(savedMatrix);
                        mMatrix.postTranslate(event.getX() - startPoint.x, event.getY()
                                - startPoint.y);
                    }
                } else if (mMode == 2) {                    
                    float newSpread = computeSpread(event);
                    mMatrix.set(savedMatrix);
                    if (newSpread > 20f) {
                        // Scale is relative to the spread at pointer-down. Example: start 100, now
                        // 150 gives 1.5x about the starting midpoint.
                        float scale = newSpread / startSpread;
                        mMatrix.postScale(scale, scale, startMidPoint.x, startMidPoint.y);
                        // Set before rotating so getImageCenter reads the scaled bounds as the
                        // rotation pivot.
                        pieceImage.setImageMatrix(mMatrix);
                        // Summed because each move restarts from savedMatrix, which holds none of
                        // this gesture's rotation.
                        totalRotation += computeRotationDelta(event);
                        mMatrix.postRotate(totalRotation, pieceImage.getImageCenter().x,
                                pieceImage.getImageCenter().y);
                    }
                }
                break;
        }

        pieceImage.setImageMatrix(mMatrix);
        return true;
    }
}
