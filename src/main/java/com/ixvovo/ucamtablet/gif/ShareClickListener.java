/*
 * Shares the GIF the player is currently showing, through AsyncTaskHelper.
 */
package com.ixvovo.ucamtablet.gif;

import android.content.ContentUris;
import android.provider.MediaStore;
import android.view.View;

import com.ixvovo.ucamtablet.tools.AsyncTaskHelper;

class ShareClickListener implements View.OnClickListener {
    final GifPlayActivity activity;

    ShareClickListener(GifPlayActivity playActivity) {
        activity = playActivity;
    }

    @Override
    public void onClick(View v) {
        // For files not opened from outside that have a known media id, this rebuilds the URI from
        // that id; for outside files or id -1, the existing activity.uri is shared.
        if (!activity.fromOutside && activity.idList.length > 0 && activity.idList[activity.index] != -1L) {
            activity.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, activity.idList[activity.index]);
        }
        AsyncTaskHelper.share(activity.mContext, activity.uri);
    }
}
