/*
 * Dialog key listener for LicenseChecker that finishes the owner's activity when Back is pressed.
 */
package com.ixvovo.ucamtablet;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final LicenseChecker owner;
	
		BackKeyListener(LicenseChecker licenseFragment)
		{
			this.owner=licenseFragment;
		}
		@Override
		public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                owner.mActivity.finish();
            }
            // Returning true for every key marks all key events as handled here, so the dialog's
            // own handling, including its cancel on Back, never runs.
            return true;
        }
 }
