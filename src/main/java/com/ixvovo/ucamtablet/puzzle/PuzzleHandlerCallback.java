/*
 * Handles activity messages; message 1 reloads the puzzle, selects layout 0 in the gallery and
 * ends image picking.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.os.Handler;
import android.os.Message;

class PuzzleHandlerCallback implements Handler.Callback {
    final PuzzleActivity activity;

    PuzzleHandlerCallback(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.reloadPuzzle();
                activity.mSelectedLayout = 0;
                activity.mLayoutGallery.select(activity.mSelectedLayout, null, true);
                activity.mPickingImages = false;
                break;
        }
        // Any further queued messages with the same code are dropped, so repeated posts collapse
        // into one run.
        activity.mHandler.removeMessages(msg.what);
        return true;
    }
}
