package com.veltevio.xchangemall.xchangemall.other;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/** Tells whether Google Play services are usable on the device. */
public class GooglePlayServicesHelper {

    public boolean checkPlayServicesAvailable(Activity activity) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }
}
