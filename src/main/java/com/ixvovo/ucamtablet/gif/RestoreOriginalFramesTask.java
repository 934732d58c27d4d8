/*
 * Reverts all edits. The raw frame list is rebuilt by encoding each original bitmap to bytes, and
 * each edited slot is pointed back at its original. currentEffect is reset to -1 at the end.
 */
package com.ixvovo.ucamtablet.gif;

import com.ixvovo.ucamtablet.tools.AsyncTaskHelper;

class RestoreOriginalFramesTask implements Runnable
{
    final GIFEditActivity activity;

    RestoreOriginalFramesTask(GIFEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Clearing the list first means add(i, ...) appends the frames in order from an empty
        // list.
        activity.frameData.clear();
        for (int i = 0; ; i++)
        {
            if (i >= activity.editedFrames.length)
            {
                activity.currentEffect = -1;
                return;
            }
            byte[] frameBytes = AsyncTaskHelper.bitmapToBytes(activity.originalFrames[i]);
            activity.frameData.add(i, frameBytes);
            if (activity.editedFrames[i] != activity.originalFrames[i])
                activity.editedFrames[i] = activity.originalFrames[i];
        }
    }
}
