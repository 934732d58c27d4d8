/*
 * Encodes the edited frames into a GIF, stores it in the media store and then posts message 14
 * carrying the action, so the edit handler can report or share the result. The play order decides
 * which frames are written and in what sequence, and the quality argument is passed as the delay.
 */
package com.ixvovo.ucamtablet.gif;

import android.os.Message;

import com.ixvovo.ucamtablet.tools.AsyncTaskHelper;

class SaveGifTask implements Runnable
{
    final GIFEditActivity activity;
    final String action;
    final String title;
    final int quality;
    final String filePath;
    final long fileId;
    final String description;
    final String fileName;

    SaveGifTask(GIFEditActivity activity, String action, String title, int quality, String filePath, long fileId, String description, String fileName)
    {
        this.activity = activity;
        this.action = action;
        this.title = title;
        this.quality = quality;
        this.filePath = filePath;
        this.fileId = fileId;
        this.description = description;
        this.fileName = fileName;
    }

    @Override
    public void run()
    {
        int i = 0;
        // Encode again only when there are unsaved edits or nothing has been saved yet for sharing
        if ((activity.controlsView.isEnabled()) || (("share_gif".equals(action)) && ((!activity.pendingSave) || (activity.savedUri == null))))
        {
            activity.overlayHandler = new GifEncoder();
            activity.overlayHandler.startFile(title);
            activity.overlayHandler.setDelay(quality);
            activity.overlayHandler.setRepeat(0);
            int[] order = activity.getPlayOrder();
            int j = order.length;
            // Frames are written in play order, so order {2, 0} writes frame 2 and then frame 0.
            // Null or recycled bitmaps are left out.
            for (; (i < j) && (AsyncTaskHelper.shouldContinue()); ++i)
            {
                if ((activity.editedFrames[order[i]] != null) && (!activity.editedFrames[order[i]].isRecycled()))
                    activity.overlayHandler.addFrame(activity.editedFrames[order[i]]);
            }
            activity.overlayHandler.finish();
            // pendingSave records whether the media store write succeeded, and the handler uses it
            // to pick the success or failure path.
            activity.pendingSave = activity.saveGifToMediaStore(activity.mContext.getContentResolver(), filePath, fileId, null, description, fileName);
        }
        // Message 14 is posted even when no encoding ran, so the handler still clears its saving
        // flag.
        Message message = new Message();
        message.what = 14;
        message.obj = action;
        activity.mHandler.sendMessage(message);
    }
}
