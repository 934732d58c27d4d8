/*
 * Stores "1" under the never_remind key in the camera's settings when any dialog button is
 * clicked, committing the change synchronously.
 */
package com.ixvovo.ucamtablet;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class NeverRemindListener
  implements DialogInterface.OnClickListener {

    final Camera camera;

    NeverRemindListener(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor edit = camera.settings.edit();
        edit.putString("never_remind", "1");
        edit.commit();
    }
}
