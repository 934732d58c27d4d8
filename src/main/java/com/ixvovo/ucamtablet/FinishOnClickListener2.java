/*
 * Dialog button listener for LicenseChecker that finishes the owner's activity only when it was
 * built with finishOnDismiss false. When it is true, the click does nothing here.
 */
package com.ixvovo.ucamtablet;

import android.content.DialogInterface;

class FinishOnClickListener2 implements DialogInterface.OnClickListener {
	final LicenseChecker owner;
		 final boolean finishOnDismiss;
		 
	 FinishOnClickListener2( LicenseChecker myCheckChecker,boolean finishOnDismiss) {
		 this.owner=myCheckChecker;
		 this.finishOnDismiss=finishOnDismiss;
	 }
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (!finishOnDismiss) {
                owner.mActivity.finish();
            }
        }
 }
