/*
 * Runs a location lookup as a chain of messages: 1 tries the network provider, 2 switches to GPS,
 * and 3 ends the lookup, while 4 to 6 refresh or forward results to the service's callback. Each
 * provider step posts the next step 10 seconds later when that provider is enabled, or after 1 ms
 * when it is not. Positions found are stored in the service's lastLocation, latitude and longitude
 * fields, and message 4 is then sent to service.mHandler.
 */
package com.ixvovo.ucamtablet;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

class LocationHandler extends Handler {

	final LocationService service;

	LocationHandler(LocationService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			// Try the network provider first, then fall back to GPS
			int delay = 1;
			// The cached last-known fix is reported at once, and live updates then run until
			// message 2 removes them.
			if (service.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				Location location = service.locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (location != null) {
					service.lastLocation = location;
					service.latitude = String.valueOf(service.lastLocation.getLatitude());
					service.longitude = String.valueOf(service.lastLocation.getLongitude());
					service.mHandler.sendEmptyMessage(4);
				}

				service.locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 0, 0,
						service.locationListener);
				delay = 10 * 1000;
			}
			sendEmptyMessageDelayed(2, delay);
			break;
		}
		case 2: {
			int delay = 1;
			// Removes the network registration first, so it does not keep running alongside GPS.
			service.locationManager.removeUpdates(service.locationListener);
			if (!service.locationStopped
					&& service.locationManager
							.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				Location location = service.locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location != null) {
					service.lastLocation = location;
					service.latitude = String.valueOf(service.lastLocation.getLatitude());
					service.longitude = String.valueOf(service.lastLocation.getLongitude());
					service.mHandler.sendEmptyMessage(4);
				}

				service.locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 0, 0, service.locationListener);
				delay = 10 * 1000;
			}
			sendEmptyMessageDelayed(3, delay);
			break;
		}
		case 3: {
			// Timeout: stop listening and report when nothing was found
			if (service.locationManager != null) {
				service.locationManager.removeUpdates(service.locationListener);
			}
			// Status 2 is reported only when the lookup was not stopped and neither provider
			// produced a position.
			if (!service.locationStopped) {
				if (service.lastLocation == null && service.locationCallback != null) {
					service.locationCallback.onStatus(2);
				}
			}
			break;
		}
		case 4: {
			service.refreshLocation();
			break;
		}
		case 5: {
			if (service.locationCallback != null) {
				service.locationCallback.onLocation(service.callbackId, service.latitude, service.longitude);
			}
			break;
		}
		case 6: {
			if (service.locationCallback != null) {
				// Message 6 carries the status code in arg1.
				service.locationCallback.onStatus(msg.arg1);
			}
			break;
		}
		}
	}
}
