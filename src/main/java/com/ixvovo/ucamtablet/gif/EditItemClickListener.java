/*
 * Reacts to a tap on an item in the edit activity's list by making that item the current overlay,
 * enabling the controls view and applying that item's effect.
 */
package com.ixvovo.ucamtablet.gif;

import android.view.View;
import android.widget.AdapterView;

class EditItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final GIFEditActivity activity;
    
    EditItemClickListener(GIFEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        // Tapping the item that is already selected does nothing, so its effect is not applied a
        // second time.
        if (activity.overlayIndex != position) {
            activity.controlsView.setEnabled(true);
            activity.overlayIndex = position;
            activity.handlePostFunEffect(activity.overlayIndex);
        }
    }
}
