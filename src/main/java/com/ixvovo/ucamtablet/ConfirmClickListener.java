/*
 * Handles the confirm button of a MySeekBarPreference dialog: it saves the seek bar position as
 * the preference value and summary, reports that value to the listener, then closes the dialog.
 */
package com.ixvovo.ucamtablet;

import android.app.Dialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final MySeekBarPreference preference;

    ConfirmClickListener(MySeekBarPreference myseekbarpreference) {
        preference = myseekbarpreference;
    }

    public void onClick(View view) {
        String s = preference.progressToValue(preference.seekBar.getProgress());
        preference.setValue(s);
        preference.setSummary(s);
        // The progress is converted to a string again and parsed as a float for the listener,
        // after the value has already been saved.
        preference.listener.onScaleEnded(Float.parseFloat(preference.progressToValue(preference.seekBar.getProgress())));
        Dialog dialog = preference.getDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
