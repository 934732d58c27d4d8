/*
 * Dialog click handler that forwards every click to the activity's confirmEdit, ignoring the
 * dialog and the button index it receives.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.DialogInterface;

class  ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
        final ImageEditControlActivity activity;

        ConfirmClickListener(ImageEditControlActivity imageEditControlActivity) {
            activity = imageEditControlActivity;
        }

        public void onClick(DialogInterface dialoginterface, int i) {
            activity.confirmEdit();
        }
    };
