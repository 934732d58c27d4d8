/*
 * Lets the grid ask whether drawing may happen now. It hands off both the per-cell overlay and the
 * painting of a loaded thumbnail into its row bitmap.
 */
package com.ixvovo.ucamtablet.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ixvovo.ucamtablet.gallery.GalleryImage;

/** Draws the cells of the grid display. */
interface ThumbnailState {
    boolean canDraw();

    /** Per-cell overlay after the rows are drawn. */
    void drawImage(Canvas canvas, GalleryImage image, int x, int y, int width, int height);

    /** A loaded thumbnail into its row bitmap. */
    void drawImage(Canvas canvas, GalleryImage image, Bitmap bitmap, int x, int y, int width, int height);
}
