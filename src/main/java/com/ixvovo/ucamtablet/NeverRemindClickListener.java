/*
 * On a dialog button press, runs BitmapRecycler.startShortcutCheck with the labels and values this
 * listener was built with. It then stores "0" under "never_remind" in the Camera's settings.
 */
package com.ixvovo.ucamtablet;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.ArrayList;

class NeverRemindClickListener implements DialogInterface.OnClickListener {
    final Camera camera;
    final String[] labels;
    final ArrayList values;

    NeverRemindClickListener(Camera camera, String[] labels, ArrayList values) {
        this.camera = camera;
        this.labels = labels;
        this.values = values;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BitmapRecycler.startShortcutCheck(camera, labels, values);
        SharedPreferences.Editor editor = camera.settings.edit();
        editor.putString("never_remind", "0");
        // commit writes the edit synchronously, so the stored "0" is in place before onClick
        // returns.
        editor.commit();
    }
}
