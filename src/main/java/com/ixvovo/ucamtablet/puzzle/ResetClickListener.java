/*
 * Dialog button handler that dismisses the dialog and then calls resetPuzzle on the activity.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.content.DialogInterface;

class ResetClickListener implements DialogInterface.OnClickListener {
    final PuzzleActivity activity;

    ResetClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.resetPuzzle();
    }
}
