package com.veltevio.xchangemall.xchangemall.activities.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.intefaces.OnBackPressed;

/**
 * The home screen: the category screens are replaced into R.id.allCategeries.
 */
public class MainActivity extends AppCompatActivity {

    public static void start(Context context, boolean isRunForCall, boolean clearTask) {
        Intent intent = new Intent(context, MainActivity.class).putExtra("isRunForCall", isRunForCall);
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The category screens and the community screen leave the app through this extra.
        if (intent.getBooleanExtra("EXIT", false)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.allCategeries);
        if (fragment instanceof OnBackPressed) {
            ((OnBackPressed) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
