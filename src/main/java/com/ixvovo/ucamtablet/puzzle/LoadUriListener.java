/*
 * Passes the Uri of a completed save on to PuzzleActivity.onImageSaved.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.net.Uri;

class LoadUriListener implements UriListener {
    final PuzzleActivity activity;

    LoadUriListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUriSelected(Uri uri) {
        activity.onImageSaved(uri);
    }
}
