/*
 * Dialog click handler that stores two ints at construction and passes them to applyParams on
 * click, ignoring the button index the dialog reports.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.DialogInterface;

class  ParamDialogListener implements android.content.DialogInterface.OnClickListener {
        final ImageEditControlActivity activity;
        final int firstArg;
        final int secondArg;

        ParamDialogListener(ImageEditControlActivity imageEditControlActivity, int i, int j) {
            activity = imageEditControlActivity;
            firstArg = i;
            secondArg = j;
        }

        public void onClick(DialogInterface dialoginterface, int i) {
            activity.applyParams(firstArg, secondArg);
        }
    };
