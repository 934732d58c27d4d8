/*
 * Turns the view's drawable toward a target angle at 180 degrees per second, always the shorter
 * way round. rotateTo records the start angle, direction and end time; onDraw then derives the
 * current angle from elapsed animation time and keeps invalidating until the end time passes, when
 * it snaps to the target.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class RotateImageView extends ImageView {

    /**
     * Last drawn angle; each new rotateTo starts from it, so retargeting mid-turn continues from
     * where the image is.
     */
    private int currentDegrees = 0;// range from 0 to 360
    
    private int startDegrees = 0;  // range from 0 to 360
    
    private int targetDegrees = 0; // range from 0 to 360
    
    private boolean clockwise = false;
    
    private long animationStartTime = 0;
    
    private long animationEndTime = 0;
    
    private boolean animate = true;
    
    public int left = 0;
    
    public int top = 0;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void rotateTo(int degrees) {
        if (degrees < 0) {
            degrees = degrees % 360 + 360;
        } else {
            degrees = degrees % 360;
        }
        if (degrees != targetDegrees) {
            targetDegrees = degrees;
            startDegrees = currentDegrees;
            animationStartTime = AnimationUtils.currentAnimationTimeMillis();
            // The delta is folded to at most 180 either way: 350 to 10 gives -340, plus 360 is 20,
            // so it turns with increasing angle over 20*1000/180 = 111 ms; 10 to 350 gives 340,
            // minus 360 is -20, the other way.
            int deltaDegrees = targetDegrees - currentDegrees;
            if (deltaDegrees < 0) {
                deltaDegrees += 360;
            }
            if (deltaDegrees > 180) {
                deltaDegrees -= 360;
            }
            clockwise = (deltaDegrees >= 0);
            if (animate) {
                animationEndTime = animationStartTime
                        + Math.abs(deltaDegrees) * 1000 / 180; // rotate 180 degrees per second
            } else {
                animationEndTime = animationStartTime;
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        if (drawable != null) {
            Rect bounds = drawable.getBounds();
            int w = bounds.right - bounds.left;
            int h = bounds.bottom - bounds.top;

            if (w == 0 || h == 0) {
                return; // nothing to draw
            }
            if (currentDegrees != targetDegrees) {
                long time = AnimationUtils.currentAnimationTimeMillis();
                if (time < animationEndTime) {
                    int deltaTime = (int)(time - animationStartTime);
                    // Starting at 350 with increasing angle, 100 ms later gives 350 + 18 = 368,
                    // wrapped to 8.
                    int degrees = startDegrees + (clockwise ? deltaTime : -deltaTime)
                            * 180 / 1000; // rotate 180 degrees per second
                    if (degrees < 0) {
                        degrees = degrees % 360 + 360;
                    } else {
                        degrees = degrees % 360;
                    }
                    currentDegrees = degrees;
                    invalidate();
                } else {
                    // Past the end time the exact target is used, so integer steps never leave the
                    // angle short.
                    currentDegrees = targetDegrees;
                }
            }

            int left = getPaddingLeft();
            int top = getPaddingTop();
            int right = getPaddingRight();
            int bottom = getPaddingBottom();
            int width = getWidth() - left - right;
            int height = getHeight() - top - bottom;
            int orientation_saved = canvas.getSaveCount();

            // Rotates about the centre of the padded area, then shifts back by half the drawable's
            // bounds so its centre sits there.
            canvas.translate(left + width / 2, top + height / 2);
            canvas.rotate(-currentDegrees);
            canvas.translate(-w / 2, -h / 2);
            drawable.draw(canvas);

            canvas.restoreToCount(orientation_saved);
        }
    }
}
