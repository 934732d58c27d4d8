/*
 * Handles the buttons of the reset-settings dialog. reset_yes wipes the stored preferences for
 * every mode and camera, clears orientation data, hints and the compatibility config, then
 * finishes the host activity. Any button dismisses the dialog if it is still showing.
 */
package com.ixvovo.ucamtablet;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ixvovo.ucamtablet.hint.HintLayer;
import com.ixvovo.ucamtablet.utils.CameraOrientationHelper;

class ResetSettingsClickListener implements android.view.View.OnClickListener {
    final com.ixvovo.ucamtablet.MyResetSettingPreference preference;

    ResetSettingsClickListener(MyResetSettingPreference mypreferencescreen1) {
        super();
        preference = mypreferencescreen1;
    }

    @Override
    public void onClick(View view) {
    	PreferenceStore preferences;
        if(view.getId() == R.id.reset_yes)
        {
        	int mCount = com.ixvovo.ucamtablet.Camera.modeCount;
            // Each mode id below Camera.modeCount uses its cached store, or a new one when none is
            // cached. Its editor is cleared and committed once per hardware camera, after
            // switching to that camera's local id.
            for(int camId = 0; camId < mCount; camId++)
            {
               preferences = PreferenceStore.getCached(camId);
               if(preferences == null)
                   preferences = new PreferenceStore(preference.mContext, camId);
               for(int j = 0; j < CameraHolder.getInstance().getNumberOfCameras(); j++)
               {
                   preferences.setLocalId(preference.mContext, j);
                   preferences.edit().clear().commit();
               }

            }

            CameraHolder.getInstance().clearOrientations();
	        CameraOrientationHelper.clearOrientationCache();
	        HintLayer.resetHints(preference.mContext);
	        // The compatibility config is replaced by a fresh default.
	        Compatible.getInstance().currentConfig = Compatible.getInstance().getDefaultConfig();
            // The host is finished only when the preference's context is an Activity.
            if(preference.mContext instanceof Activity)
                ((Activity)preference.mContext).finish();
        }
        // Runs for any clicked view, so buttons other than reset_yes only close the dialog.
        Dialog mDialog = preference.getDialog();
        if(mDialog != null && mDialog.isShowing())
        {
        	mDialog.dismiss();
        }

    }
}
