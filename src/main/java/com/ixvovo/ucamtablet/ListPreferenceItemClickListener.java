/*
 * Records the tapped position in preference.clickedIndex, then dismisses the preference's dialog
 * only if it exists and is showing.
 */
package com.ixvovo.ucamtablet;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class ListPreferenceItemClickListener implements AdapterView.OnItemClickListener {

    final MyListPreference preference;

    ListPreferenceItemClickListener(MyListPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        preference.clickedIndex = i;

        Dialog dialog = preference.getDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
