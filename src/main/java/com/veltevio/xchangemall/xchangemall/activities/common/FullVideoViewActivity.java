/*
 * Plays videos full screen with ExoPlayer, taking either one URL from the "video_url" extra or a
 * parcelable "videoList" that starts at its first item. When a clip ends, onPlayerStateChanged
 * moves pos forward, releases the current player and calls initializePlayer again for the next
 * URL, so videoPath, pos and player always describe the clip now playing. The save button appears
 * only for a single video and downloads the current videoPath. The close button leaves the screen.
 */
package com.veltevio.xchangemall.xchangemall.activities.common;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Media;
import com.veltevio.xchangemall.xchangemall.other.DownloadTask;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;

import java.util.ArrayList;

public class FullVideoViewActivity extends CommonQbActivity implements Player.EventListener {

    private SimpleExoPlayer player;
    private String videoPath;
    /**
     * Starts empty so that the size checks still work when only a single URL was passed.
     */
    private ArrayList<Media> vdosList=new ArrayList<>();
    /**
     * Index in vdosList of the clip now playing. It only ever moves forward, in
     * onPlayerStateChanged.
     */
    private int pos=0;
    PlayerView simpleExoPlayerView;
    RelativeLayout full_layout;
    ImageView Btnclose_fullview,btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video_view);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoPath = bundle.getString("video_url");
            System.out.println(videoPath);
            // The list is read only when no single URL was given, and its first entry plays first.
            if (videoPath==null){
                vdosList = bundle.getParcelableArrayList("videoList");
                System.out.println("-------------- vdoLIst.size---- " + vdosList.size());
                videoPath = vdosList.get(pos).getMediaUrl();
            }
        }
        // initializePlayer also looks up btn_save and the close button, so it must run before the
        // lines below use them.
        initializePlayer(videoPath);
            // An empty or one-item list means a single video, so saving is offered. For a playlist
            // of two or more, the button is hidden.
            if (vdosList.size()<=1){
                btn_save.setVisibility(View.VISIBLE);
            }
            else {
                btn_save.setVisibility(View.GONE);
            }

        Btnclose_fullview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressBar progressBar =new ProgressBar(FullVideoViewActivity.this);
                progressBar.setTag("Downloading video");
                progressBar.setVisibility(View.VISIBLE);
                // Passes the current videoPath and the VIDEO type to DownloadTask, together with a
                // new progress bar tagged with its label.
                new DownloadTask(FullVideoViewActivity.this, progressBar, videoPath, NetworkClass.VIDEO);
            }
        });
    }

    /**
     * Binds the views, builds a fresh player for url and registers this activity as its listener.
     * Because each call replaces the player field, callers release the old player first.
     */
    private void initializePlayer(String url) {
        simpleExoPlayerView = (PlayerView) findViewById(R.id.expoplayer);
        full_layout = (RelativeLayout) findViewById(R.id.full_layout);
        Btnclose_fullview = findViewById(R.id.Btnclose_fullview);
        btn_save = findViewById(R.id.btn_save);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        System.out.println("------- simple expoplayer --------------");
        System.out.println(url);
        System.out.println(simpleExoPlayerView);
        System.out.println(player);
        player = new SimpleExoPlayer.Builder(this).build();
        simpleExoPlayerView.setPlayer(player);
        // Playback starts on its own as soon as prepare has buffered enough data.
        player.setPlayWhenReady(true);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, getResources().getString(R.string.app_name)));
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // A progressive source reads the URL as one media file. The user agent sent with requests
        // is built from the app name.
        player.setMediaSource(new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(url))));
        player.prepare();

        // Without this listener, STATE_ENDED would never reach onPlayerStateChanged and the
        // playlist would not advance.
        player.addListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the latest player needs releasing here, because earlier ones were released when
        // playback moved to the next clip.
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            System.out.println(pos);
            System.out.println(vdosList.size());
            // With 3 videos at pos 1, 1+1<3, so pos becomes 2 and the third clip plays. At pos 2,
            // 3<3 fails and playback stops. A single-URL launch leaves the list empty, so it
            // always stops.
            if (vdosList != null && vdosList.size() > 1 && pos + 1 < vdosList.size()) {
                System.out.println("------------ if video view --------");
                pos++;
                videoPath = vdosList.get(pos).getMediaUrl();
                player.release();
                initializePlayer(videoPath);

            } else {
                System.out.println("------------ else video view --------");
                player.stop();

            }
        }
    }

}
