/*
 * Tests the showcase list pages opened through ShowcaseFixture: tabs, the category filter and its
 * saved value, place picking, sort order, search and web results, likes, favourites, reports,
 * deletes, payment and the upcoming-event countdown. Streams are seeded on the shared backend by
 * two fixture users. Every title carries this instance's nanoTime id, so rows left by earlier
 * tests can be searched away. Most steps that change the list are wrapped in reload so assertions
 * read the new rows. Server failures are simulated per endpoint with TestSupport.serverError, open
 * only inside a try block.
 */
package com.veltevio.xchangemall.xchangemall.Fragments.categories;

import static com.veltevio.xchangemall.xchangemall.ShowcaseFixture.*;
import static com.veltevio.xchangemall.xchangemall.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.material.tabs.TabLayout;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.LiveStream;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Browsing the showcase streams of a kind: the showcase tile's tabs, filters, place, sort, search and the row actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ShowcaseListTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own search key.
     */
    private final String id = "" + System.nanoTime();

    @Before
    public void setUp() {
        com.veltevio.xchangemall.xchangemall.TestSupport.startServer();
    }

    /**
     * Unlike the Dirs version, this does not check that every filter row is on screen. It ticks
     * only the named titles, and when called with none it unticks every box.
     */
    private static void tick(Page1Fragment page, String... titles) {
        page.requireView().findViewById(R.id.cat_TextView).performClick();
        // Idles the main looper briefly so the opened filter list lays out its rows before they
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView cats = page.requireView().findViewById(R.id.cat_sub_list_view);
        for (int i = 0; i < cats.getChildCount(); i++) {
            CheckBox box = (CheckBox) ((ViewGroup) cats.getChildAt(i)).getChildAt(0);
            box.setChecked(Arrays.asList(titles).contains(box.getText().toString()));
        }
    }

    /** Narrows the list to this test's showcases (rows from earlier tests share the backend). */
    private void only(Page1Fragment page) {
        EditText box = page.requireView().findViewById(R.id.msearch);
        box.setText(id);
        // Searching by the id leaves only rows whose titles carry it.
        reload(page, () -> box.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
    }

    @Test
    public void browseStreamsOfAKind() throws Exception {
        add(BEN, "recorded_video", "Guitar " + id);
        add(BEN, "recorded_audio", "Podcast " + id);
        Page1Fragment page = open(AVA, "recorded_video");
        TabLayout tabs = page.requireActivity().findViewById(R.id.showcase_tabs);
        // The showcase tile's tab bar is expected to have six tabs.
        assertEquals(6, tabs.getTabCount());
        assertTrue(titles(page).contains("Guitar " + id));
        // The audio stream is absent from the video page, so the list is limited to the kind
        // opened.
        assertFalse(titles(page).contains("Podcast " + id));
        // With the fixture's default arguments, the stream shows as free.
        assertEquals("Free", text(row(page, "Guitar " + id), R.id.priceTV));
    }

    @Test
    public void filterByCategoriesAndConfirmNone() throws Exception {
        // The "2" passed here is the same value that is saved as the category filter once Sports
        // is ticked, and the price is zero.
        add(BEN, "recorded_video", "Football " + id, "2", "0.00", "", "");
        add(BEN, "recorded_video", "Piano " + id);
        Page1Fragment page = open(AVA, "recorded_video");
        // Before filtering, the Football stream is not listed, so only the filter can bring it in.
        assertFalse(titles(page).contains("Football " + id));
        tick(page, "Sports");
        reload(page, () -> page.requireView().findViewById(R.id.confirm_btn).performClick());
        assertEquals("1 Category", ((TextView) page.requireView().findViewById(R.id.cat_TextView)).getText().toString());
        // Confirming stores the chosen category under saved_cat_showcase, which a reopened page
        // reads back.
        assertEquals("2", MySharedPref.getData(page.requireContext(), "saved_cat_showcase", ""));
        assertTrue(titles(page).contains("Football " + id));
        assertFalse(titles(page).contains("Piano " + id));

        // Ticking nothing and confirming is refused with a toast, and the filter panel stays open.
        tick(page);
        page.requireView().findViewById(R.id.confirm_btn).performClick();
        assertEquals("Select atleast 1 category", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.requireView().findViewById(R.id.catlog).getVisibility());

        // A newly opened page applies the saved filter: its label reads "1 Categories" and the
        // same rows are kept and dropped.
        Page1Fragment again = open(AVA, "recorded_video");
        assertEquals("1 Categories", ((TextView) again.requireView().findViewById(R.id.cat_TextView)).getText().toString());
        assertTrue(titles(again).contains("Football " + id));
        assertFalse(titles(again).contains("Piano " + id));
    }

    @Test
    public void pickAPlace() throws Exception {
        add(BEN, "recorded_video", "Opera " + id);
        // GPS is enabled on the shadow location service before the page opens. Tapping the place
        // field then starts the Places autocomplete screen for a result.
        shadowOf((LocationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Page1Fragment page = open(AVA, "recorded_video");
        page.requireView().findViewById(R.id.currentLocation).performClick();
        Activity home = page.requireActivity();
        Intent search = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.libraries.places.widget.AutocompleteActivity", search.getComponent().getClassName());
        // the place search hands back the place picked
        Intent picked = new Intent().putExtra("places/place", new Place("p1", "Graz", new LatLng(47.07, 15.44)));
        // Delivering the picked place as the activity result stores its city and latitude and
        // reloads the list.
        reload(page, () -> shadowOf(home).receiveResult(search, Activity.RESULT_OK, picked));
        assertEquals("Graz", MySharedPref.getData(home, "showcase_city", ""));
        assertEquals("47.07", MySharedPref.getData(home, "showcase_lat", ""));
        // The Opera stream drops out once Graz is the chosen place.
        assertFalse(titles(page).contains("Opera " + id));
    }

    @Test
    public void sortByPopularity() throws Exception {
        String older = add(BEN, "recorded_video", "Popular " + id);
        add(BEN, "recorded_video", "Newer " + id);
        // A like from the other user on the older stream is what lets it rank first under
        // popularity.
        ApiBase.getClient().sendEventsToStreaming("likes", BEN, "stream" + older, 0).execute();
        Page1Fragment page = open(AVA, "recorded_video");
        only(page);
        // The default order puts the newer stream first.
        List<String> recent = titles(page);
        assertTrue(recent.indexOf("Newer " + id) < recent.indexOf("Popular " + id));
        // Spinner position 1 is the popularity sort.
        reload(page, () -> ((Spinner) page.requireView().findViewById(R.id.mostRecentTextView)).setSelection(1));
        List<String> popular = titles(page);
        assertTrue(popular.indexOf("Popular " + id) < popular.indexOf("Newer " + id));
    }

    @Test
    public void searchShowsWebResults() throws Exception {
        add(BEN, "recorded_video", "Zither" + id);
        Page1Fragment page = open(AVA, "recorded_video");
        EditText box = page.requireView().findViewById(R.id.msearch);
        RecyclerView web = page.requireView().findViewById(R.id.searchViewItem);
        box.setText("Zither" + id);
        reload(page, () -> box.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        assertEquals(List.of("Zither" + id), titles(page));
        // The web results load apart from the main list. The test waits for them to be shown and
        // bound, then idles so their rows lay out.
        await(() -> web.getVisibility() == View.VISIBLE && web.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View result = web.getChildAt(0);
        assertEquals("Zither" + id, ((TextView) result.findViewById(R.id.titleTv)).getText().toString());
        // Tapping a web result starts a view intent whose address contains a /showcase/ path.
        result.performClick();
        Intent open = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().contains("/showcase/"));
        box.setText("Nothing" + id);
        reload(page, () -> box.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        // A search with no match hides the web results again.
        await(() -> web.getVisibility() == View.GONE);
    }

    @Test
    public void aListOfFourteenShowsEachOfThem() throws Exception {
        // Fourteen streams, each numbered before the shared id.
        for (int i = 1; i <= 14; i++) add(BEN, "recorded_video", "Clip " + i + " " + id);
        Page1Fragment page = open(AVA, "recorded_video");
        only(page);
        RecyclerView.Adapter<?> rows = list(page).getAdapter();
        int shown = 0;
        // Counts only items of the same view type as the first, so any item of another type in the
        // adapter is left out.
        for (int i = 0; i < rows.getItemCount(); i++) if (rows.getItemViewType(i) == rows.getItemViewType(0)) shown++;
        assertEquals(14, shown);
    }

    @Test
    public void likeDislikeAndFavouriteFromTheList() throws Exception {
        String harp = add(BEN, "recorded_video", "Harp " + id);   // a row beside it, liked and favourited already
        // The viewer likes and favourites the Harp stream, so a row beside Drums carries that
        // state while Drums starts with none.
        ApiBase.getClient().sendEventsToStreaming("likes", AVA, "stream" + harp, 0).execute();
        ApiBase.getClient().sendEventsToStreaming("favourites", AVA, "stream" + harp, 0).execute();
        add(BEN, "recorded_video", "Drums " + id);
        Page1Fragment page = open(AVA, "recorded_video");
        only(page);
        // While this handle is open the events endpoint answers with an error. Closing it at the
        // end of the block restores normal answers.
        try (AutoCloseable error = com.veltevio.xchangemall.xchangemall.TestSupport.serverError("/index.php/Streaming/events")) {
            row(page, "Drums " + id).findViewById(R.id.like_count).performClick();   // an answer without a body changes nothing
            // Searches again to reload the rows before the count is read.
            only(page);
        }
        // The failed like left the count at zero.
        assertEquals("0", text(row(page, "Drums " + id), R.id.like_count));
        reload(page, () -> row(page, "Drums " + id).findViewById(R.id.like_count).performClick());
        assertEquals("1", text(row(page, "Drums " + id), R.id.like_count));
        // Disliking after liking takes the like back, so likes drop to 0 and dislikes rise to 1.
        reload(page, () -> row(page, "Drums " + id).findViewById(R.id.dislike_count).performClick());
        assertEquals("0", text(row(page, "Drums " + id), R.id.like_count));
        assertEquals("1", text(row(page, "Drums " + id), R.id.dislike_count));
        reload(page, () -> row(page, "Drums " + id).findViewById(R.id.fav_count).performClick());
        assertEquals("1", text(row(page, "Drums " + id), R.id.fav_count));
        // The favourite is also stored on the server, where the viewer's favourites list holds the
        // stream.
        assertNotNull(find(AVA, "favourites", "Drums " + id));
    }

    @Test
    public void reportHidesTheStream() throws Exception {
        add(BEN, "recorded_video", "Spam " + id);
        Page1Fragment page = open(AVA, "recorded_video");
        // Reporting reloads the list without the stream.
        reload(page, () -> row(page, "Spam " + id).findViewById(R.id.flag_btn).performClick());
        assertEquals("Reported. Thanks for letting us know", ShadowToast.getTextOfLatestToast());
        assertFalse(titles(page).contains("Spam " + id));
        // The stream still exists for its owner, so reporting hides it only from the reporter's
        // list.
        assertNotNull(find(BEN, "recorded_video", "Spam " + id));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void deleteOnesOwn() throws Exception {
        add(AVA, "recorded_video", "Mine " + id);
        String theirs = add(BEN, "recorded_video", "Theirs " + id);
        // The viewer's like on the other user's stream gives that row a liked look.
        ApiBase.getClient().sendEventsToStreaming("likes", AVA, "stream" + theirs, 0).execute();
        Page1Fragment page = open(AVA, "recorded_video");
        only(page);
        // The delete button is hidden on a stream the viewer does not own.
        assertEquals(View.GONE, row(page, "Theirs " + id).findViewById(R.id.delete_btn).getVisibility());
        RecyclerView rv = list(page);   // Theirs' row recycled for Mine
        // Binds Theirs' holder to Mine's position, as recycling would. The checks that follow show
        // the binding resets the delete button and the like icon instead of keeping Theirs' state.
        RecyclerView.ViewHolder recycled = rv.getChildViewHolder(row(page, "Theirs " + id));
        ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(recycled, rv.getChildViewHolder(row(page, "Mine " + id)).getAdapterPosition());
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.delete_btn).getVisibility());
        TextView likes = recycled.itemView.findViewById(R.id.like_count);
        // The left compound drawable is expected to be like_disable, not the liked look Theirs
        // had.
        assertEquals(R.drawable.like_disable, shadowOf(likes.getCompoundDrawables()[0]).getCreatedFromResId());
        reload(page, () -> row(page, "Mine " + id).findViewById(R.id.delete_btn).performClick());
        assertEquals("Showcase deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(titles(page).contains("Mine " + id));
        // The stream is gone from the server as well.
        assertNull(find(AVA, "recorded_video", "Mine " + id));
    }

    @Test
    public void paymentRecordsThePurchaseAndOpensTheStream() throws Exception {
        add(BEN, "recorded_video", "Trailer " + id);
        add(BEN, "recorded_video", "Course " + id, "1", "9.95", "", "");
        Page1Fragment page = open(AVA, "recorded_video");
        LiveStream course = find(AVA, "recorded_video", "Course " + id);
        // The paid course starts unpaid for the viewer.
        assertFalse(course.isPayment_status());
        // what the list's checkout does once PayPal has captured the order (it never approves here)
        page.stream = course;
        page.sendPaymentDetailToServer("ORDER-1", "", "", AVA, course.getStreamingId(), course.getPrice(), course.getCurrency(), "Success", "");
        await(() -> "Payment Successful".equals(ShadowToast.getTextOfLatestToast()));
        Intent player = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(course.getStreamId(), ((LiveStream) player.getParcelableExtra("stream")).getStreamId());
        // Payment status is per viewer: it turns true for the buyer and stays false for the owner.
        assertTrue(find(AVA, "recorded_video", "Course " + id).isPayment_status());
        assertFalse(find(BEN, "recorded_video", "Course " + id).isPayment_status());
    }

    @Test
    public void upcomingCountsDown() throws Exception {
        // Starts two days and one hour from now, so days read 02. Hours read 01, or 00 once a few
        // seconds have passed before the row is drawn.
        LocalDateTime start = LocalDateTime.now().plusDays(2).plusHours(1);
        add(BEN, "upcoming", "Launch " + id, "1", "0.00", start.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")),
                start.format(DateTimeFormatter.ofPattern("HH:mm")));
        Page1Fragment page = open(AVA, "upcoming");
        View row = row(page, "Launch " + id);
        assertEquals(View.VISIBLE, row.findViewById(R.id.countdownLayout).getVisibility());
        assertEquals("02\n Days", text(row, R.id.tv_days));
        assertTrue(text(row, R.id.tv_hour).matches("0[01]\nHours"));
        assertTrue(text(row, R.id.tv_second).endsWith("\nSec"));

        LocalDateTime noon = LocalDate.now().plusDays(3).atTime(12, 30);
        add(BEN, "upcoming", "Noon " + id, "1", "0.00", noon.toLocalDate().toString(), "12:30");
        page = open(AVA, "upcoming");
        row = row(page, "Noon " + id);
        // Rebuilds whole hours from the fields, for example 03 days and 00 hours give 72. This is
        // compared with the true gap within one hour.
        long hours = Long.parseLong(text(row, R.id.tv_days).split("\n")[0]) * 24 + Long.parseLong(text(row, R.id.tv_hour).split("\n")[0]);
        assertEquals(Duration.between(LocalDateTime.now(), noon).toHours(), hours, 1);
    }

    @Test
    public void countdownsStopWhenTheEventPassesOrThePageGoes() throws Exception {
        add(BEN, "upcoming", "Past " + id, "1", "0.00", LocalDate.now().minusDays(1).toString(), "10:00");
        add(BEN, "upcoming", "Soon " + id, "1", "0.00", LocalDate.now().plusDays(1).toString(), "10:00");
        Page1Fragment page = open(AVA, "upcoming");
        EditText box = page.requireView().findViewById(R.id.msearch);
        box.setText("Past " + id);
        reload(page, () -> box.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        // page.runnable holds the countdown task of the last bound row. A past event's task is not
        // posted again, so after two seconds it is no longer queued.
        Runnable past = page.runnable;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(page.handler.hasCallbacks(past));
        box.setText("Soon " + id);
        reload(page, () -> box.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        Runnable soon = page.runnable;
        // An event tomorrow keeps its countdown queued.
        assertTrue(page.handler.hasCallbacks(soon));
        ((ViewPager) page.requireParentFragment().requireView().findViewById(R.id.showcase_pager)).setCurrentItem(0);
        // The pager was moved to its first page, taking this page away; once idle, its countdown
        // is no longer queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.handler.hasCallbacks(soon));
    }

    @Test
    public void serverErrorsLeaveTheListAsItWas() throws Exception {
        add(AVA, "recorded_video", "Own " + id);
        Page1Fragment page = open(AVA, "recorded_video");
        View progress = page.requireView().findViewById(R.id.progress_bar);
        // A failed report and a failed delete each leave the stream in the list.
        try (AutoCloseable e = TestSupport.serverError("/index.php/Streaming/reportspam")) {
            row(page, "Own " + id).findViewById(R.id.flag_btn).performClick();
            TestSupport.awaitAnswers();
        }
        try (AutoCloseable e = TestSupport.serverError("/index.php/Streaming/deleteposts")) {
            row(page, "Own " + id).findViewById(R.id.delete_btn).performClick();
            // The delete shows a progress bar, so its hiding marks the failed answer as handled.
            await(() -> progress.getVisibility() == View.GONE);
        }
        assertTrue(titles(page).contains("Own " + id));
        // A failed list load leaves the no-posts text shown.
        try (AutoCloseable e = TestSupport.serverError("/index.php/Streaming/getLiveStreamingData")) {
            ((EditText) page.requireView().findViewById(R.id.msearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            await(() -> progress.getVisibility() == View.GONE);
        }
        assertEquals(View.VISIBLE, page.requireView().findViewById(R.id.no_postTV).getVisibility());
    }
}
