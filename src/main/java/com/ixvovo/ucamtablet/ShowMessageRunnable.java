/*
 * Runnable that holds the arguments for LicenseChecker.showDialog so the call can run later,
 * passing closable, finishOnDismiss and message through unchanged.
 */
package com.ixvovo.ucamtablet;

class ShowMessageRunnable implements Runnable{
	
	final LicenseChecker owner;
	 final boolean closable;
	 final boolean finishOnDismiss;
	 final String message;
	 
	 ShowMessageRunnable(LicenseChecker licenseFragment, boolean canclable, boolean finishAfterDismiss, String msg ) {
		 this.owner=licenseFragment;
		 this.closable=canclable;
		 this.finishOnDismiss=finishAfterDismiss;
		 this.message=msg;
	 }
        @Override
        public void run() {
            owner.showDialog(closable, finishOnDismiss, message);
        }
 }
