/*
 * Builds the cloud outline from the shape's top-left and bottom-right points and gives the inner
 * rectangle that its text goes in.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Cloud (thought balloon) shape, bubble type 2: three overlapping ovals built at the origin, drawn
 * with the tail triangle as OvalTool draws its oval.
 */
public class ShutterListener extends OvalTool {

    public ShutterListener(ShapeStyle config, Context context) {
        super(config, context);
    }

    @Override
    protected void buildShape() {
        shapePath = new Path();
        float width = shapePoints.bottomRight.x - shapePoints.topLeft.x;
        float height = shapePoints.bottomRight.y - shapePoints.topLeft.y;
        // For a 100 by 80 box the lower ovals are (0, 20, 60, 80) and (40, 20, 100, 80), and the
        // top oval is (20, 0, 80, 60). Only the size is used, so the path sits at the origin.
        shapePath.addOval(new RectF(0, height / 4, width * 0.6f, height), Path.Direction.CW);
        shapePath.addOval(new RectF(width * 0.4f, height / 4, width, height), Path.Direction.CW);
        shapePath.addOval(new RectF(width * 0.2f, 0, width * 0.8f, height * 0.75f), Path.Direction.CW);
    }

    /** The middle of the cloud. */
    @Override
    public RectF getBounds() {
        float x1 = shapePoints.topLeft.x, y1 = shapePoints.topLeft.y;
        float x2 = shapePoints.bottomRight.x, y2 = shapePoints.bottomRight.y;
        // For a box from (0, 0) to (100, 80) this gives (20, 24, 80, 68), inside the overlap of
        // the ovals. Unlike the path, this rectangle is at the box's own position.
        return new RectF(x1 + (x2 - x1) * 0.2f, y1 + (y2 - y1) * 0.3f, x2 - (x2 - x1) * 0.2f, y2 - (y2 - y1) * 0.15f);
    }
}
