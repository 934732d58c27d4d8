/*
 * Lays out multi-line text centred on the rectangle given to setBounds; draw does nothing for null
 * or empty text.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws the text of a balloon in the text area its shape suggests: centred, one line per line of
 * the text.
 */
public class TextRenderer {
    private String text;
    private final Paint textPaint;
    private final RectF bounds = new RectF();

    public TextRenderer(String text, Paint textPaint) {
        this.text = text;
        this.textPaint = textPaint;
    }

    public void setBounds(RectF bounds) {
        this.bounds.set(bounds);
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The bounds are already on the canvas (taken from the placed points), so the matrix is not applied again. */
    public void draw(Canvas canvas, Matrix transform, ItemHost handles) {
        if (text == null || text.length() == 0) {
            return;
        }
        // split drops trailing empty lines, so they add no height.
        String[] lines = text.split("\n");
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        // Places the first baseline so that the block is centred. With 3 lines of height 20, a
        // centre of 100 and an ascent of -16, y starts at 86 and the block spans 70 to 130.
        float y = bounds.centerY() - lineHeight * lines.length / 2 - fm.ascent;
        for (String line : lines) {
            // Each line is centred on its own width.
            canvas.drawText(line, bounds.centerX() - textPaint.measureText(line) / 2, y, textPaint);
            y += lineHeight;
        }
    }
}
