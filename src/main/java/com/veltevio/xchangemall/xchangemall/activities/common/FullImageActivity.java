/*
 * Shows a swipeable full-screen gallery: the Uris of the "imageArray" extra feed a ViewPager
 * through an inline PagerAdapter that builds one ImageView per page and loads it with Glide.
 */
package com.veltevio.xchangemall.xchangemall.activities.common;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.veltevio.xchangemall.xchangemall.R;

import java.util.ArrayList;

/** The pictures of extra "imageArray" (Uris), full screen, one page each. */
public class FullImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        ArrayList<Uri> images = getIntent().getParcelableArrayListExtra("imageArray");
        ((ViewPager) findViewById(R.id.pager)).setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page gets a fresh ImageView; the pager keeps only the pages near the
                // current one, and destroyItem takes the others out of the container, so views are
                // not reused.
                ImageView image = new ImageView(FullImageActivity.this);
                Glide.with(FullImageActivity.this).load(images.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the view itself as the page's key, so identity is enough
                // to match a page to its view.
                return view == object;
            }
        });
    }
}
