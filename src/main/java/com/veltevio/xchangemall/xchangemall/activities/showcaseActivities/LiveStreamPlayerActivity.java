/*
 * Plays one showcase stream passed in the launching intent, either through an ExoPlayer for live
 * or video URLs or through a MediaPlayer for recorded audio, and surrounds it with like, dislike,
 * favourite, comment and download controls. After setup, onCreate starts a one-second poll that
 * refreshes event counts and the comment list from the API. For paid streams, a 200 ms progress
 * tracker pauses playback at the 15-second mark and offers a PayPal checkout, whose captured order
 * id is then reported to the server. A Cast button and a session listener, registered only between
 * onResume and onPause, keep the current Cast session in a field.
 */
package com.veltevio.xchangemall.xchangemall.activities.showcaseActivities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.LiveStream;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.ResposeApi;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.StreamCommentResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.StreamEventResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.StreamingComment;
import com.veltevio.xchangemall.xchangemall.adapter.LikeCommentAdapter;
import com.veltevio.xchangemall.xchangemall.other.DownloadTask;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;
import com.paypal.checkout.PayPalCheckout;
import com.paypal.checkout.createorder.CreateOrderActions;
import com.paypal.checkout.createorder.CurrencyCode;
import com.paypal.checkout.createorder.OrderIntent;
import com.paypal.checkout.createorder.UserAction;
import com.paypal.checkout.order.Amount;
import com.paypal.checkout.order.AppContext;
import com.paypal.checkout.order.CaptureOrderResult;
import com.paypal.checkout.order.OnCaptureComplete;
import com.paypal.checkout.order.Order;
import com.paypal.checkout.order.PurchaseUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own ExoPlayer listener, so player state changes and errors arrive in
 * onPlayerStateChanged and onPlayerError below.
 */
public class LiveStreamPlayerActivity extends CommonQbActivity implements Player.EventListener {

    private static final int PAYPAL_REQUEST_CODE = 1;
    /**
     * Read only in the payment success log; onCreate declares a local tag taken from the intent
     * that shadows this field.
     */
    private String tag = "live_streaming_video";
    private ImageView btn_save, btnFullScreen;
    private LinearLayout llComment, llControls;
    /**
     * Local mirror of the server's like, dislike and favourite state for this user, seeded from
     * the LiveStream flags and flipped only after a successful event call.
     */
    private boolean isLiked = false, isDislike = false, isFav = false;
    private ImageView send_btn;
    private ListView recyclerview;
    private TextView btn_like, btn_dislike, btn_fav, tv_viewer;
    private EditText et_comment;
    /**
     * Created with the activity, so posted runnables run on the looper of the thread that built
     * the activity; it drives the one-second polling runnable.
     */
    private Handler handler = new Handler();
    LiveStream liveStream;
    private ProgressBar progress_bar;
    /**
     * Comment list shown in the ListView; getComments replaces its contents only when the server
     * returns more entries than it holds.
     */
    private List<StreamingComment> commentResults = new ArrayList<>();
    private PlayerView simpleExoPlayerView;
    /**
     * ExoPlayer used for every tag except recorded_audio; stays null when setupHLSPlayer gets a
     * URL it does not recognise.
     */
    private SimpleExoPlayer player;
    private Runnable runnable;
    /**
     * MediaPlayer used only for recorded_audio; null until the first play tap, and set back to
     * null after a load error.
     */
    private MediaPlayer mediaPlayer;
    private boolean isAudioPlaying = false;
    /**
     * When true, ProgressTracker stops playback at 15 seconds and shows the payment sheet.
     */
    private boolean isPaid = false;
    private boolean fullscreen = false;
    private LikeCommentAdapter adapter;
    String userId;
    private CastContext mCastContext;

    /**
     * Builds the screen in a fixed order: Cast wiring, view lookups, orientation layout, then the
     * stream from the extras; every listener and the poll exist only when a LiveStream extra is
     * present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_stream_player);
        mMediaRouteButton = findViewById(R.id.media_route_button);
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), mMediaRouteButton);
        mCastContext = CastContext.getSharedInstance(this);
        // Kept so onResume and onPause can add and remove the Cast session listener.
        mSessionManager = CastContext.getSharedInstance(this).getSessionManager();

        LinearLayout audio_layout = findViewById(R.id.audio_layout);
        ImageView btn_play = findViewById(R.id.btn_play);
        progress_bar = findViewById(R.id.progress_bar);
        simpleExoPlayerView = findViewById(R.id.player_view);
        btn_like = findViewById(R.id.btn_like);
        btn_dislike = findViewById(R.id.btn_dislike);
        btn_fav = findViewById(R.id.btn_fav);
        tv_viewer = findViewById(R.id.stream_live_viewerCount);
        recyclerview = findViewById(R.id.recyclerview);
        llComment = findViewById(R.id.comment_layout);
        llControls = findViewById(R.id.llPlayerControl);
        send_btn = findViewById(R.id.send_btn);
        et_comment = findViewById(R.id.et_comment);
        btn_save = findViewById(R.id.btn_save);
        btnFullScreen = findViewById(R.id.btn_fullscreen);
        simpleExoPlayerView.setShowShuffleButton(true);

        // Defaults to a free stream when the extra is absent.
        isPaid = getIntent().getBooleanExtra("isPaid", false);
        // The empty-string default means an unknown user id travels on to the payment report.
        userId = MySharedPref.getData(LiveStreamPlayerActivity.this, "user_id", "");

        int orientation = this.getResources().getConfiguration().orientation;
        // Landscape hides the comment list, the input row and the control row so the player gets
        // the screen; onConfigurationChanged applies the same rule later.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//fullscreen
            recyclerview.setVisibility(View.INVISIBLE);
            llComment.setVisibility(View.GONE);
            llControls.setVisibility(View.INVISIBLE);
        } else {
            recyclerview.setVisibility(View.VISIBLE);
            llComment.setVisibility(View.VISIBLE);
            llControls.setVisibility(View.VISIBLE);
        }


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            liveStream = (LiveStream) extras.get("stream");
            if (liveStream != null) {
                String uri = liveStream.getMediaUrl();
                String strean_id = liveStream.getStreamId();
                // This local tag decides the player branch below and the download type in the save
                // listener.
                String tag = extras.getString("tag", "");
                System.out.println("URI " + uri);

                // The server sends 1 for an active flag; any other value leaves the flag false.
                if (liveStream.getLikeStatus() == 1)
                    isLiked = true;
                if (liveStream.getDislikeStatus() == 1)
                    isDislike = true;
                if (liveStream.getFavouriteStatus() == 1)
                    isFav = true;

                setVideoLike(isLiked,isFav,isDislike);

                // The tag picks the player: live video and unknown tags show the ExoPlayer view,
                // live audio uses the ExoPlayer with its view hidden, and recorded_audio shows the
                // audio layout with a tap-to-play button backed by MediaPlayer.
                if (tag.equalsIgnoreCase("live_streaming_video")) {
                    audio_layout.setVisibility(View.GONE);
                    simpleExoPlayerView.setVisibility(View.VISIBLE);
                    setupHLSPlayer(uri);
                } else if (tag.equalsIgnoreCase("live_streaming_audio")) {
                    audio_layout.setVisibility(View.GONE);
                    simpleExoPlayerView.setVisibility(View.GONE);
                    setupHLSPlayer(uri);
                } else if (tag.equalsIgnoreCase("recorded_audio")) {
                    System.out.println("---------- uri -------- " + uri);
                    audio_layout.setVisibility(View.VISIBLE);
                    simpleExoPlayerView.setVisibility(View.GONE);
                    btn_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // First tap creates or resumes the MediaPlayer; a second tap pauses
                            // it, and only when one exists.
                            if (!isAudioPlaying) {
                                isAudioPlaying = true;
                                btn_play.setImageResource(R.drawable.pause_btn);
                                audioPlayer(uri);
                            } else {
                                if (mediaPlayer != null) {
                                    btn_play.setImageResource(R.drawable.play_btn_big);
                                    isAudioPlaying = false;
                                    mediaPlayer.pause();
                                }
                            }
                        }
                    });
                } else {
                    simpleExoPlayerView.setVisibility(View.VISIBLE);
                    setupHLSPlayer(uri);
                }
                // Sends a views event with status 0 on every launch, so each opening of the screen
                // is reported as a view.
                sendUserView(strean_id, "views", 0);
                send_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String comment = et_comment.getText().toString();
                        // An empty comment is not sent; the text is not trimmed, so a comment of
                        // only spaces still goes out.
                        if (comment.length() > 0) {
                            sendComment(strean_id, comment);
                        }
                    }
                });
                btn_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the state before the toggle, for example 1 when already
                        // favourited, so the server can undo it; sendUserView flips the local flag
                        // once the call succeeds.
                        int status = isFav ? 1 : 0;
                        sendUserView(strean_id, "favourites", status);
                    }
                });
                btn_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int status = isLiked ? 1 : 0;
                        sendUserView(strean_id, "likes", status);
                    }
                });
                btn_dislike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int status = isDislike ? 1 : 0;
                        sendUserView(strean_id, "dislikes", status);
                    }
                });
                btn_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any tag containing "audio", live or recorded, downloads as audio; every
                        // other tag uses the video type constant.
                        String type = tag.contains("audio") ? "audio" : NetworkClass.VIDEO;
                        new DownloadTask(LiveStreamPlayerActivity.this, progress_bar, uri, type);
                    }
                });
                // Despite the button name, this opens the system cast settings screen rather than
                // changing the layout.
                btnFullScreen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(Settings.ACTION_CAST_SETTINGS);
                        startActivity(intent);
                    }
                });

                // Polls event counts and comments every second
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Passes the count views to a method not declared in this class, so it can
                        // refresh the counters from each poll.
                        getAllEventsCount(strean_id, btn_like, btn_dislike, btn_fav, tv_viewer, null);
                        getComments(strean_id);
                        // Re-posts itself, giving a fixed one-second cycle until the runnable is
                        // removed in onBackPressed or onDestroy.
                        handler.postDelayed(this, 1 * 1000);
                    }
                };

                // The first poll runs one second after setup, not immediately.
                handler.postDelayed(runnable, 1 * 1000);
            }
        }
    }

    /**
     * Sets the top drawable of each button from the given flags; the favourite button shows
     * ic_unfav when favourited and ic_fav otherwise, matching the toggle in sendUserView.
     */
    private void setVideoLike(boolean isLiked, boolean isFav, boolean isDislike) {
        if (isLiked)
            btn_like.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_like_enable, 0, 0);
        else
            btn_like.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.like_disable, 0, 0);

        if (isDislike)
            btn_dislike.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_dislike_enable, 0, 0);
        else
            btn_dislike.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_dislike_disable, 0, 0);

        if (isFav)
            btn_fav.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_unfav, 0, 0);
        else
            btn_fav.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fav, 0, 0);

    }

    /**
     * Chooses a media source by substring in the URL, builds a fresh SimpleExoPlayer, then
     * attaches the listener and the progress tracker before prepare so the first state changes are
     * observed.
     */
    private void setupHLSPlayer(String url) {
        simpleExoPlayerView.hideController();
        String userAgent = Util.getUserAgent(simpleExoPlayerView.getContext(),
                getString(R.string.app_name));
        MediaSource mediaSource;
        // The mp3 and mp4 test runs first, so a URL containing both mp4 and m3u8 is played as a
        // progressive file, not as HLS.
        if (url.contains("mp3") || url.contains("mp4")) {
            mediaSource = new ProgressiveMediaSource.Factory(new DefaultHttpDataSourceFactory(userAgent))
                    .createMediaSource(Uri.parse(url));
            // The builder's media source factory sets a 5000 ms live offset, but the explicit
            // setMediaSource call below supplies the source actually played.
            player = new SimpleExoPlayer.Builder(this)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(LiveStreamPlayerActivity.this).setLiveTargetOffsetMs(5000))
                    .build();
            player.setMediaSource(mediaSource);
        } else if (url.contains("m3u8")) {
            // This branch builds its HTTP factory without the user agent computed above.
            DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory();
            HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(url));
            player = new SimpleExoPlayer.Builder(this)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(LiveStreamPlayerActivity.this).setLiveTargetOffsetMs(5000))
                    .build();
            player.setMediaSource(hlsMediaSource);
        }

        // A URL matching neither case leaves no player to start, so no listener, tracker or
        // surface is attached.
        if (player == null)
            return;
        player.addListener(this);
        // The tracker starts itself in its constructor, so no reference is kept.
        new ProgressTracker(player);
        player.prepare();
        simpleExoPlayerView.setPlayer(player);
        // Playback begins as soon as the player is ready, without a tap.
        player.setPlayWhenReady(true);
    }


    /**
     * Releases the player but leaves the field set; stopAudioPlayer clears it, and
     * initalizeAudioPlayer replaces it right after.
     */
    private void killMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the URL asynchronously with the play button disabled and the spinner shown; playback
     * starts in the prepared callback, and any error path goes through stopAudioPlayer.
     */
    private void initalizeAudioPlayer(String url) {
        killMediaPlayer();
        progress_bar.setVisibility(View.VISIBLE);
        mediaPlayer = new MediaPlayer();
        // Prepared off the main thread; the play button waits with the spinner until the audio starts.
        mediaPlayer.setOnPreparedListener(mp -> {
            progress_bar.setVisibility(View.GONE);
            findViewById(R.id.btn_play).setEnabled(true);
            mp.start();
        });
        // Returning true marks the error as handled, so MediaPlayer does not also fire its
        // completion callback.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            stopAudioPlayer();
            return true;
        });
        try {
            // setDataSource can throw for a bad URL or state, which the catch turns into the same
            // reset as a load error.
            mediaPlayer.setDataSource(url);
            findViewById(R.id.btn_play).setEnabled(false);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stopAudioPlayer();
        }
    }

    // An audio that fails to load leaves no player behind: the button shows play again and the next tap loads anew.
    private void stopAudioPlayer() {
        killMediaPlayer();
        mediaPlayer = null;
        isAudioPlaying = false;
        progress_bar.setVisibility(View.GONE);
        ImageView btn_play = findViewById(R.id.btn_play);
        btn_play.setEnabled(true);
        btn_play.setImageResource(R.drawable.play_btn_big);
    }

    /**
     * Called by the play button: an existing player resumes from where it was paused, otherwise a
     * new one is loaded from the URL.
     */
    public void audioPlayer(String url) {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        } else {
            initalizeAudioPlayer(url);
        }
    }


    /**
     * Samples the ExoPlayer position every 200 ms on its own handler to enforce the free preview
     * limit of paid streams.
     */
    public class ProgressTracker implements Runnable {

        private final Player player;
        private final Handler handler;

        public ProgressTracker(Player player) {

            this.player = player;
            handler = new Handler();
            // Posting in the constructor starts the sampling as soon as the tracker is created.
            handler.post(this);
        }

        @Override
        public void run() {
            long position = player.getCurrentPosition();


            // Scheduled before the check so that removeCallbacks below can cancel this very run
            // once the limit is hit.
            handler.postDelayed(this, 200);
            // Whole seconds played, for example 15,400 ms gives 15; the check fires only while the
            // position lies between 15,000 and 15,999 ms.
            int i = (int) (position / 1000);
            System.out.println("TUI " + i);
            if (i == 15 && isPaid) {
                handler.removeCallbacks(this);
                if (player != null)
                    player.setPlayWhenReady(false);
                showPaymentDialog();
            }
        }
    }

    /**
     * Stops the polling runnable; the progress tracker keeps its own handler and is not removed
     * here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    /**
     * Drives the spinner from the ExoPlayer state: shown while buffering, hidden once ready,
     * untouched when idle or ended.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                progress_bar.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                int time_sec = getVideoDurationSeconds(player);
                System.out.println("Time :" + time_sec);
                progress_bar.setVisibility(View.GONE);
                break;
            case Player.STATE_IDLE:
                break;
            case Player.STATE_ENDED:
                break;

        }
    }

    /**
     * The int cast applies to the millisecond value before dividing, so 90,500 ms gives 90.
     */
    private int getVideoDurationSeconds(SimpleExoPlayer player) {
        long timeMilli = player.getDuration();
        return (int) timeMilli / 1000;
    }

    /**
     * Any playback error is reported to the viewer as the stream having ended; the dialog only
     * dismisses itself.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        System.out.println("ERROR : " + error.getMessage());
        AlertDialog.Builder dialog = new AlertDialog.Builder(LiveStreamPlayerActivity.this);
        dialog.setTitle("Streaming is finished");
        dialog.setMessage("It seems that streaming is finished by user.");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        dialog.create().show();


    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Stops polling and releases both players if they exist.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null)
            handler.removeCallbacks(runnable);
        if (player != null)
            player.release();
        if (mediaPlayer != null)
            mediaPlayer.release();

    }

    /**
     * Sends one event (views, likes, dislikes or favourites) with the status before the change;
     * only a body with status 1 flips the local flags and icons, and views flips nothing.
     */
    private void sendUserView(String strean_id, final String action, int isSelected) {
        progress_bar.setVisibility(View.VISIBLE);

        ApiBase.getClient().sendEventsToStreaming(action, user_id, strean_id, isSelected).enqueue(new Callback<StreamEventResponse>() {
            @Override
            public void onResponse(Call<StreamEventResponse> call, Response<StreamEventResponse> response) {
                progress_bar.setVisibility(View.GONE);
                StreamEventResponse response1 = response.body();
                if (response1 != null && response1.getStatus() == 1) {
                    // Liking clears an active dislike, and disliking below clears an active like,
                    // so at most one of the two is active after a success.
                    if (action.equalsIgnoreCase("likes")) {
                        if (isLiked) {
                            isLiked = false;
                            btn_like.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.like_disable, 0, 0);
                        } else {
                            isLiked = true;
                            isDislike = false;
                            btn_like.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_like_enable, 0, 0);
                            btn_dislike.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_dislike_disable, 0, 0);
                        }
                    }

                    if (action.equalsIgnoreCase("dislikes")) {
                        if (isDislike) {
                            isDislike = false;
                            btn_dislike.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_dislike_disable, 0, 0);
                        } else {
                            isDislike = true;
                            isLiked = false;
                            btn_like.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.like_disable, 0, 0);
                            btn_dislike.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_dislike_enable, 0, 0);
                        }
                    }

                    if (action.equalsIgnoreCase("favourites")) {
                        if (isFav) {
                            isFav = false;
                            btn_fav.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fav, 0, 0);
                        } else {
                            isFav = true;
                            btn_fav.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_unfav, 0, 0);
                        }
                    }


                }
            }

            @Override
            public void onFailure(Call<StreamEventResponse> call, Throwable t) {
                progress_bar.setVisibility(View.GONE);
                t.printStackTrace();
                Toaster.shortToast(t.getMessage());
            }
        });

    }

    /**
     * Clears the input right away and disables send until the call returns, so one tap cannot post
     * twice.
     */
    private void sendComment(String strean_id, String comment) {
        et_comment.setText("");
        send_btn.setEnabled(false);
        String action = "comments";
        ApiBase.getClient().sendCommentToServer(action, user_id, strean_id, comment).enqueue(new Callback<StreamEventResponse>() {
            @Override
            public void onResponse(Call<StreamEventResponse> call, Response<StreamEventResponse> response) {
                send_btn.setEnabled(true);
                getComments(strean_id);
            }

            @Override
            public void onFailure(Call<StreamEventResponse> call, Throwable t) {
                t.printStackTrace();
                Toaster.shortToast(t.getMessage());
                send_btn.setEnabled(true);
            }
        });

    }

    /**
     * Fetched by the poll every second and after each posted comment; the empty second argument is
     * passed as is.
     */
    private void getComments(String strean_id) {
        ApiBase.getClient().getComment(strean_id, "").enqueue(new Callback<StreamCommentResponse>() {
            @Override
            public void onResponse(Call<StreamCommentResponse> call, Response<StreamCommentResponse> response) {
                StreamCommentResponse response1 = response.body();
                if (response1 != null && response1.getStatus() == 1) {
                    if (response1.getComments() != null) {
                        List<StreamingComment> comments = response1.getComments();
                        // The list is rebuilt only when the server has more comments than shown,
                        // for example 3 shown and 5 returned; equal or fewer counts leave it
                        // untouched, so edits or deletions are not picked up.
                        if (commentResults != null && comments.size() > commentResults.size()) {
                            commentResults.clear();
                            commentResults.addAll(comments);
                            // Reverses the server order before display, so the list shows the
                            // returned comments last to first.
                            Collections.reverse(commentResults);
                            // A new adapter is set on each change rather than notifying the old
                            // one.
                            adapter = new LikeCommentAdapter(LiveStreamPlayerActivity.this, commentResults);
                            recyclerview.setAdapter(adapter);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<StreamCommentResponse> call, Throwable t) {
                t.printStackTrace();
                Toaster.shortToast("Server is unable to fetch comment");
            }
        });
    }

    /**
     * Starts a PayPal checkout: the create step builds one USD purchase unit at the stream price
     * with capture intent and a pay-now action, and approval triggers capture, whose result is
     * reported to the server.
     */
    private void sendPayment() {
        PayPalCheckout.start(createOrderActions -> {
            ArrayList<PurchaseUnit> purchaseUnits = new ArrayList<>();
            purchaseUnits.add(
                    new PurchaseUnit.Builder()
                            .amount(
                                    new Amount.Builder()
                                            .currencyCode(CurrencyCode.USD)
                                            .value(liveStream.getPrice())
                                            .build()
                            )
                            .build()
            );
            Order order = new Order(
                    OrderIntent.CAPTURE,
                    new AppContext.Builder()
                            .userAction(UserAction.PAY_NOW)
                            .build(),
                    purchaseUnits
            );

            // The null callback means no code runs here when the order is created; the flow
            // continues in the approval lambda.
            createOrderActions.create(order, (CreateOrderActions.OnOrderCreated) null);
        }, approval -> approval.getOrderActions().capture(new OnCaptureComplete() {
            @Override
            public void onCaptureComplete(CaptureOrderResult captureOrderResult) {
                System.out.println(captureOrderResult);
                // The result is cast straight to the success type to read the order id.
                CaptureOrderResult.Success success = (CaptureOrderResult.Success) captureOrderResult;
                Log.i("CaptureOrder", String.format("CaptureOrderResult: %s", success.getOrderResponse().getId()));
                String paymentOrderId = success.getOrderResponse().getId();
                if (liveStream != null) {
                    // Reports the capture with an empty payer id, the fixed state Success and the
                    // payment type showcase_attend, using the stream's streaming id as the post
                    // id.
                    sendPaymentDetailToServer(paymentOrderId, "", "Success", liveStream.getStreamingId(), userId, "showcase_attend", liveStream.getPrice(), "USD", liveStream.getPostTitle());
                }
            }
        }), () -> Log.d("OnCancel", "Buyer cancelled the PayPal experience."),
                errorInfo -> Log.d("OnError", String.format("Error: %s", errorInfo)));
    }

    /**
     * Shows a blocking progress dialog while the payment record is saved; the dialog is dismissed
     * on both success and failure, and a status of 1 counts as success.
     */
    @Override
    public void sendPaymentDetailToServer(String orderId, String payerId, String state, final String post_id, String userId, String paymentFor, String price, String currency, String postName) {
        final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "Processing Payment ...", "", true);
        ringProgressDialog.setCancelable(false);
        // post_id is passed twice, in the first and eighth positions of the request.
        Call<ResposeApi> call = ApiBase.getClient().savePaymentStatus(post_id, userId, paymentFor, orderId, currency, price, postName, post_id, payerId, state);
        System.out.println(post_id);
        System.out.println(userId);
        System.out.println(paymentFor);
        System.out.println(orderId);
        System.out.println(currency);
        System.out.println(price);
        System.out.println(postName);
        System.out.println(payerId);
        System.out.println(state);
        call.enqueue(new Callback<ResposeApi>() {
            @Override
            public void onResponse(Call<ResposeApi> call, Response<ResposeApi> response) {
                ringProgressDialog.dismiss();
                System.out.println(" --- response payment --- " + response.body());
                if (response.body() != null) {
                    ResposeApi responseApi = (ResposeApi) response.body();
                    System.out.println(" --- response status --- " + responseApi.getStatus());
                    if (responseApi.getStatus() == 1) {
                        System.out.println("---- payment success ---- " + tag);
                        Toaster.shortToast("Payment Successful");
                    } else {
                        System.out.println("---- post status ---- 0");
                        Toaster.longToast(responseApi.getMessage());
                    }

                } else {
                    System.out.println("----response is null ----");
                }
            }

            @Override
            public void onFailure(Call<ResposeApi> call, Throwable t) {
                t.printStackTrace();
                System.out.println(" --- response payment --- " + "fail");
                ringProgressDialog.dismiss();

            }
        });
    }

    /**
     * Shown by ProgressTracker once a paid stream reaches 15 seconds, with playback already
     * paused: Cancel closes the screen, OK starts the PayPal flow.
     */
    private void showPaymentDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.msg_payment_dialog, null);
        dialog.setContentView(dialogLayout);
        // This later call overrides the earlier setCancelable(false), so the sheet can be closed
        // with back while outside taps still do nothing.
        dialog.setCancelable(true);
        dialog.show();
        TextView msgTv, btnOk, btnCancel;
        msgTv = dialogLayout.findViewById(R.id.msgTv);
        btnOk = dialogLayout.findViewById(R.id.btn_ok);
        btnCancel = dialogLayout.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel ends the whole activity, not just the sheet.
                finish();
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sendPayment();
            }
        });

    }

    /**
     * Applies the same landscape and portrait layout rule as onCreate while the activity stays
     * alive; other orientation values change nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                recyclerview.setVisibility(View.INVISIBLE);
                llComment.setVisibility(View.GONE);
                llControls.setVisibility(View.INVISIBLE);
            } else {
                recyclerview.setVisibility(View.VISIBLE);
                llComment.setVisibility(View.VISIBLE);
                llControls.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Takes the current Cast session and listens for changes only while the activity is in the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mCastSession = mSessionManager.getCurrentCastSession();
        mSessionManager.addSessionManagerListener(mSessionManagerListener, CastSession.class);
    }

    /**
     * Unregisters the listener and forgets the session, matching the registration in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();

        mSessionManager.removeSessionManagerListener(mSessionManagerListener, CastSession.class);
        mCastSession = null;
    }

    private CastSession mCastSession;
    private SessionManager mSessionManager;
    private MenuItem mediaRouteMenuItem;
    private MediaRouteButton mMediaRouteButton;
    /**
     * A single listener instance is needed so removeSessionManagerListener gets the same object
     * that was added.
     */
    private SessionManagerListener<CastSession> mSessionManagerListener = new SessionManagerListenerImpl();


    /**
     * Tracks only which Cast session is current; the starting, failing, suspending and ending
     * callbacks do nothing.
     */
    private class SessionManagerListenerImpl implements SessionManagerListener<CastSession> {

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            mCastSession = session;
        }

        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
        }

        /**
         * Clears the field only when the ended session is the tracked one, so ending some other
         * session leaves the current one in place.
         */
        @Override
        public void onSessionEnded(CastSession session, int error) {
            if (session == mCastSession) {
                mCastSession = null;
            }
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            mCastSession = session;
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }
    }

}
