/*
 * Toggles GIF playback. The current play order is always handed to the player first; then it
 * either starts and hides the still preview, or shows the preview and stops.
 */
package com.ixvovo.ucamtablet.gif;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener
{
    final GIFEditActivity activity;

    PlayPauseClickListener(GIFEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.gifView.setFrameIndexes(activity.getPlayOrder());
        if (!activity.gifView.isPlaying())
        {
            activity.gifView.start();
            activity.previewImage.setVisibility(View.INVISIBLE);
        }
        else
        {
            activity.previewImage.setVisibility(View.VISIBLE);
            activity.gifView.stop();
        }
    }
}
