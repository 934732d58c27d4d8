/*
 * Keeps the latest fix from one provider in a single reused Location, together with a validity
 * flag. Each update copies into that object and marks it valid. A disabled provider, or an
 * out-of-service or temporarily-unavailable status, marks it invalid. getValidLocation returns the
 * stored object only while it is valid, and null otherwise.
 */
package com.ixvovo.ucamtablet;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

class LastKnownLocationListener implements LocationListener{
	boolean mValid;
	Location location;
	String provider;
	final Camera camera;
	public LastKnownLocationListener(Camera camera, String provider) {
		this.camera=camera;
		mValid = false;
		this.provider = provider;
		location = new Location(this.provider);
	}

	public Location getValidLocation() {
		return mValid ? location : null;
	}

	@Override
	public void onLocationChanged(Location newLocation) {
		// A fix at exactly 0,0 is dropped and leaves both the stored location and the flag
		// unchanged.
		if (newLocation.getLatitude() == 0.0f
				&& newLocation.getLongitude() == 0.0f) {
			// Hack to filter out 0.0,0.0 locations
			return;
		}
		// set copies into the same object, so callers already holding the returned Location see
		// later updates.
		location.set(newLocation);
		mValid = true;
	}

	@Override
	public void onProviderDisabled(String arg0) {
		mValid = false;
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int status, Bundle arg2) {
		switch (status) {
		case LocationProvider.OUT_OF_SERVICE:
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			mValid = false;
			break;
		}
	}
}
