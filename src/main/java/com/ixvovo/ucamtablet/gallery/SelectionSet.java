/*
 * Each request carries a grid position, so dropped requests can be handed back as positions.
 */
package com.ixvovo.ucamtablet.gallery;

/**
 * Queue of pending thumbnail requests of the grid display.
 */
public interface SelectionSet {

    void requestBitmap(GalleryImage image, BitmapLoadCallback callback, int position);

    boolean cancel(GalleryImage image);

    /** Empties the queue and returns the positions of the requests it dropped. */
    int[] getPositions();
}
