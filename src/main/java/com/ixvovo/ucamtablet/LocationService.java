/*
 * Finds the device's location and an address for it. upload installs a Callback that forwards to
 * the caller's ResultCallback2, then sends message 1 to LocationHandler. The listener keeps each
 * fix in shared fields and sends message 4. refreshLocation stops the updates, turns the fix into
 * an address, and sends message 5. The handler reads and writes these same package-private fields,
 * so they act as the state shared between both sides.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;

/**
 * Looks up where the device is (network fix first, then GPS, 10 s each) and the address there,
 * for the location of a post.
 */
public class LocationService {
    interface Callback {
        void onStatus(int status);

        void onLocation(int id, String lat, String lng);
    }

    final Context mContext;
    LocationManager locationManager;
    Location lastLocation;
    String latitude, longitude;
    String address;
    Handler mHandler = new LocationHandler(this);
    boolean locationStopped;
    Callback locationCallback;
    int callbackId;
    final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The fix is kept both as a Location, for the geocoder, and as strings, for the
            // callback and the plain address.
            lastLocation = location;
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
            mHandler.sendEmptyMessage(4);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationService(Context context) {
        mContext = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Reports the address, latitude and longitude to onResult, or a failure to onProgress. */
    public void upload(Uri imageUri, final ResultCallback2 callback) {
        // Each call replaces the previous callback, so only the latest caller hears the result.
        locationCallback = new Callback() {
            @Override
            public void onStatus(int status) {
                callback.onProgress(status);
            }

            @Override
            public void onLocation(int id, String lat, String lng) {
                // The address is read when the result is delivered, so it is the one
                // refreshLocation last set.
                callback.onResult(address, lat, lng);
            }
        };
        mHandler.sendEmptyMessage(1);
    }

    /** A fix came in: stop listening, find its address and deliver it (message 5). */
    void refreshLocation() {
        locationStopped = true;
        // Removes the listener so no further fixes, and no further message 4, come from it.
        locationManager.removeUpdates(locationListener);
        // The plain coordinates, such as "48.1, 11.5", are the address unless the geocoder returns
        // a first line; lastLocation must already hold a fix here.
        address = latitude + ", " + longitude;
        try {
            List<Address> addresses = new Geocoder(mContext).getFromLocation(lastLocation.getLatitude(),
                    lastLocation.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                address = addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            // no address: the coordinates stand for it
        }
        mHandler.sendEmptyMessage(5);
    }
}
