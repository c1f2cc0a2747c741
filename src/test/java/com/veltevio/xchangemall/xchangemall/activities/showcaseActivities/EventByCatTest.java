/*
 * Drives the category event list end to end under Robolectric. It starts the server and logs in a
 * chat user before building EventByCat with a "Music" title. It then clicks a row and follows the
 * click into EventDetailActivity. There it checks the image passed along, that play starts
 * VideoPlayerActivity, and that back finishes the detail screen.
 */
package com.veltevio.xchangemall.xchangemall.activities.showcaseActivities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.other.VideoPlayerActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventByCatTest {

    @Test
    public void browseACategorysEventsAndOpenOne() {
        TestSupport.startServer();
        TestSupport.loginChat("ava@app.example", "ava-pass-1");
        EventByCat events = Robolectric.buildActivity(EventByCat.class, new Intent().putExtra("title_name", "Music")).setup().get();
        TextView title = events.findViewById(R.id.cat_titleTV);
        assertEquals("Music", title.getText().toString());
        assertNotNull(title.getTypeface());
        ListView list = events.findViewById(R.id.event_list);
        // The rows appear only after main-looper work runs, so 100 ms of virtual time are idled
        // before the count of 5 is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(5, list.getCount());
        // Index 1 is the second row, whose image is expected to be live5 on the detail screen.
        list.getChildAt(1).performClick();

        EventDetailActivity detail = TestSupport.follow(events);
        assertEquals(R.drawable.live5, detail.getIntent().getIntExtra("item_image", 0));
        // The check reads both the intent extra and the background's resource id, so the drawable
        // must be applied to the view and not just passed along.
        assertEquals(R.drawable.live5, shadowOf(detail.findViewById(R.id.item_image).getBackground()).getCreatedFromResId());
        detail.findViewById(R.id.play_btn).performClick();
        assertEquals(VideoPlayerActivity.class.getName(), TestSupport.nextStarted(detail).getComponent().getClassName());
        detail.findViewById(R.id.back_btn).performClick();
        assertTrue(detail.isFinishing());
    }
}
