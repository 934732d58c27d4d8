/*
 * Abstract base for a drawable shape that keeps its paints, geometry paths and a text renderer,
 * while subclasses supply the geometry, the stroke and fill drawing, and the text area. Three
 * constructors fill the shared fields from different sources: view attributes, a tool item (clip
 * path, text height, resource ids, bitmaps), or a style object. Only the first two call init(),
 * and only the style constructor creates the text renderer and calls buildPaths(). draw() prepares
 * the fill paint, draws stroke then fill, passes the subclass's text area to the renderer and
 * draws text only while visible.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

public abstract class BaseShape {

    protected Context mContext = null;
    protected ScreenMetrics helper = null;

    protected String text;
    protected Paint strokePaint = null;
    protected ViewAttributes shapeAttributes;
    protected Paint fillPaint = null;
    protected Paint textPaint = null;
    protected boolean visible = false;

    protected TextRenderer textRenderer;

    // 多边形形状点
    protected ItemHost shapePoints = null;

    // 图样数据
    protected Path shapePath = null;

    private Paint defaultPaint;

    // 多边形外形点
    protected Path outlinePath = null;

    protected float strokeWidth = 0;
    protected Path clipPath = null;
    protected int startColor = 0;
    protected int endColor = 0;
    protected int colorA = 0;
    protected int colorB = 0;
    protected int opacity = 0;

    protected Bitmap bitmapA;
    protected Bitmap bitmapB;
    protected Bitmap bitmapC;

    /**
     * Only the context and attributes are stored before init() runs; no paths are built and no
     * text renderer is created on this path.
     */
    public BaseShape(Context context, ViewAttributes attrs) {
        defaultPaint = new Paint();
        mContext = context;
        shapeAttributes = attrs;
        init();
    }

    public BaseShape(ToolItem toolItem, Context context) {
        defaultPaint = new Paint();
        mContext = context;
        clipPath = toolItem.getPath();
        strokeWidth = toolItem.getTextHeight();
        text = toolItem.getLabel();
        textPaint = toolItem.getPaint();
        colorA = toolItem.getIconResId();
        colorB = toolItem.getSecondaryResId();
        opacity = toolItem.getTertiaryResId();
        bitmapA = toolItem.getIconBitmap();
        bitmapB = toolItem.getSecondaryBitmap();
        bitmapC = toolItem.getTertiaryBitmap();
        init();
    }

    /**
     * The paints, text and shape points are read before buildPaths(), because subclass buildShape
     * and buildOutline read shapePoints.
     */
    public BaseShape(ShapeStyle config, Context context) {
        defaultPaint = new Paint();
        mContext = context;
        helper = ScreenMetrics.getInstance();
        strokePaint = config.getStrokePaint();
        fillPaint = config.getFillPaint();
        textPaint = config.getTextPaint();
        text = config.getText();
        shapePoints = config.getShape();
        startColor = config.getFillColor();
        endColor = config.getStrokeColor();
        textRenderer = new TextRenderer(text, textPaint);
        defaultPaint.setColor(Color.RED);
        buildPaths();
    }

    // 初始化参数
    protected abstract void init();

    /**
     * model the shape path.
     */
    protected abstract void buildShape();

    /**
     * build the outline path.
     */
    protected abstract void buildOutline();

    /**
     * 显示单个着色
     */
    public abstract void drawFill(Canvas canvas, Matrix transform, ItemHost handles);


    /**
     * 显示单个线
     */
    public abstract void drawStroke(Canvas canvas, Matrix transform, ItemHost handles);

    /**
     * get the area for the text, inset from the bounding box.
     */
    public abstract RectF getBounds();


    /**
     * With a non-zero end colour the fill becomes a two-stop linear gradient from handles.topLeft
     * to handles.gradientEnd, clamped past both ends; otherwise it is the plain start colour. For
     * example, start red and end blue give red at topLeft shading to blue at gradientEnd. The
     * transform argument is not read here, and fillPaint is only assigned by the style
     * constructor.
     */
    private void applyPaint(Matrix transform, ItemHost handles) {
        if (endColor != 0) {
            int[] color = new int[2];
            color[0] = startColor;
            color[1] = endColor;
            LinearGradient linearGradient = new LinearGradient(
                    handles.topLeft.x, handles.topLeft.y,
                    handles.gradientEnd.x, handles.gradientEnd.y,
                    color,
                    null, Shader.TileMode.CLAMP);
            fillPaint.setShader(linearGradient);
        } else {
            fillPaint.setColor(startColor);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 显示多边形和点
     */
    public void draw(Canvas canvas, Matrix transform, ItemHost handles) {
        // The paint is set first so drawFill, which copies fillPaint, sees the current gradient or
        // colour.
        applyPaint(transform, handles);

        // Stroke is drawn before fill, so the fill covers the inner half of each stroke line.
        drawStroke(canvas, transform, handles);
        drawFill(canvas, transform, handles);
        RectF textTemplate = getBounds(); // text area suggested by the shape
        // Bounds are fetched again on every draw, so the text follows any change in the shape
        // points.
        textRenderer.setBounds(textTemplate);

        // draw the text
        if (visible) {
            textRenderer.draw(canvas, transform, handles);
        }
    }

    /**
     * make the path and it's outline.
     */
    protected void buildPaths() {
        // Both steps read shapePoints, which must already be set.
        buildShape();
        buildOutline();
    }

    /**
     * Updates both the stored text and the renderer; textRenderer is only created by the style
     * constructor.
     */
    public void setText(String text) {
        this.text = text;
        textRenderer.setText(text);
    }


}
