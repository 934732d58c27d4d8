/*
 * Steps the GIF player back to the previous path, stopping playback and recycling the current
 * frames before loading; the activity closes if the load fails.
 */
package com.ixvovo.ucamtablet.gif;

import android.view.View;

import com.ixvovo.ucamtablet.R;

class PreviousClickListener implements android.view.View.OnClickListener {
    final GifPlayActivity activity;

    PreviousClickListener(GifPlayActivity playActivity) {
        activity = playActivity;
    }

    @Override
    public void onClick(View view) {
        // At index 0 the index is left unchanged and a toast says this is the first GIF.
        if(activity.index > 0) {
            activity.index--;
            if(activity.gifDecoder != null) {
                if(activity.gifView.isPlaying())
                    activity.gifView.stop();
                activity.gifDecoder.recycleFrames();
            }
            if(activity.loadGif(activity.paths[activity.index])) {
                activity.startPlayback();
            } else {
                activity.finish();
            }
        } else {
            activity.showToast(activity.getResources().getString(R.string.gif_play_first_gif_tips));
        }
    }
}
