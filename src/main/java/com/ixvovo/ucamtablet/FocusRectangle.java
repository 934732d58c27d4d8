/*
 * Draws a square outline in a state colour over the view, centred on the last set position. The
 * show methods set the colour and the visible flag, and setPosition moves the centre. Each of them
 * calls invalidate, so onDraw repaints with the new state.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The focus box over the preview: white while focusing, green on success, red on failure, none
 * when cleared. It is drawn around the last touched point, or the centre before any touch.
 */
public class FocusRectangle extends View {
    private final Paint paint = new Paint();
    private int touchX;
    private int touchY;
    private int color;
    private boolean shown;

    public FocusRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    public void showStart() {
        show(Color.WHITE);
    }

    public void showSuccess() {
        show(Color.GREEN);
    }

    public void showFail() {
        show(Color.RED);
    }

    public void clear() {
        shown = false;
        invalidate();
    }

    private void show(int c) {
        color = c;
        shown = true;
        invalidate();
    }

    public void setPosition(int x, int y) {
        touchX = x;
        touchY = y;
        invalidate();
    }

    public int getTouchX() {
        return touchX;
    }

    public int getTouchY() {
        return touchY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!shown) {
            return;
        }
        // Half the side is an eighth of the shorter view side. For example, an 800x480 view gives
        // half = 60, which draws a 120-pixel square.
        int half = Math.min(getWidth(), getHeight()) / 8;
        // A coordinate of 0 or less counts as unset and falls back to the view centre, so a touch
        // exactly on the left or top edge is also drawn at the centre.
        int x = touchX > 0 ? touchX : getWidth() / 2;
        int y = touchY > 0 ? touchY : getHeight() / 2;
        paint.setColor(color);
        canvas.drawRect(x - half, y - half, x + half, y + half, paint);
    }
}
