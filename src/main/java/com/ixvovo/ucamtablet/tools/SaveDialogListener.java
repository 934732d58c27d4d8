/*
 * Dialog click handler that marks the save as confirmed and then runs the confirm-button action,
 * if one is registered.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.DialogInterface;

import com.ixvovo.ucamtablet.R;

class  SaveDialogListener implements android.content.DialogInterface.OnClickListener {
        final ImageEditControlActivity activity;

        SaveDialogListener(ImageEditControlActivity imageEditControlActivity) {
            activity = imageEditControlActivity;
        }

        public void onClick(DialogInterface dialoginterface, int i) {
            // Unlike DialogRunnableListener, the flag is set even when no action is found.
            activity.saveConfirmed = true;
            Runnable runnable = activity.dialogActions.get(R.id.btn_confirm);
            if(runnable != null)
                runnable.run();
        }
    };
