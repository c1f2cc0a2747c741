/*
 * Pages through a list of Uris in a ViewPager. Entries ending in mp4, mkv or avi play inline in a
 * VideoView with its own MediaController; the rest are loaded as images with Glide. Each page is
 * added to and removed from the container as a view that also serves as its key. In clickable
 * mode, tapping the image opens FullImageActivity with the whole list. With the three-argument
 * constructor, a save button starts a DownloadTask instead.
 */
package com.veltevio.xchangemall.xchangemall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.activities.common.FullImageActivity;
import com.veltevio.xchangemall.xchangemall.other.DownloadTask;
import com.veltevio.xchangemall.xchangemall.other.FullScreenVideoActivity;

import java.util.ArrayList;

public class SliderAdapter2 extends PagerAdapter {

    private Activity context;
    private LayoutInflater inflater;
    /**
     * Held by reference, and passed whole to FullImageActivity as a parcelable list extra.
     */
    private ArrayList<Uri> images;
    /**
     * The page count reported to the pager. The three-argument constructor lets the caller set it
     * apart from the list size, yet each position still indexes images.
     */
    private int size=0;
    private boolean clickable = false;

    public SliderAdapter2(Activity context, ArrayList<Uri> images) {
        this.context = context;
        this.images = images;
        size = images.size();
        inflater = LayoutInflater.from(context);
        clickable = true;

    }
    public SliderAdapter2(Activity context, ArrayList<Uri> images, int size) {
        this.context = context;
        this.images = images;
        this.size = size;
        inflater = LayoutInflater.from(context);
        clickable = false;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.slide, container, false);

        final ImageView myImage = (ImageView) view.findViewById(R.id.image);
        final ImageView btn_save = (ImageView) view.findViewById(R.id.btn_save);
        ImageView fullBtn = (ImageView) view.findViewById(R.id.full_btn);
        final ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        final VideoView videoView = (VideoView) view.findViewById(R.id.videoView1);
        final MediaController mediaControls;

        System.out.println("IMAGE : "+images.toString());
        if (!images.contains(null)) {
            if (images.size() > 0) {
                // Tests the Uri's string form for the suffix without a dot, so any string ending
                // in "mp4", "mkv" or "avi" is played as video.
                if (images.get(position).toString().endsWith("mp4") || images.get(position).toString().endsWith("mkv") || images.get(position).toString().endsWith("avi")) {
                    System.out.println("------ video url -----");
                    System.out.println(images.get(position));
                    // Each video page gets its own MediaController anchored to its own VideoView.
                    // seekTo(1000) places playback at one second before the user starts it.
                    mediaControls = new MediaController(context);
                    //set the media controller in the VideoView
                    mediaControls.setAnchorView(videoView);
                    //set the media player to the video view
                    videoView.setVisibility(View.VISIBLE);
                    myImage.setVisibility(View.GONE);
                    videoView.setMediaController(mediaControls);
                    videoView.setVideoURI(images.get(position));
                    videoView.requestFocus();
                    videoView.seekTo(1000);


                } else {
                    System.out.println("Image : " + String.valueOf(images.get(position)));
                    videoView.setVisibility(View.GONE);
                    myImage.setVisibility(View.VISIBLE);
                    Glide.with(context).load(images.get(position))
                            .into(myImage);
                }
            }
        }

        // The full button opens FullScreenVideoActivity for every page, image or video, passing
        // the Uri string in the "uri" extra.
        fullBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, FullScreenVideoActivity.class)
                .putExtra("uri",images.get(position).toString()));
            }
        });

        if (clickable){
            btn_save.setVisibility(View.GONE);
            // The viewer receives the entire list, including any video Uris, not only the tapped
            // entry.
            myImage.setOnClickListener(clickedView -> context.startActivity(new Intent(context, FullImageActivity.class)
                    .putParcelableArrayListExtra("imageArray",images)));
        }else {
            btn_save.setVisibility(View.VISIBLE);
        }



        // Inserts the page as the first child of the container.
        container.addView(view, 0);


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setTag("Downloading");
                // Chooses NetworkClass.VIDEO when the Uri string ends in ".mp4", and "photos"
                // otherwise. The same string is the download source.
                if (images.get(position).toString().endsWith(".mp4")){
                    new DownloadTask(context, progressBar, images.get(position).toString(), NetworkClass.VIDEO);
                }else {
                    new DownloadTask(context, progressBar, images.get(position).toString(), "photos");
                }

            }
        });
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches the key only when it is the very view returned by instantiateItem.
        return view.equals(object);
    }
}
