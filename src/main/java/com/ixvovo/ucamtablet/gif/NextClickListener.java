/*
 * Advances the GIF player to the next path. It stops playback and frees the current decoder's
 * frames, then loads the next file and plays it, closing the activity if loading fails.
 */
package com.ixvovo.ucamtablet.gif;

import android.view.View;

import com.ixvovo.ucamtablet.R;

class NextClickListener implements android.view.View.OnClickListener
{
    final GifPlayActivity activity;

    NextClickListener(GifPlayActivity playActivity)
    {
        activity = playActivity;
    }

    @Override
    public void onClick(View view)
    {
        // At the last path the index stays put and only a toast is shown.
        if(activity.index < activity.pathCount - 1)
        {
            activity.index++;
            if(activity.gifDecoder != null)
            {
                if(activity.gifView.isPlaying())
                    activity.gifView.stop();
                activity.gifDecoder.recycleFrames();
            }
            if(activity.loadGif(activity.paths[activity.index]))
                activity.startPlayback();
            else
                activity.finish();
        } else
        {
            activity.showToast(activity.getResources().getString(R.string.gif_play_last_gif_tips));
        }
    }
}
