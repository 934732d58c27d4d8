/*
 * Dialog button listener for LicenseChecker. With positiveAction set, it reruns the license check
 * on a background thread. Otherwise it opens the store page from AppStoreUri and finishes the
 * activity.
 */
package com.ixvovo.ucamtablet;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixvovo.ucamtablet.vendor.AppStoreUri;

class DialogActionListener implements DialogInterface.OnClickListener {
	
	 final LicenseChecker owner;
	 final boolean positiveAction;
	 
	 DialogActionListener(LicenseChecker licenseFragment, boolean retry) {
		 this.owner=licenseFragment;
			this.positiveAction=retry;
	 }
	 @Override
     public void onClick(DialogInterface dialogInterface, int i) {
            if (positiveAction) {
                // A new thread is started on each click, so repeated taps can run several checks
                // at the same time.
                new Thread() { @Override public void run() { owner.doCheck(); } }.start();
            } else {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, AppStoreUri.getMeizuStoreUri());
                owner.mActivity.startActivity(marketIntent);
                owner.mActivity.finish();
            }
        }
 }
