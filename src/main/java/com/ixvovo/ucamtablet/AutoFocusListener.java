/*
 * On autofocus completion, stores the current time in holder.recordStartTime and the time since
 * holder.autoFocusStartTime in holder.previewStartTime, logs it, clears status flag 8 and sends
 * message 131 with arg1 1 if focus succeeded, else 0.
 */
package com.ixvovo.ucamtablet;

import android.util.Log;

final class AutoFocusListener implements android.hardware.Camera.AutoFocusCallback {

    final CameraHolder holder;

    AutoFocusListener(CameraHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAutoFocus(boolean focused, android.hardware.Camera camera) {
        holder.recordStartTime = System.currentTimeMillis();
        holder.previewStartTime = holder.recordStartTime - holder.autoFocusStartTime;
        Log.d("CameraHolder", "<PROFILE> mAutoFocusTime = " + holder.previewStartTime + "ms");
        holder.clearStatus(8);// 0x00000008
        holder.sendMessage(131, focused ? 1 : 0, 0, null);
    }
}
