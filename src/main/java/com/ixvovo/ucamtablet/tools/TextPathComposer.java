/*
 * Shape that renders its text onto a bitmap once in init and later draws that bitmap through a
 * matrix. init places bitmapA alone, or between bitmapB and bitmapC when both are set, and writes
 * the text along a horizontal path across bitmapA's span. It then recycles the source bitmaps, so
 * composedBitmap is what remains for drawing. drawComposed only draws composedBitmap, and the
 * shape, outline, stroke and fill overrides are empty.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;

public class TextPathComposer extends BaseShape {
    private Bitmap composedBitmap;

    public TextPathComposer(ToolItem toolItem, Context context) {
        super(toolItem, context);
    }

    @Override
    protected void init() {
        Bitmap bA = bitmapA;
        int bWidth = bA.getWidth();
        int bHeight = bA.getHeight();
        Canvas canvas;
        int width = 0;
        int leftWidth = bWidth;
        // With both side bitmaps the canvas is widened and the centre bitmap starts after the left one
        if (bitmapB != null && bitmapC != null) {
            // For example, with bitmapB at 20, bitmapA at 100 and bitmapC at 30 pixels wide, the
            // canvas is 150 pixels wide, bitmapA is drawn at x = 20 and bitmapC at x = 120.
            int leftWidth2 = bitmapB.getWidth();
            leftWidth += bitmapC.getWidth() + leftWidth2;
            width = leftWidth2;
        }
        composedBitmap = Bitmap.createBitmap(leftWidth, bHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(composedBitmap);
        // The draw filter turns on anti-aliasing and bitmap filtering for everything drawn on this
        // canvas, including the text.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        if (bitmapB != null && bitmapC != null) {
            canvas.drawBitmap(bitmapB, 0, 0, new Paint());
            canvas.drawBitmap(bA, width, 0, new Paint());
            canvas.drawBitmap(bitmapC, width + bWidth, 0, new Paint());

            // The text baseline sits at half of bitmapA's height plus a third of strokeWidth.
            // bHeight / 2 is integer division, so a height of 41 with a strokeWidth of 6 gives 20
            // + 2 = 22.
            clipPath.moveTo(0 + width, bHeight / 2 + strokeWidth / 3.0F);
            clipPath.lineTo(width + bWidth, bHeight / 2 + strokeWidth / 3.0F);
            canvas.drawTextOnPath(text, clipPath, 0, 0, textPaint);
        } else {
            canvas.drawBitmap(bA, 0, 0, new Paint());
            clipPath.moveTo(0, bHeight / 2 + strokeWidth / 3.0F);
            clipPath.lineTo(bWidth, bHeight / 2 + strokeWidth / 3.0F);
            canvas.drawTextOnPath(text, clipPath, 0, 0, textPaint);
        }
        // The source bitmaps are recycled only after every draw that uses them, and they cannot be
        // drawn again afterwards.
        if (bitmapB != null && bitmapC != null) {
            bitmapB.recycle();
            bitmapC.recycle();
        }
        bA.recycle();
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
    }

    public void drawComposed(Canvas canvas, ItemHost pts, Matrix matrix) {
        // The pts argument is not used; placement depends entirely on the matrix.
        canvas.drawBitmap(composedBitmap, matrix, new Paint());
    }

    @Override
    public RectF getBounds() {
        return null;
    }

    @Override
    protected void buildShape() {
    }

    @Override
    protected void buildOutline() {
    }

    @Override
    public void drawStroke(Canvas canvas, Matrix matrix, ItemHost pts) {
    }

    @Override
    public void drawFill(Canvas canvas, Matrix matrix, ItemHost pts) {
    }
}
