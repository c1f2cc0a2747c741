/*
 * Creates showcases on the test server through saveShowCaseData, reads them back with
 * getLiveStreamingData, and opens home's showcase tile on the tab of a given kind. open logs in,
 * builds home through PostsFixture.home and taps the tile. It then moves the ViewPager to the
 * kind's index in KINDS and picks the child Page1Fragment whose "request_type" argument equals
 * that kind. settle and reload judge a page loaded by the progress bar and by whether the
 * RecyclerView's adapter object stays the same. titles, row and text read only the attached child
 * rows, so they belong after a settle.
 */
package com.veltevio.xchangemall.xchangemall;

import static com.veltevio.xchangemall.xchangemall.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veltevio.xchangemall.xchangemall.Fragments.categories.Page1Fragment;
import com.veltevio.xchangemall.xchangemall.Fragments.categories.ShowcaseFragment;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.LiveStream;
import com.veltevio.xchangemall.xchangemall.activities.main.MainActivity;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.robolectric.RuntimeEnvironment;

/** Showcases for the showcase tests (posted through the app's save call) and the showcase screen reached from home. */
public final class ShowcaseFixture {
    public static final String AVA = "1", BEN = "2";
    /**
     * Order matches the pager's tabs. A kind not listed gives index -1.
     */
    static final String[] KINDS = {"live_streaming_video", "live_streaming_audio", "recorded_video", "recorded_audio", "upcoming", "favourites"};

    private ShowcaseFixture() {
    }

    private static RequestBody t(String s) {
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    /** A showcase of kind act by user in the categories cats (a small clip for the recorded kinds); returns its post id. */
    public static String add(String user, String act, String title, String cats, String price, String startDate, String startTime) throws Exception {
        // Live kinds send no file list. Every other kind sends one "recorded_file" clip.
        List<MultipartBody.Part> clip = act.startsWith("live") ? null : List.of(MultipartBody.Part.createFormData("recorded_file",
                "clip.mp4", RequestBody.create(MediaType.parse("video/mp4"), new byte[]{1, 2, 3})));
        // Returns the post id from the save response body.
        return ApiBase.getClient().saveShowCaseData(clip, t(act), t(user), t(title), t(title + " text"), t("555-0101"), t("video"),
                t(""), t("Ava"), t("English"), t(startDate), t(startTime), t(startDate), t(startTime), t(cats), t("48.2"), t("16.37"),
                t("Vienna"), t(price), t("USD")).execute().body().getPostId();
    }

    public static String add(String user, String act, String title) throws Exception {
        // Defaults are category "1", price "0.00" and empty start dates and times.
        return add(user, act, title, "1", "0.00", "", "");
    }

    /** The showcase titled title in the kind's list as user sees it (null when not listed). */
    public static LiveStream find(String user, String kind, String title) throws Exception {
        // The first showcase with that exact title wins.
        for (LiveStream s : ApiBase.getClient().getLiveStreamingData(kind, user, 0, 1, "", "1,2,3,4,5", 1, 0, 0, "").execute().body().getLiveStream())
            if (s.getPostTitle().equals(title)) return s;
        return null;
    }

    /** Home for the logged-in user, the showcase tile tapped and the tab of kind shown; its page once loaded. */
    public static Page1Fragment open(String user, String kind) {
        MySharedPref.saveData(RuntimeEnvironment.getApplication(), "user_id", user);
        // Clears earlier started intents, so later checks see only this screen's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MainActivity home = PostsFixture.home();
        home.findViewById(R.id.showcase_top).performClick();
        // Runs pending main-looper work, so the showcase fragment and its pager pages exist before
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShowcaseFragment showcase = (ShowcaseFragment) home.getSupportFragmentManager().findFragmentById(R.id.allCategeries);
        ((ViewPager) showcase.requireView().findViewById(R.id.showcase_pager)).setCurrentItem(List.of(KINDS).indexOf(kind));
        shadowOf(Looper.getMainLooper()).idle();
        Page1Fragment page = (Page1Fragment) showcase.getChildFragmentManager().getFragments().stream()
                .filter(f -> kind.equals(f.requireArguments().getString("request_type"))).findFirst().get();
        settle(page);
        return page;
    }

    public static RecyclerView list(Page1Fragment page) {
        return page.requireView().findViewById(R.id.recycler_view);
    }

    /** Waits until the page's loads are done: a list shown and no new one for a while. */
    public static void settle(Page1Fragment page) {
        View progress = page.requireView().findViewById(R.id.progress_bar);
        RecyclerView.Adapter<?> seen;
        // Loop round: wait for the progress bar to go, note the adapter, advance 100 ms and keep
        // idling for 300 ms of real time. Repeat if a list is still missing, a new adapter
        // arrived, or loading restarted. For example, a second load that swaps the adapter inside
        // the window sends the loop round again.
        do {
            await(() -> progress.getVisibility() == View.GONE);
            seen = list(page).getAdapter();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            long until = System.currentTimeMillis() + 300;
            while (System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle();
        } while (seen == null || seen != list(page).getAdapter() || progress.getVisibility() != View.GONE);
    }

    /** Runs action and waits for the list it reloads. */
    public static void reload(Page1Fragment page, Runnable action) {
        RecyclerView.Adapter<?> old = list(page).getAdapter();
        action.run();
        // A reload installs a new adapter, so identity marks it. The page is then settled again.
        await(() -> list(page).getAdapter() != old);
        settle(page);
    }

    public static List<String> titles(Page1Fragment page) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = list(page);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.eventowner_name);
            // Children without an eventowner_name view are skipped.
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    public static View row(Page1Fragment page, String title) {
        RecyclerView rv = list(page);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.eventowner_name);
            if (name != null && name.getText().toString().equals(title)) return rv.getChildAt(i);
        }
        // The message lists the titles present, to show what the page held instead.
        throw new AssertionError("no row " + title + " in " + titles(page));
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
