/*
 * Pages through a list of Video entries in a ViewPager. Entries whose video path ends in mp4, mkv
 * or avi show their image with a play button; the rest show only the image. instantiateItem
 * inflates a slide, fills it and adds it to the container. destroyItem removes that same view,
 * which isViewFromObject treats as the page key. The two-argument constructor takes the page count
 * from the list and lets images open FullImageActivity. The three-argument constructor takes the
 * count from the caller and shows a save button that builds a DownloadTask instead.
 */
package com.veltevio.xchangemall.xchangemall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Video;
import com.veltevio.xchangemall.xchangemall.activities.common.FullImageActivity;
import com.veltevio.xchangemall.xchangemall.other.DownloadTask;
import com.veltevio.xchangemall.xchangemall.other.FullScreenVideoActivity;

import java.util.ArrayList;

public class SliderAdapter extends PagerAdapter {

    private Activity context;
    private LayoutInflater inflater;
    private ArrayList<Video> images;
    /**
     * Filled as image pages are instantiated, so it holds only the image pages created so far. For
     * example, if pages 0 to 2 of five image entries have been created, the full image screen
     * receives three Uris.
     */
    private ArrayList<Uri> alImages = new ArrayList<>();
    /**
     * The page count reported to the pager. With the three-argument constructor it can differ from
     * the list size, but each position is still used as an index into images.
     */
    private int size=0;
    private boolean clickable = false;

    public SliderAdapter(Activity context, ArrayList<Video> images) {
        this.context = context;
        this.images = images;
        size = images.size();
        inflater = LayoutInflater.from(context);
        clickable = true;

    }
    public SliderAdapter(Activity context, ArrayList<Video> images, int size) {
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
        final ImageView playbtn = (ImageView) view.findViewById(R.id.play_btn);
        ImageView fullBtn = (ImageView) view.findViewById(R.id.full_btn);
        final ProgressBar progressbar = (ProgressBar)view.findViewById(R.id.progressBar);
        final VideoView videoView = (VideoView) view.findViewById(R.id.videoView1);

        System.out.println("IMAGE : "+images.toString());
        // When the list contains a null element or is empty, the slide is left unfilled, but the
        // listeners below are still attached.
        if (!images.contains(null)) {
            if (images.size() > 0) {
                // The suffix test has no dot, so both "clip.mp4" and any path ending in "mp4" get
                // the play button. The slide still shows the entry's image, not the video.
                if (images.get(position).getVideo().endsWith("mp4") || images.get(position).getVideo().endsWith("mkv") || images.get(position).getVideo().endsWith("avi")) {
                    System.out.println("------ video url -----");
                    System.out.println(images.get(position));
                    playbtn.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                    myImage.setVisibility(View.VISIBLE);
                    Glide.with(context).load(images.get(position).getImage())
                            .into(myImage);

                } else {
                    System.out.println("Image : " + String.valueOf(images.get(position)));



                    // Each image Uri is appended once, when its page is first instantiated; a page
                    // swiped away and back is not added again. This list is what FullImageActivity
                    // receives.
                    if (!alImages.contains(Uri.parse(images.get(position).getImage()))) {
                        alImages.add(Uri.parse(images.get(position).getImage()));
                    }


                    videoView.setVisibility(View.GONE);
                    myImage.setVisibility(View.VISIBLE);
                    Glide.with(context).load(images.get(position).getImage())
                            .into(myImage);
                }
            }
        }

        // Opens FullScreenVideoActivity with this entry's video path in the "uri" extra.
        playbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, FullScreenVideoActivity.class)
                .putExtra("uri",images.get(position).getVideo()));
            }
        });

        if (clickable){
            btn_save.setVisibility(View.GONE);
            myImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    {
                        // Only entries whose type is exactly "image" open the viewer, and the
                        // viewer receives the collected alImages list rather than this single
                        // entry.
                        if (images.get(position).getType().equals("image")){
                            context.startActivity(new Intent(context,FullImageActivity.class)
                                    .putParcelableArrayListExtra("imageArray",alImages));

                        }
                    }
                }
            });
        }else {
            btn_save.setVisibility(View.VISIBLE);
        }



        // Inserts the page as the first child of the container.
        container.addView(view, 0);


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar is tagged "Downloading" before the DownloadTask is built with
                // it.
                progressbar.setTag("Downloading");
                // Chooses NetworkClass.VIDEO when the entry's string form ends in ".mp4", and
                // "photos" otherwise. That same string is passed as the download source.
                if (images.get(position).toString().endsWith(".mp4")){
                    new DownloadTask(context, progressbar, images.get(position).toString(), NetworkClass.VIDEO);
                }else {
                    new DownloadTask(context, progressbar, images.get(position).toString(), "photos");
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
