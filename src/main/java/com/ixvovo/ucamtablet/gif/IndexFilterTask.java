/*
 * Applies a mode transform to the first frameCount edited frames, and each result replaces the
 * bitmap in the same slot. Null or recycled bitmaps are skipped, and the loop stops as soon as
 * shouldContinue() returns false.
 */
package com.ixvovo.ucamtablet.gif;

import com.ixvovo.ucamtablet.tools.AsyncTaskHelper;

class IndexFilterTask
    implements Runnable
{
    final GIFEditActivity activity;
    final int mode;

    IndexFilterTask(GIFEditActivity activity, int mode)
    {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run()
    {
        int i = 0;
        while ((i < activity.frameCount) && (AsyncTaskHelper.shouldContinue()))
        {
            if ((activity.editedFrames[i] != null) && (!activity.editedFrames[i].isRecycled()))
                activity.editedFrames[i] = AsyncTaskHelper.applyMode(activity.editedFrames[i], mode);
            ++i;
        }
    }
}
