/*
 * Handles the cancel button of a MySeekBarPreference dialog: it notifies the preference's listener
 * if one is set, then closes the dialog.
 */
package com.ixvovo.ucamtablet;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final MySeekBarPreference preference;

    CancelClickListener(MySeekBarPreference myseekbarpreference) {
        preference = myseekbarpreference;
    }

    public void onClick(View view) {
        if (preference.listener != null) {
            preference.listener.onCancel();
        }
        // Dismissal is skipped when the dialog is absent or already hidden.
        Dialog dialog = preference.getDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
