/*
 * Confirms deleting the latest captured frame by clearing its bitmap slot and lowering
 * pictureCount, so the next capture reuses that slot.
 */
package com.ixvovo.ucamtablet.gif;

import android.content.DialogInterface;

class DeleteOkListener implements DialogInterface.OnClickListener {

    final GIFMode mode;

    DeleteOkListener(GIFMode ui) {
        mode = ui;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mode.capturedBitmaps[mode.pictureCount - 1] = null;
        mode.pictureCount--;
    }
}
