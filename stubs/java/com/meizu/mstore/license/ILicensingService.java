package com.meizu.mstore.license;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for the licensing service interface of the Meizu store's licensing SDK (not to be
 * had). Called members only. The service behind any binder refuses: no licence is ever granted.
 */
public interface ILicensingService {

    /** Checks the licence of the named package. */
    LicenseResult dz(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements ILicensingService {

        /** asInterface: no binder (no licensing app) gives no service. */
        public static ILicensingService b(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return new ILicensingService() {
                @Override
                public LicenseResult dz(String packageName) {
                    return new LicenseResult(LicenseResult.NOT_LICENSED);
                }
            };
        }
    }
}
