/*
 * Handles buttons in the guide preference dialog. The set button re-enables hints and finishes the
 * host when the context is an Activity. Every click, including the set button, then dismisses the
 * dialog if it is still showing.
 */
package com.ixvovo.ucamtablet;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ixvovo.ucamtablet.hint.HintLayer;

class OperaGuideClickListener implements View.OnClickListener {
    final MyShowOperaGuidPreference preference;

    OperaGuideClickListener(MyShowOperaGuidPreference myShowOperaGuidPreference) {
        this.preference = myShowOperaGuidPreference;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_set) {
            HintLayer.enableHints(this.preference.mContext);
            if (this.preference.mContext instanceof Activity) {
                ((Activity) this.preference.mContext).finish();
            }
        }
        // Runs after any button, so clicks other than set only close the dialog.
        Dialog dialog = this.preference.getDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
