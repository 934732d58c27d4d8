/*
 * Applies one native image effect to every frame of the GIF being edited. The effect id comes from
 * the current effect group at the chosen position. The native processor is set up with the group
 * size and category, and then each raw frame is fed in, processed and decoded back into the same
 * slot of the edited frames.
 */
package com.ixvovo.ucamtablet.gif;

import com.ixvovo.ucamtablet.ResourceTables;
import com.ixvovo.ucamtablet.jni.ImageProcessJni;
import com.ixvovo.ucamtablet.tools.AsyncTaskHelper;

class ApplyEffectTask implements Runnable
{
    final GIFEditActivity activity;
    final int position;

    ApplyEffectTask(GIFEditActivity activity, int position)
    {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run()
    {
        int[] modeGroups = ResourceTables.modeGroups[activity.currentEffect];
        int effect = modeGroups[position];
        int modeCount = ResourceTables.modeGroups[activity.currentEffect].length;
        activity.funEffectProcessor.setEffectCount(modeCount);
        ImageProcessJni.SetEffectCategory(activity.currentEffect);
        int len = activity.editedFrames.length;
        // If shouldContinue() returns false, the loop stops and the remaining frames keep their
        // previous bitmaps.
        for (int i = 0; (i < len) && (AsyncTaskHelper.shouldContinue()); ++i)
        {
            byte[] rawFrame = (byte[])activity.frameData.get(i);
            ImageProcessJni.SetEffectSrcBuffer(rawFrame, rawFrame.length, effect, null);
            byte[] processed = ImageProcessJni.ExecuteEffect();
            activity.editedFrames[i] = AsyncTaskHelper.decodeBitmap(processed);
        }
    }
}
