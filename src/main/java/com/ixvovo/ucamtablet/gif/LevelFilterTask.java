/*
 * Applies a level adjustment to the first frameCount edited frames, and each result replaces the
 * bitmap in its slot. Null or recycled bitmaps are skipped, and the loop stops early when
 * shouldContinue() returns false.
 */
package com.ixvovo.ucamtablet.gif;

import com.ixvovo.ucamtablet.tools.AsyncTaskHelper;

class LevelFilterTask implements Runnable
{
    final GIFEditActivity activity;
    final int level;

    LevelFilterTask(GIFEditActivity activity, int level)
    {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public void run()
    {
        for (int i = 0; (i < activity.frameCount) && (AsyncTaskHelper.shouldContinue()); ++i)
        {
            if ((activity.editedFrames[i] != null) && (!activity.editedFrames[i].isRecycled()))
                activity.editedFrames[i] = AsyncTaskHelper.applyLevel(activity.editedFrames[i], level);
        }
    }
}
