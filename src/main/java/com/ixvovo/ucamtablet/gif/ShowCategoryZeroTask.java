/*
 * Switches the editor to tab 0 unless it is already there, loading the transform tab and
 * installing its adapter with the standard grid selector. currentEffect is left unchanged.
 */
package com.ixvovo.ucamtablet.gif;

import android.widget.ListAdapter;
import com.ixvovo.ucamtablet.R;

class ShowCategoryZeroTask
    implements Runnable
{
    final GIFEditActivity activity;

    ShowCategoryZeroTask(GIFEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (activity.currentTab != 0)
        {
            activity.currentTab = 0;
            activity.loadTransformTab();
            activity.effectGrid.setSelector(R.drawable.gif_grid_selector);
            activity.effectGrid.setAdapter((ListAdapter)activity.tabAdapters.get(activity.transformTab.getId()));
        }
    }
}
