/*
 * Dialog button handler that dismisses the dialog and then finishes PuzzleActivity, closing the
 * puzzle screen.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final PuzzleActivity activity;

    ExitClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
