/*
 * Turns the text in the shape attributes into a glyph outline Path in init and draws it with a
 * stroke and then a fill, the fill optionally a two-color linear gradient. init reads the colors,
 * font, stroke width and text from the attributes, shortens text wider than the screen minus 30
 * pixels, pads the bounds by 2 pixels and moves the path so the padded box starts at the origin.
 * draw maps that cached path through the given matrix on each call. drawFill, drawStroke and both
 * build methods are empty, getBounds returns null, and getTextBounds returns the padded text
 * bounds.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.FillType;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import com.ixvovo.ucamtablet.download.center.FontLoader;

public class TextShape extends BaseShape {
    private Path textPath;
    private Paint strokePaint;
    private Paint fillPaint2;
    private RectF textBounds;
    private int startColor2;
    private int endColor;

    public TextShape(Context context, ViewAttributes attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        this.textPath = new Path();
        // Paint flag 1 is anti-aliasing.
        this.fillPaint2 = new Paint(1);
        this.fillPaint2.setStyle(Style.FILL);
        this.fillPaint2.setTextAlign(Align.CENTER);
        // Text size is 42 scaled by the screen factor, so a factor of 2 gives 84.
        float size = ScreenMetrics.getInstance().getScaleFactor();
        float textSize = size * 42.0F;
        this.fillPaint2.setTextSize(textSize);
        this.strokePaint = new Paint(1);
        this.strokePaint.setStyle(Style.STROKE);
        this.strokePaint.setStrokeJoin(Join.ROUND);
        this.strokePaint.setTextAlign(Align.CENTER);
        String startcolorText = this.shapeAttributes.getStartColor();
        // A color is parsed only when it starts with '#'; otherwise startColor2 keeps its prior
        // value, 0 on first use, which is fully transparent.
        if (startcolorText != null) {
            if (startcolorText.startsWith("#")) {
                this.startColor2 = Color.parseColor(startcolorText);
            }
        }

        this.fillPaint2.setColor(this.startColor2);
        String fontName = this.shapeAttributes.getFontName();
        Typeface font = FontLoader.getTypeface(this.mContext, fontName);
        this.fillPaint2.setTypeface(font);
        String strokecolorText = this.shapeAttributes.getStrokeColor();
        // A missing or non-'#' stroke color leaves the stroke at 0, which is transparent.
        int strokeColor = 0;
        if (strokecolorText != null) {
            if (strokecolorText.startsWith("#")) {
                strokeColor = Color.parseColor(strokecolorText);
            }
        }

        this.strokePaint.setColor(strokeColor);
        int strokeWidth = this.shapeAttributes.getStrokeWidth();
        this.strokePaint.setStrokeWidth((float) strokeWidth);
        String endcolorText = this.shapeAttributes.getEndColor();
        if (endcolorText != null) {
            if (endcolorText.startsWith("#")) {
                // An end color left at 0 means applyGradient draws without a gradient.
                this.endColor = Color.parseColor(endcolorText);
            }
        }

        this.textPath.setFillType(FillType.WINDING);
        String text = this.shapeAttributes.getText();
        // Text must not be null, since length() is called on it.
        int length = text.length();
        // Centered alignment with the baseline at y=0 places the outline around the origin, so its
        // bounds can start at negative x and y.
        this.fillPaint2.getTextPath(text, 0, length, 0.0F, 0.0F, this.textPath);
        this.textBounds = new RectF();
        this.textPath.computeBounds(this.textBounds, true);
        int width = ScreenMetrics.getInstance().getScreenWidth() - 30;
        // The check uses the outline's width, while the cut below sums measureText advances.
        if (this.textBounds.width() > (float) width) {
            // cut the text down to the characters that fit the screen width
            float len = 0.0F;
            StringBuilder sb = new StringBuilder();
            int i = 0;

            // Characters are added one at a time until the summed width reaches the limit, so the
            // kept text can end up to one character over it; with a 100-pixel limit and 30-pixel
            // characters it keeps four characters, 120 pixels.
            for (String c = null; len < (float) width && i < length; ++i) {
                c = String.valueOf(text.charAt(i));
                sb.append(c);
                len += this.fillPaint2.measureText(c);
            }

            this.textPath.reset();
            String textNew = sb.toString();
            // The shortened text is written back into the attributes, so later reads return the
            // cut text.
            this.shapeAttributes.setText(textNew);
            int lengthNew = textNew.length();
            this.fillPaint2.getTextPath(textNew, 0, lengthNew, 0.0F, 0.0F, this.textPath);
            this.textPath.computeBounds(this.textBounds, true);
        }

        // A negative inset grows the bounds by 2 pixels on each side.
        this.textBounds.inset(-2.0F, -2.0F);
        float dx = -this.textBounds.left;
        float dy = -this.textBounds.top;
        // Shifting by the negated left and top moves the padded box to start at (0,0); textBounds
        // itself keeps its unshifted coordinates.
        this.textPath.offset(dx, dy);
    }

    @Override
    protected void buildShape() {
    }

    @Override
    protected void buildOutline() {
    }

    private void applyGradient(ItemHost sp) {
        LinearGradient Lgradient;
        // With an end color, the gradient runs from sp.topLeft to sp.gradientEnd and holds its
        // edge colors beyond them; otherwise the shader is cleared so the plain startColor2 fill
        // is used.
        if (this.endColor != 0) {
            int[] color = new int[]{this.startColor2, this.endColor};
            Lgradient = new LinearGradient(sp.topLeft.x, sp.topLeft.y, sp.gradientEnd.x, sp.gradientEnd.y, color, (float[]) null, TileMode.CLAMP);
            this.fillPaint2.setShader(Lgradient);
        } else {
            this.fillPaint2.setShader((Shader) null);
        }

    }

    @Override
    public void drawFill(Canvas c, Matrix m, ItemHost sp) {
    }

    @Override
    public void drawStroke(Canvas c, Matrix m, ItemHost sp) {
    }

    public void draw(Canvas c, ItemHost sp, Matrix m) {
        Path path = new Path();
        // The transformed outline goes into a new path on each call, leaving the cached textPath
        // in its origin-based form.
        this.textPath.transform(m, path);
        this.applyGradient(sp);
        // The stroke is drawn first, so the fill covers the inner half of the stroke.
        c.drawPath(path, this.strokePaint);
        c.drawPath(path, this.fillPaint2);
    }

    @Override
    public RectF getBounds() {
        return null;
    }

    public RectF getTextBounds() {
        return this.textBounds;
    }
}
