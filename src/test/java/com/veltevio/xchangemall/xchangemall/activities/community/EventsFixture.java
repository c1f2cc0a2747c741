package com.veltevio.xchangemall.xchangemall.activities.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.activities.main.CommunityActivity;
import com.veltevio.xchangemall.xchangemall.activities.main.MainActivity;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Events for the events tests, posted through the app's own addEvent call, and the rows of the lists as shown. */
final class EventsFixture {
    static final String AVA = "1", BEN = "2";

    private EventsFixture() {
    }

    static void login(String userId) {
        MySharedPref.saveData(RuntimeEnvironment.getApplication(), "user_id", userId);
    }

    /** A city name no other test uses (the server matches cities by substring). */
    static String city(String name) {
        return name + " " + Long.toString(System.nanoTime(), 36);
    }

    /** The events tab (tab1) or my events tab (tab2) of the community screen, as home opens it, showing city. */
    static <T extends Activity> T open(Class<T> screen, String city) {
        MySharedPref.saveData(RuntimeEnvironment.getApplication(), "currentCity", city);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.openCommunity("Events", "106");
        TabHost tabs = TestSupport.<CommunityActivity>follow(home).findViewById(android.R.id.tabhost);
        Intent tab = shadowOf(shadowOf(tabs).getSpecByTag(screen == EventActivity.class ? "tab1" : "tab2")).getContentAsIntent();
        return Robolectric.buildActivity(screen, tab).setup().get();
    }

    /** The event list once an adapter other than old is set on it. */
    static RecyclerView list(Activity screen, RecyclerView.Adapter<?> old) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter() != old);
        return list;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static RequestBody t(String s) {
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    /** An event by user starting at start ("yyyy-MM-dd HH:mm"); type 1 = private, fee 2 = paid; files by name. Returns its id. */
    static String addEvent(String user, String name, String city, String start, String type, String fee, String amount, String... files) throws Exception {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (String f : files)
            parts.add(MultipartBody.Part.createFormData("file[]", f, RequestBody.create(MediaType.parse(f.endsWith("mp4") ? "video/mp4" : "image/png"), new byte[]{1, 2})));
        String[] at = start.split(" ");
        return ApiBase.getClient().createEvent(parts, t(""), t(name), t(user), t(city), t("Ava Stone"), t("555-0101"), t(at[0]), t(at[1]),
                t(at[0]), t("23:00"), t("38.72"), t("-9.14"), t(name + " for everyone"), t(type), t("UTC"), t(fee), t(amount), t(""), t("USD"))
                .execute().body().getResult().getEventID();
    }

    /** What the backend lists (endpoint publicEvents or userEvents) for user in city. */
    static JSONArray events(String endpoint, String user, String city) throws Exception {
        Request request = new Request.Builder().url(ApiBase.BASE_URL_NEW + "Webservice/" + endpoint)
                .post(new FormBody.Builder().add("user_id", user).add("location", city).add("recent", "").add("keyword", "").build()).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string()).getJSONArray("result");
    }

    static JSONObject only(JSONArray events) throws Exception {
        assertEquals(events.toString(), 1, events.length());
        return events.getJSONObject(0);
    }

    /**
     * Opens the screen in Lisbon with an event in Porto, then picks Porto in the place search with the screen stopped and
     * restarted, as Android does; checks that one list load (dialog) follows and returns the rows then listed.
     */
    static int pickPortoWhileStopped(Class<? extends Activity> screen) throws Exception {
        addEvent(AVA, "Harbour walk", "Porto", "2030-05-01 12:00", "0", "1", "");
        MySharedPref.saveData(RuntimeEnvironment.getApplication(), "currentCity", city("Lisbon"));
        ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
        RecyclerView.Adapter<?> before = list(c.get(), null).getAdapter();
        shadowOf(c.get().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        c.get().findViewById(R.id.currentLocation).performClick();
        c.pause().stop();
        int dialogs = ShadowDialog.getShownDialogs().size();
        c.restart();
        TestSupport.pickPlace(c.get(), "port");
        c.resume();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        return list(c.get(), before).getAdapter().getItemCount();
    }
}
