/*
 * Dialog click handler that runs the action registered under the confirm button id in the
 * activity's dialogActions map.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.DialogInterface;

import com.ixvovo.ucamtablet.R;

class  DialogRunnableListener implements android.content.DialogInterface.OnClickListener {

        final ImageEditControlActivity activity;

        DialogRunnableListener(ImageEditControlActivity imageEditControlActivity) {
            activity = imageEditControlActivity;
        }

        public void onClick(DialogInterface dialoginterface, int i) {
            Runnable runnable = activity.dialogActions.get(R.id.btn_confirm);
            // exitConfirmed is set only when an action exists, and before it runs, so it is
            // already true while the action executes.
            if(runnable != null) {
                activity.exitConfirmed = true;
                runnable.run();
            }
        }
    };
