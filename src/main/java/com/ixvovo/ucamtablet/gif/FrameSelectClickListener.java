/*
 * Toggles whether a tapped frame is part of the GIF being edited. frameOrder holds each frame's
 * own index when it is included and -1 when it is excluded, and selectedFrameCount counts the
 * included frames. The frame view's second child is an overlay that is shown on excluded frames.
 */
package com.ixvovo.ucamtablet.gif;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;
import com.ixvovo.ucamtablet.R;

class FrameSelectClickListener implements OnItemClickCallback
{
    final GIFEditActivity activity;

    FrameSelectClickListener(GIFEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        FrameLayout layout = (FrameLayout)view;
        if (activity.frameOrder[position] != -1)
        {
            // At least two frames must stay selected
            if (activity.selectedFrameCount <= 2)
            {
                Toast.makeText(activity.mContext, activity.getResources().getString(R.string.gif_compose_edit_tips), Toast.LENGTH_SHORT).show();
                return;
            }
            // Enabling the controls view marks the edits as unsaved, which makes the next
            // SaveGifTask run encode again.
            activity.controlsView.setEnabled(true);
            activity.frameOrder[position] = -1;
            layout.getChildAt(1).setVisibility(View.VISIBLE);
            activity.selectedFrameCount -= 1;
        }
        else
        {
            activity.controlsView.setEnabled(true);
            activity.selectedFrameCount += 1;
            activity.frameOrder[position] = position;
            layout.getChildAt(1).setVisibility(View.INVISIBLE);
        }
        // The player is started, given the new play order and stopped again, and the still preview
        // image is shown over it.
        activity.gifView.start();
        activity.gifView.setFrameIndexes(activity.getPlayOrder());
        activity.gifView.stop();
        activity.previewImage.setVisibility(View.VISIBLE);
    }
}
