/*
 * Reads the device's last known position once, on creation, and answers later queries from that
 * fix. A missing location permission or an absent fix yields coordinates of 0.0.
 */
package com.veltevio.xchangemall.xchangemall.other;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** The device's last known position (0.0 when there is none). */
public class GPSTracker {
    private final LocationManager locationManager;
    private Location location;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS is tried first; the network provider is used only when GPS has no fix.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            location = null;
        }
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    /**
     * Tells whether either provider is switched on, not whether a fix was found.
     */
    public boolean isGpsConnected() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
