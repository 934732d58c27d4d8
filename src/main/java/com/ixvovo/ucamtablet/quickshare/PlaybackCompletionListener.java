/*
 * Rewinds the beep player to the start whenever playback completes, so the same prepared player
 * can be started again.
 */
package com.ixvovo.ucamtablet.quickshare;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final CaptureActivity activity;
    
    PlaybackCompletionListener(CaptureActivity ac) {
        activity = ac;
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
    }

}
