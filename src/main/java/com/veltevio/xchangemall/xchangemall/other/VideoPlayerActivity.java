/*
 * Plays a video in a VideoView with the standard media controls, taking the video from the
 * intent's data Uri, and closes when the back button is tapped.
 */
package com.veltevio.xchangemall.xchangemall.other;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.veltevio.xchangemall.xchangemall.R;

/**
 * Plays the video the intent names (its data Uri), with the standard controls; back closes it.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        VideoView videoView = findViewById(R.id.video_view);
        // The MediaController gives play, pause and seek controls; it is attached before any video
        // is set, so it is ready as soon as playback starts.
        videoView.setMediaController(new MediaController(this));
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        // Without a data Uri nothing is loaded or started, but the screen stays open and the back
        // button still works.
        if (getIntent().getData() != null) {
            videoView.setVideoURI(getIntent().getData());
            videoView.start();
        }
    }
}
