/*
 * A single method, so each queued request can carry its own receiver.
 */
package com.ixvovo.ucamtablet.gallery;

import android.graphics.Bitmap;

/**
 * Receives a thumbnail that a SelectionSet request has loaded.
 */
public interface BitmapLoadCallback {

    void onBitmapLoaded(Bitmap bitmap);
}
