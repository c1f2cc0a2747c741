/*
 * Declares a BaseActivity subclass that listens for Google API client connection failures; its
 * callback has an empty body, and it returns null as its snackbar anchor view.
 */
package com.veltevio.xchangemall.xchangemall.activities.main;

import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.veltevio.xchangemall.xchangemall.activities.BaseActivity;

public class CommonActivityLogin extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }
}
