package com.veltevio.xchangemall.xchangemall.activities.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: every "open the app" notification targets it. It goes on to the home screen.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.start(this, false, false);
        finish();
    }
}
