/*
 * Hosts the profile tabs: the three tab views share one click handler that swaps the matching
 * fragment into profileContainer and marks only the tapped tab as selected.
 */
package com.veltevio.xchangemall.xchangemall.activities.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veltevio.xchangemall.xchangemall.Fragments.MyAvailabilityFragment;
import com.veltevio.xchangemall.xchangemall.Fragments.MyFavorites;
import com.veltevio.xchangemall.xchangemall.Fragments.MyMessage;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;

/**
 * My profile: a tab each for my messages, my favourites and my availability (which opens
 * MyAvailabliltyActivity).
 */
public class ProfileActivity extends CommonQbActivity implements View.OnClickListener {
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        tabs = new TextView[]{findViewById(R.id.myMessagesTab), findViewById(R.id.myFavoritesTab), findViewById(R.id.myAvailabilityTab)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // On first creation the messages tab opens by default; after a recreation the fragment
        // manager restores the page that was shown.
        if (savedInstanceState == null) {
            onClick(tabs[0]);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the favourites and availability tabs falls through to the messages
        // page.
        Fragment page = v.getId() == R.id.myFavoritesTab ? new MyFavorites()
                : v.getId() == R.id.myAvailabilityTab ? new MyAvailabilityFragment() : new MyMessage();
        for (TextView tab : tabs) {
            tab.setSelected(tab == v);
        }
        // replace rather than add, so exactly one page sits in the container after each tap.
        getSupportFragmentManager().beginTransaction().replace(R.id.profileContainer, page).commit();
    }

    /** The button of the availability tab (android:onClick in fragment_my_availabilty). */
    public void openMyAvailability(View v) {
        startActivity(new Intent(this, MyAvailabliltyActivity.class));
    }
}
