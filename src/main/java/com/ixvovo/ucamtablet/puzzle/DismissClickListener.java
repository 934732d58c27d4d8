/*
 * Closes a dialog and clears mFinishAfterSave, so a later successful SaveBitmapTask leaves the
 * activity open instead of finishing it.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final PuzzleActivity activity;

    DismissClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.mFinishAfterSave = false;
    }
}
