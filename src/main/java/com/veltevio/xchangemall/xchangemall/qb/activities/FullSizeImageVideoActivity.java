/*
 * Shows a chat attachment image at full size, loaded by Glide from the attachment_url extra, with
 * the attachment_type extra as the screen title.
 */
package com.veltevio.xchangemall.xchangemall.qb.activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.veltevio.xchangemall.xchangemall.R;

/** A chat photo at full size (extras attachment_url, attachment_type). */
public class FullSizeImageVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_size_image);
        setTitle(getIntent().getStringExtra("attachment_type"));
        ImageView image = findViewById(R.id.image_full_size);
        // If attachment_url is missing, Glide receives a null model and nothing is shown.
        Glide.with(this).load(getIntent().getStringExtra("attachment_url")).into(image);
    }
}
