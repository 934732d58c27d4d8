/*
 * Keeps the screen positions of a label's handles in step with one matrix. The points are stored
 * once in box units in base, and place() maps them through the matrix into the public Vertex
 * fields, which callers read for drawing and hit tests. setBox must come before prepareShapeBox,
 * because the tail is worked out from the box size; after that, each move only replaces the
 * matrix. Hit tests go the other way, through the inverted matrix into box units.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.graphics.Matrix;

/**
 * The points of a label on the canvas: the four corners of its box, the tail of a balloon
 * (start, tip, end), the rotate handle and the end of the fill gradient. They are kept for the
 * untransformed box (0, 0, w, h) and placed on screen through the box matrix.
 */
public class ItemHost {
    public Vertex topLeft = new Vertex(this), topRight = new Vertex(this), bottomRight = new Vertex(this),
            bottomLeft = new Vertex(this), rotateHandlePoint = new Vertex(this), gradientEnd = new Vertex(this),
            tailStart = new Vertex(this), tailTip = new Vertex(this), tailEnd = new Vertex(this);
    /**
     * This order fixes the slots in base: corners at 0 to 7, tail start, tip and end at 8 to 13,
     * the rotate handle at 14 and 15, and the gradient end at 16 and 17.
     */
    private final Vertex[] points = { topLeft, topRight, bottomRight, bottomLeft, tailStart, tailTip, tailEnd,
            rotateHandlePoint, gradientEnd };
    /** The same points before the box matrix, in the order of points. */
    private final float[] base = new float[points.length * 2];
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private int width, height;
    /**
     * A shared scratch point for the inverse mappings, so calls must not overlap.
     */
    private final float[] tmp = new float[2];

    public ItemHost(Context context) {
    }

    public float getCenterX() {
        // The mean of the four placed corners, which stays the box centre even after rotation.
        return (topLeft.x + bottomRight.x + topRight.x + bottomLeft.x) / 4;
    }

    public float getCenterY() {
        return (topLeft.y + bottomRight.y + topRight.y + bottomLeft.y) / 4;
    }

    public void reset() {
        matrix.reset();
        width = height = 0;
        // All points collapse onto the origin, and a width and height of 0 make contains true only
        // there.
        java.util.Arrays.fill(base, 0);
        place();
    }

    /** The box (0, 0, w, h) placed by m. */
    public void setBox(Matrix m, int w, int h) {
        width = w;
        height = h;
        float[] corners = { 0, 0, w, 0, w, h, 0, h };
        // The tail and rotate-handle slots keep their old values; only the corners and the
        // gradient end follow the new size.
        System.arraycopy(corners, 0, base, 0, 8);
        base[16] = w;
        base[17] = h;
        matrix.set(m);
        place();
    }

    /** A new balloon: the tail under the box's bottom edge, the rotate handle on its tip. */
    public void prepareShapeBox() {
        // With a 100 by 50 box the tail start is (30, 45), the tip (20, 65) and the end (45, 45),
        // so the tip sits 15 below the bottom edge.
        float[] tail = { width * 0.3f, height * 0.9f, width * 0.2f, height * 1.3f, width * 0.45f, height * 0.9f };
        System.arraycopy(tail, 0, base, 8, 6);
        base[14] = base[10];
        base[15] = base[11];
        place();
    }

    /**
     * Places the points through m after a drag (mode 0), move (1), rotate (2) or rotate-scale (3);
     * the other arguments are what the canvas changed, already part of m.
     */
    public void applyTransform(Matrix m, int mode, float a, float b, float cx, float cy) {
        matrix.set(m);
        place();
    }

    /** Rotate mode (2): the tail tip follows the finger; when dragging, the tail moves with the box. */
    public void dragPoint(float x, float y, int mode) {
        if (mode == 2) {
            matrix.invert(inverse);
            tmp[0] = x;
            tmp[1] = y;
            inverse.mapPoints(tmp);
            // The finger is mapped back into box units, so the tip keeps its place on the box when
            // the box later moves, turns or scales.
            base[10] = base[14] = tmp[0];
            base[11] = base[15] = tmp[1];
            place();
        }
    }

    public boolean contains(float x, float y) {
        matrix.invert(inverse);
        tmp[0] = x;
        tmp[1] = y;
        inverse.mapPoints(tmp);
        // Points on the edges count as inside.
        return tmp[0] >= 0 && tmp[0] <= width && tmp[1] >= 0 && tmp[1] <= height;
    }

    /** Within 20 px outside the box's edges. */
    public boolean isOnBorder(float x, float y) {
        matrix.invert(inverse);
        tmp[0] = x;
        tmp[1] = y;
        inverse.mapPoints(tmp);
        // Converts 20 screen pixels into box units: at a box scale of 2 the margin is 10 units.
        // The 0.01 floor stops a box scaled to nothing from dividing by zero.
        float margin = 20f / Math.max(matrix.mapRadius(1f), 0.01f);
        return !contains(x, y) && tmp[0] >= -margin && tmp[0] <= width + margin && tmp[1] >= -margin
                && tmp[1] <= height + margin;
    }

    private void place() {
        // Mapping a copy keeps base in box units, so the points can be placed again under any
        // later matrix.
        float[] mapped = base.clone();
        matrix.mapPoints(mapped);
        for (int i = 0; i < points.length; i++) {
            points[i].x = mapped[2 * i];
            points[i].y = mapped[2 * i + 1];
        }
    }
}
