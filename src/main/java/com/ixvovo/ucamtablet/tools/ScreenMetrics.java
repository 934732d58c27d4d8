/*
 * Gives one shared source for screen width, display density and a rough memory check.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen width and density, which scale label text and shapes.
 */
public class ScreenMetrics {
    private static ScreenMetrics instance;
    /**
     * Taken from Resources.getSystem(), which needs no Context.
     */
    private final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    public static synchronized ScreenMetrics getInstance() {
        // Created on first use; the lock makes concurrent first calls share one instance.
        if (instance == null) {
            instance = new ScreenMetrics();
        }
        return instance;
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    /** Display density: label sizes are given for a density of 1. */
    public float getScaleFactor() {
        return metrics.density;
    }

    /**
     * How much memory is left to free: the label retry loop goes on while this is 2 or more, so it
     * runs the garbage collector and reports 2 only while that freed something.
     */
    public int getMemoryLevel() {
        Runtime rt = Runtime.getRuntime();
        long before = rt.freeMemory();
        System.gc();
        // Only 2 or 0 is ever returned, and System.gc is only a request, so no gain in free memory
        // also gives 0.
        return rt.freeMemory() > before ? 2 : 0;
    }
}
