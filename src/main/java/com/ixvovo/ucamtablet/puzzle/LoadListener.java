/*
 * Callbacks from LoadBitmapTask: onViewsReady after loading completes, onLoadCancelled after the
 * task is cancelled.
 */
package com.ixvovo.ucamtablet.puzzle;

public interface LoadListener {
    void onLoadCancelled();

    void onViewsReady();
}
