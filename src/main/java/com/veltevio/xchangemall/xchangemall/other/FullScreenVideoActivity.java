/*
 * Plays the video at the "uri" extra in a VideoView with playback controls, starting on create.
 */
package com.veltevio.xchangemall.xchangemall.other;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.veltevio.xchangemall.xchangemall.R;

/** Plays the video of extra "uri" full screen. */
public class FullScreenVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video);
        VideoView videoView = findViewById(R.id.video_view);
        MediaController controls = new MediaController(this);
        // Anchoring places the controls over the video view.
        controls.setAnchorView(videoView);
        videoView.setMediaController(controls);
        // The extra is parsed as given; the VideoView streams or opens it from there.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("uri")));
        videoView.start();
    }
}
