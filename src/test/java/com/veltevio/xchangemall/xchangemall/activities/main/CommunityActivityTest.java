/*
 * Opens the community screen from the home screen and checks its header. It shows the saved
 * location and holds a TabHost whose first tab hosts DialogsActivity. Each header button selects a
 * fixed tab, and the share button sends a chooser that wraps a send intent.
 */
package com.veltevio.xchangemall.xchangemall.activities.main;

import static com.veltevio.xchangemall.xchangemall.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.activities.community.DialogsActivity;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {

    @Test
    public void headerButtonsSwitchTabsAndShareTheApp() {
        TestSupport.startServer();
        // The location header reads "currentLocation" from MySharedPref, so the value has to be
        // saved before the screen is built.
        MySharedPref.saveData(RuntimeEnvironment.getApplication(), "currentLocation", "Vienna");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.openCommunity("Community", "106");
        // TestSupport.follow builds the activity that home just started.
        CommunityActivity community = TestSupport.follow(home);
        assertEquals("Vienna", ((TextView) community.findViewById(R.id.location_Textview)).getText().toString());
        TabHost tabs = community.findViewById(android.R.id.tabhost);
        assertEquals(0, tabs.getCurrentTab());
        // The first tab's content is an intent, and it has to name DialogsActivity.
        Intent chatTab = shadowOf(shadowOf(tabs).getSpecByTag("tab1")).getContentAsIntent();
        assertEquals(DialogsActivity.class.getName(), chatTab.getComponent().getClassName());

        // Each pair is a button id and the tab index expected after it is clicked. The clicks run
        // in order, so for example call_btn and vdo_btn both land on tab 1, and chat_btn returns
        // to tab 0.
        int[][] buttonTab = {{R.id.search_btn, 5}, {R.id.call_btn, 1}, {R.id.msg_btn, 3}, {R.id.vdo_btn, 1}, {R.id.chat_btn, 0}};
        for (int[] expected : buttonTab) {
            community.findViewById(expected[0]).performClick();
            assertEquals(expected[1], tabs.getCurrentTab());
        }
        community.findViewById(R.id.share_btn).performClick();
        // Share starts ACTION_CHOOSER, and its EXTRA_INTENT holds the ACTION_SEND intent.
        Intent share = nextStarted(community);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }
}
