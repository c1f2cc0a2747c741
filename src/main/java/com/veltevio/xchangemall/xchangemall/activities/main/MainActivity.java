package com.veltevio.xchangemall.xchangemall.activities.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.veltevio.xchangemall.XchangemallApplication;
import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.Fragments.categories.AppMallFragment;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.activities.common.ProfileActivity;
import com.veltevio.xchangemall.xchangemall.intefaces.OnBackPressed;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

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
        // The App Mall is the first category screen; its tiles reach the others.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.allCategeries, new AppMallFragment()).commit();
        }
        openNotifiedChat(getIntent());
    }

    /** A chat notification's tap: its dialog opens in the community screen's chat tab. */
    private void openNotifiedChat(Intent intent) {
        if (intent.getBooleanExtra("isNotification", false)) {
            startActivity(new Intent(this, CommunityActivity.class).putExtra("isNotification", true)
                    .putExtra("dialog_id", intent.getStringExtra("dialog_id"))
                    .putExtra("city", MySharedPref.getData(this, "currentLocation", "")));
        }
    }

    /** The category screens' Community and Events tiles: "Events" opens the hub with its two event tabs. */
    public void openCommunity(String name, String catType) {
        startActivity(new Intent(this, CommunityActivity.class).putExtra("fragment_name", name)
                .putExtra("city", MySharedPref.getData(this, "currentLocation", "")));
    }

    /** The one entry to the profile area (my messages, my favourites, my availability), and logout. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.menu_my_profile, Menu.NONE, R.string.my_profile);
        menu.add(Menu.NONE, R.id.menu_logout, Menu.NONE, R.string.logout);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_my_profile) {
            startActivity(new Intent(this, ProfileActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.menu_logout) {
            NetworkClass.logoutUser(this, XchangemallApplication.getInstance().getQbResRequestExecutor(), false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The category screens and the community screen leave the app through this extra.
        if (intent.getBooleanExtra("EXIT", false)) {
            finish();
        } else {
            openNotifiedChat(intent);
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
