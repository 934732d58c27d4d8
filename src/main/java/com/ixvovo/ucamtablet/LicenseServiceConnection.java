/*
 * Connects LicenseChecker to the licensing service. On connect, it stores the interface obtained
 * from the binder in owner.licensingService. On disconnect, it sets that field to null, so users
 * of the field must handle null after a disconnect.
 */
package com.ixvovo.ucamtablet;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.meizu.mstore.license.ILicensingService;

class LicenseServiceConnection implements ServiceConnection {
	final LicenseChecker owner;
	
	LicenseServiceConnection(LicenseChecker licenseFragment)
	{
		this.owner=licenseFragment;
	}
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            owner.licensingService = ILicensingService.Stub.b(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        	owner.licensingService = null;
        }
 }
