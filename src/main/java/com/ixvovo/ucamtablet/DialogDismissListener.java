/*
 * Dialog button handler that clears the camera's telephoneDialog reference whichever button was
 * clicked.
 */
package com.ixvovo.ucamtablet;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final Camera camera;
    
    DialogDismissListener(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        camera.telephoneDialog = null;
    }

}
