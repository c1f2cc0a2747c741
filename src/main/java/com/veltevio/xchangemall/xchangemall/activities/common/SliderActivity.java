/*
 * Plays a one-pass slideshow of the Media list passed as "photoList", loading each item's URL into
 * the image view with Glide every four seconds. A Handler and a single Runnable share the pos
 * counter. Both the back button and onDestroy remove the pending Runnable so no further slide is
 * scheduled.
 */
package com.veltevio.xchangemall.xchangemall.activities.common;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Media;

import java.util.ArrayList;

public class SliderActivity extends AppCompatActivity {
    private ImageView imageView, back_btn;
    private ArrayList<Media> photosList = new ArrayList<>();
    /**
     * Index of the next photo to show; it only grows, so the show never wraps back to the first
     * photo.
     */
    private int pos = 0;
    private Handler handler;
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);

        imageView = findViewById(R.id.imageView);
        back_btn = findViewById(R.id.back_btn);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            photosList = extras.getParcelableArrayList("photoList");

            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Stops rescheduling once pos reaches the end: with three photos they show at
                    // 0, 4 and 8 seconds, and the run at 12 seconds finds pos 3 and stops.
                    if (photosList != null && photosList.size() > 0 && pos < photosList.size()) {
                        System.out.println("---------- image url ------");
                        System.out.println(photosList.get(pos).getMediaUrl());

                        Glide.with(SliderActivity.this).load(photosList
                                .get(pos)
                                .getMediaUrl())
                                .into(imageView);
                        pos++;
                        handler.postDelayed(this, 4000);
                    }

                }
            };
            // A delay of zero shows the first photo as soon as the main message queue gets to it.
            handler.postDelayed(runnable, 0);
        }


        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(runnable);
                onBackPressed();
                finish();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A slide still pending (the screen left by the back key) would load into a destroyed
        // screen, which Glide refuses.
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

}
