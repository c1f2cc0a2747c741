/*
 * Posts a showcase of each kind through the showcase screen's create button. The types covered are
 * recorded video, recorded audio from a file or from the media library, upcoming, and live video
 * handed on to the broadcaster. form opens the screen, picks the kind, moves to the second page
 * and fills the text fields. category and the pick helpers set the remaining inputs, and posted
 * submits, waits for the success toast and looks the showcase up by kind and title. Media is
 * checked by downloading the served file and comparing its bytes with what was picked.
 */
package com.veltevio.xchangemall.xchangemall.activities.showcaseActivities;

import static com.veltevio.xchangemall.xchangemall.ShowcaseFixture.*;
import static com.veltevio.xchangemall.xchangemall.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltevio.xchangemall.xchangemall.Fragments.categories.Page1Fragment;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.LiveStream;
import com.veltevio.xchangemall.xchangemall.videobroadcaster.LiveVideoBroadcasterActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Posting a showcase of each kind from the showcase screen's Post button. */
@RunWith(RobolectricTestRunner.class)
public class CreateShowCaseTest {
    /**
     * The title is unique for each test instance, so find by title returns only this test's
     * showcase.
     */
    private final String title = "Show " + System.nanoTime();

    @Before
    public void setUp() {
        TestSupport.startServer();
        // The chat login has to happen before the showcase page opens.
        TestSupport.loginChat("ava@app.example", "ava-pass-1");
    }

    /**
     * Opens the showcase page through ShowcaseFixture.open, follows the create button, checks the
     * given kind, and presses next to reach the details page.
     */
    private CreateShowCase form(int kind) {
        Page1Fragment page = open(AVA, "recorded_video");
        page.requireActivity().findViewById(R.id.create_showcase).performClick();
        CreateShowCase screen = TestSupport.follow(page.requireActivity());
        screen.findViewById(kind).performClick();
        screen.findViewById(R.id.next_btn).performClick();
        type(screen, R.id.postTitleET, title);
        type(screen, R.id.postDescET, "About it");
        type(screen, R.id.nameET, "Ava");
        return screen;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void category(CreateShowCase screen, String name) {
        screen.findViewById(R.id.catET).performClick();
        // The category list appears only after posted main-thread work, so the looper is idled for
        // 100 ms first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView cats = screen.findViewById(R.id.cat_sub_list_view);
        for (int i = 0; i < cats.getChildCount(); i++) {
            CheckBox box = (CheckBox) ((ViewGroup) cats.getChildAt(i)).getChildAt(0);
            // Only the row whose label equals name ends up checked, and every other box is
            // cleared.
            box.setChecked(box.getText().toString().equals(name));
        }
        screen.findViewById(R.id.confirm_btn).performClick();
    }

    /**
     * The file's content is its own name, so the served bytes can later be compared with it
     * exactly.
     */
    private static byte[] pickFile(CreateShowCase screen, String name) throws Exception {
        File file = new File(screen.getCacheDir(), name);
        byte[] bytes = name.getBytes();
        Files.write(file.toPath(), bytes);
        screen.findViewById(R.id.btn_file).performClick();
        // The picker is started for a result, and its request intent is answered with the file
        // URI.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        return bytes;
    }

    private static void pick(CreateShowCase screen, Uri picked) {
        screen.findViewById(R.id.btn_file).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
    }

    private static LiveStream posted(CreateShowCase screen, String kind, String title) throws Exception {
        // Old toasts are cleared so that an earlier success toast can't satisfy the wait.
        ShadowToast.reset();
        screen.findViewById(R.id.next_btn).performClick();
        await(() -> "Successfully posted !".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        return find(AVA, kind, title);
    }

    /**
     * Downloads the whole media file from the URL the server gives back.
     */
    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void postRecordedVideoOnceNoKindPicked() throws Exception {
        Page1Fragment page = open(AVA, "recorded_video");
        page.requireActivity().findViewById(R.id.create_showcase).performClick();
        CreateShowCase screen = TestSupport.follow(page.requireActivity());
        // With no kind checked, next only shows a toast and the first page stays visible.
        screen.findViewById(R.id.next_btn).performClick();
        assertEquals("Please select category", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.first_page).getVisibility());

        screen = form(R.id.CB_vdo);
        // The recorded-video form hides layout_start.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_start).getVisibility());
        category(screen, "Music");
        byte[] clip = pickFile(screen, "clip.mp4");
        LiveStream show = posted(screen, "recorded_video", title);
        // The served video is byte for byte the picked file.
        assertArrayEquals(clip, served(show.getMediaUrl()));
    }

    @Test
    public void postRecordedAudioSendsThePickedFile() throws Exception {
        CreateShowCase screen = form(R.id.CB_audio);
        category(screen, "Music");
        byte[] song = pickFile(screen, "song.mp3");
        // After a file pick, the button is relabelled as a gallery audio name with the .mp3
        // ending.
        assertEquals("AUD_GALLERY.mp3", ((TextView) screen.findViewById(R.id.btn_file)).getText().toString());
        assertArrayEquals(song, served(posted(screen, "recorded_audio", title).getMediaUrl()));
    }

    @Test
    public void postRecordedAudioPickedFromTheMediaLibrary() throws Exception {
        CreateShowCase screen = form(R.id.CB_audio);
        category(screen, "Music");
        // a track the library can't find: nothing is posted and the form stays
        pick(screen, Uri.parse("content://media/external/audio/media/999"));
        screen.findViewById(R.id.next_btn).performClick();
        assertEquals("File not supported by Xchange Mall", ShadowToast.getTextOfLatestToast());
        // The refused pick closes the progress dialog and keeps the form open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());

        // a track in the library
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, "track.mp3");
        // The resolver returns the new row's DATA path, and bytes are written there so the app
        // finds a real file.
        Uri track = screen.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor row = screen.getContentResolver().query(track, new String[]{MediaStore.Audio.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            File file = new File(row.getString(0));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[]{7, 7});
        }
        pick(screen, track);
        assertArrayEquals(new byte[]{7, 7}, served(posted(screen, "recorded_audio", title).getMediaUrl()));
    }

    @Test
    public void postUpcoming() throws Exception {
        CreateShowCase screen = form(R.id.CB_upcoming);
        category(screen, "Comedy");
        // Each field opens its own picker. Dates go in with a zero-based month, so 4 shows as 05.
        // Times use 18 + i/2, so the start time (i=1) is 18:05 and the end time (i=3) is 19:05.
        int[] ids = {R.id.startDateET, R.id.startTimeET, R.id.endDateET, R.id.endTimeET};
        for (int i = 0; i < ids.length; i++) {
            screen.findViewById(ids[i]).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            if (picker instanceof DatePickerDialog) ((DatePickerDialog) picker).updateDate(2031, 4, 20);
            else ((TimePickerDialog) picker).updateTime(18 + i / 2, 5);
            ((android.app.AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The looper is idled so each picker's answer is written to its field before the next
            // click.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("2031-05-20", ((TextView) screen.findViewById(R.id.startDateET)).getText().toString());
        pickFile(screen, "promo.mp4");
        LiveStream show = posted(screen, "upcoming", title);
        assertEquals("2031-05-20", show.getStartDate());
        // The server stores the times with seconds, as "18:05:00".
        assertEquals("18:05:00", show.getStartTime());
        assertEquals("19:05:00", show.getEndTime());
    }

    @Test
    public void postLiveOnceNoCategoryThenBroadcast() throws Exception {
        CreateShowCase screen = form(R.id.CB_live_video);
        // Live video offers no file button.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_file).getVisibility());
        screen.findViewById(R.id.next_btn).performClick();
        // Without a category, next sets an error on catET and starts nothing.
        assertEquals("Select Category ", ((TextView) screen.findViewById(R.id.catET)).getError().toString());
        assertNull(shadowOf(screen).peekNextStartedActivity());

        category(screen, "Music");
        screen.findViewById(R.id.next_btn).performClick();
        CreateShowCase form = screen;
        // A copy of screen is needed because the lambda can only use effectively final locals.
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).peekNextStartedActivity();
        assertEquals("video", next.getStringExtra("tag"));
        // Handing over to the broadcaster with tag "video" does not yet list the post as a live
        // stream.
        assertNull(find(AVA, "live_streaming_video", title));

        LiveVideoBroadcasterActivity broadcaster = TestSupport.follow(screen);
        TextView status = broadcaster.findViewById(R.id.stream_status);
        broadcaster.findViewById(R.id.toggle_broadcasting).performClick();
        // Starting the broadcast sets the status to LIVE, and the stream then shows for BEN with
        // the post_id as its streaming id and an HLS .m3u8 URL.
        await(() -> status.getText().toString().equals("LIVE"));
        LiveStream live = find(BEN, "live_streaming_video", title);
        assertEquals(next.getStringExtra("post_id"), live.getStreamingId());
        assertTrue(live.getMediaUrl().endsWith(".m3u8"));

        // A second toggle ends the broadcast, finishes the screen and removes the live listing.
        broadcaster.findViewById(R.id.toggle_broadcasting).performClick();
        await(broadcaster::isFinishing);
        assertNull(find(BEN, "live_streaming_video", title));
    }
}
