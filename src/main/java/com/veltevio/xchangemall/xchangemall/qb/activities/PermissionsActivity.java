/*
 * Requests a set of runtime permissions passed as an intent extra, then closes as soon as the
 * system reports the result, whether or not the permissions were granted.
 */
package com.veltevio.xchangemall.xchangemall.qb.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/** Asks for the given permissions at run time, then closes. */
public class PermissionsActivity extends AppCompatActivity {
    private static final String EXTRA_PERMISSIONS = "permissions";

    /**
     * Only the permission names go into the intent.
     */
    public static void startActivity(Activity activity, boolean checkOnlyAudio, String... permissions) {
        activity.startActivity(new Intent(activity, PermissionsActivity.class)
                .putExtra(EXTRA_PERMISSIONS, permissions));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 0 is used for every request. The result comes back to
        // onRequestPermissionsResult in this same activity.
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The screen closes on any result, granted or denied. Callers must check the permissions
        // again themselves.
        finish();
    }
}
