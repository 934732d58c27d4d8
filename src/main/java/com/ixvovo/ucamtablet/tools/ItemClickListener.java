/*
 * Calls handlePostFunEffect on the image edit activity when a list item is clicked, but only when
 * the position differs from the stored selection.
 */
package com.ixvovo.ucamtablet.tools;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ImageEditControlActivity activity;

    ItemClickListener(ImageEditControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        boolean mSel = false;
        // Clicking the already selected position does nothing, so handlePostFunEffect is not
        // called twice for one position.
        if (this.activity.selectedPosition != position) {
            mSel = true;
            this.activity.selectedPosition = position;
        }

        if (mSel) {
            this.activity.handlePostFunEffect(position);
        }

    }
}
