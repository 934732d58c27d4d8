/*
 * Dialog click handler with an empty onClick, used where a button press needs no action from the
 * activity.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.DialogInterface;

class  NoOpDialogListener implements android.content.DialogInterface.OnClickListener {
        final ImageEditControlActivity activity;

        NoOpDialogListener(ImageEditControlActivity imageEditControlActivity) {
            activity = imageEditControlActivity;
        }

        public void onClick(DialogInterface dialoginterface, int i) {
        }
    };
