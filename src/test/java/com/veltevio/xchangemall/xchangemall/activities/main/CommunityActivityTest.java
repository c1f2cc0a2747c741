package com.veltevio.xchangemall.xchangemall.activities.main;

import static com.veltevio.xchangemall.xchangemall.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.activities.community.DialogsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {

    @Test
    public void headerButtonsSwitchTabsAndShareTheApp() {
        Intent start = new Intent().putExtra("fragment_name", "Community").putExtra("city", "Vienna")
                .putExtra("isNotification", true).putExtra("dialog_id", "d1");
        CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class, start).setup().get();
        assertEquals("Vienna", ((TextView) community.findViewById(R.id.location_Textview)).getText().toString());
        TabHost tabs = community.findViewById(android.R.id.tabhost);
        assertEquals(0, tabs.getCurrentTab());
        Intent chatTab = shadowOf(shadowOf(tabs).getSpecByTag("tab1")).getContentAsIntent();
        assertEquals(DialogsActivity.class.getName(), chatTab.getComponent().getClassName());
        assertTrue(chatTab.getBooleanExtra("isNotification", false));
        assertEquals("d1", chatTab.getStringExtra("dialog_id"));

        int[][] buttonTab = {{R.id.search_btn, 5}, {R.id.call_btn, 1}, {R.id.msg_btn, 3}, {R.id.vdo_btn, 1}, {R.id.chat_btn, 0}};
        for (int[] expected : buttonTab) {
            community.findViewById(expected[0]).performClick();
            assertEquals(expected[1], tabs.getCurrentTab());
        }
        community.findViewById(R.id.share_btn).performClick();
        Intent share = nextStarted(community);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }
}
