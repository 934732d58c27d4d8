/*
 * Switches the editor to tab 1 unless it is already there. The chosen effect is cleared, the
 * frames are encoded back to bytes, and the effect tab's adapter is installed with the standard
 * grid selector.
 */
package com.ixvovo.ucamtablet.gif;

import android.widget.ListAdapter;
import com.ixvovo.ucamtablet.R;

class ShowCategoryOneTask
    implements Runnable
{
    final GIFEditActivity activity;

    ShowCategoryOneTask(GIFEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (activity.currentTab != 1)
        {
            activity.currentEffect = -1;
            activity.encodeFramesToBytes();
            activity.currentTab = 1;
            activity.loadEffectTab();
            activity.effectGrid.setSelector(R.drawable.gif_grid_selector);
            activity.effectGrid.setAdapter((ListAdapter)activity.tabAdapters.get(activity.effectTab.getId()));
        }
    }
}
