/*
 * When the result popup closes for any reason, clears the activity's reference to it and restarts
 * the camera preview so scanning continues.
 */
package com.ixvovo.ucamtablet.quickshare;

import android.content.DialogInterface;

class PopupDismissListener implements DialogInterface.OnDismissListener {

    final CaptureActivity activity;
    
    PopupDismissListener(CaptureActivity ac) {
        activity = ac;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.resultPopup = null;
        activity.restartPreview();
    }

}
