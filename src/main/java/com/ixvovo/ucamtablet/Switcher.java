/*
 * Vertical toggle whose thumb drawable rests at the bottom of the padded track when checked and at
 * the top when not. setChecked notifies the listener and starts an animation that onDraw runs at
 * 200 pixels per second until the thumb reaches its end, while updatePosition lets a drag place
 * the thumb directly.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class Switcher extends ImageView implements View.OnTouchListener {
    public boolean checked = true;
    /**
     * Static, so position, limit and animation start are shared by every Switcher instance; -1
     * means no animation is running.
     */
    public static int mPosition = 0;
    public static int maxPosition;
    public static long animationStartTime = -1;
    private int startPosition;
    private boolean touchable = true;

    // The listener to be notified when a press event occurs.
    private SwitcherListener listener;
    
    public Switcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void recordAnimationStart() {
        animationStartTime = AnimationUtils.currentAnimationTimeMillis();
        startPosition = mPosition;
    }

    public void setChecked(boolean cked) {
        try {
            // The finally block records an animation start even on this early return, so the thumb
            // still glides from wherever a drag left it to the end for the current state.
            if (checked == cked || !touchable) {
                return;
            }
            // The listener is called while checked still holds the old value.
            if (listener != null) {
                listener.onSwitcherToggled(this, cked);
            }
            checked = cked;
        } finally {
            recordAnimationStart();
        }
    }

    public void updatePosition(MotionEvent event, int offset) {
        if (touchable) {
            int h = getDrawable().getIntrinsicHeight();
            maxPosition = getHeight() - getPaddingTop() - getPaddingBottom() - h;
            int y = (int) event.getY();
            if (offset > 0) {
                // Centres the thumb under the finger, less any grab offset: height 200, padding 10
                // and 10 and a 40-pixel thumb give a limit of 140, and y 100 with no offset gives
                // 100-10-20 = 70.
                mPosition = y - offset - getPaddingTop() - h/2;
            } else {
                mPosition = y - getPaddingTop() - h/2;
            }
            if (mPosition < 0) {
                mPosition = 0;
            }
            if (mPosition > maxPosition) {
                mPosition = maxPosition;
            }
            invalidate();
        }
    }

    public void setOnSwitchListener(SwitcherListener l) {
        listener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int h = drawable.getIntrinsicHeight();
        int w = drawable.getIntrinsicWidth();

        if (w == 0 || h == 0) {
            return; // nothing to draw
        }
        int bottomPosition = getHeight() - getPaddingTop() - getPaddingBottom() - h;
        if (animationStartTime != -1) {
            int deltaTime = (int) (AnimationUtils.currentAnimationTimeMillis() - animationStartTime);
            // Starting from 0 while checked, 250 ms later the thumb is at 50.
            int position = startPosition + (checked ? deltaTime : -deltaTime) * 200 / 1000;
            if (position < 0) {
                position = 0;
            }
            if (position > bottomPosition) {
                position = bottomPosition;
            }
            mPosition = position;
            boolean animFinish = (mPosition == (checked ? bottomPosition : 0));
            if (!animFinish) {
                invalidate();
            } else {
                animationStartTime = -1;
            }
        } else if (!isPressed()) {
            mPosition = checked ? bottomPosition : 0;
        }

        int top = getPaddingTop() + mPosition;
        int left = (getWidth() - w - getPaddingLeft() - getPaddingRight()) / 2;
        int saveCount = canvas.getSaveCount();

        canvas.save();
        canvas.translate(left, top);
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always consumes the event after passing it to this view's own touch handling.
        onTouchEvent(event);
        return true;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }
}
