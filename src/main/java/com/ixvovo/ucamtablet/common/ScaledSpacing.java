/*
 * Converts the grid cell width, height, spacing and margin from density-independent units to
 * pixels once, when the object is built.
 */
package com.ixvovo.ucamtablet.common;

import android.util.DisplayMetrics;

public class ScaledSpacing {
    int cellWidth;
    int spacing;
    int margin;
    int cellHeight;

    public ScaledSpacing(int cellWidth, int cellHeight, int spacing, int margin,
                        DisplayMetrics metrics) {
        this.cellWidth = toPixels(cellWidth, metrics);
        this.cellHeight = toPixels(cellHeight, metrics);
        this.spacing = toPixels(spacing, metrics);
        this.margin = toPixels(margin, metrics);
    }

    private static int toPixels(int value, DisplayMetrics metrics) {
        float floatPixels = value * metrics.density;
        // The cast truncates toward zero, so 45 at density 1.5 gives 67.5, which becomes 67.
        return (int) floatPixels;
    }
}
