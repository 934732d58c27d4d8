/*
 * Bridges LoadBitmapTask's outcome to PuzzleActivity: once the pieces are loaded it routes clicks
 * on six toolbar buttons to the activity, and if loading is cancelled it closes the activity.
 */
package com.ixvovo.ucamtablet.puzzle;

import com.ixvovo.ucamtablet.R;

class ActivityLoadListener implements LoadListener {
    final PuzzleActivity activity;

    ActivityLoadListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewsReady() {
        // Buttons are wired only here, so the activity receives none of these clicks before
        // loading has finished.
        activity.findViewById(R.id.btn_share).setOnClickListener(activity);
        activity.findViewById(R.id.btn_select).setOnClickListener(activity);
        activity.findViewById(R.id.btn_save).setOnClickListener(activity);
        activity.findViewById(R.id.btn_shuffle).setOnClickListener(activity);
        activity.findViewById(R.id.btn_reset).setOnClickListener(activity);
        activity.findViewById(R.id.btn_apply).setOnClickListener(activity);
    }

    @Override
    public void onLoadCancelled() {
        activity.finish();
    }
}
