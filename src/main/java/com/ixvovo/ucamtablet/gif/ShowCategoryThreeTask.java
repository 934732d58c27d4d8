/*
 * Switches the editor to tab 3 unless it is already there, loading the play-mode tab and
 * installing its adapter with the choice-style selector.
 */
package com.ixvovo.ucamtablet.gif;

import android.widget.ListAdapter;
import com.ixvovo.ucamtablet.R;

class ShowCategoryThreeTask
    implements Runnable
{
    final GIFEditActivity activity;

    ShowCategoryThreeTask(GIFEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (activity.currentTab != 3)
        {
            activity.currentTab = 3;
            activity.loadPlayModeTab();
            activity.effectGrid.setSelector(R.drawable.gif_grid_selector_choice);
            activity.effectGrid.setAdapter((ListAdapter)activity.tabAdapters.get(activity.playModeTab.getId()));
        }
    }
}
