/*
 * Shows a small preview of one balloon label. bind stores the label attributes, text and shape
 * number and asks for a redraw. Each onDraw builds a fresh ItemHost box and ShapeStyle, then lets
 * the shape class picked by the number draw into the view's canvas. Nothing is drawn until bind
 * has supplied attributes.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small preview of one balloon shape (0 ellipse, 1 star, 2 cloud, 3 rectangle, 4 rounded
 * rectangle) in the colours and font of the label attributes, with the text inside.
 */
public class BalloonView extends View {
    private ViewAttributes attributes;
    private String text;
    private int shapeType;

    public BalloonView(Context context) {
        super(context);
    }

    public BalloonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(ViewAttributes attributes, String text, int balloonStyle, int shapeType) {
        this.attributes = attributes;
        this.text = text;
        this.shapeType = shapeType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Below 16 px in either direction the inset box would be tiny or empty, so nothing is
        // drawn.
        if (attributes == null || getWidth() < 16 || getHeight() < 16) {
            return;
        }
        ItemHost host = new ItemHost(getContext());
        Matrix m = new Matrix();
        m.setTranslate(4, 4);
        // The box is inset 4 px on each side and uses three quarters of the remaining height; a
        // 200 by 120 view gives a box of 192 by 84 placed at (4, 4).
        host.setBox(m, getWidth() - 8, (getHeight() - 8) * 3 / 4);
        host.prepareShapeBox();
        ShapeStyle style = new ShapeStyle(getContext(), host, attributes, text, attributes.getFontSize());
        BaseShape shape;
        // Any number outside 1..4, including 0 and negative values, falls through to the ellipse.
        switch (shapeType) {
            case 1:
                shape = new StarShape(style, getContext());
                break;
            case 2:
                shape = new ShutterListener(style, getContext());
                break;
            case 3:
                shape = new RectShape(style, getContext());
                break;
            case 4:
                shape = new RoundRectShape(style, getContext());
                break;
            default:
                shape = new OvalTool(style, getContext());
        }
        shape.draw(canvas, m, host);
    }
}
