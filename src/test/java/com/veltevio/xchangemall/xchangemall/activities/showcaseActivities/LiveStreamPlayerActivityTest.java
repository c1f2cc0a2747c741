/*
 * Tests the stream player as a viewer reaches it from a showcase list. BEN posts through
 * ShowcaseFixture.add and AVA opens the post through open and row, following the click into
 * LiveStreamPlayerActivity. Each test checks one path: counting a view, likes and comments,
 * saving, the paid preview prompt, server errors, stopping refreshes after destroy, and streams
 * that cannot play. setUp must start the server and log in before any screen is built, and each
 * test ends by pressing back on the player.
 */
package com.veltevio.xchangemall.xchangemall.activities.showcaseActivities;

import static com.veltevio.xchangemall.xchangemall.ShowcaseFixture.*;
import static com.veltevio.xchangemall.xchangemall.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.veltevio.xchangemall.xchangemall.Fragments.categories.Page1Fragment;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.EventCountsResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.LiveStream;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Watching a showcase stream opened from its list: counts, likes, comments, saving, and the paid preview. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamPlayerActivityTest {
    /**
     * The nanoTime suffix makes every title unique, so row(page, title) cannot pick up a post left
     * by another test on the same server.
     */
    private final String id = "" + System.nanoTime();

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.loginChat("ava@app.example", "ava-pass-1");
    }

    /**
     * The chain is open AVA's recorded_video page, click the row whose title matches, and follow
     * to the activity the click started.
     */
    private LiveStreamPlayerActivity watch(String title) {
        Page1Fragment page = open(AVA, "recorded_video");
        row(page, title).performClick();
        return TestSupport.follow(page.requireActivity());
    }

    /**
     * The counts key is "stream" followed by the post id, e.g. post "42" is asked for as
     * "stream42".
     */
    private static EventCountsResponse counts(String postId) throws Exception {
        return ApiBase.getClient().getEventsCount("stream" + postId).execute().body();
    }

    @Test
    public void watchCountsTheViewLikesCommentsAndRefreshesCounts() throws Exception {
        // BEN posts and AVA watches, so the view, like and comment all come from a user other than
        // the owner.
        String post = add(BEN, "recorded_video", "Concert " + id);
        LiveStreamPlayerActivity player = watch("Concert " + id);
        // The view is recorded in the background, so the server is polled until it reports "1".
        // Checked exceptions are rethrown as AssertionError because the lambda cannot throw them.
        await(() -> {
            try {
                return counts(post).getViews().equals("1");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        player.findViewById(R.id.btn_like).performClick();
        // Waiting for the progress bar to hide lets the like request finish before the comment is
        // sent.
        await(() -> player.findViewById(R.id.progress_bar).getVisibility() != android.view.View.VISIBLE);
        ((EditText) player.findViewById(R.id.et_comment)).setText("Great show");
        player.findViewById(R.id.send_btn).performClick();
        ListView comments = player.findViewById(R.id.recyclerview);
        // The adapter stays null until comments load, hence the null check before the count.
        await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        TextView comment = comments.getAdapter().getView(0, null, comments).findViewById(R.id.commentTv);
        assertEquals("Great show", comment.getText().toString());
        assertEquals("1", counts(post).getLikes());

        // the clip is no playable video: the player says so
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // With no playable media behind the clip, the player ends by showing this alert title.
        assertEquals("Streaming is finished", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // One second of virtual time lets the player's count refresh run. The labels must then
        // show the 1 like and 1 view the server holds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView likes = player.findViewById(R.id.btn_like), views = player.findViewById(R.id.stream_live_viewerCount);
        await(() -> likes.getText().toString().equals("1") && views.getText().toString().equals("1"));
        player.onBackPressed();
    }

    @Test
    public void saveKeepsTheRecording() throws Exception {
        add(BEN, "recorded_video", "Lecture " + id);
        LiveStreamPlayerActivity player = watch("Lecture " + id);
        player.findViewById(R.id.btn_save).performClick();
        // The toast carries the saved path after "Saved to ", which the substring strips, so the
        // prefix must stay exactly this text.
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Saved to "));
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("Saved to ".length()));
        // The saved file must hold exactly the three bytes 1, 2 and 3.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath()));
        player.onBackPressed();
    }

    @Test
    public void pricedPreviewStopsAndAsksToPay() throws Exception {
        // The extra arguments make this a priced post with 9.95 as price, and the player must then
        // be opened with isPaid true.
        add(BEN, "recorded_video", "Masterclass " + id, "1", "9.95", "", "");
        LiveStreamPlayerActivity player = watch("Masterclass " + id);
        assertTrue(player.getIntent().getBooleanExtra("isPaid", false));
        PlayerView view = player.findViewById(R.id.player_view);
        // the viewer reaches the end of the free 15 seconds
        view.getPlayer().seekTo(15_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Only a BottomSheetDialog counts as the prompt. orElse(null) turns "none shown" into a
        // failed assertNotNull with a readable message.
        Dialog ask = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BottomSheetDialog).findFirst().orElse(null);
        assertNotNull("no payment prompt", ask);
        assertTrue(ask.isShowing());
        // Playback must be paused while the prompt is up.
        assertFalse(view.getPlayer().getPlayWhenReady());
        ask.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        // Pressing ok closes the prompt but must not mark the post as paid for AVA.
        assertFalse(find(AVA, "recorded_video", "Masterclass " + id).isPayment_status());
        player.onBackPressed();
    }

    @Test
    public void serverErrorsLeaveThePlayerOpen() throws Exception {
        add(BEN, "recorded_video", "Quiz " + id);
        // Both endpoints fail only inside this block; the resources restore them on exit, even
        // when an assertion throws.
        try (AutoCloseable events = TestSupport.serverError("/index.php/Streaming/events");
             AutoCloseable comments = TestSupport.serverError("/index.php/Streaming/getStreamComments")) {
            LiveStreamPlayerActivity player = watch("Quiz " + id);
            player.findViewById(R.id.btn_like).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // awaitAnswers lets the failed replies reach the player before the check that it
            // stayed open.
            TestSupport.awaitAnswers();
            assertFalse(player.isFinishing());
            player.onBackPressed();
        }
    }

    @Test
    public void closedPlayerStopsAskingForCounts() throws Exception {
        String post = add(BEN, "recorded_video", "Talk " + id);
        Page1Fragment page = open(AVA, "recorded_video");
        row(page, "Talk " + id).performClick();
        // The player is built from the started intent by hand, so the test holds its controller
        // and can drive the lifecycle itself.
        ActivityController<LiveStreamPlayerActivity> player = Robolectric.buildActivity(LiveStreamPlayerActivity.class,
                TestSupport.nextStarted(page.requireActivity())).setup();
        TextView likes = player.get().findViewById(R.id.btn_like);
        // closed otherwise than by back: finished, then destroyed
        player.get().finish();
        player.pause().stop().destroy();
        // A like is sent straight through the API after the player is gone. If refreshes kept
        // running, the stale label would change; it must stay "0".
        ApiBase.getClient().sendEventsToStreaming("likes", BEN, "stream" + post, 0).execute();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.awaitAnswers();
        assertEquals("0", likes.getText().toString());
    }

    @Test
    public void streamsThatCannotPlayLeaveTheScreenUsable() throws Exception {
        // a recorded audio whose address does not load
        add(BEN, "recorded_audio", "Song " + id);
        Page1Fragment page = open(AVA, "recorded_audio");
        row(page, "Song " + id).performClick();
        LiveStreamPlayerActivity audio = TestSupport.follow(page.requireActivity());
        // No media info is registered for this address yet, so the first tap must fail without
        // leaving the spinner shown or the button disabled.
        audio.findViewById(R.id.btn_play).performClick();
        assertEquals(View.GONE, audio.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(audio.findViewById(R.id.btn_play).isEnabled());
        // once it loads, the next tap plays it without holding up the screen
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getIntent().<LiveStream>getParcelableExtra("stream").getMediaUrl()),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        audio.findViewById(R.id.btn_play).performClick();
        // The button is disabled while playback starts, and after idling the progress bar must be
        // hidden again.
        assertFalse(audio.findViewById(R.id.btn_play).isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, audio.findViewById(R.id.progress_bar).getVisibility());
        audio.onBackPressed();

        // a favourite whose address names neither a file nor a playlist kind
        LiveStream song = new Gson().fromJson("{\"streamId\":\"s0\",\"mediaUrl\":\"https://app.example/uploads/song.m4a\","
                + "\"likeStatus\":0,\"dislikeStatus\":0,\"favouriteStatus\":0}", LiveStream.class);
        LiveStreamPlayerActivity favourite = Robolectric.buildActivity(LiveStreamPlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LiveStreamPlayerActivity.class).putExtra("stream", song).putExtra("tag", "favourites")).setup().get();
        // For this address no player is attached to the view, so the screen opens without one.
        assertNull(((PlayerView) favourite.findViewById(R.id.player_view)).getPlayer());
        favourite.onBackPressed();
    }
}
