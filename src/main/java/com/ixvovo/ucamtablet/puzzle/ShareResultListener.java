/*
 * Shares a saved image by passing its Uri to AsyncTaskHelper.share with the activity as context.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.net.Uri;

import com.ixvovo.ucamtablet.tools.AsyncTaskHelper;

class ShareResultListener implements UriListener {
    final PuzzleActivity activity;

    ShareResultListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUriSelected(Uri uri) {
        AsyncTaskHelper.share(this.activity, uri);
    }
}
