/*
 * Shows a single event as a full-size background image chosen by the caller, with a back button
 * that finishes the screen and a play button that opens VideoPlayerActivity.
 */
package com.veltevio.xchangemall.xchangemall.activities.showcaseActivities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.other.VideoPlayerActivity;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;

import java.util.Objects;

public class EventDetailActivity extends CommonQbActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);

        ImageView backBtn = findViewById(R.id.back_btn);
        ImageView eventImage = findViewById(R.id.item_image);
        ImageView playBtn = findViewById(R.id.play_btn);

        Bundle extras = getIntent().getExtras();
        // Fails fast with a NullPointerException if the activity was started without any extras.
        Objects.requireNonNull(extras);
        // A missing "item_image" key falls back to R.drawable.live1; the value is set as the
        // view's background, not its source.
        eventImage.setBackgroundResource(extras.getInt("item_image",R.drawable.live1));

        backBtn.setOnClickListener(v -> onBackPressed());

        playBtn.setOnClickListener(v -> startActivity(new Intent(this,VideoPlayerActivity.class)));
    }


    @Override
    public void onBackPressed() {
        finish();
    }
}
