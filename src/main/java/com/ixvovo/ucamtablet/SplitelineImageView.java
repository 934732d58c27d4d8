/*
 * Draws a gray grid of two vertical and two horizontal lines inside the bounds from setGridBounds,
 * at the thirds or else at the quarter and three-quarter marks. Until bounds are set they are all
 * zero, so every line collapses to the origin.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SplitelineImageView extends View {
    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;
    private boolean thirds;

    public SplitelineImageView(Context context) {
        super(context);
    }

    public SplitelineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null array does nothing. Any length other than 4 keeps the old bounds but still sets the
     * mode and redraws. The bounds are in the parent's coordinates: the view covers the parent.
     */
    public void setGridBounds(int[] rect, boolean isThirds) {
        if (rect == null) return;
        if (rect.length == 4) {
            mLeft = rect[0];
            mTop = rect[1];
            mRight = rect[2];
            mBottom = rect[3];
        }
        thirds = isThirds;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int hTop = 0, hBottom = 0, wLeft = 0, wRight = 0;
        // A new stroke paint is built on every draw.
        Paint splitLinePaint = new Paint();
        splitLinePaint.setStyle(Paint.Style.STROKE);
        splitLinePaint.setAntiAlias(true);
        splitLinePaint.setColor(Color.GRAY);
        if (thirds) {
            // Division happens before doubling, so a height of 100 puts lines at 33 and 66; bounds
            // 0,0,300,600 in thirds give vertical lines at 100 and 200 and horizontal ones at 200
            // and 400, in quarters at 75, 225, 150 and 450.
            hTop = mTop + (mBottom - mTop) / 3;
            hBottom = mTop + (mBottom - mTop) / 3 * 2;
            wLeft = mLeft + (mRight - mLeft) / 3;
            wRight = mLeft + (mRight - mLeft) / 3 * 2;
        } else {
            hTop = mTop + (mBottom - mTop) / 4;
            hBottom = mTop + (mBottom - mTop) / 4 * 3;
            wLeft = mLeft + (mRight - mLeft) / 4;
            wRight = mLeft + (mRight - mLeft) / 4 * 3;
        }
        // 中间画竖线
        canvas.drawLine(wLeft, mTop, wLeft, mBottom - 1, splitLinePaint);
        canvas.drawLine(wRight, mTop, wRight, mBottom - 1, splitLinePaint);
        // 中间画横线
        canvas.drawLine(mLeft, hTop, wLeft - 1, hTop, splitLinePaint);
        canvas.drawLine(wLeft + 1, hTop, wRight - 1, hTop, splitLinePaint);
        canvas.drawLine(wRight + 1, hTop, mRight - 1, hTop, splitLinePaint);

        canvas.drawLine(mLeft, hBottom, wLeft - 1, hBottom, splitLinePaint);
        canvas.drawLine(wLeft + 1, hBottom, wRight - 1, hBottom, splitLinePaint);
        canvas.drawLine(wRight + 1, hBottom, mRight - 1, hBottom, splitLinePaint);
    }
}
