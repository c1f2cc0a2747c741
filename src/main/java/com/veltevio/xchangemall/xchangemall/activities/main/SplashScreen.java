package com.veltevio.xchangemall.xchangemall.activities.main;

import android.content.Intent;
import android.os.Bundle;

import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.qb.SharedPrefsHelper;
import com.veltevio.xchangemall.xchangemall.qb.services.CallService;

/**
 * The launcher: every "open the app" notification targets it. It stores the location, then a logged-in
 * user goes home (logged in to chat again), anyone else to the login screen.
 */
public class SplashScreen extends NetworkClass {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveLocation();
        SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getInstance();
        if (sharedPrefsHelper.get("IS_USER_LOGIN", false) && sharedPrefsHelper.hasQbUser()) {
            CallService.start(this, sharedPrefsHelper.getQbUser());
            MainActivity.start(this, false, false);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
