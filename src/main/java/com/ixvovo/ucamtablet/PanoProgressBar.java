package com.ixvovo.ucamtablet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress of a panorama sweep: the bottom bar, the top bar filled up to the swept percentage
 * (negative when sweeping left), and the indicator at its end. State 0 hides it.
 */
public class PanoProgressBar extends View {
    private Bitmap bottom;
    private Bitmap top;
    private Bitmap indicator;
    private final Paint paint = new Paint();
    private float percent;
    private int state;

    public PanoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBottomBitmap(Bitmap bitmap) {
        bottom = bitmap;
    }

    public void setTopBitmap(Bitmap bitmap) {
        top = bitmap;
    }

    public void setIndicatorBitmap(Bitmap bitmap) {
        indicator = bitmap;
    }

    /** warning and turnedBack only change how it looks on the device; the end value is ignored. */
    public void setProgress(float percent, boolean warning, boolean turnedBack, float end) {
        this.percent = Math.max(-100f, Math.min(100f, percent));
        invalidate();
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setAlphaValue(int alpha) {
        paint.setAlpha(alpha * 255 / 100);
        invalidate();
    }

    public void clear() {
        percent = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == 0 || bottom == null || top == null) {
            return;
        }
        int w = getWidth(), h = getHeight(), mid = w / 2;
        canvas.drawBitmap(bottom, null, new Rect(0, 0, w, h), paint);
        int end = mid + (int) (mid * percent / 100f);
        canvas.drawBitmap(top, null, new Rect(Math.min(mid, end), 0, Math.max(mid, end), h), paint);
        if (indicator != null) {
            canvas.drawBitmap(indicator, end - indicator.getWidth() / 2f, 0, paint);
        }
    }
}
